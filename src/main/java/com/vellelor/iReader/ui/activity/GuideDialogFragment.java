/*
 * Runs the first-launch consent screen as a full-screen dialog fragment. It shows the service and
 * privacy terms, a push-notification switch and Agree/Cancel buttons. onCreateView inflates the
 * layout, keeps the views in public fields, styles the policy phrases as spans and wires the
 * buttons. onResume then works out child mode and refreshes the texts through
 * updateChildModeViews. A first cancel opens a retain dialog whose buttons come back to onClick,
 * and a second cancel exits. Each accept path stores consent, starts event reporting, reports the
 * switch states and sends message 12600 to the app handler, with arg1 set to 11 for full agreement
 * or 14 for basic service.
 */
package com.vellelor.iReader.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.HWNotchSizeUtil;
import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.accessibility.SupportAccessibilityTextView;
import com.torbedor.component.SignAgreementManager;
import com.torbedor.component.health.DBUtils;
import com.torbedor.component.ui.compat.TypefaceSpanCompat;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.View.box.RetainViewDialog;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.WelComeCommonDialog;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BasicServiceManager;
import unnamed.EventReporter;
import unnamed.HwPushManager;
import unnamed.ToastUtil;
import unnamed.SensorsTracker;
import unnamed.PrivacyDialogHelper;
import unnamed.MultiClickSpan;
import unnamed.BadgeManager;
import unnamed.PressableLinkMovementMethod;
import unnamed.ScreenUtil;
import unnamed.ChildModeManager;
import unnamed.LanguageUtil;
import unnamed.ApkInstallChecker;

/**
 * Acts as the OnThemeChangedListener so a theme switch recolors the whole screen. It also serves
 * as the click listener for the retain dialog's buttons, which handleCancelClick registers. The
 * main Agree and Cancel buttons use a separate anonymous listener built in onCreateView.
 */
public class GuideDialogFragment extends DialogFragment implements OnThemeChangedListener, View.OnClickListener {

    /**
     * Fragment标识
     */
    public static final String TAG = "GuideDialogFragment";

    /**
     * 个性化推荐开关的标志位
     */
    public static final String KEY_PERSONAL_RECOMMEND_CHECKED = "personal_recommend_checked";

    /**
     * APP个性化广告开关的标记位
     */
    public static final String KEY_PERSONAL_AD_CHECKED = "personal_ad_checked";

    /**
     * 厂商个性化广告推荐服务开关的标记
     */
    public static final String KEY_PERSONAL_AD_HUAWEI_CHECKED = "personal_ad_huawei_checked";

    /**
     * 第三方个性化广告推荐服务开关的标志
     */
    public static final String KEY_PERSONAL_AD_THIRD_CHECKED = "personal_ad_third_checked";

    /**
     * 接收推送通知的标志位
     */
    public static final String KEY_RETAIN_DIALOG_PUSH_SWITCH_CHECKED = "retain_dialog_push_switch_checked";

    /**
     * First set to the R.id.root child, then replaced with the inflated root at the end of
     * onCreateView. onThemeChanged reapplies colors to it only when it is non-null.
     */
    public View rootView;

    public ImageView logoImage;

    public ImageView privacyImage;

    public TextView welView;

    public TextView sloganView;

    public TextView titleView;

    /**
     * Each refresh gives it the same content1 text and emphasis as contentTv1Multi.
     * setupAccessibilityRects also registers a whole-text rect on it when accessibility is on.
     */
    public SupportAccessibilityTextView contentTv1;

    /**
     * Carries the policy text with its clickable phrases. Child mode or adult mode picks which
     * string is used. contentTv3Multi always gets the same treatment in the same refresh.
     */
    public SupportAccessibilityTextView contentTv3;

    public SupportAccessibilityTextView contentTv1Multi;

    public SupportAccessibilityTextView contentTv3Multi;

    public RelativeLayout pushSwitchLayout;

    /**
     * Its checked state is stored under notification_bar_open_status when the user agrees
     * directly, and reported as event type 1. It also sets the initial state of the retain
     * dialog's switch.
     */
    public Switch pushSwitch;

    public TextView pushTipView;

    public TextView childModeTip;

    public Button cancelButton;

    public Button sureButton;

    public ScrollView bottomScrollMulti;

    public ScrollView bottomScrollNormal;

    public ScrollView scrollLogoContainer;

    public LinearLayout privacyContainer;

    public LinearLayout sureContainer;

    public Activity activity;

    /**
     * Counts how far the cancel flow has gone. With 0, cancel shows the retain dialog; with any
     * other value, cancel exits. onConfigurationChanged resets it to 0 when it closes the
     * permission description dialog.
     */
    public int showCount = 0;

    /**
     * Set in onCreateView when the first-start install check fails. After that, Agree, Cancel and
     * the back key all call APP.killProcess before their normal handling.
     */
    public boolean isSignError = false;

    /**
     * Taken from the need_jump_teenager_mode_setting argument. When true, exitApp dismisses and
     * sends message 20107 instead of going to the home screen and killing the process.
     */
    public boolean needJumpTeenagerMode = false;

    /**
     * Static, so the value outlives this fragment and is shared by every instance. It picks the
     * child policy text, hides the push switch, shows the child tip and drops the increment link.
     */
    public static boolean isChildMode = false;

    /**
     * Static; onResume sets it to true when the account is stored as teen. Choosing basic service
     * in the retain dialog then also calls APP.onAppExit.
     */
    public static boolean isExitAfterBasic = false;

    /**
     * Recomputed from dark mode in onCreateView and onThemeChanged. It must be current before
     * applyTextColors and setupFirstContentLink run, because both read it.
     */
    public int titleColor;

    public int textColor;

