package cn.ixtato.app.baselib.pandavideo.video;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.comment.bean.Comment;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.en.activity.BaseVideoActivity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Inline player of the live and on-demand screens; the fullscreen button takes it into the full
 * window, where it also shows the danmu, a chat box (sent through onSendDanmu) and the collect
 * button (onCollect). Its episode list is filled by the activity page by page and asks for the
 * next page when its end is shown.
 */
public class SampleIpandaVideo extends SampleIpandaFullLiveVideo {

    private static final int TYPE_VSID = 2;

    /**
     * Set by the activity: "12" mobile live, "2" live, "1" when it goes to full screen.
     */
    public String type;
    private int videoType;//TYPE_VID 或 TYPE_VSID
    private List<Object> extracts;//PlayVodByVidEntity 或 PlayVodByVsidEntity
    private int extractTotal;
    private int curExtract = -1;
    private boolean isLoadingMore;
    private View flFullWindow;
    private TextView tvFullDanmu;
    private EditText etFullChat;
    private ImageView ivFullCollect;

    public SampleIpandaVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleIpandaVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleIpandaVideo(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_ipanda_video;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // inline until startWindowFullscreen
        mIfCurrentIsFullscreen = false;
        extracts = new ArrayList<>();
        flFullWindow = findViewById(R.id.fl_full_window);
        tvFullDanmu = findViewById(R.id.tv_full_danmu);
        etFullChat = findViewById(R.id.et_full_chat);
        ivFullCollect = findViewById(R.id.iv_full_collect);
        ivFullCollect.setOnClickListener(this);
        etFullChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String content = v.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    ((BaseVideoActivity) mContext).onSendDanmu(content);
                }
                return true;
            }
        });
        rvExtract.setLayoutManager(new LinearLayoutManager(context));
        rvExtract.setAdapter(new ExtractAdapter());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_full_collect) {//收藏
            ((BaseVideoActivity) mContext).onCollect();
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer player = super.startWindowFullscreen(context, actionBar, statusBar);
        setViewShowState(flFullWindow, mIfCurrentIsFullscreen ? VISIBLE : GONE);
        return player;
    }

    @Override
    public void clearFullscreenLayout() {
        super.clearFullscreenLayout();
        setViewShowState(flFullWindow, GONE);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    /**
     * Closes the quality or episode list when one is open.
     */
    public boolean onBackPressed() {
        View biteLayout = findViewById(R.id.biteLayout);
        if (biteLayout.getVisibility() == VISIBLE) {
            biteLayout.performClick();
            return true;
        }
        if (extractLayout.getVisibility() == VISIBLE) {
            closeExtract();
            return true;
        }
        return false;
    }

    /**
     * The dialogs of this player are the touch seek, volume and brightness ones, which it does not
     * show.
     */
    public boolean isDialogShow() {
        return false;
    }

    /**
     * Stops the current video before the activity sets up another one.
     */
    public void releaseCurVideo() {
        getGSYVideoManager().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * Back on the no-network or no-wifi layout ends a gif cut.
     */
    public void doNetChangeCancelClickBack() {
        ((BaseVideoActivity) mContext).isNowRecordGifCut = false;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public EditText getEtFullChat() {
        return etFullChat;
    }

    public void setCollectState(boolean isCollect) {
        ivFullCollect.setBackgroundColor(isCollect ? Color.parseColor("#FDD835") : Color.parseColor("#757575"));
    }

    /**
     * Shows the comments as danmu, one "author: message" a line; null clears them.
     */
    public void setDanmuData(CommentInfo commentInfo) {
        StringBuilder danmu = new StringBuilder();
        if (commentInfo != null && commentInfo.getData() != null && commentInfo.getData().getContent() != null) {
            for (Comment comment : commentInfo.getData().getContent()) {
                danmu.append(comment.getAuthor()).append(": ").append(comment.getMessage()).append('\n');
            }
        }
        tvFullDanmu.setText(danmu.toString().trim());
    }

    public void addExtractByVidList(List<PlayVodByVidEntity> list, int total) {
        addExtract(list, total);
    }

    public void addExtractByVsidList(List<PlayVodByVsidEntity> list, int total) {
        addExtract(list, total);
    }

    /**
     * Page 1 starts the list again, later pages are appended.
     */
    private void addExtract(List<?> list, int total) {
        if (((BaseVideoActivity) mContext).getExtractCurrentPage() <= 1) {
            extracts.clear();
        }
        extracts.addAll(list);
        extractTotal = total;
        notifyDataChangeAfterLoadMore();
    }

    /**
     * Marks the episode that plays.
     */
    public void updateExtract(int position) {
        curExtract = position;
        rvExtract.getAdapter().notifyDataSetChanged();
        rvExtract.scrollToPosition(position);
    }

    /**
     * A page arrived or failed: the end of the list may ask for the next page again.
     */
    public void notifyDataChangeAfterLoadMore() {
        isLoadingMore = false;
        rvExtract.getAdapter().notifyDataSetChanged();
    }

    private class ExtractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final Object item = extracts.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(item instanceof PlayVodByVidEntity
                    ? ((PlayVodByVidEntity) item).getVideoTitle() : ((PlayVodByVsidEntity) item).getShow_title());
            textView.setTextColor(position == curExtract ? Color.parseColor("#01C190") : Color.WHITE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeExtract();
                    if (item instanceof PlayVodByVidEntity) {
                        ((BaseVideoActivity) mContext).onItemClickExtract((PlayVodByVidEntity) item, null, position, true);
                    } else {
                        ((BaseVideoActivity) mContext).onItemClickExtract(null, (PlayVodByVsidEntity) item, position, true);
                    }
                }
            });
            // 加载下一页
            if (position == extracts.size() - 1 && extracts.size() < extractTotal && !isLoadingMore) {
                isLoadingMore = true;
                BaseVideoActivity activity = (BaseVideoActivity) mContext;
                int page = activity.getExtractCurrentPage() + 1;
                if (videoType == TYPE_VSID) {
                    activity.getVideoListByVsid(page, false);
                } else {
                    activity.getVideoListByVid(page, false);
                }
            }
        }

        @Override
        public int getItemCount() {
            return extracts.size();
        }
    }
}
