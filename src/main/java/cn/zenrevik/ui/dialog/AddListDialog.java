/*
 * Builds a dialog for picking a list. onCreate fills the lists field through collectLists, turns
 * each list into a SelectListDialog$SelectModle row with its display name, and hands the rows to a
 * SelectListDialogAdapter. Row positions match indexes in lists, which is how a tap finds the
 * MusicList to report. Subclasses can change the offered lists through collectLists and the
 * heading through getTitleText. The positive button is hidden, so tapping a row is the only way to
 * pick, and btn_nagetive only closes the dialog.
 */
package cn.zenrevik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.SelectListDialogAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Picks the list to add a song to: the favourites and every list the user created. A tap
 * reports the list's type and name to the OnAddListener and closes the dialog.
 */
public class AddListDialog extends Dialog {

    protected String songName;
    protected OnAddListener listener;
    /**
     * Filled anew in every onCreate. Adapter positions index into it, so it must not change while
     * the dialog is shown.
     */
    protected final List<MusicList> lists = new ArrayList<>();

    public AddListDialog(Context context, String songName, OnAddListener listener) {
        super(context, R.style.KwDialog);
        this.songName = songName;
        this.listener = listener;
    }

    /**
     * The lists offered, in display order.
     */
    protected void collectLists(List<MusicList> result) {
        // The favourites come first when they exist; a null result leaves them out.
        MusicList favorite = ModMgr.getListMgr().getList(ListType.LIST_MY_FAVORITE.getKey());
        if (favorite != null) {
            result.add(favorite);
        }
        // Elements must be MusicList for the cast; they follow the favourites in the collection's
        // iteration order, and a null collection adds nothing.
        Collection created = ModMgr.getListMgr().getListsOfType(ListType.LIST_USER_CREATE);
        if (created != null) {
            for (Object list : created) {
                result.add((MusicList) list);
            }
        }
    }

    protected String getTitleText() {
        // With songName "A" the heading reads "添加到：A"; a null songName drops the colon and the
        // name.
        return songName == null ? "添加到" : "添加到：" + songName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_list);
        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText(getTitleText());
        // Clearing first stops a second onCreate from adding the lists twice.
        lists.clear();
        collectLists(lists);
        List<SelectListDialog$SelectModle> modles = new ArrayList<>();
        for (MusicList list : lists) {
            // Each row starts unselected, and its position equals the list's index in lists.
            modles.add(new SelectListDialog$SelectModle(list.getDisplayName(), false));
        }
        RecyclerView rcContent = (RecyclerView) findViewById(R.id.rc_content);
        rcContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        SelectListDialogAdapter adapter = new SelectListDialogAdapter(getContext());
        adapter.update(modles);
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter baseAdapter, int position) {
                MusicList list = lists.get(position);
                // The dialog closes before the listener runs; the listener gets the list's type
                // and its name in the list manager.
                dismiss();
                if (listener != null) {
                    listener.onAdd(list.getType(), list.getName());
                }
            }
        });
        rcContent.setAdapter(adapter);
        View positive = findViewById(R.id.btn_positive);
        // The layout may have no positive button, hence the null check; btn_nagetive is used
        // without a check, so it must exist.
        if (positive != null) {
            positive.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_nagetive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnAddListener {
        /**
         * listId is the name of the picked list in the list manager.
         */
        void onAdd(ListType type, String listId);
    }
}
