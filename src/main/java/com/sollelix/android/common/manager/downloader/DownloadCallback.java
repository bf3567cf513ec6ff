package com.sollelix.android.common.manager.downloader;

/**
 * The end of a download, on the main thread.
 */
public abstract class DownloadCallback {
    public abstract void onSuccess(DownloadTask task);

    public abstract void onError(DownloadTask task, Throwable e);
}
