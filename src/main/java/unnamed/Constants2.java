/*
 * Holds only public static final constants: names and keys for stored settings, file suffixes,
 * event and permission keys, a log tag and a few numeric values, with no methods or state. The
 * class is final, so it cannot be subclassed. Each constant has a constant initializer, so Java
 * copies its value into every class that reads it, and changing a value here takes effect only
 * once those classes are recompiled. String keys are case-sensitive, so BOOKSHELF_SORT_SP, whose
 * value is upper case unlike the others, names an entry distinct from a lower-case spelling of the
 * same text.
 */
package unnamed;

/**
 * 常量类
 */
public final class Constants2 {
    /**
     * 公共sp
     */
    public static final String UTILS_SP = "utils_sp";

    /**
     * 用户sp
     */
    public static final String USER_SP = "user_sp";

    /**
     * 书架sp
     */
    public static final String BOOKSHELF_SP = "bookshelf_sp";

    /**
     * 书架导入的sp
     */
    public static final String BOOKSHELF_IMPORT_FILE_SP = "bookshelf_import_file_sp";

    /**
     * 书架排序的sp
     */
    public static final String BOOKSHELF_SORT_SP = "BOOKSHELF_SORT_SP";

    /**
     * 配置的sp
     */
    public static final String CONFIG_SP = "config_sp";

    /**
     * 启动屏的sp
     */
    public static final String LAUNCH_SP = "launch_sp";

    /**
     * 购买sp
     */
    public static final String h = "purchase_sp";

    /**
     * 内容sp
     */
    public static final String CONTENT_SP = "content_sp";

    /**
     * 绿色推送sp
     */
    public static final String GREEN_PUSH_SP = "green_push_sp";

    /**
     * 多书vip弹框sp
     */
    public static final String MANY_VIP_SP_NAME = "many_vip_sp_name";

    /**
     * 不再显示标记的sp
     */
    public static final String NO_DISPLAY_FLAG_SP = "no_display_flag_sp";

    /**
     * 墨水屏模式设置的key
     */
    public static final String KEY_INK_MODE_SETTING = "key_ink_mode_setting";

    /**
     * UUID
     */
    public static final String KEY_UUID = "key_uuid";

    /**
     * 用户添加书籍到书架
     */
    public static final String ONE_PART_KEY_ADD2BEAD = "one_part_key_add2bead";

    /**
     * The only float constant here. A caller that mixes it with int arithmetic gets float results,
     * for example q * p gives 1.0f.
     */
    public static final float p = 0.5f;

    /**
     * Same value as r but a separate constant, so callers that read q are unaffected if r is
     * changed, and the reverse.
     */
    public static final int q = 2;

    /**
     * Equal to q today. Code comparing the two would stop matching if either value were edited.
     */
    public static final int r = 2;

    /**
     * A plain int constant. Like the others, it is inlined at each use, so callers need
     * recompiling after an edit.
     */
    public static final int s = 100;

    /**
     * A power of two, 2^7.
     */
    public static final int t = 128;

    /**
     * Exactly twice v, 180 = 2 × 90. The pairing holds only while both values are edited together.
     */
    public static final int u = 180;

    /**
     * Half of u.
     */
    public static final int v = 90;

    /**
     * A power of two, 2^10. It is eight times t, 1024 = 8 × 128.
     */
    public static final int w = 1024;

    /**
     * utf-8
     */
    public static final String UTF_8 = "UTF-8";

    /**
     * .
     */
    public static final String DOT = ".";

    /**
     * ,
     */
    public static final String COMMA = ",";

    /**
     * html
     */
    public static final String HTML = "html";

    /**
     * xhtml
     */
    public static final String XHTML = "xhtml";

    /**
     * 是否夜间模式
     */
    public static final String IS_NIGHT_MODE = "is_night_mode";

    /**
     * txt文件后缀
     */
    public static final String TXT_SUFFIX = ".txt";

