// Stand-in for the feedback SDK's image loader interface ImageLoader (api.loader): the picture loading
// the media picker hands to its loader (GlideImageLoader implements it).
package com.huawei.phoneservice.feedback.media.api.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.huawei.phoneservice.feedback.media.api.result.ResultCallback2;

public interface ImageLoader {
    void pauseRequests(Context context);

    void resumeRequests(Context context);

    void loadThumbnail(String path, ImageView imageView);

    void loadImage(String origin, ImageView imageView);

    void loadBitmap(Context context, String uri, int width, int height, ResultCallback2<Bitmap> callback);
}
