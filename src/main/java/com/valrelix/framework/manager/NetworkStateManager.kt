/*
 * Process-wide holder of connected and Wi-Fi flags, built lazily on the first getInstance() call
 * and seeded from NetworkUtils. Receivers and network callbacks write the flags; setConnected
 * pushes every write to listeners, while Wi-Fi changes are stored silently.
 */
package com.valrelix.framework.manager

import com.valrelix.MyApplication
import com.valrelix.common.NetworkUtils

/**
 * 网络状态管理类
 */
class NetworkStateManager {

    interface NetworkStateListener {

        fun onConnectionChanged(isConnected: Boolean)
    }

    private var connected = false
    private var wifi = false

    /**
     * A set, so adding the same listener twice registers it once; notification order is
     * unspecified.
     */
    private val listeners = HashSet<NetworkStateListener>(6)

    /**
     * Runs after listeners is initialised, since setConnected iterates it; requires MyApplication
     * to be ready before the first getInstance().
     */
    init {
        val application = MyApplication.getApplication()
        setConnected(NetworkUtils.isNetworkConnected(application))
        wifi = NetworkUtils.isWifiConnected(application)
    }

    fun isConnected(): Boolean {
        return connected
    }

    fun isWifi(): Boolean {
        return wifi
    }

    fun setConnected(isConnected: Boolean) {
        connected = isConnected
        for (listener in listeners) {
            listener.onConnectionChanged(isConnected)
        }
    }

    fun setWifi(isWifi: Boolean) {
        wifi = isWifi
    }

    fun addListener(listener: NetworkStateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: NetworkStateListener) {
        listeners.remove(listener)
    }

    private object InstanceHolder {
        private val instance = NetworkStateManager()

        fun getInstance(): NetworkStateManager {
            return instance
        }
    }

    companion object {

        fun getInstance(): NetworkStateManager {
            return InstanceHolder.getInstance()
        }
    }
}
