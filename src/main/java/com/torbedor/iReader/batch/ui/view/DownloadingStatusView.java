/*
 * Draws either a looping download animation or a single centered status icon. updateState picks
 * the status bitmap and sets the downloading flag only for STATE_DOWNLOADING. Each draw then
 * either starts the animator if it is idle and paints the arrow clipped to the bottom bitmap's
 * band, or paints the status bitmap. The animator's update listener moves arrowOffset and
 * invalidates, so animation and drawing drive each other until stopAnim or detachment cancels the
 * animator.
 */
package com.torbedor.iReader.batch.ui.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

/*** 显示下载状态的控件 */
public class DownloadingStatusView extends View {

    public Bitmap backupBitmap;
    public Bitmap fallbackBitmap;
    public Bitmap bottomBitmap;
    public Bitmap arrowBitmap;
    public Bitmap stateBitmap;
    public float arrowOffset;

    public ValueAnimator animator;
    public int state;

    public boolean pressed;
    public boolean reverse;
    public boolean downloading;
    public static final int ANIM_DURATION = 1200;

    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_QUEUED = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_DOWNLOADED = 5;

    /**
     * Half a dp in pixels, computed once at class load from the application context. It trims the
     * arrow's clip band at the top and bottom.
     */
    public static final float inset = Util.dipToPixel3(APP.getAppContext(), 0.5f);

    public DownloadingStatusView(Context context) {
        super(context);
        // updateListener is declared below, but as an instance field initializer it is assigned
        // before this constructor body runs, so initAnimator can register it.
        initAnimator();
    }

    public DownloadingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public DownloadingStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimator();
    }

    @TargetApi(11)
    private void drawDownloading(Canvas canvas) {
        // Starting the animator from the draw pass means a downloading state animates without a
        // separate startAnim call. After onDetachedFromWindow cancels it, the animator restarts on
        // the next draw.
        if (downloading) {
            if (!animator.isRunning()) {
                animator.start();
            }
            canvas.save();
            // The arrow shows only inside the bottom bitmap's vertical band, less inset on each
            // side. For example, height 48, a bottom bitmap 20 high and an inset of 1 px clip from
            // y 15 to 33.
            canvas.clipRect(0, getHeight() / 2 - bottomBitmap.getHeight() / 2 + inset,
                    getWidth(), getHeight() / 2 + bottomBitmap.getHeight() / 2 - inset);
            canvas.drawBitmap(arrowBitmap, getWidth() / 2 - arrowBitmap.getWidth() / 2, arrowOffset, null);
            canvas.restore();

            canvas.drawBitmap(bottomBitmap, getWidth() / 2 - bottomBitmap.getWidth() / 2,
                    getHeight() / 2 - bottomBitmap.getHeight() / 2, null);
        } else {
            canvas.drawBitmap(stateBitmap, getWidth() / 2 - stateBitmap.getWidth() / 2,
                    getHeight() / 2 - stateBitmap.getHeight() / 2, null);
        }
    }

    @TargetApi(11)
    private void initAnimator() {
        arrowBitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.icon_downloading_arrow);
        bottomBitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.icon_downloading_bottom);
        animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(ANIM_DURATION);
        // It repeats forever with RESTART, so each cycle jumps the arrow back to its start, and
        // the decelerating interpolator slows the arrow near the end of each pass.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(updateListener);
        this.state = STATE_WAITING;
    }

    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @TargetApi(12)
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // stateBitmap stays null until updateState or setStateBitmap is called, so updates
            // arriving before then change nothing.
            if (arrowBitmap == null || stateBitmap == null) {
                return;
            }
            float animatorValue = (Float) animation.getAnimatedValue();
            // The arrow moves from fully above the view to its bottom edge. Example: height 48,
            // arrow 16 gives -16 at value 0, 16 at 0.5, and 48 at 1.
            arrowOffset = -arrowBitmap.getHeight() + (getHeight() + arrowBitmap.getHeight()) * animatorValue;
            invalidate();
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDownloading(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setAnimDirection(boolean reverse) {
        this.reverse = reverse;
        // Only true replaces the animator; false just records the flag and keeps the current one.
        // The new animator starts here only if the old one was running; otherwise the next
        // downloading draw starts it.
        if (reverse) {
            ValueAnimator old = animator;
            animator = ValueAnimator.ofFloat(1f, 0);
            animator.setDuration(ANIM_DURATION);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(updateListener);
            if (old != null && old.isRunning()) {
                old.cancel();
                animator.start();
            }
        }
    }

    public void setArrowBitmap(Bitmap bitmap) {
        this.arrowBitmap = bitmap;
    }

    public void setBottomBitmap(Bitmap bitmap) {
        this.bottomBitmap = bitmap;
    }

    public void setStateBitmap(Bitmap bitmap) {
        this.stateBitmap = bitmap;
    }

    public void startAnim() {
        if (animator != null) {
            animator.start();
        }
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            // Clearing the flag matters because a draw with downloading still true would start the
            // animator again.
            downloading = false;
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        this.pressed = pressed;
        // postInvalidate queues a redraw and, unlike invalidate, may be called off the UI thread.
        postInvalidate();
    }

    public void updateState(int stateNew) {
        this.state = stateNew;
        // Resetting first means every state except STATE_DOWNLOADING ends with downloading false.
        // icon_wait stays the bitmap for waiting, downloading, queued and unknown values.
        downloading = false;
        int resId = R.drawable.icon_wait;

        switch (stateNew) {
            // Waiting and downloaded set no content description, so whatever an earlier state set
            // remains.
            case DownloadingStatusView.STATE_WAITING:  // default
                break;
            case DownloadingStatusView.STATE_DOWNLOADING:
                Util.setContentDesc(DownloadingStatusView.this, PluginRely.getAppContext().getString(R.string.download_text_downloading));
                downloading = true;
                break;
            case DownloadingStatusView.STATE_PAUSED:
                resId = R.drawable.icon_pause_light;
                Util.setContentDesc(DownloadingStatusView.this, PluginRely.getAppContext().getString(R.string.push_pps_download_pause));
                break;
            case DownloadingStatusView.STATE_QUEUED:
                Util.setContentDesc(DownloadingStatusView.this, PluginRely.getAppContext().getString(R.string.download_state_waiting));
                break;
            case DownloadingStatusView.STATE_ERROR:
                Util.setContentDesc(DownloadingStatusView.this, PluginRely.getAppContext().getString(R.string.download_state_error));
                resId = R.drawable.icon_download_error;
                break;
            case DownloadingStatusView.STATE_DOWNLOADED:
                resId = R.drawable.icon_downloaded;
                break;
            default:
                break;
        }
        // The status bitmap is fetched even while downloading, because the update listener needs
        // it to be non-null even though drawDownloading does not draw it then.
        stateBitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), resId);
        invalidate();
    }
}
