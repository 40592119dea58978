package cn.zenrevik.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.TabInfo;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.fragment.KwFragmentController;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Shared handling of the top bar (back, search, skin and home icons, title) and of the play icon
 * on quick-adapter items.
 */
public class QuickStateUtils {

    /**
     * Click handler for the top bar icons: iv_back goes back, iv_search opens search, iv_top_skin
     * the skin picker and iv_top_home sends the app to the background.
     */
    public static final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back || id == R.id.tv_back_name) {
                KwFragmentController.getInstance().back();
            } else if (id == R.id.iv_search) {
                JumpUtils.jumpToSearch(SourceType.CAR_5_0);
            } else if (id == R.id.iv_top_skin) {
                JumpUtils.jump(JumpUtils.PAGE_SKIN_PICKER, SourceType.CAR_5_0);
            } else if (id == R.id.iv_top_home) {
                JumpUtils.onClickTopHomeIcon(MainActivity.getInstance());
            }
        }
    };

    /**
     * Sets the page title (tv_title) and wires the top bar icons of a page that includes the
     * common top bar.
     */
    public static void topViewCreated(View view, String title) {
        if (view == null) {
            return;
        }
        int color = SkinMgr.getInstance().getSkinColor(R.color.icon_top_color);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
            titleView.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        }
        int[] ids = {R.id.iv_back, R.id.iv_search, R.id.iv_top_skin, R.id.iv_top_home};
        for (int id : ids) {
            View icon = view.findViewById(id);
            if (icon != null) {
                icon.setOnClickListener(onClickListener);
                if (icon instanceof TextView) {
                    ((TextView) icon).setTextColor(color);
                }
            }
        }
    }

    /**
     * The play icon of an item: pauses or resumes when the item is the one playing, otherwise
     * plays it. The action is logged under sourceType.
     */
    public static void clickPlayIcon(BaseQuickAdapter adapter, int position, SourceType sourceType) {
        Object obj = adapter.getItem(position);
        if (!(obj instanceof BaseQukuItem)) {
            return;
        }
        BaseQukuItem item = (BaseQukuItem) obj;
        SourceType src = sourceType != null ? new SourceType(sourceType) : new SourceType(SourceType.CAR_5_0);
        if (!TextUtils.isEmpty(item.getName())) {
            src.addChildName(item.getName());
        }
        // A billboard plays its first tab, so that tab's id tells whether it is playing.
        long id = item.getId();
        if (item instanceof BillboardInfo) {
            List tabs = ((BillboardInfo) item).getTabs();
            if (tabs != null && tabs.size() > 0) {
                id = ((TabInfo) tabs.get(0)).getId();
            }
        }
        String action;
        if (PlayMusicHelper.isPlayCurrent(id)) {
            if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
                action = "PAUSE";
                ModMgr.getPlayControl().pause();
            } else {
                action = "RESUME";
                ModMgr.getPlayControl().resume();
            }
        } else {
            action = "PLAY";
            JumpUtils.play(item, src, position);
        }
        adapter.notifyDataSetChanged();
        ServiceLogUtils.logClick(src.toPathString(true), action);
    }
}
