package com.quamelio.media.player;

/**
 * A download of a media file into the player's cache (AsyncMediaPlayer keeps none yet).
 */
final class DownloadTask {
}
