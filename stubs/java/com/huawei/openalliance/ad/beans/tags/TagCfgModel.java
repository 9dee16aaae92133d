// Stand-in for the PPS ads SDK bean TagCfgModel: an ad tag configuration entry.
package com.huawei.openalliance.ad.beans.tags;

public class TagCfgModel implements java.io.Serializable {
    private String tag;
    private String value;

    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
