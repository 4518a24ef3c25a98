/*
 * Callback that receives the index of a clicked dialog button.
 */
package com.ez.android.update;

public interface DialogButtonListener {

    void onClick(int which);
}
