/*
 * Mutable holder for CPU-anomaly monitoring settings, with public fields and defaults: module off,
 * main-thread and all-process collection off, process CPU thresholds of 3.0 in the background and
 * 6.0 in the foreground, and a 0.05 per-thread share.
 */
package unnamed;

import java.util.Map;

public class CpuExceptionConfig {

    /**
     * cpu异常模块开关
     */
    public boolean isOpen = false;
    /**
     * 是否收集主线程的数据
     */
    public boolean isCollectMainThread = false;
    /**
     * 后台时进程最大cpu阈值
     */
    public double maxProcessBackCpuSpeed = 3.0;
    /**
     * 前台时进程最大cpu阈值
     */
    public double maxProcessForeCpuSpeed = 6.0;
    /**
     * 线程cpu占比阈值
     */
    public double maxThreadCpuRate = 0.05;

    /**
     * 是否采集所有进程数据
     */
    public boolean isCollectAllProcess = false;

    /**
     * String-keyed Double maps for background and foreground; no default is set, so both stay null
     * until assigned and toString then prints null.
     */
    public Map<String, Double> backSceneMaxSpeedMap;
    public Map<String, Double> foreSceneMaxSpeedMap;

    @Override
    public String toString() {
        return "CpuExceptionConfig{" +
                "isOpen=" + isOpen +
                ", isCollectMainThread=" + isCollectMainThread +
                ", maxProcessBackCpuSpeed=" + maxProcessBackCpuSpeed +
                ", maxProcessForeCpuSpeed=" + maxProcessForeCpuSpeed +
                ", maxThreadCpuRate=" + maxThreadCpuRate +
                ", isCollectAllProcess=" + isCollectAllProcess +
                ", backSceneMaxSpeedMap=" + backSceneMaxSpeedMap +
                ", foreSceneMaxSpeedMap=" + foreSceneMaxSpeedMap +
                '}';
    }
}
