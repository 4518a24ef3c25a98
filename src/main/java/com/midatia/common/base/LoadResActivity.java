/*
 * Shows a loading screen while MultiDex is installed on a background thread, then closes itself
 * and ends the process. onCreate turns off the transition animation, sets the layout and starts
 * LoadDexTask. Back presses are ignored, so the screen stays until the task completes.
 */
package com.midatia.common.base;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.midatia.common.R;

public class LoadResActivity extends Activity {
    private static final String TAG = "TopAppLoadRes";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        setContentView(R.layout.activity_layout_load);

        Log.e(TAG,"LoadResCreate ....");

        new LoadDexTask().execute();
    }
    @Override
    public void onBackPressed() {
        // should not go back
    }
    class LoadDexTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            try {
                Log.e(TAG,"MultiDex.install begin");
                // The application must be a TopApplication, or the cast below fails and the
                // exception is caught and logged.
                MultiDex.install(LoadResActivity.this.getApplication());
                Log.e(TAG,"install finish");
                ((TopApplication) LoadResActivity.this.getApplication()).installFinish(LoadResActivity.this.getApplication());
                Log.e(TAG,"MultiDex.install finish");
            } catch (Exception e) {
                Log.e(TAG,e.getLocalizedMessage());
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object result) {
            Log.e(TAG,"get install finish");
            // onPostExecute also runs after a caught failure, so the process exits here either
            // way.
            LoadResActivity.this.finish();
            System.exit(0);
        }
    }
}
