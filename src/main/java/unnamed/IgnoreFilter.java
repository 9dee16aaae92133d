package unnamed;

/**
 * The crash-report service's list of throwables not to report. The service isn't run in this build
 * and hands no list, so nothing is ignored.
 */
public class IgnoreFilter {
    public static boolean isIgnored(Throwable throwable) {
        return false;
    }
}
