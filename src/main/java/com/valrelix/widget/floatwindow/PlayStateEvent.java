/*
 * Event type that MusicService posts on EventBus once playback starts.
 */
package com.valrelix.widget.floatwindow;

public class PlayStateEvent {

    public PlayStateEvent(String state) {

    }
}
