/*
 * A grid bookshelf where a long-pressed cover is lifted into a floating BookDragView and dragged.
 * The user can reorder it, drop it into a folder, merge it with another book into a new folder, or
 * drop a book dragged out of an open folder back onto the shelf. onTouchEvent forwards events to
 * the drag view, which calls back through bookShelfDragListener or folderToShelfListener into the
 * move and release handlers. Each handler writes orders and categories through DBAdapter, hides
 * the affected cell on the wrapped adapter and calls notifyShelfChange. It then runs the neighbour
 * shift animation in the next pre-draw pass. The inherited fields animationFinished, scrollable
 * and pendingLayout decide when a move may start a new reorder.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Px;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.BookshelfRecVideoManager;
import unnamed.AnimationStatusListener;
import unnamed.ShelfModeManager;
import unnamed.ViewVisibilityListener;
import unnamed.DragAnimationListener;
import unnamed.DragToGridShelfListener;
import unnamed.DragOnBookShelfListener;
import unnamed.AnimationCallback;
import unnamed.ShelfDataManager;
import unnamed.BookShelfModel;
import unnamed.BookShelfChangeListener;
import unnamed.BookShelfItemManager;
import unnamed.VisibilityProvider;
import unnamed.BookInfo4;
import unnamed.StartViewVisibleListener;
import unnamed.TransAnimationListener;
import unnamed.BookClickListener;
import unnamed.ShelfItem;

/**
 * 描述：GridView书架
 */
public class ViewGridBookShelf extends AbsViewGridBookShelf {
    public static final int STATE_NONE = 0;

    public static final int STATE_SHELF = 1;

    public static final int STATE_FOLDER = 1;

    /** 左右padding */
    public static final int SIDE_PADDING = Util.dipToPixel2(8);

    /**
     * While headParent reports that it is scrolling, updateStatusOffset leaves the stored window
     * offset unchanged.
     */
    public ViewShelfHeadParent headParent;

    /** 是否处于文件夹模式 */
    public boolean folderMode;

    /** 是否拖动文件夹 */
    public boolean draggingFolder;

    /**
     * Called by notifyShelfChange after every database change made during a drag, so the adapter
     * reloads before the queued pre-draw animations read the new layout.
     */
    public BookShelfChangeListener bookShelfChangeListener;

    /**
     * When true, updateStatusOffset and updateSecondPosition do nothing; reset() and setGuideMode
     * are the only writers.
     */
    public boolean guideMode;

    /**
     * Top padding reserved above the grid. getDefPaddingTop sets it first, and setPaddingTop
     * replaces it. updateStatusOffset derives topScrollBoundary from it, so a change only affects
     * auto-scroll after the next recompute there.
     */
    public int gridOffsetTop;

    /**
     * Set on every ACTION_DOWN from isPointOnCheckbox and passed unchanged to the click handler as
     * its third argument.
     */
    public boolean touchOnItem;

    /**
     * When true, onDraw skips every shelf decoration layer and only the base drawing runs.
     */
    public boolean noneBookShown;

    /**
     * A private copy of a folder-drag release event, taken with MotionEvent.obtain while
     * folderMode is set. This view owns it: reset() recycles it and sets the field to null.
     */
    public MotionEvent pendingEvent;

    /**
     * Invoked at the end of every dispatchDraw, after the children have been drawn.
     */
    public DrawCompleteListener drawCompleteListener;

    /**
     * Resource id read from index 1 of the BookShelfView styleable; it stays 0 when the view is
     * built without attributes.
     */
    public int styleResId;

    /**
     * Tiled once per BookImageView.viewHeight from the first child's top down to the bottom of the
     * view; null skips the row layer.
     */
    public Drawable rowDrawable;

    /**
     * Drawn at every shelf line by drawDock; when it is the only non-null drawable, onDraw still
     * requires at least one child before drawing anything.
     */
    public Drawable dockDrawable;

    /**
     * Drawn by drawShelfTop just above each shelf line, using its minimum height.
     */
    public Drawable topEdgeDrawable;

    /**
     * Stretched from y 0 down to the first child's top, so it fills whatever space is above the
     * first row.
     */
    public Drawable headerDrawable;

    public boolean defaultVisible = true;

    public boolean defaultEnabled = true;

    /** 高亮封面 */
    public int highlightPosition = -1;

    /** 当前的拖拽状态 */
    public int dragState = -1;

    /** 拖拽封面缩放值 */
    public float dragScale = 1f;

    /** 有书正在拖放到书架 */
    public boolean pendingDrop = false;

    /**
     * Holds the pressedIndex value seen before the last recompute in updateStatusOffset; the
     * window location is read again only when pressedIndex differs from it or is -1.
     */
    public int lastOffsetTop = -1;
    /** Dragging above this y scrolls the grid up. */
    public int topScrollBoundary;
    /** The cell a dragged book left, for the shift animation. */
    public int previousPosition;

    /** 允许长按触发拖动 */
    public boolean dragEnabled = true;

    /**
     * Updated at the end of announceMoveTarget, even when the slot branch finds no neighbour to
     * name.
     */
    public int lastAnnouncedPosition = -1;

    /**
     * Registered with the fragment through setIGridFolderDismissListener. On status 2 it replays
     * the release event saved while the folder was open. onDragEndFromFolder only gets past its
     * folderMode check once folderMode is false; otherwise it copies the event again and returns.
     */
    public AnimationCallback folderDismissListener = new AnimationCallback() {
        @Override
        public void onAnimation(int status) {
            // Nothing is replayed unless a release arrived while folderMode was set.
            if (status == 2 && pendingEvent != null) {
                onDragEndFromFolder(pendingEvent);
            }
        }
    };

    /**
     * Installed on the drag view by setFolderInfo. Status 1 is a move and status 2 a release of a
     * book dragged out of a folder. Both are ignored once the drag view is gone or hidden.
     */
    public DragToGridShelfListener folderToShelfListener = new DragToGridShelfListener() {
        @Override
        public void onDragFolderToShelf(int status, MotionEvent event, float lastY, long lastEventTime) {
            if (status == 1) {
                if (bookDragView != null && bookDragView.isShown()) {
                    onDragingFromFolder(event, lastY, lastEventTime);
                }
            } else if (status == 2) {
                if (bookDragView != null && bookDragView.isShown()) {
                    onDragEndFromFolder(event);
                }
            }
        }
    };

