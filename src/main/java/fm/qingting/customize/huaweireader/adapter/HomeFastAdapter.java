/*
 * Shows home quick-entry items with a title and an image loaded by Glide. A tap first adjusts the
 * shared analytics fields in util according to which words the item's URL scheme contains, then
 * routes the scheme and title through Router. It then derives a topic id, and for https links it
 * reports banner analytics with a 1-based index.
 */
package fm.qingting.customize.huaweireader.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.home.HomeRecommendInner;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.util;

import java.util.LinkedHashMap;

import unnamed.Router;

public class HomeFastAdapter extends BaseQuickAdapter<HomeRecommendInner, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    public HomeFastAdapter() {
        super(R.layout.qt_adapter_home_fast);
        setOnItemClickListener(this);
    }


    public void bindItem(BaseViewHolder helper, HomeRecommendInner item) {
        helper.setText(R.id.tv_fast_name, item.getTitle());

        // The same placeholder is shown while loading and when loading fails.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.music_cover_placeholder) //加载成功之前占位图
                .error(R.mipmap.music_cover_placeholder);
        Glide.with(mContext).load(item.getImg_url())
                .apply(requestOptions)
                .into((AppCompatImageView) helper.getView(R.id.iv_fast_image));
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeRecommendInner recommendInner) {
        bindItem(baseViewHolder, recommendInner);
    }



    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeRecommendInner item = getItem(position);

        String url_scheme = item.getUrl_scheme();
        // Schemes containing "categories" leave util unchanged. "programs" stores the title as
        // subType, and "channels" resets the column fields.
        if (!url_scheme.contains("categories")) {
            if (url_scheme.contains("programs")) {
                util.subType = item.title;
            } else if (url_scheme.contains("channels")) {
                util.columeID = "0";
                util.columeName = "";
            }
        }

        String itemUrl = item.getUrl_scheme();
        Router.getInstance().open(itemUrl, item.getTitle(), mContext);
        // The topic id comes from the newTopicId query parameter; failing that, it is the text
        // after the last "/". For example, "/topics/42" gives "42", and with no "/" the whole
        // scheme is used.
        String newTopicID = Uri.parse(item.getUrl_scheme()).getQueryParameter("newTopicId");
        if (TextUtils.isEmpty(newTopicID)) {
            newTopicID = item.getUrl_scheme().substring(item.getUrl_scheme().lastIndexOf("/") + 1);
        }
        LinkedHashMap<String, String> maps = HiAnaUtil.getInstance().getOriginMap();
        // Only schemes starting with "https" or "HTTPS" are reported; bannerindex is 1-based, so
        // position 0 is sent as "1".
        if (itemUrl.startsWith("https") || itemUrl.startsWith("HTTPS")) {
            maps.put("bannertype", String.valueOf(0));
            maps.put("bannerindex", String.valueOf(position + 1));
            HiAnaUtil.getInstance().setFromType(maps, "4").setType0_V007(maps, "0", newTopicID, item.getTitle());
        }
    }
}
