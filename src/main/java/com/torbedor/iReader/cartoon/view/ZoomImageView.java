/*
 * A bitmap page view for a comic reader that draws its bitmap scaled and panned by hand and
 * overlays danmu drawn by a bound DanmuController. Touch events drive a small state machine (down,
 * drag, pinch) that changes the pan and scale held in the inner ZoomScroller. Fling and
 * animateZoom start timed animations on that scroller, and computeScroll advances them while
 * drawing. onDraw rebuilds the on-screen rectangle from the scroller on every frame and copies
 * only the visible part of the bitmap. When gestures are disabled it falls back to normal
 * ImageView drawing and touch is not consumed.
 */
package com.torbedor.iReader.cartoon.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.annotation.Px;

import com.huawei.hwireader.R;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.read.Config.ConfigMgr;

import unnamed.ClickGestureDetector;
import unnamed.CoverUtils;
import unnamed.DanmuController;
import unnamed.DoubleClickListener;

/**
 * 支持触摸缩放、双击缩放,固定子View直接填充满父控件方式，平移边界检测逻辑。
 */
public class ZoomImageView extends ImageView implements DoubleClickListener
{
    /**
     * Double-tap target, as a multiple of the fit-width scale (viewWidth / bitmapWidth), not an
     * absolute scale.
     */
    public static final float DOUBLE_TAP_ZOOM = 1.5f;
    
    public static final int TOUCH_NONE = 0;
    
    public static final int TOUCH_DOWN = 1;
    
    public static final int TOUCH_SCROLL_IDLE = 2;
    
    public static final int TOUCH_DRAG = 3;
    
    public static final int TOUCH_PINCH = 4;
    
    /**
     * When true, drags apply the raw finger offset and skip the edge clamping and re-centering
     * done in onTouchEvent.
     */
    public boolean edgeLocked;
    
    /**
     * Upper bound for fling's snap-back, as a multiple of the fit-width scale: 3 means three times
     * the width-filling size.
     */
    public float maxScale = 3;
    
    /**
     * Height of the danmu strip in pixels, built from the CoverUtils padding plus six times icon
     * size and spacing.
     */
    public int danmuRectBottomOffset = CoverUtils.TEXT_PADDING
            + (CoverUtils.ICON_SIZE + CoverUtils.ICON_SPACING) * 6;
    
    /**
     * Movement in pixels a finger may make from the down point before the gesture counts as a
     * drag.
     */
    public int touchSlop;
    
    public int touchMode = TOUCH_NONE;
    
    /**
     * Bitmap filtering smooths the image when the src-to-dst copy is scaled.
     */
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    
    public Bitmap bitmap;
    
    public int lastTouchX;
    
    public int lastTouchY;
    
    public int viewWidth;
    
    public int viewHeight;
    
    public int bitmapWidth;
    
    public int bitmapHeight;
    
    /**
     * Part of the view the bitmap is drawn into; the intersection of displayRect with the view
     * bounds.
     */
    public Rect dstRect = new Rect();
    
    /**
     * Part of the bitmap copied each frame, first built in display pixels and then divided by the
     * scale into bitmap pixels.
     */
    public Rect srcRect = new Rect();
    
    /**
     * Where the whole scaled bitmap lies in view coordinates, rebuilt by updateRects; its edges
     * may lie outside the view.
     */
    public Rect displayRect = new Rect();
    
    /**
     * Float copy of displayRect kept in step by updateRects.
     */
    public RectF displayRectF = new RectF();
    
    /**
     * Fling distance is velocity times flingDamping times flingFactor, so 0.2 * 0.8 gives 0.16
     * pixels per pixel-per-second.
     */
    public float flingDamping = 0.2f;
    
    public float flingFactor = 0.80f;
    
    public VelocityTracker velocityTracker;
    
    public int pinchFocusX;
    
    public int pinchFocusY;
    
    /**
     * Scale and finger distance captured on the second finger down; each later move scales
     * pinchStartScale by the ratio of distances.
     */
    public float pinchStartScale;
    
    public float pinchStartDistance;
    
    public Interpolator decelerateInterpolator = new DecelerateInterpolator();
    
    public Interpolator overshootInterpolator = new OvershootInterpolator();
    
    public ZoomScroller zoomScroller = new ZoomScroller(decelerateInterpolator);
    
    /**
     * Passes each touch event on first and calls onDoubleClick through the DoubleClickListener set
     * in initGestures.
     */
    public ClickGestureDetector gestureDetector;
    
    public DanmuController danmuController;
    
    /**
     * Set once drawDanmu has laid the controller out over dstRect, so that a changed top alone
     * does not lay it out again; attach, detach, config change and list layout clear it.
     */
    public boolean layoutDirty;
    
