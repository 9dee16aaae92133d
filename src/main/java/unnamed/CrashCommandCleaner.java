/*
 * Scans a crash-command folder under the app's files directory and handles file names whose first
 * underscore-separated part is "0". It deletes each file it visits and reports any failure.
 */
package unnamed;

import java.io.File;

public class CrashCommandCleaner {

    public static void processCrashCommands() {
        File crashCommandFolder = new File(AppContextHolder.getContext().getFilesDir(), "apminsight/crashCommand");
        if (!crashCommandFolder.exists()) {
            return;
        }
        File[] files = crashCommandFolder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                String s = file.getName();
                String[] command = s.split("_");
                // A file named "0_a_b" splits into ["0","a","b"], and the whole array is passed
                // on.
                if (command[0].equals(String.valueOf(0))) {
                    handleCrashCommand(command);
                }
                // Handled and unhandled files alike are deleted.
                file.delete();
            } catch (Throwable t) {
                ErrorReporter2.getReporter().reportError("NPTH_CATCH",t);
                // After a failure, deletion is tried once more, and errors from that attempt are
                // ignored.
                try {
                    file.delete();
                } catch (Throwable tt) {
                }
            }
        }
    }

    public static void handleCrashCommand(String... command) {
    }

}
