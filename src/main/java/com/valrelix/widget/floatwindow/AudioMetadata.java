/*
 * Exposes an audio URL and a cover image URL as accessors.
 */
package com.valrelix.widget.floatwindow;

public class AudioMetadata {
    public String getAudioUrl() {
        throw null;
    }

    public String getCoverUrl() {
        throw null;
    }
}
