/*
 * Extends the shared chapter list adapter to add a read count and a thumbnail to each comic
 * chapter row. The base class binds the common chapter views first. This class then formats the
 * chapter's play count with a list of plural resource ids and loads the chapter poster. When the
 * poster URL is empty or loading fails, the view falls back to a default background color.
 */
package com.huawei.reader.content.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.base.BaseChapterAdapter;
import com.huawei.reader.content.ui.adapter.base.BaseChapterViewHolder;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.utils.img.VSImageView;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.img.VSImageBase;
import com.huawei.reader.utils.img.VSImageUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OnItemClickListener;
import unnamed.PosterUtils;
import unnamed.ReadTimesFormatter;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 漫画目录列表adapter
 *
 */
public class CartoonChapterAdapter
    extends BaseChapterAdapter<CartoonChapterAdapter.CartoonChapterViewHolder, OnItemClickListener> {
    /**
     * Built once in the constructor and handed to ReadTimesFormatter in this order on every bind.
     */
    public List<Integer> readTimesPlurals;

    public CartoonChapterAdapter(Context context, List<ChapterInfo> chapters, OnItemClickListener listener) {
        super(context, chapters, listener);

        readTimesPlurals = new ArrayList<>();
        readTimesPlurals.add(R.plurals.content_cartoon_chapter_reading_times);
        readTimesPlurals.add(R.plurals.content_cartoon_chapter_reading_times_thousand);
        readTimesPlurals.add(R.plurals.content_cartoon_chapter_reading_times_ten_thousand);
        readTimesPlurals.add(R.plurals.content_cartoon_chapter_reading_times_million);
        readTimesPlurals.add(R.plurals.content_cartoon_chapter_reading_times_hundred_million);
        readTimesPlurals.add(R.plurals.content_cartoon_chapter_reading_times_billion_new);
    }

    /**
     * Inflated with the adapter's context without attaching to the parent, then wrapped in the
     * comic-specific holder.
     */
    @Override
    public CartoonChapterViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_recycle_item_cartoon_chapter, parent, false);
        return new CartoonChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartoonChapterViewHolder viewHolder, int position) {
        // The base class binds first, then the comic-only fields are filled from the same chapter.
        super.onBindViewHolder(viewHolder, position);
        ChapterInfo chapterInfo = this.chapters.get(position);
        bindReadTimes(viewHolder, chapterInfo);
        bindPoster(viewHolder, chapterInfo);
    }

    private void bindReadTimes(CartoonChapterViewHolder viewHolder, ChapterInfo chapterInfo) {
        String readTimes;
        // A play count of zero or less shows empty text, so a recycled row does not keep an old
        // count.
        if (chapterInfo.getPlayNum() > 0L) {
            readTimes = ReadTimesFormatter.formatReadTimes(chapterInfo.getPlayNum(), readTimesPlurals);
            viewHolder.readTimesView.setText(readTimes);
        } else {
            viewHolder.readTimesView.setText("");
        }
    }

    private void bindPoster(CartoonChapterViewHolder viewHolder, ChapterInfo chapterInfo) {
        // An empty URL skips loading and paints the default color instead.
        String picUrl = PosterUtils.getPosterPic(chapterInfo.getPicture(), false, false).getPicUrl();
        if (StringUtils.isNotEmpty(picUrl)) {
            // A new callback is made for each bind, tied to this holder's poster view, so a failed
            // load colors the right view.
            VSImageBase.LoadImageCallBack loadCallback = new CoverLoadCallback(viewHolder.posterView);
            VSImageUtils.loadImage(context, viewHolder.posterView, picUrl, loadCallback);
        } else {
            Logger.w(getTagName(), "picture url is null");
            viewHolder.posterView.setBackgroundColor(ResourceUtils.getColor(R.color.content_picture_default));
        }
    }

    @Override
    public String getTagName() {
        return "Content_BDetail_CartoonChapterAdapter";
    }

    /**
     * 漫画目录章节ViewHolder
     */
    public static class CartoonChapterViewHolder extends BaseChapterViewHolder {
        public TextView readTimesView; // 阅读次数

        public VSImageView posterView; // 章节缩略图

        public CartoonChapterViewHolder(View itemView) {
            super(itemView);

            this.readTimesView = (TextView) ViewUtils.findViewById(itemView, R.id.tvChapterReadingTimes);
            this.posterView = (VSImageView) ViewUtils.findViewById(itemView, R.id.ivChapterPoster);
        }
    }

    /**
     * 漫画目录章节缩略图加载回调类
     */
    public static class CoverLoadCallback implements VSImageBase.LoadImageCallBack {
        /**
         * The view whose background is set to the default color when loading fails.
         */
        public VSImageView imageView;

        public CoverLoadCallback(@NonNull VSImageView imageView) {

            this.imageView = imageView;
        }

        /**
         * A successful load needs no extra work here.
         */
        @Override
        public void onSuccess(@Nullable Bitmap bitmap) {
        }

        @Override
        public void onFailure() {

            this.imageView.setBackgroundColor(ResourceUtils.getColor(R.color.content_picture_default));
        }
    }
}
