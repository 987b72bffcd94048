/*
 * Bound service that owns one MediaPlayer and exposes its controls to clients through the
 * MusicBinder returned from onBind. The player is created in onCreate, torn down in onDestroy, and
 * lazily recreated by the binder calls that need it, so most binder methods still work after
 * release. Playback starts asynchronously: play resets the player, sets the source and calls
 * prepareAsync, and the prepared listener then starts playback and posts a PlayStateEvent on the
 * default EventBus.
 */
package com.valrelix.widget.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.valrelix.utils.AppLog;

import org.greenrobot.eventbus.EventBus;

public class MusicService extends Service {
    /**
     * Null after releasePlayer; getOrCreatePlayer rebuilds it on demand.
     */
    private MediaPlayer player;
    private PreparedListener preparedListener = new PreparedListener();
    private CompletionListener completionListener = new CompletionListener();
    private String dataSource;

    @Override
    public IBinder onBind(Intent intent) {
        return new MusicBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        return super.onUnbind(intent);
    }

    private void initPlayer(){
        player = getOrCreatePlayer();
    }

    /**
     * Detaches both listeners before reset and release so no callback reaches a released player,
     * then nulls the field so the next access creates a fresh one.
     */
    private void releasePlayer() {
        if (null != player) {
            player.setOnCompletionListener(null);
            player.setOnPreparedListener(null);
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * Lazily builds a non-looping player on the music stream, or returns the existing one.
     */
    private MediaPlayer getOrCreatePlayer() {
        if (null == player) {
            player = new MediaPlayer();
            player.setLooping(false);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        return player;
    }

    private class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            player.start();
            EventBus.getDefault().post(new PlayStateEvent("updatePlayText"));
        }
    }

    private class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    }

    public class MusicBinder extends Binder {
        public void play(final String dataSource) {
            MusicService.this.dataSource = dataSource;
            initPlayer();
            // Reset returns the player to the idle state, which setDataSource requires even when a
            // track is already loaded.
            player.reset();
            try {
                player.setDataSource(getDataSource());
                player.setOnPreparedListener(preparedListener);
                player.setOnCompletionListener(completionListener);
                // Preparation runs in the background and ends in PreparedListener; a failure while
                // setting the source is only logged, so playback does not start.
                player.prepareAsync();
            } catch (Exception e) {
                AppLog.exception(MusicService.class.getSimpleName(), e);
            }

        }

        public int getPosition() {
            player = getOrCreatePlayer();
            return player.getCurrentPosition();
        }

        /**
         * Reports 0 rather than creating a player when it has been released.
         */
        public int getDuration() {
            if (null == player) {
                return 0;
            }
            return player.getDuration();
        }

        public String getDataSource() {
            return dataSource;
        }

        public boolean isPlaying() {
            player = getOrCreatePlayer();
            return player.isPlaying();
        }

        public void pause() {
            if (null != player && player.isPlaying()) {
                player.pause();
            }
        }

        /**
         * Unlike pause, this recreates a released player before toggling.
         */
        public void togglePlayPause() {
            player = getOrCreatePlayer();
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        }

        public void release() {
            releasePlayer();
        }

        public void seekTo(int millisecond) {
            if (null != player) {
                player.seekTo(millisecond);
            }
        }
    }
}
