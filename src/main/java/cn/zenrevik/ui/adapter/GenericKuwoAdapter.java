package cn.zenrevik.ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseKuwoAdapter over a plain list; subclasses create and bind the rows.
 */
public abstract class GenericKuwoAdapter extends BaseKuwoAdapter {

    protected Context context;
    protected List list = new ArrayList();

    public GenericKuwoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list reference; a null list shows nothing.
     */
    public void setList(List list) {
        this.list = list != null ? list : new ArrayList();
        notifyDataSetChanged();
    }

    public List getList() {
        return list;
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
