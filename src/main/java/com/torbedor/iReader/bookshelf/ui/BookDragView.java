/*
 * Draws a floating copy of a dragged book and relays its touch stream to shelf, folder and grid
 * listeners. onDragTouchEvent sends each event to dispatchDragMove or dispatchDragEnd. These pick
 * one listener from mIsInFolder and mIsToGridShelf, then move dragX and dragY and redraw. onDraw
 * paints mDragDrawable at that point, scaled by scale. DragAnimation tweens the same position and
 * scale fields between stored start and end values and reports its start and end to
 * mIDragAnimationListener.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import unnamed.ViewVisibilityListener;
import unnamed.AnimationStatusListener2;
import unnamed.BookFolderDragListener;
import unnamed.DragOnBookShelfListener;
import unnamed.DragToGridShelfListener;
import unnamed.GrayStyleHelper;
import unnamed.RecycleFolderListener;

public class BookDragView extends ImageView {

    /**
     * In MODE_LOCKED both touch handlers consume every event without dispatching or moving the
     * view; setmMode switches it.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_LOCKED = 1;
    /**
     * Y and event time of the last event seen by onDragTouchEvent. They are updated after
     * dispatch, so a move listener receives the previous event's values, and an end dispatch
     * passes -1 instead.
     */
    public          float   lastTouchY  = 0;

    public float startY;
    public long   lastTouchTime           = 0;
    public int    mode                    = MODE_NORMAL;
    public float  scale                   = 1f;        // 拖拽时的缩放比例
    public float  startScale              = 1f;        // 拖拽动画起始时的缩放比例
    public float  endScale                = 1f;        // 拖拽动画终点时的缩放比例

    /**
     * Drawing origin for mDragDrawable, set from touch coordinates or by DragAnimation; onDraw
     * translates the canvas by it.
     */
    public float dragX;
    public float dragY;

    public RecycleFolderListener          mIRecyleFolderListener;
    public DragToGridShelfListener        mIDragToGridShelfListener;
    public BookFolderDragListener       mIDragOnBookFolderListener;
    public DragOnBookShelfListener        mIDragOnBookShelfListener;
    public ViewVisibilityListener       mIBookShelfVisibleListener;
    public AnimationStatusListener2          mIDragAnimationListener;
    /**
     * While this or mIsFolderAnimating is true, DragAnimation moves dragX and dragY as well as
     * scale; otherwise only the scale tweens.
     */
    public boolean                        mIsPositionAnimating;
    public boolean                        mIsDragging;
    /**
     * Animation endpoints written by DragAnimation.set and read on every frame by
     * applyTransformation.
     */
    public float                          startX;
    public float                          endX;
    public float                          endY;
    /**
     * Held here instead of being handed to ImageView, so only onDraw paints it.
     */
    public Drawable                       mDragDrawable;
    public boolean                        mIsFolderAnimating;
    public DragAnimation                  mDragAnimation = new DragAnimation();
    public boolean                        mIsToGridShelf;              // 是否拖动到格子书架上
    public boolean                        mIsInFolder;                 // 书是否从文件夹拖出

    public OnViewStateChangeListener mIOnViewStateChangeListener;

    /**
     * Starts true and reset restores it, so onTouchEvent swallows direct events until an end
     * through onDragTouchEvent clears it.
     */
    public boolean mIsDragMoving = true; // 是否拖动中
    /** True while the grid shows the dragged book shrunk (over a drop target). */
    public boolean isDragStarted;

    public BookDragView(Context context) {
        super(context);
        initView(context);
    }

    public BookDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BookDragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        GrayStyleHelper.executeGrayStyle(this);
    }

    /**
     * A book dragged from a folder goes to the grid listener when mIsToGridShelf is set, otherwise
     * to the folder listener; any other book goes to the shelf listener. Each receives 1 as its
     * first argument, and the grid listener also gets the previous touch Y and time. The position
     * update comes after the listener call.
     */
    private void dispatchDragMove(MotionEvent event) {
        if (mIsInFolder) {
            if (mIsToGridShelf) {
                if (mIDragToGridShelfListener != null) {
                    mIDragToGridShelfListener.onDragFolderToShelf(1, event, lastTouchY,
                            lastTouchTime);
                }
            } else {
                if (mIDragOnBookFolderListener != null) {
                    mIDragOnBookFolderListener.onDragBookFolder(1, event);
                }
            }
        } else {
            if (mIDragOnBookShelfListener != null) {
                mIDragOnBookShelfListener.onDragBookShelf(1, event);
            }
        }
        updateDragPosition(event);
    }

    /**
     * Mirrors dispatchDragMove with 2 as the first argument, but moves the view first, so
     * listeners see it already at the release point; the grid listener gets -1 for the previous Y
     * and time.
     */
    private void dispatchDragEnd(MotionEvent event) {
        updateDragPosition(event);
        if (mIsInFolder) {
            if (mIsToGridShelf) {
                if (mIDragToGridShelfListener != null) {
                    mIDragToGridShelfListener.onDragFolderToShelf(2, event, -1, -1);
                }
            } else {
                if (mIDragOnBookFolderListener != null) {
                    mIDragOnBookFolderListener.onDragBookFolder(2, event);
                }
            }
        } else {
            if (mIDragOnBookShelfListener != null) {
                mIDragOnBookShelfListener.onDragBookShelf(2, event);
            }
        }
    }

    /**
     * The int casts drop the fractional part, so an X of 120.7 is stored as 120.0; postInvalidate
     * may be called from any thread.
     */
    private void updateDragPosition(MotionEvent event) {
        dragX = (int) event.getX();
        dragY = (int) event.getY();
        postInvalidate();
    }

    public void doRecyle() {
        if (mIRecyleFolderListener != null) {
            mIRecyleFolderListener.onRecyleFolder();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching from the window is reported to the state listener as onHide.
        if (mIOnViewStateChangeListener != null) {
            mIOnViewStateChangeListener.onHide();
        }
    }

    /**
     * Always returns true. DOWN only records Y and time and MOVE dispatches a move. Every other
     * action ends the drag, including CANCEL, UP and pointer actions, whose getAction value
     * carries index bits and so matches no case.
     */
    public boolean onDragTouchEvent(MotionEvent event) {
        if (mode == MODE_LOCKED) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                mIsDragMoving = true;
                dispatchDragMove(event);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                mIsDragMoving = false;
                dispatchDragEnd(event);
                break;
        }
        // Recorded after dispatch so the next move's grid-shelf call sees this event's values.
        lastTouchY = event.getY();
        lastTouchTime = event.getEventTime();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called. The canvas is shifted to the drag point and scaled about it,
        // so with scale 0.5 the drawable is halved and its (0,0) stays at (dragX, dragY).
        canvas.save();
        canvas.translate(dragX, dragY);
        if (scale != 1f) {
            canvas.scale(scale, scale);
        }
        mDragDrawable.draw(canvas);
        canvas.restore();
        // The visibility listener is called with 1 on every frame drawn, not only the first.
        if (mIBookShelfVisibleListener != null) {
            mIBookShelfVisibleListener.onStartViewVisibleChange(1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Direct events are swallowed while mIsDragMoving is true. Only after onDragTouchEvent has
        // ended a drag, and when the view is not locked, does a direct event trigger another end
        // dispatch.
        if (mIsDragMoving) {
            return true;
        }
        if (mode == MODE_LOCKED) {
            return true;
        }
        dispatchDragEnd(event);
        return true;
    }

    /**
     * Returns touch, mode, flag, position and scale fields to their initial values; listeners,
     * mDragDrawable and any running animation are left as they are.
     */
    public void reset() {
        lastTouchY = 0;
        lastTouchTime = 0;
        mode = MODE_NORMAL;
        mIsDragging = false;
        mIsPositionAnimating = false;
        mIsFolderAnimating = false;
        mIsToGridShelf = false;
        mIsInFolder = false;

        // Back to true, so onTouchEvent ignores direct events again.
        mIsDragMoving = true;
        isDragStarted = false;
        dragX = 0.0f;
        dragY = 0.0f;
        startX = 0.0f;
        startY = 0.0f;
        endX = 0.0f;
        endY = 0.0f;
        scale = 1.0f;
        startScale = 1.0f;
        endScale = 1.0f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        mDragDrawable = drawable;
    }

    public void setmIBookDragViewVisibleListener(ViewVisibilityListener mIBookDragViewVisibleListener) {
        this.mIBookShelfVisibleListener = mIBookDragViewVisibleListener;
    }

    public void setmIDragAnimationListener(AnimationStatusListener2 mIDragAnimationListener) {
        this.mIDragAnimationListener = mIDragAnimationListener;
    }

    public void setmIDragOnBookFolderListener(BookFolderDragListener mIDragOnBookFolderListener) {
        this.mIDragOnBookFolderListener = mIDragOnBookFolderListener;
    }

    public void setmIDragOnBookShelfListener(DragOnBookShelfListener mIDragOnBookShelfListener) {
        this.mIDragOnBookShelfListener = mIDragOnBookShelfListener;
    }

    public void setmIDragToGridShelfListener(DragToGridShelfListener mIDragToGridShelfListener) {
        this.mIDragToGridShelfListener = mIDragToGridShelfListener;
    }

    public void setmIRecyleFolderListener(RecycleFolderListener mIRecyleFolderListener) {
        this.mIRecyleFolderListener = mIRecyleFolderListener;
    }

    public void setmMode(int mode) {
        this.mode = mode;
    }

    public void setonViewStateChangeListener(OnViewStateChangeListener onViewStateChangeListener) {
        this.mIOnViewStateChangeListener = onViewStateChangeListener;
    }

    /**
     * Endpoints are stored before startAnimation so the first frame already reads them; fromIndex
     * and toIndex are only echoed back through the animation listener.
     */
    public void startDragAnimation(float startX, float startY, float endX, float endY, float startScale, float endScale,
                                   long duration, int fromIndex, int toIndex) {
        mDragAnimation.set(startX, startY, endX, endY, startScale, endScale, fromIndex, toIndex);
        mDragAnimation.setDuration(duration);
        startAnimation(mDragAnimation);
    }

    public class DragAnimation extends Animation {
        public int fromIndex;
        public int toIndex;

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Example with startX 100 and endX 300: at half the duration the accelerate
            // interpolator yields 0.25 (time squared), so dragX is 150, reaching 300 only at the
            // end.
            if (mIsPositionAnimating || mIsFolderAnimating) {
                dragX = startX + (endX - startX) * interpolatedTime;
                dragY = startY + (endY - startY) * interpolatedTime;
            }
            scale = startScale + (endScale - startScale) * interpolatedTime;

            postInvalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // initialize runs when the animation starts on the view, so each start installs a
            // fresh interpolator and listener.
            setInterpolator(new AccelerateInterpolator());
            setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    if (mIDragAnimationListener != null) {
                        // Status 1 is sent on start and 2 on end, each with the indices given to
                        // startDragAnimation.
                        mIDragAnimationListener.onAnimationStatus(1,
                                fromIndex, toIndex);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    if (mIDragAnimationListener != null) {
                        mIDragAnimationListener.onAnimationStatus(2,
                                fromIndex, toIndex);
                    }
                }
            });
        }

        /**
         * Writes the endpoints into the enclosing view's fields, which reset also clears, not into
         * this animation object.
         */
        public void set(float startX, float startY, float endX, float endY, float startScale, float endScale,
                        int fromIndex, int toIndex) {
            this.fromIndex = fromIndex;
            this.toIndex = toIndex;
            BookDragView.this.startX = startX;
            BookDragView.this.endX = endX;
            BookDragView.this.startY = startY;
            BookDragView.this.endY = endY;
            BookDragView.this.startScale = startScale;
            BookDragView.this.endScale = endScale;
        }
    }

    /**
     * Notified from onDetachedFromWindow.
     */
    public interface OnViewStateChangeListener {
        void onHide();
    }

}
