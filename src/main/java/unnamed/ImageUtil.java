/*
 * Static bitmap helpers for blurring, saturation and darkening, JPEG compression, cropping and
 * sampled file decoding. The blur chain is newBlur, then blur, which draws a scaled-down copy in
 * blurWithCutPict, then blurSafely and stackBlur, then changeSaturation on the result. stackBlur
 * rewrites the pixels of the bitmap it is given. getScaledBitmap uses computeTargetSize and
 * calculateSampleSize to decode a file close to a requested size. No state is kept between calls,
 * and isValidSize guards most allocations against non-positive sizes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具类
 *
 */
public class ImageUtil 
{
    public static final String TAG = "ImageUtil";

    /**
     * CHANNEL_LEVELS ^ 3是整张图的颜色种类
     */
    public static final int CHANNEL_LEVELS = 256;

    /**
     * 红色通道掩码
     */
    public static final int RED_MASK = 0xff0000;

    /**
     * 绿色通道掩码
     */
    public static final int GREEN_MASK = 0xff00;

    /**
     * unsigned byte 的最大值
     */
    public static final int CHANNEL_MAX = 255;

    /**
     * 透明度通道掩码
     */
    public static final int ALPHA_MASK = 0xff000000;

    /**
     * 1KB的字节数
     */
    public static final int KB = 1024;

    /**
     * RGB通道掩码
     */
    public static final int RGB_MASK = 0xffffff;

    /**
     * 顶部扩展区域占图片高度的比例
     */
    public static final double EXTEND_HEIGHT_RATIO = 0.2;

    /**
     * 饱和度的基数
     */
    public static final double SATURATION_BASE = 100.0;

    /**
     * 颜色矩阵中参与透明度缩放的元素个数
     */
    public static final int COLOR_MATRIX_SIZE = 16;

    /**
     * 红色通道的位移
     */
    public static final int RED_SHIFT = 16;

    /**
     * 1个字节八位
     */
    public static final int BYTE_BITS = 8;

    /**
     * 扩展区域的最小高度
     */
    public static final int MIN_FALLBESIZE = 10;

    /**
     * 透明度的最大值
     */
    public static final int ALPHA_MAX = 255;

    /**
     * 模糊的半径
     */
    public static final float DEFAULT_BLUR_RADIUS = 4f;

    /**
     * 得到模糊图片的比例
     * 10表示1/10
     */
    public static final float DEFAULT_BLUR_SCALE = 20f;

    /**
     * 防止崩溃
     */
    public static Bitmap blurSafely(Bitmap image, int radius)
    {

        // Null or recycled bitmaps and radii below 1 give null instead of a blur. Otherwise the
        // same bitmap object comes back with its pixels blurred in place.
        if (image == null || image.isRecycled() || radius < 1)
        {
            return null;
        }
        return stackBlur(image, radius);
    }

