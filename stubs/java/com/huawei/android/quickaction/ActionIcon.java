// Stand-in for the EMUI launcher class ActionIcon: the icon of a quick action (a drawable resource of a package).
package com.huawei.android.quickaction;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ActionIcon {
    private final String packageName;
    private final int resId;

    private ActionIcon(String packageName, int resId) {
        this.packageName = packageName;
        this.resId = resId;
    }

    public static ActionIcon createWithResource(Context context, int resId) {
        return new ActionIcon(context == null ? null : context.getPackageName(), resId);
    }

    public String getPackageName() {
        return packageName;
    }

    public int getResId() {
        return resId;
    }

    public Drawable loadDrawable(Context context) {
        return context == null || resId == 0 ? null : context.getDrawable(resId);
    }
}
