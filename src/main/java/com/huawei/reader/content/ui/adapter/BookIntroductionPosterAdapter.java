/*
 * Shows at most ten poster images taken from the primary PictureItem's URL list. Each poster is a
 * fixed-size VSImageView built in code with a placeholder. A tap reports the holder's adapter
 * position, along with both PictureItems, to a PosterClickListener that may be null.
 */
package com.huawei.reader.content.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.PictureItem;
import com.huawei.reader.utils.img.VSImageView;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.img.VSImageUtils;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;

public class BookIntroductionPosterAdapter extends RecyclerView.Adapter<BookIntroductionPosterAdapter.PosterViewHolder> {

    /**
     * Pixel sizes are read once from dimension resources when the class is loaded, and every
     * poster view shares them.
     */
    public static final int POSTER_WIDTH = (int) ResourceUtils.getDimension(R.dimen.content_detail_intro_poster_width);
    public static final int POSTER_HEIGHT = (int) ResourceUtils.getDimension(R.dimen.content_detail_intro_poster_height);

    public Context context;

    public List<String> urls = new ArrayList<>();

    public PosterClickListener listener;

    public PictureItem primaryPoster;

    public PictureItem secondaryPoster;

    public BookIntroductionPosterAdapter(Context context, PictureItem primaryPoster, PictureItem secondaryPoster, PosterClickListener listener) {
        this.context = context;
        this.primaryPoster = primaryPoster;
        this.secondaryPoster = secondaryPoster;
        this.listener = listener;
        // Only the primary poster's URLs are shown. The secondary item is only passed on to the
        // click listener.
        urls.addAll(primaryPoster.getUrl());
    }

    @Override
    public int getItemCount() {
        // 最多展示10张海报
        return urls.size() <= 10 ? urls.size() : 10;
    }

    @Override
    public void onBindViewHolder(@NonNull PosterViewHolder holder, int position) {
        String url = urls.get(position);
        VSImageUtils.loadImage(context, holder.imageView, url);
    }

    @NonNull
    @Override
    public PosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is built with the adapter's stored context, not the parent's.
        VSImageView view = new VSImageView(context);
        view.setId(R.id.content_introduction_image_view_id);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(POSTER_WIDTH, POSTER_HEIGHT);
        view.setActualImageScaleType("filledFitCenter");
        view.setLayoutParams(layoutParams);
        view.setPlaceholderImage(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical));
        final PosterViewHolder holder = new PosterViewHolder(view);
        holder.imageView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (listener != null) {
                    // The position is read at click time so it reflects moves. It can be
                    // RecyclerView.NO_POSITION while the holder is being removed.
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(position, primaryPoster, secondaryPoster);
                }
            }
        });
        return holder;
    }

    public static class PosterViewHolder extends RecyclerView.ViewHolder {
        public VSImageView imageView;

        public PosterViewHolder(View itemView) {
            super(itemView);
            // The item view is the image view itself, so the cast holds only for views made in
            // onCreateViewHolder.
            imageView = (VSImageView) itemView;
        }
    }

    /**
     * 简介海报列表点击事件
     */
    public interface PosterClickListener {
        /**
         * 海报列表点击事件
         *
         * @param position 海报列表位置
         * @param primary 第一个海报
         * @param second 第二个海报
         */
        void onItemClick(int position, PictureItem primary, PictureItem second);
    }
}
