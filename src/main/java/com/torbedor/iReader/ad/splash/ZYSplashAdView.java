package com.torbedor.iReader.ad.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.ad.wrapper.PPSNativeWrapper;
import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.AdListener2;
import unnamed.ImageLoadCallback;
import unnamed.SplashAdConfig;
import unnamed.SplashAdViewFactory;
import unnamed.SplashType;
import unnamed.Speed;

/**
 * The app's own splash ad: the ad view built by SplashAdViewFactory from a NativeAdWrapper,
 * a "skip N" countdown (setTime seconds) at the top right, and the ways to open the ad the
 * config allows: tap (enableAdClick), swipe (enableAdSlide, distance by the shake speed) or shake
 * (enableShake, threshold by Speed). The AdListener2 hears onAdShowed(true / false) once the
 * picture loaded or failed, onAdClick(TYPE_*) and onAdDismissed (skip or time up).
 */
public class ZYSplashAdView extends ZYSplashAdViewLayout {

    public static final int TYPE_CLICK = 1;
    public static final int TYPE_SLIDE = 2;
    public static final int TYPE_SHAKE = 3;

    public AdListener2 mListener;
    public SplashType mSplashType = SplashType.LONG_SPLASH;
    public int mTime = 5;
    public boolean mClickEnabled;
    public boolean mSlideEnabled;
    public boolean mShakeEnabled;
    public TextView mTimeView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mRemaining;
    private boolean mDismissed;
    private boolean mShown;
    private SensorManager mSensorManager;
    private final SensorEventListener mShakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            int threshold = sensitivity == null ? Speed.NORMAL.getValue() : sensitivity.getValue();
            if (Math.abs(x) > threshold || Math.abs(y) > threshold || Math.abs(z) > threshold + SensorManager.GRAVITY_EARTH) {
                stopShake();
                click(TYPE_SHAKE);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemaining--;
            if (mRemaining <= 0) {
                dismiss();
            } else {
                updateTimeText();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public ZYSplashAdView(Context context) {
        super(context);
        mTimeView = new TextView(context);
        mTimeView.setId(R.id.zy_splash_ad_time);
        mTimeView.setTextColor(Color.WHITE);
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTimeView.setGravity(Gravity.CENTER);
        int padH = Util.dipToPixel(context, 12);
        int padV = Util.dipToPixel(context, 4);
        mTimeView.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x66000000);
        bg.setCornerRadius(Util.dipToPixel(context, 14));
        mTimeView.setBackgroundDrawable(bg);
        mTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setZYSplashAdListener(AdListener2 listener) {
        mListener = listener;
    }

    public void setSplashType(SplashType type) {
        mSplashType = type == null ? SplashType.LONG_SPLASH : type;
    }

    /** display time in seconds */
    public void setTime(int seconds) {
        mTime = seconds > 0 ? seconds : 5;
    }

    public void enableAdClick(boolean enabled) {
        mClickEnabled = enabled;
        touchEnabled = mClickEnabled || mSlideEnabled;
    }

    public void enableAdSlide(boolean enabled) {
        mSlideEnabled = enabled;
        touchEnabled = mClickEnabled || mSlideEnabled;
    }

    public void enableShake(boolean enabled) {
        mShakeEnabled = enabled;
    }

    public void setShakeSpeed(Speed speed) {
        sensitivity = speed;
    }

    public void setConfigBean(SplashAdConfig config) {
        listener = config;
    }

    /**
     * Builds the ad view for the wrapper; onAdShowed(false) if it cannot be built or its picture
     * does not load.
     */
    public void bindAdData(NativeAdWrapper wrapper) {
        PPSNativeWrapper adView = null;
        try {
            adView = wrapper == null ? null : SplashAdViewFactory.createSplashAdView(getContext(), wrapper,
                    new AdListener2() {
                        @Override
                        public void onAdShowed(boolean ifFullScreenAd) {
                        }

                        @Override
                        public void onAdClick(int x) {
                            click(TYPE_CLICK);
                        }

                        @Override
                        public void onAdDismissed() {
                            dismiss();
                        }
                    }, new ImageLoadCallback() {
                        @Override
                        public void onLoadSuccess(Drawable drawable) {
                            onShown(true);
                        }

                        @Override
                        public void onLoadFailure() {
                            onShown(false);
                        }
                    });
        } catch (Exception e) {
            LOG.e(e);
        }
        if (adView == null) {
            onShown(false);
            return;
        }
        removeAllViews();
        adView.join(this, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.topMargin = Util.dipToPixel(getContext(), 32);
        lp.rightMargin = Util.dipToPixel(getContext(), 16);
        addView(mTimeView, lp);
    }

    private void onShown(boolean success) {
        if (mShown || mDismissed) {
            return;
        }
        mShown = true;
        if (success) {
            mRemaining = mTime;
            updateTimeText();
            mHandler.postDelayed(mTick, 1000);
            if (mShakeEnabled) {
                startShake();
            }
        }
        if (mListener != null) {
            mListener.onAdShowed(success);
        }
    }

    private void updateTimeText() {
        mTimeView.setText("跳过 " + mRemaining);
    }

    @Override
    public void onSwipeDetected() {
        click(mSlideEnabled ? TYPE_SLIDE : TYPE_CLICK);
    }

    private void click(int type) {
        if (mDismissed) {
            return;
        }
        if (mListener != null) {
            mListener.onAdClick(type);
        }
    }

    private void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        mHandler.removeCallbacks(mTick);
        stopShake();
        if (mListener != null) {
            mListener.onAdDismissed();
        }
    }

    private void startShake() {
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(mShakeListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    private void stopShake() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mShakeListener);
            mSensorManager = null;
        }
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        stopShake();
        mListener = null;
    }
}
