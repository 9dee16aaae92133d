// Stand-in for the HVI ability SDK interface IMessageConverter: turns an event into a request
// (Req) and the raw response (Rsp) into the response object R.
package com.huawei.hvi.ability.component.http.accessor;

import com.huawei.hvi.ability.component.exception.ParameterException;

import java.io.IOException;

public interface IMessageConverter<E, R, Req, Rsp> {
    Req convertEvent(E event) throws IOException, ParameterException;

    R convertResp(Rsp response) throws IOException;

    void checkResp(E event, R response) throws ParameterException;
}
