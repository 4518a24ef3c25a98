/*
 * Collects comment text and returns it to the caller as an activity result. The text watcher
 * enables or disables the send view as the user types. Send hides the keyboard and finishes with
 * RESULT_OK and the trimmed text under KEY_CONTENT. Tapping the root, or the root's bottom edge
 * growing by more than keyHeight, finishes without setting a result.
 */
package com.ez.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.login.SimpleTextWatcher;
import com.telvitia.common.kit.util.TDevice;

public class InputGalleryCommentActivity extends Activity implements View.OnLayoutChangeListener {

    public static final String KEY_CONTENT = "key_content";

    private TextView send;

    private EditText mEtContent;


    /**
     * Pixel threshold for treating a change in the root's bottom edge as the keyboard opening or
     * closing.
     */
    private float keyHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a screen height of 1920 this gives 640.
        keyHeight = TDevice.getScreenHeight() / 3.0f; //虚拟键盘高度
        setContentView(R.layout.dialog_gallery_input_comment);

        mEtContent = (EditText) findViewById(R.id.et_content);
        mEtContent.addTextChangedListener(watcher);

        send = (TextView) findViewById(R.id.tv_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();

                Intent intent = new Intent();
                // The text is trimmed, so text of only spaces, which still enables send, comes
                // back as an empty string.
                intent.putExtra(KEY_CONTENT, mEtContent.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();


            }
        });

        findViewById(R.id.root).addOnLayoutChangeListener(this);

        // Finishing here sets no result, so the caller gets RESULT_CANCELED with no data.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                TDevice.hideSoftKeyboard(getCurrentFocus());

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener that onCreate added.
        findViewById(R.id.root).removeOnLayoutChangeListener(this);
    }

    /**
     * Disables and unfocuses the field between the two hide calls, so no further input reaches it
     * while the activity finishes.
     */
    private void hideKeyboard() {
        TDevice.hideSoftKeyboard(mEtContent);
        //使EditText失效
        mEtContent.setEnabled(false);
        //清除EditText焦点
        mEtContent.clearFocus();
        //隐藏键盘
        TDevice.hideSoftKeyboard(mEtContent);
    }

    private TextWatcher watcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            super.onTextChanged(s, start, before, count);
            if (TextUtils.isEmpty(s)) {
                send.setEnabled(false);
            } else {
                send.setEnabled(true);
            }
        }

    };

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero, which skips layouts where the old values are still zero.
        // With keyHeight 640, a bottom going from 1920 to 1100 shrinks by 820 and takes the first
        // branch, which does nothing. Going from 1100 back to 1920 grows by 820 and finishes. A
        // 300-pixel change matches neither branch.
        if (oldBottom != 0
                && bottom != 0
                && (oldBottom - bottom > keyHeight)) {
            //上升
        } else if (oldBottom != 0
                && bottom != 0
                && (bottom - oldBottom > keyHeight)) {
            //下降
            finish();
            // Zero animations make the close instant.
            overridePendingTransition(0, 0);
        }
    }


}
