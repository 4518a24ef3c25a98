/*
 * Passes the target to the library WeakAsyncTask constructor and adds nothing else, so subclasses
 * of this type get all of the library class's behavior.
 */
package com.ez.android.util;

/**
 * The weak-target AsyncTask of the library; see
 * {@link com.midatia.common.kit.utils.WeakAsyncTask}.
 */
public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget>
        extends com.midatia.common.kit.utils.WeakAsyncTask<Params, Progress, Result, WeakTarget> {

    public WeakAsyncTask(WeakTarget target) {
        super(target);
    }
}
