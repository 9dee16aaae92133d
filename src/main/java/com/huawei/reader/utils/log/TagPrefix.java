/*
 * Log-tag prefix constants, each ending in an underscore. A tag is built from a module prefix,
 * then an optional second-level prefix from the nested interface that matches that module, then a
 * name. For example, READER_UTILS + Utils2ndLevel.STORE + "HRFileUtils" gives
 * "ReaderUtils_Store_HRFileUtils", which is the TAG that HRFileUtils uses. Interface fields are
 * implicitly public static final, so these values are compile-time constants.
 */
package com.huawei.reader.utils.log;

/**
 * 日志TAG前缀
 */

public interface TagPrefix {
    String APPCOMMON = "AppCommon_";
    String PURCHASE = "Purchase_";
    String CAMPAIGN = "Campaign_";
    String CONTENT = "Content_";
    String USER = "User_";
    String REQUEST = "Request_";
    String ALI = "ALi_";
    String HRWIDGET = "HRWidget_";
    String READER_UTILS = "ReaderUtils_";
    String READER_COMMON = "ReaderCommon_";
    String LISTEN_SDK = "ListenSDK_";
    String LAUNCH = "Launch_";
    String BOOKSHELF = "Bookshelf_";

    /**
     * AppCommon第二层级TagPrefix
     */
    interface Common2ndLevel {
        String FEEDBACK = "Feedback_";
        String SHARE = "Share_";
        /**
         * Same value as Bookshelf2ndLevel.READER, so only the module prefix tells these tags
         * apart.
         */
        String READER = "Reader_";
        String DOWNLOAD = "Download_";
        String ANALYSIS = "Analysis_";
        String ACCOUNT = "Account_";
        /**
         * Its value "Application_" differs from Launch2ndLevel.APP, which is "App_".
         */
        String APP = "Application_";
        String ADVERT = "Advert_";
        String PAYMENT = "Payment_";
        String PUSH = "Push_";
        String STATEMENT = "Statement_";
    }

    /**
     * Campaign第二层级TagPrefix
     */
    interface Campaign2ndLevel {
        String CENTER = "Center_";
        String USER_TASK = "UserTask_";
    }

    /**
     * Content第二层级TagPrefix
     */
    interface Content2ndLevel {
        String BOOK_DETAIL = "BDetail_";
        String BOOK_STORE = "BookStore_";
        String AUDIO = "Audio_";
    }

    /**
     * User第二层级TagPrefix
     */
    interface User2ndLevel {
        String SETTING = "Setting_";
        String GIFT = "Gift_";
        String CV = "CV_";
    }

    /**
     * Request第二层级TagPrefix
     */
    interface Request2ndLevel {
        String COLLECTION = "Collection_";
    }

    /**
     * Hrwidget第二层级TagPrefix
     */
    interface HRWidget2ndLevel {
        String DIALOG = "Dialog_";
    }

    /**
     * Reader-utils第二层级TagPrefix
     */
    interface Utils2ndLevel {
        String DEVICE = "Device_";
        String APPINFO = "Appinfo_";
        String UI = "UI_";
        String BASE = "Base_";
        String ENCRYPT = "Encrypt_";
        String IMG = "Image_";
        String DB = "DB_";
        String UTDID = "UtdId_";
        String STORE = "Store_";
    }

    /**
     * Second-level prefixes that go with LAUNCH.
     */
    interface Launch2ndLevel {
        String SPLASH = "Splash_";
        String MAIN = "Main_";
        String TERMS = "Terms_";
        String APP = "App_";
    }

    /**
     * Second-level prefixes that go with BOOKSHELF.
     */
    interface Bookshelf2ndLevel {
        String SIGNIN = "SignIn_";
        String CLOUD = "Cloud_";
        String READER = "Reader_";
        String LOCAL = "Local_";
    }

    /**
     * Second-level prefixes that go with PURCHASE.
     */
    interface Purchase2ndLevel {
        String AUTO_ORDER = "AutoOrder_";
        String VIRTUAL_CURRENCY = "VirtualCurrency_";
        String VIP = "VIP_";
        String RECHARGE = "Recharge_";
        String WELFARE_CARD = "WelfareCard_";
    }
}
