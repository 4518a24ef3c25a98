package com.ez.android.activity.forum.event;

/**
 * 内容过多时的事件
 */
public class ContentToLengthEvent {
}
