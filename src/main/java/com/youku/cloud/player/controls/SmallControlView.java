/*
 * Draws the small control bar: a play/pause button, a fullscreen button and a seek bar with
 * current and total time. The seek bar counts whole seconds while the plugin works in
 * milliseconds, so values are divided by 1000 going in and multiplied by 1000 coming out. Clicks
 * and seek-bar touches are passed to SmallControlPlugin, which must be set with setPlugin before
 * inflation. Every update method returns early until onInflate has bound the views.
 */
package com.youku.cloud.player.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.cloud.player.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class SmallControlView extends LazyInflatedView implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    
	/**
	 * Package-private so SmallFullscreenClickListener can reach toggleScreenMode through this
	 * view.
	 */
	SmallControlPlugin plugin;

    private SeekBar progressBar;
    private TextView currentTimeText;
	private TextView totalTimeText;

	private ImageView playButton;
	
	private ImageView fullscreenButton;

	public SmallControlView(Context context,
			ILMLayerManager<ViewGroup> layerManager, String layer) {
		super(context, layerManager, layer,
				R.layout.ycloud_layout_player_ready);
	}
    
    public void setPlugin(SmallControlPlugin plugin) {
        this.plugin = plugin;
    }

	@Override
	protected void onInflate(View view) {
		progressBar = (SeekBar) view.findViewById(R.id.sb_player_progress);
		// The seek listener is attached only at inflation, so onProgressChanged can use
		// currentTimeText without an inflation check.
		progressBar.setOnSeekBarChangeListener(this);

		currentTimeText = (TextView) view.findViewById(R.id.txt_player_ctime);
		totalTimeText = (TextView) view.findViewById(R.id.txt_player_ttime);
		playButton = (ImageView) view.findViewById(R.id.btn_player_play);
		fullscreenButton = (ImageView) view.findViewById(R.id.btn_player_fullscreen);

		playButton.setOnClickListener(this);

		refreshFullScreenButton();
	}
	
	public void refreshFullScreenButton() {
        if (!isInflated()) return;
        
		// Defaults to visible when the extra is unset; when hidden, the button keeps its layout
		// space and loses its click handler.
		if (plugin.getPlayerContext().getExtras()
				.getBoolean("fullScreenButtonVisibility", true)) {
			fullscreenButton.setVisibility(View.VISIBLE);
			fullscreenButton.setOnClickListener(new SmallFullscreenClickListener(this));
		} else {
			fullscreenButton.setVisibility(View.INVISIBLE);
			fullscreenButton.setOnClickListener(null);
		}
    }

	public void updateProgress(int currentPositionMs) {
		if (isInflated()) {
			// Milliseconds become whole seconds. For example, 65400 ms sets progress 65 and the
			// label "01:05".
			progressBar.setProgress(currentPositionMs / 1000);
			currentTimeText.setText(formatTime(currentPositionMs));
		}
	}

	public void setDuration(int durationMs) {
		if (isInflated()) {
			progressBar.setMax(durationMs / 1000);
			totalTimeText.setText(formatTime(durationMs));
		}
	}

	/**
	 * Converts milliseconds to minutes and seconds. For 125000 ms: 125 s, 2 min and 5 s, giving
	 * "02:05".
	 */
	public static String formatTime(long ms) {
		long allSeconds = ms / 1000;
		StringBuffer strBuf = new StringBuffer();
		long mins = allSeconds / 60;
		long secs = allSeconds - mins * 60;

		// Minutes are padded to at least two digits but not capped, so 6000000 ms gives "100:00".
		if (mins < 10) {
			strBuf.append("0");
		}
		strBuf.append(mins).append(":");
		if (secs < 10) {
			strBuf.append("0");
		}
		strBuf.append(secs);

		return strBuf.toString();
	}

	@Override
	public void onClick(View v) {
		// Only the play button gets this view as its listener, so the fullscreen branch is reached
		// only if this view is attached elsewhere.
		if (v == playButton) {
			plugin.togglePlayback();
		} else if (v == fullscreenButton) {
			plugin.toggleScreenMode();
        }
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user update the label and preview the seek; the plugin's own
		// setProgress calls pass fromUser false and are ignored.
		if (fromUser) { // 用户拖动SeekBar
			currentTimeText.setText(formatTime(progress * 1000));
			plugin.previewSeek(progress * 1000);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// beginSeek receives the raw seek-bar value in seconds, while the two seek calls around it
		// scale to milliseconds.
		plugin.beginSeek(seekBar.getProgress());
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The seconds on the bar are turned back into milliseconds before the seek is committed.
		plugin.commitSeek(seekBar.getProgress() * 1000);
	}
	
	public void showPlayIcon() {
		if (!isInflated()) return;
		
		playButton.setImageResource(R.drawable.ycloud_icon_play);
	}
	
	public void showPauseIcon() {
		if (!isInflated()) return;
		
		playButton.setImageResource(R.drawable.ycloud_icon_pause);
	}

	public void showSmallScreenIcon() {
		if (!isInflated()) return;
		
		fullscreenButton.setImageResource(R.drawable.ycloud_icon_smallscreen);
	}

	public void showFullScreenIcon() {
		if (!isInflated()) return;
		
		fullscreenButton.setImageResource(R.drawable.ycloud_icon_fullscreen);
	}
}
