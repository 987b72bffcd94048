/*
 * Connectivity callback that feeds the NetworkStateManager singleton: availability and loss flip
 * the connected flag, while capability changes update the Wi-Fi flag.
 */
package com.valrelix.framework.manager

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * 网络状态变更回调
 */
class NetworkStateCallback : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // Each call notifies the manager's listeners.
        NetworkStateManager.getInstance().setConnected(true)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Wi-Fi is only recorded once the network is validated; unvalidated updates leave the
        // previous value.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            NetworkStateManager.getInstance().setWifi(networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI))
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        NetworkStateManager.getInstance().setConnected(false)
    }
}
