/*
 * Bound service that owns one looping MediaPlayer set to the music stream. onCreate builds the
 * player with a prepared listener; that listener starts playback and posts a TextEvent named
 * "updatePlayText" on the default EventBus. onDestroy tears the player down through releasePlayer.
 */
package com.prirenix.app000004.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.event.TextEvent;

import org.greenrobot.eventbus.EventBus;

public class MusicService extends Service {

    /**
     * Created in onCreate and set to null by releasePlayer; both listeners read this field, so
     * they must not run after release.
     */
    private MediaPlayer mediaPlayer;

    public MusicService() {
        new PreparedStartListener();
        new LoopCompletionListener();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new, empty LocalBinder, so clients get no handle to the player
        // through it.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SettingsManager.getInstance(getApplicationContext());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new PreparedStartListener());
        mediaPlayer.setOnCompletionListener(new LoopCompletionListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releasePlayer clears both listeners before reset and release, so no callback touches the
        // player during teardown. It then nulls the field, so a second call does nothing.
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private class PreparedStartListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer musicPlayer) {
            // Starts the field's player rather than the callback argument; they are the same
            // object because only that player is given this listener.
            mediaPlayer.start();
            TextEvent textEvent = new TextEvent("updatePlayText");
            EventBus.getDefault().post(textEvent);
        }
    }

    private class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer musicPlayer) {
            // Restarts the player that just finished and sets looping on again.
            musicPlayer.start();
            mediaPlayer.setLooping(true);
        }
    }

    public class LocalBinder extends Binder {

    }

}
