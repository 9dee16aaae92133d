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

import ho.ai_2;
import ho.ak_2;
import ho.ao_2;
import ho.ap_2;
import ho.at_2;
import ho.j_2;
import ho.k_2;

import java.io.IOException;
import java.util.Map;

public class CBGClientImpl implements IHttpClient {
    private final ak_2.a_2 mBuilder = new ak_2.a_2();
    private final ak_2 mOkHttpClient;
    IHttpListener mIHttpListener;

    /**
     * If setting up the secure socket factory or hostname verifier throws, the error is only
     * logged and the client is still built from whatever the builder holds.
     */
    public CBGClientImpl() {
        try {
            mBuilder.a(SecureSSLSocketFactory.getInstance(APP.getAppContext()),
                    new SecureX509TrustManager(APP.getAppContext()));
            mBuilder.a(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            LOG.e(e);
        }
        mOkHttpClient = mBuilder.c();
    }

    @Override
    public void get(IRequest mRequest) {
        // getHeader() must not return null; RequestImpl always returns a map, possibly empty.
        Map<String, String> headers = mRequest.getHeader();
        ao_2.a_2 mRequestBuilder = new ao_2.a_2();
        for (String key : headers.keySet()) {
            mRequestBuilder.a(key, headers.get(key));
        }
        mRequestBuilder.a(mRequest.getUrl()).a();
        execute(mRequestBuilder.d());
    }

    @Override
    public void post(IRequest mRequest) {
        // getBody() must be non-null here, and getBytes() encodes with the platform default
        // charset whatever charset the property names.
        final ap_2 requestBody = ap_2.create(ai_2.b(mRequest.getProperty()), mRequest.getBody().getBytes());
        Map<String, String> headers = mRequest.getHeader();
        ao_2.a_2 mRequestBuilder = new ao_2.a_2();
        for (String key : headers.keySet()) {
            mRequestBuilder.a(key, headers.get(key));
        }
        mRequestBuilder.a(mRequest.getUrl()).a(requestBody);
        execute(mRequestBuilder.d());
    }

    @Override
    public void setHttpListener(IHttpListener mIHttpListener) {
        this.mIHttpListener = mIHttpListener;
    }

    @Override
    public void runOnUiThread(Runnable mRunnable) {
        IreaderApplication.getInstance().runOnUiThread(mRunnable);
    }

    /**
     * Requests are silently dropped when no client was built.
     */
    private void execute(ao_2 mRequest) {
        if (mOkHttpClient == null)
            return;
        // Callbacks come on another thread, so every outcome is posted to the UI thread. The
        // listener field is read at delivery time, so one set after enqueueing still receives the
        // result.
        mOkHttpClient.a(mRequest).enqueue(new k_2() {
            @Override
            public void onFailure(j_2 call, final IOException e) {
                // A transport failure reports event -1 with the exception message as data.
                final ResponseImpl mResponseImpl = new ResponseImpl();
                mResponseImpl.setCode(0);
                mResponseImpl.setData(e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Util.checkNotNull(mIHttpListener)) {
                            mIHttpListener.onHttpEvent(-1, mResponseImpl);
                        }
                    }
                });
            }

            @Override
            public void onResponse(j_2 call, final at_2 response) {
                // Reading the body can throw; that path reports -1 like a transport failure.
                try {
                    final ResponseImpl mResponseImpl = new ResponseImpl();
                    mResponseImpl.setData(response.h().g());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Util.checkNotNull(mIHttpListener)) {
                                mIHttpListener.onHttpEvent(response.c(), mResponseImpl);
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
                                mIHttpListener.onHttpEvent(-1, mResponseImpl);
                            }
                        }
                    });
                }
            }
        });
    }
}
