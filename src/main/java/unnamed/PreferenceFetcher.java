/*
 * On first install, fetches a one-time promotion payload for new users and acts on the extension
 * it carries. requestPreferenceCategory returns early if the app is not freshly installed; if the
 * account has neither token nor eid, it sets needRequest so that tryRequest, called after login,
 * retries once. A response whose code is 0 has its body parsed into BookExtras, which
 * postPopularize passes to the application handler. dispatchExtension then acts on the extension's
 * source and records its platform.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class PreferenceFetcher {

    public static final String TAG = "NewUserPreferenceFetcher";

    /**
     * A static flag with no locking: requestPreferenceCategory sets it when credentials are
     * missing, and tryRequest clears it.
     */
    public static boolean needRequest = false;

    /**
     * 首次安装时请求新用户推广接口，账号未登录时标记待重试
     */
    public static void requestPreferenceCategory() {

        if (! Util.isFirstInstall()) {
            return;
        }

        //账号没有登录
        if (!Account.getInstance().hasToken() && !Account.getInstance().hasZyEid()) {
            LOG.E(TAG, "requestPreferenceCategory : zyeid and zysid is null ");
            needRequest = true;
            return;
        }
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        HashMap<String, String> params = new HashMap<>();
        // The signing parameters are added to params here and encoded into the query string when
        // the URL is built below.
        AbstractAccountHandler.addSignParam(params);
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httptask, int msgType, Object data) {

                // 0：请求出错；5：请求完成
                switch (msgType) {
                    case 0: {
                        if (data instanceof String) {
                            LOG.E(TAG, "http error" + data);
                        }
                        LOG.E("processPopularize", "onFailed");
                    }
                    break;
                    case 5: {
                        String result = (String) data;
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing code defaults to -1 and counts as failure; body is parsed
                            // only when code is 0, and any parse exception is logged, not
                            // rethrown.
                            int code = json.optInt("code", -1);
                            String msg = json.optString("msg", "");
                            LOG.D(TAG, "result  " + result);
                            if (code == 0) {
                                BookExtras updateBookInfo = JSON.parseObject(json.optString("body"), BookExtras.class);
                                LOG.D(TAG, "onSuccess");
                                handleBean(updateBookInfo);
                            } else {
                                LOG.E(TAG, "requestPreferenceCategory exception" + (TextUtils.isEmpty(msg) ? "" : msg));
                            }
                        } catch (Exception e) {
                            LOG.E(TAG, "requestPreferenceCategory exception" + e.getMessage());
                        }
                    }
                    break;
                }
            }
        });
        try {
            String urlApi = URL.appendURLParam(URL.URL_NEW_USER_PROMOTE + Util.getUrledParamStr(params));
            LOG.I(TAG, "requestPreferenceCategory : " + urlApi);
            // The listener is set before this call, so events from the request reach it.
            httpRequest.getUrlString(urlApi);
        } catch (Exception e) {
            LOG.E(TAG, "requestPreferenceCategory exception : " + e.getMessage());
        }


    }

    /**
     * 当用户登录成功后调用，有登录情况下需要请求一次接口。
     */
    public static void tryRequest() {
        if(needRequest) {
            LOG.E(TAG, "tryRequest: account register success ");
            // The flag is cleared before the retry; if credentials are still missing,
            // requestPreferenceCategory sets it again, so a later tryRequest can retry.
            needRequest = false;
            requestPreferenceCategory();
        }else{
            LOG.E(TAG, "tryRequest: requestPreferenceCategory success , no try ");
        }


    }


    public static void handleBean(final BookExtras bean) {
        postPopularize(bean);
    }

    public static void handleExtension(final BookExtras.ExtensionInfo extension) {
        dispatchExtension(extension);
    }

    public static void dispatchExtension(final BookExtras.ExtensionInfo extension) {
        // An extension missing its source or detail returns here, which also skips the platform
        // record and AdInstallCache.delete.
        if (extension == null || extension.getSource() == null || extension.getDetail() == null) {
            return;
        }
        LOG.D(TAG, "switch -> " + extension.getSource());
        switch (extension.getSource()) {

            case "act":
                String activityUrl = extension.getDetail();
                LOG.D(TAG, "startActivityOrFragment -> " + activityUrl);
                // The current activity is read when the runnable runs, 2000 ms after posting, not
                // when the extension arrives.
                IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity topActivity = APP.getCurrActivity();
                        SchemeUtil2.startOnlineURL(topActivity, activityUrl, false);
                    }
                },2000);
                break;

            // The "free" case only logs the current mode; an unknown source matches no case and
            // still goes on to the platform step.
            case "free":
                boolean isFree = FreeModeController.getInstance().isCurrentFreeMode();
                int mode = FreeModeController.getInstance().getCurrentMode();
                LOG.D(TAG, "isFree " + isFree + ", currentMode=" + mode);
                break;

            case "bk":
                String cmd = extension.getDetail();
                if (!TextUtils.isEmpty(cmd)) {
                    PluginRely.invokeJavascriptActionDoCommend(cmd);
                }
                break;

        }

        // When a platform is present, it is saved with invest type "new" and sent in an invest
        // event whose other fields are empty strings.
        if (extension.getPlatform() !=null){
            SPHelper.getInstance().setString("sp_toufang_huawei", extension.getPlatform());
            SPHelper.getInstance().setString("sp_toufang_invest_type", "new");

            HashMap<String, String> map = new HashMap<>();
            map.put("book_id","");
            map.put("click_source",extension.getSource());
            map.put("invest_platform_type",extension.getPlatform());
            map.put("invest_type","new");
            map.put("creative_id","");
            map.put("ad_id","");
            map.put("advertiser_id","");
            map.put("campaign_id","");
            map.put("creative_id","");
            map.put("station_uid","");
            BEvent.investEvent(map,true,null);

            LOG.D("TOUFANG"," ActivityBookShelf   platform: " + extension.getPlatform());

        }
        // Runs for every extension that passes the null check, whatever its source.
        AdInstallCache.delete();
    }


    public static void postPopularize(final BookExtras bean) {
        final BookExtras _bean = bean;
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                BookExtras.ExtensionInfo info = new BookExtras.ExtensionInfo();
                // Applies the same null checks as dispatchExtension, so incomplete payloads are
                // only logged.
                if (_bean != null && _bean.getExtension() != null &&
                        _bean.getExtension().getSource() != null && _bean.getExtension().getDetail() != null) {
                    handleExtension(_bean.getExtension());
                }else{
                    LOG.E("processPopularize", "bean != null ");
                }
            }
        });

    }


}
