package com.huawei.reader.content.impl.bookstore.cataloglist.bean.jsonbean;

/**
 * One column template of the dynamic layout: id, layout type, lowest app version, device (screen) type, margins "left,top,right,bottom" and, for a flow, its lines.
 */
public class ColumnJsonBean {
    public String id;
    public String type;
    public String minVer;
    public String dev;
    public String mg;
    public FlowJsonBean flow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMinVer() {
        return minVer;
    }

    public void setMinVer(String minVer) {
        this.minVer = minVer;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getMg() {
        return mg;
    }

    public void setMg(String mg) {
        this.mg = mg;
    }

    public FlowJsonBean getFlow() {
        return flow;
    }

    public void setFlow(FlowJsonBean flow) {
        this.flow = flow;
    }
}
