/*
 * Builds OM108 report beans for network requests and passes them to RequestInterceptHelper's
 * doHAInterceptResponse. Failures are reported only for the no-network code -4, while successes
 * copy the response's result code and message. Each bean is stamped with the local time at the
 * moment it is built.
 */
package com.huawei.reader.http.analysis;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.RequestInterceptHelper;
import com.huawei.reader.utils.base.HRTimeUtils;

/**
 * OM108报表工具类
 */
public class OM108AnalysisUtil {

    /**
     * Maps client error codes to their English descriptions; a code not in the map gives null from
     * getDescription.
     */
    public static SparseArray<String> description;

    static {
        description = new SparseArray<>();
        description.put(-2, OM108ReportConstant.STR_E18_DESCRIPTION);
        description.put(-4, OM108ReportConstant.STR_E01_DESCRIPTION);
        description.put(900000, OM108ReportConstant.STR_E02_DESCRIPTION);
        description.put(900004, OM108ReportConstant.STR_E05_DESCRIPTION);
    }

    /**
     * 描述字符串
     *
     * @param errorCode 错误码
     * @return 错误描述
     */
    public static String getDescription(int errorCode) {
        return description.get(errorCode);
    }

    /**
     * 针对抛到外部的客户端错误码做处理
     *
     * @param baseInnerEvent 事件
     * @param errorCode      错误码
     */
    public static void reportOM108Error(@NonNull BaseInnerEvent baseInnerEvent, int errorCode) {
        // Every other error code returns without reporting; -4 is sent with client code "-4" and
        // the no-network description.
        if (errorCode == -4) {
            // 上报无网络的错误
            OM108EventConvertBean bean = new OM108EventConvertBean(OM108ReportConstant.OM_108);
            bean.setEndTs(HRTimeUtils.getLocalSystemCurrentTimeStr());
            bean.setEvent(baseInnerEvent);
            bean.setDescription(getDescription(errorCode));
            bean.setClientCode(String.valueOf(errorCode));
            RequestInterceptHelper.getInstance().doHAInterceptResponse(bean);
        }
    }

    /**
     * 处理成功的数据
     *
     * @param baseInnerEvent 原始请求信息
     * @param innerResponse  回调给上层的数据
     */
    public static void reportOM108Success(@NonNull BaseInnerEvent baseInnerEvent,
        @NonNull InnerResponse innerResponse) {
        OM108EventConvertBean bean = new OM108EventConvertBean(OM108ReportConstant.OM_108);
        bean.setEndTs(HRTimeUtils.getLocalSystemCurrentTimeStr());
        bean.setEvent(baseInnerEvent);
        // The result code fills both the error code and the client code, and the result message
        // serves as the description.
        bean.setErrorCode(innerResponse.getResponseResultCode());
        bean.setDescription(innerResponse.getResponseResultMsg());
        bean.setClientCode(innerResponse.getResponseResultCode());
        RequestInterceptHelper.getInstance().doHAInterceptResponse(bean);
    }
}
