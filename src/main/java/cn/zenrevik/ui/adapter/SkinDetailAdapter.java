/*
 * Pages skin preview images in a ViewPager, each page taking 80% of the width so neighbouring
 * pages show at the edges. setSkinPack picks the source. Type 1 previews come from two bundled
 * drawables chosen by orientation; other types use the file paths given to the constructor.
 * setSkinPack has to run before the pager asks for getCount, which reads skinPack.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinPack;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkinDetailAdapter extends PagerAdapter {
    private Context context;
    private SkinPack skinPack;
    private List<String> paths;
    private List<Integer> ids;

    public SkinDetailAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    /**
     * Returns -1 when no drawable id list was built, which is the case until a type 1 pack is set.
     */
    private int getId(int idx) {
        if (ids == null) {
            return -1;
        }
        return ids.get(idx);
    }

    @Override
    public int getCount() {
        if (skinPack.getType() == 1) {
            return ids.size();
        } else {
            return paths.size();
        }

    }

    public String getItem(int position) {
        // Returns null instead of throwing for a missing list or an out-of-range position.
        // instantiateItem treats that null as the cue to use the drawable ids.
        return paths != null && paths.size() > position && position >= 0 ? paths.get(position) : null;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void setSkinPack(SkinPack skinPack) {
        this.skinPack = skinPack;
        // The id list is built only for type 1, holding the default and normal-play previews in
        // either landscape or vertical form according to DeviceUtils.isVertical().
        if (skinPack.getType() == 1) {
            ids = new ArrayList<>();
            if (!DeviceUtils.isVertical()) {
                ids.add(R.drawable.skin_default);
                ids.add(R.drawable.skin_normal_play);
            } else {
                ids.add(R.drawable.skin_default_vertical);
                ids.add(R.drawable.skin_normal_play_vertical);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        return 0.8f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = (ImageView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_skin_detail, container, false);
        container.addView(view);
        String path = getItem(position);
        if (TextUtils.isEmpty(path)) {
            view.setImageResource(getId(position));
        } else {
            Glide.with(context).load(new File(path)).into(view);
        }
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so a
        // new pack or path list reloads all previews.
        return POSITION_NONE;
    }
}
