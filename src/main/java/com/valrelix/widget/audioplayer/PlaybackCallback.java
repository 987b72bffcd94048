/*
 * Marker type that lets AudioPlayerManager act as a floating window listener.
 */
package com.valrelix.widget.audioplayer;

import com.valrelix.module.floatwindow.FloatWindowListener;

public interface PlaybackCallback extends FloatWindowListener {

}
