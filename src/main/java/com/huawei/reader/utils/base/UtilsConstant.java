/*
 * Gathers shared constants for the utility code. The general values are a charset name, file
 * extension strings, separators and small numbers. They are followed by string names that the
 * comments label as sp names and sp keys, covering eye-protection colour, ink mode, night mode,
 * bookshelf, launch, config, user and UUID entries. The numeric constants are plain literals with
 * no behaviour attached. The string constants matter only as stable identifiers: if they name
 * stored data, renaming one would make lookups use a different name from the one data was saved
 * under.
 */
package com.huawei.reader.utils.base;

/**
 * 所有util常量类
 */

public final class UtilsConstant {

    /***
     ************************************** 通用常量 ***************************************
     */

    /**
     * 编码格式
     */
    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * 文件扩展名：.html
     */
    public static final String FILE_EXTENSION_HTML = "html";

    /**
     * 文件扩展名：.xhtml
     */
    public static final String FILE_EXTENSION_XHTML = "xhtml";

    /**
     * 逗号
     */
    public static final String COMMA = ",";

    /**
     * 点 .
     */
    public static final String DOT = ".";

    /**
     * 二进制1024的常量
     */
    public static final int BINARY_KILO = 1024;

    /**
     * 2常量
     */
    public static final int TWO = 2;

    /**
     * 2常量 - twice
     */
    public static final int TWICE = 2;

    /**
     * 100常量
     */
    public static final int HUNDRED = 100;

    /**
     * 百分比 一半
     */
    public static final float HALF = 0.5f;

    /***
     ************************************** SP Name ***************************************
     */

    /**
     * sp名字：用于存储保护眼睛的sp
     */
    public static final String PROTECT_EYES_SP_NAME = "protect_eyes_sp_name";

    /***
     ************************************** SP Key ***************************************
     */

    /**
     * sp存储护眼色的某个key
     */
    public static final String PROTECT_EYES_COLOR = "protect_eyes_color";

    /**
     * 墨水模式
     */
    public static final String KEY_INK_MODE_SETTING = "key_ink_mode_setting";

    /**
     * 存放ECT密钥的key
     */
    public static final String ECT_KEY_ONE_PART = "one_part_key_add2bead";

    /**
     * 书架导入存储文件名
     */
    public static final String BOOKSHELF_IMPORT_FILE_SP_NAME = "bookshelf_import_file_sp";

    /**
     * 启动信息存储
     */
    public static final String LAUNCH_SP = "launch_sp";

    /**
     * 书架存储文件名
     */
    public static final String BOOKSHELF_SP_NAME = "bookshelf_sp";


    /**
     * 是否夜间模式
     */
    public static final String IS_NIGHT_MODE = "is_night_mode";

    /***
     ************************************** UUID ***************************************
     */
    /**
     * 存放UUID
     */
    public static final String UTILS_SP = "utils_sp";

    /**
     * 配置存储文件名
     */
    public static final String CONFIG_SP_NAME = "config_sp";

    /**
     * Follows the same pattern as the other sp names: its value is itself the identifier, so
     * changing it means entries saved under the old name are no longer found by that name.
     */
    public static final String USER_SP_NAME = "user_sp";

    /**
     * 存放android设备的UUID
     */
    public static final String KEY_UUID = "key_uuid";
}
