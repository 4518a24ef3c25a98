/*
 * Shows a three-image tile for the store home page: it inflates a layout with three ImageViews,
 * sets each one from the matching StoreModel of a StoreThreeModel, and opens that StoreModel
 * through SmartOpenHelper when its image is tapped. setData stores the model in a field that the
 * click listeners read at tap time, so taps before any data is set do nothing and later taps
 * follow the latest setData call.
 */
package com.ez.android.activity.store.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ez.android.R;
import com.ez.android.activity.store.SmartOpenHelper;
import com.ez.android.model.store.StoreThreeModel;

/**
 * 3张图片模型
 */
public class IndexThreeModelView extends LinearLayout {
    private static final String TAG = "IndexThreeModelView";
    private ImageView mIvLeft;
    private ImageView mIvRightTop;
    private ImageView mIvRightBottom;
    /**
     * Written only by setData and read by all three click listeners when a tap happens.
     */
    private StoreThreeModel mModel;

    public IndexThreeModelView(Context context) {
        this(context, null);
    }

    public IndexThreeModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(11)
    private IndexThreeModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    private IndexThreeModelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_store_index_three_model, this);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvRightTop = (ImageView) findViewById(R.id.iv_right_top);
        mIvRightBottom = (ImageView) findViewById(R.id.iv_right_bottom);
        mIvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps arriving before setData has run are ignored.
                if (mModel == null) {
                    return;
                }
                SmartOpenHelper.goSmartPage(getContext(),mModel.getLeft());
            }
        });

        mIvRightTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mModel == null) {
                    return;
                }
                SmartOpenHelper.goSmartPage(getContext(),mModel.getRightTop());

            }
        });

        mIvRightBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mModel == null) {
                    return;
                }
                SmartOpenHelper.goSmartPage(getContext(),mModel.getRightBottom());

            }
        });
    }

    /**
     * The model must be non-null, since getLeft is called on it at once; the parameter shadows the
     * field, so this.mModel is assigned first.
     */
    public void setData(StoreThreeModel mModel) {
        this.mModel = mModel;
        // Every slot is set on each call: a present StoreModel supplies its thumb URI, and a
        // missing one gets Uri.parse("") rather than calling getThumb on null.
        if (mModel.getLeft() != null) {
            mIvLeft.setImageURI(Uri.parse(mModel.getLeft().getThumb()));
        } else {
            mIvLeft.setImageURI(Uri.parse(""));
        }
        if (mModel.getRightTop() != null) {
            mIvRightTop.setImageURI(Uri.parse(mModel.getRightTop().getThumb()));
        } else {
            mIvRightTop.setImageURI(Uri.parse(""));
        }

        if (mModel.getRightBottom() != null) {
            mIvRightBottom.setImageURI(Uri.parse(mModel.getRightBottom().getThumb()));
        } else {
            mIvRightBottom.setImageURI(Uri.parse(""));
        }

    }
}
