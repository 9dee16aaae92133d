/*
 * Lets the user reorder the books inside an open bookshelf folder by dragging them, and drag a
 * book out of the folder. A long press on the item under the finger copies its image into a
 * full-screen PopupWindow holding a BookDragView, and hides the original item. Touch events are
 * then sent to that drag view in window coordinates. The drag view reports moves back through
 * dragBookFolderListener, which either hands the book to the dismiss listener or checks the
 * hovered position and rewrites the folder order in DBAdapter. On release, animateDragBack flies
 * the image home, and dragAnimationListener closes the window and restores the hidden item when
 * the animation ends.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.AnimationStatusListener2;
import unnamed.BookClickListener;
import unnamed.BookFolderDragListener;
import unnamed.BookInfo4;
import unnamed.BookShelfModel;
import unnamed.DismissFolderListener;
import unnamed.FolderChangeListener;
import unnamed.RecycleFolderListener;
import unnamed.ShelfModeManager;
import unnamed.StartViewVisibleListener;
import unnamed.VisibilityProvider;
import unnamed.ViewVisibilityListener;

/**
 * (bookshelf) folder grid view.
 */
public class ViewGridFolder extends AbsViewGridBookShelf {
    /**
     * Offset subtracted from the display height when the dragged item returns below the visible area.
     */
    public int bottomOffset;

    /** Dragging above this y scrolls the folder grid up. */
    public int topOffset;

    /**
     * items are in this folder.
     */
    public String className;

