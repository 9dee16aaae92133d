package unnamed;

import android.content.Context;
import android.os.Process;

/**
 * The name of the current process, and whether it is the app's main process.
 */
public final class ProcessNameUtil {
    private ProcessNameUtil() {
    }

    public static String getCurProcessName(Context context) {
        return ProcessUtils3.getProcessName(Process.myPid());
    }

    public static boolean isMainProcess(Context context) {
        return ProcessJudgeUtils.isMainProcess(context);
    }
}