    /**
     * Receives every startDragAnimation callback. Between status 1 and status 2, scrollable stays
     * false, which blocks reorders in both move handlers. Each animation type code comes from one
     * caller: 10 from startDrag, 12 and 15 from animateDragToTarget, 13 from enlargeDrag, 14 from
     * shrinkDrag and 31 from finishShelfDrop. Codes 11 and -1 fall through to the default branch.
     */
    public DragAnimationListener dragAnimationListener = new DragAnimationListener() {
        @Override
        public void onAnimationStatus(int status, int animationType, int order) {
            if (status == 1) {
                scrollable = false;
            } else if (status == 2) {
                scrollable = true;
                // The lift animation from startDrag has ended. dragScale is set to 1.1, the scale
                // that animation reached, so the next animation starts from it. Then the
                // long-click callback runs.
                if (animationType == 10) {
                    bookDragView.mIsFolderAnimating = false;
                    dragScale = 1.1F;
                    triggerLongClick();
                } else if (animationType == 31) {
                    bookDragView.mIsPositionAnimating = false;
                    // shelfController is the BookInfo4 being dragged, set by startDrag or
                    // setFolderInfo.
                    BookInfo4 book = shelfController;
                    long id = book.rowId;
                    book.category = "书架";
                    // The same category string goes to both updateBookClass and updateShelfItemAll
                    // so the two records agree.
                    DBAdapter.getInstance().updateBookClass(id, "书架");
                    DBAdapter.getInstance().updateShelfItemAll(id, "书架", -1, order, 1);
                    if (shelfDecorator != null) {
                        shelfDecorator.setInVisible(-100);
                    }
                    finishDragOut();
                } else {
                    switch (animationType) {
                        // The cover has flown back to its visible origin cell: stop edge
                        // scrolling, unhide the adapter cell and show the original cover again.
                        case 12:
                            cancelScrollTopBottomRunnable();
                            bookDragView.mIsPositionAnimating = false;
                            if (shelfDecorator != null) {
                                shelfDecorator.setInVisible(-100);
                            }
                            showStartView();
                            break;
                        // Keeps dragScale in step with the enlarge animation so the next
                        // startDragAnimation starts from this scale.
                        case 13:
                            dragScale = 1.1F;
                            break;
                        // Counterpart for the shrink animation started by shrinkDrag.
                        case 14:
                            dragScale = 1.0F;
                            break;
                        // The origin cell was scrolled out of view, so the cover flew off the
                        // screen edge. The popup is dismissed on a posted runnable, which runs
                        // only after this callback has returned.
                        case 15:
                            cancelScrollTopBottomRunnable();
                            bookDragView.mIsPositionAnimating = false;
                            if (shelfDecorator != null) {
                                shelfDecorator.setInVisible(-100);
                            }
                            ViewGridBookShelf.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissPopup();
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Registered on the drag view by startDrag for drags that began on this grid: status 1 runs
     * the move logic and status 2 the release logic.
     */
    public DragOnBookShelfListener bookShelfDragListener = new DragOnBookShelfListener() {
        @Override
        public void onDragBookShelf(int status, MotionEvent event) {
            if (status == 1) {
                handleDragMove(event);
            } else if (status == 2) {
                beginDragAtTouch();
            }
        }
    };

    /** 拖动到上下边缘时自动滚动 */
    public Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Stays true unless the upward scroll only needs one final partial step to reach the
            // top.
            boolean repeat = true;
            if (bookDragView != null && bookDragView.isShown()) {
                // Bottom edge: the finger is lower than the view height minus half a cover plus 20
                // dp. Content must also remain below: either the last item is not yet visible or
                // the last visible cell extends past the bottom. It then scrolls ITEM_PADDING_PX
                // every 10 ms for as long as the condition holds.
                if (lastTouchY > getHeight() - BookImageView.contentHeight / 2 + Util.dipToPixel2(getContext(), 20)
                        && (getLastVisiblePosition() != getCount() - 1
                        || getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getTop()
                        + BookImageView.viewHeight > getHeight())) {
                    // While pendingLayout is true, handleDragMove and onDragingFromFolder ignore
                    // moves, so no reorder is worked out against cells that are still sliding.
                    pendingLayout = true;
                    smoothScrollBy(AbsViewGridBookShelf.ITEM_PADDING_PX, 10);
                    postDelayed(autoScrollRunnable, 10L);
                    // The cell under the finger changes while scrolling, so the drag view is
                    // restored to full scale and any cover highlight is dropped.
                    enlargeDrag();
                    resetHighlight();
                    return;
                }
            }
            if (bookDragView != null && bookDragView.isShown()) {
                // Top edge: the finger is above topScrollBoundary, and either the first item is
                // not visible or it sits lower than ITEM_PADDING_PX below the top padding.
                if (lastTouchY < topScrollBoundary && (getFirstVisiblePosition() != 0
                        || getChildAt(0).getTop() < getPaddingTop() + AbsViewGridBookShelf.ITEM_PADDING_PX)) {
                    pendingLayout = true;
                    int distance = -AbsViewGridBookShelf.ITEM_PADDING_PX;
                    // Final step. If the first item's top is less than one step above the padding,
                    // scroll exactly the remainder and stop. Example: padding 0, ITEM_PADDING_PX
                    // 30, first top -12. Then -12 > -30, so distance is -12 and no repeat is
                    // posted.
                    if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() < 0
                            && getChildAt(0).getTop() - getPaddingTop() > distance) {
                        distance = getChildAt(0).getTop() - getPaddingTop();
                        repeat = false;
                    }
                    smoothScrollBy(distance, 10);
                    if (repeat) {
                        postDelayed(autoScrollRunnable, 10L);
                    }
                    enlargeDrag();
                    resetHighlight();
                    return;
                }
            }
            // Neither edge applies, so the runnable stops rescheduling itself and moves are
            // processed again.
            pendingLayout = false;
        }
    };

    public boolean isShowThirdInlet = false;

    public int digestType = 0;

    /**
     * All three constructors end in initAttributes, so the padding, theme and listener setup is
     * the same however the view is created.
     */
    public ViewGridBookShelf(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ViewGridBookShelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ViewGridBookShelf(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Sets the default top offset, reads the style resource, lets children draw into the padding,
     * and installs the click and long-click listeners that start every drag.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        noneBookShown = false;
        gridOffsetTop = getDefPaddingTop();
        if (attrs != null) {
            // The TypedArray is recycled at once, as the platform requires, after its single value
            // has been read.
            TypedArray a = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.BookShelfView, defStyle, 0);
            styleResId = a.getResourceId(1, 0);
            a.recycle();
        }
        // With clipping off, cells that scroll into the top padding reserved by gridOffsetTop are
        // still drawn instead of being cut at the padding edge.
        setClipToPadding(false);
        initTheme();
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LOG.I("AbsViewGridBookShelf", "AbsViewGridBookShelf position:" + position);
                // A click is accepted only when it hits the position recorded in cellHeight on
                // ACTION_DOWN and that position is still visible. With accessibility on the check
                // is skipped, because accessibility clicks do not pass through onTouchEvent and
                // would not match cellHeight.
                if ((cellHeight != position || cellHeight > getLastVisiblePosition() || cellHeight < getFirstVisiblePosition()) && !Util
                        .isAccessibilityEnabled(getContext())) {
                    return;
                }
                if (dragDropHandler != null) {
                    // touchOnItem tells the handler whether the touch-down landed on the checkbox
                    // area of the cell.
                    dragDropHandler.onBookClickListener(view, 0, touchOnItem);
                }
            }
        });
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The guards run in this order: drag disabled, a quick repeated click, then the
                // last touch action. Each one makes the long press unhandled so the platform can
                // treat it normally.
                if (!dragEnabled) {
                    return false;
                }
                if (Util.inQuickClick()) {
                    return false;
                }
                // spanCount holds the last action seen by onTouchEvent. 1, 3 and 4 are
                // MotionEvent.ACTION_UP, ACTION_CANCEL and ACTION_OUTSIDE, so the long press is
                // refused once the finger has already lifted or the gesture ended.
                if ((3 == spanCount) || (1 == spanCount) || (4 == spanCount)) {
                    return false;
                }
                // Clears highlight, drag state, scale and any saved release event left by an
                // earlier drag before a new one can begin.
                reset();
                // A drag starts only if none is running, the long-pressed position equals the one
                // recorded on touch-down, and that position is on screen.
                if (!dragged && cellHeight == position && cellHeight <= getLastVisiblePosition() && cellHeight >= getFirstVisiblePosition()) {
                    View longClickView = getChildAt(cellHeight - getFirstVisiblePosition());
                    // Any other kind of child consumes the long press without starting a drag.
                    if (!(longClickView instanceof BookImageViewContainer)) {
                        return true;
                    }
                    BookImageView bookImg = (BookImageView) longClickView.findViewById(R.id.iv_item_view);
                    if (!bookImg.isFolder) {
                        // 长按书籍
                        BookInfo4 bk = bookImg.getChildHolderAt(0);
                        // A single book whose bookType is 13 cannot be lifted; the long press is
                        // still consumed so no other handler acts on it.
                        if (bk != null && bk.bookType == 13) {
                            return true;
                        }
                    }
                    // 长按触发拖动
                    startDrag(downX, downY);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Stops pending edge-scroll posts and clears pendingLayout so the move handlers accept events
     * again; called when the cover returns to its origin (types 12 and 15).
     */
    public void cancelScrollTopBottomRunnable() {
        removeCallbacks(autoScrollRunnable);
        pendingLayout = false;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The window offset and the shared first and second cell positions are refreshed before
        // the children draw, so touch math and drawing use the current location.
        updateStatusOffset();
        updateSecondPosition();
        super.dispatchDraw(canvas);
        if (drawCompleteListener != null) {
            drawCompleteListener.onDrawComplete();
        }
    }

    /**
     * When drag is enabled, a folder drag in progress swallows every event. While the sign block
     * is showing, a MOVE is reported as handled without reaching the children. In select mode, the
     * end of each gesture notifies the change listener.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        if (bookShelfFragment != null && bookShelfFragment.isFoldDraging()) {
            return true;
        }
        boolean dispatch = false;
        // MOVE events are not passed to super here, so neither the grid nor its children scroll
        // while the sign block is shown.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && bookShelfFragment != null && bookShelfFragment.isShowingSignBlock()) {
            dispatch = true;
        } else {
            if (super.dispatchTouchEvent(ev)) {
                dispatch = true;
            }
        }
        if (enterSelectMode){
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // Notifying only once the gesture has ended means the listener sees a
                    // selection change once per gesture rather than once per move.
                    notifyShelfChange();
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                default:
                    break;
            }
        }
        return dispatch;
    }

    /**
     * 禁止长按触发拖动
     */
    public void enableDrag(boolean enable) {
        dragEnabled = enable;
    }

    /**
     * Sign layout height for the current inlet flag and digest type, minus the cover's top
     * padding. Example: a 200 px sign layout with 16 px cover padding gives 184.
     */
    public int getDefPaddingTop() {
        return BookshelfRecVideoManager.getSignLayoutHeight(isShowThirdInlet(), digestType) - BookImageView.getCoverPaddingTop();
    }

    /**
     * Searches only the on-screen children, comparing folder names without regard to case. It
     * returns null when the folder is off screen or absent. Every visible child must be a
     * BookImageViewContainer, or the cast throws.
     */
    public BookImageView getDesignatedFolder(String folder) {
        int first = getFirstVisiblePosition();
        int last = getLastVisiblePosition();
        // last + 1 - first is the visible child count; with no children the last position is below
        // the first and the loop does not run.
        for (int i = 0; i < (last + 1 - first); i++) {
            BookImageViewContainer vg = (BookImageViewContainer) getChildAt(i);
            if (vg == null) {
                continue;
            }
            BookImageView image = (BookImageView) vg.findViewById(R.id.iv_item_view);
            if (image == null) {
                continue;
            }
            if (!image.isFolder) {
                continue;
            }
            String folderName = image.getFolderName();
            if (folderName.equalsIgnoreCase(folder)) {
                return image;
            }
        }
        return null;
    }

    /**
     * If the last visible cell holds a book whose bookType is 13, that cell is left out of the
     * count.
     */
    @Override
    public int getFingureCount() {
        BookImageViewContainer vg = (BookImageViewContainer) getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        if (vg != null) {
            BookImageView imageView = (BookImageView) vg.findViewById(R.id.iv_item_view);
            if (imageView != null) {
                BookInfo4 bookInfo = imageView.getChildHolderAt(0);
                if (bookInfo != null && bookInfo.bookType == 13) {
                    return getChildCountWithOutFooter() - 1;
                }
            }
        }
        return getChildCountWithOutFooter();
    }

    @Override
    public int getImagePaddingTop() {
        return BookImageView.imagePaddingTop;
    }

    @Override
    public int getViewGridOffsetTop() {
        return gridOffsetTop;
    }

    public void initOffsetViewGridTop() {
        gridOffsetTop = getDefPaddingTop();
    }

    public boolean isShowThirdInlet() {
        return isShowThirdInlet;
    }

    /**
     * True when the grid is empty or has no first child. Otherwise position 0 must be first and
     * its top must sit exactly on the list's top padding, so a partly scrolled first row returns
     * false.
     */
    public boolean isTop() {
        if (getCount() == 0) {
            return true;
        }
        View child = getChildAt(0);
        if (child != null) {
            return (getFirstVisiblePosition() == 0) && child.getTop() == getListPaddingTop();
        }
        return true;
    }

    /**
     * Release handler for a book dragged out of an open folder. While the folder is still open,
     * the event is saved for folderDismissListener. Outside any cover, the book is placed in the
     * grid by finishShelfDrop. Over its own cell or no cell, it is also restored through
     * finishShelfDrop. Over another cover, it flies into that cover and is filed or merged when
     * the target's animation ends.
     */
    public void onDragEndFromFolder(MotionEvent event) {
        if (bookDragView == null) {
            return;
        }
        bookDragView.setmMode(1);
        if (folderMode) {
            // MotionEvent.obtain makes a copy that stays valid after the platform recycles the
            // original event.
            pendingEvent = MotionEvent.obtain(event);
            return;
        }
        lastTouchX = event.getX();
        // Subtracting pressedIndex, the grid's offset in the window, turns the drag view's window
        // y into grid-local y; getMoveY adds it back for drag-view animations.
        lastTouchY = event.getY() - pressedIndex;
        // dragState is 0 only while the finger was inside a cover's rectangle; any other state
        // means the release lands on the grid itself.
        if (dragState != 0) {
            finishShelfDrop();
            return;
        }
        int position = pointToPositionExcludingLast((int) lastTouchX, (int) lastTouchY);
        if (position == cellHeight || position == -1 || folderMode) {
            restoreDragFromFolder();
            return;
        }
        LinearLayout view = (BookImageViewContainer) getChildAt(position - getFirstVisiblePosition());
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        final BookImageView target = (BookImageView) view.findViewById(R.id.iv_item_view);
        if (target == null || target.getVisibility() != View.VISIBLE) {
            return;
        }
        // Marks the fly-to-cover animation as running on the drag view until the later callbacks
        // clear it.
        bookDragView.mIsPositionAnimating = true;
        int[] targetPosition = new int[2];
        target.getLocationInWindow(targetPosition);
        // The target point is the cover's centre in window coordinates less the status bar delta.
        // The scale runs from dragScale to coverScaleRatio over 300 ms. Type -1 reaches only the
        // default branch of dragAnimationListener.
        targetPosition[1] = targetPosition[1] - IMenu.getDetaStatusBar();
        float moveToX = targetPosition[0] + BookImageView.coverCenterX;
        float moveToY = targetPosition[1] + BookImageView.folderCenterYCopy;
        bookDragView.startDragAnimation(lastTouchX, moveToX, getMoveY(), moveToY, dragScale,
                BookImageView.coverScaleRatio, 300L, -1, -1);
        // Dropping onto a folder: the folder plays its take-in animation, and the database is
        // written only when that animation reports status 2.
        if (target.isFolder) {
            // 重叠在文件夹上
            target.setBookInFoldAnimArgs();
            target.setBookCounts(target.getChildHolderCount());
            target.isTransMode = true;
            target.setmITransAnimationListener(new TransAnimationListener() {
                @Override
                public void onAnimationStatus(int animationStatus) {
                    if (animationStatus == 2) {
                        BookInfo4 dragged = shelfController;
                        if (dragged != null) {
                            // The reads and writes are grouped under the DBAdapter instance lock,
                            // so they do not interleave with other code that synchronizes on the
                            // same instance.
                            synchronized (DBAdapter.getInstance()) {
                                DBAdapter.getInstance().updateBookClass(dragged.rowId, target.getFolderName());
                                // The book takes one less than the folder's current first order,
                                // so it becomes the first entry. Example: first order 5 gives the
                                // dragged book 4.
                                int lastOrder = DBAdapter.getInstance().queryFirstInFolderOrder(target.getFolderName());
                                DBAdapter.getInstance().updateShelfItemAll(dragged.rowId, target.getFolderName(), lastOrder - 1, -1, 3);
                                // Every other entry of the folder is then raised by one. Example:
                                // entries at 5 and 6 become 6 and 7, while the dragged book keeps
                                // 4.
                                Cursor cursor = DBAdapter.getInstance().queryShelfInFolderItemsByClass(target.getFolderName());
                                while (cursor.moveToNext()) {
                                    // The row id is read as an int and widened to long before it
                                    // is compared with the dragged book's rowId.
                                    long id = cursor.getInt(cursor.getColumnIndex("shelfItemId"));
                                    if (id != dragged.rowId) {
                                        int order = cursor.getInt(cursor.getColumnIndex("shelfItemOrderInFolder"));
                                        DBAdapter.getInstance().updateShelfOrderInFolder(id, order + 1);
                                    }
                                }
                                Util.close(cursor);
                            }
                        }
                        // Only after the database is updated does the UI unhide the cell, reload
                        // and recycle the drag view.
                        onDropRecycle(target);
                    }
                }
            });
            target.setReduceBgAnimArgs();
            target.hasSelection = false;
            target.isShowBackground = true;
            target.startTransAnimation(300L);
        } else {
            // Dropping onto a single book: both become a new folder once the target's merge
            // animation ends.
            target.setSingleBookAnimArgs();
            target.isSingleBook = true;
            target.isTransMode = true;
            target.setmITransAnimationListener(new TransAnimationListener() {
                @Override
                public void onAnimationStatus(int animationStatus) {
                    if (animationStatus == 2) {
                        BookInfo4 folder = shelfController;
                        // codeBook is the book already in the target cell, and folder is the
                        // dragged book taken from shelfController.
                        BookInfo4 codeBook = target.getChildHolderAt(0);
                        if (null == codeBook) {
                            return;
                        }

                        // The target book's shelf order becomes the new folder's place on the
                        // shelf.
                        int bookOrder = DBAdapter.getInstance().queryShelfOrderById(codeBook.rowId);
                        if (folder != null) {
                            // The folder name is the bksh_folder string followed by the first
                            // suffix from 1 to 9999 with no existing folder of that name. Example:
                            // suffixes 1 and 2 taken gives suffix 3. If every suffix is taken, the
                            // index stays 1.
                            int folderIndex = 1;
                            for (int i = 1; i < 10000; i++) {
                                if (!DBAdapter.getInstance().queryIfExisClassNameFolder(APP.getString(R.string.bksh_folder) + i)) {
                                    folderIndex = i;
                                    break;
                                }
                            }
                            String folderName = APP.getString(R.string.bksh_folder) + folderIndex;
                            synchronized (DBAdapter.getInstance()) {
                                // Both books are reclassified into the folder, given in-folder
                                // orders 1000000 (dragged) and 1000001 (target), and the folder
                                // row is inserted at bookOrder. All five writes sit between begin
                                // and end of one transaction.
                                DBAdapter.getInstance().beginTransaction();
                                DBAdapter.getInstance().updateBookClass(folder.rowId, folderName);
                                DBAdapter.getInstance().updateBookClass(codeBook.rowId, folderName);
                                DBAdapter.getInstance().updateShelfItemAll(folder.rowId, folderName, 1000000, -1, 3);
                                DBAdapter.getInstance().updateShelfItemAll(codeBook.rowId, folderName, 1000001, -1, 3);
                                DBAdapter.getInstance().insertShelfItemFolder(folderName, bookOrder);
                                DBAdapter.getInstance().setTransactionSuccessful();
                                DBAdapter.getInstance().endTransaction();
                            }
                        }
                        // The target book's row id is taken off BookShelfItemManager's edit items,
                        // since it now lives in a folder.
                        if (codeBook != null) {
                            BookShelfItemManager.getInstance().removeBookshelfEditItem(codeBook.rowId);
                        }
                        onDropRecycle(target);
                    }
                }
            });
            target.setReduceBgAnimArgs();
            target.hasSelection = false;
            target.isShowBackground = true;
            target.startSigleTransAnimation(300L);
        }
    }

    /**
     * Move handler for a book dragged out of a folder. It follows the same dwell and hit-test
     * steps as handleDragMove. The first dwell in a gap inserts the book into the grid through
     * dropFolderItemToShelf. Later dwells reorder it with reorderDraggedItemUp.
     */
    public void onDragingFromFolder(MotionEvent event, float lastY, long lastEventTime) {
        if (folderMode) {
            return;
        }
        // Posted before the guards so edge scrolling keeps running even while the move itself is
        // ignored.
        postDelayed(autoScrollRunnable, 10L);
        if (!animationFinished) {
            return;
        }
        if (!scrollable) {
            return;
        }
        // lastTouchY is stored in grid-local form; see the same conversion in onDragEndFromFolder.
        lastTouchX = event.getX();
        lastTouchY = event.getY() - pressedIndex;
        if (pendingLayout) {
            return;
        }
        long currentEventTime = event.getEventTime();
        int position = pointToPositionOrLast((int) lastTouchX, (int) lastTouchY);
        // Over the cell the book already holds, or over no cell: clear the target state and return
        // the drag view to full scale.
        if (position == cellHeight || position == -1) {
            dragState = -1;
            enlargeDrag();
            resetHighlight();
        } else {
            // Entering a new cell restarts the dwell timer kept in lastTapTime.
            if (position != pressedPosition) {
                enlargeDrag();
                resetHighlight();
                lastTapTime = currentEventTime;
            }
            // The finger must stay in one cell longer than defaultCellWidth, compared as
            // milliseconds, before the cell is examined at all.
            if (currentEventTime - lastTapTime > AbsViewGridBookShelf.defaultCellWidth) {
                // Vertical speed in px/s is |Δy| × 1000 / Δt. Example: 30 px over 20 ms gives
                // 1500. Equal timestamps make the float division infinite, and the int cast gives
                // Integer.MAX_VALUE, so that counts as too fast.
                int speed = (int) (Math.abs(event.getY() - lastY) * 1000.0F / (currentEventTime - lastEventTime));
                // Too fast: the cell is recorded and the timer restarted, so the finger has to
                // dwell there again before anything happens.
                if (speed > touchSlop * 3) {
                    pressedPosition = position;
                    lastTapTime = currentEventTime;
                    return;
                }
                View view = getChildAt(position - getFirstVisiblePosition());
                if (view == null || view.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (!(view instanceof BookImageViewContainer)) {
                    return;
                }
                BookImageView bookImg = (BookImageView) view.findViewById(R.id.iv_item_view);
                if (!bookImg.isFolder) {
                    BookInfo4 bk = bookImg.getChildHolderAt(0);
                    if (bk == null) {
                        return;
                    }
                    if (bk.bookType == 13) {
                        return;
                    }
                }
                if (bookImg == null) {
                    return;
                }
                // The cover rectangle is the cell shrunk by the cover paddings and the checkbox
                // offset. Inside it the finger targets the cover (dragState 0); outside it targets
                // the gap between covers (dragState 1).
                Rect drawableRect = new Rect(bookImg.getLeft() + BookImageView.leftPadding + AbsViewGridBookShelf.CHECKBOX_OFFSET_PX, bookImg.getTop()
                        + BookImageView.imagePaddingTop + BookImageView.topPadding, bookImg.getRight() - BookImageView.rightPadding
                        - AbsViewGridBookShelf.CHECKBOX_OFFSET_PX, bookImg.getBottom() - BookImageView.bottomPadding);
                if (drawableRect.contains((int) lastTouchX, (int) lastTouchY)) {
                    // 落在封面上
                    if (dragState != 0) {
                        lastTapTime = currentEventTime;
                    }
                    dragState = 0;
                    // 移动过程中有高亮
                    if (highlightPosition != -1 && highlightPosition != position) {
                        resetHighlight();
                    }
                    // The new cover's background is enlarged while the drag view shrinks;
                    // highlightPosition remembers which cell resetHighlight must undo.
                    enlargeBookBg(bookImg);
                    shrinkDrag();
                    highlightPosition = position;
                } else {
                    // 落在方格
                    if (dragState != 1) {
                        lastTapTime = currentEventTime;
                    }
                    dragState = 1;
                    enlargeDrag();
                    resetHighlight();
                    // In a gap the finger must dwell longer than defaultCellHeight, also compared
                    // as milliseconds, before the grid changes.
                    if (currentEventTime - lastTapTime > AbsViewGridBookShelf.defaultCellHeight) {
                        // If the shelf has items and the finger is right of the last item's
                        // content or below this cell's bottom, the book is inserted after this
                        // position; otherwise at it. dropFolderItemToShelf succeeds only once, so
                        // later dwells fall through to reordering.
                        if (ShelfDataManager.getInstance().getCount() > 0 && (position >= getAdapter().getCount() - 1
                                && lastTouchX > bookImg.getRight() - BookImageView.rightPadding || lastTouchY > bookImg.getBottom())) {
                            // 最后一列以右和最后一行以下
                            boolean result = dropFolderItemToShelf(position + 1);
                            if (result) {
                                return;
                            }
                        } else {
                            boolean result = dropFolderItemToShelf(position);
                            if (result) {
                                return;
                            }
                        }
                        // 出界判断
                        if (position > cellHeight && (position % getNumColumns()) == 0 && position != getCount() - 2) {
                            return;
                        }
                        if (position < cellHeight && (position + 1) % getNumColumns() == 0 && lastTouchX > bookImg.getRight()
                                - BookImageView.rightPadding) {
                            return;
                        }

                        // Moving forward with the finger left of the target's content edge and
                        // above its bottom places the book before that cell. Example: the book at
                        // 2 and the finger over the left part of cell 5 gives position 4.
                        if (position > cellHeight && lastTouchX < bookImg.getRight() - BookImageView.rightPadding - AbsViewGridBookShelf.CHECKBOX_OFFSET_PX
                                && lastTouchY < bookImg.getBottom()) {
                            position = position - 1;
                        }
                        if (position != cellHeight) {
                            reorderDraggedItemUp(position);
                        } else {
                            enlargeDrag();
                            resetHighlight();
                        }
                    }
                }
            }
        }
        // Stored for the next move so a change of cell can be detected.
        pressedPosition = position;
    }

    /**
     * The decoration is painted before super.onDraw, and children are drawn later in dispatchDraw,
     * so it always sits behind the covers.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (noneBookShown) {
        } else {
            if (headerDrawable != null || rowDrawable != null || (dockDrawable != null && getChildCount() > 0)) {
                updateStatusOffset();
                // Starting from the first child's top makes every layer scroll with the content;
                // the header fills from 0 to that top.
                int lastY = 0;
                View child = getChildAt(0);
                if (child != null) {
                    lastY = child.getTop();
                }
                if (headerDrawable != null) {
                    headerDrawable.setBounds(SIDE_PADDING, 0, getWidth() - SIDE_PADDING, lastY);
                    headerDrawable.draw(canvas);
                }
                if (rowDrawable != null) {
                    // Rows are tiled every viewHeight until they pass the bottom. Example: height
                    // 1000, viewHeight 300, first top -50 draws rows at -50, 250, 550 and 850.
                    while (lastY < getHeight() + getScrollY()) {
                        drawShelfRow(lastY, canvas);
                        lastY += BookImageView.viewHeight;
                    }
                }
                if (dockDrawable != null || topEdgeDrawable != null) {
                    if (child != null) {
                        lastY = child.getTop();
                    } else {
                        lastY = 0;
                    }
                    // The first shelf line is the first child's top plus viewHeight, less
                    // bottomPadding and half borderWidth. Another line follows every viewHeight.
                    lastY = lastY + BookImageView.viewHeight - BookImageView.bottomPadding - BookImageView.borderWidth / 2;
                    int bottomY;
                    // With a footer shown, lines stop at the middle of the footer instead of at
                    // the view's bottom.
                    if (hasFooterViewShown()) {
                        bottomY = (getFirstFooterViewTop() + getFooterViewShownHeight() / 2);
                    } else {
                        bottomY = getHeight();
                    }
                    while (lastY < getScrollY() + bottomY) {
                        drawShelfTop(lastY, canvas);
                        drawDock(lastY, canvas);
                        lastY += BookImageView.viewHeight;
                    }
                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * BookImageView.viewHeight is static, so resetting it to -1 here affects every BookImageView,
     * not just this grid's cells.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        BookImageView.viewHeight = -1;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Touch routing. The tab intercept flag is set first, so it is updated even when drag is
     * disabled: true for DOWN and MOVE, false otherwise.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ShelfModeManager.getInstance().setInterceptTabEvent(
                event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE);

        if (!dragEnabled) {
            return super.onTouchEvent(event);
        }
        // Stores the raw action for the long-click listener, which refuses to start a drag after
        // UP, CANCEL or OUTSIDE.
        spanCount = event.getAction();
        // 拖动处理
        if (bookDragView != null && bookDragView.isShown()) {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    event.setLocation(lastTouchX, getMoveY());
                    bookDragView.onDragTouchEvent(event);
                    updateNotMovedFlag();
                    break;
                case MotionEvent.ACTION_UP:
                    event.setLocation(lastTouchX, getMoveY());
                    bookDragView.onDragTouchEvent(event);
                    updateNotMovedFlag();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    event.setLocation(lastTouchX, getMoveY());
                    bookDragView.onDragTouchEvent(event);
                    updateNotMovedFlag();
                    break;
            }
            // The y and time are stored after forwarding, so anything run during forwarding still
            // sees the previous event's values for its speed check.
            pressedOffset = lastTouchY;
            lastEventTime = event.getEventTime();
            return true;
        }

        // The touch-down point and its cell are recorded here; the click and long-click listeners
        // compare against them later.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
            cellHeight = pointToPositionExcludingLast((int) downX, (int) downY);
            touchOnItem = isPointOnCheckbox((int) downX, (int) downY, cellHeight);
        }
        LOG.I("AbsViewGridBookShelf", "onTouchEvent " + event.getAction());

        // In select mode a MOVE is consumed without scrolling. UP, CANCEL and OUTSIDE return false
        // without reaching super. DOWN and any other action fall through to the base handling.
        if (enterSelectMode) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    return false;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns all drag bookkeeping to its idle values. The saved release event is recycled and set
     * to null so it can never be replayed later.
     */
    public void reset() {
        guideMode = false;
        highlightPosition = -1;
        pressedPosition = -1;
        dragState = -1;
        dragScale = 1f;
        pressedOffset = 0f;
        lastEventTime = 0l;
        animationFinished = true;
        if (pendingEvent != null) {
            pendingEvent.recycle();
            pendingEvent = null;
        }
    }

    /**
     * Changes only the top padding; unlike setPaddingTop it leaves gridOffsetTop, and so the
     * auto-scroll boundary, unchanged.
     */
    public void scrollPaddingTop(int top) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    public void setDigestType(int digestType) {
        this.digestType = digestType;
    }

    /**
     * Takes over a drag view that is already showing a book lifted from an open folder. It stores
     * that book as shelfController and routes animation and move callbacks here. pendingDrop is
     * cleared so dropFolderItemToShelf can insert the book once.
     */
    public void setFolderInfo(BookInfo4 book, BookDragView drag) {
        folderMode = true;
        bookDragView = drag;
        shelfController = book;
        drag.setmIDragAnimationListener(dragAnimationListener);
        bookDragView.setmIDragToGridShelfListener(folderToShelfListener);
        pendingDrop = false;
    }

    public void setGuideMode(boolean guide) {
        guideMode = guide;
    }

    public void setHeadParent(ViewShelfHeadParent v) {
        headParent = v;
    }

    /**
     * bookShelfFragment must already be set; the call dereferences it without a check.
     */
    public void setIGridFolderDismissListener() {
        bookShelfFragment.setmIGridFolderDismissListener(folderDismissListener);
    }

    /** 设置绘制完成监听 */
    public void setIdrawCompleteListener(DrawCompleteListener listener) {
        this.drawCompleteListener = listener;
    }

    /**
     * Stores the flag that onDraw reads and invalidates so the decoration is redrawn or dropped at
     * once.
     */
    public void setLayoutNoneBookShown(boolean bookShown) {
        noneBookShown = bookShown;
        invalidate();
    }

    public void setOnBookItemClickListener(BookClickListener listener) {
        dragDropHandler = listener;
    }

    @Override
    public void setPadding(@Px int left, @Px int top, @Px int right, @Px int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    public void setPaddingBottom(int PaddingBottom) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), PaddingBottom);
    }

