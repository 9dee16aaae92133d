/*
 * Fixed build constants for a release, non-debug build: application ID, empty flavor, and matching
 * version code and name.
 */
package unnamed;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.uikit.hwcommon";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 111317;
  public static final String VERSION_NAME = "1.1.1.317";
}