    public boolean gestureEnable = true;
    
    /**
     * 弹幕手动开或关
     */
    public boolean danmuPaused;
    
    /**
     * 弹幕显示隐藏
     */
    public boolean danmuVisibleFlag = true;
    
    /**
     * Width of the view's grandparent and the height that keeps this view's aspect ratio at that
     * width; the danmu controller is laid out in this space.
     */
    public int layoutWidth, layoutHeight;
    
    /**
     * When false, onTouchEvent returns false and onDraw uses ImageView drawing plus danmu only.
     */
    public void setGestureEnable(boolean disable)
    {
        gestureEnable = disable;
    }
    
    /**
     * Keeps its own reference and size for manual drawing; with gestures on, the ImageView
     * drawable is left unchanged.
     */
    @Override
    public void setImageBitmap(Bitmap bm)
    {
        bitmap = bm;
        if (bitmap != null)
        {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
        // With gestures off, drawing goes through super.onDraw, so the ImageView must receive the
        // bitmap.
        if (!gestureEnable)
        {
            super.setImageBitmap(bm);
            return;
        }
        setBackgroundResource(R.color.cartoon_page_bg);
        // Scale becomes 0, which makes the next onDraw pick the fit-width scale and center the new
        // bitmap.
        zoomScroller.reset();
        invalidate();
    }
    
    /**
     * Releases danmu resources but keeps the controller bound, so drawing again later reuses it.
     */
    public void detach()
    {
        if (danmuController != null)
        {
            danmuController.releaseResource();
        }
        layoutDirty = false;
    }
    
    /**
     * Returns the fixed strip height when the measured width equals the grandparent width,
     * otherwise the full measured height.
     */
    public int getDanmuRectBottom()
    {
        int height = getMeasuredWidth() == layoutWidth ? danmuRectBottomOffset : getMeasuredHeight();
        return height;
    }
    
    /**
     * Redraws only the band from the top of the drawn image down by the danmu strip height, not
     * the whole view.
     */
    public void invalidateDanmu()
    {
        int bottom = dstRect.top + getDanmuRectBottom();
        // postInvalidateOnAnimation exists from API 16 and syncs the redraw to the next frame;
        // older systems invalidate at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            postInvalidateOnAnimation(0, dstRect.top, getWidth(), bottom);
        }
        else
        {
            invalidate(0, dstRect.top, getWidth(), bottom);
        }
    }
    
    public Bitmap getBitmap()
    {
        return bitmap;
    }
    
    /**
     * Clears the pause flag and the pending-layout flag so the next draw lays out and resumes
     * danmu again.
     */
    public void onConfigChanged()
    {
        layoutDirty = false;
        danmuPaused = false;
        requestLayout();
    }
    
    /**
     * Resetting to scale 0 makes the next draw fit the bitmap to the new width instead of keeping
     * the old zoom.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        zoomScroller.reset();
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
    }
    
    /**
     * Caches the view size used by drawing and touch math, then sizes the danmu area from the
     * grandparent.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // A zero width means the view has not been sized yet; skipping keeps the last valid sizes
        // and avoids the division below.
        if (getWidth() == 0)
        {
            return;
        }
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (getParent() != null && getParent().getParent() != null)
        {
            if (viewWidth != 0)
            {
                layoutWidth = ((View)getParent().getParent()).getWidth();
                // Example: a 720x1280 view inside a 1080-wide grandparent gives layoutWidth 1080
                // and layoutHeight 1080 * 1280 / 720 = 1920.
                layoutHeight = layoutWidth * viewHeight / viewWidth;
            }
        }
        // Inside a CartoonListView the danmu area always starts at the top of this view, so it is
        // laid out at the origin once here.
        if (getParent() != null && getParent().getParent() instanceof CartoonListView)
        {// listview
            if (danmuController != null)
            {
                if (danmuController.getWidth() != layoutWidth || danmuController.getTop() != 0)
                {
                    danmuController.onLayout(0, 0, layoutWidth, layoutHeight);
                }
            }
            layoutDirty = false;
        }
    }
    
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        layoutDirty = false;
    }
    
    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        layoutDirty = false;
    }
    
    public ZoomImageView(Context context)
    {
        super(context);
        initGestures();
    }
    
    public ZoomImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initGestures();
    }
    
    public ZoomImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initGestures();
    }
    
    /**
     * The body is empty, so layout requests raised on this view, including the one in
     * onConfigChanged, are not passed on to the parent.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void requestLayout()
    {
    }
    
    /**
     * Builds the click detector from the platform touch slop, double-tap timeout and double-tap
     * slop, and registers this view as its double-click target.
     */
    private void initGestures() {

        int diffTo = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        touchSlop = diffTo;
        int scrollDistance = diffTo;
        gestureDetector = new ClickGestureDetector(scrollDistance,
                ViewConfiguration.getDoubleTapTimeout(),
                ViewConfiguration.get(getContext()).getScaledDoubleTapSlop());
        gestureDetector.setDoubleClickListener(this);
    }
    
