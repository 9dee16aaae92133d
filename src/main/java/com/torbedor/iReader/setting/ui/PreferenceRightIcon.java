/*
 * Displays a settings row with a title, a summary, a right-side icon, an optional divider line and
 * an optional rounded background. Values from XML attributes and from the setters are kept in
 * fields. onBindView copies them into the child views it finds each time the row is bound, so a
 * setter called before binding only stores its value until the next bind. When bgType is 1 to 4,
 * the row view gets a pressed-state background and a click handler that forwards to the stored
 * preference click listener. Any other value restores a default background and makes the row view
 * itself unclickable.
 */
package com.torbedor.iReader.setting.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.ZyCompatTextView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.widget.graphics.shape.ZySelector;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

public class PreferenceRightIcon extends Preference implements OnThemeChangedListener {
    public ZyCompatTextView titleView;
    public String            title;
    public TextView          summaryView;
    public String            summary;
    public int               rightIcon;
    public ImageView         iconView;
    public View              lineView;
    public boolean           lineVisible;
    public Context           context;
    public OnBindViewListener bindListener;
    /**
     * Kept alongside the framework's copy so the row click handler installed by
     * setBackgroundSelector can invoke it directly.
     */
    public Preference.OnPreferenceClickListener clickListener;
    /**
     * 设置背景圆角类型
     */
    public int bgType;
    public View itemContent;

    public PreferenceRightIcon(Context context) {
        this(context, null);

    }

