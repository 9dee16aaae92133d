/*
 * Builds accessibility text for a book list item and sets the visibility of its original-price and
 * discounted-price views from flags on the price info.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.view.StrikeThroughTextView;

/**
 * 辅助功能文本拼接
 *
 */

public class ScreenReaderTextHelper {
    /**
     * 辅助功能文本拼接
     *
     * @param priceInfo   BookPriceInfo
     * @param description 只有在有声书且readTimes大于0的情况下才使用
     * @return String 屏幕阅读文本
     */
    public static String buildItemDescription(BookPriceInfo priceInfo, CharSequence description) {
        // The author part is empty when the item hides its author, which leaves two separators
        // next to each other in the text below.
        String author = priceInfo.isShowAuthor()
                ? ContentRoleUtils.switchAuthorContent(priceInfo.getAuthorType(),
                priceInfo.getFirstAuthor()) : "";

        StringBuilder sb = new StringBuilder();
        // Audio items with a positive read count use a plural resource chosen by that count cast
        // to int, formatted with the description, the price text and the count.
        if (priceInfo.isAudio() && priceInfo.getReadTimes() > 0) {
            sb.append(ResUtils.getQuantityString(AppContext2.getContext(),
                    R.plurals.overseas_screenreader_common_connect_string_7, (int) priceInfo.getReadTimes(),
                    description, priceInfo.getPriceDescription(), priceInfo.getReadTimes()));
        } else {
            // Otherwise the text is name;author;price, for example "Name;;Price" when the author
            // is hidden.
            sb.append(priceInfo.getName()).append(";").append(author).append(";")
                    .append(priceInfo.getPriceDescription());
        }

        // The position is zero-based, so the first of five items is passed as 1 and 5.
        return ResUtils.getString(AppContext2.getContext(), R.string.overseas_screenreader_common_item_of_total,
                sb.toString(), priceInfo.getPositionInList() + 1, priceInfo.getListSize());
    }


    /**
     * @param tvPrice         原价TextView
     * @param tvDisPrice      会员价TextView
     * @param bookPriceInfo   BookPriceInfo
     * @param originPrice     原价
     * @param curPriceDisplay 会员价
     */
    public static void bindPriceViews(StrikeThroughTextView tvPrice,
                                      TextView tvDisPrice,
                                      BookPriceInfo bookPriceInfo,
                                      CharSequence originPrice,
                                      CharSequence curPriceDisplay) {
        //设置价格
        if (!bookPriceInfo.isShowPrice() || originPrice == null) {
            tvPrice.setVisibility(View.GONE);
            tvDisPrice.setVisibility(View.GONE);
        } else {
            tvPrice.setVisibility(View.VISIBLE);
            // The original price is struck through only when the price info marks it invalid.
            tvPrice.setShowStrikeThrough(bookPriceInfo.isPriceInvalid());
            tvPrice.setText(originPrice);

            //只显示原价
            if (curPriceDisplay == null) {
                tvDisPrice.setVisibility(View.GONE);
            } else {//原价和会员价都显示
                tvDisPrice.setVisibility(View.VISIBLE);
                tvDisPrice.setText(curPriceDisplay);
            }
        }
        //价格占位view
        if (bookPriceInfo.isPricePlaceholder() && tvPrice.getVisibility() == View.GONE) {
            // INVISIBLE keeps the view's space where GONE would drop it, and a placeholder only
            // changes a view that the steps above hid.
            tvPrice.setVisibility(View.INVISIBLE);
        }
        //折扣价占位view
        if (bookPriceInfo.isDiscountPricePlaceholder() && tvDisPrice.getVisibility() == View.GONE) {
            tvDisPrice.setVisibility(View.INVISIBLE);
        }
    }
}
