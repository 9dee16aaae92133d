package unnamed;

import com.huawei.openalliance.ad.inter.data.INativeAd;

/**
 * One page of a bookstore banner: a column content item, which may be a PPS advert with its loaded
 * native ad.
 */
public interface BannerElement extends ColumnContentItem4 {

    /**
     * @return the loaded native ad of an advert page, or null
     */
    INativeAd getNativeAd();

    /**
     * @return whether the page is a PPS advert
     */
    boolean isPPSAdvert();
}
