/*
 * Shows FM channel cards. Each bind loads the image URL taken from getArtist with rounded-corner
 * options, lets GlidePalette colour the card background, and sets the title. On the FM home screen
 * the count is capped at four; elsewhere every item is shown. update swaps the data and rebuilds
 * the request options, so it must run before any bind.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.util.RootItemView;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.palette.GlidePalette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class FmContentAdapter extends BaseKuwoAdapter {
	private Context mContext;
	private List mFmContents;
	private RequestOptions options;
	/**
	 * When true, getItemCount shows at most four cards.
	 */
	private boolean isFmHome;

	public FmContentAdapter(Context context,boolean fmHome) {
		mContext = context;
		isFmHome = fmHome;
	}

	public Object getItem(int i) {
		return mFmContents.get(i);
	}

	public int getItemCount() {
		// Example: home with 7 items gives 4, home with 3 gives 3, not home with 7 gives 7, and a
		// null or empty list gives 0.
		int count = 4;
		if (mFmContents != null && mFmContents.size() > 0) {
			if (isFmHome) {
				if (mFmContents.size() <= 4) {
					count = mFmContents.size();
				}
			} else {
				count = mFmContents.size();
			}

		} else {
			count = 0;
		}
		return count;
	}

	public void onBindViewHolder(BaseKuwoViewHolder BaseKuwoViewHolder, int i) {
		super.onBindViewHolder(BaseKuwoViewHolder, i);
		FmContentViewHolder fcvh = (FmContentViewHolder) BaseKuwoViewHolder;
		FMContent fmc = (FMContent) mFmContents.get(i);
		// getArtist supplies the picture URL for this card.
		String pic = fmc.getArtist();
		Glide.with(mContext)
				.load(pic)
				.apply(options)
				.listener(GlidePalette.with(pic).use(0).intoBackground(fcvh.fmBg)
						.crossfade(false))
				.into(fcvh.ivFmPic);
		fcvh.tvTitle.setText(fmc.getName());
	}

	public BaseKuwoViewHolder onCreateViewHolder(ViewGroup group, int i) {
		return new FmContentViewHolder(LayoutInflater.from(mContext).inflate(
				R.layout.item_fm, null));
	}

	public void update(List list) {
		mFmContents = list;
		// Options are rebuilt on each update with a corner radius from dimen x6, and binding reads
		// them from this field.
		options = new RequestOptions().placeholder(R.drawable.lyric_cover_loading).error(R.drawable.lyric_cover_loading).transform(new RoundedCorners(mContext.getResources().getDimensionPixelOffset(R.dimen.x6)));
		notifyDataSetChanged();
	}

	public static class FmContentViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
		RootItemView fmBg;
		ImageView ivFmPic;
		TextView tvTitle;
		public FmContentViewHolder(View inflate) {
			super(inflate);
			ivFmPic = (ImageView) inflate.findViewById(R.id.iv_fm_pic);
			fmBg = (RootItemView) inflate.findViewById(R.id.bg_loacl_fm);
			tvTitle = (TextView) inflate.findViewById(R.id.tv_title_loacl_fm);
		}
	}
}
