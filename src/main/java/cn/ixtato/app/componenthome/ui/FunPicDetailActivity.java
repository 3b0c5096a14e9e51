/*
 * Shows one photo album as swipeable pages with a header for the current picture, plus a bottom
 * bar to praise, collect, share and comment on the album. logicDispose reads the album id from the
 * launching intent and requests the album. onResume refreshes the praise count, comment count and
 * collect state, and the offline retry panel issues all four requests. Every ApiRequests reply
 * comes back through one listener that switches on the request's WHAT_ code. The comment list
 * instead goes through OkHttp and is handed to the main thread through handler. objectId, title,
 * url, imgUrl, datas and commentPraiseCollectInfo are shared between the click handlers and the
 * response handlers.
 */
package cn.ixtato.app.componenthome.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.bean.AddCollectionEntity;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.bean.CommentPraiseCollectInfo;
import cn.ixtato.app.baselib.bean.CommitNewCommentInfo;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.SinaShareUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.baselib.web.SecondCommentActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.adapter.AdapterFunPicDetail;
import cn.ixtato.app.componenthome.base.LiveConstans;
import cn.ixtato.app.componenthome.bean.FunPicDetailInfo;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Other modules open this screen through this ARouter path. They pass the extras album_id, title,
 * module and type, which logicDispose reads.
 */
