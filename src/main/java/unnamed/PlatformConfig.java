/*
 * Keeps the chosen push and location platform names as process-wide state and stores each change
 * through SPHelper under EnablePlatformPush or EnablePlatformLBS. It also holds shared constants.
 * init reads the stored choices back, defaulting to YOUMENG_PLATFORM for push and BAIDU_PLATFORM
 * for location. Until init or a change method runs, both fields are null.
 */
package unnamed;

import com.torbedor.iReader.DB.SPHelper;

public class PlatformConfig {

    public static PlatformConfig INSTANCE;

    public String platformPush;
    public String platformLBS;

    public static final String IGEXIN_PLATFORM = "igexin";
    public static final String YUNBA_PLATFORM = "yunba";
    public static final String YOUMENG_PLATFORM = "youmeng";
    public static final String YOUMENG_OFF_PLATFORM = "youmengoff";
    public static final String NOCKET_PLATFORM = "nocket";

    public static final String BAIDU_PLATFORM = "baidu";
    public static final String LENOVO_PLATFORM = "lenovo";
    public static final String HUAWEI_PLATFORM = "huawei";

    public static final String ACTION_TYPE_KEY = "ActionType";
    public static final String AUTHOR_TYPE_KEY = "AuthorType";
    public static final String URL_KEY = "Url";
    public static final String NAV_INDEX_KEY = "NavIndex";

    public static final String TENCENT_ACCOUNT_TYPE = "THIRDPLATFORM_ACCOUNT_TENCENT"; //tencent auth type
    public static final String SINA_ACCOUNT_TYPE = "THIRDPLATFORM_ACCOUNT_SINA"; //sina auth type

    public static final String APP_NAME_IREADER = "ireader";

    public static final int DEFAULT_MODE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    /**
     * 24 × 3600 × 1000 is 86,400,000 ms per day, so 20 days gives 1,728,000,000, which fits in an
     * int. At 25 days the product, 2,160,000,000, would exceed 2,147,483,647 and turn negative.
     */
    public static final int EXPIRE_MILLIS = 20 * 24 * 3600 * 1000;

    public static final int DEFAULT_FLAG = 1;


    /**
     * The null check and creation both sit inside the class lock, so concurrent first calls create
     * one instance between them.
     */
    public static PlatformConfig getInstance() {
        synchronized (PlatformConfig.class) {
            if (INSTANCE == null) {
                INSTANCE = new PlatformConfig();
            }
        }
        return INSTANCE;
    }

    public PlatformConfig() {

    }

    public void changePlatFormLBS(String platform) {
        // The field is updated before the value is stored, so getPlatformLBS reflects the change
        // at once.
        platformLBS = platform;
        SPHelper.getInstance().setString("EnablePlatformLBS", platformLBS);
    }

    public void changePlatFormPush(String platform) {
        platformPush = platform;

        SPHelper.getInstance().setString("EnablePlatformPush", platformPush);
        // Starts the app's push (the HMS push, as WelcomeActivity does on agreement): connect and fetch the token.
        HwPushManager.getInstance().doGetTokenAsyn();
    }

    public String getPlatformLBS() {
        return platformLBS;
    }

    public String getPlatformPush() {
        return platformPush;
    }

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String PAY_APP_ID = "YOUR_PAY_APP_ID";

    public static final String APP_KEY_NAME = "AppKey";
    public static final String APP_SECRET_NAME = "AppSecret";
    public static final String BD_APP_KEY = "YOUR_BD_APP_KEY";

    public static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";

    public static final String keyBD() {
        return BD_APP_KEY;
    }


    public void init() {
        initPlatForm();
    }

    public void initPlatForm() {
        // Falls back to the push and location defaults when nothing has been stored yet.
        platformPush = SPHelper.getInstance().getString("EnablePlatformPush", YOUMENG_PLATFORM);
        platformLBS = SPHelper.getInstance().getString("EnablePlatformLBS", BAIDU_PLATFORM);
    }

}
