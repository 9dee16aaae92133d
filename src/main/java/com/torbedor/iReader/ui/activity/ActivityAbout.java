/*
 * Builds and runs an about screen: a version line, a rounded card of tappable items, text links
 * for terms, privacy, an open-source notice and filings, plus two debug rows driven by a
 * slide-text listener. One shared click listener tells items apart by view identity and sends each
 * to the dialer, an activity, a web page activity or plugin routing, logging analytics for some of
 * them. onCreate finds every view and stores it in fields, then paints backgrounds and sizes rows;
 * onResume and onThemeChanged later depend on those fields. Which row is last in the card changes
 * with a one-shot debug flag and a healthy-mode check, and that row alone gets rounded bottom
 * corners and extra padding.
 */
package com.torbedor.iReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.Line_SlideText;
import com.torbedor.iReader.View.box.listener.ListenerSlideText;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.DgConfigFragment;
import com.torbedor.iReader.ui.fragment.DgViewFragment;
import com.torbedor.iReader.ui.view.widget.ItemLineView;
import com.torbedor.iReader.widget.graphics.shape.ZySelector;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import java.util.HashMap;

import unnamed.BasicServiceManager;
import unnamed.DgConfigStore;
import unnamed.ChannelErrMonitor;
import unnamed.LanguageUtil;

/**
 * Item backgrounds are built as drawables with the theme color fixed at creation, so every theme
 * change or change of last row must build them again.
 */
public class ActivityAbout extends ActivityBase {

    /**
     * Root of the layout; its themed background is set again on every theme change.
     */
    public View rootView;
    public LinearLayout llItemBg;
    public ScrollView scrollView;
    public ItemLineView serviceHotline;
    public ItemLineView networkDiagnose;
    public ItemLineView thirdPartySdk;
    public ItemLineView thirdShareList;
    public ItemLineView privacyLicenseSummary;
    public ItemLineView appCenter;
    public Line_SlideText dgConfig;
    public Line_SlideText dgView;
    public ItemLineView personalInformationCollected;
    public TextView filings;

    //Service Terms
    public TextView servicePrivacy;
    public TextView serviceTermsClause;
    public  TextView openSourceNotice;

    public TextView appName;
    public TextView versionCodeTitle;
    public TextView versionCode;
    public TextView slogan;
    public TextView technology;

    /**
     * Divider strips between card rows; they take the item color so they blend into the card.
     */
    public View lineBgServiceHotline;
    public View lineBgNetworkDiagnose;
    public View lineBgDgConfig;
    public View lineBgThirdPartySdk;
    public View lineBgThirdShareList;
    public View lineBgPrivacyLicenseSummary;
    public View lineBgPersonalInformationCollected;
    public CardView cardView;

