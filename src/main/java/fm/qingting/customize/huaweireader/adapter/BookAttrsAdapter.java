package fm.qingting.customize.huaweireader.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.model.book.BookAttribute;

/**
 * Read-only tags of a book's attributes (category, style ...) on the detail page, one chip per
 * attribute with its name; the chips use the filter chip layout, never selected.
 */
public class BookAttrsAdapter extends BaseQuickAdapter<BookAttribute, BaseViewHolder> {
    public BookAttrsAdapter() {
        super(R.layout.qt_adapter_book_filter_attrs);
    }

    @Override
    public void convert(BaseViewHolder helper, BookAttribute item) {
        helper.setText(R.id.tv_attrs, item.getName() == null ? "" : item.getName());
        helper.getView(R.id.tv_attrs).setSelected(false);
    }
}
