/*
 * Shows a dialog pinned to the bottom of the given activity, with a title, three blocks of styled
 * text, a push switch and four clickable views. onCreate reads the child-mode flag and then calls
 * initView, which sizes the window, finds the views, builds the text spans and applies theme
 * colors; onThemeChange repeats the span and color steps later. Clicks on the close, exit, sure
 * and use-base views get tagged with the preset status and the live switch state, then go to the
 * listener given to setOnClickListener. Links inside the text open pages through openPage, either
 * as an explicit intent or through PluginRely when the dialog was built with launchOutside.
 */
package com.torbedor.iReader.View.box;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.vellelor.iReader.ui.activity.GuideDialogFragment;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.ui.compat.TypefaceSpanCompat;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.WelComeCommonDialog;

import unnamed.GrayStyleHelper;
import unnamed.MultiClickSpan;
import unnamed.PressableLinkMovementMethod;
import unnamed.PrivacyDialogHelper;
import unnamed.ScreenUtil;

/**
 * 欢迎页的底部弹窗
 */
public class RetainViewDialog extends AlertDialog implements View.OnClickListener {
    
    public static final String TAG = RetainViewDialog.class.getSimpleName();
    /**
     * openPage uses this activity class and PACKAGE_NAME below to build an explicit component
     * intent, so it does not depend on intent resolution.
     */
    public static final String WEB_PAGE_ACTIVITY = "com.torbedor.iReader.online.ui.HwWebPageActivity";
    public static final String PACKAGE_NAME = "com.huawei.hwireader";
    /**
     * Host activity. It is used to launch pages for launchOutside links, to show the increment
     * description, and to check free-form mode in adapterPadOrFoldScreen.
     */
    public Activity activity;
    /**
     * Initial switch state, set through setStatus. initView reads it only once, in onCreate, so it
     * must be set before the first show. onClick copies it into every click's tag_key.
     */
    public boolean checked = false;
    public View containerView;
    public TextView titleView;
    public ImageView closeView;
    public TextView exitAppView;
    public TextView normalContentView;
    public TextView content1View;
    public TextView content3View;
    public TextView sureView;
    public TextView useBaseView;
    public RelativeLayout pushSwitchLayout;
    public Switch pushSwitch;
    public int primaryTextColor;
    public int secondaryTextColor;
    /**
     * When onThemeChange runs and this controller is showing, it is dismissed and set to null.
     */
    public AlertDialogController controller;
    /**
     * Cached from containerView on the first adapterPadOrFoldScreen call. Later calls change the
     * same object in place.
     */
    public FrameLayout.LayoutParams containerLayoutParams;
    public View.OnClickListener clickListener;
    public boolean launchOutside = false;
    public TextView pushTipView;
    /**
     * Copied from GuideDialogFragment.isChildMode in onCreate. When true, it hides the push switch
     * row, selects the child text for block three and skips the increment link.
     */
    public boolean childMode;

    public RetainViewDialog(@NonNull Activity context) {
        super(context);
        activity = context;
    }

    /**
     * With launchOutside true, openPage sends link clicks through PluginRely instead of the
     * explicit intent, as long as the activity is still alive.
     */
    public RetainViewDialog(@NonNull Activity context, boolean launchOutside) {
        super(context);
        this.launchOutside = launchOutside;
        this.activity = context;
    }

    /**
     * Resolved from Util.isDarkMode at call time, so onThemeChange calls it again instead of
     * keeping an old value.
     */
    private int getPrimaryTextColor() {
        return ContextCompat.getColor(getContext(),
                Util.isDarkMode() ? R.color.color_DBFFFFFF : R.color.hw_item_h1_text_color);
    }

    private int getSecondaryTextColor() {
        return ContextCompat.getColor(getContext(),
                Util.isDarkMode() ? R.color.color_99_FFFFFF : R.color.hw_item_h4_text_color);
    }

