/*
 * Fixed build metadata for a bundled progress-bar UI library: a release build type, debugging off,
 * no flavor, and a version code and name.
 */
package unnamed;

public final class ProgressBarBuildInfo {
    public static final String PACKAGE_NAME = "com.huawei.uikit.hwprogressbar";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 111317;

    public static final String VERSION_NAME = "1.1.1.317";
}
