// Stand-in for the feedback SDK's media picker ImageLoader: loads thumbnails, whole pictures and bitmaps through
// the registered image loader (MediaLoaderRegistry: Glide).
package com.huawei.phoneservice.feedback.media.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.huawei.phoneservice.feedback.media.api.result.ResultCallback2;

public class ImageLoader {

    public static void load(String path, ImageView imageView) {
        MediaLoaderRegistry.instance.imageLoader.loadThumbnail(path, imageView);
    }

    public static void load(Context context, String path, int width, int height, ResultCallback2<Bitmap> callback) {
        MediaLoaderRegistry.instance.imageLoader.loadBitmap(context, path, width, height, callback);
    }

    public static void loadFitCenter(String path, ImageView imageView) {
        MediaLoaderRegistry.instance.imageLoader.loadImage(path, imageView);
    }
}