    /**
     * Runs once from onCreate. It fetches the text colors first because the span builders below
     * read primaryTextColor.
     */
    private void initView(Context context) {
        primaryTextColor = getPrimaryTextColor();
        secondaryTextColor = getSecondaryTextColor();
        Window mWindow = getWindow();
        // The transparent window background lets the rounded-top drawable that applyTheme puts on
        // containerView show without a frame behind it.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setContentView(R.layout.layout_retain_dialog);
        mWindow.setGravity(Gravity.BOTTOM);
        // The window sits at the bottom edge, spans the full width and is as tall as its content,
        // with a light 0.2 dim behind it.
        mWindow.setDimAmount(0.2f);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        containerView = findViewById(R.id.container);
        // This must come after containerView is found, because adapterPadOrFoldScreen returns
        // early when containerView is null.
        adapterPadOrFoldScreen();
        titleView = (TextView) findViewById(R.id.retain_title);
        closeView = (ImageView) findViewById(R.id.retain_iv_close);
        exitAppView = (TextView) findViewById(R.id.retain_tv_exit_app);
        normalContentView = (TextView) findViewById(R.id.retain_normal_content);
        content1View = (TextView) findViewById(R.id.retain_tv_content1);
        content3View = (TextView) findViewById(R.id.retain_tv_content3);
        pushTipView = (TextView) findViewById(R.id.guide_dialog_push_tvx);
        pushSwitchLayout = (RelativeLayout) findViewById(R.id.rl_push_switch);
        pushSwitch = (Switch) findViewById(R.id.guide_dialog_switch);
        pushSwitch.setChecked(checked);
        // In child mode the whole push row is gone. onClick then reports the push choice as false,
        // because it checks visibility.
        pushSwitchLayout.setVisibility(childMode ? View.GONE : View.VISIBLE);
        sureView = (TextView) findViewById(R.id.retain_tv_sure);
        useBaseView = (TextView) findViewById(R.id.retain_tv_use_base);
        closeView.setOnClickListener(this);
        exitAppView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        useBaseView.setOnClickListener(this);
        // The three builders each catch their own exceptions, so a string that is missing its key
        // phrase does not stop the theme and font steps that follow.
        setupContent1Spans(content1View);
        setupContent3Spans(content3View);
        setupContentBaseSpans(normalContentView);
        applyTheme();
        UiUtil.setHwChineseMediumFonts(titleView);
        UiUtil.setHwChineseMediumFonts(exitAppView);
        UiUtil.setHwChineseMediumFonts(sureView);
        UiUtil.setHwChineseMediumFonts(useBaseView);
    }

