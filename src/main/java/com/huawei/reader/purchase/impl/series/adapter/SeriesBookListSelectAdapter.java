/*
 * Drives a checkable list of series books for batch purchase: it holds the books, counts how many
 * are checked and keeps a running sum of their sale prices, capped by a configured maximum. Each
 * row click goes through setItemChecked, which updates the count and the sum, redraws the row's
 * checkbox through the holder, stores the flag on the book and reports the new count to the
 * listener. getTotalPrice turns the sum into display text, either as a virtual-currency amount
 * with a coin icon or as a direct price, using the currency settings of the batch price. For that
 * reason setBatchBookPrice must be called before getTotalPrice. SeriesBookViewHolder sets
 * checkBoxBinding while it binds a row, and clicks made while it is set are ignored.
 */
package com.huawei.reader.purchase.impl.series.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.BookPrice;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.bean.BatchBookPrice;
import com.huawei.reader.purchase.impl.bean.SeriesBookInfo;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.ReaderCustomConfig;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ImageSpan2;
import unnamed.AppLog;
import unnamed.NumberUtils;
import unnamed.PrintableText;
import unnamed.PriceCalculator;
import unnamed.ResourceUtils;
import unnamed.SpanFormatUtils;
import unnamed.ToastUtils;
import unnamed.CurrencyUtils;

/**
 * 系列选章适配器
 */
public class SeriesBookListSelectAdapter extends RecyclerView.Adapter<SeriesBookViewHolder> {
    private static final String TAG = "Purchase_SeriesBookListSelectAdapter";

    /**
     * Cover width in pixels, read once from resources and passed to every row so it can size the
     * cover image.
     */
    public final int coverWidth;

    /**
     * Backing list; addDatas appends to it and updateDatas replaces it. The checked state lives on
     * each SeriesBookInfo, so it survives rows being rebound or recycled.
     */
    public List<SeriesBookInfo> bookInfos;

    public ItemCheckedChangeListener listener;

    /**
     * Running sum of the sale prices of checked books, in the units the price fields carry. It
     * changes only through adjustTotalAmount, which skips books whose sale price is null.
     */
    public int totalAmount;

    /**
     * Number of checked books, compared with maxSelectCount before each new check.
     */
    public int checkedCount = 0;

    /**
     * Upper bound on checkedCount, taken from the reader config, with 20 passed to
     * NumberUtils.parseInt as the fallback value.
     */
    public int maxSelectCount;

    public BatchBookPrice batchBookPrice;

    /**
     * True only while SeriesBookViewHolder.bindView runs; onItemViewClick ignores clicks while it
     * is set.
     */
    public boolean checkBoxBinding = false;

    public SeriesBookListSelectAdapter(Context context, ItemCheckedChangeListener listener) {
        this.listener = listener;
        coverWidth = ResourceUtils.getDimensionPixelSize(context, R.dimen.purchase_series_book_cover_width);
        this.bookInfos = new ArrayList<>();
        // The limit is read once here, so it stays fixed for the life of this adapter.
        loadMaxSelectCount();
    }

    /**
     * Ignores the click while a row is binding or when the row's icon is disabled, as in the
     * purchased, free, VIP, gift and unavailable states. Otherwise it flips the book's stored
     * check state.
     */
    private void onItemViewClick(SeriesBookViewHolder holder, int position, SeriesBookInfo seriesBookInfo, View v) {
        if (checkBoxBinding || !holder.selectIcon.isEnabled()) {
            return;
        }
        setItemChecked(holder, position, !seriesBookInfo.isChecked());
    }

    /**
     * Toggles one book. Checking while checkedCount equals the limit redraws the row as unchecked,
     * shows a plural toast naming the limit, and leaves the count, the total and the book
     * unchanged. For example, with a limit of 20, a count of 20 gives the toast, while a count of
     * 19 becomes 20 and adds the sale price to the total.
     */
    private void setItemChecked(SeriesBookViewHolder holder, int position, boolean isChecked) {
        SeriesBookInfo seriesBookInfo = bookInfos.get(position);
        if (seriesBookInfo == null || holder == null) {
            AppLog.e(TAG, "checkedChange seriesBookInfo or holder is null");
            return;
        }

        BookPrice bookPrice = seriesBookInfo.getBookPrice();
        // A book without price data can't be toggled at all.
        if (bookPrice == null) {
            AppLog.e(TAG, "checkedChange bookPrice is null");
            return;
        }
        if (isChecked) {
            if (checkedCount == maxSelectCount) {
                holder.setChecked(false);
                ToastUtils.toastShortMsg(ResourceUtils.getQuantityString(AppContext.getContext(),
                        R.plurals.purchase_series_select_max_toast, maxSelectCount,
                        CurrencyUtils.getNumberFormatString(maxSelectCount)));
                return;
            }
            // When the sale price is null the count still rises but the total does not change.
            adjustTotalAmount(isChecked, bookPrice.getSalePrice());
            checkedCount++;
        } else {
            adjustTotalAmount(isChecked, bookPrice.getSalePrice());
            checkedCount--;
        }
        // The row view, the book's stored flag and then the listener are updated in that order, so
        // the listener sees the new count.
        holder.setChecked(isChecked);
        seriesBookInfo.setChecked(isChecked);
        if (listener != null) {
            listener.onItemCheckedChange(position, checkedCount);
        }
    }

