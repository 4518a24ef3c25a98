package com.youku.player2.videoinfo;

import com.youku.playerservice.data.PriorityItem;

/**
 * Adds nothing beyond the PriorityItem constructor.
 */
public class PlayerVideoInfo extends PriorityItem {
    public PlayerVideoInfo(String type, int priority, int level) {
        super(type, priority, level);
    }
}
