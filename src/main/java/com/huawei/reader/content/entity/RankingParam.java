/*
 * A Serializable bean that passes a ranking page's tab, catalog and ranking ids, its catalog name,
 * and the id and position of the tab it was opened from. The fields are public and the getters
 * return them unchanged, so null values pass straight through.
 */
package com.huawei.reader.content.entity;

import java.io.Serializable;

/**
 * 榜单参数
 *
 */
public class RankingParam implements Serializable {
    /**
     * The fixed serialVersionUID must stay the same for previously serialized instances to
     * deserialize.
     */
    public static final long serialVersionUID = 3013158901914056933L;
    public String tabId;

    public String catalogId;

    public String rankingId;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getRankingId() {
        return rankingId;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public String catalogName;

    // The tab (id and position) that the ranking page was opened from, for the report events.
    public String fromTabIdForRank;

    /**
     * The position is stored as a String, not a number, like the tab id above it, so callers must
     * convert it themselves.
     */
    public String fromTabPosForRank;

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getFromTabIdForRank() {
        return fromTabIdForRank;
    }

    public void setFromTabIdForRank(String fromTabIdForRank) {
        this.fromTabIdForRank = fromTabIdForRank;
    }

    public String getFromTabPosForRank() {
        return fromTabPosForRank;
    }

    public void setFromTabPosForRank(String fromTabPosForRank) {
        this.fromTabPosForRank = fromTabPosForRank;
    }
}
