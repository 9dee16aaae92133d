// Stand-in for the PPS ads SDK bean SlotTemplateRsp: the server's answer for slot templates.
package com.huawei.openalliance.ad.beans.metadata.v3;

public class SlotTemplateRsp implements java.io.Serializable {
    private String slotId;
    private java.util.List<SlotTemplate> templates;

    public String getSlotId() { return slotId; }
    public void setSlotId(String slotId) { this.slotId = slotId; }
    public java.util.List<SlotTemplate> getTemplates() { return templates; }
    public void setTemplates(java.util.List<SlotTemplate> templates) { this.templates = templates; }
}
