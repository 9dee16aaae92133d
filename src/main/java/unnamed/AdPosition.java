package unnamed;

/**
 * Where an advert was shown, as the V028 advert event names it (its ad keyword).
 */
public enum AdPosition {
    SPLASH("splash"),
    BANNER("banner"),
    LIGHT_READ_CATALOG_FULL_SCREEN("lightread_catalog_fullscreen"),
    LIGHT_READ_CATALOG_HALF_SCREEN("lightread_catalog_halfscreen"),
    LIGHT_READ_CATALOG_INFO_STREAM("lightread_catalog_infostream"),
    LIGHT_READ_DETAIL_TOP("lightread_detail_top"),
    LIGHT_READ_DETAIL_BEHIND_BODY("lightread_detail_behind_body"),
    LIGHT_READ_DETAIL_BOTTOM("lightread_detail_bottom"),
    OTHER("other");

    private final String adKeyWord;

    AdPosition(String adKeyWord) {
        this.adKeyWord = adKeyWord;
    }

    public String getAdKeyWord() {
        return adKeyWord;
    }
}
