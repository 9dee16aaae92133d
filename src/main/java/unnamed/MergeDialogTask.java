/*
 * Shows the merge-confirmation dialog for an AccountBinder response, or defers it. It does nothing
 * when the is_fa_card preference is set. On a non-pad device with a splash screen showing, it
 * queues a MergeAssertTask carrying the response instead of showing the dialog now.
 */
package unnamed;

import com.huawei.ad.FocusScreen;
import com.huawei.ad.bean.MergeAssertTask;
import com.huawei.thirdasset.ThirdUserAssetHelper;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.tools.LOG;

public class MergeDialogTask implements Runnable {
    public final AccountBinder binder;
    public final Object result;

    public MergeDialogTask(AccountBinder binder, Object result) {
        this.binder = binder;
        this.result = result;
    }

    @Override
    public void run() {
        if (SPHelper.getInstance().getBoolean("is_fa_card", false)) {
            return;
        }
        if (!HwPadHelper.IS_PAD && FocusScreen.isShown()) {
            LOG.E("FocusScreenManager", "show splash ad , delay whether 2 merge assert dialog");
            FocusScreen.addEvent(new MergeAssertTask(result));
        } else {
            LOG.E("FocusScreenManager", "no splash ad , show merge assert dialog");
            ThirdUserAssetHelper.showConfirmMergeDialog(new MergeDialogCallback(this));
        }
    }
}
