/*
 * Draws an emoticon described by a text string. The parsed format sets the bounds, and drawing is
 * handed to an inner BitmapDrawable that holds the icon bitmap. The constructor parses the text
 * and looks the icon up in the image cache at once. On a miss it draws nothing and posts a network
 * load; when that load returns a usable bitmap, it swaps the bitmap in and asks the registered
 * span callback to redraw. The color filter is kept in a field and applied to the inner drawable
 * at each draw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

import java.lang.ref.SoftReference;

public class EmotDrawable extends BitmapDrawable {

    /** 表情图片的drawable */
    public BitmapDrawable emotDrawable;
    /** 表情数据的储存格式 */
    public ZyEditorHelper.EmotSaveFormat emotFormat;
    /**
     * Stored by setColorFilter instead of being applied to this drawable, then pushed onto the
     * inner drawable in draw; null clears any filter there.
     */
    public ColorFilter colorFilter;
    
    /**
     * Held softly so this drawable does not keep the span's callback alive; the reference can be
     * cleared by the garbage collector, so each use checks get() for null.
     */
    public SoftReference<EmotDrawableSpan.InvalidateCallback> callbackRef;

    /**
     * 表情图标drawable
     * @param text  用于解析文本所包含的表情信息
     */
    public EmotDrawable(String text) {
        super();
        // A null format makes loadBitmap return at once, leaving the bounds unset and emotDrawable
        // null, so draw paints only the empty base drawable.
        emotFormat = ZyEditorHelper.getEmotSaveFormat(text);
        loadBitmap();
    }

    /**
     * 加载表情图标的bitmap
     *
     */
    private void loadBitmap() {
        if (emotFormat == null) {
            return;
        }
        // The stored size is divided by 3 with integer division before conversion to pixels, e.g.
        // width 96 gives 32 dip and width 100 gives 33.
        int w = Util.dipToPixel2(APP.getAppContext(), emotFormat.width/3);
        int h = Util.dipToPixel2(APP.getAppContext(), emotFormat.height/3);
        setBounds(0, 0, w, h);
        // Synchronous cache lookup keyed by the icon path; requestEmotImage uses the same path as
        // its cache key, so a later lookup finds the downloaded bitmap.
        final Bitmap bm = VolleyLoader.getInstance().get(
                APP.getAppContext(), ZyEditorHelper.getEmotIconPath(emotFormat.emotId));
        if (bm != null && !bm.isRecycled()) {
            emotDrawable = new BitmapDrawable(bm);
        } else {
            // This placeholder has no bitmap, so draw skips it until setEmotBitmap replaces it.
            emotDrawable = new BitmapDrawable();
            requestEmotImage();
        }
    }

    /**
     * 请求表情图标
     *
     */
    private void requestEmotImage() {
        final String url = URL.appendURLParam(URL.URL_EDITOR_EMOT_IMG+emotFormat.emotId);
        final String cacheKey = ZyEditorHelper.getEmotIconPath(emotFormat.emotId);
        // The load is posted to the app's current handler, so it starts later on that handler's
        // thread rather than inside the constructor.
        APP.getCurrHandler().post(new Runnable() {
            @Override
            public void run() {
                VolleyLoader.getInstance().get(url, cacheKey, new ImageListener() {
                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean arg1) {
                        // Null or recycled bitmaps are skipped, as are responses whose cache key
                        // differs from this icon's path (compared ignoring case).
                        if (response.mBitmap != null && !response.mBitmap.isRecycled() &&
                                response.mCacheKey.equalsIgnoreCase(cacheKey))
                        {
                            setEmotBitmap(response.mBitmap);
                            // The span callback is notified in addition to invalidateSelf, so the
                            // text that holds this drawable also redraws; a cleared reference is
                            // skipped.
                            if (callbackRef != null && callbackRef.get() != null) {
                                callbackRef.get().invalidateDrawable(EmotDrawable.this);
                            }
                        }
                    }
                });
            }
        });
    }
    
    /**
     * 加载图标后设置bitmap
     */
    private void setEmotBitmap(Bitmap bitmap) {
        // An unusable bitmap sets emotDrawable to null, which draw treats the same as a missing
        // image.
        if (bitmap != null && !bitmap.isRecycled()) {
            emotDrawable = new BitmapDrawable(bitmap);
            invalidateSelf();
        } else {
            emotDrawable = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The base drawable was built without a bitmap, so this adds nothing visible; the emoticon
        // comes from the inner drawable below.
        super.draw(canvas);
        
        if (emotDrawable != null && 
                emotDrawable.getBitmap() != null &&
                !emotDrawable.getBitmap().isRecycled()) {
            // Filter and bounds are copied on every draw, so the inner drawable follows later
            // setColorFilter and setBounds calls on this one.
            emotDrawable.setColorFilter(colorFilter);
            emotDrawable.setBounds(getBounds());
            emotDrawable.draw(canvas);
        }
    }
    
    @Override
    public void setColorFilter(ColorFilter cf) {
        this.colorFilter = cf;
    }

    // 图片刷新后需要调用span的InvalidateCallback接口进行刷新
    public void setEmotImgSpanCallback(EmotDrawableSpan.InvalidateCallback callback) {
        // A null callback is ignored, and any earlier reference is kept.
        if (callback != null) {
            callbackRef = new SoftReference<EmotDrawableSpan.InvalidateCallback>(callback);
        }
    }
}
