/*
 * Keeps one cached auto-call voice file on local storage through a single shared instance, in the
 * same way as the video manager. init or getResPath check the path saved in preferences. If no
 * file exists there, they call requestMedia(1), then downloadRes, which passes the URL and target
 * path to DownloadManager. VoiceResDownloadCallback clears the shared downloading flag when the
 * transfer ends. A separate preference flag, read and set by the static methods, records whether
 * the voice file has been played.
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

public class VoiceResManager {

    private final String spKey = "SP_AUTO_CALL_VOICE_RES_PATH";
    /**
     * Package-private so VoiceResDownloadCallback can log it. It is null before init, and empty
     * when nothing is stored.
     */
    String voiceResPath;
    /**
     * Set just before a download starts, and cleared by the download callback or by init.
     */
    boolean downloading;

    static final String TAG = VoiceResManager.class.getSimpleName();
    private AutoCallProtocol protocolClient;


    /**
     * The JVM creates the instance when getInstance first loads this holder class.
     */
    private static final class VoiceResHolder {
        private static final VoiceResManager instance = new VoiceResManager();
    }

    private VoiceResManager() {

    }

    public static VoiceResManager getInstance() {
        return VoiceResHolder.instance;
    }

    /**
     * Returns false until markVoicePlayed stores true. No method in this class sets the flag back.
     */
    public static boolean isVoicePlayed() {
        return (boolean) PreferenceStoreFactory.getStore().get(AppContextHolder.getContext(), "sp_has_play_voice_file", false);
    }

    public static void markVoicePlayed() {
        PreferenceStoreFactory.getStore().put(AppContextHolder.getContext(), "sp_has_play_voice_file", true);
    }

    public void init() {
        Logger.log(TAG, "AutoCallVoiceResManager()");
        downloading = false;
        // Reads the same key as spKey, written out as a literal. An empty default means isResValid
        // fails and a fetch starts.
        voiceResPath = (String) PreferenceStoreFactory.getStore().get(AppContextHolder.getContext(), "SP_AUTO_CALL_VOICE_RES_PATH", "");
        if (isResValid()) {
            Logger.log(TAG, "isResValid()->return");
            return;
        }

        fetchCallRes();
    }

    /**
     * Returns "" and starts a fetch whenever the file is missing. Callers must call again later to
     * get the path.
     */
    public String getResPath() {
        if (isResValid()) {
            return voiceResPath;
        }
        fetchCallRes();
        return "";
    }

    /**
     * Public, so callers can test for the file without starting a fetch the way getResPath does.
     */
    public boolean isResValid() {
        return StringUtils.isNotEmpty(voiceResPath) && FileUtils.isFileExists(voiceResPath);
    }

    private void fetchCallRes() {
        Logger.log(TAG, "fetchCallRes()");
        if (protocolClient == null) {
            protocolClient = new AutoCallProtocol();
        }

        // This manager passes 1, while the video manager passes 0.
        protocolClient.requestMedia(1, new AutoCallProtocol.AutoCallCallback() {
            @Override
            public void onSuccess(AutoCallResEntity entity) {
                // A missing entity or content stops here with a log line. Nothing retries until
                // init or getResPath runs again.
                if (entity == null || entity.content == null) {
                    Logger.log(TAG, "entity == null || entity.content == null return");
                    return;
                }
                downloadRes(entity.content);
            }

            @Override
            public void onFailure(ErrorEntity error) {
                // A null error leaves the message empty. A message "x" with code 7 gives "x
                // code:7".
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

    private void downloadRes(final String filePath) {
        Logger.log(TAG, "downloadRes filePath:" + filePath);
        if (StringUtils.isEmpty(filePath)) {
            Logger.log(TAG, "StringUtils.isEmpty(filePath)->return");
            return;
        }

        // While a transfer runs, new requests are dropped and the stored path is not changed.
        if (downloading) {
            Logger.log(TAG, "isDownloading->return");
            return;
        }

        // If no base name is found, fName stays empty and the path ends at the "/chat/autovoice/"
        // directory. A base name B gives B.dd.
        String fName = "";
        final String downloadUrl = DispatcherUrls.resolveDownloadUrl(filePath);
        String basName = FileNameUtils.fromUrl(downloadUrl);
        if (!TextUtils.isEmpty(basName)) {
            fName = basName + ".dd";
        }

        voiceResPath = StorageUtils.getRootPath() + "/chat/autovoice/" + fName;
        // The path is saved before the download even starts, so the next init checks it and relies
        // on whether the file exists.
        PreferenceStoreFactory.getStore().put(AppContextHolder.getContext(), spKey, voiceResPath);

        // A file already at this path is reused without downloading, and the flag stays false.
        if (FileUtils.isFileExists(voiceResPath)) {
            Logger.log(TAG, "FileUtils.isFileExists(voiceResPath)->return");
            return;
        }
        // The flag is set only after all early returns, so those returns cannot leave it stuck
        // true.
        downloading = true;

        DownloadManager.getInstance().download(downloadUrl, voiceResPath, new VoiceResDownloadCallback(this, downloadUrl));
    }


}
