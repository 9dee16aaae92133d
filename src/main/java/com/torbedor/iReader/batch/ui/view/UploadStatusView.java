/*
 * Draws an upload status icon. While running, an arrow bitmap slides upward inside a clipped band
 * above a background bitmap and a pause icon is loaded; otherwise the current state icon is drawn
 * centred. updateState maps a numeric state to an icon and the running flag and requests a redraw.
 * The first draw with running set starts an endlessly repeating ValueAnimator whose update
 * listener recomputes offsetY and invalidates, so onDraw and the listener drive each other. The
 * animator is cancelled when the view leaves its window or stopAnim is called.
 */
package com.torbedor.iReader.batch.ui.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.huawei.hwireader.R;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;

/**
 * 上传状态View
 */
public class UploadStatusView extends View {
    
    /**
     * Length in ms of one upward pass of the arrow; the animator restarts from 0 after each pass.
     */
    public static final int ANIM_DURATION = 1200;
    public Bitmap cachedBitmap;
    public Bitmap lastBitmap;
    public Bitmap stateIcon;
    public Bitmap arrowBitmap;
    public Bitmap backgroundBitmap;
    public int state;
    /**
     * Top y of the arrow bitmap, written by updateListener and read by drawContent.
     */
    public int offsetY;
    public boolean pressed;
    /**
     * 正在运行时为 true
     */
    public boolean running;
    
    public ValueAnimator animator;
    public boolean pendingAnim;
    
    public UploadStatusView(Context context) {
        super(context);
        initView();
    }

    public UploadStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public UploadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
    	arrowBitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.upload_run_arrow);
    	backgroundBitmap = VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.upload_run_bg);
        animator = ValueAnimator.ofFloat(0f, 1.0f);
        animator.setDuration(ANIM_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // Decelerating, so the arrow moves fast at the start of each pass and slows near its end.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(updateListener);
        state = 0;
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void drawContent(Canvas canvas) {
        if (running) {
            // The animator is started lazily on draw, so updateState only needs to set running and
            // invalidate; after onDetachedFromWindow cancels it, the next running draw starts it
            // again.
            if (!animator.isRunning()) {
                animator.start();
            }
            
            // 暂停图标
            stateIcon = VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.icon_pause);
            canvas.save();
            // The clip band runs from y 15 to a point just above the pause icon's bottom: with a
            // 100 px view and a 40 px icon the bottom is 50 + 20 - 5 = 65, so the arrow shows only
            // between 15 and 65.
            canvas.clipRect(0, 15, getWidth(), getHeight() / 2 + stateIcon.getHeight() / 2 - stateIcon.getHeight() / 8);
            canvas.drawBitmap(arrowBitmap, getWidth() / 2 - arrowBitmap.getWidth() / 2 , offsetY, null);
            canvas.restore();
            canvas.drawBitmap(backgroundBitmap, getWidth() / 2 - backgroundBitmap.getWidth() / 2, getHeight() / 2
                    + stateIcon.getHeight() / 2 - backgroundBitmap.getHeight(), null);
        } else {
            
            canvas.drawBitmap(stateIcon, getWidth() / 2 - stateIcon.getWidth() / 2, getHeight() / 2 - stateIcon.getHeight() / 2, null);
        }
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // postInvalidate queues a redraw and may be called from any thread.
        this.pressed = pressed;
        postInvalidate();
    }
    
    public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Skipped until a state icon is loaded, since the travel distance depends on its
            // height.
            if (arrowBitmap != null && stateIcon != null) {
                
                float rate = animation.getAnimatedFraction();
                // offsetY equals arrowHeight minus (height/2 + arrowHeight + iconHeight/2) times
                // the fraction; with a 20 px arrow, a 100 px view and a 40 px icon it goes from 20
                // at fraction 0 to 20 - 90 = -70 at fraction 1, so the arrow rises past the top of
                // the clip.
                offsetY = -(int) (-arrowBitmap.getHeight() + (getHeight() / 2 + arrowBitmap.getHeight() + stateIcon.getHeight() / 2) * rate); 
                invalidate();
            }
        }
    };

    public void updateState(int downloadState) {
        state = downloadState;
        running = false;
        // State 1 keeps this default icon, but drawContent replaces it with the pause icon while
        // running; values with no case, such as 2, show the wait icon.
        int iconRid = R.drawable.icon_wait;
        switch (downloadState) {
        case 0:
            iconRid = R.drawable.icon_wait;
            break;
        case 1:
            running = true;
            break;
        case 3:
            iconRid = R.drawable.icon_wait;
            break;
        case 5:
            iconRid = R.drawable.upload_finish;
            break;
        case 4:
            iconRid = R.drawable.upload_error;
            break;
        }
        stateIcon = VolleyLoader.getInstance().get(PluginRely.getAppContext(), iconRid);
        invalidate();
    }
    
    public void startAnim() {
        if (animator != null) {
            animator.start();
        }
    }
    
    /**
     * 停止动画
     */
    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            // running is cleared but no redraw is requested here, so the idle icon appears on the
            // next invalidate, e.g. from updateState.
            running = false;
        }
    }
}
