/*
 * Exposes the midatia wait dialog in the telvitia package, passing the context straight to its
 * constructor.
 */
package com.telvitia.common.ui.notify;

import android.content.Context;

/**
 * The wait dialog under its telvitia name; see {@link com.midatia.common.widget.WaitDialog}.
 */
public class WaitDialog extends com.midatia.common.widget.WaitDialog {

    public WaitDialog(Context context) {
        super(context);
    }
}
