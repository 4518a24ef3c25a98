package com.youku.oneplayer.view;

import com.youku.kubus.KeepClass;

/**
 * Callback with no arguments, signalling that inflation has finished.
 */
@KeepClass
public interface OnInflateListener {
    /**
     * Called when the view has been inflated.
     */
    void onInflate();
}
