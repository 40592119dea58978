/*
 * Lets the user pick a playlist for a set of songs. onViewCreated finds the recycler and builds
 * its rows, a click listener adds the songs through ModMgr's list manager, and onAdded or onCancel
 * then report back to the caller's listeners. Callers must set the songs with setPlaylists, and
 * may set the listeners, before a row is tapped.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.bese.MusicListUtils;
import cn.zenrevik.ui.view.KwRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AddToDialog extends BaseDialogFragment{

    /**
     * Songs to add. Both click paths read it and pass it to addMusics unchanged, so it is null
     * until setPlaylists is called.
     */
    List playlists = null;
    private KwRecyclerView recyclerView;
    private MusicListUtils.AddToListListener addListener;
    private MusicListUtils.OnOperationCompeleteListener completeListener;

    private void populateList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        List items = new ArrayList<>();
        // Index 0 is this entry, which the click listener treats as create-new, and real list
        // names follow from index 1.
        items.add("<新建列表>");
        items.addAll(ModMgr.getListMgr().getListNames());
        AddToDialog$InsertableMusicListAdapter adapter = new AddToDialog$InsertableMusicListAdapter(items, getActivity());

        adapter.setOnItemClickListener(new AddToDialog$1(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setPlaylists(List playlists) {
        this.playlists = playlists;
    }

    public void setListeners(MusicListUtils.AddToListListener addListener,
            MusicListUtils.OnOperationCompeleteListener completeListener) {
        this.addListener = addListener;
        this.completeListener = completeListener;
    }

    /**
     * Tells the caller's listeners, those given, that the songs went to listName.
     */
    void onAdded(String listName) {
        if (addListener != null) {
            addListener.onAddToList(listName);
        }
        if (completeListener != null) {
            completeListener.onOperationCompelete();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only a cancel reaches onOperationCancel. A successful add reports onOperationCompelete
        // through onAdded instead.
        if (completeListener != null) {
            completeListener.onOperationCancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates its own layout without calling super, so the base class's title, message and
        // button setup does not run here. The title is set directly in onViewCreated.
        View view = View.inflate(getContext(), R.layout.dialog_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (KwRecyclerView) view.findViewById(R.id.rc_content);

        TextView titleView = (TextView) view.findViewById(R.id.text_title);
        titleView.setText("选择播放列表");

        populateList();
    }
}
