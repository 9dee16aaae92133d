/*
 * Feeds a ViewPager with poster pages and repeats the list as a loop when it holds more than one
 * poster. instantiateItem builds a new PosterImageView for each page and binds it to the poster at
 * the page position modulo the list size. The view is added to the container and returned as the
 * page key, so isViewFromObject compares by identity and destroyItem removes that same view. Each
 * image view reads the adapter's aspect ratio and factory, so both must be supplied to the
 * constructor.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.common.view.CustomImageView;

import java.util.List;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.ImageLoader;
import unnamed.LayoutConstants;
import unnamed.NumberUtils;
import unnamed.OverlayAttacher;

/**
 * 海报模块 滚动图
 *
 */
public class PosterPagerAdapter extends PagerAdapter {
    public final Context context;
    public final List<BookItemData> posters;
    /**
     * 海报宽高比
     */
    public final float aspectRatio;
    public final BookItemFactory params;

    public PosterPagerAdapter(List<BookItemData> posters, Context context, float aspectRatio, BookItemFactory params) {
        this.posters = posters;
        this.context = context;
        this.aspectRatio = aspectRatio;
        this.params = params;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The object handed back by instantiateItem is the page view itself, so a page matches
        // only its own view.
        return view == object;
    }

    @Override
    public int getCount() {
        int count = posters.size();
        // 当banner的数量大于1个才实现无限轮播
        if (count > 1) {
            // Example: with 3 posters the pager reports 1000 pages, and page 7 shows poster 7 % 3
            // = 1.
            count = 1000;
        }
        return count;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The size check prevents a modulo by zero. With an empty list getCount returns 0, so the
        // pager never asks for a page.
        int mPosition = posters.size() > 0 ? position % posters.size() : position;
        PosterImageView imageView = new PosterImageView(context);
        imageView.bindPoster(posters.get(mPosition));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Declared as an inner, non-static class so that each page view can read the adapter's
     * aspectRatio and params directly.
     */
    public class PosterImageView extends CustomImageView implements OverlayAttacher.Attachable {
        public BookItemData poster;

        public PosterImageView(Context context) {
            super(context);
            // 使用自定义的海报宽高比，如果不大于0那么使用默认的宽高比
            setAspectRatio(aspectRatio > 0 ? aspectRatio : 1.96F);
        }

        public void bindPoster(BookItemData poster) {
            this.poster = poster;
            // Ties this view and its poster to the factory's listener for the column, then
            // registers the view with the shared visibility source.
            params.getListener().setTarget(this, params.getSimpleColumn(), poster);
            OverlayAttacher.watch(this, params.getVisibilitySource());
            setCornerRadius(LayoutConstants.CORNER_RADIUS);
            // The corner tag text is set only when the poster has both brief info and a corner
            // tag.
            if (poster.getBookBriefInfo() != null && poster.getBookBriefInfo().getCornerTag() != null) {
                setCornerTagText(poster.getBookBriefInfo().getCornerTag().getText());
            }
            // 占位图
            if (aspectRatio <= 0 || NumberUtils.isEqual(1.96F, aspectRatio)) {
                setImageResource(R.drawable.hrwidget_default_cover_banner);
            } else if (NumberUtils.isEqual(2.47F, aspectRatio)) {
                setImageResource(R.drawable.hrwidget_default_cover_banner2);
            } else if (NumberUtils.isEqual(4.7F, aspectRatio)) {
                setImageResource(R.drawable.hrwidget_default_cover_post3);
            } else {
                setImageResource(R.color.content_picture_default);
            }
            ImageLoader.loadImage(getContext(), this, poster.getPicUrl());
        }

        @Override
        public CharSequence onGetIdentification() {
            return poster == null ? null : poster.getName();
        }

        @Override
        public Object onGetV020Event() {
            // Both values are checked because the call can arrive before bindPoster has run.
            return params != null && poster != null ? params.buildV020Event(poster) : null;
        }
    }
}
