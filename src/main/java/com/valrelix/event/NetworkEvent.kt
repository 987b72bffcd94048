/*
 * Immutable event payload carrying one connectivity flag, defaulting to disconnected.
 */
package com.valrelix.event

data class NetworkEvent(private val connected: Boolean = false) {

    fun isConnected(): Boolean {
        return connected
    }
}
