/*
 * Gson-filled holder of a language name, its code and a video id.
 */
package com.youku.upsplayer.module;

/**
 * Part of the video-info (UPS) answer: one audio language of a video and the video id that carries it.
 */
public class AudioLang {
    public String lang;
    public String langcode;
    public String vid;
}
