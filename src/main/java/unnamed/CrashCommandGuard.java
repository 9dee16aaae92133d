/*
 * Lets only the first caller of tryBeginCrashReport go on to record a crash, by setting a shared
 * flag, and records it as an empty file in a command directory under the app files dir.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class CrashCommandGuard {

    public static AtomicBoolean sCrashGuard = new AtomicBoolean(false);

    public static boolean tryBeginCrashReport() {
        // Check and set happen under one lock, so two threads reporting at once cannot both pass;
        // the flag stays set even if file creation then fails.
        synchronized (sCrashGuard) {
            if (sCrashGuard.get()) {
                // 重复上报
                return false;
            }
            sCrashGuard.set(true);
        }
        return createCrashCommandFile();
    }

    public static boolean createCrashCommandFile() {
        if (!AppContextHolder.getInstance().isEnsureEnable()) {
            return false;
        }
        try {
            File commandDir = new File(AppContextHolder2.getContext().getFilesDir(), "apminsight/crashCommand");
            commandDir.mkdirs();
            // The file name is "0_" followed by the current time in milliseconds.
            String commandFileName = "0_" + System.currentTimeMillis();
            new File(commandDir, commandFileName).createNewFile();
        } catch (Throwable ex) {
            return false;
        }
        return true;
    }
}
