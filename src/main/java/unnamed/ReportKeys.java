/*
 * Constants shared by reporting code. They cover report field keys, limits for the report cache,
 * record count and timeout, and flags that switch on analysis logging. Nested groups hold module
 * codes, status codes and app source names.
 */
package unnamed;

public  interface ReportKeys {

	public static final String KEY_MODEL = "model"; // 手机型号
	public static final String KEY_USER_ID = "userid";// 用户ID
	public static final String KEY_FROM = "from";// 站点来源
	public static final String KEY_STRATEGIES = "strategies";// 算法
	public static final String KEY_CHANNEL_ID = "channelID";// 渠道号
	public static final String KEY_ACTIVE_ID = "activeId";// 活动ID
	public static final String KEY_NET_TYPE = "netType";// 网络类型
	/**
	 * Differs from KEY_NET_TYPE only in letter case, so the two produce distinct keys.
	 */
	public static final String KEY_NETTYPE = "nettype";// 网络类型
	public static final String KEY_COUNTRY = "country";// 地区
	public static final String KEY_GUEST = "guest";// 用户状态
	/**
	 * The value is spelled "hansetBrandId", and any receiver must match that exact text.
	 */
	public static final String KEY_HANDSET_BRAND_ID = "hansetBrandId";
	public static final String KEY_APP_BRAND_ID = "appBrandId";
	public static final String KEY_ACCOUNT_BRAND_ID = "accountBrandId";
	public static final String KEY_HANDSET_MANUFACTURER = "handsetManufacturer";
	public static final String KEY_EXT_CHANNEL = "extChannel";
	/**
	 * Kept as a String so it can be put directly into string-valued report fields.
	 */
	public static final String DEFAULT_ZERO = "0";
	/**
	 * 200 * 1024 is 204800 bytes.
	 */
	public static final int MAX_CACHE_BYTES = 200 * 1024; // 最大缓存字节为200KB

	public static final int MAX_RECORDS = 100; // 最大记录为100条
	/**
	 * Expressed in milliseconds: 30000 ms is 30 seconds.
	 */
	public static final int TIMEOUT_MS = 30000; // 30s

	/**
	 * These two are names of on/off flags, not report field keys.
	 */
	public static final String KEY_PRINT_ANALYSIS_DATA = "is_print_analysis_data";//是否开启打印分析日志
	public static final String KEY_PRINT_ANALYSIS_STRATEGIES_DATA = "is_print_analysis_strategies_data";//是否开启单独打印个性化推荐打印日志

	public static final String KEY_SERVICE_MODE = "serviceMode";
	public static final String KEY_STORE_MODE = "storeMode";
	public static final String KEY_PAGE_ID = "pageid";	// 来源页名称ID
	public static final String KEY_REFER_ID = "referid";// 来源推荐位置ID

	/**
	 * Module identifiers are strings, and they are declared out of numeric order.
	 */
	public static interface ModuleCode {
		public static final String MODULE_M0 = "M0";

		public static final String MODULE_M10 = "M10";
		public static final String MODULE_M11 = "M11";

		public static final String MODULE_M12 = "M12";
		public static final String MODULE_M18 = "M18";
		public static final String MODULE_M13 = "M13";
		public static final String MODULE_M16 = "M16";
		public static final String MODULE_M17 = "M17";

	}

	/**
	 * Status values are strings, so callers compare them with equals rather than as numbers.
	 */
	public static interface StatusCode{
		public static final String CODE_NONE="-1";
		public static final String CODE_ONE="1";
		public static final String CODE_TWO="2";
		/**
		 * Holds the same value "2" as CODE_TWO, so the two cannot be told apart once sent.
		 */
		public static final String CODE_TWO_ALT="2";
		public static final String CODE_THREE="3";
		public static final String CODE_FOUR="4";
		public static final String CODE_FIVE="5";
		public static final String CODE_NINE="9";
	}

	/**
	 * Each constant names a calling app or listening SDK variant, used as a source value.
	 */
	public static interface AppSourceCode {
		public static final String APP_HWREAD = "hwread";
		public static final String APP_LISTENSDK = "listensdk";
		public static final String APP_LISTENSDK_DZ = "listensdk_dz";
		public static final String APP_LISTENSDK_AL = "listensdk_al";
		public static final String APP_LISTENSDK_HIMOVIE = "listensdk_himovie";
		public static final String APP_LISTENSDK_ZY = "listensdk_zy";
		public static final String APP_LISTENSDK_WG = "listensdk_wg";
	}
}
