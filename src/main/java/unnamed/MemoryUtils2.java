/*
 * Reads system memory through ActivityManager and keeps the total, in megabytes, in a static field
 * so later calls skip the system query.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;

public final class MemoryUtils2
{
	public static final String TAG = "MemoryUtils";

	public static final int MEGABYTE_SHIFT = 20; // 1024 * 1024
	public static long cachedTotalMem = 0L;

	public static MemoryInfo getMemoryInfo()
	{
		ActivityManager am = SystemUtils.getSysService(Context.ACTIVITY_SERVICE, ActivityManager.class);
		if (am == null)
		{
			return null;
		}
		MemoryInfo mi = new MemoryInfo();
		am.getMemoryInfo(mi);
		return mi;
	}

	public static long getSystemTotalMem()
	{
		// Zero doubles as "not cached", so a failed lookup is retried next call.
		if (cachedTotalMem != 0)
		{
			return cachedTotalMem;
		}

		MemoryInfo mi = getMemoryInfo();
		if (mi == null)
		{
			AppLog.w(TAG, "getSystemTotalMem am is null");
			return 0;
		}
		else
		{
			// Unsigned shift by 20 yields whole megabytes, rounding down: 3,221,225,472 bytes
			// gives 3072.
			cachedTotalMem = mi.totalMem >>> MEGABYTE_SHIFT;
			return cachedTotalMem;
		}
	}
}
