/*
 * Builds a file logger for a tag, writing under the MonitorLog folder of the app's log workspace
 * with a size limit and backup count; each call creates a new configuration and logger through
 * HviAbilitySdk.
 */
package unnamed;

import java.io.File;

public class MonitorLogger {

    public static final int MAX_BACKUP_COUNT = 5;

    /**
     * 4,718,592 bytes is 4.5 MiB per log file, with MAX_BACKUP_COUNT as the backup index limit.
     */
    public static final int MAX_LOG_SIZE = 4718592;

    /**
     * Creates a third-party logger writing to the "MonitorLog" folder of the log workspace.
     */
    public static Logger3 get(String tag) {
        String logPath = AppLog2.getRootLogWorkspace() + File.separator + "MonitorLog";

        LogConfig logConfig = LogConfig.buildThird();
        logConfig.setLogPath(logPath);

        logConfig.setLogTag(tag);

        FileLogConfig fileLogConfig = FileLogConfig.build();
        fileLogConfig.setMaxFileSize(MAX_LOG_SIZE);
        fileLogConfig.setMaxBackupIndex(MAX_BACKUP_COUNT);
        logConfig.setThirdLogSize(fileLogConfig);

        return HviAbilitySdk.initThirdLogger(logConfig);
    }

}
