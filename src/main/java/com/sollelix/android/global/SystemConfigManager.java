/*
 * Singleton holding the system settings JSON, loaded from system_settings.json in the app's files
 * directory, with a bundled asset of the same name as fallback defaults. loadConfig fills both on
 * a ThreadManager thread, marks the manager initialized and then runs any refresh that
 * checkVersionAndRefresh deferred. A refresh requests the config from the server when the server
 * reports a newer version. It swaps the new config in, notifies observers, writes it back to the
 * file and tells SessionManager. Getters read sections of the current config, and several int
 * getters use the defaults when the current value is 0.
 */
package com.sollelix.android.global;

import android.content.Context;
import android.text.TextUtils;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.global.session.SessionManager;
import com.sollelix.android.common.manager.ThreadManager;
import com.sollelix.android.common.utils.FileUtils;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.ConfigRequester;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统配置管理器
 */
public final class SystemConfigManager {
    /**
     * Set only in readConfigString, before the read, so it stays null until loadConfig has run;
     * while it is empty, a server result is not written to disk.
     */
    String configFilePath;
    /**
     * Incremented in each successful server callback and compared with 10 to throttle refreshes;
     * lastLoadTime records when.
     */
    int loadFailureCount;
    long lastLoadTime;
    /**
     * Holds one deferred refresh; a later call before initialization replaces it, so only the
     * latest one runs.
     */
    private Runnable pendingTask;
    private boolean initialized;
    /**
     * Guards config only within getConfig, setConfig and getConfigInt.
     */
    private final Object lock;
    /**
     * True while a server request is in flight, so a second refresh isn't started until a callback
     * clears it.
     */
    volatile boolean loading;
    private JSONObject config;
    private JSONObject defaultConfig;
    private Observable configObservable;

    private SystemConfigManager() {
        this.lock = new Object();
        this.config = null;
        this.defaultConfig = null;
        this.loading = false;
        this.initialized = false;
        this.pendingTask = null;
        // java.util.Observable skips notification unless the changed flag is set, so this override
        // sets it to make every call reach observers.
        this.configObservable = new Observable() {
            @Override
            public final void notifyObservers() {
                setChanged();
                super.notifyObservers();
            }
        };
    }

    private static final class InstanceHolder {
        private static final SystemConfigManager instance = new SystemConfigManager();
    }

