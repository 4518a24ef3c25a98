/*
 * Lazily inflated bottom bar with a play button, a screen-mode button, a seek bar and labels for
 * current and total time. Player times arrive in milliseconds, but the seek bar works in whole
 * seconds. Values are therefore divided by 1000 on the way in and multiplied by 1000 on the way
 * out to the controller. Setters called before inflation are dropped, which is why the plugin
 * replays state in its inflate callback.
 */
package com.youku.player2.plugin.bottombar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class BottomBarView extends LazyInflatedView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private BottomBarPlugin controller;
    private SeekBar seekBar;
    private TextView positionText;
    private View screenView;
    private ImageView playButton;
    private TextView totalTimeText;

    private boolean seeking;

    public BottomBarView(Context context, ILMLayerManager<ViewGroup> layerManager, String layer) {
        super(context, layerManager, layer, R.layout.small_player_bottom_view);
    }

    public void setController(BottomBarPlugin bottomBarPlugin) {
        this.controller = bottomBarPlugin;
    }

    /**
     * Runs once the layout exists; the widget fields are unset before this, so listeners can only
     * be attached here.
     */
    @Override
    protected void onInflate(View view) {
        seekBar = (SeekBar) view.findViewById(R.id.venvy_seekbar);
        seekBar.setOnSeekBarChangeListener(this);

        positionText = (TextView) view.findViewById(R.id.venvy_position_text);
        totalTimeText = (TextView) view.findViewById(R.id.venvy_total_time);
        playButton = (ImageView) view.findViewById(R.id.player_btn);
        screenView = view.findViewById(R.id.venvy_screen);

        playButton.setOnClickListener(this);
        screenView.setOnClickListener(this);
    }

    public void setSecondaryProgress(int percentage) {
        if (isInflated()) {
            // Multiplies before dividing so integer division keeps precision: with a max of 300
            // seconds and 40 percent, 300*40/100 gives 120, whereas dividing the percentage by 100
            // first would give 0.
            seekBar.setSecondaryProgress(seekBar.getMax() * percentage / 100);
        }
    }

    public void setProgress(int position) {
        if (isInflated()) {
            if (!seeking) {
                seekBar.setProgress(position / 1000);
                positionText.setText(formatTime(position));
            }
        }
    }

    public void setDuration(int duration) {
        if (isInflated()) {
            seekBar.setMax(duration / 1000);
            totalTimeText.setText(formatTime(duration));
        }
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds. For example, 125000 gives 125
     * seconds, split into 2 minutes and 5 seconds, so "02:05". Minutes are not capped, so 6000000
     * gives "100:00".
     */
    public static String formatTime(long time) {
        long seconds = time / 1000;
        StringBuffer stringBuffer = new StringBuffer();
        long minute = seconds / 60;
        long second = seconds - minute * 60;
        if (minute < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(minute);
        stringBuffer.append(":");
        if (second < 10) {
            stringBuffer.append("0");
        }

        stringBuffer.append(second);
        return stringBuffer.toString();
    }

    @Override
    public void onClick(View v) {
        // The two buttons are told apart by identity against the inflated widgets.
        if (v == playButton) {
            controller.togglePlayback();
        } else if (v == screenView) {
            controller.toggleFullScreen();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded; progress set from playback also triggers this listener
        // and must not be echoed back as a seek.
        if (fromUser) {
            // 显示预览的时间进度
            positionText.setText(formatTime(progress * 1000));
            controller.previewSeek(progress * 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controller.beginSeek(seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        controller.commitSeek(seekBar.getProgress() * 1000);
    }

    public void showPlayIcon() {
        if (isInflated()) {
            playButton.setBackgroundResource(R.drawable.play_control_start);
        }
    }

    public void showPauseIcon() {
        if (isInflated()) {
            playButton.setBackgroundResource(R.drawable.play_control_pause);
        }
    }
}
