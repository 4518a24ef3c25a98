/*
 * Gson-filled holder of an error code and its note.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: the error node of a video-info answer.
 */
public class PlayError {
    public int code;
    public String note;
}
