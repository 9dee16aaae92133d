package com.huawei.hms.framework.network.restclient.hianalytics;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

import java.util.Arrays;
import java.util.List;

/**
 * Hianalytics constant class
 *
 */
public class HianalyticsData extends HianalyticsBaseData {
    /**
     * HianalyticsData TAG.
     */
    private static final String TAG = "HianalyticsData";


    /**
     * the hianalytics network event list
     */
    public static final List<String> RECORD_LIST = Arrays.asList(
            "device_id",
            "trace_id");

    /**
     * network unique id
     */
    public static final String API_ID = "api_id";

    /**
     * <BR>KEY: {@value}</BR>
     * the sdk type
     */
    public static final String SDK_TYPE = "sdk_type";

    /**
     * <BR>KEY: {@value}</BR>
     * the sdk name
     */
    public static final String SDK_NAME = "sdk_name";

    /**
     * <BR>KEY: {@value}</BR>
     * the sdk version
     */
    public static final String SDK_VERSION = "sdk_version";

    /**
     * transaction Id
     */
    public static final String TRANSACTION_ID = "transaction_id";

    /**
     * <BR>KEY: {@value}</BR>
     * the dns time
     */
    public static final String DNS_TIME = "dns_time";

    /**
     * <BR>KEY: {@value}</BR>
     * the TCP connection time
     */
    public static final String TCP_CONN_TIME = "tcpconn_time";

    /**
     * <BR>KEY: {@value}</BR>
     * the connection time
     */
    public static final String CONNECT_TIME = "connect_time";

    /**
     * <BR>KEY: {@value}</BR>
     * the ssl time
     */
    public static final String SSL_TIME = "ssl_time";

    /**
     * <BR>KEY: {@value}</BR>
     * the time to first byte
     */
    public static final String TTFB = "ttfb";

    /**
     * <BR>KEY: {@value}</BR>
     * indicate the total consumption of current request
     */
    public static final String TOTAL_TIME = "total_time";

    /**
     * <BR>KEY: {@value}</BR>
     * the request size
     */
    public static final String REQ_SIZE = "req_size";

    /**
     * <BR>KEY: {@value}</BR>
     * the response size
     */
    public static final String RSP_SIZE = "rsp_size";
    /**
     * <BR>KEY: {@value}</BR>
     * the start time of build request
     */
    public static final String REQ_START = "rc_req_start_time";
    /**
     * <BR>KEY: {@value}</BR>
     * the start time of build request
     */
    public static final String REQ_START_TIME = "req_start_time";
    /**
     * <BR>KEY: {@value}</BR>
     * the start time of conduct request
     */
    public static final String REQ_START_TRANSFER = "req_start_transfer";

    /**
     * <BR>KEY: {@value}</BR>
     * the destination ip address
     */
    public static final String SERVER_IP = "server_ip";

    /**
     * <BR>KEY: {@value}</BR>
     * the dns server ips
     */
    public static final String DNS_SERVER_IPS = "dns_server_ips";

    /**
     * <BR>KEY: {@value}</BR>
     * the exception/error name
     */
    public static final String EXCEPTION_NAME = "exception_name";

    /**
     * <BR>KEY: {@value}</BR>
     * the exception/error message
     */
    public static final String EXCEPTION_MESSAGE = "message";

    /**
     * <BR>KEY: {@value}</BR>
     * the network type when the call starts
     */
    public static final String CALL_START_NETWORK_TYPE = "call_start_network_type";

    /**
     * <BR>KEY: {@value}</BR>
     * the error code during current request process
     */
    public static final String ERROR_CODE = "error_code";

    /**
     * <BR>KEY: {@value}</BR>
     * the connect retry count during current request process
     */
    public static final String CONNECT_RETRY = "connect_retry";

    /**
     * <BR>KEY: {@value}</BR>
     * the read retry count during current request process
     */
    public static final String READ_RETRY = "read_retry";

    /**
     * <BR>KEY: {@value}</BR>
     * indicate the nd getAddrInfo status code
     */
    public static final String ND_DNS_STATUS = "nd_dns_status_code";
    /**
     * <BR>KEY: {@value}</BR>
     * indicate the nd getAddrInfo time
     */
    public static final String ND_DNS_TIME = "nd_dns_time";
    /**
     * <BR>KEY: {@value}</BR>
     * indicate the nd openSocket  status code
     */
    public static final String ND_TCP_STATUS = "nd_tcp_status_code";
    /**
     * <BR>KEY: {@value}</BR>
     * indicate the nd openSocket  time
     */
    public static final String ND_TCP_TIME = "nd_tcp_time";

    /**
     * <BR>KEY: {@value}</BR>
     * indicate the network protocol
     */
    public static final String PROTOCOL = "protocol";

    /**
     * <BR>KEY: {@value}</BR>
     * indicate the network protocol implements
     */
    public static final String PROTOCOL_IMPL = "protocol_impl";

    /**
     * the failed info in current request process
     */
    public static final String FAILED_INFO = "failed_info";

    /**
     * <BR>KEY: {@value}</BR>
     * indicate if use dns cache
     */
    public static final String DNS_CACHE = "dns_cache";

    /**
     * <BR>KEY: {@value}</BR>
     * the dns type
     */
    public static final String DNS_TYPE = "dns_type";

    /**
     * <BR>KEY: {@value}</BR>
     * DNKeeper
     */
    public static final String DNS_TYPE_DNKEEPER = "DNKeeper";

    /**
     * <BR>KEY: {@value}</BR>
     * LocalDNS
     */
    public static final String DNS_TYPE_LOCAL = "LocalDns";

    /**
     * <BR>KEY: {@value}</BR>
     * origin host name
     */
    public static final String ORIGIN_DOMAIN = "origin_domain";

    /**
     * <BR>KEY: {@value}</BR>
     * host name
     */
    public static final String DOMAIN = "domain";

    /**
     * <BR>KEY: {@value}</BR>
     * the detail request count
     */
    public static final String REQUEST_RETRY = "request_retry";

    /**
     * <BR>Key: {@value}</BR>
     * request total time
     */
    public static final String REQ_TOTAL_TIME = "req_total_time";

    /**
     * <BR>KEY: {@value}</BR>
     * IF_NAME
     */
    public static final String IF_NAME = "if_name";

    /**
     * <BR>KEY: {@value}</BR>
     * network type
     */
    public static final String NETWORK_TYPE = "network_type";

    /**
     * <BR>KEY: {@value}</BR>
     * http execute value for IF_NAME
     */
    public static final String IF_NAME_HTTP_EXECUTE = "http_execute";


    /**
     * <BR>KEY: {@value}</BR>
     * CDN address
     */
    public static final String DL_FROM = "dl_from";

    /**
     * cdn list
     */
    public static final String[] DL_WHITESPACE = new String[]{"hwcdn", "qcloud",
            "Verzion", "aws", "akamai", "bdcdn", "wscdn"};


}
