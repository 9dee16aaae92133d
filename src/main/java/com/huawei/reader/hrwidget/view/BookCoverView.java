/*
 * Shows a book cover with overlays drawn on top: an optional corner label, a download-state icon
 * in one bottom corner, an audio icon in the other, and a diagonal shimmer band while its animator
 * runs. Callers change state through the display and set methods, which store bitmaps and flags in
 * fields and request a redraw. onDraw draws the cover through the parent class, then drawContent
 * places every overlay from the current view size, margins and layout direction. Icons come from
 * the shared BitmapLruCache or a per-view audio icon and are rescaled to iconWidth by iconHeight
 * when drawn.
 */
package com.huawei.reader.hrwidget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.huawei.reader.hrcommon.R;

import unnamed.BitmapLruCache;
import unnamed.DeviceUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.RtlUtils;

/**
 * 书籍封面展示view
 */
public class BookCoverView extends CustomImageView {

    private static final String TAG = "HRWidget_BookCoverView";

    // 宽
    public int iconWidth;

    // 高
    public int iconHeight;

    // 左间距
    public int iconMarginLeft;

    // 下间距
    public int iconMarginBottom;

    // 标签左间距
    public int labelMarginLeft;

    // 上间距
    public int labelMarginTop;

    /**
     * One paint for every bitmap overlay and for the rescaling in resizeToIconSize, with
     * anti-aliasing, filtering and dithering turned on in the constructor.
     */
    public Paint paint2 = new Paint();

    // 封面图源地址
    public String bookUrl;

    // 封面图
    public Bitmap coverBitmap;

    // 封面标签
    public Bitmap labelBitmap;

    // 原封面图
    public Bitmap coverBackup;

    // 封面标签的绘制区域
    public Rect labelDstRect;

    // 封面标签的数据区域
    public Rect labelSrcRect;

    /**
     * Bitmap drawn in the download corner; it may be a shared cache entry, and the first draw
     * replaces it with a resized copy when its size differs from the icon size.
     */
    public Bitmap downloadIconBitmap;

    /**
     * Turns on anti-aliasing and bitmap filtering for the canvas drawLabel attaches it to; it
     * stays on that canvas for the icons drawn after the label.
     */
    public PaintFlagsDrawFilter drawFilter;

    /**
     * The label is drawn only while this is true and labelBitmap is a live bitmap.
     */
    public boolean needLabel;

    /**
     * True when the last setDownloadIconBitmap call got a non-null bitmap; setIconDrawableForSvg
     * reads it together with showNotDownloadIcon.
     */
    public boolean hasDownloadIcon;

    /**
     * Audio icon that displayIconBitmap renders once per view at the icon size and reuses until it
     * is recycled.
     */
    public Bitmap cachedAudioIcon;

    // 是否显示未下载图标
    public boolean showNotDownloadIcon = true;

    // audio图标
    public Bitmap audioBitmap;

    // 是否下载成功
    public boolean downloadSuccess;

    /**
     * Runs from -1 to 1 over 1000 ms and repeats once, so one start plays the sweep twice.
     */
    public ValueAnimator shimmerAnimator;

    public Paint shimmerPaint = new Paint();

    /**
     * Current shimmer position from -1 to 1, written by the animator's update listener and read by
     * drawContent.
     */
    public float animProgress;

    public BookCoverView(Context context) {
        this(context, null);
    }

