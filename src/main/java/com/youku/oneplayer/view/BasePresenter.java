/*
 * Empty marker interface tying a presenter type to a BaseView type.
 */
package com.youku.oneplayer.view;

import com.youku.kubus.KeepClass;

@KeepClass
public interface BasePresenter<V extends BaseView> {
}
