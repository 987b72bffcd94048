/*
 * Value object holding an audio URL and the URL of an image shown beside it; the player compares
 * models by both URLs. equals and hashCode follow the canEqual pattern, so two models are equal
 * only if each accepts the other as comparable and both URL pairs match, with null matching null.
 */
package com.valrelix.widget.audioplayer;

public class AudioPlayModel {

    private String audioUrl;

    private String audioImageUrl;

    public AudioPlayModel(String audioUrl,String audioImageUrl) {
        this.audioUrl = audioUrl;
        this.audioImageUrl=audioImageUrl;
    }

    /**
     * Subclasses that add fields can override this to refuse equality with a plain model; equals
     * calls it on the other object.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof AudioPlayModel;
    }

    public AudioPlayModel() {
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAudioImageUrl() {
        return audioImageUrl;
    }


    @Override
    public boolean equals(final Object o) {

        if (o == this) return true;
        if (!(o instanceof AudioPlayModel)) return false;
        final AudioPlayModel other = (AudioPlayModel) o;
        if (!other.canEqual(this)) return false;
        final Object this$audioUrl = this.getAudioUrl();
        final Object other$audioUrl = other.getAudioUrl();
        if (this$audioUrl == null ? other$audioUrl != null : !this$audioUrl.equals(other$audioUrl)) return false;
        final Object this$audioImageUrl = this.getAudioImageUrl();
        final Object other$audioImageUrl = other.getAudioImageUrl();
        if (this$audioImageUrl == null ? other$audioImageUrl != null : !this$audioImageUrl.equals(other$audioImageUrl))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null field contributes 43. Example: both URLs null gives (1*59+43)*59+43 = 6061, so
        // empty models hash alike.
        final int PRIME = 59;
        int result = 1;
        final Object $audioUrl = this.getAudioUrl();
        result = result * PRIME + ($audioUrl == null ? 43 : $audioUrl.hashCode());
        final Object $audioImageUrl = this.getAudioImageUrl();
        result = result * PRIME + ($audioImageUrl == null ? 43 : $audioImageUrl.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AudioPlayModel(audioUrl=" + this.getAudioUrl() + ", audioImageUrl=" + this.getAudioImageUrl() + ")";
    }
}
