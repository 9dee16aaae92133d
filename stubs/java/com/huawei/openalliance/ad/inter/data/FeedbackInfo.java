// Stand-in for the PPS ads SDK class FeedbackInfo: one "why this ad" feedback choice (id, type,
// label); its setters keep the SDK's short names.
package com.huawei.openalliance.ad.inter.data;

public class FeedbackInfo {
    private long id;

    private int type;

    private String label;

    public long a() {
        return id;
    }

    public void a(long id) {
        this.id = id;
    }

    public void a(int type) {
        this.type = type;
    }

    public void a(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
