/*
 * Lists car brands as rows that each show the brand key as text and a logo loaded through
 * CarSoundEffectUtil. The list comes from setData, which stores the caller's list without copying
 * it and does not notify, so the caller must set data before the adapter is attached or refresh it
 * afterwards. Until setData is called the list is null. The row text colour is taken from the
 * current skin once, when each holder is created.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.util.CarSoundEffectUtil;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.skin.SkinMgr;

import java.util.List;

public class CarSoundEffectBrandListAdapter extends BaseKuwoAdapter  {

	private Context mContext;
	private List mList;

	public CarSoundEffectBrandListAdapter(Context context) {
		mContext=context;
	}

	public void setData(List list){
		mList=list;
	}
	
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		onBindViewHolder((BaseKuwoViewHolder) holder, position);
	}
	
	@Override
	public void onBindViewHolder(BaseKuwoViewHolder vholder, int position) {
		super.onBindViewHolder(vholder, position);
		CarBrandListViewHolder holder = (CarBrandListViewHolder) vholder;
		CarBrand item = (CarBrand) getItem(position);
		holder.tvBrandName.setText(item.getBrandKey());
		CarSoundEffectUtil.disPlayImage(holder.ivLogo, mContext, item.getBrandIcon());
	}
	
	@Override
	public BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with no parent, so the item layout's own layout parameters are not applied
		// against the RecyclerView.
		return new CarBrandListViewHolder(View.inflate(mContext, R.layout.item_car_sound_effect_brand,null));
	}

	public static class CarBrandListViewHolder extends BaseKuwoViewHolder {
		
		TextView tvBrandName;
		ImageView ivLogo;
		
		public CarBrandListViewHolder(View itemView) {
			super(itemView);
			tvBrandName=(TextView)itemView.findViewById(R.id.brand_name);
			// The skin colour is read only at holder creation, so holders created earlier keep
			// their old colour after a skin change.
			tvBrandName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
			ivLogo=(ImageView)itemView.findViewById(R.id.iv_logo);
		}
	}
	
}
