/*
 * Base type for one comment or idea entry, holding shared author, VIP, topic, circle, location,
 * like and level fields. Subclasses supply identity, text, timing and user details through the
 * abstract getters. getIpSection turns the stored location into a display label.
 */
package unnamed;

import android.text.Spanned;
import android.text.TextUtils;

public abstract class CommentItem2{

    public boolean isAuthor;
    public boolean is_vip;
    public String topic_id;
    public String circle_id;
    public String ip_section;
    public boolean liked;
    public int likeNum;
    public int level;

    public String getCycleId(){
        return this.circle_id;
    }

    public String getIpSection(){
        // Returns an empty string for a null or empty ip_section; otherwise it prefixes the
        // section with the Chinese "来自" ("from"), so a section X becomes "来自X".
        return TextUtils.isEmpty(ip_section) ? "" : "来自"+ip_section;
    }
    public String getTopicId(){
        return topic_id;
    }
    public void setIpSection(String ipSection){
        this.ip_section = ipSection;
    }

    public abstract int getFloor();
    public abstract double getGroupId();
    public abstract String getId();
    public abstract long getIdeaTime();
    public abstract int getIdeaType();
    public abstract String getNickName();
    public abstract String getRemark();
    public abstract Spanned getRemarkFormat();
    public abstract String getSummary();
    public abstract String getUnique();
    public abstract String getUserAvatarUrl();
    public abstract String getUserIcon();
    public abstract String getUserId();
    public abstract boolean isOrthersIdea();
    public abstract boolean isPercent();
    public abstract boolean isPrivate();
}
