/*
 * Passes a newly created surface holder to the controller's media player, but only when a player
 * exists, the uplayer library reports support, and the holder has a surface.
 */
package com.youku.playerservice;

import android.view.SurfaceHolder;

import com.youku.uplayer.MediaPlayerProxy;

/**
 * surfaceCreated
 */
class SurfaceCreatedRunnable implements Runnable {
	final PlayerController player;
	final SurfaceHolder surfaceHolder;

	SurfaceCreatedRunnable(PlayerController player, SurfaceHolder surfaceHolder) {
		this.player = player;
		this.surfaceHolder = surfaceHolder;
	}

	@Override
	public void run() {
		if(player.mediaPlayer!= null&&MediaPlayerProxy.isUplayerSupported())
		{
			if(surfaceHolder.getSurface()!=null)
				player.mediaPlayer.surfaceCreated(surfaceHolder);
		}
	}
}
