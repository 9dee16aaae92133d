/*
 * Turns a Menu into a horizontal bottom navigation bar. Each menu item becomes a
 * BottomNavigationItemView child with an icon and a label, and each icon is a ComplexDrawable that
 * reveals a checked drawable through a growing circular clip. Items come from an inflated menu
 * resource or from addMenu. Taps go through one shared click listener into changeItem, which
 * tracks mLastSelectItem and reports reselect, unselect and select to a BottomNavListener.
 * onMeasure uses a landscape pass with icons beside the labels, or a portrait pass that either
 * splits width evenly or lets long labels borrow width from neighbors with spare room. Child
 * index, menu index and mMenuSize stay aligned, so every index-based method casts getChildAt(i) to
 * the item view.
 */
package com.huawei.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.support.widget.hwbottomnavigationview.R;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;
import com.huawei.uikit.hwcommon.utils.HwReflectUtil;
import com.huawei.uikit.hwcommon.utils.HwWidgetUtils;
import com.huawei.uikit.hwcommon.widget.HwClickEffectEntry;
import com.huawei.uikit.hweffect.engine.HwBlurEngine;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.hwwidgetsafeinsets.widget.HwWidgetSafeInsets;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

import huawei.android.widget.ScrollCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Children are expected to be BottomNavigationItemView instances in menu order, because every
 * index-based method casts getChildAt(i). The blur engine may paint the background, and a
 * safe-insets helper adjusts padding.
 */
public class CustomHwBottomNavigationView extends LinearLayout {

    private static final String TAG = "CustomHwBottomNavigationView";

    /**
     * Menus larger than this are still built, but addMenu returns false to report that the count
     * went over this limit.
     */
    private static final int MENU_MAX_SIZE_WARNING = 5;
    /**
     * Sentinel meaning no overlay color was styled. onWindowVisibilityChanged passes an overlay
     * color to the blur engine only when the attribute value differs from it.
     */
    private static final int INVALID_BLUR_OVERLAY_COLOR = 0xff000000;
    /**
     * Blur type handed to the blur engine when the styled attribute is absent.
     */
    private static final int BLUR_TYPE = 4;
    private static final int DOUBLE_SIZE = 2;
    private static final int DICHOTOMY_SIZE = 2;
    /**
     * A portrait bar with exactly this many children, or with one, splits its width evenly instead
     * of sizing items by label width.
     */
    private static final int AVERAGE_WIDTH_CHILD_COUNT = 2;
    /**
     * Fallback colors for unchecked items, for checked items and for the message dot, used when
     * the styled attributes are absent.
     */
    private static final int DEFAULT_COLOR = 0x99000000;
    private static final int ACTIVE_COLOR = 0xff007dff;
    private static final int MESSAGE_BG_COLOR = 0xfffa2a2d;

    private int mActiveColor = ACTIVE_COLOR;
    private int mDefaultColor = DEFAULT_COLOR;
    private int mMessageBgColor = MESSAGE_BG_COLOR;

    /**
     * Cached item count, refreshed on inflation, on each addMenu and in removeMenuItems. It is the
     * bound for index checks and for the color loops.
     */
    private int mMenuSize;
    /**
     * When true, isLand reports false even in landscape orientation, so the portrait item layout
     * is used.
     */
    private boolean mIsPortLayout;

    private BottomNavListener mListener;
    private BottomNavItemClickListenr mBottomNavItemClickListenr;
    private Menu mMenu;
    private MenuInflater mMenuInflater;
    private Context mContext;
    private Resources mResources;
    /**
     * Index of the selected item, or -1 when nothing has been selected since construction or since
     * removeMenuItems.
     */
    private int mLastSelectItem = -1;

    private HwClickEffectEntry mClickEffectEntry;

    private Drawable mDivider;
    /**
     * Reused by drawDivider so that drawing does not allocate a Rect on every frame.
     */
    private final Rect mTempRect = new Rect();

    private int mBlurTypeValue;
    private HwBlurEngine mBlurEngine = HwBlurEngine.getInstance();
    private int mBlurOverlayColor;
    private boolean mIsBlurEnable = false;
    private HwWidgetSafeInsets mWidgetSafeInsets;

    /**
     * Icon size for extended top icons, before conversion. It is passed through Util.dipToPixel2
     * to give mIconMaxSize.
     */
    private static final int hwbottomnav_item_icon_max_size = 32;
    private int mIconMaxSize;

    /**
     * Horizontal margin on each side of a portrait label. generateOffsetList also adds it twice to
     * the measured text width.
     */
    private int mTextPadding;
    /**
     * mIconBounds starts equal to mDefaultIconBounds and becomes mIconMaxSize after an extended
     * replaceMenuItem. It is a single field on the bar, so the last item replaced decides the icon
     * width that measureOnPortraitLast centers on.
     */
    private int mDefaultIconBounds;
    private int mIconBounds;

    /**
     * Shared width/height holder that the measure helpers fill. onMeasure clears it at the start
     * of each pass.
     */
    private MeasureSize mMeasureSize = new MeasureSize();

    public CustomHwBottomNavigationView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CustomHwBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHwBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mResources = mContext.getResources();

        // The safe-insets helper is built and configured from the XML attributes before any
        // padding is set, so later padding changes can be recorded by it.
        mWidgetSafeInsets = new HwWidgetSafeInsets(this);
        mWidgetSafeInsets.parseHwDisplayCutout(context, attrs);
        mWidgetSafeInsets.setDealTop(false);
        mWidgetSafeInsets.setDealRaduis(true);

        // MenuBuilder is a hidden framework class, so it is instantiated by reflection. On any of
        // these failures only a log entry is written and mMenu stays null.
        try {
            Class<?> clazz = Class.forName("com.android.internal.view.menu.MenuBuilder");
            mMenu = (Menu) clazz.getConstructor(Context.class).newInstance(context);
        } catch (ClassNotFoundException e) {
            Log.e("HwBottomNavigationView", "HwBottomNavigationView: MenuBuilder init failed");
        } catch (NoSuchMethodException e) {
            Log.e("HwBottomNavigationView", "HwBottomNavigationView: MenuBuilder init failed");
        } catch (IllegalAccessException e) {
            Log.e("HwBottomNavigationView", "HwBottomNavigationView: MenuBuilder init failed");
        } catch (InstantiationException e) {
            Log.e("HwBottomNavigationView", "HwBottomNavigationView: MenuBuilder init failed");
        } catch (InvocationTargetException e) {
            Log.e("HwBottomNavigationView", "HwBottomNavigationView: MenuBuilder init failed");
        }

        mMenuInflater = new MenuInflater(mContext);

        // Attributes are read by index from the styleable array, each falling back to the field's
        // current value. The TypedArray is recycled right after the last read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HwBottomNavigationView, defStyleAttr, com.huawei.hwireader.R.style.Widget_Emui_HwBottomNavigationView);
        mDefaultColor = ta.getColor(6, mDefaultColor);
        mActiveColor = ta.getColor(5, mActiveColor);
        mMessageBgColor = ta.getColor(7, mMessageBgColor);
        mDivider = ta.getDrawable(3);
        mBlurTypeValue = ta.getInteger(2, BLUR_TYPE);
        mBlurOverlayColor = ta.getColor(1, INVALID_BLUR_OVERLAY_COLOR);

        int menuResId = ta.getResourceId(4, 0);
        Drawable itemBackgroud = ta.getDrawable(0);
        ta.recycle();

        // A resource id of 0 means no menu was given. Otherwise the inflated items fill mMenu
        // before createNewItem builds one child per item.
        if (menuResId > 0) {
            mMenuInflater.inflate(menuResId, mMenu);
        }

        if (itemBackgroud != null) {
            setBackground(itemBackgroud);
        }

