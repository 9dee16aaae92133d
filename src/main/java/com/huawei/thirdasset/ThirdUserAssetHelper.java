/*
 * Fetches the outside asset sources a signed-in user holds, keeps only complete entries,
 * whitelists their page URLs for the JavaScript bridge and caches the list with a date stamp in
 * SPHelperTemp. fetchThirdAssets drives this: it sends the request and calls initJSSDK right away,
 * and the reply handler filters, registers, saves and reports through Callback.
 * isNeedUpdateThirdData and getThirdUserAssetFromSP read back what saveThirdUserAssetToSP writes,
 * so the keys they share must stay in step. Other helpers open asset pages in ThirdWebViewActivity
 * and show account dialogs through the current ActivityBase's AlertDialogController.
 */
package com.huawei.thirdasset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.Utils;
import com.huawei.hwcloudjs.JsClientApi;
import com.huawei.hwcloudjs.service.hms.HmsCoreApi;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseHttpRequest;
import unnamed.CachedHttpRequest;
import unnamed.HttpEventListener;
import unnamed.NetworkUtils2;
import unnamed.SchemeUtil;
import unnamed.SignHelper;

public class ThirdUserAssetHelper {
    public static final String TAG = "ThirdUserAssetHelper";
    /**
     * Holds the formatted date of the last non-empty save; an empty save clears it to "".
     */
    public static String SP_KEY_THIRD_USER_ASSET_UPDATE_TIME = "third_user_asset_updata_time";
    public static String SP_KEY_THIRD_USER_ASSET = "third_user_asset";
    /**
     * Holds the filtered asset list as a JSON array string, or "" when nothing is kept.
     */
    public static String SP_KEY_NEW_THIRD_USER_ASSET = "new_third_user_asset";
    /**
     * Values for IOverseasAccountShowType; showOverseasAccountDialog treats any value other than 1
     * as the install case.
     */
    public static final int OVERSEAS_ACCOUNT_REMINDER = 1;
    public static final int OVERSEAS_ACCOUNT_INSTALL = 2;

    /**
     * Becomes true only after every registration in initJSSDK succeeds, and is reset when one
     * throws, so a later call tries again.
     */
    public static boolean isInitJSSDK = false;

    public static String sUrl;

