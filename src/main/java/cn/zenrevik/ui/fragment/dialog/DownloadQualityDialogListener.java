/*
 * Builds the list of download quality choices shown in a dialog and starts downloads when one is
 * tapped. Either constructor keeps only songs whose rid is positive, binds a vertical list to the
 * view's recyclerview and calls populate. populate turns the song's available resources, or a
 * fixed set of labels for a list, into beans with ids 1 to 4. A tap passes the bean id to
 * startDownload, which uses it as an index into QUALITIES, checks network and storage, queues the
 * task with the download manager, toasts the outcome and dismisses the dialog.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicFormat;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ResourceUtils;
import cn.zenrevik.base.util.SDCardUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.download.IDownloadMgr;
import cn.zenrevik.service.DownloadProxy.Quality;
import cn.zenrevik.ui.adapter.BaseSelectionAdapter;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.KwBaseAdapter.KwBaseViewHolder;
import cn.zenrevik.ui.adapter.KwBaseAdapter.OnItemClickListener;
import cn.zenrevik.ui.bese.MusicListUtils.OnOperationCompeleteListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择下载品质的监听器
 */
public class DownloadQualityDialogListener {
	/**
	 * Indexed by the bean ids 1 to 4 that populate assigns, so id 1 picks Q_LOW and id 4 picks
	 * Q_LOSSLESS; index 0, Q_AUTO, is never produced by populate. Reordering this array changes
	 * which quality each row downloads.
	 */
	private static final Quality[] QUALITIES = new Quality[] { Quality.Q_AUTO,
			Quality.Q_LOW, Quality.Q_HIGH, Quality.Q_PERFECT,
			Quality.Q_LOSSLESS };
	private boolean batch = true;
	/**
	 * Holds only the list constructor's songs with a positive rid; stays null when the single-song
	 * constructor is used.
	 */
	private List musicList = null;
	/**
	 * Set only when the given song has a positive rid, so null here makes populate and
	 * startDownload return early.
	 */
	private Music music = null;
	/**
	 * Chooses the branch in both populate and startDownload; true only for the single-song
	 * constructor.
	 */
	private boolean singleMusic = false;
	private float textSize = 36;

	DownloadQualityDialog dialog;
	private Context context;
	/**
	 * Called after a task is queued; the single-song constructor never sets it, so it fires only
	 * for list downloads.
	 */
	private OnOperationCompeleteListener completeListener;
	private RecyclerView recyclerView;

	/**
	 * 单首歌曲下载
	 */
	public DownloadQualityDialogListener(DownloadQualityDialog dialog, Context context, View view,
			Music music) {
		this.context = context;
		this.dialog = dialog;
		// A song without a positive rid is not kept, and populate then adds no rows.
		if (music.rid > 0) {
			this.music = music;
		}
		textSize = context.getResources().getDimension(R.dimen.text_size_normal);
		singleMusic = true;
		// The view must contain a recyclerview, or setLayoutManager throws a NullPointerException.
		recyclerView = view.findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
		populate();
	}

	/**
	 * 批量下载
	 */
	public DownloadQualityDialogListener(DownloadQualityDialog dialog, Context context, View view,
			List musicList, boolean batch, OnOperationCompeleteListener deleteListener) {
		this.completeListener = deleteListener;
		this.batch = batch;
		this.context = context;
		// A fresh list is always created, so filtering below never changes the caller's list.
		this.musicList = new ArrayList<Music>();
		this.dialog = dialog;

		// With a null list no recycler view is bound and populate is not called, so the dialog
		// shows no rows.
		if (musicList != null) {
			textSize = context.getResources().getDimension(R.dimen.text_size_normal);
			for (Object obj : musicList) {
				Music m = (Music) obj;
				if (m.rid > 0) {
					this.musicList.add(m);
				}
			}
			recyclerView = view.findViewById(R.id.recyclerview);
			recyclerView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
			populate();
		}
	}

