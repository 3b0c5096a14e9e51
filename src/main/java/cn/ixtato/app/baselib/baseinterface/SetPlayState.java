package cn.ixtato.app.baselib.baseinterface;

/**
 * Play state of a video screen as the activity lifecycle drives it.
 */
public interface SetPlayState {

    void onPlayResume();

    void onPlayPause();

    int onPlayDestroy();
}
