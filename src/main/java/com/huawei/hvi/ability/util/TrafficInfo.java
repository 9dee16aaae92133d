/*
 * A data holder for network traffic readings: total, Wi-Fi, hotspot and mobile byte counts sent
 * and received, plus a speed for each of those four, all kept as strings with an int id. Because
 * the only declared constructor is private, Java supplies no default constructor, so callers
 * outside this class get instances only through Builder. Builder collects values through chained
 * setters, and build copies them into a new TrafficInfo. After that, the public fields and the
 * setters can still change the instance.
 */
package com.huawei.hvi.ability.util;

/**
 * 流量信息
 *
 */
public class TrafficInfo {
    /**
     * 唯一标识
     */
    public int trafficInfoId;

    /**
     * 总接收字节
     */
    public String receiveBytesTotal;

    /**
     * 总发送字节
     */
    public String sendBytesTotal;

    /**
     * wifi接收字节
     */
    public String receiveBytesWifi;

    /**
     * wifi发送字节
     */
    public String sendBytesWifi;

    /**
     * 无线热点接收字节
     */
    public String receiveBytesHotSpot;

    /**
     * 无线热点发送字节
     */
    public String sendBytesHotSpot;

    /**
     * 移动网接收字节
     */
    public String receiveBytesMobile;

    /**
     * 移动网发送字节
     */
    public String sendBytesMobile;

    /**
     * 总速率
     */
    public String netSpeed;

    /**
     * wifi速率
     */
    public String netSpeedWifi;

    /**
     * 无线热点速率
     */
    public String netSpeedHotSpot;

    /**
     * 移动网速率
     */
    public String netSpeedMobile;

    /**
     * The id is a plain int, 0 when built without calling Builder.trafficInfoId; nothing here
     * checks that ids are unique.
     */
    public int getTrafficInfoId() {
        return trafficInfoId;
    }

    public void setTrafficInfoId(int trafficInfoId) {
        this.trafficInfoId = trafficInfoId;
    }

    /**
     * The byte counts are stored as given, as text; no getter or setter parses them, checks them
     * for digits or rejects null.
     */
    public String getReceiveBytesTotal() {
        return receiveBytesTotal;
    }

    public void setReceiveBytesTotal(String receiveBytesTotal) {
        this.receiveBytesTotal = receiveBytesTotal;
    }

    public String getSendBytesTotal() {
        return sendBytesTotal;
    }

    public void setSendBytesTotal(String sendBytesTotal) {
        this.sendBytesTotal = sendBytesTotal;
    }

    public String getReceiveBytesWifi() {
        return receiveBytesWifi;
    }

    public void setReceiveBytesWifi(String receiveBytesWifi) {
        this.receiveBytesWifi = receiveBytesWifi;
    }

    public String getSendBytesWifi() {
        return sendBytesWifi;
    }

    public void setSendBytesWifi(String sendBytesWifi) {
        this.sendBytesWifi = sendBytesWifi;
    }

    public String getReceiveBytesHotSpot() {
        return receiveBytesHotSpot;
    }

    public void setReceiveBytesHotSpot(String receiveBytesHotSpot) {
        this.receiveBytesHotSpot = receiveBytesHotSpot;
    }

    public String getSendBytesHotSpot() {
        return sendBytesHotSpot;
    }

    public void setSendBytesHotSpot(String sendBytesHotSpot) {
        this.sendBytesHotSpot = sendBytesHotSpot;
    }

    public String getReceiveBytesMobile() {
        return receiveBytesMobile;
    }

    public void setReceiveBytesMobile(String receiveBytesMobile) {
        this.receiveBytesMobile = receiveBytesMobile;
    }

    public String getSendBytesMobile() {
        return sendBytesMobile;
    }

    public void setSendBytesMobile(String sendBytesMobile) {
        this.sendBytesMobile = sendBytesMobile;
    }

    /**
     * Speeds are strings like the byte counts, and no unit is fixed by this class; netSpeed is set
     * on its own and is not computed from the per-network speeds.
     */
    public String getNetSpeed() {
        return netSpeed;
    }

    public void setNetSpeed(String netSpeed) {
        this.netSpeed = netSpeed;
    }

    public String getNetSpeedWifi() {
        return netSpeedWifi;
    }

    public void setNetSpeedWifi(String netSpeedWifi) {
        this.netSpeedWifi = netSpeedWifi;
    }

    public String getNetSpeedHotSpot() {
        return netSpeedHotSpot;
    }

    public void setNetSpeedHotSpot(String netSpeedHotSpot) {
        this.netSpeedHotSpot = netSpeedHotSpot;
    }

    public String getNetSpeedMobile() {
        return netSpeedMobile;
    }

    public void setNetSpeedMobile(String netSpeedMobile) {
        this.netSpeedMobile = netSpeedMobile;
    }

