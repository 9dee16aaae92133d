package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import cn.bingoogolapple.bgabanner.BGABanner;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.adapter.HomeRecommendAdapter;
import fm.qingting.customize.huaweireader.common.model.home.HomeRecommendInner;

/**
 * Fills one page of the QingTing home feed's banner: the entry's picture, the cover placeholder while it
 * loads or when it fails.
 */
public class BannerPagerAdapter implements BGABanner.Adapter<View, HomeRecommendInner> {
    private final HomeRecommendAdapter adapter;

    public BannerPagerAdapter(HomeRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void fillBannerItem(BGABanner banner, View itemView, HomeRecommendInner model, int position) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.music_cover_placeholder)
                .error(R.mipmap.music_cover_placeholder);
        Glide.with(HomeRecommendAdapter.contextOf(adapter)).load(model.getImg_url())
                .apply(requestOptions)
                .into((ImageView) itemView);
    }
}
