/*
 * Shows the download queue. Each row displays a DownloadTask's state icon, the song name and
 * artist, the percent done, a downloaded/total size in megabytes, and a progress bar. setTasks
 * replaces the backing list and refreshes all rows. Clicks on a row or on its delete button go
 * through one shared listener. It reads the position from the view's tag, which binding sets, and
 * forwards the task to the OnDownloadingItemClickListner registered with setOnItemClickListener.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.download.DownloadState;

import java.util.ArrayList;
import java.util.List;

public class DownloadingAdapter extends KwBaseAdapter {
    private Context context = null;
    /**
     * Replaced by reference in setTasks, so the caller's list is used directly, not copied.
     */
    List tasks = new ArrayList();

    /**
     * Null until setOnItemClickListener is called; clicks are not forwarded while it is unset.
     */
    DownloadingAdapter.OnDownloadingItemClickListner itemClickListener2 = null;

    /**
     * One instance shared by every row's item layout and delete button; the view id tells them
     * apart.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = -1;

            try {
                // The tag holds the position set in onBindViewHolder and is turned into text
                // before parsing.
                index = Integer.parseInt(v.getTag() + "");
            } catch (NumberFormatException e) {
            }

            DownloadTask task = null;
            if (tasks != null && tasks.size() > index) {
                task = (DownloadTask) tasks.get(index);
            }

            // Forwards only for a non-negative index with a registered listener; task is null when
            // the index is at or past the list size.
            if (index >= 0 && itemClickListener2 != null) {
                switch (v.getId()) {
                    case R.id.layout_item:
                        itemClickListener2.onItemClick(DownloadingAdapter.this, v, index, task);
                        break;
                    case R.id.iv_delete:
                        itemClickListener2.onItemDelete(DownloadingAdapter.this, v, index, task);
                        break;
                    default:
                        break;
                }
            }
        }

    };

    public static class DownloadingViewHolder extends KwBaseViewHolder {
        ProgressBar progressBar;
        ImageView deleteButton;
        TextView nameText;
        TextView percentText;
        TextView sizeText;
        ImageView iconImage;
        View itemLayout;

        final DownloadingAdapter adapter;

        public DownloadingViewHolder(DownloadingAdapter adapter, View itemView) {
            super(itemView);

            this.adapter = adapter;
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.percentText = (TextView) itemView.findViewById(R.id.tv_precentage);
            this.sizeText = (TextView) itemView.findViewById(R.id.tv_download_size);
            this.iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            this.itemLayout = (View) itemView.findViewById(R.id.layout_item);
        }


    }

    public DownloadingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Converts bytes to megabytes with two decimals and an "M" suffix, so 5,242,880 bytes gives
     * "5.00M". Zero or negative counts give "0.00" without the suffix.
     */
    private static String formatSize(long byteCount) {
        String ret = "0.00";
        if (byteCount > 0) {
            ret = String.format("%1$.2f", (float) byteCount / (1024 * 1024)) + "M";
        }
        return ret;
    }

    public DownloadTask getTask(int index) {
        return (DownloadTask) tasks.get(index);
    }

    @Override
    public KwBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_downloading, null);
        DownloadingAdapter.DownloadingViewHolder holder = new DownloadingAdapter.DownloadingViewHolder(this, view);

        return holder;
    }

    public void setOnItemClickListener(DownloadingAdapter.OnDownloadingItemClickListner listener) {
        this.itemClickListener2 = listener;
    }

    /**
     * 更新列表内容
     *
     */
    public void setTasks(List tasks2) {
        // A null argument empties the current list instead of storing null; after an earlier
        // setTasks call, that list is the caller's list.
        if (tasks2 == null) {
            this.tasks.clear();
        } else {
            this.tasks = tasks2;

        }

        notifyDataSetChanged();
    }

    public static interface OnDownloadingItemClickListner {
        public void onItemClick(DownloadingAdapter adapter, View view, int position, DownloadTask task);

        public void onItemDelete(DownloadingAdapter adapter, View view, int position, DownloadTask task);
    }

    @Override
    public Object getItem(int position) {
        return this.getTask(position);
    }

    public DownloadTask getTaskItem(int position) {
        return (DownloadTask) tasks.get(position);
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder holder, int position) {
        DownloadTask task = this.getTaskItem(position);
        DownloadState state = task.state;
        DownloadingViewHolder viewHolder = (DownloadingViewHolder) holder;

        // Tags carry the position so the shared clickListener can recover it; they are set again
        // on each bind because holders are reused.
        viewHolder.itemLayout.setTag(position);
        viewHolder.deleteButton.setTag(position);
        viewHolder.itemLayout.setOnClickListener(this.clickListener);
        viewHolder.deleteButton.setOnClickListener(this.clickListener);

        // States other than these four leave the icon unchanged from whatever the holder showed
        // before.
        switch (state) {
            case Failed:
                viewHolder.iconImage.setImageResource(R.drawable.download_fail);
                break;
            case Downloading:
                viewHolder.iconImage.setImageResource(R.drawable.downloading);
                break;
            case Paused:
                viewHolder.iconImage.setImageResource(R.drawable.suspended);
                break;
            case Waiting:
                viewHolder.iconImage.setImageResource(R.drawable.download_waiting);
                break;
            default:
                break;
        }

        Music music = task.music;
        // The name and size texts update only when the task has a Music; otherwise they keep the
        // holder's earlier text.
        if (music != null) {
            viewHolder.nameText.setText(music.name + "-" + music.artist);
        }

        String downloadSize = "0.00/0.00";

        if (music != null) {
            // A total size of zero shows "0%" and "0.00/0.00" whatever the progress value is.
            if (music.fileSize == 0L) {
                downloadSize = "0.00/0.00";
                viewHolder.percentText.setText("0%");
            } else {
                // progress is a fraction scaled to a percent and truncated: 0.456 becomes 45.6,
                // then 45, shown as "45%".
                viewHolder.percentText.setText((int) (task.progress * 100) + "%");
                // 2,621,440 of 5,242,880 bytes shows "2.50M/5.00M"; zero downloaded bytes shows
                // "0.00/5.00M", because formatSize leaves out the suffix at zero.
                downloadSize = formatSize(music.downSize) + "/" + formatSize(music.fileSize);
            }
            viewHolder.sizeText.setText(downloadSize);
        }

        // Set even when there is no Music, using the same truncated percent as the text.
        viewHolder.progressBar.setProgress((int) (task.progress * 100));
    }


}
