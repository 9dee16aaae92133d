/*
 * Footer listener for the cloud restore dialog. Every button event first starts an asynchronous
 * permission request on the stored activity. A ResultDispatchTask carrying the event code is
 * handed to that request to turn the event into an ActionListener action.
 */
package unnamed;

import android.app.Activity;
import android.widget.CheckBox;

import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

public class RestoreFooterListener implements IDefaultFooterListener {
    public final Activity activity;
    public final CloudRestoreDialog.ActionListener actionListener;
    public final CheckBox checkBox;
    public final CloudRestoreDialog dialog;

    public RestoreFooterListener(CloudRestoreDialog dialog, Activity activity, CloudRestoreDialog.ActionListener actionListener, CheckBox checkBox) {
        this.dialog = dialog;
        this.activity = activity;
        this.actionListener = actionListener;
        this.checkBox = checkBox;
    }

    @Override // com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener
    public void onEvent(int eventCode, Object bundle) {
        // The bundle is ignored, and only eventCode is carried forward. The public fields let
        // ResultDispatchTask read actionListener and checkBox.
        PermissionUtils.requestPermissionAsync(this.activity, new ResultDispatchTask(this, eventCode));
    }
}
