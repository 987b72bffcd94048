/*
 * Screen that shows the activity_float_window layout and, when its show-or-apply button is
 * clicked, starts playback of a fixed audio track with a cover image through the shared
 * AudioPlayerManager instance. The start and stop lifecycle callbacks add nothing beyond the
 * framework behaviour.
 */
package com.valrelix.widget.floatwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.prirenix.app000004.R;
import com.valrelix.widget.audioplayer.AudioPlayModel;
import com.valrelix.widget.audioplayer.AudioPlayerManager;

public class FloatWindowActivity extends Activity implements View.OnClickListener {

    /**
     * Audio source handed to the player on each click; the cover image URL is passed inline next
     * to it.
     */
    private String audioUrl = "http://sc1.111ttt.cn/2018/1/03/13/396131229550.mp3";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_or_apply:
                AudioPlayerManager.getInstance().play(new AudioPlayModel(audioUrl, "http://cdn.duitang.com/uploads/blog/201404/22/20140422142715_8GtUk.thumb.600_0.jpeg"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_window);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
