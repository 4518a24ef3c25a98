/*
 * Is started through playVideo with a video id in the intent, builds a YoukuPlayer into the
 * baseview container and starts HD playback. Every lifecycle, configuration and focus callback is
 * forwarded to the player right after the matching super call, so the player follows the screen as
 * it pauses, resumes and ends. The player's own back button finishes the activity.
 */
package com.ez.android.activity.article;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ez.android.R;
import com.telvitia.common.kit.log.TLog;
import com.youku.cloud.player.PlayerListener;
import com.youku.cloud.player.VideoQuality;
import com.youku.cloud.player.YoukuPlayer;

/**
 * Plays one Youku video full screen; opened for the "play" links inside article pages.
 */
public class PlayVideoActivity extends AppCompatActivity {

    private static final String TAG = "PlayVideoActivity";
    private static final String KEY_VID = "key_vid";

    /**
     * Created in onCreate and used by every later callback.
     */
    private YoukuPlayer player;

    public static void playVideo(Context context, String vid) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra(KEY_VID, vid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        player = new YoukuPlayer(this);
        // The player's onCreate runs before any other call on it: container, listener and playback
        // all follow.
        player.onCreate();
        player.setDisplayContainer((ViewGroup) findViewById(R.id.baseview));
        player.addPlayerListener(new PlayerListener() {
            @Override
            public void onBackButtonPressed() {
                finish();
            }

            @Override
            public void onScreenModeChanged(boolean isFullScreen) {
                // The container already fills the screen in both modes.
            }
        });
        String vid = getIntent().getStringExtra(KEY_VID);
        TLog.log(TAG, "play video:" + vid);
        // Without an id the screen stays open with an idle player. The player's back button still
        // finishes it.
        if (!TextUtils.isEmpty(vid)) {
            player.playVideo(vid, "", VideoQuality.VIDEO_HD.toInt());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        player.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the player lay itself out again after rotation and other configuration changes that
        // reach this activity.
        player.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        player.onWindowFocusChanged(hasFocus);
    }
}
