/*
 * Tells the caller which share channel was chosen, with a success flag.
 */
package com.valrelix.widget.share2;

public interface ShareCallback {
    void onShareResult(boolean success, String reason);
}
