/*
 * Shows the privacy-agreement dialogs at startup, styles the agreement text with clickable links,
 * persists the user's consent in shared preferences, and reports analytics events for dialogs
 * shown or clicked. showNetWarnDialog and showNetWarnRetainDialog each take the activity's dialog
 * controller or a new one, inflate the same layout, and format the agreement text from string
 * resources. They pass that text to applyProtocolLinks, then register a theme listener that
 * reapplies the links and is dropped again on dismiss. Consent lives under "net_warn_key", which
 * unShowPrivacyDialog combines with the static sessionAllowed flag and the demo-version check to
 * decide whether the dialog can be skipped.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vellelor.iReader.ui.activity.GuideDialogFragment;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountInfo;
import com.torbedor.component.SignAgreementManager;
import com.torbedor.component.ui.compat.TypefaceSpanCompat;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.IDismissListener;
import com.torbedor.iReader.ui.view.widget.dialog.IThemeChangeListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 隐私协议相关弹窗的UI层处理
 */

public class PrivacyDialogHelper {

    /**
     * unShowPrivacyDialog treats this as consent for the current run; being a static field, it
     * starts false again whenever the process restarts.
     */
    public static boolean sessionAllowed = false;

    /** 处理协议文本内标识点击事件 */
    public static void refreshProtocolLinks(final Activity activity, final ViewGroup contentView, final String signInfo,
                                             final String protocolChangeDetail, final String userPrivacy, final String userProtocol){
        // Takes the same arguments as applyProtocolLinks; the theme-change listeners call it so
        // that the text colour and link spans are rebuilt after a theme change.
        applyProtocolLinks(activity, contentView, signInfo, protocolChangeDetail, userPrivacy, userProtocol);
    }

    /**
     * Prefers the controller owned by an ActivityBase; any other activity, or an ActivityBase that
     * returns null, gets a fresh controller, so the result is never null.
     */
    public static AlertDialogController obtainDialogController(Activity activity) {
        AlertDialogController temp = null;
        if (activity instanceof ActivityBase) {
            temp = ((ActivityBase) activity).getAlertDialogController();
        }
        if (temp == null) {
            temp = new AlertDialogController();
        }
        return temp;
    }

    /**
     * Follows the same rule as obtainDialogController: the ActivityBase controller when there is
     * one, otherwise a new instance.
     */
    @NotNull
    public static AlertDialogController getDialogControllerNonNull(Activity activity) {
        AlertDialogController controller = null;
        if (activity instanceof ActivityBase) {
            controller = ((ActivityBase) activity).getAlertDialogController();
        }
        if (controller == null) {
            controller = new AlertDialogController();
        }
        return controller;
    }

    /** 基础服务协议弹窗相关点击事件 */
    public static void clickBasicUserPrivacyDialogEvent(String cli_res_type) {
        // cli_res_type carries which button or result the caller reports; the launch extras from
        // LaunchTracker are attached as ext.
        EventMapData data = new EventMapData();
        data.page_type = "basic_agreement";
        data.cli_res_type = cli_res_type;
        data.page_name = "基础服务协议弹窗";
        data.block_type = "window";
        data.source = "start_time";
        data.ext = LaunchTracker.getExtData();
        Util.clickEvent(data);
    }

    /** 用户隐私小弹窗相关点击事件 */
    public static void clickUserPrivacyDialogEvent(boolean agree) {
        EventMapData data = new EventMapData();
        data.station_uid = "19-204-302-401-500-c";
        data.page_type = "agreement";
        // Maps the boolean onto the two result values reported for the privacy notice.
        if (agree) {
            data.cli_res_type = "agree";
        } else {
            data.cli_res_type = "disagree";
        }
        data.page_name = "隐私保护说明页";
        data.block_type = "window";
        data.source = "start_time";
        data.ext = LaunchTracker.getExtData();
        Util.clickEvent(data);
    }

