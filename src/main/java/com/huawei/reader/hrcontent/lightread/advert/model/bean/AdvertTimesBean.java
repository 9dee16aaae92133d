/*
 * Tracks how many times an ad has been shown at each detail and catalog placement, together with
 * the UTC day the record belongs to. increase bumps the counter that matches a
 * ListDetailLayoutType and getShownTimeByLocation reads it back, so both switches must cover the
 * same types. Types neither switch recognizes are never counted and always read as 0.
 */
package com.huawei.reader.hrcontent.lightread.advert.model.bean;

import unnamed.CustomFieldHolder;
import unnamed.ListDetailLayoutType;

public class AdvertTimesBean extends CustomFieldHolder {
    public int detailTop;

    public int detailBody;

    public int detailBottom;

    public int catalogFull;

    public int catalogHalf;

    public int catalogList;

    // 广告记录此刻对应的utc天
    public long savedDayUTC;

    public int getCatalogFull() {
        return catalogFull;
    }

    public int getCatalogHalf() {
        return catalogHalf;
    }

    public int getCatalogList() {
        return catalogList;
    }

    public int getDetailBody() {
        return detailBody;
    }

    public int getDetailBottom() {
        return detailBottom;
    }

    public int getDetailTop() {
        return detailTop;
    }

    public long getSavedDayUTC() {
        return savedDayUTC;
    }

    /**
     * Maps a placement to its counter. For example, after two increase(DETAIL_TOP) calls on a
     * fresh bean this returns 2 for DETAIL_TOP and 0 for DETAIL_BOTTOM.
     */
    public int getShownTimeByLocation(ListDetailLayoutType type) {
        switch (type) {
            case DETAIL_TOP:
                return detailTop;
            case DETAIL_BEHIND_BODY:
                return detailBody;
            case DETAIL_BOTTOM:
                return detailBottom;
            case CATALOG_INFO_STREAM:
                return catalogList;
            case CATALOG_HALF_SCREEN:
                return catalogHalf;
            case CATALOG_FULL_SCREEN:
                return catalogFull;
            default:
                return 0;
        }
    }

    /**
     * 增加广告位对应的展示次数
     *
     * @param type 广告位置信息
     */
    public void increase(ListDetailLayoutType type) {
        // Unmatched types fall to default and change nothing. The counters have no upper bound and
        // would wrap past Integer.MAX_VALUE.
        switch (type) {
            case DETAIL_TOP:
                detailTop++;
                break;
            case DETAIL_BEHIND_BODY:
                detailBody++;
                break;
            case DETAIL_BOTTOM:
                detailBottom++;
                break;
            case CATALOG_FULL_SCREEN:
                catalogFull++;
                break;
            case CATALOG_HALF_SCREEN:
                catalogHalf++;
                break;
            case CATALOG_INFO_STREAM:
                catalogList++;
                break;
            default:
                break;
        }
    }

    /**
     * The setters overwrite counters directly. Nothing in this class compares savedDayUTC with the
     * current day or resets the counts.
     */
    public void setCatalogFull(int catalogFull) {
        this.catalogFull = catalogFull;
    }

    public void setCatalogHalf(int catalogHalf) {
        this.catalogHalf = catalogHalf;
    }

    public void setCatalogList(int catalogList) {
        this.catalogList = catalogList;
    }

    public void setDetailBody(int detailBody) {
        this.detailBody = detailBody;
    }

    public void setDetailBottom(int detailBottom) {
        this.detailBottom = detailBottom;
    }

    public void setDetailTop(int detailTop) {
        this.detailTop = detailTop;
    }

    public void setSavedDayUTC(long savedDayUTC) {
        this.savedDayUTC = savedDayUTC;
    }
}
