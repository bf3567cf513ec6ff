// Stand-in for ijkplayer's IjkMediaPlayer (FFmpeg in native code): the pure-Java player of AbstractMediaPlayer; it takes no
// options (the app turns "start-on-prepared" off and starts the player itself once prepared).
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int IJK_LOG_ERROR = 6;

    /** No native library is loaded: the stand-in decodes nothing. */
    public IjkMediaPlayer(IjkLibLoader libLoader) {
    }

    /** The stand-in writes no native log. */
    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }
}
