/*
 * Builds OM101 metadata events for a finished request and passes them to
 * MaintenanceAPI.onReportOM101MetaData. Each event takes its start timestamp from the
 * BaseInnerEvent recorded with the request and its end timestamp from the local clock when the
 * report is made. It also carries the HA model and the current user id. The search helper builds
 * the domain from the reader content base URL and the event's ifType, and it reports a null error
 * as "0".
 */
package com.huawei.reader.common.analysis.maintenance.om101;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.analysis.AnalysisUtil;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.http.event.ContentSearchEvent;
import com.huawei.reader.utils.base.HRTimeUtils;

/**
 * 元数据接口处理
 *
 */
public class OM101AnalysisUtil {
    /**
     * 元数据请求接口
     *
     * @param detailName   接口携带的请求参数
     * @param detailId     接口携带的请求参数
     * @param event        请求接口信息
     * @param errorCode    错误码
     * @param ifType       接口地址
     * @param httpSchedule     http调度服务
     */
    public static void reportOM101Event(String detailName, String detailId,
                                        BaseInnerEvent event, String errorCode, String ifType, final String httpSchedule) {
        OM101Event om101Event = new OM101Event();
        om101Event.setModel(AnalysisUtil.getHAModel());
        om101Event.setDetailId(detailId);
        om101Event.setDetailName(detailName);
        om101Event.setIfType(ifType);
        om101Event.setUserAccountId(AnalysisUtil.getUserId());
        // The event must be non-null because its start timestamp is read here. The end timestamp
        // is the time of this call, so the reported span runs up to the report and not only to the
        // end of the request.
        om101Event.setStartTs(event.getStartTs());
        om101Event.setEndTs(HRTimeUtils.getLocalSystemCurrentTimeStr());
        om101Event.setDomainName(httpSchedule);
        om101Event.setErrorCode(errorCode);
        MaintenanceAPI.onReportOM101MetaData(om101Event);
    }

    /**
     * @param event     接口请求开始及结束ts
     * @param error     错误码
     */
    public static void reportOm101Event4Search(@NonNull ContentSearchEvent event,
                                                    @Nullable String error) {
        // The base URL and the event's ifType are joined with nothing between them.
        String httpSchedule =
                HRRequestSDK.getCloudRequestConfig().getUrlReaderContent() + event.getIfType();

        // A null error is reported as "0", and any other value, including an empty string, is
        // passed through unchanged. Searches send null for both detailName and detailId.
        reportOM101Event(null, null, event, error == null ? "0"
                : error, OM101IfType.SEARCH.getIfType(), httpSchedule);
    }

    /**
     * 元数据请求接口
     *
     * @param detailName   接口携带的请求参数
     * @param detailId     接口携带的请求参数
     * @param spId         接口携带的spId
     * @param event        请求接口信息
     * @param errorCode    错误码
     * @param ifType       接口地址
     * @param httpSchedule     http调度服务
     */
    public static void reportOM101Event(String detailName, String detailId, String spId,
                                        BaseInnerEvent event, String errorCode, String ifType, final String httpSchedule) {
        // Fills the same fields as the overload without spId and also sets spId, so a change to
        // the event fields needs to be made in both overloads.
        OM101Event om101Event = new OM101Event();
        om101Event.setModel(AnalysisUtil.getHAModel());
        om101Event.setDetailId(detailId);
        om101Event.setSpId(spId);
        om101Event.setDetailName(detailName);
        om101Event.setIfType(ifType);
        om101Event.setUserAccountId(AnalysisUtil.getUserId());
        om101Event.setStartTs(event.getStartTs());
        om101Event.setEndTs(HRTimeUtils.getLocalSystemCurrentTimeStr());
        om101Event.setErrorCode(errorCode);
        om101Event.setDomainName(httpSchedule);
        MaintenanceAPI.onReportOM101MetaData(om101Event);
    }
}
