/*
 * Shows a book page's image gallery either inside the page at a given rectangle or over the whole
 * screen, using a ViewPager whose pages are image views decoded from the core's resource streams.
 * showGallery gets the gallery info from the core, inflates the layout, attaches an adapter that
 * decodes a scaled bitmap per page in inline mode or a full-size one in fullscreen mode, and adds
 * the layout to the activity; dismiss detaches it and clears the shown state. A click or
 * two-finger touch on an inline page dismisses it and reopens the same gallery in fullscreen.
 * Decoded bitmaps go into the VolleyLoader cache under keys built from the resource path and
 * sample size. The fields mode, bounds, currentIndex and galleryId are read by the adapter,
 * listeners and key handling, so showGallery sets them before attaching the adapter.
 */
package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.JNIGalleryImageInfo;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.extension.view.PinchImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import unnamed.BitmapUtil;

public class GalleryManager implements View.OnClickListener {
    /**
     * 内嵌模式
     * <p>
     * 全屏模式
     */
    public static final int MODE_INLINE = 1;
    public static final int MODE_FULLSCREEN = 2;

    public GalleryRelativeLayout galleryLayout;

    public Activity_BookBrowser_TXT activity;
    public core jniCore;

    public boolean needAnimation = true; // 打开时是否需要动画
    public boolean pendingOpenAnim = true; // 下一张创建的图片是否带打开动画
    public ViewPager viewPager;

    public long lastTime = 0;//上次点击时间

    public int mode = MODE_INLINE;
    public int currentIndex = 0;

    public JNIGalleryImageInfo galleryInfo;
    public Rect bounds;// 画廊的内嵌模式的漫画区域
    /**
     * Background bitmap handed to every PinchImageView in fullscreen mode; loaded in showGallery
     * and cleared in dismiss.
     */
    public Bitmap frameBitmap;

    public int pageCount;// 画廊图片总数
    public int galleryId;
    /**
     * True from a successful showGallery until dismiss; while it is set, showGallery for the same
     * gallery id returns without doing anything.
     */
    public boolean showing;

    /**
     * 底部信息栏
     */
    public View bottomView;
    public TextView indexView;
    public TextView countView;
    public TextView titleView;// 图片标题
    public TextView contentView;// 图片内容
    public ScrollView bottomScrollView;

    public GalleryManager(Activity_BookBrowser_TXT activity, core jniCore) {
        this.activity = activity;
        this.jniCore = jniCore;
    }


