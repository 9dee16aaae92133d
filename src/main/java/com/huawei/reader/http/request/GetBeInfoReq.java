/*
 * Builds its own event on each call and sends it through BaseRequest, with GetBeInfoConverter
 * handling conversion.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetBeInfoConverter;
import com.huawei.reader.http.event.GetBeInfoEvent;

/**
 * 获取BeInfo请求
 *
 */
public class GetBeInfoReq extends BaseRequest {
    public GetBeInfoReq(BaseHttpCallBackListener callBackListener) {
        super(callBackListener);
    }

    /**
     * 获取BeInfo
     * @param isHasInit true时数据来源为1001，否则为1002
     */
    public void getBeInfo(boolean isHasInit) {
        GetBeInfoEvent getBeInfoEvent = new GetBeInfoEvent();
        // true gives dataFrom 1001 and false gives 1002.
        getBeInfoEvent.setDataFrom(isHasInit ? 1001 : 1002);
        // needCache is set on the event, while send below gets false for its own flag; the two are
        // separate values.
        getBeInfoEvent.setNeedCache(true);
        send(getBeInfoEvent, false);
    }

    @Override
    public IMessageConverter getConverter() {
        return new GetBeInfoConverter();
    }

    @Override
    public String getLogTag() {
        return "Request_GetBeInfoReq";
    }

}
