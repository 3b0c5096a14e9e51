/*
 * Stand-in for ijkplayer's media player (a decoder and renderer that is not rebuilt): it keeps the
 * URL it is given and a position that moves only by seekTo; it fetches and decodes nothing.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private String mDataSource;
    private long mPosition;

    public void setDataSource(String path) {
        mDataSource = path;
        mPosition = 0;
    }

    public void seekTo(long msec) {
        mPosition = Math.max(0, msec);
    }

    public long getCurrentPosition() {
        return mPosition;
    }

    public void release() {
        mDataSource = null;
        mPosition = 0;
    }
}