    /**
     * Single listener for every item and text link; it picks the branch by comparing the clicked
     * view with each field by reference, so a view not assigned to a field does nothing.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click that Util.inQuickClick(500) reports as following too soon after the last one
            // is dropped, so a double tap does not open two screens.
            if (Util.inQuickClick(500)) {
                return;
            }
            if (serviceHotline == v) {
                // Analytics for card taps share one event id and are told apart by the "set"
                // value: 3 for the hotline and 4 for network diagnose.
                HashMap<String, String> items = new HashMap<String, String>();
                items.put("set", "3");
                BEvent.event("mu0801", items);

                // ACTION_DIAL only opens the dialer with the number filled in; startActivity
                // throws when nothing handles it, and the catch turns that into a toast instead of
                // a crash.
                try {
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_DIAL);
                    it.setData(Uri.parse("tel:" + APP.getString(R.string.about_telphone)));
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("bundle_key_goto_third", true);
                    it.putExtras(bundle);
                    startActivity(it);
                    Util.overridePendingTransition(ActivityAbout.this, R.anim.push_left_in, R.anim.push_left_out);
                    // The monitor upload runs only after startActivity returns, so it is skipped
                    // when dialing fails.
                    ChannelErrMonitor.uploadMonitor();
                } catch (Exception e) {
                    APP.showToast(R.string.telphone_null);
                }

            } else if (networkDiagnose == v) {
                HashMap<String, String> items = new HashMap<String, String>();
                items.put("set", "4");
                BEvent.event("mu0801", items);

                Intent intent = new Intent(ActivityAbout.this, NetworkDiagnoseActivity.class);
                startActivity(intent);
                Util.overridePendingTransition(ActivityAbout.this, R.anim.push_left_in, R.anim.push_left_out);
            } else if (thirdPartySdk == v) {
                // The web page activity is addressed by explicit package and class name; the page
                // is passed as a string resource id under URL_RES_ID, together with the PROTOCOL
                // and long_click flags.
                Intent intent = new Intent();
                intent.putExtra("PROTOCOL", true);
                intent.putExtra("long_click", false);
                intent.setClassName("com.huawei.hwireader",
                        "com.torbedor.iReader.online.ui.HwWebPageActivity");
                intent.putExtra("URL_RES_ID", R.string.HUAWEI_THIRD_PARTY_SDK_URL);
                startActivity(intent);
                Util.overridePendingTransition(ActivityAbout.this, R.anim.push_left_in, R.anim.push_left_out);
            } else if (thirdShareList == v){
                Intent intent = new Intent();
                intent.putExtra("PROTOCOL", true);
                intent.putExtra("long_click", false);
                intent.setClassName("com.huawei.hwireader",
                        "com.torbedor.iReader.online.ui.HwWebPageActivity");
                intent.putExtra("URL_RES_ID", R.string.third_share_list_url);
                startActivity(intent);
                Util.overridePendingTransition(ActivityAbout.this, R.anim.push_left_in, R.anim.push_left_out);
            } else if (privacyLicenseSummary == v) {
                Intent intent = new Intent();
                intent.putExtra("PROTOCOL", true);
                intent.putExtra("long_click", false);
                intent.setClassName("com.huawei.hwireader",
                        "com.torbedor.iReader.online.ui.HwWebPageActivity");
                intent.putExtra("URL_RES_ID", R.string.HUAWEI_PERSONAL_INFORMATION_COLLECTED_URL);
                startActivity(intent);
                Util.overridePendingTransition(ActivityAbout.this, R.anim.push_left_in, R.anim.push_left_out);

            } else if (personalInformationCollected == v) {
                // The target is built by appending a path resource to the base URL and handed to
                // plugin routing, which decides between an activity and a fragment.
                String url = URL.URL_BASE_PHP + APP.getString(R.string.ur_collected_personal_info);
                PluginRely.startActivityOrFragment(ActivityAbout.this, url, null);
            } else if (appCenter == v) {
                // While basic service mode is on, the app center is not opened and a dialog is
                // shown instead.
                if (PluginRely.isBasicServiceOn()) {
                    PluginRely.showBasicServiceDialog(ActivityAbout.this);
                } else {

                    // The app center address comes from stored preferences with an empty default;
                    // if none was stored, the tap does nothing apart from the log line.
                    String url = SPHelperTemp.getInstance().getString("app_center_url", "");
                    LOG.E("TAG_GAME_CENTER", "onClick: 跳转应用中心url： " + url);

                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isAppCenter", true);
                        PluginRely.startActivityOrFragment(ActivityAbout.this, url, bundle);
                    }
                }

            } else if (servicePrivacy == v) {
                Intent intent = new Intent();
                intent.putExtra("PROTOCOL", true);
                intent.putExtra("long_click", false);
                intent.setClassName("com.huawei.hwireader",
                        "com.torbedor.iReader.online.ui.HwWebPageActivity");
                intent.putExtra("URL_RES_ID", R.string.HUAWEI_PRIVACY_URL);
                startActivity(intent);
                // The legal links use a slide-from-right entry with no exit animation, unlike the
                // push transition used by card items.
                overridePendingTransition(R.anim.launch_slide_right_in, R.anim.anim_none);
            } else if (serviceTermsClause == v) {
                // A network type of -1 is treated as offline: no page opens, and a short toast
                // with the network error text appears.
                if (DeviceInfor.getNetType(IreaderApplication.getInstance()) != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("PROTOCOL", true);
                    intent.putExtra("long_click", false);
                    intent.setClassName("com.huawei.hwireader",
                            "com.torbedor.iReader.online.ui.HwWebPageActivity");
                    intent.putExtra("URL_RES_ID", R.string.HUAWEI_USER_POLICY_URL);
                    startActivity(intent);
                    overridePendingTransition(R.anim.launch_slide_right_in, R.anim.anim_none);
                } else {
                    // The toast is made with empty text and filled by setText, so the text comes
                    // from APP.getString.
                    Toast toast =  Toast.makeText(APP.getAppContext(), "", Toast.LENGTH_SHORT);
                    toast.setText(APP.getString(R.string.tip_net_error));
                    toast.show();
                }
            } else if (openSourceNotice == v) {
                if (DeviceInfor.getNetType(IreaderApplication.getInstance()) != -1) {
                    Intent intent = new Intent();
                    intent.setClassName("com.huawei.hwireader",
                            "com.torbedor.iReader.online.ui.HwWebPageActivity");
                    // Unlike the other web links, this one passes a literal URL under the "url"
                    // key plus an IsOpenSource flag, and sets neither PROTOCOL nor URL_RES_ID.
                    intent.putExtra("url", URL.HW_URL_OPEN_SOURCE_NOTICE_URL);
                    intent.putExtra("IsOpenSource", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.launch_slide_right_in, R.anim.anim_none);
                } else {
                    Toast toast =  Toast.makeText(APP.getAppContext(), "", Toast.LENGTH_SHORT);
                    toast.setText(APP.getString(R.string.tip_net_error));
                    toast.show();
                }
            } else if(filings == v){
                // Filings opens a URL from a string resource through plugin routing, with no
                // network check.
                Activity activity = ActivityAbout.this;
                String url = activity.getString(R.string.FILINGS_URL);
                PluginRely.startActivityOrFragment(activity, url,null);
            }
        }
    };


    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(R.string.about_back_title);
        mToolbar.setNavigationIconDefault();
        Util.ScreenPaddingUtil.setToolBarLeftMargin(mToolbar);
    }

    @Override
    public void finish() {
        // The exit transition is set after super.finish so leaving the screen slides the opposite
        // way to the push_left entry used elsewhere.
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A rotation on a tablet changes the side margins, so they are worked out again on each
        // configuration change.
        super.onConfigurationChanged(newConfig);
        updateScrollMargins();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showVersionName looks up aboutVersionCode, so it must run after setContentView.
        setContentView(R.layout.about);
        showVersionName();
        rootView = findViewById(R.id.about_root_id);
        rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        llItemBg = (LinearLayout) findViewById(R.id.ll_item_bg);
        Util.ScreenPaddingUtil.setCommonLrMargin(llItemBg);
        scrollView = (ScrollView) findViewById(R.id.about_scrollview_id);
        // One arrow drawable is loaded here and handed to several rows through mutate().
        Drawable arrow = Util.getDrawable(R.drawable.hw_arrow_next);
        serviceHotline = (ItemLineView) findViewById(R.id.about_service_hotline);
        serviceHotline.setArrowDrawable(arrow.mutate());
        networkDiagnose = (ItemLineView) findViewById(R.id.about_network_diagnose);
        serviceHotline.setArrowDrawable(arrow.mutate());
        networkDiagnose.setArrowDrawable(arrow.mutate());
        thirdPartySdk = (ItemLineView) findViewById(R.id.about_third_party_sdk);
        thirdPartySdk.setArrowDrawable(arrow.mutate());
        thirdShareList = (ItemLineView) findViewById(R.id.about_third_share_list);
        thirdShareList.setArrowDrawable(arrow.mutate());
        privacyLicenseSummary = (ItemLineView) findViewById(R.id.about_privacy_license_summary);
        privacyLicenseSummary.setArrowDrawable(Util.getDrawable(R.drawable.hw_arrow_next));
        personalInformationCollected = (ItemLineView) findViewById(R.id.about_personal_information_collected);
        personalInformationCollected.setArrowDrawable(Util.getDrawable(R.drawable.hw_arrow_next));
        appCenter = (ItemLineView) findViewById(R.id.about_app_center);
        appCenter.setArrowDrawable(Util.getDrawable(R.drawable.hw_arrow_next));
        dgConfig = (Line_SlideText) findViewById(R.id.about_dg_config);
        dgView = (Line_SlideText) findViewById(R.id.about_dg_view);

        lineBgServiceHotline = findViewById(R.id.lineBg_serviceHotLine);
        lineBgNetworkDiagnose = findViewById(R.id.lineBg_networkDiagnose);
        lineBgThirdPartySdk = findViewById(R.id.lineBg_third_party_sdk);
        lineBgThirdShareList = findViewById(R.id.lineBg_third_share_list);
        lineBgPrivacyLicenseSummary = findViewById(R.id.lineBg_privacy_license_summary);
        lineBgPersonalInformationCollected = findViewById(R.id.lineBg_personal_information_collected);
        // Healthy mode hides the app center and the divider above it; onResume checks the mode
        // again on every resume.
        if(HWRely.isHealthyMode()) {
            appCenter.setVisibility(View.GONE);
            lineBgPersonalInformationCollected.setVisibility(View.GONE);
        }
        lineBgDgConfig = findViewById(R.id.lineBg_dgConfig);

        serviceHotline.setOnClickListener(onClickListener);
        networkDiagnose.setOnClickListener(onClickListener);
        thirdPartySdk.setOnClickListener(onClickListener);
        thirdShareList.setOnClickListener(onClickListener);
        privacyLicenseSummary.setOnClickListener(onClickListener);
        personalInformationCollected.setOnClickListener(onClickListener);
        appCenter.setOnClickListener(onClickListener);


        // The debug rows use the slide-text listener rather than onClickListener, so their taps
        // open cover fragments.
        dgConfig.setListenerSlideText(slideTextListener);
        dgView.setListenerSlideText(slideTextListener);

        dgConfig.setSubjectColor(Util.getColor(R.color.color_common_text_primary));
        dgConfig.build("DG环境配置", "");
        dgView.setSubjectColor(Util.getColor(R.color.color_common_text_primary));
        dgView.build("插件信息", "");

        dgConfig.setRightIcon(R.drawable.arrow_next);

        // English and default languages use separate link containers; whichever is active supplies
        // serviceTermsClause and servicePrivacy, and the English branch hides the default
        // container.
        if (LanguageUtil.isEnglishLanguage()) {
            LinearLayout content_en = findViewById(R.id.hw_about_service_english);
            content_en.setVisibility(View.VISIBLE);
            serviceTermsClause = content_en.findViewById(R.id.zy_service_terms_english_clause);
            servicePrivacy = content_en.findViewById(R.id.hw_service_terms_english_privacy);

            View content_default = findViewById(R.id.hw_about_service_default);
            content_default.setVisibility(View.GONE);
        } else {
            LinearLayout content_default = findViewById(R.id.hw_about_service_default);
            serviceTermsClause = content_default.findViewById(R.id.zy_service_terms_default_clause);
            servicePrivacy =  content_default.findViewById(R.id.hw_service_terms_default_privacy);
        }
        filings = findViewById(R.id.filings);
        UiUtil.setHwChineseMediumFonts(filings);
        filings.setOnClickListener(onClickListener);
        servicePrivacy.setOnClickListener(onClickListener);
        serviceTermsClause.setOnClickListener(onClickListener);
        UiUtil.setHwChineseMediumFonts(servicePrivacy);
        UiUtil.setHwChineseMediumFonts(serviceTermsClause);

        // With basic service on, the personal-information row and its divider are hidden.
        if (BasicServiceManager.isBasicServiceOn()) {
            personalInformationCollected.setVisibility(View.GONE);
            lineBgPersonalInformationCollected.setVisibility(View.GONE);
        }
        // Both debug rows start hidden; in this class only dgView can be shown again, by onResume,
        // while dgConfig stays hidden.
        dgConfig.setVisibility(View.GONE);
        dgView.setVisibility(View.GONE);
        lineBgDgConfig.setVisibility(View.GONE);
        openSourceNotice = findViewById(R.id.open_source_software_notice_id);
        openSourceNotice.setOnClickListener(onClickListener);
        UiUtil.setHwChineseMediumFonts(openSourceNotice);

        //dark mode text colors
        appName = findViewById(R.id.app_name);
        UiUtil.setHwChineseMediumFonts(appName);
        versionCodeTitle = findViewById(R.id.aboutVersionCodeTitle);
        versionCode = findViewById(R.id.aboutVersionCode);
        slogan = findViewById(R.id.slogan);
        technology = findViewById(R.id.technology);

        // Header text colors follow the current mode; onThemeChanged repeats this block, so any
        // color change here must also be made there.
        if(Util.isDarkMode()) {
            appName.setTextColor(getResources().getColor(R.color.color_dark_text_primary));
            versionCodeTitle.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
            versionCode.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
            slogan.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
            technology.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
        } else {
            appName.setTextColor(getResources().getColor(R.color.color_common_text_primary));
            versionCodeTitle.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
            versionCode.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
            slogan.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
            technology.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
        }


        // applyBackgrounds sets rounded selectors and divider colors; applyBackgroundSelectors
        // sets row heights and padding. By default serviceHotline is the top row and appCenter the
        // bottom one.
        applyBackgrounds();
        applyBackgroundSelectors();

        // TalkBack for accessibility
        serviceHotline.setContentDescription(
                APP.getString(R.string.about_service_hotline) + APP.getString(R.string.about_telphone) + "，按钮");
        networkDiagnose.setContentDescription(
                APP.getString(R.string.diagnose_network_button) + "，按钮");
        thirdPartySdk.setContentDescription(
                APP.getString(R.string.third_party_sdk) + "，按钮");
        thirdShareList.setContentDescription(
                APP.getString(R.string.third_share_list) + "，按钮");
        privacyLicenseSummary.setContentDescription(
                APP.getString(R.string.privacy_license_summary) + ",按钮");
        personalInformationCollected.setContentDescription(
                APP.getString(R.string.personal_information_collected) + "，按钮");
        appCenter.setContentDescription(APP.getString(R.string.app_center) + "，按钮");

        // Runs last so the scroll view's layout params from the inflated layout are already in
        // place.
        updateScrollMargins();
    }

    /**
     * Only tablets get side margins; on phones the method returns early and the margins stay as
     * the layout set them. In landscape each side gets 15% of the display height, so a height of
     * 1600 px gives 240 px left and right; portrait sets both back to 0.
     */
    private void updateScrollMargins() {
        if(!HwPadHelper.IS_PAD) return;
        int margin = HwPadHelper.isLand() ? (int)(PluginRely.getDisplayHeight() * 0.15F) : 0;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        scrollView.setLayoutParams(layoutParams);
    }

