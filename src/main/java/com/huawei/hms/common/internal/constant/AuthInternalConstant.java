package com.huawei.hms.common.internal.constant;

/**
 * This class defines the constants used when starting the sign-in activity and returning its result
 */
public interface AuthInternalConstant {
    /**
     * Empty request body
     */
    String EMPTY_BODY = "{}";

    /**
     * The level of get channel info
     */
    int GET_CHANNEL_LEVEL = 10;

    /**
     * HMS minimum version
     */
    int HMS_APK_VERSION_MIN = 30000000;

    /**
     * HMS 5.0.0 minimum version
     */
    int HMS_APK_VERSION_MIN_500 = 50000000;

    /**
     * HMS 5.0.5 minimum version
     */
    int HMS_APK_VERSION_MIN_505 = 50005300;

    /**
     * HMS 5.3.0 minimum version
     */
    int HMS_APK_VERSION_MIN_530 = 50300300;

    /**
     * HMS 6.0 minimum version
     */
    int HMS_APK_VERSION_MIN_600 = 60000000;
    /**
     * HMS_SDK_VERSION
     */
    int HMS_SDK_VERSION = 50300300;

    /**
     * The request API minimum version of HMS Core
     */
    int REQUEST_API_HMS_APK_VERSION_MIN = 40000300;

    /**
     * The minimum available request API level
     */
    int REQUEST_API_LEVEL_MIN = 1;

    /**
     * The level of default app touch signIn
     */
    int DEFAULT_APP_TOUCH_FLAG = 2;

    /**
     * Sign In intent flag
     */
    int SIGN_IN_INTENT_FLAG = 0;

    /**
     * Independent Sign In intent flag
     */
    int INDEPENDENT_SIGN_IN_INTENT_FLAG = 1;

    /**
     * Request API level 5
     */
    int REQUEST_API_LEVEL_5 = 5;

    /**
     * Request API level 7
     */
    int REQUEST_API_LEVEL_7 = 7;

    /**
     * Request API level 8
     */
    int REQUEST_API_LEVEL_8 = 8;

    /**
     * Request API level 11
     */
    int REQUEST_API_LEVEL_11 = 11;

    /**
     * Request API level 13
     */
    int REQUEST_API_LEVEL_13 = 13;

    /**
     * Request API level 14
     */
    int REQUEST_API_LEVEL_14 = 14;

    /**
     * Constants used to get channel information
     */
    interface GetChannelConstant {
        /**
         * Picker channel cache
         */
        String CHANNEL_CACHE = "ACCOUNT_CHANNEL_CACHE";

        /**
         * Picker channel icon
         */
        String ICON = "icon";

        /**
         * Picker channel desc
         */
        String DESC = "desc";

        /**
         * Picker channel cache millis
         */
        String CACHE_TIME_MILLIS = "cache_time";
    }

    /**
     * This interface defines Exception information
     */
    interface ExceptionMsg {
        /**
         * An exception occurs wherein the context or activity is empty
         */
        String EXCEPTION_CONTEXT_NULL = "Context or Activity is null.";

        /**
         * An exception occurs wherein the account type is not supported
         */
        String EXCEPTION_INVALID_ACCOUNT_TYPE = "Account type is not supported.";
    }

    /**
     * This interface defines the following: Action of Start activity
     */
    interface IntentAction {
        /**
         * Action of Start signIn activity in the HMSSDK
         */
        String ACTION_SIGN_IN_HUB = "com.huawei.hms.jos.signIn";

        /**
         * Action of Start independent signIn activity in the HMSSDK
         */
        String ACTION_INDEPENDENT_SIGN_IN_HUB = "com.huawei.hms.account.picker.signIn";
    }

    /**
     * This class defines the keys that the pending Intent uses to obtain information from the Bundle during signIn
     */
    final class SignInReqKey {
        /**
         * Sign-in request key
         */
        public static final String HUAWEIIDSIGNINREQUEST = "HUAWEIID_SIGNIN_REQUEST";

        /**
         * AppInfo request key
         */
        public static final String HUAWEIIDCPCLIENTINFO = "HUAWEIID_CP_CLIENTINFO";

        /**
         * Used to determine scenarios: Sign-in activity is started in full-screen mode.
         */
        public static final String IS_FULL_SCREEN = "intent.extra.isfullscreen";
    }

    /**
     * This class defines the key that the pending Intent uses to return information during signIn
     */
    final class SignInRspKey {
        /**
         * SignIn Result
         */
        public static final String HUAWEIIDSIGNINRESULT = "HUAWEIID_SIGNIN_RESULT";
    }

    /**
     * This class defines the key that Carries the access token during independent signIn
     */
    final class IndependentSignInReqKey {
        /**
         * access token flag
         */
        public static final String INDEPENDENT_SIGN_IN_FLAG = "INDEPENDENT_SIGN_IN_FLAG";

        /**
         * access token
         */
        public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    }

}
