/*
 * Fixed build constants for the anrsnap package: a release build with debug off, no flavor, and
 * its version code and name.
 */
package unnamed;

public final class AnrSnapBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.anrsnap";
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.huawei.anrsnap";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20008004;
  public static final String VERSION_NAME = "2.0.8.004";
}
