/*
 * Shows one native advert in a list column, using a display style fixed at construction, and
 * reports exposure when the item leaves the screen. getAdvertStyle maps an ad's creative type to a
 * style, and createView builds the advert view in that style. fillData binds the ad and marks it
 * as shown to the window. onViewDisappeared then reports an exposure event and notifies the advert
 * provider.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.lightread.advert.view.LightReadAdvertView;

/**
 * advert holder
 *
 */
public class AdvertItemHolder extends AbsItemHolder<NativeAdView> {
    public final LightReadAdvertView.DisplayStyle advertStyle;

    public NativeAdView ad;

    public LightReadAdvertView advertView;

    public AdvertItemHolder(Context context, @NonNull LightReadAdvertView.DisplayStyle advertStyle) {
        super(context);
        this.advertStyle = advertStyle;
    }

    /**
     * Example: a creative type equal to TEXT_WITH_SMALL_PIC yields LEFT_TEXT_AND_RIGHT_PIC, while
     * a null ad or an unlisted type yields null after a warning.
     */
    public static LightReadAdvertView.DisplayStyle getAdvertStyle(INativeAd ppsAd) {
        if (ppsAd == null) {
            AppLog2.w("Hr_Content_LrDetailAdvertHolder", "getAdvertStyle. ppsAd is null");
            return null;
        }

        int creativeType = ppsAd.getCreativeType();
        if (creativeType == CardStyle.TEXT_WITH_BIG_PIC.getValue()
                || creativeType == CardStyle.BIG_PIC_WITH_DOWNLOAD.getValue()
                || creativeType == CardStyle.TEXT_WITH_BIG_PIC_AND_DOWNLOAD.getValue()) {
            return LightReadAdvertView.DisplayStyle.TOP_TEXT_AND_BIG_PIC;
        } else if (creativeType == CardStyle.TEXT_WITH_SMALL_PIC.getValue()
                || creativeType == CardStyle.TEXT_WITH_SMALL_PIC_AND_DOWNLOAD.getValue()) {
            return LightReadAdvertView.DisplayStyle.LEFT_TEXT_AND_RIGHT_PIC;
        }

        AppLog2.w("Hr_Content_LrDetailAdvertHolder",
                StringUtils4.formatForShow("getAdvertStyle. CreativeType %1$d is not support. taskId=%1$s",
                        creativeType, ppsAd.getCreativeType()));
        return null;
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent) {
        advertView = new LightReadAdvertView(parent.getContext(), advertStyle);
        int carouselHeight = ResUtils
                .getDimensionPixelSize(parent.getContext(), R.dimen.hrcontent_light_detail_list_item_height);
        // The minimum height comes from the list item height dimension, so the advert row is at
        // least as tall as that value.
        advertView.setMinimumHeight(carouselHeight);
        return advertView;
    }

    @Override
    public void onViewDisappeared(long disappearTime, @NonNull ExposureUtil.ExposureRecord exposureRecord) {
        // Holders that were never filled, and ads already closed, produce no exposure report.
        if (ad != null && !ad.isClosed()) {
            AnalysisReporter.onReportV028PPSAd(ad.generateV028Event(ActionType.EXPOSURE));
            LightReadAdvertProvider.getInstance().onAdvertShown(ad);
        }
    }

    @Override
    public void fillData(NativeAdView data, int position, @NonNull ColumnData columnData) {
        // fillData calls that arrive before createView are ignored and leave ad unset, so no
        // exposure is reported for them.
        if (advertView == null) {
            return;
        }

        ad = data;
        advertView.fillData(data);
        if (data != null) {
            data.onShownToWindow();
        }
    }

    @Override
    public boolean isNeedExposure() {
        return true;
    }
}
