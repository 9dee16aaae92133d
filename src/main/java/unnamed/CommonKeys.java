/*
 * Holds shared constants: string names for parameters, payload fields and HTTP headers, plus two
 * int settings. None of it has behavior, so callers rely only on the exact values. Renaming a
 * field is a Java-side change, but editing a value changes the key at every place that uses it.
 * Several pairs hold the same or nearly the same text, so check which constant a caller uses
 * before editing either one.
 */
package unnamed;

public final class CommonKeys {
    /**
     * Most values match their field names exactly, in camelCase, so lookups are case-sensitive
     * string matches against these literals.
     */
    public static final String country = "country";
    public static final String activeId = "activeId";
    public static final String channelType = "channelType";
    public static final String channelId = "channelId";
    public static final String tag      = "tag";
    public static final String tencentQua = "tencentQua";
    public static final String tencentGuId = "tencentGuId";
    public static final String tencentInfo = "tencentInfo";
    /**
     * These are the only int constants here. The values 48 and 24 carry no unit in this class, so
     * read the code that uses them before changing either.
     */
    public static final int maxRetry = 48;
    public static final int retryDelay = 24;
    public static final String certificateHash = "certificateHash";
    public static final String courseGrade = "courseGrade";
    public static final String courseRegion = "courseRegion";
    public static final String tvSpId = "tvSpId";
    public static final String tvRegionId = "tvRegionId";
    public static final String extAppVer = "extAppVer";
    public static final String extAppId = "extAppId";
    public static final String videomallMode = "videomallMode";
    public static final String policyId = "policyId";
    public static final String vendorCountry = "vendorCountry";

    public static final String hmsSdkTag = "hmsSDKTag" ;
    public static final String deviceVendor = "deviceVendor" ;
    public static final String cerChain = "cerChain" ;
    public static final String deviceBrand = "deviceBrand" ;
    public static final String verification = "verification" ;
    public static final String memory = "memory" ;
    public static final String sign = "sign" ;
    /**
     * From here the values mix standard HTTP header spellings, such as Cookie, Charset,
     * Content-Type and User-Agent, with camelCase keys. The header spellings keep their capitals
     * and hyphens.
     */
    public static final String cookie = "Cookie";
    public static final String charset = "Charset";
    /**
     * Holds the same "Content-Type" text as contentType further down. These are two separate
     * constants, so editing one leaves the other unchanged.
     */
    public static final String headerContentTypeAlt = "Content-Type" ;
    public static final String appId = "appId";
    /**
     * Differs from appId only by the capital D. Java string equality is case-sensitive, so the two
     * are distinct keys.
     */
    public static final String appIdAlt = "appID";
    public static final String userAgent = "User-Agent" ;
    public static final String oaId = "oaId" ;
    public static final String deviceId = "deviceId" ;
    public static final String gsid = "gsid";
    public static final String upDeviceId = "upDeviceId" ;
    public static final String deviceType = "deviceType" ;
    public static final String androidVer = "androidVer" ;
    public static final String emuiVer = "emuiVer" ;
    public static final String romVer = "romVer" ;
    public static final String ver = "ver" ;
    public static final String brand = "brand" ;
    public static final String sn = "sn" ;
    public static final String ts = "ts" ;
    public static final String strategyIds = "strategyIds";
    public static final String i18n = "i18n";
    public static final String appInfo = "appInfo" ;
    public static final String extChannel = "extChannel";
    public static final String packageName = "packageName" ;
    public static final String appSubId = "appSubId";
    public static final String terminalType = "terminalType";
    public static final String userId = "userId" ;
    /**
     * The value is snake_case "source_type", unlike the camelCase field name. Code that builds
     * keys from field names would not produce it.
     */
    public static final String sourceType = "source_type";

    public static final String ageMode = "ageMode";
    public static final String recommendMode = "recommendMode";

    public static final String deviceIdType = "deviceIdType" ;
    public static final String isTrackingEnabled = "isTrackingEnabled" ;
    public static final String deviceInfo = "deviceInfo" ;
    public static final String userInfo = "userInfo" ;
    public static final String data = "data" ;

    /**
     * "UserID" differs in case from userId's "userId", so the two never match each other as keys.
     */
    public static final String userIdAlt = "UserID";
    public static final String contentType = "Content-Type";
    /**
     * The x- header names are lowercase and hyphenated. The group below repeats appId, appVer,
     * country and userId under a longer x-...- prefix, so each concept can have two header
     * constants.
     */
    public static final String xAppId = "x-appId";
    public static final String xIsSandbox = "x-is-sandbox";
    public static final String xAppVer = "x-appVer";
    public static final String xCountry = "x-country";
    public static final String xUserId = "x-userId";
    public static final String himovieAppId = "x-himovie-appId";
    public static final String himovieAppVer = "x-himovie-appVer";
    public static final String himovieCountry = "x-himovie-country";
    public static final String himovieUserId = "x-himovie-userId";
    public static final String xEmuiVersion = "x-emui-version";
    public static final String xDeviceTypeInfo = "x-device-type-info";
    /**
     * deviceId has a second header variant, deviceIdOld, kept alongside the current one, and
     * deviceIdType pairs with it to describe the id sent.
     */
    public static final String himovieDeviceId = "x-himovie-deviceId";
    public static final String himovieDeviceIdType = "x-himovie-deviceIdType";
    public static final String himovieDeviceIdOld = "x-himovie-deviceIdOld";
}
