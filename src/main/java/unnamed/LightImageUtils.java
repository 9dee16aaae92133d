/*
 * Picks the cover of a ContentBean whose size best fits an ImageView, downloads it, and crops and
 * scales it to fill the view. loadImage(ImageView, ContentBean) waits until the view has a size,
 * then calls getImageInfo to choose a PictureInfo. loadImage(ImageView, PictureInfo) tags the view
 * with the chosen URL and starts downloadImage, which reports through ImageLoadCallback2. That
 * callback checks the tag against the URL and then calls cutting. The tag is the state shared
 * between the request and the callback, so the last loadImage call on a view decides which bitmap
 * is shown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.MathUtils;

/**
 * 轻量级的图片工具类
 * 负责封面的选择、下载与裁剪。
 */
public class LightImageUtils {
    /**
     * onSuccess always gets a non-null URL and bitmap, while onFail may get a null URL when there
     * was nothing to download.
     */
    public interface ImageCallback {
        void onSuccess(@NonNull String url, @NonNull Bitmap bitmap);

        void onFail(@Nullable String url);
    }

    /**
     * 加载图片
     *
     * @param imageView 指定展示的view
     * @param item      内容Item（带封面信息)
     */
    public static void loadImage(ImageView imageView, ContentBean item) {
        if (imageView == null || item == null) {
            Logger.w("Content_LightImageUtils", "loadImage imageView is null or item is null");
            return;
        }

        int imageWidth = imageView.getMeasuredWidth();
        int imageHeight = imageView.getMeasuredHeight();
        // A view with no measured size yet gets a layout listener. The listener stays attached
        // through layouts that still have a zero size and removes itself on the first layout with
        // a positive width and height.
        if (imageWidth == 0 || imageHeight == 0) {
            //一次性监听，等待该view获得宽高的测量时执行一次
            imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                    int width = right - left;
                    int height = bottom - top;
                    if (width > 0 && height > 0) {
                        imageView.removeOnLayoutChangeListener(this);
                        // getImageInfo may return null here, and the overload below then logs and
                        // returns without loading.
                        loadImage(imageView, getImageInfo(item, width, height));
                    }
                }
            });
        } else {
            loadImage(imageView, getImageInfo(item, imageWidth, imageHeight));
        }
    }

    public static void loadImage(ImageView imageView, PictureInfo imageInfo) {
        if (imageView == null || imageInfo == null || StringUtils.isEmpty(imageInfo.getUrl())) {
            Logger.w("Content_LightImageUtils", "loadImage imageView is null or imageInfo is null or url is empty");
            return;
        }

        // Records which URL this view now expects, so ImageLoadCallback2 can discard results from
        // earlier requests.
        imageView.setTag(R.id.glide_custom_view_target_tag, imageInfo.getUrl());
        //下载图片
        LightImageUtils.downloadImage(imageInfo, new ImageLoadCallback2(imageView, imageInfo));

    }

    /**
     * 根据宽高比从封面列表中获取封面信息,如果没有，默认使用FMS封面
     * viewWidth或viewHeight为0时，直接返回getImageInfoMF的封面
     *
     * @param item       内容Item（带封面信息）
     * @param viewWidth  view的宽度
     * @param viewHeight view的高度
     * @return 封面信息
     */
    public static PictureInfo getImageInfo(ContentBean item, int viewWidth, int viewHeight) {
        // A null item, or one with no covers, returns null before the MF or FMS fallbacks are
        // tried.
        List<PictureInfo> coverList = item == null ? null : item.getCovers();
        if (ListUtils.isEmpty(coverList)) {
            return null;
        }

        if (viewWidth == 0 || viewHeight == 0) {
            //宽或高为0，直接使用getImageInfoMF的封面
            return item.getImageInfoMF();
        }

        //取封面尺寸比例最接近的封面
        PictureInfo target = null;
        float minRatio = 0;
        // Each cover gets a ratio of at least 1 that measures how far its size is from the view,
        // comparing height for landscape covers and width for others. For a 300x400 view, a
        // 600x800 cover gives 600/300 = 2, and a 240x320 cover gives 240/300 = 0.8, inverted to
        // 1.25, so the 240x320 cover wins.
        for (PictureInfo info : coverList) {
            // Covers with unknown dimensions cannot be compared and are skipped.
            if (info.getWidth() == 0 || info.getHeight() == 0) {
                continue;
            }
            float ratio;
            if (info.getWidth() > info.getHeight()) {
                ratio = (float) info.getHeight() / viewHeight;
            } else {
                ratio = (float) info.getWidth() / viewWidth;
            }
            if (ratio < 1) {
                ratio = 1 / ratio;
            }
            // Because the comparison is strict, the earliest cover wins a tie.
            if (target == null || ratio < minRatio) {
                target = info;
                minRatio = ratio;
            }
        }

        // Reached only when every cover had a zero dimension. getImageInfoFMS may itself return
        // null.
        if (target == null) {
            //使用fms封面
            target = item.getImageInfoFMS();
        }

        Logger.i("Content_LightImageUtils", "getImageInfo, " + item.getContentTitle() + " =>" +
                (target == null ? null : target.getPicSize()));

        return target;
    }

    /**
     * 下载图片
     *
     * @param imageInfo 图片
     * @param callback  回调
     */
    public static void downloadImage(PictureInfo imageInfo, ImageCallback callback) {
        // Without a callback there is nobody to notify, so a null callback is ignored and only
        // logged. A missing URL fails immediately through onFail.
        if (callback == null) {
            Logger.w("Content_LightImageUtils", "downloadImage callback is null");
            return;
        }

        String url = imageInfo == null ? null : imageInfo.getUrl();
        if (StringUtils.isEmpty(url)) {
            Logger.w("Content_LightImageUtils", "downloadImage url is empty");
            callback.onFail(url);
            return;
        }

        final String finalUrl = url;
        // Adapts ReaderImageLoader's callback to ImageCallback and treats a null bitmap as a
        // failure, which keeps onSuccess's non-null promise.
        ReaderImageUtils.BitmapCallback callbackProxy = new ReaderImageUtils.BitmapCallback() {
            @Override
            public void onSuccess(@Nullable Bitmap bitmap) {
                if (bitmap == null) {
                    callback.onFail(finalUrl);
                } else {
                    callback.onSuccess(finalUrl, bitmap);
                }
            }

            @Override
            public void onFailure() {
                callback.onFail(finalUrl);
            }
        };

        ReaderImageLoader.downloadImage(url, callbackProxy);
    }

    /**
     * 裁剪
     *
     * @param targetBitmap target bitmap
     * @param imageInfo    PictureInfo
     * @param viewWidth    view width
     * @param viewHeight   view height
     * @return 裁剪后的图片
     */
    public static Bitmap cutting(Bitmap targetBitmap, PictureInfo imageInfo, int viewWidth, int viewHeight) {
        // Returns null for a null bitmap or any non-positive size. Callers pass the result
        // straight to setImageBitmap.
        if (targetBitmap == null) {
            Logger.w("Content_LightImageUtils", "cutting, bitmap is null");
            return null;
        }

        int bw = targetBitmap.getWidth();
        int bh = targetBitmap.getHeight();
        if (bw <= 0 || bh <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            Logger.w("Content_LightImageUtils", "cutting bw or bh or viewWidth or viewHeight <= 0");
            return null;
        }

        // When the aspect ratios match and the widths are equal, no scaling is needed and the
        // original bitmap is returned without a copy.
        if (MathUtils.isEqual((float) bw / bh, (float) viewWidth / viewHeight) && (bw == viewWidth)) {
            Logger.i("Content_LightImageUtils", "cutting . use original bitmap");
            return targetBitmap;
        }

        // Without imageInfo the focus is the top-left corner, and a negative focus coordinate
        // means the center of that axis.
        int focusX = imageInfo == null ? 0 : imageInfo.getFocusX();
        int focusY = imageInfo == null ? 0 : imageInfo.getFocusY();
        if (focusX < 0) {
            focusX = bw / 2;
        }
        if (focusY < 0) {
            focusY = bh / 2;
        }

        float scale;
        int startX = 0;
        int startY = 0;
        int cropWidth = bw;
        int cropHeight = bh;
        // A wider bitmap keeps its full height and crops its width. For example, a 1000x500 bitmap
        // in a 300x300 view gives cropSize 500 and scale 0.6. With focusX 800, startX =
        // max(min(1050, 1000) - 500, 0) = 500, so the window is clamped inside the bitmap.
        if ((float) bw / bh > (float) viewWidth / viewHeight) {
            // 原图宽高比大于view时，按高裁剪
            float cropSize = (float) viewWidth / viewHeight * bh;
            cropWidth = (int) cropSize;
            scale = (float) viewHeight / bh;
            startY = 0;
            startX = (int) Math.max(Math.min(focusX + cropSize / 2f, bw) - cropSize, 0);
        } else {
            // 原图宽高比小于等于view时，按宽裁剪
            float cropSize = (float) bw / ((float) viewWidth / viewHeight);
            cropHeight = (int) cropSize;
            scale = (float) viewWidth / bw;
            startX = 0;
            startY = (int) Math.max(Math.min(focusY + cropSize / 2f, bh) - cropSize, 0);
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Scaling the crop window by scale makes the output about the size of the view, and
        // filtering smooths the resampling.
        return Bitmap.createBitmap(targetBitmap, startX, startY, cropWidth, cropHeight, matrix, true);
    }

}
