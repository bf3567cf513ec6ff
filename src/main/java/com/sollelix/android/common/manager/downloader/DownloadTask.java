/*
 * DownloadManager creates one of these for each download call and passes it to both callback
 * methods.
 */
package com.sollelix.android.common.manager.downloader;

/**
 * One download: the URL fetched.
 */
public final class DownloadTask {
    public final String url;

    public DownloadTask(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
