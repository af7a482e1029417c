/*
 * Reports network connectivity changes to one listener. registerReceiver creates an inner
 * broadcast receiver on first use and registers it on the stored Context for CONNECTIVITY_ACTION,
 * and each matching broadcast reaches the listener's onNetChange. The receiver keeps its own
 * isRegistered flag, which registerReceiver and unregisterReceiver check, so repeated calls
 * neither register it twice nor unregister it when it is not registered. The same receiver object
 * is reused across register and unregister cycles.
 */
package com.cyvonex.aiplayback.widget.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetChangeUtils {
    private Context mContext;
    private ConnectivityBroadcastReceiver mConnectivityBroadcastReceiver;
    private final NetChangeListener mListener;

    public interface NetChangeListener{
        void onNetChange();
    }

    public NetChangeUtils(Context context, NetChangeListener netChangeListener){
        mContext = context;
        mListener = netChangeListener;
    }

    public void registerReceiver(){
        if(mConnectivityBroadcastReceiver == null){
            mConnectivityBroadcastReceiver = new ConnectivityBroadcastReceiver();
        }
        // Without this guard a second registerReceiver call would register the same receiver
        // again.
        if(mConnectivityBroadcastReceiver.isRegistered()){
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mConnectivityBroadcastReceiver,intentFilter);
        mConnectivityBroadcastReceiver.setRegistered(true);
    }

    public void unregisterReceiver(){
        if(mConnectivityBroadcastReceiver != null && mConnectivityBroadcastReceiver.isRegistered()){
            try{
                // If unregistering throws, the error is only logged and the flag below is still
                // cleared, so a later registerReceiver registers again.
                mContext.unregisterReceiver(mConnectivityBroadcastReceiver);
            }catch (Exception e){
                PBLog.e("ReplayVideoControl","netChangeUtils\u53d6\u6d88\u6ce8\u518c\u5f02\u5e38:" + e.getMessage());
            }
            mConnectivityBroadcastReceiver.setRegistered(false);
        }
    }

    /**
     * Non-static inner class, so onReceive can reach the outer mListener directly.
     */
    public class ConnectivityBroadcastReceiver extends BroadcastReceiver {
        private boolean isRegistered = false;

        /**
         * Private constructor: only the enclosing NetChangeUtils creates receivers.
         */
        private ConnectivityBroadcastReceiver() {
        }

        public void setRegistered(boolean isRegistered) {
            this.isRegistered = isRegistered;
        }

        public boolean isRegistered(){
            return isRegistered;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
               //网络发生了变化
                PBLog.e("ReplayVideoControl","检测网络变化了receive");
                // The constructor accepts any listener, including null, so it is checked before
                // each call.
                if (mListener!=null){
                    mListener.onNetChange();
                }
            }
        }
    }

}