    /**
     * Records the offset in gridOffsetTop as well, so getViewGridOffsetTop and the next boundary
     * recompute in updateStatusOffset both use it.
     */
    public void setPaddingTop(int offset) {
        gridOffsetTop = offset;
        setPadding(getPaddingLeft(), offset, getPaddingRight(), getPaddingBottom());
    }

    public void setShowThirdInlet(boolean isShow) {
        isShowThirdInlet = isShow;
    }

    public void setiNotifyListener(BookShelfChangeListener onDatasetChangedListener) {
        this.bookShelfChangeListener = onDatasetChangedListener;
    }

    public void setmILongClickListener(BookShelfModel tILongClickListener) {
        this.bookShelfModel = tILongClickListener;
    }

    /**
     * First aligns the position with the top, then runs the base smooth scroll; any Throwable from
     * either call is logged and swallowed.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        try {
            super.smoothScrollToPositionFromTop(position, 0);
            super.smoothScrollToPosition(position);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /** 绘制完成监听接口 */
    public interface DrawCompleteListener {
        void onDrawComplete();
    }

    /**
     * Speaks the drop cell as a 1-based row and column. Example: 4 columns and index 9 give row 3,
     * column 2.
     */
    private void announceDropPosition(int index) {
        if (!Util.isAccessibilityEnabled(getContext())) {
            return;
        }
        if (index == -1) {
            return;
        }
        int row = (index / getNumColumns()) + 1;
        int column = (index % getNumColumns()) + 1;
        String announceText = "已放置在第" + row + " 行，第" + column + "列";
        announceForAccessibility(announceText);
    }

