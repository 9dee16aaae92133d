/*
 * Shows a network diagnosis report: with a connection it fills in network type and device details,
 * then runs DNS-server, link and CDN checks whose outcomes the public setters write into paired
 * status and result rows, ending with an overall verdict from setDiagnoseResultInfo. When
 * Device.getNetType() returns -1 it hides the report and inflates an error view whose button asks
 * the presenter to open network settings. The view tree is inflated once and kept in rootView; on
 * reuse isFirstCreate turns false, so rows are neither reset nor rechecked. The success flags and
 * resultNormal let onThemeChanged recolour rows after a theme switch.
 */
package com.torbedor.iReader.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.activity.NetworkDiagnoseActivity;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.networkDiagnose.DiagnoseScrollView;
import com.torbedor.iReader.ui.view.networkDiagnose.ShaderRotateView;

import unnamed.DgConfigStore;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.util;
import unnamed.NetworkDiagnosePresenter;

/**
 * mPresenter is inherited from BaseFragment and set by newInstance; onClick and onActivityCreated
 * check it for null, while startChecking's delayed task and setDNSServerFailResult use it
 * directly.
 */
public class NetworkDiagnoseFragment extends BaseFragment<NetworkDiagnosePresenter> implements View.OnClickListener {

    public static final String TAG = NetworkDiagnoseActivity.class.getSimpleName();

    /**
     * True only after setCDNDNSLookUpResult reports success; onThemeChanged then recolours the CDN
     * status row directly instead of inferring its state from its text.
     */
    public boolean cdnSuccess = false;

    /**
     * Set true by setDNServerSucessResult and false by setDNSServerFailResult; read by
     * onThemeChanged to choose the DNS row colours.
     */
    public boolean dnsSuccess = false;

    /**
     * Mirrors the last setLinkDNSLookUpResult outcome; setHttpLinkResult does not change it.
     */
    public boolean linkSuccess = false;
    /**
     * 视图复用时不自动启动网络诊断操作
     */
    public boolean isFirstCreate = true;

    /**
     * Stores the verdict passed to setDiagnoseResultInfo so onThemeChanged can keep the summary in
     * its normal colour; false before any verdict.
     */
    public boolean resultNormal = false;

    /**
     * The error views stay null unless the no-network stub is inflated in onViewCreated, which is
     * why onThemeChanged null-checks them.
     */
    public TextView netErrorText;
    public ImageView netErrorImage;
    public View netErrorView;
    public ViewStub netErrorStub;
    public DiagnoseScrollView scrollView;


    public TextView netTypeText;
    public TextView dnsCheckingText;
    public TextView linkCheckingText;
    public TextView cdnCheckingText;

    public TextView linkErrorText;
    public TextView cdnErrorText;

    public TextView dnsResult;
    public TextView linkResult;
    public TextView cdnResult;

