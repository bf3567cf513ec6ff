/*
 * Download callback for the video resource: when the transfer succeeds or fails, it logs the
 * result and clears the manager's downloading flag.
 */
package com.module.message.auto_call.resource;

import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.manager.downloader.DownloadCallback;
import com.sollelix.android.common.manager.downloader.DownloadTask;

final class VideoResDownloadCallback extends DownloadCallback {
    final VideoResManager resManager;

    VideoResDownloadCallback(VideoResManager manager) {
        this.resManager = manager;
    }

    @Override
    public final void onSuccess(DownloadTask task) {
        Logger.log(VideoResManager.TAG, "download onSuccess videoResPath:" + this.resManager.videoResPath);
        // Clearing the flag here and in onError lets downloadRes accept the next request.
        this.resManager.downloading = false;
    }

    @Override
    public final void onError(DownloadTask task, Throwable e) {
        Logger.log(VideoResManager.TAG, "download onError:" + e.getLocalizedMessage());
        this.resManager.downloading = false;
    }
}
