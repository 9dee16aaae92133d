/*
 * Static helpers that gate actions behind login and account checks, working through the current
 * activity. login stores a pending action, a result code and a delay in static fields, then opens
 * the login screen. onFinish, run on the main thread when login ends, posts that action on
 * success, notifies the registered listener and resets the state. checkAccountAuth requires a
 * token, then either runs success at once or calls getAccountAuth, whose reply code picks a
 * callback, a login prompt, a bind-phone prompt, an account-level dialog or a toast. Those prompts
 * go through alert.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager4 {

    public static final String SOURCE_IDEA = "idea";
    public static final String SOURCE_BOOKLIST = "booklist";

    /**
     * Shared between login and onFinish: login sets these and onFinish consumes and clears them.
     * Only one login can be pending; a second call overwrites the earlier action.
     */
    public static Runnable pendingAction;
    public static int pendingResult;
    /**
     * Milliseconds, as passed to postDelayed; onFinish does not reset it.
     */
    public static int pendingDelay;
    /**
     * Set by login(from, requestCode, listener), called once by onFinish and then cleared.
     */
    public static LoginFinishListener loginFinishListener;
    public static final String KEY_LOGIN_FROM_BIND_PHONE = "loginFromBindPhone";

    public static void promptLogin(String msg) {
        showLoginAlert(msg);
    }

    public static void alert(String title, String content, int btnStringId, final Runnable runnable) {
        Activity currActivity = APP.getCurrActivity();
        // Only an ActivityBase has the dialog controller. With no current activity, or an activity
        // of another kind, the alert is dropped and its runnable never runs.
        if (currActivity == null || !(currActivity instanceof ActivityBase)) {
            return;
        }

        ActivityBase ab = (ActivityBase) currActivity;
        // The listener is set on the shared controller before showDialog. The runnable runs only
        // for BUTTON_YES; other events are ignored.
        ab.getAlertDialogController().setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int eventCode, Object msg) {
                if (runnable != null && eventCode == IDefaultFooterListener.BUTTON_YES) {
                    runnable.run();
                }
            }

        });
        ab.getAlertDialogController().showDialog(currActivity, content, title, btnStringId);
    }

    public static void handleAccountLevel(JSONObject json) {
        showAccountLevelDialog(json);
    }

    public static void openPersonLogin() {
        launchPersonLoginActivity();
    }

    public static void checkAccountAuth(String source, Runnable success, Runnable failure, String accountString,
                                        String bindPhoneString, String content, Runnable specialCallback) {
        // Without both an account and a token, the user is prompted to log in with accountString,
        // and neither success nor failure runs.
        if (!(Account.getInstance().hasAccount() && Account.getInstance().hasToken())) {
            showLoginAlert(accountString);
            return;
        }
        // With no source, the local real-name shortcut is skipped: the server is asked unless
        // Device.getNetType() returns -1, in which case failure runs.
        if (StringUtil.isEmptyNull(source)) {
            if (Device.getNetType() == -1) {
                if (failure != null) {
                    failure.run();
                }
            } else {
                getAccountAuth(source, success, failure, accountString, bindPhoneString, content, specialCallback);
            }
        } else if (Account.getInstance().checkRealName() && TextUtils.isEmpty(content)) {
            success.run();
        } else if (Device.getNetType() == -1) {
            if (failure != null) {
                failure.run();
            }
        } else {
            getAccountAuth(source, success, failure, accountString, bindPhoneString, content, specialCallback);
        }
    }

    public static void openBindPhoneLogin() {
        launchBindPhoneActivity();
    }

    public static void doAfterLogin(Activity act, Runnable r) {
        // Defaults: result code 500, no delay, started for result, no entry type.
        doAfterLogin(act, r, 500, 0, true, null);
    }

    public static void openUrlAfterLogin(String url) {
        openUrl(url);
    }

    public static void launchBindPhoneActivity() {
        Intent loginIntent = new Intent(APP.getCurrActivity(), LoginActivity.class);
        loginIntent.putExtra("LauncherBy", AccountEntryType.JSBindPhone);
        loginIntent.putExtra("LauncherFor", LoginStage.BIND_PHONE);
        // The "data" extra is the JSON string {"loginFromBindPhone":true}.
        JSONObject loginJson = new JSONObject();
        try {
            loginJson.put(KEY_LOGIN_FROM_BIND_PHONE, true);
        } catch (JSONException e) {
            LOG.e(e);
        }
        loginIntent.putExtra("data", loginJson.toString());
        // The fixed request code 0x7000 is the same one the other login launchers here use.
        APP.getCurrActivity().startActivityForResult(loginIntent, 0x7000);
        Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_bottom_in,
                R.anim.options_panel_out);
    }

    public static void openUrl(String url) {
        SchemeUtil2.startURL(url);
    }

    public static void getAccountAuth(final String source, final Runnable success,
                               final Runnable failure, final String accountString,
                               final String bindPhoneString, final String content, final Runnable specialCallback) {

        // Each call makes its own request. Event 0 hides the progress dialog and posts failure to
        // the UI thread. Event 5 parses obj as JSON and branches on its "code"; a missing code
        // reads as -1 and falls to the toast branch. Other events are ignored.
        final CachedHttpRequest ms = new CachedHttpRequest();
        ms.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                switch (event) {
                    case 0:
                        APP.hideProgressDialog();
                        if (failure != null) {
                            IreaderApplication.getInstance().runOnUiThread(failure);
                        }
                        break;
                    case 5:
                        APP.hideProgressDialog();
                        if (obj == null) {
                            // A null body hides the dialog but runs no callback at all.
                            return;
                        }
                        try {
                            final JSONObject json = new JSONObject(obj.toString());
                            int rc = json.optInt("code", -1);
                            // 0 posts success, 50000 prompts login, 50001 prompts phone binding,
                            // 50007 shows the account-level dialog, and 60002 posts
                            // specialCallback. Any other code toasts the server's msg, or the
                            // default auth-failure text when msg is absent.
                            switch (rc) {
                                case 0:
                                    if (success != null) {
                                        IreaderApplication.getInstance().runOnUiThread(success);
                                    }
                                    break;
                                case 50000:
                                    promptLogin(accountString);
                                    break;
                                case 50001:
                                    handleAuthBindPhone(bindPhoneString);
                                    break;
                                case 50007:
                                    handleAccountLevel(json);
                                    break;
                                case 60002:
                                    if (specialCallback != null) {
                                        IreaderApplication.getInstance().runOnUiThread(specialCallback);
                                    }
                                    break;
                                default:
                                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            APP.showToast(json.optString("msg", APP.getAppContext().getString(R.string.account_auth_fail)));
                                        }
                                    });
                                    break;
                            }
                        } catch (Exception e) {
                            LOG.e(e);
                            if (failure != null) {
                                IreaderApplication.getInstance().runOnUiThread(failure);
                            }
                        }

                        break;
                }
            }
        });

        // Example: source "idea" yields URL_ACCOUNT_AUTH + "&type=topic&source=idea"; an empty
        // source leaves out the source parameter. content goes into the map as is, null included.
        String url = URL.URL_ACCOUNT_AUTH;
        url += "&type=topic";
        if (!StringUtil.isEmptyNull(source)) {
            url += "&source=" + source;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        ms.getUrlString(URL.appendURLParam(url), map);

        // The dialog is shown after the request is issued. Cancelling it cancels the request, and
        // every handled reply hides it.
        APP.showProgressDialog(APP.getString(R.string.dealing_tip), new APP.MessageCallback() {
            @Override
            public void onCancel(Object obj) {
                ms.cancel();
            }
        });
    }

    public static void showAccountLevelDialog(final JSONObject json) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = json.optString("msg");
                JSONObject obj = json.optJSONObject("data");
                // A missing "data" object yields an empty url.
                final String url = obj != null ? obj.optString("url") : "";
                alert(APP.getString(R.string.ask_tital), msg, R.array.alert_btn_account_level, new Runnable() {
                    @Override
                    public void run() {
                        openUrlAfterLogin(url);
                    }
                });
            }
        });
    }

    public static void handleAuthBindPhone(final String message) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text = message;
                // A null or empty message falls back to the account_bindphone string.
                if (StringUtil.isEmptyNull(message)) {
                    text = APP.getString(R.string.account_bindphone);
                }
                alert(APP.getString(R.string.ask_tital), text, R.array.alert_btn_account_bindphone, new Runnable() {
                    @Override
                    public void run() {
                        openBindPhoneLogin();
                    }
                });
            }
        });
    }


    public static void launchPersonLoginActivity() {
        Intent intent = new Intent(APP.getCurrActivity(), LoginActivity.class);

        // Marks the current activity as going to another app before login opens. "LoginFromActTxt"
        // records whether login was opened from Activity_BookBrowser_TXT.
        PluginRely.setGotoThirdApp(APP.getCurrActivity(), true);
        // 将主动登录这个入口参数传过去
        intent.putExtra("LauncherBy", AccountEntryType.Person);
        intent.putExtra("LoginFromActTxt", APP.getCurrActivity() instanceof Activity_BookBrowser_TXT);
        APP.getCurrActivity().startActivityForResult(intent, 0x7000);
        Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_bottom_in,
                R.anim.options_panel_out);
    }

    public static boolean isForceLogin() {
        // Reads a stored flag that is true when it has never been written.
        boolean isForce = SPHelper.getInstance().getBoolean("MSG_TASK_ID_THRIDPLATFORM_forceLogin", true);
        return isForce;
    }

    public static void showLoginAlert(final String msg) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// An empty message skips the dialog and opens login directly; otherwise login
            	// opens only if the user confirms.
            	if (StringUtil.isEmptyNull(msg)){
            		LoginManager4.openPersonLogin();
            		return;
            	}
                alert(APP.getString(R.string.login), msg, R.array.alert_btn_login, new Runnable() {
                    @Override
                    public void run() {
                        LoginManager4.openPersonLogin();
                    }
                });
            }
        });
    }

    public static void login(Activity from, int requestCode, LoginFinishListener loginFinishListener) {
        // The listener is stored before login runs. login can still return early, with no activity
        // or no network, leaving the listener set until the next onFinish.
        LoginManager4.loginFinishListener = loginFinishListener;
        LoginManager4.login(from, null, requestCode);
    }

    public static int onFinish(boolean isOK) {
        // Reads and clears static state, so it must run on the main thread; any other thread gets
        // IllegalMonitorStateException.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalMonitorStateException("must invoke  methods in main thread");
        }

        // Example: doAfterLogin(act, r) without a token leaves pendingResult 500. onFinish(true)
        // then posts r after 0 ms and returns 500, while onFinish(false) returns 0 and drops r.
        int result = isOK ? pendingResult : 0;
        if (pendingAction != null && isOK) {
            IreaderApplication.getInstance().getHandler().postDelayed(pendingAction, pendingDelay);
        }

        if (loginFinishListener != null) {
            loginFinishListener.onFinish(isOK);
        }

        // After this clearing, a second onFinish returns 0 and runs nothing.
        pendingAction = null;
        pendingResult = 0;
        loginFinishListener = null;
        return result;
    }

    /**
     * @param delayTime   the run will run delayTime/1000 seconds after
     * @param startType   true to use startActivityForResult, false to use startActivity
     */
    public static void doAfterLogin(Activity act, Runnable runnable, int requestCode, int delayTime, boolean startType, AccountEntryType type) {
        // A null activity or runnable does nothing.
        if (act == null || runnable == null) {
            return;
        }

        // Only the token is checked here, unlike checkAccountAuth, which also needs an account.
        // With a token, the runnable runs at once on the calling thread and delayTime is not
        // applied.
        if (Account.getInstance().hasToken()) {
            runnable.run();// 如果已登录，则直接执行
        } else {// 未登录则跳转到登录界面，登录成功后执行
            login(act, runnable, requestCode, delayTime, type, startType);
        }

    }

    public static void login(Activity from) {
        LoginManager4.login(from, null, 0);
    }

    public static void login(Activity from, Runnable doAfterLoginRunnable) {
        LoginManager4.login(from, doAfterLoginRunnable, 0);
    }

    public static void login(Activity from, AccountEntryType type, Runnable doAfterLoginRunnable) {
        login(from, doAfterLoginRunnable, 0, 0, type, true);
    }

    public static void login(Activity from, Runnable doAfterLoginRunnable, int requestCode) {
        login(from, doAfterLoginRunnable, requestCode, 0, null, true);
    }

    /**
     * @param delayTime            the run will run delayTime/1000 seconds after
     * @param startType            true to use startActivityForResult, false to use startActivity
     */
    public static void login(Activity from, Runnable doAfterLoginRunnable, int requestCode, int delayTime, AccountEntryType entryType, boolean startType) {
        // Main thread only, because this writes the static pending state that onFinish reads.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalMonitorStateException("must invoke  methods in main thread");
        }

        if (from == null) {
            return;
        }

        // With no network, the settings dialog is shown and pending state is left untouched, so an
        // earlier pending action survives.
        if (-1 == Device.getNetType()) {
            PushNotificationUtils.showNetSetingDialog(from);
            return;
        }
        // requestCode is not the activity request code. It is kept only as the value onFinish
        // returns, while the activity always starts with 0x7000.
        pendingAction = doAfterLoginRunnable;
        pendingResult = requestCode;
        pendingDelay = delayTime;
        Intent login_intent = new Intent(from, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses a login activity already in the task and clears the
        // activities above it, rather than stacking another.
        login_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PluginRely.setGotoThirdApp(from, true);
        if (entryType != null) {
            login_intent.putExtra("LauncherBy", entryType);
        }

        // With startType false, from gets no onActivityResult for this launch.
        if (startType) {
            from.startActivityForResult(login_intent, 0x7000);
        } else {
            from.startActivity(login_intent);
        }
        if (Utils.isAboveHarmony3()) {
            Util.overridePendingTransition(from, R.anim.anim_none,
                    R.anim.anim_none);
        } else {
            Util.overridePendingTransition(from, R.anim.push_bottom_in,
                    R.anim.options_panel_out);
        }
    }

    /**
     * Receives the success flag of the login it was registered with, once, from onFinish.
     */
    public interface LoginFinishListener {
        public void onFinish(boolean isOK);
    }
}
