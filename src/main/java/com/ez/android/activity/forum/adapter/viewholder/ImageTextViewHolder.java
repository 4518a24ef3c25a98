/*
 * View holder for an image row with a caption EditText. render loads the thumbnail, or else the
 * full image, through Glide into both the large ImageView and the small drag-mode ImageView. It
 * may also rewrite the entity's image fields or hand the full image to ImageHandleUtil. changeMode
 * swaps which views are visible between normal and drag/select mode. A RayMenu holds delete and
 * edit buttons that both forward to one adapter-supplied click listener. Captions are limited to
 * 100 characters and also count toward the shared body total.
 */
package com.ez.android.activity.forum.adapter.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ez.android.R;
import com.ez.android.activity.forum.utils.ClubImageUtils;
import com.ez.android.activity.forum.utils.ImageHandleUtil;
import com.ez.android.activity.forum.view.ExpandableLayout;
import com.ez.android.activity.forum.view.RayMenu;

import java.io.File;

public class ImageTextViewHolder extends BaseTopicViewHolder{

    public final ExpandableLayout expandableLayout;
    public final ImageView image;
    public final ImageView dragImage;
    public final View sort;
    /**
     * One listener serves both menu buttons; a caller can tell them apart by view id.
     */
    private View.OnClickListener clickListener;
    public final TextView addTextBtn;
    public ImageView deleteBtn;
    public ImageView editImageBtn;
    public final RayMenu rayMenu;
    /**
     * Read only when leaving select mode, to decide whether the insert-text button reappears.
     */
    private boolean isShowAddBtn;

    public ImageTextViewHolder(View v) {
        super(v);
        expandableLayout =(ExpandableLayout) v.findViewById(R.id.expandableLayout);
        image =(ImageView) v.findViewById(R.id.image);
        dragImage =(ImageView) v.findViewById(R.id.image_drag);
        sort = v.findViewById(R.id.sort);
        addTextBtn =(TextView) v.findViewById(R.id.add_text);
        rayMenu =(RayMenu) v.findViewById(R.id.menu_more);
        initRayMenu();
    }

    /**
     * Both menu buttons are built in code and added to the RayMenu, each with its own id and icon.
     */
    private void initRayMenu() {
        deleteBtn = new ImageView(mContext);
        deleteBtn.setId(R.id.topic_ray_menu_delete);
        deleteBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        deleteBtn.setImageResource(R.drawable.post_icon_del_selector);
        deleteBtn.setTag(Integer.valueOf(getAdapterPosition()));
        rayMenu.addItem(deleteBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before setOnClickListener is called are ignored.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        editImageBtn = new ImageView(mContext);
        editImageBtn.setId(R.id.topic_ray_menu_edit_image);
        editImageBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        editImageBtn.setImageResource(R.drawable.post_icon_edit_selector);
        editImageBtn.setTag(Integer.valueOf(getAdapterPosition()));
        rayMenu.addItem(editImageBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void changeMode(boolean isSelect) {
        super.changeMode(isSelect);
        // Select mode hides the large image, the menu and the insert button, and shows only the
        // small drag thumbnail. sort is made INVISIBLE so it keeps its space in the layout.
        if (isSelect) {
            image.setVisibility(View.GONE);
            sort.setVisibility(View.INVISIBLE);
            rayMenu.setVisibility(View.GONE);
            addTextBtn.setVisibility(View.GONE);
            dragImage.setVisibility(View.VISIBLE);
        } else {
            dragImage.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            sort.setVisibility(View.VISIBLE);
            rayMenu.setVisibility(View.VISIBLE);
            // The insert-text button returns only if the adapter enabled it through setShowAddBtn.
            addTextBtn.setVisibility(isShowAddBtn?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onItemSelected() {
        changeMode(true);
    }

    @Override
    public void render(){
        super.render();

        //插字按钮
        Drawable drawableRight = mContext.getResources().getDrawable(R.drawable.post_icon_insert_text);
        addTextBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);

        // Uses heights computed in setScreenWidth; if that was never called, both heights are 0.
        image.getLayoutParams().height = imageHeight;
        dragImage.getLayoutParams().height = dragImageHeight;

        String thumb=publishEntity.getSmallImg();
        String fullImage=publishEntity.getImage();
        final String imageUrl;

        //没有小图时使用返回的地址
        if(TextUtils.isEmpty(thumb)){
            thumb=publishEntity.getReturnUrl();
        }
        Log.e("ImageHolder","s:"+thumb);
        Log.e("ImageHolder","s1:"+fullImage);

        // The thumbnail path wins over the full image. compressedStatus becomes 2, so a later
        // render that falls into the full-image branch skips setImagePathForPublish, which only
        // runs at status 0.
        if(!TextUtils.isEmpty(thumb)){
            publishEntity.compressedStatus=2;
            if(!TextUtils.isEmpty(thumb)&&thumb.startsWith("http")){
                imageUrl=thumb;
            }else {
                imageUrl="file://"+thumb;
            }
            Log.e("ImageHolder","S2:"+imageUrl+" exit:"+new File(thumb).exists());
            // One Glide load fills both views: the target sets image, and the override copies the
            // same bitmap into dragImage.
            Glide.with(mContext).asBitmap().load(imageUrl).into(new BitmapImageViewTarget(image){
                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    super.onResourceReady(resource, transition);
                    dragImage.setImageBitmap(resource);
                    // Only after a remote image loads are both smallImg and image replaced with
                    // the URL returned by checkDownLoadUrl.
                    if(imageUrl.startsWith("http")) {
                        //处理https链接
                        String checkedUrl = ClubImageUtils.checkDownLoadUrl(imageUrl, mContext);
                        publishEntity.setSmallImg(checkedUrl);
                        publishEntity.setImage(checkedUrl);
                    }
                }


            });
        }else if(!TextUtils.isEmpty(fullImage)){
            Glide.with(mContext).asBitmap().load(fullImage).into(new BitmapImageViewTarget(image){
                @Override
                public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    super.onResourceReady(resource, transition);
                    dragImage.setImageBitmap(resource);
                }
            });

            if (publishEntity.compressedStatus == 0) {
                // Passes the full image path, the entity's rotation count, the value 90 and the
                // entity itself to ImageHandleUtil.
                ImageHandleUtil.setImagePathForPublish(fullImage,publishEntity.getRotateCount(), 90 ,publishEntity);
            }
        }
    }

    @Override
    public void setInputFilter() {
        // The 100-character LengthFilter runs first, so the shared total filter sees text that is
        // already trimmed.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100),inputFilter});
    }

    @Override
    public void onItemClear(){

    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setShowAddBtn(boolean showAddBtn) {
        isShowAddBtn = showAddBtn;
    }
}