    /**
     * Two-pass stack blur that averages each row, then each column, over a window of 2·radius+1
     * pixels. Weights rise from 1 at the window edges to radius+1 at the centre. Running sums make
     * each step constant time. Each pixel keeps its alpha; only RGB is replaced, inside image
     * itself.
     */
    public static Bitmap stackBlur(Bitmap image, int radius)
    {
        // 执行模糊处理操作
        int width = image.getWidth();
        int height = image.getHeight();
        int widthMultiplyheight = width * height;

        int[] inputPixels = new int[widthMultiplyheight];
        image.getPixels(inputPixels, 0, width, 0, 0, width, height);
        // 所选定区域的索引边界
        int widthBounds = width - 1;
        int heightBounds = height - 1;
        int radiusDouble = radius + radius;
        // Window length, e.g. radius 2 gives radiusDouble 4 and a window of 5 pixels.
        int radioDubluPlus = radiusDouble + 1;
        int[] outputRed = new int[widthMultiplyheight];
        int[] outputGreen = new int[widthMultiplyheight];
        int[] outputBlue = new int[widthMultiplyheight];
        // vmin is sized to the longer side because the row pass indexes it by x and the column
        // pass by y.
        int maxNum = width <= height ? height : width;
        int[] vmin = new int[maxNum];
        // divsum becomes (radius+1)², the total of the triangle weights. For radius 2 that is 3² =
        // 9 = 1+2+3+2+1.
        int divsum = (radioDubluPlus + 1) >> 1;
        divsum = divsum * divsum;
        // Table length 256·divsum covers every weighted sum, since the largest is 255·divsum.
        int temp = divsum << BYTE_BITS;
        // 加权和到平均值的查找表
        int[] dv = new int[temp];
        for (int i = 0; i < temp; i++)
        {
            // dv turns a weighted sum into an average without dividing per pixel.
            dv[i] = (i / divsum);
        }
        // Ring buffer holding the RGB of the 2·radius+1 pixels currently in the window.
        int[][] rgb = new int[radioDubluPlus][3];
        int radiusPlus = radius + 1;

        int rsum;
        int gsum;
        int bsum;
        int x;
        int y;
        int rinsum;
        int ginsum;
        int binsum;
        int routsum;
        int goutsum;
        int boutsum;
        int i;
        // yi is the write index into the channel arrays and cemNum is the index of the current
        // row's first pixel.
        int yi = 0;
        int cemNum = 0;

        // 水平方向模糊
        for (y = 0; y < height; y++)
        {
            rsum = 0;
            gsum = 0;
            bsum = 0;
            rinsum = 0;
            ginsum = 0;
            binsum = 0;
            routsum = 0;
            goutsum = 0;
            boutsum = 0;

            // Seeds the window for x = 0. Positions left of the row are clamped to column 0, so
            // the first pixel fills the whole left half. The "in" sums take the left half and
            // centre (i ≤ 0), the "out" sums take the right half.
            for (i = -radius; i <= radius; i++)
            {
                // 按掩码取出各颜色通道，越界的索引取边界像素
                int p = inputPixels[yi + Math.min(widthBounds, Math.max(i, 0))];

                int[] scale = rgb[i + radius];
                scale[0] = (p & 0xff0000) >> 16;
                scale[1] = (p & 0xff00) >> BYTE_BITS;
                scale[2] = (p & 0xff);

                // Triangle weight, e.g. radius 2 gives 1, 2, 3, 2, 1 for i = -2 … 2.
                int pixel = radiusPlus - Math.abs(i);

                rsum += scale[0] * pixel;
                gsum += scale[1] * pixel;
                bsum += scale[2] * pixel;
                if (i > 0)
                {
                    routsum += scale[0];
                    goutsum += scale[1];
                    boutsum += scale[2];
                }
                else
                {
                    rinsum += scale[0];
                    ginsum += scale[1];
                    binsum += scale[2];
                }
            }
            int stackpointer = radius;

            for (x = 0; x < width; x++)
            {
                outputRed[yi] = dv[rsum];
                outputGreen[yi] = dv[gsum];
                outputBlue[yi] = dv[bsum];

                // Moving one pixel right lowers the weight of every left-half pixel, centre
                // included, by one, which subtracting the in-sums does in one step.
                rsum -= rinsum;
                gsum -= ginsum;
                bsum -= binsum;

                // Slot of the leftmost pixel, which leaves the window. Its value is dropped from
                // the in-sums and the slot is refilled with the entering pixel.
                int[] repeat = rgb[((stackpointer - radius) + radioDubluPlus) % radioDubluPlus];

                rinsum -= repeat[0];
                ginsum -= repeat[1];
                binsum -= repeat[2];

                if (y == 0)
                {
                    // Filled only on the first row and reused for later rows. It holds the column
                    // of the pixel entering at x, clamped to the last column.
                    vmin[x] = Math.min(x + radius + 1, widthBounds);
                }

                int np = inputPixels[cemNum + vmin[x]];

                repeat[0] = (np & 0xff0000) >> 16;
                repeat[1] = (np & 0xff00) >> BYTE_BITS;
                repeat[2] = (np & 0xff);

                routsum += repeat[0];
                goutsum += repeat[1];
                boutsum += repeat[2];

                // Every right-half pixel, the new one included, gains one unit of weight.
                rsum += routsum;
                gsum += goutsum;
                bsum += boutsum;

                // The centre advances. The pixel that becomes centre moves from the out-sums to
                // the in-sums, keeping the split the next subtraction relies on.
                stackpointer = (stackpointer + 1) % radioDubluPlus;
                repeat = rgb[stackpointer % radioDubluPlus];

                rinsum += repeat[0];
                ginsum += repeat[1];
                binsum += repeat[2];

                routsum -= repeat[0];
                goutsum -= repeat[1];
                boutsum -= repeat[2];

                yi++;
            }
            cemNum += width;
        }
        // 垂直方向模糊
        for (x = 0; x < width; x++)
        {
            // The column pass reads the row-blurred channel arrays, so each result is blurred in
            // both directions.
            rsum = gsum = bsum = rinsum = ginsum = binsum = routsum = goutsum = boutsum = 0;

            // yp starts radius rows above the top. Math.max clamps it to row 0, so row 0 is
            // repeated for the missing rows above.
            int yp = -radius * width;
            for (i = -radius; i <= radius; i++)
            {
                yi = Math.max(0, yp) + x;

                int[] sir = rgb[i + radius];

                sir[0] = outputRed[yi];
                sir[1] = outputGreen[yi];
                sir[2] = outputBlue[yi];

                int rbs = radiusPlus - Math.abs(i);

                rsum += outputRed[yi] * rbs;
                gsum += outputGreen[yi] * rbs;
                bsum += outputBlue[yi] * rbs;

                if (i > 0)
                {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                else
                {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }

                // yp stops advancing at the last row. With height 3 and radius 4, i = 2 … 4 all
                // read row 2, so the bottom row is repeated.
                if (i < heightBounds)
                {
                    yp += width;
                }
            }

            int stackpointer = radius;
            yi = x;

            for (y = 0; y < height; y++)
            {
                // 保留原透明度，写入模糊后的RGB
                inputPixels[yi] = (0xff000000 & inputPixels[yi]) | (dv[rsum] << 16)
                        | (dv[gsum] << BYTE_BITS) | dv[bsum];

                rsum -= rinsum;
                gsum -= ginsum;
                bsum -= binsum;

                int[] sir = rgb[((stackpointer - radius) + radioDubluPlus) % radioDubluPlus];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                if (x == 0)
                {
                    // Filled only in the first column. It holds the pixel offset (row·width) of
                    // the row entering at y, clamped to the last row.
                    vmin[y] = Math.min(y + radiusPlus, heightBounds) * width;
                }
                int pi = x + vmin[y];

                sir[0] = outputRed[pi];
                sir[1] = outputGreen[pi];
                sir[2] = outputBlue[pi];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rsum += routsum;
                gsum += goutsum;
                bsum += boutsum;

                stackpointer = (stackpointer + 1) % radioDubluPlus;
                sir = rgb[stackpointer];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                yi += width;
            }
        }
        // Writes back into the caller's bitmap, not a copy.
        image.setPixels(inputPixels, 0, width, 0, 0, width, height);
        return image;
    }

    /**
     * bitmap模糊
     *
     * @param sFullBitmap   sFullBitmap
     * @param fallbackSize  fallbackSize
     * @param fallbackScale fallbackScale
     */
    public static Bitmap blur(Bitmap sFullBitmap, float fallbackSize, float fallbackScale)
    {
        if (sFullBitmap == null || sFullBitmap.isRecycled() || sFullBitmap.getWidth() == 0
                || sFullBitmap.getHeight() == 0)
        {
            return null;
        }

        // 得到模糊的图片
        int width = (int)(sFullBitmap.getWidth() / fallbackScale);
        int height = (int)(sFullBitmap.getHeight() / fallbackScale);
        if (!isValidSize(width, height))
        {
            return null;
        }
        Bitmap dFullbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // fallbackSize is used as the blur radius.
        return blurWithCutPict(dFullbitmap, sFullBitmap, fallbackSize, fallbackScale);
    }

    public static Bitmap blurWithCutPict(Bitmap dFullbitmap, Bitmap sFullBitmap, float fallbackSize,
                                         float fallbackScale)
    {
        if (dFullbitmap == null || sFullBitmap == null)
        {
            return null;
        }

        // A zero scale would make the 1/fallbackScale transform infinite.
        if (FloatUtils.isEqual(fallbackScale, 0f))
        {
            return null;
        }

        dFullbitmap.setDensity(sFullBitmap.getDensity());
        Canvas canvas = new Canvas(dFullbitmap);
        canvas.translate(0f, 0f);
        // Drawing through a 1/scale transform shrinks the whole source into the smaller
        // destination. The blur then runs on fewer pixels and its radius spans a wider part of the
        // original.
        canvas.scale(1f / fallbackScale, 1f / fallbackScale);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);

        // 得到模糊的图片
        canvas.drawBitmap(sFullBitmap, 0f, 0f, paint);
        // The radius is truncated, so a fallbackSize below 1 makes blurSafely return null.
        return blurSafely(dFullbitmap, (int)fallbackSize);
    }

