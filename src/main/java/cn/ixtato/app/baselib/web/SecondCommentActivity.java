/*
 * Loads the item's comments a page at a time through ApiRequests, whose single handler routes each
 * reply by its what code. A page of comments is appended to the adapter and advances page; an
 * accepted post puts the locally built comment at the top. The first page is requested in
 * logicDispose and each later one when the adapter asks for more. Sending needs a user who passes
 * isNeedLoginOrReal. Otherwise the text is parked in preferences and LoginUtil sends the user to
 * sign in or bind a phone.
 */
package cn.ixtato.app.baselib.web;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.bean.CommitNewCommentInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.KeyBoardUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;

import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.RequestLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;

/**
 * 全部评论: the comments of one item (extra "objectId", title in "title"), ten per page, newest
 * first, and a bar to post a new one once signed in.
 */
public class SecondCommentActivity extends BaseActivity {
    /**
     * Request codes; the handler tells replies apart by what, and on an error by whatTag.
     */
    private static final int WHAT_COMMENTS = 1;
    private static final int WHAT_COMMITCOMMENT = 2;
    private String objectId;
    /**
     * The next page to request, starting at 1. It rises only after a page comes back with code 0,
     * so after a failed page the same page is requested next.
     */
    private int page = 1;
    private RecyclerView rvComments;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mAdapter;
    private EditText etChat;
    private ImageView ivBack;
    /** 发送中的评论, shown at the top once the server takes it */
    private SecondaryCommentBean.Content comment;

    /**
     * Every reply, success or error, first closes the loading dialog. Any exception while handling
     * is logged and goes no further, so a bad reply leaves the list as it was.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                dismissLoadDialog();
                if (msg.what == WHAT_COMMENTS) {
                    SecondaryCommentBean info = (SecondaryCommentBean) msg.obj;
                    if (info != null && info.getCode() == 0) {
                        String total = info.getData().getTotal();
                        // An empty total is passed as 0; a total that is not a number throws and
                        // is caught below.
                        mAdapter.notifyDataChangeAfterLoadMore(info.getData().getContent(),
                                TextUtils.isEmpty(total) ? 0 : Integer.valueOf(total));
                        page++;
                    } else {
                        // A reply with a code other than 0 is handled the same way as a failed
                        // request below.
                        mAdapter.notifyDataChangeAfterLoadMore(true);
                    }
                } else if (msg.what == WHAT_COMMITCOMMENT) {
                    CommitNewCommentInfo resp = (CommitNewCommentInfo) msg.obj;
                    // Only status "4000" counts as accepted. Nothing is read back from the server;
                    // the row added at position 0 is the copy built in commitComment.
                    if (resp != null && "4000".equals(resp.getStatus())) {
                        mAdapter.add(0, comment);
                        rvComments.scrollToPosition(0);
                        etChat.setText("");
                        KeyBoardUtils.hideInput(SecondCommentActivity.this);
                        ToastManager.show("发送成功，请等待审核");
                    } else {
                        ToastManager.show("发送失败");
                    }
                } else if (msg.what == ApiRequests.ERROR) {
                    // whatTag carries the code of the request that failed, so a failed page and a
                    // failed send are told apart.
                    if (msg.whatTag == WHAT_COMMENTS) {
                        mAdapter.notifyDataChangeAfterLoadMore(true);
                    } else if (msg.whatTag == WHAT_COMMITCOMMENT) {
                        ToastManager.show("发送失败");
                    }
                }
            } catch (Exception e) {
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_second_comment);
    }

    @Override
    public void initView() {
        // The item id, sent as itemid in both the list request and the post request.
        objectId = getIntent().getStringExtra("objectId");
        ivBack = findViewById(R.id.tv_commonback);
        ((TextView) findViewById(R.id.tv_commontitle)).setText(getIntent().getStringExtra("title"));
        etChat = findViewById(R.id.et_chat);
        rvComments = findViewById(R.id.rv_all_comments);
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyBaseRecyclerAdapter<SecondaryCommentBean.Content>(this, null, R.layout.live_adapter_comments_item) {
            @Override
            protected void convert(BaseViewHolder helper, SecondaryCommentBean.Content item, int position) {
                try {
                    // info[0] is the comment itself, the rest are its replies
                    SecondaryCommentBean.Info info = item.getInfo().get(0);
                    helper.setText(R.id.tv_name, info.getAuthor());
                    TextView textView = helper.getView(R.id.tv_content);
                    // Emoticon codes in the message are replaced through EmojiUtils, given the
                    // text size of this view.
                    textView.setText(EmojiUtils.replaceEmoticons(info.getMessage(), (int) textView.getTextSize()));
                    helper.setText(R.id.tv_time, FunctionUtils.convertDatewith000(info.getDateline()));
                    // The praise icon of this row layout is not used on this screen.
                    helper.setVisible(R.id.iv_item_praise, false);
                    Glide.with(context)
                            .load(info.getAvatar())
                            .dontAnimate()
                            .placeholder(R.drawable.comment_touxiang)
                            .error(R.drawable.comment_touxiang)
                            .into((ImageView) helper.getView(R.id.iv_head));
                } catch (Exception e) {
                    LogUtil.LogE("评论展示 error" + e.toString());
                }
            }
        };
        mAdapter.openLoadAnimation(false);
        // With load-more on, reaching the end of the list calls onLoadMoreRequested, which fetches
        // the page held in page.
        mAdapter.openLoadingMore(true);
        mAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getComments();
            }
        });
        rvComments.setAdapter(mAdapter);
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFinish();
            }
        });
        findViewById(R.id.btn_half_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When FunctionUtils reports a fast repeat tap, nothing happens, so one tap burst
                // sends at most one comment.
                if (FunctionUtils.isFastDoubleClick()) {
                    return;
                }
                if (UserManager.getInstance().isNeedLoginOrReal()) {
                    // 未登录: the text waits under "coment" and is sent by the next signed-in send
                    String text = etChat.getText().toString().trim();
                    // An empty box does not overwrite text parked earlier.
                    if (!TextUtils.isEmpty(text)) {
                        SPUtils.setStringPreferences("coment", "coment", text);
                    }
                    LoginUtil.doLoginOrBind("secondcomment");
                } else {
                    // Parked text takes priority over what is in the box. The key is deleted
                    // before sending, so the parked text is used by this send only.
                    String savedComment = SPUtils.getStringPreference("coment", "coment", "");
                    SPUtils.deletePrefereceKey("coment", "coment");
                    commitComment(!TextUtils.isEmpty(savedComment) ? savedComment : etChat.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void logicDispose() {
        showLoadingDialog();
        getComments();
    }

    /**
     * Uses page as it stands; page only advances in the handler, after a good reply.
     */
    private void getComments() {
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("page", "" + page);
        reqMap.put("prepage", "10");
        reqMap.put("avatar", "1");
        reqMap.put("itemid", objectId);
        String lastUrl = DataParseUtil.appendParameter(IpandaApi.commentDatas, reqMap);
        apiRequests.getEntityKeyValueRequest(SecondaryCommentBean.class, lastUrl, WHAT_COMMENTS);
    }

