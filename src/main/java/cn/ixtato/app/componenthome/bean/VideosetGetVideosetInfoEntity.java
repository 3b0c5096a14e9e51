/*
 * Serializable response wrapper whose data holds a video album's embed code, media type, title and
 * URL, each as a plain string.
 */
package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;

public class VideosetGetVideosetInfoEntity implements Serializable {

    public VideosetInfoEntity data;

    public static class VideosetInfoEntity implements Serializable {

        public String video_album_embeddedcode;
        public String video_album_mediatype;
        public String video_album_title;
        public String video_album_url;
    }
}
