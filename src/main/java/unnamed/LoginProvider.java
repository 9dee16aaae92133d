package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * One way of signing in (here the HMS account, {@link HmsLoginManager}) as {@link LoginManager3}
 * drives it: silent and interactive login, the activity result of the sign-in screen, the account
 * state, and release.
 */
public interface LoginProvider {

    void autoLogin(LoginRequest loginRequest);

    void login(LoginRequest loginRequest);

    void onLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    boolean checkAccountState();

    void release();
}
