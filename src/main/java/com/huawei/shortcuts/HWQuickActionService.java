/*
 * Supplies two launcher quick actions, search followed by recent reading. Each wraps an Intent
 * that targets WelcomeActivity with a URI taken from URL and carries FLAG_ACTIVITY_CLEAR_TOP. That
 * Intent becomes a PendingIntent whose IntentSender the launcher fires when the action is chosen.
 * The two actions differ only in label, icon, data URI and request code.
 */
package com.huawei.shortcuts;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.android.quickaction.ActionIcon;
import com.huawei.android.quickaction.QuickAction;
import com.huawei.android.quickaction.QuickActionService;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.URL;

import java.util.ArrayList;
import java.util.List;

public class HWQuickActionService extends QuickActionService {

    @Override
    public List<QuickAction> onGetQuickActions(ComponentName paramComponentName) {

        final List<QuickAction> quickActions = new ArrayList<>();
        ActionIcon icon = ActionIcon.createWithResource(this, R.drawable.quick_action_search);
        ActionIcon iconHistory = ActionIcon.createWithResource(this, R.drawable.quick_action_history);
        ComponentName compName = new ComponentName(this, WelcomeActivity.class);
        ComponentName compNameHistory = new ComponentName(this, WelcomeActivity.class);

        Intent action1 = new Intent();
        action1.setData(Uri.parse(URL.MSG_URL_SEARCH));
        // CLEAR_TOP finishes any activities above an existing WelcomeActivity instead of stacking
        // a new copy on top.
        action1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        action1.setComponent(compName);
        // Request code 0 here and 1 for the history action keep the two PendingIntents separate.
        PendingIntent pendingIntent1 = PendingIntent.getActivity(this, 0, action1, 0);
        IntentSender intentSender1 = pendingIntent1.getIntentSender();
        //最近阅读
        Intent action3 = new Intent();
        action3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        action3.setData(Uri.parse(URL.MSG_URL_LAST_READ));
        action3.setComponent(compNameHistory);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, action3, 0);
        IntentSender intentSender3 = pendingIntent.getIntentSender();

        // Each QuickAction pairs its label and icon with the component and the IntentSender to
        // fire; the list order sets the order they are offered in.
        QuickAction quickAction1 = new QuickAction(this.getString(R.string.quick_action_search), icon, compName, intentSender1);
        QuickAction quickAction3 = new  QuickAction(this.getString(R.string.quick_action_history), iconHistory, compNameHistory, intentSender3);
        quickActions.add(quickAction1);
        quickActions.add(quickAction3);

        return quickActions;
    }
}
