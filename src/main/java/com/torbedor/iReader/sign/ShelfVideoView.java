/*
 * Plays a recommended-book video inside a card whose corners are rounded, on all four corners on
 * pads and folding screens and on the bottom two on phones, with an optional one-pixel border in
 * dark mode. Clipping happens in two places: draw() clips to clipPath, and dispatchDraw() draws
 * the children into an offscreen layer and masks that layer with drawRoundedMask().
 * onSizeChanged() must set bounds before either path is meaningful. Before any start, the start
 * and retry paths check the network type. They show a toast or the inflated network-error hint
 * when it is -1, and clicks on the retry button come back into onClick().
 */
package com.torbedor.iReader.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.zyvd.ZYVideoRecommendBook;
import com.torbedor.iReader.zyvd.util.VideoUtils;

public class ShelfVideoView extends ZYVideoRecommendBook {
    public View startLayout;
    public ImageView retryIcon;
    public TextView retryMessage;

    /**
     * Shared by every mask pass in drawRoundedMask(). Its xfermode, colour and style are reset
     * before each draw, so state left by one pass does not leak into the next.
     */
    public Paint paint;
    /**
     * Rebuilt from bounds, padding and cornerRadii in updateClipPath(), on each size change and
     * each draw() call.
     */
    public Path clipPath;
    public RectF bounds;
    /**
     * Eight values as x/y radius pairs in Path.addRoundRect order: top-left, top-right,
     * bottom-right, bottom-left.
     */
    public float[] cornerRadii = new float[8];

    /**
     * Set only by onThemeChanged(). A strokeWidth of 0 skips the border passes in
     * drawRoundedMask().
     */
    public int strokeColor;
    public int strokeWidth;
    public Region clipRegion;
    /**
     * When false, draw() paints without clipping to clipPath. The children are still masked in
     * dispatchDraw().
     */
    public boolean clipEnabled = true;

