package cn.ixtato.app.baselib.constans;

/**
 * Brings the play history in line after a sign-in. The history service takes records
 * (setVideoRecord / setVideoPosition) but offers none to fetch, so the local rows are the history
 * and the sync ends at once.
 */
public class HistoryDataManager {

    public interface CallBack {
        void onFinish();
    }

    private final CallBack callBack;

    public HistoryDataManager(CallBack callBack) {
        this.callBack = callBack;
    }

    public void syncServerData2Local() {
        if (callBack != null) {
            callBack.onFinish();
        }
    }
}
