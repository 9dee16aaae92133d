/*
 * A full-width dialog with one switch that turns on or off whether EPUB books may change font. On
 * API 19 and lower, the layout's switch is removed and replaced by a Switch built in code, placed
 * at the right and centred vertically. Later versions use the layout's switch directly. Toggling
 * stores the value in the read config, notifies GlobalObserver, updates the content description,
 * shows a toast and retints the track. The track is tinted only in dark mode; in light mode the
 * colour filter is cleared.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

import unnamed.ToastUtil;

public class EpubSettingFontDilaog extends BaseDialog {


    public TextView descText;
    public CompoundButton switchButton;
    public RelativeLayout container;
    public Switch legacySwitch;

    public EpubSettingFontDilaog(Context context) {
        super(context, R.style.EpubSettingFontDilaog);
        // The window animation is set in the constructor, before the dialog is shown.
        getWindow().setWindowAnimations(R.style.Animation_menuAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_epub_font_setting);
        container = (RelativeLayout) findViewById(R.id.plugin_container);
        descText = (TextView) findViewById(R.id.dialog_desc);

        switchButton = (CompoundButton) findViewById(R.id.switch_button);
        // This runs before a switch is chosen. On API 19 or lower legacySwitch is still null and
        // the call returns early; on later versions it tints the layout switch.
        updateSwitchTint();
        if (Build.VERSION.SDK_INT <= 19) {
            container.removeView(switchButton);
            switchButton = null;
            legacySwitch = new Switch(getContext());
            legacySwitch.setSwitchPadding(Util.dipToPixel2(8));
            legacySwitch.setBackgroundColor(APP.getColor(R.color.transparent));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            container.addView(legacySwitch, lp);
            // bindSwitch sets the checked state before attaching the listener, so the initial
            // value does not write config, notify or toast.
            bindSwitch(legacySwitch);
        } else {
            bindSwitch(switchButton);
        }
        // Applies the theme colours and retints once the active switch is bound.
        onThemeChanged();

    }

    public CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The config is written first, then observers are notified with the same value, and
            // only then do the description, toast and tint follow.
            ConfigMgr.getInstance().getReadConfig().changeEpubFont(isChecked);
            GlobalObserver.getInstance().notifyEpubFontSwitchChange(isChecked);
            String desc="epub_support_change_font/";
            Util.setContentDesc(buttonView, isChecked?desc+"on":desc+"off");
            ToastUtil.Toast(R.string.set_success);
            updateSwitchTint();
        }
    };

    private void updateSwitchTint() {
        PorterDuffColorFilter filter = null;
        // On API 20 and later this casts the layout's switch_button to Switch, so that view must
        // be a Switch there.
        Switch sw = Build.VERSION.SDK_INT <= 19 ? legacySwitch : (Switch) switchButton;
        // 低版本的开关在onCreate中稍后才创建
        if (sw == null) {
            return;
        }
        // The colour depends on the current checked state, so calling this after each toggle swaps
        // between the two dark-mode tints. mutate() keeps the filter off other users of the same
        // drawable.
        if (sw.isChecked()) {
            filter = Util.isDarkMode() ? new PorterDuffColorFilter(getContext().getResources().getColor(R.color.color_FF_CD233225), PorterDuff.Mode.SRC_ATOP) : null;
            sw.getTrackDrawable().mutate().setColorFilter(filter);
        } else {
            filter = Util.isDarkMode() ? new PorterDuffColorFilter(getContext().getResources().getColor(R.color.color_FF_1A1A1A), PorterDuff.Mode.SRC_ATOP) : null;
            sw.getTrackDrawable().mutate().setColorFilter(filter);
        }
    }

    /**
     * Initial state and content description both come from mEnableEpubChangeFont, ending in "on"
     * or "off" exactly as the change listener writes them.
     */
    private void bindSwitch(CompoundButton sw){
        sw.setChecked(ConfigMgr.getInstance().getReadConfig().mEnableEpubChangeFont);
        sw.setOnCheckedChangeListener(checkListener);
        String desc="epub_support_change_font/";
        Util.setContentDesc(sw, ConfigMgr.getInstance().getReadConfig().mEnableEpubChangeFont ? desc+"on" : desc+"off");
    }

    /**
     * Needs onCreate to have run first, since container and descText are assigned there.
     */
    public void onThemeChanged() {
        container.setBackgroundDrawable(Util.getDrawable(R.drawable.item_bg_selector));
        descText.setTextColor(Util.getColor(R.color.color_common_text_primary));
        updateSwitchTint();
    }

    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
