/*
 * Holds references to the views of one music-list row, found once by id when the holder is built.
 * Binding code can then set text, icons and the playing animation without searching the row again.
 */
package cn.zenrevik.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.KwBaseAdapter;

public class MusicListViewHolder extends KwBaseAdapter.KwBaseViewHolder {
    public ViewGroup layout;
    public ImageView checkbox;
    public TextView musicName;
    public TextView singerName;
    public TextView albumName;
    public ImageView downloadIcon;
    public ImageView likeIcon;
    public ImageView playingAnim;
    public ImageView localIcon;
    public ImageView deleteIcon;

    /**
     * Each lookup is cast to the type that binding code expects, so the row layout must use a
     * ViewGroup for layout_bg, TextViews for the three text ids and ImageViews for the rest. An id
     * that is absent from the inflated row leaves its field null.
     */
    public MusicListViewHolder(View itemView) {
        super(itemView);
        layout = (ViewGroup) itemView.findViewById(R.id.layout_bg);
        checkbox = (ImageView) itemView.findViewById(R.id.img_checkbox);
        musicName = (TextView) itemView.findViewById(R.id.text_music);
        singerName = (TextView) itemView.findViewById(R.id.text_singer);
        albumName = (TextView) itemView.findViewById(R.id.text_album);
        downloadIcon = (ImageView) itemView.findViewById(R.id.img_download);
        likeIcon = (ImageView) itemView.findViewById(R.id.img_like);
        playingAnim = (ImageView) itemView.findViewById(R.id.img_anim_playing);
        localIcon = (ImageView) itemView.findViewById(R.id.img_local);
        deleteIcon = (ImageView) itemView.findViewById(R.id.img_delete);
    }


}
