/*
 * Shows up to ten thumbnail images as fixed-size image views with rounded corners. setData stores
 * the thumbnail and original items and copies the thumbnail URLs into the adapter's own list.
 * Binding loads each URL and sets a spoken "item of total" description. A click reports the
 * adapter position together with both items, the same three values
 * BookPosterPreviewActivity.startActivity takes.
 */
package com.huawei.reader.content.impl.detail.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.PictureItem;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ReaderImageLoader;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import unnamed.TouchListeners;

public class BookCartoonViewAdapter extends RecyclerView.Adapter<BookCartoonViewAdapter.CartoonViewHolder> {

    public PictureItem originalItem;

    public PictureItem thumbnailItem;

    /**
     * The adapter's own copy of the thumbnail URLs, refilled by setData rather than sharing the
     * item's list.
     */
    public List<String> urls = new ArrayList<>();

    public Context context;

    public OnItemClickListener itemClickListener;

    public BookCartoonViewAdapter() {
    }

    public BookCartoonViewAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        itemClickListener = listener;
    }

    /**
     * setData does not notify the adapter, so callers must refresh the list after calling it, and
     * a null thumbnail item keeps the previous URLs.
     */
    public void setData(PictureItem thumbnailItem, PictureItem originalItem) {
        this.thumbnailItem = thumbnailItem;
        this.originalItem = originalItem;

        if (thumbnailItem != null) {
            urls.clear();
            urls.addAll(thumbnailItem.getUrl());
        }
    }

    @Override
    public int getItemCount() {
        // Caps the list at ten items, matching the preview gallery; for example 12 URLs show 10
        // images.
        return Math.min(urls.size(), 10);
    }


    @Override
    public void onBindViewHolder(@NonNull CartoonViewHolder holder, int position) {
        String url = CollectionUtils.getListElement(urls, position);

        // A row with an empty URL skips both the image load and the description.
        if (StringUtils4.isNotEmpty(url)) {
            ReaderImageLoader.loadImage(context, holder.imageView, url);

            String imageDes = "";
            // Built from a format resource with the one-based position and the capped count, so
            // the third of ten thumbnails passes 3 and 10.
            String contentDescription = ResUtils.getString(
                    AppContext2.getContext(), R.string.overseas_screenreader_common_item_of_total, imageDes,
                    position + 1, getItemCount());
            holder.itemView.setContentDescription(contentDescription);
        }
    }

    /**
     * A touch listener is attached without overriding performClick, so the accessibility lint
     * warning is suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public CartoonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The image size comes from dimension resources, and the corner radius is 8dp converted to
        // pixels.
        int height = (int) ResUtils.getDimension(context, R.dimen.hrwidget_cartoon_label_height);
        int width = (int) ResUtils.getDimension(context, R.dimen.hrwidget_cartoon_label_width);
        VSImageView imageView = new VSImageView(context);
        imageView.setId(R.id.content_introduction_image_view_id);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        imageView.setActualImageScaleType("filledFitCenter");
        imageView.setLayoutParams(layoutParams);
        imageView.setRadius(ResUtils.dp2Px(context, 8f));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setPlaceholderImage(ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_vertical));
        CartoonViewHolder holder = new CartoonViewHolder(imageView);

        holder.imageView.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
        holder.imageView.setOnClickListener(view -> onItemViewClicked(holder, view));
        return holder;
    }

    private void onItemViewClicked(CartoonViewHolder holder, @NonNull View view) {
        if (itemClickListener != null) {
            // The position is read at click time rather than captured at bind time, so it follows
            // moves; during a layout change RecyclerView may return NO_POSITION (-1), which is
            // passed on unchanged.
            int position = holder.getAdapterPosition();
            itemClickListener.onItemClick(position, thumbnailItem, originalItem);
        }
    }

    /**
     * Receives the clicked index together with both picture items, so a single callback has what a
     * preview needs.
     */
    public interface OnItemClickListener {
        void onItemClick(int index, PictureItem thumbnailItem, PictureItem originalItem);
    }

    public static class CartoonViewHolder extends RecyclerView.ViewHolder {
        public VSImageView imageView;

        public CartoonViewHolder(View view) {
            super(view);
            // The cast holds because onCreateViewHolder always passes the created VSImageView as
            // the row view.
            imageView = (VSImageView) view;
        }
    }
}
