/*
 * Fetches an update APK into the app's cache and then opens the system package installer on it.
 * Each start reads the URL from its intent and hands the transfer to DownloadManager, whose
 * callback runs on the main thread. Both outcomes stop the service with the start id they came
 * from.
 */
package com.sollelix.android.common.helper.version_check;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.manager.DownloadManager;
import com.sollelix.android.common.manager.downloader.DownloadCallback;
import com.sollelix.android.common.manager.downloader.DownloadTask;

import java.io.File;

/**
 * Downloads a new version's APK (extra "APK_DOWNLOAD_URL") and hands it to the package installer.
 */
public class ApkDownloadService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The intent is null when the system restarts the service after killing it, so no URL can
        // be read then.
        String url = intent == null ? null : intent.getStringExtra("APK_DOWNLOAD_URL");
        if (url == null) {
            // stopSelf(startId) stops the service only if no later start has arrived, so a
            // download begun by a newer start keeps running.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The path is the same for every download, so each new APK replaces the last one.
        final File apk = new File(getCacheDir(), "update/update.apk");
        DownloadManager.getInstance().download(url, apk.getPath(), new DownloadCallback() {
            @Override
            public void onSuccess(DownloadTask task) {
                // The FileProvider authority, package name plus ".apk", must match a provider
                // declared for this file's folder, or getUriForFile throws. NEW_TASK is needed to
                // start an activity from a service, and the read grant lets the installer open the
                // content Uri.
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileProvider.getUriForFile(ApkDownloadService.this, getPackageName() + ".apk", apk),
                                "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(install);
                stopSelf(startId);
            }

            @Override
            public void onError(DownloadTask task, Throwable e) {
                Logger.logError("ApkDownloadService", e);
                stopSelf(startId);
            }
        });
        // NOT_STICKY: if the process dies mid-download, the service is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only, never bound.
        return null;
    }
}
