package cn.zenrevik.mod.search;

import cn.zenrevik.core.modulemgr.IModuleBase;

import java.util.List;

/**
 * Search module. getHotWords returns a raw List, so callers cast its elements themselves.
 */
public interface ISearchMgr extends IModuleBase {
    /**
     * 搜索
     * 
     * @param keyword
     *            关键字
     */
    public void search(String keyword);

    /**
     * 添加搜索记录
     * 
     * @param keyword
     *            关键字
     */
    public void addHistory(String keyword);

    /**
     * 获取热门关键字
     */
    public List getHotWords();
}
