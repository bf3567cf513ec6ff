/*
 * Chat row for a voice message: a tap on its content resolves the message content to a download
 * url and hands it to the shared player, which stops any other row.
 */
package com.module.message.chat.item;

import android.view.View;

import com.module.message.chat.helper.MediaPlayerManager;
import com.sollelix.android.protocols.base.DispatcherUrls;

/** A voice message: a tap plays it. */
public class AudioMediaItem extends MessageHolder {
    public AudioMediaItem(View view) {
        super(view);
        content.setOnClickListener(v -> onAudioItemClick());
    }

    public void onAudioItemClick() {
        MediaPlayerManager.getInstance().play(this, DispatcherUrls.resolveDownloadUrl(getMessage().getContent()));
    }
}
