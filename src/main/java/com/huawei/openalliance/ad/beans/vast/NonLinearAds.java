/*
 * Holds non-linear ads, their tracking entries grouped under string keys, and one click-through
 * url. The list and the map are stored by reference, not copied.
 */
package com.huawei.openalliance.ad.beans.vast;

import com.huawei.openalliance.ad.annotations.Sensitive;

import java.util.List;
import java.util.Map;

public class NonLinearAds {

    /**
     * Has no setter or getter, so it is read and written directly as a public field.
     */
    @Sensitive
    public String nonLinearClickThrough;

    public List<NonLinear> nonLinears;

    public Map<String, List<Tracking>> trackingEvents;

    public Map<String, List<Tracking>> getTrackingEvents() {
        return trackingEvents;
    }

    public void setNonLinears(List<NonLinear> nonLinears) {
        this.nonLinears = nonLinears;
    }

    public void setTrackingEvents(
            Map<String, List<Tracking>> trackingEvents) {
        this.trackingEvents = trackingEvents;
    }

    public List<NonLinear> getNonLinears() {
        return nonLinears;
    }
}
