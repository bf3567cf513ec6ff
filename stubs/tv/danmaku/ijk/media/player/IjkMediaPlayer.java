// Stand-in for ijkplayer's IjkMediaPlayer (FFmpeg in native code): the pure-Java player of AbstractMediaPlayer, which keeps
// the options it is given; of them it honours "start-on-prepared" (player category 4, on unless set to 0), as ijkplayer does.
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int IJK_LOG_ERROR = 6;
    private final Map<String, Object> options = new HashMap<>();

    /** No native library is loaded: the stand-in decodes nothing. */
    public IjkMediaPlayer(IjkLibLoader libLoader) {
    }

    /** The stand-in writes no native log. */
    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    @Override
    protected boolean startsOnPrepared() {
        return !Long.valueOf(0L).equals(options.get("4:start-on-prepared"));
    }
}
