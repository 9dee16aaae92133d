/*
 * Row of a numbered book list that shows a cover, a one-based order number, the title and the
 * authors, with a separator line set after the cover. Callers size it through setBookCoverWidth
 * and setCoverAspectRatio, then bind it with fillData. The stored item and params are read later
 * by onExposure for reporting and by onGetIdentification.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.listen.R;

import unnamed.AppContext2;
import unnamed.CastUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import unnamed.CurrencyUtils;
import unnamed.ExposureUtil;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class RequiredBookItemView extends BaseBookColumnMoreItem implements ExposureUtil.ExposureSupport {

    public View lineView;

    public BookCoverLayout bookCoverLayout;

    public TextView orderView;

    public TextView nameView;

    public TextView authorsView;

    /**
     * Kept so setBookCoverWidth can move the line; when it is null the line margin is left alone.
     */
    public LinearLayout.LayoutParams lineLayoutParams;

    public int totalItem;

    public SimpleItem contentItem;

    public ContentAdapterParams params;

    public RequiredBookItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.content_required_book_item_view, this);
        this.lineView = findViewById(R.id.line);
        this.bookCoverLayout = (BookCoverLayout) findViewById(R.id.bookCoverLayout);
        this.orderView = (TextView) findViewById(R.id.tv_order);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        this.authorsView = (TextView) findViewById(R.id.tv_authors);
        this.lineLayoutParams = (LinearLayout.LayoutParams) CastUtils.cast((Object) this.lineView.getLayoutParams(), LinearLayout.LayoutParams.class);
    }

    @Override
    public void setBookCoverWidth(int width) {
        // The line's start margin is the cover width plus the large margin; for example, a 60 px
        // cover with a 16 px margin starts the line at 76 px, in line with the text column.
        this.bookCoverLayout.getLayoutParams().width = width;
        LinearLayout.LayoutParams layoutParams = this.lineLayoutParams;
        if (layoutParams != null) {
            layoutParams.setMarginStart(this.bookCoverLayout.getLayoutParams().width + ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_margin_l));
        }
    }

    @Override
    public void setCoverAspectRatio(float ratio) {
        this.bookCoverLayout.getBookCoverView().setAspectRatio(ratio);
    }

    @Override
    public void setTotalItem(int totalItem) {
        this.totalItem = totalItem;
    }

    @Override
    public void setLineGoneOrInvisible(boolean isGone) {
        // GONE frees the line's space, while INVISIBLE keeps it.
        this.lineView.setVisibility(isGone ? View.GONE : View.INVISIBLE);
    }

    @Override
    public void fillData(@NonNull ContentAdapterParams contentAdapterParams, @NonNull SimpleItem contentItem) {
        this.params = contentAdapterParams;
        this.contentItem = contentItem;
        bindLine(contentAdapterParams, contentItem);
        this.bookCoverLayout.fillData(this.contentItem);
        // getPosition is zero-based, so position 0 shows 1, formatted as a number string.
        this.orderView.setText(CurrencyUtils.getNumberFormatString(contentItem.getPosition() + 1));
        this.nameView.setText(this.contentItem.getName());
        this.authorsView.setText(this.contentItem.getAuthors());
    }

    // The separator line is hidden for the first item in the list.
    private void bindLine(ContentAdapterParams contentAdapterParams, SimpleItem contentItem) {
        // Padding is reset on every bind.
        setPadding(0, 0, 0, 0);
        // Line visibility depends on the item's position in the list, so the first item has no
        // separator.
        ViewUtils.setVisibility(this.lineView, contentItem.getPositionInList() != 0);
    }

    @Override
    public void onExposure(ExposureUtil.ExposureRecord exposureRecord) {
        ContentAdapterParams contentAdapterParams = this.params;
        if (contentAdapterParams != null) {
            contentAdapterParams.reportExposure(exposureRecord, this.contentItem);
        }
    }

    @Override
    public CharSequence onGetIdentification() {
        SimpleItem contentItem = this.contentItem;
        if (contentItem == null) {
            return null;
        }
        return contentItem.getName();
    }
}
