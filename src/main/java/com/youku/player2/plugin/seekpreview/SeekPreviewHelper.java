/*
 * Helper class for the seek preview; it declares no members.
 */
package com.youku.player2.plugin.seekpreview;

public class SeekPreviewHelper {
}
