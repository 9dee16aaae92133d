/*
 * Lays out a custom app title bar with a navigation view at the left, an optional title, menu
 * views packed from the right, and any other children placed by the horizontal part of their
 * gravity (left, right or centered). onMeasure measures the navigation view, then the menus, then
 * a left title, then the remaining children, each limited by the width used before it. onLayout
 * then takes space from both ends inward and centers the last group in the padded width. In
 * immersive mode the status bar height is added to the measured height and to every child top, and
 * dispatchDraw can paint a cover over that strip. Theme callbacks recolor the navigation view,
 * title, menus and background from ThemeManager.
 */
package com.torbedor.iReader.ui.view.widget.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

import unnamed.StatusBarHelper;

/*
 * 自定义ActionBar
 */
public class TitleBar extends ViewGroup implements OnThemeChangedListener {
    /**
     * Size of a newly created title, applied in sp; setTitleSize later uses dip units instead.
     */
    public static final int DEFAULT_TEXT_SIZE = 20;
    public static final int DEFAULT_TITLE_COLOR = Color.BLACK;
    /**
     * Navigation content padding defaults, converted in init and applied only when the navigation
     * view is first created.
     */
    public static final int DEFAULT_NAV_PADDING_LEFT = 12;
    public static final int DEFAULT_NAV_PADDING_RIGHT = 12;
    /**
     * Default navigation view margins, converted and set once when setNavigationIcon creates the
     * ImageView.
     */
    public static final int DEFAULT_NAV_MARGIN_LEFT = 4;
    public static final int DEFAULT_NAV_MARGIN_RIGHT = 4;
    /**
     * Default for both content insets, which bound where the left and right custom groups may
     * start in onLayout and reserve width in onMeasure.
     */
    public static final int DEFAULT_CONTENTINSET = 13;
    /**
     * Upper bound on a child's height in measureChildConstrained whenever the child's own height
     * spec is not exact.
     */
    public static final int DEFAULT_MAX_BUTTON_HEIGHT = 80;
    /**
     * Checked together with mImmersive in dispatchDraw; both must be true, and StatusBarHelper
     * must ask for a cover, before the strip is painted.
     */
    public boolean mIsEnableDrawCover = true; // 是否画StatusBarCover
    /**
     * Per-child params carrying a view type and a gravity. TYPE_MENU children (navigation view,
     * left title, menus) are handled by dedicated passes in onMeasure and onLayout; every other
     * child keeps TYPE_CUSTOM and is measured in the generic loop, then placed by its horizontal
     * gravity.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public static final int TYPE_CUSTOM = 0;
        public static final int TYPE_MENU = 1;

        /**
         * Defaults to TYPE_CUSTOM, so views inflated from XML or added with a plain addView join
         * the gravity-based passes.
         */
        public int viewType = TYPE_CUSTOM;
        /**
         * NO_GRAVITY resolves to the bar's mGravity vertically and to LEFT horizontally.
         */
        public int gravity = Gravity.NO_GRAVITY;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            final TypedArray a = c
                    .obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.TitleBar_Layout);
            // The styleable's first attribute is read as gravity, and the array is recycled right
            // after.
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            // START masks to LEFT in getChildHorizontalGravity, so these params place the child
            // with the left group, centered vertically.
            this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        public LayoutParams(int gravity) {
            // Wraps the width and fills the height, as the centered title uses.
            this(WRAP_CONTENT, MATCH_PARENT, gravity);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Converted plain params keep zero margins and NO_GRAVITY.
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            // Gravity stays NO_GRAVITY, so a converted child follows the bar's defaults.
            super(source);
            copyMargins(source);
        }

        public void copyMargins(ViewGroup.MarginLayoutParams other) {
            leftMargin = other.leftMargin;
            topMargin = other.topMargin;
            rightMargin = other.rightMargin;
            bottomMargin = other.bottomMargin;
        }
    }

    /**
     * Menus added through addMenu, in add order; onLayout places them right to left, so the first
     * laid-out one sits at the right edge.
     */
    public final ArrayList<View> mMenuViews = new ArrayList<>(); // titlebar上的view
    /**
     * Scratch list refilled by addCustomViewsWithGravity for each gravity group in onLayout and
     * cleared at its end.
     */
    public final ArrayList<View> mTempViews = new ArrayList<>(); // titlebar上用于布局的view

    public TextView mTitleTextView; // 标题文本
    public View mNavButtonView; // 左边返回的按钮

    public CharSequence mTitleText; // 标题
    /**
     * Set to true only when the title view is first created through setTitleCenter; later setTitle
     * calls do not reset it. While true, the title is skipped by the left-title passes and laid
     * out as a centered custom view.
     */
    public boolean mTittleCenter; // 标题是否居中

    public Drawable mNavIcon; // navi_icon

    public ColorStateList mTitleTextColor;

    /**
     * Bar-wide fallback vertical gravity for children whose params give none.
     */
    public int mGravity = Gravity.CENTER_VERTICAL | Gravity.START;
    /**
     * When set, onMeasure reports zero height if no laid-out child has a positive measured size.
     */
    public boolean mCollapsible; // 指在屏幕空间不够的情况下，Titlebar是否利用空白空间
    public int mTitlePadding; // 标题的padding
    public int mMaxButtonHeight;
    public int mContentInsetLeft;
    public int mContentInsetRight;
    public int mNavPaddingLeft; // navtion的内容距离左边padding
    public int mNavPaddingRight; // navtion的内容距离右边padding
    public int mNavPaddingTop; // navtion的内容距离上的padding
    public int mNavPaddingBottom; // navtion的内容距离下的padding
    /**
     * Zero unless immersive; added to the measured height and to every child's top during layout.
     */
    public int mStatusBarHeight = 0; // 状态栏高度
    public boolean mImmersive;
    /**
     * Colored from StatusBarHelper at init and on theme change, or directly by setStatusBarColor.
     */
    public Paint mStatusBarPaint;

    public TitleBar(Context context) {
        super(context);
        init(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Must run before any title or navigation view is created, since those read mTitleTextColor
     * and the navigation paddings set here when they are built.
     */
    private void init(Context context, AttributeSet attrs) {
        mTitleTextColor = ThemeManager.getInstance().getColorStateList(R.color.color_common_text_primary); // 默认字体是黑色的
        mMaxButtonHeight = Util.dipToPixel2(context, DEFAULT_MAX_BUTTON_HEIGHT);
        mContentInsetLeft = Util.dipToPixel2(context, DEFAULT_CONTENTINSET);
        mNavPaddingLeft = Util.dipToPixel2(context, DEFAULT_NAV_PADDING_LEFT);
        mNavPaddingRight = Util.dipToPixel2(context, DEFAULT_NAV_PADDING_RIGHT);
        mNavPaddingTop = 0;
        mNavPaddingBottom = 0;
        mTitlePadding = 0;
        mContentInsetRight = Util.dipToPixel2(context, DEFAULT_CONTENTINSET);
        mStatusBarPaint = new Paint();
        mStatusBarPaint.setColor(StatusBarHelper.getStatusBarCoverColor());
        setBackgroundDrawable(ThemeUtil.getToolbarBackground());
    }

    /**
     * Only redraws; measure and layout do not read this flag.
     */
    public void enableDrawStatusCover(boolean isDraw){
        mIsEnableDrawCover = isDraw;
        invalidate();
    }

    /**
     * Changes the offset used by the next measure and layout but does not request either itself,
     * so the caller needs a pass for the new height to apply.
     */
    public void setImmersive(boolean isImmersive) {
        mImmersive = isImmersive;
        if (mImmersive) {
            mStatusBarHeight = Util.getStatusBarHeight();
        } else {
            mStatusBarHeight = 0;
        }
    }

    /**
     * Takes effect on the next draw; no invalidate is issued here.
     */
    public void setStatusBarColor(int color) {
        mStatusBarPaint.setColor(color);
    }

    // 沉浸式时在状态栏区域画一层遮罩
    @Override
    public void dispatchDraw(Canvas canvas) {
        // The cover is drawn after the children, so it paints over any child area reaching into
        // the status bar strip, from x 0 to getRight() and from the top down to mStatusBarHeight.
        super.dispatchDraw(canvas);
        if (mIsEnableDrawCover && mImmersive && StatusBarHelper.needDrawStatusBarCover()) {
            canvas.drawRect(0.0F, 0.0F, getRight(), mStatusBarHeight, mStatusBarPaint);
        }
    }


    /**
     * Counts any menu entry whose visibility is VISIBLE, even one detached from this bar;
     * isHasShownMenus also requires this bar to be the parent.
     */
    public boolean hasVisibleItems() {
        final ArrayList<View> menuViews = mMenuViews;
        final int count = menuViews != null ? menuViews.size() : 0;
        for (int i = 0; i < count; i++) {
            final View view = mMenuViews.get(i);
            if (view.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when collapsible and no child that would be laid out has both measured width and
     * height above zero; onMeasure then sets the height to 0, so children must already be
     * measured.
     */
    private boolean shouldCollapse() {
        if (!mCollapsible) {
            return false;
        }
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (shouldLayout(child) && (child.getMeasuredWidth() > 0)
                    && (child.getMeasuredHeight() > 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A view takes part in measure and layout only when it exists, is attached to this bar and is
     * not GONE; INVISIBLE views still take space.
     */
    private boolean shouldLayout(View view) {
        return view != null && view.getParent() == this
                && view.getVisibility() != View.GONE;
    }

    // 获取右边的menu控件列表
    public ArrayList<View> getMenu() {
        // Returns the live list itself, so changes made through it affect the next layout
        // directly.
        return mMenuViews;
    }

    // 得到右边的Menu是否有显示
    public boolean isHasShownMenus(){
        boolean result = false;
        for (View menuView : mMenuViews) {
            if (shouldLayout(menuView)){
                if (menuView.getVisibility() == View.VISIBLE) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 需求 Mrenu+标题排列 居中显示
     */
    private int getViewListMeasuredWidth(List<View> views) {
        // Sums measured widths plus margins, counting negative margins as zero; for example widths
        // 100 and 60 with margins of 8 on each side give 8+100+8+8+60+8 = 192. Children must be
        // measured first.
        int width = 0;
        LayoutParams lp;
        int lMargin;
        int rMargin;
        for (int i = 0, count = views.size(); i < count; i++) {
            final View v = views.get(i);
            lp = (LayoutParams) v.getLayoutParams();

            lMargin = lp.leftMargin;
            rMargin = lp.rightMargin;
            lMargin = Math.max(0, lMargin);
            rMargin = Math.max(0, rMargin);
            width += lMargin + v.getMeasuredWidth() + rMargin;
        }
        return width;
    }

    // 添加左边menu时将调用
    private void addChildView(View child) {
        // Marks the view TYPE_MENU but, unlike the Menu overload, does not add it to mMenuViews;
        // the navigation view and a left title join the bar this way, so the custom passes skip
        // them.
        addChildView(child, LayoutParams.TYPE_MENU);
    }

    private void addChildView(Menu menu) {
        addChildView(menu, LayoutParams.TYPE_MENU);
    }

    /**
     * Reuses the child's params when they are already of this class, otherwise converts or
     * defaults them, then stamps the view type. addView throws for a view that already has a
     * parent, so callers check isChild first.
     */
    private void addChildView(View child, int viewType) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        final LayoutParams newLp;
        if (lp == null) {
            newLp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(lp)) {
            newLp = generateLayoutParams(lp);
        } else {
            newLp = (LayoutParams) lp;
        }
        newLp.viewType = viewType;
        addView(child, newLp);
    }

    private void addChildView(Menu menu, int viewType) {
        // Returns quietly for a menu without a view or whose view is already attached here, so
        // repeated adds do not duplicate entries in mMenuViews.
        View child = menu.getMenuView();
        if (child == null || isChild(child)) {
            return;
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        final LayoutParams newLp;
        if (lp == null) {
            newLp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(lp)) {
            newLp = generateLayoutParams(lp);
        } else {
            newLp = (LayoutParams) lp;
        }
        newLp.viewType = viewType;

        // Menu margins override the params only when non-zero, so a zero from the menu keeps
        // whatever margin the params already had.
        if (menu.getLeftMargin() != 0) {
            newLp.leftMargin = menu.getLeftMargin();
        }
        if (menu.getRightMargin() != 0) {
            newLp.rightMargin = menu.getRightMargin();
        }
        if (menu.getTopMargin() != 0) {
            newLp.topMargin = menu.getTopMargin();
        }
        if (menu.getBottomMargin() != 0) {
            newLp.bottomMargin = menu.getBottomMargin();
        }

        // Menus without a background of their own get the press selector.
        if (child.getBackground() == null) {
            child.setBackgroundResource(R.drawable.selector_btn_txt);
        }

        addView(child, newLp);
        // Add order here is the right-to-left order used in onLayout.
        mMenuViews.add(child);
    }

    /**布局时得到控件上下边距*/
    private int getVerticalMargins(View view) {
        // Casts to MarginLayoutParams; checkLayoutParams makes addView convert any other params,
        // so views added to this bar carry margins.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return lp.topMargin + lp.bottomMargin;
    }

    // onLayout 时设置控件是否剧中..
    private int getChildTop(View child) {
        // The returned top is measured from below the status bar; every caller adds
        // mStatusBarHeight. The TOP case ignores topMargin.
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        final int childHeight = child.getMeasuredHeight();
        final int alignment = getChildVerticalGravity(lp.gravity);

        switch (alignment) {
            case Gravity.TOP:
                return getPaddingTop();
            case Gravity.BOTTOM:
                // Subtracts mStatusBarHeight because the caller adds it back, leaving the child's
                // bottom at the height minus bottom padding and bottom margin.
                return getHeight() - getPaddingBottom() - childHeight - lp.bottomMargin
                        - mStatusBarHeight;
            case Gravity.CENTER_VERTICAL:
            default:
                final int paddingTop = getPaddingTop();
                final int paddingBottom = getPaddingBottom();
                // Example: height 80 with a 24 status bar leaves space 56; a 40-high child with no
                // padding gets spaceAbove 8. A topMargin of 10 raises it to 10; otherwise
                // spaceBelow is 8, and a bottomMargin of 12 lowers spaceAbove to max(0, 8 - 4) =
                // 4.
                int space = getHeight() - mStatusBarHeight;
                int spaceAbove = (space - paddingTop - paddingBottom - childHeight) / 2;
                if (spaceAbove < lp.topMargin) {
                    spaceAbove = lp.topMargin;
                } else {
                    int spaceBelow = space
                            - paddingBottom
                            - childHeight
                            - spaceAbove
                            - paddingTop;
                    if (spaceBelow < lp.bottomMargin) {
                        spaceAbove = Math.max(0, spaceAbove - (lp.bottomMargin - spaceBelow));
                    }
                }
                return paddingTop + spaceAbove;
        }
    }

    /**
     * Default params wrap both sizes and, through the two-int constructor, get START and
     * CENTER_VERTICAL gravity.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converted params keep NO_GRAVITY and TYPE_CUSTOM, so converted views fall back to bar
        // gravity vertically and to LEFT horizontally.
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) p);
        } else {
            return new LayoutParams(p);
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class passes, so addView and addChildView convert any other params before use.
        return super.checkLayoutParams(p) && (p instanceof LayoutParams);
    }

    /** 返回menu控件布局定位 */
    private int getChildVerticalGravity(int gravity) {
        // Example: CENTER masks to CENTER_VERTICAL and is kept; NO_GRAVITY masks to 0 and falls
        // back to the vertical part of mGravity, CENTER_VERTICAL by default.
        final int vgrav = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        switch (vgrav) {
            case Gravity.CENTER_VERTICAL:
            case Gravity.TOP:
            case Gravity.BOTTOM:
                return vgrav;
            default:
                return mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        }
    }

    /** 返回控件水平布局定位，默认居左 */
    @SuppressLint("RtlHardcoded")
    private int getChildHorizontalGravity(int gravity) {
        // Example: START masks to LEFT, END masks to RIGHT, CENTER masks to CENTER_HORIZONTAL, and
        // NO_GRAVITY falls to LEFT.
        final int ld = Gravity.LEFT;

        final int gravityHorizontal = gravity
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (gravityHorizontal) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
            case Gravity.CENTER_HORIZONTAL:
                return gravityHorizontal;
            default:
                return ld;
        }
    }

    /** 把控件加入到临时ArrayList中(用于计算Menu是否居中布局） */
    private void addCustomViewsWithGravity(List<View> views, int gravity) {
        // The list is cleared first, so each call holds one group only: TYPE_CUSTOM children that
        // would be laid out and whose resolved horizontal gravity equals the one asked for, in
        // child order.
        final int childCount = getChildCount();
        views.clear();
        for (int i = 0; i < childCount; i++) {
            final View v = getChildAt(i);
            final LayoutParams lp = (LayoutParams) v.getLayoutParams();
            if (lp.viewType == LayoutParams.TYPE_CUSTOM && shouldLayout(v)
                    && getChildHorizontalGravity(lp.gravity) == gravity) {
                views.add(v);
            }
        }
    }

    /** 上下布局居中，布局右边按钮控件 */
    private int layoutChildRight(View child, int left, int right, boolean ignoreInset) {
        // With ignoreInset true, the gap from right is the larger of mContentInsetRight and the
        // right margin; onLayout passes false in every call here.
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int r = right - (ignoreInset ? Math.max(mContentInsetRight, lp.rightMargin) : lp.rightMargin);
        final int top = getChildTop(child);
        final int childWidth = child.getMeasuredWidth();
        int l = r - childWidth;
        // Without room, the child is pinned at left plus its margin and squeezed. Example: right
        // 1080, width 120, no margins gives bounds 960..1080 and returns 960 for the next child.
        if (l < left) {
            l = left + lp.leftMargin;
        }
        child.layout(l, top + mStatusBarHeight, r, top + child.getMeasuredHeight() + mStatusBarHeight);
        // The next right edge is computed from the measured width, even when the child was
        // squeezed.
        return r - (childWidth + lp.leftMargin);
    }

    /** 上下布局居中，布局左边按钮控件 */
    private int layoutChildLeft(View child, int left, int right, boolean ignoreInset) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();

        // With ignoreInset true, the left gap is the larger of mContentInsetLeft and the left
        // margin; onLayout passes true only for a left title when no navigation view is laid out.
        int l = left + (ignoreInset ? Math.max(mContentInsetLeft, lp.leftMargin) : lp.leftMargin);
        final int top = getChildTop(child);
        final int childWidth = child.getMeasuredWidth();
        int r = l + childWidth;
        // Example: left 0, margin 12, width 200 and right 150 clip the child to 12..150 minus its
        // right margin, while the returned next left still uses the full width, 212 plus the right
        // margin.
        if (r >= right) {
            r = right - lp.rightMargin; // 按钮显示完全 但是按钮到又右边有差距 ， 文字隐藏...
        }
        child.layout(l, top + mStatusBarHeight, r, top + child.getMeasuredHeight() + mStatusBarHeight);
        return l + (childWidth + lp.rightMargin);
    }

    /**
     * Uses the sizes from onMeasure. Order matters: navigation view and left title from the left,
     * menus from the right, then the left and right custom groups inside those bounds, and the
     * centered group last so it can be clamped between them.
     */
    @SuppressLint("RtlHardcoded")
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int left;
        int right;

        final int width = getWidth();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        // Inner right edge; menus start here, and the right custom group starts no further right
        // than this minus mContentInsetRight.
        int narrowRight = width - paddingRight;

        left = paddingLeft;
        right = narrowRight;
        if (shouldLayout(mNavButtonView)) { // 返回按钮
            left = layoutChildLeft(mNavButtonView, paddingLeft, narrowRight, false);
        }

        if (shouldLayout(mTitleTextView) && !mTittleCenter) { // 标题
            // The title gets the left inset only when no navigation view will be laid out.
            left = layoutChildLeft(mTitleTextView, left, narrowRight, !shouldLayout(mNavButtonView));
        }

        if (!mMenuViews.isEmpty()) {
            boolean firstRightMenu = true;
            for (int i = 0; i < mMenuViews.size(); i++) { // 弹出的菜单
                if (shouldLayout(mMenuViews.get(i))) {
                    // Only the first laid-out menu, which lands at the right edge, is passed to
                    // Menu.resetMenuRightMargin before placement.
                    if (firstRightMenu) {
                        Menu.resetMenuRightMargin(mMenuViews.get(i));
                        firstRightMenu = false;
                    }
                    // Each menu moves right to the left edge of the one just placed, with left
                    // passed as the floor.
                    right = layoutChildRight(mMenuViews.get(i), left, right, false);
                }
            }
        }

        int titleBarWidth;
        int menuBarWidth;

        // The left and right custom groups start inside the content insets even when no navigation
        // view or menu takes that space.
        titleBarWidth = Math.max(left, mContentInsetLeft);
        menuBarWidth = Math.min(right, narrowRight - mContentInsetRight);
        addCustomViewsWithGravity(mTempViews, Gravity.LEFT);
        int childCount = mTempViews.size();
        for (int i = 0; i < childCount; i++) {
            titleBarWidth = layoutChildLeft(mTempViews.get(i), titleBarWidth, menuBarWidth, false);
        }

        addCustomViewsWithGravity(mTempViews, Gravity.RIGHT);
        childCount = mTempViews.size();
        for (int i = 0; i < childCount; i++) {
            menuBarWidth = layoutChildRight(mTempViews.get(i), titleBarWidth, menuBarWidth, false);
        }

        addCustomViewsWithGravity(mTempViews, Gravity.CENTER_HORIZONTAL);
        int centerViewsWidth = getViewListMeasuredWidth(mTempViews);
        // Centering uses the whole padded width, not the free span between the groups, so centered
        // views line up with the bar's middle.
        int parentCenter = paddingLeft
                + (width - paddingLeft - paddingRight) / 2;
        int halfCenterViewsWidth = centerViewsWidth / 2;

        // Example: width 1080, no padding and a 400-wide center group give 340..740. If the left
        // groups end at 400 it moves to 400; otherwise, with a right bound of 700, it moves left
        // by 40 to 300. layoutChildLeft then clips any child past menuBarWidth.
        int startLeft = parentCenter - halfCenterViewsWidth;
        int startRight = startLeft + centerViewsWidth;
        if (startLeft < titleBarWidth) {
            startLeft = titleBarWidth;
        } else if (startRight > menuBarWidth) {
            startLeft -= startRight - menuBarWidth;
        }
        childCount = mTempViews.size();
        for (int i = 0; i < childCount; i++) {
            startLeft = layoutChildLeft(mTempViews.get(i), startLeft, menuBarWidth, false);
        }

        // Drops the children from the scratch list until the next pass.
        mTempViews.clear();
    }

    /**
     * Measures the navigation view, then the menus, then a left title, then custom children, each
     * limited by the width already used; the height is the tallest child including its vertical
     * margins.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content height starts at mStatusBarHeight, and the status bar height is added again
        // after resolving, so in immersive mode the measured height is the resolved size plus the
        // status bar.
        int maxHeight = mStatusBarHeight;

        int leftWidth = 0;
        if (shouldLayout(mNavButtonView)) { // 返回按钮
            measureChildConstrained(mNavButtonView, widthMeasureSpec, 0, heightMeasureSpec,
                    0, mMaxButtonHeight);
            leftWidth += getHorizonTalMargins(mNavButtonView) + mNavButtonView.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, mNavButtonView.getMeasuredHeight() + getVerticalMargins(mNavButtonView));
        }

        // Every menu is measured against the same used width, the left side only, not against the
        // other menus.
        int widthUsed = Math.max(mContentInsetLeft, leftWidth);
        int rightWidth = 0;
        if (!mMenuViews.isEmpty()) { // 右边的菜单
            for (View menuView : mMenuViews) {
                if (shouldLayout(menuView)) {
                    measureChildConstrained(menuView, widthMeasureSpec, widthUsed, heightMeasureSpec, 0, mMaxButtonHeight);
                    rightWidth += getHorizonTalMargins(menuView) + menuView.getMeasuredWidth();
                    maxHeight = Math.max(maxHeight, menuView.getMeasuredHeight() + getVerticalMargins(menuView));
                }
            }
        }

        // The right side reserves at least mContentInsetRight even with no menus.
        widthUsed += Math.max(mContentInsetRight, rightWidth);
        if (shouldLayout(mTitleTextView) && !mTittleCenter) { // 标题
            measureChildConstrained(mTitleTextView, widthMeasureSpec, widthUsed, heightMeasureSpec, 0, mMaxButtonHeight);
            widthUsed += getHorizonTalMargins(mTitleTextView) + mTitleTextView.getMeasuredWidth();
            final int titleHeight = getVerticalMargins(mTitleTextView) + mTitleTextView.getMeasuredHeight();
            maxHeight = Math.max(maxHeight, titleHeight);
        }

        // 测量自定义控件
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // TYPE_MENU children were handled above; only custom children are measured here, the
            // centered title among them, each losing the width used before it.
            if (lp.viewType != LayoutParams.TYPE_CUSTOM) {
                continue;
            }

            if (!shouldLayout(child)) {
                continue;
            }

            measureChildConstrained(child, widthMeasureSpec, widthUsed, heightMeasureSpec, 0, mMaxButtonHeight);
            widthUsed += getHorizonTalMargins(child) + child.getMeasuredWidth();
            final int h = getVerticalMargins(child) + child.getMeasuredHeight();
            maxHeight = Math.max(maxHeight, h);
        }

        widthUsed += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        final int measuredWidth = Math.max(widthUsed, getSuggestedMinimumWidth());
        final int measuredWidthAndState = resolveSize(measuredWidth, widthMeasureSpec);

        final int measuredHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        final int measuredHeightAndState = resolveSize(measuredHeight, heightMeasureSpec) ;

        // Example: an exact height spec of 168 with a 72 status bar gives 240; when shouldCollapse
        // holds, the height is 0 whatever the spec.
        final int opos = !shouldCollapse() ? (measuredHeightAndState + mStatusBarHeight) : 0;
        setMeasuredDimension(measuredWidthAndState,  opos);
    }

    /**
     * The width spec comes from the standard child spec minus padding, margins and widthUsed. The
     * height is always made EXACTLY: a non-exact spec becomes min(its size, maxHeight), or
     * maxHeight when unspecified, so wrap-content children are stretched. Example: parent AT_MOST
     * 168 with no padding or margins and maxHeight 240 gives EXACTLY 168.
     */
    private void measureChildConstrained(View child, int parentWidthSpec,
                                         int widthUsed, int parentHeightSpec, int heightUsed,
                                         int maxHeight) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int childWidthSpec = getChildMeasureSpec(parentWidthSpec, getPaddingLeft()
                + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        int childHeightSpec = getChildMeasureSpec(parentHeightSpec, getPaddingTop()
                + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        final int hSpecMode = MeasureSpec.getMode(childHeightSpec);
        if (hSpecMode != MeasureSpec.EXACTLY) {
            int maxChildHeight = maxHeight;
            if (hSpecMode != MeasureSpec.UNSPECIFIED) {
                maxChildHeight = Math.min(MeasureSpec.getSize(childHeightSpec),
                        maxChildHeight);
            }
            childHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight,
                    MeasureSpec.EXACTLY);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private int getHorizonTalMargins(View v) {
        final MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        return lp.leftMargin + lp.rightMargin;
    }

    /**
     * Hands the bar's context to the menu before its view is read and added; addView requests the
     * layout itself.
     */
    public void addMenu(Menu menu) {
        if (menu != null) {
            menu.setContextRef(getContext());
            addChildView(menu);
        }
    }

    /**提供该方法可以指定该menu的LayoutParams*/
    public void addMenuWithParams(Menu menu) {
        // Replaces the menu view's params with a square of the general_titlebar_height dimension
        // and no margins; addChildView then converts them to this class with NO_GRAVITY and
        // applies the menu's non-zero margins.
        if (menu != null) {
            View menuView = menu.getMenuView();
            if (menuView != null) {
                int size = (int) APP.getResources().getDimension(
                        R.dimen.general_titlebar_height);
                MarginLayoutParams layoutParams = new MarginLayoutParams(size, size);
                menuView.setLayoutParams(layoutParams);
            }
            menu.setContextRef(getContext());
            addChildView(menu);
        }
    }

    /**
     * Drops the view from mMenuViews and detaches it, then requests layout.
     */
    public void removeMenu(Menu menu) {
        // Only a view tracked in mMenuViews is detached; layout is requested even for a null menu.
        if (null != menu) {
            View view = menu.getMenuView();
            if (mMenuViews.contains(view)) {
                mMenuViews.remove(menu.getMenuView());
                removeView(view);
            }
        }
        requestLayout();
    }

    /**
     * Matches the one-argument callback except that the background is refreshed only when
     * isLogicChange is true.
     */
    public void onThemeChanged(boolean isCallback, boolean isLogicChange) {
        mStatusBarPaint.setColor(StatusBarHelper.getStatusBarCoverColor());
        // The navigation tint, menu tint and title colors are reread from ThemeManager on each
        // call, replacing colors set earlier through the setters.
        setColorFilter(ThemeManager.getInstance().getColor(R.color.theme_title_color));
        //菜单图标使用textPrimary的透明度90%
        setRightMenuColorFilter(ThemeManager.getInstance().getColor(R.color.color_common_E6000000));
        if (isLogicChange) {
            setBackgroundDrawable(ThemeUtil.getToolbarBackground());
        }
        setTitleColor(ThemeManager.getInstance().getColorStateList(R.color.color_common_text_primary));
        invalidate();
    }

    /**
     * Refreshes the background on every call, unlike the two-argument version.
     */
    @Override
    public void onThemeChanged(boolean isCallback) {
        mStatusBarPaint.setColor(StatusBarHelper.getStatusBarCoverColor());
        setColorFilter(ThemeManager.getInstance().getColor(R.color.theme_title_color));
        //菜单图标使用textPrimary的透明度90%
        setRightMenuColorFilter(ThemeManager.getInstance().getColor(R.color.color_common_E6000000));
        setBackgroundDrawable(ThemeUtil.getToolbarBackground());
        setTitleColor(ThemeManager.getInstance().getColorStateList(R.color.color_common_text_primary));
        invalidate();
    }

    /**
     * Type checks run in order, so a TextView implementing ITitlebarMenu only gets a text color;
     * for any other ViewGroup only direct ImageView children are tinted, not deeper ones.
     */
    public void setRightMenuColorFilter(@ColorInt int color) {
        if (null != getMenu() && 0 < getMenu().size()) {
            for (int i = 0; i < getMenu().size(); i++) {
                View vi = getMenu().get(i);
                if (vi instanceof TextView) {
                    ((TextView) vi).setTextColor(color);
                }else if (vi instanceof ImageView) {
                    ((ImageView) vi).setColorFilter(color);
                } else if( vi instanceof ITitlebarMenu){
                    ((ITitlebarMenu) vi).setColorFilter(color);
                }else if(null != vi && vi instanceof ViewGroup){
                  for (int j = 0; j < ((ViewGroup) vi).getChildCount(); j++){
                      View view = ((ViewGroup) vi).getChildAt(j);
                      if (null != view && view instanceof ImageView){
                          ((ImageView) view).setColorFilter(color);
                      }
                  }
              }
            }
        }
    }

    /**
     * Touches only the navigation view: an ImageView gets a color filter, a TextView a text color.
     */
    public void setColorFilter(@ColorInt int color) {
        if (mNavButtonView instanceof ImageView) {
            ((ImageView) mNavButtonView).setColorFilter(color);
        } else if (mNavButtonView instanceof TextView) {
            ((TextView) mNavButtonView).setTextColor(color);
        }
    }

    /**
     * Stored as well as applied, so a title view created later in setTitleInner picks up this
     * color.
     */
    public void setTitleColor(@ColorInt int color) {
        mTitleTextColor = ColorStateList.valueOf(color);
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(color);
        }
    }

    public void setTitleColor(ColorStateList color) {
        mTitleTextColor = color;
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(color);
        }
    }

    public void setCollapsible(boolean collapsible) {
        mCollapsible = collapsible;
        requestLayout();
    }

    /**
     * Neither inset setter requests layout; the values apply on the next measure and layout.
     */
    public void setContentInsetLeft(int contentInsetLeft) {
        mContentInsetLeft = contentInsetLeft;
    }

    public void setContentInsetRight(int contentInsetRight) {
        mContentInsetRight = contentInsetRight;
    }

    /**
     * The navigation paddings are applied only when the navigation view is first created, so set
     * them before setNavigationIcon or setNavigationText.
     */
    public void setNavHorizontalPadding(int leftPadding, int rightPadding) {
        mNavPaddingLeft = leftPadding;
        mNavPaddingRight = rightPadding;
    }

    // 让上下有padding 这样方便自定义背景
    public void setNavVerticalPadding(int leftPadding, int rightPadding) {
        mNavPaddingTop = leftPadding;
        mNavPaddingBottom = rightPadding;
    }

    // 字体的大小
    public void setTitleSize(float size) {
        // Uses dip units, unlike the sp default set at creation, and does nothing before a title
        // view exists.
        if (mTitleTextView != null) {
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    /**
     * Affects only an existing title view; one created afterwards starts without fake bold.
     */
    public void setFakeBoldText(boolean isBold) {
        if (mTitleTextView != null) {
            TextPaint paint = mTitleTextView.getPaint();
            paint.setFakeBoldText(isBold);
        }
    }

    public CharSequence getTitle() {
        return mTitleText;
    }

    public void setTitle(int resId) {
        setTitle(getContext().getText(resId));
    }

    // 默认标题居左
    public void setTitle(CharSequence title) {
        setTitleInner(title, false);
    }

    public void setTitleCenter(int resId) {
        setTitleCenter(getContext().getText(resId));
    }

    /**
     * when tittle center
     * @param title text
     */
    public void setTitleCenter(CharSequence title) {
        setTitleInner(title,true);
    }

    /**
     * The title view is created on the first non-empty title and reattached by a later one. The center choice
     * and mTitlePadding are applied only at that moment. An empty or null title detaches the view
     * but keeps the reference.
     */
    private void setTitleInner(CharSequence title,boolean tittleCenter) {
        if (!TextUtils.isEmpty(title)) {
            if (mTitleTextView == null) {
                final Context context = getContext();
                mTitleTextView = new TextView(context);
                mTitleTextView.setSingleLine();
                mTitleTextView.setGravity(Gravity.CENTER);
                mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
                mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                mTitleTextView.setPadding(mTitlePadding, 0, mTitlePadding, 0);
                UiUtil.setHwChineseMediumFonts(mTitleTextView);
                if (mTitleTextColor != null) {
                    mTitleTextView.setTextColor(mTitleTextColor);
                }
                if (!isChild(mTitleTextView)) {
                    // The centered title is added as TYPE_CUSTOM with CENTER gravity, so it joins
                    // the centered group; the left title goes through addChildView as TYPE_MENU
                    // and is handled by the title passes.
                    if (tittleCenter){
                        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                        params.viewType = LayoutParams.TYPE_CUSTOM;
                        addView(mTitleTextView, params);
                    }else {
                        addChildView(mTitleTextView);
                    }
                }
                if (tittleCenter){
                    mTittleCenter = true;
                }
            } else if (!isChild(mTitleTextView)) {
                // addView without params reuses the params the view still holds, so a reattached
                // title keeps its earlier centered or left placement.
                addView(mTitleTextView);
            }
        } else if (mTitleTextView != null && isChild(mTitleTextView)) {
            removeView(mTitleTextView);
        }

        // Text and content description are set even when the view was just detached for an empty
        // title.
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
            mTitleTextView.setContentDescription(title);
        }

        mTitleText = title;
    }

    public TextView getTitleView() {
        return mTitleTextView;
    }

    /**
     * Checked before each addView, so a view is never added to this bar twice.
     */
    private boolean isChild(View child) {
        return child != null && child.getParent() == this;
    }

    /**
     * Unlike the resId overloads, this does not record the drawable in mNavIcon.
     */
    public void setNavigationIconDefault() {
        setNavigationIcon(getContext().getResources().getDrawable(R.drawable.titlebar_navi_back_icon));
    }

    /** 颜色变白 */
    public void setNavigationIconMutate(int resId) {
        // mutate gives this drawable its own state, so the later color filter does not reach other
        // users of the same resource.
        setNavigationIcon(mNavIcon = getContext().getResources()
                .getDrawable(resId).mutate());
    }

    public void setNavigationIcon(int resId) {
        setNavigationIcon(mNavIcon = getContext().getResources()
                .getDrawable(resId));
    }

    /**
     * Passing null also clears the background, dropping the press selector set when the ImageView
     * was created.
     */
    public void setNavigationOnClickListener(OnClickListener listener) {
        if (mNavButtonView != null) {
            mNavButtonView.setOnClickListener(listener);
            if(listener == null){
                mNavButtonView.setBackgroundResource(0);
            }
        }
    }

    public View getNavigation() {
        return mNavButtonView;
    }

    public View getNavigationView() {
        return mNavButtonView;
    }

    public void setTitleOnClickListener(OnClickListener listener) {
        if (mTitleTextView != null) {
            mTitleTextView.setOnClickListener(listener);
            // A null listener also removes the title's background.
            if (listener == null) {
                mTitleTextView.setBackgroundResource(0);
            }
        }
    }

    /**
     * Keeps the current background, unlike setTitleOnClickListener with null.
     */
    public void setTitleOnClickListenerWithoutWaterWave(OnClickListener listener) {
        if (mTitleTextView != null) {
            mTitleTextView.setOnClickListener(listener);
        }
    }

    /**
     * Read only when the title view is created, so call it before the first non-empty title.
     */
    public void setTitlePadding(int titlePadding) {
        mTitlePadding = titlePadding;
    }

    /**
     * Creates a TextView navigation view only when none exists; if an ImageView was made first, it
     * is reattached but the text arguments are not applied. textSize goes through
     * setTextSize(float), so it is in sp.
     */
    public void setNavigationText(Typeface tf, String title, int textSize, int color) {
        if (mNavButtonView == null) {
            mNavButtonView = new TextView(getContext());
            LayoutParams params = generateDefaultLayoutParams();
            mNavButtonView.setLayoutParams(params);
            ((TextView) mNavButtonView).setGravity(Gravity.CENTER);
            mNavButtonView.setPadding(mNavPaddingLeft, mNavPaddingTop, mNavPaddingRight, mNavPaddingBottom);
            // 添加到view中
            if (!isChild(mNavButtonView)) {
                addChildView(mNavButtonView);
            }
        } else if (!isChild(mNavButtonView)) {
            addView(mNavButtonView);
        }
        if (mNavButtonView instanceof TextView) {
            ((TextView) mNavButtonView).setTypeface(tf);
            ((TextView) mNavButtonView).setText(title);
            ((TextView) mNavButtonView).setTextColor(color);
            ((TextView) mNavButtonView).setTextSize(textSize);
        }
    }

    /**
     * The nav ImageView is created only once. Later calls swap the drawable and reattach it, and a
     * null icon detaches it.
     */
    public void setNavigationIcon(Drawable icon) {
        if (icon != null) { // 一定设置背景下
            if (mNavButtonView == null) { // 只设置一次
                mNavButtonView = new ImageView(getContext());
                // The back content description is set only at creation.
                mNavButtonView.setContentDescription(getContext().getString(R.string.back_bt));
                LayoutParams params = generateDefaultLayoutParams();
                // 设置图标的位置为栏左
                params.gravity = Gravity.START;
                // 默认距离左边间距
                params.leftMargin = Util.dipToPixel2(getContext(), DEFAULT_NAV_MARGIN_LEFT);
                params.rightMargin = Util.dipToPixel2(getContext(), DEFAULT_NAV_MARGIN_RIGHT);
                mNavButtonView.setLayoutParams(params);
                mNavButtonView.setPadding(mNavPaddingLeft, mNavPaddingTop, mNavPaddingRight, mNavPaddingBottom);
                mNavButtonView.setBackgroundResource(R.drawable.selector_btn_txt);
                // 添加到view中
                if (!isChild(mNavButtonView)) {
                    addChildView(mNavButtonView);
                }
            } else if (!isChild(mNavButtonView)) {
                addView(mNavButtonView);
            }
        } else if (mNavButtonView != null && isChild(mNavButtonView)) {
            removeView(mNavButtonView); // 此处为 set 方法做了处理
        }

        // A TextView navigation view from setNavigationText is reattached here but gets no icon.
        if (mNavButtonView instanceof ImageView && icon != null) {
            ((ImageView) mNavButtonView).setImageDrawable(icon);
            // In a dark theme the icon is tinted with color_A8_FFFFFF using SRC_ATOP, otherwise
            // any filter is cleared; mutate keeps the tint off the shared drawable state.
            if (ThemeManager.getInstance().isDarkTheme()) {
                ((ImageView) mNavButtonView).getDrawable().mutate().setColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP);
            } else {
                ((ImageView) mNavButtonView).getDrawable().mutate().setColorFilter(null);
            }
        }
    }

    /**
     * Null when the navigation view is missing or is a TextView.
     */
    public Drawable getNavigationIcon() {
        return (mNavButtonView != null && mNavButtonView instanceof ImageView) ? ((ImageView) mNavButtonView)
                .getDrawable() : null;
    }

}
