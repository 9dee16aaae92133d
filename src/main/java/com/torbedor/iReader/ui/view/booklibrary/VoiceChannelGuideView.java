/*
 * Draws a guide tooltip made of a small arrow image stacked on a bubble that holds white HTML
 * text. Its own onMeasure and onLayout stack the two children, arrow first and bubble below, with
 * the arrow pushed toward the bubble's right end. On the first layout pass it starts an animator
 * set that fades the whole view in and then runs a shorter animator; detaching from the window
 * cancels the set if it is still running. The inner VoiceView draws a speaker bitmap and a voice
 * bitmap revealed through a circular clip, driven from outside through its two invalidate methods.
 */
package com.torbedor.iReader.ui.view.booklibrary;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

public class VoiceChannelGuideView extends LinearLayout {

    /**
     * Length of the fade in milliseconds; the second animator gets a third of it, 333 ms after
     * integer division.
     */
    public static int DURATION = 1000;

    public ImageView arrowView;
    public RelativeLayout bubbleLayout;
    public TextView guideText;

    public int xOffset;

    public AnimatorSet animatorSet;

    private boolean fadeStarted;

    public VoiceChannelGuideView(final Context context) {
        this(context, null);
    }

    public VoiceChannelGuideView(final Context context, @Nullable final AttributeSet attrs) {
        this(context,attrs,0);
    }

