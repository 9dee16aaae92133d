/*
 * Holds fixed build constants; DEBUG is parsed from a string literal, so it evaluates to true when
 * the class loads.
 */
package unnamed;

public final class BuildConfig4 {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String PACKAGE_NAME = "com.huawei.hwdivider";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.3";
}