    /**
     * With toFolder, it names the folder or the book being merged with. Otherwise it names the
     * neighbour the item will sit next to, with the "前面" or "后面" direction word and the 1-based
     * row and column. Nothing is said unless the neighbour is a ShelfBean.
     */
    private void announceMoveTarget(int position, BookImageView host, boolean toFolder) {

        if (!Util.isAccessibilityEnabled(getContext())) {
            return;
        }
        if (position == -1) {
            return;
        }
        if (host == null) return;
        String itemTitle = host.isFolder ? host.folderName : host.getChildHolderAt(0).bookName;
        if (toFolder) {
            String announceText = host.isFolder ? "移动到" + itemTitle + "文件夹" : "和" + itemTitle + "合并为文件夹";
            announceForAccessibility(announceText);
        } else {
            int row = position / getNumColumns();
            int column = position % getNumColumns();
            // isNewRow is true when the position is the last cell of its row. Example with 4
            // columns: position 7 gives row 1, but 8 / 4 is 2, so it is a new row.
            boolean isNewRow = (row != (position + 1) / getNumColumns());
            String direction = "后面";
            int baseIndex;
            // Position 7 (last in row) uses item 6 with "后面". Position 5 uses item 6 with "前面" if
            // index 7 exists. With only 7 items, it falls back to item 4 with "后面".
            if (isNewRow) {
                baseIndex = position;
            } else {
                baseIndex = position + 2;
                if (baseIndex >= getAdapter().getCount()) {
                    baseIndex = getAdapter().getCount() - 2;
                } else {
                    direction = "前面";
                }
            }
            int baseItemPosition = baseIndex - 1;
            if (baseItemPosition >= 0 && baseItemPosition < getAdapter().getCount()) {
                Object item = getAdapter().getItem(baseItemPosition);
                if (item instanceof ShelfDataManager.ShelfBean) {
                    ShelfDataManager.ShelfBean bean = (ShelfDataManager.ShelfBean) item;
                    String name = itemTitle;
                    BookInfo4 bookInfo = bean.bookInfo;
                    ShelfItem shelfItem = bean.itemInfo;
                    if (bookInfo != null) {
                        name = bookInfo.bookName;
                    } else if (shelfItem != null) {
                        name = shelfItem.folderName;
                    }
                    String announceText =
                            "移到" + name + direction + ", " + "第" + (row + 1) + " 行，" + "第" + (column + 1) + " 列";
                    announceForAccessibility(announceText);
                }
            }
        }
        lastAnnouncedPosition = position;
    }

    private void announceDragStart() {
        if (!Util.isAccessibilityEnabled(getContext())) {
            return;
        }
        String announceText = "已拖起";
        announceForAccessibility(announceText);
    }

    /**
     * hasSelection makes this idempotent: a cover already enlarged is left alone, so repeated
     * moves over one cover start only one 200 ms animation.
     */
    private void enlargeBookBg(BookImageView target) {
        if (target != null) {
            if (target.hasSelection) {
                return;
            }
            target.hasSelection = true;
            target.isShowBackground = true;
            target.setEnlargeBgAnimArgs();
            target.startBGChangeAnimation(200L);
        }
    }

    /**
     * The listener hides the background once the shrink finishes, for books only, and then
     * unregisters itself; folders keep their background.
     */
    private void reduceBookBg(final BookImageView target) {
        if (target != null) {
            if (!target.hasSelection) {
                return;
            }
            target.hasSelection = false;
            target.isShowBackground = true;
            target.setIBgAnimationListener(new AnimationStatusListener() {
                @Override
                public void onAnimationStatus(int animationStatus) {
                    if (animationStatus == 2 && !target.isFolder) {
                        target.isShowBackground = false;
                        target.setIBgAnimationListener(null);
                    }
                }
            });
            target.setReduceBgAnimArgs();
            target.startBGChangeAnimation(200L);
        }
    }

    /**
     * isDragStarted marks the shrunk state, so each transition fires once. Enlarging runs from
     * dragScale to 1.1 (type 13) and shrinking to 0.95 (type 14). x and y stay put, so only the
     * scale animates.
     */
    private void enlargeDrag() {
        if (bookDragView != null && bookDragView.isDragStarted) {
            bookDragView.isDragStarted = false;
            bookDragView.startDragAnimation(lastTouchX, lastTouchX, getMoveY(), getMoveY(), dragScale, 1.1F,
                    200L, 13, -1);
        }
    }

