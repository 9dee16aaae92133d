/*
 * Holds the extra data attached to an HTTP client request event: the event, its response and
 * HttpContext, an error code that starts as an empty string, and a map of custom string entries.
 * addHttpInfo fills the three references at once, and the setters change them one at a time.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Http Client网络请求事件附加信息
 *
 *
 */
public class EventInfo {
    public InnerEvent event;

    public HttpResponse3 rsp;

    public HttpContext context;

    public String errCode = "";

    public Map<String, Object> customData = new HashMap<>();

    /**
     * A pair is skipped without notice when StringUtils3.isEmpty reports either the key or the
     * value, so nothing is stored for it.
     */
    public void addCustomData(String key, String value) {
        if (!StringUtils3.isEmpty(key) && !StringUtils3.isEmpty(value)) {
            customData.put(key, value);
        }
    }

    public void addHttpInfo(InnerEvent baseHttpEvent, HttpResponse3 response,
        HttpContext httpContext) {
        event = baseHttpEvent;
        rsp = response;
        context = httpContext;
    }

    public HttpContext getContext() {
        return context;
    }

    /**
     * Returns the field's map itself, so changes made through it are seen by this object.
     */
    @NonNull
    public Map<String, Object> getCustomData() {
        return customData;
    }

    public String getErrCode() {
        return errCode;
    }

    public InnerEvent getEvent() {
        return event;
    }

    /**
     * Falls back to an empty string when there is no event, or when the event's "IdentifierTag"
     * extra is missing or is not a String.
     */
    public String getIdentifierTag() {
        String identifierTag = "";
        if (event != null) {
            Object tag = event.getMoreMsg("IdentifierTag");
            if (tag instanceof String) {
                identifierTag = (String) tag;
            }
        }
        return identifierTag;
    }

    public HttpResponse3 getRsp() {
        return rsp;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setEvent(InnerEvent event) {
        this.event = event;
    }

    public void setResponse(HttpResponse3 response) {
        this.rsp = response;
    }
}
