/*
 * Supplies a layer whose root view group is a FrameLayout inflated from a fixed layout once the
 * base layer is built.
 */
package com.youku.oneplayer.layer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alibaba.layermanager.bean.LMLayerInfo;
import com.youku.kubus.KeepClass;
import com.youku.oneplayer.R;

@KeepClass
public class DefaultViewWrapper extends ParentViewGroupLayer {

  public DefaultViewWrapper(Context context, LMLayerInfo info) {
    super(context, info);
    initViews(context);
  }

  private void initViews(Context context) {
    // A null parent leaves the view unattached; the cast fails if the layout root is not a
    // FrameLayout.
    rootViewGroup = (FrameLayout)(LayoutInflater.from(context)
        .inflate(R.layout.layer_frame_layout, null));
  }
}
