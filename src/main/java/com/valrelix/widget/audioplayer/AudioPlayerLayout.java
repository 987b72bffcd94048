/*
 * Floating player bar with two modes: a simple mode that shows only a remaining-time label, and a
 * detail mode with a dashed seek bar and the same time text. Views are looked up in
 * onFinishInflate, so the setters work only after inflation. Clicks and user drags go to the
 * AudioPlayerManager singleton, which pushes progress back through setSeekBar and updateProgress.
 * Pausing switches to detail mode because the manager accepts seeks only while paused.
 */
package com.valrelix.widget.audioplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.widget.transform.CircleTransform;

public class AudioPlayerLayout extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ImageView audioImage;
    private ImageView playButton;
    private LinearLayout detailLayout;
    private TextView simpleProcess;
    private AudioPlayerSeekBar seekBar;
    private TextView currentProcess;
    /**
     * Last position passed to updateProgress, reused when detail mode opens so the seek bar starts
     * where playback stopped.
     */
    private int progress = 0;

    public AudioPlayerLayout(Context context) {
        super(context);
    }

    public AudioPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setAudioPlayModel(AudioPlayModel audioPlayModel) {
        // Resets the icon to the playing wave image for every new model, even with no artwork URL;
        // an empty URL leaves the previous image in place.
        playButton.setImageResource(R.drawable.icon_wave_white32);
        if (TextUtils.isEmpty(audioPlayModel.getAudioImageUrl())) {
            return;
        }
        // Artwork is cropped by CircleTransform and shows the default image until it loads; Glide
        // is bound to the application rather than an activity.
        RequestOptions requestOptions = new RequestOptions().transform(new CircleTransform(getContext().getApplicationContext())).placeholder(R.drawable.default_image);

        RequestBuilder<Drawable> requestBuilder = Glide.with(MyApplication.getApplication())
                .load(audioPlayModel.getAudioImageUrl());
        requestBuilder.apply(requestOptions);
        requestBuilder.into(audioImage);
    }

    public void setSeekBar(int duration) {
        // The max is in the same units as the progress given to updateProgress, so dashes map
        // position against duration.
        seekBar.setMax(duration);
    }

    public void updateProgress(int progress, String processString) {
        // An empty label skips the whole update, including the stored progress and the seek bar.
        if (TextUtils.isEmpty(processString)) {
            return;
        }
        this.progress = progress;
        simpleProcess.setText(processString);
        seekBar.setProgress(progress);
        currentProcess.setText(processString);
    }





    //隐藏详情显示简版
    public void showSimple() {
        detailLayout.setVisibility(View.GONE);
        simpleProcess.setVisibility(View.VISIBLE);
    }

    //隐藏简版显示详情
    private void showDetail() {
        detailLayout.setVisibility(VISIBLE);
        simpleProcess.setVisibility(View.GONE);
        seekBar.setProgress(progress);
        if (simpleProcess != null) {
            currentProcess.setText(simpleProcess.getText());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_btn_play:
                // Only playing and paused are toggled; taps in the ready or no-data states do
                // nothing.
                switch (AudioPlayerManager.getInstance().getState()) {
                    case AudioPlayerManager.STATE_PLAY:
                        AudioPlayerManager.getInstance().pause();
                        showDetail();
                        playButton.setImageResource(R.drawable.icon_play_white32);
                        break;
                    case AudioPlayerManager.STATE_PAUSE:
                        AudioPlayerManager.getInstance().resume();
                        showSimple();
                        playButton.setImageResource(R.drawable.icon_wave_white32);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.audio_btn_close:
                // Release stops the service and hides the layout; the view is hidden here as well
                // and its icon reset for the next play.
                AudioPlayerManager.getInstance().release();
                setVisibility(INVISIBLE);
                playButton.setImageResource(R.drawable.icon_wave_white32);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        audioImage = findViewById(R.id.audio_image);
        playButton = findViewById(R.id.audio_btn_play);
        playButton.setOnClickListener(this);
        detailLayout = findViewById(R.id.audio_detail);
        // Starts in simple mode; showDetail is reached only through the pause click.
        detailLayout.setVisibility(GONE);
        simpleProcess = findViewById(R.id.audio_simple_process);
        simpleProcess.setVisibility(VISIBLE);
        seekBar = findViewById(R.id.audio_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        currentProcess = findViewById(R.id.audio_current_process);
        ImageView button = findViewById(R.id.audio_btn_close);
        button.setOnClickListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls from updateProgress also arrive here, so only user drags seek, and the
        // manager ignores those unless paused.
        if (fromUser) {
            AudioPlayerManager.getInstance().seekTo(progress);
            seekBar.requestLayout();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
