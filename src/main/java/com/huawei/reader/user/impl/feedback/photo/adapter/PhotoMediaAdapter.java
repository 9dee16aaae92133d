/*
 * Binds album photos to grid cells and keeps the list of selected photos. Each cell's checkbox and
 * image carry their Photo as a view tag. Toggles and taps come back here, are mapped to that
 * Photo, and are passed to the PhotoPickerListener together with the selections list, which the
 * listener edits in place. On each bind, a cell's checked state comes from whether selections
 * contains its photo.
 */
package com.huawei.reader.user.impl.feedback.photo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.feedback.photo.entity.Photo;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PhotoPicker.PhotoPickerListener;
import unnamed.ResUtils;
import unnamed.SafeClickListener;

public class PhotoMediaAdapter extends RecyclerView.Adapter<PhotoMediaViewHolder>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "User_PhotoMediaAdapter";

    private static final int PHOTOS_MAX_SIZE = 9;

    /**
     * Capacity matches the 9-photo limit, but the limit itself is enforced by the listener, not by
     * this list.
     */
    public final ArrayList<Photo> selections = new ArrayList<>(PHOTOS_MAX_SIZE);

    public final Context context;

    public final Drawable placeholder;

    public final PhotoPickerListener listener;

    public List<Photo> photos;

    public PhotoMediaAdapter(@NonNull Context context, PhotoPickerListener listener) {
        this.context = context;
        this.placeholder = ResUtils.getDrawable(R.drawable.hrwidget_default_cover_square);
        this.listener = listener;
    }

    private Photo getPhotoFromTag(View view) {
        // Null for any view whose tag is missing or is not a Photo; callers log that case and
        // ignore the event.
        return view.getTag() instanceof Photo ? (Photo) view.getTag() : null;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(photos);
    }

    public ArrayList<Photo> getSelections() {
        return selections;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoMediaViewHolder holder, int position) {
        final Photo photo = photos.get(position);
        // Image taps go through a SafeClickListener wrapper that calls onClick, while the checkbox
        // listener is this adapter itself.
        holder.bindData(context, photo, placeholder, this, new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                PhotoMediaAdapter.this.onClick(view);
            }
        }, selections.contains(photo));
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        final Photo photo = getPhotoFromTag(btn);
        if (listener == null || photo == null) {
            Logger.w(TAG, "onCheckedChanged getTag is null");
        } else {
            // Passing the live selections list lets the listener add or remove the photo directly.
            listener.onCheckedChanged(btn, isChecked, photo, selections);
        }
    }

    @Override
    public void onClick(View view) {
        final Photo photo = getPhotoFromTag(view);
        if (listener == null || photo == null) {
            Logger.w(TAG, "onClick getTag is null");
        } else {
            listener.onImageClick(view, photo);
        }
    }

    @NonNull
    @Override
    public PhotoMediaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_recycle_item_photo_layer, viewGroup, false);
        return new PhotoMediaViewHolder(view);
    }

    /**
     * Keeps the given list itself and rebinds every row.
     */
    public void setData(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }
}