    /**
     * Builds one card row shape: a top row rounds its two top corners by dp_16, a bottom row its
     * two bottom corners, a row that is both rounds all four, and a middle row stays square. A
     * pressed shape uses the pressed-area color; otherwise the fill is the dark or white item
     * color for the current mode.
     */
    private Drawable createItemBackground(boolean isTop, boolean isBottom, boolean isPress) {
        ZyShape zyShape = ZyShape.create();
        if(isTop) {
            zyShape.tlCorners(PluginRely.getDimen(R.dimen.dp_16));
            zyShape.trCorners(PluginRely.getDimen(R.dimen.dp_16));
        }
        if(isBottom) {
            zyShape.blCorners(PluginRely.getDimen(R.dimen.dp_16));
            zyShape.brCorners(PluginRely.getDimen(R.dimen.dp_16));
        }

        int colorId = isPress ? R.color.color_common_area_pressed :
                (Util.isDarkMode() ? R.color.color_202224 : com.apm.applog.R.color.white);
        zyShape.solid(PluginRely.getColor(colorId));
        return zyShape.build();
    }

    /**
     * Each call makes two new drawables, pressed and normal, for the given edge flags, so calling
     * it again on a row replaces its old rounding and its old theme color.
     */
    public void setBackgroundSelector(View target, boolean isTop, boolean isBottom) {
        ZySelector.create()
                .pressed(createItemBackground(isTop, isBottom, true), createItemBackground(isTop, isBottom, false))
                .into(target);
    }

