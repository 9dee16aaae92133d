/*
 * Renders one book as a vertical grid cell: a cover stub on top, then the name, an optional author
 * and the prices. fillData binds a GridStyleItemBase, keeps it for getBookBriefInfo, and sets the
 * stub height and name line count from values the item supplies. The static calcNameLine lets
 * callers choose one or two name lines for a given width. It measures with a shared Paint. Loading
 * state is handed to the cover layout.
 */
package com.huawei.reader.hrcontent.column.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.base.view.BookCoverLayout;
import com.huawei.reader.hrcontent.base.view.BookCoverView;
import com.huawei.reader.hrwidget.view.StrikeThroughTextView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.BookBriefInfoProvider;
import unnamed.GridStyleItemBase;
import unnamed.LoadingView;
import unnamed.ResUtils;
import unnamed.ScreenReaderTextHelper;
import unnamed.StringUtils;

/**
 * 竖排图书条目控件
 */
public class BookItemViewV extends LinearLayout implements BookBriefInfoProvider, LoadingView {
    /**
     * 样式--主要
     */
    public static final int STYLE_PRIMARY = 1;

    /**
     * 样式--次要
     */
    public static final int STYLE_SECONDARY = 2;

    /**
     * Shared Paint used only for measuring names. It is sized once, in the static block, from the
     * application context's sub-title text size.
     */
    public static final Paint TEXT_MEASURE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        TEXT_MEASURE_PAINT.setTextSize(
                ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_text_size_b9_sub_title2));
    }

    public final LinearLayout llBookStub;
    public final BookCoverLayout bookCoverLayout;
    public final TextView tvName;
    public final StrikeThroughTextView tvPrice;
    public final TextView tvDiscountPrice;
    public final TextView tvAuthor;

    /**
     * The last bound item, read by getBookBriefInfo; it is null until fillData runs.
     */
    public GridStyleItemBase bookData;

    /**
     * constructor
     *
     * @param context context
     */
    public BookItemViewV(Context context) {
        this(context, null);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs attrs
     */
    public BookItemViewV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.hrcontent_catalog_view_book_v, this);
        llBookStub = (LinearLayout) findViewById(R.id.ll_book_stub);
        bookCoverLayout = (BookCoverLayout) findViewById(R.id.bookCoverLayout);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (StrikeThroughTextView) findViewById(R.id.tv_price);
        tvDiscountPrice = (TextView) findViewById(R.id.tv_discount_price);
        tvAuthor = (TextView) findViewById(R.id.tv_author);

        TxtBreakHyphenationUtils.setTxtBookName(tvName);
    }

    /**
     * 计算书名使用行数
     *
     * @param name 书名
     * @param width 宽度
     * @return 使用行数
     */
    public static int calcNameLine(String name, int width) {
        // An empty or null name counts as one line.
        if (StringUtils.isEmpty(name)) {
            return 1;
        }

        // The result is capped at 2: a name measuring 180px at width 150 returns 2, and so does
        // one measuring 500px. A name that exactly fits the width returns 1.
        return TEXT_MEASURE_PAINT.measureText(name) > width ? 2 : 1;
    }

    /**
     * 清除 bookCoverLayout 加载动画
     */
    @Override
    public void clearLoading() {
        bookCoverLayout.clearLoading();
    }

    /**
     * 数据填充
     *
     * @param bookData 书籍信息
     */
    public void fillData(@NonNull GridStyleItemBase bookData) {
        this.bookData = bookData;
        bookCoverLayout.fillData(bookData);

        // The stub height comes from the item, so cells in a row can share one cover height.
        llBookStub.getLayoutParams().height = bookData.getCoverStubHeight();

        CharSequence name = bookData.getName();
        CharSequence price = bookData.getPrice();
        CharSequence discountPrice = bookData.getDiscountPrice();

        // The line count comes from the item and is not measured here.
        tvName.setLines(bookData.getNameLines());
        tvName.setText(name);

        // 是否显示作者信息
        if (bookData.isShowAuthor()) {
            tvAuthor.setVisibility(VISIBLE);
            tvAuthor.setText(bookData.getAuthor());
        } else {
            tvAuthor.setVisibility(GONE);
        }

        ScreenReaderTextHelper.bindPriceViews(tvPrice, tvDiscountPrice, bookData, price, discountPrice);

        setContentDescription(ScreenReaderTextHelper.buildItemDescription(bookData, name));
    }

    @Nullable
    @Override
    public BookBriefInfo getBookBriefInfo() {
        // Returns null before the first fillData; afterwards it returns the book from the bound
        // item's content wrapper.
        return bookData == null ? null : bookData.getContentWrapper().getBook();
    }

    /**
     * 获取 BookCoverView对象
     *
     * @return BookCoverView对象
     */
    public BookCoverView getBookCoverView() {
        return bookCoverLayout != null ? bookCoverLayout.getBookCoverView() : null;
    }

    /**
     * 获取图书占位布局
     *
     * @return 图书占位布局
     */
    @NonNull
    public LinearLayout getBookStub() {
        return llBookStub;
    }

    /**
     * 设置书籍封面宽高比
     *
     * @param ratio 宽高比
     */
    public void setCoverAspectRatio(float ratio) {
        bookCoverLayout.getBookCoverView().setAspectRatio(ratio);
    }

    /**
     * 按最小行数固定高度的 TextView
     */
    public static class FixedTextView extends HwTextView {
        public FixedTextView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is minLines times one line-height dimension, for example 2 × 60px =
            // 120px. It is forced as EXACTLY, so the incoming height spec and the text length are
            // ignored.
            int height = getMinLines() * ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_text_size_b7_head_line7);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void showLoading() {
        bookCoverLayout.addLoading(getContext());
    }
}
