/*
 * A Dialog that places whatever content it is given inside a FrameLayout inflated from the
 * ahlib_common_dialog_nightmode layout, so the visible content always sits in that shared root.
 * Each setContentView overload and onCreate create the wrapper lazily, so it exists whichever of
 * them runs first. show runs the skinChange hook just before displaying. The static skin-mode
 * helpers are fixed: getSkinMode returns 0, so isNightMode reports false.
 */
package com.ez.android.activity.forum.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ez.android.R;

public class AHNightModeDialog extends Dialog {

    /**
     * Root passed to Dialog.setContentView, created at most once per dialog and then reused, so
     * repeated setContentView calls add more children to it instead of replacing earlier content.
     */
    protected FrameLayout mRootView;

    public AHNightModeDialog(Context context) {
        super(context);
    }
    public AHNightModeDialog(Context context, int theme) {
        super(context, theme);
    }
    protected AHNightModeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        if(mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahlib_common_dialog_nightmode, null);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        View v = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        if(mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahlib_common_dialog_nightmode, null);
        }
        if(v != null) {
            mRootView.addView(v);
        }

        super.setContentView(mRootView);
    }

    @Override
    public void setContentView(View view) {
        if(mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahlib_common_dialog_nightmode, null);
        }
        if(view != null) {
            mRootView.addView(view);
        }
        super.setContentView(mRootView);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        if(mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahlib_common_dialog_nightmode, null);
        }
        if(view != null) {
            mRootView.addView(view);
        }
        // The given layout params apply to the wrapper, not to the added view, which keeps its own
        // or default params from addView.
        super.setContentView(mRootView, params);
    }

    @Override
    public void show() {
        // An exception from skinChange is printed and swallowed, so the dialog is still shown.
        try {
            skinChange();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.show();
    }

    public static final String SKIN_CONFIG = "skinconfig";
    public static final String SKIN_MODE = "skinmode";
    public static int getSkinMode() {
        return 0;
    }

    public static boolean isNightMode() {
        return getSkinMode() != 0;
    }

    protected void skinChange(){
    }
}
