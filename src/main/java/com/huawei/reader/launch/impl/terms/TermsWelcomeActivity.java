/*
 * Runs the first-launch consent screen for the user and privacy terms and turns the user's choice
 * into either agreement, basic service mode or cancelling the terms. initView picks one content
 * layout from the device build and the current area: Ali China, Europe, oversea China or second
 * center. Each layout is built as text with clickable spans that jump to the terms. Both buttons
 * and the back key go through one click listener and handleExit. The canAgree flag steps Europe
 * from its first page to a second page. onCreate turns off analytics, user info and re-init
 * retries, and agreeing or entering basic service mode turns analytics and re-init back on.
 */
package com.huawei.reader.launch.impl.terms;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.hrwidget.view.TextSwitchView;
import com.huawei.reader.hrwidget.view.scrollview.SafeNestedScrollView;
import com.huawei.reader.launch.api.IStartAppService;
import com.huawei.reader.launch.impl.terms.view.BasicServiceDialog;
import com.huawei.reader.listen.R;

import java.util.Locale;

import unnamed.AnalysisApi;
import unnamed.AppStrings;
import unnamed.CastUtils;
import unnamed.ReaderCustomConfig;
import unnamed.CountryManager;
import unnamed.DeviceUtils;
import unnamed.KidModeManager;
import unnamed.AppLog;
import unnamed.PrivacyTermsScrollable;
import unnamed.PushManager;
import unnamed.ReInitHelper;
import unnamed.Region2;
import unnamed.ResourceUtils;
import unnamed.OverseasRetainHelper;
import unnamed.SafeClickListener;
import unnamed.ServiceModeManager;
import unnamed.ServiceLoader;
import unnamed.SpannableUtils;
import unnamed.StringUtils3;
import unnamed.TermsHelper;
import unnamed.TermsManager;
import unnamed.PPSHelper;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * initData dereferences titleView and setListener dereferences both buttons, so both rely on
 * initView having already filled those fields.
 */
public class TermsWelcomeActivity extends BaseActivity implements PrivacyTermsScrollable {
    private static final String LOG_TAG = "Launch_Terms_TermsWelcomeActivity";

    /**
     * On non-phone builds the first exit attempt shows the retain dialog and the next one cancels:
     * retryCount 0 < 1 shows it and becomes 1, then 1 < 1 fails and cancelTerms runs.
     */
    private static final int TERMS_RETRY_COUNT = 1;

    /**
     * Counts retain dialogs shown on the non-phone exit path; nothing in this class resets it.
     */
    public int retryCount = 0;

    /**
     * True only while the first Europe page is shown, where the agree button advances to page two
     * instead of agreeing; initViewForEuropePage2 clears it.
     */
    public boolean canAgree;

    public TextView titleView;

    public Button cancelButton;

    public Button agreeButton;

    public LinearLayout contentLayout;

    /**
     * Set by the Ali China and second center layouts; left null on the Europe and oversea China
     * paths.
     */
    public CheckBox pushCheckBox;

    public TextView descView;

    public ImageView logoView;

    /**
     * Set only by the oversea China layout; with neither push view set, as on Europe,
     * isPushChecked returns false.
     */
    public TextSwitchView pushSwitchView;

    /**
     * Created on the first showServiceDialog call and reused for later calls.
     */
    public BasicServiceDialog serviceDialog;

    @Override
    public void initData() {
        String appName = AppStrings.getInnerAppName();
        titleView.setText(appName);
    }

    @Override
    public void initView() {
        logoView = (ImageView) ViewUtils.findViewById(this, R.id.ivIcon);
        descView = (TextView) ViewUtils.findViewById(this, R.id.tvDesc);
        titleView = (TextView) ViewUtils.findViewById(this, R.id.tvTitle);
        contentLayout = (LinearLayout) ViewUtils.findViewById(this, R.id.llTermsContent);
        cancelButton = (Button) ViewUtils.findViewById(this, R.id.btnCancel);
        agreeButton = (Button) ViewUtils.findViewById(this, R.id.btnAgree);
        ImageView imageView = (ImageView) ViewUtils.findViewById(this, R.id.iv_launch_terms);
        // Runs after logoView is assigned because it reads the logo's layout params; it runs again
        // on every configuration change.
        resetLogoMargin();
        // The launch image is hidden by default and shown again only for Europe below.
        imageView.setVisibility(View.GONE);
        // Non-phone builds use the Ali China layout and return here, skipping both the height
        // clamp and the area branching.
        if (!DeviceUtils.isPhonePadVersion()) {
            initViewForAliChina();
            return;
        }

        resetLayoutHeight();
        logoView.setImageResource(R.drawable.hrwidget_hw_read_logo);
        // The current area selects the layout: Europe, then China, and any other area falls
        // through to second center.
        if (CountryManager.getInstance().getCurrentArea() == Region2.EUROPE) {
            imageView.setVisibility(View.VISIBLE);
            initViewForEurope();
        } else if (CountryManager.getInstance().getCurrentArea() == Region2.CHINA) {
            initViewForOverseaChina();
        } else {
            initViewForSecondCenter();
        }
    }

