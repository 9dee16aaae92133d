/*
 * Fixed build constants for the sub header package: release build, not debug, plus its version
 * code and name.
 */
package unnamed;

public final class SubHeaderBuildConfig {
  public static final boolean IS_DEBUG = false;
  public static final String SUBHEADER_PACKAGE ="com.huawei.uikit.hwsubheader";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_FLAVOR = "";
  public static final int VERSION_CODE = 110327;
  public static final String VERSION_NAME = "1.1.0.327";
}
