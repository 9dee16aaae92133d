/*
 * Registers, per int key, a list of monitoring configs and a list of caller names to skip.
 * addInvokeRecord then passes each call to an InvokeFrequencyChecker kept per key and caller,
 * along with the shared StackTraceReporter. A key with no config is ignored entirely, so configs
 * must be set before any calls are counted. The config and filter maps are concurrent, while the
 * checker map is a plain HashMap guarded by locking on itself.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.huawei.reader.utils.base.CollectionUtils;

public class InvokeStatManager {

    public static final String TAG = "InvokeStat";

    public static final InvokeStatManager INSTANCE = new InvokeStatManager();

    /**
     * key: configType, value: configList
     */
    public Map<Integer, List<ReportConfig2>> configMap = new ConcurrentHashMap<>();

    /**
     * key：configType，value： filterNameList
     */
    public Map<Integer, List<String>> filterNameMap = new ConcurrentHashMap<>();

    /**
     * key：configType_调用者名字，value：频率记录器
     */
    public Map<String, InvokeFrequencyChecker> invokeRecordMap = new HashMap<>();

    /**
     * Read on every addInvokeRecord call and passed on even when it is null.
     */
    public StackTraceReporter listener;

    public static InvokeStatManager getInstance() {
        return INSTANCE;
    }

    /**
     * 记录调用统计信息
     *
     * @param invokeKey  调用key
     * @param invokeName 调用者的名字
     */
    public void addInvokeRecord(int invokeKey, String invokeName) {
        List<ReportConfig2> configList = configMap.get(invokeKey);
        // A null or empty config list drops the record before any checker is created.
        if (CollectionUtils.isEmpty(configList)) {
            AppLog2.i(TAG, "addInvokeRecord: " + invokeName + ", configList is empty, ignore.");
            return;
        }

        List<String> filterNameList = filterNameMap.get(invokeKey);
        if (CollectionUtils.isNotEmpty(filterNameList)) {
            if (filterNameList.contains(invokeName)) {
                AppLog2.i(TAG, "addInvokeRecord: " + invokeName + ", is in filterNameList, ignore.");
                return;
            }
        }

        AppLog2.d(TAG, "addInvokeRecord, configType = " + invokeKey + ", invokerName = " + invokeName);
        InvokeFrequencyChecker invokeFrequencyChecker;
        synchronized (invokeRecordMap) {
            // For example, key 3 and caller "load" give "IS_3_load". A checker is built from the
            // config list present on first use, so later setInvokeStatConfig calls do not reach
            // checkers that already exist.
            String cacheKey = "IS_" + invokeKey + "_" + invokeName; // 使用字符串拼接作为区分
            invokeFrequencyChecker = invokeRecordMap.get(cacheKey);
            if (invokeFrequencyChecker == null) {
                invokeFrequencyChecker = new InvokeFrequencyChecker(configList);
                invokeRecordMap.put(cacheKey, invokeFrequencyChecker);
            }
        }
        // Runs outside the lock, so concurrent calls for one caller key reach the same checker at
        // the same time.
        invokeFrequencyChecker.addInvokeRecord(invokeName, listener);
    }

    /**
     * 设置过滤名字的列表
     */
    public void setFilterInvokeName(int invokeKey, List<String> filterNames) {
        // A null or empty list is ignored, so an existing filter entry cannot be cleared through
        // this method.
        if (CollectionUtils.isNotEmpty(filterNames)) {
            AppLog2.d(TAG, "setFilterInvokeNames: " + filterNames);
            filterNameMap.put(invokeKey, filterNames);
        }
    }

    /**
     * 设置监控的配置列表
     *
     * @param invokeKey  调用Key
     * @param configList 配置列表
     */
    public void setInvokeStatConfig(int invokeKey, List<ReportConfig2> configList) {
        // Likewise, an empty list leaves any earlier config for the key in place.
        if (CollectionUtils.isNotEmpty(configList)) {
            AppLog2.i(TAG, "setInvokeStatConfig, configType = " + invokeKey + ", configList = " + configList);
            configMap.put(invokeKey, configList);
        }
    }

    /**
     * 设置回调监听
     */
    public void setListener(StackTraceReporter listener) {
        this.listener = listener;
    }

}
