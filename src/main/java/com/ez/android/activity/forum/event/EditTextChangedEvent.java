package com.ez.android.activity.forum.event;

/**
 * 输入框改变事件
 */
public class EditTextChangedEvent {
}
