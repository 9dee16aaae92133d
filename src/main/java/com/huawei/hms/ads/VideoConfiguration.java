/*
 * Holds two video settings, an auto-play network value and a mute flag, which default to 0 and
 * true. A Builder collects them through chained setters, and build copies them into a new
 * instance.
 */
package com.huawei.hms.ads;

import com.huawei.openalliance.ad.annotations.DataKeep;
import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * Wrapper class for setting video parameters
 */
@OuterVisible
@DataKeep
public class VideoConfiguration {

    @OuterVisible
    public static final class Builder {
        public int a = 0;
        public boolean b = true;

        @OuterVisible
        public Builder setAutoPlayNetwork(int n) {
            a = n;
            return this;
        }

        @OuterVisible
        public Builder setMute(boolean flag) {
            b = flag;
            return this;
        }

        @OuterVisible
        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }
    }

    public VideoConfiguration() {

    }

    /**
     * Copies the builder's values, so changing the builder afterwards leaves this object
     * unchanged.
     */
    public VideoConfiguration(Builder builder) {
        autoPlayNetwork = builder.a;
        isMute = builder.b;
    }

    @OuterVisible
    public int getAutoPlayNetwork() {
        return autoPlayNetwork;
    }

    @OuterVisible
    public boolean isMute() {
        return isMute;
    }

    /**
     * These defaults match the builder's, so the no-argument constructor and an untouched builder
     * give equal settings.
     */
    public int autoPlayNetwork = 0;
    public boolean isMute = true;
}
