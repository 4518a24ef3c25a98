/*
 * Layer view for the quality tip text, inflated lazily from its layout. onInflate looks up the
 * text view and content layout once the layout exists. showTip calls show first and only then sets
 * the message, since textView is assigned only during inflation.
 */
package com.youku.player2.plugin.changequalitytip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class QualityTipView extends LazyInflatedView {
    private static final String TAG = "do";
    private View rootView; // 根视图
    private ChangeQualityTipPlugin listener; // listener
    private TextView textView; // 提示文本框
    private LinearLayout contentLayout;
    
    private float alpha = 0f;
    private boolean tipShown = false;
    
    public QualityTipView(Context context, ILMLayerManager<ViewGroup> layerManager, String inflatedLayerId) {
        super(context, layerManager, inflatedLayerId, R.layout.yp_plugin_changequality_tip);
    }

    public void setListener(ChangeQualityTipPlugin listener) { this.listener = listener; }

    @Override
    protected void onInflate(View root) {
        rootView = root;
        textView =   rootView.findViewById(R.id.functip_quality_text);
        contentLayout = rootView.findViewById(R.id.content_layout_quality);
    }

    public void showTip(CharSequence msg) {
        super.show();
        textView.setText(msg);
    }
}
