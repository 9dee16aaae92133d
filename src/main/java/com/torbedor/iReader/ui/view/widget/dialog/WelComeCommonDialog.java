/*
 * Builds and shows two informational dialogs: one with personalization settings on two switches,
 * and one describing permissions. Each method inflates a layout, tints its text and divider for
 * dark or light mode, and passes the view to the shared AlertDialogController held in
 * mPermissionDescriptionDialog. That controller is created only when the field is null. Each
 * footer listener dismisses it and sets the field back to null, so the next call builds a fresh
 * controller. The settings dialog's listener also saves the switch states, the recommendation flag
 * to SPHelper and the ad flag through three AdUtil stores.
 */
package com.torbedor.iReader.ui.view.widget.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.tools.Util;

public class WelComeCommonDialog {
    /**
     * Both show methods share this field. Null means no dialog is pending, and only a footer
     * callback resets it, so opening one dialog while the other is still up reuses the same
     * controller.
     */
    public static AlertDialogController mPermissionDescriptionDialog;

    // 返回一个对话框的文字颜色  ,夜间模式返回浅色，，，日间模式返回普通
    public static int getTvxColorH1(Activity activity) {
        // The color is resolved on each call, so it follows Util.isDarkMode as it stands when the
        // dialog is shown.
        return ContextCompat.getColor(activity, Util.isDarkMode() ? R.color.color_DBFFFFFF : R.color.hw_item_h1_text_color);
    }

    /**
     * Reads the stored switch states, themes the inflated view, shows it through the controller,
     * then attaches a footer listener that writes the states back.
     */
    public static void showIncrementDescription(Activity _activity) {
        ViewGroup viewGroup = (ViewGroup) ViewGroup.inflate(_activity, R.layout.increment_description, null);
        Switch switchPersonnalRecommend = viewGroup.findViewById(R.id.switch_personnal_recommend);
        Switch switchPersonnalAd = viewGroup.findViewById(R.id.switch_personnal_ad);
        boolean WECOME_AD_TAG = true;
        // Both keys default to true when nothing has been saved yet, so on a first run both
        // switches appear on.
        switchPersonnalRecommend.setChecked(SPHelper.getInstance().getBoolean("personal_recommend_checked", WECOME_AD_TAG));
        switchPersonnalAd.setChecked(SPHelper.getInstance().getBoolean("personal_ad_checked", WECOME_AD_TAG));

        // 设置字体颜色和线条的颜色
        int tvxColor_h1 = getTvxColorH1(_activity); // 日间普通模式返回普通色，夜间模式返回浅色
        viewGroup.findViewById(R.id.view_line).setBackgroundColor(ContextCompat.getColor(_activity,
                Util.isDarkMode() ? R.color.color_33FFFFFF : R.color.color_33_000000));
        ((TextView) viewGroup.findViewById(R.id.tv_des)).setTextColor(tvxColor_h1);
        ((TextView) viewGroup.findViewById(R.id.tv_title1)).setTextColor(tvxColor_h1);
        ((TextView) viewGroup.findViewById(R.id.tv_content1)).setTextColor(tvxColor_h1);
        ((TextView) viewGroup.findViewById(R.id.tv_title2)).setTextColor(tvxColor_h1);
        ((TextView) viewGroup.findViewById(R.id.tv_content2)).setTextColor(tvxColor_h1);

        if (mPermissionDescriptionDialog == null) {
            mPermissionDescriptionDialog = new AlertDialogController();
        }

        // The footer listener and the button colors are applied after the show call, on the same
        // controller instance.
        mPermissionDescriptionDialog.showIncrementDialog(_activity, viewGroup, APP.getString(R.string.open_user_increment), false, false);
        mPermissionDescriptionDialog.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object data) {
                String tag = "-------welcomedialog----------" + switchPersonnalRecommend.isChecked();
                SPHelper.getInstance().setBoolean("personal_recommend_checked", switchPersonnalRecommend.isChecked());

                // The one ad switch value is written to three separate AdUtil stores so they all
                // hold the same choice.
                AdUtil.savePersonalAdStateThird(switchPersonnalAd.isChecked());
                AdUtil.savePersonalAdStateHW(switchPersonnalAd.isChecked());
                AdUtil.savePersonalAdState(switchPersonnalAd.isChecked());

                mPermissionDescriptionDialog.dismiss();
                // Clearing the field makes the next show call construct a new controller rather
                // than reuse a dismissed one.
                mPermissionDescriptionDialog = null;
            }
        });
        AlertDialogController.buildButtonColor(mPermissionDescriptionDialog.getAlertDialog(),
                APP.getColor(R.color.color_common_text_accent_blue),
                APP.getColor(R.color.color_common_text_accent_blue));
    }

    /**
     * Follows the same flow as showIncrementDescription, but there are no settings to save, so the
     * footer only dismisses.
     */
    public static void showPermissionDescription(Activity _activity) {
        ViewGroup viewGroup = (ViewGroup) ViewGroup.inflate(_activity, R.layout.permission_description, null);
        // 设置字体颜色
        int tvxColor_h1 = getTvxColorH1(_activity); // 日间普通模式返回普通色，夜间模式返回浅色
        ((TextView) viewGroup.findViewById(R.id.permission_title_des_id)).setTextColor(tvxColor_h1);
        ((TextView) viewGroup.findViewById(R.id.permission_storge_id)).setTextColor(tvxColor_h1);
        ((TextView) viewGroup.findViewById(R.id.permission_storge_des_id)).setTextColor(tvxColor_h1);
        ((TextView) viewGroup.findViewById(R.id.permission_camera)).setTextColor(tvxColor_h1);
        ((TextView) viewGroup.findViewById(R.id.permission_camera_des)).setTextColor(tvxColor_h1);
        ((TextView) viewGroup.findViewById(R.id.permission_calander)).setTextColor(tvxColor_h1);
        ((TextView) viewGroup.findViewById(R.id.permission_calander_des)).setTextColor(tvxColor_h1);

        if (mPermissionDescriptionDialog == null) {
            mPermissionDescriptionDialog = new AlertDialogController();
        }
        mPermissionDescriptionDialog.showIncrementDialog(_activity, viewGroup, APP.getString(R.string.permission_title), false, false);
        mPermissionDescriptionDialog.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object data) {
                mPermissionDescriptionDialog.dismiss();
                mPermissionDescriptionDialog = null;
            }
        });
        AlertDialogController.buildButtonColor(mPermissionDescriptionDialog.getAlertDialog(),
                APP.getColor(R.color.color_common_text_accent_blue),
                APP.getColor(R.color.color_common_text_accent_blue));
    }
}