@Route(path = "/live/funpicdetail")
public class FunPicDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Album id from the "album_id" extra. It is the preference key for the praise flag, the itemid
     * for comments and the object_id for collecting.
     */
    String objectId;
    private EmojiKeyboard mEmotionKeyboard;
    private Handler handler;
    TextView tvPraiseNum;
    TextView tvCommentNum;
    TextView tvName;
    TextView tvContent;
    TextView currNum;
    private TextView tvTitle;
    private ImageView ivBack;
    private String title;
    /**
     * Album link, filled only when the album response arrives. Until then it is null, and share,
     * collect and the comment screen receive that null.
     */
    private String url;
    private String imgUrl;
    private String location;
    private String module;
    private LinearLayout commentLayout;
    private LinearLayout shareLayout;
    private LinearLayout praiseLayout;
    private LinearLayout collectLayout;
    private boolean isOpenEdit = false;
    LinearLayout llHalfBottomDefault;
    LinearLayout llHalfBottomSend;
    private ViewPager vpPicDtail;
    private EmojiLayout emojiLayout;

    TextView tvDanmu;
    EditText etChat;
    ImageView ivHalfExpression;
    FrameLayout mFlNotNet;
    LinearLayout mLlRoot;
    Button btnHalfSend;
    TextView tvNum;
    ImageView ivComment;
    ImageView ivPraise;
    ImageView ivCollect;
    ImageView ivShare;
    ImageView mImgBack;

    private AdapterFunPicDetail mAdapter;
    /**
     * Written on an OkHttp worker thread in getVideoComments and read in handler on the main
     * thread. It is assigned before the message is sent, so the handler sees the parsed value.
     */
    SecondaryCommentBean secondaryCommentBean;
    /**
     * Holds the album's current collect_id. It stays null until a collect-state or collect-add
     * reply arrives. An empty id or "0" sends the next collect tap down the add path in
     * operatecollect.
     */
    private CommentPraiseCollectInfo commentPraiseCollectInfo;
    /**
     * Starts empty and is replaced wholesale by the album response. The pager adapter receives the
     * new list through setDates.
     */
    private List<FunPicDetailInfo.DataBean.PhotoAlbumListBean> datas = new ArrayList<>();
    /**
     * Each request is tagged with one of these codes. handlerMessage switches on msg.what for
     * replies, and when msg.what is -1 it reads msg.whatTag to tell which request failed.
     */
    private final int WHAT_FUNPIC_DATA = 1;
    private final int WHAT_VIDEOCOMMENT = 4;
    private final int WHAT_COMMITCOMMENT = 5;
    private final int WHAT_AGREECOMMENT = 8;
    private final int WHAT_PRAISEADD = 7;
    private final int WHAT_COLLECTADD = 14;
    private final int WHAT_REPLYCOMMENT = 6;
    private final int WHAT_GETCOUNTBYID = 15;
    private final int WHAT_COLLECTDELETE = 16;
    private final int WHAT_GETPRAISENUM = 17;
    private final int WHAT_COLLECTSTATE = 18;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_fun_pic_detail);
    }

    @Override
    public void initView() {
        tvDanmu = (TextView) findViewById(R.id.tv_danmu);
        etChat = (EditText) findViewById(R.id.et_chat);
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The text is trimmed, so whitespace-only input broadcasts the "empty" action just
            // like an empty field. Each edit sends exactly one broadcast.
            @Override
            public void afterTextChanged(Editable s) {
                Intent action = new Intent();
                String content = s.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    action.setAction("com.ipanda.api.edittext.empty");
                } else {
                    action.setAction("com.ipanda.api.edittext.input");
                }
                FunPicDetailActivity.this.sendBroadcast(action);
            }
        });
        tvTitle = (TextView) findView(R.id.tv_commontitle);
        btnHalfSend = (Button) findViewById(R.id.btn_half_send);
        tvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);
        tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivPraise = (ImageView) findViewById(R.id.iv_praise);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        ivComment = (ImageView) findViewById(R.id.iv_comment);
        llHalfBottomSend = (LinearLayout) findViewById(R.id.ll_half_bottom_send);
        llHalfBottomDefault = (LinearLayout) findViewById(R.id.ll_half_bottom_default);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvContent = (TextView) findViewById(R.id.tv_content);
        currNum = (TextView) findViewById(R.id.tv_curr);
        tvNum = (TextView) findViewById(R.id.tv_num);
        mFlNotNet = (FrameLayout) findViewById(R.id.detail_fl_bt);
        mLlRoot = (LinearLayout) findViewById(R.id.detail_ll_root);
        mImgBack = (ImageView) findViewById(R.id.detail_back_img);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunPicDetailActivity.this.finish();
            }
        });
        // datas is still the empty list built at field initialisation, so this header fill
        // normally does nothing. The header is set when the album response arrives.
        if (datas != null && datas.size() != 0) {
            tvName.setText(datas.get(0).getPhoto_name());
            // The two full-width spaces indent the first line of the brief. The page-change
            // listener and the album handler use the same prefix.
            tvContent.setText("　　" + datas.get(0).getPhoto_brief());
            currNum.setText("1");
            tvNum.setText("/" + datas.size());
        }
        ivBack = (ImageView) findViewById(R.id.tv_commonback);
        vpPicDtail = (ViewPager) findViewById(R.id.vp_pic_detail);
        // The adapter starts with the empty list and receives the real pictures later through
        // setDates in the WHAT_FUNPIC_DATA branch.
        mAdapter = new AdapterFunPicDetail(this, datas);
        vpPicDtail.setAdapter(mAdapter);
        initEmotionKeyboard();
        vpPicDtail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Looks up the selected page in datas, so the list must stay the one handed to the
                // adapter. The counter shows the item's own getNum value, not position + 1.
                tvName.setText(datas.get(position).getPhoto_name());
                tvContent.setText("　　" + datas.get(position).getPhoto_brief());
                currNum.setText(datas.get(position).getNum() + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Retry tap on the offline panel. The network is checked again first. If it is back, the
        // panels are swapped and the album, praise count, comments and collect state are all
        // requested, covering what logicDispose and onResume would have loaded.
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FunctionUtils.checkNetworkInfo()) {
                    ToastManager.showEn(getString(R.string.en_no_connection_t));
                } else {
                    mLlRoot.setVisibility(View.VISIBLE);
                    mFlNotNet.setVisibility(View.GONE);
                    getPicData(objectId);
                    getPraiseNum();
                    getVideoComments(objectId);
                    getReqCollectState();
                }
            }
        });
        commentLayout = (LinearLayout) findViewById(R.id.ll_open_all_comments);
        praiseLayout = (LinearLayout) findViewById(R.id.praise_layout);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        collectLayout = (LinearLayout) findViewById(R.id.collect_layout);
    }

    //初始化表情输入键盘
    private void initEmotionKeyboard() {
        emojiLayout = (EmojiLayout) findViewById(R.id.elEmotion);
        mEmotionKeyboard = EmojiKeyboard.getInt((Activity) context)
                .bindToPreEmotionEditLayout(findViewById(R.id.ll_half_bottom_default)) //设置 预评论的edit父布局
                .bindToEmotionEditLayout(findViewById(R.id.ll_half_bottom_send))// 设置 正常评论的edit父布局
                .bindToContent((LinearLayout) findViewById(R.id.rl_content))//设置內容区域
                .bindToEmotionLayout(emojiLayout)
                .bindToEditText(etChat)
                .bindToEmotionButton((ImageView) findViewById(R.id.iv_half_expression))
                .bindToFaceEmotionButton((ImageView) findViewById(R.id.iv_half_expression_text))
                .bindToComentButton((ImageView) findViewById(R.id.iv_half_expression_coment))
                .bindPreEmotionToEmotionButton(findViewById(R.id.tv_danmu), "funpicdetail");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calls the same interceptBackPress used after sending a comment to close the input, so
        // the editor and emoji panel are closed on a configuration change.
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
    }

    @Override
    public void listener() {
        // The top back icon finishes through onFinish. The send button, comment link and the
        // praise, share and collect areas all go to the shared onClick below.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFinish();
            }
        });
        btnHalfSend.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);

    }

    @Override
    public void logicDispose() {
        // The "type" extra is stored as location. Only the album is requested here. The praise
        // count, comments and collect state follow in onResume, which also runs on first start.
        objectId = getIntent().getStringExtra("album_id");
        title = getIntent().getStringExtra("title");
        module = getIntent().getStringExtra("module");
        location = getIntent().getStringExtra("type");
        // When offline, the content is hidden and the retry panel is shown. mFlNotNet's click
        // listener then loads everything once a connection exists.
        if (!FunctionUtils.checkNetworkInfo()) {
            mFlNotNet.setVisibility(View.VISIBLE);
            mLlRoot.setVisibility(View.GONE);
        } else {
            getPicData(objectId);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The praise icon follows the locally stored flag for this album, so a praise made on an
        // earlier visit still shows as selected.
        if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
            ivPraise.setSelected(true);
        } else {
            ivPraise.setSelected(false);
        }
        // Reloading on every resume refreshes the counts and collect state after returning from
        // the comment screen or from login.
        if (isConnected()) {
            getPraiseNum();
            getVideoComments(objectId);
            getReqCollectState();
        }
    }

    private void getPicData(String albumId) {
        // Posts detailId and the detail action to the article-detail endpoint. The reply arrives
        // as WHAT_FUNPIC_DATA and fills the title, url, image and pages.
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("detailId", albumId);
        reqMap.put("action", LiveConstans.ACTION_FUNPIC_DTAIL);
        apiRequests.postEntityRequest(FunPicDetailInfo.class, reqMap, LiveConstans.ARTICLEDETAIL, WHAT_FUNPIC_DATA);
    }

    @Override
    public void onClick(View view) {
        // Taps that isFastDoubleClick reports as rapid repeats are dropped, so one quick double
        // tap cannot send two praise, collect or comment requests.
        if (!FunctionUtils.isFastDoubleClick()) {
            int id = view.getId();
            if (id == R.id.share_layout) {
                ShareController shareController = new ShareController();
                if (url != null && url.length() != 0) {
                    // Utils.URL is a static value that the share dialog can read. It is only
                    // overwritten when the album link has loaded.
                    Utils.URL = url;
                }
                // The share callbacks are empty, so this screen ignores the share outcome here.
                // Weibo results are reported through onNewIntent instead.
                shareController.showPopWindow(context, title, title, imgUrl, objectId, "11", objectId, "", 6, new ShareSDKUtils.ShareCallback() {
                    @Override
                    public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void shareError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void shareCancel(Platform platform, int i) {

                    }
                }, false);
            } else if (id == R.id.praise_layout) {
                // A praise counts once per album on this device. Once the stored flag is set,
                // further taps only show a toast and send no request.
                if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
                    ToastManager.show("已点赞");
                } else {
                    praiseAdd();
                }
            } else if (id == R.id.collect_layout) {
                if (UserManager.getInstance().isNeedLoginOrReal()) {
                    LoginUtil.doLoginOrBind("funpicdetail");
                } else {
                    // A non-empty collect_id is passed on, so operatecollect deletes the collect
                    // unless the id is "0". With no info or an empty id, an empty id is passed,
                    // which always takes the add path.
                    if (commentPraiseCollectInfo != null && !TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())) {
                        if (commentPraiseCollectInfo != null && !TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())) {
                            operatecollect(commentPraiseCollectInfo.getCollect_id(), "6", title,
                                    System.currentTimeMillis() / 1000 + "", imgUrl, url);
                        }
                    } else {
                        operatecollect("", "6", title,
                                System.currentTimeMillis() / 1000 + "", imgUrl, url);
                    }
                }
            } else if (id == cn.ixtato.app.baselib.R.id.btn_half_send) {
                if (UserManager.getInstance().isNeedLoginOrReal()) {
                    LoginUtil.doLoginOrBind("funpic");
                } else {
                    // A comment saved under the "coment" preference is used before the field text.
                    // It is deleted before use, so a saved draft is sent at most once and the next
                    // send reads the field.
                    String savedContent = SPUtils.getStringPreference("coment", "coment", "");
                    SPUtils.deletePrefereceKey("coment", "coment");
                    String content;
                    if (savedContent != null && savedContent.length() != 0) {
                        content = savedContent;
                    } else {
                        content = etChat.getText().toString().trim();
                    }
                    sendDanMu(content);
                }
            } else if (id == R.id.ll_open_all_comments) {
                // Compares the label text exactly, so only a literal "0" blocks opening the list.
                // A capped "1万+" label still opens it.
                if ("0".equals(tvCommentNum.getText().toString())) {
                    ToastManager.show("没有评论");
                } else {
                    // The comment screen gets the album id, title, link and image, plus from = 6
                    // to mark the content type.
                    Intent intent = new Intent(this, SecondCommentActivity.class);
                    intent.putExtra("objectId", objectId);
                    intent.putExtra("title", title);
                    intent.putExtra("from", 6);
                    intent.putExtra("url", url);
                    intent.putExtra("imageUrl", imgUrl);
                    startActivity(intent);
                }
            } else if (id == R.id.tv_commonback) {
                onFinish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        //拦截物理返回键
        if (emojiLayout == null || !mEmotionKeyboard.interceptBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo delivers its share result through a new intent to this activity. SinaShareUtils
        // turns it into one of the three callbacks, each of which shows a toast.
        SinaShareUtils.onNewIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                ToastManager.show("分享成功");
            }

            @Override
            public void onWbShareCancel() {
                ToastManager.show("取消");
            }

            @Override
            public void onWbShareFail() {
                ToastManager.show("分享失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share helper and the emoji keyboard. The keyboard check guards against
        // initView never having built it.
        SinaShareUtils.onDestroy();
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.onDestroy();
        }
    }

    /**
     * 点赞
     */
    private void praiseAdd() {
        // Sends a GET with type, id and num=1 as query parameters. The WHAT_PRAISEADD reply sets
        // the stored flag and raises the shown count.
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        reqMap.put("num", "1");
        String url = IpandaApi.praiseAdd;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_PRAISEADD);
    }

    /**
     * 生成随机 uid 与当前时间的 Base64 字符串
     */
    public String getData() {
        Random random = new Random();
        long _uid = random.nextInt();
        long _time = System.currentTimeMillis() / 1000;
        String text = "uid=" + _uid + "&time=" + _time;
        String encodedText = "";
        try {
            encodedText = Base64.encodeToString(text.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedText;
    }

    /**
     * 发送新评论
     *
     * @param content 评论内容
     */
    private void sendDanMu(String content) {
        // Trimming happens before this call, so a whitespace-only field is rejected here. Longer
        // text is measured with EmojiUtils.getTextLength and rejected above 100.
        if (TextUtils.isEmpty(content)) {
            ToastManager.show("评论不能为空");
        } else {
            int realLen = EmojiUtils.getTextLength(content);
            if (realLen > 100) {
                ToastManager.show("内容过长，最多输入50个汉字");
            } else {
                commitComment(content);
            }
        }
    }

    /**
     * 获取评论列表并更新评论数
     *
     * @param objectID 内容id
     */
    private void getVideoComments(String objectID) {
        // Requests only the first page with one item per page. The reply is used for its total
        // count, not for listing comments.
        String url = IpandaApi.commentDatas + "?app=ipandaAPP&prepage=1&page=1&avatar=1&itemid=" + objectID;
        // A new client with a 5-second read timeout is built for each call. enqueue runs the
        // request off the main thread and returns immediately.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once. Parsing runs on the worker thread, and only the
                // handler touches views.
                String s = response.body().string();
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Gson gson = new GsonBuilder().create();
                        secondaryCommentBean = gson.fromJson(s, SecondaryCommentBean.class);
                        handler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        // When parsing fails, the bean is replaced with an empty one and no
                        // message is sent, so the shown count is not updated.
                        secondaryCommentBean = new SecondaryCommentBean();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /***
     * 评论回复
     * @param content 评论内容
     * @param pid 所回复评论的id
     */
    private void replyComment(String content, String pid, String tid) {
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", objectId);
        reqMap.put("tid", tid);
        reqMap.put("replyid", pid);
        reqMap.put("message", content);
        reqMap.put("authorid", UserManager.getInstance().getUserId());//用户id
        reqMap.put("author", UserManager.getInstance().getNickName());
        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        // The user id and verify code are sent both as separate headers and inside one Cookie
        // header, for example "userSeqId=7;verifycode=x".
        Headers headers = new Headers.Builder()
                .add("userSeqId", userSeqId)
                .add("verifycode", verifycode)
                .add("Cookie", "userSeqId=" + userSeqId + ";" + "verifycode=" + verifycode)
                .build();
        String url = IpandaApi.replyComment;
        apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, url, WHAT_REPLYCOMMENT);
    }


    /**
     * Posts a new top-level comment to the same endpoint as replyComment, just without tid and
     * replyid. The WHAT_COMMITCOMMENT reply clears the input and raises the shown count.
     */
    public void commitComment(String content) {
        LogUtil.LogI("{commitComment}enter demandPlay");
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", objectId);
        reqMap.put("message", content);
        reqMap.put("authorid", UserManager.getInstance().getUserId());//用户id
        reqMap.put("author", UserManager.getInstance().getNickName());
        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        Headers headers = new Headers.Builder()
                .add("userSeqId", userSeqId)
                .add("verifycode", verifycode)
                .add("Cookie", "userSeqId=" + userSeqId + ";" + "verifycode=" + verifycode)
                .build();
        String url = IpandaApi.replyComment;
        apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, url, WHAT_COMMITCOMMENT);
    }

    private void operatecollect(String collect_id, String collectType, String object_title, String collect_date, String object_logo, String object_url) {
        // The loading dialog shown here is dismissed at the top of handlerMessage, which runs for
        // every reply, including failures.
        showLoadingDialog();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("collect_type", "6");
        // An empty or "0" collect_id means not collected, so a full add request is sent with the
        // title, date, logo, link, source "2" and product "8". Any other id deletes that collect.
        // The user id here comes from the "user" preference, while getReqCollectState uses
        // UserManager.
        if (TextUtils.isEmpty(collect_id) || "0".equals(collect_id)) {
            hashMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
            hashMap.put("object_id", objectId);
            hashMap.put("object_title", object_title);
            hashMap.put("collect_date", collect_date);
            hashMap.put("object_logo", object_logo);
            hashMap.put("object_url", object_url);
            hashMap.put("source", "2");
            hashMap.put("product", "8");
            apiRequests.getJsRequest(AddCollectionEntity.class, IpandaApi.addCollection, hashMap, WHAT_COLLECTADD);
        } else {
            hashMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
            hashMap.put("collect_id", collect_id);
            apiRequests.getJsRequest(BaseResponse.class, IpandaApi.delCollect, hashMap, WHAT_COLLECTDELETE);
        }
    }

    /**
     * 获取点赞的数据
     */
    private void getPraiseNum() {
        // GET with type and album id. The WHAT_GETPRAISENUM reply sets the praise label, capped at
        // "1万+".
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId); //点赞id
        String url = IpandaApi.getPraiseNum;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_GETPRAISENUM);
    }

    /**
     * 获取收藏的状态
     */
    private void getReqCollectState() {
        // The reply carries the album's collect_id, which decides the collect icon and whether the
        // next tap adds or deletes.
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("user_id", UserManager.getInstance().getUserId());
        reqMap.put("object_id", objectId);
        reqMap.put("collect_type", "6");
        reqMap.put("callback", "cb");
        apiRequests.getJsRequest(AddCollectionEntity.class, IpandaApi.getReqCollectState, reqMap, WHAT_COLLECTSTATE);
    }

    /**
     * One listener serves every ApiRequests call in this class. The try/catch wraps the whole
     * switch, so a reply with missing fields, such as a null status, is logged instead of crashing
     * the screen.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                dismissLoadDialog();
                switch (msg.what) {
                    // Failures of the praise-count and collect-state requests have no branch here
                    // and pass without a toast.
                    case -1://数据请求失败
                        if (msg.whatTag == WHAT_FUNPIC_DATA) {
                            ToastManager.show("获取数据失败");
                        }else if (msg.whatTag == WHAT_COMMITCOMMENT || msg.whatTag == WHAT_REPLYCOMMENT) {
                            ToastManager.show("发送失败");
                        }  else if (msg.whatTag == WHAT_COLLECTADD) {
                            ToastManager.show("收藏失败");
                        }  else if (msg.whatTag == WHAT_COLLECTDELETE) {
                            ToastManager.show("取消收藏失败");
                        }  else if (msg.whatTag == WHAT_PRAISEADD || msg.whatTag == WHAT_AGREECOMMENT) {
                            ToastManager.show("点赞失败");
                        }
                        break;
                    case WHAT_FUNPIC_DATA:
                        FunPicDetailInfo info = (FunPicDetailInfo) msg.obj;
                        // Only a status of "4000" is applied. The page list replaces datas, the
                        // header is reset to the first picture and its total, and the adapter gets
                        // the new list.
                        if (info != null && TextUtils.equals(info.getStatus(),"4000")){
                            title = info.getData().getTitle();
                            url = info.getData().getUrl();
                            imgUrl = info.getData().getLogo();
                            datas = info.getData().getPhoto_album_list();
                            if (datas != null) {
                                tvName.setText(datas.get(0).getPhoto_name());
                                tvContent.setText("　　" + datas.get(0).getPhoto_brief());
                                currNum.setText("1");
                                tvNum.setText("/" + datas.size());
                                mAdapter.setDates(datas);
                            }
                        }
                        break;
                    case WHAT_VIDEOCOMMENT: //视频-文章-评论总数
                        CommentInfo commentInfo = (CommentInfo) msg.obj;
                        if (commentInfo != null && "4000".equals(commentInfo.getStatus())) {
                            CommentInfo.Data data = commentInfo.getData();
                            int totalNum = data.getTotal();
                            // Totals above 9999 show as "1万+". For example, 12000 gives "1万+" and
                            // 42 gives "42".
                            tvCommentNum.setText(totalNum > 9999 ? "1万+" : totalNum + "");
                        }
                        break;
                    case WHAT_COMMITCOMMENT: //评论
                        CommitNewCommentInfo resp = (CommitNewCommentInfo) msg.obj;
                        if (resp != null && "4000".equals(resp.getStatus())) {
                            etChat.setText("");
                            // The count is raised locally without refetching. For example, "41"
                            // becomes 42, "1万+" becomes 10000 + 1 and still shows "1万+", and an
                            // empty label becomes 1.
                            String tvNum = tvCommentNum.getText().toString();
                            int totalNum = 0;
                            if (!TextUtils.isEmpty(tvNum)) {
                                totalNum = "1万+".equals(tvNum) ? 10000 : Integer.valueOf(tvNum);
                            }
                            totalNum = totalNum + 1;
                            tvCommentNum.setText(totalNum > 9999 ? "1万+" : totalNum + "");
                            ToastManager.show("发送成功，请等待审核");
                            if (mEmotionKeyboard != null){
                                mEmotionKeyboard.interceptBackPress();//发表评论结束后，关闭edittext输入法
                            }
                        } else {
                            ToastManager.show("发送失败");
                        }
                        break;
                    case WHAT_REPLYCOMMENT://回复
                        CommitNewCommentInfo replyResp = (CommitNewCommentInfo) msg.obj;
                        if (replyResp != null && "4000".equals(replyResp.getStatus())) {
                            ToastManager.show("发送成功，请等待审核");
                            etChat.setText("");
                            if (mEmotionKeyboard != null){
                                mEmotionKeyboard.interceptBackPress();//发表评论结束后，关闭edittext输入法
                            }
                        } else {
                            ToastManager.show("发送失败");
                        }
                        break;
                    case WHAT_PRAISEADD: //文章-点赞
                        PraiseNumInfo videoPraiseNumInfo = (PraiseNumInfo) msg.obj;
                        if (videoPraiseNumInfo != null && "4000".equals(videoPraiseNumInfo.getStatus())) {
                            // The praise flag is stored before the label changes, so onResume and
                            // onClick treat this album as praised from now on.
                            SPUtils.setBooleanPreferences("dianzan", objectId, true);
                            ivPraise.setSelected(true);
                            String strNums = tvPraiseNum.getText().toString();
                            // A capped label stays as it is. Otherwise, for example, 9999 becomes
                            // 10000 and shows "1万+", while 41 shows 42.
                            if (!strNums.equals("1万+")) {
                                int num = Integer.valueOf(strNums);
                                if (++num > 9999) {
                                    tvPraiseNum.setText("1万+");
                                } else {
                                    tvPraiseNum.setText(num + "");
                                }
                            }
                        } else {
                            ToastManager.show("点赞失败");
                        }
                        break;
                    case WHAT_AGREECOMMENT: //文章评论点赞
                        BaseResponse agreeResp = (BaseResponse) msg.obj;
                        // A comment praise success raises the same praise label by one with no
                        // cap. Any other status shows "已点赞".
                        if ("4000".equals(agreeResp.getStatus())) {
                            int num = 0;
                            if (!TextUtils.isEmpty(tvPraiseNum.getText().toString())) {
                                num = Integer.valueOf(tvPraiseNum.getText().toString());
                            }
                            tvPraiseNum.setText(++num + "");
                        } else {
                            ToastManager.show("已点赞");
                        }
                        break;
                    case WHAT_COLLECTADD:
                        AddCollectionEntity addCollectionEntity = (AddCollectionEntity) msg.obj;
                        if (addCollectionEntity != null) {
                            // Both a "4000" status and a message saying the collection already
                            // exists are treated as collected. The returned collect_id is stored,
                            // so the next tap takes the delete path.
                            if ("4000".equals(addCollectionEntity.getStatus())) {
                                if (commentPraiseCollectInfo == null) {
                                    commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                }
                                commentPraiseCollectInfo.setCollect_id(addCollectionEntity.getCollect_id());
                                ivCollect.setSelected(true);
                                ToastManager.show(getString(R.string.collect_success));
                            } else {
                                if (!TextUtils.isEmpty(addCollectionEntity.getMsg()) && addCollectionEntity.getMsg().contains("Collection has been added")) {
                                    if (commentPraiseCollectInfo == null) {
                                        commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                    }
                                    commentPraiseCollectInfo.setCollect_id(addCollectionEntity.getCollect_id());
                                    ivCollect.setSelected(true);
                                    ToastManager.show(getString(R.string.collect_success));
                                } else {
                                    ToastManager.show("收藏失败");
                                }
                            }
                        } else {
                            ToastManager.show("收藏失败");
                        }
                        break;
                    case WHAT_COLLECTDELETE://取消收藏
                        BaseResponse baseResponse = (BaseResponse) msg.obj;
                        if (baseResponse != null) {
                            if ("4000".equals(baseResponse.getStatus())) {
                                // Whether a new info is created with no id or the id is set to
                                // "0", the next collect tap takes the add path.
                                if (commentPraiseCollectInfo == null) {
                                    commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                } else {
                                    commentPraiseCollectInfo.setCollect_id("0");

                                }
                                ivCollect.setSelected(false);
                                ToastManager.show("取消收藏成功");
                            } else {
                                ToastManager.show("取消收藏失败");
                            }
                        } else {
                            ToastManager.show("取消收藏失败");
                        }
                        break;
                    case WHAT_GETPRAISENUM://获取点赞数据
                        PraiseNumInfo praiseNumInfo = (PraiseNumInfo) msg.obj;
                        // The count comes only from the server here, capped at "1万+" above 9999.
                        if (praiseNumInfo != null && praiseNumInfo.getStatus().equals("4000")) {
                            tvPraiseNum.setText(praiseNumInfo.getData().getNum() > 9999 ? "1万+" : praiseNumInfo.getData().getNum() + "");
                        } else {
                            LogUtil.LogE("WHAT_GETPRAISENUM error =" + praiseNumInfo.getStatus());
                        }
                        break;
                    case WHAT_COLLECTSTATE:
                        AddCollectionEntity collectionEntity = (AddCollectionEntity) msg.obj;
                        // The collect_id is stored as the current state. "0" means not collected
                        // and clears the icon, and any other id selects it.
                        if (collectionEntity != null && collectionEntity.getStatus().equals("4000")) {
                            String isCollect = collectionEntity.getCollect_id();
                            commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                            commentPraiseCollectInfo.setCollect_id(isCollect);
                            if (isCollect.equals("0")) {
                                ivCollect.setSelected(false);
                            } else {
                                ivCollect.setSelected(true);
                            }
                        } else {
                            LogUtil.LogE("WHAT_COLLECTSTATE error =" + collectionEntity.getStatus());
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });

    {
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // the main thread. Messages sent from the OkHttp thread are therefore handled where views
        // can be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (secondaryCommentBean != null) {
                    // A reply whose single content entry has an empty info list shows "0".
                    // Otherwise the reply's total is shown.
                    if (secondaryCommentBean.getData().getContent().size() == 1 && secondaryCommentBean.getData().getContent().get(0).getInfo().size() == 0) {
                        tvCommentNum.setText("0");
                    } else {
                        tvCommentNum.setText(secondaryCommentBean.getData().getTotal());
                    }
                }
            }
        };
    }

    /**
     * Swaps the bottom bar between the default bar and the send bar. Exactly one of the two is
     * visible after any call.
     */
    private void controllEditOpen(boolean open) {
        if (open) { // 打开编辑框
            llHalfBottomDefault.setVisibility(View.GONE);
            llHalfBottomSend.setVisibility(View.VISIBLE);
        } else {
            llHalfBottomDefault.setVisibility(View.VISIBLE);
            llHalfBottomSend.setVisibility(View.GONE);
        }
    }
}