    /**
     * scroll top/bottom runnable.
     */
    public Runnable scrollTopBottomRunnable = new Runnable() {
        // Runs every 10 ms while a drag is near an edge, reposting itself until the finger leaves
        // the edge zone or the list can scroll no further. pendingLayout stays true while it
        // loops, and this blocks onItemPositionChange from reordering or posting it again.
        @Override
        public void run() {
            // Scrolls down while the finger is within half a content height of the bottom and more
            // can be revealed: either the last item is not visible yet, or its image bottom still
            // lies past the view's height.
            if (null != bookDragView && bookDragView.isShown()
                    && lastTouchY > getHeight() - (BookImageView.contentHeight / 2)
                    && (getLastVisiblePosition() != getCount() - 1
                    || getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getTop() + BookImageFolderView
                    .defaultImageBottom > getHeight())) {
                pendingLayout = true;
                smoothScrollBy(ITEM_PADDING_PX, 10);
                postDelayed(scrollTopBottomRunnable, 10);
            } else if (null != bookDragView && bookDragView.isShown() && lastTouchY < topOffset && ((
                    getFirstVisiblePosition() != 0) || getChildAt(0).getTop() < 0)) {
                pendingLayout = true;
                int destScrollOffset = -ITEM_PADDING_PX;
                // When the first item is already visible and its top lies between -ITEM_PADDING_PX
                // and the top padding, only its top offset is scrolled, so the list stops at its
                // start. For example, with ITEM_PADDING_PX 30 and a first child top of -12, the
                // scroll is -12, not -30.
                if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() < getPaddingTop()
                        && getChildAt(0).getTop() > destScrollOffset)
                    destScrollOffset = getChildAt(0).getTop();
                smoothScrollBy(destScrollOffset, 10);
                postDelayed(scrollTopBottomRunnable, 10);
            } else {
                // Neither edge applies, so the loop stops and onItemPositionChange may post it
                // again.
                pendingLayout = false;
            }
        }
    };

    /**
     * Asked to take the dragged book out of the folder when it is dragged above the grid.
     */
    public DismissFolderListener dismissFolderListener;

    /**
     * Something in folder changed.
     */
    public FolderChangeListener folderChangeListener;

    /**
     * When false, a long press does not start a drag.
     */
    public boolean enableDrag = true;

    public ViewGridFolder(Context context) {
        super(context);
        initView(context);
    }

    public ViewGridFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewGridFolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    // 通过DB
    private void reorderFolderItem(int position) {
        // Reordering is skipped while a drag-view animation runs (scrollable false) or while the
        // previous shift animation has not finished.
        if (scrollable == false) {
            return;
        }
        if (animationFinished == false) {
            return;
        }

        // Order of the dragged book (shelfController) and of the book in the target cell, both
        // read from the folder order in the database.
        int lastPos = DBAdapter.getInstance().queryShelfOrderInFolderById(shelfController.rowId);
        BookImageViewContainer container = (BookImageViewContainer) getChildAt(position - getFirstVisiblePosition());
        if (container == null)
            return;
        BookImageFolderView itemView = (BookImageFolderView) container.findViewById(R.id.iv_item_view);
        if (itemView == null)
            return;
        // For a folder view, the first child holder is the book shown in that cell.
        BookInfo4 curInfo = (BookInfo4) itemView.getChildHolderAt(0);
        if (curInfo == null)
            return;
        int curPos = DBAdapter.getInstance().queryShelfOrderInFolderById(curInfo.rowId);
        // Shifts the orders of the books between the two positions by one toward the slot the
        // dragged book leaves. The dragged book then takes the target's order. For example,
        // dragging order 2 onto order 5 moves the books in that range back by one and stores 5 for
        // the dragged book. Equal orders change nothing.
        if (lastPos < curPos) {
            DBAdapter.getInstance().updateShelfOrderInFolderSubtract1FromTo(lastPos, curPos, className);
        } else if (lastPos > curPos) {
            DBAdapter.getInstance().updateShelfOrderInFolderPlus1FromTo(curPos, lastPos, className);
        } else {
            return;
        }
        // Blocks further reorders until animationFinished is set true again; reset() also does
        // this.
        animationFinished = false;
        // 更新当前拖动保存的固定位置或者说是初始位置
        DBAdapter.getInstance().updateShelfOrderInFolderById(shelfController.rowId, curPos);
        // DB订正完成
        shelfDecorator = (VisibilityProvider) this.getAdapter();
        // Keeps the new position hidden in the adapter, because the dragged book now lives there
        // while its image is in the drag window.
        if (shelfDecorator != null) {
            shelfDecorator.setInVisible(position);
        }

        if (folderChangeListener != null) {
            folderChangeListener.onFolderChange(className);
        }

        // cellWidth takes the old position of the dragged book and cellHeight the new one. Every
        // later drag step, the drop animation and onHide read cellHeight as the dragged book's
        // current position.
        cellWidth = cellHeight;
        cellHeight = position;
        final int currPosition = position;

        final ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Runs once, after the adapter change has been laid out. The start of the shift is
                // clamped into the visible range so that only on-screen cells animate.
                observer.removeOnPreDrawListener(this);
                if (cellWidth > getLastVisiblePosition()) {
                    cellWidth = getLastVisiblePosition();
                } else if (cellWidth < getFirstVisiblePosition()) {
                    cellWidth = getFirstVisiblePosition();
                }
                animateItemsShift(cellWidth, currPosition);
                return true;
            }
        });
    }

    /**
     * Stops the edge auto-scroll and clears pendingLayout, so the next move may schedule it again.
     */
    public void cancelScrollTopBottomRunnable() {
        removeCallbacks(scrollTopBottomRunnable);
        pendingLayout = false;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Recomputes the grid's window offset on every draw, so toWindowY stays correct after the
        // grid moves in its window.
        super.dispatchDraw(canvas);
        updateWindowOffset();
    }

    /**
     * While a folder name is being edited, every touch is consumed here and the grid receives
     * none.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 在文件夹名称输入过程中，这里要把事件拦截
        return (bookShelfFragment != null && bookShelfFragment.isEditingFolderName()) || super.dispatchTouchEvent(ev);
    }

    @Override
    public int getFingureCount() {
        return getChildCount();
    }

    @Override
    public int getImagePaddingTop() {
        return BookImageFolderView.imagePaddingTop2;
    }

    public String getmClassName() {
        return className;
    }

    /**
     * Called for each drag move that stays inside the grid. It schedules the edge scroll, filters
     * out fast movement, and reorders only after the finger rests on one cell long enough.
     */
    public void onItemPositionChange(MotionEvent ev) {
        if (!scrollable)
            return;
        if (!animationFinished)
            return;
        if (pendingLayout)
            return;
        // Posted on every move while no scroll loop is active; the runnable decides whether to
        // scroll.
        postDelayed(scrollTopBottomRunnable, 10);
        long moveTime = ev.getEventTime();
        // Speed in pixels per second, measured from the previous forwarded event's y and time. For
        // example, 30 px in 10 ms gives 3000. A zero time step gives Infinity (int max, rejected)
        // or, with no movement, NaN (cast to 0, accepted).
        int maxPixelsMillis = (int) (Math.abs(lastTouchY - pressedOffset) * 1000f / (moveTime - lastEventTime));
        // Fast moves never reorder and forget the hovered cell, so the dwell timer restarts when
        // the finger slows down.
        if (maxPixelsMillis > touchSlop * 3) {
            pressedPosition = -1;
            return;
        }
        // No action while the finger is over the dragged book's own slot or over no cell.
        int pointToPosition = pointToPositionOrLast((int) lastTouchX, (int) lastTouchY);
        if (pointToPosition == cellHeight || pointToPosition == -1) {
        } else {
            // Entering a new cell restarts the dwell timer.
            if (pointToPosition != pressedPosition) {
                lastTapTime = moveTime;
            }
            // Reorders only after the finger has stayed on the same cell longer than
            // defaultCellWidth milliseconds.
            if (moveTime - lastTapTime > defaultCellWidth) {
                View child = getChildAt(pointToPosition - getFirstVisiblePosition());
                if (null == child || child.getVisibility() != View.VISIBLE || !(child instanceof BookImageViewContainer)) {
                    return;
                }
                BookImageView itemView = (BookImageView) child.findViewById(R.id.iv_item_view);
                if (null == itemView || itemView.getVisibility() != View.VISIBLE
                        || !(itemView instanceof BookImageView)) {
                    return;
                }
                // A non-folder cell must hold a book, and a book of type 13 is never a drop
                // target.
                if (!itemView.isFolder) {
                    BookInfo4 info = itemView.getChildHolderAt(0);
                    if (null == info || info.bookType == 13) {
                        return;
                    }
                }
                // Moving forward onto a first-column cell needs the finger past that cell's left
                // padding and checkbox offset. Moving backward onto a last-column cell needs it
                // before the right padding and offset.
                if (pointToPosition > cellHeight && pointToPosition % getNumColumns() == 0) {
                    if (lastTouchX < (itemView.getLeft() + BookImageView.leftPadding + CHECKBOX_OFFSET_PX)) {
                        return;
                    }
                }
                if (pointToPosition < cellHeight && (pointToPosition + 1) % getNumColumns() == 0) {
                    if (lastTouchX > (itemView.getRight() - BookImageView.rightPadding - CHECKBOX_OFFSET_PX)) {
                        return;
                    }
                }
                // Moving forward, a finger left of the target's inner right edge and above its
                // bottom lands just before the target. For example, dragging from 2 over the left
                // part of cell 5 reorders to 4.
                if (pointToPosition > cellHeight
                        && lastTouchX < (itemView.getRight() - BookImageView.rightPadding
                        - CHECKBOX_OFFSET_PX) && lastTouchY < itemView.getBottom()) {
                    pointToPosition--;
                }
                if (pointToPosition != cellHeight) {
                    reorderFolderItem(pointToPosition);
                }
            }
        }
        // Remembered so that the next move can tell whether the finger is still on the same cell.
        pressedPosition = pointToPosition;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Resets the shared static image bottom to -1 before the base class handles the new size;
        // the auto-scroll check adds this value to a child's top.
        BookImageFolderView.defaultImageBottom = -1;
        super.onSizeChanged(w, h, oldw, oldh);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stores the raw action code. The long-click listener reads it and refuses to start a drag
        // right after an up (1), cancel (3) or outside (4) event.
        spanCount = event.getAction();
        // 拖拽动画阶段，所有事件发给大拖拽view，自己处理
        if (bookDragView != null && bookDragView.isShown()) {
            // While the drag image is shown, all events go to it with y converted into window
            // coordinates, and the grid's own handling is bypassed.
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    event.setLocation(lastTouchX, toWindowY(lastTouchY));
                    bookDragView.onDragTouchEvent(event);
                    updateNotMovedFlag();
                    break;
                case MotionEvent.ACTION_MOVE:
                    event.setLocation(lastTouchX, toWindowY((int) lastTouchY));
                    bookDragView.onDragTouchEvent(event);
                    updateNotMovedFlag();
                    break;
                case MotionEvent.ACTION_UP:
                    event.setLocation(lastTouchX, toWindowY(lastTouchY));
                    bookDragView.onDragTouchEvent(event);
                    updateNotMovedFlag();
            }
            // Keeps this event's y and time for the next speed check in onItemPositionChange.
            pressedOffset = lastTouchY;
            lastEventTime = event.getEventTime();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
            // The cell under the down point becomes the candidate drag position; the click and
            // long-click listeners accept only this cell.
            cellHeight = pointToPositionExcludingLast((int) downX, (int) downY);
        }
        // 如果进入选择模式，则梳理一下事件，防止长按拖拽和触碰事件发生
        if (enterSelectMode) {
            // In select mode a down still reaches the grid, moves are swallowed, and up, cancel
            // and outside return false without reaching the grid.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {

            } else {
                if (action == MotionEvent.ACTION_UP) {
                    return false;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    return true;
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    return false;
                } else if (action == MotionEvent.ACTION_OUTSIDE) {
                    return false;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clears hover and speed tracking and re-enables reordering. It runs at each long press before
     * a drag may start.
     */
    public void reset() {
        pressedPosition = -1;
        pressedOffset = 0;
        lastEventTime = 0;
        pendingLayout = false;
        animationFinished = true;
    }

    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    /**
     * Set listener to remove foler.
     *
     * @param dismissFolderListener listener
     */
    public void setIDismissFolderLitener(DismissFolderListener dismissFolderListener) {
        this.dismissFolderListener = dismissFolderListener;
    }

    public void setOnBookItemClickListener(BookClickListener l) {
        this.dragDropHandler = l;
    }

    /**
     * Set folder change listener.
     *
     * @param folderChangeListener listener
     */
    public void setiNotifyListener(FolderChangeListener folderChangeListener) {
        this.folderChangeListener = folderChangeListener;
    }

    public void setmClassName(String className) {
        this.className = className;
    }

    public void setmILongClickListener(BookShelfModel l) {
        this.bookShelfModel = l;
    }

    private void initView(Context context) {
        // Dragging above this y, 25 dp from the grid's top, starts the upward auto-scroll.
        topOffset = Util.dipToPixel2(APP.getAppContext(), 25);
        setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
                // Ignores a click on a cell other than the pressed one, or one that has scrolled
                // off screen, unless accessibility is enabled. Accessibility input may not follow
                // the down-event tracking.
                if (cellHeight != pos || cellHeight > getLastVisiblePosition() || cellHeight < getFirstVisiblePosition()) {
                    boolean IsAccessibility = Util.isAccessibilityEnabled(getContext());
                    if (!IsAccessibility) {
                        return;
                    }
                }

                if (dragDropHandler != null) {
                    dragDropHandler.onBookClickListener(view, 1, false);
                }

            }
        });

        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                // Starts a drag only if this is not a quick repeat click and the last touch action
                // was not up, cancel or outside.
                if (!Util.inQuickClick() && 3 != spanCount && 1 != spanCount && 4 != spanCount) {
                    reset();
                    // The pressed cell must be the long-pressed one and must still be on screen,
                    // because startDragFromView reads its child view.
                    if (!dragged && enableDrag && cellHeight == pos && cellHeight <= getLastVisiblePosition() && cellHeight >= getFirstVisiblePosition()) {
                        startDragFromView(downX, downY);
                        return true;
                    }
                }
                return false;
            }
        });

        // Sides use padding_m and the top uses the folder top padding, with no bottom padding.
        // Turning clipping off lets items draw inside the padding as they scroll.
        setPadding(context.getResources().getDimensionPixelSize(R.dimen.padding_m)
                , context.getResources().getDimensionPixelSize(R.dimen.bookshelf_imageview_fold_paddingtop)
                , context.getResources().getDimensionPixelSize(R.dimen.padding_m), 0);
        setClipToPadding(false);


    }

    /**
     * Status 1 (animation started) blocks reordering; status 2 (ended) allows it again and
     * finishes the work for the animation type. Type 21 is the pick-up, 22 the return to a visible
     * cell, and 23 the return to a cell that is off screen.
     */
    public AnimationStatusListener2 dragAnimationListener = new AnimationStatusListener2() {

        @Override
        public void onAnimationStatus(int status, int animationType, int bookType) {
            switch (status) {
                case 1:
                    scrollable = false;
                    break;
                case 2:
                    scrollable = true;
                    switch (animationType) {
                        case 21:
                            // 拖拽手指的动画结束后
                            bookDragView.mIsFolderAnimating = false;
                            // The pick-up has finished, so the long-click model is told, with the
                            // pressed folder view.
                            notifyLongClick();
                            break;
                        case 22:
                            cancelScrollTopBottomRunnable();
                            bookDragView.mIsPositionAnimating = false;
                            // -100 matches no adapter position, so no cell stays hidden.
                            if (shelfDecorator != null) {
                                shelfDecorator.setInVisible(-100);
                            }
                            finishDropAnimation();
                            break;
                        case 23:
                            // 回弹动画结束时刻隐藏窗口
                            cancelScrollTopBottomRunnable();
                            shelfDecorator = (VisibilityProvider) getAdapter();
                            if (shelfDecorator != null) {
                                shelfDecorator.setInVisible(-100);
                            }

                            dismissDragWindowDelayed();
                            break;
                    }
                    break;
            }
        }
    };
    public BookFolderDragListener dragBookFolderListener = new BookFolderDragListener() {

        @Override
        public void onDragBookFolder(int status, MotionEvent event) {
            // Status 1 means the finger moved; status 2 means it was released.
            switch (status) {
                case 1:
                    handleDragging(event);
                    break;
                case 2:
                    animateDragBack();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Converts a grid y into window coordinates by adding the grid's window offset that
     * updateWindowOffset stored.
     */
    private int toWindowY(float y) {
        return (int) (y + pressedIndex);
    }

    /**
     * Reports the start of a long press for the dragged cell; nothing happens if that cell is not
     * on screen.
     */
    private void notifyLongClickStart() {
        BookImageViewContainer container = (BookImageViewContainer) getChildAt(cellHeight - getFirstVisiblePosition());
        if (container == null)
            return;
        BookImageFolderView itemView = (BookImageFolderView) container.findViewById(R.id.iv_item_view);
        if (null != bookShelfModel && null != itemView) {
            bookShelfModel.onLongClickStart(itemView, 1);
        }
    }

    private void notifyLongClick() {
        BookImageViewContainer container = (BookImageViewContainer) getChildAt(cellHeight - getFirstVisiblePosition());
        if (container == null)
            return;
        BookImageFolderView itemView = (BookImageFolderView) container.findViewById(R.id.iv_item_view);
        if (null != bookShelfModel && null != itemView) {
            bookShelfModel.onLongClick(itemView, 1);
        }
    }

    /**
     * Dismisses the drag window if it is showing and always drops the reference, so repeated calls
     * do nothing. closeDragWindow does the same.
     */
    private void dismissDragWindow() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            popupWindow = null;
        }
    }

    private void closeDragWindow() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            popupWindow = null;
        }
    }

    /**
     * Closes the window after 250 ms in every case. It also makes the cell visible again, and
     * closes the window as soon as the cell reports it is visible. The second close then finds no
     * window.
     */
    private void finishDropAnimation() {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                closeDragWindow();
            }
        }, 250);

        BookImageViewContainer container = (BookImageViewContainer) getChildAt(cellHeight - getFirstVisiblePosition());
        if (container == null)
            return;
        final BookImageView itemView = (BookImageView) container.findViewById(R.id.iv_item_view);
        if (itemView == null)
            return;
        itemView.setmIStartViewVisibleListener(new StartViewVisibleListener() {

            @Override
            public void onStartViewVisibleChange(int status) {
                // The listener removes itself on first use, so it fires only once per drop.
                if (status == 1) {
                    BookImageViewContainer container = (BookImageViewContainer) getChildAt(cellHeight - getFirstVisiblePosition());
                    if (container != null) {
                        BookImageView itemView = (BookImageView) container.findViewById(R.id.iv_item_view);
                        if (itemView != null) {
                            itemView.setmIStartViewVisibleListener(null);
                        }
                    }

                    IreaderApplication.getInstance().getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            closeDragWindow();
                        }
                    });
                }
            }
        });
        itemView.setVisibility(BookImageView.VISIBLE);
        itemView.invalidate();
    }

    /**
     * Animates the drag image from the finger to where the dragged book sits. The book's cell may
     * be below the visible rows, above them, or on screen.
     */
    private void animateDragBack() {
        if (bookDragView == null)
            return;
        bookDragView.mIsPositionAnimating = true;
        bookDragView.setmMode(1);
        if (cellHeight > getLastVisiblePosition()) {
            // The visible child at index cellHeight % numColumns gives the x of the book's column,
            // provided the first visible child starts a row. For example, with 3 columns and
            // position 7 it is child 1.
            View mView = getChildAt(cellHeight % getNumColumns());
            if (mView == null) {
                return;
            }
            int[] location = new int[2];
            mView.getLocationInWindow(location);

            // The book lies past the last visible row, so the image flies to 1.1 times the display
            // height. It shrinks from 1.1 to 1.0 over 300 ms as type 23.
            bookDragView.startDragAnimation(lastTouchX, location[0] + BookImageView.centerX, toWindowY(lastTouchY),
                    (int) (DeviceInfor.DisplayHeight() * 1.1), 1.1f, 1.0f, 300L,
                    23, -1);
        } else if (cellHeight < getFirstVisiblePosition()) {
            View mView = getChildAt(cellHeight % getNumColumns());
            if (mView == null) {
                return;
            }
            int[] location = new int[2];
            mView.getLocationInWindow(location);

            // The book lies before the first visible row. The target y is the display height minus
            // bottomOffset plus 65 dp and the folder image top padding, again as type 23.
            bookDragView.startDragAnimation(lastTouchX, location[0] + BookImageView.centerX, toWindowY(lastTouchY),
                    DeviceInfor.DisplayHeight() - bottomOffset + Util.dipToPixel2(APP.getAppContext(), 65) + BookImageFolderView.imagePaddingTop2, 1.1f, 1.0f, 300L,
                    23, -1);
        } else {
            BookImageViewContainer container = (BookImageViewContainer) getChildAt(cellHeight - getFirstVisiblePosition());
            if (container == null) {
                return;
            }
            BookImageView mView = (BookImageView) container.findViewById(R.id.iv_item_view);

            if (mView == null) {
                return;
            }
            int[] location = new int[2];
            mView.getLocationInWindow(location);

            // The book is on screen, so the image lands on its cell's image top. This is type 22,
            // at a constant 1.0 scale.
            bookDragView.startDragAnimation(lastTouchX, location[0] + BookImageView.centerX, toWindowY(lastTouchY),
                    location[1] - IMenu.getDetaStatusBar() + BookImageFolderView.defaultImageTop
                            + BookImageView.topPadding, 1.0f, 1.0f, 300L,
                    22, -1);

        }
    }

    /**
     * Precondition: the cell at cellHeight is on screen, since its container is used without a
     * null check. If the bitmap copy fails, it returns before any window is shown.
     */
    @SuppressLint("RtlHardcoded")
    private void startDragFromView(float lastX, float lastY) {
        BookImageViewContainer container = (BookImageViewContainer) getChildAt(cellHeight - getFirstVisiblePosition());
        BookImageFolderView mView = (BookImageFolderView) container.findViewById(R.id.iv_item_view);
        mView.clearAnimation();
        mView.setDrawableColorFilter(false);
        ShelfModeManager.getInstance();
        if (ShelfModeManager.isNormal()) {
            mView.setmImageStatus(BookImageView.ImageStatus.Selected);
        }
        shelfController = mView.getChildHolderAt(0);
        // The drawing cache is copied into a new bitmap and cached, then destroyed. The copy stays
        // valid for the drag drawable.
        mView.setDrawingCacheEnabled(true);
        Bitmap mBitmap;
        try {
            mBitmap = Bitmap.createBitmap(mView.getDrawingCache());
            VolleyLoader.getInstance().addCache("drag_bitmap_cache_folder", mBitmap);
        } catch (Exception e) {
            return;
        }
        mView.destroyDrawingCache();
        bookDragView = (BookDragView) dragLayout.findViewById(R.id.bookshelf_book_image);
        bookDragView.reset();
        bookDragView.mIsInFolder = true;
        bookDragView.setmIDragOnBookFolderListener(dragBookFolderListener);
        // The window fills the screen, so the drag image can move anywhere.
        popupWindow = new PopupWindow(dragLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Util.setPopupWindowLayoutType(popupWindow, 65536);
        bookDragView.setmIDragAnimationListener(dragAnimationListener);
        bookDragView.mIsFolderAnimating = true;
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        int xLocation = location[0];
        int yLocation = location[1] - IMenu.getDetaStatusBar();
        // Animates from the cell's image position to the finger, scaling from 1.0 to 1.1 over 300
        // ms as type 21. The status bar delta is removed from the y to match toWindowY's
        // coordinates.
        bookDragView.startDragAnimation(xLocation + BookImageView.centerX, lastX, yLocation
                + BookImageFolderView.defaultImageTop + BookImageView.topPadding, toWindowY(lastY), 1.0f, 1.1f,
                300L, 21, -1);

        // The drawable is centred horizontally on the touch point and shifted up by the image's
        // top padding. For example, a 200×300 view with an image top padding of 20 gives padding48
        // 100 and padding96 140. Its bounds are then (-100, -160, 100, 140), still 200×300.
        int padding48 = Math.round(mView.getWidth() / 2F);
        int padding96 = Math.round((mView.getHeight() - BookImageView.imagePaddingTop) / 2F);
        BitmapDrawable dragDrawable = new BitmapDrawable(mBitmap);

        dragDrawable.setBounds(new Rect(-padding48, -BookImageView.imagePaddingTop - padding96, padding48, padding96));
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            ColorMatrix matrix = new ColorMatrix(); // 夜间模式压暗

            // Night mode scales red, green and blue to 0.4 and keeps alpha.
            float[] mmm = new float[]{
                    0.39999998f, 0, 0, 0, 0, // red
                    0, 0.39999998f, 0, 0, 0, // green
                    0, 0, 0.39999998f, 0, 0, // blue
                    0, 0, 0, 1, 0  // alpha
            };
            matrix.set(mmm);
            dragDrawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        bookDragView.setImageDrawable(dragDrawable);
        // Hides the dragged cell in the adapter while its image is in the window.
        shelfDecorator = (VisibilityProvider) this.getAdapter();
        if (shelfDecorator != null) {
            shelfDecorator.setInVisible(cellHeight);
        }
        try {
            popupWindow.showAtLocation(this, Gravity.TOP | Gravity.LEFT, 0, 0);
            notifyLongClickStart();
        } catch (Throwable e) {
            LOG.e(e);
        }

        // Once the drag image reports it is visible, the listener is removed and the real cell is
        // hidden on the main handler, so both are never on screen at once.
        bookDragView.setmIBookDragViewVisibleListener(new ViewVisibilityListener() {

            @Override
            public void onStartViewVisibleChange(int status) {
                if (status == 1) {
                    if (bookDragView == null || !bookDragView.isShown())
                        return;
                    bookDragView.setmIBookDragViewVisibleListener(null);

                    IreaderApplication.getInstance().getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            BookImageFolderView mView = (BookImageFolderView) ((BookImageViewContainer) getChildAt(cellHeight
                                    - getFirstVisiblePosition())).findViewById(R.id.iv_item_view);
                            if (mView != null) {
                                mView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        });

        // After the drag view hides, references are cleared. A finger that never moved past the
        // slop switches the fragment's status for the pressed view; otherwise the fragment changes
        // its cursor. The folder view is refreshed either way.
        bookDragView.setonViewStateChangeListener(new BookDragView.OnViewStateChangeListener() {

            @Override
            public void onHide() {
                if (bookDragView != null) {
                    bookDragView.setmMode(0);
                }
                popupWindow = null;
                bookDragView = null;
                if (bookShelfFragment != null) {
                    View child = getChildAt(cellHeight - getFirstVisiblePosition());
                    BookImageFolderView mView = child == null ? null
                            : (BookImageFolderView) child.findViewById(R.id.iv_item_view);
                    if (notMovedBeyondSlop) {
                        bookShelfFragment.changeStatus(1, mView, null);
                    } else {
                        bookShelfFragment.changeCursor();
                    }
                    bookShelfFragment.refreshFolderView();
                }
                // Restored for the next drag; updateNotMovedFlag clears it while the drag view
                // receives events.
                notMovedBeyondSlop = true;

            }
        });
    }

    private void updateWindowOffset() {
        int[] location = new int[2];
        getLocationInWindow(location);
        // Holds the grid's top in window coordinates, less the status bar delta. toWindowY adds
        // it, and handleDragging compares finger y against it.
        pressedIndex = location[1] - IMenu.getDetaStatusBar();

    }

    private void dismissDragWindowDelayed() {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                dismissDragWindow();
            }
        }, 250);
    }

    /**
     * The event y here is in window coordinates.
     */
    private void handleDragging(MotionEvent ev) {
        LOG.I("onDraging", "onDraging getFirstVisiblePosition:" + this.getFirstVisiblePosition() + " ev.getY():" + ev.getY() + " mOffsetTop:" + pressedIndex + " getPaddingTop:" + this.getPaddingTop());
        // Above the grid's window top minus its top padding, the drag leaves the folder.
        // Auto-scroll stops, the drag view gets the recycle listener, and the dismiss listener
        // takes the book, with no reorder. If there is no dismiss listener, the move is handled as
        // a normal hover.
        if (ev.getY() < (pressedIndex - this.getPaddingTop())) {
            BEvent.event("ps0602");
            if (dismissFolderListener != null) {
                pendingLayout = false;
                removeCallbacks(scrollTopBottomRunnable);
                bookDragView.setmIRecyleFolderListener(recycleFolderListener);
                dismissFolderListener.onDismissFoler(shelfController, bookDragView);
                return;
            }
        }
        onItemPositionChange(ev);
    }

    /**
     * Closes the drag window when the book has been moved out of the folder.
     */
    public RecycleFolderListener recycleFolderListener = new RecycleFolderListener() {

        @Override
        public void onRecyleFolder() {
            dismissDragWindow();
        }
    };
}
