/*
 * Lists the broadcast schedule of the FM station now playing, titled from the play control's
 * current FM content, and keeps that list current. onViewCreated builds the list, creates the
 * presenter and asks it for programs, then registers for play-control events. Every one of those
 * events except pre-start redraws the list so the playing mark follows playback. After each
 * non-empty load the list scrolls to the now-playing program, and a KwTimer is set to fire when
 * that program ends. onTimer reloads the schedule, and that reload sets the next timer. Tapping
 * the state view retries the load, the back label pops the fragment, and onDestroy clears the
 * presenter, stops the timer and detaches the observer.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.FMProgram;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mvp.iview.IFmProgramView;
import cn.zenrevik.mvp.presenter.FmProgramPresenter;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.ui.StateUtils;
import cn.zenrevik.ui.adapter.FmProgramListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FmProgramListFragment extends BaseKuwoFragment implements View.OnClickListener, KwTimer.Listener, IFmProgramView, StateUtils.OnScreenClickListener {
    private final String TAG = "FmProgramListFragment";
    private RecyclerView rvContent;
    private List fmPrograms;
    private FmProgramPresenter fmProgramPresenter;
    private StateUtils stateUtils;
    /**
     * The adapter exists before any view is created, and initView hands it an empty list so the
     * screen starts blank until the presenter answers.
     */
    FmProgramListAdapter mAdapter = new FmProgramListAdapter(R.layout.item_fm_program);

    public FmProgramListFragment() {
        setLayoutTopId(R.layout.layout_base_title_top);
        setLayoutContentId(R.layout.layout_list_content);
    }

    private void initView(View view) {
        rvContent = view.findViewById(R.id.rv_content);
        fmPrograms = new ArrayList<>();
        mAdapter.replaceData(fmPrograms);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvContent.setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        stateUtils = new StateUtils(view, this);
        fmProgramPresenter = new FmProgramPresenter();
        fmProgramPresenter.attachView(this);
        fmProgramPresenter.loadProgram();
        FMContent fmContent = ModMgr.getPlayControl().getCurrentFmContent();
        TextView tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        // With nothing playing, the title keeps the layout's default text.
        if (fmContent != null)
            tv_title_name.setText(fmContent.getTitle2() + "节目时间列表");
        TextView tv_back = (TextView) view.findViewById(R.id.iv_back);
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tv_back.setOnClickListener(this);
        kwTimer = new KwTimer(this);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
    }

    @Override
    public void showEmpty(OnlineType type) {
        stateUtils.showEmpty();
    }

    @Override
    public void showNetError(OnlineType type) {
        stateUtils.showNetError();
    }

    @Override
    public void showLoading() {
        stateUtils.showLoading();
    }

    public void showToast(String s) {
        ToastUtil.showDefault(s);
    }

    @Override
    public void showServerError(OnlineType type) {
        stateUtils.showServerError();
    }

    @Override
    public void hideLoading() {
        stateUtils.hideStateView();
    }

    @Override
    public void reFreshProgramList(List lst) {
        // A null or empty result leaves the previous list and any pending timer untouched.
        if (lst != null && lst.size() > 0) {
            mAdapter.replaceData(lst);
            int nowPlayPositon = mAdapter.getNowPlayingPostion();
            rvContent.scrollToPosition(nowPlayPositon);
            setTimer();
        }
    }

    private KwTimer kwTimer;

    private void setTimer() {
        //注册下次刷新时间
        int index = mAdapter.getNowPlayingPostion();
        // An index of -1 means no program is marked as now playing, so no refresh is scheduled.
        if (index != -1) {
            FMProgram currentFMProgram = (FMProgram) mAdapter.getItem(index);
            if (currentFMProgram != null) {
                int time = currentFMProgram.getTimeMinutes();
                int endTime = currentFMProgram.getEndMinutes();
                // Any running timer is stopped first, so at most one refresh is pending at a time.
                if (kwTimer.isRunnig()) {
                    kwTimer.stop();
                }
                // The delay is (end minus start minutes) × 60 × 1000; for example, 600 and 660
                // give 3,600,000. If the end value is not greater than the start value, no timer
                // is started and the schedule stops refreshing on its own.
                if (endTime > time) {
                    int second = (endTime - time) * 60 * 1000;
                    kwTimer.start(second);
                    Log.d(TAG, "next refresh time:" + second);
                    Log.d(TAG, "next refresh minute:" + (endTime - time));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                KwFragmentController.getInstance().back();
                break;
        }
    }

    @Override
    public void onScreenClick() {
        // A tap on the error or empty state retries the same load used at startup.
        fmProgramPresenter.loadProgram();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fmProgramPresenter.clear();
        // Stopping the timer keeps a pending onTimer from reloading through the presenter after
        // clear.
        kwTimer.stop();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
    }

    private IPlayControlObserver playControlObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_Play(Music music) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void IPlayControlObserver_PreSart(Music music, boolean isAutoPlay) {

        }

        @Override
        public void IPlayControlObserver_ReadyPlay(Music music) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void IPlayControlObserver_Pause() {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void IPlayControlObserver_RealPlay(Music music) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void IPlayControlObserver_Continue() {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode error, boolean hasNext) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void IPlayControlObserver_PlayStop(boolean isNewWorkError) {
            mAdapter.notifyDataSetChanged();
        }

    };

    @Override
    public void onTimer(KwTimer kwTimer) {
        // This reload reaches reFreshProgramList, which calls setTimer again, so each program's
        // end schedules the next refresh.
        fmProgramPresenter.loadProgram();
    }
}
