package cn.zenrevik.show.ui.room.adapter;

/**
 * MixtureBaseAdapter for lists that mix any of the item kinds: association rows (view type 0)
 * and singer rows (view type 1).
 */
public class AllTypeAdapter extends MixtureBaseAdapter {

    private static final int VIEW_TYPE_COUNT = 2;

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }
}
