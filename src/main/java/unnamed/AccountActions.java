package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hwireader.R;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.tools.Util;

/**
 * The account safety page's account flows. Each opens the login page at the stage it needs, as the
 * settings page opens it for binding a phone; the result comes back under the login request code
 * 28672. extras, when given, go on the intent as well.
 */
public class AccountActions {

    public static final int REQUEST_CODE_LOGIN = 28672;

    public void onBindPhone(Activity activity, Bundle extras) {
        startLogin(activity, AccountEntryType.JSBindPhone, LoginStage.BIND_PHONE, extras);
    }

    public void onChangePassword(Activity activity, Bundle extras) {
        startLogin(activity, AccountEntryType.JSChangePwd, LoginStage.CHANGE_PWD, extras);
    }

    /**
     * Binding the app account sets its password, the same flow as onChangePassword (the page logs
     * both taps as the same "chaPas" event).
     */
    public void onAccountBindZYAccount(Activity activity, Bundle extras) {
        onChangePassword(activity, extras);
    }

    private void startLogin(Activity activity, AccountEntryType launcherBy, LoginStage launcherFor, Bundle extras) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("LauncherBy", launcherBy);
        intent.putExtra("LauncherFor", launcherFor);
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
        Util.overridePendingTransition(activity, R.anim.push_bottom_in, R.anim.options_panel_out);
    }
}