    /**
     * Created lazily on the first cancel and reused on later cancels. finishAgreement dismisses
     * it, so that method relies on it already existing.
     */
    public RetainViewDialog retainDialog;

    /**
     * Only closed and cleared in onConfigurationChanged; no code shown here assigns it.
     */
    public AlertDialogController alertDialog;

    /**
     * 1、切换模式需要刷新界面；
     * 2、切换模式需要刷新内容；
     */
    private void updateChildModeViews() {
        // In child mode the push switch row is removed from the layout and the child tip takes its
        // place.
        pushSwitchLayout.setVisibility(isChildMode ? View.GONE : View.VISIBLE);
        childModeTip.setVisibility(isChildMode ? View.VISIBLE : View.GONE);
        ((LinearLayout.LayoutParams) contentTv1.getLayoutParams()).topMargin = Util.dipToPixel2(isChildMode ? 4 : 16);
        // All four texts are rebuilt here because setupPolicyLinks picks the child or adult string
        // from isChildMode. The top margin of contentTv1 was already reduced from 16 to 4 dip for
        // child mode.
        setupFirstContentLink(contentTv1);
        setupPolicyLinks(contentTv3);
        setupFirstContentLink(contentTv1Multi);
        setupPolicyLinks(contentTv3Multi);
    }

