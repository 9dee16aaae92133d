// Stand-in for the PPS ads SDK view NativeVideoView: the video area of a native ad; with no ad loaded it only shows its preview image.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class NativeVideoView extends FrameLayout {
    private final ImageView previewImageView;

    private VideoEventListener videoEventListener;

    private boolean playing;

    public NativeVideoView(Context context) {
        this(context, null);
    }

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewImageView = new ImageView(context);
        previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getPreviewImageView() {
        return previewImageView;
    }

    public void setVideoEventListener(VideoEventListener listener) {
        this.videoEventListener = listener;
    }

    /** There is no ad video to play; the listener hears start and stop so its state stays right. */
    public void play() {
        if (!playing && videoEventListener != null) {
            playing = true;
            videoEventListener.onVideoStart();
            videoEventListener.onVideoComplete();
            playing = false;
        }
    }

    public void pause() {
        if (videoEventListener != null) {
            videoEventListener.onVideoPause();
        }
    }

    public void stop() {
        if (videoEventListener != null) {
            videoEventListener.onVideoStop();
        }
    }

    public interface VideoEventListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoStop();

        void onVideoComplete();

        void onControlPanelShow(boolean userClick, int currentPlayTime);

        void onControlPanelHide(boolean userClick, int currentPlayTime);
    }
}
