/*
 * Shows the list of recently listened singers. When created, the fragment attaches a singer-load
 * observer. initData then inflates the layout, wraps it in a RecentListenListControl and a loading
 * indicator, starts the spinner and asks the audio module to load recent singers. The observer's
 * callbacks stop the spinner and either pass the loaded list to the control or tell it to refresh.
 * The observer is detached in onDestroy, matching the attach in onCreate.
 */
package cn.zenrevik.show.ui.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.core.observers.ext.SingerMgrObserver;
import cn.zenrevik.show.ui.common.KwLoadingUtils;
import cn.zenrevik.show.ui.fragments.base.BaseFragment;
import cn.zenrevik.show.ui.home.control.RecentListenListControl;

import java.util.ArrayList;
import java.util.List;

public class RecentListenListFragment extends BaseFragment{

    RecentListenListControl control;
    KwLoadingUtils loadingUtils;

    @Override
    protected View createContentView(LayoutInflater inflater, Object o, List list) {
        View contentView = inflater.inflate(R.layout.kwjx_recent_listen_fragment_layout,null);
        // control and loadingUtils must both be set before loadRecentList runs, because the
        // observer callbacks use both of them.
        control = new RecentListenListControl(getContext(),contentView);
        loadingUtils = new KwLoadingUtils(contentView);
        loadRecentList();
        return contentView;
    }

    @Override
    protected void initData(Bundle bundle) {
        showContentView(createContentView(getActivity().getLayoutInflater(), null, null));
    }

    private void loadRecentList(){
        loadingUtils.startLoading();
        ModMgr.getAudioMgr().loadRecentSingers(getActivity());
    }

    /**
     * Both callbacks stop the spinner, so whichever of them arrives first ends the loading state.
     */
    SingerMgrObserver singerObserver=new SingerMgrObserver(){
        @Override
        public void onLoadFinish() {
            super.onLoadFinish();
            control.refresh();
            loadingUtils.stopLoading();
        }

        @Override
        public void onSingersLoaded(ArrayList arrayList) {
            loadingUtils.stopLoading();
            control.setSingers(arrayList);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_SINGER_LOAD,singerObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_SINGER_LOAD,singerObserver);
    }
}
