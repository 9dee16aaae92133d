package com.torbedor.iReader.zyvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * The surface a ZYVideoBase draws its video on. It measures itself to the video's aspect ratio
 * (setVideoSize, rotation of 90 / 270 swaps the sides) following
 * ZYVideoBase.VIDEO_IMAGE_DISPLAY_TYPE: adapt (fit inside), fill parent, fill and crop, original.
 */
public class ZYTextureView extends TextureView {

    public int currentVideoWidth;
    public int currentVideoHeight;

    public ZYTextureView(Context context) {
        super(context);
    }

    public ZYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        if (currentVideoWidth != width || currentVideoHeight != height) {
            currentVideoWidth = width;
            currentVideoHeight = height;
            requestLayout();
        }
    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = currentVideoWidth;
        int videoHeight = currentVideoHeight;
        float rotation = getRotation();
        if (rotation == 90 || rotation == 270) {
            int t = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = t;
        }
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0 || parentWidth <= 0 || parentHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = parentWidth;
        int height = parentHeight;
        switch (ZYVideoBase.VIDEO_IMAGE_DISPLAY_TYPE) {
            case ZYVideoBase.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT:
                break;
            case ZYVideoBase.VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL:
                width = videoWidth;
                height = videoHeight;
                break;
            case ZYVideoBase.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP:
                if ((long) videoWidth * parentHeight > (long) parentWidth * videoHeight) {
                    width = (int) ((long) parentHeight * videoWidth / videoHeight);
                } else {
                    height = (int) ((long) parentWidth * videoHeight / videoWidth);
                }
                break;
            default:
                if ((long) videoWidth * parentHeight > (long) parentWidth * videoHeight) {
                    height = (int) ((long) parentWidth * videoHeight / videoWidth);
                } else {
                    width = (int) ((long) parentHeight * videoWidth / videoHeight);
                }
                break;
        }
        setMeasuredDimension(width, height);
    }
}
