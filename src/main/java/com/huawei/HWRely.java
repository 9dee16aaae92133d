/*
 * Static gateway through which the reader calls device and service features; it keeps no state,
 * and most methods pass straight through to another helper. The helpers reached cover network and
 * push dialogs, software update, account and wallet, social messaging, screen and pad geometry,
 * event reporting, a search fragment, string encryption and health-mode queries. Each method
 * carries a @VersionCode or @TargetApi number. Logic of its own lives only in a few places: the
 * wallet and feedback jumps check the network first and fall back to a toast, alertPushDialog
 * builds its dialog view, queryHwWalletInfo branches on login state, and canShowCommonDialog
 * combines two flags.
 */
package com.huawei;

import com.torbedor.Hw.HwPadHelper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import unnamed.DFFMHelper;
import com.huawei.fm.api.IFMCallBack;
import com.torbedor.component.health.DBUtils;
import com.huawei.hms.hwpay.HWApiWallet;
import com.huawei.hms.hwpay.IHwApiWalletResultCallback;
import com.huawei.hms.sns.HWApiSns;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.huawei.protocol.HWProtocolDialog;
import com.huawei.softupdate.HWUpdateManager;
import com.huawei.thirdasset.ThirdUserAssetHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.CryptoHelper;
import com.torbedor.iReader.tools.ScreenSideHelper;
import com.torbedor.iReader.tools.NetworkStateHelper;
import com.torbedor.iReader.ui.view.widget.ToastHelper;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.IDismissListener;

import du.FeedbackTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import unnamed.NewAccountManager;

public class HWRely {

    @TargetApi(753)
    public static void goSystemNetSetting(Context context) {
        HWProtocolDialog.goSystemNetSetting(context);
    }

    @TargetApi(753)
    public static void showNetSetingDialog(Context context) {
        HWProtocolDialog.showNetSetingDialog(context);
    }


    @TargetApi(753)
    public static void checkUpdate(Context context) {
        // The context argument is not used; the update manager singleton is always called with 0.
        HWUpdateManager.getInstance().updateDownLoadSDK(0);
    }

    @VersionCode(753)
    public static HWAccountManager getHWAccountManager() {
        return HWAccountManager.getInstance();
    }

    @VersionCode(753)
    public static void jumpToHuabi(Activity activity) {
        try {
            // When offline the network settings dialog is shown and the wallet is not opened.
            if(NetworkStateHelper.isNetInvalid()){
                HWProtocolDialog.showNetSetingDialog(activity);
            } else {
                // Only the UI-entry callback acts: a false result shows the not-installed toast,
                // and the query result callback does nothing.
                HWApiWallet.getInstance().getWalletInfoUI(null, new IHwApiWalletResultCallback() {
                    @Override
                    public void walletQueryResult(float value) {

                    }

                    @Override
                    public void enteryWalletUI(boolean result) {
                        if (!result) {
                            APP.showToast(R.string.huawei_wallet_not_install);
                        }
                    }
                });
            }
        }catch(Exception e){
            LOG.e(e);
            APP.showToast(R.string.huawei_wallet_not_install);
        }

    }

