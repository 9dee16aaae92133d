/*
 * Builds a horizontally scrolling row of text sub-tabs with an optional right-hand icon, where the
 * selected tab is drawn larger, in another typeface and color, and scrolled toward the center.
 * addSubTab appends each tab to subTabs and its view to tabContainer at the same index, and every
 * removal keeps the two aligned. Selection comes from a tap (selectTabAt), from selectSubTab or
 * setSubTabSelected, or frame by frame from a pager through setSubTabScrollingOffsets. Discrete
 * changes run a 200 ms ValueAnimator that resizes the two tabs and scrolls, while pager offsets
 * resize and scroll directly. The scrolling and suppressSelect flags and the running animator
 * decide whether setSubTabSelected acts, and each restyle pass is wrapped in blocking and
 * unblocking layout on the nearest IsolatedLinearLayout ancestor.
 */
package com.huawei.ui.view.slidingTab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapUtil;
import unnamed.TabSlideUpdateListener;

/**
 * Implements OnThemeChangedListener so a theme switch recolors the tabs with the last stored color
 * fraction.
 */
public class ZyShortSubTabWidget extends FrameLayout implements OnThemeChangedListener {
    /** 滑动动画时长（ms） */
    public static final long ANIMATION_DURATION = 200L;
    /** 选中状态字号 */
    public static final float DEFAULT_SELECTED_TEXT_SIZE = 24.0F;
    /** 未选中状态字号 */
    public static final float DEFAULT_UNSELECTED_TEXT_SIZE = 18.0F;

    /** 标签 View 的高度（dp） */
    public static final int LABEL_HEIGHT_DP = 17;
    /** HorizontalScrollView 渐隐边缘长度（dp） */
    public static final int SCROLL_HEIGHT_DP = 24;

    /** 标签项间距（dp） */
    public static final int TAB_MARGIN_DP = 16;

    /**
     * 内部持有单个子标签的数据结构
     * <ul>
     *   <li>{@link #title}       — 原始标题（CharSequence），保留 Span 信息</li>
     *   <li>{@link #plainText}   — 纯文本副本</li>
     *   <li>{@link #textView}    — 对应标签文字视图</li>
     *   <li>{@link #container}   — 标签外层容器</li>
     * </ul>
     */
    public static class SubTabHolder {
        public CharSequence title;   // 原始标题
        /**
         * Set once in addSubTab from title.toString(); setSubTabIcon later replaces title but
         * leaves this copy as it was.
         */
        public String plainText;     // 纯文本
        public TextView textView;    // 标签视图
        public RelativeLayout container; // 标签容器
    }

    // ==================== 视图成员 ====================
    /** 横向滚动容器 */
    public HorizontalScrollView scrollView;

    /** 存放所有标签的横向 LinearLayout */
    public LinearLayout tabContainer;

    /** 右侧功能入口图标 */
    public ImageView functionIcon;

    // ==================== 字号 / 样式参数（px） ====================
    /** 选中文字大小（px） */
    public int selectedTextSize;

    /** 未选中文字大小（px） */
    public int unselectedTextSize;

    /** 文字顶部基准偏移（px），用于计算容器上内边距 */
    public int textTopInset;

    /** 标签区域高度（px），56dp */
    public int tabMinHeight;

    /** 标签项的结束外边距（px） */
    public int tabMarginEnd;

    // ==================== 字体字重 ====================
    public Typeface selectedTypeface;   // 选中：HWChinese-medium
    public Typeface unselectedTypeface; // 未选中：sans-serif

    // ==================== 状态 ====================
    /** 当前选中下标。{@code -1} 代表未初始化 */
    public int selectedIndex = -1;

    /** 页面滑动过程中的标志，滑动中忽略 setSubTabSelected */
    public boolean scrolling = false;

    /**
     * 滑动归位（offset 为 0）后抑制下一次 setSubTabSelected 的处理。
     */
    public boolean suppressSelect = false;

    /** 颜色插值比例（0～1） */
    public float tabColorFraction = 0f;

    // ==================== 动画 ====================
    public ValueAnimator scrollAnimator;

    /** 父容器，动画期间锁定其布局 */
    public IsolatedLinearLayout parentLayout;

    // ==================== 数据 ====================
    public final List<SubTabHolder> subTabs = new ArrayList<>();

    // ==================== 监听器 ====================
    public ZySubTabListener listener;

    // ==================== 构造器 ====================
    public ZyShortSubTabWidget(@NonNull Context context) {
        // Passes null attributes, so init skips the XML attribute reading and only inflates the
        // layout and sets defaults.
        this(context, null);
    }

    public ZyShortSubTabWidget(@NonNull Context context, int appearance) {
        this(context, null);
    }

    // ==================== 从 XML 属性中读取的通用属性 ====================
    public Drawable background;
    /**
     * Filled by init from the XML padding attributes, each defaulting to 0 when absent; background
     * keeps its earlier value when the attribute yields no drawable.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;


    public ZyShortSubTabWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZyShortSubTabWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs after the super constructor because it inflates children into this FrameLayout
        // and reads display metrics from its resources.
        init(context, attrs);
    }

    /**
     * Reads XML attributes, inflates the layout, converts sizes to pixels, creates the typefaces
     * and finally swaps the scroll view; the swap comes last because it needs both scrollView and
     * tabContainer already looked up.
     */
    private void init(Context context, AttributeSet attrs) {
        // ====== 从 ZySubTabWidget 自定义属性中读取样式 ======
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    com.vellelor.iReaderFree.R.styleable.ZySubTabWidget);
            a.getInt(0, 0);
            a.recycle();

