/*
 * Keeps one cached auto-call video file on local storage through a single shared instance. init or
 * getResPath first checks the path saved in preferences. If no file exists at that path, they run
 * fetchCallRes, which calls requestMedia(0), then downloadRes, which hands the URL and target path
 * to DownloadManager. VideoResDownloadCallback later clears the downloading flag. Whether the file
 * counts as valid depends only on a file existing at that path. Whether the video was played is
 * tracked in a separate preference flag through the static methods.
 */
package com.module.message.auto_call.resource;

import android.text.TextUtils;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.manager.DownloadManager;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.sollelix.android.common.utils.StorageUtils;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.FileUtils;
import com.sollelix.android.common.utils.FileNameUtils;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.AutoCallProtocol;
import com.sollelix.android.protocols.entity.AutoCallResEntity;

public class VideoResManager {

    private final String spKey = "SP_AUTO_CALL_VIDEO_RES_PATH";
    /**
     * Package-private so the download callback can log it. It is null before init, and empty when
     * nothing is stored.
     */
    String videoResPath;
    /**
     * Set in downloadRes just before a download starts, and cleared by VideoResDownloadCallback or
     * by init.
     */
    boolean downloading;

    static final String TAG = VideoResManager.class.getSimpleName();
    private AutoCallProtocol protocolClient;


    /**
     * The JVM creates the instance when getInstance first touches this holder class.
     */
    private static final class VideoResHolder {
        private static final VideoResManager instance = new VideoResManager();
    }

    private VideoResManager() {

    }

    public static VideoResManager getInstance() {
        return VideoResHolder.instance;
    }

    /**
     * Returns false until markVideoPlayed stores true. No method in this class sets the flag back.
     */
    public static boolean isVideoPlayed() {
        return (boolean) PreferenceStoreFactory.getStore().get(AppContextHolder.getContext(), "sp_has_play_video_file", false);
    }

    public static void markVideoPlayed() {
        PreferenceStoreFactory.getStore().put(AppContextHolder.getContext(), "sp_has_play_video_file", true);
    }

    public void init() {
        Logger.log(TAG, "AutoCallVoiceResManager()");
        downloading = false;
        // Restores the path saved by an earlier downloadRes. The empty default makes isResValid
        // false, which leads to a fetch.
        videoResPath = (String) PreferenceStoreFactory.getStore().get(AppContextHolder.getContext(), spKey, "");
        if (isResValid()) {
            Logger.log(TAG, "isResValid()->return");
            return;
        }

        fetchCallRes();
    }

    /**
     * Returns "" whenever the file is missing and starts a fetch at the same time. Callers must
     * handle "" and ask again later to pick up the downloaded file.
     */
    public String getResPath() {
        if (isResValid()) {
            return videoResPath;
        }
        fetchCallRes();
        return "";
    }

    private void fetchCallRes() {
        Logger.log(TAG, "fetchCallRes()");
        if (protocolClient == null) {
            protocolClient = new AutoCallProtocol();
        }

        // This manager passes 0 here, while the voice manager passes 1.
        protocolClient.requestMedia(0, new AutoCallProtocol.AutoCallCallback() {
            @Override
            public void onSuccess(AutoCallResEntity entity) {
                // A missing entity or content ends the chain with only a log line. Nothing retries
                // until the next init or getResPath.
                if (entity == null || entity.content == null) {
                    Logger.log(TAG, "entity == null || entity.content == null return");
                    return;
                }
                downloadRes(entity.content);
            }

            @Override
            public void onFailure(ErrorEntity error) {
                // An error with message "timeout" and code 5 logs "timeout code:5". A null error
                // logs an empty message.
                String errMessage = "";
                if (error != null) {
                    if (error.message != null) {
                        errMessage += error.message;
                    }

                    errMessage += " code:" + error.code;
                }

                Logger.log(TAG, "fetchCallRes()->onFailure->errMsg:" + errMessage);
            }
        });
    }

    private boolean isResValid() {
        return StringUtils.isNotEmpty(videoResPath) && FileUtils.isFileExists(videoResPath);
    }

    private void downloadRes(final String filePath) {
        Logger.log(TAG, "downloadRes filePath:" + filePath);
        if (StringUtils.isEmpty(filePath)) {
            Logger.log(TAG, "StringUtils.isEmpty(filePath)->return");
            return;
        }

        // Drops the request while a transfer is running, so the path of the running download is
        // kept.
        if (downloading) {
            Logger.log(TAG, "isDownloading->return");
            return;
        }

        // If the URL yields no base name, fName stays empty and the path ends at the directory. A
        // base name B gives root + "/chat/autovideo/B.dd".
        String fName = "";
        String downloadUrl = DispatcherUrls.resolveDownloadUrl(filePath);
        String basName = FileNameUtils.fromUrl(downloadUrl);
        if (!TextUtils.isEmpty(basName)) {
            fName = basName + ".dd";
        }

        videoResPath = StorageUtils.getRootPath() + "/chat/autovideo/" + fName;
        // The path is saved before the download starts. On the next launch, init reads this path
        // and decides only by whether the file exists.
        PreferenceStoreFactory.getStore().put(AppContextHolder.getContext(), spKey, videoResPath);

        // A file already at this path is reused, and the downloading flag is left false.
        if (FileUtils.isFileExists(videoResPath)) {
            Logger.log(TAG, "FileUtils.isFileExists(voiceResPath)->return");
            return;
        }
        // The flag is set only after every early return, so those returns never leave it true.
        downloading = true;

        Logger.log(TAG, "downloadUrl:" + downloadUrl);
        DownloadManager.getInstance().download(downloadUrl, videoResPath, new VideoResDownloadCallback(this));
    }

}
