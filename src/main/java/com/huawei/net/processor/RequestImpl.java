/*
 * A mutable request value holding a URL fixed at construction, merged headers, a body string and a
 * content type that defaults to JSON in UTF-8.
 */
package com.huawei.net.processor;

import androidx.annotation.NonNull;

import com.huawei.net.api.IRequest;

import java.util.HashMap;
import java.util.Map;

public class RequestImpl implements IRequest {

    private String mUrl;
    private Map<String, String> mHeader;
    private String mBody;
    /**
     * post uses this as the body's media type unless setRequestProperty replaces it.
     */
    private String mProperty = "application/json; charset=utf-8";

    public RequestImpl(String url) {
        this.mUrl = url;
        mHeader = new HashMap<>();
    }

    @Override
    public void setHeader(@NonNull HashMap<String, String> header) {
        // Merges rather than replaces: if earlier headers were a=1 and this call passes a=2 and
        // b=3, the result is a=2 and b=3.
        this.mHeader.putAll(header);
    }

    @Override
    public void setBody(@NonNull String body) {
        this.mBody = body;
    }

    @Override
    public void setRequestProperty(@NonNull String property) {
        this.mProperty = property;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, String> getHeader() {
        // Returns the live map, so changes the caller makes to it alter this request.
        return mHeader;
    }

    @Override
    public String getBody() {
        return mBody;
    }

    @Override
    public String getProperty() {
        return mProperty;
    }
}
