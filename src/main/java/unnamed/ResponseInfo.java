/*
 * A mutable holder for one response's request ID, title, subtitle, description, link, extra JSON,
 * tags and a flag. Setters store the references they are given and getters return them as they
 * are, with no validation or copying.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public class ResponseInfo {
    public String requestId;
    /**
     *标题
     */
    public String title;

    /**
     * 副标题
     */
    public String subtitle;

    public String description;

    public String link;

    /**
     * Held by reference, so later changes the caller makes to the JSONObject show through here.
     */
    public JSONObject extra;

    /**
     * The list is stored and returned as the same reference, so changes on either side are shared.
     */
    public List<String> tags;

    /**
     * Has only a setter and is read through the public field.
     */
    public boolean flag;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public List<String> getTags() {
        return tags;
    }
}