    /**
     * The detector is given the new size so that its read-mode areas follow the view.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        gestureDetector.initReadMode(w, h);
    }
    
    /**
     * Lays out, pauses or resumes, and draws the danmu overlay after the page; it needs both a
     * controller and a bitmap.
     */
    private void drawDanmu(Canvas canvas)
    {
        if (danmuController == null || bitmap == null) return;
        // Rebound on every draw so that the controller targets this view even when shared between
        // views.
        danmuController.bindView(this);
        if (danmuController != null && layoutWidth != 0 && layoutHeight != 0)
        {
            if (getParent() != null && getParent().getParent() instanceof CartoonListView)
            {// listview
                if (danmuController.getWidth() != layoutWidth || danmuController.getTop() != 0)
                {
                    danmuController.onLayout(0, 0, layoutWidth, layoutHeight);
                }
                layoutDirty = false;
            }
            else
            {
                // Lays out again if the width changed, or if the top no longer matches the drawn
                // image and no layout is pending.
                if (danmuController.getWidth() != layoutWidth || danmuController.getTop() != dstRect.top
                        && !layoutDirty)
                {
                    // Before the first manual draw dstRect is empty, so the overlay takes the
                    // whole view height and layoutDirty stays false to retry later.
                    if (dstRect.height() != 0)
                    {
                        danmuController.onLayout(0, dstRect.top, layoutWidth, dstRect.bottom);
                        layoutDirty = true;
                    }
                    else
                    {
                        danmuController.onLayout(0, 0, layoutWidth, viewHeight);
                    }
                }
            }
        }
        // When danmu are off in the reading config, resources are released on each draw instead of
        // drawing.
        if (ConfigMgr.getInstance().getReadConfig().isCartoonDanmuOpened())
        {
            if (danmuPaused || !danmuVisibleFlag)
            {
                danmuController.pause();
            }
            else
            {
                danmuController.resume();
            }
            canvas.save();
            // In ImageView mode the controller works in layoutWidth by layoutHeight space; scaling
            // by 720/1080 shrinks it into a 720-wide view.
            if (bitmapWidth > 0 && !gestureEnable && layoutWidth != 0 && layoutHeight != 0)
                canvas.scale(1.0f * viewWidth / layoutWidth, 1.0f * viewHeight / layoutHeight, 0, 0);
            danmuController.onDraw(canvas);
            canvas.restore();
        }
        else
        {
            danmuController.releaseResource();
        }
    }
    
    /**
     * Ignores a repeat bind of the same controller, so a redraw is requested only when the
     * controller changes.
     */
    public void bindDanmuController(DanmuController danmuController)
    {
        if (this.danmuController != danmuController)
        {
            this.danmuController = danmuController;
            this.danmuController.bindView(this);
            invalidate();
        }
    }
    
    public void setMaxScale(float scale)
    {
        this.maxScale = scale;
    }
    
    /**
     * Sets the scale at once with no animation; pan is kept, so the image zooms about its current
     * center.
     */
    public void setScale(float scale)
    {
        zoomScroller.setScale(scale);
        invalidate();
    }
    
