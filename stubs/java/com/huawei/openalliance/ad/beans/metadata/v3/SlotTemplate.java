// Stand-in for the PPS ads SDK bean SlotTemplate: a template of an ad slot.
package com.huawei.openalliance.ad.beans.metadata.v3;

public class SlotTemplate implements java.io.Serializable {
    private String templateId;
    private String slotId;

    public String getTemplateId() { return templateId; }
    public void setTemplateId(String templateId) { this.templateId = templateId; }
    public String getSlotId() { return slotId; }
    public void setSlotId(String slotId) { this.slotId = slotId; }
}
