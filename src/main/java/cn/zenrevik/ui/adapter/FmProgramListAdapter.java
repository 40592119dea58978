/*
 * Lists FM programmes with their start time and name. The on-air programme gets the highlight
 * background, a visible indicator, and the highlight text colour. Its indicator animates only
 * while the player status is PLAYING. Other rows get the normal background and colour with the
 * indicator hidden. getNowPlayingPostion returns the index of the on-air row.
 */
package cn.zenrevik.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.FMProgram;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.service.PlayProxy.Status;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FmProgramListAdapter extends BaseQuickAdapter<BaseQukuItem, BaseViewHolder> {
    public FmProgramListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public FmProgramListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public FmProgramListAdapter(@Nullable List data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseQukuItem item) {
        // Every item must be an FMProgram.
        FMProgram program = (FMProgram) item;
        RelativeLayout root = helper.getView(R.id.item_continer);
        ImageView imgCurrentMusic = helper.getView(R.id.iv_playing);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvName = helper.getView(R.id.tv_name);
        tvTime.setText(program.getStartTime());
        tvName.setText(program.getName2());
        int textColor;
        // Both branches set the background, the indicator and the colour, so a recycled view never
        // keeps the previous row's styling.
        if (program.isOnAir()) {
            root.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.item_currentmusic_bg));
            imgCurrentMusic.setVisibility(View.VISIBLE);
            if (ModMgr.getPlayControl().getStatus() == Status.PLAYING) {
                imgCurrentMusic.setImageResource(R.drawable.item_currentmusic_anim_page_playing);
                // The drawable set above is an AnimationDrawable; setOneShot(false) makes it loop
                // until replaced.
                AnimationDrawable anim = (AnimationDrawable) imgCurrentMusic.getDrawable();
                anim.setOneShot(false);
                anim.start();
            } else {
                // Any status other than PLAYING shows the static first frame.
                imgCurrentMusic.setImageResource(R.drawable.item_currentmusic_gif_00000);
            }
            textColor = SkinMgr.getInstance().getSkinColor(R.color.text_color_highlight);
            tvTime.setTextColor(textColor);
        } else {
            root.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.item_music_bg));
            imgCurrentMusic.setVisibility(View.GONE);
            // The hidden indicator still gets the static frame, so the animation drawable is not
            // left on a reused view.
            imgCurrentMusic.setImageResource(R.drawable.item_currentmusic_gif_00000);
            textColor = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        }
        tvTime.setTextColor(textColor);
        tvName.setTextColor(textColor);
    }


    public int getNowPlayingPostion() {
        // Returns the first on-air index, or -1 when the data is null, empty or has no on-air
        // item; for example, on-air flags [false, true, true] give 1.
        if (null == getData() || getData().size() == 0) return -1;
        for (int i = 0; i < getData().size(); i++) {
            if (((FMProgram) getData().get(i)).isOnAir()) {
                return i;
            }
        }
        return -1;
    }
}
