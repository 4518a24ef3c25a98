package com.youku.player2.videoinfo;

import com.youku.playerservice.data.PriorityItem;

/**
 * Adds nothing beyond the PriorityItem constructor.
 */
public class PlayerVideoInfo extends PriorityItem {
    public PlayerVideoInfo(String type, int priority, int level) {
        super(type, priority, level);
    }

    /** The quality's name shown in the list. */
    public String getDisplayName() {
        return getName();
    }

    /** The quality code of the stream. */
    public int getStreamKey() {
        return getPriority();
    }
}
