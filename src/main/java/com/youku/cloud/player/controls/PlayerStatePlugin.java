/*
 * Maps player lifecycle notifications onto a NoPlayingView. Request, preparing and loading-start
 * events show its loading state; prepared and loading-end hide it; errors and failed video-info
 * requests show retry; completion shows replay. The view calls refreshPlayState to send the
 * current playback info back to the player core.
 */
package com.youku.cloud.player.controls;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.plugin2.PluginConfig;

public class PlayerStatePlugin extends AbsPlugin {
    private NoPlayingView stateView;

    public PlayerStatePlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        stateView = new NoPlayingView(playerContext.getActivity(), playerContext.getLayerManager(), config.getLayer());
        stateView.setPlayerStatePlugin(this);
        playerContext.getEventBus().register(this);
        mAttachToParent = true;
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_new_request", "kubus://player/notification/on_loading_start", "kubus://player/notification/on_loading_end", "kubus://player/notification/on_player_preparing", "kubus://player/notification/on_player_prepared", "kubus://player/notification/on_player_error", "kubus://player/notification/on_player_completion", "kubus://player/notification/on_player_pause"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onPlayerStateChanged(Event event) {
        // on_player_pause is subscribed but falls to the default branch, so a pause leaves the
        // view as it is.
        switch (event.type) {
            case "kubus://player/notification/on_new_request":
            case "kubus://player/notification/on_player_preparing":
            case "kubus://player/notification/on_loading_start":
                stateView.show();
                stateView.showLoading();
                break;
            case "kubus://player/notification/on_player_prepared":
            case "kubus://player/notification/on_loading_end":
                // Hiding here also removes a retry or replay screen if one is up when these events
                // arrive.
                stateView.hide();
                break;
            case "kubus://player/notification/on_player_error":
                stateView.show();
                stateView.showRetry();
                break;
            case "kubus://player/notification/on_player_completion":
                stateView.show();
                stateView.showReplay();
                break;
            default:
                break;
        }
    }

    @Subscribe(
            eventType = {"kubus://player/notification/on_get_video_info_failed"},
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void onGetVideoInfoFailed(Event event) {
        stateView.show();
        stateView.showRetry();
    }

    public void refreshPlayState() {
        // Passes the player core's current playback info straight back to it. SkipClickListener
        // calls this from the view.
        getPlayerContext().getPlayerCore().setPlaybackInfo(getPlayerContext().getPlayerCore().getPlaybackInfo());
    }
}
