/*
 * Shows an update prompt built from an UpdateResponse passed in the launching intent, then hands
 * the user's choice to UpdateAgent.executeUpdateOrIgnore. The intent extras carry the response
 * under "response", an optional file path under "file", and a "force" flag. When force is true,
 * back presses are swallowed, the dialog cannot be cancelled and only the update button is
 * offered. Each button and the cancel path finish the activity with the transition animation
 * suppressed.
 */
package com.ez.android.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;

import com.ez.android.R;
import com.ez.android.update.net.Utils;

import java.io.File;

public class UpdateDialogActivity extends Activity {
    private File file;
    private UpdateResponse resp;
    private boolean force;

    @Override
    public void onBackPressed() {
        // During a forced update, back presses are swallowed so the prompt cannot be skipped.
        if (force){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras with a "response" parcelable, because resp is dereferenced
        // below to build the title and message.
        resp = getIntent().getExtras().getParcelable("response");
        String filename = getIntent().getExtras().getString("file");
        force = getIntent().getExtras().getBoolean("force");
        // file stays null when no path was passed, and it is forwarded unchanged to UpdateAgent.
        if (!TextUtils.isEmpty(filename)) {
            file = new File(filename);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Widget_Dialog);

        builder.setTitle("发现新版本:"+resp.getVersion())
                .setMessage(Html.fromHtml("新版大小:"+ Utils.c(resp.getSize())+"\n"+resp.getUpdateLog()))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the dialog and the activity before reporting Update, so the
                        // prompt is gone before the update step runs.
                        dialog.dismiss();
                        finish();
                        overridePendingTransition(0, 0);
                        UpdateAgent.executeUpdateOrIgnore(UpdateStatus.Update, UpdateDialogActivity.this, resp, file);
                    }
                }).setCancelable(!force);
        if (!force) {
            builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                    overridePendingTransition(0, 0);
                    UpdateAgent.executeUpdateOrIgnore(UpdateStatus.NotNow, UpdateDialogActivity.this, resp, file);
                }
            });
        }
        // Cancelling only closes the activity and sends no status to UpdateAgent, unlike the two
        // buttons.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
                overridePendingTransition(0, 0);
            }
        }).show();
    }
}
