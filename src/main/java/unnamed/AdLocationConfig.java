/*
 * Holds the setup for one slot in a catalog list. The first constructor makes an ad slot with
 * location info, ad policy and back-fill queue. The second makes a slot carrying only a
 * recommended content item, leaving those fields null. The getters cope with the missing location
 * info. getBackFillTemplate turns the slot's layout type into the module layout used for
 * back-fill.
 */
package unnamed;

import androidx.annotation.NonNull;

public class AdLocationConfig {
    public AdLocationInfo adLocationInfo;
    public AdPolicy adPolicy;
    public FeedBackFillQueue backFiller;
    public ContentBean recommendedItem;
    public NativeAdView ppsAdvert;

    public AdLocationConfig(@NonNull String catalogId, @NonNull ListDetailLayoutType adLocationType, @NonNull AdPolicy policy,
                            @NonNull FeedBackFillQueue feedBackFillQueue) {
        // The location info is derived from the catalog id and layout type, and the layout type is
        // read back later by getAdLocationType and getBackFillTemplate.
        adLocationInfo = AdLocationInfo.createCatalogAdLocInfo(catalogId, adLocationType);
        adPolicy = policy;
        backFiller = feedBackFillQueue;
    }

    /**
     * Only recommendedItem is set here. For such a slot, getAdLocationType returns null and
     * getBackFillTemplate falls back to LIST.
     */
    public AdLocationConfig(ContentBean contentBean) {
        recommendedItem = contentBean;
    }

    public AdLocationInfo getAdLocationInfo() {
        return adLocationInfo;
    }

    public ListDetailLayoutType getAdLocationType() {
        return adLocationInfo == null ? null : adLocationInfo.getAdLocationType();
    }

    public AdPolicy getAdPolicy() {
        return adPolicy;
    }

    /**
     * Never returns null. CATALOG_FULL_SCREEN maps to FULL, CATALOG_HALF_SCREEN to HALF, and every
     * other type or missing location info to LIST.
     */
    @NonNull
    public BookModuleType getBackFillTemplate() {
        ListDetailLayoutType type = adLocationInfo == null ? null : adLocationInfo.getAdLocationType();
        if (type == null) {
            return BookModuleType.LIST;
        } else if (type == ListDetailLayoutType.CATALOG_FULL_SCREEN) {
            return BookModuleType.FULL;
        } else if (type == ListDetailLayoutType.CATALOG_HALF_SCREEN) {
            return BookModuleType.HALF;
        } else {
            return BookModuleType.LIST;
        }
    }

    public FeedBackFillQueue getBackFiller() {
        return backFiller;
    }

    public String getMediaName() {
        if (recommendedItem != null) {
            return recommendedItem.getMediaName();
        }
        return null;
    }

    public NativeAdView getPpsAdvert() {
        return ppsAdvert;
    }

    public ContentBean getRecommendedItem() {
        return recommendedItem;
    }

    /**
     * ppsAdvert is set only through this setter and stays null until then.
     */
    public void setPpsAdvert(NativeAdView ppsAdvert) {
        this.ppsAdvert = ppsAdvert;
    }

    public void setRecommendedItem(ContentBean recommendedItem) {
        this.recommendedItem = recommendedItem;
    }
}
