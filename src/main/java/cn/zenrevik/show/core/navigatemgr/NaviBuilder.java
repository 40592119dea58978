package cn.zenrevik.show.core.navigatemgr;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * One navigation: the activity to open, the items to go through there in order, and their
 * parameters. Built with NaviMgr.newBuilder and started with navigate.
 */
public class NaviBuilder {
    private final Class<? extends Activity> target;
    private final ArrayList<NavigableItems> items = new ArrayList<NavigableItems>();
    private final NaviPathParam param = new NaviPathParam();

    NaviBuilder(Class<? extends Activity> target) {
        this.target = target;
    }

    public NaviBuilder putParam(String key, Object value) {
        param.put(key, value);
        return this;
    }

    public NaviBuilder addItem(NavigableItems item) {
        items.add(item);
        return this;
    }

    public Class<? extends Activity> getTarget() {
        return target;
    }

    public ArrayList<NavigableItems> getItems() {
        return items;
    }

    public NaviPathParam getParam() {
        return param;
    }

    /**
     * Opens the target activity from context; once it is resumed it receives the items.
     */
    public void navigate(Context context) {
        NaviMgr.navigate(context, this);
    }
}
