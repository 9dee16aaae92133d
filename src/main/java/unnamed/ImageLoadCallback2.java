/*
 * Receives a downloaded cover, crops it to the ImageView's size, and shows it only if the view's
 * glide_custom_view_target_tag still holds the same URL. If the view has no size yet, the crop is
 * deferred to an ImagePreDrawListener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.hvi.ability.component.log.Logger;

public final class ImageLoadCallback2 implements LightImageUtils.ImageCallback {
    public final ImageView imageView;
    public final PictureInfo pictureInfo;

    public ImageLoadCallback2(ImageView imageView, PictureInfo pictureInfo) {
        this.imageView = imageView;
        this.pictureInfo = pictureInfo;
    }

    @Override
    public void onSuccess(@NonNull String url, @NonNull Bitmap bitmap) {
        // A reused view may have been tagged with a newer URL while this download ran, so a stale
        // bitmap is dropped here.
        if (!url.equals(imageView.getTag(R.id.glide_custom_view_target_tag))) {
            //view已绑定其他图片地址
            return;
        }

        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        // Before layout the width and height are 0, and cutting returns null for non-positive
        // sizes.
        if (viewWidth > 0 && viewHeight > 0) {
            imageView.setImageBitmap(LightImageUtils.cutting(bitmap, pictureInfo, viewWidth, viewHeight));
        } else {
            //等待在绘制View前进行下一步操作。
            imageView.getViewTreeObserver().addOnPreDrawListener(new ImagePreDrawListener(this, bitmap));
        }
    }

    @Override
    public void onFail(@Nullable String url) {
        Logger.w("Content_LightImageUtils", "loadImage.onFail:" + url);
    }
}
