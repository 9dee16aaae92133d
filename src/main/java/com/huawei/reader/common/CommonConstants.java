/*
 * Holds shared constant values: names and keys for stored launch, user, bookshelf and config data,
 * agreement IDs, download event actions and bundle keys, chapter status codes and file extension
 * strings. The class has only static final fields, so callers read them directly, with no state to
 * set up and no call order to follow.
 */
package com.huawei.reader.common;

public class CommonConstants {
    /**
     * 匿名用户ID
     */
    public static final String ANONYMOUS_USER_ID = "Anonymous";

    /**
     * 访客用户名
     */
    public static final String GUEST_USER_NAME = "guest";

    /**
     * 用户信息缓存On默认文件名
     */
    public static final String USER_SP_NAME = "user_sp";

    /**
     * 书架缓存文件名
     */
    public static final String BOOKSHELF_SP_NAME = "bookshelf_sp";

    /**
     * 保存启动状态参数
     */
    public static final String LAUNCH_SP = "launch_sp";
    /**
     * 是否首次启动
     */
    public static final String LAUNCH_IS_FIRST_START = "is_first_start";
    /**
     * 用户是否首次启动
     */
    public static final String USER_IS_FIRST_START = "user_is_first_start";

    /**
     * 华为用户协议ID
     */
    public static final String HW_USER_NOTICE = "hw_user_notice";

    /**
     * 隐私规范用户同意协议ID
     */
    public static final String PRIVACY_AGREEMENT = "privacy_agreement";

    /**
     * 冷启动跳push开屏广告
     */
    public static final String PUSH_COLD_START_OPEN_SPLASH = "push_cold_start_open_splash";
    /**
     * 热启动跳push开屏广告
     */
    public static final String PUSH_WARM_START_OPEN_SPLASH = "push_warm_start_open_splash";

    /**
     * Store name for bookshelf import-file data, following the same "_sp" naming pattern as the
     * other store names above.
     */
    public static final String BOOKSHELF_IMPORT_FILE_SP_NAME = "bookshelf_import_file_sp";

    /**
     * 下载事件ID
     */
    public static final int EVENT_DOWNLOAD = 0x1101;

    // 传输UTF-8
    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * Binary kilo factor, so 2 * BINARY_KILO gives 2048; HUNDRED is the plain decimal 100.
     */
    public static final int BINARY_KILO = 1024;
    public static final int HUNDRED = 100;

    public static final String CONFIG_SP_NAME = "config_sp";

    /**
     * Two task-count values for the config download settings: 2 for the multi-thread variant and 1
     * for the default.
     */
    public static final int CONFIG_TASK_NUM_MULTI_THREAD = 2;
    public static final int CONFIG_TASK_NUM = 1;

    public static final int CONFIG_MAX_REQ_HOST = 6;

    public static final int CONFIG_MAX_REQ_TIME = 3;

    public static final int CONFIG_WRITE_TIME_OUT = 3;

    public static final int CONFIG_READ_TIME_OUT = 3;

    /**
     * Package-style names for two separate download manager variants, a regular one and a plugin
     * one.
     */
    public static final String CONFIG_MANAGER_NAME = "com.huawei.reader.common.download.downloadManager";
    public static final String CONFIG_MANAGER_NAME_PLUGIN =
            "com.huawei.reader.common.download.plugindownloadManager";

    /**
     * 章节状态
     */
    public static final int PENDING = 0;
    /**
     * Chapter status codes are distinct ints, and FAILED is the only negative one, so a check such
     * as status < 0 picks out failures alone.
     */
    public static final int START = 1;
    public static final int COMPLETE = 2;
    public static final int FAILED = -1;
    public static final int PAUSED = 3;
    public static final int ENCRYPT = 4;

    /**
     * 下载事件 action
     */
    public static final String EVENT_ACTION_DOWNLOAD_COMPLETE = "com.huawei.reader.user.download.action.download.complete";

    /**
     * 下载事件 action statue
     */
    public static final String EVENT_ACTION_DOWNLOAD_STATUE = "com.huawei.reader.user.download.action.download.statue";

    /**
     * bundle bookid
     */
    public static final String EVENT_BUNDLE_BOOKID = "com.huawei.reader.user.download.bookid";

    /**
     * bundle chapterId
     */
    public static final String EVENT_BUNDLE_CHAPTERID = "com.huawei.reader.user.download.chapterId";

    /**
     * bundle chapter statue
     */
    public static final String EVENT_BUNDLE_CHAPTER_STATUE = "com.huawei.reader.user.download.chapter.statue";

    /**
     * 文件扩展名
     */
    public static final String FILE_EXTENSION_TEXT = "text";
    /**
     * Extension strings are lower case and have no leading dot.
     */
    public static final String FILE_EXTENSION_EPUB = "epub";
    public static final String FILE_EXTENSION_TXT = "txt";
}
