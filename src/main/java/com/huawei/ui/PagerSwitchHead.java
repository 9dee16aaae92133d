/*
 * Builds a row of selectable tabs whose layout is chosen from a title count: exactly two gives a
 * two-tab layout, and more than two gives a four-tab layout. The count comes from XML attributes
 * in the constructor or from setmTitleNum. selectedTab holds the chosen index, and each tab's
 * layout, text, text color and underline are set from it whenever initView, onClickTab or
 * onThemeChanged runs. Clicks map the view id to an index and report it to the TabSwitchListener.
 * On its first layout the view widens each tab's second child to fit a long label.
 */
package com.huawei.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

public class PagerSwitchHead extends FrameLayout {
    public static final String TAG = "PagerSwitchHead";
    /**
     * Threshold for the title count: below it no view is built, equal to it picks the two-tab
     * layout, and any larger count picks the four-tab layout.
     */
    public static final int DEFAULT_TITLE_NUM = 2;
    /**
     * Tab index: 0 is background, 1 is the font color tab in the two-tab layout or the middle tab
     * in the four-tab layout, 2 is font color and 3 is the postil tab.
     */
    public int selectedTab = 0;
    /**
     * Read from attribute index 0 in readAttributes, defaulting to two.
     */
    public int titleNum = DEFAULT_TITLE_NUM;
    public TabSwitchListener listener;
    public Context context;
    public LinearLayout bgColorLayout;     // 背景设置按钮
    public LinearLayout fontColorLayout;   // 字体设置按钮
    public LinearLayout midColorLayout;    // 中间字号按钮，只有三个色调时有效
    public LinearLayout fontPostilLayout;  // 字体批注按钮
    public TextView bgColorText;           // 背景设置文字
    public TextView fontColorText;         // 字体颜色或设置文字
    public TextView fontMidText;           // 中间字号
    public TextView fontColorPoText;       // 字体批注
    public View rootView;                  // 根布局
    public View bgColorLine;               // 背景设置按钮底部线
    public View fontColorLine;             // 字体设置按钮底部线
    public View fontMidLine;               // 中间字号按钮底部线，只有三个色调时候有效
    public View fontColorPoLine;           // 字体批注布局按钮底部线
    public boolean isSingleTitle;          // 是否是两个色调

    public int[] tabWidths;                // 所有图标的控件宽度
    /**
     * Set by adjustIconWidths so that the width pass in onLayout runs only once; a rebuild through
     * setmTitleNum does not clear it.
     */
    public boolean widthsMeasured;
    /**
     * Holds background, font color, then the middle tab (four-tab layout, not in healthy mode) and
     * the postil tab; this order is not the tab index order, and the list is only walked for width
     * adjustment.
     */
    public List<LinearLayout> tabLayouts;    // 所有的按钮的布局
    /**
     * Built so that list position equals tab index, which the typeface loops rely on when they
     * compare i with selectedTab.
     */
    public List<TextView> tabTexts;        // 所有的TextView
    /**
     * These starting values are replaced from resources by initView and again by onThemeChanged.
     */
    public int unselectedColor = APP.getResources().getColor(R.color
            .color_common_text_primary);
    public int selectedColor = Util.getNightColor(APP.getResources().getColor(R.color
            .color_common_text_accent));

    /**
     * Read from attribute index 1; setmNormalColor leaves it unchanged when given zero.
     */
    public int normalColor;

    /**
     * The static accessors read or write fields directly, with no view refresh.
     */
    public static int getSelectedTab(PagerSwitchHead head) {
        return head.selectedTab;
    }

    /**
     * Writes only the field and returns the value passed in, so nothing on screen changes until
     * onClickTab or onThemeChanged reapplies the state.
     */
    public static int setSelectedTab(PagerSwitchHead head, int selectedTab) {
        head.selectedTab = selectedTab;
        return selectedTab;
    }

    public static boolean isSingleTitle(PagerSwitchHead head) {
        return head.isSingleTitle;
    }

    public static LinearLayout getFontPostilLayout(PagerSwitchHead head) {
        return head.fontPostilLayout;
    }

    public static TextView getFontColorPoText(PagerSwitchHead head) {
        return head.fontColorPoText;
    }

    public static TabSwitchListener getListener(PagerSwitchHead head) {
        return head.listener;
    }

    public static LinearLayout getBgColorLayout(PagerSwitchHead head) {
        return head.bgColorLayout;
    }

