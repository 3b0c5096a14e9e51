package cn.ixtato.app.componenthome.video.entity;

/**
 * Answer of getVideoInfoForCBox: the m3u8 address, is_invalid_copyright "0" when it may be
 * played, and the CDN that serves it.
 */
public class VodHlsModel {

    private String hls_url;
    private String is_invalid_copyright;
    private CdnInfo cdn_info;

    public String getHls_url() {
        return hls_url;
    }

    public String getIs_invalid_copyright() {
        return is_invalid_copyright;
    }

    public CdnInfo getCdn_info() {
        return cdn_info;
    }

    public static class CdnInfo {

        private String cdn_name;

        public String getCdn_name() {
            return cdn_name;
        }
    }
}
