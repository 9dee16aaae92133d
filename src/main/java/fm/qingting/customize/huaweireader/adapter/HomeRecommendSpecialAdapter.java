/*
 * Shows image-only tiles for the two-column special section. Each HomeRecommendInner becomes a
 * Glide-loaded cover, and a tap opens that item's url_scheme and title through Router.
 */
package fm.qingting.customize.huaweireader.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.home.HomeRecommendInner;

import unnamed.Router;

public class HomeRecommendSpecialAdapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemClickListener{
    public HomeRecommendSpecialAdapter() {
        super(R.layout.qt_adapter_home_recommend_special);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Unlike the grid adapter, no column id or name is stored in util before routing.
        HomeRecommendInner bean = (HomeRecommendInner) getItem(position);
        Router.getInstance().open(bean.getUrl_scheme(), bean.getTitle(), mContext);
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        bindItem(helper, (HomeRecommendInner) o);
    }

    public void bindItem(BaseViewHolder helper, HomeRecommendInner item) {
        // No text is bound; the cover is the tile's only content.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.music_cover_placeholder)
                .error(R.mipmap.music_cover_placeholder);

        Glide.with(mContext).load(item.getImg_url()).apply(options).into((AppCompatImageView)helper.e(R.id.iv_special_image));
    }

}
