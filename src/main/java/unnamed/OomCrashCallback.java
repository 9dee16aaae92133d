/*
 * Out-of-memory crash callback: unless the heap dump switch reports disabled, it passes the crash
 * time to the heap dump manager.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import apm.oom.heap.dump.HeapDumpSwitch;

import com.apm.insight.CrashType;
import com.apm.insight.IOOMCallback;

/**
 * OOM崩溃回调
 *
 */
public class OomCrashCallback implements IOOMCallback {

    @Override
    public void onCrash(@NonNull CrashType crashType, @Nullable Throwable throwable, @Nullable Thread thread, long timeMillis) {
        try {
            if(!HeapDumpSwitch.getInstance().isDisabled()){
                HeapDumpManager.getInstance().onOomCrash(timeMillis);
            }
        } catch (Throwable throwable2) {
            // Any error, including errors from the switch or the manager, is caught and printed so
            // that this callback never throws out of crash handling.
            throwable2.printStackTrace();
        }
    }
}
