/*
 * Build constants for a release library build, with debug off and no version set.
 */
package unnamed;

public final class BuildConfig5 {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "me.ele.uetool";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
