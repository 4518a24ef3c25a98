/*
 * Shows one picked image as a thumbnail, with an editable description and a delete button, all
 * inflated into this layout when it is constructed. Callers fill it in afterwards through the
 * setters, which store each value and push it into the inflated views. The delete button passes
 * its clicks on to the registered listener.
 */
package com.ez.android.activity.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ez.android.R;
import com.ez.android.activity.forum.image.Image;

import java.io.File;

public class PublicImageItem extends FrameLayout {
    private View.OnClickListener mDeleteListener;
    private Image mImage;
    private String mContent;

    private ImageView mIvPic;
    private EditText mDesc;

    public PublicImageItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PublicImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublicImageItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.public_thread_image, this);
        mIvPic = findViewById(R.id.pic);
        findViewById(R.id.ib_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener != null) {
                    // The listener gets the whole item rather than the delete button, so it can
                    // remove this view from its parent directly.
                    mDeleteListener.onClick(PublicImageItem.this);
                }
            }
        });
        if (mImage != null) {
            loadImage();
        }
        mDesc = findViewById(R.id.et_desc);
        if (mContent != null) {
            mDesc.setText(mContent);
        }

    }

    /**
     * The text is kept in a field as well as written to the description field.
     */
    public void setContent(String content) {
        mContent = content;
        if (mDesc != null) {
            mDesc.setText(content);
        }
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        mDeleteListener = listener;
    }

    public void setImage(Image image) {
        mImage = image;
        if (mIvPic != null) {
            loadImage();
        }
    }

    private void loadImage() {
        // The thumbnail value is opened as a local File, so it must be a file-system path. The
        // Glide request is tied to the image view's context.
        Glide.with(mIvPic.getContext()).load(new File(mImage.getThumb())).into(mIvPic);
    }
}
