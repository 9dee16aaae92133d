/*
 * Decodes the image file named by an ImageLoadSource into a Bitmap, as a Callable so it can run on
 * an executor.
 */
package com.huawei.openalliance.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.Callable;

public class BitmapLoadTask implements Callable {
    public final ImageLoadSource source;

    public BitmapLoadTask(ImageLoadSource imageLoadSource) {
        this.source = imageLoadSource;
    }

    public Bitmap decodeBitmap() {
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, so call() may
        // also yield null.
        return BitmapFactory.decodeFile(this.source.getImageInfo().getFilePath());
    }

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        return decodeBitmap();
    }
}
