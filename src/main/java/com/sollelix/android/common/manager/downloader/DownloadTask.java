package com.sollelix.android.common.manager.downloader;

/**
 * One download: the URL fetched and the file it goes to.
 */
public final class DownloadTask {
    public final String url;
    public final String path;

    public DownloadTask(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }
}
