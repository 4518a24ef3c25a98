/*
 * Singleton observable whose notifySkinChange calls onSkinChanged on each observer in the
 * inherited list, in list order, on the calling thread.
 */
package com.ez.android.skin;

public class AtSkinObserable extends SkinObserable {

    private static AtSkinObserable mInstance = new AtSkinObserable();

    public static AtSkinObserable getInstance() {
        synchronized (AtSkinObserable.class) {
            if (mInstance == null) {
                mInstance = new AtSkinObserable();
            }
        }
        return mInstance;

    }

    @Override
    public void notifySkinChange() {
        for (ISkinUIObserver observer : list) {
            observer.onSkinChanged();
        }
    }

}
