/*
 * Displays music category items with the QukuListAdapter holder, giving each a background and an
 * icon chosen by the item's name. At class load, three parallel static arrays are zipped into a
 * name-to-IdsBean map, and every bind looks the item name up there. The top bar and icon are
 * always shown and both shadows are hidden.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.QukuItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicClassAdapter extends QukuListAdapter {
    /**
     * Index i here lines up with index i in bgResIds and iconResIds. Reordering one array without
     * the others pairs a name with another category's images.
     */
    private static final String[] names = new String[]{
            QukuItem.ARTIST.getName(),
            QukuItem.HOT.getName(),
            QukuItem.MOOD.getName(),
            QukuItem.LANGUAGE.getName(),
            QukuItem.SENCE.getName(),
            QukuItem.PEOPLE.getName(),
            QukuItem.STYLE.getName()
    };

    private static final int[] bgResIds = new int[]{
            R.drawable.music_page_genre_bg,
            R.drawable.music_page_hot_bg,
            R.drawable.music_page_mood_bg,
            R.drawable.music_page_language_bg,
            R.drawable.music_page_scene_bg,
            R.drawable.music_page_theme_bg,
            R.drawable.music_page_genre_bg
    };
    /**
     * The first and last entries reuse the same genre drawables, as bgResIds does, so those two
     * categories look alike.
     */
    private static final int[] iconResIds = new int[]{
            R.drawable.music_page_genre_icon,
            R.drawable.music_page_hot_icon,
            R.drawable.music_page_mood_icon,
            R.drawable.music_page_language_icon,
            R.drawable.music_page_scene_icon,
            R.drawable.music_page_theme_icon,
            R.drawable.music_page_genre_icon
    };
    /**
     * Filled once in the static block and only read afterwards; if two names were equal, the later
     * index would overwrite the earlier pair.
     */
    private static final Map idsByName = new HashMap();
    static {
        // Loops over names.length, so bgResIds and iconResIds must be at least as long. With all
        // three at seven entries, the map ends up with seven pairs.
        for(int i=0; i<names.length; ++i){
            IdsBean bean=new IdsBean(bgResIds[i], iconResIds[i]);
            idsByName.put(names[i], bean);
        }
    }


    public MusicClassAdapter(Context context, List list) {
        super(context);
        // Items go through the parent adapter's setItems only after its constructor has run.
        setItems(list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindViewHolder((KwBaseViewHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        QukuListViewHolder listHolder = (QukuListViewHolder) viewHolder;
        BaseQukuItem item = getBaseItem(position);
        listHolder.nameView.setText(item.getName());
        // Background and icon both come from the map by the item's exact name, e.g. an item named
        // as QukuItem.HOT gets the hot background and icon.
        listHolder.backImage.setImageResource(((IdsBean)idsByName.get(item.getName())).backgroundRes);

        // 顶部栏
        listHolder.topLayout.setVisibility(View.VISIBLE);
        listHolder.iconView.setVisibility(View.VISIBLE);
        listHolder.iconView.setImageResource(((IdsBean)idsByName.get(item.getName())).iconRes);
        // 顶部栏阴影
        listHolder.leftShadow.setVisibility(View.GONE);
        listHolder.rightShadow.setVisibility(View.GONE);
    }

}
