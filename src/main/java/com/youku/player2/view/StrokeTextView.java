/*
 * Draws outlined text by keeping a hidden second TextView whose paint is in stroke mode and
 * drawing it under this view's own fill text. The inner view copies this view's text, layout
 * params, measure specs and layout bounds, so both texts line up. Stroke width and color come from
 * resources at construction and can be replaced with setStroke.
 */
package com.youku.player2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.oneplayer.core.R;

public class StrokeTextView extends TextView {
    private TextView strokeText=null;
    
    public StrokeTextView(Context context) {
        super(context);
        // The inner view gets the same context and attributes, so its font size and style match
        // the fill text.
        strokeText=new TextView(context);
        setupStroke();
    }
    
    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeText=new TextView(context, attrs);
        setupStroke();
    }
    
    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeText=new TextView(context, attrs, defStyle);
        setupStroke();
    }
    
    /**
     * Each constructor calls this after strokeText exists; gravity is copied only here and in
     * setStroke, so a later setGravity on this view is not copied until setStroke runs.
     */
    public void setupStroke() {
        TextPaint tp=strokeText.getPaint();
        tp.setStrokeWidth(getResources().getDimension(R.dimen.subtitle_stroke_width));
        tp.setStyle(Paint.Style.STROKE);
        strokeText.setTextColor(getResources().getColor(R.color.watermark_border_text));
        strokeText.setGravity(getGravity());
    }
    
    public void setStroke(float width, int color) {
        if (strokeText!=null){
            TextPaint tp=strokeText.getPaint();
            // Width is applied straight to the TextPaint in pixels, replacing the resource
            // default.
            tp.setStrokeWidth(width);
            tp.setStyle(Paint.Style.STROKE);
            strokeText.setTextColor(color);
            strokeText.setGravity(getGravity());
        }
    }
    
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The inner view is never added to a parent, so the params are copied here to keep it
        // sized like this view.
        strokeText.setLayoutParams(params);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text is synced at measure time; when it differs, a redraw is requested so the outline
        // follows the new text.
        CharSequence charSequence = strokeText.getText();
        if (charSequence == null || !charSequence.equals(getText())) {
            strokeText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measuring the inner view with the same specs gives it the same size, so it wraps the
        // text the same way.
        strokeText.measure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Using this view's bounds makes the inner text break and align the same way as the fill
        // text.
        strokeText.layout(l, t, r, b);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first so the fill text from super.onDraw paints over it.
        strokeText.draw(canvas);
        super.onDraw(canvas);
    }
}
