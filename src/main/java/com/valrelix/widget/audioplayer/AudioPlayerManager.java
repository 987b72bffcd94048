/*
 * Process-wide controller for one floating audio player: it owns the inflated AudioPlayerLayout, a
 * bound MusicService and a small state machine of no data, ready, playing and paused. play
 * validates a model and builds the floating window on first use; once overlay permission succeeds,
 * startPlayback starts and binds the service, and the binder callback begins playback. While
 * playing, progress is polled every 500 ms through a main-looper Handler and is also refreshed on
 * PlayStateEvent posts from EventBus. release undoes EventBus registration, polling, service
 * binding and state, and the teardown paths funnel into it.
 */
package com.valrelix.widget.audioplayer;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.module.floatwindow.FloatWindow;
import com.valrelix.module.floatwindow.OverlayPermission;
import com.valrelix.module.floatwindow.PermissionListener;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.DateFormatUtils;
import com.valrelix.utils.ScreenUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.floatwindow.MusicService;
import com.valrelix.widget.floatwindow.PlayStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPlayerManager implements PlaybackCallback {

    public static final int STATE_NODATA = 0;

    public static final int STATE_READY = 1;

    public static final int STATE_PLAY = 2;

    public static final int STATE_PAUSE = 3;

    /**
     * Created lazily by getInstance and never cleared, so the layout and the binding outlive any
     * single screen.
     */
    private static AudioPlayerManager instance;

    private AudioPlayModel currentModel;

    private AudioPlayerLayout layout;

    private MusicConnection connection;

    private MusicService.MusicBinder service;

    /**
     * One of the STATE_ constants; only PLAY and PAUSE count as an active session when deciding
     * visibility.
     */
    private int state = STATE_NODATA;

    /**
     * Cached from the service and used to compute remaining time and to clamp seeks.
     */
    private int duration = 0;

    private String tag = AudioPlayerManager.class.getSimpleName();

    private AudioPlayerManager() {
        // Empty constructor for singleton
    }

    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public void createLayout(Context context) {
        // Inflated with no parent; the floating window later hosts it.
        layout = (AudioPlayerLayout) LayoutInflater.from(context).inflate(R.layout.audio_player_layout, null);
    }

    /**
     * Each message runs one progress update, and updateProgress re-posts what 0 so the loop
     * continues; pause and release stop it by removing what 0.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };

    /**
     * Rejects a null model, an empty audio URL, and the URL that is already playing. The same URL
     * while paused passes.
     */
    public boolean canPlay(AudioPlayModel model) {

        if (model == null || TextUtils.isEmpty(model.getAudioUrl())) {
            ToastHelper.showToast("当前没有可以播放的音频链接！");
            return false;
        }

        if (currentModel != null && TextUtils.equals(currentModel.getAudioUrl(), model.getAudioUrl()) && state == STATE_PLAY) {
            ToastHelper.showToast("当前音频正在播放！");
            return false;
        }
        return true;
    }

    /**
     * 启动音频播放
     */
    public boolean play(AudioPlayModel model) {

        if (!canPlay(model)) {
            return false;
        }

        // Stored before any window or service work, because startPlayback and onServiceConnected
        // read it later.
        currentModel = model;

        if (layout == null) {
            createLayout(MyApplication.getApplication());
        }

        // No window yet: build one, and let the permission listener either start playback or clean
        // up.
        if (FloatWindow.get(tag) == null) {
            Context context = MyApplication.getApplication();

            FloatWindow.Builder builder = FloatWindow.with(context);
            builder.setTag(tag);
            builder.setView(layout);
            builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            builder.setHeight(ScreenUtils.dpToPx(context, 50));
            builder.setX(ScreenUtils.dpToPx(context, 10));
            // Placed 10 dp from the left edge and 150 dp above the bottom edge, 50 dp tall.
            builder.setY(ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(context, 150));
            builder.setMoveType(2);
            builder.setPermissionListener(new PermissionListener() {
                @Override
                public void onFail() {
                    onPermissionDenied();
                }

                @Override
                public void onSuccess() {
                    startPlayback();
                }
            });
            builder.setViewStateListener(this);
            builder.build();
            FloatWindow.get(tag).show();

            // Keeps PLAY if the permission callback already started playback during show;
            // otherwise marks the model as waiting for that callback.
            if (state != STATE_PLAY) {
                state = STATE_READY;
            }

        } else {
            // The window exists, so permission is checked against the current activity before
            // reusing it.
            if (OverlayPermission.checkOverlayPermission(MyApplication.getApplication().getCurrentActivity())) {

                layout.setVisibility(View.VISIBLE);
                startPlayback();

            } else {
                onPermissionDenied();
                // The denial has reset state and dismissed the window, so play runs again with the
                // same model and canPlay and the window check see the cleared state.
                this.play(model);
            }
        }

        // True means the request was accepted, not that audio has started; permission and service
        // binding finish later.
        return true;
    }


    /**
     * With overlay permission, the layout's visibility follows whether a session is active;
     * without it, an active session gets a toast and the window is dismissed, which also releases
     * the service.
     */
    public void onPermissionChanged(Context context) {
        if (OverlayPermission.checkOverlayPermission(context)) {
            if (state == STATE_PLAY || state == STATE_PAUSE) {
                if (layout != null) {
                    layout.setVisibility(View.VISIBLE);
                }
            } else {
                if (layout != null) {
                    layout.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (state == STATE_PLAY || state == STATE_PAUSE) {
                ToastHelper.showToast("您已手动关闭悬浮窗权限，暂停播放！");
            }
            if (FloatWindow.get(tag) != null) {
                dismissFloatWindow();
            }
        }
    }



    public void onPermissionDenied() {
        ToastHelper.showToast("未授予悬浮窗权限无法播放音频！");

        state = STATE_NODATA;

        // Expects the layout to exist; play creates it before building the window.
        layout.setVisibility(View.INVISIBLE);
        currentModel = null;

        // Dismissal runs release and destroys the window; a failure is only logged, so the toast
        // and the state reset above still stand.
        try {
            this.dismissFloatWindow();
        } catch (Exception e) {
            AppLog.exception(AudioPlayerManager.class.getSimpleName(), e);
        }
    }


    /**
     * 开始播放
     */
    public void startPlayback() {


        if (currentModel != null) {

            // Checked first because EventBus refuses to register the same subscriber twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            state = STATE_PLAY;
            layout.showSimple();
            // First playback: start the service so it keeps running apart from the binding, then
            // bind; the actual play waits for onServiceConnected.
            if (connection == null) {
                connection = new MusicConnection();
                Application context = MyApplication.getApplication();
                Intent i = new Intent(context, MusicService.class);
                context.startService(i);
                context.bindService(i, connection, Context.BIND_AUTO_CREATE);
            } else if (service != null) {
                service.play(currentModel.getAudioUrl());
                layout.setVisibility(View.VISIBLE);
                layout.setAudioPlayModel(currentModel);
                duration = service.getDuration();
                syncProgress();
            }
        } else {
            state = STATE_NODATA;
            layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Pausing stops the progress loop, so the shown position stays at the pause point.
        if (state == STATE_PLAY && service != null) {
            service.pause();
            progressHandler.removeMessages(0);
            state = STATE_PAUSE;
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (state == STATE_PAUSE && service != null) {
            // Resumes through the service's toggle and restarts polling after 500 ms.
            service.togglePlayPause();
            progressHandler.sendEmptyMessageDelayed(0, 500);
            state = STATE_PLAY;
        }
    }


    /**
     * 拖动至指定进度
     */
    public void seekTo(int progress) {

        // Seeking is allowed only while paused, which matches the detail mode the layout shows on
        // pause.
        if (state != STATE_PAUSE || service == null) {
            return;
        }

        // Clamped to 0..duration. Example: duration 120000 and progress 130000 seek to 120000, and
        // the label gets a remaining time of 0.
        if (progress > duration) {
            progress = duration;
        } else if (progress < 0) {
            progress = 0;
        }
        service.seekTo(progress);
        layout.updateProgress(progress, DateFormatUtils.formatDuration(duration - progress));
    }



    public void dismissFloatWindow() {
        // Release runs first so the service and receivers are gone before the window hosting the
        // layout is destroyed.
        this.release();
        FloatWindow.destroy(tag);
    }


    /**
     * 释放资源
     */
    public void release() {

        // Each step has its own guard, so a repeated call skips work already undone; the layout
        // must exist for the final visibility change.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterScreenReceiver();
        progressHandler.removeMessages(0);
        if (service != null) {
            service.release();
            service = null;
        }
        if (connection != null) {
            Application context = MyApplication.getApplication();
            Intent i = new Intent(context.getApplicationContext(), MusicService.class);
            // Unbind comes before stopService, since a started service that is still bound keeps
            // running.
            context.unbindService(connection);
            context.getApplicationContext().stopService(i);
            connection = null;
        }

        state = STATE_NODATA;
        layout.setVisibility(View.INVISIBLE);
        currentModel = null;
    }

    public int getState() {
        return state;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onMove(int x, int y) {

    }

    @Override
    public void onFocus() {
        // Focus and drag keep the layout shown only while a session is playing or paused.
        if (state == STATE_PLAY || state == STATE_PAUSE) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDrag() {
        if (state == STATE_PLAY || state == STATE_PAUSE) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDragEnd() {

    }

    @Override
    public void onHide() {

    }



    public void hideLayout() {
        if (layout != null) {
            layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Links the service binding to playback: when connected it plays currentModel, loads its
     * artwork and registers the screen receiver, which takes effect only while the state is PLAY.
     */
    private class MusicConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AudioPlayerManager.this.service = (MusicService.MusicBinder) service;
            AudioPlayerManager.this.service.play(currentModel.getAudioUrl());
            layout.setAudioPlayModel(currentModel);

            registerScreenReceiver();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A lost connection ends the whole session through release.
            AudioPlayerManager.this.release();
        }
    }

    /**
     * 同步进度条进度
     */
    public void syncProgress() {
        // Runs only while playing and bound; it reads the duration fresh each time so the seek bar
        // max follows the service.
        if (state != STATE_PLAY || service == null) {
            return;
        }
        duration = service.getDuration();
        layout.setSeekBar(duration);
        updateProgress();
    }

    /**
     * 更新音频播放进度情况
     */
    public void updateProgress() {
        // Returning here also ends the 500 ms loop, because the next message is posted only after
        // this check.
        if (service == null || state != STATE_PLAY || !service.isPlaying()) {
            return;
        }
        int position = service.getPosition();
        // The label shows remaining time: duration 120000 and position 30000 format 90000.
        layout.updateProgress(position, DateFormatUtils.formatDuration(this.duration - position));
        if (progressHandler != null) {
            progressHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * 监听屏幕变化
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            // Screen on: the layout is shown only while a session is active.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (state != STATE_PLAY && state != STATE_PAUSE) {
                    if (layout != null) {
                        layout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (layout != null) {
                        layout.setVisibility(View.VISIBLE);
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (state != STATE_PLAY && state != STATE_PAUSE) {
                    if (layout != null) {
                        layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (layout != null) {
                        layout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    };

    public void registerScreenReceiver() {
        Activity activity = MyApplication.getApplication().getCurrentActivity();
        // Registered only while playing and with a current activity; one receiver instance is
        // registered for both screen actions.
        if (activity != null && state == STATE_PLAY) {
            IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            MyApplication.getApplication().registerReceiver(screenReceiver, screenFilter);
            IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            MyApplication.getApplication().registerReceiver(screenReceiver, screenOffFilter);
        }
    }

    public void unregisterScreenReceiver() {
        Context appContext = MyApplication.getApplication();
        if (appContext != null && screenReceiver != null) {
            // Unregistering a receiver that was never registered throws, so the failure is only
            // logged.
            try {
                appContext.unregisterReceiver(screenReceiver);
            } catch (Exception e) {
                AppLog.exception(AudioPlayerManager.class.getSimpleName(), e);
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMediaEvent(PlayStateEvent event) {
        // Any playback state event refreshes duration and progress on the main thread.
        syncProgress();
    }
}
