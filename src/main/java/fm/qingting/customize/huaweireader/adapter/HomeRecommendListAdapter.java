/*
 * Binds a vertical list of HomeRecommendInner entries, each showing title, play count, score,
 * podcasters, recommendation words and a Glide-loaded cover. Tapping an entry opens its url_scheme
 * and title through Router.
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

import unnamed.AppLogger;
import unnamed.Router;

public class HomeRecommendListAdapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemClickListener{

    public HomeRecommendListAdapter() {
        super(R.layout.qt_adapter_home_recommend_list);
        // The adapter is its own item click listener, so taps reach onItemClick without outside
        // wiring.
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes this inner adapter's data, not the outer feed.
        HomeRecommendInner bean = (HomeRecommendInner) getItem(position);
        AppLogger.log("HomeRecommendListAdapter", bean);
        Router.getInstance().open(bean.getUrl_scheme(), bean.getTitle(), mContext);
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        bindItem(helper, (HomeRecommendInner) o);
    }

    public void bindItem(BaseViewHolder helper, HomeRecommendInner item) {
        helper.a(R.id.tv_list_title, item.getTitle())
                .a(R.id.tv_playcount, item.getPlaycount())
                .a(R.id.tv_list_score, item.getStarScout())
                .a(R.id.tv_list_author, item.getPodcastersConcat())
                .a(R.id.tv_list_desc, item.getRec_words());

        // The same placeholder covers both loading and a failed load, so a broken image URL still
        // shows a cover.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.music_cover_placeholder)
                .error(R.mipmap.music_cover_placeholder);
        Glide.with(mContext).load(item.getImg_url()).apply(options).into((AppCompatImageView)helper.e(R.id.aiv_list_image));
    }

}
