/*
 * Binds each purchased item to a row: its title, its play count, a thumbnail loaded into the image
 * view, and the concatenated podcaster names.
 */
package fm.qingting.customize.huaweireader.module.order.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.userpayed.UserPayed;

import unnamed.ImageLoader;

/**
 * @Title: MyOrderListAdapter
 * @Package fm.qingting.customize.huaweireader.module.order.adapter
 */
public class MyOrderListAdapter extends BaseQuickAdapter {
    public MyOrderListAdapter() {
        super(R.layout.qt_adapter_myorder_result_list);
    }

    public void convertOrder(BaseViewHolder helper, UserPayed item) {
        helper.setText(R.id.tv_list_title, item.title);
        helper.setText(R.id.tv_myorder_playcount, item.playcount);
        // The view is cast to AppCompatImageView, so the layout must declare that type for this
        // id.
        ImageLoader.load(item.thumb,(AppCompatImageView) helper.getView(R.id.img_myorder_thumb));
        helper.setText(R.id.tv_list_desc, item.getPodcastersConcat());
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Every data item must be a UserPayed; anything else fails the cast with a
        // ClassCastException while binding.
        convertOrder(helper, (UserPayed) item);
    }
}
