/*
 * Empty view contract that adds nothing to the base view.
 */
package com.ez.android.mvp.template;

import com.ez.android.base.mvp.MBaseView;

public interface TempView extends MBaseView {

}
