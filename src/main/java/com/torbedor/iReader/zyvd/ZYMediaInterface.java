package com.torbedor.iReader.zyvd;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * The player engine behind a ZYVideoBase (created by reflection with a (ZYVideoBase)
 * constructor, see ZYVideoBase.setUp). It is the surface listener of the view's ZYTextureView:
 * the first surface starts prepare(); later views reuse the saved surface. Engine events are
 * reported to the ZYVideoBase on the main thread (onPrepared, onInfo, onError, onCompletion,
 * onSeekComplete, setBufferProgress, onVideoSizeChanged).
 */
public abstract class ZYMediaInterface implements TextureView.SurfaceTextureListener {

    public static SurfaceTexture SAVED_SURFACE;

    public ZYVideoBase jzvd;
    public HandlerThread mMediaHandlerThread;
    public Handler mMediaHandler;
    public Handler handler = new Handler(Looper.getMainLooper());
    /** analytics listeners of the engine (kept for engines that report analytics) */
    public List<Object> analyticsListeners = new ArrayList<Object>();

    public ZYMediaInterface(ZYVideoBase jzvd) {
        this.jzvd = jzvd;
    }

    public abstract void start();

    public abstract void prepare();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setSpeed(float speed);

    public abstract void setSurface(Surface surface);

    public void addAnalyticsListener(Object listener) {
        if (listener != null && !analyticsListeners.contains(listener)) {
            analyticsListeners.add(listener);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else if (jzvd != null && jzvd.textureView != null) {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // kept in SAVED_SURFACE for the next view; released with the player
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
