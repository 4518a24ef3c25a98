/*
 * Gson-filled holder of a stream mode and a phone-stream flag.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: playback switches of a video-info answer.
 */
public class Controller {
    public int stream_mode;
    public String is_phone_stream;
}
