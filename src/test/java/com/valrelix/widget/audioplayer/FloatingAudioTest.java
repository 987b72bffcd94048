/*
 * A Robolectric test of the floating audio player started from an article's title bar. Before the
 * article opens, it gives the audio URL a 60-second length and registers a MusicService binder to
 * answer bindService. It then enables audio through a setNavigation page call and taps the audio
 * button, first with the overlay permission denied and then with it granted. Next it finds the
 * overlay view among the window manager's views and drives pause, a seek and close through it,
 * checking AudioPlayerManager's state and the binder after each step.
 */
package com.valrelix.widget.audioplayer;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.prirenix.app000004.R;
import com.valrelix.AppHost;
import com.valrelix.module.floatwindow.FloatWindow;
import com.valrelix.module.web.ProtocolBrowserActivity;
import com.valrelix.module.web.ReadArticleTest;
import com.valrelix.widget.floatwindow.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The title bar's audio button plays the article's audio in the floating player. The
 * page's setNavigation call is made from the test (Robolectric's WebView runs no JavaScript), as
 * ReadArticleTest explains; the system's side (overlay permission, binding the music service,
 * the audio file's length) is set up here.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingAudioTest {

    @Test
    public void playPauseSeekAndDismiss() throws Exception {
        String audio = AppHost.server().baseUrl() + "/static/audio/a1.mp3";
        // A length of 60000 ms with no preparation delay, so the seek to 30000 below is the middle
        // of the track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The service is created by hand, and its binder is registered so the player's bindService
        // receives this binder.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        MusicService.MusicBinder binder = (MusicService.MusicBinder) service.onBind(null);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), binder);

        // Opens article a1 in the browser as this user.
        ProtocolBrowserActivity browser = ReadArticleTest.openArticle("13800000281", "a1");
        // the article has audio but no cover image
        ReadArticleTest.call(browser.findViewById(R.id.web_content), "setNavigation", "{\"showAudio\":{\"enable\":true,"
                + "\"audioURL\":\"" + audio + "\"}}");
        // The showAudio part of the setNavigation call is what makes the audio button visible.
        assertEquals(View.VISIBLE, browser.findViewById(R.id.rl_btn_audio).getVisibility());
        // the user first refuses the overlay permission, then grants it and taps again
        ShadowSettings.setCanDrawOverlays(false);
        browser.findViewById(R.id.rl_btn_audio).performClick();
        AppHost.idleFor(1000);
        // With the permission denied, the click must leave the player with no data.
        assertEquals(AudioPlayerManager.STATE_NODATA, AudioPlayerManager.getInstance().getState());
        ShadowSettings.setCanDrawOverlays(true);
        browser.findViewById(R.id.rl_btn_audio).performClick();
        AppHost.idleFor(1000);

        AudioPlayerManager player = AudioPlayerManager.getInstance();
        // After the permission is granted, the second tap starts playback.
        assertEquals(AudioPlayerManager.STATE_PLAY, player.getState());
        assertTrue(binder.isPlaying());
        // The floating window is registered under AudioPlayerManager's simple class name.
        assertNotNull(FloatWindow.get(AudioPlayerManager.class.getSimpleName()));
        // startedServices empties the started-service queue, so it can only be read once.
        assertTrue(startedServices().contains(MusicService.class.getName()));

        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        View overlay = null;
        // Searches every view added to the window manager for one that holds the play button; the
        // last match is kept.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (v.findViewById(R.id.audio_btn_play) != null) {
                overlay = v;
            }
        }
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.audio_btn_play).getVisibility());
        overlay.findViewById(R.id.audio_btn_play).performClick();
        // Clicking play while playing pauses the player.
        assertEquals(AudioPlayerManager.STATE_PAUSE, player.getState());
        // the paused player's controls lie inside the 50dp window
        overlay.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(overlay.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, overlay.getMeasuredWidth(), overlay.getMeasuredHeight());
        View closeButton = overlay.findViewById(R.id.audio_btn_close);
        Rect close = new Rect();
        closeButton.getDrawingRect(close);
        ((ViewGroup) overlay).offsetDescendantRectToMyCoords(closeButton, close);
        // The close button's rectangle, moved into overlay coordinates, must be non-empty and lie
        // inside the overlay's bounds.
        assertTrue(close.toString(), !close.isEmpty() && new Rect(0, 0, overlay.getWidth(), overlay.getHeight()).contains(close));
        SeekBar seek = overlay.findViewById(R.id.audio_seek_bar);
        // Calls the listener directly with fromUser set to true, seeking to 30000 ms, half of the
        // 60000 ms length.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 30000, true);
        AppHost.idleFor(100);
        assertEquals(30000, binder.getPosition());
        overlay.findViewById(R.id.audio_btn_close).performClick();
        // Closing the overlay returns the player to the no-data state.
        assertEquals(AudioPlayerManager.STATE_NODATA, player.getState());
    }

    /** The services started so far; the push services the app starts first are among them. */
    private static java.util.List<String> startedServices() {
        // Pops every started-service intent and collects each one's class name, which leaves the
        // queue empty.
        java.util.List<String> names = new java.util.ArrayList<>();
        android.content.Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            names.add(started.getComponent().getClassName());
        }
        return names;
    }
}
