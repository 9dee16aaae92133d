/*
 * Carries the parameters of one delivery-country request and renders them as a form-encoded
 * request body plus a target URL. The Builder fills the country, locale, MCC, MNC and version on a
 * single instance; the method name, API path and timestamp are fixed when the object is created.
 * The store base URL is not set by the Builder and must be given through setStoreUrl before
 * getRequestUrl or getStoreUrl returns anything but empty.
 */
package com.huawei.appgallery.devicekit.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.devicekit.DeviceKitLog;
import com.huawei.appgallery.devicekit.api.IInvokerParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class InvokerParams implements IInvokerParams {

    public static final String TAG = "InvokerParams";

    /**
     * This path segment is appended to the store URL in getRequestUrl.
     */
    public String mStoreApi = "tlsApis";

    public String mMethod = "client.https.getDeliverCountry";

    /**
     * The timestamp is taken once when the object is created, not when the body is built, so
     * reusing one instance sends the same ts each time.
     */
    public String mTs = String.valueOf(System.currentTimeMillis());

    public String mDeliverCountry;

    public String mLocale;

    public String mMcc;

    public String mMnc;

    public String mVersion;

    /**
     * Stays null until setStoreUrl is called; both URL getters check for this.
     */
    public String mStoreUrl;

    @NonNull
    public static String doURLEncode(String content) {
        if (content == null) {
            return "";
        }

        try {
            // URLEncoder uses form encoding, which writes a space as + and leaves * unescaped. The
            // replacements turn these into percent form, e.g. a b* becomes a%20b%2A, while a
            // literal + in the input has already become %2B and is left alone.
            return URLEncoder.encode(content, "UTF-8")
                    .replace("+", "%20")
                    .replace("*", "%2A")
                    .replace("~", "%7E");
        } catch (UnsupportedEncodingException e) {
            DeviceKitLog.LOG.w(TAG, "Exception when URL-encoding the request data.");
            return "";
        }
    }

    @Override
    public String getRequestBody() {
        // Parameters are written in a fixed order with every value encoded; method and ts come
        // first, and the dots in the method name pass through unchanged.
        StringBuilder builder = new StringBuilder();
        builder.append("method=")
                .append(doURLEncode(getMethod()));
        builder.append("&").append("ts=").append(doURLEncode(getTs()));

        builder.append("&").append("deliverCountry")
                .append("=").append(doURLEncode(getDeliverCountry()));

        builder.append("&").append("locale")
                .append("=").append(doURLEncode(getLocale()));

        builder.append("&").append("mcc")
                .append("=").append(doURLEncode(getMcc()));

        builder.append("&").append("mnc")
                .append("=").append(doURLEncode(getMnc()));

        builder.append("&").append("version")
                .append("=").append(doURLEncode(getVersion()));
        return builder.toString();
    }

    @Override
    public String getRequestUrl() {
        // An empty URL is reported through the log and an empty return value, not an exception.
        if (TextUtils.isEmpty(mStoreUrl)) {
            DeviceKitLog.LOG.w(TAG, "mInvoker is empty, must call 'setStoreInvoker' first.");
            return "";
        }

        // Both URL forms end up with one separator: a base ending in a slash gets tlsApis appended
        // directly, otherwise a slash is inserted.
        if (mStoreUrl.endsWith("/")) {
            return mStoreUrl + mStoreApi;
        } else {
            return mStoreUrl + "/" + mStoreApi;
        }
    }

    @Override
    public String getStoreUrl() {
        if (TextUtils.isEmpty(mStoreUrl)) {
            DeviceKitLog.LOG.w(TAG, "mInvoker is empty, must call 'setStoreInvoker' first.");
            return "";
        }

        return mStoreUrl;
    }

    @Override
    public void setStoreUrl(String storeUrl) {
        // Rejects null and empty input at once, so mStoreUrl is either unset or non-empty.
        if (TextUtils.isEmpty(storeUrl)) {
            throw new IllegalArgumentException("url must not be null or empty.");
        }

        this.mStoreUrl = storeUrl;
    }

    @Override
    public String getStoreApi() {
        return mStoreApi;
    }

    @Override
    public String getMethod() {
        return mMethod;
    }

    @Override
    public String getTs() {
        return mTs;
    }

    @Override
    public String getDeliverCountry() {
        return this.mDeliverCountry;
    }

    @Override
    public String getLocale() {
        return this.mLocale;
    }

    @Override
    public String getMcc() {
        return this.mMcc;
    }

    @Override
    public String getMnc() {
        return this.mMnc;
    }

    @Override
    public String getVersion() {
        return mVersion;
    }

    //Builder for 'InvokerParams'.
    public static class Builder {
        /**
         * Every setter changes this one instance and returns the Builder for chaining.
         */
        public InvokerParams params = new InvokerParams();

        public Builder setDeliverCountry(String deliverCountry) {
            params.mDeliverCountry = deliverCountry;
            return this;
        }

        public Builder setLocale(String locale) {
            params.mLocale = locale;
            return this;
        }

        public Builder setMcc(String mcc) {
            params.mMcc = mcc;
            return this;
        }

        public Builder setMnc(String mnc) {
            params.mMnc = mnc;
            return this;
        }

        public Builder setVersion(String version) {
            params.mVersion = version;
            return this;
        }

        /**
         * This returns the same object the Builder keeps, so setters called after build still
         * change it.
         */
        public IInvokerParams build() {
            return params;
        }
    }

}
