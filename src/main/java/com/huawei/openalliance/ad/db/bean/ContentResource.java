/*
 * Holds one content item's resource record: content and slot ids, ad type, file name, update time,
 * priority and a preload flag. The public string constants equal the names of the contentId,
 * fileName, updateTime, slotId and priority fields. REPORT_ANALYSIS has no matching field here.
 */
package com.huawei.openalliance.ad.db.bean;

import com.huawei.openalliance.ad.annotations.DataKeep;

import unnamed.BaseBean;

@DataKeep
public class ContentResource extends BaseBean {

    public static final String CONTENT_ID = "contentId";

    public static final String FILE_NAME = "fileName";

    public static final String UPDATE_TIME = "updateTime";

    public static final String SLOT_ID = "slotId";

    public static final String PRIORITY = "priority";

    public static final String REPORT_ANALYSIS = "reportAnalysis";

    private String contentId;

    private long updateTime;

    /**
     * -1 marks an ad type not yet set; the no-argument constructor keeps it, while the
     * ContentRecord constructor overwrites it.
     */
    private int adType = -1;

    private String slotId;

    private int priority;

    /**
     * Kept as an int flag rather than a boolean; setIsPreload and getIsPreload pass it through
     * unchanged.
     */
    private int isPreload;

    private String fileName;

    public ContentResource() {
    }

    /**
     * Copies only content id, slot id and ad type from the record. Update time, priority and the
     * preload flag stay 0 and the file name stays null until their setters run.
     */
    public ContentResource(ContentRecord contentRecord) {
        this.contentId = contentRecord.getContentId();
        this.slotId = contentRecord.getSlotId();
        this.adType = contentRecord.getAdType();
    }

    public String getFileName() {
        return fileName;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContentId() {
        return contentId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public int getAdType() {
        return adType;
    }

    public void setIsPreload(int isPreload) {
        this.isPreload = isPreload;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getIsPreload() {
        return isPreload;
    }
}
