package com.huawei.ad.wrapper;

/**
 * One feedback choice of an advert (why the user dislikes it), copied out of and back into the ad SDK's feedback info.
 */
public class FeedBackInfoWrapper {
    public long id;
    public int type;
    public String label;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
