/*
 * Build constants for a release library module: debug off and no product flavor, plus its package
 * name and version values.
 */
package unnamed;

public final class BuildConfig8 {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.uikit.hwedittext";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 110327;
  public static final String VERSION_NAME = "1.1.0.327";
}
