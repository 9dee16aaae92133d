package com.torbedor.net;

import java.util.Map;

/**
 * String request: request / getUrlString (GET) and post / onPost (form POST); the answer comes as
 * FINISHED with the body String, failures as ERROR.
 */
public class HttpChannel extends BasicRequest {

    public static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";

    public HttpChannel() {
    }

    public HttpChannel(OnHttpEventListener listener) {
        mListener = listener;
    }

    public void request(String url) {
        execute(url, null, null, true);
    }

    public void getUrlString(String url) {
        execute(url, null, null, true);
    }

    public void getUrlByteArray(String url) {
        execute(url, null, null, false);
    }

    public void post(String url, Map<String, ?> params) {
        execute(url, formBody(params), FORM, true);
    }

    public void onPost(String url, Map<String, ?> params) {
        post(url, params);
    }

    public void post(String url, byte[] body) {
        execute(url, body == null ? new byte[0] : body, FORM, true);
    }
}
