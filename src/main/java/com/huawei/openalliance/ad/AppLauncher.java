/*
 * Passes launch-intent lookups and ability starts to AbilityLauncher. launchApp builds an explicit
 * intent for a given package and class, adds a flag and an install-on-demand extra, and starts it
 * in the same way.
 */
package com.huawei.openalliance.ad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import unnamed.AbilityLauncher;

public class AppLauncher {
    public List<Intent> getLaunchIntents(String packageName) {
        return AbilityLauncher.getLaunchIntents(packageName);
    }

    public void startAbility(Context context, Intent intent) {
        AbilityLauncher.startAbility(context, intent);
    }

    /**
     * The component is set from both names, so the intent is explicit and resolves to exactly that
     * class.
     */
    public void launchApp(Context context, String packageName, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(268435456);
        intent.putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
        AbilityLauncher.startAbility(context, intent);
    }
}