    /**
     * Adds or subtracts one book's price; a null price leaves the total as it is.
     */
    private void adjustTotalAmount(boolean isChecked, Integer price) {
        if (price == null) {
            return;
        }
        totalAmount = isChecked ? totalAmount + price : totalAmount - price;
    }

    /**
     * Builds the total-price line for virtual currency. The template wraps a whole-book title
     * string, and its placeholders are filled with the price text and then with a square coin
     * image whose side is reader_margin_l, with reader_margin_s on both sides. isAlpha picks the
     * gray coin.
     */
    public static CharSequence formatVirtualPrice(String price, boolean isAlpha) {
        String baseTitle = ResourceUtils.getString(AppContext.getContext(),
            com.huawei.reader.hrcommon.R.string.overseas_reader_common_price_without_vc_by_whole_book);
        String displayText = ResourceUtils.getString(AppContext.getContext(), R.string.purchase_series_book_price_total, baseTitle);
        int leftMargin = ResourceUtils.getDimensionPixelSize(AppContext.getContext(),
            com.huawei.reader.hrcommon.R.dimen.reader_margin_s);
        int rightMargin = leftMargin;
        int size = ResourceUtils.getDimensionPixelSize(AppContext.getContext(),
            com.huawei.reader.hrcommon.R.dimen.reader_margin_l);

        return SpanFormatUtils.format(displayText,
            new PrintableText(format -> format.text(price)),
            new PrintableText(format -> format.image(isAlpha ? com.huawei.reader.hrcommon.R.drawable.reader_common_rcoins_gray
                : com.huawei.reader.hrcommon.R.drawable.reader_common_rcoins,
                new ImageSpan2.ImageSpanListener().setLeftMargin(leftMargin)
                    .setRightMargin(rightMargin)
                    .setIconHeight(size)
                    .setIconWidth(size))));
    }

    private void loadMaxSelectCount() {
        String selectMaxCount = ReaderCustomConfig.getInstance().getSerialBatchPriceNum();
        maxSelectCount = NumberUtils.parseInt(selectMaxCount, 20);
    }

    /**
     * Appends and refreshes the whole list; a null or empty list is ignored.
     */
    public void addDatas(List<SeriesBookInfo> books) {
        if (CollectionUtils.isNotEmpty(books)) {
            bookInfos.addAll(books);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return bookInfos == null ? 0 : bookInfos.size();
    }

    /**
     * In virtual-currency mode the sum is converted by PriceCalculator.getLocalPrice and shown
     * with the coin. Otherwise it is formatted with the currency code, fractional rate and
     * accuracy. Without a batch price it logs and returns an empty string.
     */
    public CharSequence getTotalPrice() {
        if (batchBookPrice != null) {
            if (CurrencyUtils.isInVirtualCurrencyMode(batchBookPrice.getCurrencyCode())) {
                String bookTotalPrice = PriceCalculator.getLocalPrice(totalAmount, true);
                return formatVirtualPrice(bookTotalPrice, false);
            } else {
                String bookTotalPrice = CurrencyUtils.getDisplayDirectPriceByName(totalAmount,
                    batchBookPrice.getCurrencyCode(), batchBookPrice.getFractionalCurrencyRate(),
                    batchBookPrice.getPriceAccuracy());
                return ResourceUtils.getString(AppContext.getContext(), R.string.purchase_series_book_price_total, bookTotalPrice);
            }
        }
        AppLog.e(TAG, "getTotalPrice batchBookPrice is null");
        return "";
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesBookViewHolder holder, int position) {
        SeriesBookInfo book = bookInfos.get(position);
        holder.bindView(book, coverWidth, batchBookPrice, this);
        // The divider is hidden only on the last row.
        holder.showDivider(position != getItemCount() - 1);
        // The lambda captures the position at bind time; setItemChecked uses it to index bookInfos
        // and to report to the listener.
        holder.itemView.setOnClickListener(v -> onItemViewClick(holder, position, book, v));
    }

    @NonNull
    @Override
    public SeriesBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.series_book_list_item, parent, false);
        return new SeriesBookViewHolder(view);
    }

    public void setBatchBookPrice(BatchBookPrice batchBookPrice) {
        this.batchBookPrice = batchBookPrice;
    }

    public void setOnCheckBoxBind(boolean isSetCheckBox) {
        this.checkBoxBinding = isSetCheckBox;
    }

    /**
     * Replaces the contents; a null or empty list is ignored, so the current rows stay.
     */
    public void updateDatas(List<SeriesBookInfo> books) {
        if (CollectionUtils.isNotEmpty(books)) {
            bookInfos.clear();
            bookInfos.addAll(books);
            notifyDataSetChanged();
        }
    }

    /**
     * Called after each successful toggle with the row position and the new checked count.
     */
    public interface ItemCheckedChangeListener {
        void onItemCheckedChange(int position, int itemCount);
    }
}
