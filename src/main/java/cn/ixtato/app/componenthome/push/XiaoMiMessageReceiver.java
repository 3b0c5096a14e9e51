/*
 * Receives the Xiaomi push SDK's callbacks and hands two of them to Push. A notification click
 * takes "type" and "id" from the message extras and passes them to Push.prepare, together with the
 * message title and the Xiaomi channel. A successful registration result passes the registration
 * id to Push.uploadPushToken with pushWay "1". The other callbacks only log and keep values in
 * this instance's private fields.
 */
package cn.ixtato.app.componenthome.push;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

/**
 * 小米推送消息接收器。
 * PushMessageReceiver 是个抽象类，该类继承了 BroadcastReceiver。
 */

public class XiaoMiMessageReceiver extends PushMessageReceiver {
    /**
     * These private fields only record values taken from callbacks so they can be logged; no
     * branch in the class depends on them.
     */
    private String mRegId;
    private String mMessage;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mStartTime;
    private String mEndTime;
    private String mAlias;
    private String mTopic;
    private String mUserAccount;
    String TAG = getClass().getSimpleName();

    //透传
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.i(TAG, "onReceivePassThroughMessage-->" + message.toString());
    }

    //点击
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.i("xiaomi", mMessage + "，onNotificationMessageClicked-->" + message.toString());
        // If the extras lack "type", type is null; prepare still opens HomeActivity, and parsePush
        // later ignores a null type.
        Map<String, String> map = message.getExtra();
        Log.d(getClass().getSimpleName(), "ext-->" + map);
        String type = map.get("type");
        String id = map.get("id");
        Log.i(getClass().getSimpleName(), "type-->" + type + "\nid-->" + id);
        Push.prepare(context, type, id, Push.CHANNEL_XIAOMI, message.getTitle());
    }

    //到达
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.i("xiaomi", mMessage + "，onNotificationMessageArrived-->" + message.toString());
    }

    //命令回调
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

        String command = message.getCommand();
        Log.i("xiaomi", command + "，onCommandResult-->" + message.toString());
        List<String> arguments = message.getCommandArguments();
        // Arguments are read by position and fall back to null when the list is null or too short;
        // for "accept-time" the first two are the start and end times.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 means success; a failed command changes no field and logs nothing
            // beyond the line above.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.e("xiaomi", "mRegId：" + mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Log.e("xiaomi", "mAlias：" + mAlias);
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Log.e("xiaomi", "unset mAlias：" + mAlias);
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Log.e("xiaomi", "mTopic：" + mTopic);
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Log.e("xiaomi", "un mTopic：" + mTopic);
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                Log.e("xiaomi", "设置接收时间：mStartTime" + mStartTime + "，mEndTime" + mEndTime);
            }
        }

    }

    //注册
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        Log.i("xiaomi", command + "，onReceiveRegisterResult-->" + command.toString());
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only this callback forwards the registration id; the "register" branch in
        // onCommandResult just stores it.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d(getClass().getSimpleName(), "token-->" + mRegId);
                Push.uploadPushToken("1", mRegId);
            } else {
                Log.d(getClass().getSimpleName(), "小米通道注册失败");
            }
        }
    }
}
