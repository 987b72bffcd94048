/*
 * Ignores intent extras: on each broadcast it re-queries NetworkUtils, stores the result in the
 * shared NetworkStateManager, notifying its listeners, then posts it on the default EventBus.
 */
package com.valrelix.framework.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valrelix.common.NetworkUtils
import com.valrelix.event.NetworkEvent
import com.valrelix.utils.toast.ToastHelper
import org.greenrobot.eventbus.EventBus

/**
 * 网络状态变更接收器
 */
class NetworkChangedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val isConnected = NetworkUtils.isNetworkConnected(context)
        NetworkStateManager.getInstance().setConnected(isConnected)
        EventBus.getDefault().post(NetworkEvent(isConnected))
        // Only disconnects show a toast.
        if (!isConnected) {
            ToastHelper.showToast("网络连接失败，请检查您的网络连接情况")
        }
    }
}
