/*
 * Launch task that looks up the shortcut service through ServiceLoader, asks it to initialize
 * shortcuts with the application context, and then reports itself finished to its listener.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.content.api.IShortCutService;
import com.huawei.hvi.ability.util.AppContext;

public class ShortcutInitTask extends ExecutableTask {

    public ShortcutInitTask(@NonNull LaunchContext context) {
        super(context);
    }

    @Override
    public void execute() {
        AppLog2.i("Launch_ShortcutInitImpl", "execute initShortcut start");
        IShortCutService iShortCutService = ServiceLoader.getService(IShortCutService.class);

        if (iShortCutService != null) {
            iShortCutService.initShortCut(AppContext.getContext());
            AppLog2.i("Launch_ShortcutInitImpl", "execute initShortcut completed.");
        } else {
            AppLog2.e("Launch_ShortcutInitImpl", "execute ShortCutService is null.");
        }
        // Called on both branches, so a missing service still counts as a finished task.
        listener.onExecutorFinished(this);
    }
}
