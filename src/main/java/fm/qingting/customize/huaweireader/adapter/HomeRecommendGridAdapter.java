/*
 * Binds one grid tile per HomeRecommendInner, showing title, play count and a Glide-loaded cover,
 * and routes a tap to the tile's own url_scheme. Before routing, a tap stores the section's column
 * id and name in the static util fields. Those values come from the urlScheme and title given to
 * the three-argument constructor.
 */
package fm.qingting.customize.huaweireader.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.home.HomeRecommendInner;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.util;

import java.util.List;

import unnamed.Router;

public class HomeRecommendGridAdapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemClickListener{

    public List<HomeRecommendInner> items;
    public String urlScheme;
    public String title;

    /**
     * Leaves urlScheme and title null, so clicks skip the column id and set util.columeName to
     * null.
     */
    public HomeRecommendGridAdapter() {
        super(R.layout.qt_adapter_home_recommend_grid);
        setOnItemClickListener(this);
    }

    public HomeRecommendGridAdapter(List<HomeRecommendInner> items, String urlScheme, String title) {
        super(R.layout.qt_adapter_home_recommend_grid);
        this.items = items;
        this.urlScheme = urlScheme;
        this.title = title;
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(!TextUtils.isEmpty(urlScheme)) {
            // column id is the last path segment, without the "?attrs" query
            String id = urlScheme.substring(urlScheme.lastIndexOf("/") + 1);
            if (id.contains("?attrs"))
                id = urlScheme.substring(urlScheme.lastIndexOf("/") + 1, urlScheme.indexOf("?"));
            util.columeID = id;
        }
        util.columeName = title;
        HomeRecommendInner bean = (HomeRecommendInner) getItem(position);
        Router.getInstance().open(bean.getUrl_scheme(), bean.getTitle(), mContext);
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        bindItem(helper, (HomeRecommendInner) o);
    }

    public void bindItem(BaseViewHolder helper, HomeRecommendInner item) {
        helper.a(R.id.tv_grid_title, item.getTitle())
                .a(R.id.tv_grid_playcount, item.getPlaycount());

        // The same placeholder shows while loading and after a failed load.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.music_cover_placeholder)
                .error(R.mipmap.music_cover_placeholder);
        Glide.with(mContext).load(item.getImg_url()).apply(options).into((AppCompatImageView) helper.e(R.id.iv_grid_image));
    }

}
