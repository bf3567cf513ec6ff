// Stand-in for ijkplayer's AndroidMediaPlayer (the engine on android.media.MediaPlayer): the same pure-Java player as the IjkMediaPlayer stand-in.
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
}
