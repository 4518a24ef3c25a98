/*
 * Shows the coin count from setCoins, formatted into share_tip_coins; the count is read in
 * onCreate, so it has to be set before the dialog is first shown.
 */
package com.ez.android.activity.article.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ez.android.R;

/**
 * Tells the user how many coins a share has earned; a tap anywhere closes it.
 */
public class ShareTipDialog extends Dialog {

    private int mCoins;

    public ShareTipDialog(Activity activity) {
        super(activity, R.style.share_tip_dialog2);
    }

    public void setCoins(int coins) {
        this.mCoins = coins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_tip);
        // Touching outside the dialog, or anywhere on its root layout below, closes it.
        setCanceledOnTouchOutside(true);
        TextView coins = (TextView) findViewById(R.id.tv_coins);
        coins.setText(getContext().getString(R.string.share_tip_coins, mCoins));
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
