/*
 * Lists books as search results, binding the cover, title, play count, score, description and
 * authors of each row. A tap builds an analytics record from the shared fields in util (category,
 * column id and name, subtype) together with the book's id and title, resets the column fields,
 * then opens the book detail page by id.
 */
package fm.qingting.customize.huaweireader.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.util;

import java.util.LinkedHashMap;

import unnamed.BookNavigator;
import unnamed.ImageLoader;

public class BookListAdapter extends BaseQuickAdapter<BookDetail, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener{

    public BookListAdapter() {
        super(R.layout.qt_adapter_search_result_list);
        setOnItemClickListener(this);
    }

    public void bindItem(BaseViewHolder helper, BookDetail item) {
        ImageLoader.loadImage(item.getSmallImageUrl(),
                (AppCompatImageView) helper.getView(R.id.aiv_image));
        helper.setText(R.id.tv_list_title, item.title)
                .setText(R.id.tv_playcount, item.getPlaycount())
                .setText(R.id.tv_list_score, item.getStarScout())
                .setText(R.id.tv_list_desc, item.getDescription())
                .setText(R.id.tv_list_author, item.getPodcastersConcat());
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, BookDetail bookItem) {
        bindItem(baseViewHolder, bookItem);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each setter writes into this same map and returns the HiAnaUtil instance, which lets the
        // calls chain; setType0_V002 comes last, after every field is set.
        LinkedHashMap<String, String> maps = HiAnaUtil.getInstance().getOriginMap();
        HiAnaUtil.getInstance().setTabId(maps,
                        util.getCatagoryId())
                .setTabName(maps, "听书")
                .setColumeID(maps, util.columeID)
                .setColumeName(maps, util.columeName)
                .setColumeTemp(maps, util.subType)
                .setContentID(maps, String.valueOf(getItem(position).getId()))
                .setContentName(maps, String.valueOf(getItem(position).getTitle()))
                .setType0_V002(maps);

        // Reset after reporting so column data from this click is not attached to later reports.
        util.columeID = "0";
        util.columeName = "";

        // Book ids are passed to the navigator as strings.
        BookNavigator.openBookDetail(String.valueOf(getItem(position).getId()));
    }
}
