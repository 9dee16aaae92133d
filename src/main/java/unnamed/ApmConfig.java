package unnamed;

/**
 * apm 后缀
 */
public class ApmConfig {
    /**
     * Includes the leading dot, so append it directly to a base name.
     */
    public static String APM_SUFFIX = ".apm";
}
