/*
 * A full-screen popup anchored at the bottom where the user picks a gift category tab, a gift and
 * a count, then sends the gift to a target user. After a successful single send, a 3-second
 * repeat-send ("double hit") countdown starts. Two message observers feed balance updates, send
 * results, gift-list loads and store selections back into the shared selection fields. The
 * constructor attaches them, the deferred dismiss detaches them, and showForUser re-attaches them.
 * Sends run from the buttons through sendSelectedGift and trySendGift to sendGift, and the result
 * returns via onSendGiftResult. showForUser must set targetUser first, or trySendGift does
 * nothing.
 */
package cn.zenrevik.show.ui.chat.gift;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.utils.JumpUtils;
import cn.zenrevik.show.core.observers.ext.RoomMgrObserver;
import cn.zenrevik.show.core.observers.ext.UserInfoXCObserver;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.mod.room.RoomDefine;
import cn.zenrevik.show.ui.chat.gift.glgift.GLGiftEditCountPopupMenu;
import cn.zenrevik.show.ui.chat.gift.glgift.GLGiftPopupMenu;
import cn.zenrevik.show.ui.common.KwDialog;
import cn.zenrevik.show.ui.room.adapter.GiftRecyclerViewAdapter;
import cn.zenrevik.show.ui.room.adapter.GiftViewPageAdapter;
import cn.zenrevik.show.ui.view.ArcProgressStackView;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.dialog.DialogUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 礼物列表
 */
public class LiveGiftPopupWindow extends PopupWindow {
    Context context;

    // 当前选中的礼物
    GifInfo selectedGift;
    /**
     * Gift reported by onGifInfo with isSelect true (a pick inside the store view).
     * getSelectedGift returns it instead of selectedGift while the store view is showing.
     */
    GifInfo pendingGift;
    View anchorView;
    private LinearLayout storeRoot;

    private View contentView;
    // 送礼按钮
    View giveGiftButton;
    TextView moreNumText;
    TextView doubleHitText;

    // 连击按钮
    View doubleHitView;
    private TextView balanceText;
    /**
     * Set once the tabs and pager adapter are built, so repeated loadGiftTabs calls (every
     * showForUser and gift-list callback) add no duplicate tabs.
     */
    private boolean giftDataLoaded;
    LiveGiftStoreView storeView;
    private OnGiftPopupShowChangedListener showChangedListener;
    private GLGiftEditCountPopupMenu editCountMenu;
    /**
     * Created lazily by the first startDoubleHit and reused afterwards. Cancel followed by start
     * restarts the full 3-second countdown.
     */
    private CountDownTimer doubleHitTimer;
    private ArcProgressStackView progressView;
    // 目标用户
    private UserInfo targetUser;
    private DefaultGiftViewListener giftViewListener;
    // 最后一次送出的礼物
    private GifInfo lastGift;
    /**
     * When false, trySendGift closes the popup instead of sending a locked gift whose target is
     * the room owner.
     */
    private boolean keepShowing = false;
    // 更多按钮，点击展示选择数值下拉弹窗
    View moreNumLayout;
    // 当前选择的礼物数量
    String giftCount = "1";
    // 礼物数量选择下拉弹窗
    GLGiftPopupMenu numMenu;
    // 礼物选择分类标签列表
    LinearLayout typeTabLayout;
    // 礼物适配
    GiftViewPageAdapter pageAdapter;
    // 礼物页面翻页容器
    ViewPager giftViewPager;
    /**
     * Index of the highlighted category tab, updated by tab clicks and page swipes.
     * hideStoreIfShowing re-highlights this tab when the store closes.
     */
    int selectedTypeIndex = 0;
    // 礼物标签滚动容器
    HorizontalScrollView typeScrollView;
    // 当标签容器超出宽度后，标签超出的界限
    int scrollX = 0;
    // 容器高度
    int popupHeight = -1;
    private RoomMgrObserver roomObserver;
    private UserInfoXCObserver userInfoObserver;
    /**
     * True from attach until the deferred detach in onDismissRunnable. showForUser checks it so
     * the observers are never attached twice.
     */
    private boolean observersAttached;

