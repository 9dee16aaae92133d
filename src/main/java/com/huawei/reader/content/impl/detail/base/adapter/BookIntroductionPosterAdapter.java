/*
 * Shows up to ten book poster thumbnails as fixed-size images built in code, taking the URLs from
 * the thumbnail PictureItem. A tap reports the tapped adapter position to the listener together
 * with both the thumbnail and the original PictureItem. Each poster also gets a screen-reader
 * description of its place in the list.
 */
package com.huawei.reader.content.impl.detail.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.PictureItem;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.ReaderImageLoader;
import unnamed.ResUtils;
import unnamed.SafeClickListener;

public class BookIntroductionPosterAdapter extends RecyclerView.Adapter<BookIntroductionPosterAdapter.PosterViewHolder> {
    /**
     * the item width.
     */
    public static final int POSTER_WIDTH =
            (int) ResUtils.getDimension(R.dimen.content_detail_intro_poster_width);

    /**
     * the item height.
     */
    public static final int POSTER_HEIGHT =
            (int) ResUtils.getDimension(R.dimen.content_detail_intro_poster_height);

    /**
     * Used to construct the image views and to load pictures.
     */
    public Context context;

    /**
     * Filled once in the constructor with the thumbnail URLs; later changes to the PictureItem's
     * list do not reach it.
     */
    public List<String> urls = new ArrayList<>();

    public PictureItem thumbnailItem;

    public PictureItem originalItem;

    public BookIntroductionPosterAdapter.OnItemClickListener listener;

    public BookIntroductionPosterAdapter(Context context, PictureItem thumbnailItem,
            PictureItem originalItem, BookIntroductionPosterAdapter.OnItemClickListener listener) {
        this.context = context;
        this.thumbnailItem = thumbnailItem;
        this.originalItem = originalItem;
        this.listener = listener;
        // thumbnailItem and its URL list must be non-null, because both are used here without
        // checks.
        urls.addAll(thumbnailItem.getUrl());
    }

    @Override
    @NonNull
    public PosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VSImageView imageView = new VSImageView(context);
        imageView.setId(R.id.content_introduction_image_view_id);
        // Sizes come from dimension resources read once when the class loads and truncated to int,
        // so every poster has the same width and height.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(POSTER_WIDTH, POSTER_HEIGHT));
        imageView.setActualImageScaleType("filledFitCenter");
        imageView.setPlaceholderImage(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical));

        PosterViewHolder itemViewHolder = new PosterViewHolder(imageView);

        View.OnClickListener onClickListener = new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                if (listener != null) {
                    // The position is read at click time rather than bind time, so it follows
                    // later inserts or removals; RecyclerView returns -1 when the holder has no
                    // position.
                    int position = itemViewHolder.getAdapterPosition();
                    listener.onItemClick(position, thumbnailItem, originalItem);
                }
            }
        };

        itemViewHolder.image.setOnClickListener(onClickListener);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PosterViewHolder holder, int position) {
        String pictureUrl = urls.get(position);
        ReaderImageLoader.loadImage(context, holder.image, pictureUrl);
        // The total is the capped count: with 12 URLs the first poster reads as 1 of 10.
        holder.itemView.setContentDescription(
                ResUtils.getString(AppContext.getContext(),
                        R.string.overseas_screenreader_common_item_of_total, "",
                        position + 1, getItemCount()));
    }

    @Override
    public int getItemCount() {
        // With 15 URLs only positions 0 to 9 are bound, and with 4 all four are.
        return urls.size() <= 10 ? urls.size() : 10;
    }

    /**
     * view holder.
     */
    public static class PosterViewHolder extends RecyclerView.ViewHolder {
        public VSImageView image;

        public PosterViewHolder(View itemView) {
            super(itemView);
            // The cast relies on onCreateViewHolder passing a VSImageView as the item view.
            image = (VSImageView) itemView;
        }
    }

    /**
     * listener.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, PictureItem thumbnailItem, PictureItem originalItem);
    }
}
