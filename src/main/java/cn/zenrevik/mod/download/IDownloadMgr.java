/*
 * Declares the download module's operations: queue one song or a group at a requested quality,
 * start, pause or delete one task or all of them, and read the task list.
 */
package cn.zenrevik.mod.download;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.service.DownloadProxy;

import java.util.List;

/**
 * The quality passed to addTask may be lowered by the implementation, and a true resetFailureFlag
 * clears the failure flag before queuing or starting.
 */
public interface IDownloadMgr extends IModuleBase {
    /**
     * 启动一个下载任务
     */
    public void startTask(DownloadTask t, boolean resetFailureFlag);

    /**
     * 添加一个下载任务
     * 
     * @param m
     *            下载歌曲
     * @param q
     *            下载品质
     * @param resetFailureFlag
     *            如果资源下载失败，重置相关标记
     * @return 0:成功,-1:反正品质不高,-2:已经有了同品质或者更高品质资源，-3:其他失败
     */
    public int addTask(Music m, DownloadProxy.Quality q,
            boolean resetFailureFlag);

    /**
     * 添加一组下载任务；至少一首加入时返回true
     */
    public boolean addTasks(List musics, DownloadProxy.Quality q);

    /**
     * 删除一个下载任务
     */
    public boolean deleteTask(DownloadTask t);

    /**
     * 暂停一个下载任务
     */
    public boolean pauseTask(DownloadTask t);

    /**
     * 获取一个下载任务列表
     */
    @SuppressWarnings("rawtypes")
	public List getTasks();

    /**
     * 暂停全部下载任务
     */
    public boolean pauseAllTasks();

    /**
     * 开始全部未完成的下载任务
     */
    public void startAllTasks(boolean resetFailureFlag);

    /**
     * 删除全部下载任务
     */
    public void deleteAllTasks();
}
