/*
 * Settings row with a title, an optional description and a switch, inflated from a layout and set
 * up from styled attributes. Taps on the switch are passed to SwitchChangeListener with the row
 * itself, and part of the description can be made clickable and forwarded to MultiClickListener.
 * The switch starts disabled when the network is reported invalid, and its alpha tracks its
 * enabled state through updateAlpha. onThemeChanged re-resolves the background and text colors
 * from the current dark-mode flag.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

import unnamed.MultiClickSpan;
import unnamed.NetworkUtils2;

public class ZyCustomSwitch extends RelativeLayout implements OnThemeChangedListener {

    public TextView titleView;
    public TextView descriptionView;
    public NonClickableSwitch switchView;
    public RelativeLayout rootLayout;
    /**
     * Makes initSwitchChecked apply only once.
     */
    public boolean checkInitialized = false;
    public SwitchChangeListener switchChangeListener;
    public MultiClickListener multiClickListener;

    public ZyCustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ZyCustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true adds the layout's views to this row, so the lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.zy_custom_switch, this, true);
        titleView = findViewById(R.id.tv_content);
        descriptionView = findViewById(R.id.tv_description);
        switchView = findViewById(R.id.my_switch);

        rootLayout = findViewById(R.id.root);
        rootLayout.setBackground(Util.getDrawable(Util.isDarkMode() ? R.drawable.zy_custom_switch_dark : R.drawable.zy_custom_switch));


        // Network state is checked only here; later changes require setEnabled or setChecked.
        if (NetworkUtils2.isNetInvalid()) {
            switchView.setEnabled(false);
        } else {
            switchView.setEnabled(true);
        }

        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (switchChangeListener != null) {
                    // The listener receives the row, not the inner switch.
                    switchChangeListener.switchChange(ZyCustomSwitch.this);
                }
            }
        });

        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any checked change refreshes the alpha, so re-enabling through setChecked shows
                // full opacity whenever the checked state flips.
                updateAlpha();
            }
        });

        // Attribute indices used: 0 initial checked state, 1 title, 2 description, 3 highlighted
        // text.
        TypedArray a = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.zy_custom_swtich);
        if (a != null) {
            String title = a.getString(1);
            // With no title, the layout's own text, font and color stay as they are.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                HWRely.setHwChineseMediumFonts(titleView);
                titleView.setTextColor(Util.getColor(Util.isDarkMode() ? R.color.color_D8FFFFFF : R.color.color_common_text_primary_E6));
            }

            boolean isOpen = a.getBoolean(0, false);
            switchView.setChecked(isOpen);

            String description = a.getString(2);
            if (!TextUtils.isEmpty(description)) {
                descriptionView.setVisibility(VISIBLE);
                String highlight = a.getString(3);
                if (!TextUtils.isEmpty(highlight)) {
                    SpannableString spannableString = new SpannableString(description);
                    // A plain style span over the whole description, so the text is a
                    // span-carrying string from start to end.
                    spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, description.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Only the first occurrence is found, and the click span runs from there to
                    // the end of the description: in "Read terms here" with highlight "terms", the
                    // span covers index 5 to 15, "terms here".
                    int index = description.indexOf(highlight);
                    if (index >= 0) {
                        MultiClickSpan redColorSpan = new MultiClickSpan(Color.parseColor("#F34D4F"), 0) {
                            @Override
                            public void onMultiClick(View view) {
                                if (multiClickListener != null) {
                                    multiClickListener.onMultiClick(view);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                // Keeps the span's color but removes the underline link styles
                                // usually get.
                                ds.setUnderlineText(false);
                            }
                        };
                        spannableString.setSpan(redColorSpan, index, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // A transparent highlight avoids a colored flash when the span is tapped; the
                    // movement method lets the text view deliver taps to spans.
                    descriptionView.setHighlightColor(Color.TRANSPARENT);
                    descriptionView.setText(spannableString);
                    descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    descriptionView.setText(description);
                }

                descriptionView.setTextColor(Util.getColor(Util.isDarkMode() ? R.color.color_99_FFFFFF : R.color.hw_item_h4_text_color));
            } else {
                descriptionView.setVisibility(GONE);
            }
        }
        // Sets the initial alpha after the enabled state and checked state are both settled.
        updateAlpha();
        a.recycle();
    }

    private void updateAlpha() {
        if (!switchView.isEnabled()) {
            // A disabled switch is drawn at 38% opacity.
            switchView.setAlpha(0.38f);
        } else {
            switchView.setAlpha(1f);
        }
    }

    /**
     * 延迟初始化 switch选值
     *
     * @param switchChecked
     */
    public void initSwitchChecked(boolean switchChecked) {
        // Later calls are ignored, and a call made while switchView is null does not count as the
        // first.
        if (!checkInitialized) {
            if (switchView != null) {
                switchView.setChecked(switchChecked);
                checkInitialized = true;
            }
        }
    }

    public boolean isChecked() {
        return switchView != null && switchView.isChecked();
    }

    /**
     * 主题修改实现的方法
     *
     * @param skinMode
     */
    @Override
    public void onThemeChanged(boolean skinMode) {
        if (rootLayout != null) {
            rootLayout.setBackground(Util.getDrawable(Util.isDarkMode() ? R.drawable.zy_custom_switch_dark : R.drawable.zy_custom_switch));
        }
        if (titleView != null) {
            titleView.setTextColor(Util.getColor(Util.isDarkMode() ? R.color.color_D8FFFFFF : R.color.color_common_text_primary_E6));
        }
        if (descriptionView != null) {
            descriptionView.setTextColor(Util.getColor(Util.isDarkMode() ? R.color.color_99_FFFFFF : R.color.hw_item_h4_text_color));
        }

        updateAlpha();
    }

    public void setChecked(boolean checked) {
        if (switchView != null) {
            // Setting a value also enables the switch, even if it was disabled for the network
            // check.
            switchView.setEnabled(true);
            switchView.setChecked(checked);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (switchView != null) {
            switchView.setEnabled(enabled);
            // Clickability is kept in step so a disabled switch does not fire the click listener.
            switchView.setClickable(enabled);
            updateAlpha();
        }
    }

    public interface SwitchChangeListener {
        void switchChange(View view);
    }

    public void setSwitchChangeListener(SwitchChangeListener listener) {
        this.switchChangeListener = listener;
    }

    public interface MultiClickListener {
        void onMultiClick(View widget);
    }

    public void setMultiClick(MultiClickListener listener) {
        this.multiClickListener = listener;
    }
}
