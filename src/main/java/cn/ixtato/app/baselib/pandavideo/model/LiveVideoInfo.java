package cn.ixtato.app.baselib.pandavideo.model;

import java.io.Serializable;
import java.util.List;

/**
 * Camera angles of a live room (zbVideoDetailV2): status "4000" and the angles in video.
 */
public class LiveVideoInfo implements Serializable {

    private String status;
    private List<PlayLiveEntity> video;

    public String getStatus() {
        return status;
    }

    public List<PlayLiveEntity> getVideo() {
        return video;
    }
}
