/*
 * Decides whether the current account counts as new. isNewAccount is true only outside healthy
 * mode, when the stored account preference key exists and the new-account flag has not been
 * cleared; the flag is read with a default of true. changeAccountAttribute clears that flag, so
 * later checks return false.
 */
package unnamed;

import com.huawei.HWRely;
import com.torbedor.iReader.plugin.PluginRely;

public class NewAccountManager {
    public static final String NEW_ACCOUNT_FLAG_KEY = "new_account_flag";
    public static final String SP_NAME = "com.torbedor.iReader.bookstore.SP";

    public static NewAccountManager instance;

    /**
     * Lazily creates the single instance, taking the lock only while it is still null.
     */
    public static NewAccountManager getInstance() {
        if (instance == null) {
            synchronized (NewAccountManager.class) {
                if (instance == null) {
                    instance = new NewAccountManager();
                }
            }
        }
        return instance;
    }

    public void changeAccountAttribute() {
        PluginRely.setSPBoolean(NEW_ACCOUNT_FLAG_KEY, false);
    }

    /**
     * @return 账户是否为新用户
     */
    public boolean isNewAccount() {
        if (HWRely.isHealthyMode()) {
            return false;
        }
        boolean isFirstLoginAccount = hasAccountPref();
        return isFirstLoginAccount && PluginRely.getSPBoolean(NEW_ACCOUNT_FLAG_KEY, true);
    }

    private boolean hasAccountPref() {
        return HuaweiPrefs.containKey("hua_wei_account_pref_key");
    }
}