    /**
     * 应用隐私策略更改信息
     * @param activity 当前Activity
     * @param contentView  contentView
     * @param signInfo 协议文本
     * @param protocolChangeDetail 隐私文本标识1
     * @param userPrivacy 隐私文本标识2
     * @param userProtocol 隐私文本标识3
     */
    public static void applyProtocolLinks(final Activity activity, final ViewGroup contentView, final String signInfo,
                                              final String protocolChangeDetail, final String userPrivacy, final String userProtocol)  {
        // Builds a SpannableString from signInfo. For each non-empty marker found in it, a medium
        // typeface span and a clickable span cover that marker's range, and the clickable span
        // opens a URL from string resources. Example: for signInfo "Read A and B" with userPrivacy
        // "B", both spans cover indices 11 to 12. A marker absent from the text is skipped without
        // error.
        final int pressBgColor = APP.getColor(R.color.color_0A59F7);
        final int textColor = APP.getColor(R.color.color_0954EA);
        StringBuilder builder = new StringBuilder();
        builder.append(signInfo);
        // The view is looked up in the passed contentView, so contentView must come from a layout
        // containing netwarn_content; otherwise tv is null and the next call throws.
        TextView tv = (TextView) contentView.findViewById(R.id.netwarn_content);
        tv.setTextColor(Util.getColor(R.color.color_E6000000));
        SpannableString spanStr = new SpannableString(builder);
        if (!TextUtils.isEmpty(protocolChangeDetail)) {
            // indexOf finds only the first occurrence, so a marker that appears twice in the text
            // is linked once.
            int detailIndex = builder.indexOf(protocolChangeDetail);
            if (-1 != detailIndex) {
                spanStr.setSpan(new TypefaceSpanCompat("HwChinese-medium"), detailIndex, detailIndex + protocolChangeDetail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new MultiClickSpan(pressBgColor, textColor) {
                    @Override
                    public void onMultiClick(View widget) {
                        // The handler opens the change-detail URL only while the captured activity
                        // reference is non-null, and logs the URL first.
                        if (activity != null) {
                            String jumpUrl = APP.getString(R.string.HUAWEI_PROTOCOL_CHANGE_DETAIL_URL);
                            LOG.E("protocol_change_detail_url", "onMultiClick: jumpUrl = " + jumpUrl);
                            SchemeUtil2.startURL(jumpUrl);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Turns the underline off after the superclass styling is applied, so the
                        // link is marked only by the styling MultiClickSpan and the typeface span
                        // give it.
                        ds.setUnderlineText(false);
                    }
                }, detailIndex, detailIndex + protocolChangeDetail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!TextUtils.isEmpty(userProtocol)) {
            int licenseProtocolIndex = builder.indexOf(userProtocol);
            if (-1 != licenseProtocolIndex) {
                spanStr.setSpan(new TypefaceSpanCompat("HwChinese-medium"), licenseProtocolIndex, licenseProtocolIndex + userProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new MultiClickSpan(pressBgColor, textColor) {
                    @Override
                    public void onMultiClick(View widget) {
                        // Unlike the other two handlers, this one opens the user-policy URL
                        // without checking activity.
                        SchemeUtil2.startURL(APP.getString(R.string.HUAWEI_USER_POLICY_URL));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, licenseProtocolIndex, licenseProtocolIndex + userProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!TextUtils.isEmpty(userPrivacy)) {
            int licensePrivacyIndex = builder.indexOf(userPrivacy);
            if (-1 != licensePrivacyIndex) {
                spanStr.setSpan(new TypefaceSpanCompat("HwChinese-medium"), licensePrivacyIndex, licensePrivacyIndex + userPrivacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new MultiClickSpan(pressBgColor, textColor) {
                    @Override
                    public void onMultiClick(View widget) {
                        if (activity != null) {
                            SchemeUtil2.startURL(APP.getString(R.string.HUAWEI_PRIVACY_URL));
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, licensePrivacyIndex, licensePrivacyIndex + userPrivacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(spanStr);
        // A movement method is needed for the TextView to dispatch taps to the clickable spans;
        // without it the links are drawn but do not react.
        tv.setMovementMethod(new PressableLinkMovementMethod());
    }

    public static boolean isAgreePrivacyDialog() {
        // Defaults to false when the consent flag has never been written.
        return  SPHelper.getInstance().getBoolean("net_warn_key", false);
    }

    /** 协议变更相关事件上报 */
    public static void onProtocolChangeEvent(Context context, final int type, final int action) {
        // Reports event V017 with the given type and action; within this class, type 51 marks the
        // change dialog and 52 the retain dialog, both with action 1. The name field carries the
        // current sign info from SignAgreementManager.
        EventReporter.onEvent(context, "V017",
                new HashMap<String, String>() {{
                    put("type", String.valueOf(type));
                    put("action", String.valueOf(action));
                    put("opertype", "0");
                    put("ID", "");
                    put("name", SignAgreementManager.getInstance().getSingInfo());
                }});
    }

    public static void persistentPrivacyProtocol(boolean result) {
        LOG.E("TAG_Welcome", "persistentPrivacyProtocol: mark: " + result);
        // Writes the flag that isAgreePrivacyDialog and unShowPrivacyDialog read.
        SPHelper.getInstance().setBoolean("net_warn_key", result);
    }

    /** 基础服务协议弹窗展现事件上报 */
    public static void showBasicUserPrivacyDialogEvent() {
        EventMapData data = new EventMapData();
        data.page_type = "basic_agreement";
        data.cli_res_type = "show";
        data.page_name = "基础服务协议弹窗";
        data.block_type = "window";
        data.source = "start_time";
        HashMap<String, Object> ext = new HashMap<>();
        // The launch extras are copied into a new map here, whereas the click events assign
        // LaunchTracker's map directly.
        ext.putAll(LaunchTracker.getExtData());
        data.ext = ext;
        Util.showEvent(data, false);
    }

    public static GuideDialogFragment showGuideDialog(Activity activity, Bundle params) {
        // Looks up an existing dialog fragment by tag, and returns it unchanged if it is still
        // showing, so repeated calls do not stack dialogs. If no fragment is showing, a new
        // instance is created and shown under the same tag.
        Fragment fragment =  activity.getFragmentManager().findFragmentByTag("GuideDialogFragment");
        GuideDialogFragment dialogFragment;
        if (fragment instanceof GuideDialogFragment) {
            dialogFragment = (GuideDialogFragment) fragment;
            if (dialogFragment.isShowing()) {
                return dialogFragment;
            }
        }
        dialogFragment = GuideDialogFragment.newInstance(params);
        dialogFragment.show(activity.getFragmentManager(), "GuideDialogFragment");
        return dialogFragment;
    }

    /**
     * 隐私弹窗
     */
    public static AlertDialogController showNetWarnDialog(Activity activity, boolean onDestroy, int displayOptimize,
                                                          IDefaultFooterListener listener) {
        // Takes a controller that is never null and attaches it to ThemeManager before any content
        // is built.
        AlertDialogController controller = getDialogControllerNonNull(activity);
        ThemeManager.getInstance().attach(controller);
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.alert_net_warn, null);
        CheckBox fecordStatu = (CheckBox) contentView.findViewById(R.id.push_statud_source_checkbox);
        if (fecordStatu != null) {
            // The checkbox starts ticked, so the stored notification status is true unless the
            // user unticks it before a button is pressed.
            fecordStatu.setChecked(true);
        }
        // Wraps the caller's listener. On any footer event it stores the checkbox state as the
        // notification preference and enables notify messages. It then reports V021 with
        // actionType "1" for ticked or "2" for unticked, and forwards the event with Boolean.TRUE
        // as data, whatever data the dialog passed.
        IDefaultFooterListener busCallBack = new IDefaultFooterListener () {
            @Override
            public void onEvent(int event, Object data) {
                LOG.E("push", " onPreferenceChange " + fecordStatu.isChecked());
                SPHelperTemp.getInstance().setBoolean("notification_bar_open_status", fecordStatu.isChecked());
                HwPushManager.getInstance().enableReceiveNotifyMsg();
                HWAccountInfo info = HWAccountInfo.deserializeAccountInfo();
                if (info != null && !TextUtils.isEmpty(info.getUserID())) {
                    info.getUserID();
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("type", "1");
                hashMap.put("setPos", "3");
                hashMap.put("actionType", fecordStatu.isChecked() ? "1" : "2");
                EventReporter.onEvent("V021", hashMap, true, true);
                if (listener != null) {
                    listener.onEvent(event, Boolean.TRUE);
                }
            }
        };
        String title = APP.getString(R.string.protocol_change_title);
        String licenseDetail = APP.getString(R.string.license_detail);
        String licensePrivacy = APP.getString(R.string.license_privacy);
        String licenseProtocol = APP.getString(R.string.license_protocol);
        // The template is filled with detail, privacy and protocol in that order, and the same
        // three strings are then passed as markers, so each inserted phrase is found and linked.
        String content = String.format(APP.getString(R.string.license_content),
                licenseDetail, licensePrivacy, licenseProtocol);
        applyProtocolLinks(activity, contentView, content, licenseDetail, licensePrivacy, licenseProtocol);
        // Footer buttons reach busCallBack, not the caller's listener directly.
        controller.setListenerResult(busCallBack);
        controller.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so back cannot dismiss the dialog;
                // other keys are left to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        controller.setDismissListener(new IDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog, Object configChange) {
                // Clearing the theme listener on dismiss stops later theme changes from rebuilding
                // spans for a closed dialog, and drops the controller's reference to the captured
                // activity and view.
                controller.setIThemeChangeListener(null);
            }
        });
        controller.setIThemeChangeListener(new IThemeChangeListener() {
            @Override
            public void onThemeChange() {
                refreshProtocolLinks(activity, contentView, content, licenseDetail, licensePrivacy, licenseProtocol);
            }
        });
        controller.showDialogCustomOnlyNet(false, activity, contentView, title, APP.getString(R.string.btn_sure),
                APP.getString(R.string.btn_cancel),false, false);
        // Reports the exposure of the change dialog.
        onProtocolChangeEvent(activity, 51, 1);
        return controller;
    }

    /**
     * 隐私挽留弹窗
     * @param activity 对应Activity
     */ 
    public static void showNetWarnRetainDialog(Activity activity, IDefaultFooterListener btnListener) {
        // The retain dialog reuses the same layout, but the caller's listener goes straight to the
        // controller, with no checkbox handling or V021 report.
        AlertDialogController controller = obtainDialogController(activity);
        if (controller == null) {
            return;
        }
        ThemeManager.getInstance().attach(controller);
        ViewGroup contentView = (ViewGroup) View.inflate(activity, R.layout.alert_net_warn, null);
        controller.setListenerResult(btnListener);
        controller.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        String title = APP.getString(R.string.tanks_tip);
        String licenseDetail = APP.getString(R.string.license_detail);
        String licensePrivacy = APP.getString(R.string.license_privacy);
        String licenseProtocol = APP.getString(R.string.license_protocol);
        // The retain template takes its arguments in a different order (privacy, protocol,
        // detail). Linking works by substring search, so the order does not change which phrase
        // gets which URL.
        String content = String.format(APP.getString(R.string.license_content_retain),
                licensePrivacy, licenseProtocol, licenseDetail);
        controller.setDismissListener(new IDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog, Object configChange) {
                controller.setIThemeChangeListener(null);
            }
        });
        controller.setIThemeChangeListener(new IThemeChangeListener() {
            @Override
            public void onThemeChange() {
                refreshProtocolLinks(activity, contentView, content, licenseDetail, licensePrivacy, licenseProtocol);
            }
        });
        applyProtocolLinks(activity, contentView, content, licenseDetail, licensePrivacy, licenseProtocol);
        // The negative button carries the exit label in place of cancel.
        controller.showDialogCustomOnlyNet(false, activity, contentView, title, APP.getString(R.string.btn_sure),
                APP.getString(R.string.basic_exit_app),false, false);
        // Reports the exposure of the retain dialog.
        onProtocolChangeEvent(activity, 52, 1);
    }

    /** 权限申请弹窗展现事件上报 */
    public static void showUserPermissionDialogEvent() {
        EventMapData data = new EventMapData();
        data.page_type = "authority_application";
        data.cli_res_type = "expose";
        data.page_name = "授权限申请弹窗";
        data.block_type = "window";
        data.source = "start_time";
        data.ext = LaunchTracker.getExtData();
        Util.showEvent(data);
    }

    /** 用户隐私小弹窗展现事件上报 */
    public static void showUserPrivacyDialogEvent() {
        EventMapData data = new EventMapData();
        data.station_uid = "19-204-302-400-500-s";
        data.page_type = "agreement";
        data.cli_res_type = "show";
        data.page_name = "隐私保护说明页";
        data.block_type = "window";
        data.source = "start_time";
        HashMap<String, Object> ext = new HashMap<>();
        ext.putAll(LaunchTracker.getExtData());
        // wel_to_agree is the milliseconds from the recorded welcome time to this exposure, and is
        // left out while welcomeTime is 0. Example: welcomeTime 1000 and current time 4500 give
        // 3500.
        if (LaunchTracker.welcomeTime != 0) {
            ext.put("wel_to_agree", System.currentTimeMillis() - LaunchTracker.welcomeTime);
        }
        data.ext = ext;
        Util.showEvent(data, false);
    }

    public static boolean unShowPrivacyDialog() {
        boolean allowConnectNet = SPHelper.getInstance().getBoolean("is_allow_connect_net", false);
        boolean isDemoVersion = SellModelManager.getInstance().isDemoVersion();
        LOG.D("TAG_Welcome", "unShowPrivacyDialog: 1= " + allowConnectNet + " 2= " + sessionAllowed + " 3= " + isDemoVersion);
        // A stored permission to connect is promoted to persisted consent, so net_warn_key stays
        // true even if is_allow_connect_net is later cleared.
        if (SPHelper.getInstance().getBoolean("is_allow_connect_net", false)) {
            SPHelper.getInstance().setBoolean("net_warn_key", true);
        }
        // True when any one holds: persisted consent, the in-process sessionAllowed flag, or a
        // demo build. Example: with neither key stored, sessionAllowed false and not a demo build,
        // the result is false.
        return SPHelper.getInstance().getBoolean("net_warn_key", false) || sessionAllowed || SellModelManager.getInstance().isDemoVersion();
    }

    /** 权限申请弹窗相关点击事件上报 */
    public static void userPermissionEvent(boolean writeStorage, boolean readPhoneState) {
        EventMapData data = new EventMapData();
        data.station_uid = "19-204-302-402-500-c";
        data.page_type = "authority_application";
        data.cli_res_type = "result";
        data.page_name = "授权限申请弹窗";
        data.block_type = "window";
        data.source = "start_time";
        HashMap<String, Object> ext = new HashMap<>();
        // Grants are encoded as "1" and denials as "0"; the putAll that follows lets launch extras
        // with the same keys overwrite these.
        ext.put("storage", writeStorage ? "1" : "0");
        ext.put("phone", readPhoneState ? "1" : "0");
        ext.putAll(LaunchTracker.getExtData());
        data.ext = ext;
        Util.clickEvent(data);
    }
}
