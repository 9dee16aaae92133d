package unnamed;

/**
 * The rules of the file system monitor (FileSystemMonitor reads them from the server's configuration): which folder
 * to scan and what to report of it.
 */
public final class MonitorRuleRegistry {
    private MonitorRuleRegistry() {
    }

    /**
     * What a rule reports of its folder, by the code the configuration gives ("type").
     */
    public enum MonitorRuleType {
        /**
         * The number of files in each folder.
         */
        FileListCount(0),
        /**
         * The files.
         */
        FileList(1),
        /**
         * The files larger than the limit.
         */
        FileListLimitSize(2),
        /**
         * The files with the extension.
         */
        FileListLimitExt(3),
        /**
         * The files with the extension that are larger than the limit.
         */
        FileListLimitSizeExt(4);

        private final int code;

        MonitorRuleType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * @return the type of the code, or null when no type has it
         */
        public static MonitorRuleType valueOf(int code) {
            for (MonitorRuleType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * One rule: the folder (path), what to report (type), the size limit in bytes and the file extension.
     */
    public static class MonitorRule {
        public String path;

        public MonitorRuleType type;

        public int limit;

        public String ext;
    }
}
