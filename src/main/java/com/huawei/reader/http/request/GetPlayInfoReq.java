/*
 * Fetches the content information needed for playback. BaseRequest gets the typed listener,
 * GetPlayInfoConverter converts between the event, HttpRequest2 and the String body, and
 * getPlayInfo checks the event before choosing a send overload by its data source. The caller's
 * isEncrypted flag is forwarded as send's second argument on both paths.
 */
package com.huawei.reader.http.request;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.http.accessor.PooledAccessor;
import unnamed.HttpRequest2;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.BaseRequest;
import com.huawei.reader.http.converter.GetPlayInfoConverter;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.http.response.GetPlayInfoResp;

/**
 * 获取播放需要的信息 内容信息
 */
public class GetPlayInfoReq extends BaseRequest<GetPlayInfoEvent, GetPlayInfoResp> {
    /**
     * param listener
     */
    public GetPlayInfoReq(BaseHttpCallBackListener<GetPlayInfoEvent, GetPlayInfoResp> listener) {
        super(listener);
    }

    @Override
    public String getLogTag() {
        return "Request_GetPlayInfoReq";
    }

    @Override
    public IMessageConverter<GetPlayInfoEvent, GetPlayInfoResp, HttpRequest2, String> getConverter() {
        return new GetPlayInfoConverter();
    }

    /**
     * 发送get请求
     * @param getPlayInfoEvent get入参
     */
    public void getPlayInfo(GetPlayInfoEvent getPlayInfoEvent, boolean isEncrypted) {
        // A null event is logged as a warning and nothing is sent.
        if (getPlayInfoEvent == null) {
            Logger.w(getLogTag(), "GetPlayInfoEvent is null.");
            return;
        }

        // A data source of 1001 adds PooledAccessor.CACHE_POOL after the flag. Other values use
        // the two-argument send, so isEncrypted is passed either way and only the pool argument
        // differs.
        if (getPlayInfoEvent.getDataFrom() == 1001) {
            send(getPlayInfoEvent, isEncrypted, PooledAccessor.CACHE_POOL);
        } else {
            send(getPlayInfoEvent, isEncrypted);
        }
    }
}
