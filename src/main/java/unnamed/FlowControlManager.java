/*
 * Backs off calls to an HTTP interface that failed. isNeedFlowControl flags a response with HTTP
 * 503 or error code 10. doOnFlowControl then records the time and raises that interface's level
 * from 1 up to a cap of 3. iFlowControlInterface blocks further calls until the level's interval
 * in minutes has passed since that record. Intervals come from a comma-separated backoff string in
 * OttPreferences, and both maps are static, so every instance shares them.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

import java.util.concurrent.ConcurrentHashMap;
import com.huawei.hvi.ability.component.log.Logger;

public class FlowControlManager {

    public static final String TAG = "FlowControlManager";

    public static FlowControlManager INSTANCE = new FlowControlManager();

    public static FlowControlManager getInstance() {
        return INSTANCE;
    }

    public static final long MINUTE_MS = 1000 * 60;

    public static final int LEVEL_1 = 1;

    public static final int LEVEL_2 = 2;

    public static final int LEVEL_3 = 3;

    public static final String SEPARATOR = ",";

    /**
     * key为api，值为调用api的时间(毫秒)
     */
    public static ConcurrentHashMap<String, Long> lastCallTimes = new ConcurrentHashMap<>();

    /**
     * key为api，值为回退的等级
     */
    public static ConcurrentHashMap<String, Integer> callLevels = new ConcurrentHashMap<>();

    /**
     * Overwritten by each doOnFlowControl call with whether the interface already had a level.
     */
    public boolean levelExists = false;

    public FlowControlManager() {}

    /**
     * Maps level 1, level 2 and any other value to entries 0, 1 and 2 of the backoff string; for
     * "1,5,10", level 2 gives 5. A blank string or too few entries gives 0, and a bad entry falls
     * back to the 0 passed to NumberUtils.parseInt.
     */
    private int getIntervalByLevel(int level) {
        int index;
        if (level == LEVEL_1) {
            index = 0;
        } else if (level == LEVEL_2) {
            index = 1;
        } else {
            index = 2;
        }
        //index最小为0
        String backoffTimes = OttPreferences.getInstance().getBackoffTimes();
        Logger.d(TAG, "getIntervalByLevel, backoffTimes=" + backoffTimes);
        if (StringUtils4.isNotEmpty(backoffTimes)) {
            String[] times = backoffTimes.split(SEPARATOR);

            Logger.i(TAG,
                "backoff times  length:" + times.length + ",index :" + index);
            if (index < times.length) {
                return NumberUtils.parseInt(times[index].trim(), 0);
            }
        } else {
            Logger.i(TAG, "backoff times is empty");
            return 0;
        }
        return 0;
    }

    private Integer nextLevel(Integer currentLevel) {
        // Level 1 moves to 2 and any other level moves to 3, so repeated failures stay at 3.
        if (currentLevel == LEVEL_1) {
            return LEVEL_2;
        } else {
            return LEVEL_3;
        }
    }

    /**
     * 拦截的流控时间
     */
    private long getControlTimeMillis(String interfaceName) {

        Logger.d(TAG, "FlowControl interfaceName:" + interfaceName);

        if (callLevels.containsKey(interfaceName)) {
            // Minutes times 60000 ms, so level 3 with "1,5,10" gives 600000 ms. An interface never
            // flagged gets 0, so it is never blocked.
            return getIntervalByLevel(callLevels.get(interfaceName)) * MINUTE_MS;
        } else {
            return 0;
        }
    }

    /**
     * Synchronized so that, for callers of this method, reading a level and writing the next one
     * happen together.
     */
    public synchronized void doOnFlowControl(String interfaceName) {
        if (StringUtils4.isEmpty(interfaceName)) {
            Logger.i(TAG, "doOnFlowControl, interfaceName is empty");
            return;
        }
        Logger.i(TAG, "doOnFlowControl, interfaceName:" + interfaceName);
        lastCallTimes.put(interfaceName, System.currentTimeMillis());
        levelExists = callLevels.containsKey(interfaceName);
        if (levelExists) {
            Integer nextLevel = nextLevel(callLevels.get(interfaceName));
            callLevels.put(interfaceName, nextLevel);
        } else {
            callLevels.put(interfaceName, LEVEL_1);
        }
    }

    public boolean iFlowControlInterface(InnerEvent baseHttpEvent) {

        String interfaceName = baseHttpEvent.getInterfaceName();

        long currentTimeMillis = System.currentTimeMillis();
        if (lastCallTimes.containsKey(interfaceName)) {
            long oldTimeMillis = lastCallTimes.get(interfaceName);
            long supportTimeMillis = getControlTimeMillis(interfaceName);
            // Example: level 1 with 1 minute, flagged at t and asked at t+30 s gives 30000 <
            // 60000, so the call is blocked.
            if (currentTimeMillis - oldTimeMillis < supportTimeMillis) {
                Logger.d(TAG, "iFlowControlInterface, interfaceName=" + interfaceName + ",controlTime=" + supportTimeMillis);
                return true;
            }
        }
        return false;
    }

    public boolean isNeedFlowControl(InnerEvent baseHttpEvent, int errorCode) {
        if (baseHttpEvent == null) {
            Logger.w(TAG, "isNeedFlowControl, event is null");
            return false;
        }
        // An unparseable HTTP code defaults to 400, which alone never triggers flow control.
        int httpCode = NumberUtils.parseInt(baseHttpEvent.getHttpCode(), 400);
        Logger.d(TAG, "isNeedFlowControl, interfaceName" + baseHttpEvent.getInterfaceName() + ",httpCode=" + httpCode + ",errorCode=" + errorCode);

        if (httpCode == 503 || errorCode == 10) {
            return true;
        } else {
            return false;
        }
    }
}
