/*
 * Holds constant codes, log keys, HTTP header names and error message strings for network error
 * reporting and request handling; it has no behavior of its own. Several groups reuse the same
 * small integers, so the meaning of a value depends on which group's constant the caller compares
 * it with. lastNetworkTime is the only mutable member.
 */
package unnamed;

/**
 * 网络错误日志用
 *
 */
public class NetErrorConstants {
    /**
     * ERROR_TYPE_1 to ERROR_TYPE_15 run from 1 to 15 in order, interleaved with the KEY_ strings.
     * Each number is unique within this series but repeats values from other series such as
     * NET_STATUS and NET_STATE.
     */
    public final static int ERROR_TYPE_1 = 1;
    /**
     * The KEY_ constants are string keys for the fields of a network error log entry, for example
     * type, host, ip, api and query.
     */
    public final static String KEY_TYPE = "type";
    public final static int ERROR_TYPE_2 = 2;
    public final static String KEY_HOST = "host";
    public final static int ERROR_TYPE_3 = 3;
    public final static String KEY_IP = "ip";
    public final static int ERROR_TYPE_4 = 4;
    public final static String KEY_API = "api";
    public final static int ERROR_TYPE_5 = 5;
    public final static String KEY_QUERY = "query";
    public final static int ERROR_TYPE_6 = 6;
    public final static String KEY_ERROR_DETAIL = "error_detail";
    public final static String KEY_ERROR_NAME = "error_name";
    public final static String KEY_FIXED = "fixed";
    public final static int ERROR_TYPE_7 = 7;
    public final static String KEY_MORE = "more";
    public final static int ERROR_TYPE_8 = 8;
    public final static String KEY_CODE = "code";
    public final static int ERROR_TYPE_9 = 9;
    public final static int ERROR_TYPE_10 = 10;
    public final static String KEY_LOCAL_IP = "localIP";
    public final static int ERROR_TYPE_11 = 11;
    public final static String KEY_LOCAL_DNS = "localDNS";
    public final static int ERROR_TYPE_12 = 12;
    public final static String KEY_LOCAL_GATEWAY = "localGateway";
    public final static int ERROR_TYPE_13 = 13;
    public final static String KEY_PING = "ping";
    public final static int ERROR_TYPE_14 = 14;
    public final static String KEY_TRACEROUTE = "traceroute";
    public final static int ERROR_TYPE_15 = 15;
    public static final String TEST_SERVER_IP_172 = "10.0.0.172";
    public static final String TEST_SERVER_IP_200 = "10.0.0.200";
    public static final String HEADER_CACHE_CONTROL = "Cache-Control"; // 缓存控制字段
    public static final String HEADER_RESPONSE_CONTENT_TYPE = "Content-Type"; // 返回内容类型字段
    public static final String HEADER_LAST_MODIFIED = "Last-Modified"; // 最后一次更新时间
    public static final String HEADER_ETAG = "Etag"; // 最后一次更新版本号
    public static final String HEADER_CONTENT_LENGTH = "Content-Length"; // 返回文件大小
    public static final String HEADER_CONTENT_RANGE = "Content-Range"; // 分段传输大小标识
    /**
     * NET_CODE_0 to NET_CODE_2 share the values 0 to 2 with NET_CODE_ZERO to NET_CODE_TWO below,
     * so the two sets can't be told apart from the int alone.
     */
    public static final int NET_CODE_0 = 0;
    public static final int NET_CODE_1 = 1;
    public static final int NET_CODE_2 = 2;
    /**
     * NET_STATUS runs from 1 to 7 and then jumps to 998 and 999. No constant here takes the values
     * 8 to 997.
     */
    public static final int NET_STATUS_1 = 1;
    public static final int NET_STATUS_2 = 2;
    public static final int NET_STATUS_3 = 3;
    public static final int NET_STATUS_4 = 4;
    public static final int NET_STATUS_5 = 5;
    public static final int NET_STATUS_6 = 6;
    public static final int NET_STATUS_7 = 7;
    public static final int NET_STATUS_998 = 998;
    public static final int NET_STATUS_999 = 999;
    /**
     * These download error codes use values that no other NET_CODE constant in this class takes.
     */
    public static final int NET_CODE_16 = 16;// 写数据出错 一般是内存不足
    public static final int NET_CODE_17 = 17;// 外存写入错误
    public static final int NET_CODE_18 = 18;// 下载需要登录
    public static final int NET_CODE_699 = 699; //下载超时
    public static final String HEADER_USER_AGENT = "User-Agent"; // 浏览器类型
    public static final String HEADER_ACCEPT = "Accept"; // 接受内容类型
    public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding"; // 接受压缩编码类型
    public static final String HEADER_EXPIRES = "Expires"; // 缓存过期时间
    public static final String HEADER_DATE = "Date"; // 得到时间
    public static final String HEADER_SERVER = "Server"; // 服务器类型
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding"; // 返回文件压缩编码方式
    /**
     * This has the same text as HEADER_RESPONSE_CONTENT_TYPE, because HTTP uses the one
     * Content-Type header for both request and response bodies.
     */
    public static final String HEADER_REQUEST_CONTENT_TYPE = "Content-Type"; // 请求内容类型
    /**
     * These are fixed message texts, one for each kind of failure. Any code that matches on them
     * must use the exact text.
     */
    public static final String ERROR_URL = "url error";
    public static final String ERROR_REQUEST_HEADER = "requst header error";
    public static final String ERROR_CONNECT_TIMEOUT = "connect timeout";
    public static final String ERROR_RECV_TIMEOUT = "recv timeout";
    public static final String ERROR_NET_INVALID = "net invalid";
    public static final String ERROR_STATUS_PARSE = "status parse error";
    public static final String ERROR_STATUS_304 = "status 304 error";
    public static final String ERROR_STATUS_481 = "status 481 error";
    public static final String ERROR_STATUS_4XX = "status 4xx error";
    public static final String ERROR_STATUS_5XX = "status 5xx error";
    public static final String ERROR_STATUS_UNKNOW = "status unknow error";
    public static final String ERROR_RESPONSE_HEADER = "response header error";
    public static final String ERROR_RECV_BODY = "recv body error";
    public static final String ERROR_FILE_WRITE = "file write error";
    public static final String ERROR_WML = "wml error";
    public static final String ERROR_CHUNKED = "chunked error";
    public static final String ERROR_LOCATION_MAX = "location max";
    public static final String ERROR_GZIP = "gzip fail";
    public static final String ERROR_DNS = "dns fail";
    /**
     * This field is static and not final, so every user of the class shares one value. It stays at
     * 0 until a time is assigned.
     */
    public static long lastNetworkTime = 0; // 当切换了网络类型后，使用此时间记录切换的时间。
    /**
     * NET_STATE has no value 2, and 1 and 3 are deprecated. That leaves 0 as the only success
     * state and 4 to 13 as failure causes.
     */
    public static final int NET_STATE_0 = 0;// 鉴权与计费成功
    @Deprecated
    public static final int NET_STATE_1 = 1;// 用户手机号获取失败（未发送鉴权）
    @Deprecated
    public static final int NET_STATE_3 = 3;// 请求参数设置失败（参数不全）
    public static final int NET_STATE_4 = 4;// 其他请求相关异常
    public static final int NET_STATE_5 = 5;// 用户按键操作，取消请求
    public static final int NET_STATE_6 = 6;// 无网络
    public static final int NET_STATE_7 = 7;// 网络不符合使用限制
    public static final int NET_STATE_8 = 8;// APN设置失败
    public static final int NET_STATE_9 = 9;// GPRS打开失败
    public static final int NET_STATE_10 = 10;// 网络信号微弱或无信号
    public static final int NET_STATE_11 = 11;// 安全性风险
    public static final int NET_STATE_12 = 12;// 安全性风险 通用
    public static final int NET_STATE_13 = 13;// 外链类型错误
    /**
     * NET_PHASE numbers the stages of the authentication flow in order: 0 for internal errors
     * before the flow starts, then 1 to 3.
     */
    public static final int NET_PHASE_0 = 0;// 鉴权前相关内部异常
    public static final int NET_PHASE_1 = 1;// 获取用户和消息号
    public static final int NET_PHASE_2 = 2;// 向后台发送验证流程
    public static final int NET_PHASE_3 = 3;// 后台验证通过，发送短信流程
    /**
     * This result set uses -1 for an exception and otherwise counts up from 0 for success to 11.
     * Its values 0 to 11 overlap both NET_STATE and NET_CODE_0 to NET_CODE_2.
     */
    public static final int NET_CODE_MINUS_1 = -1;// 异常。
    public static final int NET_CODE_ZERO = 0;// 成功。
    public static final int NET_CODE_ONE = 1;// 失败。
    public static final int NET_CODE_TWO = 2;// 用户拒绝。
    public static final int NET_CODE_THREE = 3;// 系统不支持。
    public static final int NET_CODE_FOUR = 4;// 未知。
    public static final int NET_CODE_FIVE = 5;// 被阻止。
    public static final int NET_CODE_SIX = 6;// 请求中。
    public static final int NET_CODE_SEVEN = 7;// 参数不合法。
    public static final int NET_CODE_EIGHT = 8;// 已取消。
    public static final int NET_CODE_NINE = 9;// 跳过。
    public static final int NET_CODE_TEN = 10;// 未打开。
    public static final int NET_CODE_ELEVEN = 11;// 无结果。

}