    /**
     * Restores the default card order, hotline at the top and appCenter at the bottom, so callers
     * that change the last row must apply their changes after this.
     */
    private void applyBackgrounds() {
        setBackgroundSelector(serviceHotline, true, false);
        setBackgroundSelector(networkDiagnose, false, false);
        setBackgroundSelector(thirdPartySdk, false, false);
        setBackgroundSelector(thirdShareList, false, false);
        setBackgroundSelector(privacyLicenseSummary, false, false);
        setBackgroundSelector(personalInformationCollected, false, false);
        setBackgroundSelector(appCenter, false, true);
        setBackgroundSelector(dgConfig, false, false);
        setBackgroundSelector(dgView, false, false);
        // Dividers get the same color as unpressed rows so the card reads as one block.
        int colorId = Util.isDarkMode() ? R.color.color_202224 : com.apm.applog.R.color.white;
        lineBgServiceHotline.setBackgroundResource(colorId);
        lineBgNetworkDiagnose.setBackgroundResource(colorId);
        lineBgDgConfig.setBackgroundResource(colorId);
        lineBgThirdPartySdk.setBackgroundResource(colorId);
        lineBgThirdShareList.setBackgroundResource(colorId);
        lineBgPrivacyLicenseSummary.setBackgroundResource(colorId);
        lineBgPersonalInformationCollected.setBackgroundResource(colorId);
    }