    @SuppressWarnings("deprecation")
    public LiveGiftPopupWindow(View anchorView) {
        super(anchorView.getContext());
        this.context = anchorView.getContext();
        this.anchorView = anchorView;

        // Handles balance refreshes and gift-send results, and decides whether a send ends the
        // popup or starts the repeat countdown.
        userInfoObserver = new UserInfoXCObserver() {
            // Outcome of the last "gift" send. Only a success lets a single-count send start the
            // repeat countdown.
            private boolean sendSucceeded = false;

            @Override
            public void onMyInfoRefreshed(boolean isSuccess, UserPageInfo info, String
                    errorMsg) {
                if (isSuccess && info != null) {
                    updateBalance(info.getCoin());
                }
            }

            @Override
            public void onSendGiftResult(boolean success, String coin,
                          int giftid, String errorMsg, String doType) {
                // Results whose doType is not "gift" skip the balance and repeat logic. A "plumes"
                // result still refreshes the current gift page, so the feather gift's state is
                // redrawn.
                if (doType == null || !doType.equals("gift")) {
                    if (doType != null && doType.equals("plumes")) {
                        if (pageAdapter != null) {
                            pageAdapter.refreshCurrentPage();
                        }
                    }
                    return;
                }

                // Success also needs a non-empty numeric coin string. For example, success true
                // with coin "" takes the failure branch and shows a toast.
                if (success && StringUtils.isNotEmpty(coin) && StringUtils.isNumeric(coin)) {
                    updateBalance(coin);
                    sendSucceeded = true;
                } else {
                    sendSucceeded = false;
                    ToastUtil.show(TextUtils.isEmpty(errorMsg) ? "赠送失败" : errorMsg);
                }

                // Read before hideStoreIfShowing because, once the store is hidden,
                // getSelectedGift would return selectedGift instead of the store's pendingGift.
                GifInfo theSelectedGift = getSelectedGift();
                hideStoreIfShowing();
                // Store (premium) gifts, disabled gifts or no selection close the whole popup
                // instead of offering a repeat send.
                if (theSelectedGift == null || theSelectedGift.isPremium() || !theSelectedGift.isEnabled()) {
                    hidePopup();
                    return;
                }

                // Only a count of exactly "1" can lead to a repeat send. For example, "10" or "All
                // in" closes the popup, and a failed single send leaves it open without a
                // countdown.
                if (StringUtils.isNumeric(giftCount) && Integer.parseInt(giftCount) == 1) {
                    if (sendSucceeded) {
                        startDoubleHit();
                    }
                } else {
                    hidePopup();
                }
            }

        };
        // Attached immediately so gift-list and balance events arriving before the first show are
        // handled. observersAttached records this below.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_USERINFOSHOW, userInfoObserver);

        roomObserver = new RoomMgrObserver() {
            @Override
            public void onGiftListLoad(RoomDefine.RequestStatus requestStatus, HashMap giftmap,
                          ChatGift[] chatGifts, ArrayList gifts, boolean reflistgift, boolean reflistaddr) {
                // Only a plain load (neither refresh flag set) that succeeded builds the tabs.
                // loadGiftTabs ignores the call if tabs already exist.
                if (!reflistgift && !reflistaddr) {
                    if (requestStatus == RoomDefine.RequestStatus.SUCCESS) {
                        loadGiftTabs();
                    }
                }
            }

            @Override
            public void onStoreGiftListLoaded(RoomDefine.RequestStatus requestStatus, ArrayList items, int flag) {
                // The store item list is dropped if the store view has never been opened.
                if (storeView != null) {
                    storeView.showGifts(items);
                }
            }

            @Override
            public void onGifInfo(boolean isSelect, GifInfo info) {
                // A store pick is kept apart as pendingGift and always stops the countdown. A
                // normal pick replaces selectedGift, stops the countdown only when the id differs,
                // and lets the adapter move its highlight.
                if (isSelect) {
                    pendingGift = info;
                    stopDoubleHit();
                } else {
                    if (selectedGift != null && info != null && selectedGift.getId() != info.getId()) {
                        stopDoubleHit();
                    }

                    selectedGift = info;
                    if (pageAdapter != null) {
                        pageAdapter.onGiftSelectChanged(info);
                    }
                }
            }
        };
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_ROOM, roomObserver);
        observersAttached = true;

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.kwjx_live_gift_page, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(context.getResources().getDrawable(
                R.color.kw_common_cl_transparent));
        setAnimationStyle(R.style.gift_popup_ani_style);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Back is consumed only when it closed an open store view. Otherwise it returns false and
        // the popup's own back handling runs.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && hideStoreIfShowing();

            }
        });

        initViews();

        Resources resources = context.getResources();
        // Height reported to showChangedListener: bottom bar, type tab row and gift grid, plus the
        // grid padding on both sides and a small y6 extra.
        int h = resources.getDimensionPixelSize(R.dimen.kwjx_room_gift_page_bottom_height)
                + resources.getDimensionPixelSize(R.dimen.kwjx_room_gift_page_type_height)
                + (resources.getDimensionPixelSize(R.dimen.kwjx_room_gift_page_gift_height));

        popupHeight = h + resources.getDimensionPixelSize(R.dimen.kwjx_room_gift_page_gift_padding) * 2
                + context.getResources().getDimensionPixelSize(R.dimen.y6);
    }

    /**
     * Notifies giftViewListener with the parsed count first. A non-numeric count such as "All in"
     * throws there, which skips only the notification; the send still happens.
     */
    private void sendGift(final GifInfo giftInfo) {
        try {
            if (giftViewListener != null) {
                giftViewListener.onSendGift(giftInfo, Integer.valueOf(giftCount));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Store gifts are sent from stock, while others are paid for from the coin balance.
        if (giftInfo.isPremium()) {
            sendStoreGift(giftInfo, targetUser.getId(), giftCount);
        } else {
            sendGiftToUser(giftInfo, targetUser.getId(), giftCount);
        }

    }

    /**
     * 赠送礼物至用户
     *
     * @param gift      礼物
     * @param id        用户id
     * @param giftCount 赠送数量
     */
    private void sendGiftToUser(GifInfo gift, String id, String giftCount) {
        // Without the logged-in user's page info no balance is known, so the send is refused.
        UserPageInfo userInfo = ModMgr.getUserInfoMgr().getUserPageInfo();
        if (userInfo == null) {
            ToastUtil.show("系统错误，请稍后再试!");
            return;
        }

        if (gift == null) {
            ToastUtil.show("请选择礼物");
            return;
        }

        int giftnum = 0;
        int balance;
        // giftid holds gift.getCoin() and serves as the per-item coin cost in the checks below.
        int giftid = gift.getCoin();
        try {
            balance = Integer.valueOf(userInfo.getCoin());
            // "All in" spends the balance in whole items. For example, a balance of 250 at 100
            // each gives 2. A balance below the price gives 1, so the check below opens the
            // recharge dialog. A price of 0 makes the division throw, which is caught and shown as
            // a system error.
            if ("All in".equals(giftCount)) {
                if (balance < giftid) {
                    giftnum = 1;
                } else {
                    giftnum = balance / giftid;
                }
            } else {
                giftnum = Integer.valueOf(giftCount);
            }
            if (giftnum <= 0) {
                ToastUtil.show("请选择正确的礼物数量");
                return;
            }
        } catch (Throwable ecp) {
            ToastUtil.show("系统错误，请稍后再试!");
            return;
        }


        // Example: 3 items at 100 cost 300, which exceeds a balance of 250. The dialog offers
        // recharge; confirming opens the recharge page and closes the popup, and nothing is sent.
        if (giftid * giftnum > balance) {
            KwDialog alert = new KwDialog(MainActivity.getInstance(), -1);
            alert.setTitle(R.string.videoview_error_title);
            alert.setMessageRes(R.string.alert_no_showb);
            alert.setOkButton(R.string.alert_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.openStarCoinRecharge();
                    hidePopup();
                }
            });
            alert.setCancelButton(R.string.alert_cancel, null);
            alert.setCloseVisible(false);
            alert.showWithMode(3);
            return;
        }

        // Remembers the gift and count string of this send. The final "0" marks a coin send, in
        // contrast to "1" in sendStoreGift.
        if (lastGift == null
                || lastGift != gift || lastGift.getCount() != giftCount) {
            lastGift = gift;
            lastGift.setCount(giftCount);

            //(用户，礼物，个数，来源)
            ModMgr.getUserinfoXCMgr().sendGift(id,
                    String.valueOf(gift.getId()), String.valueOf(giftnum),
                    "0");
        } else {
            //(用户，礼物，个数，来源)
            ModMgr.getUserinfoXCMgr().sendGift(id,
                    String.valueOf(gift.getId()), String.valueOf(giftnum),
                    "0");
        }

    }

    /**
     * 更新星币余额
     */
    private void updateBalance(String coinstr) {
        // Empty strings are ignored, so the label keeps its last value.
        if (balanceText != null && StringUtils.isNotEmpty(coinstr)) {
            balanceText.setText("星币余额：" + coinstr);
        }
    }

    /**
     * 赠送羽毛
     */
    public static void sendFreeGift() {
        // The feather gift id is "60", or "91" for users with any of the privileged identity bits.
        // It is always sent to the current room's owner, stamped with the room's system time.
        String giftID = "60";
        if (isPrivilegedUser()) {
            giftID = "91";
        }

        RoomInfo roomInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
        if (roomInfo != null && roomInfo.getUserInfo() != null) {
            long ts = roomInfo.getCurrentSystemTime();
            ModMgr.getUserinfoXCMgr().sendPlume(roomInfo.getUserInfo().getId(), giftID, String.valueOf(ts));
        }
    }

    /**
     * 赠送仓库中的礼物
     *
     * @param info      礼物
     * @param id        用户
     * @param giftCount 数量
     */
    private void sendStoreGift(GifInfo info, String id, String giftCount) {
        // Store sends also need the user page info, though only to confirm the user is available.
        if (ModMgr.getUserInfoMgr().getUserPageInfo() == null) {
            ToastUtil.show("系统错误，请稍后再试!");
            return;
        }

        if (info == null) {
            ToastUtil.show("请选择礼物");
            return;
        }

        // Here getSort() is used as the stock on hand, so "All in" sends the whole stock. For
        // example, with stock 5 a count of 8 is refused with the over-stock toast.
        int giftnum = 0;
        try {
            if ("All in".equals(giftCount)) {
                giftnum = info.getSort();
            } else {
                giftnum = Integer.valueOf(giftCount);
            }
        } catch (Throwable ecp) {
            ToastUtil.show("系统错误，请稍后再试!");
            return;
        }

        if (giftnum > info.getSort()) {
            ToastUtil.show("超出库存数量");
            return;
        }

        // The gift id sent is getOrder(), not getId(), and the source "1" marks a send from stock.
        ModMgr.getUserinfoXCMgr().sendGift(id,
                String.valueOf(info.getOrder()), String.valueOf(giftnum), "1");
    }

    /**
     * True if identity has any of bits 0x10, 8, 4 or 2. A parse failure, including a missing page
     * info, leaves identity at 0 and returns false. For example, "6" has bit 4 and returns true;
     * "1" returns false.
     */
    public static boolean isPrivilegedUser() {
        boolean privilegedUser = false;
        UserPageInfo userPageInfo = ModMgr.getUserInfoMgr().getUserPageInfo();
        int identity = 0;
        try {
            identity = Integer.valueOf(userPageInfo.getIdentity());
        } catch (Throwable e) {
        }

        if ((identity & 0x10) == 16
                || (identity & 8) == 8
                || (identity & 4) == 4
                || (identity & 2) == 2) {
            privilegedUser = true;
        }
        return privilegedUser;
    }

    /**
     * 初始化界面容器
     */
    private void initViews() {
        // All buttons share clickListener, which dispatches on view id.
        typeTabLayout = (LinearLayout) contentView.findViewById(R.id.gift_page_gift_type_tab);
        typeScrollView = (HorizontalScrollView) contentView.findViewById(R.id.gift_type_scroll);
        giftViewPager = (ViewPager) contentView.findViewById(R.id.gift_viewpager);
        storeRoot = (LinearLayout) contentView.findViewById(R.id.gift_store_root);

        balanceText = (TextView) contentView.findViewById(R.id.gift_page_has);
        giveGiftButton = contentView.findViewById(R.id.give_gift);
        giveGiftButton.setOnClickListener(clickListener);
        contentView.findViewById(R.id.gift_page_racharge).setOnClickListener(clickListener);
        contentView.findViewById(R.id.gift_page_top_space).setOnClickListener(clickListener);
        contentView.findViewById(R.id.gift_page_racharge_img).setOnClickListener(clickListener);

        moreNumText = (TextView) contentView.findViewById(R.id.gift_more_num_tv);
        moreNumLayout = contentView.findViewById(R.id.gift_more_num_rl);
        moreNumLayout.setOnClickListener(clickListener);

        doubleHitView = contentView.findViewById(R.id.double_hit_fl);
        doubleHitView.setOnClickListener(clickListener);
        doubleHitText = (TextView) contentView.findViewById(R.id.double_hit_tv);
        progressView = (ArcProgressStackView) contentView.findViewById(R.id.double_hit_apsv);
        // A single arc model, later animated from 0 over 3 seconds, draws the ring around the
        // repeat-send button.
        final ArrayList<ArcProgressStackView.Model> models = new ArrayList<ArcProgressStackView.Model>();
        models.add(new ArcProgressStackView.Model("", 100.0F, 0, -1));
        progressView.setModels(models);
        progressView.setAnimatorListener(null);
    }

    /**
     * 显示商店
     */
    final void showStoreView() {
        if (storeRoot != null) {
            // The store view is created on first use and reused for later openings.
            if (storeView == null) {
                storeView = new LiveGiftStoreView(MainActivity.getInstance(), storeRoot, 1);
            }
            storeView.show();
        }
    }

    /**
     * Returns true only when an open store view was closed. It then re-highlights the category tab
     * at selectedTypeIndex and un-highlights the last child (the store tab). Back, outside taps
     * and dismiss use the result to decide whether to close the popup as well.
     */
    final boolean hideStoreIfShowing() {
        boolean shown = false;
        if (storeView != null) {
            shown = storeView.hide();
        }

        if (shown) {
            typeTabLayout.getChildAt(selectedTypeIndex).setSelected(true);
            typeTabLayout.getChildAt(typeTabLayout.getChildCount() - 1).setSelected(false);
        }

        return shown;
    }

    /**
     * 加载礼物标签
     */
    final void loadGiftTabs() {
        if (giftDataLoaded) {
            return;
        }

        // Sorting the keys keeps the tab order stable between loads. A null map logs an error and
        // requests the list, and onGiftListLoad calls this method again when the list arrives.
        HashMap<String, ArrayList<GifInfo>> typeMap = ModMgr.getRoomMgr().getGiftMap();
        if (typeMap != null) {
            scrollX = 0;
            Object[] typeKeys = typeMap.keySet().toArray();
            Arrays.sort(typeKeys);
            int minW = context.getResources().getDimensionPixelSize(R.dimen.y64);
            int minH = context.getResources().getDimensionPixelSize(R.dimen.y64);

            // 标签布局参数
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x46);
            int tabPos = 0;
            // Each non-null list gets a tab tagged with a running position that skips null lists.
            // Clicking a tab passes that tag to the pager as the page index.
            for (int i = 0; i < typeKeys.length; i++) {
                // 添加标签
                TextView tv = (TextView) View.inflate(context, R.layout.kwjx_gift_type_btn, null);
                tv.setTextColor(context.getResources().getColorStateList(R.color.kwjx_gift_tab_text_color_full));
                tv.setLayoutParams(itemParams);
                tv.setOnClickListener(tabClickListener);
                tv.setMinHeight(minH);
                tv.setMinWidth(minW);
                tv.setSingleLine();
                ArrayList<GifInfo> mgiList = typeMap.get(typeKeys[i]);
                if (mgiList != null) {
                    String tname = mgiList.get(0).getTypeDesc();
                    // The label is cut at the first "_" when it is not the first character. For
                    // example, "热门_1" becomes "热门", while "_x" stays whole.
                    int index = tname.indexOf("_");
                    if (index > 0) {
                        tname = tname.substring(0, index);
                    }
                    tv.setText(tname);
                    tv.setTag(tabPos++);
                    // 添加分类标签
                    typeTabLayout.addView(tv, itemParams);
                }
            }

            // 添加分割线
            View sv = new View(context);
            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(1,
                    context.getResources().getDimensionPixelSize(R.dimen.y32));
            spaceParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.x22);
            spaceParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.x22);
            sv.setLayoutParams(spaceParams);
            sv.setBackgroundColor(context.getResources().getColor(R.color.rgbD1D1D1));
            typeTabLayout.addView(sv);

            // 添加仓库
            TextView tv = (TextView) View.inflate(context, R.layout.kwjx_gift_type_btn, null);
            tv.setTextColor(context.getResources().getColorStateList(R.color.kwjx_gift_tab_text_color_full));
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(minW, minH);
            tv.setLayoutParams(lp2);
            tv.setTag("store");

            tv.setText("仓库");
            tv.setOnClickListener(tabClickListener);
            typeTabLayout.addView(tv, lp2);

            pageAdapter = new GiftViewPageAdapter(context, itemClickListener, -1);
            if (typeTabLayout != null && typeTabLayout.getChildAt(0) != null) {
                ((TextView) typeTabLayout.getChildAt(0)).setSelected(true);
            }
            giftViewPager.setAdapter(pageAdapter);
            giftViewPager.addOnPageChangeListener(pageChangeListener);
            // Set only on the success path, so a missing map lets a later call retry.
            giftDataLoaded = true;
        } else {
            LogMgr.e("LiveGiftPopupWindow", "initGiftData: giftList is null");
            ModMgr.getRoomMgr().requestGiftList(false);
        }
    }

    /**
     * While the store view is open the store pick counts as the selection, otherwise the gift-grid
     * pick does.
     */
    final GifInfo getSelectedGift() {
        if (storeView != null && storeView.isShowing()) {
            return pendingGift;
        }

        return selectedGift;
    }

    final void sendSelectedGift() {
        try {
            trySendGift(getSelectedGift(), giftCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the send and count buttons for the repeat button and restarts both the ring and the
     * timer. Every call, including each successful repeat, grants a fresh 3 seconds.
     */
    final void startDoubleHit() {
        if (doubleHitView != null && giveGiftButton != null && moreNumLayout != null) {
            giveGiftButton.setVisibility(View.GONE);
            moreNumLayout.setVisibility(View.GONE);
            doubleHitView.setVisibility(View.VISIBLE);
            if (progressView != null) {
                // Setting 99 and then 0 resets the ring before animating it from empty over the
                // same 3000 ms as the timer.
                progressView.getModels().get(0).setProgress(99f);
                progressView.getModels().get(0).setProgress(0f);
                progressView.setAnimationDuration(3000);
                progressView.animateProgress();
            }
            if (doubleHitTimer == null) {
                doubleHitTimer = new CountDownTimer(3000, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (doubleHitText != null) {
                            // Shows tenths of a second left. For example, 2350 ms remaining shows
                            // "23".
                            doubleHitText.setText(String.valueOf(millisUntilFinished / 100));
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (doubleHitView != null) {
                            doubleHitView.setVisibility(View.GONE);
                        }
                        if (giveGiftButton != null) {
                            giveGiftButton.setVisibility(View.VISIBLE);
                        }
                        if (moreNumLayout != null) {
                            moreNumLayout.setVisibility(View.VISIBLE);
                        }
                    }
                };
            }
            doubleHitTimer.cancel();
            doubleHitTimer.start();
        }
    }

    /**
     * Cancelling a CountDownTimer does not call onFinish, so onFinish is called directly to
     * restore the send and count buttons at once.
     */
    final void stopDoubleHit() {
        if (progressView != null) {
            progressView.cancel();
        }

        if (doubleHitTimer != null) {
            doubleHitTimer.cancel();
            doubleHitTimer.onFinish();
        }
    }

    // listener
    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the empty top area or the recharge icon first closes an open store view;
            // only when none is open does the popup close. Send and repeat share one path, so each
            // repeat tap sends the same gift and count again.
            switch (v.getId()) {
                case R.id.gift_more_num_rl:
                    // The count menu is created on first use and reports back through
                    // selectNumListener.
                    if (numMenu == null) {
                        numMenu = new GLGiftPopupMenu(context);
                        numMenu.setOnSelectGiftNumListener(selectNumListener);
                    }

                    numMenu.show(anchorView);
                    break;
                case R.id.gift_page_top_space: {
                    if (!hideStoreIfShowing()) {
                        hidePopup();
                    }
                }

                break;
                case R.id.gift_page_racharge_img: {
                    JumpUtils.openStarCoinRecharge();
                    if (!hideStoreIfShowing()) {
                        hidePopup();
                    }
                }
                break;
                case R.id.give_gift:
                case R.id.double_hit_fl: {
                    sendSelectedGift();
                    break;
                }
            }
        }
    };

    // 标签列表点击监听
    private android.view.View.OnClickListener tabClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The store tab highlights itself and clears every category tab. "count - 2" leaves
            // out the divider and the store tab.
            if (v.getTag() instanceof String && v.getTag().equals("store")) {
                showStoreView();
                v.setSelected(true);
                int count = typeTabLayout.getChildCount() - 2;
                for (int i = 0; i < count; ++i) {
                    typeTabLayout.getChildAt(i).setSelected(false);
                }
            } else {
                hideStoreIfShowing();
                final int pos = (Integer) v.getTag();
                int childCount = typeTabLayout.getChildCount() - 2;
                typeTabLayout.getChildAt(typeTabLayout.getChildCount() - 1).setSelected(false);
                for (int i = 0; i < childCount; i++) {
                    boolean select = i == pos;
                    if (select) {
                        selectedTypeIndex = pos;
                    }
                    typeTabLayout.getChildAt(i).setSelected(select);
                }

                // ViewPager does not report onPageSelected when asked for the page it already
                // shows, so the adapter is told directly.
                if (pos == giftViewPager.getCurrentItem() && pageAdapter != null) {
                    pageAdapter.onPageSelected(pos);
                }

                giftViewPager.setCurrentItem(pos, false);
            }
        }
    };

    // 标签页翻页监听器
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            // The loop covers the divider and store tab too, which are un-highlighted. The visible
            // strip width is the screen width minus 44dp. For example, 1080 − 132 = 948 px at
            // scrollX 0; a tab whose right edge is at 1000 scrolls by 52. A tab left of the view
            // scrolls back by its negative offset.
            selectedTypeIndex = pos;

            int count = typeTabLayout.getChildCount();
            int currentPosLeft = 0;
            int currentPosRight = 0;
            for (int i = 0; i < count; ++i) {
                boolean select = i == pos;
                if (select) {
                    View tv = typeTabLayout.getChildAt(i);
                    tv.setSelected(true);
                    currentPosRight = tv.getRight();
                    currentPosLeft = tv.getLeft();
                    scrollX = typeScrollView.getScrollX();
                    int w = DeviceUtils.WIDTH - ScreenUtility.dip2px(44);
                    w += scrollX;
                    currentPosLeft -= scrollX;
                    if (currentPosRight > w) {
                        typeScrollView.scrollBy(currentPosRight - w, 0);
                    } else if (currentPosLeft < 0) {
                        typeScrollView.scrollBy(currentPosLeft, 0);
                    }
                } else {
                    typeTabLayout.getChildAt(i).setSelected(false);
                }
            }

            if (pageAdapter != null) {
                pageAdapter.onPageSelected(pos);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    // 礼物页面点击监听器
    private BaseKuwoAdapter.OnItemClickListener itemClickListener = new BaseKuwoAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseKuwoAdapter adapter, int position) {
            // Picking a different gift id stops any running repeat countdown before the new gift
            // becomes selectedGift.
            GiftRecyclerViewAdapter giftAdapter = (GiftRecyclerViewAdapter) adapter;
            GifInfo info = giftAdapter.getGift(position);
            if (info != null) {
                if (selectedGift != null && selectedGift.getId() != info.getId()) {
                    stopDoubleHit();
                }

                selectedGift = info;
                if (!TextUtils.isEmpty(info.getTips())) {
                    ToastUtil.show(info.getTips());
                } else if (!TextUtils.isEmpty(info.getVipLevel())
                        && (info.getVipLevel().equals("1")
                        || info.getVipLevel().equals("2")
                        || info.getVipLevel().equals("3"))) {
                    // Ranks the user by the highest identity bit set: 0x10 gives 4, 8 gives 3, 4
                    // gives 2, 2 gives 1, none gives 0. This rank is compared with the gift's VIP
                    // level 1 to 3.
                    int user_identity = 0;
                    UserPageInfo pageInfo = ModMgr.getUserInfoMgr().getUserPageInfo();
                    if (pageInfo != null) {
                        String identity = pageInfo.getIdentity();
                        if (StringUtils.isNotEmpty(identity)) {
                            int userIdentityPersent = Integer.parseInt(identity);
                            if ((userIdentityPersent & 0x10) == 16) {
                                user_identity = 4;
                            } else if ((userIdentityPersent & 8) == 8) {
                                user_identity = 3;
                            } else if ((userIdentityPersent & 4) == 4) {
                                user_identity = 2;
                            } else if ((userIdentityPersent & 2) == 2) {
                                user_identity = 1;
                            }
                        }
                    }

                    String vipLimitStr = "";
                    if (info.getVipLevel().equals("1") && user_identity < 1) {
                        vipLimitStr = "限黄色VIP及以上使用";
                    } else if (info.getVipLevel().equals("2") && user_identity < 2) {
                        vipLimitStr = "限紫色VIP及以上使用";
                    } else if (info.getVipLevel().equals("3") && user_identity < 3) {
                        vipLimitStr = "限MVP及以上使用";
                    }

                    if (StringUtils.isNotEmpty(vipLimitStr)) {
                    }

                } else if (!TextUtils.isEmpty(info.getCondType())
                        && info.getCondType().equals("3")) {
                }
            }
        }
    };

    // 当选择礼物数量时的监听器
    private GLGiftPopupMenu.OnSelectGiftNumListener selectNumListener = new GLGiftPopupMenu.OnSelectGiftNumListener() {
        @Override
        public void onSelectNum(String num) {
            // An empty value keeps the previous count, but the menu closes either way.
            if (StringUtils.isNotEmpty(num)) {
                giftCount = num;

                if (moreNumText != null) {
                    moreNumText.setText(num);
                }
            }

            numMenu.dismiss();
        }

        @Override
        public void onClickFreeNum() {
            // The free-entry menu reports through this same listener, so a typed count also
            // arrives in onSelectNum.
            if (MainActivity.getInstance() != null) {
                if (editCountMenu == null) {
                    editCountMenu = new GLGiftEditCountPopupMenu(MainActivity.getInstance());
                    editCountMenu.setOnSelectGiftNumListener(LiveGiftPopupWindow.this.selectNumListener);
                }

                editCountMenu.show(anchorView);
            }
        }

        @Override
        public void onClickCallView(int viewId) {
            switch (viewId) {
                case R.id.call_gift_racharge_view:
                    // Either path closes the popup: a guest sees the login dialog, a logged-in
                    // user opens recharge.
                    if (!ModMgr.getUserInfoMgr().isLogin()) {
                        DialogUtils.showLoginDialog(context);
                    } else {
                        JumpUtils.openStarCoinRecharge();
                    }
                    hidePopup();
                    break;
                case R.id.call_gift_give_view:
                    sendSelectedGift();
                    break;
            }
        }

    };

    /**
     * Closing the store first makes the overridden dismiss skip its store branch and really close
     * the popup.
     */
    public void hidePopup() {
        hideStoreIfShowing();
        if (LiveGiftPopupWindow.this.isShowing()) {
            LiveGiftPopupWindow.this.dismiss();
        }
    }

    public void trySendGift(GifInfo gift, String number) {
        // A send is a no-op until showForUser has set a target and a gift is selected.
        if (targetUser == null || gift == null) {
            return;
        }

        // The feather gift ids, 60 and 91, take the free path with a limit of one per send.
        // BigInteger compares digit strings of any length without overflow. A non-numeric count
        // such as "All in" skips the check and sends.
        if (60 == gift.getId() || 91 == gift.getId()) {
            if (StringUtils.isNumeric(giftCount) && new BigInteger(giftCount).compareTo(BigInteger.ONE) > 0) {
                ToastUtil.show("羽毛一次只能送一个");
            } else {
                sendFreeGift();
            }

        } else {
            UserInfo roomMaster = ModMgr.getRoomMgr().getCurrentRoomInfo().getUserInfo();
            // A locked gift whose target is the room owner closes the popup instead of sending,
            // unless keepShowing is set.
            if (gift.isLocked() && roomMaster != null && roomMaster.getId().equals(targetUser.getId())
                    && !keepShowing) {
                dismiss();
            } else {
                // Stored before validation because sendGift and the send helpers read the count
                // from this field.
                giftCount = number;
                if ("All in".equals(giftCount)) {
                    sendGift(gift);
                } else {
                    if (!TextUtils.isEmpty(giftCount)
                            && StringUtils.isNumeric(number)) {
                        // Valid counts are 1 to 9999999. For example, "0" or a digit string too
                        // long for an int (whose parse fails and leaves 0) get the invalid-count
                        // toast, and "10000000" gets the too-large toast.
                        int count = 0;
                        try {
                            count = Integer.valueOf(giftCount);
                        } catch (Throwable th) {
                        }
                        if (count <= 0) {
                            ToastUtil.show("请输入正确的数量");
                        } else if (count > 9999999) {
                            ToastUtil.show("你输入的数量过大，请重新输入");
                        } else {
                            sendGift(gift);
                        }
                    } else {
                        ToastUtil.show("请输入一个整数");
                    }
                }
            }
        }
    }

    public void showForUser(UserInfo userInfo) {
        // Builds the tabs if needed, or requests the gift list. A null user stops here without
        // showing anything.
        loadGiftTabs();
        if (userInfo != null) {
            UserPageInfo userPageInfo = ModMgr.getUserInfoMgr().getUserPageInfo();
            if (userPageInfo != null) {
                updateBalance(userPageInfo.getCoin());
            }

            targetUser = userInfo;
            // After a deferred detach the observers are attached again so balance and send results
            // reach this popup.
            if (!observersAttached) {
                MessageManager.getInstance().attachObserver(MessageID.OBSERVER_USERINFOSHOW, userInfoObserver);
                MessageManager.getInstance().attachObserver(MessageID.OBSERVER_ROOM, roomObserver);
                observersAttached = true;
            }
            int[] local = new int[2];
            anchorView.getLocationInWindow(local);
            showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            // Each show resets the count to "1", so a repeat send is available again.
            if (moreNumText != null) {
                giftCount = "1";
                moreNumText.setText("1");
            }

            if (showChangedListener != null) {
                // The delay lets the show animation start before the listener is told the popup's
                // height.
                anchorView.postDelayed(onShownRunnable, 120);
            }
        }
    }

    /**
     * 设置送出礼物监听
     */
    public void setGiftViewListener(DefaultGiftViewListener listener) {
        giftViewListener = listener;
    }

    /**
     * 监听显示状态变化
     */
    public void setShowChangedListener(OnGiftPopupShowChangedListener changedListener) {
        showChangedListener = changedListener;
    }

    public void setKeepShowing(boolean keepShowing) {
        this.keepShowing = keepShowing;
    }

    @Override
    public void dismiss() {
        // With the store open, dismiss only closes the store and the popup stays. Otherwise the
        // countdown stops, the listener is told at once, and the real close runs 130 ms later.
        if (!hideStoreIfShowing()) {
            stopDoubleHit();
            if (showChangedListener != null) {
                showChangedListener.onShowChanged(false, popupHeight);
            }

            anchorView.postDelayed(onDismissRunnable, 130);
        }
    }

    private Runnable onShownRunnable = new Runnable() {
        @Override
        public void run() {
            showChangedListener.onShowChanged(true, popupHeight);
        }
    };

    private Runnable onDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Performs PopupWindow's own dismiss, then detaches both observers and clears the flag
            // so the next showForUser re-attaches them.
            LiveGiftPopupWindow.super.dismiss();
            MessageManager.getInstance().detachObserver(MessageID.OBSERVER_USERINFOSHOW, userInfoObserver);
            MessageManager.getInstance().detachObserver(MessageID.OBSERVER_ROOM, roomObserver);
            observersAttached = false;
        }
    };

    /**
     * 礼物弹框显示或隐藏时的监听器
     */
    public interface OnGiftPopupShowChangedListener {
        /**
         * 礼物框显示或隐藏的回调
         *
         * @param isShowing 是否显示
         * @param height    礼物弹框高度
         */
        void onShowChanged(boolean isShowing, int height);
    }
}
