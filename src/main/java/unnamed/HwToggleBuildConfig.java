package unnamed;

/**
 * Release build constants. As static final primitives and strings, they are inlined into code that
 * reads them.
 */
public final class HwToggleBuildConfig {
  // Fields from build type: release
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  // Fields from product flavor: 
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 110327;
  public static final String VERSION_NAME = "1.1.0.327";
  // Field from default config.
  public static final String PACKAGE_NAME = "com.huawei.uikit.hwtoggle";
}
