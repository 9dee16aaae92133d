/*
 * Describes one outgoing HTTP request: its URL, headers, body text and content type. Mutators set
 * these values, and the client reads them through the getters when it builds the call.
 */
package com.huawei.net.api;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public interface IRequest {

    void setHeader(@NonNull HashMap<String, String> header);

    void setBody(@NonNull String body);

    void setRequestProperty(@NonNull String property);

    String getUrl();

    Map<String, String> getHeader();

    String getBody();

    String getProperty();
}
