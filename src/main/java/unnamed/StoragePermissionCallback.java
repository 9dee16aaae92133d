package unnamed;

import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;

/**
 * Storage permission listening callback
 */
public class StoragePermissionCallback implements PermissionUtils.PermissonListener {
    public final BookShelfFragment fragment;
    public final Runnable runnable;

    /**
     * Storage permission listening
     *
     * @param fragment Bookshelf fragment
     * @param runnable Post-authorization tasks
     */
    public StoragePermissionCallback(BookShelfFragment fragment, Runnable runnable) {
        this.fragment = fragment;
        this.runnable = runnable;
    }

    /**
     * Authorized callback
     *
     * @param isGranted Support read and write permission
     */
    @Override
    public void onRequested(boolean isGranted) {
        // On grant the deferred task runs through the fragment; on denial the storage permission
        // alert is shown instead, and the task does not run.
        if (isGranted) {
            BookShelfFragment.onStoragePermissionGranted(fragment, runnable);
            return;
        }
        PermissionUtils.alertStoragePermisson(fragment.getContext(), null);
    }
}