    public ShelfVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2(context, attrs);
    }

    public ShelfVideoView(Context context) {
        this(context, null);
    }

    /**
     * The id lookups below run right after super(...), so they resolve only if the base class has
     * already added these children by then.
     */
    private void init2(Context context, AttributeSet attrs) {
        setBackgroundColor(getResources().getColor(R.color.color_FF_FFFFFF));
        startLayout = findViewById(R.id.start_layout);
        mRetryLayout = findViewById(R.id.retry_layout);
        retryIcon = findViewById(R.id.retry_icon);
        retryMessage = findViewById(R.id.retry_message);

        isNeedToastConsumeFlow = false;

        bounds = new RectF();
        clipPath = new Path();
        clipRegion = new Region();
        paint = new Paint();

        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        int dimension = Util.dipToPixel2(8);

        // Pads and folding screens round all corners, phones only the bottom ones
        if (HwPadHelper.isFoldingScreenOrPad()) {
            cornerRadii = new float[]{dimension, dimension, dimension, dimension, dimension, dimension, dimension,
                    dimension};
        } else {
            // With a radius of 8 dp, phones get {0,0, 0,0, r,r, r,r}: square top corners and
            // rounded bottom ones.
            cornerRadii = new float[]{0, 0, 0, 0, dimension, dimension, dimension, dimension};
        }
        // Renders the view into its own layer so that the DST_OUT and DST_IN passes act only on
        // this view's pixels.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        showRetryState();
        setVolume(0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so it can still reach click handling such
        // as onClick().
        return false;
    }

    /**
     * Runs after the children are drawn into the saved layer. For a border, a stroke twice
     * strokeWidth wide first erases a band centred on the path, and the same band is then painted
     * in strokeColor. The final DST_IN fill keeps only pixels inside the path, which trims the
     * outer half of that band. Example: strokeWidth 1 draws a 2 px band, and 1 px of border stays
     * inside the rounded edge.
     */
    private void drawRoundedMask(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (strokeWidth > 0) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, paint);
    }

    /**
     * Insets the rectangle by the view's padding. Example: a 300x200 view with 10 px padding gives
     * the rect 10,10 to 290,190, and the rounded path follows it. Before onSizeChanged(), bounds
     * is empty, so the rect is 0 by 0 apart from padding.
     */
    private void updateClipPath(View mView) {
        int w = (int) bounds.width();
        int h = (int) bounds.height();
        RectF clipRect = new RectF();
        clipRect.left = mView.getPaddingLeft();
        clipRect.top = mView.getPaddingTop();
        clipRect.right = w - mView.getPaddingRight();
        clipRect.bottom = h - mView.getPaddingBottom();
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
        Region clip = new Region((int) clipRect.left, (int) clipRect.top,
                (int) clipRect.right, (int) clipRect.bottom);
        clipRegion.setPath(clipPath, clip);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Children must be drawn into this offscreen layer before the mask is applied, because the
        // mask only removes pixels that already exist. restore() then composites the masked layer
        // onto the canvas.
        canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawRoundedMask(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        updateClipPath(this);
        if (clipEnabled) {
            canvas.save();
            // Clips the view's own drawing, such as its white background, to the same rounded
            // shape used for the children.
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.vvRetry == v.getId()) {
            // A retry goes ahead only when a URL is known and the network type is not -1.
            // Otherwise the tap does nothing beyond the base handling.
            if (!ZYDataSource.urlsMap.isEmpty() && ZYDataSource.getCurrentUrl() != null && -1 != PluginRely.getNetType()) {
                onStateNormal();
                checkToStartVideo();
            }
        } else if (R.id.surface_container == v.getId()) {
            // In state 6 a tap on the video surface is ignored.
            if (state == 6) {
                return;
            }
            checkToStartVideo();
        } else if (R.id.ivMute == v.getId()) {
            // Runs after the base handling. The audio-focus listener is registered only when the
            // view ends up unmuted.
            if (!mMute) {
                registerAudioFocusListener();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size used for the clip path and for the saveLayer bounds in dispatchDraw().
        bounds.set(0, 0, w, h);
        updateClipPath(this);
    }

    public void onThemeChanged(boolean themeChanged) {
        // Dark mode gets a 1 px border in strokeColor, and light mode turns the border off.
        // invalidate() redraws with the new values.
        if (Util.isDarkMode()) {
            strokeWidth = 1;
            strokeColor = getResources().getColor(R.color.color_1A_FFFFFF);
        } else {
            strokeWidth = 0;
        }
        invalidate();
    }

    public void reStartVideo() {
        // A network type of -1 is handled as offline: the error listener is told and the
        // network-error hint is shown instead of starting.
        if (-1 == PluginRely.getNetType()) {
            mStateErrorListener.onStateError();
            showNetErrorView();
        } else {
            super.checkToStartVideo();
            registerAudioFocusListener();
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingProgress, int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingProgress, posterImg, bottomPro, retryLayout);
        // While the retry layout is visible, the poster is shown only if playback has made no
        // progress yet.
        if (mRetryLayout.getVisibility() == View.VISIBLE) {
            if (getPlayProgress() <= 0) {
                posterImageView.setVisibility(VISIBLE);
            } else {
                posterImageView.setVisibility(GONE);
            }
        }
    }

    public void setUpWithWifiAutoPlay(String url, String title) {
        super.setUp(url, title);
        // On Wi-Fi, playback starts by simulating a tap on the start button 650 ms after setup.
        // Otherwise the user has to start it.
        if (VideoUtils.isWifiConnected(getContext())) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startButton.performClick();
                }
            }, 650);
        }
    }

    @Override
    public void showConsumeView() {
        super.showConsumeView();
        // Consuming-data view counts as an error state for the listener, which may be null here.
        if (mStateErrorListener != null) {
            mStateErrorListener.onStateError();
        }
    }

    @Override
    public void showNetErrorView() {
        // The stub is inflated and restyled only once. A non-null vcNetErrorHint marks it as done,
        // so later calls only make the hint visible again.
        if (vcNetErrorHint == null) {
            netErrorHint = (vcNetErrorHint = (ViewStub) findViewById(R.id.vcNetErrorHint)).inflate();
            TextView tvConsumeFlow = netErrorHint.findViewById(R.id.tvConsumeFlow);
            tvConsumeFlow.setPadding(tvConsumeFlow.getPaddingLeft(), Util.dipToPixel2(8), tvConsumeFlow.getPaddingRight(),
                    tvConsumeFlow.getPaddingBottom());
            tvConsumeFlow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            TextView textView = netErrorHint.findViewById(R.id.tvSetNet);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Places the network-settings text centred below the data-usage text, 12 dp apart.
            layoutParams.addRule(RelativeLayout.BELOW, tvConsumeFlow.getId());
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = Util.dipToPixel2(12);
            textView.setLayoutParams(layoutParams);
            textView.setIncludeFontPadding(false);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setOnClickListener(this);

            // Routes retry taps to this view's onClick(), which checks the network and URL before
            // restarting.
            View tvRetry = netErrorHint.findViewById(R.id.vvRetry);
            tvRetry.setOnClickListener(this);
        }
        netErrorHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void startVideo() {
        // With no network, a toast is shown and the base startVideo() is not called.
        if (-1 == PluginRely.getNetType()) {
            PluginRely.showToast(getResources().getString(R.string.net_error));
        } else {
            super.startVideo();
        }
    }

    /**
     * Applied once at construction. It hides the start controls and mute button and restyles the
     * retry icon and message. The 6 dp top margin is set only when the message sits in a
     * LinearLayout.
     */
    private void showRetryState() {
        startLayout.setVisibility(GONE);
        mIvMute.setVisibility(GONE);
        retryIcon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        retryIcon.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        retryIcon.setImageResource(R.drawable.shelf_retry_ic);
        retryMessage.setText(R.string.video_loading_failed_retry);
        ViewGroup.LayoutParams rmLayoutParmas = retryMessage.getLayoutParams();
        if (rmLayoutParmas instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) rmLayoutParmas).topMargin = Util.dipToPixel2(6);
        }
        retryMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }
}
