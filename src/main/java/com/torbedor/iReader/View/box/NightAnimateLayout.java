/*
 * Draws a round day/night toggle icon: a colored disc with a moon and star for one state and a sun
 * with two clouds for the other, stacked in a 40 dp square centered at the top of this layout.
 * init builds the icon and sets the starting pose from the stored night setting. startNightAnim
 * then runs one 300 ms progress value through every icon's offset and alpha and through the disc
 * color. onEnterAnimation and onCloseAnimation slide and fade the whole layout in and out.
 */
package com.torbedor.iReader.View.box;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

public class NightAnimateLayout extends RelativeLayout {

    /**
     * Filled disc behind the icons; its color is reset on every animation frame.
     */
    public CircleView circleView;
    public ImageView moonView;
    public ImageView starView;
    public ImageView sunView;
    public ImageView leftCloudView;
    public ImageView rightCloudView;

    /**
     * Last progress written by startNightAnim; 0 is the moon-and-star pose and 1 is the
     * sun-and-clouds pose.
     */
    public float aninProgress;

    public int dayColor = 0xFF3C4B65;
    public int nightColor = 0xFF404373;

    public NightAnimateLayout(Context context) {
        super(context);
        init();
    }

    public NightAnimateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NightAnimateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("ResourceType")
    private void init() {
        setClipToPadding(false);
        setBackgroundResource(R.drawable.night_anim_shadow);

        // A 40x40 dp square container, so CircleView, which uses half its width as the radius,
        // fills it as a circle.
        RelativeLayout colorBoard = new RelativeLayout(getContext());
        colorBoard.setClipToPadding(false);
        LayoutParams paramsBoard = new LayoutParams(Util.dipToPixel2(getContext(), 40), Util.dipToPixel2(getContext(), 40));
        paramsBoard.addRule(CENTER_HORIZONTAL);
        addView(colorBoard, paramsBoard);

        circleView = new CircleView(getContext());

        LayoutParams paramsCircle = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        colorBoard.addView(circleView, paramsCircle);

        moonView = new ImageView(getContext());
        // Explicit ids are needed because the star's RelativeLayout rules refer to the moon, and
        // the clouds' rules refer to the sun, by id.
        moonView.setId(1);
        moonView.setImageResource(R.drawable.night_anim_moon);
        LayoutParams paramsMoon = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsMoon.addRule(CENTER_IN_PARENT);
        colorBoard.addView(moonView, paramsMoon);

        starView = new ImageView(getContext());
        starView.setImageResource(R.drawable.night_anim_star);
        LayoutParams paramsStar = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsStar.addRule(ALIGN_RIGHT, moonView.getId());
        paramsStar.addRule(ALIGN_TOP, moonView.getId());
        // Negative margins push the star up 3 dp and right 5 dp, past the moon's top-right corner.
        paramsStar.topMargin = -Util.dipToPixel2(getContext(), 3);
        paramsStar.rightMargin = -Util.dipToPixel2(getContext(), 5);
        colorBoard.addView(starView, paramsStar);

        sunView = new ImageView(getContext());
        sunView.setId(2);
        sunView.setImageResource(R.drawable.night_anim_sun);
        LayoutParams paramsSun = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsSun.addRule(CENTER_IN_PARENT);
        colorBoard.addView(sunView, paramsSun);

        leftCloudView = new ImageView(getContext());
        leftCloudView.setImageResource(R.drawable.night_anim_left_cloud);
        LayoutParams paramsLeftCloud = new LayoutParams(Util.dipToPixel2(getContext(), 8), Util.dipToPixel2(getContext(), 5));
        paramsLeftCloud.addRule(ALIGN_LEFT, sunView.getId());
        paramsLeftCloud.addRule(ALIGN_TOP, sunView.getId());
        paramsLeftCloud.leftMargin = -Util.dipToPixel2(getContext(), 2);
        colorBoard.addView(leftCloudView, paramsLeftCloud);

        rightCloudView = new ImageView(getContext());
        rightCloudView.setImageResource(R.drawable.night_anim_right_cloud);
        LayoutParams paramsRightCloud = new LayoutParams(Util.dipToPixel2(getContext(), 14), Util.dipToPixel2(getContext(), 9));
        paramsRightCloud.addRule(ALIGN_RIGHT, sunView.getId());
        paramsRightCloud.addRule(ALIGN_BOTTOM, sunView.getId());
        paramsRightCloud.rightMargin = -Util.dipToPixel2(getContext(), 6);
        colorBoard.addView(rightCloudView, paramsRightCloud);

        // Night mode starts in the pose that startNightAnim reaches at progress 1: sun and clouds
        // shown, moon and star hidden.
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            circleView.setColor(nightColor);
            moonView.setVisibility(INVISIBLE);
            starView.setVisibility(INVISIBLE);
        } else {
            circleView.setColor(dayColor);
            sunView.setVisibility(INVISIBLE);
            leftCloudView.setVisibility(INVISIBLE);
            rightCloudView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Fades the layout out while moving it down by one full parent height over 300 ms. The
     * animation is returned so callers can listen for its end.
     */
    public Animation onCloseAnimation() {
        final AnimationSet anim = new AnimationSet(true);
        anim.setDuration(300);
        anim.addAnimation(new AlphaAnimation(1, 0));
        anim.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1));
        startAnimation(anim);
        return anim;
    }

    public Animation onEnterAnimation() {
        final AnimationSet anim = new AnimationSet(true);
        // The overshoot interpolator carries the layout slightly past its resting place before it
        // settles.
        anim.setInterpolator(new OvershootInterpolator(1.3f));
        anim.setDuration(300);
        anim.addAnimation(new AlphaAnimation(0, 1));
        // Starts three times the layout's own height below its place and rises to its place while
        // fading in.
        anim.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_SELF, 3, Animation.RELATIVE_TO_SELF, 0));
        startAnimation(anim);
        return anim;
    }

    /**
     * enable true runs progress 0 to 1 (moon to sun); false runs it 1 to 0. clearAnimation first
     * stops any running enter or close animation on this layout.
     */
    public void startNightAnim(final boolean enable) {
        clearAnimation();
        // All five icons are made visible because each frame's alpha and offset now decide what
        // shows; these visibilities are not reset when the animation ends.
        moonView.setVisibility(VISIBLE);
        starView.setVisibility(VISIBLE);
        sunView.setVisibility(VISIBLE);
        leftCloudView.setVisibility(VISIBLE);
        rightCloudView.setVisibility(VISIBLE);

        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (enable) {
                    aninProgress = (float) animation.getAnimatedValue();
                } else {
                    aninProgress = 1f - (float) animation.getAnimatedValue();
                }
                // Example at progress 0.5: the star rises one of its own heights at alpha 0.5. The
                // moon is one width to the left at alpha 0. The sun is one width to the right of
                // rest at alpha 1. So the moon is gone and the sun is fully opaque halfway
                // through.
                starView.setTranslationY(-(starView.getHeight() * 2) * aninProgress);
                starView.setAlpha(1f - aninProgress);

                moonView.setTranslationX(-(moonView.getWidth() * 2) * aninProgress);
                moonView.setAlpha(1 - aninProgress * 2);

                sunView.setTranslationX(sunView.getWidth() * 2 * (1f - aninProgress));
                sunView.setAlpha(aninProgress * 2);

                leftCloudView.setTranslationX(-(leftCloudView.getWidth() * 2) * (1f - aninProgress));
                leftCloudView.setAlpha(aninProgress);

                // The right cloud starts 1.5 of its widths to the right of rest, and the left
                // cloud starts 2 of its widths to the left.
                rightCloudView.setTranslationX((rightCloudView.getWidth() * (1f - aninProgress) * 3) / 2f);
                rightCloudView.setAlpha(aninProgress);

                // The progress and both colors go to Util.getColor, so the disc color follows the
                // same progress as the icons.
                circleView.setColor(Util.getColor(aninProgress, dayColor, nightColor));
            }
        });
        anim.start();
    }

    /**
     * Fills a circle centered in the view with a radius of half the view's width.
     */
    public class CircleView extends View {

        public Paint paint;

        public CircleView(Context context) {
            super(context);
            initPaint();
        }

        public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initPaint();
        }

        public CircleView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initPaint();
        }

        private void initPaint() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, getWidth() >> 1, paint);
        }

        public void setColor(int color) {
            this.paint.setColor(color);
            // postInvalidate queues a redraw, so the new color appears on the next frame.
            postInvalidate();
        }
    }
}