    /**
     * Maps the visible part of the scaled bitmap to the view: visible region in display pixels,
     * then back to bitmap pixels for srcRect.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        // No bitmap or no gestures: ImageView draws whatever drawable it holds and only the
        // overlay is added.
        if (!gestureEnable || bitmap == null)
        {
            super.onDraw(canvas);
            drawDanmu(canvas);
            return;
        }
        if (bitmap == null || viewWidth == 0 || viewHeight == 0)
        {
            return;
        }
        // Example: a 720-wide bitmap in a 1080-wide view gets scale 1.5, so the page fills the
        // width.
        if (zoomScroller.getScale() == 0)
        {
            zoomScroller.setScale((float)viewWidth / bitmapWidth);
        }
        updateRects();
        // Image starts inside the view: copy from its left edge. Otherwise clip off the part left
        // of the view, e.g. left -200 with a 1620-wide image in 1080 gives src 200..1280 and dst
        // 0..1080.
        if (displayRect.left > 0)
        {
            srcRect.right = Math.min(viewWidth - displayRect.left, displayRect.width());
            srcRect.left = 0;
            dstRect.left = displayRect.left;
            dstRect.right = Math.min(viewWidth, displayRect.right);
        }
        else
        {
            srcRect.right = -displayRect.left + Math.min(viewWidth, displayRect.right);
            srcRect.left = -displayRect.left;
            dstRect.left = 0;
            dstRect.right = Math.min(viewWidth, displayRect.right);
        }
        // The vertical axis is clipped the same way as the horizontal one above.
        if (displayRect.top > 0)
        {
            srcRect.top = 0;
            srcRect.bottom = Math.min(viewHeight - displayRect.top, displayRect.height());
            dstRect.top = displayRect.top;
            dstRect.bottom = Math.min(viewHeight, displayRect.bottom);
        }
        else
        {
            srcRect.top = -displayRect.top;
            srcRect.bottom = -displayRect.top + Math.min(viewHeight, displayRect.bottom);
            dstRect.top = 0;
            dstRect.bottom = Math.min(viewHeight, displayRect.bottom);
        }
        // srcRect so far is in display pixels; dividing by the scale turns it into bitmap pixels,
        // e.g. 200..1280 at scale 1.5 becomes 133..853.
        scale(srcRect, 1.0f / zoomScroller.getScale());
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        drawDanmu(canvas);
    }
    
    /**
     * Rebuilds displayRect and displayRectF from the scroller: scale the bitmap bounds, center
     * them in the view, then add the pan.
     */
    private void updateRects()
    {
        displayRect.set(0, 0, bitmapWidth, bitmapHeight);
        scale(displayRect, zoomScroller.getScale());
        // Centering first makes pan 0,0 mean a centered image, so panX and panY are offsets from
        // the centered position.
        displayRect.offset(viewWidth / 2 - displayRect.centerX(), viewHeight / 2 - displayRect.centerY());
        displayRect.offset(zoomScroller.getPanX(), zoomScroller.getPanY());
        displayRectF.set(0, 0, bitmapWidth, bitmapHeight);
        scale(displayRectF, zoomScroller.getScale());
        displayRectF.offset(viewWidth / 2 - displayRectF.centerX(), viewHeight / 2 - displayRectF.centerY());
        displayRectF.offset(zoomScroller.getPanX(), zoomScroller.getPanY());
    }
    
    /**
     * Scales every edge about the origin, not the center, rounding each by adding 0.5 and
     * truncating; a scale of exactly 1 is skipped.
     */
    public void scale(Rect rect, float scale)
    {
        if (scale != 1)
        {
            rect.left = (int)(rect.left * scale + 0.5f);
            rect.top = (int)(rect.top * scale + 0.5f);
            rect.right = (int)(rect.right * scale + 0.5f);
            rect.bottom = (int)(rect.bottom * scale + 0.5f);
        }
    }
    
    public void scale(RectF rect, float scale)
    {
        if (scale != 1)
        {
            rect.left *= scale;
            rect.top *= scale;
            rect.right *= scale;
            rect.bottom *= scale;
        }
    }
    
    /**
     * Pans at once by the given pixels with no clamping and no animation.
     */
    public void scroll(int offsetX, int offsetY)
    {
        zoomScroller.update(offsetX, offsetY, 0, 0);
        invalidate();
    }
    
    @Override
    public void scrollBy(@Px int x, @Px int y)
    {
        super.scrollBy(x, y);
    }

