package com.ez.android.mvp.article;

import com.ez.android.base.mvp.MBaseView;

/**
 * GalleryDetailView
 */
public interface GalleryDetailView extends MBaseView {

}
