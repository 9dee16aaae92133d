// Stand-in for the HVI ability SDK class JsonHttpMessageConverter: the converter of JSON services;
// the response text goes to the subclass's convert(String).
package com.huawei.hvi.ability.component.http.accessor.converter.json;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import unnamed.HttpRequest2;

import java.io.IOException;

public abstract class JsonHttpMessageConverter<E extends InnerEvent, R extends InnerResponse>
    implements IMessageConverter<E, R, HttpRequest2, String> {

    public abstract InnerResponse convert(String content) throws IOException;

    /** Converts a JSON value (a tree or text) through its JSON text. */
    public InnerResponse convert(Object data) throws IOException {
        return convert(data == null ? null : data.toString());
    }

    @SuppressWarnings("unchecked")
    @Override
    public R convertResp(String response) throws IOException {
        return (R) convert(response);
    }

    @Override
    public void checkResp(E event, R response) {
    }
}
