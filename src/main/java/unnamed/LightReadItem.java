/*
 * Plain mutable holder that bundles a content bean, a native ad view with its advert display
 * style, and divider margin parameters. Every field is public and also has a matching getter and
 * setter, and nothing here checks which fields have been filled in.
 */
package unnamed;

import com.huawei.reader.hrcontent.lightread.advert.view.LightReadAdvertView;

public class LightReadItem {
    public ContentBean contentRecommendedItem;
    public NativeAdView lightReadAdvert;
    public LightReadAdvertView.DisplayStyle advertStyle;
    /**
     * Like the other fields, this stays null until it is assigned directly or through its setter.
     */
    public MarginParams dividerBean;

    public LightReadAdvertView.DisplayStyle getAdvertStyle() {
        return advertStyle;
    }

    public ContentBean getContentRecommendedItem() {
        return contentRecommendedItem;
    }

    public MarginParams getDividerBean() {
        return dividerBean;
    }

    public NativeAdView getLightReadAdvert() {
        return lightReadAdvert;
    }

    public void setAdvertStyle(LightReadAdvertView.DisplayStyle advertStyle) {
        this.advertStyle = advertStyle;
    }

    public void setContentRecommendedItem(ContentBean bookBrief) {
        this.contentRecommendedItem = bookBrief;
    }

    public void setDividerBean(MarginParams dividerBean) {
        this.dividerBean = dividerBean;
    }

    public void setLightReadAdvert(NativeAdView lightReadAdvert) {
        this.lightReadAdvert = lightReadAdvert;
    }
}
