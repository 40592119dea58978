/*
 * Lists the available skin packs, each with a cover thumbnail, a name and a marker on the pack in
 * use. The marker goes on the pack equal to the current skin, or on the type 1 pack when no skin
 * is current. Type 1 covers are bundled drawables chosen by orientation, type 2 covers are files
 * under a skin directory, and other types load no cover. update replaces the list and redraws.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.skin.SkinPack;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkinPickerAdapter extends BaseKuwoAdapter {
    private List skinPacks;
    private Context context;
    
    public SkinPickerAdapter(Context context) {
        this.skinPacks = new ArrayList();
        this.context = context;
    }

    public SkinPack getItem(int position) {
        return (SkinPack) this.skinPacks.get(position);
    }

    public int getItemCount() {
        return this.skinPacks.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SkinPickerAdapter$SkinPackViewHolder skinHolder = (SkinPickerAdapter$SkinPackViewHolder) holder;
        SkinPack skinPack = this.getItem(position);
        SkinPack currSkin = SkinMgr.getInstance().getCurrentSkin();
        // The marker is hidden first so that a recycled cell which showed the previous pack as in
        // use does not keep the marker.
        skinHolder.ivSkinUsing.setVisibility(View.GONE);
        if ((currSkin == null && skinPack.getType() == 1) || (currSkin != null && currSkin.equals(skinPack))) {
            skinHolder.ivSkinUsing.setVisibility(View.VISIBLE);
        }

        String name = skinPack.getSkinName();
        skinHolder.tvSkinName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        skinHolder.tvSkinName.setText(name);
        switch (skinPack.getType()) {
            case 1:
                if (!DeviceUtils.isVertical()) {
                    Glide.with(context).load(R.drawable.skin_default).into(skinHolder.ivSkinCover);
                } else {
                    Glide.with(context).load(R.drawable.skin_default_vertical).into(skinHolder.ivSkinCover);
                }
                break;

            case 2:
                // The path joins the skin directory, the pack's path, its thumbnail folder and the
                // cover file. Slashes are added only between the last three parts, not after the
                // directory.
                String coverPath = DirUtils.getDirectory(13) + skinPack.getPath() + "/" + skinPack.getThumbnailPath() + "/" + skinPack.getCover();
                Glide.with(context).load(new File(coverPath)).into(skinHolder.ivSkinCover);
                LogMgr.e("Skin", "filePath:" + coverPath);
                break;
            default:
                break;
        }

    }


    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The portrait layout is inflated without a parent, and the landscape layout against the
        // parent but not attached. So only the landscape cell gets the RecyclerView's layout
        // params when it is inflated.
        return DeviceUtils.isVertical() ? new SkinPickerAdapter$SkinPackViewHolder(View.inflate(this.context, R.layout.item_skin_picker_vertical, null)) : new SkinPickerAdapter$SkinPackViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_skin_picker, parent, false));
    }

    public void update(List skinPacks) {
        this.skinPacks = skinPacks;
        this.notifyDataSetChanged();
    }
}
