// Stand-in for the Huawei UI kit widget HwSubTabWidget: a scrolling row of text tabs with an underline, optional function icon at the end, selection callbacks to each tab's listener, and indicator offsets for a pager.
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import unnamed.SubTab;
import unnamed.SubTabListener;

public class HwSubTabWidget extends LinearLayout {
    private final HwSubTabViewContainer container;
    private final HwSubTabViewContainer.SlidingTabStrip strip;
    private final List<SubTab> subTabs = new ArrayList<SubTab>();
    protected ImageView mFunctionView;
    private int selected = -1;

    public HwSubTabWidget(Context context) {
        this(context, null);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        container = new HwSubTabViewContainer(context);
        int containerId = resId("hwsubtab_view_container");
        if (containerId != 0) {
            container.setId(containerId);
        }
        strip = container.getTabStrip();
        addView(container, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private int resId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    public SubTab newSubTab(CharSequence text) {
        return new SubTab(this, text);
    }

    public SubTab newSubTab(CharSequence text, SubTabListener listener, Object tag) {
        SubTab tab = new SubTab(this, text);
        tab.setSubTabListener(listener);
        tab.setTag(tag);
        return tab;
    }

    public void addSubTab(SubTab tab, boolean setSelected) {
        addSubTab(tab, subTabs.size(), setSelected);
    }

    public void addSubTab(SubTab tab, int position, boolean setSelected) {
        if (tab == null) {
            return;
        }
        int pos = Math.max(0, Math.min(position, subTabs.size()));
        subTabs.add(pos, tab);
        strip.addView(makeTabView(tab), pos, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        renumber();
        if (selected >= pos && selected >= 0 && pos < subTabs.size() - 1) {
            selected++;
        }
        if (setSelected || selected < 0) {
            selectSubTab(tab);
        } else {
            refreshStyles();
        }
    }

    private View makeTabView(final SubTab tab) {
        TextView tv = new TextView(getContext());
        tv.setText(tab.getText());
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tv.setPadding(pad, 0, pad, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubTab(tab);
            }
        });
        return tv;
    }

    private void renumber() {
        for (int i = 0; i < subTabs.size(); i++) {
            subTabs.get(i).setPosition(i);
        }
    }

    private void refreshStyles() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View v = strip.getChildAt(i);
            boolean on = i == selected;
            v.setSelected(on);
            v.setAlpha(on ? 1.0f : 0.6f);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(on ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
        if (selected >= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    strip.setIndicatorOffset(selected, 0f);
                    container.scrollToTab(selected);
                }
            });
        } else {
            strip.setIndicatorBounds(-1, -1);
        }
    }

    public void selectSubTab(SubTab tab) {
        int index = tab == null ? -1 : subTabs.indexOf(tab);
        if (index < 0) {
            return;
        }
        if (index == selected) {
            SubTabListener l = tab.getCallback();
            if (l != null) {
                l.onSubTabReselected(tab, null);
            }
            return;
        }
        SubTab old = getSelectedSubTab();
        selected = index;
        refreshStyles();
        if (old != null && old.getCallback() != null) {
            old.getCallback().onSubTabUnselected(old, null);
        }
        if (tab.getCallback() != null) {
            tab.getCallback().onSubTabSelected(tab, null);
        }
    }

    /** Marks the tab as selected without telling the listeners. */
    public void setSubTabSelected(int position) {
        if (position >= 0 && position < subTabs.size()) {
            selected = position;
            refreshStyles();
        }
    }

    public SubTab getSubTabAt(int position) {
        return position >= 0 && position < subTabs.size() ? subTabs.get(position) : null;
    }

    public int getSubTabCount() {
        return subTabs.size();
    }

    public SubTab getSelectedSubTab() {
        return getSubTabAt(selected);
    }

    public int getSelectedSubTabPostion() {
        return selected;
    }

    public void removeSubTabAt(int position) {
        if (position < 0 || position >= subTabs.size()) {
            return;
        }
        subTabs.remove(position).setPosition(-1);
        strip.removeViewAt(position);
        renumber();
        if (selected == position) {
            selected = subTabs.isEmpty() ? -1 : Math.min(position, subTabs.size() - 1);
        } else if (selected > position) {
            selected--;
        }
        refreshStyles();
    }

    public void removeAllSubTabs() {
        for (SubTab t : subTabs) {
            t.setPosition(-1);
        }
        subTabs.clear();
        strip.removeAllViews();
        selected = -1;
        refreshStyles();
    }

    /** Refreshes the text of the tab at this position. */
    public void updateSubTab(int position) {
        View v = strip.getChildAt(position);
        SubTab tab = getSubTabAt(position);
        if (v instanceof TextView && tab != null) {
            ((TextView) v).setText(tab.getText());
        }
    }

    /** Moves the indicator to these pixel bounds of the strip. */
    public void updateSubTabPosition(int left, int right, boolean animate) {
        strip.setIndicatorBounds(left, right);
    }

    /** Follows a pager: the indicator sits between position and the next tab by offset. */
    public void setSubTabScrollingOffsets(int position, float offset) {
        strip.setIndicatorOffset(position, offset);
    }

    /** The text appearance of the tabs: none set (0). */
    public int getSubTabAppearance() {
        return 0;
    }

    public HwSubTabViewContainer.SlidingTabStrip getSubTabContentView() {
        return strip;
    }

    public void addFunctionMenu(int iconRes, OnClickListener listener) {
        if (mFunctionView == null) {
            mFunctionView = new ImageView(getContext());
            int id = resId("hwsubtab_function_icon");
            if (id != 0) {
                mFunctionView.setId(id);
            }
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
            addView(mFunctionView, new LayoutParams(size, LayoutParams.MATCH_PARENT));
        }
        mFunctionView.setImageResource(iconRes);
        mFunctionView.setScaleType(ImageView.ScaleType.CENTER);
        mFunctionView.setOnClickListener(listener);
    }
}
