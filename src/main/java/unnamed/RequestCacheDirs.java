/*
 * Returns a new File for the "req" subdirectory of the app's file directory. The directory itself
 * is not created here.
 */
package unnamed;

import java.io.File;
import com.huawei.hvi.ability.util.AppContext;

/**
 * RequestCacheDirs
 *
 */
public final class RequestCacheDirs {
    public static File getCacheDirectory() {
        return new File(AppContext.getFileDirPath() + File.separator + "req");
    }
}
