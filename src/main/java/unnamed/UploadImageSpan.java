/*
 * Draws an inline image block in an editor and runs its upload or download. A local image is
 * preprocessed, uploaded and then shown. A source that is already valid is fetched from its show
 * URL instead. The state field selects what drawInner paints: a spinner with text, a reload icon
 * with failure text, a path-error message, or the finished image. init fixes the block size before
 * measuring texts, then starts the operation. Network callbacks update state and request a redraw
 * through the span callback, and taps on the reload area retry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.MaterialProgressDrawable;
import com.torbedor.iReader.ui.view.widget.editor.bean.ImgInsertInfo;

import org.json.JSONObject;

/**
 * 1. 本地路径 => 上传进度 => 上传成功/失败
 * <p>
 * 2. 在线路径 => 下载进度 => 下载成功/失败
 */
public class UploadImageSpan extends CloseableSpan {
    /**
     * Values 1 to 3 belong to the upload path. A successful download also ends in STATE_UPLOADED,
     * the only state in which the image is drawn fully opaque.
     */
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_UPLOAD_FAILED = 2;
    public static final int STATE_UPLOADED = 3;

    /**
     * STATE_PATH_ERROR is reached only from prepareUpload, when the local file is missing.
     */
    public static final int STATE_DOWNLOADING = 4;
    public static final int STATE_DOWNLOAD_FAILED = 5;
    public static final int STATE_PATH_ERROR = 6;

    /**
     * 进度条图标与文字间的距离
     */
    public static final int ICON_TEXT_GAP = Util.dipToPixel2(8);
    /**
     * 进度条图标大小
     */
    public static final int ICON_SIZE = Util.dipToPixel2(16);
    /**
     * Added above and below the reload icon when touchRect is computed, which makes the tap target
     * taller than the icon.
     */
    public static final int ICON_PADDING = Util.dipToPixel2(5);

    /**
     * init always leaves state set: each start path sets either its in-progress value or a failure
     * value.
     */
    public int state;
    /**
     * Block size in pixels. computeSize never lets it fall below its 100dp starting square, and
     * the image size inside the block is kept in bitmapWidth and bitmapHeight.
     */
    public int width;
    public int height;

    public ImgInsertInfo source;
    public ImageUploader uploader;
    public Bitmap bitmap;

    /**
     * 图片部分的画笔
     */
    public Paint bitmapPaint;
    /**
     * 空白部分的画笔
     */
    public Paint backgroundPaint;
    /**
     * 上传预处理后的图片路径
     */
    public String scaledPath;

    public Paint textPaint;

    public MaterialProgressDrawable progressDrawable;
    public Drawable.Callback progressCallback;
    public Drawable reloadIcon;
    public String uploadingText, downloadingText;
    public String uploadFailText, downloadFailText, loadFailText;
    public String pathErrorText;
    public String currentText;
    /**
     * Each progress and failure width includes the icon and gap in front of the text, so drawInner
     * can centre icon and text as one unit. pathErrorTextWidth is the text alone because no icon
     * is drawn with it.
     */
    public int textHeight;
    public int uploadingTextWidth;
    public int downloadingTextWidth;
    public int downloadFailTextWidth;
    public int uploadFailTextWidth;
    public int pathErrorTextWidth;
    public int bitmapWidth;
    public int bitmapHeight;
    public Rect bitmapRect;
    public Rect touchRect;

    /**
     * A source that is not valid per isValid is treated as a local image to upload. A valid one is
     * downloaded from its show URL.
     */
    public UploadImageSpan(ImgInsertInfo source) {
        this.source = source;
        init(!source.isValid());
    }

    /**
     * Builds a new source for a local file. The circle id is later appended to the upload URL.
     */
    public UploadImageSpan(String localPath, String circleId) {
        source = new ImgInsertInfo();
        source.mLocalPath = localPath;
        source.mCircleId = circleId;

        init(true);
    }

