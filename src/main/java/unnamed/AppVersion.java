/*
 * Exposes a fixed version name string through a static getter.
 */
package unnamed;

public class AppVersion {

    public static final String VERSION_NAME = "1.1.5.304";

    public static String getVersionName() {
        return VERSION_NAME;
    }

}
