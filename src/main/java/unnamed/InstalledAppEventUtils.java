/*
 * Reports installed packages unless the last stored report time falls today. It filters the given
 * names through DeviceUtils, wraps the non-empty ones as beans, serialises them to JSON, sends a
 * V033 analytics event and then stores the send time in shared preferences.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v033.V033Event;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 已安装应用上报工具类.
 */
public class InstalledAppEventUtils {

    /**
     * 应用上报.
     *
     * @param packageNames 包名
     */
    public static void reportInstalledAppList(String[] packageNames) {

        Logger.i("ReaderCommon_V033EventUtils", "reportInstalledAppList");

        if (packageNames == null || packageNames.length == 0) {
            Logger.e("ReaderCommon_V033EventUtils", "reportInstalledAppList packageNames is null");
            return;
        }

        if (TimeUtils5.isToday(SpUtils.getLong("utils_sp", "key_v033_report_time", 0L))) {
            Logger.e("ReaderCommon_V033EventUtils", "reportInstalledAppList today is reported");
            return;
        }

        List<String> infoList = DeviceUtils.analysisInstalledAppList(packageNames);

        List<PackageNameBean> dataList = toPackageBeans(infoList);

        // The time is stored only after an event is sent, so an empty result leaves the day open
        // for another attempt.
        if (CollectionUtils.getListSize(dataList) > 0) {
            String json = JsonUtils.toJson(dataList);
            AnalysisReporter.onReportV033(new V033Event(json));
            SpUtils.put("utils_sp", "key_v033_report_time", System.currentTimeMillis());
        }
    }

    /**
     * Returns an empty list, not null, when packages has no elements; empty names are skipped and
     * duplicates are kept.
     */
    public static List<PackageNameBean> toPackageBeans(List<String> packages) {
        List<PackageNameBean> dataList = new ArrayList<>();
        if (CollectionUtils.getListSize(packages) > 0) {
            for (String packageName : packages) {
                if (StringUtils.isNotEmpty(packageName)) {
                    dataList.add(new PackageNameBean(packageName));
                }
            }
        }
        return dataList;
    }
}
