package cn.ixtato.app.baselib.ptrFrameLayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Header of PtrClassicFrameLayout: the pull state as text and, once a refresh has completed for the
 * page (see setLastUpdateTimeKey), the time of the last update. Reports the refresh states to a
 * RefreshStateCallBack.
 */
public class PtrClassicDefaultHeader extends LinearLayout {

    private static final String SP_NAME = "ptr_classic_last_update";

    private final TextView mTitle;
    private final TextView mLastUpdate;
    private String mLastUpdateTimeKey;
    private RefreshStateCallBack mCallBack;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mTitle = new TextView(context);
        mLastUpdate = new TextView(context);
        addView(mTitle);
        addView(mLastUpdate);
        mLastUpdate.setVisibility(GONE);
    }

    public void setCallBack(RefreshStateCallBack callBack) {
        mCallBack = callBack;
    }

    /** The last update time is kept under this key, one per page. */
    public void setLastUpdateTimeKey(String key) {
        mLastUpdateTimeKey = key;
    }

    void onRefreshPrepare() {
        mTitle.setText("Pull down to refresh");
        long last = mLastUpdateTimeKey == null ? 0
                : getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(mLastUpdateTimeKey, 0);
        if (last > 0) {
            mLastUpdate.setText("Last update: " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(last)));
            mLastUpdate.setVisibility(VISIBLE);
        } else {
            mLastUpdate.setVisibility(GONE);
        }
        if (mCallBack != null) {
            mCallBack.onRefreshPrepare();
        }
    }

    void onPositionChange(boolean overRefreshLine) {
        mTitle.setText(overRefreshLine ? "Release to refresh" : "Pull down to refresh");
    }

    void onRefreshBegin() {
        mTitle.setText("Refreshing...");
        if (mCallBack != null) {
            mCallBack.onRefreshBegin();
        }
    }

    void onRefreshComplete() {
        mTitle.setText("Refresh complete");
        if (mLastUpdateTimeKey != null) {
            SharedPreferences sp = getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            sp.edit().putLong(mLastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
        if (mCallBack != null) {
            mCallBack.onRefreshComplete();
        }
    }

    void onRefreshReset() {
        if (mCallBack != null) {
            mCallBack.onRefreshReset();
        }
    }

    /**
     * The refresh states of the header, in their order.
     */
    public interface RefreshStateCallBack {
        /** The pull starts. */
        void onRefreshPrepare();

        void onRefreshBegin();

        void onRefreshComplete();

        /** The header is closed again. */
        void onRefreshReset();
    }
}
