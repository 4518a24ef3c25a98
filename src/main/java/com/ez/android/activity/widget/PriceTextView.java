/*
 * A TextView that formats prices: after init every setText goes through buildText, which can
 * prefix a ¥ sign, shrink the sign, the digits after the decimal point or both by a proportion,
 * and strike the whole text through. hasInit keeps buildText from running while the TextView
 * constructor sets text, before the attributes have been read; init then sets the current text
 * again so text from XML gets formatted too. setText(double) fixes the value to two decimals
 * first.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ez.android.R;

import java.text.DecimalFormat;

public class PriceTextView extends TextView {

    /**
     * Values for smallType; TYPE_NONE matches no case in buildText, so no size span is applied.
     */
    public static final int TYPE_PREFIX = 0;
    public static final int TYPE_NONE = 1;
    public static final int TYPE_SUFFIX = 2;
    public static final int TYPE_PREFIX_SUFFIX = 3;

    private boolean hasUnit; //是否有钱的符号
    private boolean strikeThough;
    private float proportion;
    private boolean hasInit;
    private int smallType;

    public PriceTextView(Context context) {
        super(context);
        init(context, null);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private CharSequence buildText(CharSequence priceStr) {
        SpannableString spStr;
        if (hasUnit){
            spStr = new SpannableString(String.valueOf('\u00a5') + priceStr);

            switch (smallType){
                //前面小
                case TYPE_PREFIX: spStr.setSpan(new RelativeSizeSpan(proportion), 0, 1, Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE); break;
                //后面小
                case TYPE_SUFFIX:
                    // The ¥ shifts indices by one: for "12.50" the text is "¥12.50", the dot is at
                    // 3, so the span covers 4 to 6, the "50". Without a dot indexOf is -1 and the
                    // span covers every digit after the ¥.
                    int suffixStart = priceStr.toString().indexOf(".") + 2;
                    int suffixEnd = priceStr.toString().length() + 1;
                    spStr.setSpan(new RelativeSizeSpan(proportion), suffixStart,suffixEnd , Spannable
                            .SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                //前后都小
                case TYPE_PREFIX_SUFFIX:
                    spStr.setSpan(new RelativeSizeSpan(proportion), 0, 1, Spannable
                            .SPAN_INCLUSIVE_EXCLUSIVE);

                    int suffixS = priceStr.toString().indexOf(".") + 2;
                    int suffixE = priceStr.toString().length() + 1;
                    spStr.setSpan(new RelativeSizeSpan(proportion), suffixS,suffixE , Spannable
                            .SPAN_INCLUSIVE_EXCLUSIVE); break;
            }
        }else{
            spStr = new SpannableString(String.valueOf(priceStr));
            switch (smallType){
                //后面小
                case TYPE_SUFFIX:
                    // Without the ¥, "12.50" gives a span from 3 to 5, the "50"; with no dot the
                    // whole text is shrunk.
                    int suffixStart = priceStr.toString().indexOf(".") + 1;
                    int suffixEnd = priceStr.toString().length();
                    spStr.setSpan(new RelativeSizeSpan(proportion), suffixStart,suffixEnd , Spannable
                            .SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
            }
        }
        if (strikeThough)
        {
            // The strikethrough covers the whole string, the ¥ sign included.
            spStr.setSpan(new StrikethroughSpan(), 0, spStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spStr;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PriceTextView);

            // Indices into the PriceTextView styleable: 0 unit sign (default on), 1 proportion
            // (default 0.6), 2 smallType (default TYPE_PREFIX), 3 strikethrough (default off);
            // they must follow the attribute order in that declaration.
            proportion = a.getFloat(1,0.6f);
            strikeThough = a.getBoolean(3,false);
            hasUnit = a.getBoolean(0,true);
            smallType = a.getInt(2,0);

            a.recycle();
        }

        hasInit = true;
        // Re-sets the text through super.setText, which dispatches to the override below, so text
        // set during construction gets formatted now that the attributes are known.
        super.setText(getText());
    }

    public void setText(double text) {
        // For example 3.5 becomes "3.50" before buildText adds spans.
        DecimalFormat print = new DecimalFormat("0.00");
        setText(print.format(text));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        text = hasInit ? buildText(text) : text;
        super.setText(text, type);
    }
}
