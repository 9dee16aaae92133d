/*
 * Launch task that initializes DnKeeperManager with the application from AppContext3 and
 * AnalysisUtil's service tag, then reports itself finished to executorListener once init returns.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * Init  DNKeeper
 */
public class DnKeeperTask extends ExecutableTask {

    public DnKeeperTask(@NonNull LaunchContext context) {
        super(context);
    }

    @Override
    public void execute() {
        AppLog2.i("Launch_DNKeeperImpl", "DNKeeperImpl execute ");
        final Application app = AppContext3.getInstance().getApp();
        DnKeeperManager.getInstance().init(app, AnalysisUtil.getServiceTag());
        executorListener.onExecutorFinished(this);
    }
}