    private void startDownload() {
        // A missing source or an empty show URL goes straight to the download failure display
        // without any request.
        if (source == null || StringUtil.isEmptyNull(source.showImgurl)) {
            showDownloadFailed();
            return;
        }
        progressDrawable.start();
        state = STATE_DOWNLOADING;

        // The target path is derived from the show URL, and the same path is the cache key that
        // onResponse compares against.
        final String iconPath = PluginRely.getDownloadFullIconPathHashCode(source.showImgurl);
        VolleyLoader.getInstance().get(source.showImgurl, iconPath, new ImageListener() {
            @Override
            public void onErrorResponse(ErrorVolley error) {
                showDownloadFailed();
            }

            @Override
            public void onResponse(ImageContainer container, boolean isFromCache) {
                Bitmap bmp = container.mBitmap;
                // A null or recycled bitmap, or a response whose cache key differs from this path
                // (compared ignoring case), counts as a failed download.
                if (bmp == null || bmp.isRecycled() || !container.mCacheKey.equalsIgnoreCase(iconPath)) {
                    showDownloadFailed();
                    return;
                }
                bitmap = container.mBitmap;
                // Reusing the uploaded state is what makes drawBackground paint the image, because
                // it draws bitmaps only in upload states.
                showUploaded();
            }
        });
    }

    private void drawBackground(Canvas canvas) {
        if ((STATE_UPLOADING == state || STATE_UPLOAD_FAILED == state || STATE_UPLOADED == state)
                && null != bitmap && !bitmap.isRecycled()) {
            // Alpha 38 out of 255 shows the image faded behind the progress or failure overlay.
            bitmapPaint.setAlpha(STATE_UPLOADED == state ? 255 : 38);
            // Example: a 200x150 image in a 300x300 block gives dx 100 and dy 150, so the image is
            // drawn at (50, 75) over the grey fill.
            int dx = width - bitmapWidth;
            int dy = height - bitmapHeight;
            if (0 == dx && 0 == dy) {
                // 图片大小填满后直接绘制图片
                canvas.drawBitmap(bitmap, bitmapRect, bitmapRect, bitmapPaint);
            } else {
                // 绘制浅灰色背景，将图片显示在中间
                canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
                canvas.save();
                canvas.translate(dx / 2, dy / 2);
                canvas.drawBitmap(bitmap, bitmapRect, bitmapRect, bitmapPaint);
                canvas.restore();
            }
        } else {
            // This branch covers download, download-failed and path-error states, and any state
            // with no usable bitmap; in all of them only the grey fill is drawn.
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        }
    }

    /**
     * Like the other show methods, it stops the spinner, sets the state and asks the span
     * callback, when there is one, to redraw.
     */
    private void showDownloadFailed() {
        progressDrawable.stop();
        state = STATE_DOWNLOAD_FAILED;
        if (null != callback) {
            callback.invalidate(this);
        }
    }

    private void showUploadFailed() {
        progressDrawable.stop();
        state = STATE_UPLOAD_FAILED;
        // 上传失败时删除预处理后的文件
        if (StringUtil.isEmptyNull(scaledPath) || !scaledPath.equals(source.mLocalPath)) {
            // The delete runs when scaledPath is empty or differs from the local path. When the
            // two name the same file, the local source is kept.
            FILE.delete(scaledPath);
        }
        if (null != callback) {
            callback.invalidate(this);
        }
    }

    private void showUploaded() {
        progressDrawable.stop();
        state = STATE_UPLOADED;
        if (null != callback) {
            callback.invalidate(this);
        }
    }

    /**
     * Order matters. prepareLocalPath may change the path that computeSize measures, and the width
     * from computeSize decides whether the full failure text fits. Only after that is the
     * operation started.
     */
    private void init(boolean isUpload) {
        prepareLocalPath(isUpload);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Util.getColor(R.color.color_fff5f5f5));
        bitmapPaint = new Paint();

