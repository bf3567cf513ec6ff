/*
 * Chat row for a video message. bind appends the length read from the extra's duration to the
 * row's text. A tap stops any voice playback and opens the video url in an app that plays video.
 */
package com.module.message.chat.item;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.module.message.chat.helper.MediaPlayerManager;
import com.sollelix.android.protocols.base.DispatcherUrls;

/** A video message with its length: a tap opens the video in a player. */
public class VideoMediaItem extends MessageHolder {
    public VideoMediaItem(View view) {
        super(view);
        content.setOnClickListener(v -> onVideoItemClick());
    }

    @Override
    public void bind(com.sollelix.android.database.entity.CMessage message) {
        super.bind(message);
        // optInt gives 0 when the extra has no duration, so such a row ends in " 0s"; a duration
        // of 12 appends " 12s".
        content.append(" " + extra(message).optInt("duration") + "s");
    }

    public void onVideoItemClick() {
        MediaPlayerManager.getInstance().stop();
        String url = DispatcherUrls.resolveDownloadUrl(getMessage().getContent());
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*");
        if (intent.resolveActivity(itemView.getContext().getPackageManager()) != null) {
            itemView.getContext().startActivity(intent);
        }
    }
}
