// Stand-in for the YunOS TV-helper DLNA projection SDK (com.yunos.tvhelper): only the members the player calls. No device is on this machine's network: only a test's own call adds one.
package com.yunos.tvhelper.ui.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.yunos.tvhelper.ui.app.popup.PopupDef;

/** A message dialog: caller, then prepare, then title/message/buttons, then showAsPopup. */
public class AppDlg {
    private Activity caller;
    private PopupDef.PopupStat stat = PopupDef.PopupStat.IDLE;
    private final DlgView view = new DlgView();

    public void setCaller(Activity activity) {
        this.caller = activity;
    }

    public void prepare() {
        if (caller != null) {
            stat = PopupDef.PopupStat.READY;
        }
    }

    public boolean canShow() {
        return stat == PopupDef.PopupStat.READY;
    }

    public PopupDef.PopupStat getPopupStat() {
        return stat;
    }

    public DlgView dlgView() {
        return view;
    }

    public void showAsPopup() {
        if (!canShow()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(caller).setTitle(view.title);
        if (view.msgRes != 0) {
            builder.setMessage(view.msgRes);
        }
        if (view.btns.positive != null) {
            builder.setPositiveButton(view.btns.positive, null);
        }
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(d -> stat = PopupDef.PopupStat.IDLE);
        stat = PopupDef.PopupStat.SHOWING;
        dialog.show();
    }

    public static class DlgView {
        String title;
        int msgRes;
        final Btns btns = new Btns();

        public DlgView setTitle(String title) {
            this.title = title;
            return this;
        }

        public DlgView setMsg(int msgRes) {
            this.msgRes = msgRes;
            return this;
        }

        public Btns btns() {
            return btns;
        }
    }

    public static class Btns {
        String positive;
        String negative;

        public Btns reset() {
            positive = null;
            negative = null;
            return this;
        }

        public Btns setBtn(DlgDef.DlgBtnId id, String text, View.OnClickListener listener) {
            if (id == DlgDef.DlgBtnId.POSITIVE) {
                positive = text;
            } else {
                negative = text;
            }
            return this;
        }
    }
}