    /**
     * This value differs from TXT_SUFFIX by an underscore after the dot. A name ending in "._txt"
     * therefore does not end with ".txt", and an endsWith check against TXT_SUFFIX will not match
     * it.
     */
    public static final String E = "._txt";

    /**
     * pdf文件后缀
     */
    public static final String PDF_SUFFIX = ".pdf";

    /**
     * Like E, this puts an underscore after the dot of PDF_SUFFIX, so the two suffixes never match
     * each other in an endsWith test.
     */
    public static final String G = "._pdf";

    /**
     * fb2文件后缀
     */
    public static final String FB2_SUFFIX = ".fb2";

    /**
     * Like E, this puts an underscore after the dot of FB2_SUFFIX.
     */
    public static final String I = "._fb2";

    /**
     * epub文件后缀
     */
    public static final String EPUB_SUFFIX = ".epub";

    /**
     * Like E, this puts an underscore after the dot of EPUB_SUFFIX.
     */
    public static final String K = "._epub";

    /**
     * license时间戳
     */
    public static final String L = "license_timestamp";

    /**
     * 国家码缓存Key
     */
    public static final String COUNTRY_CODE_CACHE = "country_code_cache";

    /**
     * 不支持的国家
     */
    public static final String NOT_SUPPORT_COUNTRY = "notSupportCountry";

    /**
     * 书架添加方式
     */
    public static final String BOOKSHELF_ADD_TYPE = "bookshelf_add_type";

    /**
     * 书架关联的用户ID
     */
    public static final String USER_ID_WITH_BOOKSHELF = "user_id_with_bookshelf";

    /**
     * 书架默认选中TAB的 id
     */
    public static final String METHOD_BOOKSHELF_TAB_ID = "method_bookshelf_tabId";
    /**
     * 书架默认选中TAB的 position
     */
    public static final String METHOD_BOOKSHELF_TAB_POSITION = "method_bookshelf_tabPosition";

    /**
     * 护眼色
     */
    public static final String PROTECT_EYES_SP_NAME = "protect_eyes_sp_name";

    /**
     * Used together with PROTECT_EYES_SP_NAME, the preferences name for eye-protection settings.
     */
    public static final String PROTECT_EYES_COLOR = "protect_eyes_color";

    /**
     * dataVersion
     */
    public static final String DATA_VERSION = "dataVersion";

    /**
     * 推荐 reportEvent 存放的sharedPreferences 中间键值
     */
    public static final String RECOMMEND_EVENT_VALUE = "recommend_event_value";

    /**
     * reportEvent中 pageId
     */
    public static final String COMMON_EVENT_PAGE_ID = "common_event_page_id";

    /**
     * reportEvent中 refId
     */
    public static final String COMMON_EVENT_REFER_ID = "common_event_refer_id";

    /**
     * 广告目录名称
     */
    public static final String ADVERT_CATALOG_NAME = "advert_catalog_name";

    /**
     * 广告目录图标
     */
    public static final String ADVERT_CATALOG_PIC = "advert_catalog_pic";

    /**
     * 广告目录id
     */
    public static final String ADVERT_CATALOG_ID = "advert_catalog_id";

    /**
     * 购买书籍分类提示是否已关闭
     */
    public static final String BOOKSHELF_KEY_PURCHASE_CLASSIFY_TIPS_CLOSED = "bookshelf_key_purchase_classify_tips_closed";

    /**
     * 下载书籍分类提示是否已关闭
     */
    public static final String BOOKSHELF_KEY_DOWNLOAD_CLASSIFY_TIPS_CLOSED = "bookshelf_key_download_classify_tips_closed";

    /**
     * 权限申请
     */
    public static final String COMMON_PERMISSION_REQUEST_ACTION = "common_permission_request_action";

    /**
     * 权限申请结果
     */
    public static final String COMMON_PERMISSION_RESULT_ACTION = "common_permission_result_action";

    /**
     * 权限key
     */
    public static final String COMMON_PERMISSION_REQUEST_KEY = "common_permission_request_key";

    /**
     * 监控日志的tag
     */
    public static final String LOG_TAG = "APM";
}
