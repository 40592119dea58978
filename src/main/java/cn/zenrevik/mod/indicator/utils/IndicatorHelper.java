/*
 * Static helpers for indicator layout: dp-to-pixel conversion, and picking a LocationModel by
 * index, with out-of-range indexes clamped to the list's ends.
 */
package cn.zenrevik.mod.indicator.utils;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.mod.indicator.model.LocationModel;

import java.util.List;

public class IndicatorHelper {
	private IndicatorHelper() {

	}
	
	public static int dp2px(double dp){
		// Adding 0.5 before truncating rounds to nearest: density 1.5 and 3 dp give 4.5 + 0.5, so
		// 5.
		return (int)(DeviceUtils.DENSITY*dp+0.5);
	}
	/**
	 * 根据索引获取位置模块, 索引越界时返回第一个或最后一个模块
	 * @param locations 模块列表
	 * @param index 索引
	 * @return 位置模块
	 */
	public static LocationModel getLocationModel(List locations,
			int index) {
		LocationModel l = null;
		if(index>=0 && index<locations.size()){
			l =  (LocationModel) locations.get(index);
		}else if(index < 0){
			l=(LocationModel) locations.get(0);
		}else{
			l = (LocationModel) locations.get(locations.size() - 1);
		}
		return l;
	}
}