    /**
     * accessToken is sent as the uid query value. isUpdateNow forces a save and an onSuccess even
     * when the filtered list matches the cached one.
     */
    public static void fetchThirdAssets(String accessToken, final boolean isUpdateNow, final Callback callback) {
        // Below this version check no request is sent and the JS SDK is not set up here; the
        // callback simply gets onSuccess.
        if (!Utils.isAboveEmui80()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        CachedHttpRequest cachedHttpRequest = new CachedHttpRequest();
        cachedHttpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int what, Object objMsg) {
                switch (what) {
                    // Event 0 reports failure with no change to the cache.
                    case 0:
                        if (callback != null) {
                            callback.onFail();
                        }
                        break;
                    case 5:
                        // Only event 5 with a String payload is parsed; any other payload reports
                        // failure.
                        if (objMsg instanceof String) {
                            try {
                                JSONObject jsonObject = new JSONObject((String) objMsg);
                                // optInt returns 0 for a missing code, so a reply without one is
                                // handled like code 0 and goes on to read body.
                                String code = jsonObject.optInt("code") + "";
                                if ("0".equals(code)) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("body");
                                    // A missing list gives "", and new JSONArray("") throws, so
                                    // that case ends in the catch below, which clears the cache
                                    // and fails.
                                    String bookShelfList = jsonObject1.optString("userAssetsList");
                                    JSONArray jsonArray = new JSONArray(bookShelfList);
                                    List<String> urlList = new ArrayList<>();
                                    // Walking from the end lets remove(i) shift only entries
                                    // already visited. With three entries, dropping index 2 leaves
                                    // indexes 1 and 0 unchanged for the next steps.
                                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                        JSONObject item = (JSONObject) jsonArray.get(i);
                                        int hasAssets = item.optInt("hasAssets");
                                        String bookShelfH5Url = item.optString("bookShelfH5Url");
                                        String bookStoreH5Url = item.optString("bookStoreH5Url");
                                        String consumeDetailH5Url = item.optString("consumeDetailH5Url");
                                        String rechargeDetailH5Url = item.optString("rechargeDetailH5Url");

                                        // An entry survives only with a non-zero hasAssets and all
                                        // four URLs present; a missing hasAssets reads as 0 and is
                                        // dropped.
                                        if (hasAssets == 0 || TextUtils.isEmpty(bookShelfH5Url) || TextUtils.isEmpty(bookStoreH5Url)
                                                || TextUtils.isEmpty(consumeDetailH5Url) || TextUtils.isEmpty(rechargeDetailH5Url)) {
                                            jsonArray.remove(i);
                                            continue;
                                        }

                                        // Only URLs the SDK does not already list are collected;
                                        // the list is not deduplicated across entries.
                                        if (!JsClientApi.isUrlWhileList(bookShelfH5Url)) {
                                            urlList.add(bookShelfH5Url);
                                        }
                                        if (!JsClientApi.isUrlWhileList(bookStoreH5Url)) {
                                            urlList.add(bookStoreH5Url);
                                        }
                                        if (!JsClientApi.isUrlWhileList(consumeDetailH5Url)) {
                                            urlList.add(consumeDetailH5Url);
                                        }
                                        if (!JsClientApi.isUrlWhileList(rechargeDetailH5Url)) {
                                            urlList.add(rechargeDetailH5Url);
                                        }
                                    }

                                    if (urlList.size() > 0) {
                                        registerUrlWhiteList(urlList);
                                    }

                                    // When every entry was dropped, the cache and its date are
                                    // cleared, and neither a callback nor the message below is
                                    // sent.
                                    if (jsonArray.length() <= 0) {
                                        saveThirdUserAssetToSP("");
                                    } else {
                                        // Saves only when forced or when the filtered JSON differs
                                        // from the stored string. When unchanged, nothing is
                                        // written, no callback runs and the stored date stays as
                                        // it was.
                                        if (isUpdateNow || !jsonArray.toString().equals(SPHelperTemp.getInstance().getString(SP_KEY_NEW_THIRD_USER_ASSET, ""))) {
                                            saveThirdUserAssetToSP(jsonArray.toString());
                                            // onSuccess is posted through the application handler,
                                            // while the failure paths call onFail directly on the
                                            // listener's thread.
                                            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        callback.onSuccess();
                                                    }
                                                }
                                            });
                                        }
                                        // Sent whenever at least one entry survives, whether or
                                        // not the list changed.
                                        APP.sendEmptyMessage(12359);
                                    }
                                } else {
                                    // A non-zero code clears the cached list and date before
                                    // reporting failure.
                                    saveThirdUserAssetToSP("");
                                    if (callback != null) {
                                        callback.onFail();
                                    }
                                }
                            } catch (JSONException e) {
                                LOG.e(e);
                                saveThirdUserAssetToSP("");
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                        break;
                    default:

                }
            }
        });
        // The request URL carries the token and asset=1, then passes through URL.appendURLParam
        // before it is sent.
        String url = URL.HW_URL_IS_USER_HAS_THIRD_ASSETS + "uid=" + accessToken
                + "&asset=1";
        url = URL.appendURLParam(url);
        cachedHttpRequest.getUrlString(url);
        // Runs after the request is sent and does not wait for the reply, so SDK setup never
        // depends on the fetch succeeding.
        initJSSDK();
    }

    public static void initJSSDK() {
        try {
            // The flag and version check make repeat calls do nothing. Registration covers the API
            // class, options with no auth dialog, JsActionbarClass for the bar, and
            // JsFinishPageClass under a JavaScript name.
            if (!isInitJSSDK && Utils.isAboveEmui80()) {
                JsClientApi.registerJsApi(HmsCoreApi.class);
                JsClientApi.setJSOption(new JsClientApi.SdkOpt.Builder().setShowAuthDlg(false).build());
                JsClientApi.registerActionbarClass(JsActionbarClass.class);
                HashMap<String, Class> jsInterfaceMap = new HashMap<>();
                jsInterfaceMap.put("HuaweiReader", JsFinishPageClass.class);
                JsClientApi.registerjsInterface(jsInterfaceMap);
                isInitJSSDK = true;
            }
        } catch (Exception e) {
            isInitJSSDK = false;
            LOG.e(e);
        } catch (Error e) {
            isInitJSSDK = false;
            LOG.e(e);
        }

    }

    /**
     * 获取是否需要更新第三方资产
     */
    public static boolean isNeedUpdateThirdData() {
        boolean result = false;
        String spTime = SPHelperTemp.getInstance().getString(SP_KEY_THIRD_USER_ASSET_UPDATE_TIME, "");
        String nowTime = SignHelper.getFormatTime(System.currentTimeMillis());
        // Compares the formatted strings lexically. A cleared date is "", which any non-empty
        // current string sorts after, so an empty cache always reports that an update is needed.
        if (nowTime.compareTo(spTime) > 0) {
            result = true;
        }
        return result;
    }

    public static String getThirdUserAssetFromSP() {
        return SPHelperTemp.getInstance().getString(SP_KEY_NEW_THIRD_USER_ASSET, "");
    }

    public static void showAssetJumpDialog() {
    }

    /**
     * 退出应用
     */
    public static void exitApp(Activity activity) {
        if (activity == null) {
            return;
        }
        // The bookshelf activity exits through its own exitProcess; any other activity is finished
        // and APP.onAppExit is called.
        if (activity instanceof ActivityBookShelf) {
            ((ActivityBookShelf) activity).exitProcess();
        } else {
            activity.finish();
            APP.onAppExit();
        }
    }

    /**
     * 跳转到用户资产
     */
    public static void jumpToAccount(Activity activity) {
        // Does nothing for a user who is not logged in.
        if (!PluginRely.isLoginSuccess()) {
            return;
        }

        // The base URL already contains '?', so pinUrlParam joins the extra parameters with '&'.
        String url = PluginRely.URL_BASE_PHP + "/zybook3/app/app.php?ca=User.Assets";
        String param = "pk=CLI_MyProperty&pca=mine";
        url = pinUrlParam(url, param);
        PluginRely.startActivityOrFragment(activity, url, null);
    }

    /**
     * url拼接参数
     */
    public static String pinUrlParam(String url, String param) {
        // Returns null for a null or empty url. For example, "a.php" with "x=1" gives "a.php?x=1",
        // while "a.php?ca=U" gives "a.php?ca=U&x=1".
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.indexOf('?') >= 0) {
            url += "&" + param;
        } else {
            url += "?" + param;
        }
        return url;
    }

    public static void saveThirdUserAssetToSP(String userAssetV3List) {
        // A non-empty list stamps today's formatted date, and an empty one clears it so
        // isNeedUpdateThirdData reports true next time. The list key is written in both cases.
        if (!TextUtils.isEmpty(userAssetV3List)) {
            String newDate = SignHelper.getFormatTime(System.currentTimeMillis());
            SPHelperTemp.getInstance().setString(SP_KEY_THIRD_USER_ASSET_UPDATE_TIME, newDate);
        } else {
            SPHelperTemp.getInstance().setString(SP_KEY_THIRD_USER_ASSET_UPDATE_TIME, "");
        }
        SPHelperTemp.getInstance().setString(SP_KEY_NEW_THIRD_USER_ASSET, userAssetV3List);
    }

    /**
     * 注册第三方资产链接白名单
     */
    public static void registerUrlWhiteList(List<String> urlList) {
        // Null or empty lists are skipped, so the SDK is never called with nothing to add.
        if (urlList != null && urlList.size() > 0) {
            JsClientApi.registerUrlWhiteList(urlList);
        }
    }

    public static void registerUrlWhiteList(String url) {
    }

    public static void showConfirmMergeDialog(final DialogCallback mDialogCallback) {
        Activity activity = APP.getCurrActivity();
        // Shows nothing unless the current activity is an ActivityBase. If its dialog is already
        // open, it returns without calling either callback.
        if (activity != null && activity instanceof ActivityBase) {
            AlertDialogController mDialogController = ((ActivityBase) activity).getAlertDialogController();
            if (mDialogController.isShowing()) {
                return;
            }
            IDefaultFooterListener hwLoginListener = new IDefaultFooterListener() {
                @Override
                public void onEvent(int type, Object msg) {
                    // Button event 11 maps to onOk, events 1 and 12 map to onCancel, and any other
                    // event is ignored.
                    switch (type) {
                        case 11:
                            if (mDialogCallback != null) {
                                mDialogCallback.onOk();
                            }
                            break;
                        case 1:
                        case 12:
                            if (mDialogCallback != null) {
                                mDialogCallback.onCancel();
                            }
                            break;

                        default:
                            break;
                    }
                }
            };
            String nickName = "";
            // The nickname falls back to "" when no account info exists, and it is formatted into
            // the message text.
            if (HWAccountManager.getInstance().getHWAccountInfo() != null) {
                nickName = HWAccountManager.getInstance().getHWAccountInfo().getUserName();
            }
            // Any progress dialog is hidden first, so the two dialogs are not left open together.
            APP.hideProgressDialog();
            mDialogController.setListenerResult(hwLoginListener);
            mDialogController
                    .showMixedDialog(activity, String.format(APP.getString(R.string.merge_remind_content), nickName),
                            APP.getString(R.string.merge_account_remind), APP.getString(R.string.keep_login),
                            "", APP.getString(R.string.keep_visitor_login), false, false);
        }
    }

    public static void showOverseasAccountDialog(@IOverseasAccountShowType final int type, final DialogCallback mDialogCallback) {
        Activity activity = APP.getCurrActivity();
        if (activity != null && activity instanceof ActivityBase) {
            AlertDialogController mDialogController = ((ActivityBase) activity).getAlertDialogController();
            // A missing controller or an open dialog makes this return without calling either
            // callback.
            if (mDialogController == null || mDialogController.isShowing()) {
                return;
            }
            String negativeText = activity.getString(R.string.cancel);

            String message = "";
            String positiveText = "";
            if (type == OVERSEAS_ACCOUNT_REMINDER) {
                message = activity.getString(R.string.account_remind_content);
                positiveText = activity.getString(R.string.account_continue_using);
            } else {
                message = activity.getString(R.string.account_install_content);
                positiveText = activity.getString(R.string.account_install);
            }
            IDefaultFooterListener mFooterListener = new IDefaultFooterListener() {
                @Override
                public void onEvent(int buttonId, Object data) {
                    switch (buttonId) {
                        case 11:
                            // In reminder mode, confirming calls onOk and stores the
                            // sp_key_overseas_account flag. In install mode, it hands off through
                            // SchemeUtil and then exits the app.
                            if (type == OVERSEAS_ACCOUNT_REMINDER) {
                                if (mDialogCallback != null) {
                                    mDialogCallback.onOk();
                                }
                                SPHelperTemp.getInstance().setBoolean("sp_key_overseas_account", true);
                            } else {
                                //跳转国际版阅读
                                SchemeUtil.goInternationalIReader(activity);
                                exitApp(activity);
                            }
                            break;
                        case 1:
                        case 12:
                            // Declining the reminder reopens this dialog in install mode with the
                            // same callback; declining in install mode exits the app.
                            if (type == OVERSEAS_ACCOUNT_REMINDER) {
                                //安装国际版，不退出登录
                                showOverseasAccountDialog(OVERSEAS_ACCOUNT_INSTALL, mDialogCallback);
                            } else {
                                exitApp(activity);
                            }
                            break;
                        default:
                            break;

                    }
                }
            };
            mDialogController.setListenerResult(mFooterListener);
            // 不显示标题
            mDialogController.showDialog(activity, message, "", negativeText, "", positiveText, true, false);
        }
    }

    public static void showDialog(String titleText, String msgText, String negativeButtonText,
                                  String positiveButtonText, IDefaultFooterListener mFooterListener) {
        Activity activity = APP.getCurrActivity();
        if (activity != null && activity instanceof ActivityBase) {
            AlertDialogController mDialogController = ((ActivityBase) activity).getAlertDialogController();
            if (mDialogController == null) {
                return;
            }
            // Unlike the two dialogs above, this one dismisses an open dialog and replaces it
            // instead of giving up.
            if (mDialogController.isShowing()) {
                mDialogController.dismiss();
            }
            mDialogController.setListenerResult(mFooterListener);
            mDialogController.showDialog(activity, msgText, titleText, negativeButtonText, "", positiveButtonText, false, false);
        }
    }


    /**
     * 启动华为webview
     */
    public static void startHWWebView(Context activity, String url) {
        // Opens the page with an empty title.
        startHWWebView(activity, url, "");
    }

    public static void startHWWebView(Context activity, String url, String urlTitle) {
        // A null context or an empty url is ignored. With no network it shows a toast and starts
        // nothing.
        if (activity != null && !TextUtils.isEmpty(url)) {
            if (NetworkUtils2.isNetInvalid()) {
                APP.showToast(R.string.tip_net_error);
                return;
            }
            final Intent intent = new Intent(activity, ThirdWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("urlTitle", urlTitle);
            activity.startActivity(intent);
        }
    }

    /**
     * 判断当前界面是否在我的tab内
     */
    public static boolean whetherMineFragmentIsTop(Activity activity) {

        // The cast is unchecked, so callers must pass an ActivityBase. The result is true only
        // when the top cover fragment is a MainTabFragment and MainTabConfig.isInMine() holds.
        CoverFragmentManager coverFragmentManager = ((ActivityBase) activity).getCoverFragmentManager();
        if (coverFragmentManager != null) {
            BaseFragment fragment = coverFragmentManager.getTopFragment();
            if (fragment != null && fragment instanceof MainTabFragment) {
                return MainTabConfig.isInMine();
            }
        }

        return false;
    }


    /**
     * Receives the outcome of the merge and overseas dialogs, driven by their button events.
     */
    public interface DialogCallback {
        void onOk();

        void onCancel();
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface IOverseasAccountShowType {
    }

    /**
     * Reports the result of fetchThirdAssets. onSuccess arrives through the application handler
     * after a save, or directly when the version check skips the fetch.
     */
    public interface Callback {
        void onSuccess();

        void onFail();
    }
}
