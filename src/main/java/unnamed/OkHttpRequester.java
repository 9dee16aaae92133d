/*
 * Sends GET and POST requests asynchronously through one OkHttpClient and reports each outcome to
 * a single HttpEventListener3 on the UI thread. get and post copy the request headers into an
 * OkHttp request; post also builds a body from the body string's bytes, with the media type taken
 * from getProperty. Both hand the request to enqueueRequest. A response is passed on with its body
 * text and its HTTP status as the event code, while network failures and errors while reading the
 * body are reported with code 0 and the exception message. The listener is read only when the
 * UI-thread callback runs, so events that arrive while no listener is set are dropped.
 */
package unnamed;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequester implements HttpClient5 {
    public final OkHttpClient client;
    /**
     * The client is built from this builder once, in the instance initializer, so later changes to
     * clientBuilder do not affect client.
     */
    public final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    public HttpEventListener3 httpListener;

    {
        // Instance initializers run after the field initializers above them, so clientBuilder is
        // already assigned at this point.
        client = clientBuilder.build();
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        IreaderApplication.getInstance().runOnUiThread(runnable);
    }

    private void enqueueRequest(Request request) {
        if (client == null) {
            return;
        }
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure at the network level: code 0 sets it apart from any real HTTP status,
                // and the data carries the IOException message.
                HttpResponse2 httpResponse = new HttpResponse2();
                httpResponse.setCode(0);
                httpResponse.setData(e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read again on the UI thread and the event is skipped
                        // when it is null.
                        if (Util.checkNotNull(getHttpListener(OkHttpRequester.this))) {
                            getHttpListener(OkHttpRequester.this).onHttpEvent(0, httpResponse);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                //得到服务器返回的具体内容
                try {
                    HttpResponse2 httpResponse = new HttpResponse2();
                    // The whole body is read as a string on the OkHttp callback thread before the
                    // switch to the UI thread; if reading throws, the catch below reports code 0
                    // instead.
                    httpResponse.setData(response.body().string());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Util.checkNotNull(getHttpListener(OkHttpRequester.this))) {
                                // Here the HTTP status is passed directly as the event code, and
                                // setCode is not called on this response object.
                                getHttpListener(OkHttpRequester.this).onHttpEvent(response.code(), httpResponse);
                            }
                        }
                    });
                } catch (Exception e) {
                    LOG.e(e);

                    HttpResponse2 httpResponse = new HttpResponse2();
                    httpResponse.setCode(0);
                    httpResponse.setData(e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Util.checkNotNull(getHttpListener(OkHttpRequester.this))) {
                                getHttpListener(OkHttpRequester.this).onHttpEvent(0, httpResponse);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void get(HttpRequest4 httpRequest) {
        Map<String, String> maps = httpRequest.getHeader();
        Request.Builder builder = new Request.Builder();
        Set<String> keys = maps.keySet();
        for (String key : keys) {
            // header() replaces any earlier value with the same name, so each map entry ends up as
            // one header.
            builder.header(key, maps.get(key));
        }
        builder.url(httpRequest.getUrl())
                .get();
        enqueueRequest(builder.build());
    }


    @Override
    public void post(HttpRequest4 httpRequest) {
        // The media type string comes from getProperty; getBytes() without a charset encodes the
        // body with the platform default charset.
        RequestBody requestBody = RequestBody.create(MediaType.parse(httpRequest.getProperty()),
                httpRequest.getBody().getBytes());

        Map<String, String> maps = httpRequest.getHeader();
        Request.Builder builder = new Request.Builder();
        Set<String> keys = maps.keySet();
        for (String key : keys) {
            builder.header(key, maps.get(key));
        }
        builder.url(httpRequest.getUrl()).post(requestBody);
        enqueueRequest(builder.build());
    }


    @Override
    public void setHttpListener(HttpEventListener3 port) {
        httpListener = port;
    }

    /**
     * Static accessor used by the anonymous callbacks to read the current listener at delivery
     * time.
     */
    public static HttpEventListener3 getHttpListener(OkHttpRequester requester) {
        return requester.httpListener;
    }
}
