/*
 * Base presenter contract; its only duty is the onDestroy teardown callback.
 */
package com.ez.android.activity.forum.mvp;

public interface IPresenter {

    public void onDestroy();

}