    @Override
    public void setListener() {
        // Both buttons share one listener, which tells them apart by view id.
        cancelButton.setOnClickListener(clickListener);
        agreeButton.setOnClickListener(clickListener);
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.i(LOG_TAG, "onCreate");
        // Runs before super.onCreate so that the result of this call is what the base activity
        // receives.
        DeviceUtils.removeSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity_terms_welcome);
        // User info, analytics and re-init retries are switched off while the terms are pending;
        // agreeTerms and enterBasicServiceMode turn analytics and re-init back on.
        PPSHelper.enableUserInfo(false);
        clearAppBadgeIfUnsupported();
        ReInitHelper.unregisterReInitManager();
        AnalysisApi.enableHA(false);
    }

    private void clearAppBadgeIfUnsupported() {
        // When the config does not show an app badge, any stored retain record is cleared at
        // start.
        if (!OverseasRetainHelper.getInstance().isShowAppBadge()) {
            AppLog.i(LOG_TAG, "config not support\uff0cclear app badge");
            OverseasRetainHelper.getInstance().clearRetainRecord();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the splash PPS flag stays false while this screen is in front.
        TermsManager.getInstance().setShowSplashPPS(false);
    }

    public void scrollToPrivacyTerms() {
        SafeNestedScrollView safeNestedScrollView =
            (SafeNestedScrollView) ViewUtils.findViewById(this, R.id.scroll_view);
        TextView privacyTitleTv = (TextView) ViewUtils.findViewById(this, R.id.tv_title_privacy);
        // The privacy title's top offset is used as the scroll target, which brings that title to
        // the top of the scroll view.
        int height = privacyTitleTv.getTop();
        safeNestedScrollView.smoothScrollTo(0, height);
    }

    @Override
    public void onBackPressed() {
        // Back acts exactly like the cancel button.
        handleExit();
    }

    private void resetLayoutHeight() {
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewUtils.findViewById(this, R.id.constraint_layout);
        LinearLayout linearLayout = (LinearLayout) ViewUtils.findViewById(this, R.id.linear_layout);

        // The params are read now but used inside the posted runnable, which runs after layout so
        // the measured heights are real.
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        constraintLayout.post(() -> {
            if (layoutParams == null) {
                AppLog.w(LOG_TAG, "resetLayoutHeight, layoutParams is null");
                return;
            }
            // Space left below the header: for example a 2400 px display minus a 1600 px header
            // minus a 100 px status bar gives 700.
            int bottomHeight = ScreenUtils.getDisplayHeight()
                - constraintLayout.getHeight() - ScreenUtils.getStatusBarHeight();
            // A 600 px content block fits in 700 and keeps its height; a 900 px block is clamped
            // to 700.
            if (linearLayout.getHeight() <= bottomHeight) {
                return;
            }
            layoutParams.height = bottomHeight;
            linearLayout.setLayoutParams(layoutParams);
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The logo margin depends on orientation, so it is recomputed whenever the configuration
        // changes.
        resetLogoMargin();
    }

    private void resetLogoMargin() {
        AppLog.i(LOG_TAG, "resetLogoMargin");
        // If the logo's params are not ConstraintLayout params, the cast yields null and the
        // margin is left as it is.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) CastUtils.cast(
            logoView.getLayoutParams(), ConstraintLayout.LayoutParams.class);
        if (layoutParams == null) {
            AppLog.w(LOG_TAG, "resetLogoMargin: layoutParams is null");
            return;
        }

        // Landscape uses the general xl margin and portrait uses the terms icon top margin.
        int marginTop = ScreenUtils.isLandscape() ? R.dimen.reader_margin_xl :
            R.dimen.launch_terms_welcome_icon_margin_top;
        layoutParams.topMargin = ResourceUtils.getDimensionPixelOffset(this, marginTop);
        logoView.setLayoutParams(layoutParams);
    }

    private void handleExit() {
        if (!DeviceUtils.isPhonePadVersion()) {
            handleNonPhone();
            return;
        }
        // The retain popup needs three things: an area that is not oversea China, the retain pop
        // enabled, and a non-empty popup description. Phone builds keep no counter here, so each
        // exit attempt can show the popup again.
        if (!CountryManager.getInstance().isOverseaChinaArea() && OverseasRetainHelper.getInstance().isShowRetainPop()
            && !TextUtils.isEmpty(ReaderCustomConfig.getInstance().getPopupDesc())) {
            showRetainDialog();
        } else {
            // Without the retain popup, China shows the basic service dialog and every other area
            // cancels the terms directly.
            if (CountryManager.getInstance().isChina()) {
                showServiceDialog();
                return;
            }
            cancelTerms2();
        }
    }

    private void handleNonPhone() {
        if (retryCount < TERMS_RETRY_COUNT) {
            IStartAppService startAppService = ServiceLoader.getService(IStartAppService.class);
            // retryCount still increments when the service is missing, so the next exit attempt
            // cancels the terms.
            if (startAppService != null) {
                startAppService.showTermsRetainDialogFragment(this);
            }
            retryCount++;
            return;
        }
        TermsManager.getInstance().cancelTerms();
    }

    private void showRetainDialog() {
        IStartAppService startAppService = ServiceLoader.getService(IStartAppService.class);
        if (startAppService != null) {
            startAppService.showTermsRetainDialogFragment(this);
        }
    }

    private void showServiceDialog() {
        if (serviceDialog == null) {
            serviceDialog = new BasicServiceDialog();
        }
        serviceDialog.show(this, dialogCallback);
    }

    /**
     * Connects the basic service dialog's three outcomes to agreeing, cancelling or entering basic
     * service mode.
     */
    public final BasicServiceDialog.BasicServiceDialogCallback dialogCallback =
        new BasicServiceDialog.BasicServiceDialogCallback() {

        @Override
        public void onAgree(boolean agree) {
            // The dialog's push choice is copied into whichever push view exists before agreeing,
            // so isPushChecked inside agreeTerms reads that choice.
            applyPushChecked(agree);
            agreeTerms();
        }

        @Override
        public void onExistApp() {
            cancelTerms2();
        }

        @Override
        public void onBaseService() {
            enterBasicServiceMode();
        }
    };

    private void enterBasicServiceMode() {
        // If the app is already in basic service mode, only finish runs and the mode switch is
        // skipped.
        if (ServiceModeManager.getInstance().isBasicServiceMode()) {
            AppLog.i(LOG_TAG, "onBasicService: current mode is basic service mode, return");
        } else {
            // 进入基础服务模式
            TermsManager.getInstance().onBasicService();
            ServiceModeManager.getInstance().changeToBasicServiceMode();
            ReInitHelper.changeServiceMode();
            ReInitHelper.registerReInitManager();
            AnalysisApi.enableHA(true);
        }
        finish();
    }

    /**
     * Updates every push view that exists.
     */
    private void applyPushChecked(boolean agree) {
        if (pushCheckBox != null) {
            pushCheckBox.setChecked(agree);
        }
        if (pushSwitchView != null) {
            pushSwitchView.setCheck(agree);
        }
    }

    /**
     * The checkbox takes priority over the switch, and with neither view present the result is
     * false.
     */
    private boolean isPushChecked() {
        if (pushCheckBox != null) {
            return pushCheckBox.isChecked();
        }
        if (pushSwitchView != null) {
            return pushSwitchView.getCheck();
        }
        return false;
    }

    private void cancelTerms2() {
        AppLog.i(LOG_TAG, "cancel");
        // The slide-left transition is set before the terms are cancelled.
        overridePendingTransition(R.anim.launch_slide_left_in, R.anim.launch_slide_left_out);
        TermsManager.getInstance().cancelTerms();
    }

    private void agreeTerms() {
        AppLog.i(LOG_TAG, "agree");
        // Re-enables the analytics that onCreate turned off, before the agreement and the push
        // choice are passed on.
        AnalysisApi.enableHA(true);
        TermsHelper.getInstance().agree(this, isPushChecked());
        // 用户同意协议后才触发初始化重试
        ReInitHelper.registerReInitManager();
        finish();
    }

    public SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if (view.getId() == R.id.btnCancel) {
                handleExit();
            } else if (view.getId() == R.id.btnAgree) {
                // On the first Europe page, agree only advances to page two; every other agree tap
                // accepts the terms.
                if (canAgree) {
                    initViewForEuropePage2();
                } else {
                    agreeTerms();
                }
            }
        }
    };

    private void initViewForAliChina() {
        AppLog.i(LOG_TAG, "initViewForAliChina");
        // Inflating with contentLayout as the root attaches the layout to it and returns
        // contentLayout, so the lookups below search inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.launch_view_terms_welcome_china_ali, contentLayout);
        pushCheckBox = (CheckBox) ViewUtils.findViewById(view, R.id.cbPush);
        logoView.setImageResource(R.drawable.hrwidget_ha_read_logo);
        // These placeholder strings are passed to the channel content builder and are then
        // searched for again to place the jump spans, so they have to appear unchanged in the
        // built text.
        String userTerms = ResourceUtils.getString(this, R.string.terms_user_in_sentence_placeholder);
        String privacyTerms = ResourceUtils.getString(this, R.string.terms_privacy_in_sentence_placeholder);
        bindChannelContent(view, userTerms, privacyTerms);
    }

    private void initViewForSecondCenter() {
        AppLog.i(LOG_TAG, "initViewForSecondCenter");
        cancelButton.setText(ResourceUtils.getString(this, R.string.launch_terms_disagree));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.launch_view_terms_welcome_second_center, contentLayout);
        TextView contentView = (TextView) ViewUtils.findViewById(view, R.id.tvTermsSecondCenterContent);
        pushCheckBox = (CheckBox) ViewUtils.findViewById(view, R.id.cbPush);
        // 是否显示推送授权选项
        ViewUtils.setVisibility(pushCheckBox,
            PushManager.getInstance().isPushServiceCountry() && !KidModeManager.getInstance().isKidMode());
        String notificationsTextTrue = ResourceUtils.getString(this,
            R.string.overseas_launch_terms_notifications_checkbox_text_true);
        String notificationsTextFalse = ResourceUtils.getString(this,
            R.string.overseas_launch_terms_notifications_checkbox_text_false);
        // 初始状态设置
        pushCheckBox.setChecked(!CountryManager.getInstance().isNotSelectPushInAALA());
        // The accessibility description is set once for the initial state, and the listener below
        // keeps it current on each toggle.
        updateContentDescription(pushCheckBox.isChecked(), pushCheckBox,
            notificationsTextTrue, notificationsTextFalse);
        pushCheckBox.setOnCheckedChangeListener((button, isChecked) ->
            onCheckChanged(notificationsTextTrue, notificationsTextFalse, button, isChecked));

        String internetPlaceholder = ResourceUtils.getString(this,
            R.string.launch_terms_second_center_placeholder_internet);
        String userTerms = AppStrings.getUserTermsInSentence();
        String privacyTerms = AppStrings.getPrivacyTermsInSentence();
        // The content format receives the internet text, the user terms and the privacy terms, in
        // that order; spans are later placed by finding these same substrings.
        String welcomeTerms = String.format(Locale.ROOT,
            ResourceUtils.getString(this, R.string.launch_terms_second_center_content),
            internetPlaceholder, userTerms, privacyTerms);

        SpannableString spannableString = new SpannableString(welcomeTerms);
        int fontSize = (int) ResourceUtils.getDimension(this, R.dimen.launch_terms_welcome_font_size);
        SpannableUtils.addBoldSpannable(spannableString, internetPlaceholder, fontSize, false, false);
        // Across this class, 0 is passed with the user terms text and 1 with the privacy terms
        // text.
        SpannableUtils.addJumpSpannable(spannableString, userTerms, fontSize, 0, this);
        SpannableUtils.addJumpSpannable(spannableString, privacyTerms, fontSize, 1, this);
        contentView.setText(spannableString);
        // A transparent highlight stops a tapped link from painting a background.
        // LinkMovementMethod is what lets the clickable spans receive taps.
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initViewForOverseaChina() {
        AppLog.i(LOG_TAG, "initViewForOverseaChina");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.launch_view_terms_welcome_china, contentLayout);
        pushSwitchView = (TextSwitchView) ViewUtils.findViewById(view, R.id.tsPush);
        initChinaSwitch();
        initChinaTerms(view);
    }

    private void initChinaSwitch() {
        if (pushSwitchView == null) {
            return;
        }
        pushSwitchView.setTrackResource(R.drawable.launch_hw_switch);
        // Push is offered only in push-service countries when kid mode is off, and that one value
        // sets both the switch's initial state and its visibility.
        boolean isPushCountry = PushManager.getInstance().isPushServiceCountry()
            && !KidModeManager.getInstance().isKidMode();
        pushSwitchView.setCheck(isPushCountry);
        ViewUtils.setVisibility(pushSwitchView, isPushCountry);

        String notificationsTextTrue = ResourceUtils.getString(this,
            R.string.launch_china_terms_notifications_checkbox_text_true);
        String notificationsTextFalse = ResourceUtils.getString(this,
            R.string.launch_china_terms_notifications_checkbox_text_false);
        updateContentDescription(pushSwitchView.getCheck(), pushSwitchView,
            notificationsTextTrue, notificationsTextFalse);
        pushSwitchView.setOnCheckedChangeListener((buttonView, isChecked) ->
            onSwitchChanged(notificationsTextTrue, notificationsTextFalse, buttonView, isChecked));
    }

    private void onCheckChanged(String trueStr, String falseStr, CompoundButton buttonView, boolean isChecked) {
        updateContentDescription(isChecked, pushCheckBox, trueStr, falseStr);
    }

    private void onSwitchChanged(String trueStr, String falseStr, CompoundButton buttonView, boolean isChecked) {
        updateContentDescription(isChecked, pushSwitchView, trueStr, falseStr);
    }

    /**
     * A blank text for the current state leaves the existing content description unchanged.
     */
    private void updateContentDescription(boolean isChecked, View view, String trueStr, String falseStr) {
        if (isChecked && StringUtils3.isNotBlank(trueStr)) {
            view.setContentDescription(trueStr);
        }
        if (!isChecked && StringUtils3.isNotBlank(falseStr)) {
            view.setContentDescription(falseStr);
        }
    }

    private void initViewForEurope() {
        AppLog.i(LOG_TAG, "initViewForEurope");
        // Marks page one so that the next agree tap goes to initViewForEuropePage2.
        canAgree = true;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.launch_view_terms_welcome_europe_page, contentLayout);
        TextView tvUserTerms = (TextView) ViewUtils.findViewById(view, R.id.tv_terms_user_content);
        TextView tvPrivacyTerms = (TextView) ViewUtils.findViewById(view, R.id.tv_terms_privacy_content);

        String internetText = ResourceUtils.getString(this, R.string.launch_terms_second_center_placeholder_internet);
        String paraOne = ResourceUtils.getString(this, R.string.overseas_launch_terms_user_placeholder2);
        String paraTwo = ResourceUtils.getString(this, R.string.overseas_launch_terms_user_placeholder3);
        String paraThree = ResourceUtils.getString(this, R.string.overseas_launch_terms_user_placeholder4);
        String userTerms = AppStrings.getUserTermsInSentence();
        // The user content format receives the internet text, three paragraph strings and the user
        // terms. The first three are bolded and the last two become jump links.
        String userContent = String.format(Locale.ROOT,
            ResourceUtils.getString(this, R.string.overseas_launch_terms_user_content_huawei),
            internetText, paraOne, paraTwo, paraThree, userTerms);
        SpannableString userSpanString = new SpannableString(userContent);
        int fontSize = (int) ResourceUtils.getDimension(this, R.dimen.launch_terms_welcome_font_size);
        SpannableUtils.addBoldSpannable(userSpanString, internetText, fontSize, false, false);
        SpannableUtils.addBoldSpannable(userSpanString, paraOne, fontSize, false, false);
        SpannableUtils.addBoldSpannable(userSpanString, paraTwo, fontSize, false, false);
        // applyJumpText adds the span and then sets the text, so after the second call the view
        // shows the string with all spans added so far.
        applyJumpText(tvUserTerms, userSpanString, paraThree, 6);
        applyJumpText(tvUserTerms, userSpanString, userTerms, 0);

        String privacyTerms = ResourceUtils.getString(this, R.string.overseas_reader_terms_privacy_in_sentence_placeholder);
        String privacyContent = String.format(Locale.ROOT,
            ResourceUtils.getString(this, R.string.overseas_launch_terms_privacy_content),
            privacyTerms);
        SpannableString privacySpanString = new SpannableString(privacyContent);
        applyJumpText(tvPrivacyTerms, privacySpanString, privacyTerms, 1);
    }

    /**
     * Page two relabels both buttons and clears canAgree, so the next agree tap calls agreeTerms.
     */
    private void initViewForEuropePage2() {
        String agreeStr = ResourceUtils.getString(this, R.string.launch_terms_welcome_agree);
        agreeButton.setText(agreeStr);
        cancelButton.setText(ResourceUtils.getString(this, R.string.launch_terms_disagree));
        canAgree = false;
        // Page one's views are removed first so that page two replaces them.
        contentLayout.removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.launch_view_terms_welcome_europe_page2, contentLayout);
        // With TalkBack on, focus moves to the description block so reading starts there.
        if (TalkBackUtils.isOpenTalkback(this)) {
            LinearLayout linearlayout = (LinearLayout) ViewUtils.findViewById(view, R.id.ll_terms_welcome_description);
            linearlayout.setFocusableInTouchMode(true);
            linearlayout.requestFocus();
        }

        TextView tvMiddleTerms = (TextView) ViewUtils.findViewById(view, R.id.tvTermsEuropePage2Content2);
        TextView tvBottomTerms = (TextView) ViewUtils.findViewById(view, R.id.tvTermsEuropePage2Content3);
        String userTerms = AppStrings.getUserTermsInSentence();
        String middleTerms = ResourceUtils.getString(this, R.string.launch_terms_europe_page2_content2);
        if (StringUtils3.isNotBlank(middleTerms)) {
            tvMiddleTerms.setContentDescription(middleTerms);
        }
        // The agree label is placed into the bottom text and bolded, matching the button text set
        // above.
        String bottomTerms = String.format(Locale.ROOT,
            ResourceUtils.getString(this, R.string.launch_terms_europe_page2_content3),
            agreeStr, userTerms);

        SpannableString bottomSpannableString = new SpannableString(bottomTerms);
        int fontSize = (int) ResourceUtils.getDimension(this, R.dimen.launch_terms_welcome_font_size);
        SpannableUtils.addBoldSpannable(bottomSpannableString, agreeStr, fontSize, false, false);
        SpannableUtils.addJumpSpannable(bottomSpannableString, userTerms, fontSize, 0, this);
        tvBottomTerms.setText(bottomSpannableString);
        tvBottomTerms.setHighlightColor(Color.TRANSPARENT);
        tvBottomTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindChannelContent(View view, String userTerms, String privacyTerms) {

        descView.setText(ResourceUtils.getString(this, R.string.launch_terms_desc));
        TextView contentView = (TextView) ViewUtils.findViewById(view, R.id.tvTermsChinaContent);
        IStartAppService startAppService = ServiceLoader.getService(IStartAppService.class);
        SpannableString spannableString = null;
        if (startAppService != null) {
            // The channel text comes from the start-app service; when the service is missing,
            // spannableString stays null.
            spannableString = startAppService.getContentForChannel(userTerms, privacyTerms);
        }
        int fontSize = (int) ResourceUtils.getDimension(this, R.dimen.launch_terms_welcome_font_size);
        SpannableUtils.addJumpSpannable(spannableString, userTerms, fontSize, 0, this);
        SpannableUtils.addJumpSpannable(spannableString, privacyTerms, fontSize, 1, this);
        contentView.setText(spannableString);
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initChinaTerms(View view) {
        descView.setText(ResourceUtils.getString(this, R.string.splash_app_message));

        TextView privacyChildTv = (TextView) ViewUtils.findViewById(view, R.id.tv_china_terms_child_content);
        TextView privacyOneTv = (TextView) ViewUtils.findViewById(view, R.id.tv_china_terms_content1);
        TextView privacyTwoTv = (TextView) ViewUtils.findViewById(view, R.id.tv_china_terms_content2);
        TextView privacyThreeTv = (TextView) ViewUtils.findViewById(view, R.id.tv_china_terms_content3);
        // Kid mode shows the child paragraph and switches paragraphs one and three to their child
        // variants.
        boolean isChildMode = KidModeManager.getInstance().isKidMode();
        privacyChildTv.setVisibility(isChildMode ? View.VISIBLE : View.GONE);
        bindChinaContent1(getContext(), privacyOneTv, isChildMode);
        bindChinaPrivacyText(getContext(), privacyTwoTv);
        bindChinaContent3(getContext(), privacyThreeTv, isChildMode);
    }

    private void bindChinaPrivacyText(Context context, TextView privacyTwoTv) {
        String privacyTerms = AppStrings.getPrivacyTermsInSentence();
        String privacyString = String.format(Locale.ROOT,
            ResourceUtils.getString(context, R.string.launch_china_terms_content2_new), privacyTerms);
        SpannableString privacySpannableString = new SpannableString(privacyString);
        // getDimensionPixelSize rounds the size to whole pixels, where the (int) getDimension
        // casts used elsewhere truncate it.
        int fontSize = ResourceUtils.getDimensionPixelSize(context, R.dimen.launch_terms_welcome_font_size);
        SpannableUtils.addJumpSpannable(privacySpannableString, privacyTerms, fontSize, 1, context);
        applyClickableText(privacyTwoTv, privacySpannableString);
    }

    private void bindChinaContent1(Context context, TextView privacyOneTv, boolean isChildMode) {
        String internetSafeText =
            ResourceUtils.getString(context, R.string.launch_terms_second_center_placeholder_internet);
        String holderText1 = ResourceUtils.getString(context, R.string.launch_china_terms_content_holder1);
        String privacyHolderOne = String.format(Locale.ROOT,
            ResourceUtils.getString(context, R.string.launch_china_terms_content1), internetSafeText);
        // The child variant formats only the internet text, while the adult variant also inserts
        // holder text one, which becomes a jump link with type 7.
        String privacyOneStr = isChildMode ? privacyHolderOne
            : StringUtils3.formatByUSLocale(ResourceUtils.getString(getContext(), R.string.launch_china_terms_content1_adult),
            internetSafeText, holderText1);
        SpannableString privacyHolderOneSpannableString = new SpannableString(privacyOneStr);
        int fontSize = ResourceUtils.getDimensionPixelSize(context, R.dimen.launch_terms_welcome_font_size);
        SpannableUtils.addBoldSpannable(privacyHolderOneSpannableString, internetSafeText, fontSize, false, true);
        SpannableUtils.addJumpSpannable(privacyHolderOneSpannableString, holderText1, fontSize, 7, context);
        applyClickableText(privacyOneTv, privacyHolderOneSpannableString);
    }

    private void bindChinaContent3(Context context, TextView privacyThreeTv, boolean isChildMode) {
        String userTerms = AppStrings.getUserTermsInSentence();
        String holderText1 = ResourceUtils.getString(context, R.string.launch_china_terms_content_holder1);
        // The child variant formats only the user terms; the adult variant also appends holder
        // text one.
        String privacyString = isChildMode
            ? String.format(Locale.ROOT,
            ResourceUtils.getString(context, R.string.launch_china_terms_content3_child), userTerms)
            : String.format(Locale.ROOT,
            ResourceUtils.getString(context, R.string.launch_china_terms_content3), userTerms, holderText1);
        SpannableString privacySpannableString = new SpannableString(privacyString);
        int fontSize = ResourceUtils.getDimensionPixelSize(context, R.dimen.launch_terms_welcome_font_size);
        SpannableUtils.addJumpSpannable(privacySpannableString, userTerms, fontSize, 0, context);
        applyClickableText(privacyThreeTv, privacySpannableString);
    }

    /**
     * Sets the text and turns on link handling without adding any span.
     */
    private void applyClickableText(TextView textView, SpannableString spannableString) {
        textView.setText(spannableString);
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Adds one jump span sized by the welcome font and then sets the whole string on the view, so
     * calling it repeatedly on the same string builds up the spans.
     */
    private void applyJumpText(TextView textView, SpannableString spannableString, String text, int agreementType) {
        SpannableUtils.addJumpSpannable(spannableString, text,
            (int) ResourceUtils.getDimension(this, R.dimen.launch_terms_welcome_font_size), agreementType, this);
        textView.setText(spannableString);
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
