/*
 * Constant release-build settings: debugging off, plus an application id, an empty flavor and a
 * version code and name.
 */
package unnamed;

public final class BuildConfig7 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.uikit.hwclickanimation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 110327;
  public static final String VERSION_NAME = "1.1.0.327";
}