    public static TextView getBgColorText(PagerSwitchHead head) {
        return head.bgColorText;
    }

    public static int getTextColor(PagerSwitchHead head, boolean isSelected) {
        return head.pickTextColor(isSelected);
    }

    public static LinearLayout getFontColorLayout(PagerSwitchHead head) {
        return head.fontColorLayout;
    }

    public static TextView getFontColorText(PagerSwitchHead head) {
        return head.fontColorText;
    }

    public static LinearLayout getMidColorLayout(PagerSwitchHead head) {
        return head.midColorLayout;
    }

    public static TextView getFontMidText(PagerSwitchHead head) {
        return head.fontMidText;
    }

    /**
     * Reads the current color fields on each call, so a color set with setUnSelectedTabColor shows
     * only on the next refresh.
     */
    private int pickTextColor(boolean selected) {
        int applied = selected ? selectedColor : unselectedColor;
        return applied;
    }

    /**
     * Shared by every tab layout; each click becomes an index, reported to the listener, then
     * reflected in selection and text color.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_bg_color) {
                selectedTab = 0;
            } else if (v.getId() == R.id.layout_font_color) {
                if (isSingleTitle) {
                    selectedTab = 1;
                } else {
                    selectedTab = 2;
                }
            } else if (v.getId() == R.id.layout_mid_color) {
                selectedTab = 1;
            } else if (v.getId() == R.id.layout_font_postil) {
                selectedTab = 3;
            }

            // With no listener, selectedTab still changes but no view state is touched; underlines
            // and typefaces are set only by initView and onClickTab, not here.
            if (listener != null) {
                listener.onSwitchTab(selectedTab);
                bgColorLayout.setSelected(selectedTab == 0);
                bgColorText.setSelected(selectedTab == 0);
                bgColorText.setTextColor(pickTextColor(selectedTab == 0));
                if (isSingleTitle) {
                    fontColorLayout.setSelected(selectedTab == 1);
                    fontColorText.setSelected(selectedTab == 1);
                    fontColorText.setTextColor(pickTextColor(selectedTab == 1));
                } else {
                    midColorLayout.setSelected(selectedTab == 1);
                    fontMidText.setSelected(selectedTab == 1);
                    fontMidText.setTextColor(pickTextColor(selectedTab == 1));
                    fontColorLayout.setSelected(selectedTab == 2);
                    fontColorText.setSelected(selectedTab == 2);
                    fontColorText.setTextColor(pickTextColor(selectedTab == 2));
                    fontPostilLayout.setSelected(selectedTab == 3);
                    fontColorPoText.setSelected(selectedTab == 3);
                    fontColorPoText.setTextColor(pickTextColor(selectedTab == 3));
                }
            }
        }
    };

    public PagerSwitchHead(Context context) {
        this(context, null);
    }

    public PagerSwitchHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads attributes first, since titleNum decides whether and which layout gets inflated.
     */
    public PagerSwitchHead(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
        // With fewer than two titles the view stays empty and the view fields stay null, so the
        // other methods need a count of at least two.
        if (titleNum < DEFAULT_TITLE_NUM) {
            return;
        }
        initView();
    }

