/*
 * Builds a bottom-anchored dialog with one text field and reports to a single DialogListener:
 * sendOnClick with the field's text, cancelClick, and the show and dismiss events. Both buttons
 * call the listener first and then close the dialog, so onDialogDismiss follows sendOnClick or
 * cancelClick. The hint may be set before or after the views exist; onCreate applies whatever was
 * stored.
 */
package com.ez.android.activity.article.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ez.android.R;

/**
 * Bottom comment box: a text field with send and cancel. The text goes to the listener as typed;
 * the caller checks it.
 */
public class AHCommentDialog extends Dialog implements View.OnClickListener {

    public interface DialogListener {
        void sendOnClick(String str);

        void cancelClick();

        void onDialogShow();

        void onDialogDismiss();
    }

    private EditText mEtContent;
    /**
     * Kept so a hint set before onCreate, while mEtContent is still null, is applied once the view
     * is built.
     */
    private String mHint;
    private DialogListener mListener;

    public AHCommentDialog(Activity activity) {
        super(activity, R.style.Widget_Dialog);
    }

    public void setDialogListener(DialogListener listener) {
        this.mListener = listener;
    }

    public void setEditTextHint(String hint) {
        this.mHint = hint;
        if (mEtContent != null) {
            mEtContent.setHint(hint);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_article_comment);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and only as tall as the content, pinned to the bottom by the gravity
            // above.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Opens the soft keyboard as the dialog appears, so the user can type at once.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        mEtContent = (EditText) findViewById(R.id.et_content);
        if (mHint != null) {
            mEtContent.setHint(mHint);
        }
        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Every callback is skipped when no listener is set.
                if (mListener != null) mListener.onDialogShow();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) mListener.onDialogDismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            if (mListener != null) mListener.sendOnClick(mEtContent.getText().toString());
        } else if (v.getId() == R.id.tv_cancel) {
            if (mListener != null) mListener.cancelClick();
        }
        // Runs for any click, after the listener, so send and cancel both close the dialog and
        // then fire onDialogDismiss.
        dismiss();
    }
}
