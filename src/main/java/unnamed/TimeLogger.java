/*
 * Writes debug log lines under the tag TAG_TIME, stamping each with the current epoch
 * milliseconds, so the gap between a log_start and a log_end line sharing a label gives the
 * elapsed time. The String constants are stage labels for startup, splash ads, plugin loading and
 * installing, push parsing and book opening, meant to be passed as the label argument. All methods
 * are static and keep no state between calls, so pairing each start with its end is up to the
 * callers.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

import java.text.SimpleDateFormat;

public class TimeLogger {
    public static final String TAG = "TAG_TIME";
    public static final String SPLASH_AD_REQUEST_TO_SHOW = "开屏广告请求到展示";
    public static final String HOT_START_SPLASH_AD = "热启动开屏广告";
    public static final String APP_START_TO_SPLASH = "应用启动到开屏";
    public static final String APP_START_TO_OPEN_BOOK = "应用启动到打开书籍";
    public static final String SPLASH_START_TO_OPEN_BOOK = "开屏启动到打开书籍";
    public static final String OPEN_BOOKSHELF = "打开书架";
    public static final String SPLASH_INIT = "开屏初始化";
    public static final String PLUGIN_LOAD_1 = "插件加载1";
    public static final String PLUGIN_LOAD_2 = "插件加载2";
    public static final String PLUGIN_INSTALL_BOOKSTORE = "插件安装-书城";
    public static final String PLUGIN_INSTALL_CONFIG = "插件安装-config";
    public static final String PLUGIN_INSTALL_AD = "插件安装-广告";
    public static final String PLUGIN_INSTALL_MINE = "插件安装-我的";
    public static final String PARSE_PUSH = "解析推送";
    public static final String SPLASH_PARSE_PUSH = "开屏解析推送";
    public static final String DOWNLOAD_BOOK_INFO = "下载书籍信息";
    public static final String DOWNLOAD_BOOK = "下载书籍";
    public static final String OPEN_BOOK_MESSAGE = "打开书籍消息";
    public static final String BOOK_INIT = "书籍初始化";
    public static final String ENGINE_INIT = "引擎初始化";
    public static final String READ_CONFIG_INIT = "阅读配置初始化";
    public static final String OPEN_BOOK = "打开书籍";
    public static final String CHECK_SHOW_NOTICE_PAGE_AD = "判断是否需要展示公告页广告";
    public static final String SPLASH_AD_REQUEST = "开屏广告请求";
    public static final String SPLASH_AD_SHOW = "开屏广告展示";
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    public static long startMillis = -1L;

    /**
     * Returns raw milliseconds as a decimal string, not a formatted date.
     */
    public static String currentTimeString() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static void start(String label) {
        LOG.D(TAG, "log_start " + label + " time = " + currentTimeString());
    }

    public static void end(String label) {
        LOG.D(TAG, "log_end " + label + " time = " + currentTimeString());
    }

    /**
     * Same as start(label) with an extra message appended, so the label still pairs with the
     * matching end line.
     */
    public static void start(String label, String msg) {
        LOG.D(TAG, "log_start " + label + " time = " + currentTimeString() + " msg = " + msg);
    }

    public static void end(String label, String msg) {
        LOG.D(TAG, "log_end " + label + " time = " + currentTimeString() + " msg = " + msg);
    }

    /**
     * Writes a stamped line with no start or end marker and no label.
     */
    public static void log(String msg) {
        LOG.D(TAG, msg + " time = " + currentTimeString());
    }
}
