// Stand-in for the PPS ads SDK record ContentRecord: one stored ad content. No ad is loaded, so records only hold what code sets on them.
package com.huawei.openalliance.ad.db.bean;

import java.util.List;

public class ContentRecord implements java.io.Serializable {
    private String contentId;
    private String slotId;
    private int adType = -1;
    private String sourceId;
    private String abilityDetailInfo;
    private String hwChannelId;
    private List<Integer> clickActionList;
    private String referrer;
    private String metaData;

    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
    public String getSlotId() { return slotId; }
    public void setSlotId(String slotId) { this.slotId = slotId; }
    public int getAdType() { return adType; }
    public void setAdType(int adType) { this.adType = adType; }
    public String getSourceId() { return sourceId; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
    public String getAbilityDetailInfo() { return abilityDetailInfo; }
    public void setAbilityDetailInfo(String abilityDetailInfo) { this.abilityDetailInfo = abilityDetailInfo; }
    public String getHwChannelId() { return hwChannelId; }
    public void setHwChannelId(String hwChannelId) { this.hwChannelId = hwChannelId; }
    public List<Integer> getClickActionList() { return clickActionList; }
    public void setClickActionList(List<Integer> clickActionList) { this.clickActionList = clickActionList; }
    public String getReferrer() { return referrer; }
    public void setReferrer(String referrer) { this.referrer = referrer; }
    public String getMetaData() { return metaData; }
    public void setMetaData(String metaData) { this.metaData = metaData; }
}
