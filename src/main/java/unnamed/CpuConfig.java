/*
 * Holds CPU sampling settings in seconds: foreground and background collection intervals, the
 * monitoring interval and an upload flag.
 */
package unnamed;

/**
 * CPU配置类
 *
 */
public class CpuConfig {
    public long frontCollectInterval = 2 * 60L;  //app在前台数据采集间隔（秒）
    public long backCollectInterval = 10 * 60L; //app在后台数据采集间隔（秒）
    /**
     * Worked from the defaults, this is 120 × 10 = 1200 seconds, fixed when the object is built.
     * Setting frontCollectInterval later does not change it.
     */
    public long monitorInterval = frontCollectInterval * 10L;   //cpu占用率超门限后监控间隔（秒）
    public boolean enableUpload = false; //是否支持cpu占用率信息上传


    @Override
    public String toString() {
        return "CpuConfig{" +
                "mFrontCollectInterval=" + frontCollectInterval +
                ", mBackCollectInterval=" + backCollectInterval +
                ", mMonitorInterval=" + monitorInterval +
                ", mEnableUpload=" + enableUpload +
                '}';
    }
}
