/*
 * Shared constants, mostly string keys that name device, account, channel, rating, version and
 * test fields. It also holds tags for log output, an HTTP trace header name and a few plain
 * numeric values.
 */
package unnamed;

public interface ReaderConstants {
	int			MAX_LIMIT			= 500;

	String		BE_ID				= "beId";
	String		CODE_64				= "64Code";

	String		IS_PLATFORM_VIP			= "isPlatformVip";

	String CHANNEL_TYPE	= "channelType";

	String CHANNEL_TYPE_ID = "channelTypeId";

	String AGE_MODE = "ageMode";

	String COUNTRY_CODE = "countryCode";

	String ACTIVE_ID = "activeId";

	String RATING_AGE = "ratingAge";

	String CERTIFICATE_HASH	= "certificateHash";

	/**
	 * sqm tag
	 */
	String SQM_TAG = "SQM";

	String AB_TEST = "abTest";

	String IS_CHILD_ACCOUNT = "isChildAccount";

	/**
	 * om100 tag
	 */
	String OM100_TAG = "OM100";

	String CLIENT_TEST_DATA = "clientTestData";

	String		UI_MODE					= "uiMode";
	/**
	 * Generic 1 and 0 flag values and the literal 6, given names for reuse.
	 */
	int			FLAG_ONE				= 1;
	int			FLAG_ZERO				= 0;
	int			VALUE_SIX				= 6;

	/**
	 * user id
	 */
	String UUID = "uuid";

	/** 首次上链时间 */
	String FIRST_ONLINE_DATE = "firstOnlineDate";

	/** 首次上链ROM */
	String FIRST_ONLINE_ROM = "firstOnlineRom";

	/**
	 * project ID
	 */
	String PROJECT_ID = "projectID";

	/**
	 * service ID
	 */
	String SERVICE_ID = "serviceID";

	/**
	 * update device id
	 */
	String UPDATE_DEVICE_ID = "updeviceid";

	/**
	 * update device type
	 */
	String UPDATE_DEVICE_TYPE = "updevicetype";

	/**
	 * hot fix version
	 */
	String HOT_FIX_VER = "hotFixVer";

	/**
	 * android version
	 */
	String ANDROID_VERSION = "androidVersion";

	/**
	 * 版本升级提示弹框
	 */
	String UPGRADE_REMINDER = "upgradeReminder";

	/**
	 * 设备商
	 */
	String DEVICE_BRAND ="deviceBrand";

	String		DEVICE_ID_OLD = "deviceIdOld";

	/**
	 * HVI日志前缀
	 */
	String HVI_STATS_TAG = "HVI_STATS ";

	/**
	 * trace header
	 */
	String TRACE_ID_HEADER = "x-traceId";
}