    /**
     * 发表评论
     */
    private void commitComment(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastManager.show("评论不能为空");
            return;
        }
        // The limit is 100 units as counted by EmojiUtils.getTextLength, which the message gives
        // as 50 Chinese characters.
        if (EmojiUtils.getTextLength(content) > 100) {
            ToastManager.show("内容过长，最多输入50个汉字");
            return;
        }
        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        // A local copy of the comment is built now, with the user's name, face and the current
        // time in seconds, so it can be shown once the server accepts it. Count "1" and a
        // one-entry info list match what convert reads from info[0].
        SecondaryCommentBean.Info commentInfo = new SecondaryCommentBean.Info();
        commentInfo.setAuthor(UserManager.getInstance().getNickName());
        commentInfo.setAvatar(UserManager.getInstance().getUserFace());
        commentInfo.setMessage(content);
        commentInfo.setDateline(System.currentTimeMillis() / 1000 + "");
        List<SecondaryCommentBean.Info> list = new ArrayList<>();
        list.add(commentInfo);
        comment = new SecondaryCommentBean.Content();
        comment.setCount("1");
        comment.setInfo(list);

        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", objectId);
        reqMap.put("message", content);
        reqMap.put("authorid", userSeqId);
        reqMap.put("author", UserManager.getInstance().getNickName());
        // The user id and verify code go both as headers of their own and joined in one Cookie
        // header, in name=value form.
        Headers headers = new Headers.Builder()
                .add("userSeqId", userSeqId)
                .add("verifycode", verifycode)
                .add("Cookie", "userSeqId=" + userSeqId + ";" + "verifycode=" + verifycode)
                .build();
        // The handler closes this dialog on either result.
        showLoadingDialog();
        apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, IpandaApi.replyComment, WHAT_COMMITCOMMENT);
    }
}
