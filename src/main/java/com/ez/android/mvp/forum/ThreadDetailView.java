/*
 * Thread detail view that adds nothing to the base view, so its presenter uses only inherited
 * methods.
 */
package com.ez.android.mvp.forum;

import com.ez.android.base.mvp.MBaseView;

public interface ThreadDetailView extends MBaseView {
}