    public VoiceChannelGuideView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context){

        // Children may draw outside this view's bounds and padding.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowView = new ImageView(context);
        // The arrow bitmap is loaded through VolleyLoader and shown at 9 by 5 dp.
        arrowView.setImageBitmap(VolleyLoader.getInstance().get(context, R.drawable.guide_voice_channel_arrow));
        final LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(Util.dipToPixel(context, 9), Util.dipToPixel(context, 5));
        xOffset = Util.dipToPixel(context,6);
        this.addView(arrowView, arrowLayoutParams);

        // bubble layout setting
        final int paddingTB = Util.dipToPixel(context, 8);
        final int widthOffset = Util.dipToPixel(context, 9);
        final int heightOffset = Util.dipToPixel(context, 5);

        bubbleLayout = new RelativeLayout(context);
        bubbleLayout.setBackgroundResource(R.drawable.guide_voice_channel_bg);
        // The same 8 dp padding is applied on all four sides of the bubble.
        bubbleLayout.setPadding(paddingTB, paddingTB, paddingTB, paddingTB);
        final LinearLayout.LayoutParams bubbleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(bubbleLayout, bubbleLayoutParams);
        //guide text setting
        guideText = new TextView(context);
        guideText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        guideText.setLineSpacing(0,1.3f);
        guideText.setIncludeFontPadding(true);
        // The fixed guide string carries its own font tag that colours the text white.
        // setGuideText replaces the whole text, so the white colour stays only if the new text
        // carries it.
        guideText.setText(Html.fromHtml(getGuide()));
        final RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bubbleLayout.addView(guideText,tvParams);

        // 动画
        animatorSet = new AnimatorSet();
        final ValueAnimator alphaValueAnimator = ValueAnimator.ofFloat(0, 1);
        alphaValueAnimator.setDuration(DURATION);
        alphaValueAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        alphaValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // getAnimatedFraction returns the interpolated fraction, which the anticipate
                // phase pushes below 0 at the start; that value is clamped to 0 before it is used
                // as alpha.
                if(value < 0) {
                    value = 0;
                }
                VoiceChannelGuideView.this.setAlpha(value);
            }
        });
        final ValueAnimator widthValueAnimator = ValueAnimator.ofFloat(0.7f, 1);
        widthValueAnimator.setDuration(DURATION/3);
        widthValueAnimator.setInterpolator(new LinearInterpolator());
        widthValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
            }
        });
        // The second animator starts only after the 1000 ms fade ends, so the whole set lasts
        // about 1333 ms.
        animatorSet.play(widthValueAnimator).after(alphaValueAnimator);
    }

    private String getGuide() {
        return "<font color=\"#ffffff\">书城里有「免费」频道哦～</font>";
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the set if it is still running when the view leaves the window.
        stopAnimation();
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {

        // Expects exactly the two children added in init, in that order: index 0 is the arrow and
        // index 1 the bubble, and the arrow's position reads the bubble's width.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i ++) {
            final View childView = getChildAt(i);
            if(i == 0){
                // The arrow's left edge is the bubble's width minus 17dp, which puts it near the
                // bubble's right end. For example, a 200px bubble at density 2 gives 200 - 34
                // = 166.
                final int left = getChildAt(1).getMeasuredWidth()-Util.dipToPixel(getContext(),17);
                final int right = left+childView.getMeasuredWidth();
                final int top = 0;
                final int bottom = top + childView.getMeasuredHeight();
                childView.layout(left, top, right, bottom);
            }else{
                // The bubble sits at the left edge directly under the arrow. For example, a 5 dp
                // arrow at density 2 puts the bubble's top at 10 px.
                final int left = 0;
                final int right = left+childView.getMeasuredWidth();
                final int top = getChildAt(0).getMeasuredHeight();
                final int bottom = top + childView.getMeasuredHeight();
                childView.layout(left, top, right, bottom);
            }
        }
        // Starts the set on the first layout pass only, so a later layout does not play the fade
        // again. After stopAnimation has nulled the set, nothing restarts.
        if(animatorSet != null && !animatorSet.isRunning() && !fadeStarted) {
            fadeStarted = true;
            animatorSet.start();
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Each child is measured with at most the offered width and the parent's height spec. The
        // view is as wide as its widest child and as tall as both heights added together, because
        // the children are stacked. Example: an arrow of 18 by 10 px and a bubble of 200 by 60 px
        // give 200 by 70.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth =0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i ++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), heightMeasureSpec);
            maxWidth = Math.max(maxWidth, getChildAt(i).getMeasuredWidth());
        }

        int maxHeight = 0;
        for (int i = 0; i < childCount; i ++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), heightMeasureSpec);
            maxHeight = maxHeight + getChildAt(i).getMeasuredHeight();
        }
        setMeasuredDimension(maxWidth, maxHeight);
    }

    public void setGuideText(CharSequence text) {
       guideText.setText(text);
    }

    public void setXOffset(final int offset) {
        this.xOffset = offset;
        requestLayout();
    }

    /**
     * The set is cancelled and discarded only while it runs. If it is idle, it is kept and the
     * next layout starts it if it has not played yet.
     */
    public void stopAnimation() {
        this.clearAnimation();
        if(animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing VoiceChannelGuideView.
     * speakerScale and voiceProgress start at 0 until the invalidate methods set them, and at
     * scale 0 the speaker is drawn with no size.
     */
    public class VoiceView extends View {
        /**
         * Sizes are converted from dp once, using the application context from PluginRely rather
         * than the view's own context.
         */
        public final int speakerWidth = Util.dipToPixel( PluginRely.getAppContext(), 20);
        public final int speakerHeight = Util.dipToPixel( PluginRely.getAppContext(), 19);
        public final int voiceInset = Util.dipToPixel( PluginRely.getAppContext(), 10);
        public final int voiceHeight = Util.dipToPixel( PluginRely.getAppContext(), 20);
        public Rect bounds, speakerRect, voiceRect;
        public Bitmap speakerBitmap, voiceBitmap;
        public float speakerScale, voiceProgress;
        public Path clipPath;

        public VoiceView(final Context context) {
            this(context, null);
        }

        public VoiceView(final Context context, @Nullable final AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public VoiceView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            loadResources(context);
        }

        @Override
        public void onDraw(final Canvas canvas) {
            // The rectangles are recomputed from the current size on every draw; the voice is
            // drawn first, so the speaker paints over it.
            updateRects(canvas);
            drawVoice(canvas);
            drawSpeaker(canvas);
        }

        private void drawSpeaker(final Canvas canvas) {
            canvas.save();
            // Scaling about the speaker's centre grows or shrinks it in place; save and restore
            // keep the scale from affecting later drawing.
            canvas.scale(speakerScale, speakerScale, speakerRect.centerX(), speakerRect.centerY());
            canvas.drawBitmap(speakerBitmap, null, speakerRect, null);
            canvas.restore();
        }

        private void drawVoice(final Canvas canvas) {
            canvas.save();
            clipPath.reset();
            canvas.clipPath(clipPath);
            // The clip circle is centred on the speaker, and its radius is progress times the
            // width plus a third of the width, so it is already a third of the width at progress
            // 0. Example: a width of 60 px and progress 0.5 give 30 + 20 = 50 px.
            clipPath.addCircle(speakerRect.centerX(), speakerRect.centerY(), voiceProgress * bounds.width()+bounds.width()/3, Path.Direction.CCW);
            canvas.clipPath(clipPath, Region.Op.REPLACE);
            canvas.drawBitmap(voiceBitmap, null, voiceRect, null);
            canvas.restore();
        }

        private void loadResources(final Context context) {
            speakerBitmap = VolleyLoader.getInstance().get(context, R.drawable.guide_voice_channel_speaker);
            voiceBitmap = VolleyLoader.getInstance().get(context, R.drawable.guide_voice_channel_voice);
            clipPath = new Path();
            bounds = new Rect();
            speakerRect = new Rect();
            voiceRect = new Rect();
            // The view renders through a software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        private void updateRects(final Canvas canvas) {
            this.bounds.set(0, 0, getWidth(), getHeight());
            // The speaker sits in the bottom-left corner and the voice in the top-right. Example
            // at density 2 in a 100 by 80 px view: speaker (0, 42, 40, 80), voice (80, 0, 100,
            // 40).
            speakerRect.set(bounds.left, bounds.bottom - speakerHeight, bounds.left + speakerWidth, bounds.bottom);
            voiceRect.set(bounds.right - voiceInset, bounds.top, bounds.right, bounds.top + voiceHeight);
        }

        /**
         * Each setter stores one value and schedules a redraw; the value is read in the next
         * onDraw.
         */
        public void invalidateSpeaker(final float scale) {
            speakerScale = scale;
            invalidate();
        }

        public void invalidateVoice(final float progress) {
            voiceProgress = progress;
            invalidate();
        }
    }
}
