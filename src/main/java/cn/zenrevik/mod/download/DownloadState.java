package cn.zenrevik.mod.download;

/**
 * Life cycle of a download task: queued (Waiting), fetching its address (Preparing), running
 * (Downloading), stopped by the user (Paused), stopped by an error (Failed), done (Finished).
 */
public enum DownloadState {
    Waiting, Preparing, Downloading, Paused, Failed, Finished
}
