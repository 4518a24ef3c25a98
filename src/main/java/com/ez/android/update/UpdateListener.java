/*
 * Callback that delivers an update status code along with the update information.
 */
package com.ez.android.update;

public interface UpdateListener {
    public void onUpdateReturned(int updateStatusCode, UpdateResponse updateInfo);
}
