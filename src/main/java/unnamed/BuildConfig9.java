/*
 * Build-time constants: release build type, debugging off, application id, version code 1 and
 * version name 1.0.
 */
package unnamed;

public final class BuildConfig9 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torbedor.video";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
