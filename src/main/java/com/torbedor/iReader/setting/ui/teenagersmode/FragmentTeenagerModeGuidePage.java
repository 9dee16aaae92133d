/*
 * Shows the teenager-mode guide: a bold-highlighted description plus the daily available time and
 * the resting times, both read as display strings from TeenagerModeManager. onCreateView inflates
 * the layout once and keeps it in rootView. It detaches that view from any old parent on later
 * calls, then runs initViews to bind views and fill text, then updateTheme to apply dark or light
 * colours and drawables. onThemeChanged resets the background and runs updateTheme again whenever
 * the theme switches after the view exists.
 */
package com.torbedor.iReader.setting.ui.teenagersmode;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import unnamed.TeenagerModeGuidePresenter;
import unnamed.TeenagerModeManager;

public class FragmentTeenagerModeGuidePage extends BaseFragment<TeenagerModeGuidePresenter> {

    /**
     * Kept across onCreateView calls so the same inflated view is reused rather than inflated
     * again. onThemeChanged checks it to decide whether there is anything to restyle.
     */
    public View rootView;
    public TextView titleText;
    public TextView descDot1;
    public TextView text1;
    public TextView descDot2;
    public TextView text2;
    public LinearLayout availableTimeLayout;
    public ImageView availableTimeIcon;
    public TextView availableTimeLabel;
    public TextView availableTimeText;
    public LinearLayout restingTimeLayout;
    public ImageView restingTimeIcon;
    public TextView restingTimeLabel;
    public TextView restingTimeSubLabel;
    public TextView restingTimeText;

    /**
     * The presenter is attached at construction, before any view exists.
     */
    public FragmentTeenagerModeGuidePage() {
        setPresenter(new TeenagerModeGuidePresenter(this));
    }


