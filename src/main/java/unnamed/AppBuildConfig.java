/*
 * Fixed build metadata for the app, held as public static final constants: version name and code,
 * build and patch numbers, channel, store, region and server codes, and a set of boolean flags and
 * double scores. Every field here is a compile-time constant, so javac copies its value into each
 * class that reads it, and a changed value only reaches those callers once they are recompiled.
 */
package unnamed;

public final class AppBuildConfig {
  public static final double SCORE_A = 21.2133501301;
  public static final double SCORE_B = 4.2133409301;
  public static final boolean FLAG_C = false;
  public static final double SCORE_D = 14.2133409301;
  public static final boolean FLAG_E = false;
  public static final int PATCH_NUMBER = 815;
  public static final String LIB_VERSION = "7.5.2";
  public static final boolean FLAG_H = false;
  public static final double FLAG_I = 10140.2133501301;
  public static final boolean FLAG_J = false;
  public static final String SIGN_ID = "512504";
  public static final String APP_KEY = "YOUR_APP_KEY";
  /**
   * Because this is a constant false, code that callers guard with it is treated by the compiler
   * as unreachable and left out.
   */
  public static final boolean DEBUG_MODE = false;
  public static final String APPLICATION_ID = "com.huawei.hwireader";
  public static final String CHANNEL = "publishHuaweiMarket";
  public static final String STORE_NAME = "Huawei";
  public static final int VERSION_CODE = 133501307;
  public static final String VERSION_NAME = "13.35.1.307";
  public static final String BUILD_NUMBER = "116807";
  public static final int TARGET_TYPE = 3;
  public static final boolean IS_RELEASE_LINE = true;
  public static final boolean FLAG_LOWER_J = false;
  public static final String APP_NAME = "HWiReader";
  public static final int SERVER_CODE = 11118;
  public static final String REGION_CODE = "Z";
  public static final double SCORE_N = 44.2133501301;
  public static final String BUILD_DATE_CODE = "17080103";
  public static final boolean FLAG_P = false;
  public static final double SCORE_Q = 48.2133501301;
  public static final double SCORE_R = 37.2133409301;
  public static final double SCORE_S = 11.2133409301;
  public static final double SCORE_T = 4.2133501301;
  public static final double SCORE_U = 56.2133501301;
  public static final double SCORE_V = 32.2133501301;
  public static final double SCORE_W = 55.2133500301;
  public static final boolean FLAG_X = false;
  public static final double SCORE_Y = 19.2133501303;
  public static final double SCORE_Z = 10.2133409301;
}
