/*
 * Reports whether a service with the given class name is running under the calling app's own
 * package, by scanning the ActivityManager's list of running services.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 服务相关的便捷方法
 */
public final class ServiceUtils2
{
    /**
     * 检查服务是否已经启动
     *
     * @param context context
     * @param serviceClassName service 名称
     * @return 服务是否已经启动
     */
    public static boolean isServiceRunning(
            Context context, String serviceClassName)
    {
        boolean result = false;
        // A null context or an empty name skips the query, logs an error and returns false.
        if (context != null && !StringUtils4.isEmpty(serviceClassName))
        {
            ActivityManager activityManager =
                    (ActivityManager) context
                            .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningServiceInfo> runningServices =
                    activityManager.getRunningServices(Integer.MAX_VALUE);

            // An empty list cannot hold a match, so false is returned at once.
            if (CollectionUtils.isEmpty(runningServices))
            {
                return false;
            }

            for (ActivityManager.RunningServiceInfo serviceInfo :
                    runningServices)
            {
                // A service from another app with the same class name does not count, because the
                // package must also equal this context's package.
                String className = serviceInfo.service.getClassName();
                String currentPN = context.getPackageName();
                // 类名和包名都需要匹配
                if (className.equals(serviceClassName)
                        && StringUtils4.isEqual(serviceInfo.service.getPackageName(), currentPN))
                {
                    // The first match ends the scan.
                    result = true;
                    break;
                }
            }
        }
        else
        {
            AppLog2.e("ReaderUtils_Base_ServiceUtils",
                    "isServiceRunning failed because context or className is  null ");
        }
        return result;
    }
}
