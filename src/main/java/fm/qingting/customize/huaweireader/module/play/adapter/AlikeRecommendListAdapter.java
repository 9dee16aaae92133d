/*
 * Shows a list of books as cover image, play count and title, and opens the tapped book. The
 * constructor registers the adapter as its own item-click listener. convert casts each item to
 * BookDetail and passes it to bindData, and onItemClick hands the book's id, as a string, to
 * BookNavigator.openBook.
 */
package fm.qingting.customize.huaweireader.module.play.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;

import unnamed.BookNavigator;
import unnamed.ImageLoader;

public class AlikeRecommendListAdapter
        extends BaseQuickAdapter
        implements BaseQuickAdapter.OnItemClickListener {

    public AlikeRecommendListAdapter() {
        super(R.layout.layout_play_alike_recommend_list_item);
        setOnItemClickListener(this);
    }

    public void bindData(BaseViewHolder helper, BookDetail item) {

        ImageLoader.loadImage(item.getSmallImageUrl(), (ImageView) helper.getView(R.id.iv_audio_image));

        helper
                .setText(R.id.tv_audio_playcount, item.getPlaycount())
                .setText(R.id.tv_audio_name, item.getTitle());
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object bookDetail) {
        // Items are held untyped, so every item here must be a BookDetail or this cast throws
        // ClassCastException.
        bindData(baseViewHolder, (BookDetail) bookDetail);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BookDetail item = (BookDetail) getItem(position);
        BookNavigator.openBook(String.valueOf(item.getId()));
    }
}