    @Override
    public String toString() {
        // Renders the id bare and every string field in single quotes. A null field prints as null
        // through string concatenation, so an instance with id 3 and only netSpeed "10" starts
        // TrafficInfo{trafficInfoId=3, receiveBytesTotal='null' and ends netSpeed='10'}.
        return "TrafficInfo{"
                + "trafficInfoId="
                + trafficInfoId
                + ", receiveBytesTotal='"
                + receiveBytesTotal
                + '\''
                + ", sendBytesTotal='"
                + sendBytesTotal
                + '\''
                + ", receiveBytesWifi='"
                + receiveBytesWifi
                + '\''
                + ", sendBytesWifi='"
                + sendBytesWifi
                + '\''
                + ", receiveBytesHotSpot='"
                + receiveBytesHotSpot
                + '\''
                + ", sendBytesHotSpot='"
                + sendBytesHotSpot
                + '\''
                + ", receiveBytesMobile='"
                + receiveBytesMobile
                + '\''
                + ", sendBytesMobile='"
                + sendBytesMobile
                + '\''
                + ", netSpeed='"
                + netSpeed
                + '\''
                + ", netSpeedWifi='"
                + netSpeedWifi
                + '\''
                + ", netSpeedHotSpot='"
                + netSpeedHotSpot
                + '\''
                + ", netSpeedMobile='"
                + netSpeedMobile
                + '\''
                + '}';
    }

    /**
     * Copies each builder field once, at build time. Setting a builder field after build does not
     * reach an instance that is already built.
     */
    private TrafficInfo(Builder builder) {
        trafficInfoId = builder.trafficInfoId;
        receiveBytesTotal = builder.receiveBytesTotal;
        sendBytesTotal = builder.sendBytesTotal;
        receiveBytesWifi = builder.receiveBytesWifi;
        sendBytesWifi = builder.sendBytesWifi;
        receiveBytesHotSpot = builder.receiveBytesHotSpot;
        sendBytesHotSpot = builder.sendBytesHotSpot;
        receiveBytesMobile = builder.receiveBytesMobile;
        sendBytesMobile = builder.sendBytesMobile;
        netSpeed = builder.netSpeed;
        netSpeedWifi = builder.netSpeedWifi;
        netSpeedHotSpot = builder.netSpeedHotSpot;
        netSpeedMobile = builder.netSpeedMobile;
    }

    /**
     * Fields are public and every setter returns this, so calls chain. One builder can call build
     * several times, and each call makes a new instance holding the builder's current values.
     */
    public static class Builder {
        /**
         * Any String field left unset stays null in the built TrafficInfo.
         */
        public int trafficInfoId = 0;

        public String receiveBytesTotal;

        public String sendBytesTotal;

        public String receiveBytesWifi;

        public String sendBytesWifi;

        public String receiveBytesHotSpot;

        public String sendBytesHotSpot;

        public String receiveBytesMobile;

        public String sendBytesMobile;

        public String netSpeed;

        public String netSpeedWifi;

        public String netSpeedHotSpot;

        public String netSpeedMobile;

        /**
         * Example: new Builder().trafficInfoId(5).netSpeed("20").build() gives id 5, netSpeed "20"
         * and null for the other strings.
         */
        public Builder trafficInfoId(int trafficInfoId) {
            this.trafficInfoId = trafficInfoId;
            return this;
        }

        public Builder receiveBytesTotal(String receiveBytesTotal) {
            this.receiveBytesTotal = receiveBytesTotal;
            return this;
        }

        public Builder sendBytesTotal(String sendBytesTotal) {
            this.sendBytesTotal = sendBytesTotal;
            return this;
        }

        public Builder receiveBytesWifi(String receiveBytesWifi) {
            this.receiveBytesWifi = receiveBytesWifi;
            return this;
        }

        public Builder sendBytesWifi(String sendBytesWifi) {
            this.sendBytesWifi = sendBytesWifi;
            return this;
        }

        public Builder receiveBytesHotSpot(String receiveBytesHotSpot) {
            this.receiveBytesHotSpot = receiveBytesHotSpot;
            return this;
        }

        public Builder sendBytesHotSpot(String sendBytesHotSpot) {
            this.sendBytesHotSpot = sendBytesHotSpot;
            return this;
        }

        public Builder receiveBytesMobile(String receiveBytesMobile) {
            this.receiveBytesMobile = receiveBytesMobile;
            return this;
        }

        public Builder sendBytesMobile(String sendBytesMobile) {
            this.sendBytesMobile = sendBytesMobile;
            return this;
        }

        public Builder netSpeed(String netSpeed) {
            this.netSpeed = netSpeed;
            return this;
        }

        public Builder netSpeedWifi(String netSpeedWifi) {
            this.netSpeedWifi = netSpeedWifi;
            return this;
        }

        public Builder netSpeedHotSpot(String netSpeedHotSpot) {
            this.netSpeedHotSpot = netSpeedHotSpot;
            return this;
        }

        public Builder netSpeedMobile(String netSpeedMobile) {
            this.netSpeedMobile = netSpeedMobile;
            return this;
        }

        /**
         * Passes the builder itself to the private constructor, which reads its fields directly.
         */
        public TrafficInfo build() {
            return new TrafficInfo(this);
        }
    }
}