    /**
     * 设置第一块内容 模块
     *
     * @param textView 视图
     */
    private void setupContent1Spans(TextView textView) {
        // If the text does not contain the phrase, indexOf returns -1 and setSpan throws. The
        // empty catch swallows it, and the view keeps whatever text the layout gave it.
        try {
            // 主题背景控制
            int color = APP.getColor(
                    Util.isDarkMode() ? R.color.color_common_text_accent_blue_dark : R.color.color_common_text_accent_blue);
            APP.getColor(
                    Util.isDarkMode() ? R.color.color_common_text_accent_blue_dark_pressed : R.color.color_common_text_accent_blue_pressed);
            textView.setLinkTextColor(color);
            textView.setHighlightColor(Color.TRANSPARENT);
            StringBuffer sb = new StringBuffer();
            sb.append(APP.getString(R.string.retain_dialog_content1));
            SpannableString spannableString = new SpannableString(sb);
            String storageStr = APP.getString(R.string.guide_dialog_connect);
            int storageIndex = sb.toString().indexOf(storageStr);
            // The connect phrase gets the medium typeface and primaryTextColor, so it stands out
            // against the secondary body color that applyTheme sets.
            spannableString.setSpan(new TypefaceSpanCompat("HwChinese-medium"), storageIndex, storageIndex + storageStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(primaryTextColor), storageIndex,
                    storageIndex + storageStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            textView.setMovementMethod(new PressableLinkMovementMethod());
        } catch (Exception e) {
        }
    }

    /**
     * 设置第三块内容 模块
     *
     * @param textView 视图
     */
    private void setupContent3Spans(TextView textView) {
        // Marks up to three phrases as tappable, ununderlined links in the link color and pressed
        // color. The company phrase opens the user policy page. The user-increment phrase (only
        // outside child mode) shows the increment description. The second service phrase opens the
        // privacy page.
        try {
            // 主题背景控制
            int color = APP.getColor(
                    Util.isDarkMode() ? R.color.color_common_text_accent_blue_dark : R.color.color_common_text_accent_blue);
            int pressColor = APP.getColor(
                    Util.isDarkMode() ? R.color.color_common_text_accent_blue_dark_pressed : R.color.color_common_text_accent_blue_pressed);
            textView.setLinkTextColor(color);
            textView.setHighlightColor(Color.TRANSPARENT);
            // Child mode picks a different text. The phrase searches below run against whichever
            // text was picked.
            String filterStr = childMode ? APP.getString(R.string.retain_dialog_content3_child) : APP.getString(R.string.retain_dialog_content3);
            SpannableString spannableString = new SpannableString(filterStr);
            // 设置粗体 设置可点击 设置颜色
            String companyStr = APP.getString(R.string.ireader_company_service);
            int companyIndex = filterStr.indexOf(companyStr);
            spannableString.setSpan(new TypefaceSpanCompat("HwChinese-medium"), companyIndex, companyIndex + companyStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This anonymous MultiClickSpan receives taps through onMultiClick. Its
            // updateDrawState override keeps the link color from the base class but turns off the
            // underline.
            spannableString.setSpan(new MultiClickSpan(color, pressColor) {
                @Override
                public void onMultiClick(View widget) {
                    openPage(R.string.HUAWEI_USER_POLICY_URL);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, companyIndex, companyIndex + companyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText runs again after each link is added. If a later indexOf misses and setSpan
            // throws, the view already shows the spans applied up to that point.
            textView.setText(spannableString);
            // A link movement method is needed for the clickable spans to receive taps at all.
            textView.setMovementMethod(new PressableLinkMovementMethod());
            // 儿童模式下，无用户增量描述信息
            if (!childMode) {
                String userStr = APP.getString(R.string.user_increment);
                int userIndex = filterStr.indexOf(userStr);
                spannableString.setSpan(new TypefaceSpanCompat("HwChinese-medium"), userIndex, userIndex + userStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new MultiClickSpan(color, pressColor) {
                    @Override
                    public void onMultiClick(View widget) {
                        WelComeCommonDialog.showIncrementDescription(activity);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, userIndex, userIndex + userStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                textView.setMovementMethod(new PressableLinkMovementMethod());
            }
            String huaweiStr = APP.getString(R.string.huawei_company_service);
            int huaweiIndex = filterStr.indexOf(huaweiStr);
            spannableString.setSpan(new TypefaceSpanCompat("HwChinese-medium"), huaweiIndex, huaweiIndex + huaweiStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new MultiClickSpan(color, pressColor) {
                @Override
                public void onMultiClick(View widget) {
                    // Unlike the other two links, this one does nothing when activity is null.
                    if (activity != null) {
                        openPage(R.string.HUAWEI_PRIVACY_URL);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, huaweiIndex, huaweiIndex + huaweiStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            textView.setMovementMethod(new PressableLinkMovementMethod());
        } catch (Exception e) {
        }
    }

    /**
     * Makes the connect and storage phrases bold and primary-colored. They are not clickable, so
     * no movement method is set. Any failure, such as a phrase that is not found, is logged and
     * the rest is skipped.
     */
    private void setupContentBaseSpans(TextView textView) {
        try {
            // 主题背景控制
            textView.setHighlightColor(Color.TRANSPARENT);
            String filterStr = APP.getString(R.string.retain_dialog_content_base_1);
            SpannableString spannableString = new SpannableString(filterStr);
            // 设置粗体 设置颜色
            String connectStr = APP.getString(R.string.guide_dialog_connect);
            int connectIndex = filterStr.indexOf(connectStr);
            spannableString.setSpan(new TypefaceSpanCompat("HwChinese-medium"), connectIndex, connectIndex + connectStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(primaryTextColor), connectIndex,
                    connectIndex + connectStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String storageStr = APP.getString(R.string.guide_dialog_storage);
            int storageIndex = filterStr.indexOf(storageStr);
            spannableString.setSpan(new TypefaceSpanCompat("HwChinese-medium"), storageIndex, storageIndex + storageStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(primaryTextColor), storageIndex,
                    storageIndex + storageStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } catch (Exception e) {
            LOG.D(TAG, "setPermissionBlack: " + e.getMessage());
        }
    }

    /**
     * Opens a page given by a string resource ID. The default path starts the web page activity by
     * explicit component and passes the resource ID plus flags marking it as a protocol page
     * opened from welcome, with long click off.
     */
    private void openPage(int resId) {
        Intent intent = new Intent();
        intent.putExtra("PROTOCOL", true);
        intent.putExtra("long_click", false);
        intent.setClassName(PACKAGE_NAME, WEB_PAGE_ACTIVITY);
        intent.putExtra("URL_RES_ID", resId);
        intent.putExtra("from_welcome", true);
        // This branch does not use the intent built above. It turns the resource into text and
        // appends "&launch=outside" directly, so a resource string S becomes S followed by that
        // suffix.
        if (launchOutside && activity != null && !activity.isFinishing()) {
            String url = APP.getString(resId) + "&launch=outside";
            PluginRely.startActivityOrFragment(activity, url, null);
        } else {
            getContext().startActivity(intent);
        }
    }

    /**
     * Returns early before initView has found the views. Dark mode here comes from ThemeManager,
     * while the span colors come from Util.isDarkMode. These colors replace the base text color
     * but not the colors carried by the spans.
     */
    private void applyTheme() {
        if (containerView == null) {
            return;
        }
        final boolean isDarkMode = ThemeManager.getInstance().isDarkTheme();
        containerView.setBackgroundResource(
                isDarkMode ? R.drawable.dialog_rectange_top_round_background_dark : R.drawable.dialog_rectange_top_round_background);
        titleView.setTextColor(isDarkMode ? Color.parseColor("#DBFFFFFF") : APP.getResources().getColor(R.color.color_common_text_primary));
        closeView.setImageResource(isDarkMode ? R.drawable.basic_service_dialog_close_dark : R.drawable.basic_service_dialog_close_light);
        content1View.setTextColor(isDarkMode ? Color.parseColor("#99FFFFFF") : APP.getResources().getColor(R.color.hw_item_h4_text_color));
        content3View.setTextColor(isDarkMode ? Color.parseColor("#99FFFFFF") : APP.getResources().getColor(R.color.hw_item_h4_text_color));
        normalContentView.setTextColor(isDarkMode ? Color.parseColor("#99FFFFFF") : APP.getResources().getColor(R.color.hw_item_h1_text_color));
    }

    /**
     * Sets equal side margins on the dialog body for the device shape. An open foldable not in
     * free-form mode gets 102dp in portrait or 114dp in landscape. A tablet not in free-form mode
     * gets 90dp or 180dp. Anything else gets 0. It only changes the params object and does not
     * itself request a layout.
     */
    public void adapterPadOrFoldScreen() {
        if (containerView == null) {
            return;
        }
        // The params are read once and then reused, so every call after the first changes the same
        // LayoutParams instance.
        if (containerLayoutParams == null) {
            containerLayoutParams = (FrameLayout.LayoutParams) containerView.getLayoutParams();
        }
        if (HwPadHelper.isFoldScreen()) {
            boolean isPortrait = !HwPadHelper.isLand();
            // A closed foldable, or one in free-form mode, falls through to zero margins, just
            // like a phone.
            if (HwPadHelper.IS_FOLD_OPEN && !ScreenUtil.freeFormMode(activity)) {
                if (isPortrait) {
                    containerLayoutParams.leftMargin = Util.dipToPixel2(102);
                    containerLayoutParams.rightMargin = Util.dipToPixel2(102);
                } else {
                    containerLayoutParams.leftMargin = Util.dipToPixel2(114);
                    containerLayoutParams.rightMargin = Util.dipToPixel2(114);
                }
            } else {
                containerLayoutParams.leftMargin = 0;
                containerLayoutParams.rightMargin = 0;
            }
        } else if (HwPadHelper.IS_PAD && !ScreenUtil.freeFormMode(activity)) {
            boolean isPortrait = !HwPadHelper.isLand();
            if (isPortrait) {
                containerLayoutParams.leftMargin = Util.dipToPixel2(90);
                containerLayoutParams.rightMargin = Util.dipToPixel2(90);
            } else {
                containerLayoutParams.leftMargin = Util.dipToPixel2(180);
                containerLayoutParams.rightMargin = Util.dipToPixel2(180);
            }
        } else {
            containerLayoutParams.leftMargin = 0;
            containerLayoutParams.rightMargin = 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Before forwarding, the clicked view is tagged with the preset status and with the live
        // push choice. The listener reads both from the view, not from this dialog.
        if (v != null) {
            v.setTag(R.id.tag_key, checked);
            // 是否选中推送
            boolean isChecked = pushSwitch != null && pushSwitch.getVisibility() == View.VISIBLE && pushSwitch.isChecked();
            v.setTag(R.id.tag_is_checked_push, isChecked);
        }
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag must be copied before initView, which uses it for the switch row's visibility
        // and for the block-three text.
        childMode = GuideDialogFragment.isChildMode;
        initView(getContext());
    }

    /**
     * Rebuilds colors, spans and theme colors for the current mode, then updates the push tip and
     * closes any showing controller. Called before onCreate, the span builders catch their
     * null-view errors and applyTheme returns early.
     */
    public void onThemeChange() {
        primaryTextColor = getPrimaryTextColor();
        secondaryTextColor = getSecondaryTextColor();
        setupContent1Spans(content1View);
        setupContent3Spans(content3View);
        setupContentBaseSpans(normalContentView);
        applyTheme();
        if (pushTipView != null) {
            pushTipView.setTextColor(primaryTextColor);
        }
        if (controller != null && controller.isShowing()) {
            controller.dismiss();
            controller = null;
        }
    }

    /**
     * Receives the close, exit, sure and use-base clicks after onClick has tagged them. Link spans
     * do not go through it.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setStatus(boolean checked) {
        this.checked = checked;
    }

    public void showRetainDialog() {
        Window window = getWindow();
        // When the window is null, null is passed on. The gray style is applied before show, so
        // the first frame already uses it.
        GrayStyleHelper.executeGrayStyle(window != null ? window.getDecorView() : null);
        show();
        // The privacy dialog event is reported only after show has been called.
        PrivacyDialogHelper.showBasicUserPrivacyDialogEvent();
    }
}
