/*
 * Enumerates three material identifiers. Each constructor stores its fixed string code in a
 * public, non-final field, which getSubstanceId returns.
 */
package com.huawei.reader.common.analysis.operation.v018;

/**
 * V018内容ID枚举类
 *
 */
public enum V018ContentID {
    /**
     * 下载墙ID
     */
    DOWNLOAD_WALL_ID("#MAT1"),
    /**
     * 下载画廊ID
     */
    DOWNLOAD_DRAW_ID("#MAT2"),
    /**
     * 激励视频ID
     */
    INCENTIVE_VIDEO_ID("#MAT3");

    public String substanceId;

    V018ContentID(String substanceId) {
        this.substanceId = substanceId;
    }

    public String getSubstanceId() {
        return substanceId;
    }
}