        mIconMaxSize = Util.dipToPixel2(hwbottomnav_item_icon_max_size);
        mClickEffectEntry = HwWidgetUtils.getClickEffectEntry(context, defStyleAttr);
        mTextPadding = mResources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnav_item_text_margin);
        mDefaultIconBounds = mResources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnav_item_icon_size);
        // Both bounds start from the same dimension; only mIconBounds changes later, through
        // replaceMenuItem.
        mIconBounds = mResources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnav_item_icon_size);

        // The listener must exist before createNewItem runs, because every new item view is given
        // this instance.
        mBottomNavItemClickListenr = new BottomNavItemClickListenr();
        createNewItem(mMenu);
    }

    /**
     * Returns false only when the menu has more than MENU_MAX_SIZE_WARNING items. For example, 6
     * items gives false and 5 gives true.
     */
    private boolean isMenuSizeReasonable(Menu menu) {
        boolean reasonable = true;
        if (menu.size() > MENU_MAX_SIZE_WARNING) {
            reasonable = false;
        }
        return reasonable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hands the current padding to the safe-insets helper as its origin padding once the view
        // is attached.
        mWidgetSafeInsets.updateOriginPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The insets are stored before the default handling, so the next onLayout can apply them
        // through applyDisplaySafeInsets.
        mWidgetSafeInsets.updateWindowInsets(insets);
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation makes each item re-evaluate isLand. The loop is bounded by mMenuSize and relies
        // on children 0 to mMenuSize-1 being item views.
        for (int i = 0, size = mMenuSize; i < size; ++i) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) getChildAt(i);
            itemView.setDirection(isLand());
        }
    }

    private boolean isLand() {
        // Landscape needs both a landscape configuration and mIsPortLayout being false. For
        // example, landscape orientation after setPortLayout(true) yields false.
        boolean itemLand = mIsPortLayout ? false : mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return itemLand;
    }

    /**
     * onMeasure reads isLand directly, so the measuring path switches on the next layout. Item
     * views keep their stored direction until onConfigurationChanged calls setDirection.
     */
    public void setPortLayout(boolean portLayout) {
        if (mIsPortLayout != portLayout) {
            mIsPortLayout = portLayout;
            requestLayout();
        }
    }

    /**
     * Adds to the menu, refreshes mMenuSize, then builds the child at the last index, so child
     * order keeps matching menu order. The item is added whether or not the size check passes; the
     * result only reports it.
     */
    private boolean addMenu(int groupId, int itemId, int order, CharSequence title, Drawable icon) {
        MenuItem menuItem = mMenu.add(groupId, itemId, order, title).setIcon(icon);
        mMenuSize = mMenu.size();
        createNewItem(menuItem, mMenuSize - 1);
        return isMenuSizeReasonable(mMenu);
    }

    /**
     * Group, id and order are all 0 for every item, so items are told apart by position, not by
     * id.
     */
    public boolean addMenu(CharSequence title, Drawable icon) {
        return addMenu(0, 0, 0, title, icon);
    }

    public boolean addMenu(int titleResId, Drawable icon) {
        return addMenu(0, 0, 0, titleResId, icon);
    }

    /**
     * Same flow as the CharSequence variant, with the title taken from a string resource.
     */
    private boolean addMenu(int groupId, int itemId, int order, int titleResId, Drawable icon) {
        MenuItem menuItem = mMenu.add(0, 0, 0, titleResId).setIcon(icon);
        mMenuSize = mMenu.size();
        createNewItem(menuItem, mMenuSize - 1);
        return isMenuSizeReasonable(mMenu);
    }

    /**
     * This overload takes LinearLayout.LayoutParams. Any view that is not an item view is logged
     * and dropped instead of being added.
     */
    public void addView(View child, int index, LinearLayout.LayoutParams params) {
        if (!(child instanceof BottomNavigationItemView)) {
            Log.w("HwBottomNavigationView", "illegal to addView by this method");
        } else {
            super.addView(child, index, params);
        }
    }

    /**
     * Out-of-range indexes are ignored. A title resource of 0 or a null icon keeps the current
     * value. The item view is then rebuilt from the menu item with extension off.
     */
    public void replaceMenuItem(int titleResId, Drawable icon, int index, boolean isTint) {
        if (index < 0 || index >= mMenuSize) {
            return;
        }
        MenuItem menuItem = mMenu.getItem(index);
        BottomNavigationItemView navItemView = (BottomNavigationItemView) getChildAt(index);
        if (titleResId != 0) {
            menuItem.setTitle(titleResId);
        }
        if (icon != null) {
            menuItem.setIcon(icon);
        }

        navItemView.replaceMenuItem(menuItem, isTint, false);
    }

    public void replaceMenuItem(CharSequence title, Drawable icon, int index, boolean isTint) {
        replaceMenuItem(title, icon, index, isTint, false);
    }

    /**
     * isTextExtend makes the item use the larger mIconMaxSize top icon and drop its vertical
     * padding. Any single-image mode on that item is cleared.
     */
    public void replaceMenuItem(CharSequence title, Drawable icon, int index, boolean isTint, boolean isTextExtend) {
        if (index < 0 || index >= mMenuSize) {
            return;
        }
        MenuItem menuItem = mMenu.getItem(index);
        BottomNavigationItemView navItemView = (BottomNavigationItemView) getChildAt(index);
        if (title != null) {
            menuItem.setTitle(title);
        }

        if (icon != null) {
            menuItem.setIcon(icon);
        }
        navItemView.replaceMenuItem(menuItem, isTint, isTextExtend);
    }

    /**
     * Both arrays must be non-null and exactly mMenuSize long, otherwise nothing changes. Entries
     * of 0 or null keep that item's current title or icon.
     */
    public void replaceMenuItems(int[] titleResId, Drawable[] icons, boolean isTint) {
        if (titleResId == null || titleResId.length != mMenuSize || icons == null || icons.length != mMenuSize) {
            return;
        }

        for (int i = 0; i < mMenuSize; ++i) {
            replaceMenuItem(titleResId[i], icons[i], i, isTint);
        }
    }

    /**
     * Same length rule as the resource-id variant. Null entries keep the existing title or icon
     * for that position.
     */
    public void replaceMenuItems(CharSequence[] titles, Drawable[] icons, boolean isTint) {
        if (titles == null || titles.length != mMenuSize || icons == null || icons.length != mMenuSize) {
            return;
        }

        for (int i = 0; i < mMenuSize; ++i) {
            replaceMenuItem(titles[i], icons[i], i, isTint);
        }
    }

    /**
     * Switches the item to single-image mode, hiding the label and top icon and showing only this
     * drawable. A null icon or a bad index is ignored. isHideText is passed on as the extend flag,
     * which picks the larger image size and top alignment.
     */
    public void replaceSingleImage(Drawable icon, int index, boolean isHideText) {
        if (index < 0 || index >= mMenuSize || icon == null) {
            return;
        }

        MenuItem menuItem = mMenu.getItem(index);
        menuItem.setIcon(icon);
        BottomNavigationItemView navItemView = (BottomNavigationItemView) getChildAt(index);
        navItemView.replaceSingleImage(menuItem, isHideText);
    }

    /**
     * Adds isSingleImageFull, which sizes the image to the item's minimum height and lets a wide
     * drawable keep its aspect ratio.
     */
    public void replaceSingleImage(Drawable icon, int index, boolean isHideText, boolean isSingleImageFull) {
        if (index < 0 || index >= mMenuSize || icon == null) {
            return;
        }

        MenuItem menuItem = mMenu.getItem(index);
        menuItem.setIcon(icon);
        BottomNavigationItemView navItemView = (BottomNavigationItemView) getChildAt(index);
        navItemView.replaceSingleImage(menuItem, isHideText, isSingleImageFull);
    }

    /**
     * Only the existing items are updated. mActiveColor is left unchanged, so items created later
     * get the styled or default color.
     */
    public void setActiveColor(int activeColor) {
        for (int i = 0, size = mMenuSize; i < size; ++i) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) getChildAt(i);
            itemView.setActiveColor(activeColor);
        }
    }

    public void setDefaultColor(int defColor) {
        for (int i = 0, size = mMenuSize; i < size; ++i) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) getChildAt(i);
            itemView.setDefaultColor(defColor);
        }
    }

    /**
     * Only views that implement ScrollCallback and are currently VISIBLE are scrolled; any other
     * view is ignored.
     */
    public void notifyScrollToTop(View view) {
        if (view instanceof ScrollCallback && view.getVisibility() == VISIBLE) {
            ((ScrollCallback) view).scrollToTop();
        }
    }

    /**
     * The flag is stored on the item view, which invalidates itself and paints the dot in its own
     * dispatchDraw. Indexes at or beyond mMenuSize are ignored.
     */
    public void notifyDotMessage(int index, boolean msgVisibility) {
        if (index >= mMenuSize) {
            return;
        }

        BottomNavigationItemView navItemView = (BottomNavigationItemView) getChildAt(index);
        navItemView.setHasMessage(msgVisibility);
    }

    /**
     * Returns false for indexes at or beyond mMenuSize.
     */
    public boolean isHasMessage(int index) {
        if (index >= mMenuSize) {
            return false;
        }

        BottomNavigationItemView navItemView = (BottomNavigationItemView) getChildAt(index);
        return navItemView.isHasMessage();
    }

    /**
     * Unlike setActiveColor and setDefaultColor, this stores the color, so items created later
     * also pick it up.
     */
    public void setMessageBgColor(int bgColor) {
        mMessageBgColor = bgColor;
        for (int i = 0, size = mMenuSize; i < size; ++i) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) getChildAt(i);
            itemView.setMsgBgColor(mMessageBgColor);
        }
    }

    /**
     * Builds one child per existing menu item in menu order, so each child index equals its menu
     * index.
     */
    private void createNewItem(Menu menu) {
        mMenuSize = menu.size();
        for (int i = 0; i < mMenuSize; ++i) {
            MenuItem menuItem = menu.getItem(i);
            createNewItem(menuItem, i);
        }
    }

    /**
     * Every item gets the shared click listener and the bar's current colors. The index is fixed
     * at creation and is what changeItem reports.
     */
    private void createNewItem(MenuItem menuItem, int index) {
        BottomNavigationItemView itemView = new BottomNavigationItemView(mContext, menuItem, isLand(), index);
        itemView.setClickable(true);
        itemView.setBackground(HwWidgetUtils.getHwAnimatedGradientDrawable(mContext, mClickEffectEntry));
        itemView.setActiveColor(mActiveColor);
        itemView.setDefaultColor(mDefaultColor);
        itemView.setMsgBgColor(mMessageBgColor);
        itemView.setOnClickListener(mBottomNavItemClickListenr);
        addView(itemView);
    }

    /**
     * Landscape pass: the inner width is split evenly, each item is measured at exactly that
     * width, and the bar height is the tallest item plus vertical padding. For example, width 1000
     * with 40 px of horizontal padding and 4 children gives items 240 px wide.
     */
    private void measureOnLand(int widthMeasureSpec, int heightMeasureSpec, MeasureSize measureSize) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        // Children get a WRAP_CONTENT height spec built from the parent spec minus the vertical
        // padding.
        int height = getChildMeasureSpec(heightMeasureSpec, paddingHeight, ViewGroup.LayoutParams.WRAP_CONTENT);

        int childCount = getChildCount();
        if (childCount <= 0) {
            measureSize.setWidth(width);
            measureSize.setHeight(0);
            return;
        }

        // Float division, then a per-item cast that drops the fraction. For example, 1001 / 4 =
        // 250.25 gives items 250 px wide.
        float itemWidth = (float) (width - getPaddingLeft() - getPaddingRight()) / childCount;
        int itemMaxHeight = 0;

        for (int i = 0; i < childCount; ++i) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) getChildAt(i);
            // Single-image items may draw past their bounds, so clipping is turned off on both the
            // bar and the item; other items clip normally.
            if (itemView.isSingleImageMode()) {
                setClipChildren(false);
                setClipToPadding(false);
                itemView.setClipChildren(false);
                itemView.setClipToPadding(false);
            } else {
                itemView.setClipChildren(true);
                itemView.setClipToPadding(true);
            }

            int itemViewWidth = (int) itemWidth;
            itemView.measure(MeasureSpec.makeMeasureSpec(itemViewWidth, MeasureSpec.EXACTLY), height);

            // Centers the label row with no side margins, replacing any margins a portrait pass
            // set. setLayoutParams requests another layout, so the change applies on the next
            // pass.
            LinearLayout itemContainer = itemView.getContainer();
            ViewGroup.LayoutParams layoutParams = itemContainer.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
                layoutParams1.gravity = Gravity.CENTER;
                setMarginHorizontal(itemContainer, 0, 0, layoutParams1);
            }

            int measuredHeight = itemView.getMeasuredHeight();
            if (measuredHeight > itemMaxHeight) {
                itemMaxHeight = measuredHeight;
            }

            // The width is also written into the layout params so that LinearLayout's own measure
            // in onMeasure keeps it.
            setStableWidth(itemView, itemViewWidth);
        }

        measureSize.setWidth(width);
        measureSize.setHeight(itemMaxHeight + paddingHeight);
    }

    /**
     * Equal-width portrait pass, used for one or two items or whenever any item is a single image.
     * Labels and icons are centered horizontally with no side margins, and the height is the
     * tallest item plus padding.
     */
    private void measureOnPortraitByAverageWidth(int widthMeasureSpec, int heightMeasureSpec, MeasureSize measureSize) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        if (childCount <= 0) {
            measureSize.setWidth(width);
            measureSize.setHeight(0);
            return;
        }

        float itemWidth = (float) (width - getPaddingLeft() - getPaddingRight()) / childCount;

        int paddingHeight = getPaddingTop() + getPaddingBottom();
        int childMeasureHeight = getChildMeasureSpec(heightMeasureSpec, paddingHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        int itemMaxHeight = 0;

        for (int i = 0; i < childCount; ++i) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) getChildAt(i);
            if (itemView.isSingleImageMode()) {
                itemView.setClipChildren(false);
                itemView.setClipToPadding(false);
            } else {
                itemView.setClipChildren(true);
                itemView.setClipToPadding(true);
            }

            int itemViewWidth = (int) itemWidth;
            itemView.measure(MeasureSpec.makeMeasureSpec(itemViewWidth, MeasureSpec.EXACTLY), childMeasureHeight);
            setStableWidth(itemView, itemViewWidth);

            LinearLayout itemContainer = itemView.getContainer();
            ViewGroup.LayoutParams layoutParams = itemContainer.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
                layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
                itemContainer.setLayoutParams(layoutParams1);
                setMarginHorizontal(itemContainer, 0, 0, layoutParams1);
            }

            ImageView itemIcon = itemView.getIcon();
            ViewGroup.LayoutParams layoutParams2 = itemIcon.getLayoutParams();
            if (layoutParams2 instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) layoutParams2;
                layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
                setMarginHorizontal(itemIcon, 0, 0, layoutParams3);
            }

            int measuredHeight = itemView.getMeasuredHeight();
            if (measuredHeight > itemMaxHeight) {
                itemMaxHeight = measuredHeight;
            }
        }

        measureSize.setWidth(width);
        measureSize.setHeight(itemMaxHeight + paddingHeight);
    }

    /**
     * Sizes an item whose label is wider than the average slot. The first and last items keep the
     * average width. A middle item borrows width only when both neighbors have spare room, and
     * records each neighbor's loan in that neighbor's mEndRent or mStartRent.
     */
    private void adjustWidthOnPortrait(List<Float> startRents, int index, float itemWidth, int heightMeasureSpec, BottomNavigationItemView itemView) {
        int childCount = getChildCount();

        int itemViewWidth;
        float itemWidthOffset;
        // Edge items have only one neighbor, so they never borrow and are measured at the average
        // width.
        if (index == 0 || index == childCount - 1) {
            itemViewWidth = (int) itemWidth;
            itemView.measure(MeasureSpec.makeMeasureSpec(itemViewWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            float lastItemWidthOffset = startRents.get(index - 1);
            itemWidthOffset = startRents.get(index + 1);
            // If either neighbor also overflows, neither has room to lend, and the item keeps the
            // average width.
            if (lastItemWidthOffset >= 0 && itemWidthOffset >= 0) {
                float currentItemWidthOffset = startRents.get(index);
                float conflictWidthHalf = currentItemWidthOffset / 2;
                // currentItemWidthOffset is negative (the overflow), so adding half of it to the
                // smaller neighbor spare shows whether both neighbors can each cover half the
                // overflow. For example, overflow -60 and spares 40 and 50 give 40 - 30 = 10.
                float conflictWidth = lastItemWidthOffset > itemWidthOffset ? itemWidthOffset + conflictWidthHalf : lastItemWidthOffset + conflictWidthHalf;

                BottomNavigationItemView lastItemView = (BottomNavigationItemView) getChildAt(index - 1);
                BottomNavigationItemView nextItemView = (BottomNavigationItemView) getChildAt(index + 1);
                // Enough room: the item grows by the whole overflow and each neighbor gives up
                // half of it. In the example, average 200 becomes width 260, and each neighbor
                // lends 30.
                if (conflictWidth > 0) {
                    itemViewWidth = (int) (itemWidth - currentItemWidthOffset);
                    itemView.measure(MeasureSpec.makeMeasureSpec(itemViewWidth, MeasureSpec.EXACTLY), heightMeasureSpec);

                    // -conflictWidthHalf is the positive half of the overflow that each neighbor
                    // gives up.
                    itemWidthOffset = -conflictWidthHalf;
                    lastItemView.mEndRent = itemWidthOffset;
                    nextItemView.mStartRent = itemWidthOffset;
                } else {
                    // 取相邻两项中较小的偏移
                    itemWidthOffset = lastItemWidthOffset > itemWidthOffset ? itemWidthOffset : lastItemWidthOffset;
                    // Not enough room: each neighbor lends its full smaller spare. For example,
                    // spares 20 and 50 against overflow -60 give width 200 + 2 * 20 = 240 and a
                    // loan of 20 on each side.
                    itemViewWidth = (int) (itemWidth + 2 * itemWidthOffset);
                    itemView.measure(MeasureSpec.makeMeasureSpec(itemViewWidth, MeasureSpec.EXACTLY), heightMeasureSpec);

                    lastItemView.mEndRent = itemWidthOffset;
                    nextItemView.mStartRent = itemWidthOffset;
                }
            } else {
                itemViewWidth = (int) itemWidth;
                itemView.measure(MeasureSpec.makeMeasureSpec(itemViewWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        // Marks the item so measureOnPortraitLast skips it; the second pass clears the mark.
        itemView.mIsMeasured = true;
        setStableWidth(itemView, itemViewWidth);
    }

    /**
     * First of the two auto-width portrait passes. Only items whose offset is negative are handled
     * here: their icon is centered, their label row margins are cleared, and adjustWidthOnPortrait
     * sizes them and charges their neighbors. The tallest of these items is stored in measureSize
     * for the second pass to build on.
     */
    private void measureOnPortraitFirst(float itemAverageWidth, int heightMeasureSpec, List<Float> startRents, MeasureSize measureSize) {
        int itemMaxHeight = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; ++i) {
            // Items are visited left to right, and every loan is written before
            // measureOnPortraitLast reads it.
            if (startRents.get(i) < 0) {
                BottomNavigationItemView itemView = (BottomNavigationItemView) getChildAt(i);

                ImageView itemIcon = itemView.getIcon();
                ViewGroup.LayoutParams layoutParams = itemIcon.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
                    layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
                    setMarginHorizontal(itemIcon, 0, 0, layoutParams1);
                }

                LinearLayout itemContainer = itemView.getContainer();
                setMarginHorizontal(itemContainer, 0, 0);

                adjustWidthOnPortrait(startRents, i, itemAverageWidth, heightMeasureSpec, itemView);

                int measuredHeight = itemView.getMeasuredHeight();
                if (measuredHeight > itemMaxHeight) {
                    itemMaxHeight = measuredHeight;
                }
            }
        }

        measureSize.setHeight(itemMaxHeight);
    }

    /**
     * Second pass: items measured in the first pass are skipped and their flag is cleared. Each
     * remaining item gets the average width minus what it lent, and its label row and icon are
     * placed by explicit margins instead of gravity.
     */
    private void measureOnPortraitLast(float itemAverageWidth, int heightMeasureSpec, List<Float> startRents, MeasureSize measureSize) {
        int itemMaxHeight = measureSize.getHeight();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) getChildAt(i);
            if (itemView.isSingleImageMode()) {
                itemView.setClipChildren(false);
                itemView.setClipToPadding(false);
            } else {
                itemView.setClipChildren(true);
                itemView.setClipToPadding(true);
            }

            // Clearing the flag here keeps the first-pass mark from carrying into the next
            // onMeasure.
            if (itemView.mIsMeasured) {
                itemView.mIsMeasured = false;
                continue;
            }

            float itemWidthOffset = startRents.get(i);
            LinearLayout itemContainer = itemView.getContainer();
            ViewGroup.LayoutParams layoutParams = itemContainer.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
                layoutParams1.gravity = Gravity.NO_GRAVITY;
                // Every item reaching this point has a non-negative offset, which is its spare
                // room per side. The label row margins are that spare minus what was lent on each
                // side. For example, spare 40 with 30 lent on the start side gives a start margin
                // of 10 and an end margin of 40.
                setMarginHorizontal(itemContainer, (int) (itemWidthOffset - itemView.mStartRent), (int) (itemWidthOffset - itemView.mEndRent), layoutParams1);
            }

            ImageView itemIcon = itemView.getIcon();
            ViewGroup.LayoutParams layoutParams2 = itemIcon.getLayoutParams();
            if (layoutParams2 instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) layoutParams2;
                layoutParams3.gravity = Gravity.NO_GRAVITY;
                // Icon margins first center an mIconBounds-wide icon in the average slot, then
                // subtract the loans. For example, average 200, icon 24 and 30 lent on the start
                // side give start 58 and end 88.
                setMarginHorizontal(itemIcon, (int) ((itemAverageWidth - mIconBounds) / 2 - itemView.mStartRent), (int) ((itemAverageWidth - mIconBounds) / 2 - itemView.mEndRent), layoutParams3);
            }

            // Width is the average minus both loans. For example, 200 - 30 - 0 = 170.
            itemView.measure(MeasureSpec.makeMeasureSpec((int) (itemAverageWidth - itemView.mStartRent - itemView.mEndRent), MeasureSpec.EXACTLY), heightMeasureSpec);
            setStableWidth(itemView, (int) (itemAverageWidth - itemView.mStartRent - itemView.mEndRent));

            // Loans are reset after use so the next measure starts from zero.
            itemView.mStartRent = itemView.mEndRent = 0;
            int measuredHeight = itemView.getMeasuredHeight();
            if (measuredHeight > itemMaxHeight) {
                itemMaxHeight = measuredHeight;
            }
        }

        measureSize.setHeight(itemMaxHeight);
    }

    /**
     * Auto-width portrait pass. One offset per item is computed, then overflowing items are
     * measured first and the rest second, and vertical padding is added to the height last.
     */
    private void measureOnPortraitByAutoWidth(int widthMeasureSpec, int heightMeasureSpec, MeasureSize measureSize) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureSize.setWidth(width);

        int childCount = getChildCount();
        if (childCount <= 0) {
            measureSize.setWidth(width);
            measureSize.setHeight(0);
            return;
        }

        float itemAverageWidth = (float) (width - getPaddingLeft() - getPaddingRight()) / childCount;
        List<Float> startRents = new ArrayList<>(childCount);

        for (int i = 0; i < childCount; ++i) {
            // Offsets are appended in child order, so list index equals child index.
            generateOffsetList(startRents, i, itemAverageWidth);
        }

        int paddingHeight = getPaddingTop() + getPaddingBottom();
        int childMeasureHeight = getChildMeasureSpec(heightMeasureSpec, paddingHeight, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Order matters: the first pass writes the neighbor loans that the second pass subtracts.
        measureOnPortraitFirst(itemAverageWidth, childMeasureHeight, startRents, measureSize);
        measureOnPortraitLast(itemAverageWidth, childMeasureHeight, startRents, measureSize);

        measureSize.setHeight(measureSize.getHeight() + paddingHeight);
    }

    /**
     * Scans all children once to see whether any is in single-image mode or extended mode, then
     * chooses the equal-width pass or the label-driven pass.
     */
    private void measureOnPortrait(int widthMeasureSpec, int heightMeasureSpec, MeasureSize measureSize) {
        int itemIsSingleImage = 0;
        int itemIsExtend = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) getChildAt(i);
            // The flags are OR-ed, so a single matching child is enough to set them.
            itemIsSingleImage |= itemView.isSingleImageMode() ? 1 : 0;
            itemIsExtend |= itemView.isExtend() ? 1 : 0;
        }

        // An extended single image may reach past the bar, so the bar stops clipping; this method
        // never turns clipping back on.
        if (itemIsExtend != 0) {
            setClipChildren(false);
            setClipToPadding(false);
        }
        // 有单图模式或者item为2或1时，按item宽度均分宽
        if (childCount == AVERAGE_WIDTH_CHILD_COUNT || childCount == 1 || itemIsSingleImage != 0) {
            // For example, three ordinary items skip this branch and use the auto-width pass.
            measureOnPortraitByAverageWidth(widthMeasureSpec, heightMeasureSpec, measureSize);
        } else {
            measureOnPortraitByAutoWidth(widthMeasureSpec, heightMeasureSpec, measureSize);
        }
    }

    /**
     * With no children, the bar measures to the given width and zero height. Otherwise one of the
     * custom passes fills mMeasureSize, and LinearLayout then measures with both dimensions
     * EXACTLY, using the widths already written into the children's layout params.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (getChildCount() == 0) {
            setMeasuredDimension(width, 0);
            return;
        }

        // Clears values from the previous measure, because measureOnPortraitLast builds on the
        // stored height.
        mMeasureSize.init();

        if (isLand()) {
            measureOnLand(widthMeasureSpec, heightMeasureSpec, mMeasureSize);
            super.onMeasure(MeasureSpec.makeMeasureSpec(mMeasureSize.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mMeasureSize.getHeight(), MeasureSpec.EXACTLY));
        } else {
            measureOnPortrait(widthMeasureSpec, heightMeasureSpec, mMeasureSize);
            super.onMeasure(MeasureSpec.makeMeasureSpec(mMeasureSize.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mMeasureSize.getHeight(), MeasureSpec.EXACTLY));
        }
    }

    /**
     * Appends the spare width for one item: the average slot minus the label's single-line desired
     * width plus mTextPadding on each side. Positive spare is halved into a per-side value, and a
     * shortfall is kept whole and negative. For example, average 200, text 120 and padding 16 give
     * (200 - 152) / 2 = 24, while text 230 gives 200 - 262 = -62.
     */
    private void generateOffsetList(List<Float> list, int index, float itemAverageWidth) {
        BottomNavigationItemView itemView = (BottomNavigationItemView) getChildAt(index);
        TextView itemTextView = itemView.getContent();
        TextPaint textPaint = itemTextView.getPaint();
        // Measures with the label's own TextPaint, so the label's current text size affects the
        // result.
        float textWidth = Layout.getDesiredWidth(mMenu.getItem(index).getTitle(), textPaint) + 2 * mTextPadding;
        float itemFloatRent = (itemAverageWidth - textWidth);
        if (itemFloatRent > 0) {
            list.add(itemFloatRent / 2);
        } else {
            list.add(itemFloatRent);
        }
    }

    /**
     * Casts the view's current layout params, so it may only be used on views whose params are
     * margin params.
     */
    private void setMarginHorizontal(View view, int start, int end) {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        setMarginHorizontal(view, start, end, mlp);
    }

    /**
     * In RTL the start and end values land on right and left instead; top and bottom margins are
     * kept.
     */
    private void setMarginHorizontal(View view, int start, int end, ViewGroup.MarginLayoutParams mlp) {
        boolean isRtl = isLayoutRtl_2();
        if (isRtl) {
            mlp.setMargins(end, mlp.topMargin, start, mlp.bottomMargin);
        } else {
            mlp.setMargins(start, mlp.topMargin, end, mlp.bottomMargin);
        }
        view.setLayoutParams(mlp);
    }

    /**
     * Writes a fixed width into the view's existing layout params and reapplies them.
     */
    private void setStableWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Applies the stored display safe insets after every normal layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mWidgetSafeInsets.applyDisplaySafeInsets(true);
    }

    /**
     * Every padding change is also recorded as origin padding for the safe-insets helper.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        mWidgetSafeInsets.updateOriginPadding(left, top, right, bottom);
    }

    /**
     * One instance is shared by every item. It sends taps on item views into changeItem with
     * checking enabled.
     */
    private class BottomNavItemClickListenr implements View.OnClickListener {
        private BottomNavigationItemView itemView;

        @Override
        public void onClick(View v) {
            if (v instanceof BottomNavigationItemView) {
                itemView = (BottomNavigationItemView) v;
                changeItem(itemView, true);
            }
        }
    }

    public void setBottomNavListener(BottomNavListener listener) {
        mListener = listener;
    }

    /**
     * 外部可以调用此Api，使menu选中指定的item.
     *
     * @param index menu的index
     */
    public void setItemChecked(int index) {
        // Bounded by the child count. The item is checked first, animating only if something was
        // already selected, so the first call after construction does not animate. changeItem is
        // then told not to check it again.
        int itemCount = getChildCount();
        if (index < 0 || index >= itemCount) {
            return;
        }
        BottomNavigationItemView itemView = (BottomNavigationItemView) getChildAt(index);
        itemView.setChecked(true, mLastSelectItem != -1);
        changeItem(itemView, false);
    }

    /**
     * Resets selection, menu, size and children together so indexes stay aligned. The listener is
     * not notified.
     */
    public void removeMenuItems() {
        mLastSelectItem = -1;
        mMenu.clear();
        mMenuSize = 0;
        removeAllViews();
    }

    /**
     * A repeat of the current index only fires onBottomNavItemReselected. Otherwise the previous
     * item is unchecked with animation and reported unselected, the new index is stored, the item
     * is optionally checked with animation, and it is reported selected. Each listener call is
     * skipped when no listener is set.
     */
    private void changeItem(BottomNavigationItemView itemView, boolean isNeedCheck) {
        int newIndex = itemView.getItemIndex();

        if (newIndex == mLastSelectItem) {
            if (mListener != null) {
                mListener.onBottomNavItemReselected(mMenu.getItem(newIndex), newIndex);
            }
            return;
        }

        if (newIndex != mLastSelectItem) {
            // -1 (nothing selected) and indexes at or beyond mMenuSize skip the unselect step.
            if (mLastSelectItem < mMenuSize && mLastSelectItem >= 0) {
                BottomNavigationItemView lastItemView = (BottomNavigationItemView) getChildAt(mLastSelectItem);
                lastItemView.setChecked(false, true);

                if (mListener != null) {
                    mListener.onBottomNavItemUnselected(mMenu.getItem(mLastSelectItem), mLastSelectItem);
                }
            }

            mLastSelectItem = newIndex;

            // Taps pass true. setItemChecked passes false because it has already checked the item
            // itself.
            if (isNeedCheck) {
                itemView.setChecked(true, true);
            }

            if (mListener != null) {
                mListener.onBottomNavItemSelected(mMenu.getItem(mLastSelectItem), mLastSelectItem);
            }
        }
    }

    /**
     * getLayoutDirection exists only from API 17, so earlier versions are treated as
     * left-to-right.
     */
    private boolean isLayoutRtl_2() {
        boolean isRtl = false;
        if (Build.VERSION.SDK_INT >= 17) {
            isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return isRtl;
    }

    /**
     * CustomHwBottomNavigationView的接口类。
     */
    public interface BottomNavListener {
        /**
         * Reselect fires for a tap on, or setItemChecked of, the current index. When the selection
         * switches, unselect for the old index comes before select for the new one.
         */
        void onBottomNavItemReselected(MenuItem menuItem, int index);

        void onBottomNavItemSelected(MenuItem menuItem, int index);

        void onBottomNavItemUnselected(MenuItem menuItem, int index);
    }

    /**
     * 模糊效果显示时由模糊引擎绘制背景，再绘制子view和分割线
     *
     * @param canvas 画布
     */
    @Override
    public void draw(Canvas canvas) {
        // With blur shown, the normal background pass is bypassed: the engine paints the backdrop
        // and the children are drawn next. super.dispatchDraw skips this class's own dispatchDraw,
        // so the divider is drawn explicitly afterwards.
        if (mBlurEngine.isShowHwBlur(this)) {
            mBlurEngine.draw(canvas, this);
            super.dispatchDraw(canvas);
            drawDivider(canvas);
        } else {
            super.draw(canvas);
        }
    }

    /**
     * 当view的visible属性改变时，该函数被调用
     *
     * @param visibility visible属性
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // On becoming visible the view is registered with its blur type and current enable flag,
        // and an overlay color is passed only when one was styled. Any other visibility removes
        // the view from the engine.
        if (visibility == VISIBLE) {
            mBlurEngine.addBlurTargetView(this, mBlurTypeValue); // 初始化模糊渲染
            mBlurEngine.setTargetViewBlurEnable(this, isBlurEnable()); // 设置是否开启模糊
            if (mBlurOverlayColor != INVALID_BLUR_OVERLAY_COLOR) {
                mBlurEngine.setTargetViewOverlayColor(this, mBlurOverlayColor);
            }
        } else {
            mBlurEngine.removeBlurTargetView(this); // 结束模糊渲染
        }
    }

    /**
     * 判断模糊效果是否开启
     *
     * @return true 开启，false 未开启(默认)
     */
    public boolean isBlurEnable() {
        return mIsBlurEnable;
    }

    /**
     * 设置模糊效果开启
     *
     * @param blurEnable true 开启
     */
    public void setBlurEnable(boolean blurEnable) {
        // The flag is stored so the next visibility change re-applies it, and it is also pushed to
        // the engine right away.
        mIsBlurEnable = blurEnable;
        mBlurEngine.setTargetViewBlurEnable(this, isBlurEnable());
    }

    /**
     * 绘制子view后绘制分割线
     *
     * @param canvas 画布
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawDivider(canvas);
    }

    /**
     * Draws the divider along the top edge, from the left padding to the right padding, at its
     * intrinsic height; nothing is drawn without a divider. For example, a 1080 px bar with 24 px
     * side padding and a 1 px divider gives bounds (24, 0, 1056, 1).
     */
    private void drawDivider(Canvas canvas) {
        if (mDivider != null) {
            final Rect bounds = mTempRect;
            bounds.left = getPaddingLeft();
            bounds.right = getRight() - getLeft() - getPaddingRight();
            bounds.top = 0;
            bounds.bottom = mDivider.getIntrinsicHeight();
            mDivider.setBounds(bounds);
            mDivider.draw(canvas);
        }
    }

    /**
     * Plain mutable width/height pair passed between the measure helpers.
     */
    private class MeasureSize {
        private int mWidth;
        private int mHeight;

        int getWidth() {
            return mWidth;
        }

        void setWidth(int width) {
            mWidth = width;
        }

        int getHeight() {
            return mHeight;
        }

        void setHeight(int height) {
            mHeight = height;
        }

        void init() {
            mWidth = 0;
            mHeight = 0;
        }
    }

    /**
     * One navigation entry built in code: a hidden single-image view, a framed top icon, and a
     * horizontal row holding a start icon and the label. Landscape shows the start icon beside the
     * label, portrait shows the top icon above it, and single-image mode hides both in favor of
     * one larger image. It also holds check state, colors, the message flag, and the loan fields
     * the bar's portrait measure writes.
     */
    private class BottomNavigationItemView extends LinearLayout {
        private Context mContext;
        private MenuItem mItem;
        private HwTextView mContent;
        private ImageView mTopImage;
        private FrameLayout mFLTopImage;
        private ImageView mStartImage;
        private ImageView mSingleImage;
        private LinearLayout mContainer;
        /**
         * Created only by replaceSingleImage. setChecked and updateSingleImage use it only while
         * mIsSingleImage is true.
         */
        private ComplexDrawable mSingleComplexDrawable;

        /**
         * Separate drawables for the start icon and the top icon, both built from the menu icon.
         * mCurrentDrawable points at the one for the current direction.
         */
        private ComplexDrawable mLandComplexDrawable;
        private ComplexDrawable mPortComplexDrawable;
        private ComplexDrawable mCurrentDrawable;

        private int mLandMinHeight;
        private int mPortMinHeight;
        private int mPortTextSize;
        private int mLandTextSize;
        private int mStepGranularity;
        private int mMinTextSize;

        private int mVerticalPadding;
        private int mHorizontalPadding;
        private int mVerticalAddedPadding;
        private int mPortNormalSize;
        private int mPortExtendSize;
        private int mLandNormalSize;
        private int mLandExtendSize;

        private int mRedDotRadius;
        private boolean mIsDirectionLand;
        private int mIndex;
        private boolean mIsChecked;
        private boolean mIsTint = true;
        private boolean mIsHasMessage;
        private int mMsgBgColor;
        private int mActiveColor;
        private int mDefaultColor;
        private boolean mIsSingleFull;

        /**
         * Width in pixels this item lends to its previous and next neighbor during the bar's
         * portrait measure. mIsMeasured marks items already sized in the first pass. The bar
         * writes and resets all three.
         */
        float mStartRent;
        float mEndRent;
        boolean mIsMeasured;
        private Paint mPaint;
        private boolean mIsSingleImage;
        private boolean mIsExtend;
        private boolean mIsTopExtend;

        /**
         * Builds the view tree, then finds each part by id. Resource sizes are read before
         * updateTextAndIcon applies the initial direction and colors.
         */
        BottomNavigationItemView(Context context, MenuItem menuItem, boolean isLand, int index) {
            super(context);
            mContext = context;
            mItem = menuItem;
            initView(context, this);
            mContent = (HwTextView) findViewById(com.huawei.hwireader.R.id.hwbottom_content);
            mTopImage = (ImageView) findViewById(com.huawei.hwireader.R.id.topIcon);
            mFLTopImage = (FrameLayout) findViewById(com.huawei.hwireader.R.id.flTopIcon);
            mStartImage = (ImageView) findViewById(com.huawei.hwireader.R.id.startIcon);
            mSingleImage = (ImageView) findViewById(com.huawei.hwireader.R.id.singleIcon);
            mContainer = (LinearLayout) findViewById(com.huawei.hwireader.R.id.hwbottom_container);

            // Two instances are built from the same icon so the start icon and the top icon keep
            // independent clip radii and tints.
            mLandComplexDrawable = new ComplexDrawable(context, mItem.getIcon());
            mPortComplexDrawable = new ComplexDrawable(context, mItem.getIcon());

            mLandMinHeight = mResources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnav_item_land_minheight);
            mPortMinHeight = mResources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnav_item_port_minheight);

            mPortTextSize = mResources.getInteger(com.huawei.hwireader.R.integer.hwbottomnav_item_port_textsize);
            mLandTextSize = mResources.getInteger(com.huawei.hwireader.R.integer.hwbottomnav_item_land_textsize);
            mStepGranularity = mResources.getInteger(com.huawei.hwireader.R.integer.hwbottomnav_text_stepgranularity);
            mMinTextSize = mResources.getInteger(com.huawei.hwireader.R.integer.hwbottomnav_item_min_textsize);

            mVerticalPadding = mResources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnav_item_vertical_padding);
            mHorizontalPadding = mResources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnav_item_horizontal_padding);
            mVerticalAddedPadding = mResources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnav_item_vertical_add_padding);
            mPortNormalSize = mResources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnav_single_icon_normal_size_port);
            mPortExtendSize = mResources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnav_single_icon_extend_size_port);
            mLandNormalSize = mResources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnav_single_icon_normal_size_land);
            mLandExtendSize = mResources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnav_single_icon_extend_size_land);
            mRedDotRadius = mResources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnav_item_red_dot_radius);

            // Configures the label's automatic text sizing with the minimum size and step, in dp.
            mContent.setAutoTextInfo(mMinTextSize, mStepGranularity, TypedValue.COMPLEX_UNIT_DIP);

            mIsDirectionLand = isLand;
            mIndex = index;
            mStartImage.setImageDrawable(mLandComplexDrawable);
            mTopImage.setImageDrawable(mPortComplexDrawable);

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            setOrientation(VERTICAL);
            // Applies the layout for the initial direction and pushes the current colors.
            updateTextAndIcon(true, true);
        }

        /**
         * 初始化布局。
         */
        private void initView(Context context, LinearLayout baseLayout) {
            // Child order is the single image, then the top icon frame, then the label row. The
            // constructor finds each again by id.
            int iconSize = ((int) getResources().getDimension(com.huawei.hwireader.R.dimen.hwbottomnav_item_icon_size));

            if (baseLayout.getLayoutParams() != null) {
                baseLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                baseLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }

            baseLayout.setMinimumHeight((int) getResources()
                    .getDimension(com.huawei.hwireader.R.dimen.hwbottomnav_item_port_minheight));
            baseLayout.setGravity(Gravity.CENTER_VERTICAL);
            baseLayout.setOrientation(VERTICAL);
            baseLayout.setMinimumHeight((int) getResources()
                    .getDimension(com.huawei.hwireader.R.dimen.hwbottomnav_item_port_minheight));

            // The single image starts GONE and is shown only by replaceSingleImage.
            ImageView singleIcon = new ImageView(context);
            singleIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            singleIcon.setId(com.huawei.hwireader.R.id.singleIcon);
            LinearLayout.LayoutParams singleLineLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            singleLineLayoutParams.topMargin = (int) getResources()
                    .getDimension(com.huawei.hwireader.R.dimen.hwbottomnav_single_icon_extend_top_margin);
            singleLineLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            singleIcon.setVisibility(View.GONE);
            baseLayout.addView(singleIcon, singleLineLayoutParams);

            FrameLayout topIconContainer = new FrameLayout(context);
            topIconContainer.setId(com.huawei.hwireader.R.id.flTopIcon);

            // The top icon starts as a square of the icon dimension; updateTextAndIcon resizes it
            // for extended mode.
            ImageView imageTopView = new ImageView(context);
            imageTopView.setId(com.huawei.hwireader.R.id.topIcon);
            FrameLayout.LayoutParams imageTopLayoutParams = new FrameLayout.LayoutParams(iconSize,
                    iconSize);
            imageTopLayoutParams.bottomMargin = (int) getResources()
                    .getDimension(com.huawei.hwireader.R.dimen.hwbottomnav_item_top_margin);
            imageTopLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageTopView.setMinimumHeight(iconSize);

            topIconContainer.addView(imageTopView, imageTopLayoutParams);
            LinearLayout.LayoutParams imageContainerLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            baseLayout.addView(topIconContainer, imageContainerLayoutParams);

            LinearLayout horizontalContainer = new LinearLayout(context);
            horizontalContainer.setId(com.huawei.hwireader.R.id.hwbottom_container);
            horizontalContainer.setOrientation(LinearLayout.HORIZONTAL);

            // The start icon starts hidden and becomes visible only in the landscape layout.
            ImageView imageLeftView = new ImageView(context);
            imageLeftView.setId(com.huawei.hwireader.R.id.startIcon);
            imageLeftView.setVisibility(View.GONE);
            LinearLayout.LayoutParams imageLeftViewParams = new LinearLayout.LayoutParams(iconSize,
                    iconSize);
            imageLeftViewParams.setMarginEnd((int) getResources()
                    .getDimension(com.huawei.hwireader.R.dimen.hwbottomnav_item_start_magin));
            horizontalContainer.addView(imageLeftView, imageLeftViewParams);

            // The label takes the remaining row width through weight 1, wraps to at most two lines
            // and ends with an ellipsis.
            HwTextView hsContent = new HwTextView(context);
            hsContent.setId(com.huawei.hwireader.R.id.hwbottom_content);
            hsContent.setEllipsize(TextUtils.TruncateAt.END);
            UiUtil.setHwChineseMediumFonts(hsContent);
            hsContent.setMaxLines(2);
            hsContent.setTextColor(ThemeManager.getInstance().getColor(com.huawei.hwireader.R.color.hwbottomnav_item_default));
            LinearLayout.LayoutParams hsContentParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            hsContentParams.weight = 1;
            hsContentParams.gravity = Gravity.CENTER_HORIZONTAL;
            horizontalContainer.addView(hsContent, hsContentParams);

            LinearLayout.LayoutParams conteParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            conteParams.gravity = Gravity.CENTER_VERTICAL;
            baseLayout.addView(horizontalContainer, conteParams);
        }

        /**
         * Updates only colors and tints, not layout, and returns this for chaining.
         */
        BottomNavigationItemView setActiveColor(int activeColor) {
            mActiveColor = activeColor;
            updateTextAndIcon(false, true);
            return this;
        }

        BottomNavigationItemView setDefaultColor(int defaultColor) {
            mDefaultColor = defaultColor;
            updateTextAndIcon(false, true);
            return this;
        }

        int getItemIndex() {
            return mIndex;
        }

        /**
         * In single-image mode the state is always applied, without animation. Otherwise it acts
         * only on a real change: the drawable for the current direction switches, animated if
         * requested, and the label color follows.
         */
        void setChecked(boolean check, boolean anim) {
            if (mIsSingleImage) {
                mIsChecked = check;
                mSingleComplexDrawable.setState(mIsChecked, false);
            } else if (check != mIsChecked) {
                mIsChecked = check;
                mCurrentDrawable = mIsDirectionLand ? mLandComplexDrawable : mPortComplexDrawable;
                mCurrentDrawable.setState(mIsChecked, anim);
                mContent.setTextColor(mIsChecked ? mActiveColor : mDefaultColor);
            }
        }

        /**
         * Refreshes even when the direction is unchanged. Single-image items recompute size and
         * padding, and other items rebuild their layout without touching colors.
         */
        void setDirection(boolean isLand) {
            if (isLand != mIsDirectionLand) {
                mIsDirectionLand = isLand;
            }

            if (mIsSingleImage) {
                updateSingleImage();
            } else {
                updateTextAndIcon(true, false);
            }
        }

        /**
         * updateLayout applies gravity, minimum height, padding, visibility, label margins and
         * text size for the direction, then snaps the current drawable to the check state.
         * updateBgAndColor tints both icon drawables (only when tinting is on) and sets the label
         * color.
         */
        private void updateTextAndIcon(boolean updateLayout, boolean updateBgAndColor) {
            if (updateLayout) {
                if (mIsDirectionLand) {
                    setGravity(Gravity.CENTER);
                    setMinimumHeight(mLandMinHeight);
                    setPadding(mHorizontalPadding, 0, mHorizontalPadding, 0);
                    mTopImage.setVisibility(View.GONE);
                    mFLTopImage.setVisibility(View.GONE);
                    mStartImage.setVisibility(View.VISIBLE);

                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContent.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    mContent.setLayoutParams(layoutParams);
                    mContent.setAutoTextSize(TypedValue.COMPLEX_UNIT_DIP, mLandTextSize);
                    mContent.setGravity(Gravity.START);
                    mCurrentDrawable = mLandComplexDrawable;
                } else {
                    setGravity(Gravity.NO_GRAVITY);
                    setMinimumHeight(mPortMinHeight);

                    // Normal mode uses the default icon size and extra top padding. Extended mode
                    // drops all padding and enlarges the top icon to mIconMaxSize.
                    if (!mIsTopExtend) {
                        setPadding(0, mVerticalPadding + mVerticalAddedPadding, 0, mVerticalPadding);
                        ViewGroup.LayoutParams layoutParams = mTopImage.getLayoutParams();
                        layoutParams.width = mDefaultIconBounds;
                        layoutParams.height = mDefaultIconBounds;
                        mTopImage.setLayoutParams(layoutParams);
                    } else {
                        setPadding(0, 0, 0, 0);
                        ViewGroup.LayoutParams layoutParams = mTopImage.getLayoutParams();
                        layoutParams.width = mIconMaxSize;
                        layoutParams.height = mIconMaxSize;
                        mTopImage.setLayoutParams(layoutParams);
                    }

                    mTopImage.setVisibility(View.VISIBLE);
                    mFLTopImage.setVisibility(View.VISIBLE);
                    mStartImage.setVisibility(View.GONE);


                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContent.getLayoutParams();
                    layoutParams.setMargins(mTextPadding, 0, mTextPadding, 0);
                    mContent.setLayoutParams(layoutParams);
                    mContent.setAutoTextSize(TypedValue.COMPLEX_UNIT_DIP, mPortTextSize);
                    mContent.setGravity(Gravity.CENTER_HORIZONTAL);
                    mCurrentDrawable = mPortComplexDrawable;
                }
                mContent.setText(mItem.getTitle());
                // Snapping without animation keeps a direction switch or rebuild from replaying
                // the check animation.
                mCurrentDrawable.setState(mIsChecked, false);
            }

            if (updateBgAndColor) {
                if (mIsTint) {
                    mLandComplexDrawable.setActiveColor(mActiveColor);
                    mLandComplexDrawable.setDefaultColor(mDefaultColor);
                    mPortComplexDrawable.setActiveColor(mActiveColor);
                    mPortComplexDrawable.setDefaultColor(mDefaultColor);
                }
                mContent.setTextColor(mIsChecked ? mActiveColor : mDefaultColor);
            }
        }

        /**
         * Leaves single-image mode and rebuilds from menuItem. It sets the bar-wide mIconBounds,
         * so the last replaced item decides the icon width the portrait measure centers on. Sizes
         * are set before the new source, so the source receives the updated bounds.
         */
        void replaceMenuItem(MenuItem menuItem, boolean isTint, boolean isExtend) {
            mIsSingleImage = false;
            mIsSingleFull = false;
            mIsTint = isTint;
            mIsTopExtend = isExtend;
            mSingleImage.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
            if (!mIsDirectionLand) {
                mTopImage.setVisibility(View.VISIBLE);
                mFLTopImage.setVisibility(VISIBLE);
            }
            mItem = menuItem;

            // Cast relies on the item already being a child of the bar, which gives it
            // LinearLayout params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            setLayoutParams(layoutParams);

            if (mIsTopExtend) {
                mIconBounds = mIconMaxSize;
                mLandComplexDrawable.setDrawableSize(mIconMaxSize);
                mPortComplexDrawable.setDrawableSize(mIconMaxSize);
            } else {
                mIconBounds = mDefaultIconBounds;
                mLandComplexDrawable.setDrawableSize(mIconBounds);
                mPortComplexDrawable.setDrawableSize(mIconBounds);
            }

            mLandComplexDrawable.setSrcDrawable(mItem.getIcon());
            mPortComplexDrawable.setSrcDrawable(mItem.getIcon());
            updateTextAndIcon(true, true);
        }

        void replaceSingleImage(MenuItem menuItem, boolean isImageExtent) {
            replaceSingleImage(menuItem, isImageExtent, false);
        }

        /**
         * isImageExtent selects the larger image size and top alignment. A new drawable is created
         * on every call, sized for the mode and direction just set.
         */
        void replaceSingleImage(MenuItem menuItem, boolean isImageExtent, boolean isSingleImageFull) {
            mIsSingleImage = true;
            mIsExtend = isImageExtent;
            mIsSingleFull = isSingleImageFull;
            mContainer.setVisibility(View.GONE);
            mTopImage.setVisibility(View.GONE);
            mFLTopImage.setVisibility(View.GONE);
            mSingleImage.setVisibility(VISIBLE);
            setGravity(Gravity.BOTTOM | Gravity.CENTER);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            if (!isImageExtent) {
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
            } else {
                layoutParams.gravity = Gravity.TOP;
            }
            setLayoutParams(layoutParams);

            mItem = menuItem;
            // getSingleImageSize reads the flags assigned above, so they must be set before this
            // line.
            mSingleComplexDrawable = new ComplexDrawable(mContext, mItem.getIcon(), getSingleImageSize());
            mSingleImage.setImageDrawable(mSingleComplexDrawable);
            updateSingleImage();
        }

        /**
         * Padding depends on direction and mode: none for full images, side padding only for
         * extended images, and side plus vertical padding otherwise.
         */
        private void updateSingleImage() {
            if (mIsDirectionLand) {
                setMinimumHeight(mLandMinHeight);
                if (mIsSingleFull) {
                    setPadding(0, 0, 0, 0);
                } else if (mIsExtend) {
                    setPadding(mHorizontalPadding, 0, mHorizontalPadding, 0);
                } else {
                    setPadding(mHorizontalPadding, mVerticalPadding, mHorizontalPadding, mVerticalPadding);
                }
            } else {
                setMinimumHeight(mPortMinHeight);
                if (mIsSingleFull) {
                    setPadding(0, 0, 0, 0);
                } else if (mIsExtend) {
                    setPadding(mTextPadding, 0, mTextPadding, 0);
                } else {
                    setPadding(mTextPadding, mVerticalPadding, mTextPadding, mVerticalPadding);
                }
            }

            int size = getSingleImageSize();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSingleImage.getLayoutParams();
            if (mIsSingleFull) {
                layoutParams.topMargin = 0;
                // Full images keep the aspect ratio of wide drawables. For example, a 300x100
                // drawable at height 60 gets width 180.
                layoutParams.width = mSingleComplexDrawable.getWidthSize(size);
                layoutParams.height = size;
            } else {
                // Non-full images are pulled up by a negative top margin of
                // Util.dipToPixel(getContext(), 4).
                layoutParams.topMargin = -Util.dipToPixel(getContext(), 4);
                layoutParams.width = size;
                layoutParams.height = size;
            }
            mSingleImage.setLayoutParams(layoutParams);
            mSingleComplexDrawable.setDrawableSize(size, mIsSingleFull);
            mSingleComplexDrawable.setState(mIsChecked, false);
        }

        /**
         * Full mode uses the item's minimum height for the current direction. Otherwise it picks
         * the normal or extended size for the direction.
         */
        private int getSingleImageSize() {
            if (mIsSingleFull && !mIsDirectionLand) {
                return mPortMinHeight;
            } else if (mIsSingleFull && mIsDirectionLand) {
                return mLandMinHeight;
            } else if (!mIsDirectionLand && !mIsExtend) {
                return mPortNormalSize;
            } else if (!mIsDirectionLand && mIsExtend) {
                return mPortExtendSize;
            } else if (mIsDirectionLand && !mIsExtend) {
                return mLandNormalSize;
            } else {
                return mLandExtendSize;
            }
        }

        boolean isSingleImageMode() {
            return mIsSingleImage;
        }

        boolean isExtend() {
            return mIsExtend;
        }

        TextView getContent() {
            return this.mContent;
        }

        /**
         * Returns the start icon in landscape and the top icon in portrait, matching whichever one
         * is visible.
         */
        ImageView getIcon() {
            return this.mIsDirectionLand ? mStartImage : mTopImage;
        }

        LinearLayout getContainer() {
            return this.mContainer;
        }

        boolean isHasMessage() {
            return mIsHasMessage;
        }

        void setHasMessage(boolean isHasMessage) {
            mIsHasMessage = isHasMessage;
            invalidate();
        }

        void setMsgBgColor(int argb32) {
            mMsgBgColor = argb32;
            mPaint.setColor(mMsgBgColor);
            invalidate();
        }

        /**
         * The dot is drawn after the children, over the icon's top end in LTR and top start in
         * RTL, inset by its radius. Global visible rects are converted to this view's coordinates
         * by subtracting the item's origin. For example, icon right 300, item left 200 and radius
         * 8 give center x 92.
         */
        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);

            if (mIsHasMessage && !mIsSingleImage) {
                ImageView targetView = getIcon();
                Rect parent = new Rect();
                Rect child = new Rect();
                getGlobalVisibleRect(parent);
                targetView.getGlobalVisibleRect(child);

                canvas.drawCircle(isLayoutRtl_2() ? child.left - parent.left + mRedDotRadius : child.right - parent.left - mRedDotRadius,
                        child.top - parent.top + mRedDotRadius, mRedDotRadius, mPaint);
            }
        }
    }

    /**
     * Two-layer icon: the unchecked source drawable shows outside a circle and the checked
     * destination drawable shows inside it. The radius animates from 0 to mIconBounds * MAX_SCALE
     * on check and back on uncheck, so the checked look sweeps across the icon from a bottom
     * corner.
     */
    private class ComplexDrawable extends Drawable {
        private static final float MAX_SCALE = 1.42f;

        private Drawable mSrcDrawable;
        private Drawable mDstDrawable;
        private Rect mDrawableRect;

        private Path mClipPath;

        private ValueAnimator mCheckAnim;
        private ValueAnimator mUnCheckAnim;
        private int mAnimationDuration;

        private int mIconBounds;
        private int mRadius = 0;
        private int mIconActiveColor;
        private int mIconDefaultColor;
        private ValueAnimator.AnimatorUpdateListener mAnimatorListener;

        private Context mContext;

        ComplexDrawable(Context context, Drawable drawable) {
            this(context, drawable, 0);
        }

        /**
         * An iconSize of 0 means the default icon dimension is used.
         */
        ComplexDrawable(Context context, Drawable drawable, int iconSize) {
            mContext = context;
            mAnimationDuration = context.getResources().getInteger(com.huawei.hwireader.R.integer.hwbottomnav_icon_anim_duration);
            if (iconSize == 0) {
                mIconBounds = context.getResources().getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnav_item_icon_size);
            } else {
                mIconBounds = iconSize;
            }

            mDrawableRect = new Rect(0, 0, mIconBounds, mIconBounds);
            setSrcDrawableInternal(drawable);

            // Both animators share this listener, which only stores the radius and invalidates.
            mAnimatorListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setRadius((int) animation.getAnimatedValue());
                }
            };

            mClipPath = new Path();
            initAnim();
        }

        private void initAnim() {
            HwCubicBezierInterpolator mCurveInterpolatorOut = new HwCubicBezierInterpolator(0.40f, 0.00f, 0.20f, 1.00f);
            HwCubicBezierInterpolator mCurveInterpolatorIn = new HwCubicBezierInterpolator(0.20f, 0.00f, 0.20f, 1.00f);

            // For example, 24 px bounds give a radius range of 0 to (int) 34.08 = 34.
            mCheckAnim = ValueAnimator.ofInt(0, (int) (mIconBounds * MAX_SCALE));
            mCheckAnim.setDuration(mAnimationDuration);
            mCheckAnim.addUpdateListener(mAnimatorListener);
            mCheckAnim.setInterpolator(mCurveInterpolatorIn);

            mUnCheckAnim = ValueAnimator.ofInt((int) (mIconBounds * MAX_SCALE), 0);
            mUnCheckAnim.setDuration(mAnimationDuration);
            mUnCheckAnim.addUpdateListener(mAnimatorListener);
            mUnCheckAnim.setInterpolator(mCurveInterpolatorOut);
        }

        /**
         * The clip circle is centered on the bottom edge at the rect's left in LTR, or at x =
         * mIconBounds in RTL. The source draws outside the circle and the destination inside it,
         * so with radius 0 only the source shows.
         */
        @Override
        public void draw(Canvas canvas) {
            mClipPath.reset();
            int centerX = isLayoutRtl_2() ? mIconBounds : mDrawableRect.left;
            mClipPath.addCircle(centerX, mDrawableRect.bottom, mRadius, Path.Direction.CCW);
            canvas.save();
            canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
            mSrcDrawable.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.clipPath(mClipPath);
            mDstDrawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            if (mSrcDrawable != null) {
                mSrcDrawable.setAlpha(alpha);
            }

            if (mDstDrawable != null) {
                mDstDrawable.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (mSrcDrawable != null) {
                mSrcDrawable.setColorFilter(colorFilter);
            }

            if (mDstDrawable != null) {
                mDstDrawable.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return mSrcDrawable != null ? mSrcDrawable.getOpacity() : PixelFormat.TRANSLUCENT;
        }

        void setDrawableSize(int drawableSize) {
            setDrawableSize(drawableSize, false);
        }

        /**
         * Updates the bounds and the animator ranges together, so a later animation ends at the
         * new full radius. Full mode widens the rect for wide drawables.
         */
        void setDrawableSize(int drawableSize, boolean isImageFull) {
            mIconBounds = drawableSize;
            if (isImageFull) {
                mDrawableRect.set(getDrawableRect(mSrcDrawable, mIconBounds));
            } else {
                mDrawableRect.set(0, 0, mIconBounds, mIconBounds);
            }

            mCheckAnim.setIntValues(0, (int) (mIconBounds * MAX_SCALE));
            mUnCheckAnim.setIntValues((int) (mIconBounds * MAX_SCALE), 0);

            if (mSrcDrawable != null) {
                mSrcDrawable.setBounds(mDrawableRect);
            }
            if (mDstDrawable != null) {
                mDstDrawable.setBounds(mDrawableRect);
            }
            invalidateSelf();
        }

        /**
         * Returns a square of drawableHeight unless the drawable is wider than tall, in which case
         * the width keeps the aspect ratio. For example, 200x100 at height 50 gives 100x50.
         */
        private Rect getDrawableRect(Drawable drawable, int drawableHeight) {
            Rect rect = new Rect(0, 0, drawableHeight, drawableHeight);

            if (drawable != null && drawableHeight > 0) {
                float drawableWidth = drawable.getIntrinsicWidth();
                float intrinsicHeight = drawable.getIntrinsicHeight();
                if (drawableWidth > 0 && intrinsicHeight > 0 && drawableWidth > intrinsicHeight) {
                    rect.set(0, 0, Math.round(drawableWidth * drawableHeight / intrinsicHeight), drawableHeight);
                }
            }

            return rect;
        }

        /**
         * Same width rule as getDrawableRect, returning only the width.
         */
        private int getWidthSize(int drawableHeight) {
            int widthSize = drawableHeight;
            if (mSrcDrawable != null) {
                float drawableWidth = mSrcDrawable.getIntrinsicWidth();
                float intrinsicHeight = mSrcDrawable.getIntrinsicHeight();
                if (drawableWidth > 0 && intrinsicHeight > 0 && drawableWidth > intrinsicHeight) {
                    widthSize = Math.round(drawableWidth * drawableHeight / intrinsicHeight);
                }
            }

            return widthSize;
        }

        void setSrcDrawable(int drawableRes) {
            setSrcDrawableInternal(ContextCompat.getDrawable(mContext, drawableRes));
        }

        void setSrcDrawable(Drawable drawable) {
            setSrcDrawableInternal(drawable);
        }

        /**
         * A StateListDrawable supplies its unselected entry as source and its selected entry as
         * destination, found through public API from API 29 and through reflection below it. If
         * only one is found, the other is replaced by the entry matching an empty state set. For
         * any other drawable, or if neither entry is found, a mutated copy becomes the destination
         * so tinting the two layers stays independent.
         */
        private void setSrcDrawableInternal(Drawable srcDrawable) {
            if (srcDrawable instanceof StateListDrawable) {
                StateListDrawable stateDrawable = (StateListDrawable) srcDrawable;
                Drawable normal = null;
                Drawable selected = null;

                int selectedAttr = mContext.getResources().getIdentifier("state_selected", "attr", "android");
                int[] stateNothing = new int[0];
                int[] stateSelected = new int[]{selectedAttr};
                int[] stateUnselected = new int[]{~selectedAttr};

                if (Build.VERSION.SDK_INT >= 29) {
                    int idxUnselected = stateDrawable.findStateDrawableIndex(stateUnselected);
                    if (idxUnselected != -1) {
                        normal = stateDrawable.getStateDrawable(idxUnselected);
                    }

                    int idxSelected = stateDrawable.findStateDrawableIndex(stateSelected);
                    if (idxSelected != -1) {
                        selected = stateDrawable.getStateDrawable(idxSelected);
                    }
                } else {
                    int idxUnselected = reflectGetStateDrawableIndex(stateDrawable, stateUnselected);
                    if (idxUnselected != -1) {
                        normal = reflectGetStateDrawable(stateDrawable, idxUnselected);
                    }

                    int idxSelected = reflectGetStateDrawableIndex(stateDrawable, stateSelected);
                    if (idxSelected != -1) {
                        selected = reflectGetStateDrawable(stateDrawable, idxSelected);
                    }
                }

                if (normal != null || selected != null) {
                    if (normal != null && selected != null) {
                        setSrcAndDst(normal, selected);
                    } else {
                        int index = reflectGetStateDrawableIndex(stateDrawable, stateNothing);
                        if (index == -1) {
                            // Thrown when one state entry is missing and no fallback entry exists.
                            throw new IllegalArgumentException("no resource available to provide");
                        }

                        setSrcAndDst(normal == null ? reflectGetStateDrawable(stateDrawable, index) : normal,
                                selected == null ? reflectGetStateDrawable(stateDrawable, index) : selected);
                    }
                } else {
                    Drawable iconCopy = srcDrawable.getConstantState().newDrawable().mutate();
                    setSrcAndDst(srcDrawable, iconCopy);
                }
            } else {
                Drawable iconCopy = srcDrawable.getConstantState().newDrawable().mutate();
                setSrcAndDst(srcDrawable, iconCopy);
            }
        }

        /**
         * Returns null when the reflective call returns null.
         */
        private Drawable reflectGetStateDrawable(StateListDrawable stateDrawable, int index) {
            Object object = HwReflectUtil.callMethod(stateDrawable, "getStateDrawable", new Class[]{int.class}, new Object[]{index}, StateListDrawable.class);
            Drawable drawable = null;
            if (object != null) {
                drawable = (Drawable) object;
            }
            return drawable;
        }

        /**
         * Returns -1 when the reflective call returns null.
         */
        private int reflectGetStateDrawableIndex(StateListDrawable stateDrawable, int[] attrSet) {
            Object object = HwReflectUtil.callMethod(stateDrawable, "getStateDrawableIndex", new Class[]{attrSet.getClass()}, new Object[]{attrSet}, StateListDrawable.class);
            int index = -1;
            if (object != null) {
                index = (int) object;
            }
            return index;
        }

        /**
         * A null argument leaves the current pair untouched. Both layers get the current rect.
         */
        private void setSrcAndDst(Drawable normal, Drawable selected) {
            if (normal == null || selected == null) {
                return;
            }

            mSrcDrawable = normal;
            mSrcDrawable.setBounds(mDrawableRect);

            mDstDrawable = selected;
            mDstDrawable.setBounds(mDrawableRect);

            invalidateSelf();
        }

        final void setRadius(int radius) {
            mRadius = radius;
            invalidateSelf();
        }

        /**
         * Tints only the destination layer. Below API 21 the drawable is wrapped first, because
         * Drawable.setTint exists only from API 21. Without a destination, even the color is not
         * stored.
         */
        void setActiveColor(int activeColor) {
            if (mDstDrawable != null) {
                mIconActiveColor = activeColor;
                if (Build.VERSION.SDK_INT < 21) {
                    mDstDrawable = DrawableCompat.wrap(mDstDrawable).mutate();
                    DrawableCompat.setTint(mDstDrawable, mIconActiveColor);
                } else {
                    mDstDrawable.setTint(mIconActiveColor);
                }
                invalidateSelf();
            }
        }

        void setDefaultColor(int defColor) {
            if (mSrcDrawable != null) {
                mIconDefaultColor = defColor;
                if (Build.VERSION.SDK_INT < 21) {
                    mSrcDrawable = DrawableCompat.wrap(mSrcDrawable).mutate();
                    DrawableCompat.setTint(mSrcDrawable, mIconDefaultColor);
                } else {
                    mSrcDrawable.setTint(mIconDefaultColor);
                }
                invalidateSelf();
            }
        }

        /**
         * If the opposite animator is still running it is reversed from its current value, so the
         * radius turns around without a jump. Otherwise the requested animator starts from its
         * beginning.
         */
        private void startAnim(boolean isCheckAnim) {
            ValueAnimator animOne = isCheckAnim ? mUnCheckAnim : mCheckAnim;
            ValueAnimator animTwo = isCheckAnim ? mCheckAnim : mUnCheckAnim;

            if (animOne.isRunning()) {
                animOne.reverse();
            } else {
                animTwo.start();
            }
        }

        /**
         * Without animation the radius snaps to full for checked or to 0 for unchecked.
         */
        void setState(boolean isChecked, boolean anim) {
            if (anim) {
                startAnim(isChecked);
            } else {
                setRadius(isChecked ? (int) (mIconBounds * MAX_SCALE) : 0);
            }
        }
    }
}
