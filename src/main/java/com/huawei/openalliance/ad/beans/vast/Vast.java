/*
 * Root holder wrapping the content list passed to its constructor; the getter returns that same
 * list.
 */
package com.huawei.openalliance.ad.beans.vast;

import java.util.List;

public class Vast {

    public List<VastContent> vastContents;

    public Vast(List<VastContent> vastContents) {
        this.vastContents = vastContents;
    }

    public List<VastContent> getVastContents() {
        return vastContents;
    }
}
