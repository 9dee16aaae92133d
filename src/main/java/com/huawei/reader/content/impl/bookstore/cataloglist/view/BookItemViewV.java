/*
 * Displays one book as a vertical list cell with a cover, a title, an optional author row and up
 * to two price labels. The constructor inflates one of two layouts, chosen by the source type.
 * Callers then call fillData, which stores the item and list parameters and fills the views.
 * fillData runs updatePriceInfo to decide which price labels show and to build the spoken price
 * text. It then joins the name, author, price or play count and the item's list position into one
 * accessibility description for the whole cell. The exposure callbacks and getTrialEBook read the
 * stored item, and each returns null or does nothing until fillData has run.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.hrwidget.view.StrikeThroughTextView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.AppContext2;
import unnamed.ExposureUtil;
import unnamed.PersonalizedHelper;
import unnamed.TrialEBookProvider;
import unnamed.SimpleItem;
import unnamed.BookInfoUtils;
import unnamed.LoadingView;
import unnamed.CurrencyUtils;
import unnamed.ResUtils;
import unnamed.NonNullPair;
import unnamed.PriceUtils;
import unnamed.RoleTextUtils;
import unnamed.StringUtils4;
import unnamed.ContentAdapterParams;
import unnamed.PriceForBookUtils;

/**
 * 列表中的单本图书展示View
 */
