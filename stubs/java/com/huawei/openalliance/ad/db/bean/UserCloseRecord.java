// Stand-in for the PPS ads SDK record UserCloseRecord: the user closed an ad; turns into database values.
package com.huawei.openalliance.ad.db.bean;

import android.content.ContentValues;
import android.content.Context;

public class UserCloseRecord implements java.io.Serializable {
    private String contentId;
    private long closeTime;

    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
    public long getCloseTime() { return closeTime; }
    public void setCloseTime(long closeTime) { this.closeTime = closeTime; }

    public ContentValues toContentValues(Context context) {
        ContentValues values = new ContentValues();
        values.put("contentId", contentId);
        values.put("closeTime", Long.valueOf(closeTime));
        return values;
    }
}
