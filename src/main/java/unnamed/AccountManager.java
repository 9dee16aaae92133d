package unnamed;

import com.huawei.reader.common.account.LoginManager;

/**
 * The account of the reader modules under the name some callers use: the one login manager is
 * {@link LoginManager}.
 */
public final class AccountManager {

    private AccountManager() {
    }

    /**
     * @return the login manager that holds the account state and runs logins
     */
    public static LoginManager getInstance() {
        return LoginManager.getInstance();
    }
}
