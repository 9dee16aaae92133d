/*
 * Static entry points for starting, stopping, listing and binding app components described by
 * Intents. Most calls forward their arguments unchanged to the ability manager nested in
 * ReaderController, so any checks or side effects live there. Only disconnectAbility does its own
 * work: it unbinds through the Context directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.List;

public class AbilityLauncher {

    public static final String KEY_INSTALL_ON_DEMAND = "ohos.extra.param.key.INSTALL_ON_DEMAND";

    public static final String KEY_INSTALL_WITH_BACKGROUND = "ohos.extra.param.key.INSTALL_WITH_BACKGROUND";


    public static void startAbility(Context context, Intent ability) {
        ReaderController.AbilityManager.startAbility(context, ability);
    }

    /**
     * Same as startAbility, but calls the manager's three-argument overload with true as the extra
     * flag.
     */
    public static void startAbilityMaywait(Context context, Intent ability) {
        ReaderController.AbilityManager.startAbility(context, ability, true);
    }


    public static void startForegroundAbility(Context context, Intent ability) {
        ReaderController.AbilityManager.startForeground(context, ability);
    }

    public static void startAbilityForResult(Context context, Intent ability, int sCode) {
        ReaderController.AbilityManager.startAbilityForResult(context, ability, sCode);
    }

    public static boolean stopAbility(Context context, Intent ability) {
        return ReaderController.AbilityManager.stop(context, ability);
    }

    public static List<Intent> getLaunchIntents(String bundleName) {
        return ReaderController.AbilityManager.getLaunchIntents(bundleName);
    }

    public static boolean connectAbility(Context context, Intent intent, ServiceConnection connection) {
        return ReaderController.AbilityManager.bind(context, intent, connection);
    }

    /**
     * Unbinds the connection through the given Context. A null context raises
     * IllegalArgumentException rather than being ignored, so callers must hold on to a Context
     * until they disconnect.
     */
    public static void disconnectAbility(Context context, ServiceConnection connection) {
        if(context != null) {
            context.unbindService(connection);
        }else {
            throw new IllegalArgumentException("context is null, can't disconnect ability");
        }
    }

}
