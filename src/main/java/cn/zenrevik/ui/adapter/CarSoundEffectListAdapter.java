/*
 * Shows groups of car brands, each as a titled row that holds its own horizontal list of brands.
 * Tapping a brand reads that brand's model files and offers the model names in a selection dialog.
 * Confirming either opens the chosen car sound effect for VIP users or prompts others to go to the
 * VIP payment page. update replaces the group list, and setPagePath sets the source path sent with
 * that payment jump.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.util.CarSoundEffectManager;
import cn.zenrevik.base.util.CarSoundEffectUtil;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.audioeffect.CarBrandGroup;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.dialog.DialogUtils;
import cn.zenrevik.ui.dialog.SelectListDialog.OnSelectConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class CarSoundEffectListAdapter extends BaseKuwoAdapter{
	 
	Context mContext;
	private List mList;

	public CarSoundEffectListAdapter(Context context) {
		mContext=context;
		// An empty list means the adapter shows zero rows until update supplies data.
		mList=new ArrayList();
	}

	public void update(List list){
		// Keeps the caller's list reference and redraws all groups.
		mList=list;
		notifyDataSetChanged();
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
		
		CarSoundEffectViewHolder holder = (CarSoundEffectViewHolder) vholder;
		final CarBrandGroup item = (CarBrandGroup) getItem(position);
		holder.tvIndex.setText(item.getGroupName());
		
	   // A new nested adapter and layout manager are created on every bind, so a recycled row
	   // always shows the brands of the group now bound to it.
	   final CarSoundEffectBrandListAdapter carSoundEffectBrandListAdapter = new CarSoundEffectBrandListAdapter(mContext);
	   final List list = item.getBrands();
	   carSoundEffectBrandListAdapter.setData(list);
	   holder.brandListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
	   holder.brandListView.setAdapter(carSoundEffectBrandListAdapter);
	   carSoundEffectBrandListAdapter.setOnItemClickListener(new OnItemClickListener(){

		@Override
		public void onItemClick(BaseKuwoAdapter adapter, int position) {
			// The click position indexes the same brands list handed to the nested adapter.
			final CarBrand carBrand = (CarBrand) list.get(position);
			String[] brandFiles = CarSoundEffectUtil.getBrandModelFilesByBrand(mContext, carBrand.getBrandName(), carBrand.getBrandKey());
			// brandModels is derived from brandFiles, and the confirm step below reads both at the
			// same index.
			final List brandModels = CarSoundEffectUtil.getBrandModlesByBrandFile(brandFiles);
			DialogUtils.showSelectListDialog(mContext, brandModels, new OnSelectConfirmListener() {
				@Override
				public void confirm(int index) {
					// Non-VIP users get a prompt dialog instead of the effect; its button opens
					// the VIP pay page.
					if(MusicChargeUtils.isVip() == false){
						DialogUtils.showSimpleWhiteDialog(mContext, "提 示", mContext.getResources().getString(R.string.dialog_content_tips_use_car_effect), "立即开通", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Uses the configured page path when one was set, otherwise a path
								// joined from the CAR_5_0 and CAR_SOUND_EFFECT source names.
								JumpUtils.JumpToWebVipPayFragment(pagePath != null ? pagePath.toPathString(true) : SourceType.join(SourceType.CAR_5_0.getName(), SourceType.CAR_SOUND_EFFECT.getName(), true), null);
								dialog.dismiss();
							}
						});
					}else{
						// Passes the brand plus the selected model name and its file, both taken
						// from the dialog's index.
						CarSoundEffectManager.getInstance().openCarSoundEffect(mContext,carBrand.getBrandName(),carBrand.getBrandKey(),(String)brandModels.get(index),brandFiles[index]);
					}
				};
			});
		}
	  });
	}
	
	@Override
	public BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CarSoundEffectViewHolder(View.inflate(mContext, R.layout.item_car_brand_group,null));
	}
	
	/**
	 * Optional source path for the VIP payment jump; it stays null unless setPagePath is called.
	 */
	SourceType pagePath;

	public void setPagePath(SourceType pagePath){this.pagePath=pagePath;}

	public static class CarSoundEffectViewHolder extends BaseKuwoViewHolder {
		
		TextView tvIndex;
		RecyclerView brandListView;
		
		public CarSoundEffectViewHolder(View itemView) {
			super(itemView);
			tvIndex = itemView.findViewById(R.id.tv_index);
			tvIndex.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
			brandListView= itemView.findViewById(R.id.brandListView);
		}
	}
}
