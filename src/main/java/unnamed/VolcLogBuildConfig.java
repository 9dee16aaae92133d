/*
 * Release metadata for one library package: its package name, build type and debug flag.
 */
package unnamed;

public final class VolcLogBuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.bytertc.volcbaselog";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  }
