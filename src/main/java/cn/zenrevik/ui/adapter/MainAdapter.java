/*
 * Shows MainBean tiles with a title, a subtitle, a background and an icon. The constructor
 * registers both item_main and item_main_mirror, so the base class picks the layout per device as
 * each tile is inflated. Binding runs the base selection and click wiring, then copies the bean's
 * fields onto the tile. The bean's tag is carried for callers and is not read here.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class MainAdapter extends KwBaseAdapter {
	private List beans;
	private Context context;

	public MainAdapter(Context context, List beans) {
		this.context = context;
		this.beans = beans;
		// Registering both layouts makes getLayoutRes use the device layout choice instead of the
		// single-layout fallback.
		setNormalLayout(R.layout.item_main);
		setMirrorLayout(R.layout.item_main_mirror);
	}

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	@Override
	public int getItemCount() {
		// There is no null check: the list given to the constructor or to setBeans must not be
		// null.
		return beans.size();
	}

	public MainBean getBean(int position) {
		return (MainBean) beans.get(position);
	}

	public KwBaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
		// inflateItem inflates getLayoutRes with no parent, so the layout chosen at creation time
		// stays with this holder.
		View v = inflateItem(context);
		MainViewHolder vh = new MainViewHolder(v);
		return vh;
	}

	public void setBeans(List beans) {
		this.beans = beans;
		notifyDataSetChanged();

	}

	@Override
	public void onBindViewHolder(KwBaseViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		MainViewHolder vh = (MainViewHolder) holder;
		MainBean bean = getBean(position);
		vh.titleText.setText(bean.getTitle());
		vh.subtitleText.setText(bean.getSubtitle());
		vh.background.setBackgroundResource(bean.getBackgroundRes());
		// The icon is applied as the logo view's background, not as its image source.
		vh.logoView.setBackgroundResource(bean.getIconRes());
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		onBindViewHolder((KwBaseViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return newViewHolder(parent, viewType);
	}

	public static class MainBean {
		private String title;
		private String subtitle;
		private int backgroundRes;
		private int iconRes;
		private Object tag;

		public MainBean(String title, String subtitle, int backgroundRes, int iconRes, Object tag) {
			this.title = title;
			this.subtitle = subtitle;
			this.backgroundRes = backgroundRes;
			this.tag = tag;
			this.iconRes = iconRes;
		}

		public int getIconRes() {
			return iconRes;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public int getBackgroundRes() {
			return backgroundRes;
		}

		public Object getTag() {
			return tag;
		}

	}

	public static class MainViewHolder extends KwBaseAdapter.KwBaseViewHolder {
		public TextView titleText;
		public TextView subtitleText;
		public ImageView iconView;
		public ImageView logoView;
		View background;

		MainViewHolder(View itemView) {
			super(itemView);
			background = itemView.findViewById(R.id.rl_background);
			titleText = (TextView) itemView.findViewById(R.id.tvMainTitle);
			subtitleText = (TextView) itemView.findViewById(R.id.tvSubTitle);
			iconView = (ImageView) itemView.findViewById(R.id.ivIcon);
			logoView = (ImageView) itemView.findViewById(R.id.img_icon);
		}

		/**
		 * Both hooks only defer to the empty base versions, so a selected tile looks like any
		 * other.
		 */
		@Override
		public void onItemSelected(KwBaseAdapter adapter, int position) {
			super.onItemSelected(adapter, position);
		}

		@Override
		public void onItemUnselected(KwBaseAdapter adapter, int position) {
			super.onItemUnselected(adapter, position);
		}
	}

}
