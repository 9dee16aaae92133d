/*
 * A full-screen dark gallery that pages through up to ten poster images and closes when any image
 * is tapped. startActivity packs a thumbnail PictureItem, an original PictureItem and a start
 * index into the intent. initData reads them back, checks them and hands them to setupPosters,
 * which builds one view per image, installs the pager adapter and sets up the "n/total" indicator.
 * setupPosters uses viewPager and indicatorView, so initView must have run before initData reaches
 * it. Each page starts loading the original and the thumbnail at the same time, and whichever
 * result the page's loaded flag allows is shown.
 */
package com.huawei.reader.content.impl.detail.base;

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

import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.viewpager.RtlViewPager;
import com.huawei.reader.http.bean.PictureItem;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils2;
import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ReaderImageLoader;
import unnamed.ReaderImageUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class BookPosterPreviewActivity extends BaseActivity {
    /**
     * Denominator of the indicator text, capped at 10 to match the number of pages built; it is
     * set only when there is more than one image.
     */
    public int pageCount;

    public RtlViewPager viewPager;

    public TextView indicatorView;

    /**
     * Pre-built pages, one per image in index order; the same list is handed to the pager adapter.
     */
    public List<View> posterViews;

    /**
     * Shared by every poster page, so a tap anywhere on an image closes the preview.
     */
    public View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**
     * The bundle keys here must match the ones initData reads; position is the zero-based page to
     * open first.
     */
    public static void startActivity(Context context, PictureItem thumbnailItem, PictureItem originalItem, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("thumbnail_item_key", thumbnailItem);
        bundle.putSerializable("original_item_key", originalItem);
        bundle.putInt("position_key", position);

        Intent intent = new Intent(context, BookPosterPreviewActivity.class);
        intent.putExtras(bundle);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    @Override
    public void initData() {
        // Missing extras come back as null and fail the instanceof checks below, and a missing
        // position falls back to page 0.
        SafeIntent intent = new SafeIntent(getIntent());
        Serializable thumbnailItem = intent.getSerializableExtra("thumbnail_item_key");
        Serializable originalItem = intent.getSerializableExtra("original_item_key");
        int position = intent.getIntExtra("position_key", 0);

        // Both items are required because page i pairs thumbnail URL i with original URL i.
        if (thumbnailItem instanceof PictureItem && originalItem instanceof PictureItem) {
            PictureItem ti = (PictureItem) thumbnailItem;
            PictureItem oi = (PictureItem) originalItem;
            if (!CollectionUtils.isEmpty(ti.getUrl()) && !CollectionUtils.isEmpty(oi.getUrl())) {
                // Unequal lists would misalign the pairs, so nothing is shown; for example 3
                // thumbnail URLs against 4 originals only logs a warning.
                if (ti.getUrl().size() == oi.getUrl().size()) {
                    setupPosters(ti, oi, position);
                } else {
                    AppLog2.w("Content_BookPosterPreviewActivity", "initData: item data size not equal");
                }
            } else {
                AppLog2.w("Content_BookPosterPreviewActivity", "initData url is empty");
            }
        } else {
            AppLog2.w("Content_BookPosterPreviewActivity", "initData: item data is illegal");
        }

    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.book_preview_indicator_viewpager);
        indicatorView = findViewById(R.id.book_preview_indicator);
    }

    @Override
    public boolean isDarkTheme() {
        // Forces the dark theme, whatever theme the rest of the app is using.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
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
                // With a single image the indicator is GONE and pageCount is never set, so updates
                // are skipped.
                if (ViewUtils.isVisibility(indicatorView)) {
                    updateIndicatorText(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupPosters(PictureItem thumbnailItem, PictureItem originalItem, int position) {
        posterViews = createPosterViews(thumbnailItem, originalItem);
        PreviewPagerAdapter pagerAdapter = new PreviewPagerAdapter(posterViews);
        viewPager.setAdapter(pagerAdapter);
        // Counts the full URL list, which may be longer than the ten pages built; for example 15
        // URLs give 10 pages and the indicator reads "1/10".
        int dataSize = originalItem.getUrl().size();
        if (dataSize <= 1) {
            ViewUtils.setVisibility(indicatorView, View.GONE);
        } else {
            viewPager.setCurrentItem(position);
            this.pageCount = dataSize >= 10 ? 10 : dataSize;
            updateIndicatorText(position);
        }
    }

    private void updateIndicatorText(int position) {
        // The page index is zero-based, so index 2 of 5 pages shows "3/5".
        indicatorView.setText((position + 1) + "/" + pageCount);
    }

    private List<View> createPosterViews(PictureItem thumbnailItem, PictureItem originalItem) {
        List<View> posterViews = new ArrayList<>();

        // The cap of 10 matches pageCount, so the pages and the indicator total agree.
        for (int index = 0; index < originalItem.getUrl().size() && index < 10; index++) {
            String previewUrl = thumbnailItem.getUrl().get(index);
            String posterUrl = originalItem.getUrl().get(index);
            PosterImageView posterView = new PosterImageView(this);
            posterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The loaded flag is set before the bitmap so that a thumbnail result arriving later
            // sees it and leaves the original in place.
            ReaderImageLoader.loadImage(this, posterView, posterUrl, new LoadCallback() {
                @Override
                public void onSuccess(@Nullable Bitmap bitmap) {
                    posterView.setLoaded(true);
                    posterView.setImageBitmap(bitmap);
                }
            });

            // The thumbnail is only shown while the original image has not arrived yet
            ReaderImageLoader.downloadImage(previewUrl, new LoadCallback() {
                @Override
                public void onSuccess(@Nullable Bitmap bitmap) {
                    if (!posterView.isLoaded()) {
                        posterView.setImageBitmap(bitmap);
                    }
                }
            });

            // The click listener is attached per page because each page is a separately created
            // view.
            posterView.setOnClickListener(finishClickListener);
            posterViews.add(posterView);
        }

        return posterViews;
    }

    /**
     * Serves the pre-built views directly: instantiateItem attaches the view for a position,
     * destroyItem detaches it, and the view itself is the key object.
     */
    public static class PreviewPagerAdapter  extends PagerAdapter {
        public List<View> views;

        public PreviewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // The key returned by instantiateItem is the page view, so identity is enough.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A view with a parent cannot be added again, so destroyItem must detach this same
            // view before the pager asks for this position again.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(views.get(position));
        }
    }

    /**
     * Image view with a flag that records whether the original bitmap has been set, which the
     * thumbnail callback checks.
     */
    public static class PosterImageView extends AppCompatImageView {
        public boolean loaded;

        public PosterImageView(Context context) {
            super(context);
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public boolean isLoaded() {
            return loaded;
        }
    }

    /**
     * Empty callback base, so loaders can override only onSuccess; on failure nothing changes, and
     * a page keeps whatever image it already shows.
     */
    public static class LoadCallback implements ReaderImageUtils.BitmapCallback {

        @Override
        public void onSuccess(@Nullable Bitmap bitmap) {

        }

        @Override
        public void onFailure() {

        }
    }
}
