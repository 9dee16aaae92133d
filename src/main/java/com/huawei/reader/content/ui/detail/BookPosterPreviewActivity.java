/*
 * Shows a full-screen pager of up to ten poster images, described by a thumbnail PictureItem and
 * an original PictureItem whose url lists must be non-empty and the same length. startActivity
 * packs both items and a start index into extras, and initData validates them before showPictures
 * builds one image page per url pair. Each page requests the original and the thumbnail together
 * and shows the thumbnail only until the original arrives, tracked by the page's loaded flag. An
 * n/total indicator appears only for more than one image, and tapping any page closes the
 * activity.
 */
package com.huawei.reader.content.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.viewpager.RtlViewPager;
import com.huawei.reader.http.bean.PictureItem;
import com.huawei.reader.utils.img.VSImageUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 书籍海报预览
 *
 */
public class BookPosterPreviewActivity extends BaseActivity {
    private static final String TAG = "Content_BookPosterPreviewActivity";

    /**
     * Extra keys shared by startActivity and initData; both sides must use these same constants.
     */
    private static final String THUMBNAIL_ITEM_DATA_TAG = "thumbnail_item_key";

    private static final String ORIGINAL_ITEM_DATA_TAG = "original_item_key";

    private static final String POSITION_TAG = "position_key";

    /**
     * 最多展示10条
     */
    private static final int MAX_CHAR_POST_SIZE = 10;

    private RtlViewPager viewPager;

    private TextView indicatorText;

    /**
     * Built once per showPictures call and handed to the adapter, which adds and removes these
     * same view instances.
     */
    private List<View> pageViews;

    /**
     * Total shown by the indicator: the url count capped at ten, set only when there is more than
     * one image.
     */
    private int pageCount;

    /**
     * One listener shared by every page, so a tap anywhere on an image finishes the activity.
     */
    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_book_poster_preview);
    }

    @Override
    public void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator is hidden when there is a single image, so page changes then skip
                // the text update.
                if (ViewUtils.isVisibility(indicatorText)) {
                    updateIndicator(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean isDarkTheme() {
        return true;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.book_preview_indicator_viewpager);
        indicatorText = findViewById(R.id.book_preview_indicator);
    }

    @Override
    public void initData() {
        // Any failed check below returns before an adapter is set, leaving the pager empty; a
        // missing position extra defaults to page 0.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Serializable thumbnailItemData = safeIntent.getSerializableExtra(THUMBNAIL_ITEM_DATA_TAG);
        Serializable originalItemData = safeIntent.getSerializableExtra(ORIGINAL_ITEM_DATA_TAG);
        int position = safeIntent.getIntExtra(POSITION_TAG, 0);
        if (!(thumbnailItemData instanceof PictureItem) || !(originalItemData instanceof PictureItem)) {
            Logger.w(TAG, "initData: item data is illegal return");
            return;
        }
        PictureItem thumbnailItem = (PictureItem) thumbnailItemData;
        PictureItem originalItem = (PictureItem) originalItemData;
        if (ListUtils.isEmpty(thumbnailItem.getUrl()) || ListUtils.isEmpty(originalItem.getUrl())) {
            Logger.w(TAG, "initData url is empty return");
            return;
        }
        // The lengths must match because createPageViews reads both lists at the same index.
        if (thumbnailItem.getUrl().size() != originalItem.getUrl().size()) {
            Logger.w(TAG, "initData: item data size not equal return");
            return;
        }
        showPictures(thumbnailItem, originalItem, position);
    }

    private void showPictures(PictureItem thumbnailItem, PictureItem originalItem,
            int position) {
        pageViews = createPageViews(thumbnailItem, originalItem);
        PagePagerAdapter pagerAdapter = new PagePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        int imagesSize = originalItem.getUrl().size();
        // The url list is known to be non-empty here, so this branch means exactly one image: the
        // indicator is hidden and the pager stays on page 0.
        if (imagesSize <= 1) {
            ViewUtils.setVisibility(indicatorText, View.GONE);
        } else {
            viewPager.setCurrentItem(position);
            // For example, 12 urls give a total of 10 and 3 urls give 3, matching the number of
            // pages createPageViews builds.
            pageCount = imagesSize >= MAX_CHAR_POST_SIZE ? MAX_CHAR_POST_SIZE : imagesSize;
            updateIndicator(position);
        }
    }

    private void updateIndicator(int position) {
        // The position is zero-based, so the first of five pages reads 1/5.
        indicatorText.setText((position + 1) + "/" + (pageCount));
    }

    private List<View> createPageViews(PictureItem thumbnailItem, PictureItem originalItem) {
        List<View> views = new ArrayList<>();
        // Stops at whichever comes first, the url count or the ten-page cap.
        for (int i = 0; i < originalItem.getUrl().size() && i < MAX_CHAR_POST_SIZE; i++) {
            String thumbnailUrl = thumbnailItem.getUrl().get(i);
            String originalUrl = originalItem.getUrl().get(i);
            final LoadedImageView imageView = new LoadedImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            VSImageUtils.loadImage(this, imageView, originalUrl, new SimpleImageCallback() {
                @Override
                public void onSuccess(@Nullable Bitmap bitmap) {
                    // The flag is set before the bitmap, so a thumbnail that arrives later sees it
                    // and does not overwrite the original.
                    imageView.setLoaded(true);
                    imageView.setImageBitmap(bitmap);
                }
            });
            // the thumbnail is shown only until the original image has loaded
            VSImageUtils.downloadImage(thumbnailUrl, new SimpleImageCallback() {
                @Override
                public void onSuccess(@Nullable Bitmap bitmap) {
                    if (!imageView.isLoaded()) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
            imageView.setOnClickListener(finishClickListener);
            views.add(imageView);
        }
        return views;
    }

    /**
     * Packs both items and the start index under the keys that initData reads back.
     */
    public static void startActivity(Context context, PictureItem thumbnailItem,
            PictureItem originalItem, int position) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(THUMBNAIL_ITEM_DATA_TAG, thumbnailItem);
        bundle.putSerializable(ORIGINAL_ITEM_DATA_TAG, originalItem);
        bundle.putInt(POSITION_TAG, position);

        Intent intent = new Intent(context, BookPosterPreviewActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.safeStartActivity(context, intent);
    }

    @Override
    public void scrollToTop() {

    }

    /**
     * Serves the prebuilt page views: instantiateItem adds a view to the container and returns
     * that view as its own key, isViewFromObject compares by identity, and destroyItem removes the
     * view so it can be added again later.
     */
    private static class PagePagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        PagePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pageViews.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = pageViews.get(position);
            container.addView(page);
            return pageViews.get(position);
        }
    }

    /**
     * Image view carrying a flag that becomes true once the original image has been set.
     */
    private static class LoadedImageView extends AppCompatImageView {
        private boolean loaded;

        LoadedImageView(Context context) {
            super(context);
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }
    }

    /**
     * No-op callback, so each load overrides only onSuccess; failures are ignored, leaving
     * whatever image the page already shows.
     */
    private static class SimpleImageCallback implements VSImageUtils.LoadImageCallBack {
        @Override
        public void onSuccess(@Nullable Bitmap resource) {
        }

        @Override
        public void onFailure() {
        }
    }
}
