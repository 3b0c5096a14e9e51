/*
 * Keeps at most one receiver registered on the application context for the connectivity-change
 * broadcast, held in a static field so that register and unregister pair up across callers. The
 * listener is static too, so only the one set last is called. onReceive checks the action, then
 * asks FunctionUtils for the network state, and calls the listener only for NETWORK_NONE.
 */
package cn.ixtato.app.baselib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Watches the connectivity broadcast; tells the listener when the network is gone.
 */
public class NetworkReceiver extends BroadcastReceiver {

    public interface NotNetworkListener {
        void notNetwork();
    }

    private static NetworkReceiver receiver;
    private static NotNetworkListener notNetworkListener;

    public static void setNotNetworkListener(NotNetworkListener listener) {
        notNetworkListener = listener;
    }

    public static void registerNetworkReceiver(Context context) {
        // A second register call while a receiver is live does nothing, so the broadcast is not
        // delivered twice.
        if (receiver == null) {
            receiver = new NetworkReceiver();
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unregisterNetworkReceiver(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && FunctionUtils.getNetworkState(context) == FunctionUtils.NETWORK_NONE
                && notNetworkListener != null) {
            notNetworkListener.notNetwork();
        }
    }
}
