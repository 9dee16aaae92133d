/*
 * Describes an outgoing HTTP request: URL, headers, property and body can be read; headers,
 * property and body can be set.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public interface HttpRequest4 {
    String getUrl();

    Map<String, String> getHeader();

    String getProperty();

    String getBody();

    void setHeader(@NonNull HashMap<String, String> header);

    void setRequestProperty(@NonNull String property);

    void setBody(@NonNull String body);
}
