/*
 * Routed provider whose one working method prepares the auto-call resources, voice first and then
 * video.
 */
package com.module.message.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.sollelix.android.arouter.provider.IAutoChat;
import com.module.message.auto_call.resource.VideoResManager;
import com.module.message.auto_call.resource.VoiceResManager;

@Route(path = "/msg/autochat_provider")
public class AutoChatProvider implements IAutoChat {

    /**
     * No context is kept; resource setup waits for initAutoCallResources.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public final void initAutoCallResources() {
        VoiceResManager.getInstance().init();
        VideoResManager.getInstance().init();
    }
}
