/*
 * Parameters for fetching ad compositions for several ad keywords at once, scoped by catalog,
 * content and partner ids and by a version type. The three VERSION_TYPE constants name the values
 * 1, 2 and 3 for versionType, but setVersionType accepts any Integer, null included.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

public class GetAdCompositionListEvent extends BaseInnerEvent {
    /**
     * These are boxed Integers, so compare them with equals; == only holds here because small
     * autoboxed values share cached instances.
     */
    public static final Integer VERSION_TYPE_CHARGE = 2;

    public static final Integer VERSION_TYPE_FREE = 3;

    public static final Integer VERSION_TYPE_UNLIMIT = 1;

    public List<Integer> adKeyWords;

    public String catalogId;

    public String contentId;

    public String partnerId;

    public Integer versionType;

    public List<Integer> getAdKeyWords() {
        return adKeyWords;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public Integer getVersionType() {
        return versionType;
    }

    public void setAdKeyWords(List<Integer> adKeyWords) {
        this.adKeyWords = adKeyWords;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setVersionType(Integer versionType) {
        this.versionType = versionType;
    }
}
