/*
 * Holds the app's service endpoint addresses as public static strings with built-in defaults, and
 * initApi replaces many of them at runtime from a list of key/url maps. Other code reads the
 * fields directly, so a read before initApi runs sees the default and a read afterwards sees
 * whatever the last matching entry set. Each key initApi accepts is spelled exactly like the field
 * it overwrites. Fields without a matching case, such as the two domain fields, the article and
 * gallery list addresses and VR, keep their defaults.
 */
package cn.ixtato.app.baselib.api;

import java.util.List;
import java.util.Map;

public class IpandaApi {

    /**
     * Same value as the serviceId=panda query parameter built into the getNews and getGallery
     * addresses.
     */
    public static final String SERVICE_ID = "panda";
    private static final String TAG = "CXP_API";

    //  主API地址
    public static String APP_MAIN_DOMAIN_HTTPS = "http://mobile-api.service.example/xmserviceen/";
    //  推送API地址
    public static String APP_PUSH_DOMAIN_HTTPS = "http://mobile-api.service.example/xmservice/";
    /**
     * Overridable through initApi with key "BASE_URL"; like every non-final field here, it is a
     * shared global that any code can reassign.
     */
    public static String BASE_URL = "http://my.service.example/intf/napi/api.php";
    //  微信登录API
    public static String CNTV_WX_OAUTH_URL = "http://oauth.service.example/OauthClientWeixin/OAuthMobileWeixinServlet.do";
    //  统计
    public static String maima = "http://stats.service.example/gs.gif";
    //  个人中心用户浏览记录
    public static String userVideoRecordList = "http://history.service.example/interface/newserviceformobile.php";
    //  评论数据的获取
    public static String commentDatas = "http://comment-data.service.example/comment/gettree";
    //  点爆功能
    public static String praiseAdd = "http://praise-api.service.example/praise/add";
    //  评论点赞
    public static String agreeComment = "http://comment.service.example/comment/agree";
    //  评论跟帖
    public static String replyComment = "http://comment.service.example/comment/post";
    //  添加收藏
    public static String addCollection = "http://collect.service.example/api/addCollection";
    //  删除收藏
    public static String delCollect = "http://collect.service.example/api/delCollect";
    //  获取点爆数量
    public static String getPraiseNum = "http://praise-data.service.example/praise/get";
    //  获取收藏状态
    public static String getReqCollectState = "http://collect.service.example/api/getstatus";
    //  绑定手机号
    public static String mbindMobile = "https://reg2.service.example/bindMobile/mbindMobile.action";
    //  注册用户来源
    public static String regclientuser = "http://mobile-client.service.example";
    //  发送验证码
    public static String verificationCode = "https://reg.service.example/simple/verificationCode.action";
    //  验证验证码
    public static String getVerifiCode = "https://reg.service.example/regist/getVerifiCode.action";
    //  重置密码
    public static String resetPwd = "https://reg.service.example/regist/resetPasswdByMobile.action";
    //  新浪登录
    public static String getSinaUrl = "http://oauth.service.example/OAuthSinaClient/OAuthSinaAppServlet.do";
    //  客户端来源平台
    public static String cntv_from = "http://app-client.service.example";
    //  检查手机绑定
    public static String checkBindPhone = "http://reg2.service.example/authenicateAction/isAuth.action";
    /**
     * Overridable with key "Referer"; the match is case-sensitive, so an entry keyed "referer"
     * reaches the default branch and is ignored.
     */
    public static String Referer = "http://client.service.example";
    //  查询收藏
    public static String queryCollect = "http://collect.service.example/api/getNewCollect";
    //  清空收藏
    public static String clearCollect = "http://collect.service.example/api/clearAll";
    //  腾讯QQ登录
    public static String OAuthQzoneClient = "http://reg2.service.example/OAuthQzoneClient/OAuthQZoneClientServlet.do";
    //  账户中心
    public static String back_url = "http://account.service.example";
    //  QQ登录回调
    public static String qqCallbackServlet = "http://oauth.service.example/OAuthQzoneClient/qqCallbackServlet.do";
    //  手机登录
    public static String login = "https://reg.service.example/login/login.action";
    //  移动注册
    public static String mobileRegist = "https://reg.service.example/regist/mobileRegist.do";
    //  直播弹幕
    public static String pandabarrage = "http://comment-data.service.example/data/pandabarrage";
    //  直播评论
    public static String getLiveCommentsData = "http://comment-data.service.example/comment/list";
    //  直播评论提交
    public static String commitComment = "http://comment.service.example/comment/post";
    //  APP下载页
    public static String download = "http://download.service.example/app/ipanda/index.html";
    //  搜索页地址
    public static String doSearch = "http://search.service.example/service/panda.php";
    //版本更新
    public static String version = "https://appms.service.example/appms/api/version.do";
    /**
     * db, zb, zbzg, tw and tj can each be overridden through initApi under a key equal to the
     * field name.
     */
    public static String db = "http://www.site.example/db/index.shtml";
    public static String zb = "http://www.site.example/zb/index.shtml";
    public static String zbzg = "http://www.site.example/zbzg/index.shtml";
    public static String tw = "http://www.site.example/tw/index.shtml";
    public static String tj = "http://www.site.example/tj/index.shtml";
    //直播评论-跟帖
    public static String getLiveCommentsDataGettree = "http://comment-data.service.example/comment/gettree";
    //组图内容
    public static String getGalleryInfo = "http://content.service.example/article/contentinfo";
    //新闻列表
    public static String getNews = "http://content.service.example/list/getIPandaArticleListById?id=PAGErYOZr0S9aHcTf4GRZtCN171101&p=1&n=10&serviceId=panda&t=json";
    //图库
    public static String getGallery = "http://content.service.example/list/getPhoaListByPageIdAction?id=PAGE8xAzuqYs0ZTlt7RBuqgV171101&serviceId=panda&p=1&n=12";
    /**
     * getContentinfo, like getVideoList, getGalleryInfo and the list addresses above, has no case
     * in initApi, so it keeps this value unless code assigns the field directly.
     */
    public static String getContentinfo="http://content.service.example/Article/contentinfo";
    //视频列表
    public static String getVideoList="http://content.service.example/videoset/getVideoListByAlbumId";
    //视频播放信息
    public static String getVideoInfoForCBox = "http://vdn.service.example/api/getVideoInfoForCBox.do";
    //直播
    public static String live = "http://live.service.example/api2/live.do";
    /**
     * VDN_CONFIG and getVideoSetInfo are likewise outside initApi's switch.
     */
    public static String VDN_CONFIG = "http://vdn.service.example/api/vdnConfig.do";
    public static String getVideoSetInfo = "http://content.service.example/videoset/getVideosetInfo";
    /**
     * VR has no initApi case either, so only a direct assignment changes it.
     */
    public static String VR = "http://en.site.example/PandaWorld/index.shtml";


