/*
 * Static bitmap helpers with no shared state. drawBookSideToBitmap stretches two nine-patch
 * drawables, loaded through VolleyLoader, over the left and right rectangles of a canvas.
 * getBitmapWH allocates a blank bitmap and returns null if memory runs out. The two
 * getBitmapWH_BgGL overloads pass their arguments unchanged to BitmapUtil.create_BgGL: one with a
 * resource key and value, the other with a start and end colour.
 */
package com.torbedor.iReader.JNI.reflect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;

import unnamed.BitmapUtil;

/**
 * 图片管理,一些 JNI 绘图
 */
public class BitmapMgr
{

    public static final String suff = "/res/raw/";

    /**
     * Each side bitmap is wrapped with its own nine-patch chunk, so only its stretch regions scale
     * to fill the target rectangle. The left side is drawn before the right.
     */
    public static void drawBookSideToBitmap(Canvas cavas, RectF left, RectF right)
    {
        Bitmap leftBmp = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.left_side);
        NinePatch npLeftBmp = new NinePatch(leftBmp, leftBmp.getNinePatchChunk(),
                null);
        npLeftBmp.draw(cavas, left);
        Bitmap rightBmp = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.right_side);
        NinePatch npRightBmp = new NinePatch(rightBmp, rightBmp.getNinePatchChunk(),
                null);
        npRightBmp.draw(cavas, right);
    }


    /**
     * Returns null instead of throwing when the heap cannot hold scaledw by scaledh pixels in cfg,
     * so callers must check for null. For example, 1080x1920 in ARGB_8888 needs 8,294,400 bytes.
     */
    public static Bitmap getBitmapWH(int scaledw, int scaledh, Bitmap.Config cfg)
    {
        Bitmap bmp = null;
        try
        {
            bmp = Bitmap.createBitmap(scaledw, scaledh, cfg);
        } catch (OutOfMemoryError exception)
        {
        }
        return bmp;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    //	Native nine patch建立与加载  start
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * @param scaledw      指定创建的原图被拉伸的宽度
     * @param scaledh      指定创建的原图被拉伸的高度
     * @param key          资源的key
     * @param value        资源的value
     * @param nineGridLeft 9.png时左边被拉伸的范围
     * @param nineGridRight 9.png时右边被拉伸的范围
     * @param nineGridTop  9.png是上部被拉伸的范围
     */
    public static Bitmap getBitmapWH_BgGL(int scaledw, int scaledh, String key, int value, RectF nineGridLeft, RectF nineGridRight, RectF nineGridTop)
    {
        // Pure delegation: the nine-grid rectangles reach BitmapUtil untouched, and its result is
        // returned as is.
        return BitmapUtil.create_BgGL(scaledw, scaledh, key, value, nineGridLeft, nineGridRight, nineGridTop);
    }

    /**
     * @param scaledw      指定创建的原图被拉伸的宽度
     * @param scaledh      指定创建的原图被拉伸的高度
     * @param color1       图片起始颜色
     * @param color2       图片结束颜色
     * @param nineGridLeft 9.png时左边被拉伸的范围
     * @param nineGridRight 9.png时右边被拉伸的范围
     * @param nineGridTop  9.png是上部被拉伸的范围
     */
    public static Bitmap getBitmapWH_BgGL(int scaledw, int scaledh, int color1, int color2, RectF nineGridLeft, RectF nineGridRight, RectF nineGridTop)
    {
        // Same delegation as the key/value overload, with a two-colour source instead of a
        // resource.
        return BitmapUtil.create_BgGL(scaledw, scaledh, color1, color2, nineGridLeft, nineGridRight, nineGridTop);
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    //	Native nine patch建立与加载  end
    /////////////////////////////////////////////////////////////////////////////////////////////////////////
}