    /**
     * 设置协议包含连接
     *
     * @param tv 显示内容的textView
     */
    private void setupFirstContentLink(TextView tv) {
        // Emphasises the guide_dialog_connect phrase inside content1 with a medium typeface and
        // titleColor. No click action is attached. If the phrase is missing, indexOf gives -1,
        // setSpan throws and the catch leaves the earlier text in place.
        try {
            int color = APP.getColor(Util.isDarkMode() ? R.color.color_common_text_accent_blue_dark : R.color.color_common_text_accent_blue);
            int highlightColor = APP.getColor(Util.isDarkMode() ? R.color.color_common_text_accent_blue_dark_pressed : R.color.color_common_text_accent_blue_pressed);
            tv.setLinkTextColor(color);
            // A transparent highlight stops the whole text from flashing a background color when
            // tapped.
            tv.setHighlightColor(Color.TRANSPARENT);

            String impoetantTip1 = APP.getString(R.string.guide_dialog_content1);
            SpannableString spannable1 = new SpannableString(impoetantTip1);
            int startPos = impoetantTip1.indexOf(APP.getString(R.string.guide_dialog_connect));
            // The span covers [startPos, startPos + length). For example, a phrase found at index
            // 10 with length 4 covers characters 10 to 13.
            int endPos = startPos + APP.getString(R.string.guide_dialog_connect).length();
            spannable1.setSpan(new TypefaceSpanCompat("HwChinese-medium"), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable1.setSpan(new ForegroundColorSpan(titleColor), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannable1);
            tv.setMovementMethod(new PressableLinkMovementMethod());
        } catch (Exception e) {
        }
    }

    /**
     * 设置协议连接
     *
     * @param tv 显示内容的textView
     */
    private void setupPolicyLinks(TextView tv) {
        // Builds up to three clickable ranges on one SpannableString. The company-service phrase
        // opens the user-policy page, the increment phrase (adult text only) opens the increment
        // description, and the privacy-service phrase opens the privacy page. Every range gets a
        // medium typeface and the accent colors.
        try {
            int color = APP.getColor(Util.isDarkMode() ? R.color.color_common_text_accent_blue_dark : R.color.color_common_text_accent_blue);
            int highlightColor = APP.getColor(Util.isDarkMode() ? R.color.color_common_text_accent_blue_dark_pressed : R.color.color_common_text_accent_blue_pressed);
            tv.setLinkTextColor(color);
            tv.setHighlightColor(Color.TRANSPARENT);

            // The child string is used whenever isChildMode is set, so the child text must still
            // contain the company-service and privacy-service phrases, or the catch below ends the
            // styling early.
            String impoetantTip2 = isChildMode ? APP.getString(R.string.guide_dialog_content3_child) : APP.getString(R.string.guide_dialog_content3);
            SpannableString spannable2 = new SpannableString(impoetantTip2);
            // 公司信息
            int startPos = impoetantTip2.indexOf(APP.getString(R.string.ireader_company_service));
            int endPos = startPos + APP.getString(R.string.ireader_company_service).length();
            spannable2.setSpan(new TypefaceSpanCompat("HwChinese-medium"), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The MultiClickSpan receives the accent color and the pressed color for drawing.
            spannable2.setSpan(new MultiClickSpan(color, highlightColor) {
                @Override
                public void onMultiClick(View widget) {
                    openWebPage(R.string.HUAWEI_USER_POLICY_URL);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super applies the link styling first, then the underline is turned off so
                    // only the color marks the link.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannable2);
            tv.setMovementMethod(new PressableLinkMovementMethod());

            // The increment phrase exists only in the adult text, so it gets a span only when not
            // in child mode. This matches the branch in setupAccessibilityRects.
            if (!isChildMode) {
                startPos = impoetantTip2.indexOf(APP.getString(R.string.user_increment));
                endPos = startPos + APP.getString(R.string.user_increment).length();
                spannable2.setSpan(new TypefaceSpanCompat("HwChinese-medium"), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable2.setSpan(new MultiClickSpan(color, highlightColor) {
                    @Override
                    public void onMultiClick(View widget) {
                        WelComeCommonDialog.showIncrementDescription(getActivity());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spannable2);
                tv.setMovementMethod(new PressableLinkMovementMethod());
            }

            // 隐私服务
            startPos = impoetantTip2.indexOf(APP.getString(R.string.huawei_company_service));
            endPos = startPos + APP.getString(R.string.huawei_company_service).length();
            spannable2.setSpan(new TypefaceSpanCompat("HwChinese-medium"), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable2.setSpan(new MultiClickSpan(color, highlightColor) {
                @Override
                public void onMultiClick(View widget) {
                    // activity is assigned in onAttach(Context). The privacy page is only opened
                    // while it is set.
                    if (activity != null) {
                        openWebPage(R.string.HUAWEI_PRIVACY_URL);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannable2);
            tv.setMovementMethod(new PressableLinkMovementMethod());
        } catch (Exception e) {
        }
    }

    /**
     * 更新textView的显示颜色
     *
     * @param root 根view
     */
    private void applyTextColors(View root) {
        // The background turns black or white with dark mode. Headings, including the push tip,
        // use titleColor; body texts use textColor. It needs an attached activity for
        // ContextCompat.getColor.
        root.setBackgroundColor(ContextCompat.getColor(getActivity(), Util.isDarkMode() ? com.apm.applog.R.color.black : com.apm.applog.R.color.white));
        ((TextView) root.findViewById(R.id.guide_dialog_wel)).setTextColor(textColor);
        ((TextView) root.findViewById(R.id.guide_dialog_title)).setTextColor(titleColor);
        ((TextView) root.findViewById(R.id.guide_dialog_slogan)).setTextColor(textColor);
        ((TextView) root.findViewById(R.id.guide_dialog_tv1)).setTextColor(textColor);
        ((TextView) root.findViewById(R.id.guide_dialog_tv3)).setTextColor(textColor);
        ((TextView) root.findViewById(R.id.guide_dialog_tv1_multi)).setTextColor(textColor);
        ((TextView) root.findViewById(R.id.guide_dialog_tv3_multi)).setTextColor(textColor);
        ((TextView) root.findViewById(R.id.guide_dialog_push_tvx)).setTextColor(titleColor);
    }

    /**
     * 取消按钮点事件的处理
     */
    private void handleCancelClick() {
        // Two-step cancel. With showCount 0 it increments the count and shows the retain dialog,
        // preset to the push switch state. Example: the user cancels, closes the retain dialog
        // with its close icon, then cancels again; showCount is now 1, so the cancel is reported
        // and the app exits.
        if (showCount == 0) {
            showCount++;
            if (retainDialog == null) {
                retainDialog = new RetainViewDialog(getActivity(), true);
                retainDialog.setOnClickListener(this);
            }
            // The switch state is turned into 0 or 1 and then back into a boolean for setStatus.
            // An unset pushSwitch counts as unchecked.
            int pushSwitchStatus = 0;
            if (pushSwitch != null && pushSwitch.isChecked()) {
                pushSwitchStatus = 1;
            }
            retainDialog.setStatus(pushSwitchStatus == 1);
            retainDialog.showRetainDialog();
        } else {
            PrivacyDialogHelper.clickBasicUserPrivacyDialogEvent("cancel");
            dismissAllowingStateLoss();
            exitApp();
        }
    }

    private void openWebPage(int stringResId) {
        // Opens the URL from the given string resource through PluginRely, with "&launch=outside"
        // appended to the end of that URL string.
        PluginRely.startActivityOrFragment(getActivity(), getString(stringResId) + "&launch=outside", null);
    }

    /**
     * 当开启无障碍功能时调用该方法设置对应的点击区域,向无障碍反馈事件
     */
    private void setupAccessibilityRects() {
        // Does nothing unless accessibility is enabled. Each block is posted so it runs after the
        // text view has been laid out. Each clickable phrase gets a virtual rect with the same
        // action as its span, and a final rect covers the whole text with an action that does
        // nothing.
        if (Util.isAccessibilityEnabled(APP.getAppContext())) {
            contentTv1.post(() -> {
                String impoetantTip1 = APP.getString(R.string.guide_dialog_content1);
                contentTv1.generateVirtualRect(impoetantTip1, () -> null);
            });

            contentTv1Multi.post(() -> {
                String impoetantTip1 = APP.getString(R.string.guide_dialog_content1);
                contentTv1Multi.generateVirtualRect(impoetantTip1, () -> null);
            });

            contentTv3.post(() -> {
                String impoetantTip2 = isChildMode ? APP.getString(R.string.guide_dialog_content3_child) : APP.getString(R.string.guide_dialog_content3);
                // The child branch registers only the company-service and privacy-service phrases,
                // because the child text has no increment link.
                if (isChildMode) {
                    contentTv3.generateVirtualRect(APP.getString(R.string.ireader_company_service), () -> {
                        openWebPage(R.string.HUAWEI_USER_POLICY_URL);
                        return null;
                    });

                    contentTv3.generateVirtualRect(APP.getString(R.string.huawei_company_service), () -> {
                        if (activity != null) {
                            openWebPage(R.string.HUAWEI_PRIVACY_URL);
                        }
                        return null;
                    });
                } else {
                    contentTv3.generateVirtualRect(APP.getString(R.string.ireader_company_service), () -> {
                        openWebPage(R.string.HUAWEI_USER_POLICY_URL);
                        return null;
                    });

                    contentTv3.generateVirtualRect(APP.getString(R.string.user_increment), () -> {
                        WelComeCommonDialog.showIncrementDescription(getActivity());
                        return null;
                    });

                    contentTv3.generateVirtualRect(APP.getString(R.string.huawei_company_service), () -> {
                        if (activity != null) {
                            openWebPage(R.string.HUAWEI_PRIVACY_URL);
                        }
                        return null;
                    });
                }

                // The whole-text rect is registered after the phrase rects in both branches.
                contentTv3.generateVirtualRect(impoetantTip2, () -> null);
            });

            contentTv3Multi.post(() -> {
                String impoetantTip2 = isChildMode ? APP.getString(R.string.guide_dialog_content3_child) : APP.getString(R.string.guide_dialog_content3);
                if (isChildMode) {
                    contentTv3Multi.generateVirtualRect(APP.getString(R.string.ireader_company_service), () -> {
                        openWebPage(R.string.HUAWEI_USER_POLICY_URL);
                        return null;
                    });

                    contentTv3Multi.generateVirtualRect(APP.getString(R.string.huawei_company_service), () -> {
                        if (activity != null) {
                            openWebPage(R.string.HUAWEI_PRIVACY_URL);
                        }
                        return null;
                    });
                } else {
                    contentTv3Multi.generateVirtualRect(APP.getString(R.string.ireader_company_service), () -> {
                        openWebPage(R.string.HUAWEI_USER_POLICY_URL);
                        return null;
                    });

                    contentTv3Multi.generateVirtualRect(APP.getString(R.string.user_increment), () -> {
                        WelComeCommonDialog.showIncrementDescription(getActivity());
                        return null;
                    });

                    contentTv3Multi.generateVirtualRect(APP.getString(R.string.huawei_company_service), () -> {
                        if (activity != null) {
                            openWebPage(R.string.HUAWEI_PRIVACY_URL);
                        }
                        return null;
                    });
                }

                contentTv3Multi.generateVirtualRect(impoetantTip2, () -> null);
            });
        }
    }

    /**
     * 上报协议开关的事件
     *
     * @param fromUserClick 是否使用传入的推送开关状态（否则读取推送开关控件的状态）
     * @param isChecked     推送开关是否选中
     */
    private void reportAgreementEvents(boolean fromUserClick, boolean isChecked) {
        // Sends four V021 events, one map each: type 1 for push, 2 for personal recommendation, 5
        // for personal ads and 6 for agreeing to the service terms. actionType is 1 when on and 2
        // when off, and newValue is 1 or 0. Example: with the push switch off, type 1 reports
        // actionType 2 and newValue 0.
        HashMap<String, String> map = new HashMap<>();
        int actionType;

        // 1、接收推送通知
        map.put("type", "1");
        map.put("setPos", "1");
        // When true, the isChecked argument is used, because it comes from the retain dialog's
        // tag. When false, the main pushSwitch is read, which must already be bound.
        if (fromUserClick) {
            actionType = isChecked ? 1 : 2;
            map.put("actionType", "" + actionType);
            map.put("newValue", "" + (isChecked ? 1 : 0));
        } else {
            actionType = pushSwitch.isChecked() ? 1 : 2;
            map.put("actionType", "" + actionType);
            map.put("newValue", "" + (pushSwitch.isChecked() ? 1 : 0));
        }
        EventReporter.onEvent("V021", map, false, true);
        // The same map is reused, so it is cleared after each send to keep keys from one event out
        // of the next.
        map.clear();

        // 2、个性化推荐
        map.put("type", "2");
        map.put("setPos", "1");
        // The default is true, and onCreateView has just written true. It reports 1 unless the
        // value was changed elsewhere afterwards.
        isChecked = SPHelper.getInstance().getBoolean(KEY_PERSONAL_RECOMMEND_CHECKED, true);
        actionType = isChecked ? 1 : 2;
        map.put("actionType", "" + actionType);
        map.put("newValue", "" + (isChecked ? 1 : 0));
        EventReporter.onEvent("V021", map, false, true);
        map.clear();

        // 3、个性化广告推荐
        map.put("type", "5");
        map.put("setPos", "1");
        isChecked = SPHelper.getInstance().getBoolean(KEY_PERSONAL_AD_CHECKED, true);
        actionType = isChecked ? 1 : 2;
        map.put("actionType", "" + actionType);
        map.put("newValue", "" + (isChecked ? 1 : 0));
        EventReporter.onEvent("V021", map, false, true);
        map.clear();

        // 4、同意服务协议
        map.put("type", "6");
        map.put("setPos", "1");
        map.put("actionType", "1");
        map.put("newValue", "1");
        // Only this last event passes true as the third argument, unlike the three before it.
        EventReporter.onEvent("V021", map, true, true);
    }

    private void reportBasicAgreeEvent() {
        // Basic-service agreement reports only the type 6 agreement item, set to off (actionType
        // 2, newValue 0), as a one-entry list through onEventSpecila.
        ArrayList<HashMap<String, String>> datas = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "6");
        map.put("setPos", "1");
        map.put("actionType", "2");
        map.put("newValue", "0");
        datas.add(map);
        EventReporter.onEventSpecila(getActivity(), "V021", datas, true);
    }

    private void exitApp() {

        // Teenager-mode path: the dialog closes and message 20107 carries the dark-mode flag to
        // the handler. The process is not killed.
        if (needJumpTeenagerMode) {
            dismiss();
            Message message = new Message();
            message.what = 20107;
            message.obj = Util.isDarkMode();
            APP.getCurrHandler(getActivity()).sendMessage(message);
        } else {
            // Outside multi-window mode, a single-top home intent brings the launcher forward. In
            // multi-window mode this step is skipped and only the delayed kill runs.
            if (!APP.isInMultiWindowMode) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getActivity().startActivity(intent);
            }
            // The process is killed 200 ms later through the handler. If the handler is null,
            // nothing is scheduled and the process stays alive.
            Handler handler = APP.getCurrHandler();
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        APP.killProcessWhenExit();
                    }
                }, 200);
            }
        }
    }

    private boolean isPushChecked(View v) {
        // The retain dialog stores its switch state as a view tag. A missing or non-Boolean tag
        // counts as checked; instanceof already rules out null.
        Object isChecked = v.getTag(R.id.tag_is_checked_push);
        return (isChecked != null && isChecked instanceof Boolean) ? (Boolean) isChecked : true;
    }

    private int getTitleColor() {
        // Dark mode uses the DBFFFFFF color and light mode the h1 item color. It needs an attached
        // activity.
        int colorId = Util.isDarkMode() ? R.color.color_DBFFFFFF : R.color.hw_item_h1_text_color;
        return ContextCompat.getColor(getActivity(), colorId);
    }

    private int getTextColor() {
        // Dark mode uses the 99_FFFFFF color and light mode the h4 item color. It needs an
        // attached activity.
        int colorId = Util.isDarkMode() ? R.color.color_99_FFFFFF : R.color.hw_item_h4_text_color;
        return ContextCompat.getColor(getActivity(), colorId);
    }

    public static GuideDialogFragment newInstance(Bundle bundle) {
        GuideDialogFragment retainViewDialog = new GuideDialogFragment();
        // A null bundle leaves the arguments unset, so needJumpTeenagerMode stays false when the
        // view is created.
        if (bundle != null) {
            retainViewDialog.setArguments(bundle);
        }
        return retainViewDialog;
    }

    private void finishAgreement(Boolean isUseBasic, boolean isPushChecked) {
        // Runs only from retain dialog clicks, so retainDialog exists by this point. isUseBasic is
        // unboxed below, so a null value would throw.
        retainDialog.dismiss();
        // 记录基础服务状态
        BasicServiceManager.setBasicServicesStatus(isUseBasic);
        dismissAllowingStateLoss();
        // 初始化事件上报
        EventReporter.init();
        // 存储保存用户点击的推送开关是否选中的状态
        SPHelperTemp.getInstance().setBoolean("notification_bar_open_status", isPushChecked);
        HwPushManager.getInstance().enableReceiveNotifyMsg();
        // 存储当前用户是否同意了基础协议
        PrivacyDialogHelper.persistentPrivacyProtocol(true);
        int messageType;
        // Full agreement (false) uses message type 11 and saves and uploads the signed-agreement
        // state. Basic service (true) uses 14 and skips the upload.
        if (!isUseBasic) {
            messageType = 11;
            // 保存签署公约的状态并上传签署公约接口
            SignAgreementManager.getInstance().setRequest(false);
            SignAgreementManager.getInstance().saveSignAgreementToLocal();
            SignAgreementManager.getInstance().requestSignAgreementService();
        } else {
            messageType = 14;
        }

        // Example: choosing basic service sends arg1 14 and only the single basic event; full
        // agreement sends arg1 11 and the four switch events.
        if (!isUseBasic) {
            // 上报隐私设置中协议开关的状态
            reportAgreementEvents(true, isPushChecked);
        } else {
            reportBasicAgreeEvent();
        }

        Message msg = new Message();
        msg.what = 12600;
        msg.arg1 = messageType;
        msg.obj = Util.isDarkMode();
        APP.getCurrHandler(getActivity()).sendMessage(msg);
        dismiss();
        // Clears the app badge count to 0 once the user has agreed.
        BadgeManager.handleBadge(APP.getAppContext(), 0);
    }

    private void applyStatusBarStyle() {
        // Does nothing until the dialog and its window exist, which is why onViewCreated calls it
        // rather than onCreate.
        if (getDialog() != null && getDialog().getWindow() != null) {
            final Window win = getDialog().getWindow();
            int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // From Lollipop on, content is laid out under the status bar, and the window draws its
            // own bar backgrounds in black or white to match the theme. Older versions only get a
            // translucent status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                win.setStatusBarColor(ContextCompat.getColor(getActivity(), Util.isDarkMode() ? com.apm.applog.R.color.black : com.apm.applog.R.color.white));
                win.setNavigationBarColor(ContextCompat.getColor(getActivity(), Util.isDarkMode() ? com.apm.applog.R.color.black : com.apm.applog.R.color.white));
            } else {
                win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // Sticky immersive mode is added in both branches.
            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            win.getDecorView().setSystemUiVisibility(uiOption);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    public boolean isShowing() {
        // Reports false before onCreateDialog has produced a dialog.
        if (getDialog() == null) {
            return false;
        }
        return getDialog().isShowing();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Handles the retain dialog's buttons; the main buttons have their own listener.
        switch (v.getId()) {
            case R.id.retain_tv_sure:
                PrivacyDialogHelper.clickBasicUserPrivacyDialogEvent("agree");
                // Full agreement, with the push choice taken from the tag on the clicked button.
                finishAgreement(false, isPushChecked(v));
                SensorsTracker.handleAgreeAgreementEvent(getActivity(), false);
                break;
            case R.id.retain_tv_use_base:
                // The retain dialog's push choice is saved under
                // KEY_RETAIN_DIALOG_PUSH_SWITCH_CHECKED. notification_bar_open_status is stored as
                // false through finishAgreement.
                SPHelper.getInstance().setBoolean(KEY_RETAIN_DIALOG_PUSH_SWITCH_CHECKED, isPushChecked(v));
                PrivacyDialogHelper.clickBasicUserPrivacyDialogEvent("agree_basic");
                finishAgreement(true, false);
                SensorsTracker.handleAgreeAgreementEvent(getActivity(), true);
                // Set in onResume for a grown-up child account: after choosing basic service, the
                // app exits.
                if (isExitAfterBasic)
                    APP.onAppExit();
                break;
            case R.id.retain_tv_exit_app:
                PrivacyDialogHelper.clickBasicUserPrivacyDialogEvent("exit_app");
                // The declined consent is stored before exiting. With needJumpTeenagerMode,
                // exitApp redirects instead of killing the process.
                PrivacyDialogHelper.persistentPrivacyProtocol(false);
                exitApp();
                break;
            case R.id.retain_iv_close:
                // Closes only the retain dialog. showCount stays 1, so the next cancel exits.
                retainDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds colors and spans, updates the horizontal flag, then recomputes margins for the
        // new size.
        onThemeChanged(true);
        HwPadHelper.setIsHorizontalLayout(newConfig);
        resetFoldWidth();
        AlertDialogController permissionDialog = WelComeCommonDialog.mPermissionDescriptionDialog;
        // A shared permission description dialog that is showing is closed and cleared, and
        // showCount goes back to 0 so the next cancel shows the retain dialog again.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            WelComeCommonDialog.mPermissionDescriptionDialog.dismiss();
            showCount = 0;
            WelComeCommonDialog.mPermissionDescriptionDialog = null;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // The retain dialog is only adjusted if it was already created.
        if (retainDialog != null)
            retainDialog.adapterPadOrFoldScreen();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is chosen once, from dark mode at creation time. Later theme changes recolor
        // the views but do not change this style.
        int themeId = Util.isDarkMode() ? R.style.guide_dialog_night : R.style.guide_dialog;
        setStyle(STYLE_NORMAL, themeId);
    }

    /**
     * 创建dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back acts like Cancel only on key release. Returning true consumes the event, so
                // back never closes the dialog directly. Key presses return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (isSignError) {
                        APP.killProcess();
                    }
                    PrivacyDialogHelper.clickUserPrivacyDialogEvent(false);
                    handleCancelClick();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * 创建dialogView
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content is set, so it happens here,
        // before the layout is inflated.
        if (getDialog() != null) {
            // 设置对话框没有标题
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getDialog().getWindow() != null)
                // 设置对话框的显示半透明
                getDialog().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }
        View root = inflater.inflate(R.layout.guide_dialog, null);
        // The install check runs only on first start. A failed check sets isSignError and shows a
        // toast; an exception from the check leaves the flag false.
        if (APP.isFirstStartApp()) {
            try {
                boolean isRight = ApkInstallChecker.doCheckInstalled(getActivity(), APP.getString(R.string.reload_apk), APP.getPackageName());
                if (!isRight) {
                    isSignError = true;
                    ToastUtil.show(APP.getString(R.string.sign_error));
                }
            } catch (Exception e) {
            }
        }
        logoImage = root.findViewById(R.id.guide_dialog_logo);
        privacyImage = root.findViewById(R.id.guid_dialog_privacy_id);
        final int privacyImgResId = Util.isDarkMode() ? R.drawable.guid_dialog_privacy_dark : R.drawable.guid_dialog_privacy;
        privacyImage.setImageResource(privacyImgResId);
        // The colors are computed before applyTextColors and the span setup below, which both read
        // them.
        titleColor = getTitleColor();
        textColor = getTextColor();
        rootView = root.findViewById(R.id.root);
        // 推送通知的切换
        pushSwitchLayout = root.findViewById(R.id.rl_push_switch);
        // 子女模式提示tips
        childModeTip = root.findViewById(R.id.tv_child_mode);
        contentTv1 = (SupportAccessibilityTextView) root.findViewById(R.id.guide_dialog_tv1);
        contentTv3 = (SupportAccessibilityTextView) root.findViewById(R.id.guide_dialog_tv3);
        contentTv1Multi = (SupportAccessibilityTextView) root.findViewById(R.id.guide_dialog_tv1_multi);
        contentTv3Multi = (SupportAccessibilityTextView) root.findViewById(R.id.guide_dialog_tv3_multi);
        bottomScrollMulti = (ScrollView) root.findViewById(R.id.guide_bottom_con_scroll_inmulti);
        bottomScrollNormal = (ScrollView) root.findViewById(R.id.guide_bottom_con_normal);
        scrollLogoContainer = (ScrollView) root.findViewById(R.id.sl_logo_container);
        privacyContainer = (LinearLayout) root.findViewById(R.id.ll_privacy_container);
        sureContainer = root.findViewById(R.id.ll_guide_dialog_sure);
        cancelButton = (Button) root.findViewById(R.id.guide_dialog_cancle);
        final int drawableResId = Util.isDarkMode() ? R.drawable.button_k3_k4_theme_bg_night : R.drawable.button_k3_k4_theme_bg;
        cancelButton.setBackgroundDrawable(getActivity().getResources().getDrawable(drawableResId));
        sureButton = (Button) root.findViewById(R.id.guide_dialog_sure);
        pushSwitch = (Switch) root.findViewById(R.id.guide_dialog_switch);
        // Every time the view is created, the four personalization switches are reset to on and
        // both upload flags to false.
        SPHelper.getInstance().setBoolean(KEY_PERSONAL_RECOMMEND_CHECKED, true);
        SPHelper.getInstance().setBoolean(KEY_PERSONAL_AD_CHECKED, true);
        SPHelper.getInstance().setBoolean(KEY_PERSONAL_AD_HUAWEI_CHECKED, true);
        SPHelper.getInstance().setBoolean(KEY_PERSONAL_AD_THIRD_CHECKED, true);
        SPHelper.getInstance().setBoolean("is_upload_personal_ad", false);
        SPHelper.getInstance().setBoolean("is_upload_personal_recomend", false);
        pushTipView = (TextView) root.findViewById(R.id.guide_dialog_push_tvx);
        pushTipView.setTextColor(titleColor);
        welView = (TextView) root.findViewById(R.id.guide_dialog_wel);
        titleView = (TextView) root.findViewById(R.id.guide_dialog_title);
        sloganView = (TextView) root.findViewById(R.id.guide_dialog_slogan);

        HWRely.setHwChineseMediumFonts(titleView);
        HWRely.setHwChineseMediumFonts(cancelButton);
        HWRely.setHwChineseMediumFonts(sureButton);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat clicks, and clicks when there is no activity or handler,
                // because both paths need the handler.
                if (!Util.inQuickClick() && getActivity() != null && APP.getCurrHandler(getActivity()) != null) {
                    // Direct Agree does the same persistence as finishAgreement(false, ...), but
                    // reads the main pushSwitch and has no retain dialog to close. It always sends
                    // arg1 11.
                    if (v.getId() == R.id.guide_dialog_sure) {
                        if (isSignError) {
                            APP.killProcess();
                        }
                        PrivacyDialogHelper.clickUserPrivacyDialogEvent(true);
                        // 记录基础服务状态
                        BasicServiceManager.setBasicServicesStatus(false);
                        dismissAllowingStateLoss();
                        // 初始化事件上报
                        EventReporter.init();
                        // 存储保存用户点击的推送开关是否选中的状态
                        SPHelperTemp.getInstance().setBoolean("notification_bar_open_status", pushSwitch.isChecked());
                        HwPushManager.getInstance().enableReceiveNotifyMsg();
                        //存储当前用户是否同意了基础协议
                        PrivacyDialogHelper.persistentPrivacyProtocol(true);
                        //保存签署公约的状态并上传签署公约接口
                        SignAgreementManager.getInstance().setRequest(false);
                        SignAgreementManager.getInstance().saveSignAgreementToLocal();
                        SignAgreementManager.getInstance().requestSignAgreementService();
                        // 上报协议开关的事件
                        reportAgreementEvents(false, false);
                        // 上报协议全部同意事件
                        SensorsTracker.handleAgreeAgreementPageEvent(getActivity());

                        Message msg = new Message();
                        msg.what = 12600;
                        msg.arg1 = 11;
                        msg.obj = Util.isDarkMode();
                        APP.getCurrHandler(getActivity()).sendMessage(msg);
                        dismiss();
                        BadgeManager.handleBadge(APP.getAppContext(), 0);
                    } else {
                        if (isSignError) {
                            APP.killProcess();
                        }
                        PrivacyDialogHelper.clickUserPrivacyDialogEvent(false);
                        handleCancelClick();
                    }
                }
            }
        };
        cancelButton.setOnClickListener(listener);
        sureButton.setOnClickListener(listener);

        // Colors are applied first, then the four texts are styled, then accessibility rects are
        // added from the same phrases.
        applyTextColors(root);
        setupFirstContentLink(contentTv1);
        setupPolicyLinks(contentTv3);
        setupFirstContentLink(contentTv1Multi);
        setupPolicyLinks(contentTv3Multi);
        setupAccessibilityRects();
        // Uses the activity from onAttach(Context). In multi-window mode outside a floating
        // window, the multi-window scroll container is shown instead of the normal one.
        boolean isMultiModel = APP.isInMultiWindowMode && !ScreenUtil.floatWindow(activity);
        bottomScrollMulti.setVisibility(isMultiModel ? View.VISIBLE : View.GONE);
        bottomScrollNormal.setVisibility(isMultiModel ? View.GONE : View.VISIBLE);

        rootView = root;
        // resetFoldWidth must run before adjustBigFontLayout, which caps the logo top margin that
        // resetFoldWidth sets.
        resetFoldWidth();
        adjustBigFontLayout(root);
        // Arguments are read last; needJumpTeenagerMode is only used later by exitApp.
        Bundle bundle = getArguments();
        if (bundle != null) {
            needJumpTeenagerMode = bundle.getBoolean("need_jump_teenager_mode_setting", false);
        }
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Uses the new mode flag from the callback rather than APP.isInMultiWindowMode to switch
        // the two bottom containers.
        boolean isMultiModel = isInMultiWindowMode && !ScreenUtil.floatWindow(activity);
        bottomScrollMulti.setVisibility(isMultiModel ? View.VISIBLE : View.GONE);
        bottomScrollNormal.setVisibility(isMultiModel ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key is the SHA-256 of the account user name. A stored true means the
        // signed-agreement record marks the account as a grown-up child.
        boolean isTeen = SPHelper.getInstance().getBoolean(Sha256Util.sha256(Account.getInstance().getUserNameNonNull()), false);
        // 签署接口记录为儿童长大模式时，直接按成人模式展示
        if (isTeen) {
            LOG.E("111111111", "签署接口返回当前是儿童长大模式-----在欢迎页弹成人模式---------------");
            // Shows the adult layout, and choosing basic service will exit the app.
            isChildMode = false;
            isExitAfterBasic = true;
            updateChildModeViews();
        } else {
            // Otherwise asks ChildModeManager. If it answers not-child, DBUtils.isHealthyMode gets
            // the final say, and the views are refreshed with the result.
            ChildModeManager.getChildModeState(new ChildModeManager.ChildModeListener() {
                @Override
                public void isChild(boolean isChild) {
                    isChildMode = isChild;
                    LOG.E("111111111", "签署接口返回当前是儿童长大模式-----在欢迎页弹成人模式------此时判断系统方法是否是儿童模式---------" + isChildMode);
                    if (!isChildMode) {
                        isChildMode = DBUtils.isHealthyMode();
                    }
                    updateChildModeViews();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onThemeChanged(boolean isStyleChanged) {
        // Each view is null-checked because this can run before onCreateView has bound them. The
        // colors are recomputed before anything reads them.
        applyStatusBarStyle();
        titleColor = getTitleColor();
        textColor = getTextColor();
        if (cancelButton != null) {
            final int drawableResId = Util.isDarkMode() ? R.drawable.button_k3_k4_theme_bg_night : R.drawable.button_k3_k4_theme_bg;
            cancelButton.setBackgroundResource(drawableResId);
        }
        if (rootView != null)
            applyTextColors(rootView);
        if (contentTv1 != null)
            setupFirstContentLink(contentTv1);
        if (contentTv3 != null)
            setupPolicyLinks(contentTv3);
        if (contentTv1Multi != null)
            setupFirstContentLink(contentTv1Multi);
        if (contentTv3Multi != null)
            setupPolicyLinks(contentTv3Multi);
        // The retain dialog follows the theme only if it has been created.
        if (retainDialog != null)
            retainDialog.onThemeChange();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog window exists by now, so the status bar style can take effect.
        applyStatusBarStyle();
    }

    public void resetFoldWidth() {
        // One params object is built and assigned to the normal bottom container, the push switch
        // row and the Agree row. The logo's own params are changed in place.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams logoImageParams = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
        // The branch is taken on a pad or an open foldable, in both cases only when not in
        // free-form mode.
        if ((HwPadHelper.IS_PAD || HwPadHelper.IS_FOLD_SCREEN && HwPadHelper.IS_FOLD_OPEN && !ScreenUtil.freeFormMode(getActivity())) && !ScreenUtil.freeFormMode(getActivity())) {
            // Each side margin is 16% of the decor view width. For example, a width of 1600 gives
            // 256 on each side.
            params.leftMargin = (int) (HwPadHelper.getDecorviewWidth() * 0.16);
            params.rightMargin = (int) (HwPadHelper.getDecorviewWidth() * 0.16);
            params.bottomMargin = Util.dipToPixel2(24);
            bottomScrollNormal.setLayoutParams(params);
            pushSwitchLayout.setLayoutParams(params);
            sureContainer.setLayoutParams(params);
            // A non-foldable pad in portrait gets a 230 dip logo top margin; other large screens
            // get 136 dip.
            if (!HwPadHelper.IS_FOLD_SCREEN && HWNotchSizeUtil.isScreePortrait()) {
                logoImageParams.topMargin = Util.dipToPixel2(230);
            } else {
                logoImageParams.topMargin = Util.dipToPixel2(136);
            }
            logoImage.setLayoutParams(logoImageParams);
        } else {
            // Phones use 24 dip side margins and a 112 dip logo top margin.
            params.leftMargin = Util.dipToPixel2(24);
            params.rightMargin = Util.dipToPixel2(24);
            params.bottomMargin = Util.dipToPixel2(24);
            bottomScrollNormal.setLayoutParams(params);
            pushSwitchLayout.setLayoutParams(params);
            sureContainer.setLayoutParams(params);
            logoImageParams.topMargin = Util.dipToPixel2(112);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removes any fragment already registered under TAG before showing, so two copies never
        // stack. Any exception, such as the one show throws after state is saved, is logged and
        // the dialog is not shown.
        try {
            // 移除已存在的同名弹窗
            DialogFragment fragment = (DialogFragment) manager.findFragmentByTag(TAG);
            if (fragment != null) {
                FragmentTransaction beginTransaction = manager.beginTransaction();
                if (beginTransaction != null) {
                    beginTransaction.remove(fragment);
                    beginTransaction.commitAllowingStateLoss();
                }
            }
            super.show(manager, tag);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so attaching to any other context type throws. The cast
        // result feeds the activity checks in the link actions.
        activity = (Activity) context;
    }

    private void adjustBigFontLayout(View view) {
        // The logo's top margin is capped at 408 even outside big-font mode. For example, a margin
        // of 690 from resetFoldWidth becomes 408.
        LinearLayout.LayoutParams logoImageParams = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
        if (logoImageParams.topMargin > 408) {
            logoImageParams.topMargin = 408;
        }
        // In big-font mode the text scale is limited to 2.0. The buttons are limited to 1.0 when
        // LanguageUtil.checkPhoneLanguage returns 4.
        if (Util.BigFontUtils.isBigFontMode()) {
            Util.BigFontUtils.setTextViewFontScaleLimit(titleView, 2.0f);
            Util.BigFontUtils.setTextViewFontScaleLimit(welView, 2.0f);
            Util.BigFontUtils.setTextViewFontScaleLimit(sloganView, 2.0f);
            Util.BigFontUtils.setTextViewFontScaleLimit(pushTipView, 2.0f);
            if (LanguageUtil.checkPhoneLanguage() == 4) {
                Util.BigFontUtils.setTextViewFontScaleLimit(sureButton, 1.0f);
                Util.BigFontUtils.setTextViewFontScaleLimit(cancelButton, 1.0f);
            } else {
                Util.BigFontUtils.setTextViewFontScaleLimit(sureButton, 2.0f);
                Util.BigFontUtils.setTextViewFontScaleLimit(cancelButton, 2.0f);
            }
            // Super-big-font mode replaces the capped margin with 64 dip.
            if (Util.BigFontUtils.isSuperBigFontMode()) {
                // 超大字体下缩小logo上边距
                logoImageParams.topMargin = Util.dipToPixel2(64);
            }
            // The logo scroll view shrinks to wrap its content, and the privacy container takes
            // all the remaining height through weight 1 with height 0, so the long text scrolls
            // instead of pushing the buttons away.
            LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) scrollLogoContainer.getLayoutParams();
            scrollParams.weight = 0;
            scrollParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollLogoContainer.setLayoutParams(scrollParams);
            LinearLayout.LayoutParams privacyParams = (LinearLayout.LayoutParams) privacyContainer.getLayoutParams();
            privacyParams.height = 0;
            privacyParams.weight = 1;
            privacyContainer.setLayoutParams(privacyParams);
            // The buttons wrap their content so enlarged text is not clipped.
            cancelButton.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            sureButton.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
