// Stand-in for the customer-service FAQ SDK's FaqIResultParser: turns a request's answer (a JSON body, or the path
// of a downloaded file) into the result type the request asked for; the request classes hand answers to it.
package com.huawei.phoneservice.faq.base.network;

import java.lang.reflect.Type;

public interface FaqIResultParser {
    Object parse(Type resultType, String source, boolean isRawJSON) throws Throwable;
}
