// Stand-in for the EMUI launcher service QuickActionService: the EMUI launcher would bind it to ask for quick actions; no such launcher here, so binding answers nothing.
package com.huawei.android.quickaction;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import java.util.List;

public abstract class QuickActionService extends Service {
    public abstract List<QuickAction> onGetQuickActions(ComponentName targetActivity);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
