/*
 * Serializable holder for one page of an album's video list: a total count plus entries whose
 * fields are all strings, numeric-looking ones such as num and video_length included.
 */
package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideosetGetVideoListByAlbumId implements Serializable {

    public int total;
    public ArrayList<VideoItemListEntity> itemList;

    /**
     * The nested entry is Serializable too, so the list serializes with the outer object.
     */
    public static class VideoItemListEntity implements Serializable{
        public String video_title;      //视频标题
        public String num;
        public String show_title;
        public String video_type;
        public String video_id;         //视频id
        public String video_url;        //视频链接地址
        public String video_image;      //视频封面图片
        public String video_length;
        public String video_brief;      //视频简介
        public String pubdate;          //发布时间
        public String guid;
    }
}
