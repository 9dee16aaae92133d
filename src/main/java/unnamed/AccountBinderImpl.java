/*
 * Implements IAccountBinder mostly by forwarding each query to the Account singleton, fetched
 * again on every call, so the binder keeps no state of its own. Logout goes to HWAccountManager
 * instead of Account. getRecryptString, getAuthInfo, transactObject and transact return fixed
 * values without consulting either.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.account.IAccountBinder;

public class AccountBinderImpl implements IAccountBinder {
    @Override
    public boolean hasAccount() {
        return Account.getInstance().hasAccount();
    }

    @Override
    public boolean hasAccountFirstLoad() {
        return Account.getInstance().hasAccountFirstLoad();
    }

    @Override
    public boolean hasZyEid() {
        return Account.getInstance().hasZyEid();
    }

    @Override
    public boolean hasToken() {
        return Account.getInstance().hasToken();
    }

    @Override
    public String getRecryptString(String text) {
        // Returns null for every input, so callers must handle a null result.
        return null;
    }

    @Override
    public boolean checkRealName() {
        return Account.getInstance().checkRealName();
    }

    @Override
    public void loadAccount() {
        // Loads the account with the application instance as context and a null second argument.
        Account.getInstance().loadAccount(IreaderApplication.getInstance(), null);
    }

    @Override
    public void logout() {
        HWAccountManager.getInstance().logout();
    }

    @Override
    public String getAuthUID(String key) {
        return Account.getInstance().getAuthUID(key);
    }

    @Override
    public String getAuthInfo(String key) {
        // Always returns an empty string, whatever the key.
        return "";
    }

    @Override
    public String getUserName() {
        return Account.getInstance().getUserName();
    }

    @Override
    public String getNickName() {
        return Account.getInstance().getNickName();
    }

    @Override
    public String getUserSSID() {
        return Account.getInstance().getUserSSID();
    }

    @Override
    public String getUserID() {
        return Account.getInstance().getUserID();
    }

    @Override
    public String getUserAvatar() {
        return Account.getInstance().getUserAvatar();
    }

    @Override
    public String getUserPhone() {
        return Account.getInstance().getUserPhone();
    }

    @Override
    public String getUserType() {
        return Account.getInstance().getUserType();
    }

    @Override
    public String getZyeid() {
        return Account.getInstance().getZyeid();
    }

    @Override
    public Object transactObject(int code, Object data, Callback callback) {
        // Returns null for every code, data and callback, and never invokes the callback.
        return null;
    }

    @Override
    public Bundle transact(Bundle bundle, Callback callback) {
        // Returns null and never invokes the callback, whatever bundle is passed.
        return null;
    }
}
