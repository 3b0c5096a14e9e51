/*
 * Coordinates an input box, emoji buttons, an emoji panel (EmojiLayout) and an optional content
 * layout so that the soft keyboard and the emoji panel take turns in the same bottom space. The
 * caller creates it through getInt, chains the bind methods and finishes with build;
 * bindToEmotionLayout must come before bindToEditText, and the edit text must be bound before
 * build. Layout listeners on the decor view, the content view and the horizontal view measure the
 * keyboard as the gap between the window height and the visible frame, then show or hide the panel
 * layouts. Button clicks set two one-shot flags so that the keyboard change their own click causes
 * is consumed as manual rather than treated as the user closing the keyboard. Measured keyboard
 * heights are stored in shared preferences so the panel can take the same height later.
 */
package cn.ixtato.app.baselib.emoji;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.leak.IMMLeaks;

public class EmojiKeyboard {
    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyBoard";
    /**
     * The H key stores heights measured while no content view is bound, the V key heights measured
     * with one; showEmotionLayout reads the matching key.
     */
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT_H = "sofe_input_height_h";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT_V = "sofe_input_height_v";
    private InputMethodManager mInputManager; // 软件盘管理
    private Activity mActivity;
    private View mContentView; // 内容布局view,即除了表情布局或者软键盘布局以外的布局，用于固定boudn:bar_height的高度，防止跳闪
    private SharedPreferences mSp;
    private View mLlView;
    private boolean isPause = false;
    private boolean isSetHeight = false;
    /**
     * Set by every button click and consumed (reset to false) by the next keyboard change seen by
     * the decor-view listener, so that change is treated as manual.
     */
    private boolean isHandSwitchLayoutState = false;
    /**
     * Same one-shot role as isHandSwitchLayoutState, but consumed by the GlobalListener callbacks
     * of bindToContent and bindToHorizontalView.
     */
    private boolean isHandSwitchLayoutStateContent = false;
    private PreEmotionShow preEmotionShow;
    OnEmotionButtonOnClickListener mOnEmotionButtonOnClickListener;
    /**
     * Stays 0 until the content view's first layout pass records its parent's height;
     * isMiFullScreen compares the root height against it.
     */
    int mContentViewParentHeight = 0;
    private ImageView comentImg;
    private ImageView imgEmojiIv;
    private ImageView faceEmojiIv;
    /**
     * Tag of the last emoji button that opened a panel type; 2 means none, so the first tap on tag
     * 0 or 1 always opens that type.
     */
    private int lastTag = 2;
    private EditText mEditText; // 输入框
    private EmojiLayout mEmotionLayout; // 根布局
    private View decorView;// 屏幕真实高度的获取
    private View emotionEditLayout;// 显示表情或者键盘
    private View parEmotionEditLayout;
    private static EmojiKeyboard instance;
    private String iscomentStatus;
    private View horizontalView;
    @SuppressLint("WrongConstant")
    public EmojiKeyboard(Activity activity) {
        // Each construction replaces the static instance, and onDestroy clears it.
        instance = this;
        mActivity = activity;
        mInputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mSp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        iscomentStatus= SPUtils.getStringPreference("home", "iscoment_status","");
        // Registers the decor-view listener at once, so keyboard changes are watched before any
        // view is bound; the branches it runs check their views for null where they use them.
        observeSoftKeyboard(activity);

    }

    private int systemUiState = -1;

