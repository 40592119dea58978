package cn.zenrevik.mod.quku;

import cn.zenrevik.base.bean.PageData;

/**
 * Called once with LOADING and once with SUCCESS. talent is the DbParamaters given to
 * DbTask.execute.
 */
public interface OnDbResultListener {
	/**
	 * @param state 数据加载返回的状态
	 * @param pageData 检索到的数据
	 */
	void onDbResult(QukuRequestState state, DbParamaters talent, PageData pageData);
}
