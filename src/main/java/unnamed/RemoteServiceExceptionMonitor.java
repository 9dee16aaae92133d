/*
 * Recognizes throwables whose text names Android's RemoteServiceException and answers them with
 * extension info from the RemoteServiceExceptionManager singleton; canHandle acts as the filter
 * for doHandle.
 */
package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.log.exception.IExceptionMonitor;

/**
 * RemoteServiceException异常监控
 */
public class RemoteServiceExceptionMonitor implements IExceptionMonitor {
    public static final String NAME = "RemoteServiceExceptionMonitor";
    public static final String REMOTE_SERVICE_EXCEPTION_CLASS = "android.app.RemoteServiceException";

    @Override
    public boolean canHandle(Throwable throwable) {
        boolean canHandle = false;
        // Matches on the toString text, not the type, so a null throwable gives false and any
        // throwable whose class name or message contains this name matches.
        if (throwable != null && throwable.toString().contains(REMOTE_SERVICE_EXCEPTION_CLASS)) {
            canHandle = true;
        }
        Logger.d(NAME, "canHandle:" + canHandle + "_throwableInfo:" + throwable);
        return canHandle;
    }

    @Override
    public String doHandle(Throwable throwable) {
        return RemoteServiceExceptionManager.getInstance().getExtensionInfo();
    }

    @Override
    public String getName() {
        return NAME;
    }

}
