/*
 * Sends GET and POST requests through one OkHttp client built in the constructor, and hands each
 * outcome to a single listener on the UI thread. get and post copy an IRequest's headers, URL and
 * body into an OkHttp request and pass it to execute, which enqueues it asynchronously. A success
 * reports the HTTP status code with the body text. A transport or body-read failure reports
 * STATE_ERROR with the exception message.
 */
package com.huawei.net.processor;

import com.huawei.net.api.IHttpClient;
import com.huawei.net.api.IHttpListener;
import com.huawei.net.api.IRequest;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

public class CBGClientImpl implements IHttpClient {
    /**
     * Builder is configured once in the constructor and then built into the shared client; later
     * changes to it would not reach mOkHttpClient.
     */
    private final OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
    private final OkHttpClient mOkHttpClient;
    /**
     * Read at delivery time on the UI thread, so a listener set after a request is enqueued still
     * receives that request's result.
     */
    IHttpListener mIHttpListener;

    public CBGClientImpl() {
        // If the SSL factory or trust manager throws, the error is only logged and the client is
        // built with the builder's remaining settings.
        try {
            mBuilder.sslSocketFactory(SecureSSLSocketFactory.getInstance(APP.getAppContext()),
                    new SecureX509TrustManager(APP.getAppContext()));
            mBuilder.hostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            LOG.e(e);
        }
        mOkHttpClient = mBuilder.build();
    }

    @Override
    public void get(IRequest mRequest) {
        Map<String, String> headers = mRequest.getHeader();
        Request.Builder mRequestBuilder = new Request.Builder();
        // Map keys are unique, so each header name is added once; addHeader appends rather than
        // replaces.
        for (String key : headers.keySet()) {
            mRequestBuilder.addHeader(key, headers.get(key));
        }
        mRequestBuilder.url(mRequest.getUrl()).get();
        execute(mRequestBuilder.build());
    }

    @Override
    public void post(IRequest mRequest) {
        // The content type comes from getProperty; MediaType.parse yields null for a string it
        // cannot parse. getBytes uses the platform default charset.
        final RequestBody requestBody = RequestBody.create(MediaType.parse(mRequest.getProperty()), mRequest.getBody().getBytes());
        Map<String, String> headers = mRequest.getHeader();
        Request.Builder mRequestBuilder = new Request.Builder();
        for (String key : headers.keySet()) {
            mRequestBuilder.addHeader(key, headers.get(key));
        }
        mRequestBuilder.url(mRequest.getUrl()).post(requestBody);
        execute(mRequestBuilder.build());
    }

    @Override
    public void setHttpListener(IHttpListener mIHttpListener) {
        this.mIHttpListener = mIHttpListener;
    }

    @Override
    public void runOnUiThread(Runnable mRunnable) {
        IreaderApplication.getInstance().runOnUiThread(mRunnable);
    }

    private void execute(Request mRequest) {
        if (mOkHttpClient == null)
            return;
        // enqueue returns at once, and the callbacks run on OkHttp's worker threads. That is why
        // every listener call is posted through runOnUiThread.
        mOkHttpClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A transport failure reports STATE_ERROR with the exception message as data.
                final ResponseImpl mResponseImpl = new ResponseImpl();
                mResponseImpl.setCode(0);
                mResponseImpl.setData(e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener registered, the result is dropped silently.
                        if (Util.checkNotNull(mIHttpListener)) {
                            mIHttpListener.onHttpEvent(IHttpListener.STATE_ERROR, mResponseImpl);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Reading the body can throw; that path reports STATE_ERROR like a transport failure.
                try {
                    final ResponseImpl mResponseImpl = new ResponseImpl();
                    // string() reads the whole body into memory and closes it. An IOException here
                    // falls into the catch below.
                    mResponseImpl.setData(response.body().string());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Util.checkNotNull(mIHttpListener)) {
                                // The HTTP status is used as the event state, for example 200 or
                                // 404. setCode is not called on this path.
                                mIHttpListener.onHttpEvent(response.code(), mResponseImpl);
                            }
                        }
                    });
                } catch (Exception e) {
                    LOG.e(e);
                    final ResponseImpl mResponseImpl = new ResponseImpl();
                    mResponseImpl.setCode(0);
                    mResponseImpl.setData(e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Util.checkNotNull(mIHttpListener)) {
                                mIHttpListener.onHttpEvent(IHttpListener.STATE_ERROR, mResponseImpl);
                            }
                        }
                    });
                }
            }
        });
    }
}