    /**
     * 初始化Api
     */
    public static void initApi(List<Map<String, String>> urlList) {

        // A null or empty list returns at once and leaves every field at its current value.
        if (urlList == null || urlList.size() == 0) {
            return;
        }


        // Entries are applied in list order, so when two share a key the later non-empty url wins:
        // [{key=login,url=u1},{key=login,url=u2}] leaves login as u2, while
        // [{key=login,url=u1},{key=login,url=}] leaves it as u1 because the empty url is skipped.
        // A null element throws NullPointerException from map.get, after earlier entries have
        // already been applied.
        for (Map<String, String> map : urlList) {
            // An entry missing either key or url is skipped rather than clearing anything; any map
            // entries besides "key" and "url" are never read.
            if (map.get("key") == null || map.get("url") == null) {
                continue;
            }
            // A String switch compares with equals, so the key must match a case label exactly,
            // including case; each case reads the map again for the url.
            switch (map.get("key")) {

                case "BASE_URL":
                    // continue here jumps to the next list entry, because switch is not a loop, so
                    // an empty url keeps the existing value; every case below repeats this guard
                    // before assigning.
                    if (map.get("url").length() == 0) continue;
                    // The new value is seen by every later reader; nothing in this class restores
                    // the built-in default afterwards.
                    BASE_URL = map.get("url");
                    break;
                case "CNTV_WX_OAUTH_URL":
                    // Same guard and assignment as BASE_URL; from here on each case differs only
                    // in the key it matches and the field it writes.
                    if (map.get("url").length() == 0) continue;
                    CNTV_WX_OAUTH_URL = map.get("url");
                    break;
                case "maima":
                    if (map.get("url").length() == 0) continue;
                    maima = map.get("url");
                    break;
                case "userVideoRecordList":
                    if (map.get("url").length() == 0) continue;
                    userVideoRecordList = map.get("url");
                    break;
                case "commentDatas":
                    if (map.get("url").length() == 0) continue;
                    commentDatas = map.get("url");
                    break;
                case "praiseAdd":
                    if (map.get("url").length() == 0) continue;
                    praiseAdd = map.get("url");
                    break;
                case "agreeComment":
                    if (map.get("url").length() == 0) continue;
                    agreeComment = map.get("url");
                    break;
                case "replyComment":
                    if (map.get("url").length() == 0) continue;
                    replyComment = map.get("url");
                    break;
                case "addCollection":
                    if (map.get("url").length() == 0) continue;
                    addCollection = map.get("url");
                    break;
                case "delCollect":
                    if (map.get("url").length() == 0) continue;
                    delCollect = map.get("url");
                    break;
                case "getPraiseNum":
                    if (map.get("url").length() == 0) continue;
                    getPraiseNum = map.get("url");
                    break;
                case "getReqCollectState":
                    if (map.get("url").length() == 0) continue;
                    getReqCollectState = map.get("url");
                    break;
                case "mbindMobile":
                    if (map.get("url").length() == 0) continue;
                    mbindMobile = map.get("url");
                    break;
                case "regclientuser":
                    if (map.get("url").length() == 0) continue;
                    regclientuser = map.get("url");
                    break;
                case "verificationCode":
                    if (map.get("url").length() == 0) continue;
                    verificationCode = map.get("url");
                    break;
                case "getVerifiCode":
                    if (map.get("url").length() == 0) continue;
                    getVerifiCode = map.get("url");
                    break;
                case "resetPwd":
                    if (map.get("url").length() == 0) continue;
                    resetPwd = map.get("url");
                    break;
                case "getSinaUrl":
                    if (map.get("url").length() == 0) continue;
                    getSinaUrl = map.get("url");
                    break;
                case "cntv_from":
                    if (map.get("url").length() == 0) continue;
                    cntv_from = map.get("url");
                    break;
                // checkBindPhone and mbindMobile are independent keys, so overriding one leaves
                // the other's address as it was.
                case "checkBindPhone":
                    if (map.get("url").length() == 0) continue;
                    checkBindPhone = map.get("url");
                    break;
                case "Referer":
                    if (map.get("url").length() == 0) continue;
                    Referer = map.get("url");
                    break;
                case "queryCollect":
                    if (map.get("url").length() == 0) continue;
                    queryCollect = map.get("url");
                    break;
                case "clearCollect":
                    if (map.get("url").length() == 0) continue;
                    clearCollect = map.get("url");
                    break;
                case "OAuthQzoneClient":
                    if (map.get("url").length() == 0) continue;
                    OAuthQzoneClient = map.get("url");
                    break;
                case "back_url":
                    if (map.get("url").length() == 0) continue;
                    back_url = map.get("url");
                    break;
                case "qqCallbackServlet":
                    if (map.get("url").length() == 0) continue;
                    qqCallbackServlet = map.get("url");
                    break;
                case "login":
                    if (map.get("url").length() == 0) continue;
                    login = map.get("url");
                    break;
                case "mobileRegist":
                    if (map.get("url").length() == 0) continue;
                    mobileRegist = map.get("url");
                    break;
                case "pandabarrage":
                    if (map.get("url").length() == 0) continue;
                    pandabarrage = map.get("url");
                    break;
                // getVideoInfoForCBox can be overridden here, but VDN_CONFIG, though its default
                // is on the same host, has no case.
                case "getVideoInfoForCBox":
                    if (map.get("url").length() == 0) continue;
                    getVideoInfoForCBox = map.get("url");
                    break;
                case "live":
                    if (map.get("url").length() == 0) continue;
                    live = map.get("url");
                    break;
                // Only getLiveCommentsData is reachable here; getLiveCommentsDataGettree shares
                // commentDatas' default address but has no key of its own.
                case "getLiveCommentsData":
                    if (map.get("url").length() == 0) continue;
                    getLiveCommentsData = map.get("url");
                    break;
                // commitComment and replyComment default to the same address but are separate
                // keys, so overriding one leaves the other unchanged.
                case "commitComment":
                    if (map.get("url").length() == 0) continue;
                    commitComment = map.get("url");
                    break;
                case "download":
                    if (map.get("url").length() == 0) continue;
                    download = map.get("url");
                    break;
                case "doSearch":
                    if (map.get("url").length() == 0) continue;
                    doSearch = map.get("url");
                    break;
                case "version":
                    if (map.get("url").length() == 0) continue;
                    version = map.get("url");
                    break;
                // db through tj follow the same rule: a non-empty url replaces the field, an empty
                // one leaves it.
                case "db":
                    if (map.get("url").length() == 0) continue;
                    db = map.get("url");
                    break;
                case "zb":
                    if (map.get("url").length() == 0) continue;
                    zb = map.get("url");
                    break;
                case "zbzg":
                    if (map.get("url").length() == 0) continue;
                    zbzg = map.get("url");
                    break;
                case "tw":
                    if (map.get("url").length() == 0) continue;
                    tw = map.get("url");
                    break;
                case "tj":
                    if (map.get("url").length() == 0) continue;
                    tj = map.get("url");
                    break;

                // Unrecognised keys, including the names of fields without a case such as getNews
                // or VR, are ignored without error.
                default:
                    break;
            }

        }

    }

}
