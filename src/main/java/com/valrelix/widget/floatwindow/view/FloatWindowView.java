/*
 * Floating audio player view. At construction it inflates the player layout, wires the seek bar
 * and the play and close buttons to itself, then starts and binds MusicService through the
 * application context. Once the connection delivers the binder, play and user seeks go to it. Each
 * connection, play tap or received PlayStateEvent calls loadHeadImage. The close button tears down
 * in order: it releases the player, unregisters from EventBus, unbinds, then asks
 * FloatWindowManager to hide the window.
 */
package com.valrelix.widget.floatwindow.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.prirenix.app000004.R;
import com.valrelix.widget.transform.CircleTransform;
import com.valrelix.widget.floatwindow.AudioMetadata;
import com.valrelix.widget.floatwindow.MusicService;
import com.valrelix.widget.floatwindow.PlayStateEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FloatWindowView extends BaseFrameLayout {
    private MusicService.MusicBinder musicBinder;
    private AudioMetadata audioMetadata;
    private View rootView;
    private ImageView closeButton;
    private ImageView playButton;
    private SeekBar progressBar;
    private TextView timeText;
    private ImageView headImage;

    private MusicServiceConnection connection;

    /**
     * Passes null attributes to the two-argument superclass constructor, which runs initViews
     * before this body.
     */
    protected FloatWindowView(Context context) {
        super(context, null);
    }

    /**
     * EventBus invokes this on the main thread for each PlayStateEvent posted while this view is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(PlayStateEvent playStateEvent) {
        loadHeadImage();
    }

    @Override
    protected void initViews() {
        // Inflated with no parent and then added as the only child, so the XML root's layout_
        // attributes are not applied by the inflater.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.audio_player_layout_old, null);
        headImage = rootView.findViewById(R.id.music_head_iv);
        closeButton = rootView.findViewById(R.id.music_close_iv);
        playButton = rootView.findViewById(R.id.music_play_iv);
        timeText = rootView.findViewById(R.id.music_current_time_tv);
        progressBar = rootView.findViewById(R.id.play_seekbar);
        progressBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        addView(rootView);
        // Starting the service as well as binding it keeps the service running after unbindService
        // until it is stopped. The application context keeps the binding independent of any
        // activity.
        Intent intent = new Intent(getContext().getApplicationContext(), MusicService.class);
        connection = new MusicServiceConnection();
        getContext().getApplicationContext().startService(intent);
        getContext().getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void loadHeadImage() {
        // Does nothing while no metadata is held.
        if (audioMetadata == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.transform(new CircleTransform(getContext().getApplicationContext()));
        // The current drawable becomes the placeholder, so the old cover stays visible until the
        // new one loads.
        options.placeholder(headImage.getDrawable());
        com.bumptech.glide.Glide.with(getContext())
                .load(audioMetadata.getCoverUrl())
                .apply(options)
                .into(headImage);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so it dispatches on view id. Other ids are ignored.
        switch (v.getId()) {
            case R.id.music_close_iv:
                // Release is skipped if the service never connected.
                if (musicBinder != null) {
                    musicBinder.release();
                }
                // Checked first, so closing works whether or not this view was registered.
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
                // Nulled after unbinding so a second close tap does not unbind again; unbinding an
                // unknown connection throws IllegalArgumentException.
                if (connection != null) {
                    getContext().getApplicationContext().unbindService(connection);
                    connection = null;
                }
                FloatWindowManager.getInstance(getContext()).hide();
                break;
            case R.id.music_play_iv:
                if (musicBinder != null) {
                    musicBinder.togglePlayPause();
                }
                // Runs on every play tap, even while the binder is still null.
                loadHeadImage();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Programmatic setProgress calls arrive with fromUser false, so
        // updating the bar from playback never loops back into a seek.
        if (fromUser && musicBinder != null) {
            musicBinder.seekTo(progress);
        }
    }

    private class MusicServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Runs on the main thread once binding succeeds. It stores the binder that play, seek
            // and close use, and the cast requires the service to return a MusicBinder.
            musicBinder = (MusicService.MusicBinder) service;
            loadHeadImage();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    }
}
