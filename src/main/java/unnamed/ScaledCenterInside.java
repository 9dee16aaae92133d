package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Fits a picture inside the target scaled by a factor (the feedback photo preview, which zooms: Glide's own
 * downsampling is off there), keeping its aspect ratio and never enlarging it.
 */
public class ScaledCenterInside extends BitmapTransformation {
    private static final String ID = "unnamed.ScaledCenterInside";

    private final int scale;

    public ScaledCenterInside(int scale) {
        this.scale = scale;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerInside(pool, toTransform, outWidth * scale, outHeight * scale);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScaledCenterInside && ((ScaledCenterInside) o).scale == scale;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + scale;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + scale).getBytes(Charset.forName("UTF-8")));
    }
}
