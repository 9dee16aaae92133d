/*
 * Puts the basic-service consent dialog in front of runtime permission requests. While
 * basic-service-only mode is on, permissions are requested only after the user agrees in the
 * dialog; otherwise PermissionUtils requests them at once. When context is not an Activity, no
 * dialog is shown, so neither the request nor any callback happens.
 */
package unnamed

import android.Manifest
import android.content.Context
import com.torbedor.iReader.Permission.PermissionUtils

object PermissionRequester {

    @JvmStatic
    fun requestPermissionAsync(
            context: Context?,
            permissions: Array<String>,
            requestCode: Int,
            permissionListener: PermissionUtils.PermissonListener
    ) {
        // Storage-only requests skip the basic service dialog.
        if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                permissions.size == 2) {
            PermissionUtils.requestPermissionAsync(permissions, requestCode, permissionListener)
            return
        }
        if (BasicServiceManager.isBasicServiceOn) {
            // The lambda becomes the AgreeListener, so it runs after the flag is cleared. The
            // empty CancelListener leaves only the manager's own cancel bookkeeping.
            BasicServiceManager.showDialog(context, { PermissionUtils.requestPermissionAsync(permissions, requestCode, permissionListener) },
                    BasicServiceDialogManager.CancelListener { })
        } else {
            PermissionUtils.requestPermissionAsync(permissions, requestCode, permissionListener)
        }
    }

    @JvmStatic
    fun requestPermissionAsyncWithCancelListener(
            context: Context?,
            permissions: Array<String>,
            requestCode: Int,
            permissionListener: PermissionUtils.PermissonListener,
            cancelListener: BasicServiceDialogManager.CancelListener?
    ) {
        // Unlike requestPermissionAsync, storage-only requests are not exempt here, and a dialog
        // cancel is passed on to cancelListener when one is given.
        if (BasicServiceManager.isBasicServiceOn) {
            BasicServiceManager.showDialog(context, { PermissionUtils.requestPermissionAsync(permissions, requestCode, permissionListener) },
                    BasicServiceDialogManager.CancelListener { cancelListener?.onCancel() })
        } else {
            PermissionUtils.requestPermissionAsync(permissions, requestCode, permissionListener)
        }
    }
}
