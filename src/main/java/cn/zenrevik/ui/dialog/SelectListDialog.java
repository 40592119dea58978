/*
 * The constructor turns each name into a row with String.valueOf, marks only the first one
 * selected, and selectedIndex starts at 0 to match. A row tap moves the mark and records the
 * index. The confirm button closes the dialog and passes that index to the listener, while the
 * cancel button closes without calling it.
 */
package cn.zenrevik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.SelectListDialogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one entry of a list of names; the confirm button reports the picked index.
 * The first entry starts picked.
 */
public class SelectListDialog extends Dialog {

    private String confirmText;
    private List<SelectListDialog$SelectModle> modles = new ArrayList<>();
    private OnSelectConfirmListener listener;
    /**
     * The row click handler keeps this in step with the selected flags, so confirm does not need
     * to search the rows.
     */
    private int selectedIndex = 0;

    public SelectListDialog(Context context, String confirmText, List names, OnSelectConfirmListener listener) {
        super(context, R.style.KwDialog);
        this.confirmText = confirmText;
        this.listener = listener;
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                // Any element type is accepted: an Integer 5 becomes the title "5", and a null
                // element becomes "null".
                modles.add(new SelectListDialog$SelectModle(String.valueOf(names.get(i)), i == 0));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_list);
        RecyclerView rcContent = (RecyclerView) findViewById(R.id.rc_content);
        rcContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        final SelectListDialogAdapter adapter = new SelectListDialogAdapter(getContext());
        adapter.update(modles);
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter baseAdapter, int position) {
                // Clears every other row so only one stays selected; tapping position 2 of 4
                // leaves only row 2 set.
                for (int i = 0; i < modles.size(); i++) {
                    modles.get(i).setSelected(i == position);
                }
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
        rcContent.setAdapter(adapter);
        TextView btnPositive = (TextView) findViewById(R.id.btn_positive);
        btnPositive.setText(confirmText);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no rows there is no index to report, so an empty list closes without
                // calling the listener. The dialog is dismissed before the callback runs.
                if (listener != null && !modles.isEmpty()) {
                    listener.confirm(selectedIndex);
                }
            }
        });
        findViewById(R.id.btn_nagetive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnSelectConfirmListener {
        void confirm(int index);
    }
}
