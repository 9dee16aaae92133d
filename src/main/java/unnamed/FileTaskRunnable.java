/*
 * Runnable that takes a cache directory, an app context and a size in bytes, keeps none of them,
 * and whose run performs no work.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class FileTaskRunnable implements Runnable {

    public FileTaskRunnable(final File outputCacheDir, final Context appContext, final long logFileSizeBytes) {
    }

    @Override
    public final void run() {
    }
}
