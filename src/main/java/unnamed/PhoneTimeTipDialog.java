/*
 * Shows a prompt that can send the user to the system date settings, gated by static flags.
 * check2ShowDialog goes on only while canShowDialog is true and the never-show preference is
 * false. It resolves the top cover fragment and posts showDialog to the UI thread only when that
 * fragment is a MainTabFragment alone on the stack. showDialog skips when another global or
 * bookshelf window is visible. Otherwise it builds the view, wires the checkbox, footer and
 * dismiss listeners, and clears canShowDialog. Clicks and the exposure go to analytics through
 * Util.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.plugin.GlobalFieldRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.IDismissListener;

/**
 * 系统时间提示弹窗
 */
public class PhoneTimeTipDialog {
    /**
     * SPHelperTemp key holding the checkbox state; while it is true, check2ShowDialog returns at
     * once.
     */
    public static final String phoneTimeTipNeverKey = "phone_time_tip_never";
    /**
     * Must be set to true elsewhere before a show can happen; showDialog resets it, so each
     * setting allows at most one display.
     */
    public static boolean canShowDialog = false;
    /**
     * True from a successful showDialog until the dismiss listener fires; this class only writes
     * it.
     */
    public static boolean isDialogShowing = false;

    /**
     * 检查是否可以显示提示弹框
     */
    public static void check2ShowDialog(BaseFragment baseFragment) {

        if (!canShowDialog) {
            return;
        }

        if (SPHelperTemp.getInstance().getBoolean(phoneTimeTipNeverKey, false)) {
            return;
        }

        // With no fragment passed in, the top fragment of the current ActivityBase is used; any
        // other activity type ends the check.
        if (baseFragment == null) {
            Activity cActivity = APP.getCurrActivity();

            if (cActivity instanceof ActivityBase) {
                ActivityBase activityBase = (ActivityBase) cActivity;
                baseFragment = activityBase.getCoverFragmentManager().getTopFragment();
            }

            if (baseFragment == null) {
                return;
            }
        }

        // The top of baseFragment's cover stack is tested, not baseFragment itself, so passing a
        // covered fragment still checks what is really on top.
        BaseFragment mFragment = baseFragment.getCoverFragmentManager().getTopFragment();
        if (mFragment instanceof MainTabFragment) {
            // A count of 2, for example another page covering the main tab, means no dialog.
            if (baseFragment.getCoverFragmentManager().getFragmentCount() <= 1) {
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the flag may have been cleared, for instance by an
                        // earlier showDialog, between posting and running.
                        if (!canShowDialog) {
                            return;
                        }
                        showDialog();
                    }
                });
            }
        }
    }

    public static void showDialog() {
        // showDialog does not test canShowDialog or the never-show preference, so a direct call
        // bypasses both gates.
        if (GlobalFieldRely.isShowingGlobalDialog) {
            return;
        }
        if (MainTabConfig.isInBookShelf() && (DialogWindowManager.getInstance().isShowWindow() || DialogWindowManager.getInstance().hasWindowShow())) {
            return;
        }

        final Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return;
        }
        if (!(activity instanceof ActivityBase)) {
            return;
        }
        final ActivityBase activityBase = (ActivityBase) activity;
        AlertDialogController dialogController = activityBase.getAlertDialogController();
        // Inflated with no parent, so the dialog margins come from
        // Util.applyAlertDialogCenterMargin rather than from the layout.
        final ViewGroup deleteSourceView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.alert_phone_time_tip, (ViewGroup) null);
        Util.applyAlertDialogCenterMargin(deleteSourceView);
        CheckBox checkBox = deleteSourceView.findViewById(R.id.delete_source_checkbox);
        // Each toggle writes the preference at once and logs prompt_no, unchecking included.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SPHelperTemp.getInstance().setBoolean(phoneTimeTipNeverKey, isChecked);
                trackClick("prompt_no");
            }
        });

        IDefaultFooterListener defaultFooterListener = new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object data) {
                // 11：修改时间按钮，12：取消按钮
                if (which == 11) {
                    Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                    activity.startActivity(intent);
                    trackClick("set_time");
                } else if (which == 12) {
                    trackClick("cancel");
                }
            }
        };
        // The only place isDialogShowing goes back to false.
        dialogController.setDismissListener(new IDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog, Object object) {
                isDialogShowing = false;
            }
        });
        dialogController.setListenerResult(defaultFooterListener);
        dialogController.showDialog(activity, deleteSourceView, activity.getString(R.string.ask_tital), activity.getString(R.string.btn_cancel), activity.getString(R.string.phone_time_modify), true, false);
        isDialogShowing = true;
        // Clearing the gate here makes a second pending check2ShowDialog runnable return before it
        // shows again.
        canShowDialog = false;
        sendExposeEvent();
    }

    public static void trackClick(String value) {
        sendClickEvent(value);
    }

    /**
     * block_name is the same fixed text as in sendExposeEvent, so clicks and exposures of this
     * dialog are grouped under one block.
     */
    public static void sendClickEvent(String cliResType) {
        EventMapData eventbase = new EventMapData();
        eventbase.page_type = "window";
        eventbase.cli_res_type = cliResType;
        eventbase.block_type = "window";
        eventbase.block_name = "修改时间弹窗";
        Util.clickEvent(eventbase);
    }

    /**
     * Sent once per successful showDialog, after the dialog has been shown and the flags updated.
     */
    public static void sendExposeEvent() {
        EventMapData eventbase = new EventMapData();
        eventbase.page_type = "window";
        eventbase.cli_res_type = "expose";
        eventbase.block_type = "window";
        eventbase.block_name = "修改时间弹窗";
        Util.showEvent(eventbase);
    }
}