    /**
     * 计算采样率
     *
     * @param srcWidth   宽度
     * @param srcHeight  高度
     * @param destWidth  需要的宽度
     * @param destHeight 需要的高度
     * @return sample大小
     */
    public static int calculateSampleSize(int srcWidth, int srcHeight, int destWidth,
                                          int destHeight)
    {
        // Takes the smaller ratio so neither decoded side falls below the request, then rounds
        // down to a power of two, at least 1. For 4000×3000 to 1000×1000 the ratios are 4 and 3,
        // and n stops at 2.
        double ratio = Math.min((double)srcWidth / destWidth, (double)srcHeight / destHeight);
        float n = 1.0f;
        while ((n * 2) <= ratio)
        {
            n *= 2;
        }
        return (int)n;
    }

    /**
     * 修改饱和度
     *
     * @param bitmap 要处理的图片
     * @return 处理后的图片
     */
    public static Bitmap changeSaturation(Bitmap bitmap, int saturation, float alpha)
    {
        AppLog.d(TAG, "changeSaturation start");

        // 如果传入的图片为NULL,打印日志,并直接返回空
        if (bitmap == null)
        {
            AppLog.e(TAG, "changeSaturation bmp is null");
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (!isValidSize(width, height))
        {
            return null;
        }

        Bitmap targetBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (targetBmp == null)
        {
            return bitmap;
        }

        targetBmp.setDensity(bitmap.getDensity());

        // 饱和度处理
        ColorMatrix cMatrix = new ColorMatrix();
        // Saturation is a percentage: 100 keeps colours, 0 gives grey, and 50 passes 0.5.
        cMatrix.setSaturation((float)(saturation / 100.0));

        // 有透明度修改的话执行这块代码
        if (alpha > 0)
        {
            float multiple = 1.0f - alpha;
            float[] srcArray = cMatrix.getArray();
            for (int i = 0; i < COLOR_MATRIX_SIZE; ++i)
            {
                srcArray[i] *= multiple;
            }
        }

        // 为图片设置饱和度Filter
        Paint paint = new Paint();
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cMatrix);
        paint.setColorFilter(colorFilter);

        // 指定图片的画布
        Canvas canvas = new Canvas(targetBmp);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        AppLog.d(TAG, "changeSaturation end");
        return targetBmp;
    }

