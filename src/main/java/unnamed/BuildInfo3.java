/*
 * Compile-time constants for the package name, the debug switch and the build type.
 */
package unnamed;

/**
 * 存放App编译信息
 */
public final class BuildInfo3 {

    public static final String PACKAGE_NAME = "com.pandora.vcn";

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

}
