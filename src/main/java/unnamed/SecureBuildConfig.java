/*
 * Build-time constants describing a release build with debugging off and an empty flavor. The
 * intent package string is held in both a current field and a deprecated field with identical
 * values.
 */
package unnamed;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class SecureBuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10105310;
  public static final String VERSION_NAME = "1.1.5.310";
  public static final String INTENT_PACKAGE = "com.huawei.secure.android.common.intent";

  @Deprecated public static final String INTENT_PACKAGE_DEPRECATED = "com.huawei.secure.android.common.intent";
}