    /**
     * 压缩位图
     *
     * @param bmp          未压缩的bitmap
     * @param targetSizeKb 目标大小
     * @param wStream      写的流
     */
    public static void compressBitmap(Bitmap bmp, int targetSizeKb, int decrement,
                                      OutputStream wStream)
    {
        if (bmp == null)
        {
            return;
        }

        // JPEG quality starts at 100.
        int options = 100;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        bmp.compress(Bitmap.CompressFormat.JPEG, options, outStream);
        // Size in whole kilobytes, truncated, so 2047 bytes count as 1.
        int size = outStream.toByteArray().length / 1024;

        // Quality falls by decrement each round. The loop stops without reaching the target when
        // decrement is not positive or the next quality would drop below 0, which compress rejects.
        while (size > targetSizeKb && decrement > 0 && options - decrement >= 0)
        {
            options -= decrement;
            // Reset so the buffer holds only the newest encoding.
            outStream.reset();
            // 用bitmap的compressbitmap的方法
            bmp.compress(Bitmap.CompressFormat.JPEG, options, outStream);
            size = outStream.toByteArray().length / 1024;
        }

        try
        {
            // The last encoding is written even when it is still above targetSizeKb.
            wStream.write(outStream.toByteArray());
            wStream.flush();
        }
        catch (FileNotFoundException e)
        {
            AppLog.e(TAG, "compressBitmap file invalid!");
        }
        catch (IOException e)
        {
            AppLog.e(TAG, "compressBitmap", e);
        }
        finally
        {
            // Closes only the in-memory buffer; wStream is left open for the caller.
            CloseUtils.close(outStream);
        }
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config)
    {
        // Returns null instead of calling Bitmap.createBitmap with a null config or a non-positive
        // size.
        if ((config == null) || !isValidSize(width, height))
        {
            return null;
        }
        return Bitmap.createBitmap(width, height, config);
    }

