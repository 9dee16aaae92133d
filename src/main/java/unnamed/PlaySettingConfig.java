package unnamed;

import android.content.Context;

import fm.qingting.customize.huaweireader.common.Const;

/**
 * The audio module's play settings as stored (preferences Const.SP_NAME): whether playing over mobile
 * data is first confirmed by the user (Const.IS_TRAFFICTIP_OPEN_KEY, on unless turned off).
 */
public final class PlaySettingConfig {
    private final boolean trafficTip;

    private PlaySettingConfig(boolean trafficTip) {
        this.trafficTip = trafficTip;
    }

    /** Reads the settings as they are stored now. */
    public static PlaySettingConfig init() {
        Context context = AppContextHolder.getAppContext();
        return new PlaySettingConfig(context == null || context.getSharedPreferences(Const.SP_NAME, Context.MODE_PRIVATE)
            .getBoolean(Const.IS_TRAFFICTIP_OPEN_KEY, true));
    }

    public boolean isMobileNetworkReminder() {
        return trafficTip;
    }

    public boolean isNetworkWarningEnabled() {
        return trafficTip;
    }
}
