/*
 * A bottom navigation bar whose children are item views, one for each entry of a menu that the bar
 * creates by reflection, with child index matching menu index. Entries come from an inflated menu
 * resource or from addMenu. The replace methods rebind an existing item either as icon plus label
 * or as one single icon. onMeasure picks one of three width strategies (equal side-by-side slots,
 * equal stacked slots, or a flexible pass where an overflowing label borrows width from
 * neighbours) and feeds the result to LinearLayout's own measure. Taps go through
 * ItemClickListener to selectItem, which keeps selectedIndex and reports to BottomNavListener,
 * while each icon is an IconCrossfadeDrawable revealing its selected drawable inside an animated
 * circle.
 */
package com.torbedor.component.ui.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import com.huawei.uikit.hwbottomnavigationview.R;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.GlobalFieldRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

import huawei.android.widget.ScrollCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ShelfModeManager;
import com.huawei.uikit.hwwidgetsafeinsets.widget.HwWidgetSafeInsets;
import com.huawei.uikit.hwcommon.utils.HwReflectUtil;
import unnamed.ClickEffectHelper;
import com.huawei.support.widget.ClickEffectEntry;
import unnamed.ScreenUtil;
import com.huawei.uikit.hweffect.engine.HwBlurEngine;

/**
 * The measure passes, the loops and the index methods cast getChildAt(i) to
 * BottomNavigationItemView without checking, so every child must be one. The constructor fills the
 * colours, icon sizes, clickEffect and itemClickListener before the first item is built, because
 * addItemView reads them.
 */
public class CustomHwBottomNavigationView extends LinearLayout {
    public static final String TAG = "CustomHwBottomNavigationView";
    /**
     * menuFitsBottomBar compares against the literal 5, which equals this value.
     */
    public static final int MAX_BOTTOM_ITEMS = 5;
    public static final int COLOR_BLACK = 0xFF000000;
    /**
     * Default for blurRadius when the style gives no value.
     */
    public static final int DEFAULT_RADIUS = 4;
    public static final int COLOR_BLUE = 0xFF007DFF;
    public static final int COLOR_SHADOW = 0x99000000;
    public static final int DEFAULT_MESSAGE_COLOR = 0xFA2A2D;
    public static final int MAX_TEXT_LINES = 2;
    public static final int MIN_TEXT_LINES = 2;
    public static final int DEFAULT_SUB_LINES = 2;
    public static final int DEFAULT_LARGE_ICON_DP = 32;
    /**
     * When true, usePortLayout returns false unless the activity is in free-form mode.
     * setPortLayout changes it and requests a new layout.
     */
    public boolean forceStacked;
    public Context context;
    public MenuInflater menuInflater;
    public Menu menu;
    /**
     * Bound for the index checks and child loops of the public methods. It is set from menu.size()
     * on every add and zeroed by removeMenuItems, so it has to stay equal to getChildCount().
     */
    public int menuItemCount;
    /**
     * Tracks the last state given to switchIconDrawables so that a repeated call with the same
     * state does nothing. resetNightIconMode and removeMenuItems clear it.
     */
    public boolean iconDrawablesSwitched = false;
    public BottomNavListener bottomNavListener;
    public ItemClickListener itemClickListener;
    public Resources resources;
    public Drawable backgroundDrawable;
    /**
     * Reused by drawBackground on every draw rather than allocating a Rect per frame.
     */
    public final Rect tmpRect = new Rect();
    /**
     * Label colours for checked and unchecked items. Style attributes 6 and 7 override these
     * defaults, and each new item copies the values current when it is added.
     */
    public int selectedColor = COLOR_BLUE;
    public int defaultColor = COLOR_SHADOW;
    /**
     * Red-dot paint colour. setMessageBgColor updates this field as well as the existing items, so
     * items added later use the new colour.
     */
    public int messageBgColor = DEFAULT_MESSAGE_COLOR;
    /**
     * -1 means nothing is selected yet. setItemChecked animates the check only when this is not
     * -1, so the first selection snaps into place.
     */
    public int selectedIndex = -1;
    public HwBlurEngine blurManager = HwBlurEngine.getInstance();
    /**
     * A flag handed to blurManager. Drawing takes the blur path only when
     * blurManager.isShowHwBlur(this) reports true.
     */
    public boolean blurEnable = false;
    /**
     * Read from style attribute 1 (default DEFAULT_RADIUS) and passed to blurManager each time the
     * window becomes visible.
     */
    public int blurRadius;
    /**
     * Read from style attribute 0 (default opaque black). onWindowVisibilityChanged forwards it
     * only when it differs from that default.
     */
    public int overlayColor;
    /**
     * Handles safe insets. It receives the original padding on attach and in setPadding, receives
     * window insets in onApplyWindowInsets, and applies them after each layout in onLayout.
     */
    public HwWidgetSafeInsets insetsHelper;
    /**
     * Computed once from DEFAULT_LARGE_ICON_DP through Util.dipToPixel2 and used for items bound
     * with useLargeIcons.
     */
    public int largeIconSize;
    public int iconSize;
    /**
     * Label margin on each side. computeItemOffset counts it twice when testing whether a label
     * fits its slot, and stacked labels get it as left and right margin.
     */
    public int textMargin;
    public ClickEffectEntry clickEffect;
    /**
     * One value for the whole bar. bindMenuItem and setLandscape write the large or the regular
     * size here, so it reflects whichever item ran them last. layoutItems reads it.
     */
    public int itemIconSize;
    /**
     * Scratch result of the measure strategies. onMeasure resets it, a strategy writes width and
     * height into it, and those become exact specs for super.onMeasure.
     */
    public MeasureHolder measureHolder;

    public CustomHwBottomNavigationView(Context context) {
        this(context, null);
    }

