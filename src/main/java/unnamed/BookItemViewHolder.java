/*
 * Builds a book item view for a list row, registers it with the exposure listener when created,
 * and fills it for each bound position. Only the most recently created view is kept. fillData does
 * nothing until createView has run.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewH;

/**
 * 图书viewHolder
 */
public class BookItemViewHolder extends AbsItemHolder<SimpleItemHolder> {
    /**
     * 图书item
     */
    public BookItemViewH bookItemView;

    /**
     * 曝光监听
     */
    @NonNull
    public final ExposureUtil.VisibilitySource listener;

    public BookItemViewHolder(Context context, @NonNull ExposureUtil.VisibilitySource listener) {
        super(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public View createView(@NonNull final ViewGroup parent) {
        bookItemView = new BookItemViewH(parent.getContext());
        ExposureUtil.watch(bookItemView, listener);
        return bookItemView;
    }

    @Override
    public void fillData(SimpleItemHolder viewHolder, int position, @NonNull  ColumnData vlayoutData) {
        if(bookItemView == null) {
            return;
        }
        // The cover aspect ratio and the listener's target (this view, its column and item) are
        // set from the item before the view fills itself from the adapter params.
        BookCoverUtils.setUniversalCoverAspectRatio(bookItemView, viewHolder.getSimpleItem());
        ContentAdapterParams adapterParams = viewHolder.getParams();
        adapterParams.getListener().setTarget(bookItemView, adapterParams.getSimpleColumn(), viewHolder.getSimpleItem());
        bookItemView.fillData(adapterParams, viewHolder.getSimpleItem(), true);
    }


}
