// Stand-in for the PPS ads SDK record ContentTemplateRecord: a template of a content for one region.
package com.huawei.openalliance.ad.db.bean;

public class ContentTemplateRecord extends TemplateRecord {
}
