/*
 * Lists the in-progress download tasks of the music or MV download manager and polls that manager
 * on each timer tick. updateProgress creates the adapter and layout manager on its first call,
 * then on every call hands the adapter the manager's current task list and shows or hides the
 * empty view. Tapping a row pauses an active task or starts any other. The header buttons start or
 * pause everything, or clear all tasks after confirmation. onTimer recomputes allFailed, which
 * decides both the start/pause label and what that button does.
 */
package cn.zenrevik.ui.fragment.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.theme.KwTheme;
import cn.zenrevik.mod.theme.ThemeMgr;
import cn.zenrevik.ui.adapter.DownloadingAdapter;
import cn.zenrevik.ui.fragment.base.RecyclerViewFragment;
import cn.zenrevik.ui.fragment.dialog.DialogFragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadingFragment extends RecyclerViewFragment implements View.OnClickListener, KwTimer.Listener {
    /**
     * Read from the bundle in onViewCreated; TYPE_MUSIC selects the music manager and every other
     * value selects the MV manager.
     */
    int downloadType;
    DownloadingAdapter adapter = null;
    /**
     * Despite the name, set when at least one task is Failed or Paused.
     */
    boolean allFailed = false;
    private KwTimer refreshTimer = null;
    private TextView startPauseButton = null;
    private View emptyView;

    public DownloadingFragment() {
        super(R.layout.fragment_downloading);
        setTopLayoutId(-1);
    }

    private void updateProgress() {
        List<DownloadTask> data = getCurrentAdapter();

        // On the first call, from onViewCreated, it creates the adapter, sets the layout manager
        // and binds it; later calls only swap the task data.
        if (adapter == null) {
            adapter = new DownloadingAdapter(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            bindAdapter(adapter);
            adapter.setOnItemClickListener(new DownloadingAdapter.OnDownloadingItemClickListner() {
                @Override
                public void onItemClick(DownloadingAdapter adapter, View view, int position, final DownloadTask task) {
                    if (task != null) {
                        // Downloading, Waiting and Preparing count as active and get paused; a
                        // task in any other state is started. The music manager's startTask gets
                        // an extra true flag.
                        if (task.state == DownloadState.Downloading
                            || task.state == DownloadState.Waiting
                            || task.state == DownloadState.Preparing) {
                            if (downloadType == DownloadFragment.TYPE_MUSIC) {
                                ModMgr.getDownloadMgr().pauseTask(task);
                            } else {
                                ModMgr.getMVDownloadMgr().pauseTask(task);
                            }
                        } else {
                            if (downloadType == DownloadFragment.TYPE_MUSIC) {
                                ModMgr.getDownloadMgr().startTask(task, true);
                            } else {
                                ModMgr.getMVDownloadMgr().startTask(task);
                            }
                        }
                        // Redraws the row at once instead of waiting for the next timer tick.
                        DownloadingFragment.this.adapter.notifyItemChanged(position);
                    }

                }

                @Override
                public void onItemDelete(DownloadingAdapter adapter, View view, int position, final DownloadTask task) {
                    // The task is deleted only after the user confirms; the list shrinks on the
                    // next updateProgress.
                    DialogFragmentUtils.showSimpleDialog("是否删除下载任务？", new DialogFragmentUtils.SimpleDialogListener() {
                        @Override
                        public void onOKClick() {
                            if (downloadType == DownloadFragment.TYPE_MUSIC) {
                                ModMgr.getDownloadMgr().deleteTask(task);
                            } else {
                                ModMgr.getMVDownloadMgr().deleteTask(task);
                            }
                        }
                    });
                }
            });
        }
        adapter.setTasks(data);
        // emptyView is still null on the first call because onViewCreated looks it up after
        // calling updateProgress.
        if (emptyView != null) {
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the task list itself, not an adapter.
     */
    private List<DownloadTask> getCurrentAdapter() {
        return downloadType == DownloadFragment.TYPE_MUSIC ? ModMgr.getDownloadMgr().getTasks() : ModMgr.getMVDownloadMgr().getTasks();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvStartPause:
                // With allFailed set, the button starts all tasks, otherwise it pauses them. For
                // example, one paused task among three downloading ones makes it start all.
                if (allFailed) {
                    if (downloadType == DownloadFragment.TYPE_MUSIC) {
                        ModMgr.getDownloadMgr().startAllTasks(true);
                    } else {
                        ModMgr.getMVDownloadMgr().startAllTasks();
                    }
                } else {
                    if (downloadType == DownloadFragment.TYPE_MUSIC) {
                        ModMgr.getDownloadMgr().pauseAllTasks();
                    } else {
                        ModMgr.getMVDownloadMgr().pauseAllTasks();
                    }
                }
                break;
            case R.id.tvDeleteAll:
                DialogFragmentUtils.showSimpleDialog("是否清空下载任务？", new DialogFragmentUtils.SimpleDialogListener() {
                    @Override
                    public void onOKClick() {
                        if (downloadType == DownloadFragment.TYPE_MUSIC) {
                            ModMgr.getDownloadMgr().deleteAllTasks();
                        } else {
                            // Deletes MV tasks one by one from a copied list, so removals from the
                            // manager's own list during the loop cannot shift the indices.
                            List<DownloadTask> tasks = new ArrayList<>();
                            tasks.addAll(ModMgr.getMVDownloadMgr().getTasks());
                            for (int i = 0; i < tasks.size(); i++) {
                                ModMgr.getMVDownloadMgr().deleteTask(tasks.get(i));
                            }
                        }
                    }
                });
                break;
        }
        // Runs as soon as either button is handled; a confirmed clear only shows up after later
        // refreshes.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        refreshTimer.stop();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Starts polling and refreshes at once so the list is current before the first tick.
        refreshTimer.start(300);
        updateProgress();
    }

    /**
     * Each tick refreshes the rows, then rescans the tasks to set the button label: "download all"
     * when allFailed, "pause all" otherwise.
     */
    @Override
    public void onTimer(KwTimer timer) {
        updateProgress();
        List<DownloadTask> tasks = getCurrentAdapter();
        if (tasks != null) {
            allFailed = false;
            // The scan does not stop early; a list such as [Downloading, Paused] still ends with
            // allFailed true.
            for (DownloadTask t : tasks) {
                if (t.state == DownloadState.Failed || t.state == DownloadState.Paused) {
                    allFailed = true;

                }
            }
        } else {
            allFailed = false;
        }
        if (allFailed)
            startPauseButton.setText("全部下载");
        else
            startPauseButton.setText("全部暂停");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The type must be read before updateProgress, because getCurrentAdapter branches on it.
        downloadType = getSavedBundle().getInt("key_download_type");
        updateProgress();
        // Created here but only started in onFragmentResume, so no polling happens between view
        // creation and resume.
        refreshTimer = new KwTimer(this);
        startPauseButton = (TextView) view.findViewById(R.id.tvStartPause);
        startPauseButton.setOnClickListener(this);
        view.findViewById(R.id.tvDeleteAll).setOnClickListener(this);

        emptyView = view.findViewById(R.id.layout_nodata);
        // The empty view's background follows the current theme's secondary home background.
        KwTheme theme = ThemeMgr.getInstance().getTheme();
        emptyView.setBackgroundResource(theme.getHomeBgSecond());
    }
}
