// Stand-in for the PPS ads SDK record TemplateRecord: a stored ad template (id and content).
package com.huawei.openalliance.ad.db.bean;

public class TemplateRecord implements java.io.Serializable {
    private String templateId;
    private String content;

    public String getTemplateId() { return templateId; }
    public void setTemplateId(String templateId) { this.templateId = templateId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
