/*
 * Contract for each login backend. LoginManager picks one implementation per login type and
 * forwards login, auto-login, account refresh, activity results and real-name queries to it. It
 * calls release when it discards the backend.
 */
package com.huawei.reader.common.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.reader.common.account.model.LoginRequest;

public interface ILogin {
    void onLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void login(LoginRequest loginRequest);

    void autoLogin(LoginRequest loginRequest);

    void updateAccountData(LoginRequest loginRequest);

    boolean checkAccountState();

    void getRealNameInfo(Context context, IGetRealNameCallback callback);

    void getRealNameVerifyIntent(Context context, int requestCode, IGetRealNameCallback callback);

    void release();
}
