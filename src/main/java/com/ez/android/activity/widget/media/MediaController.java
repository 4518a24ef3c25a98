/*
 * Builds a player control bar from a layout with a play/pause icon, a fullscreen icon, a seek bar
 * and a time label, and forwards taps and seeks to a MediaControllerListener. play() and
 * fullScreen() return the new state, which picks the matching icon. The owner pushes playback
 * position in through updateProgress and shows or hides the bar with setVisible.
 */
package com.ez.android.activity.widget.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.util.TimeHelper;

class MediaController {
	/**
	 * seekTo receives the raw seek bar progress, on the same 0..1000 scale that updateProgress
	 * writes.
	 */
	public interface MediaControllerListener {
		boolean fullScreen();
		void seekTo(int progress);
		boolean play();
	}
	/**
	 * True from the start to the end of a user drag on the seek bar, so the owner can tell through
	 * getIsTrackingTouch that a drag is in progress.
	 */
	private boolean isTrackingTouch;
	private View.OnClickListener onClickListener;
	private ImageView ivPlayStop;
	private ImageView ivFullScreen;
	private SeekBar seekBar;
	private TextView tvCurrentTime;
	private MediaControllerListener mListener;
	private View view;
	@SuppressLint("InflateParams")
	public MediaController(Context context, final MediaControllerListener listener, boolean hasFullScreenBtn) {
		mListener = listener;
		isTrackingTouch = false;
		// Inflated with no parent, so the caller must add getView() to its own layout.
		view = LayoutInflater.from(context).inflate(R.layout.player_media_controller,
				null);
		ivPlayStop = (ImageView) view.findViewById(R.id.iv_play);
		ivFullScreen = (ImageView) view.findViewById(R.id.iv_fullscreen);
		seekBar = (SeekBar) view.findViewById(R.id.sb_progress);
		tvCurrentTime = (TextView) view.findViewById(R.id.tv_currenttime);
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isTrackingTouch = false;
				// The seek is sent only on release, so a whole drag produces a single seekTo call.
				listener.seekTo(seekBar.getProgress());
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isTrackingTouch = true;
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		
		onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.iv_play:
					boolean isPlaying = listener.play();
					ivPlayStop.setImageResource(isPlaying ? R.drawable.vp_pause : R.drawable.vp_play_xml);
					break;
					
				case R.id.iv_fullscreen:
					toogleFullScreen();
					break;
				default:
					break;
				}
			}
		};
		
		ivPlayStop.setOnClickListener(onClickListener);

		if (hasFullScreenBtn) {
			ivFullScreen.setVisibility(View.VISIBLE);
			ivFullScreen.setOnClickListener(onClickListener);
		} else {
			// INVISIBLE keeps the icon's layout space, and with no click listener a tap on it does
			// nothing.
			ivFullScreen.setVisibility(View.INVISIBLE);
		}

	}
	public void changePlayPauseBtnState(boolean isPlaying) {
		ivPlayStop.setImageResource(isPlaying ? R.drawable.vp_pause : R.drawable.vp_play_xml);
	}
	public boolean getIsTrackingTouch() {
		return isTrackingTouch;
	}
	public View getView() {
		return view;
	}
	public boolean isVisible() {
		return view.getVisibility() == View.VISIBLE;
	}
	
	
	public void setIsFullScreen(boolean isFullScreen){
		ivFullScreen.setImageResource(isFullScreen ? R.drawable.fullscreen_tosmall
				: R.drawable.fullscreen_tobig);
	}
	public void setVisible(boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * The 1000L factor keeps the product in long, so large positions do not overflow int; for
	 * example, 50000 of 200000 gives 250. A zero duration shows 0 instead of dividing by zero.
	 */
	public void updateProgress(int duration,int currentPosition){
		// seek bar range is 0..1000
		seekBar.setProgress(duration == 0 ? 0 : (int) (1000L
				* currentPosition / duration));
		tvCurrentTime.setText(TimeHelper.timeLength(currentPosition) + "/"
				+ TimeHelper.timeLength(duration));
	}
	
	public void toogleFullScreen(){
		// Without a listener the fullscreen icon is left unchanged.
		if (mListener != null) {
			boolean flag = mListener.fullScreen();
			setIsFullScreen(flag);
		}
	}
}