    /**
     * Touch state machine: down arms a drag, moves beyond the slop pan, a second finger pinches,
     * and lifting ends in fling to snap back or coast.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureEnable) {
            return false;
        }
        // The detector sees every event, even with no bitmap, so taps and double taps still
        // register; its result only decides below whether a running animation is stopped.
        boolean gestureEventBlocked = gestureDetector.onTouchEvent(event);
        if (bitmap == null) {
            return true;
        }
        int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            this.touchMode = TOUCH_DOWN;
            this.lastTouchX = (int) event.getX();
            this.lastTouchY = (int) event.getY();
            // Stopping leaves pan and scale at their current animated values rather than jumping
            // to the end.
            if (!gestureEventBlocked) {
                zoomScroller.forceFinish();
            }
            this.velocityTracker = VelocityTracker.obtain();
            this.velocityTracker.addMovement(event);
            // If the whole image fits inside the view the parent may still intercept; otherwise it
            // is told not to, so this view can pan.
            if (this.displayRect.left >= 0 && this.displayRect.right <= getWidth() && this.displayRect.top >= 0 && this.displayRect.bottom <= getHeight()) {
                return true;
            }
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        // Releases the parent and turns the last velocity, in pixels per second, into a fling or a
        // snap back into bounds.
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            this.touchMode = TOUCH_NONE;
            getParent().requestDisallowInterceptTouchEvent(false);
            if (this.velocityTracker != null) {
                this.velocityTracker.addMovement(event);
                this.velocityTracker.computeCurrentVelocity(1000);
                fling(this.velocityTracker.getXVelocity(), this.velocityTracker.getYVelocity());
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }
            return true;
        }
        if (actionMasked == MotionEvent.ACTION_MOVE) {
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();
            // Stays in the down state until the finger leaves a square of twice the touch slop
            // around the down point; that first move is not applied.
            if (this.touchMode == TOUCH_DOWN) {
                if (eventX >= this.lastTouchX - this.touchSlop && eventX <= this.lastTouchX + this.touchSlop && eventY >= this.lastTouchY - this.touchSlop && eventY <= this.lastTouchY + this.touchSlop) {
                    return true;
                }
                this.touchMode = TOUCH_DRAG;
                return true;
            }
            // Offsets are taken from the last applied position, so each move pans by the change
            // since the previous one.
            if (this.touchMode == TOUCH_DRAG) {
                int offsetX = eventX - this.lastTouchX;
                int offsetY = eventY - this.lastTouchY;
                // Drags are ignored while an animation runs, and lastTouch is not updated, so the
                // first move after it ends carries the whole distance.
                if (zoomScroller.isFinished()) {
                    // At an edge in the drag's main direction the parent is released and false is
                    // returned so it can scroll instead.
                    if (!isScrollBlocked(offsetX, offsetY)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                    if (!edgeLocked) {
                        // An image shorter than the view is pulled back to vertical center; a
                        // taller one is stopped so its top and bottom never leave the view edges.
                        if (this.displayRect.height() < this.viewHeight) {
                            offsetY = (this.viewHeight / 2) - this.displayRect.centerY();
                        } else {
                            if (this.displayRect.top + offsetY > 0) {
                                offsetY = -this.displayRect.top;
                            }
                            if (this.displayRect.bottom + offsetY < this.viewHeight) {
                                offsetY = this.viewHeight - this.displayRect.bottom;
                            }
                        }
                        // The same rule across: narrow images are re-centered and wide ones stay
                        // clamped to the left and right edges.
                        if (this.displayRect.width() < this.viewWidth) {
                            offsetX = (this.viewWidth / 2) - this.displayRect.centerX();
                        } else {
                            if (this.displayRect.left + offsetX > 0) {
                                offsetX = -this.displayRect.left;
                            }
                            if (this.displayRect.right + offsetX < this.viewWidth) {
                                offsetX = this.viewWidth - this.displayRect.right;
                            }
                        }
                    }
                    zoomScroller.update(offsetX, offsetY, 0, 0);
                    this.lastTouchX = eventX;
                    this.lastTouchY = eventY;
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(event);
                    }
                    invalidate();
                }
                return true;
            }
            // Only a pinch with two or more pointers changes the scale; other moves are consumed.
            if (this.touchMode != TOUCH_PINCH || event.getPointerCount() <= 1) {
                return true;
            }
            int secondX = (int) event.getX(1);
            int secondY = (int) event.getY(1);
            int distanceX = secondX - eventX;
            int distanceY = secondY - eventY;
            float distance = (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
            float initialScale = zoomScroller.getScale();
            // Example: fingers 200 apart at scale 1 that spread to 300 give a new scale of 1.5.
            float newScale = this.pinchStartScale * distance / this.pinchStartDistance;
            float scaleRatio = newScale / initialScale - 1.0f;
            // Moves the center so the pinch focus stays put: with ratio 0.5 and center 200 px
            // right of the focus, the center shifts 100 px further right.
            float offsetX = (this.displayRect.centerX() - this.pinchFocusX) * scaleRatio;
            float offsetY = scaleRatio * (this.displayRect.centerY() - this.pinchFocusY);
            zoomScroller.update((int) offsetX, (int) offsetY, newScale - initialScale, 0);
            invalidate();
            return true;
        }
        // Records the focus as the midpoint of the first two pointers and the starting distance
        // and scale used by every pinch move.
        if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            this.touchMode = TOUCH_PINCH;
            getParent().requestDisallowInterceptTouchEvent(true);
            this.lastTouchX = (int) event.getX();
            this.lastTouchY = (int) event.getY();
            int secondX = (int) event.getX(1);
            int secondY = (int) event.getY(1);
            this.pinchFocusX = (this.lastTouchX + secondX) / 2;
            this.pinchFocusY = (this.lastTouchY + secondY) / 2;
            int distanceX = secondX - this.lastTouchX;
            int distanceY = secondY - this.lastTouchY;
            this.pinchStartDistance = (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
            this.pinchStartScale = zoomScroller.getScale();
            return true;
        }
        // Leaving a pinch drops back to dragging with the finger that is still down, so the image
        // does not jump.
        if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
            int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            // 继续跟踪仍按下的那根手指
            if (pointerIndex == 0) {
                this.lastTouchX = (int) event.getX(1);
                this.lastTouchY = (int) event.getY(1);
            } else if (pointerIndex == 1) {
                this.lastTouchX = (int) event.getX();
                this.lastTouchY = (int) event.getY();
            }
            // With zero velocity, fling only snaps scale and position back into range.
            fling(0, 0);
            this.touchMode = TOUCH_DRAG;
            return true;
        }
        return true;
    }

    /**
     * Toggles between the fit-width scale and DOUBLE_TAP_ZOOM times it, zooming about the tapped
     * point.
     */
    @Override
    public void onDoubleClick(int eventX, int eventY)
    {
        if (gestureEnable && bitmap != null && CartoonHelper.isDoubleClickZoomable())
        {
            pinchFocusX = eventX;
            pinchFocusY = eventY;
            // Any scale other than exact fit-width, zoomed in or out, returns to fit-width on a
            // double tap.
            float minZoom = (float)viewWidth / bitmapWidth;
            if (zoomScroller.getScale() != minZoom)
            {
                animateZoom(minZoom);
            }
            else
            {
                animateZoom(DOUBLE_TAP_ZOOM);
            }
        }
    }
    
