/*
 * Mutable request holder with a URL, a header map, a string body and a request property that
 * defaults to a JSON UTF-8 content type. The body stays null until setBody is called.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * JsonRequest.
 */
public class JsonRequest2 implements HttpRequest4 {
    public String url;
    public Map<String, String> header;
    public String body;
    public String property = "application/json; charset=utf-8";

    public JsonRequest2(String url) {
        this.url = url;
        // Starts with an empty map so that setHeader can merge into it.
        this.header = new HashMap<>();
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public Map<String, String> getHeader() {
        return header;
    }

    @Override
    public String getProperty() {
        return property;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setBody(@NonNull String body) {
        this.body = body;
    }

    @Override
    public void setHeader(@NonNull HashMap<String, String> header) {
        // Merges instead of replacing: for keys already present, the new values win, and other
        // existing entries stay.
        this.header.putAll(header);
    }

    @Override
    public void setRequestProperty(@NonNull String property) {
        this.property = property;
    }
}