    /**
     * Inflates the layout for the current titleNum into this view and finds its children. It then
     * applies selectedTab to selection, color, underline and typeface. Both lists are recreated,
     * so calling it again after removeAllViews leaves no references to old views.
     */
    private void initView() {
        unselectedColor = Util.getColor(R.color.color_common_text_primary);
        selectedColor = Util.getColor(R.color.color_common_text_accent);
        // 初始化布局
        tabLayouts = new ArrayList<>();
        tabTexts = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        // For example, titleNum 2 gives true and the two-tab layout, while 3 or 4 gives false and
        // the four-tab layout.
        isSingleTitle = DEFAULT_TITLE_NUM == titleNum;
        if (isSingleTitle) {
            inflater.inflate(R.layout.pager_switch_head_layout, this);
            bgColorLine = this.findViewById(R.id.bg_color_tv_line);
            fontColorLine = this.findViewById(R.id.font_color_tv_line);
        } else {
            inflater.inflate(R.layout.pager_switch_head_multi_layout, this);
            bgColorLine = this.findViewById(R.id.bg_color_tv_line);
            fontMidLine = this.findViewById(R.id.font_mid_tv_line);
            fontColorLine = this.findViewById(R.id.font_color_tv_line);
            fontColorPoLine = this.findViewById(R.id.font_color_tv_line_po);

            // Outside the standard font mode each underline is given a fixed size of
            // dipToPixel2(44) by dipToPixel2(2).
            if (!Util.isStandardFontmode()) {
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(Util.dipToPixel2(44), Util.dipToPixel2(2));
                bgColorLine.setLayoutParams(lineParams);
                fontMidLine.setLayoutParams(lineParams);
                fontColorLine.setLayoutParams(lineParams);
                fontColorPoLine.setLayoutParams(lineParams);
            }
        }
        rootView = this.findViewById(R.id.pager_switch_head_root);


        bgColorLayout = (LinearLayout) this.findViewById(R.id.layout_bg_color);
        // Each tab layout gets the same listener; the branch on view id inside it tells them
        // apart.
        bgColorLayout.setOnClickListener(tabClickListener);
        bgColorLayout.setSelected(selectedTab == 0);
        tabLayouts.add(bgColorLayout);
        fontColorLayout = (LinearLayout) this.findViewById(R.id.layout_font_color);
        fontColorLayout.setOnClickListener(tabClickListener);
        tabLayouts.add(fontColorLayout);
        bgColorText = (TextView) this.findViewById(R.id.bg_color_tv);

        //屏幕适配
        if (!Util.isStandardFontmode()) {
            //外部布局宽度
            FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dipToPixel2(48));
            rootLayoutParams.rightMargin = Util.dipToPixel2(5);
            rootLayoutParams.leftMargin = Util.dipToPixel2(5);
            rootView.setLayoutParams(rootLayoutParams);
        }

