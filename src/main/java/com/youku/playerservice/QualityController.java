/*
 * Switches playback to another quality code on a PlayerController. changeQuality first points the
 * play data at the matching bit stream. It then either restarts the player or takes the smooth
 * path that runs the controller's seek tasks, and reports the path through player.onChange, with 1
 * for restart and 2 for smooth.
 */
package com.youku.playerservice;

import android.text.TextUtils;

import com.youku.log.DebugLog;
import com.youku.playerservice.data.VideoInfo2;
import com.youku.playerservice.util.CollectionUtil;
import com.youku.uplayer.LogTag;

import java.util.List;

/**
 * 质量切换器
 */
public class QualityController {

	private PlayerController player;

	public QualityController(PlayerController player) {
		this.player = player;
	}

	/**
	 * Always returns quality unchanged; its effect is the current bit stream it may set.
	 */
	public int switchToQuality(int oldQuality, int quality) {
		if (oldQuality == quality) {
			DebugLog.error(LogTag.TAG_PLAYER, "current = changeTo = " + oldQuality + " ,return");
			return quality;
		}

		List<VideoInfo2> files = player.getPlayData().getBitStreams();
		VideoInfo2 currentBitStream = player.getPlayData().getCurrentBitStream();
		if (currentBitStream == null || CollectionUtil.isEmpty(files)) {
			return quality;
		}
		for (VideoInfo2 file : files) {
			// A stream matches when its getDuration() equals the quality code and its title equals
			// the current stream's. The first match wins; with no match the current stream stays.
			if (file != null && file.getDuration() == quality) {
				if (file.getTitle().equals(currentBitStream.getTitle())) {
					player.getPlayData().setCurrentBitStream(file);
					break;
				}
			}
		}
		return quality;
	}

	public void changeQuality(int changeQuality, boolean flag) {
		int current = player.getPlayData().getSelectedQuality();
		switchToQuality(current, changeQuality);
		// With flag false, playback restarts here and nothing below runs.
		if (!flag) {
			restartWithQuality(changeQuality);
			player.onChange(1, current, changeQuality);
			return;
		}
		// Restart is forced in states 2, 4, 9, 10 or 11, or when switching to or from 9, or to 99.
		// For example, state 6 with a switch from 3 to 5 goes smooth.
		if (player.getCurrentState() == 2 || player.getCurrentState() == 9
				|| player.getCurrentState() == 4 || player.getCurrentState() == 10
				|| player.getCurrentState() == 11 || changeQuality == 9 || changeQuality == 99
				|| current == 9) {
			restartWithQuality(changeQuality);
			player.onChange(1, current, changeQuality);
		} else {
			// onChange is reported before the smooth switch, but after a restart.
			player.onChange(2, current, changeQuality);
			smoothChangeQuality(changeQuality);
		}
	}

	/**
	 * 通过restart方式切换清晰度
	 * 
	 * @param quality
	 */
	public void restartWithQuality(int quality) {
		DebugLog.debug(LogTag.TAG_PLAYER, "changeVideoQualityByRestart:" + quality);
		// Stops when buffering, otherwise releases, then starts again. The quality is only logged,
		// since switchToQuality already picked the stream.
		if (player.isBufferingNow()) {
			player.stop();
		} else
		{
			player.release();
		}
		player.start();
	}

	/**
	 * 平滑切换清晰度
	 * 
	 * @param quality
	 */
	public void smoothChangeQuality(int quality) {
		DebugLog.debug(LogTag.TAG_PLAYER, "changeVideoQualitySmooth:" + quality);

		// A non-empty DRM key goes to the player as ad param 11 before the seek tasks run.
		if (player.getPlayData() != null && player.getPlayData().getDrmKey() != null) {
			String key = player.getPlayData().getDrmKey();
			if (!TextUtils.isEmpty(key))
				player.setAdParam(11, key);
		}
		player.runSeekTasks();
	}
}