            // 缓存从 Resource 中解析出来的通用属性
            TypedArray ta = getContext().getResources().obtainAttributes(attrs,
                    new int[] {
                            android.R.attr.background,     // index 0
                            android.R.attr.paddingLeft,     // 1
                            android.R.attr.paddingTop,      // 2
                            android.R.attr.paddingRight,    // 3
                            android.R.attr.paddingBottom    // 4
                    });
            Drawable bgDrawable = ta.getDrawable(0);
            if (bgDrawable != null) {
                background = bgDrawable;
            }
            paddingLeft   = ta.getDimensionPixelSize(1, 0);
            paddingTop    = ta.getDimensionPixelSize(2, 0);
            paddingRight  = ta.getDimensionPixelSize(3, 0);
            paddingBottom = ta.getDimensionPixelSize(4, 0);
            ta.recycle();
        }

        // ====== 加载布局 ======
        inflate(context, R.layout.zy_short_sub_tab_widget, this);
        scrollView  = findViewById(R.id.tab_scroll_view);
        tabContainer = findViewById(R.id.tab_container);
        // 允许标签子视图（如角标）溢出容器边界
        tabContainer.setClipChildren(false);
        tabContainer.setClipToPadding(false);
        functionIcon = findViewById(R.id.function_icon);

        // ====== 初始化字号（px） ======
        selectedTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_SELECTED_TEXT_SIZE, getResources().getDisplayMetrics()));
        // The sp units follow the user's font scale; e.g. at density 3 and scale 1.0, 24sp becomes
        // 72px and 18sp 54px, an 18px gap that every size interpolation below works with.
        unselectedTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_UNSELECTED_TEXT_SIZE, getResources().getDisplayMetrics()));

        // ====== 初始化布局参数（dp → px） ======
        textTopInset = Util.dipToPixel(getResources(), 17);
        // tabMinHeight and textTopInset together fix where each tab's baseline sits (see
        // applySelectedStyle); tabMinHeight uses dp, so it ignores the font scale.
        tabMinHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                56.0f, getResources().getDisplayMetrics()));
        tabMarginEnd = Util.dipToPixel(getResources(), 16);

        // ====== 初始化字体 ======
        selectedTypeface = Typeface.create("HWChinese-medium", Typeface.NORMAL);
        unselectedTypeface = Typeface.create("sans-serif", Typeface.NORMAL);

        // Must run after the findViewById calls, since it detaches tabContainer from the inflated
        // scroll view.
        wrapScrollView();
    }

    /**
     * Replaces the inflated HorizontalScrollView with an anonymous subclass at the same index,
     * with the same layout params and id, and moves tabContainer into it; afterwards scrollView
     * refers to the new view. It expects the inflated scroll view's parent to be a ViewGroup and
     * tabContainer to be its child.
     */
    private void wrapScrollView() {
        if (scrollView == null) {
            return;
        }

        // 左右渐隐边缘的长度
        final int scrollHeight = Util.dipToPixel(getResources(), SCROLL_HEIGHT_DP);
        ViewGroup parent = (ViewGroup) scrollView.getParent();
        int position = parent.indexOfChild(scrollView);
        ViewGroup.LayoutParams lp = scrollView.getLayoutParams();

        HorizontalScrollView wrapScrollView = new HorizontalScrollView(getContext()) {
            @Override
            public float getLeftFadingEdgeStrength() {
                // Fade strength is all or nothing: the left edge fades only while content lies off
                // to the left, the right edge only while content lies off to the right.
                return canScrollHorizontally(-1) ? 1 : 0;
            }

            @Override
            public float getRightFadingEdgeStrength() {
                return canScrollHorizontally(1) ? 1 : 0;
            }

            @Override
            public void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                // Checked after every layout because tab widths change with selection; fading
                // edges are enabled only while the content overflows, with a 24dp fade length.
                boolean canScroll = canScrollHorizontally(1) || canScrollHorizontally(-1);
                if (canScroll) {
                    setHorizontalFadingEdgeEnabled(true);
                    setFadingEdgeLength(scrollHeight);
                } else {
                    setHorizontalFadingEdgeEnabled(false);
                }
            }
        };

        // 配置 scrollView 的属性
        wrapScrollView.setId(R.id.tab_scroll_view);
        wrapScrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        wrapScrollView.setHorizontalScrollBarEnabled(false);
        wrapScrollView.setClipToPadding(false);
        // With fillViewport off, tabContainer keeps its content width, which computeScrollOffset
        // uses to find the maximum scroll.
        wrapScrollView.setFillViewport(false);

        // 在父布局中替换 scrollView
        parent.removeViewAt(position);
        scrollView.removeView(tabContainer);
        wrapScrollView.addView(tabContainer);
        parent.addView(wrapScrollView, position, lp);

        // 保存引用
        this.scrollView = wrapScrollView;
    }

    // ==================== 公有 API ====================

    /** 添加功能入口图标（右侧固定图标） */
    public void addFunctionMenu(int menuIcon, View.OnClickListener onClickListener) {
        // Does nothing when the layout has no function_icon view.
        if (functionIcon != null) {
            functionIcon.setImageResource(menuIcon);
            functionIcon.setVisibility(View.VISIBLE);
            functionIcon.setOnClickListener(onClickListener);
        }
    }

    /** 添加一个子标签
     * @param extraText 未使用
     * @param position 未使用
     * @param bubbleContent 角标文本，为空时不显示角标
     */
    public void addSubTab(CharSequence title, String extraText,
                          final int position, boolean visible, String bubbleContent) {
        SubTabHolder item = new SubTabHolder();
        item.title = title;
        // A null title yields an empty plain text, while title itself stays null.
        item.plainText = title != null ? title.toString() : "";

        // 创建标签视图（可能内含容器和标签）
        Pair<RelativeLayout, TextView> pair = createTabView(title, visible, bubbleContent);
        item.textView = pair.second;
        item.container = pair.first;
        // idx is read before the add, so it equals the new tab's position in both subTabs and
        // tabContainer; the click lambda captures this value, which is why removeSubTabAt rebinds
        // every listener.
        int idx = subTabs.size();
        item.textView.setOnClickListener(view -> selectTabAt(idx));
        subTabs.add(item);
        tabContainer.addView(item.container);

        // 如果这个标签应该初始选中，记录它的下标
        if (visible) {
            // With several visible tabs the last one becomes selectedIndex, though createTabView
            // styles each of them large; no listener is notified and no colors are applied here.
            selectedIndex = idx;
        }
    }

    /** 模拟点击指定下标的子标签 */
    public void clickSubTab(int index) {
        // Goes through the TextView's click listener, so the result matches a user tap:
        // selectTabAt animates and notifies, or reports a reselect when the tab is already
        // selected.
        if (index >= 0 && index < subTabs.size()) {
            subTabs.get(index).textView.performClick();
        }
    }

    /** 获取功能入口图标（右侧固定图标）*/
    public View getFunctionView() {
        return functionIcon;
    }

    /** 获取当前选中子标签的原始标题内容 */
    public CharSequence getSelectedSubTabContent() {
        if (this.selectedIndex >= 0 && this.selectedIndex < this.subTabs.size()) {
            return this.subTabs.get(this.selectedIndex).title;
        } else {
            return "";
        }
    }

    /** 获取当前选中标签的下标，无则返回 0 */
    public int getSelectedSubTabPostion() {
        // A selectedIndex of -1 (nothing selected) is reported as 0, so callers cannot tell an
        // empty selection from the first tab.
        return Math.max(this.selectedIndex, 0);
    }

    /** 获取当前可滚动视图的根容器 */
    public LinearLayout getSubTabContentView() { return this.tabContainer; }

    /** 获取已添加的标签数量 */
    public int getSubTabCount() {
        return subTabs.size();
    }

    public ZySubTabListener getZySubTabListener() {
        return listener;
    }


    // -------- 样式控制 --------
    /** 获取标签风格（固定返回 1） */
    public int getSubTabAppearance() { return 1; }

    // ==================== 主题跟随 ====================
    /**
     * 立即重新计算颜色并刷新到已有文字
     */
    @Override
    public void onThemeChanged(boolean darkTheme) {
        // Reapplies the stored fraction so the new theme's colors take effect without changing the
        // blend.
        interpolateTabColors(this.tabColorFraction);
    }

    /**
     * 按比例插值所有子标签文字色 + 图标色。
     * @param offset 颜色插值比例，会被夹紧到 0～1
     */
    public void interpolateTabColors(float offset) {
        if (tabContainer == null) return;
        // 夹紧
        float clamped = Math.max(0f, Math.min(offset, 1f));
        this.tabColorFraction = clamped;

        // In dark mode the fraction is ignored and fixed light colors are used; otherwise each
        // color is blended by the clamped fraction between a dark value and a light value.
        boolean isDarkTheme = Util.isDarkMode();
        int selectedUnstartColor = isDarkTheme ? 0xDBFFFFFF : Util.blendArgb(0xE5000000, 0xDBFFFFFF, clamped);
        int unselectedUnstartColor = isDarkTheme ? 0x99FFFFFF : Util.blendArgb(0x99000000, 0x99FFFFFF, clamped);

        // 按选中状态设置文字颜色
        for (int i = 0; i < subTabs.size(); i++) {
            TextView textView = subTabs.get(i).textView;
            if (textView == null) continue;

            int textColor;
            // Selection is judged by selectedIndex alone, so calling this during a swipe overrides
            // the per-frame blend until applyTabColors runs again.
            if (i == selectedIndex) {
                textColor = selectedUnstartColor;
            } else {
                textColor = unselectedUnstartColor;
            }
            textView.setTextColor(textColor);
        }

        // 功能入口图标同比例
        if (functionIcon != null) {
            // The dark-mode icon tint comes from a color resource, while light mode blends by the
            // same fraction as the text; SRC_ATOP recolors only the icon's opaque pixels.
            if (isDarkTheme) {
                functionIcon.setColorFilter(
                        new PorterDuffColorFilter(
                                Util.getColor(R.color.hw_item_h1_text_color),
                                PorterDuff.Mode.SRC_ATOP));
            } else {
                int functionIconUnstartColor = Util.blendArgb(0xE5000000, 0xA8FFFFFF, clamped);
                functionIcon.setColorFilter(
                        new PorterDuffColorFilter(functionIconUnstartColor,
                                PorterDuff.Mode.SRC_ATOP));
            }
        }
    }

    // -------- 内容更新 --------
    public synchronized void updateIcon(final boolean forwardToListener, final int index, final Object obj, String url, final ImageListener imageListener) {
        // Loads the image through VolleyLoader; errors go to the caller's listener when one is
        // given. On success, forwardToListener false puts the bitmap into tab index as an inline
        // icon, while true passes the result to the caller's listener instead.
        VolleyLoader.getInstance().get(url, "", new ImageListener() {
            @Override
            public void onErrorResponse(ErrorVolley errorVolley) {
                if (imageListener != null) {
                    imageListener.onErrorResponse(errorVolley);
                }
            }

            @Override
            public void onResponse(ImageContainer imageContainer, boolean isImmediate) {
                // A recycled bitmap drops the response, so neither the tab nor the caller's
                // listener is updated.
                if (!BitmapUtil.isRecycle(imageContainer.mBitmap) && ZyShortSubTabWidget.this.getContext() != null) {
                    Drawable bd = new BitmapDrawable(imageContainer.mBitmap);
                    if (!forwardToListener) {
                        ZyShortSubTabWidget.this.setSubTabIcon(index, imageContainer.mBitmap);
                        // requestLayout is needed because the icon can change the tab's width and
                        // so the row's total width.
                        ZyShortSubTabWidget.this.getSubTabContentView().requestLayout();
                    } else {
                        if (ZyShortSubTabWidget.this.getSelectedSubTabPostion() != 0) {
                            bd.setAlpha(0);
                        }

                        if (imageListener != null) {
                            imageListener.onResponse(imageContainer, isImmediate);
                        }
                    }
                }
            }
        });
    }

    /**
     * 用保存的标题刷新指定子标签的文字。
     *
     * @param index 要刷新的子标签下标
     */
    public void updateSubTab(int index) {
        // Resets the text from holder.title, which after setSubTabIcon holds the icon span, so the
        // icon rather than the original words is restored.
        if (index >= 0 && index < subTabs.size()) {
            SubTabHolder holder = subTabs.get(index);
            if (holder.textView != null && holder.title != null) {
                holder.textView.setText(holder.title); // 触发 TextView 重绘
            }
        }
    }

