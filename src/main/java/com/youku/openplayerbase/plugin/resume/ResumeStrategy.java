/*
 * Marker interface tying the resume handler to Callback2 without adding methods.
 */
package com.youku.openplayerbase.plugin.resume;

import com.youku.playerservice.Callback2;

public interface ResumeStrategy extends Callback2 {
}
