package unnamed;

import android.content.ComponentName;
import android.content.pm.ServiceInfo;

import app.bookshelf.model.BookItem2;
import app.bookshelf.model.FreeInstallInfo;

/**
 * Turns a matched free-install entry into the component to bind; null when the entry names no service.
 */
public class ServiceResolver {
    public static FreeInstallInfo resolveInfo(BookItem2 item) {
        if (item == null || item.resolveInfo == null || item.resolveInfo.serviceInfo == null) {
            return null;
        }
        ServiceInfo service = item.resolveInfo.serviceInfo;
        return new FreeInstallInfo(new ComponentName(service.packageName, service.name));
    }
}
