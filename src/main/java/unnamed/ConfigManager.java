package unnamed;

import android.content.Context;

import com.huawei.hvi.ability.util.AppContext;

/**
 * Configuration of the reader modules: the application context, the login type, how often the
 * service token is checked, and the cloud-sent custom configuration ({@link ReaderCustomConfig}).
 */
public final class ConfigManager {

    /**
     * Default interval between service-token checks: 8 hours.
     */
    public static final long DEFAULT_CHECK_ST_PERIOD = 1000L * 60 * 60 * 8;

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile LoginType2 loginType = LoginType2.HMS_LOGIN;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the application context
     */
    public Context getContext() {
        return AppContext.getContext();
    }

    public void setLoginType(LoginType2 loginType) {
        this.loginType = loginType;
    }

    /**
     * @return the interval in ms after which a login's service token is checked again
     */
    public long getCheckSTPeriod() {
        return DEFAULT_CHECK_ST_PERIOD;
    }

    /**
     * @return the cloud-sent configuration store
     */
    public ReaderCustomConfig getCustomConfig() {
        return ReaderCustomConfig.getInstance();
    }
}