    /**
     * Called while drawing; each step that moves the scroller asks for another frame, so the
     * animation runs until it finishes.
     */
    @Override
    public void computeScroll()
    {
        if (zoomScroller.computeOffset())
        {
            invalidate();
        }
    }
    
    public boolean isGestureEnable()
    {
        return gestureEnable;
    }

    /**
     * 返回 true 表示图片在该方向上还能平移，false 表示已到边界应交给父控件处理
     */
    private boolean isScrollBlocked(int offsetX, int offsetY) {
        // A fully contained image cannot pan, so every drag goes to the parent.
        if (this.displayRect.left >= 0 && this.displayRect.right <= getWidth() && this.displayRect.top >= 0 && this.displayRect.bottom <= getHeight()) {
            return false;
        }
        // A drag counts as horizontal when its x offset is at least half of its y offset; then
        // only the left or right edge decides.
        if (Math.abs(offsetX) * 2 >= Math.abs(offsetY)) {
            if (offsetX > 0 && this.displayRect.left >= 0) {
                return false;
            }
            if (offsetX < 0 && this.displayRect.right <= this.viewWidth) {
                return false;
            }
        } else if (offsetY > 0) {
            // For mostly vertical drags the image is at a limit only when the vertical edge and
            // the edge in the x direction are both reached.
            if (this.displayRect.top >= 0 && ((offsetX > 0 && this.displayRect.left >= 0) || (offsetX < 0 && this.displayRect.right <= this.viewWidth))) {
                return false;
            }
        } else if (this.displayRect.bottom <= getHeight() && ((offsetX > 0 && this.displayRect.left >= 0) || (offsetX < 0 && this.displayRect.right <= this.viewWidth))) {
            return false;
        }
        return true;
    }

