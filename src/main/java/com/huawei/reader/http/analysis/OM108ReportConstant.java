/*
 * Fixed strings for OM108 reporting: the event type, success values for the client and HTTP codes,
 * E-prefixed client failure codes and English failure descriptions. OM108AnalysisUtil maps the
 * four descriptions to numeric codes: E18's to -2, E01's to -4, E02's to 900000 and E05's to
 * 900004.
 */
package com.huawei.reader.http.analysis;

/**
 * OM108事件上报要用到的常量
 */
public interface OM108ReportConstant {

    /**
     * Event type given to each bean that OM108AnalysisUtil builds.
     */
    String OM_108 = "OM108";

    /**
     * 成功的客户端内部错误码
     */
    String OM_CLIENT_CODE_SUCCESS = "0";

    /**
     * HTTP请求 HTTP code
     */
    String OM_HTTP_CODE_SUCCESS = "200";

    /**
     * 无网络
     */
    String OM_CLIENT_CODE_NO_NETWORK = "E01";

    /**
     * socket创建异常
     */
    String OM_CLIENT_CODE_SOCKET_ERROR = "E02";

    /**
     * 请求本地port，但未获取本地port
     */
    String OM_CLIENT_CODE_NO_PORT = "E03";

    /**
     * IP无效 or 连接拒绝
     */
    String OM_CLIENT_CODE_INVALID_IP = "E04";

    /**
     * 读取超时
     */
    String OM_CLIENT_CODE_READ_TIME_OUT = "E05";

    /**
     * 未拿到URL
     */
    String OM_CLIENT_CODE_NO_URL = "E06";

    /**
     * 未拿到路由
     */
    String OM_CLIENT_CODE_ROUTER_ERROR = "E07";

    /**
     * 未知服务
     */
    String OM_CLIENT_CODE_UNKNOWN_SERVICE = "E08";

    /**
     * 协议异常
     */
    String OM_CLIENT_CODE_PROTOCOL_ERROR = "E09";

    /**
     * SSL异常
     */
    String OM_CLIENT_CODE_SSL_ERROR = "E10";

    /**
     * SSL秘钥无效异常
     */
    String OM_CLIENT_CODE_SSL_KEY = "E11";

    /**
     * SSL Peer无效异常
     */
    String OM_CLIENT_CODE_SSL_PEER = "E12";

    /**
     * SSL协议异常
     */
    String OM_CLIENT_CODE_SSL_PROTOCOL = "E13";

    /**
     * SSL握手失败
     */
    String OM_CLIENT_CODE_SSL_HAND = "E14";

    /**
     * 出现404
     */
    String OM_CLIENT_CODE_404 = "E15";

    /**
     * response回包格式错误
     */
    String OM_CLIENT_CODE_RESP_FORMT_ERROR = "E16";

    /**
     * 证书校验失败
     */
    String OM_CLIENT_CODE_CERTIFICATE_EXCEPTION = "E17";

    /**
     * 其他未知错误
     */
    String OM_CLIENT_CODE_UNKNOWN = "E18";

    /**
     * 描述错误的字符串
     */
    String STR_E18_DESCRIPTION = "Other unknown exceptions";

    /**
     * Description mapped to -4, the only error code that OM108AnalysisUtil reports.
     */
    String STR_E01_DESCRIPTION = "no network error";

    String STR_E02_DESCRIPTION = "Network socket exception";

    String STR_E05_DESCRIPTION = "Network connection timeout";
}