        textPaint = new Paint();
        textPaint.setTextSize(Util.dipToPixel2(13));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Util.getColor(R.color.color_A6222222));

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // textHeight spans the whole font box from top to bottom and is used to centre text
        // vertically beside the icons.
        textHeight = (int) (fm.bottom - fm.top);
        // Only the strings for the chosen mode are loaded; those of the other mode stay null.
        if (isUpload) {
            uploadingText = APP.getString(R.string.editor_zyimgspan_uploading);
            uploadFailText = APP.getString(R.string.editor_zyimgspan_uploadfail);
            pathErrorText = APP.getString(R.string.editor_zyimgspan_path_error);
        } else {
            downloadingText = APP.getString(R.string.editor_zyimgspan_downloading);
            downloadFailText = APP.getString(R.string.editor_zyimgspan_downloadfail);
        }
        loadFailText = APP.getString(R.string.editor_zyimgspan_loadfailsimple);
        initProgress();

        reloadIcon = APP.getResources().getDrawable(R.drawable.zyeditor_span_reload);
        int reloadIconSize = Util.dipToPixel2(20);
        reloadIcon.setBounds(0, 0, reloadIconSize, reloadIconSize);

        computeSize(isUpload);

        if (isUpload) {
            uploadingTextWidth = ICON_SIZE + ICON_TEXT_GAP + (int) textPaint.measureText(uploadingText);

            currentText = uploadFailText;
            uploadFailTextWidth = reloadIcon.getIntrinsicWidth() + ICON_TEXT_GAP + (int) textPaint.measureText(currentText);
            // Example: in a 300px block, if icon, gap and full upload-failure text measure 320px,
            // the shorter loadFailText is used and its width recomputed.
            if (uploadFailTextWidth > getWidth()) {
                // 空间不足，显示简易信息
                currentText = loadFailText;
                uploadFailTextWidth = reloadIcon.getIntrinsicWidth() + ICON_TEXT_GAP + (int) textPaint.measureText(currentText);
            }

            pathErrorTextWidth = (int) textPaint.measureText(pathErrorText);
        } else {
            downloadingTextWidth = ICON_SIZE + ICON_TEXT_GAP + (int) textPaint.measureText(downloadingText);

            currentText = downloadFailText;
            downloadFailTextWidth = reloadIcon.getIntrinsicWidth() + ICON_TEXT_GAP + (int) textPaint.measureText(currentText);
            if (downloadFailTextWidth > getWidth()) {
                // 空间不足，显示简易信息
                currentText = loadFailText;
                downloadFailTextWidth = reloadIcon.getIntrinsicWidth() + ICON_TEXT_GAP + (int) textPaint.measureText(currentText);
            }
        }

        initMarginHor();

        // touchRect starts empty, so isTouchInside rejects every tap until a failure state has
        // been drawn once.
        touchRect = new Rect();

        if (isUpload) {
            startUpload();
        } else {
            startDownload();
        }
    }

    private void prepareLocalPath(boolean isUpload) {
        // This applies only to an upload whose local path equals ImagePathHelper.PLACEHOLDER_PATH
        // and whose file exists.
        if (isUpload && !StringUtil.isEmptyNull(source.mLocalPath)
                && ImagePathHelper.PLACEHOLDER_PATH.equals(source.mLocalPath)
                && FILE.isExist(source.mLocalPath)) {
            String delTag = source.mLocalPath + System.currentTimeMillis();
            // The scaled copy is tagged with the hash of the path plus the current time. If the
            // copy exists, the original file is deleted and the copy becomes the source path;
            // otherwise scaledPath is cleared.
            scaledPath = ImagePathHelper.scaleOriginPic(source.mLocalPath, String.valueOf(delTag.hashCode()));
            if (FILE.isExist(scaledPath)) {
                FILE.deleteFileSafe(source.mLocalPath);
                source.mLocalPath = scaledPath;
            } else {
                scaledPath = "";
            }
        }
    }

    private void initProgress() {
        progressDrawable = new MaterialProgressDrawable(APP.getAppContext());
        progressDrawable.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.theme_color_font));
        progressDrawable.setColorSchemeColors(ThemeManager.getInstance().getColor(R.color.theme_color_font));
        int strokeWidth = Util.dipToPixel2(2);
        // The spinner fills ICON_SIZE with a radius that leaves room for the stroke on both sides.
        // Example: a 16px icon with a 2px stroke gives radius (16 - 4) / 2 = 6.
        progressDrawable.setSizeParameters(ICON_SIZE, ICON_SIZE, (ICON_SIZE - strokeWidth * 2) / 2, strokeWidth, 0, 0);
        progressDrawable.setAlpha(255);
        progressDrawable.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
        // Invalidations from the spinner are forwarded to the span callback, so each animation
        // frame redraws the span. Scheduling requests are ignored.
        progressCallback = new Drawable.Callback() {
            @Override
            public void invalidateDrawable(@NonNull Drawable who) {
                if (null != callback) {
                    callback.invalidate(UploadImageSpan.this);
                }
            }

            @Override
            public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

            }
        };
        progressDrawable.setCallback(progressCallback);
    }

    /**
     * 计算图片大小
     */
    private void computeSize(boolean isUpload) {
        int minWidth = Util.dipToPixel2(134);
        width = height = Util.dipToPixel2(100);

        // Without a positive span width the block keeps the 100dp square and bitmapRect is not
        // created.
        if (spanWidth <= 0) {
            return;
        }

        if (isUpload && !StringUtil.isEmptyNull(source.mLocalPath) && FILE.isExist(source.mLocalPath)) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // outWidth and outHeight are read after decodeFile, and the measured size is
                // copied back into source. An OutOfMemoryError leaves the previous sizes in place.
                BitmapFactory.decodeFile(source.mLocalPath, opts);
                bitmapWidth = opts.outWidth;
                bitmapHeight = opts.outHeight;
                source.width = bitmapWidth;
                source.height = bitmapHeight;
            } catch (OutOfMemoryError e) {
                // ingore
            }
        } else if (!isUpload && null != source) {
            bitmapWidth = source.width;
            bitmapHeight = source.height;
        }

        // Example: spanWidth 1000 and mediumGap 20 give maxWidth 960 and maxHeight 960 * 16 / 9 =
        // 1706.
        int maxWidth = spanWidth - mediumGap * 2;
        int maxHeight = maxWidth * 16 / 9;

        // Example, assuming minWidth is 268px: a 480x640 image is widened to 960x1280, since 640 /
        // (480 / 960) = 1280, which keeps its aspect ratio.
        if (bitmapWidth > minWidth && bitmapWidth < maxWidth) {
            // 宽度介于最小宽度与最大宽度之间时按最大宽度显示
            bitmapHeight = (int) (bitmapHeight / (bitmapWidth / (maxWidth + 0f)));
            bitmapWidth = maxWidth;
        }

        // Example: a 200x2000 image is not widened. Its height is then capped, giving width 200 /
        // (2000 / 1706) = 170 and height 1706.
        if (bitmapHeight > maxHeight) {
            // 高度超过限制时按最大高度显示，宽度自适应
            bitmapWidth = (int) (bitmapWidth / (bitmapHeight / (maxHeight + 0f)));
            bitmapHeight = maxHeight;
        }

        // Example: a 1920x1080 image passes both earlier steps unchanged and is narrowed here to
        // 960x540.
        if (bitmapWidth > maxWidth) {
            // 最大宽度为可用宽度减去两侧外边距，高度自适应
            bitmapHeight = (int) (bitmapHeight / (bitmapWidth / (maxWidth + 0f)));
            bitmapWidth = maxWidth;
        }

        // The block grows to fit the image but keeps at least its starting size. This leaves the
        // grey margins in which drawBackground centres the image.
        if (width < bitmapWidth) {
            width = bitmapWidth;
        }
        if (height < bitmapHeight) {
            height = bitmapHeight;
        }

        bitmapRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
    }

    private boolean isTouchInside(int x, int y) {
        // A tap counts only in a failure state and only strictly inside touchRect, which drawInner
        // refreshes on every failed draw.
        return ((STATE_UPLOAD_FAILED == state || STATE_DOWNLOAD_FAILED == state)
                && x > touchRect.left && x < touchRect.right
                && y > touchRect.top && y < touchRect.bottom);
    }

    private boolean prepareUpload() {
        // A missing or empty local path sets the path-error state. No upload starts and the
        // spinner is never started.
        if (StringUtil.isEmptyNull(source.mLocalPath) || !FILE.isExist(source.mLocalPath)) {
            state = STATE_PATH_ERROR;
            return false;
        }

        // The existing scaled copy is reused only when it is already the source path. Otherwise a
        // copy tagged with the hash of the path is made.
        if (StringUtil.isEmptyNull(scaledPath) || !scaledPath.equals(source.mLocalPath)) {
            scaledPath = ImagePathHelper.scaleOriginPic(source.mLocalPath, String.valueOf(source.mLocalPath.hashCode()));
        }
        return true;
    }

    private void startUpload() {
        if (!prepareUpload()) {
            return;
        }

        // The circle id is appended directly to the upload endpoint.
        final String url = URL.URL_EDITOR_IMG_UPLOAD + source.mCircleId;

        // A retry cancels any earlier uploader before a new one is created.
        if (null != uploader) {
            uploader.cancel();
        }
        uploader = new ImageUploader();
        uploader.setOnUploadEventListener(new UploadListener() {
            @Override
            public void onUploadEvent(int status, final Object data) {
                // Only statuses 0 and 5 are acted on; any other status is ignored. Both outcomes
                // are handed to IreaderApplication.runOnUiThread before touching the span.
                if (status == 0) {
                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUploadFailed();
                        }
                    });
                } else if (status == 5) {
                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean uploadSuccess = false;
                            try {
                                // Success needs code 0 in the response JSON and a body whose URLs
                                // make source valid. Any exception, such as a missing body, ends
                                // in the failure display.
                                JSONObject json = new JSONObject(String.valueOf(data));
                                if (json.optInt("code") == 0) {
                                    if (null == source) {
                                        source = new ImgInsertInfo();
                                    }
                                    JSONObject body = json.optJSONObject("body");
                                    source.showImgurl = body.optString("showImgurl");
                                    source.saveImgurl = body.optString("saveImgurl");

                                    if (source.isValid()) {
                                        uploadSuccess = true;
                                        // 将上传的本地图片移至下载缓存路径并加载
                                        String cLocalPath = PluginRely.getDownloadFullIconPathHashCode(source.showImgurl);
                                        FILE.rename(scaledPath, cLocalPath);
                                        bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), cLocalPath, bitmapWidth, bitmapHeight);
                                    }
                                }
                            } catch (Exception e) {
                                // ignored
                            }

                            if (uploadSuccess) {
                                showUploaded();
                            } else {
                                showUploadFailed();
                            }
                        }
                    });
                }
            }
        });

        // The scaled local image is loaded first, so drawBackground can show it faded while the
        // upload runs.
        bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), scaledPath, bitmapWidth, bitmapHeight);

        uploader.init(scaledPath, url, "upfile", false);
        progressDrawable.start();
        // The state is set before the uploader starts, so a result that arrives later replaces it.
        state = STATE_UPLOADING;
        uploader.start();
    }

    public void delete() {
        // Only an upload in progress is cancelled, together with its spinner. In any other state
        // nothing happens.
        if (STATE_UPLOADING == state) {
            if (uploader != null) {
                uploader.cancel();
            }
            if (progressDrawable != null) {
                progressDrawable.stop();
            }
        }
    }

    @Override
    public void drawInner(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // A finished image is drawn alone. Every other state draws the background first and then
        // its overlay.
        if (STATE_UPLOADED == state) {
            // 绘制加载成功的图片
            drawBackground(canvas);
            return;
        }
        if (STATE_UPLOADING == state || STATE_DOWNLOADING == state) {
            // 绘制上传或下载中的进度
            drawBackground(canvas);
            int textWidth = STATE_UPLOADING == state ? uploadingTextWidth : downloadingTextWidth;
            // The overlay is centred horizontally when it fits and left-aligned otherwise.
            // Example: width 300 and textWidth 180 give offsetX 60.
            int offsetX = getWidth() > textWidth ? (getWidth() - textWidth) / 2 : 0;
            int offsetY = (getHeight() - ICON_SIZE) / 2;
            canvas.save();
            canvas.translate(offsetX, offsetY);
            progressDrawable.draw(canvas);
            // After the icon, the canvas moves right by icon plus gap. Subtracting the negative
            // ascent moves from the top of the centred text box down to its baseline.
            canvas.translate(ICON_SIZE + ICON_TEXT_GAP, (ICON_SIZE - textHeight) / 2 - textPaint.ascent());
            canvas.drawText(STATE_UPLOADING == state ? uploadingText : downloadingText, 0, 0, textPaint);
            canvas.restore();
        } else if (STATE_UPLOAD_FAILED == state || STATE_DOWNLOAD_FAILED == state) {
            // 绘制上传或下载失败的错误提示
            drawBackground(canvas);
            int textWidth = STATE_UPLOAD_FAILED == state ? uploadFailTextWidth : downloadFailTextWidth;
            int offsetX = getWidth() > textWidth ? (getWidth() - textWidth) / 2 : 0;
            int offsetY = (getHeight() - reloadIcon.getIntrinsicHeight()) / 2;
            canvas.save();
            canvas.translate(offsetX, offsetY);
            // touchRect is kept in span coordinates by adding the bounds' corner to the offsets.
            // It covers the icon and text width, plus ICON_PADDING above and below the icon.
            touchRect.left = bounds.left + offsetX;
            touchRect.right = touchRect.left + textWidth;
            touchRect.top = bounds.top + offsetY - ICON_PADDING;
            touchRect.bottom = touchRect.top + reloadIcon.getIntrinsicHeight() + ICON_PADDING * 2;
            reloadIcon.draw(canvas);
            canvas.translate(reloadIcon.getIntrinsicWidth() + ICON_TEXT_GAP, (reloadIcon.getIntrinsicHeight() - textHeight) / 2 - textPaint.ascent());
            canvas.drawText(currentText, 0, 0, textPaint);
            canvas.restore();
        } else if (STATE_PATH_ERROR == state) {
            // 绘制路径错误的提示
            drawBackground(canvas);
            int offsetX = getWidth() > pathErrorTextWidth ? (getWidth() - pathErrorTextWidth) / 2 : 0;
            float offsetY = (getHeight() - textHeight) / 2 - textPaint.ascent();
            canvas.save();
            canvas.translate(offsetX, offsetY);
            canvas.drawText(pathErrorText, 0, 0, textPaint);
            canvas.restore();
        }
    }

    @Override
    public int getCloseMarginRight() {
        // The close button is inset by smallGap from both the top and the right edge.
        return smallGap;
    }

    @Override
    public int getCloseMarginTop() {
        return smallGap;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public ImgInsertInfo getSource() {
        return source;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public boolean handleTouchEvent(int x, int y) {
        // The parent gets the touch first. Only an unhandled tap inside the reload area retries,
        // and the current failure state decides between upload and download.
        boolean handle = super.handleTouchEvent(x, y);
        if (!handle && isTouchInside(x, y)) {
            handle = true;
            // 重新尝试上传或下载
            if (STATE_UPLOAD_FAILED == state) {
                startUpload();
            } else if (STATE_DOWNLOAD_FAILED == state) {
                startDownload();
            }
        }
        return handle;
    }

    @Override
    public boolean interceptTouchEvent(int x, int y) {
        // Claims the same reload-area taps that handleTouchEvent acts on, after the parent's own
        // check.
        boolean intercept = super.interceptTouchEvent(x, y);
        if (!intercept) {
            intercept = isTouchInside(x, y);
        }
        return intercept;
    }

    @Override
    public void onThemeChanged() {
        // After a theme change, the background and text colours are reloaded from resources.
        if (null != backgroundPaint) {
            backgroundPaint.setColor(Util.getColor(R.color.color_fff5f5f5));
        }
        if (null != textPaint) {
            textPaint.setColor(Util.getColor(R.color.color_A6222222));
        }
    }
}