    /**
     * Starts at most one animation: back to fit-width when too small, down to maxScale when too
     * large, else a coast from velocity clamped to the edges.
     */
    private void fling(float velocityX, float velocityY) {
        int offsetX = 0;
        int offsetY = 0;
        int duration = 0;
        float offsetScale = 0;
        // Ignored while another animation runs, so a running zoom is not interrupted.
        if (this.zoomScroller.isFinished()) {
            if (this.bitmap != null) {
                updateRects();
                this.zoomScroller.setInterpolator(this.decelerateInterpolator);
                float minZoom = ((float) this.viewWidth) / ((float) this.bitmapWidth);
                float maxZoom = this.maxScale * minZoom;
                float initialScale = this.zoomScroller.getScale();
                // Below fit-width the scale grows back and the image recenters over 400 ms.
                if (initialScale < minZoom) {
                    offsetScale = minZoom - initialScale;
                    offsetX = (this.viewWidth / 2) - this.displayRect.centerX();
                    offsetY = (this.viewHeight / 2) - this.displayRect.centerY();
                    duration = 400;
                } else if (initialScale > maxZoom) {
                    offsetScale = maxZoom - initialScale;
                    float zoomFm = 1.0f - (maxZoom / initialScale);
                    offsetX = (int) (((float) (this.pinchFocusX - this.displayRect.centerX())) * zoomFm);
                    offsetY = (int) (((float) (this.pinchFocusY - this.displayRect.centerY())) * zoomFm);
                    duration = 400;
                } else {
                    // Velocity is truncated to an int before damping, so speeds under 1 pixel per
                    // second add no offset.
                    offsetX = (int) ((int) velocityX * this.flingDamping * this.flingFactor);
                    offsetY = (int) ((int) velocityY * this.flingDamping * this.flingFactor);
                    // Duration grows with distance and levels off toward 700 ms: 1600 px gives
                    // about 451 ms, and short flings are raised to 200 ms. Only the x offset sets
                    // it.
                    duration = (int) ((float) Math.atan(Math.abs(offsetX * 0.001)) * 1400.0f / 3.1415925f);
                    if (duration < 200) {
                        duration = 200;
                    }
                    // An edge already inside the view snaps back plainly; a coast that would cross
                    // an edge stops at it with an overshoot bounce.
                    if (this.displayRect.left > 0) {
                        offsetX = -this.displayRect.left;
                        duration = 400;
                    } else if (this.displayRect.left <= 0 && this.displayRect.left + offsetX > 0) {
                        offsetX = -this.displayRect.left;
                        this.zoomScroller.setInterpolator(this.overshootInterpolator);
                        duration = 400;
                    } else if (this.displayRect.right >= this.viewWidth && this.displayRect.right + offsetX < this.viewWidth) {
                        offsetX = this.viewWidth - this.displayRect.right;
                        this.zoomScroller.setInterpolator(this.overshootInterpolator);
                        duration = 400;
                    } else if (this.displayRect.right < this.viewWidth) {
                        offsetX = this.viewWidth - this.displayRect.right;
                        duration = 400;
                    }
                    // Shorter-than-view images are centered vertically; taller ones follow the
                    // same edge rules as the horizontal axis.
                    if (this.displayRect.height() < this.viewHeight) {
                        offsetY = (this.viewHeight / 2) - (this.displayRect.height() / 2) - this.displayRect.top;
                        duration = 400;
                    } else if (this.displayRect.top > 0) {
                        offsetY = -this.displayRect.top;
                        duration = 400;
                    } else if (this.displayRect.top <= 0 && this.displayRect.top + offsetY > 0) {
                        offsetY = -this.displayRect.top;
                        this.zoomScroller.setInterpolator(this.overshootInterpolator);
                        duration = 400;
                    } else if (this.displayRect.bottom >= this.viewHeight && this.displayRect.bottom + offsetY < this.viewHeight) {
                        offsetY = this.viewHeight - this.displayRect.bottom;
                        this.zoomScroller.setInterpolator(this.overshootInterpolator);
                        duration = 400;
                    } else if (this.displayRect.bottom < this.viewHeight) {
                        offsetY = this.viewHeight - this.displayRect.bottom;
                        duration = 400;
                    }
                }
                // Without any change the scroller stays finished and no redraw is requested.
                if (offsetX != 0 || offsetY != 0 || offsetScale != 0.0f) {
                    this.zoomScroller.update(offsetX, offsetY, offsetScale, duration);
                    invalidate();
                }
            }
        }
    }
    
    /**
     * Animates over 400 ms to fit-width centered, or to DOUBLE_TAP_ZOOM times fit-width about the
     * tap point; any other target leaves the view unchanged.
     */
    private void animateZoom(float scale)
    {
        int offsetX = 0;
        int offsetY = 0;
        int duration = 0;
        float offsetScale = 0;
        // A double tap during a running animation does nothing.
        if (!this.zoomScroller.isFinished()) {
            return;
        }
        if (this.bitmap != null) {
            updateRects();
            this.zoomScroller.setInterpolator(this.decelerateInterpolator);
            float minZoom = ((float) this.viewWidth) / ((float) this.bitmapWidth);
            float maxZoom = DOUBLE_TAP_ZOOM * minZoom;
            float initialScale = this.zoomScroller.getScale();
            if (scale == minZoom) {
                offsetScale = minZoom - initialScale;
                offsetX = (this.viewWidth / 2) - this.displayRect.centerX();
                offsetY = (this.viewHeight / 2) - this.displayRect.centerY();
                duration = 400;
            } else if (scale == DOUBLE_TAP_ZOOM) {
                offsetScale = maxZoom - initialScale;
                float zoomFm = 1.0f - (maxZoom / initialScale);
                offsetX = (int) (((float) (this.pinchFocusX - this.displayRect.centerX())) * zoomFm);
                offsetY = (int) (((float) (this.pinchFocusY - this.displayRect.centerY())) * zoomFm);
                duration = 400;
            }
            if (offsetX != 0 || offsetY != 0 || offsetScale != 0.0f) {
                this.zoomScroller.update(offsetX, offsetY, offsetScale, duration);
                invalidate();
            }
        }
    }
    