    public static Bitmap getCenterBitmap(Bitmap srcBitmap, int height, int width)
    {
        if ((srcBitmap == null) || srcBitmap.isRecycled())
        {
            return null;
        }

        try
        {
            // Note the parameter order is height, then width. Requested sizes are capped at the
            // source's.
            int sHeight = Math.min(height, srcBitmap.getHeight());
            int sWidth = Math.min(width, srcBitmap.getWidth());
            if (isValidSize(sWidth, sHeight))
            {
                // The crop is centred horizontally and starts at row 0. A 1000×800 source asked
                // for 600 wide and 500 high gives offsetX 200 and a 600×500 region.
                int offsetX = Math.max((srcBitmap.getWidth() - sWidth) / 2, 0);
                return Bitmap.createBitmap(srcBitmap, offsetX, 0, sWidth, sHeight, null, false);
            }
            return null;
        }
        catch (IllegalArgumentException ex)
        {
            AppLog.e(TAG, "getCenterBitmap", ex);
            return null;
        }
    }

    /**
     * 将图片按缩略图处理后显示
     *
     * @param imageFullPath 图片的路径
     * @param reqWidth      显示控件时的宽度
     * @param reqHeight     显示控件时的高
     * @return 处理后的图片
     */
    public static Bitmap getScaledBitmap(String imageFullPath, int reqWidth, int reqHeight)
    {
        if (imageFullPath == null)
        {
            return null;
        }
        Bitmap imageSrc;
        Bitmap dstBmp = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without decoding pixels.
        options.inJustDecodeBounds = true;
        imageSrc = BitmapFactory.decodeFile(imageFullPath, options);

        int w = options.outWidth;
        int h = options.outHeight;
        // 按宽高比计算目标尺寸
        int iw = computeTargetSize(reqWidth, reqHeight, w, h);
        int ih = computeTargetSize(reqHeight, reqWidth, h, w);

        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(w, h, iw, ih);

        imageSrc = BitmapFactory.decodeFile(imageFullPath, options);
        if (imageSrc == null)
        {
            return null;
        }

        // 这部分代码只是处理：无法对bitmap精确缩放情况下的精细处理
        if (imageSrc.getWidth() > iw || imageSrc.getHeight() > ih)
        {
            dstBmp = Bitmap.createScaledBitmap(imageSrc, iw, ih, true);
            imageSrc.recycle();
        }
        else
        {
            dstBmp = imageSrc;
        }
        return dstBmp;
    }

