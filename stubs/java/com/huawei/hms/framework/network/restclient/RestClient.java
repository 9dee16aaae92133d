// Stand-in for the HMS network kit class RestClient: implements REST interfaces whose methods are
// marked @POST with @Url, @HeaderMap, @Body or @FieldMap, @ClientConfig and @RecordMap parameters;
// each call becomes a hwhttp request on its HttpClient.
package com.huawei.hms.framework.network.restclient;

import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.ClientConfig;
import com.huawei.hms.framework.network.restclient.annotate.FieldMap;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.MediaType;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.Map;

public class RestClient {
    private final HttpClient httpClient;

    public RestClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
            new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    return new Submit<Object>(httpClient.newSubmit(toRequest(method, args)));
                }
            });
    }

    @SuppressWarnings("unchecked")
    private static Request toRequest(Method method, Object[] args) {
        Request.Builder builder = new Request.Builder().method(method.isAnnotationPresent(POST.class) ? "POST" : "GET");
        Annotation[][] annotations = method.getParameterAnnotations();
        String contentType = null;
        for (int i = 0; i < annotations.length; i++) {
            Object arg = args == null ? null : args[i];
            for (Annotation a : annotations[i]) {
                if (a instanceof Url) {
                    builder.url((String) arg);
                } else if (a instanceof HeaderMap && arg != null) {
                    for (Map.Entry<String, String> e : ((Map<String, String>) arg).entrySet()) {
                        builder.addHeader(e.getKey(), e.getValue());
                        if ("Content-Type".equalsIgnoreCase(e.getKey())) {
                            contentType = e.getValue();
                        }
                    }
                } else if (a instanceof Body) {
                    builder.requestBody(RequestBody.create(
                        MediaType.parse(contentType != null ? contentType : "application/json; charset=UTF-8"),
                        arg == null ? "" : arg.toString()));
                } else if (a instanceof FieldMap && arg != null) {
                    builder.requestBody(RequestBody.create(
                        MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8"),
                        formEncode((Map<String, String>) arg)));
                } else if (a instanceof ClientConfig) {
                    builder.clientConfiguration((ClientConfiguration) arg);
                }
            }
        }
        return builder.build();
    }

    private static String formEncode(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