    private void shrinkDrag() {
        if (bookDragView != null && !bookDragView.isDragStarted) {
            bookDragView.isDragStarted = true;
            bookDragView.startDragAnimation(lastTouchX, lastTouchX, getMoveY(), getMoveY(), dragScale, 0.95F,
                    200L, 14, -1);
        }
    }

    /**
     * Runs when the lift animation ends. It clears the cover's color filter and hands the cover to
     * bookShelfModel's long-click handler.
     */
    private void triggerLongClick() {
        LinearLayout child = (BookImageViewContainer) getChildAt(cellHeight - getFirstVisiblePosition());
        if (child == null) {
            return;
        }
        final BookImageView target = (BookImageView) child.findViewById(R.id.iv_item_view);
        if (bookShelfModel != null && target != null) {
            BookCoverDrawable drawable = target.getBookCoverDrawable();
            if (drawable != null) {
                drawable.setColorFilter(null);
            }
            bookShelfModel.onLongClick(target, 0);
        }
    }

    /**
     * 松手拖到书架上
     *
     * @param finalPosition
     * @return
     */
    private boolean dropFolderItemToShelf(final int finalPosition) {
        // Runs only while cellHeight is -1, before the book from the folder has a grid cell, and
        // no earlier drop is pending; afterwards the caller falls through to reordering.
        if (cellHeight != -1 || pendingDrop) {
            return false;
        }
        LinearLayout view = (BookImageViewContainer) getChildAt(finalPosition - getFirstVisiblePosition());
        BookImageView bookImg = null;
        if (view != null) {
            bookImg = (BookImageView) view.findViewById(R.id.iv_item_view);
        }
        int lastOrder = -1;
        // The book takes the order of the item at the drop cell. For a folder that is its shelf
        // order, and for a bookType 13 item it is one past the last order. For a plain book it is
        // the book's own order. updateShelfOrderByFolderPlus1FromTo is called from that order to
        // the last order. Example: target order 6, last order 10, and the book gets 6.
        if (bookImg != null) {
            BookInfo4 bInfo = bookImg.getChildHolderAt(0);
            if (bInfo != null) {
                if (bookImg.isFolder) {
                    lastOrder = DBAdapter.getInstance().queryShelfOrderByClass(bInfo.category);
                    int lastLocationInFolderOrder = DBAdapter.getInstance().queryLastOrder();
                    DBAdapter.getInstance().updateShelfOrderByFolderPlus1FromTo(lastOrder, lastLocationInFolderOrder);
                } else {
                    if (bInfo.bookType == 13) {
                        lastOrder = DBAdapter.getInstance().queryLastOrder() + 1;
                    } else {
                        lastOrder = DBAdapter.getInstance().queryShelfOrderById(bInfo.rowId);
                        int lastLocationInFolderOrder = DBAdapter.getInstance().queryLastOrder();
                        DBAdapter.getInstance().updateShelfOrderByFolderPlus1FromTo(lastOrder, lastLocationInFolderOrder);
                    }
                }
            }
        }
        // With no item at the drop cell, the book goes after the last order, clamped to at least
        // 0.
        if (lastOrder == -1) {
            lastOrder = Math.max(0, DBAdapter.getInstance().queryLastOrder() + 1);
        }
        final long id = shelfController.rowId;
        // The folder the book came from is deleted through deleteFolderIfIsEmpty, which receives
        // the book's old category.
        DBAdapter.getInstance().updateShelftype(id, 1);
        DBAdapter.getInstance().updateShelfOrderById(id, lastOrder);
        DBAdapter.getInstance().deleteFolderIfIsEmpty(shelfController.category);
        // The wrapped adapter must implement VisibilityProvider or this cast throws. The drop cell
        // is hidden because the floating cover still stands in for it.
        shelfDecorator = (VisibilityProvider) getWrappedAdapter();
        shelfDecorator.setInVisible(finalPosition);
        notifyShelfChange();
        pendingDrop = true;
        final ViewTreeObserver observer = getViewTreeObserver();
        // The listener removes itself first, so it runs exactly once, on the first pre-draw after
        // the reload has laid out the new cells.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                observer.removeOnPreDrawListener(this);
                cellHeight = finalPosition;
                int lastPosition = getLastVisiblePosition();
                // The shift runs from the last visible cell down to the drop cell, and only when
                // the shelf holds more than one item.
                if (ShelfDataManager.getInstance().getCount() > 1) {
                    animateItemsShift(lastPosition, cellHeight);
                }
                return true;
            }

        });
        return true;
    }

    /**
     * Moves the dragged book or folder to the target's shelf order. The two orders are read from
     * the database and the items between them are shifted one step. Then the dragged item's order
     * is set. Example: from 2 to 5 calls updateShelfOrderSubtract1FromTo(2, 5) and then stores 5.
     * Equal orders change nothing.
     */
    private void reorderDraggedItem(final int targetPosition) {
        if (!scrollable) {
            return;
        }
        if (!animationFinished) {
            return;
        }
        BEvent.event("mu0601");
        // Without a dragged item there is nothing to reorder, so the method returns before any
        // database read.
        if (shelfController == null) {
            return;
        }
        int fromOrder;
        // A dragged folder is found by its category name and a book by its row id; the target is
        // looked up the same way at 1144.
        if (draggingFolder) {
            fromOrder = DBAdapter.getInstance().queryShelfOrderByClass(shelfController.category);
        } else {
            fromOrder = DBAdapter.getInstance().queryShelfOrderById(shelfController.rowId);
        }
        LinearLayout view = (BookImageViewContainer) getChildAt(targetPosition - getFirstVisiblePosition());
        BookImageView bookImg = null;
        if (view != null) {
            bookImg = (BookImageView) view.findViewById(R.id.iv_item_view);
        }
        if (bookImg == null) {
            return;
        }
        BookInfo4 bInfo = bookImg.getChildHolderAt(0);
        if (bInfo == null) {
            return;
        }
        int toOrder;
        if (bookImg.isFolder) {
            toOrder = DBAdapter.getInstance().queryShelfOrderByClass(bInfo.category);
        } else {
            toOrder = DBAdapter.getInstance().queryShelfOrderById(bInfo.rowId);
        }
        if (fromOrder < toOrder) {
            DBAdapter.getInstance().updateShelfOrderSubtract1FromTo(fromOrder, toOrder);
        } else {
            if (fromOrder <= toOrder) {
                return;
            }
            DBAdapter.getInstance().updateShelfOrderPlus1FromTo(toOrder, fromOrder);
        }
        // Set once the orders are moved. It stays false until the item-shift animation clears it,
        // which blocks overlapping reorders from rapid move events.
        animationFinished = false;
        if (draggingFolder) {
            DBAdapter.getInstance().updateShelfOrderByClass(shelfController.category, toOrder);
        } else {
            DBAdapter.getInstance().updateShelfOrderById(shelfController.rowId, toOrder);
        }
        // The target cell is hidden and the reload requested before previousPosition and
        // cellHeight are moved, so the pre-draw below sees both old and new cells.
        shelfDecorator = (VisibilityProvider) getWrappedAdapter();
        shelfDecorator.setInVisible(targetPosition);
        notifyShelfChange();
        final ViewTreeObserver observer = getViewTreeObserver();
        previousPosition = cellHeight;
        cellHeight = targetPosition;
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                observer.removeOnPreDrawListener(this);
                // 起始位置限制在可见范围内
                if (previousPosition > getLastVisiblePosition()) {
                    previousPosition = getLastVisiblePosition();
                } else if (previousPosition < getFirstVisiblePosition()) {
                    previousPosition = getFirstVisiblePosition();
                }
                animateItemsShift(previousPosition, targetPosition);
                return true;
            }
        });
    }

    /**
     * Reorder for a book dragged out of a folder. It looks the book up by row id only, and acts
     * only when the target cover is visible. If the clamped start is still -1, the shift runs from
     * the target to the second-to-last visible cell.
     */
    private void reorderDraggedItemUp(final int targetPosition) {
        if (!scrollable) {
            return;
        }
        if (!animationFinished) {
            return;
        }
        final BookInfo4 dragged = shelfController;
        if (dragged == null) {
            return;
        }
        int fromOrder = DBAdapter.getInstance().queryShelfOrderById(dragged.rowId);
        LinearLayout view = (BookImageViewContainer) getChildAt(targetPosition - getFirstVisiblePosition());
        BookImageView bookImg = null;
        if (view != null) {
            bookImg = (BookImageView) view.findViewById(R.id.iv_item_view);
        }
        if (bookImg != null && bookImg.getVisibility() == View.VISIBLE) {
            BookInfo4 bInfo = bookImg.getChildHolderAt(0);
            if (bInfo == null) {
                return;
            }
            int toOrder;
            if (bookImg.isFolder) {
                toOrder = DBAdapter.getInstance().queryShelfOrderByClass(bInfo.category);
            } else {
                toOrder = DBAdapter.getInstance().queryShelfOrderById(bInfo.rowId);
            }
            if (fromOrder < toOrder) {
                DBAdapter.getInstance().updateShelfOrderSubtract1FromTo(fromOrder, toOrder);
            } else {
                if (fromOrder <= toOrder) {
                    return;
                }
                DBAdapter.getInstance().updateShelfOrderPlus1FromTo(toOrder, fromOrder);
            }
            // Set only after the neighbours' orders have moved; it stays false until the shift
            // animation clears it, which blocks overlapping reorders.
            animationFinished = false;
            DBAdapter.getInstance().updateShelfOrderById(dragged.rowId, toOrder);
            shelfDecorator = (VisibilityProvider) getWrappedAdapter();
            shelfDecorator.setInVisible(targetPosition);
            notifyShelfChange();
            previousPosition = cellHeight;
            cellHeight = targetPosition;
            final ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    observer.removeOnPreDrawListener(this);
                    if (previousPosition > getLastVisiblePosition()) {
                        previousPosition = getLastVisiblePosition();
                    } else if (previousPosition < getFirstVisiblePosition()) {
                        previousPosition = getFirstVisiblePosition();
                    }
                    if (previousPosition == -1) {
                        animateItemsShift(targetPosition, getLastVisiblePosition() - 1);
                    } else {
                        animateItemsShift(previousPosition, targetPosition);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * popupWindow is set to null in finally even if dismiss throws, so calling this twice or after
     * a failure is harmless.
     */
    private void dismissPopup() {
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
     * The dock spans from marginLeft to the width less marginRight and both side paddings. Its
     * height is the themed dock height plus 2 px, and its top edge sits on the shelf line.
     */
    private final void drawDock(int top, Canvas canvas) {
        canvas.save();
        canvas.translate(SIDE_PADDING, top);
        int marginLeft = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.shelf_dock_margin_left);
        int marginRight = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.shelf_dock_margin_right);
        dockDrawable.setBounds(marginLeft, 0, getWidth() - marginRight - SIDE_PADDING * 2,
                ThemeManager.getInstance().getDimensionPixelSize(R.dimen.shelf_dock_height) + 2);
        dockDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * The top edge sits directly above the shelf line, with its bottom on the line, at its minimum
     * height.
     */
    private final void drawShelfTop(int top, Canvas canvas) {
        if (topEdgeDrawable != null) {
            canvas.save();
            canvas.translate(SIDE_PADDING, top - topEdgeDrawable.getMinimumHeight());
            topEdgeDrawable.setBounds(0, 0, getWidth() - SIDE_PADDING * 2, topEdgeDrawable.getMinimumHeight());
            topEdgeDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Each row fills the width between the side paddings and is one viewHeight tall, starting at
     * the given top.
     */
    private final void drawShelfRow(int top, Canvas canvas) {
        canvas.save();
        canvas.translate(SIDE_PADDING, top);
        rowDrawable.setBounds(0, 0, getWidth() - SIDE_PADDING * 2, BookImageView.viewHeight);
        rowDrawable.draw(canvas);
        canvas.restore();
    }

    /** 计算书架在窗口中的偏移 */
    private void updateStatusOffset() {
        // Recomputes pressedIndex, the grid's window y less the status bar delta, or -1 when the
        // window y equals the status bar height. It repeats on each call while the value keeps
        // changing and stops once it is stable. A -1 value always forces a recompute.
        if (guideMode) {
            return;
        }
        if (headParent != null && headParent.isScrolling()) {
            return;
        }
        int offset = pressedIndex;
        if (offset == -1 || lastOffsetTop != offset) {
            lastOffsetTop = pressedIndex;
            int[] location = new int[2];
            getLocationInWindow(location);
            pressedIndex = location[1] - IMenu.getDetaStatusBar();
            if (location[1] == Util.getStatusBarHeight()) {
                pressedIndex = -1;
            }
            // Dragging above this y scrolls up; it lies half a cover below the reserved top
            // padding.
            topScrollBoundary = gridOffsetTop + BookImageView.contentHeight / 2;
        }
        // Util.position1 is a static array shared across the app; the first cell's location is
        // recorded only while it is still at (0, 0).
        int[] position1 = Util.position1;
        View firstChild = getChildAt(0);
        if (position1[0] == 0 && position1[1] == 0 && firstChild instanceof BookImageViewContainer) {
            Util.determinFirstPosition((BookImageView) firstChild
                    .findViewById(R.id.iv_item_view));
        }
    }

    private void updateSecondPosition() {
        // Same one-time capture for the second cell, guarded by Util.position2[0] being 0 and
        // skipped in guide mode.
        if (!guideMode && Util.position2[0] == 0) {
            View child = getChildAt(1);
            if (child instanceof BookImageViewContainer) {
                BookImageView image = (BookImageView) child.findViewById(R.id.iv_item_view);
                if (image != null) {
                    Util.determinSecondPosition(image);
                }
            }
        }
    }

    private void notifyShelfChange() {
        if (bookShelfChangeListener != null) {
            bookShelfChangeListener.onBookShelfChange();
        }
    }

    /**
     * Adds the dragged book to the edit items and reloads. The drag view is recycled 250 ms later,
     * unless bookDragView was already cleared by then.
     */
    private void finishDragOut() {
        if (shelfController != null) {
            BookShelfItemManager.getInstance().addBookShelfEidtItem(shelfController);
        }
        notifyShelfChange();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bookDragView != null) {
                    bookDragView.doRecyle();
                    bookDragView = null;
                }
            }
        }, 250L);
    }

    /**
     * 低配版本动画计数可能出现三连问题，回调出来使用handler修复一下
     *
     * @param target
     */
    private void onNewFileDropped(final BookImageView target) {
        // Posted to the application handler so the cleanup runs after the current animation
        // callback. It removes the dragged book from the edit items, clears the target's
        // transition flags and unhides the cell. Then it reloads and, at the next pre-draw,
        // dismisses the popup and shifts cells.
        BEvent.event("newfile");
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (shelfController != null) {
                    BookShelfItemManager.getInstance().removeBookshelfEditItem(shelfController.rowId);
                }
                target.isSingleBook = false;
                target.isTransMode = false;
                if (shelfDecorator != null) {
                    shelfDecorator.setInVisible(-100);
                }
                notifyShelfChange();
                final ViewTreeObserver obs = getViewTreeObserver();
                obs.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        obs.removeOnPreDrawListener(this);
                        ViewGridBookShelf.this.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissPopup();
                            }
                        });
                        // The shift runs only when cellHeight is visible, from it to one past the
                        // last visible cell. If the last visible position equals the adapter
                        // count, it is lowered first. Example: 3 with last 11 gives shift(3, 12);
                        // last 20 with count 20 gives shift(3, 20).
                        if (cellHeight >= getFirstVisiblePosition() && cellHeight <= getLastVisiblePosition()) {
                            int lastVisiblePos = getLastVisiblePosition();
                            if (lastVisiblePos == getWrappedAdapter().getCount()) {
                                lastVisiblePos--;
                            }
                            lastVisiblePos += 1;
                            animateItemsShift(cellHeight, lastVisiblePos);
                        }
                        return true;
                    }
                });
            }
        });
    }

    /** 拖放动画结束后显示原位置的封面 */
    private void showStartView() {
        // The popup is dismissed after 250 ms whatever happens, and again once the cover reports
        // it is visible; dismissPopup tolerates being called twice.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPopup();
            }
        }, 250L);
        LinearLayout child = (BookImageViewContainer) getChildAt(cellHeight - getFirstVisiblePosition());
        if (child == null) {
            return;
        }
        BookImageView target = (BookImageView) child.findViewById(R.id.iv_item_view);
        if (target == null) {
            return;
        }
        target.setmIStartViewVisibleListener(new StartViewVisibleListener() {
            @Override
            public void onStartViewVisibleChange(int vis) {
                // When the restored cover reports visibility 1, the listener unregisters itself
                // from the cell found through cellHeight, which may be a recycled view by now.
                if (vis == 1) {
                    LinearLayout parentView = (BookImageViewContainer) getChildAt(cellHeight - getFirstVisiblePosition());
                    if (parentView != null) {
                        BookImageView image = (BookImageView) parentView.findViewById(R.id.iv_item_view);
                        if (image != null) {
                            image.setmIStartViewVisibleListener(null);
                        }
                    }
                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dismissPopup();
                        }
                    });
                }
            }
        });
        target.setVisibility(View.VISIBLE);
        target.invalidate();
    }

    /** 拖动结束，松手时的处理 */
    private void beginDragAtTouch() {
        // Release handler for a drag that began on this grid. A dragged folder, or a release
        // outside any cover, returns to its origin cell. Over another cover, the book flies into
        // it and is filed or merged.
        if (bookDragView == null) {
            return;
        }
        bookDragView.setmMode(1);
        if (draggingFolder) {
            animateDragToTarget();
            announceDropPosition(cellHeight);
            return;
        }
        if (dragState != 0) {
            announceDropPosition(cellHeight);
            animateDragToTarget();
            return;
        }
        if (Util.isAccessibilityEnabled(getContext())) {
            // With accessibility on, the drag view receives an accessibility event 100 ms after
            // release.
            bookDragView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bookDragView.sendAccessibilityEvent(128);
                }
            }, 100L);
        }
        int position = pointToPositionExcludingLast((int) lastTouchX, (int) lastTouchY);
        if (position != cellHeight && position != -1) {
            announceDropPosition(position);
            LinearLayout view = (BookImageViewContainer) getChildAt(position - getFirstVisiblePosition());
            if (view == null) {
                return;
            }
            final BookImageView target = (BookImageView) view.findViewById(R.id.iv_item_view);
            if (target == null) {
                return;
            }
            bookDragView.mIsPositionAnimating = true;
            int[] targetPosition = new int[2];
            target.getLocationInWindow(targetPosition);
            targetPosition[1] = targetPosition[1] - IMenu.getDetaStatusBar();
            float moveToX = targetPosition[0] + BookImageView.coverCenterX;
            float moveToY = targetPosition[1] + BookImageView.folderCenterYCopy;
            // Type 11 is handled only by the default branch of dragAnimationListener; the drop
            // work happens in the target's own animation listener.
            bookDragView.startDragAnimation(lastTouchX, moveToX, getMoveY(), moveToY, dragScale,
                    BookImageView.coverScaleRatio, 300L, 11, -1);
            if (target.isFolder) {
                // 放入文件夹
                target.setBookInFoldAnimArgs();
                target.setBookCounts(target.getChildHolderCount());
                target.isTransMode = true;
                target.setmITransAnimationListener(new TransAnimationListener() {
                    @Override
                    public void onAnimationStatus(int animationStatus) {
                        if (animationStatus == 2) {
                            BookInfo4 dragged = shelfController;
                            if (dragged != null) {
                                // Only the dragged book's row is written: it takes one less than
                                // the folder's first order, and the other entries keep their
                                // orders.
                                DBAdapter.getInstance().updateBookClass(dragged.rowId, target.getFolderName());
                                int firstOrder = DBAdapter.getInstance().queryFirstInFolderOrder(target.getFolderName());
                                DBAdapter.getInstance().updateShelfItemAll(dragged.rowId, target.getFolderName(), firstOrder - 1, -1, 3);
                            }
                            onNewFileDropped(target);
                        }
                    }
                });
                target.setReduceBgAnimArgs();
                target.hasSelection = false;
                target.isShowBackground = true;
                target.startTransAnimation(300L);
            } else {
                // 与单本书合并为新文件夹
                target.setSingleBookAnimArgs();
                target.isSingleBook = true;
                target.isTransMode = true;
                target.setmITransAnimationListener(new TransAnimationListener() {
                    @Override
                    public void onAnimationStatus(int animationStatus) {
                        if (animationStatus == 2) {
                            BookInfo4 dragged = shelfController;
                            BookInfo4 codeBook = target.getChildHolderAt(0);
                            if (codeBook == null) {
                                return;
                            }
                            int bookOrder = DBAdapter.getInstance().queryShelfOrderById(codeBook.rowId);
                            if (dragged != null) {
                                int folderIndex = 1;
                                // The folder name uses the first free suffix from 1 to 99999; with
                                // every suffix taken, the index stays 1.
                                for (int i = 1; i < 100000; i++) {
                                    if (!DBAdapter.getInstance().queryIfExisClassNameFolder(APP.getString(R.string.bksh_folder) + i)) {
                                        folderIndex = i;
                                        break;
                                    }
                                }
                                String folderName = APP.getString(R.string.bksh_folder) + folderIndex;
                                // The same grouped transaction as the folder-drag merge: both
                                // books move into the new folder, which is inserted at the target
                                // book's shelf order.
                                synchronized (DBAdapter.getInstance()) {
                                    DBAdapter.getInstance().beginTransaction();
                                    DBAdapter.getInstance().updateBookClass(dragged.rowId, folderName);
                                    DBAdapter.getInstance().updateBookClass(codeBook.rowId, folderName);
                                    DBAdapter.getInstance().updateShelfItemAll(dragged.rowId, folderName, 1000000, -1, 3);
                                    DBAdapter.getInstance().updateShelfItemAll(codeBook.rowId, folderName, 1000001, -1, 3);
                                    DBAdapter.getInstance().insertShelfItemFolder(folderName, bookOrder);
                                    DBAdapter.getInstance().setTransactionSuccessful();
                                    DBAdapter.getInstance().endTransaction();
                                }
                            }
                            if (codeBook != null) {
                                BookShelfItemManager.getInstance().removeBookshelfEditItem(codeBook.rowId);
                            }
                            onNewFileDropped(target);
                        }
                    }
                });
                target.setReduceBgAnimArgs();
                target.hasSelection = false;
                target.isShowBackground = true;
                target.startSigleTransAnimation(300L);
            }
        } else {
            // Released over its own cell or no cell: the cover flies back and any highlight is
            // cleared.
            restoreDrag();
        }
    }

    /**
     * 低配版本动画计数可能出现三连问题，回调出来使用handler修复一下
     *
     * @param target
     */
    private void onDropRecycle(final BookImageView target) {
        // Folder-drag counterpart of onNewFileDropped. It leaves the edit items alone and recycles
        // the drag view in a posted runnable instead of dismissing the popup. The shift runs only
        // when cellHeight is below the last visible position, with no +1 on the end.
        BEvent.event("newfile");
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                target.isSingleBook = false;
                target.isTransMode = false;
                if (shelfDecorator != null) {
                    shelfDecorator.setInVisible(-100);
                }
                notifyShelfChange();
                final ViewTreeObserver obs = getViewTreeObserver();
                obs.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        obs.removeOnPreDrawListener(this);
                        ViewGridBookShelf.this.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bookDragView != null) {
                                    bookDragView.doRecyle();
                                    bookDragView.mIsPositionAnimating = false;
                                    bookDragView = null;
                                }
                            }
                        });
                        if (cellHeight >= getFirstVisiblePosition() && cellHeight < getLastVisiblePosition()) {
                            int lastVisiblePos = getLastVisiblePosition();
                            if (lastVisiblePos == getWrappedAdapter().getCount()) {
                                lastVisiblePos--;
                            }
                            animateItemsShift(cellHeight, lastVisiblePos);
                        }
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Lifts the cover at cellHeight into a full-screen popup. It snapshots the cover into a bitmap
     * and starts a 200 ms lift from the cover centre to the finger. The origin cell is hidden once
     * the drag view shows, and onHide cleans up. ViewPager scrolling is disabled for the whole
     * drag.
     */
    @SuppressLint("RtlHardcoded")
    private void startDrag(float x, float y) {
        announceDragStart();
        if (bookShelfFragment != null) {
            bookShelfFragment.setViewPagerScrollEnabled(false);
        }
        LOG.I("onDragStart", "downY:" + y + " isShowingSignBlock:" + bookShelfFragment.isShowingSignBlock() + " mOffsetTop:"
                + pressedIndex);
        LinearLayout view = (BookImageViewContainer) getChildAt(cellHeight - getFirstVisiblePosition());
        if (view == null) {
            return;
        }
        final BookImageView target = (BookImageView) view.findViewById(R.id.iv_item_view);
        if (target == null) {
            return;
        }
        // When the fragment reports smoothToOriginal, no drag starts; the fragment's status change
        // is applied instead.
        if (bookShelfFragment != null && bookShelfFragment.smoothToOriginal()) {
            bookShelfFragment.changeStatus(1, target, null);
            return;
        }
        // 1.点击书本做放大
        target.clearAnimation();
        target.setDrawableColorFilter(false);
        ShelfModeManager.getInstance();
        // Only books, not folders, are marked Selected, and only while the shelf is in normal
        // mode.
        if (ShelfModeManager.isNormal() && !target.isFolder) {
            target.setmImageStatus(BookImageView.ImageStatus.Selected);
        }
        // The drawing cache is copied with createBitmap so the bitmap outlives
        // destroyDrawingCache; any failure abandons the drag before the popup exists.
        target.setDrawingCacheEnabled(true);
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(target.getDrawingCache());
            VolleyLoader.getInstance().addCache("drag_bitmap_cache", bitmap);
        } catch (Exception e) {
            return;
        }
        target.destroyDrawingCache();
        shelfController = target.getChildHolderAt(0);
        draggingFolder = target.isFolder;
        bookDragView = (BookDragView) dragLayout.findViewById(R.id.bookshelf_book_image);
        bookDragView.reset();
        bookDragView.mIsInFolder = false;
        // -1 for both sizes is LayoutParams.MATCH_PARENT, so the popup covers the whole window.
        popupWindow = new PopupWindow(dragLayout, -1, -1);
        Util.setPopupWindowLayoutType(popupWindow, 65536);
        // 2.绘制被拖起的图片
        bookDragView.mIsFolderAnimating = true;
        // 拖起来的图片放大动画
        int[] p = new int[2];
        target.getLocationInWindow(p);
        p[1] = p[1] - IMenu.getDetaStatusBar();
        // The start is the cover centre in window coordinates; the end adds pressedIndex to the
        // touch-down y, turning grid-local y into window y.
        float fromX = p[0] + BookImageView.centerX;
        float fromY = p[1] + BookImageView.coverCenterYCopy;
        bookDragView.startDragAnimation(fromX, x, fromY, y + pressedIndex, dragScale,
                1.1F, 200L, 10, -1);
        // 用拷贝的书做drawable，封面滚出屏幕后也能显示
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // The bounds are centred on the drag point. Example: width 200, height 300,
        // imagePaddingTop 20 gives half-width 100 and half-height 140, so the bounds are (-100,
        // -160, 100, 140), the full 300 px tall.
        int targetwidth = Math.round(target.getWidth() / 2f);
        int targetHeight = Math.round((target.getHeight() - BookImageView.imagePaddingTop) / 2f);
        drawable.setBounds(new Rect(-targetwidth, -BookImageView.imagePaddingTop - targetHeight, targetwidth, targetHeight));
        // With night mode on, the copy gets the night color filter so it matches the dimmed
        // covers.
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            drawable.setColorFilter(Util.getNightModeColorFilter());
        }
        bookDragView.setImageDrawable(drawable);
        bookDragView.setmIDragAnimationListener(dragAnimationListener);
        bookDragView.setmIDragOnBookShelfListener(bookShelfDragListener);
        bookDragView.setmIBookDragViewVisibleListener(new ViewVisibilityListener() {
            @Override
            public void onStartViewVisibleChange(int vis) {
                // Once the drag view is visible it unregisters this listener and posts hiding the
                // origin cover, so the cover never disappears before its copy shows.
                if (vis == 1) {
                    if (bookDragView != null) {
                        bookDragView.setmIBookDragViewVisibleListener(null);
                    }
                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout parentView = (BookImageViewContainer) getChildAt(cellHeight - getFirstVisiblePosition());
                            if (parentView != null) {
                                BookImageView target = (BookImageView) parentView.findViewById(R.id.iv_item_view);
                                if (target != null) {
                                    target.setVisibility(INVISIBLE);
                                }
                            }
                        }
                    });
                }
            }
        });
        // 在drag view 隐藏后，需要我执行清理工作
        bookDragView.setonViewStateChangeListener(new BookDragView.OnViewStateChangeListener() {
            @Override
            public void onHide() {
                // Clears the drag view and popup and re-enables paging. A drag that never passed
                // the touch slop is treated as a tap on the cover; otherwise the fragment's cursor
                // is changed. notMovedBeyondSlop is then reset to true for the next drag.
                if (bookDragView != null) {
                    bookDragView.setmMode(0);
                }
                popupWindow = null;
                bookDragView = null;
                if (bookShelfFragment != null) {
                    bookShelfFragment.setViewPagerScrollEnabled(true);
                    LinearLayout parentView = (BookImageViewContainer) getChildAt(cellHeight - getFirstVisiblePosition());
                    BookImageView target = parentView == null ? null : (BookImageView) parentView.findViewById(R.id.iv_item_view);
                    if (notMovedBeyondSlop) {
                        // 未超出滑动距离，当做点击处理
                        bookShelfFragment.changeStatus(1, target, null);
                    } else {
                        bookShelfFragment.changeCursor();
                    }
                }
                notMovedBeyondSlop = true;
            }
        });
        try {
            // A failure to show the popup is only logged; the adapter cell is still hidden below.
            popupWindow.showAtLocation(this, Gravity.LEFT | Gravity.TOP, 0, 0);
        } catch (Throwable e) {
            LOG.e(e);
        }
        // Hides the origin cell while the floating copy stands in for it.
        shelfDecorator = (VisibilityProvider) getWrappedAdapter();
        if (shelfDecorator != null) {
            shelfDecorator.setInVisible(cellHeight);
        }
        if (Util.isAccessibilityEnabled(getContext())) {
            target.postDelayed(new Runnable() {
                @Override
                public void run() {
                    target.sendAccessibilityEvent(128);
                }
            }, 100L);
        }
    }

    /**
     * Move handler for drags begun on this grid. It uses lastTouchX and lastTouchY already stored
     * by onTouchEvent in grid-local form. The dwell, speed and hit-test steps match
     * onDragingFromFolder, but gap dwells reorder through reorderDraggedItem.
     */
    private void handleDragMove(MotionEvent ev) {
        if (pendingLayout) {
            return;
        }
        // The quick-click timer is reset on every move, so a long drag does not count as a
        // repeated click afterwards.
        Util.resetLastClickTime();
        postDelayed(autoScrollRunnable, 10L);
        if (!animationFinished) {
            return;
        }
        if (!scrollable) {
            return;
        }
        int position = pointToPositionOrLast((int) lastTouchX, (int) lastTouchY);
        long currentEventTime = ev.getEventTime();
        if (position == cellHeight || position == -1) {
            dragState = -1;
            enlargeDrag();
            resetHighlight();
        } else {
            if (position != pressedPosition) {
                enlargeDrag();
                resetHighlight();
                lastTapTime = currentEventTime;
            }
            if (currentEventTime - lastTapTime > AbsViewGridBookShelf.defaultCellWidth) {
                // Speed uses the previous event's y (pressedOffset) and time (lastEventTime)
                // stored by onTouchEvent.
                int speed = (int) (Math.abs(lastTouchY - pressedOffset) * 1000.0F / (currentEventTime - lastEventTime));
                // 拖动太快不响应
                if (speed > touchSlop * 3) {
                    return;
                }
                View view = getChildAt(position - getFirstVisiblePosition());
                if (view == null || view.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (!(view instanceof BookImageViewContainer)) {
                    return;
                }
                BookImageView bookImg = (BookImageView) view.findViewById(R.id.iv_item_view);
                if (!bookImg.isFolder) {
                    BookInfo4 bk = bookImg.getChildHolderAt(0);
                    if (bk == null) {
                        return;
                    }
                    if (bk.bookType == 13) {
                        return;
                    }
                }
                // This cover rectangle uses the cell container's bounds and only half of each
                // padding, so it is larger than the one in onDragingFromFolder.
                Rect drawableRect = new Rect(view.getLeft() + BookImageView.leftPadding / 2 + AbsViewGridBookShelf.CHECKBOX_OFFSET_PX, view.getTop()
                        + BookImageView.imagePaddingTop / 2 + BookImageView.topPadding, view.getRight() - BookImageView.rightPadding
                        / 2 - AbsViewGridBookShelf.CHECKBOX_OFFSET_PX, view.getBottom() - BookImageView.bottomPadding / 2);
                if (drawableRect.contains((int) lastTouchX, (int) lastTouchY)) {
                    // 落在封面上
                    if (dragState != 0) {
                        lastTapTime = currentEventTime;
                    }
                    dragState = 0;
                    // A dragged folder over a cover only resets the target state, so folders are
                    // never dropped into covers.
                    if (draggingFolder) {
                        resetDragState();
                        return;
                    }
                    BEvent.event("ps0603");
                    // 移动过程中有高亮
                    if (highlightPosition != -1 && highlightPosition != position) {
                        resetHighlight();
                    }
                    enlargeBookBg(bookImg);
                    shrinkDrag();
                    highlightPosition = position;
                    announceMoveTarget(position, bookImg, true);
                } else {
                    // 落在方格
                    if (dragState != 1) {
                        lastTapTime = currentEventTime;
                    }
                    dragState = 1;
                    enlargeDrag();
                    resetHighlight();
                    if (currentEventTime - lastTapTime > AbsViewGridBookShelf.defaultCellHeight) {
                        // Moving forward into a first-column cell is ignored while the finger is
                        // left of that cell's content. Moving backward into a last-column cell is
                        // ignored while it is right of the content.
                        if ((position > cellHeight) && (position % getNumColumns() == 0)
                                && lastTouchX < (bookImg.getLeft() + BookImageView.leftPadding + AbsViewGridBookShelf.CHECKBOX_OFFSET_PX)) {
                            return;
                        }

                        if ((position < cellHeight) && (position + 1) % getNumColumns() == 0
                                && lastTouchX > bookImg.getRight() - BookImageView.rightPadding - AbsViewGridBookShelf.CHECKBOX_OFFSET_PX) {
                            return;
                        }
                        // As in the folder variant, a forward move onto the left part of a cell
                        // targets the cell before it.
                        if (position > cellHeight && lastTouchX < bookImg.getRight() - BookImageView.rightPadding - AbsViewGridBookShelf.CHECKBOX_OFFSET_PX
                                && lastTouchY < bookImg.getBottom()) {
                            position = position - 1;
                        }
                        if (position != cellHeight) {
                            reorderDraggedItem(position);
                        } else {
                            resetDragState();
                        }
                    }
                    // The slot is announced after every gap dwell, whether or not a reorder
                    // actually ran.
                    announceMoveTarget(position, bookImg, false);
                }
            }
        }
        pressedPosition = position;
    }

    /**
     * Clears the remembered cell and target state, restores full drag scale and removes any
     * highlight.
     */
    private void resetDragState() {
        pressedPosition = -1;
        dragState = -1;
        enlargeDrag();
        resetHighlight();
    }

    /**
     * The highlight is cleared only when its cell is still an on-screen container; otherwise
     * highlightPosition stays set until a later call finds it.
     */
    private void resetHighlight() {
        if (highlightPosition == -1) {
            return;
        }
        View childView = getChildAt(highlightPosition - getFirstVisiblePosition());
        if (!(childView instanceof BookImageViewContainer)) {
            return;
        }
        BookImageView bk = (BookImageView) childView.findViewById(R.id.iv_item_view);
        if (bk != null) {
            reduceBookBg(bk);
        }
        highlightPosition = -1;
    }

    /**
     * Return path for drags begun on the grid; restoreDragFromFolder is the folder-drag
     * counterpart, which goes through finishShelfDrop.
     */
    private void restoreDrag() {
        animateDragToTarget();
        dragState = -1;
        resetHighlight();
    }

    private void restoreDragFromFolder() {
        finishShelfDrop();
        dragState = -1;
        resetHighlight();
    }

    /** 拖回原方格 */
    private void animateDragToTarget() {
        if (bookDragView == null) {
            return;
        }
        bookDragView.mIsPositionAnimating = true;
        if (cellHeight > getLastVisiblePosition()) {
            // The x comes from child index cellHeight % numColumns, which is the origin's column
            // when the first visible position starts a row.
            View child = getChildAt(cellHeight % getNumColumns());
            if (child == null) {
                return;
            }
            int[] targetPos = new int[2];
            child.getLocationInWindow(targetPos);
            float moveToX = targetPos[0] + BookImageView.centerX;
            float moveToY = (int) (DeviceInfor.DisplayHeight() * 1.1);
            bookDragView.startDragAnimation(lastTouchX, moveToX, getMoveY(), moveToY, dragScale, 1.0F,
                    300L, 15, -1);
        } else if (cellHeight < getFirstVisiblePosition()) {
            View child = getChildAt(cellHeight % getNumColumns());
            if (child == null) {
                return;
            }
            int[] targetPos = new int[2];
            child.getLocationInWindow(targetPos);
            float moveToX = targetPos[0] + BookImageView.centerX;
            float moveToY = (int) (-DeviceInfor.DisplayHeight() * 0.1);
            bookDragView.startDragAnimation(lastTouchX, moveToX, getMoveY(), moveToY, dragScale, 1.0F,
                    300L, 15, -1);
        } else {
            int[] targetPos = new int[2];
            LinearLayout view = (BookImageViewContainer) getChildAt(cellHeight - getFirstVisiblePosition());
            if (view == null) {
                return;
            }
            BookImageView bookImg = (BookImageView) view.findViewById(R.id.iv_item_view);
            if (bookImg == null) {
                return;
            }
            bookImg.getLocationInWindow(targetPos);
            float moveToX = targetPos[0] + BookImageView.centerX;
            float moveToY = targetPos[1] - IMenu.getDetaStatusBar() + BookImageView.coverCenterYCopy;
            bookDragView.startDragAnimation(lastTouchX, moveToX, getMoveY(), moveToY, dragScale, 1.0F,
                    300L, 12, -1);
        }
    }

    /**
     * Places a book released from a folder onto the grid. If cellHeight is already a visible cell,
     * the book flies there and type 31 carries that cell's order. Otherwise the book is forced
     * into the first visible position, and the database and layout are changed before it flies
     * there.
     */
    private void finishShelfDrop() {
        if (bookDragView == null) {
            return;
        }
        bookDragView.mIsPositionAnimating = true;
        if (cellHeight != -1 && cellHeight <= getLastVisiblePosition() && cellHeight >= getFirstVisiblePosition()) {
            int[] targetPos = new int[2];
            LinearLayout parentView = (BookImageViewContainer) getChildAt(cellHeight - getFirstVisiblePosition());
            if (parentView == null) {
                return;
            }
            BookImageView target = (BookImageView) parentView.findViewById(R.id.iv_item_view);
            if (target == null) {
                return;
            }
            target.getLocationInWindow(targetPos);
            int targetOrder;
            if (target.isFolder) {
                targetOrder = DBAdapter.getInstance().queryShelfOrderByClass(target.getChildHolderAt(0).category);
            } else {
                targetOrder = DBAdapter.getInstance().queryShelfOrderById(target.getChildHolderAt(0).rowId);
            }
            float moveToX = targetPos[0] + BookImageView.centerX;
            float moveToY = targetPos[1] - IMenu.getDetaStatusBar() + BookImageView.coverCenterYCopy;
            bookDragView.startDragAnimation(lastTouchX, moveToX, getMoveY(), moveToY, 1.1F,
                    1.0F, 300L, 31, targetOrder);
        } else {
            // 强制拖动到首个可见位置
            LinearLayout parentView = (BookImageViewContainer) getChildAt(0);
            if (parentView == null) {
                return;
            }
            BookImageView target = (BookImageView) parentView.findViewById(R.id.iv_item_view);
            if (target == null) {
                return;
            }
            BookInfo4 folder = target.getChildHolderAt(0);
            if (folder == null) {
                return;
            }
            int ord = -1;
            if (target.isFolder) {
                ord = DBAdapter.getInstance().queryShelfOrderByClass(folder.category);
            } else {
                // A bookType 13 item in the first cell gives the order 1000000 instead of a
                // database lookup.
                if (folder.bookType == 13) {
                    ord = 1000000;
                } else {
                    ord = DBAdapter.getInstance().queryShelfOrderById(folder.rowId);
                }
            }
            // updateShelfOrderByFolderPlus1FromTo runs from ord to the last order before the
            // dragged book is written at ord inside one transaction.
            int lastOrder = DBAdapter.getInstance().queryLastOrder();
            DBAdapter.getInstance().updateShelfOrderByFolderPlus1FromTo(ord, lastOrder);
            final long id = shelfController.rowId;
            synchronized (DBAdapter.getInstance()) {
                DBAdapter.getInstance().beginTransaction();
                DBAdapter.getInstance().updateBookClass(id, "书架");
                DBAdapter.getInstance().updateShelfItemAll(id, "书架", -1, ord, 1);
                DBAdapter.getInstance().setTransactionSuccessful();
                DBAdapter.getInstance().endTransaction();
            }
            // The first visible cell is hidden, made the new cellHeight and reloaded. The pre-draw
            // shift then runs from the last visible cell back to it.
            shelfDecorator = (VisibilityProvider) getWrappedAdapter();
            shelfDecorator.setInVisible(getFirstVisiblePosition());
            cellHeight = getFirstVisiblePosition();
            notifyShelfChange();
            final ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    observer.removeOnPreDrawListener(this);
                    int lastPositon = getLastVisiblePosition();
                    animateItemsShift(lastPositon, getFirstVisiblePosition());
                    return true;
                }
            });
            int[] targetPos = new int[2];
            target.getLocationInWindow(targetPos);
            float moveToX = targetPos[0] + BookImageView.centerX;
            float moveToY = targetPos[1] - IMenu.getDetaStatusBar() + BookImageView.coverCenterYCopy;
            bookDragView.startDragAnimation(lastTouchX, moveToX, getMoveY(), moveToY, 1.1F,
                    1.0F, 300L, 31, ord);
        }
    }

    /**
     * Window-space y for the drag view: grid-local y plus the grid's window offset. Example:
     * lastTouchY 300 and pressedIndex 150 give 450.
     */
    private float getMoveY() {
        return lastTouchY + pressedIndex;
    }

    /**
     * Static pass-throughs that let other code read fields or run private helpers on a given
     * shelf; each one only forwards to the instance member it names.
     */
    public static boolean isTouchOnItem(ViewGridBookShelf shelf) {
        return shelf.touchOnItem;
    }

    public static boolean isDragEnabled(ViewGridBookShelf shelf) {
        return shelf.dragEnabled;
    }

    public static void runEnlargeDrag(ViewGridBookShelf shelf) {
        shelf.enlargeDrag();
    }

    public static void runResetHighlight(ViewGridBookShelf shelf) {
        shelf.resetHighlight();
    }

    public static void runNotifyShelfChange(ViewGridBookShelf shelf) {
        shelf.notifyShelfChange();
    }

    public static void runStartDrag(ViewGridBookShelf shelf, float x, float y) {
        shelf.startDrag(x, y);
    }

    public static void runOnNewFileDropped(ViewGridBookShelf shelf, BookImageView target) {
        shelf.onNewFileDropped(target);
    }

    public static void runOnDropRecycle(ViewGridBookShelf shelf, BookImageView target) {
        shelf.onDropRecycle(target);
    }

    public static MotionEvent getPendingEvent(ViewGridBookShelf shelf) {
        return shelf.pendingEvent;
    }

    /**
     * Returns the scale passed in, not the value it replaces.
     */
    public static float setDragScale(ViewGridBookShelf shelf, float scale) {
        shelf.dragScale = scale;
        return scale;
    }

    public static void runLongClickCallback(ViewGridBookShelf shelf) {
        shelf.triggerLongClick();
    }

    public static void runShowStartView(ViewGridBookShelf shelf) {
        shelf.showStartView();
    }

    public static void runDismissPopup(ViewGridBookShelf shelf) {
        shelf.dismissPopup();
    }

    public static void runFinishDragOut(ViewGridBookShelf shelf) {
        shelf.finishDragOut();
    }

    public static void runDragMove(ViewGridBookShelf shelf, MotionEvent ev) {
        shelf.handleDragMove(ev);
    }

    public static void runBeginDrag(ViewGridBookShelf shelf) {
        shelf.beginDragAtTouch();
    }

    public static Runnable getAutoScrollRunnable(ViewGridBookShelf shelf) {
        return shelf.autoScrollRunnable;
    }

    /**
     * Called once from initAttributes; its body is empty here.
     */
    public void initTheme() {
    }

}
