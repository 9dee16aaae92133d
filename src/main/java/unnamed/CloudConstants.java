/*
 * Holds fixed strings for cloud services: a root node name, an app id, a tag, three package names
 * and the country code in upper and lower case.
 */
package unnamed;

/**
 * 云服务常量类
 */
public class CloudConstants {
    /**
     * ROOT节点
     */
    public static final String ROOT_NODE = "ROOT";

    /**
     * A compile-time constant, so code that uses it takes in the value when compiled and must be
     * rebuilt if it changes.
     */
    public static final String APP_ID = "hwreader";

    public static final String HIANALYTICS_TAG = "hianalytics";

    /**
     * hianalytics包名
     */
    public static final String HIANALYTICS_PACKAGE = "com.huawei.cloud.hianalytics";

    /**
     * 协议服务包名
     */
    public static final String AGREEMENT_SERVICE_PACKAGE = "com.huawei.cloud.agreementservice";

    /**
     * pps包名
     */
    public static final String PPS_PACKAGE = "com.huawei.cloud.pps";

    /**
     * 国家/地区标识-大写
     */
    public static final String COUNTRY_CODE = "CN";

    /**
     * 国家/地区标识-小写
     */
    public static final String COUNTRY_CODE_LOWER = "cn";
}
