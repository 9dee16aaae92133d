/*
 * Implements ImageLoader with Glide: thumbnails, full images, bitmaps delivered through a
 * callback, and pausing or resuming requests. Every method first checks whether the context is
 * destroyed and, if it is, returns without doing anything, since Glide does not accept loads for a
 * destroyed activity.
 */
package com.huawei.phoneservice.feedback.media.impl.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.media.api.loader.ImageLoader;
import com.huawei.phoneservice.feedback.media.api.result.ResultCallback2;
import com.huawei.phoneservice.feedback.media.impl.utils.ActivityLifecycleUtils;

/**
 * Glide工具加载方式
 *
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void pauseRequests(Context context) {
        if (ActivityLifecycleUtils.isContextDestroyed(context)) {
            return;
        }
        // Pauses the requests Glide ties to this context's lifecycle until resumeRequests is
        // called with it.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void loadThumbnail(@NonNull String path, @NonNull ImageView imageView) {
        if (ActivityLifecycleUtils.isContextDestroyed(imageView.getContext())) {
            return;
        }
        // Decodes at 200 by 200 pixels and crops to fill, so grid cells stay small; a failed load
        // shows the disabled-picture icon.
        Glide.with(imageView.getContext())
                .load(path)
                .override(200, 200)
                .centerCrop()
                .error(R.drawable.feedback_icon_picture_disable)
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull String origin, @NonNull ImageView imageView) {
        if (ActivityLifecycleUtils.isContextDestroyed(imageView.getContext())) {
            return;
        }
        // There is no size override, so Glide sizes the image to the view; the same error icon is
        // used on failure.
        Glide.with(imageView.getContext())
                .load(origin)
                .error(R.drawable.feedback_icon_picture_disable)
                .into(imageView);
    }

    @Override
    public void resumeRequests(Context context) {
        if (ActivityLifecycleUtils.isContextDestroyed(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }

    @Override
    public void loadBitmap(@NonNull Context context, @NonNull String uri, int width, int height, ResultCallback2<Bitmap> callback) {
        if (ActivityLifecycleUtils.isContextDestroyed(context)) {
            // When the context is destroyed the callback is never invoked, so callers must not
            // wait on it.
            return;
        }
        // Decodes the bitmap at the given width and height; the callback gets it on success or
        // null on failure, and a null callback is simply skipped.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .override(width, height)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onResult(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (callback != null) {
                            // null signals failure, so callers of loadBitmap must handle a null
                            // bitmap.
                            callback.onResult(null);
                        }
                    }
                });
    }
}
