package com.telvitia.common.kit.activity;

import com.telvitia.common.ui.notify.WaitDialog;

/**
 * 此接口代表该Activity带有模态等待对话框。
 */
public interface DialogControl {

    /**
     * 显示一个等待对话框，同时指定了message。
     * 
     * @param message
     * @return
     */
    WaitDialog showWaitDialog(String message);

    /**
     * 显示一个等待对话框，同时指定了提示消息的资源文件ID。
     * 
     * @param resid
     * @return
     */
    WaitDialog showWaitDialog(int resid);

    /**
     * 显示默认的等待对话框
     * 
     * @return
     */
    WaitDialog showWaitDialog();

    /**
     * Counterpart to every showWaitDialog overload; callers pair each show with one hide.
     */
    void hideWaitDialog();
}
