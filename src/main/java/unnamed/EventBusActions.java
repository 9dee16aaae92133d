/*
 * Holds the event-bus action strings for replacing a downloaded file, one for the replacement
 * itself and one for its pending state.
 */
package unnamed;

public class EventBusActions {
    /**
     * 替换下载文件动作枚举
     */
    public enum ReplaceDownloadAction {
        REPLACE_DOWNLOAD_FILE("event_bus_replace_download_file_action"),
        REPLACE_DOWNLOAD_FILE_PENDING("event_bus_replace_download_file_pending_action");
        public String action;

        ReplaceDownloadAction(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }
}
