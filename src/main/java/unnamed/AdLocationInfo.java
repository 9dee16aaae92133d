/*
 * Describes where an ad is shown: a layout type plus a catalog, content, partner or exact ad id.
 * The static factories each fill only the fields for one page kind and leave the rest null. equals
 * and hashCode compare all five fields, so two instances built for the same placement match as map
 * or set keys.
 */
package unnamed;

/**
 * 广告位信息
 * 
 */
public class AdLocationInfo 
{
    /**
     * 整体页面的广告的分类
     */
    public ListDetailLayoutType adLocationType;

    /**
     * 书籍所属的目录的id，正文分类
     */
    public String catalogId;

    /**
     * 内容id
     */
    public String contentId;

    /**
     * partner_id
     */
    public String partnerId;

    /**
     * 指定的广告id
     */
    public String exactingAdId;

    /**
     * 正文目录界面广告
     * 
     * @param catalogId catalogId
     * @return AdLocationInfo
     */
    public static AdLocationInfo createCatalogAdLocInfo(String catalogId)
    {
        // Catalog pages with no given layout default to the CATALOG_ALL type, and the catalog id
        // is the only id set.
        return createCatalogAdLocInfo(catalogId, ListDetailLayoutType.CATALOG_ALL);
    }

    /**
     * 正文目录界面广告
     * 
     * @param catalogId catalogId
     * @param listDetailLayoutType listDetailLayoutType
     * @return AdLocationInfo
     */
    public static AdLocationInfo createCatalogAdLocInfo(String catalogId,
            ListDetailLayoutType listDetailLayoutType)
    {
        AdLocationInfo adLocationInfo = new AdLocationInfo();
        adLocationInfo.adLocationType = listDetailLayoutType;
        adLocationInfo.catalogId = catalogId;
        return adLocationInfo;
    }

    /**
     * 书籍详情页
     * 
     * @param partnerId partnerId
     * @param contentId contentId
     * @return AdLocationInfo
     */
    public static AdLocationInfo createBookDetailPageAdLocInfo(String partnerId,
            String contentId)
    {
        AdLocationInfo adLocationInfo = new AdLocationInfo();
        // The detail-page factory without a layout always uses DETAIL_ALL and leaves catalogId and
        // exactingAdId null.
        adLocationInfo.adLocationType = ListDetailLayoutType.DETAIL_ALL;
        adLocationInfo.contentId = partnerId;
        adLocationInfo.partnerId = contentId;
        return adLocationInfo;
    }

    /**
     * createBookDetailPageAdLocInfo
     * 
     * @param partnerId partnerId
     * @param contentId contentId
     * @param layoutType layoutType
     * @param exactingAdId exactingAdId
     * @return AdLocationInfo
     */
    public static AdLocationInfo createBookDetailPageAdLocInfo(String partnerId,
            String contentId,ListDetailLayoutType layoutType, String exactingAdId)
    {
        AdLocationInfo adLocationInfo = new AdLocationInfo();
        adLocationInfo.adLocationType = layoutType;
        adLocationInfo.contentId = partnerId;
        adLocationInfo.partnerId = contentId;
        adLocationInfo.exactingAdId = exactingAdId;
        return adLocationInfo;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals a plain AdLocationInfo, even when its fields match.
        if (obj == null || AdLocationInfo.class != obj.getClass())
        {
            return false;
        }

        AdLocationInfo adLocationInfo = (AdLocationInfo) obj;

        // The layout type is compared by reference, and the four strings go through
        // StringUtils4.isEqual.
        return this.adLocationType == adLocationInfo.adLocationType
            && StringUtils4.isEqual(this.catalogId, adLocationInfo.catalogId)
            && StringUtils4.isEqual(this.contentId, adLocationInfo.contentId)
            && StringUtils4.isEqual(this.partnerId, adLocationInfo.partnerId)
            && StringUtils4.isEqual(this.exactingAdId, adLocationInfo.exactingAdId);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same five fields as equals with the usual 31 multiplier, and a null field
        // adds 0. For example, an instance with only adLocationType set hashes to 31^4 times that
        // type's hash.
        int result = adLocationType != null ? adLocationType.hashCode() : 0;
        result = 31 * result + (catalogId != null ? catalogId.hashCode() : 0);
        result = 31 * result + (contentId != null ? contentId.hashCode() : 0);
        result = 31 * result + (partnerId != null ? partnerId.hashCode() : 0);
        result = 31 * result + (exactingAdId != null ? exactingAdId.hashCode() : 0);
        return result;
    }

    /**
     * These are plain reads. The fields are also public and can be written directly, so the
     * getters reflect any later change.
     */
    public ListDetailLayoutType getAdLocationType()
    {
        return adLocationType;
    }

    public String getPartnerId()
    {
        return partnerId;
    }

    public String getCatalogId()
    {
        return catalogId;
    }

    public String getContentId()
    {
        return contentId;
    }

    public String getExactingAdId() {
        return exactingAdId;
    }
}
