package unnamed;

import com.bytedance.vcloud.strategy.IAppService;

// Default method bodies of IAppService.
public final class AppServiceDefaults {
	/**
	 * No-op, so implementations that don't override addGroupConfig ignore all three arguments.
	 */
	public static void $default$addGroupConfig(IAppService appService, String str, String str2, String str3) {
	}

}
