/*
 * Release build metadata for one library package, held as compile-time constants that callers
 * inline when compiled.
 */
package unnamed;

public final class DeviceInfoBuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.hvi.foundation.deviceinfo";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 30018006;
  public static final String VERSION_NAME = "3.0.18.006";
}
