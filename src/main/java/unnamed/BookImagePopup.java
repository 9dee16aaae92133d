/*
 * Shows a book image full screen in a PopupWindow over the reading view, animating out from the
 * on-page rectangle startRect. showImage decodes the image downsampled to roughly startRect's
 * size, caches it in VolleyLoader under the path plus sample size, sets up the PinchImageView and
 * shows the popup. Once the view reports it is shown, loadSampledImage swaps in secondaryPath
 * decoded for the screen size. The view's dismiss callback closes the popup, recycles the three
 * bitmaps and clears imageView, while the host forwards keys and touches through onKeyDown and
 * onTouch.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.extension.view.PinchImageView;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint({ "InflateParams" })
public class BookImagePopup
{
    public PopupWindow popupWindow = null;
    // Becomes null after the view's dismiss callback runs; isShow and dismiss check for that.
    public PinchImageView imageView = null;
    public ViewGroup parent = null;
    // On-page rectangle the image starts from; its size drives the first decode's sampling and the
    // initial scale.
    public Rect startRect = null;
    public Activity activity = null;
    public FrameLayout container = null;
    public PinchImageView.onImageViewStateChangeListener stateListener = null;
    // When true the view opens without its show animation; reset to false on dismiss.
    public boolean multiPoint = false;
    // Preview decoded from imagePath at startRect-based sampling; recycled on dismiss.
    public Bitmap bitmap = null;
    public Bitmap frameBitmap = null;
    public String imagePath = null;
    public long timestamp = 0L;
    // Screen-sized decode of secondaryPath that replaces the preview once the view is shown.
    public Bitmap cachedBitmap = null;
    public String secondaryPath = null;
    // Posts a message carrying imagePath to the current app handler when the clicked item's
    // endIndex is 1 or 2, each with its own message code; other values are ignored. Pending
    // messages with the same code are removed first, so repeated clicks leave a single queued
    // message, and nothing is sent when no image path is set or no handler exists.
    public ModuleClickListener eventListener = new ModuleClickListener() {
        @Override
        public void onModule(View view, TextLayoutInfo info) {
            switch(info.endIndex) {
                case 1:
                    if (!StringUtil.isEmpty(BookImagePopup.this.imagePath) && APP.getCurrHandler() != null) {
                        APP.getCurrHandler().removeMessages(10102);
                        Message message = APP.getCurrHandler().obtainMessage();
                        message.what = 10102;
                        message.obj = BookImagePopup.this.imagePath;
                        APP.getCurrHandler().sendMessage(message);
                    }
                    break;
                case 2:
                    if (!StringUtil.isEmpty(BookImagePopup.this.imagePath) && APP.getCurrHandler() != null) {
                        APP.getCurrHandler().removeMessages(10101);
                        Message message = APP.getCurrHandler().obtainMessage();
                        message.what = 10101;
                        message.obj = BookImagePopup.this.imagePath;
                        APP.getCurrHandler().sendMessage(message);
                    }
            }

        }
    };

    public BookImagePopup(Activity activity, ViewGroup parent, Rect startRect, PinchImageView.onImageViewStateChangeListener stateListener) {
        this.activity = activity;
        this.parent = parent;
        this.startRect = startRect;
        this.stateListener = stateListener;
        // Inflated without a parent, so the popup's own width and height decide the layout size.
        this.container = (FrameLayout)((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.book_image_pop, null);
        this.imageView = (PinchImageView)this.container.findViewById(R.id.book_image);
        // -1 by -1 is MATCH_PARENT in both directions, so the popup covers the whole window.
        this.popupWindow = new PopupWindow(this.container, -1, -1);
    }

    // While the image is shown, Back (4) and Menu (82) close it and Volume Up, Volume Down and
    // Search (24, 25, 84) are swallowed; returning true consumes the key. Otherwise it returns
    // false so the host handles the key.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case 4:
                if (this.isShow()) {
                    this.dismiss();
                    return true;
                }
                break;
            case 24:
            case 25:
            case 84:
                if (this.isShow()) {
                    return true;
                }
                break;
            case 82:
                if (this.isShow()) {
                    this.dismiss();
                    return true;
                }
        }

        return false;
    }

    // Expects imageView to be non-null, that is, the view's dismiss callback has not run yet.
    public boolean onTouch(View view, MotionEvent event) {
        return this.imageView.onTouchEvent(event);
    }

    // Only asks the view to close; popup teardown and recycling happen in dismissAndRecycle, which
    // is called only from the onImageViewDismiss callback set in showImage.
    public void dismiss() {
        if (this.imageView != null && this.imageView.isShown()) {
            this.imageView.dismiss();
        }

    }

    public boolean isShow() {
        return this.imageView != null && this.imageView.isShown();
    }

    // Picks a decode sample size so the image's pixel count fits reqWidth by reqHeight. It starts
    // from the rounded ratio on the shorter side, then grows until width*height/size^2 fits.
    // Example: 2000x1000 into 500x400 starts at round(1000/400)=3, 2,000,000/9=222,222 still
    // exceeds 200,000, so it returns 4. Returns 1 when either requested side is 0 or the image
    // already fits.
    private int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        if (reqHeight != 0 && reqWidth != 0 && (height > reqHeight || width > reqWidth)) {
            if (width > height) {
                sampleSize = Math.round((float)height / (float)reqHeight);
            } else {
                sampleSize = Math.round((float)width / (float)reqWidth);
            }

            float totalPixels = (float)(width * height);
            float reqPixels = (float)(reqWidth * reqHeight);

            while(totalPixels / (float)(sampleSize * sampleSize) > reqPixels) {
                ++sampleSize;
            }
        }

        return sampleSize;
    }

    // Keys on path and sample size, e.g. "a.png" and 4 give "a.png_4", so each sampling is cached
    // separately; an empty path yields "".
    private String buildCacheKey(String path, int sampleSize) {
        return !TextUtils.isEmpty(path) ? path + "_" + sampleSize : "";
    }

    // Does nothing for an empty path. Reads one stream twice, bounds first and pixels after a
    // reset, so the stream must support reset. Returns without showing when the stream cannot be
    // opened, the bounds are invalid or no bitmap results.
    public void showImage(final core bookCore, String path, String secondaryPath, boolean multiPoint, boolean flag) {
        if (!TextUtils.isEmpty(path)) {
            this.imageView.setIsFirstFix(true);
            this.imagePath = path;
            this.secondaryPath = secondaryPath;
            this.multiPoint = multiPoint;
            InputStream stream;
            try {
                stream = bookCore.createResStream(path);
            } catch (IOException e) {
                LOG.e(e);
                return;
            }

            Options options = new Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;

            try {
                BitmapFactory.decodeStream(stream, null, options);
            } catch (OutOfMemoryError e) {
                ;
            }

            // An out-of-memory error or unreadable data leaves the bounds below 1, so this aborts
            // and closes the stream.
            if (options.outWidth < 1 || options.outHeight < 1) {
                FILE.close(stream);
                return;
            }

            options.inSampleSize = this.calculateInSampleSize(options, this.startRect.width(), this.startRect.height());
            LOG.E("jordanTest", "options.inSampleSize:" + options.inSampleSize);
            options.inJustDecodeBounds = false;
            if (stream != null) {
                try {
                    // Rewinds for the pixel decode, since the bounds pass consumed the stream.
                    stream.reset();
                } catch (IOException e) {
                    LOG.e(e);
                }
            }

            String cacheKey = this.buildCacheKey(path, options.inSampleSize);
            // Reuses a cached bitmap for this path and sampling; a recycled or missing entry falls
            // back to decoding.
            this.bitmap = VolleyLoader.getInstance().get(cacheKey, 0, 0);
            if (BitmapUtil.isRecycle(this.bitmap)) {
                this.bitmap = BitmapUtil.decode(stream, options);
            }
            FILE.close(stream);

            VolleyLoader.getInstance().addCache(cacheKey, this.bitmap);
            if (this.bitmap == null) {
                return;
            }

            this.frameBitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.image_frame_bg);
            this.imageView.setImageViewRect(this.startRect);
            this.imageView.setImageViewBgNinePath(this.frameBitmap);
            this.imageView.setStartingPosition(this.startRect.centerX(), this.startRect.centerY());
            // In multi-point mode the view appears without the opening animation.
            this.imageView.setisNeedAnimationOnShow(!multiPoint);
            // Makes the bitmap start at the on-page width, e.g. a 300 px rect and a 600 px wide
            // bitmap give 0.5.
            float initialScale = (float)this.startRect.width() / (float)this.bitmap.getWidth();
            this.imageView.setInitalScale(initialScale);
            this.imageView.setImageBitmap(this.bitmap);
            // Ties the view's lifecycle back to this object: showing starts the screen-sized load,
            // dismissal notifies the caller and frees resources.
            this.imageView.setonImageViewStateChangeListener(new PinchImageView.onImageViewStateChangeListener() {
                @Override
                public void onShareShow() {
                }

                @Override
                public void onImageViewDismiss() {
                    if (BookImagePopup.this.stateListener != null) {
                        BookImagePopup.this.stateListener.onImageViewDismiss();
                    }

                    BookImagePopup.this.dismissAndRecycle();
                    // With imageView null, isShow reports false and later keys pass through to the
                    // host.
                    BookImagePopup.this.imageView = null;
                    BookImagePopup.this.multiPoint = false;
                }

                @Override
                public void onImageViewShow() {
                    // Loads secondaryPath only after the view is shown, so the popup first appears
                    // with the small preview.
                    BookImagePopup.this.loadSampledImage(bookCore, BookImagePopup.this.secondaryPath);
                }

                @Override
                public void onShareHide() {
                }
            });
            // With the system bar hidden, clipping is off so the popup may extend past the screen
            // bounds; otherwise it stays within the screen.
            if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                this.popupWindow.setClippingEnabled(false);
            } else {
                this.popupWindow.setClippingEnabled(true);
            }

            // Gravity 0 with offset 0,0 places the full-screen popup at the parent window's
            // top-left.
            this.popupWindow.showAtLocation(this.parent, 0, 0, 0);
        }
    }

    public boolean getIsMutilPoint() {
        return this.multiPoint;
    }

    public void setIsMutilPoint(boolean multiPoint) {
        this.multiPoint = multiPoint;
    }

    // Decodes path for the display size and swaps it into the view. Looks up the cache under
    // sample size 1 first; on a miss it tries sample sizes 1, 2, ... up to the screen-based
    // maximum and keeps the first successful decode, so a maximum of 3 allows at most three
    // attempts. A failed open, bad bounds or no successful decode leaves the preview in place.
    private void loadSampledImage(core bookCore, String path) {
        this.imageView.setIsFirstFix(false);
        InputStream stream;
        try {
            stream = bookCore.createResStream(path);
        } catch (IOException e) {
            LOG.e(e);
            return;
        }

        Options options = new Options();
        int sampleSize = 1;
        options.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeStream(stream, null, options);
        } catch (OutOfMemoryError e) {
            ;
        }

        if (options.outWidth < 1 || options.outHeight < 1) {
            FILE.close(stream);
            return;
        }

        DisplayMetrics displayMetrics = APP.getAppContext().getResources().getDisplayMetrics();
        // Upper bound for the retry loop; decoding itself starts at full resolution.
        int maxSampleSize = this.calculateInSampleSize(options, displayMetrics.widthPixels, displayMetrics.heightPixels);
        options.inSampleSize = 1;
        LOG.E("jordanTest", "-----:" + options.inSampleSize);
        options.inJustDecodeBounds = false;
        String cacheKey = this.buildCacheKey(path, options.inSampleSize);
        this.cachedBitmap = VolleyLoader.getInstance().get(cacheKey, 0, 0);

        // Retry with growing sample sizes until a bitmap could be decoded
        while (BitmapUtil.isRecycle(this.cachedBitmap) && sampleSize <= maxSampleSize) {
            // inSampleSize keeps the size of the last attempt, which is the one used for the cache
            // key below.
            options.inSampleSize = sampleSize;
            ++sampleSize;
            try {
                // Each attempt rewinds; reset or decode failures, out-of-memory included, just
                // move on to the next size.
                stream.reset();
                this.cachedBitmap = BitmapFactory.decodeStream(stream, null, options);
            } catch (Exception | OutOfMemoryError e) {
                ;
            }
        }

        FILE.close(stream);
        if (!BitmapUtil.isRecycle(this.cachedBitmap)) {
            VolleyLoader.getInstance().addCache(this.buildCacheKey(path, options.inSampleSize), this.cachedBitmap);
        }

        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.imageView.setImageBitmap(this.cachedBitmap);
        }

    }

    // Acts only while the popup is showing, so a second call does nothing. Recycles the preview,
    // frame and screen-sized bitmaps and nulls each field; the preview and screen-sized bitmaps
    // were also put in the VolleyLoader cache, and both loads test BitmapUtil.isRecycle before
    // reusing a cached entry.
    private void dismissAndRecycle() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
                this.bitmap = null;
            }

            if (this.frameBitmap != null && !this.frameBitmap.isRecycled()) {
                this.frameBitmap.recycle();
                this.frameBitmap = null;
            }

            if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
                this.cachedBitmap.recycle();
                this.cachedBitmap = null;
            }

            System.gc();
        }

    }
}
