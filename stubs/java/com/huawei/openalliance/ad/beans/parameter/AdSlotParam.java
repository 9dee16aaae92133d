// Stand-in for the PPS ads SDK class AdSlotParam: which ad slots to request, for what screen and device.
package com.huawei.openalliance.ad.beans.parameter;

import java.util.ArrayList;
import java.util.List;

public class AdSlotParam {
    private final List<String> adIds;

    private final int orientation;

    private final int deviceType;

    private final boolean test;

    /** How a splash ad ends (0: plainly, without the linked hand-over). */
    private final int endMode;

    private final RequestOptions requestOptions;

    private Integer wlacStatus;

    private AdSlotParam(Builder builder) {
        this.adIds = new ArrayList<String>(builder.adIds);
        this.orientation = builder.orientation;
        this.deviceType = builder.deviceType;
        this.test = builder.test;
        this.endMode = builder.endMode;
        this.requestOptions = builder.requestOptions;
    }

    public RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public int getEndMode() {
        return endMode;
    }

    public List<String> getAdIds() {
        return adIds;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isTest() {
        return test;
    }

    public Integer getWlacStatus() {
        return wlacStatus;
    }

    public void setWlacStatus(Integer wlacStatus) {
        this.wlacStatus = wlacStatus;
    }

    public static class Builder {
        private final List<String> adIds = new ArrayList<String>();

        private int orientation;

        private int deviceType;

        private boolean test;

        private int endMode;

        private RequestOptions requestOptions;

        public Builder setRequestOptions(RequestOptions requestOptions) {
            this.requestOptions = requestOptions;
            return this;
        }

        public Builder setEndMode(int endMode) {
            this.endMode = endMode;
            return this;
        }

        public Builder setAdIds(List<String> ids) {
            adIds.clear();
            if (ids != null) {
                adIds.addAll(ids);
            }
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setTest(boolean test) {
            this.test = test;
            return this;
        }

        public AdSlotParam build() {
            return new AdSlotParam(this);
        }
    }
}
