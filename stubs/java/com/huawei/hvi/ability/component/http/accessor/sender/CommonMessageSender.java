// Stand-in for the HVI ability SDK class CommonMessageSender: sends an event through its converter
// over HTTP (or answers it from the response cache for cache reads) and converts the reply.
package com.huawei.hvi.ability.component.http.accessor.sender;

import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.http.accessor.HttpClient;
import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.http.cache.CacheFactory;
import com.huawei.hvi.ability.component.http.transport.HttpContext;
import unnamed.HttpRequest2;
import com.huawei.hvi.ability.component.http.transport.parser.StringHttpResponseParser;

import java.io.IOException;

public class CommonMessageSender<E extends InnerEvent, R extends InnerResponse> {
    /** Data source of an event that is to be answered from the response cache. */
    public static final int DATA_FROM_CACHE = 1001;

    private final IMessageConverter<E, R, HttpRequest2, String> converter;

    private volatile HttpContext messageContext;

    public CommonMessageSender(IMessageConverter<E, R, HttpRequest2, String> converter) {
        this.converter = converter;
    }

    public HttpContext getMessageContext() {
        return messageContext;
    }

    public R send(E event) throws IOException, ParameterException {
        HttpRequest2 request = converter.convertEvent(event);
        if (request == null) {
            throw new ParameterException("no request for event " + event.getInterfaceName());
        }
        request.setDelayAnalyzer(event.getDelayAnalyzer());
        messageContext = new HttpContext();
        String body;
        boolean fromNetwork;
        if (event.getDataFrom() == DATA_FROM_CACHE && request.isNeedCache()) {
            body = CacheFactory.getInstance().getFileCache().read(request.getCacheKey());
            fromNetwork = false;
            if (body == null) {
                return null;
            }
        } else {
            body = new HttpClient(request, messageContext).send(new StringHttpResponseParser<String>() {
                @Override
                public String parseObj(String relJsonString) {
                    return relJsonString;
                }
            });
            fromNetwork = true;
        }
        R response = converter.convertResp(body);
        if (response == null) {
            return null;
        }
        response.setFromNetWork(fromNetwork);
        response.safeSetBodySize(body);
        if (fromNetwork && request.isNeedCache() && response.isResponseSuccess()) {
            CacheFactory.getInstance().getFileCache().put(request.getCacheKey(), body);
        }
        converter.checkResp(event, response);
        return response;
    }
}