public class BookItemViewV extends LinearLayout
        implements ExposureUtil.ExposureSupport, TrialEBookProvider, LoadingView {
    /**
     * Item from the last fillData call. It is null until then, and the exposure and trial-book
     * methods check for that.
     */
    public SimpleItem bookInfo;
    
    /**
     * List parameters from the last fillData call. They supply the show-price switch, the item
     * count used in the spoken position and the exposure reporting.
     */
    public ContentAdapterParams listData;
    
    /**
     * 来源类型
     */
    public enum FromType {
        FROM_SEARCH_RESULT, FROM_BOOKSTORE, FROM_VIP, FROM_THIRD
    }
    
    /**
     * Chosen at construction, it selects the layout: only FROM_VIP uses the VIP layout. In
     * fillData it also decides the title line count and whether the author row shows. The
     * one-argument constructor leaves it null, which every check here treats like a non-VIP,
     * non-search source.
     */
    public FromType fromType;
    
    public LinearLayout bookStub;
    
    public BookCoverLayout coverLayout;
    
    public TextView nameView;
    
    public StrikeThroughTextView priceView;
    
    public TextView promotionPriceView;
    
    public TextView authorView;
    
    /**
     * Spoken price text built by updatePriceInfo as the original part, a comma, the current part
     * and a comma. fillData resets it to empty, so a cell whose prices are hidden carries no text
     * from its previous item.
     */
    public String priceDescription;
    
    /**
     * Currency of the current book, set in updatePriceInfo before any setPriceText call, which
     * reads it to choose virtual-currency formatting.
     */
    public String currencyCode;
    
    /**
     * Leaves fromType null, so the standard layout is inflated and no author row is shown.
     */
    public BookItemViewV(Context context) {
        super(context);
        initView(context, null);
    }
    
    public BookItemViewV(Context context, FromType fromType) {
        super(context);
        this.fromType = fromType;
        initView(context, fromType);
    }
    
    /**
     * Builds a plural-aware phrase from the play count, the book name and the current
     * priceDescription, so it must run after updatePriceInfo. The count is passed once cast to int
     * as the quantity and once as a long format argument.
     */
    private String getPlayCountText(long playCount) {
        return ResUtils.getQuantityString(AppContext2.getContext(), R.plurals.overseas_screenreader_common_connect_string_7,
                (int) playCount, bookInfo.getName(), priceDescription, playCount);
    }
    
    /**
     * Forces the measured height to the minimum line count times a fixed text-size dimension and
     * leaves width measuring unchanged. For example, minLines 2 with a 20px dimension measures
     * exactly 40px tall, whatever the content.
     */
    public static class InnerTextView extends HwTextView {
    
        public InnerTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int px = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_text_size_b7_head_line7);
            int newHeight = getMinLines() * px;
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        }
    }
    /**
     * Inflates into this view itself and assigns every view field, so it must finish before
     * fillData or any cover call. Changing fromType later does not re-inflate.
     */
    private void initView(Context context, FromType fromType) {
        setOrientation(LinearLayout.VERTICAL);
        int layout = fromType != FromType.FROM_VIP ? R.layout.content_catalog_view_book_v : R.layout.content_catalog_view_book_v_for_vip;
        LayoutInflater.from(context).inflate(layout, this);
        bookStub = findViewById(R.id.ll_book_stub);
        coverLayout = findViewById(R.id.bookCoverLayout);
        nameView = findViewById(R.id.tv_name);
        priceView = findViewById(R.id.tv_price);
        promotionPriceView = findViewById(R.id.tv_price_promotion);
        authorView = findViewById(R.id.tv_author);

        TxtBreakHyphenationUtils.setTxtBookName(nameView);
    }

    /**
     * Sets a price and its spoken form on the given view and does nothing when the item has no
     * brief info. In virtual-currency mode the price goes through getVirtualPrice with the
     * original-price flag, otherwise through getSpreadString; the spoken form always comes from
     * getPriceWithVoice.
     */
    private void setPriceText(TextView textView, int price, boolean isOriginalPrice, boolean isNeedFreeLabel) {
        BookBriefInfo bookInfo = this.bookInfo.getBookBriefInfo();
        if (bookInfo == null) {
            return;
        }
        CharSequence priceText;
        if (CurrencyUtils.isInVirtualCurrencyMode(currencyCode)) {
            priceText = PriceForBookUtils.getVirtualPrice(bookInfo, price, isOriginalPrice);
        } else {
            priceText = PriceForBookUtils.getSpreadString(bookInfo, price);
        }
        textView.setText(priceText);
        CharSequence priceWithVoice = PriceForBookUtils.getPriceWithVoice(bookInfo, currencyCode,
                bookInfo.getFractionalCurrencyRate(), price);
        textView.setContentDescription(priceWithVoice);
    }

    /**
     * Chooses which price views show and builds priceDescription. getPriceVisible gives a pair:
     * first says whether any price shows, second whether the promotion view is used. A
     * limited-time-free item shows only the struck-through price. Without promotion, the plain
     * price shows. With promotion and free purchase, only the promotion view shows, with a
     * free-purchase or virtual label. Any other promotion shows the struck-through price plus the
     * discount price.
     */
    private void updatePriceInfo(NonNullPair<Boolean, Boolean> isShowArray) {
        BookBriefInfo bookInfo = this.bookInfo.getBookBriefInfo();
        if (bookInfo == null) {
            hidePrices();
            return;
        }

        // Must be assigned before the setPriceText calls below, which read the field.
        currencyCode = bookInfo.getCurrencyCode();

        Pair<Boolean, Boolean> priceVisiblePair = PriceUtils.getPriceVisible(bookInfo);
        String priceStr = "";
        String freeString = "";
        boolean isFreePurchase = false;

        // A null pair counts as "not visible", so both price views are hidden.
        if (priceVisiblePair == null || !Boolean.TRUE.equals(priceVisiblePair.first)) {
            hidePrices();
        } else {
            // 初始化打折价格布局
            priceView.setVisibility(View.VISIBLE);
            // The item's limit-free flag is checked before the pair's second value, so it wins
            // even when a promotion price exists. The speech becomes the original-cost phrase with
            // an empty amount, then the current-price phrase with the free text.
            if (this.bookInfo.isLimitFree()) {
                // 限时免费
                setPriceText(priceView, bookInfo.getPrice(), true,true);
                priceView.setShowStrikeThrough(true);
                promotionPriceView.setVisibility(GONE);
                String freeText = ResUtils.getString(AppContext2.getContext(), R.string.content_order_free);
                priceStr = ResUtils.getString(AppContext2.getContext(),
                        R.string.overseas_screenreader_common_original_cost, "");
                freeString = ResUtils.getString(AppContext2.getContext(),
                        R.string.overseas_screenreader_common_current_price, freeText);
            } else if (!Boolean.TRUE.equals(priceVisiblePair.second)) {
                priceView.setShowStrikeThrough(false);
                setPriceText(priceView, bookInfo.getPrice(), false,true);
                // Reads back the spoken price that setPriceText has just stored; it is set because
                // the brief info is non-null here.
                priceStr = priceView.getContentDescription().toString();
                promotionPriceView.setVisibility(GONE);
            } else {
                promotionPriceView.setVisibility(View.VISIBLE);
                // A free-purchase value of 1 hides the original price entirely and sets
                // isFreePurchase, so the placeholder step below leaves that view GONE.
                if (bookInfo.getFreePurchase() == 1) {
                    isFreePurchase = true;
                    priceView.setVisibility(GONE);
                    if (CurrencyUtils.isInVirtualCurrencyMode(currencyCode)) {
                        CharSequence priceDescription = PriceForBookUtils.getVirtualPrice(bookInfo, bookInfo.getDiscountPrice(),
                                                                                    false);
                        promotionPriceView.setText(priceDescription);
                    } else {
                        CharSequence freePurchaseLabel = CurrencyUtils.getFreePurchaseLabel(bookInfo.getCurrencyCode());
                        promotionPriceView.setText(freePurchaseLabel);
                    }
                    CharSequence priceWithVoice = PriceForBookUtils.getPriceWithVoice(bookInfo, currencyCode,
                                                                                bookInfo.getFractionalCurrencyRate(),
                                                                                bookInfo.getDiscountPrice());
                    promotionPriceView.setContentDescription(priceWithVoice);
                } else {
                    setPriceText(priceView, bookInfo.getPrice(), true,true);
                    priceView.setShowStrikeThrough(true);
                    setPriceText(promotionPriceView, bookInfo.getDiscountPrice(), false,false);
                    priceStr = ResUtils.getString(AppContext2.getContext(),
                            R.string.overseas_screenreader_common_original_cost, "");
                }
                // Both promotion branches take the current-price speech from the promotion view's
                // content description, which each branch has just set.
                freeString = ResUtils.getString(AppContext2.getContext(),
                        R.string.overseas_screenreader_common_current_price, promotionPriceView.getContentDescription().toString());
            }
        }

        // When given, the pair asks that hidden views keep their space: a GONE view becomes
        // INVISIBLE. A free-purchase cell keeps its original price GONE. Turning the original
        // price INVISIBLE also drops its spoken part.
        if (isShowArray != null){
            if (isShowArray.first && priceView.getVisibility() == GONE && !isFreePurchase){
                priceView.setVisibility(INVISIBLE);
                priceStr = "";
            }
            if (isShowArray.second && promotionPriceView.getVisibility() == GONE){
                promotionPriceView.setVisibility(INVISIBLE);
            }
        }
        // Example: a plain price spoken as "P" with an empty current part gives "P,,".
        priceDescription = priceStr + "," + freeString + ",";
    }

    /**
     * Leaves priceDescription untouched, so callers rely on fillData having reset it.
     */
    private void hidePrices() {
        priceView.setVisibility(GONE);
        promotionPriceView.setVisibility(GONE);
    }

    /**
     * Returns the fully qualified class name followed by "true" or "false". Subclasses get the
     * same key, because the class literal is fixed.
     */
    @NonNull
    public static String getViewType(boolean hasAudio) {
        return BookItemViewV.class.getName() + hasAudio;
    }

    /**
     * Loading indicators live on the cover layout, not on this cell.
     */
    @Override
    public void addLoading(@NonNull Context context) {
        coverLayout.addLoading(context);
    }
    
    @Override
    public void clearLoading() {
        coverLayout.clearLoading();
    }
    
    /**
     * 填充数据
     */
    public void fillData(int nameLines, @Nullable NonNullPair<Boolean, Boolean> priceListVisible,
            @NonNull ContentAdapterParams listData, @NonNull SimpleItem bookInfo) {
        // The item and list parameters are stored first, because getPlayCountText, the exposure
        // callbacks and getTrialEBook read them. priceDescription is cleared so the description
        // built below never carries a previous item's price.
        this.listData = listData;
        this.bookInfo = bookInfo;
        priceDescription = "";
        String contentDescription = bookInfo.getName() == null ? "" : bookInfo.getName() + ",";
        coverLayout.fillData(bookInfo);

        // VIP cells always get one title line and ignore nameLines.
        if (fromType == FromType.FROM_VIP) {
            nameView.setLines(1);
        } else {
            nameView.setLines(nameLines);
        }
        nameView.setText(bookInfo.getName());

        // Prices appear only when the column's show-price flag is set; otherwise both are hidden
        // and priceDescription stays empty.
        if (listData.getSimpleColumn().isShowPrice()) {
            updatePriceInfo(priceListVisible);
        } else {
            hidePrices();
        }
        String authorsStr = "";
        // The author row shows only for FROM_SEARCH_RESULT and FROM_THIRD. The visible text
        // prefers the search authors string, but the spoken text always uses the first author in
        // the role-specific wording.
        if (fromType == FromType.FROM_SEARCH_RESULT || fromType == FromType.FROM_THIRD) {
            authorView.setVisibility(View.VISIBLE);
            if (bookInfo.getAuthors4Search() != null) {
                authorView.setText(bookInfo.getAuthors4Search());
            } else {
                authorView.setText(bookInfo.getFirstAuthor());
            }

            String author = bookInfo.getFirstAuthor();
            authorsStr = RoleTextUtils.switchAuthorContent(bookInfo.getRoleType(), author);
            authorsStr = authorsStr + ",";
        }
        BookshelfEntity bookshelf = null;
        if (bookInfo.getExtra() instanceof BookshelfEntity) {
            bookshelf = (BookshelfEntity) bookInfo.getExtra();
        }
        // A shelf entry of type "2", or brief info that BookInfoUtils reports as audio, marks the
        // item as audio. Only then can the play count replace the name, author and price text.
        boolean isAudio = bookshelf != null && StringUtils4.isEqual("2", bookshelf.getType());
        if (bookInfo.getBookBriefInfo() != null && (isAudio || BookInfoUtils.isAudioType(bookInfo.getBookBriefInfo()))) {
            // 有播放量的音频书使用带播放量的无障碍描述
            long playCount = bookInfo.getBookBriefInfo().getPlayNum();
            // With a positive play count, the play-count phrase goes into the item-of-total
            // template with a 1-based position. For example, position 0 in a list of 10 items
            // reads as 1 of 10.
            if (playCount > 0) {
                String playCountStr = getPlayCountText(playCount);
                playCountStr = playCountStr == null ? "" : playCountStr;
                contentDescription = ResUtils.getString(AppContext2.getContext(),
                        R.string.overseas_screenreader_common_item_of_total, playCountStr, bookInfo.getPosition() + 1,
                        listData.getItems().size());
            } else {
                contentDescription += authorsStr + "," + priceDescription + "" + ",";
                contentDescription = ResUtils.getString(AppContext2.getContext(),
                        R.string.overseas_screenreader_common_item_of_total, contentDescription, bookInfo.getPosition() + 1,
                        listData.getItems().size());
            }
        } else {
            // Non-audio items share this composition with audio items that have no plays: name,
            // author part, price part, then the same 1-based position of the total.
            contentDescription += authorsStr + "," + priceDescription + "" + ",";
            contentDescription = ResUtils.getString(AppContext2.getContext(),
                    R.string.overseas_screenreader_common_item_of_total, contentDescription, bookInfo.getPosition() + 1,
                    listData.getItems().size());
        }
        setContentDescription(contentDescription);
    }

    public void fillData(@NonNull ContentAdapterParams listData,
            @NonNull SimpleItem bookInfo) {
        // Convenience overload that uses one title line and keeps no space for hidden prices.
        fillData(1, null, listData, bookInfo);
    }

    /**
     * 获取封面控件
     *
     * @return 封面控件
     */
    public BookCoverView getBookCoverView() {
        return coverLayout != null ? coverLayout.getBookCoverView() : null;
    }
    
    @NonNull
    public LinearLayout getBookStub() {
        return bookStub;
    }
    
    /**
     * Offers the book as a trial e-book only when its book type equals "1" and its trial flag is
     * 1. It must also have a children-lock value of 0 or kid mode must be off. Every other case,
     * including no item yet, returns null.
     */
    @Override
    public BookBriefInfo getTrialEBook() {
        if (bookInfo == null || bookInfo.getBookBriefInfo() == null) {
            return null;
        }
        BookBriefInfo briefInfo = bookInfo.getBookBriefInfo();
        if (!StringUtils4.isEqual(briefInfo.getBookType(), "1")) {
            return null;
        }
        return briefInfo.getTrialFlag() == 1 && (briefInfo.getChildrenLock() == 0
            || !PersonalizedHelper.getInstance().isKidMode()) ? briefInfo : null;
    }

    @Override
    public void onExposure(ExposureUtil.ExposureRecord exposureRecord) {
        // Before fillData there are no list parameters, so the record is dropped rather than
        // reported.
        if (listData != null) {
            listData.reportExposure(exposureRecord, bookInfo);
        }
    }

    /**
     * The three delegating overrides in this class return the interface defaults unchanged.
     */
    @Deprecated
    @Nullable
    @Override
    public Object onGetV020Event() {
        return ExposureUtil.ExposureSupport.super.onGetV020Event();
    }

    @Override
    public CharSequence onGetIdentification() {
        // The cell is identified by the book name, or null before fillData.
        if (bookInfo == null) {
            return null;
        }
        return bookInfo.getName();
    }

    @Override
    public Float getValidRatio() {
        return ExposureUtil.ExposureSupport.super.getValidRatio();
    }

    @Override
    public Long getValidDurationInMillis() {
        return ExposureUtil.ExposureSupport.super.getValidDurationInMillis();
    }

    /**
     * 设置封面宽高比
     *
     * @param coverAspectRatio 封面宽高比
     */
    public void setCoverAspectRatio(float coverAspectRatio) {
        coverLayout.getBookCoverView().setAspectRatio(coverAspectRatio);
    }
    
    /**
     * 设置来源类型
     *
     * @param fromType 来源
     */
    public void setFromType(FromType fromType) {
        // Affects only fillData's title line count and author row; the layout inflated in the
        // constructor stays as it is.
        this.fromType = fromType;
    }
}