    public CustomHwBottomNavigationView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Order matters here: insets helper, menu, style attributes, optional menu inflation and sizes
     * come first, and the item views are built last because addItemView reads colours, clickEffect
     * and itemClickListener.
     */
    public CustomHwBottomNavigationView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        measureHolder = new MeasureHolder();
        this.context = context;
        this.resources = context.getResources();
        HwWidgetSafeInsets cutoutHelper = new HwWidgetSafeInsets(this);
        this.insetsHelper = cutoutHelper;
        // The helper parses cutout settings from the same attribute set, and is then told not to
        // handle the top edge and to handle radius.
        cutoutHelper.parseHwDisplayCutout(context, attributeSet);
        this.insetsHelper.setDealTop(false);
        this.insetsHelper.setDealRaduis(true);
        // Snapshot of multi-window mode at construction. onConfigurationChanged refreshes it later
        // through setPortLayout.
        this.forceStacked = APP.isInMultiWindowMode;
        try {
            // The menu object is created by reflection on a platform class. On failure only a log
            // line is written and menu stays null.
            this.menu = (Menu) Class.forName("com.android.internal.view.menu.MenuBuilder")
                    .getConstructor(Context.class).newInstance(context);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException unused) {
            LOG.E("HwBottomNavigationView", "HwBottomNavigationView: MenuBuilder init failed");
        }
        this.menuInflater = new MenuInflater(this.context);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet,
                R.styleable.HwBottomNavigationView,
                defStyleAttr,
                com.huawei.hwireader.R.style.Widget_Emui_HwBottomNavigationView);
        // Raw indices into R.styleable.HwBottomNavigationView. Each read falls back to the field's
        // current value or to the named constant when the attribute is absent.
        this.defaultColor = obtainStyledAttributes.getColor(7, this.defaultColor);
        this.selectedColor = obtainStyledAttributes.getColor(6, this.selectedColor);
        this.messageBgColor = obtainStyledAttributes.getColor(11, this.messageBgColor);
        this.backgroundDrawable = obtainStyledAttributes.getDrawable(2);
        this.blurRadius = obtainStyledAttributes.getInteger(1, DEFAULT_RADIUS);
        this.overlayColor = obtainStyledAttributes.getColor(0, COLOR_BLACK);
        // Attribute 3 holds a menu resource id, and 0 means none was given.
        int resourceId = obtainStyledAttributes.getResourceId(3, 0);
        // The TypedArray is recycled before inflation because every value needed from it has
        // already been copied into fields or locals.
        obtainStyledAttributes.recycle();
        if (resourceId > 0) {
            // Inflation only fills the menu. The views for these entries are created by
            // addItemViews at the end of the constructor.
            this.menuInflater.inflate(resourceId, this.menu);
        }
        this.largeIconSize = Util.dipToPixel2(DEFAULT_LARGE_ICON_DP);
        this.clickEffect = ClickEffectHelper.getClickEffectEntry(context, defStyleAttr);
        this.textMargin = this.resources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_text_margin);
        // iconSize and itemIconSize start from the same dimension. Only itemIconSize is later
        // switched to largeIconSize by items bound with large icons.
        this.iconSize = this.resources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_icon_size);
        this.itemIconSize = this.resources.getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_icon_size);
        this.itemClickListener = new ItemClickListener();
        // Builds one item view for each inflated menu entry, with positions 0 to size-1.
        addItemViews(this.menu);
    }

    /**
     * Each addMenu call appends an entry and its view. The return value only reports whether the
     * menu now has five entries or fewer, since the item is added even when it has more.
     */
    public boolean addMenu(int titleRes, Drawable drawable) {
        return addIconMenuItem(0, 0, 0, titleRes, drawable, false, false);
    }

    public boolean addMenu(CharSequence title, Drawable drawable) {
        return addTitledMenuItem(0, 0, 0, title, drawable, false, false);
    }

    public boolean addMenu(CharSequence title, Drawable drawable, boolean useLargeIcons, boolean isSingleIcon) {
        return addTitledMenuItem(0, 0, 0, title, drawable, useLargeIcons, isSingleIcon);
    }

    private boolean addIconMenuItem(int groupId, int itemId, int order, int titleRes, Drawable drawable, boolean useLargeIcons, boolean isSingleIcon) {
        // menuItemCount is refreshed inside the argument, before addItemView runs, so the new view
        // gets position size-1. For example, the third add gives size 3 and position 2.
        addItemView(this.menu.add(groupId, itemId, order, titleRes).setIcon(drawable),
                (this.menuItemCount = this.menu.size()) - 1, useLargeIcons, isSingleIcon);
        // Also false when the menu already held more than five entries before this add, since only
        // the total is checked.
        return menuFitsBottomBar(this.menu);
    }

    private boolean addTitledMenuItem(int groupId, int itemId, int order, CharSequence title, Drawable drawable, boolean useLargeIcons, boolean isSingleIcon) {
        addItemView(this.menu.add(groupId, itemId, order, title).setIcon(drawable),
                (this.menuItemCount = this.menu.size()) - 1, useLargeIcons, isSingleIcon);
        return menuFitsBottomBar(this.menu);
    }

    private void addItemViews(Menu menu) {
        // Assumes the bar has no children yet. Each entry i becomes child i in labelled mode with
        // regular icons.
        this.menuItemCount = menu.size();
        for (int i = 0; i < this.menuItemCount; i++) {
            addItemView(menu.getItem(i), i, false, false);
        }
    }

    /**
     * Each child is one item view whose index equals its menu position. Many methods cast
     * getChildAt(position) and read menu.getItem(position) with the same index. A new item takes the current
     * colours and layout mode.
     */
    private void addItemView(MenuItem menuItem, int position, boolean useLargeIcons, boolean isSingleIcon) {
        BottomNavigationItemView bottomNavigationItemView = new BottomNavigationItemView(this.context,
                menuItem,
                usePortLayout(),
                position,
                useLargeIcons,
                isSingleIcon);
        bottomNavigationItemView.setClickable(true);
        // Each item gets its own ripple-like background built from the shared clickEffect entry.
        bottomNavigationItemView.setBackground(ClickEffectHelper.getHwAnimatedGradientDrawable(this.context, this.clickEffect));
        bottomNavigationItemView.setSelectedColor(this.selectedColor);
        bottomNavigationItemView.setUnselectedColor(this.defaultColor);
        bottomNavigationItemView.setMessageBgColor2(this.messageBgColor);
        // All items share one listener. It tells them apart by the view it receives, not by any
        // stored index.
        bottomNavigationItemView.setOnClickListener(this.itemClickListener);
        addView(bottomNavigationItemView);
    }

    public void addView(View view, int index, LayoutParams layoutParams) {
        if (!(view instanceof BottomNavigationItemView)) {
            LOG.W("HwBottomNavigationView", "illegal to addView by this method");
        } else {
            super.addView(view, index, layoutParams);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The background drawable is painted after the children, so it lies over them along the
        // top edge.
        super.dispatchDraw(canvas);
        drawBackground(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // With blur shown, the engine paints the blurred backdrop and the children and background
        // strip are drawn on top. View.draw, and so the view's own background, is skipped on this
        // path.
        if (this.blurManager.isShowHwBlur(this)) {
            this.blurManager.draw(canvas, this);
            super.dispatchDraw(canvas);
            drawBackground(canvas);
        } else {
            super.draw(canvas);
        }
    }

    /**
     * getLayoutDirection exists from API 17. Older versions count as left to right.
     */
    private boolean isRtlLayout() {
        if (Build.VERSION.SDK_INT < 17 || getLayoutDirection() != LAYOUT_DIRECTION_RTL) {
            return false;
        }
        return true;
    }

    /**
     * Pushes the flag to the engine at once. onWindowVisibilityChanged pushes it again each time
     * the window becomes visible.
     */
    public void setBlurEnable(boolean enable) {
        this.blurEnable = enable;
        this.blurManager.setTargetViewBlurEnable(this, isBlurEnable());
    }

    public boolean isBlurEnable() {
        return this.blurEnable;
    }

    /**
     * Plain width and height pair. Every strategy sets the width to the spec size and the height
     * to the tallest measured item plus vertical padding, or 0 when there are no children.
     */
    public class MeasureHolder {
        public int width;
        public int height;

        public int getHeight() {
            return this.height;
        }

        public int getWidth() {
            return this.width;
        }

        public void reset() {
            this.width = 0;
            this.height = 0;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Static accessors like this one are how the inner item and drawable classes read or write the
     * outer bar's fields.
     */
    private static Resources getResourcesOf(CustomHwBottomNavigationView customHwBottomNavigationView) {
        return customHwBottomNavigationView.resources;
    }

    private boolean menuFitsBottomBar(Menu menu) {
        // Counts menu entries, not child views.
        return menu.size() <= 5;
    }

    /**
     * Appends, for child index, the room left in a slot of slotWidth after its label and a text margin
     * on each side. Spare room is halved into a per-side margin. A shortfall is stored whole and
     * negative, which marks the item for measureItemWithOffset. Worked: slotWidth = 200, label 120, margin
     * 10 → 200 - 140 = 60, stored 30. A 210 label gives 200 - 230 = -30, stored -30. Child index must
     * belong to menu item index, since the title comes from the menu.
     */
    private void computeItemOffset(List<Float> offsets, int index, float slotWidth) {
        TextPaint paint = ((BottomNavigationItemView) getChildAt(index)).getLabelView().getPaint();
        float spare = slotWidth - (Layout.getDesiredWidth(this.menu.getItem(index).getTitle(), paint)
                + ((float) (this.textMargin * 2)));
        if (spare > 0.0f) {
            offsets.add(Float.valueOf(spare / 2.0f));
        } else {
            offsets.add(Float.valueOf(spare));
        }
    }

    private void drawBackground(Canvas canvas) {
        // Nothing is drawn without a background drawable from attribute 2.
        if (this.backgroundDrawable != null) {
            Rect rect = this.tmpRect;
            rect.left = getPaddingLeft();
            // Uses the view's width, not its right coordinate, because the canvas here is in the
            // view's own coordinates.
            rect.right = (getRight() - getLeft()) - getPaddingRight();
            rect.top = 0;
            // The strip is as tall as the drawable's intrinsic height. A drawable without one
            // reports -1, which gives an empty rect.
            rect.bottom = this.backgroundDrawable.getIntrinsicHeight();
            this.backgroundDrawable.setBounds(rect);
            this.backgroundDrawable.draw(canvas);
        }
    }

    private static boolean isPortLayoutOf(CustomHwBottomNavigationView customHwBottomNavigationView) {
        return customHwBottomNavigationView.usePortLayout();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The insets helper needs the padding as it is before any insets are added, so it records
        // it when the view is attached.
        this.insetsHelper.updateOriginPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The item count is captured now and used later in the posted runnable.
        final int itemCount = this.menuItemCount;
        // Before attachment getHandler() can be null, so a handler from APP is used instead: the
        // activity's if the context is one, otherwise the current one.
        Handler currHandler = getHandler();
        if (currHandler == null) {
            if (getContext() instanceof Activity) {
                currHandler = APP.getCurrHandler((Activity) getContext());
            } else {
                currHandler = APP.getCurrHandler();
            }
        }
        if (currHandler != null) {
            // The update runs 100 ms later and reads APP.isInMultiWindowMode at run time, not at
            // the moment of the configuration change.
            currHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (APP.isInMultiWindowMode) {
                        // Passing true sets forceStacked, so the items stack unless the activity
                        // is in free-form mode.
                        CustomHwBottomNavigationView.this.setPortLayout(true);
                    } else {
                        CustomHwBottomNavigationView.this.setPortLayout(false);
                    }
                    for (int i = 0; i < itemCount; i++) {
                        ((BottomNavigationItemView) CustomHwBottomNavigationView.this.getChildAt(i)).setLandscape(CustomHwBottomNavigationView.isPortLayoutOf(CustomHwBottomNavigationView.this));
                    }
                }
            }, 100);
        }
    }

    // True when the items are laid out side by side (icon before the label).
    private boolean usePortLayout() {
        // Free-form windows always put the icon beside the label. Otherwise multi-window mode
        // (forceStacked) forces the stacked layout. Landscape orientation, or a folding screen or
        // pad, chooses side by side.
        if (ScreenUtil.freeFormMode(APP.getCurrActivity())) {
            return true;
        }
        // The orientation is read from the stored context on every call, so the result follows
        // rotation without rebuilding the items.
        return !this.forceStacked && (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || HwPadHelper.isFoldingScreenOrPad());
    }

    private void setViewMargins(View view, int start, int end) {
        // The view's current params must be MarginLayoutParams, and they are modified and set back
        // in place.
        setMarginsRtlAware(view, start, end, (MarginLayoutParams) view.getLayoutParams());
    }

    /**
     * In RTL the two side margins are swapped, so start and end always name the reading sides.
     * Top and bottom margins are kept.
     */
    private void setMarginsRtlAware(View view, int start, int end, MarginLayoutParams marginLayoutParams) {
        if (isRtlLayout()) {
            marginLayoutParams.setMargins(end, marginLayoutParams.topMargin, start, marginLayoutParams.bottomMargin);
        } else {
            marginLayoutParams.setMargins(start, marginLayoutParams.topMargin, end, marginLayoutParams.bottomMargin);
        }
        // Setting the params back is needed for the view to pick up the new margins and request a
        // new layout.
        view.setLayoutParams(marginLayoutParams);
    }

    private void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The same width is also stored in the params because super.onMeasure measures the
        // children again from their layout params. Without this the LinearLayout pass would
        // overwrite the width measured here.
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    private void setNormalIcon(IconCrossfadeDrawable iconDrawable, Drawable drawable) {
        // A null holder or a null drawable leaves the icon untouched. Only the normal half
        // changes, so the selected half inside the reveal circle keeps its drawable.
        if (iconDrawable != null && drawable != null) {
            iconDrawable.normalDrawable = drawable;
            // The new drawable takes the holder's current bounds so that it draws at the same size
            // as the half it replaces.
            iconDrawable.normalDrawable.setBounds(iconDrawable.bounds);
            iconDrawable.invalidateSelf();
        }
    }

    /**
     * Runs in three steps: per-item spare or shortfall (computeItemOffset), items that fall short
     * and borrow from neighbours (measureNegativeItems), then every other item (layoutItems).
     * Worked: width 1080, no padding, 4 items gives slotWidth 270.
     */
    private void measureFlexible(int widthMeasureSpec, int heightMeasureSpec, MeasureHolder holder) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        holder.setWidth(size);
        int childCount = getChildCount();
        int index = 0;
        if (childCount <= 0) {
            holder.setWidth(size);
            holder.setHeight(0);
            return;
        }
        // Float division keeps the fraction. Items later get (int) casts of it, so a few pixels
        // can be left over at the end of the row.
        float slotWidth = (float) (size - getPaddingLeft() - getPaddingRight()) / childCount;
        ArrayList<Float> offsets = new ArrayList<>(childCount);
        for (; index < childCount; index++) {
            computeItemOffset(offsets, index, slotWidth);
        }
        int paddingTop = getPaddingTop() + getPaddingBottom();
        // -2 is WRAP_CONTENT, so items are measured as tall as they need within the parent's
        // height spec, minus vertical padding.
        int childMeasureSpec = LinearLayout.getChildMeasureSpec(heightMeasureSpec, paddingTop, -2);
        // Must come before layoutItems. It sets the neighbours' offsets and the starting height
        // that layoutItems uses.
        measureNegativeItems(slotWidth, childMeasureSpec, offsets, holder);
        layoutItems(slotWidth, childMeasureSpec, offsets, holder);
        // The strategies measure items without padding, so the bar's own vertical padding is added
        // only here.
        holder.setHeight(holder.getHeight() + paddingTop);
    }

    private void measureNegativeItems(float slotWidth, int childHeightSpec, List<Float> offsets, MeasureHolder holder) {
        // Only items whose stored offset is negative, meaning the label does not fit, are handled.
        // The others wait for layoutItems.
        int childCount = getChildCount();
        int maxHeight = 0;
        for (int index = 0; index < childCount; index++) {
            if (offsets.get(index).floatValue() < 0.0f) {
                BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) getChildAt(index);
                ImageView iconView = bottomNavigationItemView.getTopIconView();
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                if (layoutParams instanceof LayoutParams) {
                    LayoutParams iconParams = (LayoutParams) layoutParams;
                    iconParams.gravity = Gravity.CENTER_HORIZONTAL;
                    setMarginsRtlAware(iconView, 0, 0, iconParams);
                }
                // The label container drops its side margins so the whole width goes to the label.
                setViewMargins(bottomNavigationItemView.getContainerLayout(), 0, 0);
                measureItemWithOffset(offsets, index, slotWidth, childHeightSpec, bottomNavigationItemView);
                int measuredHeight = bottomNavigationItemView.getMeasuredHeight();
                if (measuredHeight > maxHeight) {
                    maxHeight = measuredHeight;
                }
            }
        }
        // Overwrites the holder height with the tallest short item, or 0 when no item falls short.
        // layoutItems grows it from there.
        holder.setHeight(maxHeight);
    }

    // An item whose label does not fit borrows spare width from its neighbours.
    private void measureItemWithOffset(List<Float> offsets, int index, float slotWidth, int childHeightSpec, BottomNavigationItemView bottomNavigationItemView) {
        int childCount = getChildCount();
        int width;
        // The first and last items have only one neighbour and always get a plain slot.
        if (index != 0 && index != childCount - 1) {
            int prevIndex = index - 1;
            float prevSpare = offsets.get(prevIndex).floatValue();
            int nextIndex = index + 1;
            float nextSpare = offsets.get(nextIndex).floatValue();
            // Borrowing happens only when both neighbours have spare room, so two short items side
            // by side never take from each other.
            if (prevSpare >= 0.0f && nextSpare >= 0.0f) {
                float shortfall = offsets.get(index).floatValue();
                if (prevSpare > nextSpare) {
                    prevSpare = nextSpare;
                }
                // shortfall is this item's shortfall (negative), and prevSpare is now the smaller
                // per-side spare of the two neighbours. Each neighbour is first asked for half the
                // shortfall. Worked: slot 270, shortfall -40, neighbour spares 30 and 50 → 30 - 20
                // = 10 > 0, so the item is measured 310 wide and each neighbour gives 20. With
                // spares 15 and 50 → 15 - 20 = -5, so both give their whole 15 and the item gets
                // 300.
                float remainder = shortfall / 2.0f + prevSpare;
                BottomNavigationItemView prevItem = (BottomNavigationItemView) getChildAt(prevIndex);
                BottomNavigationItemView nextItem = (BottomNavigationItemView) getChildAt(nextIndex);
                if (remainder > 0.0f) {
                    // Subtracting the negative shortfall widens the item by the whole shortfall,
                    // which the two neighbours share equally.
                    width = (int) (slotWidth - shortfall);
                    // The item is measured at exactly this width.
                    bottomNavigationItemView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
                    // Both neighbours give half the shortfall each: the previous item on its right
                    // side and the next one on its left side. layoutItems narrows them by that
                    // amount.
                    nextItem.leftOffset = prevItem.rightOffset = -shortfall / 2.0f;
                } else {
                    // Here the smaller neighbour spare caps the loan, so the item may still be too
                    // narrow and its label ellipsizes.
                    width = (int) (slotWidth + 2.0f * prevSpare);
                    bottomNavigationItemView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
                    prevItem.rightOffset = prevSpare;
                    nextItem.leftOffset = prevSpare;
                }
            } else {
                // A neighbour is itself short, so no width is borrowed and the label has to fit
                // the plain slot.
                width = (int) slotWidth;
                bottomNavigationItemView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            }
        } else {
            width = (int) slotWidth;
            bottomNavigationItemView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        }
        // Marks the item as measured so layoutItems leaves it alone in this pass and clears the
        // flag for the next pass.
        bottomNavigationItemView.skipLayout = true;
        setViewWidth(bottomNavigationItemView, width);
    }

    /**
     * Measures every item not already measured, narrowed by any width it gave to a short
     * neighbour. The label container's side margins are the per-side spare minus that offset.
     * Worked: slotWidth = 270, spare 30 per side, right offset 20 → item 250 wide, container margins 30
     * and 10. Height grows from the value already in the holder, so this must run after
     * measureNegativeItems.
     */
    private void layoutItems(float slotWidth, int childHeightSpec, List<Float> offsets, MeasureHolder holder) {
        // Starts from the height measureNegativeItems stored, so the result is the tallest item
        // over both steps.
        int height = holder.getHeight();
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) getChildAt(index);
            // Single-icon items turn off clipping so the icon may draw outside the item. Labelled
            // items turn it back on, since a rebound item can switch modes.
            if (bottomNavigationItemView.isSingleIcon()) {
                bottomNavigationItemView.setClipChildren(false);
                bottomNavigationItemView.setClipToPadding(false);
            } else {
                bottomNavigationItemView.setClipChildren(true);
                bottomNavigationItemView.setClipToPadding(true);
            }
            if (bottomNavigationItemView.skipLayout) {
                // The flag is cleared here so the next onMeasure measures this item again from
                // scratch.
                bottomNavigationItemView.skipLayout = false;
            } else {
                float spare = offsets.get(index).floatValue();
                LinearLayout containerLayout = bottomNavigationItemView.getContainerLayout();
                ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
                if (layoutParams instanceof LayoutParams) {
                    LayoutParams containerParams = (LayoutParams) layoutParams;
                    containerParams.gravity = 0;
                    // Margins are the item's per-side spare less the width it lent on that side,
                    // so the label stays centred in what is left of the slot.
                    setMarginsRtlAware(containerLayout, (int) (spare - bottomNavigationItemView.leftOffset), (int) (spare - bottomNavigationItemView.rightOffset), containerParams);
                }
                ImageView iconView = bottomNavigationItemView.getTopIconView();
                ViewGroup.LayoutParams iconLayoutParams = iconView.getLayoutParams();
                if (iconLayoutParams instanceof LayoutParams) {
                    LayoutParams iconParams = (LayoutParams) iconLayoutParams;
                    iconParams.gravity = 0;
                    int currentIconSize = this.itemIconSize;
                    setMarginsRtlAware(iconView, (int) ((slotWidth - currentIconSize) / 2.0f - bottomNavigationItemView.leftOffset), (int) ((slotWidth - currentIconSize) / 2.0f - bottomNavigationItemView.rightOffset), iconParams);
                }
                // Worked: slotWidth 270 with a right offset of 20 gives (int) 250. The offset is
                // taken from this item's own slot.
                bottomNavigationItemView.measure(MeasureSpec.makeMeasureSpec((int) (slotWidth - bottomNavigationItemView.leftOffset - bottomNavigationItemView.rightOffset), MeasureSpec.EXACTLY), childHeightSpec);
                setViewWidth(bottomNavigationItemView, (int) (slotWidth - bottomNavigationItemView.leftOffset - bottomNavigationItemView.rightOffset));
                // Offsets are used once. Zeroing them keeps a later pass from narrowing the item
                // again.
                bottomNavigationItemView.leftOffset = 0.0f;
                bottomNavigationItemView.rightOffset = 0.0f;
                int measuredHeight = bottomNavigationItemView.getMeasuredHeight();
                if (measuredHeight > height) {
                    height = measuredHeight;
                }
            }
        }
        holder.setHeight(height);
    }

    private void measureMixed(int widthMeasureSpec, int heightMeasureSpec, MeasureHolder holder) {
        int childCount = getChildCount();
        boolean hasSingleIcon = false;
        boolean hasAlternateLayout = false;
        // Scans every item first, since the choice of strategy and the bar's clipping depend on
        // all of them.
        for (int index = 0; index < childCount; index++) {
            BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) getChildAt(index);
            hasSingleIcon |= bottomNavigationItemView.isSingleIcon();
            hasAlternateLayout |= bottomNavigationItemView.isAlternateLayout();
        }
        if (hasAlternateLayout) {
            // Lets alternate-layout items draw beyond the bar's bounds. Nothing in this method
            // turns clipping back on.
            setClipChildren(false);
            setClipToPadding(false);
        }
        // With one or two items, or any single-icon item, all slots are equal. Otherwise the
        // flexible borrowing pass runs.
        if (childCount == 2 || childCount == 1 || hasSingleIcon) {
            measureFixed(widthMeasureSpec, heightMeasureSpec, holder);
        } else {
            measureFlexible(widthMeasureSpec, heightMeasureSpec, holder);
        }
    }

    private void measureFixed(int widthMeasureSpec, int heightMeasureSpec, MeasureHolder holder) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        if (childCount <= 0) {
            holder.setWidth(size);
            holder.setHeight(0);
            return;
        }
        // Despite their names, paddingLeft holds the width less left padding and paddingRight the
        // inner width. Worked: 1080 wide with 24 padding per side gives 1032, and two items get
        // 516 each.
        float paddingLeft = (float) (size - getPaddingLeft());
        float paddingRight = paddingLeft - ((float) getPaddingRight());
        float f = (float) childCount;
        float itemWidth = paddingRight / f;
        int paddingTop = getPaddingTop() + getPaddingBottom();
        int childMeasureSpec = LinearLayout.getChildMeasureSpec(heightMeasureSpec, paddingTop, -2);
        int maxHeight = 0;
        for (int index = 0; index < childCount; index++) {
            BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) getChildAt(index);
            if (bottomNavigationItemView.isSingleIcon()) {
                bottomNavigationItemView.setClipChildren(false);
                bottomNavigationItemView.setClipToPadding(false);
            } else {
                bottomNavigationItemView.setClipChildren(true);
                bottomNavigationItemView.setClipToPadding(true);
            }
            // Measured before the container and icon params change below. The centring takes
            // effect when super.onMeasure measures again.
            bottomNavigationItemView.measure(MeasureSpec.makeMeasureSpec((int) itemWidth, MeasureSpec.EXACTLY), childMeasureSpec);
            setViewWidth(bottomNavigationItemView, (int) itemWidth);
            LinearLayout containerLayout = bottomNavigationItemView.getContainerLayout();
            ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
            if (layoutParams instanceof LayoutParams) {
                LayoutParams containerParams = (LayoutParams) layoutParams;
                // The label container is centred horizontally with no side margins, which undoes
                // any margins a flexible pass set earlier.
                containerParams.gravity = Gravity.CENTER_HORIZONTAL;
                containerLayout.setLayoutParams(containerParams);
                setMarginsRtlAware(containerLayout, 0, 0, containerParams);
            }
            ImageView iconView = bottomNavigationItemView.getTopIconView();
            ViewGroup.LayoutParams iconLayoutParams = iconView.getLayoutParams();
            if (iconLayoutParams instanceof LayoutParams) {
                LayoutParams iconParams = (LayoutParams) iconLayoutParams;
                iconParams.gravity = Gravity.CENTER_HORIZONTAL;
                setMarginsRtlAware(iconView, 0, 0, iconParams);
            }
            int measuredHeight = bottomNavigationItemView.getMeasuredHeight();
            if (measuredHeight > maxHeight) {
                maxHeight = measuredHeight;
            }
        }
        holder.setWidth(size);
        holder.setHeight(maxHeight + paddingTop);
    }

    /**
     * Side-by-side layout: equal slots, with each label row centred. A
     * single-icon item also turns off clipping on the bar itself.
     */
    private void measurePortMode(int widthMeasureSpec, int heightMeasureSpec, MeasureHolder holder) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int paddingTop = getPaddingTop() + getPaddingBottom();
        int childMeasureSpec = LinearLayout.getChildMeasureSpec(heightMeasureSpec, paddingTop, -2);
        int childCount = getChildCount();
        if (childCount <= 0) {
            holder.setWidth(size);
            holder.setHeight(0);
            return;
        }
        float slotWidth = (float) (size - getPaddingLeft() - getPaddingRight()) / childCount;
        int maxHeight = 0;
        for (int index = 0; index < childCount; index++) {
            BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) getChildAt(index);
            if (bottomNavigationItemView.isSingleIcon()) {
                // Unlike the other strategies, a single-icon item here also turns off clipping on
                // the bar itself.
                setClipChildren(false);
                setClipToPadding(false);
                bottomNavigationItemView.setClipChildren(false);
                bottomNavigationItemView.setClipToPadding(false);
            } else {
                bottomNavigationItemView.setClipChildren(true);
                bottomNavigationItemView.setClipToPadding(true);
            }
            // Truncated per item. Worked: 1000 inner width over 3 items gives 333 each and 1 pixel
            // unused.
            int itemWidth = (int) slotWidth;
            bottomNavigationItemView.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), childMeasureSpec);
            LinearLayout containerLayout = bottomNavigationItemView.getContainerLayout();
            ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
            if (layoutParams instanceof LayoutParams) {
                LayoutParams containerParams = (LayoutParams) layoutParams;
                // CENTER centres the icon-and-label row in both directions, replacing gravity a
                // stacked pass may have set.
                containerParams.gravity = Gravity.CENTER;
                setMarginsRtlAware(containerLayout, 0, 0, containerParams);
            }
            int measuredHeight = bottomNavigationItemView.getMeasuredHeight();
            if (measuredHeight > maxHeight) {
                maxHeight = measuredHeight;
            }
            // Width goes into the params after measuring, so super.onMeasure uses the same value.
            setViewWidth(bottomNavigationItemView, itemWidth);
        }
        holder.setWidth(size);
        holder.setHeight(maxHeight + paddingTop);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Safe insets are applied after every layout, once the children have their positions.
        this.insetsHelper.applyDisplaySafeInsets(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // With no children the bar is as wide as the spec allows and 0 tall, and no strategy runs.
        if (getChildCount() == 0) {
            setMeasuredDimension(size, 0);
            return;
        }
        // Clears the result of the previous pass so nothing carries over if a strategy returns
        // early.
        this.measureHolder.reset();
        if (usePortLayout()) {
            measurePortMode(widthMeasureSpec, heightMeasureSpec, this.measureHolder);
            // Both sizes are passed as EXACTLY so LinearLayout keeps the computed bar size while
            // it measures and places the children from their stored params.
            super.onMeasure(MeasureSpec.makeMeasureSpec(this.measureHolder.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.measureHolder.getHeight(), MeasureSpec.EXACTLY));
            return;
        }
        measureMixed(widthMeasureSpec, heightMeasureSpec, this.measureHolder);
        super.onMeasure(MeasureSpec.makeMeasureSpec(this.measureHolder.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.measureHolder.getHeight(), MeasureSpec.EXACTLY));
    }

    /**
     * Registers with the blur engine only while the window is visible and
     * unregisters otherwise. The overlay colour is passed on only when it differs from opaque
     * black, which is also the attribute default.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // Registration repeats on every show, and removeBlurTargetView in the other branch
            // keeps a hidden view out of the engine.
            this.blurManager.addBlurTargetView(this, this.blurRadius);
            this.blurManager.setTargetViewBlurEnable(this, isBlurEnable());
            if (this.overlayColor != COLOR_BLACK) {
                this.blurManager.setTargetViewOverlayColor(this, this.overlayColor);
                return;
            }
            return;
        }
        this.blurManager.removeBlurTargetView(this);
    }

    public boolean isHasMessage(int index) {
        // Any index at or past menuItemCount reads as no message.
        if (index >= this.menuItemCount) {
            return false;
        }
        return ((BottomNavigationItemView) getChildAt(index)).isRedDotVisible();
    }

    public void notifyDotMessage(int index, boolean visible) {
        // Indexes at or past menuItemCount are ignored. The item invalidates itself so the dot
        // appears or disappears on the next draw.
        if (index < this.menuItemCount) {
            ((BottomNavigationItemView) getChildAt(index)).setRedDotVisible(visible);
        }
    }

    public void notifyScrollToTop(View view) {
        // Only views implementing ScrollCallback that are currently VISIBLE are asked to scroll.
        // Others are ignored without error.
        if (view instanceof ScrollCallback) {
            if (view.getVisibility() == VISIBLE) {
                ((ScrollCallback) view).scrollToTop();
            }
        }
    }

    public void removeMenuItems() {
        // Resets all selection, count and icon-switch state together with the menu and views, so a
        // following addMenu starts again at position 0.
        this.selectedIndex = -1;
        this.menu.clear();
        this.menuItemCount = 0;
        this.iconDrawablesSwitched = false;
        removeAllViews();
    }

    /**
     * A title id of 0 keeps the title, and a null drawable keeps the icon. Rebinding always
     * returns the item to labelled mode with normal icons. animate sets whether later checks animate.
     */
    public void replaceMenuItem(int titleRes, Drawable drawable, int index, boolean animate) {
        if (index >= 0 && index < this.menuItemCount) {
            MenuItem item = this.menu.getItem(index);
            BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) getChildAt(index);
            if (titleRes != 0) {
                item.setTitle(titleRes);
            }
            if (drawable != null) {
                item.setIcon(drawable);
            }
            bottomNavigationItemView.bindMenuItem(item, animate, false);
        }
    }

    public void replaceMenuItems(int[] titleResIds, Drawable[] drawables, boolean animate) {
        // Lengths must equal menuItemCount exactly, otherwise nothing changes. Within a call, a 0
        // id or null drawable keeps that entry's value.
        if (titleResIds != null && titleResIds.length == this.menuItemCount && drawables != null && drawables.length == this.menuItemCount) {
            for (int i = 0; i < this.menuItemCount; i++) {
                replaceMenuItem(titleResIds[i], drawables[i], i, animate);
            }
        }
    }

    public void replaceSingleImage(Drawable drawable, int index, boolean alternateLayout) {
        // Delegates with compactLayout false.
        replaceSingleImage(drawable, index, alternateLayout, false);
    }

    /**
     * A null drawable or an out-of-range index is ignored. The item switches to single-icon mode,
     * where alternateLayout picks the alternate layout and compactLayout the compact one.
     */
    public void replaceSingleImage(Drawable drawable, int index, boolean alternateLayout, boolean compactLayout) {
        if (index >= 0 && index < this.menuItemCount && drawable != null) {
            MenuItem item = this.menu.getItem(index);
            item.setIcon(drawable);
            ((BottomNavigationItemView) getChildAt(index)).bindSingleIconFull(item, alternateLayout, compactLayout);
        }
    }

    public void replaceMenuItem(CharSequence title, Drawable drawable, int index, boolean animate) {
        replaceMenuItem(title, drawable, index, animate, false);
    }

    /**
     * A null title keeps the title, and useLargeIcons picks large icons.
     */
    public void replaceMenuItem(CharSequence title, Drawable drawable, int index, boolean animate, boolean useLargeIcons) {
        if (index >= 0 && index < this.menuItemCount) {
            MenuItem item = this.menu.getItem(index);
            BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) getChildAt(index);
            if (title != null) {
                item.setTitle(title);
            }
            if (drawable != null) {
                item.setIcon(drawable);
            }
            bottomNavigationItemView.bindMenuItem(item, animate, useLargeIcons);
        }
    }

    public void replaceMenuItems(CharSequence[] titles, Drawable[] drawables, boolean animate) {
        // Same length rule as the resource variant. Here a null title keeps the entry's title.
        if (titles != null && titles.length == this.menuItemCount && drawables != null && drawables.length == this.menuItemCount) {
            for (int i = 0; i < this.menuItemCount; i++) {
                replaceMenuItem(titles[i], drawables[i], i, animate);
            }
        }
    }

    public void resetNightIconMode() {
        // Clears only the flag and leaves the drawables alone, so the next
        // switchIconDrawables(true, ...) call runs again.
        this.iconDrawablesSwitched = false;
    }

    public void setActiveColor(int color) {
        // Recolours the existing items only. The selectedColor field is not changed, so items
        // added later still take the old value.
        for (int index = 0; index < this.menuItemCount; index++) {
            ((BottomNavigationItemView) getChildAt(index)).setSelectedColor(color);
        }
    }

    public void setBottomNavListener(BottomNavListener listener) {
        this.bottomNavListener = listener;
    }

    public void setDefaultColor(int color) {
        // Like setActiveColor, this leaves defaultColor unchanged for items added later.
        for (int index = 0; index < this.menuItemCount; index++) {
            ((BottomNavigationItemView) getChildAt(index)).setUnselectedColor(color);
        }
    }

    public void setItemChecked(int index) {
        int childCount = getChildCount();
        if (index >= 0 && index < childCount) {
            BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) getChildAt(index);
            // The item is checked before selectItem runs its shelf-mode checks, so it shows as
            // checked even when selectItem returns early.
            bottomNavigationItemView.setChecked(true, this.selectedIndex != -1);
            // false because the check above already happened. An index equal to selectedIndex only
            // produces a reselect callback.
            selectItem(bottomNavigationItemView, false);
        }
    }

    public void setMessageBgColor(int color) {
        this.messageBgColor = color;
        // Also updates the field, so later items use this colour too.
        for (int index = 0; index < this.menuItemCount; index++) {
            ((BottomNavigationItemView) getChildAt(index)).setMessageBgColor2(color);
        }
    }

    private static boolean isRtlLayoutOf(CustomHwBottomNavigationView customHwBottomNavigationView) {
        return customHwBottomNavigationView.isRtlLayout();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The insets helper must see the caller's padding as the original, before insets are
        // applied to it.
        super.setPadding(left, top, right, bottom);
        this.insetsHelper.updateOriginPadding(left, top, right, bottom);
    }

    public void setPortLayout(boolean forceStacked) {
        // Only a change triggers requestLayout. The items' own orientation is changed separately
        // through setLandscape.
        if (this.forceStacked != forceStacked) {
            this.forceStacked = forceStacked;
            requestLayout();
        }
    }

    /**
     * Does nothing when already in the requested state. With switched true, each labelled item with an
     * icon gets the drawable at its index in iconResIds as its normal half. A missing or 0 entry
     * leaves that item as it is. With switched false, both halves are rebuilt from the menu item's icon.
     * Single-icon items are skipped.
     */
    public void switchIconDrawables(boolean switched, int[] iconResIds) {
        // The guard is checked before the flag is stored, so a repeated call with different
        // iconResIds has no effect.
        if (this.iconDrawablesSwitched == switched) {
            return;
        }
        this.iconDrawablesSwitched = switched;
        for (int i = 0; i < this.menuItemCount; i++) {
            BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) getChildAt(i);
            if (!bottomNavigationItemView.singleIconMode) {
                Drawable icon = this.menu.getItem(i).getIcon();
                if (icon != null) {
                    // Switching on needs a non-zero resource at the item's index. Anything else
                    // leaves that item untouched while the flag still changes.
                    if (switched && iconResIds != null && i < iconResIds.length && iconResIds[i] != 0) {
                        Drawable drawable = ContextCompat.getDrawable(this.context, iconResIds[i]);
                        if (drawable != null) {
                            setNormalIcon(bottomNavigationItemView.unselectedIcon, drawable);
                            setNormalIcon(bottomNavigationItemView.selectedIcon, drawable);
                        }
                    } else if (!switched) {
                        // Rebuilding from the menu icon replaces both halves, undoing the normal
                        // drawable set when switching on.
                        bottomNavigationItemView.unselectedIcon.setIcon2(icon);
                        bottomNavigationItemView.selectedIcon.setIcon2(icon);
                    }
                }
            }
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        // Insets reach the helper before the platform handles them. The helper applies them in
        // onLayout.
        this.insetsHelper.updateWindowInsets(windowInsets);
        return super.onApplyWindowInsets(windowInsets);
    }

    private static int getLargeIconSize(CustomHwBottomNavigationView customHwBottomNavigationView) {
        return customHwBottomNavigationView.largeIconSize;
    }

    public static int getIconSize(CustomHwBottomNavigationView customHwBottomNavigationView) {
        return customHwBottomNavigationView.iconSize;
    }

    public static int getTextMargin(CustomHwBottomNavigationView customHwBottomNavigationView) {
        return customHwBottomNavigationView.textMargin;
    }

    private static int getItemIconSize(CustomHwBottomNavigationView customHwBottomNavigationView) {
        return customHwBottomNavigationView.itemIconSize;
    }

    private static int setItemIconSize(CustomHwBottomNavigationView customHwBottomNavigationView, int size) {
        // Returns the stored size as well as writing it.
        customHwBottomNavigationView.itemIconSize = size;
        return size;
    }

    /**
     * Moves the selection to this item and tells the listener. Shelf mode 22, or a shelf mode that
     * intercepts tab events, does nothing at all. Tapping the selected item only reports a
     * reselection. Otherwise the old item is unchecked and reported with its own index before
     * selectedIndex changes, and then the new one is reported. animate checks the new item with
     * animation; setItemChecked passes false because it has already checked it.
     */
    private void selectItem(BottomNavigationItemView bottomNavigationItemView, boolean animate) {
        // These shelf-mode checks come before any state change, so in those modes no item is
        // unchecked and no callback runs.
        if (ShelfModeManager.getInstance().getShelfMode() == 22) {
            return;
        }
        if (!ShelfModeManager.getInstance().isInterceptTabEvent()) {
            int position = bottomNavigationItemView.getPosition();
            // A tap on the selected item changes nothing and only notifies the listener.
            if (position == this.selectedIndex) {
                BottomNavListener listener = this.bottomNavListener;
                if (listener != null) {
                    listener.onBottomNavItemReselected(this.menu.getItem(position), position);
                    return;
                }
                return;
            }
            int oldIndex = this.selectedIndex;
            if (position != oldIndex) {
                // The range check skips the unselect step when nothing was selected yet (-1).
                if (oldIndex < this.menuItemCount && oldIndex >= 0) {
                    ((BottomNavigationItemView) getChildAt(oldIndex)).setChecked(false, true);
                    BottomNavListener listener = this.bottomNavListener;
                    if (listener != null) {
                        listener.onBottomNavItemUnselected(this.menu.getItem(this.selectedIndex), this.selectedIndex);
                    }
                }
                try {
                    // Any exception from the accessibility step is swallowed so the selection
                    // still completes.
                    if (Util.isAccessibilityEnabled(getContext())) {
                        // getChildAt(-1) returns null when nothing was selected before, hence the
                        // null check.
                        BottomNavigationItemView oldItem = (BottomNavigationItemView) getChildAt(this.selectedIndex);
                        if (oldItem != null) {
                            oldItem.setContentDescription(oldItem.getLabelView().getText());
                        }
                        // The new item's description is a fixed prefix followed by its label text,
                        // and it is announced at once.
                        bottomNavigationItemView.setContentDescription("已选中，" + ((Object) bottomNavigationItemView.getLabelView().getText()));
                        Util.announceForAccessibility(bottomNavigationItemView, (String) bottomNavigationItemView.getContentDescription());
                    }
                } catch (Exception unused) {
                }
                // selectedIndex changes only after the old item has been reported, so the unselect
                // callback carries the old index.
                this.selectedIndex = position;
                if (animate) {
                    // With animate false the caller is expected to have checked the item already,
                    // as setItemChecked does.
                    bottomNavigationItemView.setChecked(true, true);
                }
                BottomNavListener listener = this.bottomNavListener;
                if (listener != null) {
                    listener.onBottomNavItemSelected(this.menu.getItem(this.selectedIndex), this.selectedIndex);
                }
            }
        }
    }

    public class ItemClickListener implements OnClickListener {
        /**
         * Remembers the last item tapped. Nothing in this class reads it.
         */
        public BottomNavigationItemView pressedItem;

        public ItemClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (view instanceof BottomNavigationItemView) {
                // Taps are ignored while GlobalFieldRely.isShowingGlobalDialog is set, and the
                // flag is logged on every tap.
                boolean isShowingGlobalDialog = GlobalFieldRely.isShowingGlobalDialog;
                LOG.D("canShowOnCurrentLocation", "onBottomNavItemReselected: " + isShowingGlobalDialog);
                if (!isShowingGlobalDialog) {
                    BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) view;
                    this.pressedItem = bottomNavigationItemView;
                    CustomHwBottomNavigationView.selectItemFrom(CustomHwBottomNavigationView.this, bottomNavigationItemView, true);
                }
            }
        }
    }

    private static void selectItemFrom(CustomHwBottomNavigationView customHwBottomNavigationView, BottomNavigationItemView bottomNavigationItemView, boolean animate) {
        customHwBottomNavigationView.selectItem(bottomNavigationItemView, animate);
    }

    /**
     * For a change of selection, onBottomNavItemUnselected for the old item always comes before
     * onBottomNavItemSelected for the new one. onBottomNavItemReselected comes alone.
     */
    public interface BottomNavListener {
        void onBottomNavItemReselected(MenuItem menuItem, int index);

        void onBottomNavItemSelected(MenuItem menuItem, int index);

        void onBottomNavItemUnselected(MenuItem menuItem, int index);
    }

    /**
     * One navigation entry. It is a vertical LinearLayout holding a single-icon view, a framed top
     * icon and a row with a start icon and the label, and it shows either the top icon or the
     * start icon or only the single icon, depending on mode.
     */
    public class BottomNavigationItemView extends LinearLayout {
        public boolean checked;
        public boolean redDotVisible;
        public boolean singleIconMode;
        public boolean compactLayout;
        public boolean alternateLayout;
        /**
         * Width in pixels this item lends to a short neighbour on each side. measureItemWithOffset
         * sets them, and layoutItems uses them and resets them to 0.
         */
        public float leftOffset;
        public float rightOffset;
        /**
         * Set when measureItemWithOffset has already measured the item in this pass, so
         * layoutItems skips it once.
         */
        public boolean skipLayout;
        public int selectedColor;
        public int unselectedColor;
        public int messageBgColor;
        /**
         * Built anew by each bindSingleIconFull at the mode's size. It is non-null only after the
         * first single-icon binding.
         */
        public IconCrossfadeDrawable singleIconDrawable;
        /**
         * Whichever crossfade drawable belongs to the visible icon view: selectedIcon in
         * side-by-side layout, unselectedIcon when stacked.
         */
        public IconCrossfadeDrawable activeIconDrawable;
        public boolean animate = true;
        public Context context;
        public MenuItem menuItem;
        public boolean useLargeIcons;
        public HwTextView labelView;
        public ImageView topIconView;
        public FrameLayout flTopIcon;
        public ImageView startIconView;
        public ImageView singleIconView;
        public LinearLayout container;
        /**
         * Drawable of startIconView, the icon beside the label.
         */
        public IconCrossfadeDrawable selectedIcon;
        /**
         * Drawable of topIconView, the icon above the label.
         */
        public IconCrossfadeDrawable unselectedIcon;
        public int landMinHeight;
        public int portMinHeight;
        public int smallTextSize;
        public int largeTextSize;
        public int textStepGranularity;
        public int minTextSize;
        public int verticalPadding;
        public int horizontalPadding;
        public int verticalAddPadding;
        public int singleIconNormalPort;
        public int singleIconExtendPort;
        public int singleIconNormalLand;
        public int singleIconExtendLand;
        public int redDotRadius;
        /**
         * Receives the bar's usePortLayout() result, so true means the icon sits beside the label.
         */
        public boolean landscape;
        /**
         * Fixed at creation and used by selectItem as the selection index, so it must match the
         * child's index in the bar.
         */
        public int position;
        public Paint redDotPaint;

        public BottomNavigationItemView(Context context, MenuItem menuItem, boolean landscape, int position) {
            this(context, menuItem, landscape, position, false, false);
        }

        /**
         * position is the one reported to the listener. With isSingleIcon the item starts in
         * single-icon mode and useLargeIcons picks the alternate layout. Without isSingleIcon,
         * useLargeIcons picks large icons.
         */
        public BottomNavigationItemView(Context context, MenuItem menuItem, boolean landscape, int position, boolean useLargeIcons, boolean isSingleIcon) {
            super(context);
            this.context = context;
            this.menuItem = menuItem;
            this.useLargeIcons = useLargeIcons;
            // buildLayout must run before the findViewById calls because it creates every child
            // with the ids looked up here.
            buildLayout(context, this);
            this.labelView = (HwTextView) findViewById(com.huawei.hwireader.R.id.hwbottom_content);
            this.topIconView = (ImageView) findViewById(com.huawei.hwireader.R.id.topIcon);
            this.flTopIcon = (FrameLayout) findViewById(com.huawei.hwireader.R.id.flTopIcon);
            this.startIconView = (ImageView) findViewById(com.huawei.hwireader.R.id.startIcon);
            this.singleIconView = (ImageView) findViewById(com.huawei.hwireader.R.id.singleIcon);
            this.container = (LinearLayout) findViewById(com.huawei.hwireader.R.id.hwbottom_container);
            // Both holders start from the same menu icon, so each has its own normal and selected
            // halves.
            this.selectedIcon = new IconCrossfadeDrawable(context, this.menuItem.getIcon());
            this.unselectedIcon = new IconCrossfadeDrawable(context, this.menuItem.getIcon());
            this.landMinHeight = CustomHwBottomNavigationView.getResourcesOf(CustomHwBottomNavigationView.this).getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_land_minheight);
            this.portMinHeight = CustomHwBottomNavigationView.getResourcesOf(CustomHwBottomNavigationView.this).getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_port_minheight);
            // Label sizes in dp: 10 for stacked and 12 for side-by-side, applied through
            // setAutoTextSize.
            this.smallTextSize = 10;
            this.largeTextSize = 12;
            this.textStepGranularity = CustomHwBottomNavigationView.getResourcesOf(CustomHwBottomNavigationView.this).getInteger(com.huawei.hwireader.R.integer.hwbottomnavigationview_text_stepgranularity);
            this.minTextSize = CustomHwBottomNavigationView.getResourcesOf(CustomHwBottomNavigationView.this).getInteger(com.huawei.hwireader.R.integer.hwbottomnavigationview_item_min_textsize);
            this.verticalPadding = CustomHwBottomNavigationView.getResourcesOf(CustomHwBottomNavigationView.this).getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_vertical_padding);
            this.horizontalPadding = CustomHwBottomNavigationView.getResourcesOf(CustomHwBottomNavigationView.this).getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_horizontal_padding);
            this.verticalAddPadding = CustomHwBottomNavigationView.getResourcesOf(CustomHwBottomNavigationView.this).getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_vertical_add_padding);
            this.singleIconNormalPort = CustomHwBottomNavigationView.getResourcesOf(CustomHwBottomNavigationView.this).getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnavigationview_single_icon_normal_size_port);
            this.singleIconExtendPort = CustomHwBottomNavigationView.getResourcesOf(CustomHwBottomNavigationView.this).getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnavigationview_single_icon_extend_size_port);
            this.singleIconNormalLand = CustomHwBottomNavigationView.getResourcesOf(CustomHwBottomNavigationView.this).getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnavigationview_single_icon_normal_size_land);
            this.singleIconExtendLand = CustomHwBottomNavigationView.getResourcesOf(CustomHwBottomNavigationView.this).getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnavigationview_single_icon_extend_size_land);
            this.redDotRadius = CustomHwBottomNavigationView.getResourcesOf(CustomHwBottomNavigationView.this).getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_red_dot_radius);

            // The label may shrink by textStepGranularity steps down to minTextSize to fit.
            this.labelView.setAutoTextInfo(this.minTextSize, this.textStepGranularity, 1);
            this.landscape = landscape;
            this.position = position;
            this.startIconView.setImageDrawable(this.selectedIcon);
            this.topIconView.setImageDrawable(this.unselectedIcon);
            this.redDotPaint = new Paint();
            this.redDotPaint.setAntiAlias(true);
            setOrientation(1);
            if (isSingleIcon) {
                // isSingleIcon is also passed as compactLayout, so items built as single icons
                // start in compact layout.
                bindSingleIconFull(menuItem, useLargeIcons, isSingleIcon);
            } else if (this.useLargeIcons) {
                bindMenuItem(this.menuItem, false, true);
            } else {
                updateTextState(true, true);
            }
        }

        private void buildLayout(Context context, LinearLayout container) {
            // One icon size from resources is used for the top icon, the start icon and its frame.
            int iconSizePx = (int) getResources().getDimension(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_icon_size);

            // On a freshly created item getLayoutParams() is still null, so this block only runs
            // if params already exist.
            if (container.getLayoutParams() != null) {
                container.getLayoutParams().width = -1;
                container.getLayoutParams().height = -2;
            }
            container.setMinimumHeight((int) getResources().getDimension(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_port_minheight));
            // Gravity 16 is CENTER_VERTICAL.
            container.setGravity(16);
            container.setOrientation(1);

            container.setMinimumHeight((int) getResources().getDimension(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_port_minheight));

            ImageView singleIcon = new ImageView(context);
            singleIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            singleIcon.setId(com.huawei.hwireader.R.id.singleIcon);
            LinearLayout.LayoutParams singleIconLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            singleIconLp.topMargin = (int) getResources().getDimension(com.huawei.hwireader.R.dimen.hwbottomnavigationview_single_icon_extend_top_margin);
            singleIconLp.gravity = Gravity.CENTER_HORIZONTAL;
            // Hidden until bindSingleIconFull shows it and hides the other children.
            singleIcon.setVisibility(GONE);
            container.addView(singleIcon, singleIconLp);

            FrameLayout flTopIcon = new FrameLayout(context);
            flTopIcon.setId(com.huawei.hwireader.R.id.flTopIcon);

            ImageView topIcon = new ImageView(context);
            topIcon.setId(com.huawei.hwireader.R.id.topIcon);
            FrameLayout.LayoutParams topLp = new FrameLayout.LayoutParams(iconSizePx, iconSizePx);
            topLp.bottomMargin = (int) getResources().getDimension(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_top_margin);
            topLp.gravity = Gravity.CENTER_HORIZONTAL;
            topIcon.setMinimumHeight(iconSizePx);
            flTopIcon.addView(topIcon, topLp);
            LinearLayout.LayoutParams flTopIconLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(flTopIcon, flTopIconLp);

            LinearLayout hwBottomContainer = new LinearLayout(context);
            hwBottomContainer.setId(com.huawei.hwireader.R.id.hwbottom_container);
            hwBottomContainer.setOrientation(LinearLayout.HORIZONTAL);

            ImageView startIcon = new ImageView(context);
            startIcon.setId(com.huawei.hwireader.R.id.startIcon);
            // Hidden until side-by-side layout shows it in updateTextState.
            startIcon.setVisibility(GONE);
            LinearLayout.LayoutParams startLp = new LinearLayout.LayoutParams(iconSizePx, iconSizePx);
            startLp.setMarginEnd((int) getResources().getDimension(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_start_magin));
            FrameLayout startIconFl = new FrameLayout(context);
            LinearLayout.LayoutParams startIconFlLp = new LinearLayout.LayoutParams(iconSizePx, iconSizePx);
            startIconFlLp.setMarginEnd((int) getResources().getDimension(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_start_magin));
            // FrameLayout converts these LinearLayout params into FrameLayout.LayoutParams on add,
            // which is why updateTextState can cast the start icon's params to that type.
            startIconFl.addView(startIcon, startIconFlLp);
            LinearLayout.LayoutParams startIconFlLp2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            hwBottomContainer.addView(startIconFl, startIconFlLp2);

            HwTextView textView = new HwTextView(context);
            textView.setId(com.huawei.hwireader.R.id.hwbottom_content);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            UiUtil.setHwChineseMediumFonts(textView);
            // Long labels wrap to at most two lines and then end in an ellipsis.
            textView.setMaxLines(MAX_TEXT_LINES);
            textView.setTextColor(ThemeManager.getInstance().getColor(
                    com.huawei.hwireader.R.color.hwbottomnavigationview_item_default));
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Zero width with weight 1 lets the label take all the row width left after the start
            // icon frame.
            textLp.weight = 1.0f;
            textLp.gravity = Gravity.CENTER_VERTICAL;
            hwBottomContainer.addView(textView, textLp);

            LinearLayout.LayoutParams hwBottomLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            hwBottomLp.gravity = Gravity.CENTER_VERTICAL;
            container.addView(hwBottomContainer, hwBottomLp);
        }

        public LinearLayout getContainerLayout() {
            return this.container;
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // The dot is drawn after the children, so it sits over the icon. Single-icon items
            // never show it.
            if (this.redDotVisible && !this.singleIconMode) {
                ImageView iconView = getTopIconView();
                Rect itemRect = new Rect();
                Rect iconRect = new Rect();
                getGlobalVisibleRect(itemRect);
                iconView.getGlobalVisibleRect(iconRect);
                // The centre is one radius in from the icon's top and end edges. Worked LTR: icon
                // right 150, item left 100, radius 4 gives x 46. RTL uses the icon's left edge
                // instead.
                int dotX = CustomHwBottomNavigationView.isRtlLayoutOf(CustomHwBottomNavigationView.this)
                        ? (iconRect.left - itemRect.left) + this.redDotRadius
                        : (iconRect.right - itemRect.left) - this.redDotRadius;
                // y is the icon's top relative to the item plus one radius.
                canvas.drawCircle((float) dotX, (float) (iconRect.top - itemRect.top) + ((float) this.redDotRadius), (float) this.redDotRadius, this.redDotPaint);
            }
        }

        public TextView getLabelView() {
            return this.labelView;
        }

        /**
         * Returns the icon view visible in the current layout, which the measure passes and the
         * red dot use.
         */
        public ImageView getTopIconView() {
            if (this.landscape) {
                return this.startIconView;
            }
            return this.topIconView;
        }

        public int getPosition() {
            return this.position;
        }

        public boolean isAlternateLayout() {
            return this.alternateLayout;
        }

        public boolean isRedDotVisible() {
            return this.redDotVisible;
        }

        public boolean isSingleIcon() {
            return this.singleIconMode;
        }

        /**
         * Returns the item to labelled mode. animate sets whether later checks animate, and
         * useLargeIcons picks large icons. The item's gravity becomes TOP, and params are created if it has none yet.
         */
        public void bindMenuItem(MenuItem menuItem, boolean animate, boolean useLargeIcons) {
            this.singleIconMode = false;
            this.compactLayout = false;
            this.animate = animate;
            this.useLargeIcons = useLargeIcons;
            this.singleIconView.setVisibility(GONE);
            this.container.setVisibility(VISIBLE);
            if (!this.landscape) {
                this.topIconView.setVisibility(VISIBLE);
                this.flTopIcon.setVisibility(VISIBLE);
            }
            this.menuItem = menuItem;
            // Layout gravity TOP places the item at the top of the bar's row, undoing the
            // CENTER_VERTICAL or TOP chosen for single icons.
            LayoutParams linearLp = (LayoutParams) getLayoutParams();
            if (linearLp != null) {
                linearLp.gravity = Gravity.TOP;
            } else {
                linearLp = new LayoutParams(-2, -2);
                linearLp.gravity = Gravity.TOP;
            }
            setLayoutParams(linearLp);

            if (this.useLargeIcons) {
                // Also writes the bar-wide itemIconSize that layoutItems uses for every item.
                CustomHwBottomNavigationView.setItemIconSize(CustomHwBottomNavigationView.this, CustomHwBottomNavigationView.getLargeIconSize(CustomHwBottomNavigationView.this));
                this.selectedIcon.setSize(CustomHwBottomNavigationView.getLargeIconSize(CustomHwBottomNavigationView.this));
                this.unselectedIcon.setSize(CustomHwBottomNavigationView.getLargeIconSize(CustomHwBottomNavigationView.this));
            } else {
                CustomHwBottomNavigationView.setItemIconSize(CustomHwBottomNavigationView.this, CustomHwBottomNavigationView.getIconSize(CustomHwBottomNavigationView.this));
                this.selectedIcon.setSize(CustomHwBottomNavigationView.getItemIconSize(CustomHwBottomNavigationView.this));
                this.unselectedIcon.setSize(CustomHwBottomNavigationView.getItemIconSize(CustomHwBottomNavigationView.this));
            }
            // Both holders are rebuilt from the menu item's icon, so a replaced icon appears in
            // both layouts.
            this.selectedIcon.setIcon2(this.menuItem.getIcon());
            this.unselectedIcon.setIcon2(this.menuItem.getIcon());
            // Rebuilds the layout and label colour. The icon snaps to the current checked state
            // without animation.
            updateTextState(true, true);
        }

        public void bindSingleIcon(MenuItem menuItem, boolean alternateLayout) {
            bindSingleIconFull(menuItem, alternateLayout, false);
        }

        /**
         * Replaces icon and label with one icon built fresh at resolveIconSize(). Layout gravity is
         * set only when params exist, so it is skipped when called from the constructor.
         * updateIconLayout must run last because it reads singleIconDrawable.
         */
        public void bindSingleIconFull(MenuItem menuItem, boolean alternateLayout, boolean compactLayout) {
            this.singleIconMode = true;
            this.alternateLayout = alternateLayout;
            this.compactLayout = compactLayout;
            this.container.setVisibility(GONE);
            this.topIconView.setVisibility(GONE);
            this.flTopIcon.setVisibility(GONE);
            this.singleIconView.setVisibility(VISIBLE);
            // Bottom-centre gravity keeps the single icon at the bottom of the item.
            setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            LayoutParams lp = (LayoutParams) getLayoutParams();
            if (lp != null) {
                if (!alternateLayout) {
                    lp.gravity = Gravity.CENTER_VERTICAL;
                } else {
                    lp.gravity = Gravity.TOP;
                }
                setLayoutParams(lp);
            }
            this.menuItem = menuItem;
            // The previous drawable is dropped, so any in-flight reveal animation on it no longer
            // shows.
            this.singleIconDrawable = new IconCrossfadeDrawable(this.context, this.menuItem.getIcon(), resolveIconSize());
            this.singleIconView.setImageDrawable(this.singleIconDrawable);
            updateIconLayout();
        }

        public BottomNavigationItemView setSelectedColor(int color) {
            this.selectedColor = color;
            // Only recolours the label, and only if the item is in labelled state.
            updateTextState(false, true);
            return this;
        }

        /**
         * A single-icon item re-applies the state every time, without animation. A labelled item
         * acts only on a change, animates when animate is set, and recolours the label. The animated
         * drawable follows the current orientation.
         */
        public void setChecked(boolean checked, boolean animate) {
            if (this.singleIconMode) {
                this.checked = checked;
                this.singleIconDrawable.setSelected(checked, false);
            } else if (checked != this.checked) {
                this.checked = checked;
                // The drawable is picked at check time because the orientation may have changed
                // since the last binding.
                this.activeIconDrawable = this.landscape ? this.selectedIcon : this.unselectedIcon;
                this.activeIconDrawable.setSelected(this.checked, animate);
                // The label colour is set directly here, matching what updateTextState would give.
                this.labelView.setTextColor(this.checked ? this.selectedColor : this.unselectedColor);
            }
        }

        public BottomNavigationItemView setUnselectedColor(int color) {
            this.unselectedColor = color;
            updateTextState(false, true);
            return this;
        }

        public void setLandscape(boolean landscape) {
            if (landscape != this.landscape) {
                // The state is refreshed below even when the value did not change.
                this.landscape = landscape;
            }
            if (this.singleIconMode) {
                updateIconLayout();
            } else {
                // In multi-window mode the icon holders and the bar's itemIconSize keep their
                // previous size.
                if (!APP.isInMultiWindowMode) {
                    if (this.useLargeIcons) {
                        CustomHwBottomNavigationView.setItemIconSize(CustomHwBottomNavigationView.this, CustomHwBottomNavigationView.getLargeIconSize(CustomHwBottomNavigationView.this));
                        this.selectedIcon.setSize(CustomHwBottomNavigationView.getLargeIconSize(CustomHwBottomNavigationView.this));
                        this.unselectedIcon.setSize(CustomHwBottomNavigationView.getLargeIconSize(CustomHwBottomNavigationView.this));
                    } else {
                        CustomHwBottomNavigationView.setItemIconSize(CustomHwBottomNavigationView.this, CustomHwBottomNavigationView.getIconSize(CustomHwBottomNavigationView.this));
                        this.selectedIcon.setSize(CustomHwBottomNavigationView.getItemIconSize(CustomHwBottomNavigationView.this));
                        this.unselectedIcon.setSize(CustomHwBottomNavigationView.getItemIconSize(CustomHwBottomNavigationView.this));
                    }
                }
                this.selectedIcon.setIcon2(this.menuItem.getIcon());
                this.unselectedIcon.setIcon2(this.menuItem.getIcon());
                // Relayouts for the orientation but leaves the label colour as it was.
                updateTextState(true, false);
            }
        }

        public void setRedDotVisible(boolean visible) {
            this.redDotVisible = visible;
            invalidate();
        }

        public void setMessageBgColor2(int color) {
            this.messageBgColor = color;
            this.redDotPaint.setColor(color);
            invalidate();
        }

        /**
         * Compact mode uses the item's minimum height for the orientation. Otherwise orientation
         * and alternateLayout choose one of four sizes, for example stacked plus alternate gives
         * singleIconExtendPort.
         */
        private int resolveIconSize() {
            if (this.compactLayout && !this.landscape) {
                return this.portMinHeight;
            }
            if (this.compactLayout && this.landscape) {
                return this.landMinHeight;
            }
            if (!this.landscape && !this.alternateLayout) {
                return this.singleIconNormalPort;
            }
            if (!this.landscape && this.alternateLayout) {
                return this.singleIconExtendPort;
            }
            if (this.landscape && !this.alternateLayout) {
                return this.singleIconNormalLand;
            }
            return this.singleIconExtendLand;
        }

        /**
         * updateLayout rebuilds the layout for the orientation; updateColor only recolours the label.
         */
        private void updateTextState(boolean updateLayout, boolean updateColor) {
            // Both parts use the current checked state, so this can run at any time without
            // changing selection.
            if (updateLayout) {
                if (this.landscape) {
                    // Gravity 17 is CENTER, putting the icon-and-label row in the middle of the
                    // item.
                    setGravity(17);
                    setMinimumHeight(this.landMinHeight);
                    if (ScreenUtil.freeFormMode(APP.getCurrActivity())) {
                        // In free-form mode each side gets Util.dipToPixel2(4) less horizontal
                        // padding.
                        setPadding(horizontalPadding - Util.dipToPixel2(4), 0, horizontalPadding - Util.dipToPixel2(4), 0);
                    } else {
                        setPadding(this.horizontalPadding, 0, this.horizontalPadding, 0);
                    }
                    this.topIconView.setVisibility(GONE);
                    this.flTopIcon.setVisibility(GONE);
                    this.startIconView.setVisibility(VISIBLE);
                    if (!this.useLargeIcons) {
                        // The start icon's params are FrameLayout.LayoutParams because it sits in
                        // a FrameLayout.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.startIconView.getLayoutParams();
                        layoutParams.topMargin = 0;
                        layoutParams.width = CustomHwBottomNavigationView.getIconSize(CustomHwBottomNavigationView.this);
                        layoutParams.height = CustomHwBottomNavigationView.getIconSize(CustomHwBottomNavigationView.this);
                        this.startIconView.setLayoutParams(layoutParams);
                    } else {
                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.startIconView.getLayoutParams();
                        layoutParams2.width = CustomHwBottomNavigationView.getLargeIconSize(CustomHwBottomNavigationView.this);
                        layoutParams2.height = CustomHwBottomNavigationView.getLargeIconSize(CustomHwBottomNavigationView.this);
                        // Large start icons get a negative top margin of Util.dipToPixel2(8)
                        // unless the title equals the literal checked here, and on pads only when
                        // the device is a fold screen that is open.
                        if (!this.menuItem.getTitle().equals("全网大火") && (!HwPadHelper.isPad(this.context) || (HwPadHelper.isFoldScreen() && HwPadHelper.IS_FOLD_OPEN))) {
                            layoutParams2.topMargin = -Util.dipToPixel2(8);
                        }
                        this.startIconView.setLayoutParams(layoutParams2);
                    }
                    MarginLayoutParams delegate = (MarginLayoutParams) this.labelView.getLayoutParams();
                    delegate.setMargins(0, 0, 0, 0);
                    this.labelView.setLayoutParams(delegate);
                    // The label is 12 dp in side-by-side layout, shrinking automatically as set up
                    // in the constructor.
                    this.labelView.setAutoTextSize(TypedValue.COMPLEX_UNIT_DIP, this.largeTextSize);
                    this.labelView.setGravity(Gravity.START);
                    this.activeIconDrawable = this.selectedIcon;
                } else {
                    setGravity(0);
                    setMinimumHeight(this.portMinHeight);
                    if (!this.useLargeIcons) {
                        // Stacked regular icons get extra top padding (verticalAddPadding) on top
                        // of verticalPadding.
                        this.setPadding(0, this.verticalAddPadding + this.verticalPadding, 0, this.verticalPadding);
                        ViewGroup.LayoutParams layoutParams = this.topIconView.getLayoutParams();
                        layoutParams.width = CustomHwBottomNavigationView.getIconSize(CustomHwBottomNavigationView.this);
                        layoutParams.height = CustomHwBottomNavigationView.getIconSize(CustomHwBottomNavigationView.this);
                        this.topIconView.setLayoutParams(layoutParams);

                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.startIconView.getLayoutParams();
                        layoutParams2.topMargin = 0;
                        layoutParams2.width = CustomHwBottomNavigationView.getIconSize(CustomHwBottomNavigationView.this);
                        layoutParams2.height = CustomHwBottomNavigationView.getIconSize(CustomHwBottomNavigationView.this);
                        this.startIconView.setLayoutParams(layoutParams2);
                    } else {
                        this.setPadding(0, 0, 0, 0);
                        ViewGroup.LayoutParams layoutParams3 = this.topIconView.getLayoutParams();
                        layoutParams3.width = CustomHwBottomNavigationView.getLargeIconSize(CustomHwBottomNavigationView.this);
                        layoutParams3.height = CustomHwBottomNavigationView.getLargeIconSize(CustomHwBottomNavigationView.this);
                        this.topIconView.setLayoutParams(layoutParams3);

                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) startIconView.getLayoutParams();
                        layoutParams.width = CustomHwBottomNavigationView.getLargeIconSize(CustomHwBottomNavigationView.this);
                        layoutParams.height = CustomHwBottomNavigationView.getLargeIconSize(CustomHwBottomNavigationView.this);
                        // Same negative-margin rule as the side-by-side branch, applied to the
                        // hidden start icon so that it is ready when the layout switches.
                        if (!this.menuItem.getTitle().equals("全网大火") && (!HwPadHelper.isPad(context) || (HwPadHelper.isFoldScreen() && HwPadHelper.IS_FOLD_OPEN))) {
                            layoutParams.topMargin = -Util.dipToPixel2(8);
                        }
                        this.startIconView.setLayoutParams(layoutParams);
                    }

                    this.topIconView.setVisibility(VISIBLE);
                    this.flTopIcon.setVisibility(VISIBLE);
                    this.startIconView.setVisibility(GONE);
                    MarginLayoutParams textLayoutParams = (MarginLayoutParams) this.labelView.getLayoutParams();
                    // Stacked labels keep textMargin on each side, which matches the margin
                    // computeItemOffset assumes.
                    textLayoutParams.setMargins(CustomHwBottomNavigationView.getTextMargin(CustomHwBottomNavigationView.this), 0,
                            CustomHwBottomNavigationView.getTextMargin(CustomHwBottomNavigationView.this), 0);
                    this.labelView.setLayoutParams(textLayoutParams);

                    this.labelView.setAutoTextSize(TypedValue.COMPLEX_UNIT_DIP, this.smallTextSize);
                    this.labelView.setGravity(Gravity.CENTER_HORIZONTAL);
                    this.activeIconDrawable = this.unselectedIcon;
                }
                this.labelView.setText(this.menuItem.getTitle());
                // Snaps the newly active drawable to the checked state with no animation, so
                // switching layouts never replays the reveal.
                this.activeIconDrawable.setSelected(this.checked, false);

                // On pads, an item whose title equals this literal gets a negative top padding on
                // its start icon.
                if (HwPadHelper.isHwPad() && this.menuItem.getTitle().equals("VIP")) {
                    this.startIconView.setPadding(0, -Util.dipToPixel2(4), 0, 0);
                }
            }
            if (updateColor) {
                // The colour follows the checked flag, so calling this after setSelectedColor or
                // setUnselectedColor shows the new colour at once.
                this.labelView.setTextColor(this.checked ? this.selectedColor : this.unselectedColor);
            }
        }

        private void updateIconLayout() {
            // Padding by orientation and mode: compact has none, alternate only horizontal, normal
            // both. Stacked items use textMargin for the horizontal sides.
            if (this.landscape) {
                setMinimumHeight(this.landMinHeight);
                if (this.compactLayout) {
                    setPadding(0, 0, 0, 0);
                } else if (this.alternateLayout) {
                    setPadding(this.horizontalPadding, 0, this.horizontalPadding, 0);
                } else {
                    setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
                }
            } else {
                setMinimumHeight(this.portMinHeight);
                if (this.compactLayout) {
                    setPadding(0, 0, 0, 0);
                } else if (this.alternateLayout) {
                    setPadding(CustomHwBottomNavigationView.getTextMargin(CustomHwBottomNavigationView.this), 0, CustomHwBottomNavigationView.getTextMargin(CustomHwBottomNavigationView.this), 0);
                } else {
                    setPadding(CustomHwBottomNavigationView.getTextMargin(CustomHwBottomNavigationView.this), this.verticalPadding, CustomHwBottomNavigationView.getTextMargin(CustomHwBottomNavigationView.this), this.verticalPadding);
                }
            }

            int iconSize = resolveIconSize();
            LayoutParams singleIconLp = (LayoutParams) this.singleIconView.getLayoutParams();
            // Compact icons may be wider than tall. scaleWidth keeps the aspect ratio of wide
            // drawables, so 96x48 at size 24 gives width 48.
            if (this.compactLayout) {
                singleIconLp.topMargin = 0;
                singleIconLp.width = this.singleIconDrawable.scaleWidth(iconSize);
                singleIconLp.height = iconSize;
            } else {
                // Non-compact single icons are a square of the resolved size, shifted up by 4 dp.
                singleIconLp.topMargin = -Util.dipToPixel(getContext(), 4);
                singleIconLp.width = iconSize;
                singleIconLp.height = iconSize;
            }
            this.singleIconView.setLayoutParams(singleIconLp);
            // Resizing before setSelected keeps the reveal radius matched to the new size.
            this.singleIconDrawable.updateSize(iconSize, this.compactLayout);
            this.singleIconDrawable.setSelected(this.checked, false);
        }
    }

    /**
     * Draws its normal drawable outside a circle and its selected drawable inside it. Selection
     * animates circleRadius between 0 and iconSize times ANIM_SCALE, so the selected look grows
     * from one bottom corner.
     */
    public class IconCrossfadeDrawable extends Drawable {
        /**
         * At full radius the circle covers the whole square icon. Worked: iconSize 24 gives radius
         * (int) 34.08 = 34, more than the 33.9 diagonal of a 24-pixel square.
         */
        public static final float ANIM_SCALE = 1.42f;
        public Drawable normalDrawable;
        public Drawable selectedDrawable;
        public ValueAnimator showAnimator;
        public ValueAnimator hideAnimator;
        public int selectedTint;
        public int normalTint;
        /**
         * 0 shows only the normal drawable, and the full radius shows only the selected one.
         */
        public int circleRadius = 0;
        public Context context;
        public int animDuration;
        public int iconSize;
        /**
         * One Rect given to both halves. Since setBounds copies its values, updateSize must call
         * setBounds again after changing it.
         */
        public Rect bounds;
        public ValueAnimator.AnimatorUpdateListener updateListener;
        public Path clipPath;

        public IconCrossfadeDrawable(Context context, Drawable icon) {
            this(context, icon, 0);
        }

        public IconCrossfadeDrawable(Context context, Drawable icon, int size) {
            this.context = context;
            this.animDuration = context.getResources().getInteger(com.huawei.hwireader.R.integer.hwbottomnavigationview_icon_anim_duration);
            // A size of 0 means the regular item icon size from resources, and the bounds start as
            // a square of that size.
            if (size == 0) {
                this.iconSize = context.getResources().getDimensionPixelSize(com.huawei.hwireader.R.dimen.hwbottomnavigationview_item_icon_size);
            } else {
                this.iconSize = size;
            }
            this.bounds = new Rect(0, 0, this.iconSize, this.iconSize);
            setStateDrawable(icon);

            // Shared by both animators. Each animation frame sets the radius and invalidates.
            this.updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object value = animation.getAnimatedValue();
                    if (value != null && value instanceof Integer) {
                        setRadius((Integer) value);
                    }
                }
            };
            // Reused by draw, which resets it on each frame.
            this.clipPath = new Path();
            // Must run after iconSize is known, because the animation range is derived from it.
            initAnimators();
        }

        // Widens the size to keep the aspect ratio of landscape-shaped icons.
        private int scaleWidth(int iconSize) {
            // Only wider-than-tall drawables are widened. Worked: intrinsic 96x48 at size 24 gives
            // round(96 * 24 / 48) = 48. Others keep the square size.
            if (normalDrawable != null) {
                float width = normalDrawable.getIntrinsicWidth();
                float height = normalDrawable.getIntrinsicHeight();
                if (width > 0 && height > 0 && width > height) {
                    return Math.round(width * iconSize / height);
                }
            }
            return iconSize;
        }

        @Override
        public void draw(Canvas canvas) {
            this.clipPath.reset();
            // The circle centre is the bottom-left corner of the bounds, or x = iconSize in RTL,
            // the right edge of a square icon starting at 0.
            int centerX = CustomHwBottomNavigationView.isRtlLayoutOf(CustomHwBottomNavigationView.this)
                    ? this.iconSize : this.bounds.left;
            this.clipPath.addCircle(centerX, this.bounds.bottom, circleRadius, Path.Direction.CCW);

            canvas.save();
            // DIFFERENCE draws the normal half only outside the circle, and the plain clip below
            // draws the selected half only inside it.
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            normalDrawable.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.clipPath(clipPath);
            selectedDrawable.draw(canvas);
            canvas.restore();
        }

        private void initAnimators() {
            // Both animators use the same duration but different curves for growing and shrinking.
            HwCubicBezierInterpolator hideInterpolator = new HwCubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f);
            HwCubicBezierInterpolator showInterpolator = new HwCubicBezierInterpolator(0.2f, 0.0f, 0.2f, 1.0f);

            // The show animator grows the radius from 0 to the full size, and the hide animator
            // shrinks it back.
            this.showAnimator = ValueAnimator.ofInt(0, (int) (((float) this.iconSize) * ANIM_SCALE));
            this.showAnimator.setDuration((long) this.animDuration);
            this.showAnimator.addUpdateListener(this.updateListener);
            this.showAnimator.setInterpolator(showInterpolator);

            this.hideAnimator = ValueAnimator.ofInt((int) (((float) this.iconSize) * ANIM_SCALE), 0);
            this.hideAnimator.setDuration((long) this.animDuration);
            this.hideAnimator.addUpdateListener(this.updateListener);
            this.hideAnimator.setInterpolator(hideInterpolator);
        }

        @Override
        public int getOpacity() {
            // -3 is PixelFormat.TRANSLUCENT, used when no normal drawable is set.
            return normalDrawable != null ? normalDrawable.getOpacity() : -3;
        }

        @Override
        public void setAlpha(int alpha) {
            if (normalDrawable != null) {
                normalDrawable.setAlpha(alpha);
            }
            if (selectedDrawable != null) {
                selectedDrawable.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (normalDrawable != null) {
                normalDrawable.setColorFilter(colorFilter);
            }
            if (selectedDrawable != null) {
                selectedDrawable.setColorFilter(colorFilter);
            }
        }

        public void setSelectedTint(int tint) {
            if (selectedDrawable != null) {
                this.selectedTint = tint;
                // Before API 21 the drawable is wrapped with DrawableCompat and mutated, and the
                // wrapper replaces the field.
                if (Build.VERSION.SDK_INT < 21) {
                    selectedDrawable = DrawableCompat.wrap(selectedDrawable).mutate();
                    DrawableCompat.setTint(this.selectedDrawable, this.selectedTint);
                } else {
                    selectedDrawable.setTint(tint);
                }
                invalidateSelf();
            }
        }

        public void setNormalTint(int tint) {
            if (normalDrawable != null) {
                this.normalTint = tint;
                if (Build.VERSION.SDK_INT < 21) {
                    normalDrawable = DrawableCompat.wrap(normalDrawable).mutate();
                    DrawableCompat.setTint(this.normalDrawable, this.normalTint);
                } else {
                    normalDrawable.setTint(tint);
                }
                invalidateSelf();
            }
        }

        /**
         * Without animation the radius jumps straight to the end state.
         */
        public void setSelected(boolean selected, boolean animate) {
            if (animate) {
                runAnimation(selected);
            } else {
                setRadius(selected ? (int) (((float) this.iconSize) * ANIM_SCALE) : 0);
            }
        }

        private void runAnimation(boolean selected) {
            // If the animator moving the other way is running, it is reversed from where it is, so
            // a quick re-tap does not jump. Otherwise the animator towards the new state starts
            // from its beginning.
            ValueAnimator anim1 = selected ? this.hideAnimator : this.showAnimator;
            ValueAnimator anim2 = selected ? this.showAnimator : this.hideAnimator;
            if (anim1.isRunning()) {
                anim1.reverse();
            } else {
                anim2.start();
            }
        }

        public void setSize(int size) {
            updateSize(size, false);
        }

        /**
         * preserveRatio keeps wide drawables at their aspect ratio with the given height.
         * Otherwise the bounds become a size-by-size square.
         */
        public void updateSize(int size, boolean preserveRatio) {
            this.iconSize = size;
            if (preserveRatio) {
                this.bounds.set(computeBounds(normalDrawable, size));
            } else {
                this.bounds.set(0, 0, size, size);
            }
            // The animation range is rebuilt so the full radius still covers the new size.
            this.showAnimator.setIntValues(0, (int) (((float) this.iconSize) * ANIM_SCALE));
            this.hideAnimator.setIntValues((int) (((float) this.iconSize) * ANIM_SCALE), 0);
            // Both halves get the updated bounds again, since setBounds copied the old values.
            if (normalDrawable != null) {
                normalDrawable.setBounds(bounds);
            }
            if (selectedDrawable != null) {
                selectedDrawable.setBounds(bounds);
            }
            invalidateSelf();
        }

        /**
         * Worked: intrinsic 100x50 at size 30 gives a rect 60 wide and 30 tall. Tall or square
         * drawables, and size 0, keep the square.
         */
        private Rect computeBounds(Drawable drawable, int size) {
            Rect rect = new Rect(0, 0, size, size);
            if (drawable != null && size > 0) {
                float width = drawable.getIntrinsicWidth();
                float height = drawable.getIntrinsicHeight();
                if (width > 0 && height > 0 && width > height) {
                    rect.set(0, 0, Math.round(width * size / height), size);
                }
            }
            return rect;
        }

        public void setIconRes(int resId) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            setStateDrawable(drawable);
        }

        public void setIcon2(Drawable drawable) {
            setStateDrawable(drawable);
        }

        // Splits a state list into its unselected and selected drawables.
        private void setStateDrawable(Drawable drawable) {
            if (drawable instanceof StateListDrawable) {
                StateListDrawable stateListDrawable = (StateListDrawable) drawable;
                // Looks up the platform's state_selected attribute id. selectedStateSet holds it
                // and unselectedStateSet holds its bitwise complement.
                int identifier = context.getResources().getIdentifier("state_selected", "attr", "android");
                int[] emptyStateSet = new int[0];
                int[] selectedStateSet = new int[]{identifier};
                int[] unselectedStateSet = new int[]{~identifier};
                Drawable unselectedDrawable = null;
                Drawable selectedDrawable = null;

                // From API 29 the public StateListDrawable lookup is used. Earlier versions call
                // the same lookups by reflection.
                if (Build.VERSION.SDK_INT >= 29) {
                    int unselectedIndex = stateListDrawable.findStateDrawableIndex(unselectedStateSet);
                    if (unselectedIndex != -1) {
                        unselectedDrawable = stateListDrawable.getStateDrawable(unselectedIndex);
                    }
                    int selectedIndex = stateListDrawable.findStateDrawableIndex(selectedStateSet);
                    if (selectedIndex != -1) {
                        selectedDrawable = stateListDrawable.getStateDrawable(selectedIndex);
                    }
                } else {
                    int unselectedIndex = findStateIndex(stateListDrawable, unselectedStateSet);
                    if (unselectedIndex != -1) {
                        unselectedDrawable = getStateDrawableAt(stateListDrawable, unselectedIndex);
                    }
                    int selectedIndex = findStateIndex(stateListDrawable, selectedStateSet);
                    if (selectedIndex != -1) {
                        selectedDrawable = getStateDrawableAt(stateListDrawable, selectedIndex);
                    }
                }
                if (unselectedDrawable == null && selectedDrawable == null) {
                    // No matching entry: the list itself is the normal half, and a mutated copy
                    // from its constant state, with its own state, is the selected half.
                    setDrawables(drawable, drawable.getConstantState().newDrawable().mutate());
                } else if (unselectedDrawable != null && selectedDrawable != null) {
                    setDrawables(unselectedDrawable, selectedDrawable);
                } else {
                    // Only one half was found, and the entry matching the empty state set fills
                    // the other. Without such an entry the method throws IllegalArgumentException.
                    int defaultIndex = findStateIndex(stateListDrawable, emptyStateSet);
                    if (defaultIndex == -1) {
                        throw new IllegalArgumentException("no resource available to provide");
                    }
                    if (unselectedDrawable == null) {
                        unselectedDrawable = getStateDrawableAt(stateListDrawable, defaultIndex);
                    }
                    if (selectedDrawable == null) {
                        selectedDrawable = getStateDrawableAt(stateListDrawable, defaultIndex);
                    }
                    setDrawables(unselectedDrawable, selectedDrawable);
                }
            } else {
                // Any other drawable is used as the normal half with a mutated copy as the
                // selected half. The drawable must be non-null here, because it is dereferenced.
                setDrawables(drawable, drawable.getConstantState().newDrawable().mutate());
            }
        }

        private void setDrawables(Drawable unselected, Drawable selected) {
            // Ignored unless both halves exist, so the holder never draws with only one half.
            if (unselected == null || selected == null) {
                return;
            }
            normalDrawable = unselected;
            normalDrawable.setBounds(bounds);
            selectedDrawable = selected;
            selectedDrawable.setBounds(bounds);
            invalidateSelf();
        }

        private void setRadius(int radius) {
            this.circleRadius = radius;
            invalidateSelf();
        }

        private int findStateIndex(StateListDrawable drawable, int[] stateSet) {
            // Calls StateListDrawable's getStateDrawableIndex by reflection. A null result is
            // treated as not found (-1).
            Object result = HwReflectUtil.callMethod(drawable,
                    "getStateDrawableIndex",
                    new Class[]{stateSet.getClass()},
                    new Object[]{stateSet},
                    StateListDrawable.class);
            return result != null ? (Integer) result : -1;
        }

        private Drawable getStateDrawableAt(StateListDrawable drawable, int index) {
            Object result = HwReflectUtil.callMethod(drawable,
                    "getStateDrawable",
                    new Class[]{int.class},
                    new Object[]{index},
                    StateListDrawable.class);
            return result != null ? (Drawable) result : null;
        }
    }
}
