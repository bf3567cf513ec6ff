/*
 * Runs the startup chain as a process-wide singleton. start() asks for the server list, stores it,
 * fires the attribution lookups, reports dispatcher success and then starts guest init; after
 * guest init, auto login runs when UserManager allows it. Each stage reports to the single
 * callback, which is checked for null at the moment each report fires, so it can be set or swapped
 * between stages. A dispatcher failure stops the chain there, and a guest init failure stops it
 * before any login.
 */
package com.module.user.startup.flow;

import android.content.Context;

import com.module.user.login.facebook.FacebookDeepLinkHelper;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.global.GlobalDispatcherEntity;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.AccountApi;
import com.sollelix.android.protocols.GoogleAdsProtocol;
import com.sollelix.android.protocols.GuestInitProtocol;
import com.sollelix.android.protocols.ServerListProtocol;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.GsonHolder;
import com.sollelix.android.protocols.base.ServerAddressCache;
import com.sollelix.android.statistics.EventTracker;

import java.util.Map;

/**
 * The startup steps after the splash: the server list from the global dispatcher, guest init, then, when the
 * stored login allows it, auto login. Each outcome goes to the one callback (the splash); auto login ends before
 * guest init is reported, and a failed one turns auto login off so the login buttons show. Once the servers are
 * known, the install's attribution (ad campaign, Facebook deferred deep link) is asked for, once per install.
 */
public final class StartupFlow {
    /**
     * Created eagerly, so the callback and deep-link listener live as long as the process.
     */
    private static final StartupFlow INSTANCE = new StartupFlow();
    /**
     * Read afresh at every report, so a callback set after start() still gets the later results.
     */
    private Callback callback;
    /** Held here: FacebookDeepLinkHelper keeps only a weak reference. */
    private final FacebookDeepLinkHelper.DeepLinkCallback deepLinkCallback = new FacebookDeepLinkHelper.DeepLinkCallback() {
        @Override
        public void onDeepLinkFetched(Map<String, String> params) {
            // An empty map is not tracked; otherwise the whole map is sent as one JSON string.
            if (!params.isEmpty()) {
                EventTracker.track(AppContextHolder.getContext(), "install", "FBDeepLinkHelper", "deeplink",
                        GsonHolder.getGson().toJson(params));
            }
        }
    };

    public static StartupFlow getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        new ServerListProtocol().requestServerList(new ServerListProtocol.ServerListCallback() {
            @Override
            public void onSuccess(GlobalDispatcherEntity entity) {
                // Stored first, ahead of every request this handler starts.
                ServerAddressCache.getInstance().updateFromEntity(entity);
                // Runs alongside the rest of startup; its results go only to EventTracker, never
                // to the callback.
                checkInstallAttribution();
                if (callback != null) {
                    // Reported before guest init begins, so the splash hears the stages in order.
                    callback.onGlobalDispatcherSuccess();
                }
                initGuest();
            }

            @Override
            public void onFailure(ErrorEntity failEntity) {
                if (callback != null) {
                    callback.onGlobalDispatcherFail(failEntity);
                }
            }
        });
    }

    private void checkInstallAttribution() {
        Context context = AppContextHolder.getContext();
        new GoogleAdsProtocol().checkAcquisition(context,
                campaignId -> EventTracker.track(context, "install", "GoogleAdsProtocol", "campaign", campaignId));
        FacebookDeepLinkHelper.fetchDeferredDeepLink(context, deepLinkCallback);
    }

    private void initGuest() {
        new GuestInitProtocol(new GuestInitProtocol.GuestInitListener() {
            @Override
            public void onInitialized() {
                // When auto login is allowed, onGuestInitSuccess is held back until the login
                // ends, so the splash hears the login result first.
                if (UserManager.canAutoLogin()) {
                    autoLogin();
                } else if (callback != null) {
                    callback.onGuestInitSuccess();
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                if (callback != null) {
                    callback.onGuestInitFail(errorEntity);
                }
            }
        }).requestGuestInit();
    }

    private void autoLogin() {
        new AccountApi().autoLogin(new AccountApi.Callback() {
            @Override
            public void onFailure() {
                // Cleared before the callbacks run, so the splash already sees it off while
                // handling the failure.
                UserManager.autoLoginAvailable = false;
                if (callback != null) {
                    callback.onAutoLoginFail();
                    // Guest init did succeed; it is reported after the login result in both
                    // branches.
                    callback.onGuestInitSuccess();
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onAutoLoginSuccess();
                    callback.onGuestInitSuccess();
                }
            }
        });
    }

    public interface Callback {
        void onGlobalDispatcherSuccess();

        void onGlobalDispatcherFail(ErrorEntity failEntity);

        void onGuestInitSuccess();

        void onGuestInitFail(ErrorEntity failEntity);

        void onAutoLoginSuccess();

        void onAutoLoginFail();
    }
}
