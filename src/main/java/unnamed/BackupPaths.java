package unnamed;

/**
 * The two backup file paths of the current backup key (BackupPathConfig.init): the ".lexp" and
 * ".sexp" files under the backup folder, shared by every config.
 */
public final class BackupPaths {
    public static String lexpPath;

    public static String sexpPath;

    private BackupPaths() {
    }
}
