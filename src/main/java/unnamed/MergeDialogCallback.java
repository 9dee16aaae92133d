/*
 * Handles the two answers to the merge-confirmation dialog for the AccountBinder held by its
 * MergeDialogTask. onCancel finishes the login the same way AccountBinder does for a non-merge
 * result, parsing the stored response, and also queries wallet info. onOk keeps the visitor state
 * and reports failure with the binder's current code.
 */
package unnamed;

import com.huawei.login.HWAccountManager;
import com.huawei.thirdasset.ThirdUserAssetHelper;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

public class MergeDialogCallback implements ThirdUserAssetHelper.DialogCallback {
    public final MergeDialogTask task;

    public MergeDialogCallback(MergeDialogTask task) {
        this.task = task;
    }

    @Override
    public void onCancel() {
        PluginRely.changeAccountAttribute();
        HWAccountManager.getInstance().setLoginSynched();
        boolean retCode = task.binder.parseLoginResponse((String) task.result);
        LOG.I("LOG", "Ret:" + retCode + " mErrorno:" + task.binder.code);
        if (task.binder.callback != null) {
            task.binder.callback.onBundComplete(retCode, task.binder.code, "");
        }
        HWAccountManager.getInstance().queryHwWalletInfo();
        PushManager2.getInstance().checkPushDataByName(PluginRely.getUserName());
    }

    @Override
    public void onOk() {
        HWAccountManager.getInstance().setKeepVisitor(true);
        if (task.binder.callback != null) {
            task.binder.callback.onBundComplete(false, task.binder.code, "");
        }
    }
}
