/*
 * Records the result of a PPS_SRN report in content_sp preferences; only activate reports change
 * state, and other types are just logged.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 事件上报回调。
 */
public class ReportEventCallback implements RequestCallback {
    private final PpsSrnReportTask task;
 
    /**
     * 构造方法
     *
     * @param task 事件上报的任务
     */
    public ReportEventCallback(PpsSrnReportTask task) {
        this.task = task;
    }
 
    @Override
    public void onComplete(BaseInnerEvent request, HttpResponse3 response) {
        Logger.i("ReaderCommon_PPSSRNReportEventUtils", "reportEvent onComplete, conversionType is " + task.conversionType);
        // Marks activate as done, so later launches switch from retrying it to retain reporting.
        if (TextUtils.equals("activate", task.conversionType)) {
            // 上报activate成功
            SpUtils.put("content_sp", "user_has_report_activate", true);
        }
    }
 
    @Override
    public void onError(BaseInnerEvent request, String errorCode, String errorMsg) {
        Logger.e("ReaderCommon_PPSSRNReportEventUtils", "reportEvent onError, ErrorCode: " + errorCode + "; ErrorMsg: " + errorMsg);
        if (TextUtils.equals("activate", task.conversionType)) {
            // 第一次激活后需要上报activate，如果没有上报成功，需要存先上报的时间
            if (task.activateTime == null) {
                SpUtils.put("content_sp", "user_activate_time", task.currentTime);
            }
            // 上报activate失败
            SpUtils.put("content_sp", "user_has_report_activate", false);
        }
    }
}