    private void applyBackgroundSelectors() {
        applyItemLayout(serviceHotline, true, false);
        applyItemLayout(networkDiagnose, false, false);
        applyItemLayout(thirdPartySdk, false, false);
        applyItemLayout(thirdShareList, false, false);
        applyItemLayout(privacyLicenseSummary, false, false);
        applyItemLayout(personalInformationCollected, false, false);
        applyItemLayout(appCenter, false, true);
        applyItemLayout(dgConfig, false, false);
        applyItemLayout(dgView, false, false);
    }

    /**
     * Sets a row's height and vertical padding from its position. The base height is dp_48, and an
     * edge row gets shapePadding more, on its rounded side only. For example, if dp_48 is 144 px
     * and shapePadding comes out as 12, a top row gets height 156 and top padding 12, while a
     * middle row gets 144 and zero padding. Zero padding is written too, so a row that stops being
     * last loses its extra padding.
     */
    private void applyItemLayout(View target, boolean isTop, boolean isBottom) {
        int shapePadding = Util.dipToPixel2(target.getContext(), 4);
        // compensate padding area
        int viewHeight = PluginRely.getDimen(R.dimen.dp_48) + (isTop || isBottom ? shapePadding : 0);
        int paddingTop = isTop ? shapePadding : 0;
        int paddingBottom = isBottom ? shapePadding : 0;

        // Changes the row's existing layout params, so the row must already be attached to its
        // parent layout.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        lp.height = viewHeight;
        target.setLayoutParams(lp);
        target.setPadding(target.getPaddingLeft(), paddingTop, target.getPaddingRight(), paddingBottom);
    }

