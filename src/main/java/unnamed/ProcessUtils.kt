/*
 * Finds the current process name through three fallbacks tried in order. It first uses
 * Application.getProcessName on Android P and later, then a reflective call to
 * ActivityThread.currentProcessName, and finally a scan of running app processes for this pid.
 * Each step runs only when the previous one gave null or an empty name.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import com.torbedor.iReader.app.IreaderApplication
import com.torbedor.iReader.tools.LOG
import java.lang.reflect.Method

class ProcessUtils {
    companion object {
        private const val TAG = "ProcessUtils"

        @JvmStatic
        fun getProcessName(context: Context): String? {
            var processName: String? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName()
            }
            if (processName == null || processName.isEmpty()) {
                try {
                    // Any reflection error is logged and the lookup falls through to the process
                    // list scan.
                    val clazz = Class.forName("android.app.ActivityThread", false, IreaderApplication::class.java.classLoader)
                    val methodCurrentProcess: Method = clazz.getDeclaredMethod("currentProcessName")
                    methodCurrentProcess.setAccessible(true)
                    val obj = methodCurrentProcess.invoke(null)
                    if (obj is String) {
                        processName = obj
                    }
                } catch (e: Exception) {
                    LOG.E(TAG, e.message)
                }

            }
            if (processName == null || processName.isEmpty()) {
                processName = getProcessNameByForEach(context)
            }
            return processName
        }

        @JvmStatic
        fun getProcessNameByForEach(context: Context): String? {
            // Returns the name of the entry whose pid matches this process. When the list is null
            // or has no match, it returns an empty string, not null.
            val pid = android.os.Process.myPid()
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processInfoList = manager.runningAppProcesses
            if (processInfoList != null) {
                for (processInfo in processInfoList) {
                    if (processInfo != null && processInfo.pid == pid) {
                        return processInfo.processName
                    }
                }
            } else {
                return ""
            }
            return ""
        }
    }
}
