// Stand-in for the PPS ads SDK class RequestOptions: the user's ad personalisation choices sent with an ad request.
package com.huawei.openalliance.ad.beans.parameter;

public class RequestOptions {
    private final Integer nonPersonalizedAd;

    private final Integer hwNonPersonalizedAd;

    private final Integer thirdNonPersonalizedAd;

    private final Boolean requestLocation;

    private RequestOptions(Builder builder) {
        this.nonPersonalizedAd = builder.nonPersonalizedAd;
        this.hwNonPersonalizedAd = builder.hwNonPersonalizedAd;
        this.thirdNonPersonalizedAd = builder.thirdNonPersonalizedAd;
        this.requestLocation = builder.requestLocation;
    }

    public Integer getNonPersonalizedAd() {
        return nonPersonalizedAd;
    }

    public Integer getHwNonPersonalizedAd() {
        return hwNonPersonalizedAd;
    }

    public Integer getThirdNonPersonalizedAd() {
        return thirdNonPersonalizedAd;
    }

    public Boolean getRequestLocation() {
        return requestLocation;
    }

    public static class Builder {
        private Integer nonPersonalizedAd;

        private Integer hwNonPersonalizedAd;

        private Integer thirdNonPersonalizedAd;

        private Boolean requestLocation;

        public Builder setNonPersonalizedAd(Integer value) {
            this.nonPersonalizedAd = value;
            return this;
        }

        public Builder setHwNonPersonalizedAd(Integer value) {
            this.hwNonPersonalizedAd = value;
            return this;
        }

        public Builder setThirdNonPersonalizedAd(Integer value) {
            this.thirdNonPersonalizedAd = value;
            return this;
        }

        public Builder setRequestLocation(Boolean value) {
            this.requestLocation = value;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}
