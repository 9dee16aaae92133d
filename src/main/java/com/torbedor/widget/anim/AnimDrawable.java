package com.torbedor.widget.anim;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AnimationCompletedListener;

/**
 * An animated GIF/WebP file as a drawable, decoded by the platform (ImageDecoder /
 * AnimatedImageDrawable, Android 9+). It starts playing at once and loops unless setLoopOnce is
 * set. Before Android 9, or for a still image, it shows the first frame and counts as completed
 * at once.
 */
public class AnimDrawable extends Drawable implements Animatable, Drawable.Callback {

    private Drawable drawable;
    private AnimError error = AnimError.NO_ERROR;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean recycled;

    public AnimDrawable(String filePath) throws IOException {
        setDrawable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? decode(ImageDecoder.createSource(new File(filePath))) : still(BitmapFactory.decodeFile(filePath)));
        start();
    }

    /** The image of a content or file uri. */
    public AnimDrawable(ContentResolver resolver, Uri uri) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setDrawable(decode(ImageDecoder.createSource(resolver, uri)));
        } else {
            try (InputStream in = resolver.openInputStream(uri)) {
                setDrawable(still(BitmapFactory.decodeStream(in)));
            }
        }
        start();
    }

    /** The image of a drawable or raw resource. */
    public AnimDrawable(Resources resources, int resourceId) throws IOException {
        setDrawable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? decode(ImageDecoder.createSource(resources, resourceId))
                : still(BitmapFactory.decodeResource(resources, resourceId)));
        start();
    }

    private Drawable decode(ImageDecoder.Source source) throws IOException {
        return ImageDecoder.decodeDrawable(source, new ImageDecoder.OnHeaderDecodedListener() {
            @Override
            public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source src) {
                decoder.setOnPartialImageListener(new ImageDecoder.OnPartialImageListener() {
                    @Override
                    public boolean onPartialImage(ImageDecoder.DecodeException e) {
                        error = toAnimError(e.getError());
                        // keeps what was decoded; getError tells the caller
                        return true;
                    }
                });
            }
        });
    }

    /** Before Android 9: the first frame, as a still image. */
    private static Drawable still(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("cannot decode the image");
        }
        return new BitmapDrawable(null, bitmap);
    }

    private static AnimError toAnimError(int decodeError) {
        switch (decodeError) {
            case ImageDecoder.DecodeException.SOURCE_INCOMPLETE:
                return AnimError.SOURCE_INCOMPLETE;
            case ImageDecoder.DecodeException.SOURCE_MALFORMED_DATA:
                return AnimError.SOURCE_MALFORMED_DATA;
            default:
                return AnimError.SOURCE_EXCEPTION;
        }
    }

    private Drawable getDrawable() {
        return drawable;
    }

    private void setDrawable(Drawable d) {
        if (drawable != null) {
            drawable.setCallback(null);
        }
        drawable = d;
        if (d != null) {
            d.setCallback(this);
            d.setBounds(getBounds());
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable == null ? -1 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable == null ? -1 : drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return drawable == null ? PixelFormat.TRANSPARENT : drawable.getOpacity();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    public AnimError getError() {
        return error;
    }

    private AnimatedImageDrawable animated() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getDrawable() instanceof AnimatedImageDrawable) {
            return (AnimatedImageDrawable) getDrawable();
        }
        return null;
    }

    /** Plays the animation one time instead of looping. */
    public void setLoopOnce(boolean loopOnce) {
        AnimatedImageDrawable anim = animated();
        if (anim != null) {
            anim.setRepeatCount(loopOnce ? 0 : AnimatedImageDrawable.REPEAT_INFINITE);
        }
    }

    /** The listener hears the end of the animation (at once, on the main thread, for a still image). */
    public void addAnimationListener(final AnimationCompletedListener listener) {
        AnimatedImageDrawable anim = animated();
        if (anim == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAnimationCompleted();
                }
            });
            return;
        }
        anim.registerAnimationCallback(new Animatable2.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                listener.onAnimationCompleted();
            }
        });
    }

    @Override
    public void start() {
        AnimatedImageDrawable anim = animated();
        if (anim != null) {
            anim.start();
        }
    }

    @Override
    public void stop() {
        AnimatedImageDrawable anim = animated();
        if (anim != null) {
            anim.stop();
        }
    }

    @Override
    public boolean isRunning() {
        AnimatedImageDrawable anim = animated();
        return anim != null && anim.isRunning();
    }

    /** True once recycle() has run: the drawable holds no frame any more. */
    public boolean isRecycled() {
        return recycled;
    }

    /** Stops the animation, drops its listeners and frees the decoded frame. */
    public void recycle() {
        recycled = true;
        AnimatedImageDrawable anim = animated();
        if (anim != null) {
            anim.stop();
            anim.clearAnimationCallbacks();
        } else if (getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mainHandler.removeCallbacksAndMessages(null);
        setDrawable(null);
    }
}