    /**
     * 计算合适的压缩值
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        //initial sample size is calculated to 1
        int inSampleSize = 1;
        //avoid zero division.
        if (reqHeight == 0 || reqWidth == 0) {
            return inSampleSize;
        }

        // Only shrinks: an image already within the requested size keeps a sample size of 1.
        // Example: 2000x2000 into 1000x500 gives ratios 4 and 2; width is not greater than height,
        // so 2 is taken, then 4,000,000/4 = 1,000,000 is still above 500,000, so the loop raises
        // it to 3 (444,444 pixels).
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // The ratio of the shorter side is chosen, e.g. a 4000x3000 image into 1000x800 takes
            // the height ratio round(3.75) = 4, and 12,000,000/16 = 750,000 fits, so 4 is
            // returned.
            inSampleSize = width > height ? heightRatio : widthRatio;

            // The total pixels might still be too large to fit into memory,
            // so sample more until they fit into the requested pixel count.
            final float totalPixels = width * height;

            final float requestedPixels = reqWidth * reqHeight;

            while ((totalPixels / (inSampleSize * inSampleSize)) > requestedPixels) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * 解析缩小后的漫画图片,用于内嵌画廊及左右滑动
     *
     * @param uri 图片资源路径
     * @return 缩小后的漫画图片
     */
    private Bitmap decodeScaledBitmap(String uri) {
        InputStream in = null;
        try {
            in = jniCore.createResStream(uri);
        } catch (IOException e1) {
            LOG.e(e1);
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(in, null, options);
        } catch (OutOfMemoryError e) {
            // 忽略，下面按尺寸判断
        }
        // A failed bounds pass leaves the sizes at zero or below, which is the signal to give up
        // and return null.
        if (options.outWidth < 1 || options.outHeight < 1) {
            FILE.close(in);
            return null;
        }
        // Targets the inline rectangle; with no bounds a zero size is passed, which yields a
        // sample size of 1.
        options.inSampleSize = calculateInSampleSize(options, bounds == null ? 0 : bounds.width(),
                bounds == null ? 0 : bounds.height());
        options.inJustDecodeBounds = false;
        // The bounds pass consumed the stream, so it is rewound before the real decode; this
        // relies on the stream supporting reset, and a failed reset is only logged.
        if (in != null) {
            try {
                in.reset();
            } catch (IOException e) {
                LOG.e(e);
            }
        }
        // The key includes the sample size, so the same image decoded at different sizes is cached
        // separately.
        String key = buildCacheKey(uri, options.inSampleSize);
        Bitmap bitmap = VolleyLoader.getInstance().get(key, 0, 0);
        // A decode happens only when BitmapUtil.isRecycle reports the cached entry as unusable.
        if (BitmapUtil.isRecycle(bitmap)) {
            bitmap = BitmapUtil.decode(in, options);
        }
        FILE.close(in);

        VolleyLoader.getInstance().addCache(key, bitmap);
        return bitmap;
    }