	/**
	 * 初始化音质选项列表
	 */
	private void populate() {
		List items = new ArrayList();
		// For one song only the qualities it actually has are offered; for a list all four ids are
		// always offered with plain labels, ids 3 and 4 prefixed by the first_download string.
		if (singleMusic) {
			if (music == null) {
				return;
			}
			// Each quality is offered only when its resource exists and its format is neither null
			// nor NONE.
			NetResource s = music.getResource(MusicQuality.FLUENT);
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			if (s != null && s.format != null
					&& !MusicFormat.NONE.equals(s.format)) {
				DownloadQualityBean bean = new DownloadQualityBean();
				// Bytes to megabytes with two decimals: 5242880 bytes gives 5.00, shown as
				// [5.00Mb/ followed by the format name and ].
				String dsizes = decimalFormat.format(s.size * 1f / (1024 * 1024));
				StringBuilder builder = new StringBuilder();
				builder.append(context.getString(R.string.s_qulity));
				builder.append("[").append(dsizes).append("Mb").append("/")
						.append(s.format.getName()).append("]");
				bean.setText(builder.toString());
				// Id 1 maps to QUALITIES[1], Q_LOW, for the FLUENT resource; ids 2 to 4 follow the
				// same mapping below.
				bean.setId(1);
				items.add(bean);
			}

			NetResource h = music.getResource(MusicQuality.HIGHQUALITY);
			if (h != null && h.format != null
					&& !MusicFormat.NONE.equals(h.format)) {
				String dsizeh = decimalFormat.format(h.size * 1f / (1024 * 1024));
				StringBuilder builder = new StringBuilder();
				builder.append(context.getString(R.string.h_qulity));
				builder.append("[").append(dsizeh).append("Mb").append("/")
						.append(h.format.getName()).append("]");

				DownloadQualityBean bean = new DownloadQualityBean();
				bean.setText(builder.toString());
				bean.setId(2);
				items.add(bean);
			}

			NetResource p = music.getResource(MusicQuality.PERFECT);
			if (p != null && p.format != null
					&& !MusicFormat.NONE.equals(p.format)) {
				String dsizep = decimalFormat.format(p.size * 1f / (1024 * 1024));
				StringBuilder builder = new StringBuilder();
				builder.append(context.getString(R.string.p_qulity));
				builder.append("[").append(dsizep).append("Mb").append("/")
						.append(p.format.getName()).append("]");
				DownloadQualityBean bean = new DownloadQualityBean();
				bean.setText(builder.toString());
				bean.setId(3);
				items.add(bean);
			}

			NetResource ff = music.getResource(MusicQuality.LOSSLESS);
			if (ff != null && ff.format != null
					&& !MusicFormat.NONE.equals(ff.format)) {
				String dsizeff = decimalFormat.format(ff.size * 1f / (1024 * 1024));
				StringBuilder builder = new StringBuilder();
				builder.append(context.getString(R.string.ff_qulity));
				builder.append("[").append(dsizeff).append("Mb").append("/")
						.append(ff.format.getName()).append("]");
				builder.append("  ");
				DownloadQualityBean bean = new DownloadQualityBean();
				bean.setText(builder.toString());
				bean.setId(4);
				items.add(bean);
			}
			// If no quality qualifies, a toast asks the user to retry and no adapter is set.
			if (items.size() == 0) {
				ToastUtil.show("音质获取失败，请重试");
				return;
			}
		} else {
			String q = context.getString(R.string.s_qulity);
			DownloadQualityBean bean = new DownloadQualityBean();
			bean.setText("" + q);
			bean.setId(1);
			items.add(bean);

			String qh = context.getString(R.string.h_qulity);
			DownloadQualityBean beanQh = new DownloadQualityBean();
			beanQh.setText("" + qh);
			beanQh.setId(2);
			items.add(beanQh);

			String ff = context.getString(R.string.first_download);
			String ffQuality = context.getString(R.string.p_qulity);
			DownloadQualityBean beanff = new DownloadQualityBean();
			beanff.setText(ff + ffQuality);
			beanff.setId(3);
			items.add(beanff);

			String ffff = context.getString(R.string.first_download);
			String ffffQuality = context.getString(R.string.ff_qulity);
			DownloadQualityBean beanffff = new DownloadQualityBean();
			beanffff.setText(ffff + ffffQuality);
			beanffff.setId(4);
			items.add(beanffff);
		}
		if (items.size() > 0) {
			DownloadQualityAdapter adapter = new DownloadQualityAdapter(context, items);
			recyclerView.setAdapter(adapter);
			adapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(KwBaseAdapter adapter, int position) {
					DownloadQualityAdapter qualityAdapter = (DownloadQualityAdapter) adapter;
					// The bean id, not the row position, is passed on, so skipped qualities do not
					// shift the choice. Example: if only HIGHQUALITY and LOSSLESS exist, row 1
					// carries id 4 and downloads Q_LOSSLESS.
					startDownload(dialog, qualityAdapter.getBean(position).getId());
				}
			});
		}
	}

	private Bitmap bitmap;

	private void recycleBitmap() {
		// Guarded so a null or already recycled bitmap is left alone.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 开始下载歌曲
	 */
	public void startDownload(BaseDialogFragment dialog, int qualityIndex) {
		// Network is checked first; on failure the dialog stays open so the user can retry.
		if (!NetworkStateUtil.isAvaliable()) {
			ToastUtil.show(context.getString(R.string.network_no_available));
			return;
		}
		// The directory for kind 2 must exist; a missing SD card or path toasts, dismisses the
		// dialog and returns before any task is added.
		String downloadPath = DirUtils.getDirectory(2);
		if (!SDCardUtils.isAvaliable()) {
			ToastUtil.show(context.getResources().getString(R.string.alert_no_sdcard));
			if (this.dialog != null) {

				this.dialog.dismiss();
				recycleBitmap();

			}
			return;
		} else if (!KwFileUtils.isExist(downloadPath)) {
			ToastUtil.show(context.getResources().getString(R.string.download_no_path));
			if (this.dialog != null) {
				this.dialog.dismiss();
				recycleBitmap();

			}
			return;
		}
		IDownloadMgr dlMgr = ModMgr.getDownloadMgr();
		if (singleMusic) {
			if (music == null) {
				return;
			}
			if (dlMgr != null) {
				// qualityIndex must lie within 0 to 4 or the array lookup throws. A result of 0
				// means queued, -2 is reported as already downloaded, and any other value as an
				// existing task.
				int result = dlMgr.addTask(music, QUALITIES[qualityIndex], true);
				if (result == 0) {
					ToastUtil.show("开始下载");
					if (completeListener != null) {
						completeListener.onOperationCompelete();
					}
				} else if (-2 == result) {
					ToastUtil.show("歌曲文件已下载");
				} else {
					ToastUtil.show("下载任务已存在");
				}
			}
		} else {
			// For a list one boolean decides the toast: true means queued and fires the listener,
			// false is reported as already downloaded.
			boolean ret = dlMgr.addTasks(musicList, QUALITIES[qualityIndex]);
			if (ret) {
				ToastUtil.show("开始下载");
				if (completeListener != null) {
					completeListener.onOperationCompelete();
				}
			} else {
				ToastUtil.show("歌曲文件已下载");
			}
			if (batch) {

			}
		}
		// Reached on every path past the storage checks except a null song, so the dialog also
		// closes when a task is refused.
		if (this.dialog != null) {
			this.dialog.dismiss();
		}

	}

	static class DownloadQualityAdapter extends BaseSelectionAdapter {
		private Context context = null;
		private List items = null;

		public DownloadQualityAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public KwBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			DownloadViewHolder holder = new DownloadViewHolder(
					View.inflate(context, R.layout.item_download_quality, null));
			return holder;
		}

		@Override
		public Object getItem(int position) {
			return getBean(position);
		}

		public DownloadQualityBean getBean(int position) {
			return (DownloadQualityBean) items.get(position);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(KwBaseViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
			// Only the first row gets the checked text colour; every other row gets the unchecked
			// colour.
			if (position == 0) {
				viewHolder.qualityView.setTextColor(ResourceUtils.getColor(context,
						R.color.setting_checkbox_textcolor_check));
			} else {
				viewHolder.qualityView.setTextColor(ResourceUtils.getColor(context,
						R.color.setting_checkbox_textcolor_uncheck));
			}
			viewHolder.qualityView.setText(getBean(position).getText());
		}

		static class DownloadViewHolder extends KwBaseViewHolder {
			TextView qualityView = null;

			public DownloadViewHolder(View view) {
				super(view);
				qualityView = view.findViewById(R.id.tvQuality);
			}

		}
	}

	/**
	 * Pairs a row label with the QUALITIES index that tapping the row downloads.
	 */
	static class DownloadQualityBean {
		private String text;
		private int id;

		public DownloadQualityBean() {
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
}