    /**
     * Danmu pause while focused or forced away; a redraw happens only when that state changes.
     */
    public void updatePauseState(boolean isFocus, boolean danmuForceDimiss)
    {
        if (danmuPaused != (isFocus || danmuForceDimiss))
        {
            danmuPaused = isFocus || danmuForceDimiss;
            invalidateDanmu();
        }
    }
    
    /**
     * Unlike updatePauseState, this redraws the danmu band on every call while not paused, even if
     * visibility did not change.
     */
    public void updateVisibleOnScreen(boolean visable)
    {
        if (danmuVisibleFlag != visable)
        {
            danmuVisibleFlag = visable;
        }
        if (!danmuPaused)
        {
            invalidateDanmu();
        }
    }
    
    public boolean isVisible()
    {
        return danmuVisibleFlag;
    }
    
    /**
     * Holds the current pan and scale and animates them from a start value by a delta over a
     * duration with an interpolator.
     */
    public class ZoomScroller
    {
        public boolean finished = true;
        
        public int startPanX;
        
        public int startPanY;
        
        public float startScale;
        
        public long startTime;
        
        public int duration;
        
        /**
         * Stored inverse so that each frame turns elapsed time into a 0..1 fraction with a
         * multiply.
         */
        public float durationInverse;
        
        /**
         * Offset in pixels of the image center from the view center; updateRects adds it after
         * centering.
         */
        public int panX;
        
        public int panY;
        
        /**
         * Display pixels per bitmap pixel; 0 means unset and onDraw replaces it with the fit-width
         * scale.
         */
        public float scale;
        
        public float deltaPanX;
        
        public float deltaPanY;
        
        public float deltaScale;
        
        public Interpolator interpolator;
        
        public ZoomScroller(Interpolator interpolator)
        {
            this.interpolator = interpolator;
        }
        
        public final boolean isFinished()
        {
            return finished;
        }
        
        public void setInterpolator(Interpolator interpolator)
        {
            this.interpolator = interpolator;
        }
        
        public final void forceFinish()
        {
            finished = true;
        }
        
        public int getPanX()
        {
            return panX;
        }
        
        public void setPanX(int panX)
        {
            this.panX = panX;
        }
        
        public int getPanY()
        {
            return panY;
        }
        
        public void setPanY(int panY)
        {
            this.panY = panY;
        }
        
        public float getScale()
        {
            return scale;
        }
        
        public void setScale(float scale)
        {
            this.scale = scale;
        }
        
        public void reset()
        {
            this.panX = 0;
            this.panY = 0;
            this.scale = 0;
        }
        
        /**
         * A zero duration applies the deltas at once and marks the scroller finished; otherwise it
         * records start values and deltas, and computeOffset advances them.
         */
        public void update(int deltaX, int deltaY, float deltaScale, int duration)
        {
            if (duration == 0)
            {
                finished = true;
                panX += deltaX;
                panY += deltaY;
                scale += deltaScale;
            }
            else
            {
                finished = false;
                this.duration = duration;
                startTime = AnimationUtils.currentAnimationTimeMillis();
                startPanX = panX;
                startPanY = panY;
                startScale = scale;
                deltaPanX = deltaX;
                deltaPanY = deltaY;
                this.deltaScale = deltaScale;
                durationInverse = 1.0f / this.duration;
            }
        }
        
        /**
         * Returns false when idle; otherwise moves pan and scale to the interpolated point for the
         * elapsed time and returns true, including on the final step.
         */
        public boolean computeOffset()
        {
            if (finished)
            {
                return false;
            }
            int currentTime = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
            if (currentTime < duration)
            {
                // Example: 200 ms into a 400 ms run gives 0.5 before the interpolator reshapes it;
                // an overshoot curve can pass 1 and briefly go past the target.
                float percent = currentTime * durationInverse;
                percent = interpolator.getInterpolation(percent);
                panX = startPanX + Math.round(deltaPanX * percent);
                panY = startPanY + Math.round(deltaPanY * percent);
                scale = startScale + deltaScale * percent;
            }
            else
            {
                // The last step lands exactly on start plus delta, so interpolation rounding does
                // not linger.
                panX = (int)(startPanX + deltaPanX);
                panY = (int)(startPanY + deltaPanY);
                scale = startScale + deltaScale;
                finished = true;
            }
            return true;
        }
        
        /**
         * Jumps straight to the end values of the current animation and marks it finished.
         */
        public void abort()
        {
            panX = (int)(startPanX + deltaPanX);
            panY = (int)(startPanY + deltaPanY);
            scale = startScale + deltaScale;
            finished = true;
        }
    }
}