    public static SystemConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Does its work asynchronously and keeps a config or defaults already present; without a
     * context neither is loaded, yet initialized still becomes true and a deferred refresh still
     * runs.
     */
    public final void loadConfig() {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                Context context = AppContextHolder.getContext();
                if (context != null) {
                    if (SystemConfigManager.this.config == null) {
                        SystemConfigManager.this.setConfig(SystemConfigManager.this.parseLocalConfig(context));
                    }
                    if (SystemConfigManager.this.defaultConfig == null) {
                        SystemConfigManager.this.defaultConfig = SystemConfigManager.loadDefaultConfigFromAssets(context);
                    }
                }
                SystemConfigManager.this.initialized = true;
                // The deferred refresh runs on this worker thread after loading, so its version
                // check sees the local file.
                if (SystemConfigManager.this.pendingTask != null) {
                    SystemConfigManager.this.pendingTask.run();
                    SystemConfigManager.this.pendingTask = null;
                }
            }
        });
    }

    /**
     * Returns null for a missing, empty or malformed file, which leaves getVersion to fall back to
     * the defaults.
     */
    private JSONObject parseLocalConfig(Context context) {
        try {
            String json = readConfigString(context);
            return !TextUtils.isEmpty(json) ? new JSONObject(json) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String readConfigString(Context context) {
        String json;
        try {
            // The path is stored before reading, so a missing file still leaves a path for the
            // refresh to write to.
            this.configFilePath = context.getFilesDir().getAbsolutePath() + File.separator + "system_settings.json";
            json = new String(FileUtils.readFile(this.configFilePath));
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        Logger.debug("ConfigManager", "loadConfigString:" + String.valueOf(json));
        return json;
    }

    /**
     * Never returns null: a missing, empty or invalid asset gives an empty object.
     */
    private static JSONObject loadDefaultConfigFromAssets(Context context) {
        JSONObject defaults = new JSONObject();
        try {
            String json = FileUtils.readAsset(context, "system_settings.json");
            if (!TextUtils.isEmpty(json)) {
                defaults = new JSONObject(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            defaults = new JSONObject();
        }
        Logger.debug("ConfigManager", "loadFromAssets:" + defaults.toString());
        return defaults;
    }

    private JSONObject getConfig() {
        JSONObject current;
        synchronized (this.lock) {
            current = this.config;
        }
        return current;
    }

    /**
     * Observers are notified inside the lock and only for a non-null config, so clearConfig's null
     * notifies nobody.
     */
    private void setConfig(JSONObject newConfig) {
        synchronized (this.lock) {
            this.config = newConfig;
            if (newConfig != null) {
                this.configObservable.notifyObservers();
            }
        }
    }

    /**
     * Gives 0 for a null config or for a missing or non-numeric key.
     */
    private int getConfigInt(String key) {
        int value;
        synchronized (this.lock) {
            value = this.config != null ? this.config.optInt(key, 0) : 0;
        }
        return value;
    }

    /**
     * The local version wins unless it is 0; e.g. with no local file the asset's top-level
     * version, say 3, is returned, so a server version of 4 triggers a refresh.
     */
    public final int getVersion() {
        int configInt = getConfigInt("version");
        return (configInt != 0 || this.defaultConfig == null) ? configInt : this.defaultConfig.optInt("version", 0);
    }

    /**
     * Does nothing for a logged-out user; before loadConfig finishes, the check is stored in
     * pendingTask instead of run.
     */
    public final void checkVersionAndRefresh(final int serverVersion) {
        if (!UserManager.isLoggedIn()) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                if (serverVersion > SystemConfigManager.this.getVersion() && !SystemConfigManager.this.loading) {
                    // After 10 loads no further load is started; the count resets once 30 minutes have passed
                    boolean throttled = false;
                    // Even the call that resets the count is skipped, so after the 30 minutes
                    // (1,800,000 ms) only the next call can load.
                    if (SystemConfigManager.this.loadFailureCount >= 10) {
                        if (System.currentTimeMillis() - SystemConfigManager.this.lastLoadTime >= 1800000) {
                            SystemConfigManager.this.loadFailureCount = 0;
                        }
                        throttled = true;
                    }
                    if (!throttled) {
                        SystemConfigManager.this.loading = true;
                        new ConfigRequester().requestSystemConfig(new ResponseCallback() {
                            @Override
                            public final void onFailure(ErrorEntity errorEntity) {
                                // Only clears the in-flight flag; the count and time are
                                // unchanged, so failures don't count toward the throttle.
                                SystemConfigManager.this.loading = false;
                            }

                            @Override
                            public final void onSuccess(ResultEntity resultEntity) {
                                // Counted before the result is checked, so a response that changes
                                // nothing still counts toward the limit of 10.
                                SystemConfigManager.this.loadFailureCount++;
                                SystemConfigManager.this.lastLoadTime = System.currentTimeMillis();
                                Logger.debug("ConfigManager", "loadConfigFromServer:" + resultEntity.getBody());
                                int settingVersion = resultEntity.getSettingVersion();
                                int version = SystemConfigManager.this.getVersion();
                                String body = resultEntity.getBody();
                                // Re-checks against the current version, since it may have changed
                                // while the request was out; an empty body changes nothing.
                                if (settingVersion > version && StringUtils.isNotEmpty(body)) {
                                    try {
                                        // The body's config entry is parsed as JSON; if it is
                                        // missing, optString gives an empty string, the parse
                                        // throws and the current config is kept.
                                        String optString = new JSONObject(body).optString("config");
                                        final JSONObject jSONObject = new JSONObject(optString);
                                        // The response's version is stored in the config, e.g.
                                        // settingVersion 7 makes getVersion return 7.
                                        jSONObject.put("version", settingVersion);
                                        SystemConfigManager.this.setConfig(jSONObject);
                                        // The file is written on another thread, and only if
                                        // loadConfig has recorded a path.
                                        ThreadManager.getInstance().execute(new Runnable() {
                                            @Override
                                            public final void run() {
                                                if (!TextUtils.isEmpty(SystemConfigManager.this.configFilePath)) {
                                                    FileUtils.writeFile(SystemConfigManager.this.configFilePath, jSONObject.toString().getBytes());
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Reached whether or not the config was replaced, so
                                // SessionManager is told and the flag is cleared even after a
                                // parse error.
                                SessionManager.getInstance().onConfigLoaded();
                                SystemConfigManager.this.loading = false;
                            }
                        });
                    }
                }
            }
        };
        if (this.initialized) {
            runnable.run();
        } else {
            this.pendingTask = runnable;
        }
    }

    /**
     * Drops the config without notifying observers and deletes the local file; the defaults stay,
     * so getVersion falls back to the asset version.
     */
    public final void clearConfig(Context context) {
        setConfig(null);
        String absolutePath = context.getFilesDir() != null ? context.getFilesDir().getAbsolutePath() + File.separator + "system_settings.json" : null;
        if (absolutePath != null) {
            File file = new File(absolutePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public final void addObserver(Observer observer) {
        this.configObservable.addObserver(observer);
    }

    /**
     * Returns the held object itself, not a copy, without taking the lock.
     */
    public final JSONObject getConfigJson() {
        return this.config;
    }

    /**
     * The current config is read at its top-level call section and the defaults under their config
     * entry; a value of 0 falls back, e.g. a missing client_call_invite_timeout gives the
     * defaults' value.
     */
    public final int getCallInviteTimeout() {
        int parseCallInviteTimeout = parseCallInviteTimeout(getConfig());
        return (parseCallInviteTimeout != 0 || this.defaultConfig == null) ? parseCallInviteTimeout : parseCallInviteTimeout(this.defaultConfig.optJSONObject("config"));
    }

    /**
     * 0 when the object or its call section is absent; optInt also gives 0 for a missing key.
     */
    private static int parseCallInviteTimeout(JSONObject jSONObject) {
        if (jSONObject != null) {
            JSONObject optJSONObject = jSONObject.optJSONObject("call");
            if (optJSONObject != null) {
                return optJSONObject.optInt("client_call_invite_timeout");
            }
            return 0;
        }
        return 0;
    }

    /**
     * Same fallback as getCallInviteTimeout; the two interval getters below follow it too.
     */
    public final int getCloseAutoCall() {
        int parseCloseAutoCall = parseCloseAutoCall(getConfig());
        return (parseCloseAutoCall != 0 || this.defaultConfig == null) ? parseCloseAutoCall : parseCloseAutoCall(this.defaultConfig.optJSONObject("config"));
    }

    private static int parseCloseAutoCall(JSONObject jSONObject) {
        if (jSONObject != null) {
            JSONObject optJSONObject = jSONObject.optJSONObject("call");
            if (optJSONObject != null) {
                return optJSONObject.optInt("close_auto_call");
            }
            return 0;
        }
        return 0;
    }

    public final int getSecondAutoCallInterval() {
        int parseSecondAutoCallInterval = parseSecondAutoCallInterval(getConfig());
        return (parseSecondAutoCallInterval != 0 || this.defaultConfig == null) ? parseSecondAutoCallInterval : parseSecondAutoCallInterval(this.defaultConfig.optJSONObject("config"));
    }

    private static int parseSecondAutoCallInterval(JSONObject jSONObject) {
        if (jSONObject != null) {
            JSONObject optJSONObject = jSONObject.optJSONObject("call");
            if (optJSONObject != null) {
                return optJSONObject.optInt("second_auto_call_interval");
            }
            return 0;
        }
        return 0;
    }

    public final int getFirstAutoCallInterval() {
        int parseFirstAutoCallInterval = parseFirstAutoCallInterval(getConfig());
        return (parseFirstAutoCallInterval != 0 || this.defaultConfig == null) ? parseFirstAutoCallInterval : parseFirstAutoCallInterval(this.defaultConfig.optJSONObject("config"));
    }

    private static int parseFirstAutoCallInterval(JSONObject jSONObject) {
        if (jSONObject != null) {
            JSONObject optJSONObject = jSONObject.optJSONObject("call");
            if (optJSONObject != null) {
                return optJSONObject.optInt("first_auto_call_interval");
            }
            return 0;
        }
        return 0;
    }

    /**
     * Reads the lgs section of the current config, but the defaults' datas entry when that gives
     * 0.
     */
    public final int getCollectCount() {
        int lgsInt = getLgsInt(getConfig(), "collect_count");
        return (lgsInt != 0 || this.defaultConfig == null) ? lgsInt : getLgsInt(this.defaultConfig.optJSONObject("datas"), "collect_count");
    }

    /**
     * No fallback to the defaults: 0 without a config or coin_charge section.
     */
    public final int getCoinChargeUi() {
        JSONObject config = getConfig();
        if (config != null) {
            JSONObject optJSONObject = config.optJSONObject("coin_charge");
            if (optJSONObject != null) {
                return optJSONObject.optInt("coin_charge_ui");
            }
            return 0;
        }
        return 0;
    }

    private static int getLgsInt(JSONObject jSONObject, String str) {
        if (jSONObject != null) {
            JSONObject optJSONObject = jSONObject.optJSONObject("lgs");
            if (optJSONObject != null) {
                return optJSONObject.optInt(str);
            }
            return 0;
        }
        return 0;
    }

    /**
     * A missing section or key throws JSONException inside getJSONObject or getString, which
     * yields an empty string.
     */
    public final String getGreetingReminderWord() {
        if (this.config != null) {
            try {
                return this.config.getJSONObject("greet").getString("greeting_word_setting_reminder");
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public final String getUserGreetingSchedules() {
        if (this.config != null) {
            try {
                return this.config.getJSONObject("greet").getString("user_greeting_schedules");
            } catch (Exception e) {
                Logger.error("ConfigManager", "jsConfig:" + this.config.toString(), e);
                return "";
            }
        }
        return "";
    }

    /**
     * Falls back to 5 free times when the config or the key is missing.
     */
    public final int getVideoRcmdFreeTimes() {
        if (this.config != null) {
            try {
                return this.config.getJSONObject("video_rcmd").getInt("video_rcmd_free_times");
            } catch (Exception e) {
                Logger.error("ConfigManager", "jsConfig:" + this.config.toString(), e);
            }
        }
        return 5;
    }

    /**
     * 0 when the config, the gift section or the key is missing.
     */
    public final int getGiftVersion() {
        if (this.config != null) {
            try {
                return this.config.getJSONObject("gift").getInt("gift_version");
            } catch (Exception e) {
                Logger.error("ConfigManager", "jsConfig:" + this.config.toString(), e);
            }
        }
        return 0;
    }

    public final int getTurnOffGift() {
        if (this.config != null) {
            try {
                return this.config.getJSONObject("gift").getInt("turn_off_gift");
            } catch (Exception e) {
                Logger.error("ConfigManager", "jsConfig:" + this.config.toString(), e);
            }
        }
        return 0;
    }

    /**
     * True only when turn_off_anchor_rank is exactly 1; a missing config or key counts as 0.
     */
    public final boolean isAnchorRankTurnedOff() {
        int value;
        if (this.config != null) {
            try {
                value = this.config.getJSONObject("task").getInt("turn_off_anchor_rank");
            } catch (Exception e) {
                Logger.error("ConfigManager", "jsConfig:" + this.config.toString(), e);
                value = 0;
            }
            return value == 1;
        }
        value = 0;
        return value == 1;
    }
}
