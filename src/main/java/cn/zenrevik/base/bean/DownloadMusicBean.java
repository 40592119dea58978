/*
 * Pairs a download task with its music and a checked flag, so one row of a download list carries
 * the task, the song and whether it is selected; all three are plain fields read and written
 * through accessors.
 */
package cn.zenrevik.base.bean;

public class DownloadMusicBean {

    // 下载任务
    private DownloadTask task;

    // 被选中
    private boolean checked;

    // 音乐
    private Music music;

    public void setTask(DownloadTask task) {
        this.task = task;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public DownloadTask getTask() {
        return task;
    }

    public Music getMusic() {
        return music;
    }
}