    /**
     * Binds every view field and fills in the texts. It runs on each onCreateView, so the time
     * values are read again from TeenagerModeManager each time the view is shown.
     */
    private void initViews(View rootView) {
        titleText = rootView.findViewById(R.id.id_teenager_mode_guide_page_title);
        HWRely.setHwChineseMediumFonts(titleText);
        descDot1 = rootView.findViewById(R.id.id_teenager_mode_guide_desc_dot1);
        text1 = rootView.findViewById(R.id.id_teenager_mode_guide_text1);
        String text1Str = "";
        // The pad-specific wording is used only when both pad checks pass; any other device gets
        // the standard text.
        if (HwPadHelper.isPad(getContext()) && HwPadHelper.isHwPad()) {
            text1Str = APP.getString(R.string.teenagers_mode_guide_text1_pad);
        } else {
            text1Str = getString(R.string.teenagers_mode_guide_text1);
        }
        SpannableString spannableString = new SpannableString(text1Str);
        String style1Text = getString(R.string.teenagers_mode_guide_text1_format);
        // Only the first match of the format substring is bolded, and nothing is bolded if it does
        // not occur (indexOf gives -1). For example, text "ab XYZ cd" with format "XYZ" gives
        // start 3, and the span covers indices 3 to 6.
        int textStart1 = text1Str.indexOf(style1Text);
        if (textStart1 >= 0 && (textStart1 + style1Text.length()) <= text1Str.length() ) {
            spannableString.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    textStart1,
                    textStart1 + style1Text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text1.setText(spannableString);
        descDot2 = rootView.findViewById(R.id.id_teenager_mode_guide_desc_dot2);
        text2 = rootView.findViewById(R.id.id_teenager_mode_guide_text2);

        availableTimeLayout = rootView.findViewById(R.id.id_ll_teenager_mode_guide_available_time);
        availableTimeIcon = rootView.findViewById(R.id.id_teenager_mode_available_time_icon);
        availableTimeLabel = rootView.findViewById(R.id.id_teenager_mode_available_time_label);
        HWRely.setHwChineseMediumFonts(availableTimeLabel);
        availableTimeText = rootView.findViewById(R.id.id_teenager_mode_available_time);

        restingTimeLayout = rootView.findViewById(R.id.id_ll_teenager_mode_guide_resting_time);
        restingTimeIcon = rootView.findViewById(R.id.id_teenager_mode_resting_time_icon);
        restingTimeLabel = rootView.findViewById(R.id.id_teenager_mode_resting_time_label);
        HWRely.setHwChineseMediumFonts(restingTimeLabel);
        restingTimeSubLabel = rootView.findViewById(R.id.id_teenager_mode_resting_time_sub_label);
        restingTimeText = rootView.findViewById(R.id.id_teenager_mode_resting_time);

        // Both values come from TeenagerModeManager as ready-made strings; this fragment does no
        // formatting of its own.
        availableTimeText.setText(TeenagerModeManager.getInstance().getAvailableTime());
        restingTimeText.setText(TeenagerModeManager.getInstance().getRestingTimes());
    }

    /**
     * Chooses each colour and drawable from the current dark-mode flag. Every view is
     * null-checked, so calling it before or without initViews changes nothing and does not fail.
     */
    private void updateTheme() {
        boolean isDarkTheme = Util.isDarkMode();

        if(titleText!=null){
            int color = Util.getColor(isDarkTheme?R.color.color_DBFFFFFF:R.color.color_E5000000);
            titleText.setTextColor(color);
        }
        // One dot drawable and one text colour are shared by both description lines, so the two
        // lines always look the same.
        Drawable dot_icon = Util.getDrawable(isDarkTheme?R.drawable.icon_teenager_mode_desc_night:R.drawable.icon_teenager_mode_desc);
        int name_color = Util.getColor(isDarkTheme?R.color.color_99_FFFFFF:R.color.color_99_000000);

        if (descDot1 != null) {
            descDot1.setCompoundDrawablesWithIntrinsicBounds(dot_icon, null, null, null);
        }
        if(text1!=null){
            text1.setTextColor(name_color);
        }
        if(descDot2 !=null){
            descDot2.setCompoundDrawablesWithIntrinsicBounds(dot_icon, null, null, null);
        }
        if(text2!=null){
            text2.setTextColor(name_color);
        }

        // The label and value colours are shared by the available-time block and the resting-time
        // block. In dark mode both colours resolve to the same resource.
        int drawableTitleColor = Util.getColor(isDarkTheme ? R.color.color_DBFFFFFF : R.color.color_E6000000);
        int drawableValueColor = Util.getColor(isDarkTheme ? R.color.color_DBFFFFFF : R.color.color_99_000000);
        if (availableTimeLayout != null) {
            Drawable availableTimeLayoutBg = Util.getDrawable(isDarkTheme ? R.drawable.bg_teenager_mode_time_layout_night : R.drawable.bg_teenager_mode_time_layout);
            availableTimeLayout.setBackground(availableTimeLayoutBg);
        }
        if (availableTimeIcon != null) {
            Drawable availableTimeIconBg = Util.getDrawable(isDarkTheme ? R.drawable.icon_teenager_mode_available_time_night : R.drawable.icon_teenager_mode_available_time);
            availableTimeIcon.setBackground(availableTimeIconBg);
        }
        if (availableTimeLabel != null) {
            availableTimeLabel.setTextColor(drawableTitleColor);
        }
        if (availableTimeText != null) {
            availableTimeText.setTextColor(drawableValueColor);
        }

        if (restingTimeLayout != null) {
            Drawable restingTimeLayoutBg = Util.getDrawable(isDarkTheme ? R.drawable.bg_teenager_mode_time_layout_night : R.drawable.bg_teenager_mode_time_layout);
            restingTimeLayout.setBackground(restingTimeLayoutBg);
        }
        if (restingTimeIcon != null) {
            Drawable restingTimeIconBg = Util.getDrawable(isDarkTheme ? R.drawable.icon_teenager_mode_resting_time_night : R.drawable.icon_teenager_mode_resting_time);
            restingTimeIcon.setBackground(restingTimeIconBg);
        }
        if (restingTimeLabel != null) {
            restingTimeLabel.setTextColor(drawableTitleColor);
        }
        if (restingTimeSubLabel != null) {
            restingTimeSubLabel.setTextColor(Util.getColor(isDarkTheme ? R.color.color_99_FFFFFF : R.color.color_99_000000));
        }
        if (restingTimeText != null) {
            restingTimeText.setTextColor(drawableValueColor);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The first call inflates with a null parent. Later calls reuse rootView and first remove it
     * from its old parent, because a view can belong to only one parent. In both cases the views
     * are bound again and then themed.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_teenager_mode_guide, null);
        }
        initViews(rootView);
        updateTheme();
        return rootView;
    }

    /**
     * Does nothing until the view has been created. Otherwise it resets the background from the
     * theme toolbar drawable and re-colours the children through updateTheme; the isDarkTheme
     * argument is not used here, since updateTheme reads the mode itself.
     */
    @Override
    public void onThemeChanged(boolean isDarkTheme) {
        if (rootView == null) {
            return;
        }
        rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        updateTheme();
    }

}