        bgColorText.setSelected(selectedTab == 0);
        bgColorText.setTextColor(pickTextColor(selectedTab == 0));
        tabTexts.add(bgColorText);
        bgColorLine.setVisibility(selectedTab == 0 ? View.VISIBLE : View.INVISIBLE);
        fontColorText = (TextView) this.findViewById(R.id.font_color_tv);
        // Added to tabTexts in both branches; the loops over tabTexts skip null entries.
        fontColorPoText = (TextView) this.findViewById(R.id.font_color_tv_po);
        if (isSingleTitle) {
            fontColorLayout.setSelected(selectedTab == 1);
            fontColorText.setSelected(selectedTab == 1);
            fontColorText.setTextColor(pickTextColor(selectedTab == 1));
            fontColorLine.setVisibility(selectedTab == 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            midColorLayout = (LinearLayout) this.findViewById(R.id.layout_mid_color);
            // In healthy mode the middle tab still gets its click listener but is left out of the
            // width pass.
            if (!HWRely.isHealthyMode()) {
                tabLayouts.add(midColorLayout);
            }
            fontPostilLayout = (LinearLayout) this.findViewById(R.id.layout_font_postil);
            // 如果不支持手写笔，则隐藏字体批注
            if (DeviceInfor.isSupportPenSdk()) {
                fontPostilLayout.setVisibility(VISIBLE);
            } else {
                fontPostilLayout.setVisibility(GONE);
            }
            tabLayouts.add(fontPostilLayout);
            midColorLayout.setOnClickListener(tabClickListener);
            fontPostilLayout.setOnClickListener(tabClickListener);
            fontMidText = (TextView) this.findViewById(R.id.font_mid_tv);
            tabTexts.add(fontMidText);
            midColorLayout.setSelected(selectedTab == 1);
            fontPostilLayout.setSelected(selectedTab == 3);
            fontMidText.setSelected(selectedTab == 1);
            fontMidText.setTextColor(pickTextColor(selectedTab == 1));
            fontMidLine.setVisibility(selectedTab == 1 ? View.VISIBLE : View.INVISIBLE);

            fontColorLayout.setSelected(selectedTab == 2);
            fontColorText.setSelected(selectedTab == 2);
            fontColorText.setTextColor(pickTextColor(selectedTab == 2));
            fontColorPoText.setSelected(selectedTab == 3);
            fontColorPoText.setTextColor(pickTextColor(selectedTab == 3));
            fontColorLine.setVisibility(selectedTab == 2 ? View.VISIBLE : View.INVISIBLE);
            fontColorPoLine.setVisibility(selectedTab == 3 ? View.VISIBLE : View.INVISIBLE);
        }
        // These two adds come after the branch so that, with four tabs, positions 2 and 3 hold
        // font color and postil as the indices require.
        tabTexts.add(fontColorText);
        tabTexts.add(fontColorPoText);
        // The selected tab's text gets the medium font from UiUtil and every other text gets the
        // default typeface.
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tv = tabTexts.get(i);
            if (null != tv) {
                if (selectedTab == i) {
                    UiUtil.setHwChineseMediumFonts(tv);
                } else {
                    tv.setTypeface(Typeface.DEFAULT);
                }
            }
        }
        onViewsReady();
    }

    private void onViewsReady() {

    }

    /**
     * Takes titleNum and normalColor from the theme-styled attributes; the finally block recycles
     * the TypedArray even if a read throws.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.PagerSwitchHead, 0, 0);
        try {
            normalColor = a.getColor(1, getResources().getColor(R.color.color_common_text_primary));
            titleNum = a.getInt(0, DEFAULT_TITLE_NUM);
        } finally {
            a.recycle();
        }
    }

    /**
     * For each tab layout whose first child is a TextView with text, this measures the text in
     * pixels. When that width is at least the threshold, the layout's second child is widened to
     * it. This relies on every tab layout having a second child with LinearLayout params.
     */
    private void adjustIconWidths() {
        if (tabLayouts == null || tabLayouts.isEmpty()) {
            return;
        }
        // Set before the loop, so a pass that skips every tab still counts as done; an empty list
        // returns first and is retried on the next layout.
        widthsMeasured = true;
        int maxWidth = Util.dipToPixel2(30);
        for (int i = 0; i < tabLayouts.size(); i++) {
            LinearLayout ll = tabLayouts.get(i);
            View v = ll.getChildAt(0);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                Paint p = tv.getPaint();
                String text = ((TextView) v).getText().toString();
                if (p == null || TextUtils.isEmpty(text)) {
                    continue;
                }
                // For example, with a threshold of 90 px, a label measuring 120 px sets the second
                // child's width to 120, while one measuring 60 px leaves it unchanged.
                int width = (int) p.measureText(text);
                if (width >= maxWidth) {
                    View v2 = ll.getChildAt(1);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v2.getLayoutParams();
                    params.width = width;
                    v2.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Selects a tab from code without calling the listener. It updates typefaces, selection,
     * colors and underlines for the given index. An index with no matching tab leaves every tab
     * unselected.
     */
    public void onClickTab(int position) {
        selectedTab = position;
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tv = tabTexts.get(i);
            if (null != tv) {
                if (selectedTab == i) {
                    UiUtil.setHwChineseMediumFonts(tv);
                } else {
                    tv.setTypeface(Typeface.DEFAULT);
                }
            }
        }
        bgColorLayout.setSelected(selectedTab == 0);
        bgColorText.setSelected(selectedTab == 0);
        bgColorText.setTextColor(pickTextColor(selectedTab == 0));

        bgColorLine.setVisibility(selectedTab == 0 ? View.VISIBLE : View.INVISIBLE);
        if (isSingleTitle) {
            fontColorLayout.setSelected(selectedTab == 1);
            fontColorText.setSelected(selectedTab == 1);
            fontColorText.setTextColor(pickTextColor(selectedTab == 1));
            fontColorLine.setVisibility(selectedTab == 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            midColorLayout.setSelected(selectedTab == 1);
            fontPostilLayout.setSelected(selectedTab == 3);
            fontMidText.setSelected(selectedTab == 1);
            fontMidText.setTextColor(pickTextColor(selectedTab == 1));
            fontMidLine.setVisibility(selectedTab == 1 ? View.VISIBLE : View.INVISIBLE);

            fontColorLayout.setSelected(selectedTab == 2);
            fontColorText.setTextColor(pickTextColor(selectedTab == 2));
            fontColorText.setSelected(selectedTab == 2);
            fontColorPoText.setTextColor(pickTextColor(selectedTab == 3));
            fontColorPoText.setSelected(selectedTab == 3);
            fontColorLine.setVisibility(selectedTab == 2 ? View.VISIBLE : View.INVISIBLE);
            fontColorPoLine.setVisibility(selectedTab == 3 ? View.VISIBLE : View.INVISIBLE);
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout so the labels are already set and measurable, and only until
        // one pass has run.
        if (!widthsMeasured) {
            adjustIconWidths();
        }
    }

    /**
     * Reloads both colors through Util.getColor, so a color given to setUnSelectedTabColor is
     * replaced here; the night argument is not read. It then reapplies selection, colors and
     * underlines, but not typefaces.
     */
    public void onThemeChanged(boolean night) {
        unselectedColor = Util.getColor(R.color.color_common_text_primary);
        selectedColor = Util.getColor(R.color.color_common_text_accent);

        bgColorLayout.setSelected(selectedTab == 0);
        bgColorText.setSelected(selectedTab == 0);
        bgColorText.setTextColor(pickTextColor(selectedTab == 0));

        bgColorLine.setVisibility(selectedTab == 0 ? View.VISIBLE : View.INVISIBLE);
        if (isSingleTitle) {
            fontColorLayout.setSelected(selectedTab == 1);
            fontColorText.setSelected(selectedTab == 1);
            fontColorText.setTextColor(pickTextColor(selectedTab == 1));
            fontColorLine.setVisibility(selectedTab == 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            midColorLayout.setSelected(selectedTab == 1);
            fontPostilLayout.setSelected(selectedTab == 3);
            fontMidText.setSelected(selectedTab == 1);
            fontMidText.setTextColor(pickTextColor(selectedTab == 1));
            fontMidLine.setVisibility(selectedTab == 1 ? View.VISIBLE : View.INVISIBLE);

            fontColorLayout.setSelected(selectedTab == 2);
            fontColorText.setTextColor(pickTextColor(selectedTab == 2));
            fontColorText.setSelected(selectedTab == 2);
            fontColorPoText.setTextColor(pickTextColor(selectedTab == 3));
            fontColorPoText.setSelected(selectedTab == 3);
            fontColorLine.setVisibility(selectedTab == 2 ? View.VISIBLE : View.INVISIBLE);
            fontColorPoLine.setVisibility(selectedTab == 3 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * After this, clicks still change selectedTab, but with no listener the click handler makes no
     * view updates.
     */
    public void release() {
        if (listener != null) {
            listener = null;
        }
    }

    public void setListenerSwitchTab(TabSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * 设置每个title的文字描述
     *
     * @param strIds 每个title的文字描述的ID序列
     */
    public void setTitle(int... strIds) {
        // Matches string resource ids to tabs by count. In the two-tab layout the first id goes to
        // background and the second, if present, to font color. In the four-tab layout exactly
        // three ids fill background, middle and font color and hide the postil text.
        if (null != strIds && strIds.length > 0) {
            if (isSingleTitle) {
                bgColorText.setText(strIds[0]);
                if (strIds.length > 1) {
                    fontColorText.setText(strIds[1]);
                }
            } else {
                // Otherwise, for example, two ids set only background and middle, leaving font
                // color and postil as they were, while four or more set all four and ignore any
                // extra.
                if (strIds.length == 3) {
                    bgColorText.setText(strIds[0]);
                    fontMidText.setText(strIds[1]);
                    fontColorText.setText(strIds[2]);
                    fontColorPoText.setVisibility(View.GONE);
                } else {
                    bgColorText.setText(strIds[0]);
                    if (strIds.length >= 2) {
                        fontMidText.setText(strIds[1]);
                    }
                    if (strIds.length >= 4) {
                        fontColorText.setText(strIds[2]);
                        fontColorPoText.setText(strIds[3]);
                    }
                }
            }
        }
    }


    /**
     * 设置Tab页未选中状态的颜色
     */
    public void setUnSelectedTabColor(int color) {
        // Takes effect on the next refresh through pickTextColor and lasts until initView or
        // onThemeChanged reloads the resource color.
        unselectedColor = color;
    }

    public void setmNormalColor(int color) {
        // Zero is ignored, so a call with zero keeps the previous color.
        if (0 == color) {
            return;
        }
        normalColor = color;
    }

    /**
     * Stores the new count and rebuilds the layout for it; selectedTab is kept across the rebuild.
     */
    public void setmTitleNum(int titleNum) {
        this.titleNum = titleNum;
        // A count below two returns before removeAllViews, so any layout already built stays in
        // place.
        if (titleNum < DEFAULT_TITLE_NUM) {
            return;
        }
        // The layout of an earlier title count goes, so only the new one is shown and found.
        removeAllViews();
        initView();
    }

    /**
     * Receives the tab index chosen by a click, using the numbering described at selectedTab.
     */
    public interface TabSwitchListener {
        void onSwitchTab(int pos);
    }
}