    /**
     * Reads versionName from PackageManager; if the package lookup throws NameNotFoundException,
     * it keeps Device.APP_UPDATE_VERSION and logs the error. Either way the text is shown with "
     * Z" appended.
     */
    private void showVersionName() {
        PackageManager pm = getPackageManager();
        PackageInfo info = null;
        String ver = Device.APP_UPDATE_VERSION;
        try {
            info = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            ver = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.e(e);

        }

        TextView versionName = ((TextView) findViewById(R.id.aboutVersionCode));
        versionName.setText(ver + " Z");
    }

    /**
     * Each tap on a debug row starts a new fragment instance through the cover fragment manager.
     */
    public ListenerSlideText slideTextListener = new ListenerSlideText() {

        @Override
        public void onSlideClick(View view) {
            if (view == dgConfig) {
                DgConfigFragment fragment = new DgConfigFragment();
                getCoverFragmentManager().startFragment(fragment);
            } else if (view == dgView) {
                DgViewFragment fragment = new DgViewFragment();
                getCoverFragmentManager().startFragment(fragment);

            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();

        // a pending flag shows the plugin info item once, then is cleared
        if (DgConfigStore.showDgView) {
            // dgView becomes the last visible row: it takes bottom rounding and padding, and
            // appCenter turns into a square middle row.
            dgView.setVisibility(View.VISIBLE);
            lineBgDgConfig.setVisibility(View.VISIBLE);
            setBackgroundSelector(appCenter, false, false);
            setBackgroundSelector(dgView, false, true);
            applyItemLayout(appCenter, false, false);
            applyItemLayout(dgView, false, true);
            DgConfigStore.showDgView = false;
        } else {
            // With the flag unset, dgView is hidden and reset to a middle shape, and the last row
            // is chosen by healthy mode.
            dgView.setVisibility(View.GONE);
            lineBgDgConfig.setVisibility(View.GONE);
            setBackgroundSelector(dgView, false, false);
            applyItemLayout(dgView, false, false);
            // When the app center is hidden, the personal-information row is the last visible one
            // and gets the bottom rounding.
            if(DBUtils.isHealthyMode()) {
                appCenter.setVisibility(View.GONE);
                lineBgPersonalInformationCollected.setVisibility(View.GONE);
                setBackgroundSelector(personalInformationCollected, false, true);
                applyItemLayout(personalInformationCollected, false, true);
            } else {
                // Otherwise appCenter is shown and restored as the rounded bottom row, which
                // undoes any change made while dgView was visible.
                appCenter.setVisibility(View.VISIBLE);
                lineBgPersonalInformationCollected.setVisibility(View.VISIBLE);
                setBackgroundSelector(appCenter, false, true);
                applyItemLayout(appCenter, false, true);
            }

        }
    }

    //dark mode text colors
    @Override
    public void onThemeChanged(boolean dark){
        super.onThemeChanged(dark);
        // Theme drawables and colors are fixed when applied, so the root background is loaded
        // again for the new mode.
        rootView.setBackground(Util.getDrawable(R.drawable.theme_toolbar_background));
        mToolbar.onThemeChanged(dark);
        // Only these rows get onThemeChanged; the others are brought up to date through the
        // applyBackgrounds call below.
        serviceHotline.onThemeChanged(dark);
        networkDiagnose.onThemeChanged(dark);
        dgConfig.onThemeChanged(dark);
        dgView.onThemeChanged(dark);

        if(Util.isDarkMode()) {
            appName.setTextColor(getResources().getColor(R.color.color_dark_text_primary));
            versionCodeTitle.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
            versionCode.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
            slogan.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
            technology.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
        } else {
            appName.setTextColor(getResources().getColor(R.color.color_common_text_primary));
            versionCodeTitle.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
            versionCode.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
            slogan.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
            technology.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
        }
        // applyBackgrounds resets every row to the default shape, so the checks after it must
        // bring back the rounded bottom row chosen in onResume; heights and padding are left alone
        // because they do not depend on the theme.
        applyBackgrounds();
        // Current visibility decides the last row: a shown dgView takes the rounding, otherwise a
        // hidden appCenter leaves it to the personal-information row, and in the remaining case
        // the default from applyBackgrounds already fits.
        if (dgView.getVisibility() == View.VISIBLE) {
            setBackgroundSelector(appCenter, false, false);
            setBackgroundSelector(dgView, false, true);
        } else if (appCenter.getVisibility() != View.VISIBLE) {
            setBackgroundSelector(personalInformationCollected, false, true);
        }
    }

}
