/*
 * Counts how often named code paths run, grouped by integer config type: a type's config list must
 * be set before records are kept, names on that type's filter list are skipped, and each type and
 * name pair gets its own statistician that receives the listener on every record. One process-wide
 * instance is reached through getInstance.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * @Description 代码调用次数统计管理器，管理所有的配置、统计对象
 */

public class InvokeStatManager2 {
    public Map<Integer, List<InvokeConfig>> configs = new ConcurrentHashMap<>();
    /**
     * Plain HashMap, so every access goes through the synchronized block in addInvokeRecord.
     */
    public Map<String, InvokeStatistician> statisticians = new HashMap<>();

    public Map<Integer, List<String>> mFilterInvokeNames = new ConcurrentHashMap<>();

    public static final String TAG = "InvokeStat";
    public static final InvokeStatManager2 INSTANCE = new InvokeStatManager2();

    public static InvokeStatManager2 getInstance() {
        return INSTANCE;
    }

    public StackTraceReporter2 listener;

    public void addInvokeRecord(int configType, String invokerName) {
        List<InvokeConfig> invokeConfigList = configs.get(configType);
        if (ArrayUtils2.isEmpty(invokeConfigList)) {
            AppLog.info(TAG,
                    "addInvokeRecord: " + invokerName + ", configList is empty, ignore.");
            return;
        }
        List<String> invokeFilterNames = mFilterInvokeNames.get(configType);
        if (ArrayUtils2.isNotEmpty(invokeFilterNames)
                && invokeFilterNames.contains(invokerName)) {
            AppLog.info(TAG,
                    "addInvokeRecord: " + invokerName + ", is in filterNameList, ignore.");
            return;
        }

        AppLog.debug(TAG, "addInvokeRecord, configType = " + configType
                + ", invokerName = " + invokerName);
        // Example: config type 3 and name load give key IS_3_load, so the same name under another
        // type is counted separately.
        String key = "IS_" + configType + "_" + invokerName;
        InvokeStatistician invokeStatistician;
        synchronized (statisticians) {
            invokeStatistician = statisticians.get(key);
            if (invokeStatistician == null) {
                // The statistician is bound to the config list current at its creation; a later
                // setInvokeStatConfig for the same type does not reach existing statisticians.
                invokeStatistician = new InvokeStatistician(invokeConfigList);
                statisticians.put(key, invokeStatistician);
            }
        }
        invokeStatistician.addInvokeRecord(invokerName, listener);
    }

    /**
     * Null or empty lists are ignored, so a type's filter can be replaced but not cleared here;
     * setInvokeStatConfig follows the same rule.
     */
    public void setFilterInvokeName(int configType, List<String> invokeNames) {
        if (ArrayUtils2.isNotEmpty(invokeNames)) {
            AppLog.debug(TAG, "setFilterInvokeNames: " + invokeNames);
            mFilterInvokeNames.put(configType, invokeNames);
        }
    }

    public void setInvokeStatConfig(int configType, List<InvokeConfig> configList) {
        if (ArrayUtils2.isNotEmpty(configList)) {
            AppLog.info(TAG,
                    "setInvokeStatConfig, configType = " + configType + ", configList = "
                            + configList);
            configs.put(configType, configList);
        }
    }


    public void setListener(StackTraceReporter2 listener) {
        this.listener = listener;
    }

}
