package cn.ixtato.app.componenthome.video.entity;

/**
 * Answer of live.do: ack "no" when the channel can't be played, else the stream URLs in hls_url.
 */
public class LiveData {

    private String ack;
    private HlsUrl hls_url;

    public String getAck() {
        return ack;
    }

    public HlsUrl getHls_url() {
        return hls_url;
    }

    public static class HlsUrl {

        private String hls1;
        private String hls2;

        public String getHls1() {
            return hls1;
        }

        public String getHls2() {
            return hls2;
        }
    }
}
