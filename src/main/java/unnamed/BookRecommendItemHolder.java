/*
 * Lets a vlayout item show a list of Column objects as book recommendations. createView builds a
 * BookRecommendLayout and hands it the current fromInfoParam. fillData later pushes the list and
 * the visibility listener into that same layout.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.common.vlayout.AbsItemHolder;
import com.huawei.reader.content.impl.detail.base.view.BookRecommendLayout;
import com.huawei.reader.http.bean.Column;

import java.util.List;

/**
 * 图书推荐ItemHolder
 */
public class BookRecommendItemHolder extends AbsItemHolder<List<Column>> {

    public BookRecommendLayout bookRecommendLayout;

    public ExposureUtil.VisibilitySource listener;

    public FromInfoParams fromInfoParam;

    public BookRecommendItemHolder(Context context, ExposureUtil.VisibilitySource listener) {
        super(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent) {
        bookRecommendLayout = new BookRecommendLayout(parent.getContext());
        // The parameter is read only here, so setFromInfoParam must be called before createView. A
        // value set afterwards does not reach a layout that was already built.
        bookRecommendLayout.setFromInfoParam(fromInfoParam);
        return bookRecommendLayout;
    }

    @Override
    public void fillData(List<Column> data, int position, @NonNull ColumnData currentColumnData) {
        // Filling is skipped until createView has built the layout.
        if (bookRecommendLayout != null) {
            bookRecommendLayout.setData(data, listener);
        }
    }

    public void setFromInfoParam(FromInfoParams fromInfoParam) {
        this.fromInfoParam = fromInfoParam;
    }
}
