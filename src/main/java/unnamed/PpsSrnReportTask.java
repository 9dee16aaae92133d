/*
 * Builds and sends one PPS_SRN conversion report off the calling thread. PpsSrnReportUtils creates
 * it with the conversion type and times in epoch seconds, after setting the shared user agent. run
 * fills a PpsSrnEvent from device and network state and sends it through ReportEventRequest, whose
 * ReportEventCallback reads this task's fields to record the outcome.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.reader.http.bean.PpsSrnEvent;
import com.huawei.reader.http.event.ReportEventEvent;
import com.huawei.hvi.ability.util.AppContext;

/**
 * 事件上报任务类。
 */
public final class PpsSrnReportTask implements Runnable {
    public final String conversionType;
    public final String activateTime;
    public final String currentTime;
 
    /**
     * 构造方法
     *
     * @param conversionType 上报的事件类型，如 activate / retain / paid
     * @param activateTime   上一次上报activate失败的时间
     * @param currentTime    当前的时间（用于上报retain/paid，或者用于上报失败存储的激活时间）
     */
    public PpsSrnReportTask(String conversionType, String activateTime, String currentTime) {
        this.conversionType = conversionType;
        this.activateTime = activateTime;
        this.currentTime = currentTime;
    }
 
    @Override
    public void run() {
        PpsSrnEvent ppsSrnEvent = new PpsSrnEvent();
        ppsSrnEvent.setIp(NetworkUtils2.getLocalIpByMobile());
        String oaid = DeviceInfoUtils.getOaid(AppContext.getContext());
        // A null or empty OAID is sent as "-".
        ppsSrnEvent.setOaid(StringUtils.isEmpty(oaid) ? "-" : oaid);
        ppsSrnEvent.setUserAgent(PpsSrnReportUtils.getUserAgent());
        ppsSrnEvent.setCarrier("");
        ppsSrnEvent.setConversionType(conversionType);
        // A retried activate carries the stored time of the first failed attempt; every other
        // case, including a first activate, uses currentTime.
        if (TextUtils.equals("activate", conversionType) && activateTime != null) {
            ppsSrnEvent.setConversionTime(activateTime);
        } else {
            ppsSrnEvent.setConversionTime(currentTime);
        }
        String networkMode = "";
        // Wi-Fi wins when both links are up; mobile alone is reported as 4G whatever its actual
        // generation; with no connection the network type is an empty string.
        if (NetworkUtils2.isMobileConn() && !NetworkUtils2.isWifiConn()) {
            networkMode = "4G";
        } else if (NetworkUtils2.isWifiConn()) {
            networkMode = "wifi";
        }
        ppsSrnEvent.setNetworkType(networkMode);
        ppsSrnEvent.setGaidTrackingEnabled("0");
        ppsSrnEvent.setTrackingEnabled("1");
 
        ReportEventEvent event = new ReportEventEvent();
        event.setEventType("PPS_SRN");
        event.setPpsSrnEvent(ppsSrnEvent);
        ReportEventRequest reportEventRequest = new ReportEventRequest(new ReportEventCallback(this));
        reportEventRequest.reportEvent(event);
    }
}
