/*
 * Shows the eye-protection prompt on an ActivityBase and keeps two related boolean switches in
 * SPHelper preferences. alertProtectEyesOnReadPage inflates the prompt layout, colors its texts
 * from the current theme, and links two radio buttons so that one of them stays checked. It also
 * registers a footer listener that, on event code 11, writes the chosen scope to the read config,
 * turns protection on, may switch the scene and logs a click event. An exposure event is logged as
 * soon as the dialog is shown. The static switch helpers only read and write the two preference
 * keys.
 */
package com.torbedor.iReader.ui.window;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.MultiWindowUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

/**
 * 墨水书护眼模式提醒控制
 */
public class ProtectEyesDialogControl {
    /* 墨水书护眼模式 key */
    public static final String PROTECT_EYES_SWITCH_KEY = "INK_PROTECTEYES_MODE_SWITCH";

    /*  墨水书在阅读页护眼模式 key */
    public static final String PROTECT_EYES_ON_READ_PAGE_KEY = "INK_PROTECTEYES_MODE_SWITCH_ON_READ_PAGE";

    //墨水书弹出护眼模式提醒弹窗
    public static void alertProtectEyesOnReadPage(Activity activity) {
        // Only ActivityBase supplies the AlertDialogController, so any other activity gets no
        // dialog and no events are logged.
        if (!(activity instanceof ActivityBase)) {
            return;
        }
        AlertDialogController controller = ((ActivityBase) activity).getAlertDialogController();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.alert_protect_eyes, null);
        RadioButton radioButtonReadPage = viewGroup.findViewById(R.id.radiobutton_read_page);
        RadioButton radioButtonAllApp = viewGroup.findViewById(R.id.radiobutton_all_app);
        TextView readPageTitle = viewGroup.findViewById(R.id.item_title_read_page);
        // Text colors are read from ThemeManager each time the dialog is built, so the prompt
        // follows the theme active at that moment.
        readPageTitle.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
        TextView allAppTitle = viewGroup.findViewById(R.id.item_title_all_app);
        allAppTitle.setTextColor(ThemeManager.getInstance().getColor(R.color.color_common_text_primary));
        TextView txt1 = viewGroup.findViewById(R.id.eyes_txt1);
        txt1.setTextColor(ThemeManager.getInstance().getColor(R.color.color_text_color_FF1A1A1A));
        TextView txt2 = viewGroup.findViewById(R.id.eyes_txt2);
        txt2.setTextColor(ThemeManager.getInstance().getColor(R.color.color_99_000000));
        // Keeps the two options exclusive, because unchecking one checks the other. Example:
        // checking the read-page button sets all-app to false, which re-enters here and sets
        // read-page to true. Read-page is already true, so setChecked raises no further callback
        // and the loop ends after one round.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (compoundButton == radioButtonReadPage) {//阅读页生效
                    if (isChecked) {
                        radioButtonAllApp.setChecked(false);
                    } else {
                        radioButtonAllApp.setChecked(true);
                    }
                } else if (compoundButton == radioButtonAllApp) {//全页生效
                    if (isChecked) {
                        radioButtonReadPage.setChecked(false);
                    } else {
                        radioButtonReadPage.setChecked(true);
                    }
                }
            }
        };
        radioButtonReadPage.setOnCheckedChangeListener(listener);
        radioButtonAllApp.setOnCheckedChangeListener(listener);
        // Registered before showDialogCustom so the footer events of this dialog reach it.
        controller.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int what, Object msg) {
                // Only event code 11 applies the choice; any other code leaves the read config and
                // the preferences as they were.
                if (what == 11) {
                    // The scope is stored before protection is switched on, so it is already in
                    // place when changeProtectEyes runs.
                    ConfigMgr.getInstance().getReadConfig().setEyesProtectInkOnlyReadPage(radioButtonReadPage.isChecked());
                    ConfigMgr.getInstance().getReadConfig().changeProtectEyes(true);
                    // The scene is switched only when the app is not in multi-window mode.
                    if (!MultiWindowUtil.isInMultiWindowMode) {
                        Util.switchScene(activity, true);
                    }
                    EventMapData map = new EventMapData();
                    //事件通用参数
                    map.page_type = "window";
                    map.page_name = "弹窗";
                    //点击事件参数
                    map.cli_res_name = "护眼模式";
                    map.cli_res_type = "open";
                    map.block_name = "护眼模式引导弹窗";
                    map.block_type = "window";
                    Util.clickEvent(map);
                }
            }
        });
        controller.showDialogCustom(true, activity, viewGroup, APP.getString(R.string.ink_protect_eyes_invitation_title),
                APP.getString(R.string.cancel), null, APP.getString(R.string.btn_ok), true, false, false);
        //曝光事件
        EventMapData map = new EventMapData();
        // Exposure record sent right after showDialogCustom, whatever the user later picks. Unlike
        // the click record, it carries no click resource name.
        map.page_type = "window";
        map.page_name = "弹窗";
        map.block_name = "护眼模式引导弹窗";
        map.cli_res_type = "expose";
        map.block_type = "window";
        Util.showEvent(map);
    }

    //设置墨水书护眼模式开关
    public static void setProEyesModeSwitch() {
        SPHelper.getInstance().setBoolean(PROTECT_EYES_SWITCH_KEY, true);
    }

    //设置阅读页墨水书护眼模式开关
    public static void setProEyesModeSwitchOnReadPage() {
        // Also sets the general switch to true, then writes false for the read-page key.
        setProEyesModeSwitch();
        SPHelper.getInstance().setBoolean(PROTECT_EYES_ON_READ_PAGE_KEY, false);
    }

    //是否开启墨水书护眼模式，默认为是
    public static boolean whetherOpenProEyesModeSwitch() {
        // Returns true when the key has never been written.
        return SPHelper.getInstance().getBoolean(PROTECT_EYES_SWITCH_KEY, true);
    }

    //是否开启阅读页护眼模式，默认值由调用方传入
    public static boolean whetherOpenProEyesModeSwitchOnReadPage(boolean defaultOpen) {
        return SPHelper.getInstance().getBoolean(PROTECT_EYES_ON_READ_PAGE_KEY, defaultOpen);
    }
}
