/*
 * Adds nothing to MBaseView; the video detail presenter needs only that base contract.
 */
package com.ez.android.mvp.article;

import com.ez.android.base.mvp.MBaseView;

public interface VideoDetailView extends MBaseView {
}