    /**
     * 监听软键盘的弹出隐藏
     *
     * @param activity
     */
    public void observeSoftKeyboard(final Activity activity) {

        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Starts at -1, so a first layout with no keyboard (height 0) differs by 1, falls
            // under the 150 threshold and is ignored; the first keyboard of at least 149 px is the
            // first change acted on.
            int previousKeyboardHeight = -1;
            int myKeyboardHeight;

            @SuppressLint("WrongConstant")
            @Override
            public void onGlobalLayout() {

                if (isPause) {
                    return;
                }
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom;
                int height = decorView.getHeight();
                // Example: decor height 2000 and visible bottom 1200 give a keyboard height of
                // 800.
                int keyboardHeight = height - displayHeight;
                if (previousKeyboardHeight != keyboardHeight) {
                    // Changes under 150 px return without updating previousKeyboardHeight, so
                    // small shifts are measured against the last accepted height rather than
                    // accumulating.
                    if (Math.abs(previousKeyboardHeight - keyboardHeight) < 150) {  // 防止异常情况
                        return;
                    }
                    // A visible share above 80% counts as keyboard closed: bottom 1900 of 2000 is
                    // 0.95, hidden; bottom 1200 of 2000 is 0.6, shown.
                    boolean hide = (double) displayHeight / height > 0.8;
                    if (hide) {
                        // Horizontal-view mode: when the keyboard closes without a button click
                        // and no panel is showing, both panel layouts are collapsed.
                        if (mContentView == null && horizontalView != null) {     // 只处理动态表情不处理输入框表情
                            if (isHandSwitchLayoutState) {

                                LogUtil.LogD("yan", "横屏隐藏 手动切换");
                                isHandSwitchLayoutState = false;
                            } else if (mEmotionLayout.getVisibility() != View.VISIBLE) {
                                setVisibilityState(emotionEditLayout, View.GONE);
                                setVisibilityState(mEmotionLayout, View.GONE);
                            }
                        } else if (isHandSwitchLayoutState) {
                            LogUtil.LogD("yan", "竖屏隐藏 手动切换");
                            isHandSwitchLayoutState = false;
                        } else {
                            LogUtil.LogD("yan", "竖屏隐藏 自动切换");
                            setVisibilityState(mEmotionLayout, View.GONE);
                            setVisibilityState(parEmotionEditLayout, View.VISIBLE);
                            setVisibilityState(emotionEditLayout, View.GONE);
                            // mContentView must be an EmojiClickCloseLinearLayout, or this cast
                            // throws ClassCastException. bindToContent and the other branches make
                            // the same cast; with neither view bound there is none to reset.
                            if (mContentView != null) {
                                EmojiClickCloseLinearLayout contentLayout = (EmojiClickCloseLinearLayout) mContentView;
                                contentLayout.setIsDispath(false);
                            }
                        }
                    } else {
                        // Any keyboard opening resets both buttons to their emoji icons, since the
                        // keyboard now holds the bottom area.
                        if (imgEmojiIv != null && faceEmojiIv != null) {
                            imgEmojiIv.setImageResource(R.drawable.emoji_flag);
                            faceEmojiIv.setImageResource(R.drawable.emoji_text_flag);
                        }
                        if (mContentView == null) { // 只处理动态表情不处理输入框表情
                            // 保存键盘的高度
                            if (isHandSwitchLayoutState) {
                                LogUtil.LogD("yan", "横屏显示 手动切换");
                                hideNavKey(mActivity);
                                // The freshly measured keyboard height replaces the stored value,
                                // and the panel is sized to it so switching later does not make
                                // the layout jump.
                                int realKeyboardHeight = SPUtils.getIntPreference("emoji", "keybardHeight", 0);
                                realKeyboardHeight = keyboardHeight;
                                SPUtils.setIntPreferences("emoji", "keybardHeight", realKeyboardHeight);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, realKeyboardHeight);
                                mEmotionLayout.setLayoutParams(params);
                                mEmotionLayout.invalidate();
                                // The edit layout is shown 200 ms later, giving the window time to
                                // finish resizing for the keyboard.
                                mEmotionLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setVisibilityState(emotionEditLayout, View.VISIBLE);
                                    }
                                }, 200);
                                isHandSwitchLayoutState = false;
                            } else {
                                LogUtil.LogD("yan", "横屏显示 自动切换");
                                setVisibilityState(emotionEditLayout, View.GONE);
                                setVisibilityState(mEmotionLayout, View.GONE);
                            }

                        } else {
                            setVisibilityState(mEmotionLayout, View.GONE);
                        }
                    }
                    // Equals keyboardHeight; only accepted changes reach this line.
                    previousKeyboardHeight = height - rect.bottom;
                }
            }
        });
    }

    /**
     * While paused the decor listener returns at once, so keyboard changes while the activity is
     * in the background are not acted on.
     */
    public void onPause() {
        isPause = true;
    }

    public void onResume() {
        isPause = false;
    }

    /**
     * 设置显示状态
     *
     * @param view
     * @param flag
     */
    private void setVisibilityState(View view, int flag) {
        // Null views are skipped, which lets callers hide layouts that were never bound.
        if (view != null) {
            view.setVisibility(flag);
            // Only the preserved layout reports to PreEmotionShow; VISIBLE calls preEmotionShow,
            // GONE calls preEmotionHide, and INVISIBLE calls neither.
            if (view == parEmotionEditLayout) {
                if (flag == View.VISIBLE) {
                    if (preEmotionShow != null) { //展示预留按钮
                        preEmotionShow.preEmotionShow();
                    }

                }
                if (flag == View.GONE) {
                    if (preEmotionShow != null) {
                        preEmotionShow.preEmotionHide();
                    }
                }
            }
        }
    }

    /**
     * 绑定正常的app 布局
     *
     * @param : 获取EmojiKeyboard
     */
    public static EmojiKeyboard getInt(Activity activity) {  // 内部会维持一个EmojiKeyboard的单例
        // Builds a new instance on each call; the constructor records it in the static instance
        // field.
        return new EmojiKeyboard(activity);
    }

    /**
     * 切换模式
     *
     * @param contentView:输入框以外的
     * @return
     */
    public EmojiKeyboard bindToContent(View contentView) {

        mContentView = contentView; // 需要固定bar_height的内容布局，即，聊天区域的布局
        // The view must be an EmojiClickCloseLinearLayout; the callback makes a dispatched touch
        // on it act like a back press, closing the keyboard and panel and returning true.
        EmojiClickCloseLinearLayout contentLayout = (EmojiClickCloseLinearLayout) contentView;
        contentLayout
                .setDispathCallBack(new EmojiClickCloseLinearLayout.DispathCallBack() {

                    @Override
                    public boolean dispath() {
                        interceptBackPress();
                        return true;
                    }
                });

        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalListener(new LayoutChangeListener() {
            @Override
            public void onGlobalLayout() {
                // Records the parent height only once, on the first layout pass after the parent
                // has been measured.
                if (mContentViewParentHeight == 0) {
                    // 记录内容布局父控件的高度
                    ViewGroup view = ((ViewGroup) mContentView.getParent());
                    mContentViewParentHeight = view.getHeight();
                }
            }

            @Override
            public void changeBig(boolean hide, int keyboardHeight) {
                if (isHandSwitchLayoutStateContent) {
                    isHandSwitchLayoutStateContent = false;
                }
            }

            @Override
            public void changeSmall(boolean hide, int keyboardHeight) {
                if (isHandSwitchLayoutStateContent) {
                    isHandSwitchLayoutStateContent = false;
                } else if (mContentView != null) {
                    setVisibilityState(emotionEditLayout, View.GONE);
                    setVisibilityState(parEmotionEditLayout, View.VISIBLE);
                    EmojiClickCloseLinearLayout contentLayout = (EmojiClickCloseLinearLayout) mContentView;
                    contentLayout.setIsDispath(false);
                }
            }
        }));
        return this;
    }

    public EmojiKeyboard bindToHorizontalView(View horizontalView) {
        this.horizontalView = horizontalView;
        // Unlike the decor listener this GlobalListener has no 150 px threshold, so every height
        // change reaches changeBig or changeSmall.
        horizontalView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalListener(new LayoutChangeListener() {
            @Override
            public void onGlobalLayout() {
            }

            @Override
            public void changeBig(boolean hide, int keyboardHeight) {
                if (isHandSwitchLayoutStateContent) {
                    isHandSwitchLayoutStateContent = false;
                    return;
                }
                if (mContentView == null) {   // 只处理动态表情不处理输入框表情

                }
                // Expects emotionEditLayout to be bound before the keyboard first opens, since
                // this line reads it directly.
                if (emotionEditLayout.getVisibility() == View.VISIBLE || emotionEditLayout.isShown()) {
                    // 只处理动态表情不处理输入框表情
                    if (mContentView == null && !hide && emotionEditLayout.isShown()) {
                        SPUtils.setIntPreferences("emoji", "keybardHeight", keyboardHeight);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
                        mEmotionLayout.setLayoutParams(params);
                        mEmotionLayout.invalidate();
                        mEmotionLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setVisibilityState(emotionEditLayout, View.VISIBLE);
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void changeSmall(boolean hide, int keyboardHeight) {

            }
        }));
        return this;
    }

    /**
     * 绑定编辑框
     *
     * @param editText:输入框
     * @return
     */
    public EmojiKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        // Disabling the input leaves focus and keyboard control to showSoftInput; attachEditText
        // needs bindToEmotionLayout to have run first.
        mEditText.setEnabled(false);
        mEmotionLayout.attachEditText(mEditText);
        return this;
    }

    /**
     * 绑定表情按钮
     *
     * @param emotionButton:表情按钮
     * @return
     */
    public EmojiKeyboard bindToEmotionButton(ImageView emotionButton) {
        emotionButton.setOnClickListener(getOnEmotionButtonOnClickListener());
        // The tag is read back as an int by the shared click listener: 0 opens emoji type, 1 the
        // text-emoji type, 2 the keyboard type.
        emotionButton.setTag(0);
        imgEmojiIv = emotionButton;
        return this;
    }

    public EmojiKeyboard bindToFaceEmotionButton(ImageView faceEmoji) {
        faceEmoji.setTag(1);
        faceEmoji.setOnClickListener(getOnEmotionButtonOnClickListener());
        faceEmojiIv = faceEmoji;
        return this;
    }

    public EmojiKeyboard bindToComentButton(ImageView coment) {
        coment.setOnClickListener(getOnEmotionButtonOnClickListener());
        coment.setTag(2);
        comentImg = coment;
        return this;
    }

    /**
     * 全屏模式预留 View
     *
     * @param view
     * @return
     */
    public EmojiKeyboard bindToPreEmotionEditLayout(View view) {
        parEmotionEditLayout = view;
        return this;
    }

    public EmojiKeyboard bindToEmotionEditLayout(View view) {
        emotionEditLayout = view;
        // Tagging the view with this keyboard lets code holding only the view reach the keyboard.
        emotionEditLayout.setTag(this);
        // Returning true consumes every touch on the edit layout, so taps do not pass through to
        // views beneath it.
        emotionEditLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        return this;
    }

    public boolean isShowEmotionEditLayout() {
        if (emotionEditLayout != null) {
            return emotionEditLayout.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * 绑定emotionlayout
     *
     * @param emotionLayout
     * @return
     */
    public EmojiKeyboard bindToEmotionLayout(EmojiLayout emotionLayout) {
        mEmotionLayout = emotionLayout;
        return this;
    }

    public EmojiKeyboard bindPreEmotionToEmotionButton(final View view, final String from) {
        bindPreEmotionToEmotionButton(view, from, null);
        return this;
    }

    /**
     * 预留表情按钮绑定
     */
    public EmojiKeyboard bindPreEmotionToEmotionButton(final View view, final String from, final View.OnClickListener onClickListener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-empty source and a user who still needs login or verification, the
                // login flow runs instead and no layout changes.
                if (!TextUtils.isEmpty(from) && UserManager.getInstance().isNeedLoginOrReal()) {
                    LoginUtil.doLoginOrBind(from);
                    return;
                }
                isHandSwitchLayoutState = true;
                isHandSwitchLayoutStateContent = true; // 竖屏状态下
                // Without a content view the button toggles: a showing edit layout is closed like
                // a back press, otherwise the panel is made INVISIBLE, keeping its space, and
                // opened in keyboard type.
                if (mContentView == null) {
                    if (emotionEditLayout.isShown()) { // 只处理动态表情不处理输入框表情
                        interceptBackPress();
                    } else {
                        isHandSwitchLayoutStateContent = true;
                        isHandSwitchLayoutState = true;
                        setVisibilityState(mEmotionLayout, View.INVISIBLE);
                        setVisibilityState(emotionEditLayout, View.VISIBLE);
                        showEmotionLayout(2);
                    }
                } else {
                    setVisibilityState(mEmotionLayout, View.GONE);
                    setVisibilityState(emotionEditLayout, View.VISIBLE);
                    setVisibilityState(parEmotionEditLayout, View.GONE);
                    showEmotionLayout(2);
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                        if (imgEmojiIv != null && faceEmojiIv != null) {
                            imgEmojiIv.setImageResource(R.drawable.emoji_flag);
                            faceEmojiIv.setImageResource(R.drawable.emoji_text_flag);
                            if (mContentView != null) {
                                EmojiClickCloseLinearLayout contentLayout = (EmojiClickCloseLinearLayout) mContentView;
                                contentLayout.setIsDispath(true);
                            }
                        }
                    }

                }
            }
        });
        return this;
    }

    /**
     * 预留按钮显示与隐藏监听
     *
     * @param preEmotionShowListener
     * @return
     */
    public EmojiKeyboard setPreEmotionShowListener(PreEmotionShow preEmotionShowListener) {
        preEmotionShow = preEmotionShowListener;
        return this;
    }

    private View.OnClickListener getOnEmotionButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHandSwitchLayoutState = true;
                isHandSwitchLayoutStateContent = true;
                // A registered listener returning true takes over the click entirely; the flags
                // above are still set.
                if (mOnEmotionButtonOnClickListener == null || !mOnEmotionButtonOnClickListener
                        .onEmotionButtonOnClickListener(v)) {
                    int type = (int) v.getTag();
                    // Tapping the same button twice toggles back: lastTag 2, tap tag 0 opens type
                    // 0 and sets lastTag 0; a second tap on tag 0 opens type 2 and sets lastTag 2.
                    if (lastTag == type) {
                        showEmotionLayout(2);
                        lastTag = 2;
                    } else {
                        showEmotionLayout(type);
                        lastTag = type;
                    }
                }
            }
        };
    }

    public void setOnEmotionButtonOnClickListener(
            OnEmotionButtonOnClickListener onEmotionButtonOnClickListener) {
        mOnEmotionButtonOnClickListener = onEmotionButtonOnClickListener;
    }

    /**
     * 构建
     *
     * @return
     */
    public EmojiKeyboard build() {
        //隐藏软件盘
        hideSoftInput();
        return this;
    }

    /**
     * 点击返回键时先隐藏表情布局
     */
    @SuppressLint("WrongConstant")
    public boolean interceptBackPress() {
        // Returns true only when a panel layout was showing and got hidden, so callers can consume
        // the back key.
        boolean isIntercept = false;
        //隐藏软件盘
        hideSoftInput();
        if (mContentView != null) {
            EmojiClickCloseLinearLayout contentLayout = (EmojiClickCloseLinearLayout) mContentView;
            contentLayout.setIsDispath(false);
            if (mEmotionLayout.isShown() || emotionEditLayout.isShown()) {
                // Passing false keeps the keyboard closed while the panel collapses.
                hideEmotionLayout(false);// 隐藏表情布局
                setVisibilityState(parEmotionEditLayout, View.VISIBLE);
                setVisibilityState(emotionEditLayout, View.GONE);
                hideSoftInput();
                isIntercept = true;
            }
        } else {
            hideNavKey(mActivity);
            if (mEmotionLayout.isShown() || emotionEditLayout.isShown()) {
                setVisibilityState(mEmotionLayout, View.GONE);
                setVisibilityState(emotionEditLayout, View.GONE);
                hideSoftInput();
                isIntercept = true;
            }
        }
        return isIntercept;
    }

    /**
     * 显示表情布局
     *
     * @param type 0 ---表情  1 ---表情文字 2---键盘
     */
    @SuppressLint("WrongConstant")
    private void showEmotionLayout(int type) {
        // The panel takes the live keyboard height if one is open, else the stored height, else a
        // default of 200 dp without a content view or 270 dp with one.
        if (mContentView == null) {
            //切换到表情的时候脚形布局的高度
            int softInputHeight = getSupportSoftInputHeight();
            if (softInputHeight == 0) {
                softInputHeight = mSp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT_H, dip2Px(200));
            }
            mEmotionLayout.getLayoutParams().height = softInputHeight;
            // Hiding the keyboard before showing the panel makes the keyboard-closed layout change
            // arrive while the manual-switch flag is set, so the listeners consume it instead of
            // collapsing the panel.
            hideSoftInput();
            mEmotionLayout.setVisibility(View.VISIBLE);
            mActivity.getWindow().getDecorView().setSystemUiVisibility(16);
        } else {
            int softInputHeight = getSupportSoftInputHeight();
            if (softInputHeight == 0) {
                softInputHeight = mSp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT_V, dip2Px(270));
            }
            hideSoftInput();
            mEmotionLayout.getLayoutParams().height = softInputHeight;
            mEmotionLayout.setVisibility(View.VISIBLE);
            EmojiClickCloseLinearLayout contentLayout = (EmojiClickCloseLinearLayout) mContentView;
            contentLayout.setIsDispath(true);
        }
        mEmotionLayout.setType(type);
        // Expects both emoji buttons to be bound; the open type's button shows the keyboard icon
        // so a second tap reads as returning to the keyboard.
        if (type == 0) {
            imgEmojiIv.setImageResource(R.drawable.jianpan);
            faceEmojiIv.setImageResource(R.drawable.emoji_text_flag);
        }
        if (type == 1) {
            imgEmojiIv.setImageResource(R.drawable.emoji_flag);
            faceEmojiIv.setImageResource(R.drawable.jianpan);
        }
        if (type == 2) {
            imgEmojiIv.setImageResource(R.drawable.emoji_flag);
            faceEmojiIv.setImageResource(R.drawable.emoji_text_flag);
        }
    }

    public int dip2Px(int dp) {
        float scale = mActivity.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 200 dp at density 2.75 gives
        // 550.5, truncated to 550; at 3.0 it gives 600.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 隐藏表情布局
     *
     * @param showSoftInput 是否显示软件盘
     */
    @SuppressLint("WrongConstant")
    private void hideEmotionLayout(boolean showSoftInput) {
        // Does nothing when the panel is not on screen.
        if (mEmotionLayout.isShown()) {
            if (mContentView == null) {
                //隐藏表情时，显示软件盘
                showSoftInput();
                // Without a content view the keyboard is always reopened and the panel stays
                // INVISIBLE, so its space is held; showSoftInput is ignored there.
                mEmotionLayout.setVisibility(View.INVISIBLE);
            } else {
                mEmotionLayout.setVisibility(View.GONE);
                if (showSoftInput) {
                    showSoftInput();
                }
            }
        }
    }

    /**
     * 点击表情按钮时判断是否同一个表情Layout
     *
     * @param type
     * @return
     */
    private boolean isSamaEmotion(int type) {
        // Compares the panel's current type with the requested one.
        return mEmotionLayout.getType() == type;
    }

    /**
     * 固定容高度，防无止跳闪
     */
    private void lockContentHeight() {
        if (mContentView != null) {
            // The content view's layout params must be LinearLayout params, or this cast throws.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            // Fixing the height at its current pixel value and dropping the weight keeps the
            // content from stretching or shrinking while the bottom area changes.
            params.height = mContentView.getHeight();
            params.weight = 0.0F;
        }
    }

    //解锁内容高度，防无止跳闪
    public void unlockContentHeightDelayed() {
        if (mContentView != null) {
            // Restores weight 1 after 200 ms, posting through mEditText, so the edit text must be
            // bound; the re-check covers a content view cleared in the meantime.
            mEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContentView != null) {
                        ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1.0F;
                    }
                }
            }, 200L);
        }
    }

    /**
     * 显示软件盘
     */

    public void showSoftInput() {
        // The icon reset and touch dispatch run only when both emoji buttons are bound; focus and
        // the keyboard request run in every case.
        if (imgEmojiIv != null && faceEmojiIv != null) {
            imgEmojiIv.setImageResource(R.drawable.emoji_flag);
            faceEmojiIv.setImageResource(R.drawable.emoji_text_flag);
            if (mContentView != null) {
                EmojiClickCloseLinearLayout contentLayout = (EmojiClickCloseLinearLayout) mContentView;
                contentLayout.setIsDispath(true);
            }
        }
        mEditText.requestFocus();
        // The show call is posted so it runs on a later pass of the UI queue, after the focus
        // request has been handled.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);

            }
        });
    }

    public void showBottomUIMenu(boolean setNavigationBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = mActivity.getWindow().getDecorView();
            // A systemUiState of -1 means no saved state, so the fixed flag value is applied
            // instead; the navigation bar colour is set only when a saved state is restored.
            if (systemUiState != -1) {
                decorView.setSystemUiVisibility(systemUiState);
                if (setNavigationBarColor) {
                    mActivity.getWindow().setNavigationBarColor(Color.WHITE);
                }
            } else {
                decorView.setSystemUiVisibility(16);
            }

        } else {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public void hideNavKey(Context context) {
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftInput() {
        // Uses the edit text's window token, so mEditText must already be bound; build and
        // interceptBackPress depend on this.
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 软件盘的状态
     *
     * @return true: 软件盘打开状态
     * false: 软件盘关闭状态
     */
    public boolean isSoftInputShown() {
        // Relies on getSupportSoftInputHeight returning 0 once the navigation bar height is taken
        // off with the keyboard closed.
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * 获取软件盘的高度
     *
     * @return
     */
    public int getSupportSoftInputHeight() {
        Rect r = new Rect();
        /**
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        //计算软件盘的高度
        int softInputHeight = screenHeight - r.bottom;

        if (Build.VERSION.SDK_INT >= 20) {
            // When SDK Level >= 20, the softInputHeight will contain the height
            // of softButtonsBar (if has)
            if (!isMiFullScreen()) {
                softInputHeight = softInputHeight - getSoftButtonsBarHeight();
            }

        }

        // Only positive heights are stored, so a closed keyboard never overwrites the last good
        // height; the key depends on whether a content view is bound.
        if (mContentView == null) {
            if (softInputHeight > 0) {
                mSp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT_H, softInputHeight).apply();
            }
        } else {
            if (softInputHeight > 0) {
                mSp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT_V, softInputHeight).apply();
            }
        }
        return softInputHeight;
    }


    // 底部虚拟按键栏的高度
    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Usable height excludes the navigation bar and real height includes it: 2340 real and
        // 2210 usable give a 130 px bar.
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // Returns 0 when the bar is hidden or absent, so subtracting it never changes the height.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * 根视图高度与内容布局父控件高度相同时视为全屏
     *
     * @return
     */
    public boolean isMiFullScreen() {
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(realDisplayMetrics);

            int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
            // Without bindToContent the recorded height stays 0, so this holds only if the root
            // view also measures 0.
            if (screenHeight == mContentViewParentHeight) {
                return true;
            }
        }
        return false;
    }

    public interface OnEmotionButtonOnClickListener {
        /**
         * Return true to handle the click yourself and skip the built-in panel switching.
         */
        boolean onEmotionButtonOnClickListener(View v);
    }

    /**
     * Tells the host when the preserved layout is shown or hidden, for example to show or hide its
     * own buttons.
     */
    public interface PreEmotionShow {
        void preEmotionShow();

        void preEmotionHide();
    }

    private class GlobalListener implements ViewTreeObserver.OnGlobalLayoutListener {
        LayoutChangeListener layoutChangeListener;

        public GlobalListener(LayoutChangeListener layoutChangeListener) {
            this.layoutChangeListener = layoutChangeListener;
        }

        /**
         * Starts at 0, so the first layout with no keyboard reports nothing and the first real
         * keyboard opening is reported.
         */
        int previousKeyboardHeight;

        @Override
        public void onGlobalLayout() {
            if (layoutChangeListener != null) {
                layoutChangeListener.onGlobalLayout();
            }
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int displayHeight = rect.bottom;
            int height = decorView.getHeight();
            int keyboardHeight = height - displayHeight;
            if (previousKeyboardHeight != keyboardHeight) {
                // Uses the same 80% rule as the decor listener: above it changeSmall (keyboard
                // closed), otherwise changeBig (keyboard open).
                boolean hide = (double) displayHeight / height > 0.8;
                if (hide) {
                    if (layoutChangeListener != null) {
                        layoutChangeListener.changeSmall(hide, keyboardHeight);
                    }
                } else {
                    if (layoutChangeListener != null) {
                        layoutChangeListener.changeBig(hide, keyboardHeight);
                    }
                }
                previousKeyboardHeight = keyboardHeight;
            }
        }


    }

    /**
     * Callbacks for GlobalListener: onGlobalLayout on every pass, changeBig when the keyboard
     * opens, changeSmall when it closes, each with the measured height.
     */
    public interface LayoutChangeListener {

        void onGlobalLayout();

        void changeBig(boolean hide, int keyboardHeight);

        void changeSmall(boolean hide, int keyboardHeight);

    }

    public void onDestroy() {
        if (mActivity != null) {
            // Clears the input method manager's references to focused views of this activity so it
            // can be released.
            IMMLeaks.fixFocusedViewLeak(mActivity.getApplication());
        }
        // Dropping these references ends the object's use; methods that reach mActivity or
        // decorView must not be called afterwards.
        decorView = null;
        instance = null;
        mActivity = null;
    }

}
