// Stand-in for the SecureAndroidSDK class IntentUtils: base class of the app's intent helpers.
package com.huawei.secure.android.common.intent;

public class IntentUtils {
}
