/*
 * Sends POST requests through HttpUtils.request and wraps the returned text in an HttpResponse4
 * with status 200.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class HttpClientImpl implements HttpClient3 { // 通过HttpUtils发送请求的客户端，只支持POST
    @Override
    public HttpResponse4 post(String url, byte[] body, Map<String, String> headers) throws Exception {
        String response = HttpUtils.request(1,url,(HashMap) headers,body);
        // The response string becomes bytes in the platform default charset.
        return new HttpResponse4(200,response.getBytes());
    }
    @Override
    public HttpResponse4 get(String url, Map<String, String> headers) throws Exception {
        return null;
    }
}