    /**
     * 模糊
     *
     * @param bitmap     处理的图片
     * @param radius     模糊半径
     * @param saturation 饱和度
     * @param alpha      透明度
     * @param scale      缩小比例
     * @return 模糊后的bitmap
     */
    public static Bitmap newBlur(Bitmap bitmap, int radius, int saturation, float alpha, float scale)
    {
        if ((bitmap == null) || !ImageUtil.isValidSize(bitmap.getWidth(), bitmap.getHeight()))
        {
            AppLog.e(TAG, "newBlur error");
            return null;
        }

        try
        {
            // 先进行反转图像
            int heightScale = (int)(bitmap.getHeight() * 0.2);
            if (heightScale == 0)
            {
                heightScale = MIN_FALLBESIZE;
            }
            // 顶部和尾部的蒙版高度
            int anotherHeight = bitmap.getHeight() - heightScale - bitmap.getWidth();
            if (anotherHeight <= 0)
            {
                anotherHeight = MIN_FALLBESIZE;
            }
            Matrix matrix = new Matrix();
            // The -1 y scale mirrors each strip vertically.
            matrix.preScale(1.0f, -1.0f);
            Bitmap parcingTopScale = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), heightScale,
                    matrix, false);
            Bitmap parcingBottomScale = null;
            // 尾部反转
            if (anotherHeight < bitmap.getWidth())
            {
                parcingBottomScale = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - anotherHeight,
                        bitmap.getWidth(), anotherHeight, matrix, false);
            }
            else
            {
                parcingBottomScale = bitmap;
            }
            // RGB_565 has no alpha channel, so the composed image is opaque.
            Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
            bmp.setDensity(bitmap.getDensity());
            Canvas canvas = new Canvas(bmp);
            // Drawing order matters: the mirrored top strip goes at row 0, the original is shifted
            // down by heightScale and clipped at the bottom, and the bottom strip is drawn last,
            // over the original's lower rows.
            canvas.drawBitmap(parcingTopScale, 0, 0, null);
            canvas.drawBitmap(bitmap, 0, heightScale, null);
            canvas.drawBitmap(parcingBottomScale, 0, heightScale + bitmap.getWidth(), null);
            // radius and scale go to blur as fallbackSize and fallbackScale. The blur works on a
            // scaled copy, so the caller's bitmap is left unblurred.
            Bitmap blurBitmap = blur(bmp, radius, scale);
            // 修改饱和度
            if (blurBitmap != null)
            {
                blurBitmap = changeSaturation(blurBitmap, saturation, alpha);
            }

            AppLog.d(TAG, "newBlur end");

            return blurBitmap;
        }
        catch (OutOfMemoryError e)
        {
            AppLog.e(TAG, "newblur OutOfMemoryError");
            return null;
        }
    }

    /**
     * @param source         Bitmap
     * @param resultSize     result height
     * @param cropResultSize result width
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int resultSize,
                                         int cropResultSize)
    {
        if ((source == null) || !isValidSize(cropResultSize, resultSize))
        {
            return null;
        }

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // 以最大的边长进行缩放
        float xScale = cropResultSize / (float)sourceWidth;
        float yScale = resultSize / (float)sourceHeight;
        // Taking the larger scale makes the image cover the target; the overflowing axis is
        // centred and clipped. For 400×200 into 100×100 the scales are 0.25 and 0.5, so the image
        // is drawn 200×100 with left at −50.
        float scale = Math.max(xScale, yScale);

        // 取出宽高
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;
        float left = (cropResultSize - scaledWidth) / 2;
        float top = (resultSize - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // 创建最终的位图
        Bitmap dest = Bitmap.createBitmap(cropResultSize, resultSize, source.getConfig());
        if (dest == null)
        {
            return null;
        }

        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    /**
     * 在位图上叠加带透明度的颜色
     *
     * @param bmp   bmp
     * @param alpha alpha
     * @param color color
     * @return bitmap 位图
     */
    public static Bitmap writeColor(Bitmap bmp, float alpha, int color)
    {
        if (bmp != null)
        {
            Canvas canvas = new Canvas(bmp);
            // Blends the colour over the pixels of bmp itself and returns that same object.
            canvas.drawColor(getTranColor(alpha, color));
        }
        return bmp;
    }

    /**
     * bitmap模糊
     *
     * @param bmp bmp
     * @return 模糊后的bitmap
     */
    public static Bitmap blur(Bitmap bmp)
    {
        // Uses blur radius 4 and shrinks each side by 20.
        return blur(bmp, DEFAULT_BLUR_RADIUS, DEFAULT_BLUR_SCALE);
    }

    /**
     * 得到目标尺寸，根据原图宽高比，参考尺寸进行等比缩放
     *
     * @param reqPrimary   该方向的参考尺寸
     * @param reqSecondary 另一方向的参考尺寸
     * @param srcPrimary   原图该方向的尺寸
     * @param srcSecondary 原图另一方向的尺寸
     * @return 目标尺寸
     */
    public static int computeTargetSize(int reqPrimary, int reqSecondary, int srcPrimary, int srcSecondary)
    {
        int result = 0;
        // With no request this side keeps the source size. With only the other side requested it
        // scales proportionally. With only this side requested it returns that side as is.
        if (reqPrimary == 0 && reqSecondary == 0)
        {
            result = srcPrimary;
        }
        else
        {
            if (reqPrimary == 0)
            {
                // For a 2000×1000 source with only the other side set to 250: 2000 × 250 / 1000 =
                // 500.
                result = (int)(srcPrimary * (reqSecondary * 1.0 / srcSecondary));
            }
            else
            {
                if (reqSecondary == 0)
                {
                    result = reqPrimary;
                }
                else
                {
                    // ratio is other/this of the source. If this side at that ratio would exceed
                    // the other request, this side is derived from the other request instead,
                    // keeping the aspect.
                    double ratio = srcSecondary * 1.0 / srcPrimary;
                    // 等比缩放
                    if (reqPrimary * ratio > reqSecondary)
                    {
                        result = (int)(reqSecondary / ratio);
                    }
                    else
                    {
                        result = reqPrimary;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 判断尺寸是否合法
     *
     * @param width  图片宽度
     * @param height 图片高度
     * @return 尺寸是否合法
     */
    public static boolean isValidSize(int width, int height)
    {
        return (width > 0) && (height > 0);
    }

    /**
     * 计算带透明度的颜色值
     *
     * @param alpha 透明度
     * @param color 颜色
     * @return 颜色值
     */
    public static int getTranColor(float alpha, int color)
    {
        if (alpha < 0)
        {
            alpha = 0f;
        }
        if (alpha > 1)
        {
            alpha = 1f;
        }
        // 高8位为透明度
        return ((int)(ALPHA_MAX * alpha) << (BYTE_BITS * 3)) + (color & RGB_MASK);
    }
}