    /**
     * 解析全尺寸的漫画图片,用于全屏画廊
     */
    private Bitmap decodeFullBitmap(String uri) {
        InputStream in = null;
        try {
            in = jniCore.createResStream(uri);
        } catch (IOException e1) {
            LOG.e(e1);
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(in, null, options);
        } catch (OutOfMemoryError e) {
            // 忽略，下面按尺寸判断
        }
        if (options.outWidth < 1 || options.outHeight < 1) {
            FILE.close(in);
            return null;
        } else {
            // The screen size is only an upper limit on how far the loop below may shrink the
            // image; decoding starts at full size.
            DisplayMetrics dm = APP.getAppContext().getResources().getDisplayMetrics();

            int sampleSize = calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);

            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;

            // Only a full-size bitmap is looked up, under the key ending in "_1". A downsampled one
            // is cached under its own sample size.
            String key = buildCacheKey(uri, 1);
            Bitmap bitmap = VolleyLoader.getInstance().get(key, 0, 0);
            // 逐步增大压缩值，直到解析成功
            int i = 1;
            // Tries sample sizes 1, 2, 3 ... up to the screen-based value, stopping at the first
            // decode that succeeds; failures and out-of-memory errors just move on to the next
            // size. When the value is 1 there is a single full-size attempt.
            while (BitmapUtil.isRecycle(bitmap) && i <= sampleSize) {
                options.inSampleSize = i++;
                try {
                    in.reset();
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } catch (Exception e) {
                    // 解析失败，尝试下一个压缩值
                } catch (OutOfMemoryError e) {
                    // 内存不足，尝试下一个压缩值
                }
            }

            FILE.close(in);

            // Stored only on success, under the sample size that finally worked.
            if (!BitmapUtil.isRecycle(bitmap))
                VolleyLoader.getInstance().addCache(buildCacheKey(uri, options.inSampleSize), bitmap);

            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            } else {
                return bitmap;
            }
        }
    }

    /**
     * Builds one image view per gallery path; what kind of view and which decode is used depends
     * on the manager's mode at the time a page is created.
     */
    public class GalleryPagerAdaper extends PagerAdapter {
        public List<String> images = null;
        public LinkedList<View> recycledViews = new LinkedList<View>();

        public GalleryPagerAdaper(List<String> images) {
            this.images = images;
            recycledViews.clear();
        }

        public int getCount() {
            return (images == null) ? 0 : images.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public int getItemPosition(int position, Object object) {
            if (position >= 0 && position < getCount())
                return POSITION_UNCHANGED;
            else
                return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = (View) object;
            container.removeView(v);
            // Removed pages are kept in recycledViews rather than dropped.
            recycledViews.push(v);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = null;
            Bitmap bitmap = null;
            if (mode == MODE_FULLSCREEN) {
                bitmap = decodeFullBitmap(images.get(position));

                view = new PinchImageView(activity);
                ((PinchImageView) view).setisHasOpenAnim(pendingOpenAnim);
                // Only the first page created after the gallery opens gets the open animation; the
                // flag is set back to true by dismiss.
                if (pendingOpenAnim) {
                    pendingOpenAnim = false;
                    ((PinchImageView) view).setisNeedAnimationOnShow(needAnimation);
                }
                ((PinchImageView) view).setImageViewRect(bounds);
                ((PinchImageView) view).setImageViewBgNinePath(frameBitmap);
                ((PinchImageView) view).setStartingPosition(bounds.centerX(), bounds.centerY());
                // Starts the image at the inline rectangle's width, e.g. a 600 px rectangle and a
                // 1200 px bitmap give a scale of 0.5.
                if (bitmap != null) {
                    ((PinchImageView) view).setInitalScale((float) bounds.width() / (float) bitmap.getWidth());
                }

                ((PinchImageView) view).setonImageViewStateChangeListener(new PinchImageView.onImageViewStateChangeListener() {

                    @Override
                    public void onImageViewDismiss() {
                        GalleryManager.this.dismiss();
                    }

                    @Override
                    public void onImageViewShow() {
                    }

                    @Override
                    public void onShareShow() {
                        // Only the page currently shown may toggle the bottom bar, so neighbouring
                        // pages built by the pager do not affect it.
                        if (bottomView != null && bottomView.getVisibility() != View.VISIBLE && position == currentIndex) {
                            bottomView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onShareHide() {
                        if (bottomView != null && bottomView.getVisibility() != View.GONE && position == currentIndex) {
                            bottomView.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                bitmap = decodeScaledBitmap(images.get(position));

                view = new ImageView(activity);
                view.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        action = action & MotionEvent.ACTION_MASK;
                        // 双指按下时切换到全屏画廊

                        int pointerCount = event.getPointerCount();
                        // A second finger going down switches to fullscreen at the current page;
                        // returning false leaves the event to normal handling, such as the click
                        // listener.
                        if (pointerCount > 1 && action == MotionEvent.ACTION_POINTER_DOWN && pointerCount == 2) {
                            GalleryManager.this.dismiss();
                            showGallery(bounds, MODE_FULLSCREEN, currentIndex, galleryId, true);
                        }
                        return false;
                    }
                });

            }
            // The page index is used as the view id so getPinchImageView can find the page with
            // findViewById.
            view.setId(position);
            view.setImageBitmap(bitmap);
            bindClickToOpen(view, position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Joins path and size with an underscore, e.g. "a.jpg" and 2 give "a.jpg_2"; a null or empty
     * path yields an empty key.
     */
    private String buildCacheKey(String resId, int size) {
        String key = "";
        if (!TextUtils.isEmpty(resId)) {
            key = resId + "_" + size;
        }
        return key;
    }

    /**
     * 点击回调
     *
     * @param index 第几页
     */
    private void bindClickToOpen(View v, final int index) {

        // Only inline pages open fullscreen on click.
        if (mode != MODE_INLINE) {
            return;
        }

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // dismiss must come first, because showGallery returns early while showing is
                // still true.
                dismiss();
                showGallery(bounds, MODE_FULLSCREEN, index, galleryId, true);
            }
        });
    }

    private void bindBottomViews(View v) {
        if (mode == MODE_FULLSCREEN) {
            // Runs only in fullscreen, where the layout's bottom bar is used; the views are looked
            // up once per show and filled for the starting page.
            bottomView = v.findViewById(R.id.gallery_bottom_ll);

            titleView = (TextView) v.findViewById(R.id.gallery_bottom_title);
            contentView = (TextView) v.findViewById(R.id.gallery_bottom_content);
            indexView = (TextView) v.findViewById(R.id.gallery_bottom_index);
            countView = (TextView) v.findViewById(R.id.gallery_bottom_count);
            bottomScrollView = (ScrollView) v.findViewById(R.id.gallery_bottom_scrollview);

            updateBottomInfo(currentIndex);
        }
    }

    public PinchImageView getCurrPinchImageView() {
        return getPinchImageView(currentIndex);
    }

    public PinchImageView getPinchImageView(int index) {
        PinchImageView view = null;
        // Returns null when the page has not been created yet or is a plain ImageView in inline
        // mode.
        if (viewPager != null && viewPager.findViewById(index) != null && viewPager.findViewById(index) instanceof PinchImageView) {
            view = (PinchImageView) viewPager.findViewById(index);
        }
        return view;
    }

    /**
     * 查询当前页面是否显示漫画画廊
     *
     * @return true-显示 false-未显示
     */
    public boolean isShow() {
        return showing;
    }

    /**
     * 查询内嵌画廊是否要拦截OnTouchEvent
     */
    public boolean needHandTouchEvent(MotionEvent event) {
        if (mode != MODE_INLINE)
            return false;
        else {
            float x = event.getX();
            float y = event.getY();
            // Strict comparisons, so a touch exactly on the rectangle's edge is not taken.
            return (viewPager != null && x > bounds.left && x < bounds.right && y > bounds.top && y < bounds.bottom);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateBottomInfo(int index) {
        if (mode != MODE_FULLSCREEN || bottomView == null || galleryInfo == null) {
            return;
        }
        PinchImageView imageView = getPinchImageView(index);
        if (imageView != null) {
            // The bar is shown only while the image sits at its starting scale, and hidden once it
            // has been zoomed.
            if (imageView.mScaleAdjust == imageView.mStartingScale) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        }
        // The number shown is one-based, while the titles are read at currentIndex.
        indexView.setText(String.valueOf(index + 1));
        countView.setText(" / " + galleryInfo.getGalleryImages().size());
        String title = galleryInfo.getGalleryMainTitles().get(currentIndex);
        String content = galleryInfo.getGallerySubTitles().get(currentIndex);
        // With the read config's mLanguage flag set, both strings are passed through
        // core.convertStrFanJian with mode 1 before display.
        if (ConfigMgr.getInstance().getReadConfig().mLanguage) {
            title = core.convertStrFanJian(title, 1);
            content = core.convertStrFanJian(content, 1);
        }
        // The title line shows only when both title and content are present; with content but no
        // title both are hidden except the content area.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // With no content, a non-empty title is shown in the content area instead, and with
        // neither the whole scroll area stays hidden.
        if (TextUtils.isEmpty(content)) {
            bottomScrollView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(title)) {
                bottomScrollView.setVisibility(View.VISIBLE);
                contentView.setText(title);
            }
        } else {
            bottomScrollView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }

    /**
     * 处理按键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mode != MODE_FULLSCREEN) {
            return false;
        }

        // Menu and back close the current image while showing; volume and search keys are consumed
        // while showing so the activity does not receive them; anything else returns false to the
        // caller.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (showing && viewPager != null) {
                    dismissCurrentImage();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_SEARCH:
                if (showing) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if (showing && viewPager != null) {
                    dismissCurrentImage();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 控制ViewPager
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Forwards the activity's touch events to the pager; false when nothing is shown.
        return (viewPager != null && viewPager.onTouchEvent(event));
    }

    private void dismissCurrentImage() {
        PinchImageView imageView = getCurrPinchImageView();
        if (imageView == null || !imageView.isShown()) {
            return;
        }
        // The listener set in instantiateItem calls dismiss() on this manager when the image
        // reports onImageViewDismiss.
        imageView.dismiss();
    }

    public void dismiss() {
        // Re-armed so the next shown gallery animates its first page again.
        pendingOpenAnim = true;
        frameBitmap = null;
        showing = false;

        if (galleryLayout != null) {
            ViewParent vp = galleryLayout.getParent();
            // The layout and pager references are cleared only when the layout was actually
            // attached to a parent.
            if (vp != null) {
                ((ViewGroup) vp).removeView(galleryLayout);
                galleryLayout = null;
                viewPager = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (galleryInfo == null || galleryInfo.getGalleryImages() == null) {
            return;
        }
        String image = galleryInfo.getGalleryImages().get(currentIndex);
    }

    @SuppressLint("RtlHardcoded")
    public void showGallery(Rect r, int mode, int index, int galleryId, boolean needAnimation) {
        // Switching to a different gallery closes the current one first; reopening the same
        // gallery while shown does nothing.
        if (this.galleryId != galleryId) {
            dismiss();
        }
        if (showing) {
            return;
        }

        this.galleryInfo = jniCore.getCurGalleryInfo(galleryId);
        // On missing info, returns before any field changes, so the manager keeps its previous
        // state.
        if (galleryInfo == null) {
            return;
        }

        this.needAnimation = needAnimation;
        currentIndex = index;
        this.mode = mode;
        this.galleryId = galleryId;
        // Fullscreen also needs a non-null rectangle, since each PinchImageView starts from its
        // centre and width.
        bounds = r;
        showing = true;

        galleryLayout = (GalleryRelativeLayout) View.inflate(activity, R.layout.gallery_viewpager, null);
        viewPager = (ViewPager) galleryLayout.findViewById(R.id.gallery_viewpager);

        List<String> images = galleryInfo.getGalleryImages();
        pageCount = images.size();

        bindBottomViews(galleryLayout);

        if (this.mode == MODE_INLINE) {
            // Inline mode keeps two pages on each side alive and draws the index badge on a black
            // background.
            viewPager.setOffscreenPageLimit(2);
            galleryLayout.isShowIndex(true);
            galleryLayout.setIndex(currentIndex + 1, pageCount);
            galleryLayout.setBackgroundColor(Color.BLACK);
        } else {
            frameBitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.image_frame_bg);
        }
        GalleryPagerAdaper galleryPagerAdapaer = new GalleryPagerAdaper(images);

        // mode and bounds are set before the adapter is attached because page creation reads them.
        viewPager.setAdapter(galleryPagerAdapaer);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a swipe settles, the bottom bar is refreshed and the new index is passed to
                // the core, which then redraws the page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    updateBottomInfo(currentIndex);

                    jniCore.setGalleryIndex(GalleryManager.this.galleryId, currentIndex);
                    jniCore.onRefreshPage(false);
                }
            }

            @Override
            public void onPageSelected(int index) {
                if (GalleryManager.this.mode == MODE_INLINE) {
                    BEvent.event("readingSlide");
                }
                currentIndex = index;
                // The badge text is one-based, e.g. page index 0 of 5 shows "1 / 5".
                galleryLayout.setIndex(currentIndex + 1, pageCount);
                galleryLayout.postInvalidate();
            }
        });

        viewPager.setCurrentItem(index);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // Inline mode places the layout over the rectangle with margins, e.g. r = (100, 200, 700,
        // 600) gives a 600x400 view at left 100, top 200; fullscreen fills the content area.
        if (mode == MODE_INLINE) {
            lp = new FrameLayout.LayoutParams(r.width(), r.height());
            lp.leftMargin = r.left;
            lp.topMargin = r.top;
            lp.gravity = Gravity.LEFT | Gravity.TOP;
        }

        activity.addContentView(galleryLayout, lp);
    }
}
