/*
 * Turns an action on a pop-up advert into a V017 event and sends it through
 * MonitorBIAPI.onReportV017PopWindow. The pop type and column ID come from the
 * DialogPendentRequestBean. The pop ID and name come from the Advert, or from the task ID and name
 * when the second overload gets a non-blank task ID.
 */
package com.huawei.reader.common.analysis.operation.v017;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.http.bean.Advert;
import unnamed.PopupType;

/**
 *
 * 广告弹窗工具
 */
public final class V017EventUtils {
    public static final String TAG = "ReaderCommon_V017EventUtils";

    /**
     * v017事件上报
     *
     * @param pendentBean 弹窗挂件请求bean
     * @param advert      广告位
     * @param action      执行操作
     */
    public static void reportV017Event(DialogPendentRequestBean pendentBean, Advert advert, @NonNull V017Action action) {
        // If either input is null, nothing is reported and the error is only logged.
        if (pendentBean == null || advert == null) {
            Logger.e(TAG, "pendentBean or advert is null");
            return;
        }
        PopupType popType = pendentBean.getPopType();
        // Without a pop type the event has no type code, so the report is dropped.
        if (popType == null) {
            Logger.e(TAG, "popType is null");
            return;
        }

        String popId = advert.getAdvertId();
        String popName = advert.getAdvertName();

        // The arguments are, in order: pop type code, action code, advert ID, advert name and
        // column ID.
        V017Event v017Event = new V017Event(popType.getType(), action.getAction(), popId, popName, pendentBean.getColumnId());

        MonitorBIAPI.onReportV017PopWindow(v017Event);

    }

    /**
     * v017事件上报
     *
     * @param pendentBean 弹窗挂件请求bean
     * @param advert      广告位
     * @param action      执行操作
     */
    public static void reportV017Event(DialogPendentRequestBean pendentBean, Advert advert, @NonNull V017Action action, String taskId,
        String taskName) {
        // A blank task ID falls back to the advert-based report, where a null advert stops the
        // report.
        if (StringUtils.isBlank(taskId)) {
            Logger.i(TAG, "reportV017Event taskId is empty");
            reportV017Event(pendentBean, advert, action);
            return;
        }
        // Only the bean is checked here, because the task ID and name take the place of the
        // advert's fields.
        if (pendentBean == null) {
            Logger.e(TAG, "pendentBean or advert is null");
            return;
        }
        PopupType popType = pendentBean.getPopType();
        if (popType == null) {
            Logger.e(TAG, "popType is null");
            return;
        }

        /* popId 对应任务 ID 值 */
        String popId = taskId;
        /* popName 对应任务名称 */
        String popName = taskName;
        // A blank name is replaced by the task ID; for example, task "t1" with name "" reports the
        // pop name "t1".
        if (StringUtils.isBlank(taskName)) {
            Logger.i(TAG, "reportV017Event task name is blank");
            popName = taskId;
        }

        V017Event v017Event = new V017Event(popType.getType(), action.getAction(), popId, popName, pendentBean.getColumnId());

        MonitorBIAPI.onReportV017PopWindow(v017Event);
    }
}
