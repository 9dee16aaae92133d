/*
 * Shows one book as a vertical item with the cover above its name, price and promotion text.
 * fillData stores the factory and book, fills the cover, name and price, then re-applies the text
 * colours. onGetIdentification and onGetV020Event read the stored book and return null before the
 * first bind.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.R;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.OverlayAttacher;
import unnamed.PriceUtils;
import unnamed.ResourceUtils;

public class BookItemViewV extends LinearLayout implements OverlayAttacher.Identifiable {
    public BookItemFactory dataContext;

    public BookItemData book;

    public BookCoverLayout coverView;

    public TextView nameView;

    public TextView priceView;

    public TextView promotionView;

    public BookItemViewV(Context context) {
        super(context);

        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_book_v, this);

        coverView = findViewById(R.id.bookCoverView);
        nameView = findViewById(R.id.tv_name);
        priceView = findViewById(R.id.tv_price);
        promotionView = findViewById(R.id.tv_price_promotion);
    }

    /**
     * Public so subclasses and callers can re-apply the colours; fillData calls it after the text
     * is set.
     */
    public void applyTextColors() {
        nameView.setTextColor(ResourceUtils.getColor(R.color.reader_b1_primary_text_below_cover));
        priceView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a3_secondary));
        promotionView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));
    }

    /**
     * Binds without the free label on the cover.
     */
    public void fillData(@NonNull BookItemFactory dataContext, @NonNull BookItemData book) {
        fillData(false, dataContext, book);
    }

    public void fillData(boolean fillFreeLabel, @NonNull BookItemFactory dataContext, @NonNull BookItemData book) {

        this.dataContext = dataContext;
        this.book = book;

        // fillFreeLabel is passed straight to the cover layout, which decides whether the label is
        // drawn.
        coverView.fillData(fillFreeLabel, book);

        nameView.setText(book.getName());
        // Price and promotion texts are filled from the factory's column and the book.
        PriceUtils.dealWithPrice(dataContext.getSimpleColumn(), book, priceView, promotionView);
        applyTextColors();
    }

    @Override
    public CharSequence onGetIdentification() {
        return book == null ? null : book.getName();
    }

    @Override
    public Object onGetV020Event() {
        // Both the factory and the book must be bound; otherwise no event is produced.
        if (dataContext != null && book != null) {
            return dataContext.buildV020Event(book);
        }

        return null;
    }

    public void setCoverAspectRatio(float ratio) {
        coverView.getBookCoverView().setAspectRatio(ratio);
    }
}
