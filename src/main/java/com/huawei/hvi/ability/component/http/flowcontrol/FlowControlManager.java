/*
 * Applies a rising back-off to three feedback endpoints. isNeedFlowControl checks a failed
 * response: it returns true on HTTP 503 or error code 3 or 10. doOnFlowControl then records the
 * current time for that interface and raises its level from 1 to 2 to 3. iFlowControlInterface
 * later reports true while the time since that stamp is under 5, 10 or 30 minutes for the current
 * level. Both maps are static and shared across threads. No method here removes entries, so an
 * interface's level only rises.
 */
package com.huawei.hvi.ability.component.http.flowcontrol;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpStatus;

/**
 * 流控类
 *
 */
public class FlowControlManager {
    /**
     * TAG
     */
    public static final String TAG = "FlowControlManager";

    /** 五分钟 */
    public static final long FIVE_MINUTES = 5 * 60 * 1000L;

    /** 十分钟 */
    public static final long TEN_MINUTES = 10 * 60 * 1000L;

    /** 三十分钟 */
    public static final long THIRTY_MINUTES = 30 * 60 * 1000L;

    /** 一级流控阶段 */
    public static final int LEVEL_1 = 1;

    /** 二级流控阶段 */
    public static final int LEVEL_2 = 2;

    /** 三级流控阶段 */
    public static final int LEVEL_3 = 3;

    /** 流控实例对象 */
    public static FlowControlManager manager = new FlowControlManager();

    /** 在流控阶段请求流控接口每次需要返回流控的时间戳，用过key-value（时间戳毫秒值）方式存储 */
    public static ConcurrentHashMap<String, Long> reqReturnTimeMap = new ConcurrentHashMap<String, Long>();

    /** 在流控阶段请求流控接口返回的流控级别，用过key-value（1/2/3的整型）方式存储 */
    public static ConcurrentHashMap<String, Integer> flowControlLevelMap = new ConcurrentHashMap<String, Integer>();

    /** 当前返回结果是否在流控范围内 */
    public boolean isInFlowControlLevelMap = false;
    /**
     * 获取流控管理类
     *
     * @return FlowControlManager
     */
    public static FlowControlManager getInstance() {
        // Returns the single instance created when the class loads.
        return manager;
    }

    /**
     * <设置当前的流控级别>
     *
     * @param controlLevel 设置的级别
     * @return 返回设置的级别
     */
    private Integer getNextFlowControlLevel(final Integer controlLevel) {
        // Any level other than 1 moves to level 3, so 2 becomes 3 and 3 stays at 3.
        if (controlLevel == LEVEL_1) {
            return LEVEL_2;
        }
        return LEVEL_3;
    }

    /**
     * <通过流控级别获取流控时间>
     *
     * @param interfaceName 接口名称
     * @return 返回流控时间
     */
    private long getTimeByFlowControlLevel(final String interfaceName) {
        // Example: level 2 gives TEN_MINUTES, which is 600000 ms. An interface with no level gives
        // 0, and an elapsed time that is not negative is never below 0, so it is not blocked.
        if (flowControlLevelMap.containsKey(interfaceName)) {
            Integer controlLevel = flowControlLevelMap.get(interfaceName);
            if (controlLevel == LEVEL_1) {
                return FIVE_MINUTES;
            } else if (controlLevel == LEVEL_2) {
                return TEN_MINUTES;
            } else {
                // Any stored level other than 1 or 2 gets the longest window.
                return THIRTY_MINUTES;
            }
        } else {
            return 0L;
        }

    }

    /**
     * <判断当前事件的接口是否需要进行流控>
     *
     * @param event
     *            InnerEvent
     * @return true:需要流控
     */
    private boolean isNeedFlowControlInterface(final InnerEvent event) {
        if (event == null) {
            return false;
        }
        String interfaceName = event.getInterfaceName();

        // Only these three feedback paths take part in flow control. Every other interface name,
        // including null, returns false.
        if ("/feedback/addFeedBack".equals(interfaceName)
            || "/feedback/uploadFileReq".equals(interfaceName)
            || "/feedback/uploadFileResult".equals(interfaceName)) {
            return true;
        }
        return false;
    }

    /**
     * <进入流控，设置流控标志位，设置流控时间>
     *
     * @param interfaceName
     *            接口名
     */
    public synchronized void doOnFlowControl(final String interfaceName) {

        if (StringUtils.isEmpty(interfaceName)) {
            Logger.i(TAG, "doOnFlowControl, interfaceName is empty");
            return;
        }
        // The timestamp is refreshed on every call, so each new throttling response restarts the
        // window from now.
        reqReturnTimeMap.put(interfaceName, System.currentTimeMillis());

        // Records, on this shared instance, whether the interface had a level before this call.
        // Each call overwrites it.
        isInFlowControlLevelMap = flowControlLevelMap.containsKey(interfaceName);
        if (isInFlowControlLevelMap) {
            Integer controlLevel = flowControlLevelMap.get(interfaceName);
            controlLevel = getNextFlowControlLevel(controlLevel);
            flowControlLevelMap.put(interfaceName, controlLevel);
        } else {
            // The first throttle for an interface starts at level 1, which is a five-minute
            // window.
            flowControlLevelMap.put(interfaceName, LEVEL_1);
        }

    }

    /**
     * <触发流控时，判断是否需要关闭按钮>
     *
     * @param event
     *            InnerEvent
     * @return true:关闭按钮
     */
    public boolean iFlowControlInterface(final InnerEvent event) {
        // Null events and interfaces outside the three feedback paths are never blocked.
        if (!isNeedFlowControlInterface(event)) {
            return false;
        }

        // 将流控结果返回
        String interfaceName = event.getInterfaceName();
        long currTime = System.currentTimeMillis();

        // Example: stamped at time T with level 2. A request at T+9 minutes gives 540000 < 600000
        // and returns true. A request at T+11 minutes returns false.
        if (reqReturnTimeMap.containsKey(interfaceName)) {
            long returnTimestamp = reqReturnTimeMap.get(interfaceName);
            // 当前时间和返回时间
            if (currTime - returnTimestamp < getTimeByFlowControlLevel(interfaceName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * <判断当前接口是否需要进行流控，返回503或指定错误码时需要进行流控>
     *
     * @param event 事件对象
     * @param errorCode 错误码
     * @return true:需要流控
     */
    public boolean isNeedFlowControl(final InnerEvent event, final int errorCode) {
        if (event == null) {
            Logger.w(TAG, "isNeedFlowControl, event is null");
            return false;
        }
        Logger.i(TAG, "isNeedFlowControl, errorCode=" + errorCode);
        if (isNeedFlowControlInterface(event)) {
            // A missing or non-numeric HTTP code falls back to 400, which never equals 503, so
            // only error code 3 or 10 can trigger flow control then.
            int httpCode = MathUtils.parseInt(event.getHttpCode(), HttpStatus.SC_BAD_REQUEST);
            Logger.i(TAG, "isNeedFlowControl, httpCode=" + httpCode);
            if (httpCode == HttpStatus.SC_SERVICE_UNAVAILABLE || errorCode == 3
                || errorCode == 10) {
                return true;
            }
        }
        return false;
    }
}
