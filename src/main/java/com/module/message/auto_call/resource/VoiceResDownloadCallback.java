/*
 * Download callback for the voice resource. It keeps the URL it was created for, and on success or
 * error it logs the result and clears the voice manager's downloading flag, so downloadRes will
 * take a new request.
 */
package com.module.message.auto_call.resource;

import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.manager.downloader.DownloadCallback;
import com.sollelix.android.common.manager.downloader.DownloadTask;

final class VoiceResDownloadCallback extends DownloadCallback {
    final String downloadUrl;
    final VoiceResManager voiceResManager;

    VoiceResDownloadCallback(VoiceResManager manager, String downloadUrl) {
        this.voiceResManager = manager;
        // The URL is used only in the success log line.
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void onSuccess(DownloadTask task) {
        Logger.log(VoiceResManager.TAG, "onSuccess downloadUrl:" + downloadUrl + " voiceResPath:" + voiceResManager.voiceResPath);
        voiceResManager.downloading = false;
    }

    @Override
    public final void onError(DownloadTask task, Throwable e) {
        Logger.log(VoiceResManager.TAG, "onError:" + e.getLocalizedMessage());
        voiceResManager.downloading = false;
    }
}
