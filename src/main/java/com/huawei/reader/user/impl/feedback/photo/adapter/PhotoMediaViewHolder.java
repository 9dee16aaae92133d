/*
 * Holds one grid cell's image and checkbox and binds a Photo to them. It loads the cover with
 * Glide and tags both views with the photo so the adapter's listeners can find it.
 */
package com.huawei.reader.user.impl.feedback.photo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.feedback.photo.entity.Photo;

import unnamed.CenteredScaleDrawable;
import unnamed.ResUtils;

public class PhotoMediaViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    public final CheckBox checkBox;

    public PhotoMediaViewHolder(@NonNull View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.user_recycle_item_photo_img);
        this.checkBox = itemView.findViewById(R.id.user_recycle_item_photo_checkbox);
        // The checkbox drawable is scaled to a square of the large radius dimension, and its
        // padding is removed.
        checkBox.setButtonDrawable(new CenteredScaleDrawable(ResUtils.getDrawable(R.drawable.hrwidget_base_checkbox_select),
                ResUtils.getDimensionPixelSize(R.dimen.reader_radius_l), ResUtils.getDimensionPixelSize(R.dimen.reader_radius_l)));
        checkBox.setPadding(0, 0, 0, 0);
    }

    public void bindData(Context context, Photo photo, Drawable placeholder, CompoundButton.OnCheckedChangeListener listener, View.OnClickListener clickListener,

            boolean isChecked) {
        if (photo != null) {
            // Requests a square, center-cropped bitmap sized to the image view's width, showing
            // the placeholder while loading and the empty icon on error; a null photo skips the
            // load.
            Glide.with(context).asBitmap().load(photo.getCoverUri()).error(R.drawable.user_icon_photo_empty)
                    .apply(new RequestOptions().override(imageView.getWidth(), imageView.getWidth()).placeholder(placeholder).centerCrop())
                    .into(imageView);
        }
        checkBox.setTag(photo);
        imageView.setTag(photo);
        // The listener is detached before setChecked so that restoring a recycled cell's state
        // does not fire onCheckedChanged and alter the selections.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isChecked);
        checkBox.setOnCheckedChangeListener(listener);
        imageView.setOnClickListener(clickListener);
    }
}