    /**
     * Use this instead of the constructor: the presenter is created with this fragment and
     * attached, and without it onClick returns early and onActivityCreated never starts checking.
     */
    public static NetworkDiagnoseFragment newInstance() {
        NetworkDiagnoseFragment instance = new NetworkDiagnoseFragment();
        instance.setPresenter(new NetworkDiagnosePresenter(instance));
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Skipped when onCreateView found an existing view tree, so a reused fragment keeps its
        // shown results instead of restarting the checks.
        if (isFirstCreate) {
            // Checks start only when the report is visible, which onViewCreated arranges only with
            // a connection on first creation, and the presenter says the diagnosis has not
            // finished.
            if (mPresenter != null && scrollView != null
                    && !mPresenter.isDiagnoseFinish() && scrollView.getVisibility() == View.VISIBLE) {
                //	当前页面有网并开始诊断
                screenshotView.setVisibility(View.INVISIBLE);
                customerView.setVisibility(View.INVISIBLE);
                // Both action buttons are hidden first; setDiagnoseResultInfo shows them again
                // with the verdict.
                startChecking();

            } else {
                // Without a connection, or after a finished diagnosis, the screenshot and hotline
                // buttons are shown straight away.
                if (screenshotView != null) {
                    screenshotView.setVisibility(View.VISIBLE);
                    customerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Resets every status row to diagnose_checking and every result row and the summary to
     * diagnose_result_tip; setPendingOrAccentColor treats exactly these strings as pending, so a
     * theme change during the checks keeps them in the pending colour.
     */
    private void startChecking() {
        dnsCheckingText.setText(APP.getString(R.string.diagnose_checking));
        dnsCheckingText.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));

        linkCheckingText.setText(APP.getString(R.string.diagnose_checking));
        linkCheckingText.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));

        cdnCheckingText.setText(APP.getString(R.string.diagnose_checking));
        cdnCheckingText.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));

        dnsResult.setText(APP.getString(R.string.diagnose_result_tip));
        dnsResult.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));

        linkResult.setText(APP.getString(R.string.diagnose_result_tip));
        linkResult.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));

        cdnResult.setText(APP.getString(R.string.diagnose_result_tip));
        cdnResult.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));

        resultText.setText(APP.getString(R.string.diagnose_result_tip));
        resultText.setTextColor(Util.getColor(R.color.color_common_text_secondary));

        //启动动画和 诊断;
        radarView.startAnimation();

        //启动开始diagnose;
        APP.getCurrHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1000 ms later on the handler from APP.getCurrHandler(), after the rows are
                // reset and the radar animation is running.
                mPresenter.startTasks();
            }
        }, 1000);
    }


    /**
     * Time of the last accepted screenshot tap; starting at 0 lets the first tap through.
     */
    public long lastScreenshotTime;

    @Override
    public void onClick(View v) {

        // With no presenter every tap is ignored, including the phone-OS taps that do not use it.
        if (mPresenter == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.bt_net_error) {
            // The only button on the inflated no-network view; onViewCreated binds it.
            mPresenter.jumpToNetSetting();
        } else if (id == R.id.diagnose_tv_screenshot) {
            // 点击截屏保存到手机，添加时间判断，3000毫秒内不允许重复点击操作；防止出现多次截屏情况
            if (System.currentTimeMillis() - lastScreenshotTime <= 3000L) {
                return;

            }
            // Example: after an accepted tap at time 10000, taps up to 13000 are dropped and one
            // at 13001 passes. Only accepted taps move the reference, so repeated tapping cannot
            // stretch the window.
            lastScreenshotTime = System.currentTimeMillis();

            // The whole scroll view, holding all rows and device details, is what the presenter is
            // asked to save.
            mPresenter.saveDiagnoseReultInGallery(scrollView);

        } else if (id == R.id.diagnose_tv_customer) {
            // 拨打客服电话
            try {
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialler with the number from R.string.about_telphone
                // filled in; the user must still place the call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + APP.getString(R.string.about_telphone)));
                startActivity(intent);
                if (getActivity() != null) {
                    Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
                }
            } catch (Exception ex) {
                // Covers a failed startActivity, for example when no app handles the dial intent,
                // by showing the telphone_null toast instead.
                APP.showToast(R.string.telphone_null);
            }
        } else if (id == R.id.diagnose_tv_phone_os) {
            //连续快速点击超过50次，弹出提示ok；
            if (lastPhoneOsTapTime != 0 &&
                    Math.abs(System.currentTimeMillis() - lastPhoneOsTapTime) > 1000L) {
                // A tap more than 1000 ms after the previous one resets the count to 0 and is not
                // counted itself; the very first tap, with the time still 0, is counted.
                phoneOsTapCount = 0;
            } else {
                phoneOsTapCount++;
            }
            lastPhoneOsTapTime = System.currentTimeMillis();

            // Example: 51 taps each under a second apart give counts 1 to 51, so the 51st sets
            // DgConfigStore.isOpen and shows the toast, as does every further quick tap.
            if (phoneOsTapCount > 50) {
                DgConfigStore.isOpen = true;
                APP.showToast("ok");
            }
        }
    }

    /**
     * Counter and timestamp for the phone-OS tap sequence handled in onClick; being fragment
     * fields, they persist across view reuse.
     */
    public int phoneOsTapCount = 0;
    public long lastPhoneOsTapTime = 0;


    public TextView screenshotView;
    public TextView customerView;
    public ShaderRotateView radarView;

    public TextView resultText;
    public TextView infoText;
    public TextView phoneText;

    public TextView phoneBrand;
    public TextView phoneOs;
    public TextView username;

    public TextView dnsLabel;
    public TextView linkLabel;
    public TextView cdnLabel;
    public TextView brandLabel;
    public TextView osLabel;
    public TextView usernameLabel;

    /**
     * Cached view tree; non-null after the first onCreateView, and that is what marks later calls
     * as reuse.
     */
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // On the first call the layout is inflated and every view looked up once; later calls
        // return the same tree without repeating lookups or listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_networkdiagose, group, false);
            scrollView = rootView.findViewById(R.id.diagnose_sv_network);
            infoText = rootView.findViewById(R.id.diagnose_tv_info);
            phoneText = rootView.findViewById(R.id.diagnose_tv_phone);

            netErrorStub = rootView.findViewById(R.id.diagnose_viewstub_net_error);

            resultText = rootView.findViewById(R.id.diagnose_tv_result);
            netTypeText = rootView.findViewById(R.id.diagnose_tv_net_type);

            dnsCheckingText = rootView.findViewById(R.id.dignose_tv_checking_1);
            linkCheckingText = rootView.findViewById(R.id.dignose_tv_checking_2);
            cdnCheckingText = rootView.findViewById(R.id.dignose_tv_checking_3);

            dnsResult = rootView.findViewById(R.id.diagnose_tv_dns_result);
            linkResult = rootView.findViewById(R.id.diagnose_tv_link_result);
            cdnResult = rootView.findViewById(R.id.diagnose_tv_cdn_result);

            phoneBrand = rootView.findViewById(R.id.diagnose_tv_phone_brand);
            phoneOs = rootView.findViewById(R.id.diagnose_tv_phone_os);
            username = rootView.findViewById(R.id.diagnose_tv_username);

            screenshotView = rootView.findViewById(R.id.diagnose_tv_screenshot);
            customerView = rootView.findViewById(R.id.diagnose_tv_customer);

            linkErrorText = rootView.findViewById(R.id.dignose_tv_checking_link_error);
            cdnErrorText = rootView.findViewById(R.id.dignose_tv_checking_cdn_error);

            radarView = rootView.findViewById(R.id.diagnose_radar);

            dnsLabel = rootView.findViewById(R.id.diagnose_tv_dns);
            linkLabel = rootView.findViewById(R.id.diagnose_tv_link);
            cdnLabel = rootView.findViewById(R.id.diagnose_tv_cdn);

            // These look up the same ids as phoneBrand, phoneOs and username, so the label colours
            // set in onThemeChanged apply to those value views.
            brandLabel = rootView.findViewById(R.id.diagnose_tv_phone_brand);
            osLabel = rootView.findViewById(R.id.diagnose_tv_phone_os);
            usernameLabel = rootView.findViewById(R.id.diagnose_tv_username);

            // 点击截屏
            screenshotView.setOnClickListener(this);
            // 点击拨打客服电话；
            customerView.setOnClickListener(this);
            // Must follow the lookups above, since onThemeChanged uses rootView and most of these
            // views without null checks; the error views are still null here and are skipped.
            onThemeChanged(false);

        } else {
            // A reused tree means onViewCreated and onActivityCreated skip their first-run work.
            isFirstCreate = false;
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the radar animation before the fragment goes; radarView is null only if no view
        // was ever created.
        if (radarView != null) {
            radarView.stopAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void onThemeChanged(boolean night) {
        super.onThemeChanged(night);

        rootView.setBackgroundDrawable(Util.getDrawable(R.drawable.drawable_common_window_background));

        boolean mTheme = Util.isDarkMode();

        // mutate() gives this ImageView its own drawable state, so the tint does not reach other
        // users of the same drawable; a null filter removes the tint in light mode.
        if (netErrorImage != null && netErrorImage.getDrawable() != null) {
            netErrorImage.getDrawable().mutate().setColorFilter(
                    mTheme ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }

        if (netErrorText != null) {
            //无网络
            netErrorText.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
        }

        //dns 已完成进行中，进行中--》完成；
        if (dnsSuccess
                && dnsCheckingText != null && dnsResult != null) {
            dnsCheckingText.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
            // Colour choices follow the saved flags, so a theme change keeps success rows in their
            // success colour, rows still checking in their pending colour and failed rows in the
            // accent colour.
            dnsResult.setTextColor(getResources().getColor(R.color.colorOther4));
        } else {
            // A DNS row not marked successful is either still pending or has failed;
            // setPendingOrAccentColor tells them apart by comparing each view's text with the
            // pending string.
            setPendingOrAccentColor(dnsCheckingText, R.string.diagnose_checking, R.color.color_common_text_tertiary_light);
            setPendingOrAccentColor(dnsResult, R.string.diagnose_result_tip, R.color.color_common_text_tertiary_light);
        }

        //link 网络链接,已完成进行中，进行中--》完成；
        if (linkSuccess
                && linkCheckingText != null && linkResult != null) {
            // For a successful link only the status row is recoloured; linkResult keeps whatever
            // colour its setter gave it.
            linkCheckingText.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
        } else {
            setPendingOrAccentColor(linkCheckingText, R.string.diagnose_checking, R.color.color_common_text_tertiary_light);
            setPendingOrAccentColor(linkResult, R.string.diagnose_result_tip, R.color.color_common_text_tertiary_light);
        }

        //CDN
        if (cdnSuccess
                && cdnCheckingText != null && cdnResult != null) {
            cdnCheckingText.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));

        } else {
            setPendingOrAccentColor(cdnCheckingText, R.string.diagnose_checking, R.color.color_common_text_tertiary_light);
            setPendingOrAccentColor(cdnResult, R.string.diagnose_result_tip, R.color.color_common_text_tertiary_light);
        }

        //正常 异常；
        if (resultNormal
                && resultText != null) {
            // A normal verdict keeps the secondary colour; otherwise the summary keeps it only
            // while it still reads diagnose_result_tip, and gets the accent colour after an
            // abnormal verdict.
            resultText.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        } else {
            //异常
            setPendingOrAccentColor(resultText, R.string.diagnose_result_tip, R.color.color_common_text_secondary);
        }

        // Label, button and background colours switch on the dark-mode setting alone, independent
        // of any diagnosis state.
        if (Util.isDarkMode()) {
            screenshotView.setBackgroundResource(R.color.color_ff333333);
            infoText.setBackgroundResource(R.color.color_ff333333);
            phoneText.setBackgroundResource(R.color.color_ff333333);

            dnsLabel.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
            linkLabel.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
            cdnLabel.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));

            brandLabel.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
            osLabel.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
            usernameLabel.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));

            netTypeText.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
            customerView.setTextColor(getResources().getColor(R.color.color_dark_text_secondary));
        } else {
            screenshotView.setBackgroundResource(R.color.color_divider_eeeeee);
            infoText.setBackgroundResource(R.color.color_divider_eeeeee);
            phoneText.setBackgroundResource(R.color.color_divider_eeeeee);

            dnsLabel.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
            linkLabel.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
            cdnLabel.setTextColor(getResources().getColor(R.color.color_common_text_secondary));

            brandLabel.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
            osLabel.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
            usernameLabel.setTextColor(getResources().getColor(R.color.color_common_text_secondary));

            netTypeText.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
            customerView.setTextColor(getResources().getColor(R.color.color_common_text_secondary));
        }
    }


    /**
     * Keeps the pending colour while the view still shows its pending text, else uses the accent colour.
     */
    private void setPendingOrAccentColor(TextView view, int pendingTextRes, int pendingColorRes) {
        // TextUtils.equals compares characters, so styled text still matches. Example: dnsResult
        // reading diagnose_result_tip keeps the given pending colour, while one reading 453/ms
        // plus the abnormal text gets the accent colour. The view must not be null.
        boolean pending = TextUtils.equals(view.getText(), APP.getString(pendingTextRes));
        view.setTextColor(pending ? Util.getColor(pendingColorRes)
                : getResources().getColor(R.color.color_common_text_accent));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onActivityCreated, so the scroll view visibility chosen here decides whether
        // checks start: hiding it without a connection prevents them.
        if (Device.getNetType() == -1) {//无网络
            scrollView.setVisibility(View.GONE);
            if (netErrorView != null) {//这里网络是断开的且netErrorView已经获取到了，那么直接把它显示出来
                netErrorView.setVisibility(View.VISIBLE);
                Button netSetting = netErrorView.findViewById(R.id.bt_net_error);
                netSetting.setOnClickListener(this);
            } else {
                //netErrorView还没有获取到，从viewStub中inflate；viewStub已被替换时会抛出异常
                try {
                    // ViewStub.inflate replaces the stub in the layout and returns the inflated
                    // view; a second call on the same stub throws, which the catch below absorbs.
                    netErrorView = netErrorStub.inflate();
                    Button netSetting = netErrorView.findViewById(R.id.bt_net_error);
                    netErrorImage = netErrorView.findViewById(R.id.iv_net_error);
                    // Tinted only when the image has a drawable, the same rule onThemeChanged
                    // applies, so the error image follows dark mode from the start.
                    if (netErrorImage.getDrawable() != null) {
                        netErrorImage.getDrawable().mutate().setColorFilter(
                                Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
                    }
                    netErrorText = netErrorView.findViewById(R.id.tv_net_error);
                    //无网络
                    netErrorText.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));

                    netSetting.setOnClickListener(this);
                } catch (Exception e) {
                    // Fallback when inflation throws: the stub is set visible instead, and
                    // netErrorView and the button listener stay unset.
                    netErrorStub.setVisibility(View.VISIBLE);
                }
            }
        } else {//有网络
            // On a reused view the report is left as it is, so results already shown survive.
            if (isFirstCreate) {
                if (netErrorStub != null) {
                    netErrorStub.setVisibility(View.GONE);
                }
                if (netErrorView != null) {
                    netErrorView.setVisibility(View.GONE);
                }
                // Making the report visible is what lets onActivityCreated start the checks.
                scrollView.setVisibility(View.VISIBLE);
                // The link and CDN error hints start hidden; setHttpLinkResult and
                // setHttpCDNResult show them on failure when a connection is reported.
                linkErrorText.setVisibility(View.GONE);
                cdnErrorText.setVisibility(View.GONE);
                scrollView.setShaderRotateView(radarView);

                showDeviceInfo();
            }
        }

        // Bound in both branches and on reuse, so the phone-OS tap sequence works whatever the
        // network state.
        phoneOs.setOnClickListener(this);

    }


    /**
     * Fills the network type, model, OS and account rows on first creation; each row is a prefix
     * string followed by a value, with a fallback when the value is empty.
     */
    @SuppressLint("SetTextI18n")
    private void showDeviceInfo() {

        //手机网络;
        String netType = util.getNetworkType();
        // Example: an empty type shows diagnose_unknown_net_type alone, without the prefix.
        netTypeText.setText(TextUtils.isEmpty(netType)
                ? APP.getString(R.string.diagnose_unknown_net_type)
                : APP.getString(R.string.diagnose_net_type_prefix) + netType);

        //手机品牌：样例：HUAWEI P30 pro
        phoneBrand.setText(APP.getString(R.string.diagnose_phone_brand) + DeviceInfor.mModelNumber);

        //手机系统：样例：HarmonyOS2.0.0
        String osHint = Utils.hmOs() ?
                APP.getString(R.string.diagnose_phone_os_hm) + Utils.getHmOsVersion()
                : APP.getString(R.string.diagnose_phone_os) + Build.VERSION.RELEASE;
        // Utils.hmOs() picks the HarmonyOS prefix with Utils.getHmOsVersion(), else the Android
        // prefix with Build.VERSION.RELEASE.
        phoneOs.setText(osHint);

        //用户账号：显示的昵称,或者默认用户名
        String accountName = Account.getInstance().getUserName();
        // An empty or null user name from Account falls back to diagnose_default_username.
        username.setText(APP.getString(R.string.diagnose_username_tip)
                + (TextUtils.isEmpty(accountName) ? APP.getString(R.string.diagnose_default_username) : accountName));
    }


    /**
     * 显示诊断的最终结果
     */
    public void setDiagnoseResultInfo(boolean normal) {
        if (normal) {//正常：
            resultText.setTextColor(Util.getColor(R.color.color_common_text_secondary));
            resultText.setText(APP.getString(R.string.diagnose_result_normal));
        } else { //异常：
            resultText.setTextColor(getResources().getColor(R.color.color_common_text_accent));

            resultText.setText(APP.getString(R.string.diagnose_result_abnormal));
        }
        // The verdict ends the run, so the screenshot and hotline buttons hidden in
        // onActivityCreated reappear here.
        screenshotView.setVisibility(View.VISIBLE);
        customerView.setVisibility(View.VISIBLE);
        radarView.finish(normal);
        // Saved so onThemeChanged can tell a normal summary from an abnormal one.
        resultNormal = normal;
    }

    /**
     * 显示网络链接域名解析结果；
     */
    public void setLinkDNSLookUpResult(long cost, String ip, boolean result) {
        // On success only the status row changes, showing diagnose_ip_tip then the IP in
        // full-width parentheses; linkResult stays pending until setHttpLinkResult fills it.
        if (result) {
            linkCheckingText.setText(APP.getString(R.string.diagnose_ip_tip) + "（" + ip + "）");
            linkCheckingText.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
        } else {
            linkCheckingText.setText(APP.getString(R.string.diagnose_link_abnormal));
            linkCheckingText.setTextColor(getResources().getColor(R.color.color_common_text_accent));
            // The displayed time is cost plus 333: a cost of 120 gives 453/ms followed by the
            // abnormal text.
            linkResult.setText(cost + 333L + "/ms " + APP.getString(R.string.diagnose_abnormal));
            linkResult.setTextColor(getResources().getColor(R.color.color_common_text_accent));
        }

        // Recorded after the views change so onThemeChanged recolours them to match.
        linkSuccess = result;
    }

    /**
     * 显示DNS服务检测成功的结果；
     */
    public void setDNServerSucessResult(long cost, String ip) {
        // Same layout as the link row: the IP in full-width parentheses and a time of cost plus
        // 333, shown in colorOther4.
        dnsCheckingText.setText(APP.getString(R.string.diagnose_ip_tip) + "（" + ip + "）");
        dnsResult.setText(cost + 333L + "/ms " + APP.getString(R.string.diagnose_normal));
        dnsCheckingText.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
        dnsResult.setTextColor(getResources().getColor(R.color.colorOther4));

        dnsSuccess = true;
    }

    /**
     * 显示DNS服务检测失败的结果，耗时取自presenter；
     */
    public void setDNSServerFailResult(long cost) {
        dnsCheckingText.setText(APP.getString(R.string.diagnose_dns_abnormal_tip));
        dnsCheckingText.setTextColor(getResources().getColor(R.color.color_common_text_accent));
        // The time comes from the presenter rather than the argument and also gets 333 added, so
        // mPresenter must be set when this runs.
        dnsResult.setText(mPresenter.getmDNSServerTaskTime() + 333L + "/ms " + APP.getString(R.string.diagnose_abnormal));
        dnsResult.setTextColor(getResources().getColor(R.color.color_common_text_accent));

        dnsSuccess = false;
    }

    /**
     * 处理是HTTP 联网；
     */
    public void setHttpCDNResult(long cost, boolean isNetConnected, boolean result) {
        // Leaves cdnSuccess untouched; on success the error hint's visibility is not changed.
        if (result) {//正常
            cdnResult.setText(cost + 333L + "/ms " + APP.getString(R.string.diagnose_normal));
            cdnResult.setTextColor(getResources().getColor(R.color.colorOther4));
        } else { //异常
            cdnResult.setText(cost + 333L + "/ms " + APP.getString(R.string.diagnose_abnormal));
            cdnResult.setTextColor(getResources().getColor(R.color.color_common_text_accent));

            // The CDN error hint appears only when the caller reports a connection; otherwise it
            // is hidden.
            if (isNetConnected) {
                cdnErrorText.setVisibility(View.VISIBLE);
                cdnErrorText.setText(APP.getString(R.string.diagnose_cdn_abnormal));
            } else {
                cdnErrorText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 访问链接（HTTP）的结果，与 CDN 行相同：连接正常时失败才显示链接错误提示。
     */
    public void setHttpLinkResult(long cost, boolean isNetConnected, boolean result) {
        // Unlike setLinkDNSLookUpResult, this does not change linkSuccess; both write linkResult,
        // so whichever runs later decides its text.
        if (result) {
            linkResult.setText(cost + 333L + "/ms " + APP.getString(R.string.diagnose_normal));
            linkResult.setTextColor(getResources().getColor(R.color.colorOther4));
        } else {
            linkResult.setText(cost + 333L + "/ms " + APP.getString(R.string.diagnose_abnormal));
            linkResult.setTextColor(getResources().getColor(R.color.color_common_text_accent));
            if (isNetConnected) {
                linkErrorText.setVisibility(View.VISIBLE);
                linkErrorText.setText(APP.getString(R.string.diagnose_link_abnormal));
            } else {
                linkErrorText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 查看 cdn dns 结果；
     */
    public void setCDNDNSLookUpResult(long cost, String ip, boolean result) {

        // Mirrors setLinkDNSLookUpResult for the CDN rows: success rewrites only the status row,
        // failure both rows with a time of cost plus 333.
        if (result) { //正常

            cdnCheckingText.setText(APP.getString(R.string.diagnose_ip_tip) + "（" + ip + "）");
            cdnCheckingText.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));

        } else {
            cdnCheckingText.setText(APP.getString(R.string.diagnose_cdn_abnormal));
            cdnCheckingText.setTextColor(getResources().getColor(R.color.color_common_text_accent));
            cdnResult.setText(cost + 333L + "/ms " + APP.getString(R.string.diagnose_abnormal));
            cdnResult.setTextColor(getResources().getColor(R.color.color_common_text_accent));
        }

        cdnSuccess = result;
    }

}
