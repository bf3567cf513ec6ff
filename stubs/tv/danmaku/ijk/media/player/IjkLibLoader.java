// Stand-in for ijkplayer's IjkLibLoader: how the app would load ijkplayer's native libraries (the pure-Java stand-in player needs none).
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