    public BookCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values found in neither the XML attributes nor the theme fall back to
        // cover_view_normal_style.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BookCoverView, defStyleAttr,
            R.style.cover_view_normal_style);
        readStyleAttributes(typedArray);
        typedArray.recycle();
        paint2.setAntiAlias(true);
        paint2.setFilterBitmap(true);
        paint2.setDither(true);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        shimmerAnimator = ValueAnimator.ofFloat(-1, 1);
        shimmerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (float) animation.getAnimatedValue();
                // Each frame redraws the view so drawContent moves the band to the new progress.
                invalidate();
            }
        });
        shimmerAnimator.setRepeatCount(1);
        shimmerAnimator.setRepeatMode(ValueAnimator.RESTART);
        shimmerAnimator.setDuration(1000);

        shimmerPaint.setAntiAlias(true);
        shimmerPaint.setFilterBitmap(true);
        BlurMaskFilter filter = new BlurMaskFilter(12, BlurMaskFilter.Blur.NORMAL);
        shimmerPaint.setMaskFilter(filter);
        // Draws the whole view in a software layer, where the blur mask filter on shimmerPaint
        // takes effect.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shimmerPaint.setColor(ResourceUtils.getColor(R.color.white_40_opacity));
    }

    /**
     * Builds a cache key from a drawable id and pixel size, so one resource rendered at two sizes
     * gets two entries; id 7 at 24 by 24 gives "7_24_24".
     */
    public static String buildCacheKey(int drawableId, int width, int height) {
        StringBuilder sb = new StringBuilder();
        sb.append(drawableId);
        sb.append('_');
        sb.append(width);
        sb.append('_');
        sb.append(height);
        return sb.toString();
    }

    /**
     * Stores progress on the given view without requesting a redraw and returns the same value.
     */
    public static float updateAnimProgress(BookCoverView bookCoverView, float progress) {
        bookCoverView.animProgress = progress;
        return progress;
    }

    /**
     * Returns the source itself when it already matches iconWidth by iconHeight, otherwise scales
     * it into a new ARGB_4444 bitmap of that size. A 48x48 icon with a 24x24 icon size gives a new
     * 24x24 bitmap, while a 24x24 one is returned as is. Both icon dimensions must be positive,
     * since Bitmap.createBitmap rejects a zero size.
     */
    private Bitmap resizeToIconSize(@NonNull Bitmap sourceBitmap) {
        Bitmap returnBitmap;
        if (sourceBitmap.getWidth() != getIconWidth() || sourceBitmap.getHeight() != getIconHeight()) {
            Bitmap createBitmap = Bitmap.createBitmap(getIconWidth(), getIconHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(createBitmap);
            Rect dst = new Rect(0, 0, createBitmap.getWidth(), createBitmap.getHeight());
            Rect src = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            canvas.drawBitmap(sourceBitmap, src, dst, paint2);
            returnBitmap = createBitmap;
        } else {
            returnBitmap = sourceBitmap;
        }
        return returnBitmap;
    }

    /**
     * Renders the drawable stretched to width by height into a new ARGB_8888 bitmap and leaves the
     * drawable's bounds at that size.
     */
    private Bitmap drawableToBitmap(@NonNull Drawable drawable, int width, int height) {
        drawable.setBounds(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    private int getAudioIconResId() {
        return DeviceUtils.isEinkVersion() ? R.drawable.hemingway_hrwidget_cover_audio
            : R.drawable.hrwidget_cover_audio;
    }

    /**
     * The not-downloaded icon is stored under one fixed key for all views, so it keeps the icon
     * size of whichever view created it first; drawDownloadIcon rescales it for each view.
     */
    private Bitmap getNotDownloadIconBitmap() {
        Bitmap notDownloadIconBitmap = BitmapLruCache.getInstance().getBitmap("hr_widget_icon_key_not_download");
        if (notDownloadIconBitmap == null) {
            notDownloadIconBitmap = drawableToBitmap(ResourceUtils.getDrawable(getContext(), getNotDownloadIconResId()),
                    getIconWidth(), getIconHeight());
            BitmapLruCache.getInstance().putBitmap("hr_widget_icon_key_not_download", notDownloadIconBitmap);
        }
        return notDownloadIconBitmap;
    }

    private int getNotDownloadIconResId() {
        return DeviceUtils.isEinkVersion() ? R.drawable.hemingway_hrwidget_cover_not_download
                : R.drawable.hrwidget_cover_not_download;
    }

    /**
     * Success and failure icons are cached under separate keys, each rendered at the icon size of
     * the first view that needs it.
     */
    private Bitmap getDownloadIconBitmap(boolean downloadSuccess) {
        String cacheKey = "hr_widget_icon_key" + (downloadSuccess ? "_download" : "_download_error");
        Bitmap downloadIconBitmap = BitmapLruCache.getInstance().getBitmap(cacheKey);
        if (downloadIconBitmap == null) {
            downloadIconBitmap =
                    drawableToBitmap(ResourceUtils.getDrawable(getContext(), getDownloadIconResId(downloadSuccess)),
                            getIconWidth(), getIconHeight());
            BitmapLruCache.getInstance().putBitmap(cacheKey, downloadIconBitmap);
        }
        return downloadIconBitmap;
    }

    /**
     * Only these six dimensions are read; each falls back to 0 and is truncated to whole pixels.
     */
    private void readStyleAttributes(@NonNull TypedArray typedArray) {
        iconMarginLeft = (int) typedArray.getDimension(R.styleable.BookCoverView_iconMarginLeft, 0);
        iconMarginBottom = (int) typedArray.getDimension(R.styleable.BookCoverView_iconMarginBottom, 0);
        labelMarginTop = (int) typedArray.getDimension(R.styleable.BookCoverView_labelMarginTop, 0);
        labelMarginLeft = (int) typedArray.getDimension(R.styleable.BookCoverView_labelMarginLeft, 0);
        iconWidth = (int) typedArray.getDimension(R.styleable.BookCoverView_iconWidth, 0);
        iconHeight = (int) typedArray.getDimension(R.styleable.BookCoverView_iconHeight, 0);
    }

    /**
     * audioBitmap is replaced by its icon-size copy, so later frames skip the rescale once the
     * sizes match.
     */
    private void drawAudioIcon(Canvas canvas) {
        if (audioBitmap != null && !audioBitmap.isRecycled()) {
            audioBitmap = resizeToIconSize(audioBitmap);
            Rect audioSrc = new Rect(0, 0, audioBitmap.getWidth(), audioBitmap.getHeight());
            Rect audioDst;
            // In left-to-right layout the icon sits bottom-left, and in right-to-left it is
            // mirrored to bottom-right. For a 300x400 view with margins 10 and 12 and a 24x24
            // icon, left-to-right gives (10, 364, 34, 388) and right-to-left gives (266, 364, 290,
            // 388).
            if (!RtlUtils.isDirectionRTL()) {
                audioDst = new Rect(iconMarginLeft, getHeight() - iconMarginBottom - audioSrc.bottom,
                        iconMarginLeft + audioSrc.right, getHeight() - iconMarginBottom);
            } else {
                audioDst = new Rect(getWidth() - iconMarginLeft - audioSrc.width(),
                        getHeight() - iconMarginBottom - audioSrc.bottom, getWidth() - iconMarginLeft,
                        getHeight() - iconMarginBottom);
            }
            canvas.drawBitmap(audioBitmap, audioSrc, audioDst, paint2);
        }
    }

    private int getDownloadIconResId(boolean downloadSuccess) {
        int resId;
        if (DeviceUtils.isEinkVersion()) {
            resId = downloadSuccess ? R.drawable.hemingway_hrwidget_cover_download_success
                    : R.drawable.hemingway_hrwidget_cover_download_failed;
        } else {
            resId = downloadSuccess ? R.drawable.hrwidget_cover_download_success
                    : R.drawable.hrwidget_cover_download_faile;
        }
        return resId;
    }
    /**
     * Replaces only a bitmap that is set but already recycled, with a fresh cache lookup chosen by
     * showNotDownloadIcon and downloadSuccess; a null bitmap stays null.
     */
    private void refreshDownloadIcon() {
        if (downloadIconBitmap != null && downloadIconBitmap.isRecycled()) {
            if (showNotDownloadIcon) {
                downloadIconBitmap = getNotDownloadIconBitmap();
            } else {
                downloadIconBitmap = getDownloadIconBitmap(downloadSuccess);
            }
        }
    }
    /**
     * The draw order sets the stacking: label, then download icon, then audio icon, with the
     * shimmer band above all of them.
     */
    private void drawContent(Canvas canvas) {
        if (needLabel && labelBitmap != null && !labelBitmap.isRecycled()) {
            drawLabel(canvas);
        }
        drawDownloadIcon(canvas);
        drawAudioIcon(canvas);
        if (shimmerAnimator.isRunning()) {
            // save and restore keep the shimmer's translation and rotation from affecting later
            // drawing on this canvas.
            canvas.save();
            if (RtlUtils.isDirectionRTL()) {
                canvas.translate(getWidth() * animProgress, getWidth() * animProgress + getHeight());
                canvas.rotate(-45);
            } else {
                // For a 200-wide view the origin moves from (200, -200) at progress -1 to (-200,
                // 200) at progress 1 while the band is turned 45 degrees, so it sweeps diagonally
                // across the cover; right-to-left mirrors this with -45 degrees.
                canvas.translate(-getWidth() * animProgress, getWidth() * animProgress);
                canvas.rotate(45);
            }
            // The band is twice the view's width and a quarter of its height, so a 200x280 view
            // gets a 400 by 70 pixel band.
            Rect rect = new Rect(0, 0, getWidth() * 2, (int) (getHeight() * 0.25f));
            canvas.drawRect(rect, shimmerPaint);
            canvas.restore();
        }
    }

    /**
     * The download icon goes in the corner opposite the audio icon: bottom-right in left-to-right
     * layout and bottom-left in right-to-left, with the same margins.
     */
    private void drawDownloadIcon(Canvas canvas) {
        refreshDownloadIcon();
        if (downloadIconBitmap != null && !downloadIconBitmap.isRecycled()) {
            downloadIconBitmap = resizeToIconSize(downloadIconBitmap);
            Rect src = new Rect(0, 0, downloadIconBitmap.getWidth(), downloadIconBitmap.getHeight());
            Rect dst;
            if (!RtlUtils.isDirectionRTL()) {
                dst = new Rect(getWidth() - iconMarginLeft - src.width(),
                        getHeight() - iconMarginBottom - src.bottom, getWidth() - iconMarginLeft,
                        getHeight() - iconMarginBottom);
            } else {
                dst = new Rect(iconMarginLeft, getHeight() - iconMarginBottom - src.bottom, iconMarginLeft + src.right,
                        getHeight() - iconMarginBottom);
            }
            canvas.drawBitmap(downloadIconBitmap, src, dst, paint2);
        }
    }

    /**
     * The draw filter is set before the checks, so it applies even when nothing is drawn here.
     * Drawing also needs both label rects, which setLabelBitmap builds only for a non-null bitmap.
     */
    private void drawLabel(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        if (labelSrcRect != null && labelDstRect != null && labelBitmap != null && !labelBitmap.isRecycled()) {
            canvas.drawBitmap(labelBitmap, labelSrcRect, labelDstRect, paint2);
        }
    }

    /**
     * 设置下载图标
     *
     * @param downloadSuccess 下载成功
     */
    public void displayDownLoadIconBitmap(boolean downloadSuccess) {
        // setDownloadIconBitmap sets showNotDownloadIcon to true for any non-null bitmap, so the
        // flag is cleared after that call; reversing the order would leave the success or failure
        // icon marked as not-downloaded.
        setDownloadIconBitmap(getDownloadIconBitmap(downloadSuccess));
        this.downloadSuccess = downloadSuccess;
        showNotDownloadIcon = false;
    }

    /**
     * 更新音频图标
     */
    public void displayIconBitmap() {
        // The audio icon is built only when it is missing or recycled, at the icon size current at
        // that moment.
        if (cachedAudioIcon == null || cachedAudioIcon.isRecycled()) {
            cachedAudioIcon =
                    drawableToBitmap(ResourceUtils.getDrawable(getContext(), getAudioIconResId()), getIconWidth(),
                            getIconHeight());
        }
        setAudioBitmap(cachedAudioIcon);
    }

    /**
     * 显示未下载图标
     */
    public void displayNotDownLoadIconBitmap() {
        // The flag is set first, but setDownloadIconBitmap sets it to true again because the
        // cached bitmap is non-null.
        showNotDownloadIcon = true;
        setDownloadIconBitmap(getNotDownloadIconBitmap());
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void hideIconBitmap() {
        setAudioBitmap(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    public void recommendAnimatorCancel() {
        shimmerAnimator.cancel();
    }

    /**
     * Starting only when idle keeps a running sweep from jumping back to -1.
     */
    public void recommendAnimatorStart() {
        if (!shimmerAnimator.isRunning()) {
            shimmerAnimator.start();
        }
    }

    /**
     * 资源回收
     */
    public void recycle() {
        // The backup (when not the shown cover) and this view's own audio icon are recycled.
        // Shared cached icons are only cleared. coverBitmap is left as it is.
        if (coverBackup != null && coverBackup != coverBitmap && !coverBackup.isRecycled()) {
            coverBackup.recycle();
            coverBackup = null;
        }
        if (audioBitmap != null && !audioBitmap.isRecycled()) {
            if (audioBitmap == cachedAudioIcon) {
                audioBitmap.recycle();
            }
            audioBitmap = null;
        }
        if (downloadIconBitmap != null && !downloadIconBitmap.isRecycled()) {
            downloadIconBitmap = null;
        }
    }

    public void refreshCoverView() {
        // Unlike invalidate, postInvalidate may be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * Accepts null, which hides the audio icon from the next draw on.
     */
    public void setAudioBitmap(Bitmap bitmap) {
        audioBitmap = bitmap;
        invalidate();
    }

    /**
     * 设置封面url
     *
     * @param bookUrl 封面url
     */
    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    /**
     * 设置封面Bitmap
     *
     * @param coverBitmap 封面Bitmap
     */
    public void setCoverBitmap(Bitmap coverBitmap) {
        // A null cover is logged and ignored, so the previous cover and backup stay in place.
        if (coverBitmap == null) {
            Logger.e(TAG, "setCoverBitmap coverBitmap is null");
            return;
        }
        setScaleType(ImageView.ScaleType.FIT_XY);
        setAdjustViewBounds(true);
        this.coverBitmap = coverBitmap;
        // setIconDrawableForSvg restores coverBitmap from this copy. Bitmap.createBitmap(Bitmap)
        // may hand back the source itself, which is why recycle() compares the backup with
        // coverBitmap.
        coverBackup = !coverBitmap.isRecycled() ? Bitmap.createBitmap(coverBitmap) : null;
        setImageBitmap(coverBitmap);
        setCornerRadius((int) ResourceUtils.getDimension(R.dimen.reader_radius_m));
    }

    public void setDownloadIconBitmap(Bitmap bitmap) {
        // Both flags follow whether a bitmap was given, so null clears the download icon and both
        // flags.
        hasDownloadIcon = bitmap != null;
        showNotDownloadIcon = bitmap != null;
        downloadIconBitmap = bitmap;
        invalidate();
    }

    /**
     * 使用图片资源设置图标
     *
     * @param resId 图片id
     */
    public void setIconDrawableForSvg(int resId) {
        if (coverBackup != null) {
            coverBitmap = Bitmap.createBitmap(coverBackup);
        }
        Drawable drawable = ResourceUtils.getDrawable(resId);
        // The drawable needs a positive intrinsic size for drawableToBitmap. The bitmap is
        // rendered at that size, cached per id and size, and rescaled to the icon size when drawn.
        int height = drawable.getIntrinsicHeight();
        int width = drawable.getIntrinsicWidth();
        String cacheKey = buildCacheKey(resId, width, height);
        if (BitmapLruCache.getInstance().get(cacheKey) != null) {
            setAudioBitmap(BitmapLruCache.getInstance().get(cacheKey));
        } else {
            Bitmap bitmap = drawableToBitmap(drawable, width, height);
            BitmapLruCache.getInstance().putBitmap(cacheKey, bitmap);
            setAudioBitmap(bitmap);
        }
        // A download icon that was set, other than the not-downloaded one, is replaced by the
        // success or failure icon for downloadSuccess.
        if (hasDownloadIcon && !showNotDownloadIcon) {
            displayDownLoadIconBitmap(downloadSuccess);
        }
    }

    /**
     * 设置封面角标
     *
     * @param labelBitmap 封面角标
     * @param needLabel   是否需要角标
     * @param width       封面宽度
     */
    public void setLabelBitmap(Bitmap labelBitmap, boolean needLabel, int width) {
        // Both fields are stored before the null check, so a null label also stops the label from
        // being drawn.
        this.needLabel = needLabel;
        this.labelBitmap = labelBitmap;
        if (labelBitmap == null) {
            Logger.e(TAG, "setLabelBitmap labelBitmap is null");
            return;
        }
        labelSrcRect = new Rect(0, 0, labelBitmap.getWidth(), labelBitmap.getHeight());
        int top = labelMarginTop;
        int left = labelMarginLeft;
        // The destination keeps the label's own pixel size, offset by the label margins, and in
        // right-to-left it is mirrored against the given width rather than the view's width. With
        // width 300, margins 8 left and 6 top and a 40x20 label, left-to-right gives (8, 6, 48,
        // 26) and right-to-left gives (252, 6, 292, 26).
        if (!RtlUtils.isDirectionRTL()) {
            labelDstRect = new Rect(left, top, labelSrcRect.right + left, labelSrcRect.bottom + top);
        } else {
            labelDstRect = new Rect(width - left - labelSrcRect.width(), top, width - left,
                    labelSrcRect.bottom + top);
        }
        postInvalidate();
    }

    public void setNeedLabel(boolean needLabel) {
        // Takes effect at the next draw; no redraw is requested here.
        this.needLabel = needLabel;
    }

    /**
     * 设置布局样式
     *
     * @param context 上下文
     * @param resId   样式id
     */
    public void setStyle(@NonNull Context context, @StyleRes int resId) {
        // Re-reads only the six dimensions without requesting a redraw or relayout; icons are
        // rescaled to any new size when next drawn.
        TypedArray typedArray = context.obtainStyledAttributes(resId, R.styleable.BookCoverView);
        readStyleAttributes(typedArray);
        typedArray.recycle();
    }

}
