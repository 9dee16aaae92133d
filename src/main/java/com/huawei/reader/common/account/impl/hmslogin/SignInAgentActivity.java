/*
 * Relay activity that launches a sign-in intent carried in its extras and hands the result to
 * LoginManager. onCreate reads "reqIntent", "reqCode" and "loginReqId", strips URI grant flags,
 * rewrites send and capture actions to VIEW and starts the intent for a result. onActivityResult
 * forwards the result and finishes. handledActivityResult is shared by onActivityResult, onKeyDown
 * and onDestroy. Because of it, a back press or destruction with no result is reported as a login
 * failure, and a back press followed by destruction is reported only once.
 */
package com.huawei.reader.common.account.impl.hmslogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.huawei.secure.android.common.intent.SafeIntent;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.CastUtils;
import unnamed.LoginDispatchUtils;
import com.huawei.reader.common.account.LoginManager;
import unnamed.LoginResponse;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.SignInErrorCode;
import com.huawei.hvi.ability.util.StringUtils;

public class SignInAgentActivity extends Activity {
    private static final String TAG = "ReaderCommon_SignInAgentActivity";
    /**
     * Set when a result arrives, or after a back press has already reported failure; onKeyDown and
     * onDestroy report failure only while it is false.
     */
    public boolean handledActivityResult = false;
    /**
     * Assigned only after both intent checks in onCreate pass, so the failure notifications on
     * those early paths carry null.
     */
    public String loginReqId;

    private void configureWindow() {
        // Window features must be requested before any content is added, which is why this runs
        // from onCreate before the window is otherwise used.
        requestWindowFeature(1); // remove title bar
        Window window = getWindow();
        if (window != null) {
            window.addFlags(67108864); // 开启沉浸式状态栏
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult() called");
        // Marking the result as handled before finish keeps onDestroy from also reporting a
        // failure.
        handledActivityResult = true;
        LoginManager.getInstance().onLoginActivityResult(null, requestCode, resultCode, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate() called");
        configureWindow();
        Intent intent = getIntent();
        // A missing launch intent, or a missing "reqIntent" extra, ends the activity with a
        // failure notification and no sign-in launch.
        if (intent == null) {
            Logger.e(TAG, "onCreate intent is null");
            finish();
            LoginDispatchUtils.loginNotify(LoginResponse.ResultCode.FAILED.getResultCode(), "intent is null", true, loginReqId);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Intent signInIntent = CastUtils.cast(safeIntent.getParcelableExtra("reqIntent"), Intent.class);
        if (signInIntent == null) {
            Logger.e(TAG, "onCreate intentSignIn is null");
            finish();
            LoginDispatchUtils.loginNotify(LoginResponse.ResultCode.FAILED.getResultCode(), "intent is intentSignIn", true, loginReqId);
            return;
        }
        // Falls back to the REQUEST_SIGN_IN_UNLOGIN code when "reqCode" is absent; whichever code
        // is used comes back as requestCode in onActivityResult.
        int requestCode = safeIntent.getIntExtra("reqCode", SignInErrorCode.REQUEST_SIGN_IN_UNLOGIN.getCode());
        loginReqId = safeIntent.getStringExtra("loginReqId");
        signInIntent.addFlags(4194304);
        if (Build.VERSION.SDK_INT >= 26) {
            // drop URI read / write permission grants
            signInIntent.removeFlags(1);
            signInIntent.removeFlags(2);
        }

        // Send, send-multiple and the three capture actions become VIEW before the launch, so the
        // intent is not dispatched as a share or camera request; any other action, including null,
        // stays as it is.
        String action = signInIntent.getAction();
        boolean isCaptureAction = false;
        boolean isSendAction = StringUtils.isEqual(action, "android.intent.action.SEND") || StringUtils.isEqual(action, "android.intent.action.SEND_MULTIPLE");
        if (StringUtils.isEqual(action, "android.media.action.IMAGE_CAPTURE") || StringUtils.isEqual(action, "android.media.action.IMAGE_CAPTURE_SECURE")
            || StringUtils.isEqual(action, "android.media.action.VIDEO_CAPTURE")) {
            isCaptureAction = true;
        }

        if (isSendAction || isCaptureAction) {
            signInIntent.setAction("android.intent.action.VIEW");
        }

        ActivityUtils.safeStartActivityForResult(this, signInIntent, requestCode);
        // The turn-to-login-page flag is set right after the launch call, whether or not that call
        // started anything.
        LoginManager.getInstance().setTrunLoginPage(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!handledActivityResult) {
            // no result was delivered, report the login as failed
            LoginDispatchUtils.loginNotify(LoginResponse.ResultCode.FAILED.getResultCode(), "SignInAgentActivity onDestroy", true, loginReqId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d(TAG, "onKeyDown() called");
        // Only a back key-down is consumed here; every other key, and the back key-up, go to the
        // default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        Logger.i(TAG, "onKeyDown() do back, hasHandleActivityResult is " + handledActivityResult);
        if (!handledActivityResult) {
            // back pressed before a result was delivered, report the login as failed
            LoginDispatchUtils.loginNotify(LoginResponse.ResultCode.FAILED.getResultCode(), "SignInAgentActivity onKeyDown", true, loginReqId);
            // Set after notifying, so the onDestroy that follows finish does not report a second
            // failure.
            handledActivityResult = true;
        }
        return true;
    }
}
