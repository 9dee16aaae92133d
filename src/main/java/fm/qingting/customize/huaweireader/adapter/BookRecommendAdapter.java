/*
 * Shows recommended books with title, play count and cover. A tap opens the book's detail page,
 * passing its id as a string.
 */
package fm.qingting.customize.huaweireader.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;

import unnamed.BookNavigator;
import unnamed.ImageLoader;

public class BookRecommendAdapter extends BaseQuickAdapter<BookDetail, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener{

    public BookRecommendAdapter() {
        super(R.layout.qt_adapter_book_recommend);
        setOnItemClickListener(this);
    }


    public void bindItem(BaseViewHolder helper, BookDetail item) {
        helper.setText(R.id.tv_recommend_title, item.getTitle())
                .setText(R.id.tv_playcount, item.getPlaycount());

        // The cover uses the small image URL, loaded into the row's image view.
        ImageLoader.loadImage(item.getSmallImageUrl(), (AppCompatImageView) helper.getView(R.id.iv_recommend_book));
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, BookDetail bookDetail) {
        bindItem(baseViewHolder, bookDetail);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only navigates; no analytics are sent from this list.
        BookNavigator.openBookDetail(String.valueOf(getItem(position).getId()));
    }
}
