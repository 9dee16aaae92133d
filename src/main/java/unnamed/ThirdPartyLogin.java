/*
 * Runs a third-party platform login started from a WebView page and reports back by calling a
 * named JavaScript function. platformLogin stores the WebView, callback name and platform. It then
 * either runs a direct authorization, whose answer arrives in authorCallback, or binds through
 * AccountBinder, whose answer arrives in bindingCallback. Both answers reach the page through the
 * application handler. The fields are overwritten on each login, so only the latest page receives
 * results.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLogin {

    public WebView webView;
    public String callbackFunction;
    public String platform;

    public AuthorCallback authorCallback = new AuthorCallback() {
        @Override
        public void onAuthorCallback(String platform, int result, AuthorInfo authorInfo, String msg) {
            // Result 1 passes the authorization code to the page. Results 2 and 3 report failure
            // with an empty code. Any other result leaves the page uncalled.
            switch (result) {
                case 1:
                    callJsResult(true, authorInfo.code);
                    break;
                case 2:
                case 3:
                    callJsResult(false, "");
                    break;
                default:
                    break;
            }
        }
    };

    public IAccountChangeCallback accountChangeCallback = new IAccountChangeCallback() {
        @Override
        public boolean onBeforeAccountChange(String oldUserName, String newUserName) {
            if (!StringUtil.isEmptyNull(oldUserName) && !StringUtil.isEmptyNull(newUserName) && !oldUserName.equals(newUserName)) {
                String plaformName = getPlatformName();
                if (!StringUtil.isEmptyNull(plaformName)) {
                    PluginRely.showToast("该" + plaformName + "已绑定其他账号");
                }
            }
            return false;
        }

        @Override
        public boolean onAfterAccountChange(String oldUserName, String newUserName) {
            return false;
        }
    };

    public BundleCallback bindingCallback = new BundleCallback() {
        @Override
        public void onBundStart() {

        }

        @Override
        public void onBundComplete(boolean ret, int code, @Nullable final String msg) {
            // Code 30000 is checked before ret and ends handling with a toast; the page's function
            // is not called in that case.
            if (code == 30000) {
                String platformName = getPlatformName();
                if (!StringUtil.isEmptyNull(platformName)) {
                    // The platform name only guards the toast; the message itself does not include
                    // it.
                    PluginRely.showToast("该平台帐号已被用户禁止登录");
                }
                return;
            }
            if (ret) {
                // On success the page function is called with no arguments, posted to the
                // application handler.
                if (webView != null && !StringUtil.isEmptyNull(callbackFunction)) {
                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            JsBridge2.evaluateJavascript(webView, "javascript:" + callbackFunction + "()");
                        }
                    });

                }
            } else {
                // On failure only a non-empty message is shown, and the page is not called.
                if (StringUtil.isNotEmpty(msg)) {
                    PluginRely.showToast(msg);
                }
            }
        }

        @Override
        public void onBundCancel() {

        }
    };

    public AccountBinder accountBinder;

    public ThirdPartyLogin() {

    }

    public void platformLogin(WebView webView, String platform, String callbackName) {
        // The short form always takes the binding path with an empty state.
        platformLogin(webView, platform, callbackName, false, "");
    }

    public void platformLogin(WebView webView, String platform, String callbackName, boolean isWeb3Login, String state) {
        this.webView = webView;
        this.callbackFunction = callbackName;
        this.platform = platform;
        // The fields are set before the quick-click check, so a repeated click still replaces them
        // even though it starts nothing.
        if (Util.inQuickClick(200)) return;
        if (isWeb3Login) {
            Activity activity = APP.getCurrActivity();
            Context context;
            // Falls back to the application context when no activity is current.
            if (activity == null) {
                context = APP.getAppContext();
            } else {
                context = activity;
            }
            PlatformKeyProvider.thirdAuthor(context, platform, authorCallback, state);
        } else {
            // A new binder is created per login and wired with this object's binding and
            // account-change callbacks.
            accountBinder = new AccountBinder();
            accountBinder.setBundingCallback(bindingCallback);
            accountBinder.setAccountChangeCallback(accountChangeCallback);
            accountBinder.setIsThirdBind(true);
            PlatformAuthorizer openThirdPlatform = new PlatformAuthorizer(accountBinder);
            openThirdPlatform.tryAuthorBundler(APP.getAppContext(), platform);
        }
    }

    private String getPlatformName() {
        // Maps the three known platform keys to display names; any other key, or a null or empty
        // one, gives "".
        String name = "";
        if (!StringUtil.isEmptyNull(platform)) {
            switch (platform) {
                case "qq":
                    name = "QQ";
                    break;
                case "weixin":
                    name = "微信";
                    break;
                case "weibo":
                    name = "微博";
                    break;
                default:
                    break;
            }
        }
        return name;
    }

    private void callJsResult(final boolean result, final String code) {
        if (webView != null && !StringUtil.isEmptyNull(callbackFunction)) {
            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // appId ends up holding the whole JSON text that is passed as the second
                    // argument.
                    String appId = "";
                    try {
                        JSONObject callbackJson = new JSONObject();
                        callbackJson.put("code", code);
                        if ("weixin".equals(platform)) {
                            callbackJson.put("appId", PlatformKeyProvider.platformKey(APP.getAppContext(), platform));
                        }
                        appId = callbackJson.toString();
                    } catch (JSONException e) {

                    }
                    // Example: callbackFunction "onLogin", result true and code "abc" on a
                    // platform other than "weixin" runs javascript:onLogin(true,{"code":"abc"}).
                    // For "weixin" the object also carries appId from PlatformKeyProvider.
                    JsBridge2.evaluateJavascript(webView, "javascript:" + callbackFunction + "(" + result + "," + appId + ")");
                }
            });

        }
    }
}
