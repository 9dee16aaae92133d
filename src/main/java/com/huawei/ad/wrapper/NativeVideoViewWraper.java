/*
 * Wraps a native ad video view behind IVideoViewWraper so callers can build it, attach it to a
 * layout, drive playback and receive playback events. create must run first: until it builds the
 * view, every other method does nothing, and the getters return 0 or null. setVideoEventListener
 * adapts the view's own listener callbacks one-to-one onto the caller's IVideoEventListener.
 * setPreviewImage uses Glide to load a content URI into the view's preview image.
 */
package com.huawei.ad.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.ad.iwrapper.IVideoEventListener;
import com.huawei.ad.iwrapper.IVideoViewWraper;
import com.huawei.openalliance.ad.views.NativeVideoView;
import com.torbedor.iReader.reject.VersionCode;

public class NativeVideoViewWraper implements IVideoViewWraper {
    public static final String TAG = "NativeVideoViewWraper";
    /**
     * Null until create runs, and every method checks it before touching the view; it is public,
     * so outside code can also read or replace it.
     */
    public NativeVideoView mNativeVideoView;

    @Override
    public void create(Context context) {
        // Repeated calls keep the first view and ignore the later context.
        if (null == mNativeVideoView) {
            mNativeVideoView = new NativeVideoView(context);
        }
    }

    @Override
    public int getId() {
        if (null != mNativeVideoView) {
            return mNativeVideoView.getId();
        }
        // Returned when create has not run yet.
        return 0;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        if (null != mNativeVideoView) {
            return mNativeVideoView.getLayoutParams();
        }
        return null;
    }

    @Override
    @VersionCode(769)
    public ImageView getPreviewImageView() {
        if (null != mNativeVideoView) {
            return mNativeVideoView.getPreviewImageView();
        }
        return null;
    }

    @Override
    @VersionCode(764)
    public View getView() {
        if (null != mNativeVideoView) {
            return mNativeVideoView;
        }
        return null;
    }

    @Override
    public void join(ViewGroup vg, ViewGroup.LayoutParams params) {
        // All three must be non-null, otherwise attaching is skipped silently and the view stays
        // detached.
        if (null != mNativeVideoView && null != vg && null != params) {
            vg.addView(mNativeVideoView, params);
        }
    }

    @Override
    @VersionCode(779)
    public void pause() {
        if (null != mNativeVideoView) {
            mNativeVideoView.pause();
        }
    }

    @Override
    @VersionCode(779)
    public void play() {
        if (null != mNativeVideoView) {
            mNativeVideoView.play();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void setId(int id) {
        if (null != mNativeVideoView) {
            mNativeVideoView.setId(id);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (null != mNativeVideoView) {
            mNativeVideoView.setLayoutParams(params);
        }
    }

    @Override
    @VersionCode(769)
    public void setPreviewImage(String contentUri) {
        if (null != mNativeVideoView) {
            ImageView imageView = mNativeVideoView.getPreviewImageView();
            // A null or empty URI, or a view without a preview image, leaves the preview
            // unchanged.
            if (null != imageView && !TextUtils.isEmpty(contentUri)) {
                // AUTOMATIC lets Glide choose which forms of the image to keep in its disk cache,
                // based on where the data comes from.
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                // The load is bound to the view's own context rather than to one the caller
                // supplies.
                Glide.with(mNativeVideoView.getContext()).load(contentUri).apply(options).into(imageView);
            }
        }
    }

    @Override
    @VersionCode(779)
    public void setVideoEventListener(final IVideoEventListener iVideoEventListener) {
        // A null listener skips the call, so any listener set earlier stays on the view.
        if (null != mNativeVideoView && null != iVideoEventListener) {
            // Each callback forwards its arguments unchanged, so userClick and currentPlayTime
            // reach the caller exactly as the view reports them.
            mNativeVideoView.setVideoEventListener(new NativeVideoView.VideoEventListener() {
                @Override
                public void onControlPanelHide(boolean userClick, int currentPlayTime) {
                    iVideoEventListener.onControlPanelHide(userClick, currentPlayTime);
                }

                @Override
                public void onControlPanelShow(boolean userClick, int currentPlayTime) {
                    iVideoEventListener.onControlPanelShow(userClick, currentPlayTime);
                }

                @Override
                public void onVideoComplete() {
                    iVideoEventListener.onVideoComplete();
                }

                @Override
                public void onVideoPause() {
                    iVideoEventListener.onVideoPause();
                }

                @Override
                public void onVideoStart() {
                    iVideoEventListener.onVideoStart();
                }

                @Override
                public void onVideoStop() {
                    iVideoEventListener.onVideoStop();
                }
            });
        }
    }

    @Override
    @VersionCode(779)
    public void stop() {
        if (null != mNativeVideoView) {
            mNativeVideoView.stop();
        }
    }
}
