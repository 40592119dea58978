/*
 * Full-screen popup that recommends other singers' rooms in a horizontal list. resume() asks the
 * room manager for recommended singers; the attached room observer then clears the loading flag,
 * copies the result into singers and shows the popup, and refreshDisplay puts at most four of them
 * into the adapter. Tapping an item switches to that singer's room unless it is the current one.
 * The refresh button reshuffles the local list without a new request, and release() stops further
 * requests and detaches the observer.
 */
package cn.zenrevik.show.ui.room.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.core.observers.ext.RoomMgrObserver;
import cn.zenrevik.show.mod.room.SendNotice;
import cn.zenrevik.show.ui.room.adapter.ShowStopRecommendAdapter;
import cn.zenrevik.show.ui.room.control.RoomRecommendType;
import cn.zenrevik.show.ui.view.NestSetChildScrollView;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

import java.util.ArrayList;
import java.util.Random;

public class ShowStopRecommendPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private View rootView;
    private RecyclerView recyclerView;
    private ShowStopRecommendAdapter adapter;
    /**
     * Passed to showAtLocation by the room observer once singers arrive.
     */
    View anchorView;
    /**
     * True from requestRecommend until the observer receives a result; while set, it blocks
     * duplicate requests and makes refreshDisplay return early.
     */
    boolean loading;
    /**
     * Set by release; resume does nothing afterwards.
     */
    private boolean released;
    /**
     * Full latest list from the room manager; replaced only by a non-empty result.
     */
    private ArrayList singers = new ArrayList();
    /**
     * What the adapter shows: singers itself when it holds four or fewer, otherwise a new random
     * four-item list; item click positions index into it.
     */
    ArrayList shownSingers;

    public ShowStopRecommendPopupWindow(Context context, View anchorView) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.anchorView = anchorView;
        // roomObserver is already set here, since Java runs field initializers before the rest of
        // the constructor body.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_ROOM, roomObserver);
        initView();
    }

    private BaseKuwoAdapter.OnItemClickListener itemClickListener = new ShowStopRecommendPopupWindow$1(this);

    private void enterSingerRoom(Singer singer) {
        if (singer == null) {
            return;
        }
        RoomInfo info = ModMgr.getRoomMgr().getCurrentRoomInfo();
        // The singer id goes through String.valueOf before it is compared with the current room
        // id; a match only shows a toast instead of switching rooms.
        if (info != null && StringUtils.isNotEmpty(info.getRoomId()) &&
                info.getRoomId().equals(String.valueOf(singer.getId()))) {
            ToastUtil.show("已经在当前直播间");
        } else {
            SendNotice.notifySingerChanged(singer, -1);
        }
    }

    // Lets the listener classes reach the private method.
    static void accessEnterSingerRoom(ShowStopRecommendPopupWindow window, Singer singer) {
        window.enterSingerRoom(singer);
    }

    private RoomMgrObserver roomObserver = new ShowStopRecommendPopupWindow$2(this);

    private void updateSingers(ArrayList singers) {
        // A null or empty list is ignored, which keeps the previously shown singers.
        if (singers != null && !singers.isEmpty()) {
            this.singers.clear();
            this.singers.addAll(singers);
            refreshDisplay();
        }
    }

    // Lets the observer class reach the private method.
    static void accessUpdateSingers(ShowStopRecommendPopupWindow window, ArrayList singers) {
        window.updateSingers(singers);
    }

    private void showSingers(ArrayList singers) {
        if (singers == null || singers.isEmpty()) {
            return;
        }
        // The adapter is created lazily on the first non-empty list and reused afterwards, only
        // receiving the new singers.
        if (adapter == null) {
            adapter = new ShowStopRecommendAdapter(context);
            adapter.setOnItemClickListener(itemClickListener);
            recyclerView.setAdapter(adapter);
        }
        adapter.setSingers(singers);
    }

    private void initView() {
        rootView = inflater.inflate(getLayoutId(), null);
        rootView.setFocusableInTouchMode(true);

        rootView.findViewById(R.id.iv_room_back).setOnClickListener(this);
        rootView.findViewById(R.id.btn_refresh).setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.grid_view);

        NestSetChildScrollView nestScrollView = (NestSetChildScrollView) rootView.findViewById(R.id.nestScrollView);
        nestScrollView.setNestHorizontalViews(recyclerView);

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new ShowStopRecommendPopupWindow$ItemSpace(this, ScreenUtility.dip2px(45)));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void requestRecommend() {
        if (loading) {
            return;
        }
        loading = true;
        // The response arrives later through roomObserver, which clears loading.
        ModMgr.getRoomMgr().requestRecommendSingers(RoomRecommendType.audio, "80");
    }

    private void refreshDisplay() {
        if (loading) {
            return;
        }
        if (singers.isEmpty()) {
            return;
        }
        // Example: 3 singers are all shown in their stored order; 10 singers yield 4 chosen at
        // random.
        if (singers.size() <= 4) {
            shownSingers = singers;
        } else {
            shownSingers = pickRandomSingers();
        }
        showSingers(shownSingers);
    }

    /**
     * Draws random indices into singers, skipping repeats, until four distinct ones are collected,
     * then returns those singers in draw order. Example: with 7 singers, draws 3, 3, 0, 6, 1 give
     * indices 3, 0, 6, 1. It needs at least four singers; refreshDisplay only calls it with more
     * than four.
     */
    private ArrayList pickRandomSingers() {
        Random r = new Random();
        int total = singers.size();
        ArrayList arrayList = new ArrayList(4);
        while (arrayList.size() < 4) {
            int next = r.nextInt(total);
            if (!arrayList.contains(next)) {
                arrayList.add(next);
            }
        }
        ArrayList selected = new ArrayList(4);
        for (Integer i : (ArrayList<Integer>) arrayList) {
            selected.add(singers.get(i));
        }
        return selected;
    }

    protected int getLayoutId() {
        return R.layout.kwjx_audio_live_play_recommend_popup_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_room_back:
                dismiss();
                break;
            case R.id.btn_refresh:
                // Reshuffles the already loaded list; no new request is made.
                refreshDisplay();
                break;
        }
    }

    public void resume() {
        if (released) {
            return;
        }
        requestRecommend();
    }

    public void release() {
        released = true;
        dismiss();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_ROOM, roomObserver);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