    public PreferenceRightIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceRightIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getIndexCount and getIndex visit only attributes actually present in the XML, so absent
        // ones leave the Java defaults: bgType 0, which takes the default background branch,
        // lineVisible false, and null strings.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.PreferenceCustom,
                defStyle, 0);
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                // Cases are positions in the PreferenceCustom styleable array, not attribute ids.
                case 0:
                    this.bgType = ta.getInteger(attr, -1);
                    break;
                case 2:
                    this.title = ta.getString(attr);
                    break;
                case 6:
                    this.summary = ta.getString(attr);
                    break;
                case 1:
                    this.rightIcon = ta.getResourceId(attr, R.drawable.hw_arrow_next);
                    break;
                case 5:
                    this.lineVisible = ta.getBoolean(attr, false);
                    break;
            }
        }
        // The TypedArray must be recycled once read and must not be touched afterwards.
        ta.recycle();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // This layout must contain the item_content, item_title, item_summary, item_icon and
        // item_line views that onBindView casts and uses.
        setLayoutResource(R.layout.preference_right_icon);
    }

    public void setIBindView(OnBindViewListener bindListener) {
        this.bindListener = bindListener;
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // Views are looked up again on every bind because the row view passed in may be a
        // different instance each time.
        itemContent = view.findViewById(R.id.item_content);
        titleView = (ZyCompatTextView) view.findViewById(R.id.item_title);
        titleView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        summaryView = (TextView) view.findViewById(R.id.item_summary);
        summaryView.setTextColor(Util.getColor(R.color.item_h4_text_color));
        iconView = (ImageView) view.findViewById(R.id.item_icon);
        lineView = view.findViewById(R.id.item_line);
        // The divider colour is chosen at bind time, so a dark-mode switch shows up only after the
        // row is bound again.
        int colorId = Util.isDarkMode() ? R.color.color_33FFFFFF : R.color.color_33000000;
        lineView.setBackgroundResource(colorId);
        // Stored values are pushed in through the same setters used later; empty or null title and
        // summary are skipped, so the layout's own text stays.
        setTitle(title);
        setSummary(summary);
        setRightIcon(rightIcon);
        setLineVisibility(lineVisible);
        // The callback runs after the stored values are applied but before the background, so it
        // can adjust the views yet cannot override the background chosen by bgType.
        if (bindListener != null) {
            bindListener.onBindView();
        }
        applyBackgroundType(view, bgType);
    }

    public void setTitle(String title) {
        // Null or empty input is ignored, so this method cannot clear a title once set.
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setTitle(title.toString());
    }

    public void setSummary(String summary) {
        if (!TextUtils.isEmpty(summary)) {
            this.summary = summary;
            if (summaryView != null) {
                summaryView.setText(summary);
            }
        }
    }

    @Override
    public void setSummary(CharSequence summary) {
        super.setSummary(summary);
        setSummary(summary.toString());
    }

    /**
     * Has effect only while bound; the next onBindView resets the title to the primary text
     * colour.
     */
    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColorForce(color);
        }
    }

    /**
     * The id is stored first so a later bind shows the same icon even if no view exists yet.
     */
    public void setRightIcon(int iconId) {
        this.rightIcon = iconId;
        if (iconView != null) {
            iconView.setImageDrawable(Util.getDrawable(iconId));
        }
    }

    public void setLineVisibility(boolean lineVisible) {
        this.lineVisible = lineVisible;
        if (lineView != null) {
            if (lineVisible) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onThemeChanged(boolean isThemeDark) {

    }

    /**
     * Invoked near the end of every onBindView, after the stored values are in the views.
     */
    public interface OnBindViewListener {
        void onBindView();
    }

    /**
     * tl rounds both top corners and bl both bottom corners with the dp_16 radius; the pressed
     * variant always uses the pressed colour, the normal one is dark or white depending on the
     * current mode.
     */
    private Drawable createBackground(boolean tl, boolean bl, boolean pressed) {
        ZyShape shape = ZyShape.create();
        if (tl) {
            shape.tlCorners(PluginRely.getDimen(R.dimen.dp_16));
            shape.trCorners(PluginRely.getDimen(R.dimen.dp_16));
        }
        if (bl) {
            shape.blCorners(PluginRely.getDimen(R.dimen.dp_16));
            shape.brCorners(PluginRely.getDimen(R.dimen.dp_16));
        }
        boolean isDarkMode = Util.isDarkMode();
        int color = pressed ? R.color.color_common_area_pressed
                : (isDarkMode ? R.color.color_202224 : com.apm.applog.R.color.white);
        shape.solid(PluginRely.getColor(color));
        return shape.build();
    }

    public void setBackgroundSelector(View view, boolean tl, boolean bl) {
        // Rounded edges get 4dp of inner padding, for example bgType 3 gives top 0 and bottom 4dp;
        // left and right padding are always reset to 0.
        int padding = Util.dipToPixel2(view.getContext(),4);
        int paddingTop = tl ? padding :0;
        int paddingBottom = bl ? padding : 0;
        view.setPadding(0, paddingTop, 0, paddingBottom);
        view.setBackground(ZySelector.create()
                .pressed(createBackground(tl, bl, true), createBackground(tl, bl, false))
                .build());
        // 点击时回调偏好点击监听
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onPreferenceClick(this);
            }
        });
    }

    /**
     * Values other than 1 to 4, including the default 0 and the -1 attribute fallback, take the
     * last branch.
     */
    private void applyBackgroundType(View view, int bgType) {
        if (bgType == 1) {//顶部圆角
            setBackgroundSelector(view, true, false);
        } else if (bgType == 2) {//无圆角
            setBackgroundSelector(view, false, false);
        } else if (bgType == 3) {//底部圆角
            setBackgroundSelector(view, false, true);
        } else if (bgType == 4) {//两端圆角
            setBackgroundSelector(view, true, true);
        } else {//不设置背景圆角,默认
            // Removes the click handler and clickability a previous bind with another bgType may
            // have put on this row view.
            view.setOnClickListener(null);
            view.setClickable(false);
            view.setPadding(0, 0, 0, 0);
            view.setBackgroundDrawable(Util.getDrawable(R.drawable.bg_setting_item));
        }
    }

    @Override
    public void setOnPreferenceClickListener(Preference.OnPreferenceClickListener clickListener) {
        super.setOnPreferenceClickListener(clickListener);
        this.clickListener = clickListener;
    }

    /**
     * Only stored; takes effect on the next onBindView.
     */
    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the title view is updated here, and only once bound.
        super.setEnabled(enabled);
        if (titleView != null) {
            titleView.setEnabled(enabled);
        }
    }
}
