/*
 * Supplies update information on demand as an UpdateResponse.
 */
package com.ez.android.update;

public interface UpdateRequestCallback {

    UpdateResponse requestUpdateInfo();
}
