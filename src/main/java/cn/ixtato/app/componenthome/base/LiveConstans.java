package cn.ixtato.app.componenthome.base;

/**
 * Response codes plus paired action ids ("svcNNNNN") and method names for the live and video
 * requests.
 */
public class LiveConstans {
    //返回码
    public static final String CODE_SUCCEED = "4000";
    /**
     * Responses may carry either the current success code "4000" or the older "0".
     */
    public static final String CODE_SUCCEED_OLD = "0";
    public static final String CODE_FAIL_LACK_OLD = "20001";

    public static String ACTION_VIDEODETAIL = "svc20000";//视频详情接口
    public static String ACTION_VIDEODANMU = "svc20001";//评论（影视）
    public static String ACTION_ZBVIDEODETAIL = "svc20002";//直播详情
    public static String ACTION_ZBVIDEOCOMMENT = "svc20003";//直播评论
    public static String ACTION_COMMITCOMMENT = "svc10003";//提交评论
    public static String ACTION_AGREECOMMENT = "svc20005";  //点赞
    public static String ACTION_COMMENTTREE = "svc20007";  //评论
    public static String ACTION_FUNPIC = "svc20008";//趣图
    public static String ACTION_FUNPIC_DTAIL = "svc20009";//趣图详情
    public static String ACTION_ARTICLEDETAIL_SINGLE = "svc20011";//单图文详情
    public static String ACTION_EXCELLENT_RECOMMEND = "svc30016";//精彩推荐更多
    public static String ACTION_MOVEVIDEO = "svc30021"; //新详情接口
    public static String ACTION_VIDEOLIST_BYID = "svc30024";//video list by id
    /**
     * The video-ID list and the like count below both use "svc30025", so the action string alone
     * does not tell those requests apart.
     */
    public static String ACTION_VIDEOLIST_BYVIDEOID = "svc30025";//video vodeid list by id

    /**
     * Shares its value with ACTION_VIDEOLIST_BYVIDEOID; these fields are separate, so changing one
     * leaves the other as it is.
     */
    public static String ACTION_GETCOUNTBYID = "svc30025";//点赞数

    public static final String SERVICEID = "panda";

    public static String VIDEOLIST_BYVIDEOID = "videolistByVideoId"; //video vodeid list by id
    public static String VIDEOLIST_BYID = "videolistByIdV2";//video list by id
    public static String GETCOUNTBYID = "getCountById"; //点赞数

    public static String EXCELLENTRECOMMEND = "excellentIntroduction";//精彩推荐更多
    public static String VIDEODANMU = "videoCommet";//评论（影视）
    public static String ZBVIDEOCOMMENT = "zbVideoCommet";//直播评论
    /**
     * The "/v201" suffix is part of the method name, so dropping it names a different method.
     */
    public static String MOVEVIDEO = "moveVideo/v201"; //新详情接口
    public static String ZBVIDEODETAIL = "zbVideoDetailV2/v201";//直播详情
    public static String COMMITCOMMENT = "commitComment";//提交评论
    public static String AGREECOMMENT = "agreeComment";  //点赞
    public static String COMMENTTREE = "commentTree";  //评论

    public static String PHOTO_LIST = "photoList";  //多图片集合和单个数据
    public static String ARTICLEDETAIL = "articleDetail";//文章详情
    public static String ARTICLEDETAILSINGLE = "articleDetailSingle";//单图文详情

    /**
     * Kept as a String; it must be parsed before any paging arithmetic.
     */
    public static final String PAGESIZE = "10";

    public static final String LIVE_PATH_ACK_NO = "no";
}
