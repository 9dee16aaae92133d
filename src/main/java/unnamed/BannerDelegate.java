package unnamed;

import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;

import fm.qingting.customize.huaweireader.adapter.HomeRecommendAdapter;
import fm.qingting.customize.huaweireader.common.model.home.HomeRecommendInner;

/**
 * Tap on a page of the QingTing home feed's banner: opens the entry's link.
 */
public class BannerDelegate implements BGABanner.Delegate<View, HomeRecommendInner> {
    private final HomeRecommendAdapter adapter;

    public BannerDelegate(HomeRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, HomeRecommendInner model, int position) {
        Router.getInstance().open(model.getUrl_scheme(), model.getTitle(), HomeRecommendAdapter.contextOf(adapter));
    }
}
