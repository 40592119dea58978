/*
 * Mutable request given to DbTask: query kind, result listener and paging.
 */
package cn.zenrevik.mod.quku;

public class DbParamaters {
	public DbOperateType operateType; 

	public OnDbResultListener listener;
	public int pageIndex;
	public int pageSize;

}