// -------- 位置 / 触发器 --------

    /** 空实现 */
    public void updateSubTabPosition(int index, int position, boolean visible) {
    }


    public void setSubTabAppearance(boolean appearance) {}

    // -------- 标签属性设置 --------

    /**
     * 大字体模式下调整标签栏高度并使文字垂直居中
     */
    public void adapterBigFont() {
        // Applies only at a font scale of exactly 3.2; the bar height becomes 3.2 times the pixel
        // size of 10sp, e.g. 96px if 10sp is 30px. Existing tabs switch from the top gravity set
        // in createTabView to vertical centering; tabs added later keep top gravity.
        if (Util.BigFontUtils.isBigFontMode()
                && Util.BigFontUtils.getFontScaleByRes() == 3.2f) {
            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            int scrollViewHeight = (int) ((Util.BigFontUtils.getFontScaleByRes()) * Util.sp2px(
                getContext(), 10.0f));
            layoutParams.height = scrollViewHeight;
            scrollView.setLayoutParams(layoutParams);
            for (SubTabHolder subTab : subTabs) {
                if (subTab.textView != null) {
                    subTab.textView.setGravity(Gravity.CENTER_VERTICAL);
                }
            }
        }
    }

    /**
     * 设置 TextView 的点击状态。
     * 遍历所有子标签的 TextView 调用 setClickable。
     */
    @Override
    public void setClickable(boolean clickable) {
        // Only the tab TextViews change; super is not called, so the widget itself and the
        // function icon keep their own clickable state.
        for (SubTabHolder holder : subTabs) {
            if (holder.textView != null) {
                holder.textView.setClickable(clickable);
            }
        }
    }

    /**
     * 为指定下标的标签生成新的图标内容（HTML img 标签）。
     *
     * @param index  目标标签下标
     * @param bitmap 图标 Bitmap
     */
    public void setSubTabIcon(int index, Bitmap bitmap) {
        // Ignores a null bitmap and out-of-range indices; otherwise replaces the tab's text with a
        // single inline image.
        if (bitmap != null && index >= 0 && index < subTabs.size()) {
            SubTabHolder holder = subTabs.get(index);
            if (holder.textView != null) {
                holder.textView.setText(
                        Html.fromHtml("<img src=>", source -> {
                            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                            int intrinsicWidth = drawable.getIntrinsicWidth();
                            int intrinsicHeight = drawable.getIntrinsicHeight();
                            if ((intrinsicHeight > 0) && (intrinsicWidth > 0)) {
                                // Height comes from Util.dipToPixel2(23) and width keeps the
                                // aspect ratio: a 120×60 bitmap with a 69px height gives
                                // round(69×120/60) = 138px. The bounds start 1dp above zero to
                                // lift the icon.
                                int height = Util.dipToPixel2(23);
                                int width = Math.round((height * 1.0f * intrinsicWidth) / intrinsicHeight);
                                int height2 = 0;
                                if (getContext() != null) {
                                    // 图标向上微移 1dp
                                    height2 = -Util.dipToPixel(getContext(), 1.0f);
                                }
                                drawable.setBounds(0, height2, width, height + height2);
                            } else {
                                // Without a positive intrinsic size the drawable is bounded at its
                                // raw size, which may be empty.
                                drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                            }
                            return drawable;
                        }, null));
                // Stores the spanned text back as title, so updateSubTab, the listener callbacks
                // and getSelectedSubTabContent all see the icon text.
                holder.title = holder.textView.getText();
            }
        }
    }

    // -------- 标签增删 --------

    /** 移除所有子标签并重置状态 */
    public void removeAllSubTabs() {
        // Stops any running animation so no later frame touches tabs that are about to go; its
        // cancel listener recolors and unblocks the parent before the lists are emptied.
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        // Both flags are reset so the next setSubTabSelected after a rebuild is neither ignored
        // nor swallowed.
        scrolling = false;
        suppressSelect = false;
        tabContainer.removeAllViews();
        subTabs.clear();
        selectedIndex = -1;
    }

    /** 移除指定下标的子标签 */
    public void removeSubTabAt(int index) {
        if (index >= 0 && index < subTabs.size()) {
            boolean removedSelected = (index == selectedIndex);
            // View and holder are removed at the same index to keep subTabs aligned with
            // tabContainer's children.
            tabContainer.removeViewAt(index);
            subTabs.remove(index);
            // Click lambdas capture indices, so without rebinding every later tab would select one
            // past its own position.
            bindClickListeners();
            // selectedIndex follows its tab when an earlier tab is removed. Removing the selected
            // tab moves the selection to the tab now at its position (the new last tab when it was
            // last), which is restyled, and emptying the list gives -1. No listener is notified.
            if (index < selectedIndex) {
                selectedIndex--;
            }
            if (selectedIndex >= subTabs.size()) {
                selectedIndex = subTabs.size() - 1;
            }
            if (removedSelected) {
                updateTabStates(-1, selectedIndex, false);
            }
        }
    }

    // -------- 标签选择 --------

    /** 选中指定下标的子标签并通知监听器 */
    public void selectSubTab(int targetIndex) {
        // Sets selectedIndex before animating so the animator's end and cancel listeners recolor
        // by the new selection. With no earlier selection or the same index it restyles at once
        // and scrolls after the next layout; the listener is notified either way, and for the same
        // index it gets an unselect and a select for that one tab.
        if (targetIndex >= 0 && targetIndex < subTabs.size()) {
            int previousIndex = selectedIndex;
            selectedIndex = targetIndex;
            if (previousIndex >= 0 && previousIndex != targetIndex) {
                animateTabChange(previousIndex, targetIndex);
            } else {
                updateTabStates(-1, targetIndex, false);
                scrollToTabAfterLayout(targetIndex);
            }
            notifyTabListeners(previousIndex, targetIndex);
        }
    }

    /**
     * 滑动偏移手动驱动字号动画（ViewPager offset 回调）。
     *
     * <p>本方法负责：</p>
     * <ol>
     *   <li>两个标签的字号线性插值</li>
     *   <li>颜色插值</li>
     *   <li>HorizontalScrollView 滚动坐标</li>
     * </ol>
     *
     * @param fromIndex 起始标签下标
     * @param offset    偏移比例（0～1）
     */
    public void setSubTabScrollingOffsets(int fromIndex, float offset) {
        // Nothing to style for an empty list; the scrolling flag is left unchanged here.
        if (subTabs.isEmpty()) return;

        // 重置：滑动结束，归到目标标签
        if (offset == 0f) {
            scrolling = false;
            suppressSelect = true;
            selectedIndex = fromIndex;

            if (scrollAnimator != null && scrollAnimator.isRunning()) {
                scrollAnimator.cancel();
            }

            // Each restyle pass sits between one block and one unblock call; any early return
            // between them would leave the parent blocked.
            blockParentLayout();
            for (int i = 0; i < subTabs.size(); i++) {
                TextView textView = subTabs.get(i).textView;
                RelativeLayout container = subTabs.get(i).container;
                if (textView != null) {
                    boolean isActive = (i == fromIndex);
                    applySelectedStyle(textView, isActive ? selectedTextSize : unselectedTextSize,
                            isActive ? selectedTypeface : unselectedTypeface, container);
                }
            }
            refreshSelectionColors();
            unblockParentLayout();
            scrollToTabAfterLayout(fromIndex);
            setBubbleViewHide(fromIndex);
            return;
        }

        // scrolling stays true until an offset-0 call, so setSubTabSelected only records the index
        // meanwhile; a running tap animation is cancelled because both would write sizes and
        // scroll position.
        scrolling = true;
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }

        // A swipe always moves toward fromIndex + 1; on the last tab there is no neighbour, and
        // returning before blockParentLayout keeps the block calls balanced.
        int toIndex = fromIndex + 1;
        if (toIndex >= subTabs.size()) return;

        blockParentLayout();
        // Example with 72px and 54px sizes: distance is 18, so at offset 0.25 the from tab is
        // 67.5px and the to tab 58.5px, and their sum stays 126px.
        float distance = selectedTextSize - unselectedTextSize;

        // ① 字号按 offset 线性插值（delta = distance * offset）
        for (int i = 0; i < subTabs.size(); i++) {
            TextView textView = subTabs.get(i).textView;
            RelativeLayout container = subTabs.get(i).container;
            if (textView == null) continue;

            float size;
            Typeface tf;
            // The typeface does not change mid-swipe: the from tab keeps the selected face and the
            // to tab the unselected one until the offset-0 snap.
            if (i == fromIndex) {
                size = selectedTextSize - distance * offset;
                tf   = selectedTypeface;
            } else if (i == toIndex) {
                size = unselectedTextSize + distance * offset;
                tf   = unselectedTypeface;
            } else {
                size = unselectedTextSize;
                tf   = unselectedTypeface;
            }
            applySelectedStyle(textView, size, tf, container);
        }

        // ② 颜色插值
        applyTabColors(fromIndex, toIndex, offset);

        // ③ 滚动坐标
        int targetScrollX = computeScrollOffset(fromIndex, offset);
        // Scrolls directly without animation, since pager callbacks already arrive per frame;
        // computeScrollOffset blends between centering fromIndex and centering the next tab.
        scrollView.scrollTo(targetScrollX, 0);
        unblockParentLayout();
    }

    /**
     * 设置当前选中的子标签。
     *
     * <p>运行行为：
     * <ul>
     *   <li>正在滑动中：仅更新 {@code selectedIndex}，不触发动画</li>
     *   <li>滑动归位后：抑制下一次调用</li>
     *   <li>动画进行中：忽略</li>
     *   <li>否则：下标变化时走 animateTabChange，未变化时直接设字号</li>
     * </ul>
     * </p>
     *
     * @param targetIndex 要选中的标签下标
     */
    public void setSubTabSelected(int targetIndex) {
        // Out-of-range indices are ignored entirely. selectedIndex is written before any early
        // return, so even a call skipped during a swipe, after a settle or during an animation
        // changes which tab later recoloring treats as selected. No listener is notified here.
        if (targetIndex < 0 || targetIndex >= subTabs.size()) return;

        int previousIndex = selectedIndex;
        selectedIndex = targetIndex;

        // 滑动中忽略
        if (scrolling) return;

        // 滑动归位后抑制
        if (suppressSelect) {
            suppressSelect = false;
            return;
        }

        // 已在动画中忽略（避免重复触发）
        if (scrollAnimator != null && scrollAnimator.isRunning()) return;

        // With the same index or no earlier selection, styles snap without animation and the row
        // scrolls once the resized tabs are laid out.
        if (previousIndex >= 0 && previousIndex != targetIndex) {
            animateTabChange(previousIndex, targetIndex);
        } else {
            blockParentLayout();
            for (int i = 0; i < subTabs.size(); i++) {
                TextView textView = subTabs.get(i).textView;
                RelativeLayout container = subTabs.get(i).container;
                if (textView != null) {
                    boolean isActive = (i == targetIndex);
                    applySelectedStyle(textView, isActive ? selectedTextSize : unselectedTextSize,
                            isActive ? selectedTypeface : unselectedTypeface, container);
                }
            }
            refreshSelectionColors();
            unblockParentLayout();
            scrollToTabAfterLayout(targetIndex);
        }
    }

    // -------- 监听器 --------
    public void setZySubTabListener(ZySubTabListener listener) {
        this.listener = listener;
    }


    // ==================== 内部工具方法 ====================
    /** 查找最近的 IsolatedLinearLayout 祖先 */
    private IsolatedLinearLayout findParentIsolatedLayout() {
        // Walks every ancestor, not just the direct parent; returns null when the widget is not
        // inside an IsolatedLinearLayout.
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof IsolatedLinearLayout) {
                return (IsolatedLinearLayout) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /** 锁定父容器布局 */
    private void blockParentLayout() {
        // The ancestor is looked up lazily and cached on first success; until one is found, each
        // call searches again and the block does nothing.
        if (parentLayout == null) {
            parentLayout = findParentIsolatedLayout();
        }
        if (parentLayout != null) {
            parentLayout.setLayoutBlocked(true);
        }
    }

    /** 解除父容器布局锁定 */
    private void unblockParentLayout() {
        // Only the cached ancestor is unblocked, so this does nothing when none was ever found.
        if (parentLayout != null) {
            parentLayout.setLayoutBlocked(false);
        }
    }

    /**
     * 更新所有子标签的字号、字重、颜色。
     * animate 为 true 且起始下标有效、与目标不同时走滑动动画。
     */
    private void updateTabStates(int fromIndex, int toIndex, boolean animate) {
        // The shown callers, removeSubTabAt and selectSubTab, both pass animate false, so in
        // practice this snaps each tab to selected or unselected style by toIndex and recolors by
        // selectedIndex; a toIndex of -1 leaves every tab unselected.
        if (animate && fromIndex >= 0 && fromIndex != toIndex) {
            animateTabChange(fromIndex, toIndex);
        } else {
            blockParentLayout();
            for (int i = 0; i < subTabs.size(); i++) {
                TextView textView = subTabs.get(i).textView;
                RelativeLayout container = subTabs.get(i).container;

                if (textView != null) {
                    boolean isActive = (i == toIndex);
                    applySelectedStyle(textView, isActive ? selectedTextSize : unselectedTextSize,
                            isActive ? selectedTypeface : unselectedTypeface, container);
                }
            }
            refreshSelectionColors();
            unblockParentLayout();
        }
    }

    /**
     * 计算到达目标标签时的 scrollX 偏移，使其滚动到屏幕正中。
     * index 越界返回 0。
     */
    private int getScrollXForTab(int index) {
        // An offset of 0 adds no blend toward the next tab, so this is the scrollX that centers
        // index, clamped to the scrollable range.
        return computeScrollOffset(index, 0f);
    }

    /**
     * 根据 offset 比例插值计算目标标签居中时的 scrollX。
     *
     * <p>只用当前与下一个标签做插值。</p>
     * <ul>
     *   <li>offset=0 → 当前标签居中</li>
     *   <li>offset=1 → 下个标签居中</li>
     * </ul>
     */
    private int computeScrollOffset(int index, float offset) {
        if (index < 0 || index >= subTabs.size()) return 0;
        RelativeLayout currentContainer = subTabs.get(index).container;
        if (currentContainer == null) return 0;

        int nextIndex = index + 1;
        RelativeLayout nextContainer = (nextIndex < subTabs.size())
                ? subTabs.get(nextIndex).container : null;

        int currentWidth = currentContainer.getWidth();
        int nextWidth    = (nextContainer != null) ? nextContainer.getWidth() : 0;
        int hvWidth      = scrollView.getWidth();
        int currentLeft  = currentContainer.getLeft();

        // Example: a tab at left 100 and 80 wide in a 360-wide viewport gives 100+40-180 = -40.
        // With a 60-wide next tab, a 48px margin and offset 0.5, the delta is
        // round((40+30+48)×0.5) = 59, giving 19, which stays 19 after clamping to [0, 600-360] for
        // a 600-wide row.
        int centeredScrollX = currentLeft + currentWidth / 2 - hvWidth / 2;
        // The distance between the two tab centers is half of each width plus the current tab's
        // end margin; on the last tab nextWidth is 0.
        int scrollDelta     = Math.round(((currentWidth + nextWidth) * 0.5f + tabMarginEnd) * offset);
        int maxScrollX      = Math.max(0, tabContainer.getWidth() - hvWidth);
        return Math.min(maxScrollX, Math.max(0, centeredScrollX + scrollDelta));
    }

    // ==================== 滑动动画 ====================

    /**
     * 从 fromIndex 平滑滑动到 toIndex。
     * 字号按比例插值 + HorizontalScrollView 同步滚动。
     */
    private void animateTabChange(final int fromIndex, final int toIndex) {
        // Cancelling first lets the old run's cancel listener unblock the parent before this run
        // blocks it again.
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }

        // fromIndex may be -1 on a first tap with nothing selected, which gives null views that
        // the frame code skips.
        final TextView fromText   = (fromIndex >= 0 && fromIndex < subTabs.size())
                ? subTabs.get(fromIndex).textView : null;
        final RelativeLayout fromContainer = (fromIndex >= 0 && fromIndex < subTabs.size())
                ? subTabs.get(fromIndex).container : null;
        final TextView toText     = (toIndex >= 0 && toIndex < subTabs.size())
                ? subTabs.get(toIndex).textView : null;
        final RelativeLayout toContainer = (toIndex >= 0 && toIndex < subTabs.size()) ? subTabs.get(toIndex).container : null;

        blockParentLayout();

        // 记录动画开始时的滚动位置与各标签宽度，供每帧计算使用
        final int startScrollX = scrollView.getScrollX();
        // Start scroll, tab widths and the target's left edge are captured before any frame
        // resizes tabs; the frame code measures how widths move away from these snapshots.
        final int styleDistance = selectedTextSize - unselectedTextSize;
        final int scrollDistance = scrollView.getWidth();
        final int[] tabWidths = new int[subTabs.size()];
        for (int i = 0; i < subTabs.size(); i++) {
            RelativeLayout c = subTabs.get(i).container;
            tabWidths[i] = (c != null) ? c.getWidth() : 0;
        }
        final int toTabLeft = (toContainer != null) ? toContainer.getLeft() : 0;
        // A single Paint is shared by all frames of this run for measuring titles.
        final Paint measurePaint = new Paint();

        scrollAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Runs 200 ms with deceleration; getAnimatedFraction in the frame code returns the
        // interpolated value, so sizes and scroll change fastest at the start.
        scrollAnimator.setDuration(ANIMATION_DURATION);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new
                TabSlideUpdateListener(this,
                toIndex,
                fromIndex,
                styleDistance,
                fromText,
                fromContainer,
                toText,
                toContainer,
                measurePaint,
                tabWidths,
                toTabLeft,
                scrollDistance,
                startScrollX));
        // End and cancel both recolor by selectedIndex and release the parent block, so colors
        // settle on the committed selection however the run stops.
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后按 selectedIndex 刷新颜色
                refreshSelectionColors();
                unblockParentLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                refreshSelectionColors();
                unblockParentLayout();
            }
        });
        scrollAnimator.start();
    }

    // ==================== 滑动动画每帧应用 ====================
    /** 按插值比例混合起止标签的文字颜色，并更新选中状态 */
    private void applyTabColors(int fromIndex, int toIndex, float fraction) {
        // Builds the selected and unselected colors as interpolateTabColors does, from the stored
        // tabColorFraction; the fraction argument only drives the from/to blend below.
        boolean darkTheme = Util.isDarkMode();
        int selectedColor = 0xDBFFFFFF;
        int unselectedColor = 0x99FFFFFF;
        if (!darkTheme) {
            selectedColor = Util.blendArgb(0xE5000000, 0xDBFFFFFF, tabColorFraction);
            unselectedColor = Util.blendArgb(0x99000000, 0x99FFFFFF, tabColorFraction);
        }

        for (int i = 0; i < subTabs.size(); i++) {
            TextView textView = subTabs.get(i).textView;
            if (textView == null) continue;

            int color;
            // With toIndex -1 or a zero fraction each tab is plainly selected or not by fromIndex;
            // this is the path refreshSelectionColors takes.
            if (toIndex >= 0 && fraction > 0f) {
                if (i == fromIndex) {
                    // 正在被滑走的标签：selected → unselected
                    color = Util.blendArgb(selectedColor, unselectedColor, fraction);
                } else if (i == toIndex) {
                    // 正在滑入的目标标签：unselected → selected
                    color = Util.blendArgb(unselectedColor, selectedColor, fraction);
                } else {
                    // 其他标签保持 unselected
                    color = unselectedColor;
                }
            } else {
                // 无 fraction：按 fromIndex 判定
                color = (i == fromIndex) ? selectedColor : unselectedColor;
            }

            // 插值完成时目标标签为选中态，否则仍为起始标签
            boolean isActiveTab = (toIndex >= 0 && fraction >= 1f)
                    ? (i == toIndex) : (i == fromIndex);
            // The selected state moves to the target only when the fraction reaches 1, so it flips
            // on the last frame while the color changes gradually.
            textView.setSelected(isActiveTab);
            textView.setTextColor(color);
        }
    }

    /**
     * 刷新所有标签颜色，以 selectedIndex 判定激活态。
     */
    private void refreshSelectionColors() {
        // Passing -1 as toIndex forces the non-blended branch, so colors and the selected state
        // follow selectedIndex alone; with selectedIndex -1 every tab gets the unselected color.
        applyTabColors(selectedIndex, -1, 0f);
    }

    /** 应用文字样式：字号、字重、上内边距 */
    private void applySelectedStyle(TextView textView, float textSize, Typeface typeface, RelativeLayout container) {
        // Typeface and size are set before reading font metrics, because the padding depends on
        // the new metrics.
        textView.setTypeface(typeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        Paint.FontMetricsInt fm = textView.getPaint().getFontMetricsInt();
        int fontTop = -fm.top; // 基线以上的字体高度
        // fm.top is negative, so fontTop is the height above the baseline and the baseline lands
        // at tabMinHeight - textTopInset from the container top for any size. Example: 168 - 51 -
        // 70 = 47px of padding puts the baseline at 117px; a negative result is clamped to 0.
        int pad = tabMinHeight - textTopInset - fontTop;
        container.setPadding(0, pad < 0 ? 0 : pad, 0, 0);
    }

    /**
     * Runs from a tab's click lambda. Tapping the selected tab only reports a reselect; otherwise
     * it commits selectedIndex, animates from the previous tab (possibly -1) and notifies. It does
     * not check scrolling or suppressSelect, and animateTabChange cancels any running animator.
     */
    private void selectTabAt(int targetIndex) {
        int previousIndex = selectedIndex;
        if (targetIndex == previousIndex) {
            if (listener != null) {
                listener.onSubTabReselected(subTabs.get(targetIndex).title, targetIndex);
            }
            return;
        }

        selectedIndex = targetIndex;
        animateTabChange(previousIndex, targetIndex);
        notifyTabListeners(previousIndex, targetIndex);
    }

    /**
     * Builds one tab: a RelativeLayout holding the title TextView and, when bubbleType is
     * non-empty, a small label anchored to the title's top-right corner. Each container gets
     * wrap-content width, full height and tabMarginEnd on its end side, the margin
     * computeScrollOffset adds between tab centers.
     */
    private Pair<RelativeLayout, TextView> createTabView(CharSequence title, boolean selected, String bubbleType) {
        // 1. 外层容器
        RelativeLayout container = new RelativeLayout(getContext());
        // Clipping is off so the label, placed with negative margins, can draw outside the
        // container.
        container.setClipChildren(false);
        container.setClipToPadding(false);

        // 2. 主标题 TextView：标签项的主体文字
        TextView textView = new TextView(getContext());
        // Every tab reuses the same view ids; lookups by id are made only inside a single
        // container.
        textView.setId(R.id.id_home_channel_title);
        textView.setText(title);
        textView.setMaxLines(1);

        // Styled before it is attached, so the container's top padding already places the
        // baseline; text color is left for the next recoloring pass.
        applySelectedStyle(textView,   selected ? selectedTextSize   : unselectedTextSize,
                selected ? selectedTypeface : unselectedTypeface, container);
        // 主标题宽度自适应，高度占满容器
        RelativeLayout.LayoutParams textParams = new  RelativeLayout.LayoutParams(-2,-1);
        // Top gravity keeps the text at the position set by the padding; adapterBigFont later
        // switches to vertical centering.
        textView.setGravity(Gravity.START | Gravity.TOP);
        textView.setLayoutParams(textParams);
        container.addView(textView);
        // 3. 如果 bubbleType 不为空，才添加角标 View

        if (!TextUtils.isEmpty(bubbleType)) {
            TextView labelView = new TextView(getContext());
            labelView.setId(R.id.id_home_channel_label);
            labelView.setText(bubbleType);
            labelView.setTextColor(Color.parseColor("#FFFFFFFF"));
            labelView.setGravity(Gravity.CENTER);
            int labelMarginEnd = Util.dipToPixel2(4);
            labelView.setIncludeFontPadding(false);
            labelView.setPadding(labelMarginEnd, labelMarginEnd / 2, labelMarginEnd, labelMarginEnd / 2);
            labelView.setBackgroundResource(R.drawable.bg_home_channel_label);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            labelView.setMaxLines(1);
            // 角标对齐文字右上角，并向右上方偏出
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-2, Util.dipToPixel2
                    (LABEL_HEIGHT_DP));
            labelParams.addRule(RelativeLayout.ALIGN_RIGHT, textView.getId());
            labelParams.addRule(RelativeLayout.ALIGN_TOP, textView.getId());
            // ALIGN_RIGHT and ALIGN_TOP pin the label to the title's top-right corner, and the
            // negative margins push it 14 units right and 11 up past that corner, beyond the
            // container bounds.
            int labelParamsOffsetX = Util.dipToPixel2(14);
            labelParams.topMargin = -Util.dipToPixel2(11);
            labelParams.rightMargin = -labelParamsOffsetX;
            container.addView(labelView, labelParams);
        }

        LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams(-2,-1);
        layoutParams.setMarginEnd(tabMarginEnd);
        container.setLayoutParams(layoutParams);
        return new Pair<>(container, textView);
    }

    /** 滚动到指定标签（布局完成后调用） */
    private void scrollToTabAfterLayout(int index) {
        // Widths and left edges are valid only after layout, so this requests one and scrolls from
        // a one-shot global layout listener, which removes itself on first call and rechecks the
        // index because tabs may be removed before layout runs.
        if (index >= 0 && index < subTabs.size() && tabContainer != null) {
            tabContainer.requestLayout();
            tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            tabContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (index >= 0 && index < subTabs.size()) {
                                scrollToTab(index);
                            }
                        }
                    });
        }
    }

    /** 滚动到指定下标之标签的水平位置 */
    private void scrollToTab(int index) {
        // Jumps without animation to the centered position from getScrollXForTab.
        if (index >= 0 && index < subTabs.size()) {
            scrollView.scrollTo(getScrollXForTab(index), 0);
        }
    }

    /**
     * Hides the tab's bubble label once a swipe settles on it; GONE also takes it out of layout,
     * and a tab created without a bubble has no label, so nothing changes.
     */
    private void setBubbleViewHide(int index) {
        if (index >= 0 && index < subTabs.size()) {
            RelativeLayout container = subTabs.get(index).container;
            if (container != null) {
                View view = container.findViewById(R.id.id_home_channel_label);
                if (view != null && view.getVisibility() != GONE) {
                    view.setVisibility(GONE);
                }
            }
        }
    }

    /** 按当前下标为每个子标签文本重新绑定点击监听 */
    private void bindClickListeners() {
        // Each lambda captures its own copy of i, so after a removal tab k selects index k again.
        for (int i = 0; i < subTabs.size(); i++) {
            TextView textView = subTabs.get(i).textView;
            if (textView != null) {
                final int idx = i;
                textView.setOnClickListener(v -> selectTabAt(idx));
            }
        }
    }

    /** 通知监听器状态变化 */
    private void notifyTabListeners(int era, int targetIndex) {
        // Unselected is sent before selected; an era of -1 skips the first call, so a first
        // selection reports only onSubTabSelected.
        if (listener != null) {
            if (era >= 0 && era < subTabs.size()) {
                listener.onSubTabUnselected(subTabs.get(era).title, era);
            }

            if (targetIndex >= 0 && targetIndex < subTabs.size()) {
                listener.onSubTabSelected(subTabs.get(targetIndex).title, targetIndex);
            }
        }
    }

    /** 动画每帧回调：插值字号、颜色，并同步滚动位置 */
    public void applyAnimationFrame(final int toIndex,
                                    final int fromIndex,
                                    final int styleDistanceInt,
                                    TextView fromText,
                                    RelativeLayout fromContainer,
                                    TextView toText,
                                    RelativeLayout toContainer,
                                    Paint measurePaint,
                                    int[] tabWidths,
                                    int toTabLeft,
                                    int scrollDistance,
                                    int startScrollX,
                                    ValueAnimator animation
    )
    {
        // The list can shrink during a run, since removeSubTabAt leaves the animator running, so a
        // frame that finds either index out of range cancels the run and its cancel listener
        // recolors and unblocks.
        if (toIndex >= subTabs.size()) { animation.cancel(); return; }
        if (fromIndex >= 0 && fromIndex >= subTabs.size()) { animation.cancel(); return;
        }

        float fraction = animation.getAnimatedFraction();
        // Example with 72px and 54px sizes: styleDistanceInt is 18, so at fraction 0.5 both the
        // from tab and the target are drawn at 63px.
        float total = styleDistanceInt * fraction;

        if (fromText != null)
        {
            // The typefaces swap on the first frame: the from tab shrinks in the unselected face
            // and the target grows in the selected face.
            applySelectedStyle(fromText, selectedTextSize - total,
                    unselectedTypeface, fromContainer);
        }
        if (toText != null)
        {
            applySelectedStyle(toText, unselectedTextSize + total,
                    selectedTypeface, toContainer);
        }
        applyTabColors(fromIndex, toIndex, fraction);

        // Estimates how far the tabs before the target have shifted: for each one, its title
        // measured at this frame's size minus its container width at the start.
        float totalDelta = 0f;
        for (int i = 0; i < subTabs.size(); i++)
        {
            if (i >= toIndex)
                break;
            measurePaint.setTextSize((i == fromIndex) ?
                    selectedTextSize - total : unselectedTextSize);
            // Inside the loop i is always below toIndex, so this condition always picks the
            // unselected face.
            measurePaint.setTypeface(
                    (i == fromIndex || i != toIndex)
                            ? unselectedTypeface : selectedTypeface);
            CharSequence text =
                    subTabs.get(i).title;
            totalDelta += (text != null ? measurePaint.measureText(text.toString()) : 0f)
                    - (float) tabWidths[i];
        }
        // The target's title is measured at its current growing size in the selected face.
        measurePaint.setTextSize(unselectedTextSize + total);
        measurePaint.setTypeface(selectedTypeface);
        float targetTextWidth;
        CharSequence targetText =
                subTabs.get(toIndex).title;
        targetTextWidth = (targetText != null ? measurePaint.measureText(targetText.toString()) :
                0f);

        // Centers the target: its starting left edge plus the shift of earlier tabs plus half its
        // current text width, minus half the viewport width.
        float targetCenter =
                (float) (toTabLeft) + totalDelta +
                        (float) (targetTextWidth) / 2.0f
                        - (float) (scrollDistance) / 2.0f;
        int computedScrollX = Math.round(targetCenter);

        float slideDelta =
                totalDelta + ((float) (targetTextWidth) -
                        (float) (tabWidths[toIndex]));
        // The row width is estimated as its start width plus the change of the earlier tabs and
        // the target, and that bounds the maximum scroll.
        int tabContainerTotalWidth =
                tabContainer.getWidth() + Math.round(slideDelta);
        int maxScrollX =
                Math.max(0, tabContainerTotalWidth -
                        (int) (scrollDistance));
        int minScrollX = Math.max(0, computedScrollX);

        int currentScrollX = startScrollX;
        // The clamped target is approached from the starting scroll by the fraction, e.g. start 0
        // and target 200 at fraction 0.5 give 100, reaching the target on the last frame.
        int clampedScrollX = Math.min(maxScrollX, minScrollX);
        int targetScrollX = currentScrollX + Math.round((float) (clampedScrollX -
                currentScrollX) * fraction);

        scrollView.scrollTo(targetScrollX, 0);
    }

}
