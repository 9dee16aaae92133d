/*
 * A book grid that maps touch points to adapter positions, runs drag-to-select in edit mode, and
 * animates items sliding one slot along the grid when a book moves. dispatchTouchEvent reads MOVE
 * events while drag selection is active and edit mode is on. It uses findItemPosition to find the
 * cover under the finger and marks each newly reached selectable cover through the
 * IDragSelectAdapter that setAdapter requires. The animate methods store the column count in
 * cachedNumColumns and set animationFinished to true when their animation, or their listened item,
 * ends. The two pointToPosition helpers resolve a point by row and column, using boundaries
 * shifted left by the checkbox offset.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.bookshelf.recommend.FooterGridView;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.LinkedList;

import unnamed.BookClickListener;
import unnamed.BookInfo4;
import unnamed.BookLayoutConfig;
import unnamed.BookShelfModel;
import unnamed.IDragSelectAdapter;
import unnamed.ShelfModeManager;
import unnamed.ViewAnimations;
import unnamed.VisibilityProvider;

/**
 * 支持拖动和拖动多选的书架网格view
 */

public abstract class
AbsViewGridBookShelf extends FooterGridView
{
    public static int defaultCellWidth = 150;
    public static int defaultCellHeight = 150;
    /**
     * item动画标准时长
     */
    public static final int ANIM_DURATION_STANDARD = 250;
    /**
     * item动画长时长
     */
    public static final int ANIM_DURATION_LONG = 300;
    /**
     * item动画短时长
     */
    public static final int ANIM_DURATION_SHORT = 200;

    public static final int SCROLL_ANIM_DURATION = 300;

    public static final float NORMAL_SCALE = 1.0f;
    /**
     * Both sentinels are -1, the same literal the hit-test methods return when no item is found,
     * so either constant compares equal to their result.
     */
    public static final int NO_POSITION = -1;
    public static final int NO_INDEX = -1;

    /**
     * 放大的大小
     */
    public static final float PRESSED_SCALE = 1.1f;

    /**
     * 缩放的大小
     */
    public static final float SELECTED_SCALE = 0.95f;

    /**
     * The static initializers run once when the class loads and read the application context or
     * instance, so those must already exist by then.
     */
    public static final int ITEM_PADDING_PX = Util.dipToPixel2(APP.getAppContext(), 15);
    /**
     * 按列查找位置时的x方向偏移量
     */
    public static final int CHECKBOX_OFFSET_PX = Util.dipToPixel(IreaderApplication.getInstance(), 25);
    /**
     * 书架项选择按钮区域的额外边距
     */
    public static final int CHECKBOX_MARGIN_PX = Util.dipToPixel2(8);
    public long lastEventTime = 0;
    /** The grid's top in the window, less the status bar offset (-1 while it sits right under the status bar). */
    public int pressedIndex;

    public PopupWindow popupWindow;
    public int columnOffset;
    public int rowCount;

    public BookShelfModel bookShelfModel;

    public BookClickListener dragDropHandler;
    public BookInfo4 shelfController;

    public VisibilityProvider shelfDecorator;

    public boolean pendingLayout;
    public BookDragView bookDragView;

    /**
     * 最小和最大
     */
    public int minReachedIndex;
    /**
     * Both bounds are reset to -1 on each ACTION_DOWN and when drag selection is started;
     * selectRange treats -1 as "no bound" and then skips clearing on that side.
     */
    public int maxReachedIndex;

    /**
     * Gates dispatchTouchEvent: while false, each event clears enterSelectMode and dragged and
     * goes straight to the grid.
     */
    public boolean dragSelectActive;
    /**
     * Last index whose selection was changed in the gesture, so a MOVE that stays over the same
     * cover does not set it again.
     */
    public int lastDraggedIndex = NO_INDEX;

    public IDragSelectAdapter dragSelectAdapter;
    /**
     * First selectable cover hit in the current gesture; stays NO_INDEX until a MOVE lands on one.
     */
    public int dragStartIndex;

    /**
     * Once true, later MOVEs over new covers are consumed whatever their direction, and the final
     * UP is consumed too.
     */
    public boolean enterSelectMode;


    /**
     * Applied to every cover the drag crosses. It is the inverse of the start cover's state, so a
     * drag that starts on a selected book deselects.
     */
    public boolean toBeSelected;

    /**
     * 上次列数
     */
    public int cachedNumColumns = NO_INDEX;
    /**
     * The view animated by animateItemsShift in place of an item that is off screen, paired with
     * firstChildRect.
     */
    public View firstChildView;
    /**
     * Recorded on ACTION_DOWN while drag selection is active; the slop test and the
     * horizontal-versus-vertical test both measure from here.
     */
    public float downX;
    public float downY;

    public long lastTapTime = 0;
    public FrameLayout dragLayout;
    public int pressedPosition = NO_INDEX;
    public int lastPosition = NO_INDEX;
    public float pressedOffset = 0;

    /**
     * 动画结束后置为true
     */
    public boolean animationFinished = true;
    /**
     * Compared against downX and downY by updateNotMovedFlag.
     */
    public float lastTouchX;
    public float lastTouchY;

    /**
     * Set once the finger has moved at least touchSlop from the down point; cleared on each
     * ACTION_DOWN.
     */
    public boolean dragged;
    public boolean scrollable = true;
    public int cellWidth;
    public int cellHeight;
    /**
     * 滑动的距离
     */
    public int touchSlop;
    /**
     * 拖动等，不移动超出滑动距离
     */
    public boolean notMovedBeyondSlop = true;
    /**
     * 是否在焦点改变中
     */
    public boolean inFocusChange = false;
    public int spanCount;

    /**
     * Four animation offsets held in a Rect: left and right go to translateView as the x pair, top
     * and bottom as the y pair.
     */
    public Rect firstChildRect = new Rect();

    public BookShelfFragment bookShelfFragment;

    /**
     * Lets drag selection run while ShelfModeManager does not yet report edit mode.
     */
    public boolean editModePending;

    /**
     * Each constructor ends in initView, so touchSlop and dragLayout are set however the view is
     * created.
     */
    public AbsViewGridBookShelf(Context context) {
        super(context);
        initView(context);
    }

    public AbsViewGridBookShelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AbsViewGridBookShelf(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void log(String message, Object... args) {

        LOG.I("AbsViewGridBookShelf", message);
    }

    /**
     * 根据xy轴坐标，获取item的位置
     */
    private int pointToPositionInRow(int x, int y) {
        // k counts the rows scanned, starting at -1 and adding one per row including the matching
        // one, so after a match it is that row's zero-based index.
        int k = -1;
        boolean found = false;
        // Rows are walked up to the subclass's count, not getChildCount, by stepping i over the
        // first child of each row.
        int fingureCount = getFingureCount();
        for (int i = 0; i < fingureCount; i += this.getNumColumns()) {
            View c = getChildAt(i);
            if (c != null && y <= c.getBottom()
                    && y >= c.getTop() + getImagePaddingTop()
                    + BookImageView.topPadding) {
                k++;
                found = true;
                break;//找到了
            } else
                k++;//  到下一行
        }//end for findRow
        // With no match, k would hold the last row's index, so it is forced back to -1.
        if (!found) {
            k = -1;
        }
        if (k == -1) {
            return -1;
        }
        // Child index of the first cell in the matched row, for example row 2 with 4 columns
        // starts at child 8.
        int start_index = k * this.getNumColumns();
        int columnCount = getNumColumns();
        // Only a last, partial row holds fewer cells. With 10 items in 4 columns, row 2 gives 10 -
        // 8 = 2 < 4, so columnCount = 10 % 4 = 2.
        if (fingureCount - getNumColumns() * k < getNumColumns()) { //最后一行
            columnCount = fingureCount % getNumColumns();
        }
        int p;
        // A single cell in the row takes any x, so no boundary test is made.
        if (columnCount == 1) {
            p = 0;
        } else {
            for (p = 0; p < columnCount; p++) {
                View c = getChildAt(start_index + p);
                if (c == null) {
                    continue;
                }
                // Column boundaries sit at each child's right edge minus rightPadding and
                // CHECKBOX_OFFSET_PX. The last column takes any x at or right of the previous
                // column's boundary. columnCount is at least 2 here, so columnCount - 2 is a valid
                // column.
                if (p == columnCount - 1) //last
                {
                    if (x >= getChildAt(start_index + columnCount - 2).getRight() - BookImageView.rightPadding - CHECKBOX_OFFSET_PX) {
                        break;
                    } else {
                        continue;
                    }
                } else if (p == 0) {
                    // The first column takes any x at or left of its own boundary, including
                    // points left of the grid.
                    if (x <= c.getRight() - BookImageView.rightPadding - CHECKBOX_OFFSET_PX) {
                        break;
                    } else {
                        continue;
                    }
                }
                else if (x <= c.getRight() - BookImageView.rightPadding - CHECKBOX_OFFSET_PX
                        && x > getChildAt(start_index + p - 1).getRight() - BookImageView.rightPadding - CHECKBOX_OFFSET_PX) {
                    // Reached for a middle column when x is past the previous column's boundary
                    // and at or before this one's.
                    break;
                }
            }//end for
            // The loop ran out without a break, for instance when every child checked was null, so
            // the column is unknown.
            if (p == columnCount)
                p = -1;
        }//end else
        if (k != -1 && p != -1) {
            // With first visible position 8, 4 columns, row 1 and column 2 the result is 8 + 4 + 2
            // = 14.
            int pos = getFirstVisiblePosition() + k * getNumColumns() + p;
            return pos;
        } else
            return -1;
    }

    /**
     * 根据xy轴坐标，获取落在书籍封面区域内的item位置
     */
    public int findItemPosition(int x, int y) {
        // Unlike pointToPositionInRow, this hit-test counts every child and accepts only points
        // inside a cover. The y range runs from the top padding to bottomPadding above the bottom,
        // and the x range is inside left and right padding. A point in the gaps between covers
        // gives -1.
        int childCount = getChildCount();
        int row = 0;
        int i;
        // row ends as the index of the first row whose cover band holds y; rows are taken in
        // order, so a lower row is never checked once an upper one matches.
        for (i = 0; i < childCount; i += getNumColumns()) {
            View c = getChildAt(i);
            if (y <= c.getBottom() - BookImageView.bottomPadding
                    && y >= c.getTop() + getImagePaddingTop() + BookImageView.topPadding) {
                break;//找到了
            }
            row++;//  到下一行
        }
        // No row matched, including when there are no children.
        if (i >= childCount) {
            return -1;
        }
        int columnCount = getNumColumns();
        if (childCount - getNumColumns() * row < getNumColumns()) { //最后一行
            columnCount = childCount % getNumColumns();
        }
        int column;
        for (column = 0; column < columnCount; column++) {
            View c = getChildAt(getNumColumns() * row + column);
            // The left edge is exclusive and the right edge inclusive, so a point exactly on the
            // left padding line misses.
            if (x <= c.getRight() - BookImageView.rightPadding && x > c.getLeft() + BookImageView.leftPadding) {
                break;
            }
        }
        // x fell outside every cover in the row, such as in the gutter between two books.
        if (column == columnCount) {
            return -1;
        }
        // For example, with first visible 12, 3 columns, row 1 and column 0 the position is 12 + 3
        // + 0 = 15.
        return getFirstVisiblePosition() + row * getNumColumns() + column;
    }


    /**
     * 获取当前屏幕上的item数量
     */
    public abstract int getFingureCount();


    /**
     * 获取item的边距
     */
    public abstract int getImagePaddingTop();


    /**
     * 缓存第一个子view及其偏移区域
     */
    private void cacheFirstChild() {
        // Needs at least one child, since the first child's size is read directly.
        View firstChild = getChildAt(0);
        int width = firstChild.getWidth();
        int height = firstChild.getHeight();
        // The offsets start one row down and cachedNumColumns - 1 cells to the left and end at
        // zero. They are read as x from -width*(cols-1) to 0 and y from height to 0, the path of
        // an item coming from the first column of the next row.
        firstChildRect = new Rect(-width * (cachedNumColumns - 1), height, 0, 0);
        firstChildView = firstChild;

    }


    /**
     * 执行从startID到endID之间的反向移动动画
     */
    public void animateItemsBackward(final int startID, final int endID) {

        // Save number of columns for first child calculation
        cachedNumColumns = getNumColumns();
        // Reused for every item: each branch sets all four values before translateView reads them.
        final Rect rect = new Rect();
        //动画监听端口
        AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationFinished = true;
                super.onAnimationEnd(animation);
            }
        };
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(animatorListener);
        LinkedList<Animator> listAnim = new LinkedList<Animator>();
        // 反向处理
        for (int id = startID; id >= endID; id--) {
            // Adapter ids are turned into child indexes by subtracting the first visible position;
            // ids that are off screen give null and are skipped.
            View view = getChildAt(id - getFirstVisiblePosition());
            if (view != null) {
                // 每行最后一列
                if ((id + 1 + cachedNumColumns) % cachedNumColumns == 0)
                {
                    // (id + 1 + cols) % cols is zero only for the last column, e.g. id 5 with 3
                    // columns. That item moves x from 0 to -(width + Util.distance)*(cols-1) and y
                    // from 0 to its height, so it lands in the first column of the next row.
                    rect.set(0, 0, (-view.getWidth() - Util.distance) * (cachedNumColumns - 1), view.getHeight());
                } else {
                    // Other items move right by one cell plus Util.distance, with no vertical
                    // change.
                    rect.set(0, 0, view.getWidth() + Util.distance, 0);
                }
                listAnim.add(ViewAnimations.translateView(view, rect.left, rect.right, rect.top, rect.bottom, true));
            }
        }
        // All translations run at once under one AnimatorSet, so animationFinished is set only
        // when the whole set ends.
        set.playTogether(listAnim);
        set.setDuration(ANIM_DURATION_STANDARD);
        set.start();
    }

    /**
     * Same slot-forward movement as animateItemsBackward, but each view runs its own animation
     * with ANIM_DURATION_STANDARD. A wrapping item also travels getViewGridOffsetTop extra pixels
     * down. The listener is passed only for ids endID and endID + 1; if neither view is on screen,
     * no listener is attached here.
     */
    public void animateItemsBackwardWithListener(final int startID, final int endID) {

        // Save number of columns for first child calculation
        cachedNumColumns = getNumColumns();
        final Rect rect = new Rect();
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationFinished = true;
            }
        };
        // 反向处理
        int gridTop = getViewGridOffsetTop();
        for (int id = startID; id >= endID; id--) {
            View view = getChildAt(id - getFirstVisiblePosition());

            if (view != null) {
                // 每行最后一列
                if (((id + 1 + cachedNumColumns) % cachedNumColumns) == 0)
                {
                    // getViewGridOffsetTop returns 0 in this class, so the drop equals the item
                    // height unless a subclass overrides it.
                    rect.set(0, 0, (-view.getWidth() - Util.distance) * (cachedNumColumns - 1), view.getHeight() + gridTop);
                } else {
                    rect.set(0, 0, view.getWidth() + Util.distance, 0);
                }
                // 只在最后两个item上注册结束监听
                ViewAnimations.translateView(view, rect.left, rect.right, rect.top, rect.bottom, ANIM_DURATION_STANDARD, true, (id > (endID + 1)) ? null : listener);

            }
        }
    }

    /**
     * 交换动画
     */
    @TargetApi(11)
    public void animateItemsShift(final int startID,
                                  final int endID) {
        // Save number of columns for first child calculation
        cachedNumColumns = getNumColumns();
        // The direction decides which neighbour each item appears to come from. Items move from
        // their old slot to offset 0, unlike the backward methods, which move away from 0.
        boolean moveRight = endID > startID;
        final Rect rect = new Rect();
        // Configure the listener
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationFinished = true;
                super.onAnimationEnd(animation);
            }
        };
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(listener);
        LinkedList<Animator> listAnim = new LinkedList<Animator>();

        if (moveRight)
        {
            for (int id = startID; id < endID; id++) {// 从左到右开始移动
                View view = getChildAt(id - getFirstVisiblePosition());
                if (view == null)
                {
                    // 不可见的item按缓存的第一个子view处理
                    cacheFirstChild();
                    // Off-screen ids fall back to the cached first child and its first-column wrap
                    // offsets, so an item is still animated for that slot.
                    rect.set(firstChildRect);
                } else if (((id + 1) % cachedNumColumns) == 0)
                // If prior child is in a different row, simulate wrapping its left and top versions
                {
                    // An item in the last column, e.g. id 2 with 3 columns, starts one row lower
                    // and cols-1 cells left, then slides back to zero.
                    rect.set(-view.getWidth() * (cachedNumColumns - 1), view.getHeight(), 0, 0);
                } else {
                    rect.set(view.getWidth(), 0, 0, 0);
                }
                if (view == null) {
                    // The same firstChildView can be added more than once if several ids along the
                    // path are off screen.
                    view = firstChildView;
                }
                listAnim.add(ViewAnimations.translateView(view, rect.left, rect.right, rect.top, rect.bottom, false));
            }
        } else {
            // Reverse order processing
            // Loop animation through to new empty position
            for (int id = startID; id > endID; id--) {
                View view = getChildAt(id - getFirstVisiblePosition());

                if (view != null) {
                    // (id + cols) % cols is zero only for the first column. Such an item starts
                    // one row higher and cols-1 cells right, as if it came from the last column of
                    // the row above.
                    if (((id + cachedNumColumns) % cachedNumColumns) == 0)
                    // If prior child is in a different row, simulate wrapping its left and top versions
                    {
                        // Non-wrapping items start one cell to the left; ids that are off screen
                        // are skipped in this direction.
                        rect.set(view.getWidth() * (cachedNumColumns - 1), -view.getHeight(), 0, 0);
                    } else {
                        rect.set(-view.getWidth(), 0, 0, 0);
                    }
                    listAnim.add(ViewAnimations.translateView(view, rect.left, rect.right,
                            rect.top, rect.bottom, false));


                }
            }
        }
        set.playTogether(listAnim);
        // Runs with ANIM_DURATION_LONG; animationFinished becomes true when the whole set ends.
        set.setDuration(ANIM_DURATION_LONG);
        set.start();

    }

    /**
     * Animate the movement of the items between the start and final positions.
     *
     * @param startID    starting position
     * @param endID      final position
     */
    public void animateItemsWithListener(final int startID,
                                         final int endID) {
        // Uses the same per-direction start offsets as animateItemsShift but runs each view
        // separately with ANIM_DURATION_LONG. Views that are off screen are skipped rather than
        // replaced by the first child.
        boolean forward = true;
        // Save number of columns for first child calculation
        cachedNumColumns = getNumColumns();
        if (endID > startID) {
            //向后动画
            forward = true;
        } else {
            //向前动画
            forward = false;
        }
        final Rect rect = new Rect();
        // Configure the listener
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationFinished = true;

            }
        };
        if (forward) {
            //向后动画
            // 在路径上多个动画执行单独的转换，只在最后的item上注册结束侦听器
            for (int id = startID; id < endID; id++) {
                View view = getChildAt(id - getFirstVisiblePosition());

                if (view != null) {
                    if (((id + 1) % cachedNumColumns) == 0) {
                        // If prior child is in a different row, simulate wrapping its left and top versions
                        rect.set(-view.getWidth() * (cachedNumColumns - 1), view.getHeight(), 0, 0);
                    } else {
                        rect.set(view.getWidth(), 0, 0, 0);
                    }
                    // The listener goes only to id endID - 1, the final iteration of this loop.
                    ViewAnimations.translateView(view, rect.left, rect.right, rect.top, rect.bottom, ANIM_DURATION_LONG, false, (id < (endID - 1)) ? null : listener);
                }
            }
        } else {
            // 反向处理
            // Loop animation through to new empty position
            // 在路径上多个动画执行单独的转换，只在最后的item上注册结束侦听器
            for (int id = startID; id > endID; id--) {
                View view = getChildAt(id - getFirstVisiblePosition());

                // A null view is skipped, so if the final item is off screen no listener is
                // attached.
                if (view != null) {
                    if (((id + cachedNumColumns) % cachedNumColumns) == 0)
                        rect.set(view.getWidth() * (cachedNumColumns - 1), -view.getHeight(), 0, 0);
                    else
                        rect.set(-view.getWidth(), 0, 0, 0);
                    // Here only id endID + 1, the final iteration of the reverse loop, gets the
                    // listener.
                    ViewAnimations.translateView(view, rect.left, rect.right, rect.top, rect.bottom, ANIM_DURATION_LONG, false, (id > (endID + 1)) ? null : listener);
                }
            }
        }
    }

    /**
     * 初始化
     */
    @SuppressLint("InflateParams")
    private void initView(Context context) {
        // The platform touch slop, scaled for screen density, is the threshold dispatchTouchEvent
        // uses to treat a move as a drag.
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, inflate returns the layout's own root FrameLayout, detached from any
        // parent.
        dragLayout = (FrameLayout) inflater.inflate(R.layout.bookshelf_drag_layout, null, true);
    }

    /**
     * The flag can only go from true to false. It drops once the finger moves half a cover width
     * or half the total cover height from the down point; with a measured width of 200, a 100 px
     * sideways move clears it.
     */
    public void updateNotMovedFlag() {
        notMovedBeyondSlop = notMovedBeyondSlop
                && Math.abs(lastTouchX - downX) < BookImageView.measuredWidth / 2
                && Math.abs(lastTouchY - downY) < BookImageView.totalHeight / 2;
    }

    /**
     * 是否点到选择按钮上
     */
    public boolean isPointOnCheckbox(int x, int y, int selectedPosition) {
        // NO_POSITION, or a position that is off screen, always gives false.
        if (selectedPosition != NO_POSITION) {
            View child = getChildAt(selectedPosition - getFirstVisiblePosition());
            if (child != null) {
                int right = child.getRight() - BookImageView.rightPadding;
                // The box is anchored at the cover's bottom-right corner, after padding, and
                // reaches left and up by the icon offset, the layout margin and
                // CHECKBOX_MARGIN_PX; all four edges are exclusive.
                int left = right - BookLayoutConfig.marginX - BookImageView.downloadIconOffsetX - CHECKBOX_MARGIN_PX;
                int bottom = child.getBottom() - BookImageView.bottomPadding;
                int top = bottom - BookImageView.downloadIconOffsetY - BookLayoutConfig.marginY - CHECKBOX_MARGIN_PX;
                if (x > left && x < right && y > top && y < bottom) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void requestLayout() {
        // During a focus change the first layout request is dropped. The flag is cleared right
        // after, so later requests in the same change still go through.
        if (!inFocusChange) {
            super.requestLayout();
        }
        inFocusChange = false;
    }

    @Override
    public void onFocusChanged(boolean hasWindowFocus,
                               int direction, Rect previouslyFocusedRect) {
        // The flag only covers layout requests made inside the super call; it is cleared again
        // afterward even if no request came.
        inFocusChange = true;
        super.onFocusChanged(hasWindowFocus, direction, previouslyFocusedRect);
        inFocusChange = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A point below the bottom of the last counted child snaps to that child's position; with
     * first visible 0 and 7 counted items, that is 6.
     */
    public int pointToPositionOrLast(int x, int y) {
        int fingureCount = getFingureCount();
        if (fingureCount > 0 && y > getChildAt(fingureCount - 1).getBottom()) {
            return getFirstVisiblePosition() + fingureCount - 1;
        } else
            return pointToPositionInRow(x, y);
    }

    /**
     * Same below-the-grid test, but such a point gives -1 instead of the last item.
     */
    public int pointToPositionExcludingLast(int x, int y) {
        int fingureCount = getFingureCount();
        if (fingureCount > 0 && y > getChildAt(fingureCount - 1).getBottom()) {
            return -1;
        } else
            return pointToPositionInRow(x, y);
    }

    public BookShelfFragment getBookShelfFragment() {
        return bookShelfFragment;
    }

    public void setBookShelfFragment(BookShelfFragment bookShelfFragment) {
        this.bookShelfFragment = bookShelfFragment;
    }

    @Override
    public int getNumColumns() {
        return super.getNumColumns();
    }

    /**
     * Selects the closed range between start and end and clears marks left from earlier extents.
     * For start 5, end 8, min 3, max 10: 5 to 8 are selected, 9 and 10 are cleared, and 3 and 4
     * are cleared.
     */
    private void selectRange(int start, int end, int minReached, int maxReached) {
        LOG.I("", "selectRange from:" + start + " to:" + end + " min:" + minReached + " max:" + maxReached);
        // When the range is back to one item, every index in the reached extent other than start
        // is cleared.
        if (start == end) {
            for (int i = minReached; i <= maxReached; i++) {
                if (i != start) {
                    dragSelectAdapter.setSelected(i, false);
                }
            }
        } else if (end < start) {
            for (int i = end; i <= start; i++) {
                dragSelectAdapter.setSelected(i, true);
            }
            if ((minReached > -1) && (minReached < end)) {
                for (int i = minReached; i < end; i++) {
                    if (i != start) {
                        dragSelectAdapter.setSelected(i, false);
                    }
                }
            }
            if ((maxReached > -1)) {
                for (int i = start + 1; i <= maxReached; i++) {
                    dragSelectAdapter.setSelected(i, false);
                }
            }
        } else {
            for (int i = start; i <= end; i++) {
                dragSelectAdapter.setSelected(i, true);
            }
            if ((maxReached > -1) && (maxReached > end)) {
                for (int i = end + 1; i <= maxReached; i++) {
                    if (i != start) {
                        dragSelectAdapter.setSelected(i, false);
                    }
                }
            }
            if ((minReached > -1)) {
                for (int i = minReached; i < start; i++) {
                    dragSelectAdapter.setSelected(i, false);
                }
            }
        }
    }

    /**
     * 第一个选项的偏移
     */
    public int getViewGridOffsetTop() {
        // Extra vertical distance added to row-wrapping moves in animateItemsBackwardWithListener;
        // 0 here.
        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // Without an adapter that supports selection, or with no items, every event goes straight
        // to the grid.
        if (dragSelectAdapter == null) {
            log("No IDragSelectAdapter has been set.");
            return super.dispatchTouchEvent(event);
        }

        final int itemCount = dragSelectAdapter.getItemCount();
        if (itemCount == 0) {
            log("Adapter reported 0 item count.");
            return super.dispatchTouchEvent(event);
        }

        // Only while drag selection is active are events examined; the state set on DOWN persists
        // across the gesture's later events.
        if (dragSelectActive) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            switch (event.getAction()) {
                // Resets all per-gesture state so a new gesture starts with no start index and no
                // reached extent.
                case MotionEvent.ACTION_DOWN:
                    dragged = false;
                    enterSelectMode = false;
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    minReachedIndex = -1;
                    maxReachedIndex = -1;
                    lastDraggedIndex = -1;
                    dragStartIndex = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Squared distances avoid a square root: with a slop of 8, a move of 6 by 6
                    // gives 72 ≥ 64 and counts as a drag.
                    if ((downX - x) * (downX - x) + (downY - y) * (downY - y) >= touchSlop * touchSlop) {
                        dragged = true;
                    }
                    log("before lastDraggedIndex:" + lastDraggedIndex
                            + " mEnterSelectMode:" + enterSelectMode
                            + " mToBeSelected:" + toBeSelected
                            + " mBookDragView:" + bookDragView
                            + " minReached:" + minReachedIndex
                            + " maxReached:" + maxReachedIndex
                            + " getShelfMode:" + ShelfModeManager.getInstance().getShelfMode()
                    );
                    //无滑动或正在拖动书籍时，不进行处理
                    if (dragged && bookDragView == null) {
                        // Outside edit mode, and with nothing pending, the move is passed on so
                        // the grid can scroll.
                        if (!editModePending && !ShelfModeManager.getInstance().isEdit()) {
                            return super.dispatchTouchEvent(event);
                        }
                        // findItemPosition is used so that moving over gaps between covers gives
                        // -1 and changes nothing.
                        final int index = findItemPosition(x, y);
                        // Only the first selectable cover hit in a gesture becomes the start,
                        // fixing toBeSelected for the rest of the drag.
                        if (dragStartIndex == NO_INDEX && index != NO_INDEX) {
                            if (dragSelectAdapter.isIndexSelectable(index)) {
                                this.dragStartIndex = index;
                                toBeSelected = !dragSelectAdapter.isIndexSelected(index);
                            }
                        }
                        // The first selection needs a mainly horizontal move, so vertical swipes
                        // still scroll. After that, enterSelectMode lets any direction continue.
                        if (index != NO_INDEX // 选中索引
                                && lastDraggedIndex != index //上次选中索引和这次索引不一致
                                //已进入选择模式，或横向滑动距离大于纵向
                                && (enterSelectMode || Math.abs(x - downX) > Math.abs(y - downY))) {
                            if (dragSelectAdapter != null && dragSelectAdapter.isIndexSelectable(index)) {
                                lastDraggedIndex = index;
                                dragSelectAdapter.setSelected(index, toBeSelected);
                            }
                            // Returning true without calling super keeps the grid from scrolling.
                            // This happens even when the cover under the finger is not selectable.
                            enterSelectMode = true;
                            return true;
                        }
                        log("after lastDraggedIndex:" + lastDraggedIndex
                                + " itemPosition:" + index
                                + " minReached:" + minReachedIndex
                                + " maxReached:" + maxReachedIndex
                        );
                        log("Drag selection is active");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // The release that ends a select drag in edit mode is consumed, so it is not
                    // passed to the grid or its children.
                    if (dragged && ShelfModeManager.getInstance().isEdit() && enterSelectMode) {
                        return true;
                    }
                    break;
                default:
            }
        } else {
            // Clears leftover gesture flags so a later activation starts fresh.
            enterSelectMode = false;
            dragged = false;
            log("Drag selection is not active.");
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any adapter that lacks the selection interface is rejected with an exception, before the
        // grid receives it.
        if (!(adapter instanceof IDragSelectAdapter)) {
            throw new IllegalArgumentException("Adapter must be implement IDragSelectAdapter.");
        }
        // Stored before super.setAdapter so that dispatchTouchEvent and setDragSelectActive can
        // reach it.
        dragSelectAdapter = (IDragSelectAdapter) adapter;
        super.setAdapter(adapter);
    }

    /**
     * Only flips the flag; unlike the two-argument form it keeps the start index and reached
     * extent, and it always returns true.
     */
    public boolean setDragSelectActive(boolean active) {

        this.dragSelectActive = active;
        log("Drag selection initialized, starting at index %d.", dragStartIndex);
        return true;
    }

    public boolean setDragSelectActive(boolean active, int start) {
        // A second activation while already active is refused and changes nothing.
        if (active && dragSelectActive) {
            log("Drag selection is already active.");
            return false;
        }
        lastDraggedIndex = -1;
        minReachedIndex = -1;
        maxReachedIndex = -1;
        // An unselectable start turns drag selection off and returns false, whatever was asked.
        if (!dragSelectAdapter.isIndexSelectable(start)) {
            dragSelectActive = false;
            dragStartIndex = -1;
            lastDraggedIndex = -1;
            log("Index %d is not selectable.", start);
            return false;
        }
        // A selectable start is marked selected and recorded even when active is false.
        dragSelectAdapter.setSelected(start, true);
        dragSelectActive = active;
        dragStartIndex = start;
        lastDraggedIndex = start;
        log("Drag selection initialized, starting at index %d.", start);
        return true;
    }


}