    /**
     * 跳转到华币接收页面
     */
    @VersionCode(774)
    public static void jumpToHCoinReceive(Activity activity) {
        try {
            if (NetworkStateHelper.isNetInvalid()) {
                HWProtocolDialog.showNetSetingDialog(activity);
            } else {
                // Client availability is checked before building the intent, so a missing wallet
                // gives a toast and an early return rather than a failed activity start.
                if (!HWApiWallet.isHWWalletClientAvailable(activity)){
                    APP.showToast(R.string.huawei_wallet_not_install);
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW");
                // The two string literals join into one deep-link URI for the wallet's receive
                // screen.
                intent.setData(Uri.parse("wallet://com.huawei.wallet/openwallet?action=com" +
                        ".huawei.pay.intent.action.HCOINRECEIVE"));
                // Without an activity the intent is started from the application context, which
                // Android only accepts with FLAG_ACTIVITY_NEW_TASK set.
                if (activity != null) {
                    activity.startActivity(intent);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IreaderApplication.getInstance().startActivity(intent);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
            APP.showToast(R.string.huawei_wallet_not_install);
        }
    }

    @VersionCode(753)
    public static void jumToHwFeedback(Activity activity) {
        // Offline shows the network dialog; online with a null activity does nothing, and the
        // tracker is not called.
        if(NetworkStateHelper.isNetInvalid()){
            HWProtocolDialog.showNetSetingDialog(activity);
        } else {
            if (activity != null) {
                // The feedback entry is recorded before the feedback screen is launched.
                FeedbackTracker.onEnterFeedback();
                HWLog.startFeedBackActivity(activity);
            }
        }
    }

    @VersionCode(753)
    public static boolean checkHWPushState(){
        return HWProtocolDialog.checkPushState();
    }

    @VersionCode(753)
    public static void jumpPushSetting(Activity activity){
        Util.jumpNotificationSetting(activity);
    }

    @VersionCode(753)
    public static void alertPushDialog(Activity activity ,
                                IDismissListener l,
                                IDefaultFooterListener resultL){
        AlertDialogController ad = new AlertDialogController();
        // Inflated with no parent, so its layout params are built and set explicitly on the next
        // lines.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.alert_single_text, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int dimens = APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_left);
        // Left and right margins share one dimension and the bottom margin uses another; the top
        // stays 0.
        lp.setMargins(dimens, 0, dimens, APP.getResources().getDimensionPixelSize(R.dimen.alert_center_padding_bottom));
        contentView.setLayoutParams(lp);
        TextView prompt = (TextView) contentView.findViewById(R.id.alert_single_prompt);
        prompt.setText(APP.getString(R.string.push_dialog_msg));
        // Both listeners are attached before showDialog so the first dismiss or button result
        // reaches them.
        ad.setDismissListener(l);
        ad.setListenerResult(resultL);
        // Title, cancel label and turn-on label come from string resources; the final argument is
        // passed as true.
        ad.showDialog(activity, contentView, APP.getString(R.string.push_dialog_title), APP.getString(R.string.btn_cancel), APP.getString(R.string.btn_turn_on), true);
    }

    @VersionCode(753)
    public static void setHwChineseMediumFonts(TextView textView){
        UiUtil.setHwChineseMediumFonts(textView);
    }

    @VersionCode(753)
    public static void setHwChineseMediumFonts(Paint paint){
        UiUtil.setHwChineseMediumFonts(paint);
    }

    @VersionCode(756)
    public static void startJSWebView(Context context, String url){
        ThirdUserAssetHelper.startHWWebView(context, url);
    }


    @VersionCode(756)
    public static String getThirdUserAssetFromSP(){
        return ThirdUserAssetHelper.getThirdUserAssetFromSP();
    }


    @VersionCode(760)
    public static void goToSnsMessageCenter(){
        HWApiSns hwApiSns = HWApiSns.getInstance();
        hwApiSns.enterMessageCenter();
    }

    @VersionCode(760)
    public static boolean snsHasUnreadeMessage(){
        HWApiSns hwApiSns = HWApiSns.getInstance();
        // Any count above zero counts as unread; zero or negative gives false.
        int c = hwApiSns.getUnreadMessageCount();
        return c > 0;
    }

    @VersionCode(762)
    public static int snsGetUnreadeMessage(){
        // Returns the raw count with no clamping, unlike snsHasUnreadeMessage.
        HWApiSns hwApiSns = HWApiSns.getInstance();
        return hwApiSns.getUnreadMessageCount();
    }

    @VersionCode(761)
    public static boolean isAboveEmui90(){
        return Utils.isAboveEmui90();
    }

    @VersionCode(767)
    public static boolean isCurvedScreen() {
        return ScreenSideHelper.getInstance().isCurvedScreen();
    }

    @VersionCode(767)
    public static boolean isPad() {
        // These getters return HwPadHelper's static fields as they stand at call time, with
        // no refresh here.
        return HwPadHelper.IS_PAD;
    }

    @VersionCode(767)
    public static boolean isRectScreen() {
        return HwPadHelper.IS_RECTSCREEN;
    }

    @VersionCode(767)
    public static boolean isHorizontalLayout() {
        return HwPadHelper.isHorizontalLayout();
    }

    @VersionCode(767)
    public static int getDecoreViewWidth() {
        return HwPadHelper.DECORVIEW_WIDTH;
    }

    @VersionCode(767)
    public static int getDecoreViewHeight() {
        return HwPadHelper.DECORVIEW_HEIGHT;
    }

    /**
     * @return the height of the main screen's bottom navigation bar, in pixels
     */
    public static int getBottomNavHeight() {
        return IreaderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.bottom_navigation_bar_height);
    }

    @VersionCode(767)
    public static int getLeftSideWidth() {
        return ScreenSideHelper.getInstance().getLeftSideWidth();
    }

    @VersionCode(767)
    public static int getRightSideWidth() {
        return ScreenSideHelper.getInstance().getRightSideWidth();
    }

    @VersionCode(768)
    public static void onEvent(Context context, String eventId, HashMap<String, String> maps) {
        // The three onEvent overloads and monitorEventRealtime forward their arguments unchanged
        // to BEventHuaWei; this one has no cache flag.
        BEventHuaWei.onEvent(context, eventId, maps);
    }

    @VersionCode(777)
    public static void onEvent(Context context, String eventId, HashMap<String, String> maps, boolean isNeedCache) {
        // The isNeedCache flag is passed through as given.
        BEventHuaWei.onEvent(context, eventId, maps, isNeedCache);
    }

    @VersionCode(768)
    public static void onEvent(Context context, String eventId, String eventValue) {
        BEventHuaWei.onEvent(context, eventId, eventValue);
    }

    @VersionCode(770)
    public static void monitorEventRealtime(Context ctx, String event,
                               LinkedHashMap<String, String> information) {
        BEventHuaWei.monitorEventRealtime(ctx, event, information);
    }

    @VersionCode(770)
    public static Fragment getSearchFragment(ArrayList recommendList){
        // The list is passed as given to the search fragment factory on the DFFMHelper singleton.
        return DFFMHelper.getInstance().getSearchFragment(recommendList);
    }

    @VersionCode(770)
    public static void setSearchKeys(ArrayList keywordList){
        DFFMHelper.getInstance().setSearchKeys(keywordList);
    }

    @VersionCode(770)
    public static void setSearchResult(String pktName, String clsName, String ext, String keyword, int from, IFMCallBack callback) {
        // All six arguments, including the callback, go unchanged to DFFMHelper.search.
        DFFMHelper.getInstance().search(pktName, clsName, ext, keyword, from, callback);
    }

    @VersionCode(770)
    public static String encrypt(String secret) throws Exception{
        // Exceptions from CryptoHelper reach the caller unchanged, as the throws clause allows.
        return CryptoHelper.encrypt(secret);
    }

    @VersionCode(770)
    public static String decrypt(String cryptograph) throws Exception{
        // Same as encrypt: errors from CryptoHelper propagate to the caller.
        return CryptoHelper.decrypt(cryptograph);
    }

    @VersionCode(772)
    public static boolean isHealthyMode() {
        return DBUtils.isHealthyMode();
    }

    @VersionCode(775)
    public static boolean isHealthyMode(boolean ignoreAccount) {
        // The ignoreAccount flag is forwarded as is; the no-argument overload leaves the choice to
        // DBUtils.
        return DBUtils.isHealthyMode(ignoreAccount);
    }

    @VersionCode(772)
    public static boolean isSupportedContentRating() {
        return DBUtils.isSupportedContentRating();
    }

    @VersionCode(772)
    public static int getIntForReaderRating() {
        return DBUtils.getIntForReaderRating();
    }

    @VersionCode(775)
    public static void showToast(CharSequence text) {
        ToastHelper.showToast(text);
    }

    @VersionCode(775)
    public static void queryHwWalletInfo(){
        // A logged-in user gets a wallet query; otherwise an automatic login is started, and this
        // call makes no query.
        if(HWAccountManager.getInstance().isLogin()) {
            HWAccountManager.getInstance().queryHwWalletInfo();
        } else {
            HWAccountManager.getInstance().loginAuto();
        }
    }

    @VersionCode(776)
    public static boolean canShowCommonDialog() {
        // An old account with the guide dialog still to show gives false; any new account gives
        // true.
        boolean isNewAccount = NewAccountManager.getInstance().isNewAccount();
        //是新用户，或者无需展示引导对话框时，才满足公共对话框展示的准入标准
        return isNewAccount || !SignAgreementManager.getInstance().isShowGuideDialogFragment();
    }

    @VersionCode(778)
    public static boolean isSupportTransition() {
        // API level 29 is Android 10, so older systems report no transition support.
        return Build.VERSION.SDK_INT >= 29;
    }

    @VersionCode(778)
    public static boolean isDetailFragment(String name) {
        return Util.isDetailFragment(name);
    }
}
