/*
 * Shows FM category names, one text row each. update swaps in a new list and refreshes every row.
 * Binding casts each element to FmCategory and writes its name.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.FmCategory;
import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class FmCategoryAdapter extends BaseKuwoAdapter {
	private Context mContext;
	/**
	 * Holds FmCategory elements; it stays null until update is called, and getItemCount reports
	 * zero rows while it is null or empty.
	 */
	private List mFmCategorys;

	public FmCategoryAdapter(Context context) {
		mContext = context;
	}

	public Object getItem(int i) {
		// Assumes update has supplied a list.
		return mFmCategorys.get(i);
	}

	public int getItemCount() {
		return (mFmCategorys != null && mFmCategorys.size() > 0) ? mFmCategorys
				.size() : 0;
	}

	public void onBindViewHolder(BaseKuwoViewHolder BaseKuwoViewHolder, int i) {
		super.onBindViewHolder(BaseKuwoViewHolder, i);
		FmCategoryViewHolder dcvh = (FmCategoryViewHolder) BaseKuwoViewHolder;
		FmCategory fmc = (FmCategory) mFmCategorys.get(i);
		dcvh.tvName.setText(fmc.getName());
	}

	public BaseKuwoViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
		// Every view type gets the same holder type; the type argument is not used.
		return new FmCategoryViewHolder(LayoutInflater.from(mContext).inflate(
				R.layout.item_fm_category, null));
	}

	public void update(List list) {
		// Keeps the caller's list reference as is; later changes to it appear only after another
		// notify.
		mFmCategorys = list;
		notifyDataSetChanged();
	}

	public static class FmCategoryViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
		TextView tvName;
		public FmCategoryViewHolder(View inflate) {
			super(inflate);
			tvName = (TextView) inflate.findViewById(R.id.tv_name);
		}
	}
}
