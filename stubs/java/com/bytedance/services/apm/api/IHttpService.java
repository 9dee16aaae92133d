// Stand-in for the ByteDance APM service API (com.bytedance.services.apm.api) IHttpService: how the APM
// code sends its reports over HTTP.
package com.bytedance.services.apm.api;

import java.util.Map;

public interface IHttpService {
    HttpResponse doPost(String url, byte[] data, Map<String, String> headers) throws Exception;
}
