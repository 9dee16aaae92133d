package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * The video surface of the in-book video player: a VideoView that also tells the video's size
 * (getVideoWidth / getVideoHeight, known once prepared), can be forced to a display size
 * (setVideoScale, e.g. to fit or fill the screen) and reports when it is shown or hidden
 * (attached and visible, or not) to a VideoShowHideListener.
 */
public class MediaView extends VideoView {

    public interface VideoShowHideListener {
        void onShow();

        void onHide();
    }

    public VideoShowHideListener mShowHideListener;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mScaleWidth;
    public int mScaleHeight;
    private MediaPlayer.OnPreparedListener mUserPreparedListener;
    private boolean mShownReported;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                        mVideoWidth = width;
                        mVideoHeight = height;
                    }
                });
                if (mUserPreparedListener != null) {
                    mUserPreparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mUserPreparedListener = listener;
    }

    public void setVideoShowHideListener(VideoShowHideListener listener) {
        mShowHideListener = listener;
        updateShown();
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /** shows the video at width x height px (0, 0 goes back to the VideoView's own sizing) */
    public void setVideoScale(int width, int height) {
        mScaleWidth = width;
        mScaleHeight = height;
        getHolder().setFixedSize(width, height);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScaleWidth > 0 && mScaleHeight > 0) {
            setMeasuredDimension(mScaleWidth, mScaleHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateShown();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateShown();
    }

    private void updateShown() {
        boolean shown = getWindowToken() != null && isShown();
        if (shown == mShownReported) {
            return;
        }
        mShownReported = shown;
        if (mShowHideListener != null) {
            if (shown) {
                mShowHideListener.onShow();
            } else {
                mShowHideListener.onHide();
            }
        }
    }
}
