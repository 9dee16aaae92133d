/*
 * Runnable that broadcasts the current process name in the "PROCESS_NAME" extra, using an action
 * made of a fixed prefix plus the application package name.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.bytedance.apm.common.utility.ToolUtils;

public class ProcessNameBroadcaster implements Runnable {
    public ProcessNameBroadcaster(ProcessNameReporter reporter) {}

    @Override
    public void run() {
        // Any exception is caught and ignored, so a failed broadcast is skipped and run never
        // throws.
        try {
            String action;
            if (GlobalConfig.appContext != null) {
                action = "apmplus." + GlobalConfig.appContext.getApplicationContext().getPackageName();
            } else {
                action = "apmplus.";
            }
            Intent intent = new Intent(action);
            Context context = GlobalConfig.appContext;
            intent.putExtra("PROCESS_NAME", ToolUtils.getCurrentProcessName());
            GlobalConfig.appContext.sendBroadcast(intent);
        } catch (Exception e) {

        }
    }
}
