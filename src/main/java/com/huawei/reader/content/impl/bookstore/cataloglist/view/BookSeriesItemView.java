/*
 * Shows one book of a series list as a row with cover, name, intro and price, and reports the row
 * for exposure. fillData is the entry point: it sets the top margin, applies the card or plain
 * background, stores the adapter params and item, then fills the cover, name, intro and prices,
 * and last builds the spoken description. bindPrice writes currencyCode and priceDescription, and
 * both the play-count text and the final description read them, so prices must be bound before
 * those steps. The stored item and dataList are read later by the exposure callbacks and
 * getTrialEBook.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.hrwidget.view.StrikeThroughTextView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.ExposureUtil;
import unnamed.PersonalizedHelper;
import unnamed.TrialEBookProvider;
import unnamed.CardStyleUtils;
import unnamed.CastUtils;
import unnamed.SimpleItem;
import unnamed.BookInfoUtils;
import unnamed.CatalogLayoutUtils;
import unnamed.VipResources;
import unnamed.CurrencyUtils;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.RoleTextUtils;
import unnamed.StringUtils;
import unnamed.ContentAdapterParams;
import unnamed.PriceForBookUtils;

/**
 * 系列书籍条目View
 */
public class BookSeriesItemView extends BaseBookColumnMoreItem implements ExposureUtil.ExposureSupport, TrialEBookProvider {
    public TextView nameView;

    public StrikeThroughTextView priceView;

    public TextView finalPriceView;

    public TextView introView;

    public BookCoverLayout coverLayout;

    public LinearLayout.LayoutParams introLayoutParams;

    public LinearLayout.LayoutParams rightLayoutParams;

    public LinearLayout.LayoutParams coverLayoutParams;

    public LinearLayout rightLayout;

    public LinearLayout bookStubLayout;

    public GradientDrawable cardDrawable;

    /**
     * Adapter params from the last fillData; exposure records are reported through it, and its
     * item count is one fallback for the list total.
     */
    public ContentAdapterParams dataList;

    /**
     * Item from the last fillData; it stays null until the first bind, which the exposure and
     * trial-book methods check for.
     */
    public SimpleItem item;

    /**
     * List total given by setTotalItem; 0 means fillData works out the total from the list
     * instead.
     */
    public int totalItem;

    public View divider;

    /**
     * Spoken price text built by bindPrice, such as "original cost…,current price…,"; fillData
     * resets it to empty before each bind.
     */
    public String priceDescription;

    /**
     * Currency of the last bound book; it chooses between virtual-currency and spread-string price
     * formatting.
     */
    public String currencyCode;

    public BookSeriesItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.content_series_item_view_book, this);
        bookStubLayout = findViewById(R.id.ll_book_stub);
        coverLayout = findViewById(R.id.bookCoverLayout);
        divider = findViewById(R.id.line);
        rightLayout = findViewById(R.id.ll_right_layout);
        nameView = findViewById(R.id.tv_name);
        introView = findViewById(R.id.tv_intro);
        priceView = findViewById(R.id.tv_price);
        finalPriceView = findViewById(R.id.tv_price_final);

        // The casts may give null, so later code that uses these params checks them first.
        rightLayoutParams = CastUtils.cast(rightLayout.getLayoutParams(), LinearLayout.LayoutParams.class);
        introLayoutParams = CastUtils.cast(introView.getLayoutParams(), LinearLayout.LayoutParams.class);
        // These are the divider's params; setBookCoverWidth moves the divider's start margin past
        // the cover.
        coverLayoutParams = CastUtils.cast(divider.getLayoutParams(), LinearLayout.LayoutParams.class);

        nameView.setMaxLines(1);
        TxtBreakHyphenationUtils.setTxtBookName(nameView);
        TxtBreakHyphenationUtils.setTxtReadingArea(introView);
        setColor(context);
    }

    @Override
    public void fillData(@NonNull ContentAdapterParams dataList, @NonNull SimpleItem item) {
        // Binds in plain style with isCatalogue false, so the top margin is also set to 0.
        fillData(dataList, item, false);
    }

    /**
     * 填充Series Book数据项
     *
     * @param dataList {@link ContentAdapterParams}
     * @param item {@link SimpleItem}
     * @param isCardStyle  true:卡片样式，false：按正常样式显示
     */
    public void fillData(@NonNull ContentAdapterParams dataList, @NonNull SimpleItem item, boolean isCardStyle) {
        fillData(dataList, item, isCardStyle, false);
    }

    /**
     * The margin is changed only outside a catalogue and only when the params are
     * MarginLayoutParams; otherwise it is left as it is.
     */
    private void setContentMarginTop(boolean isCatalogue) {
        if (!isCatalogue && getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
            marginLayoutParams.topMargin = 0;
        }
    }

    /**
     * 填充Series Book数据项
     *
     * @param dataList {@link ContentAdapterParams}
     * @param item {@link SimpleItem}
     * @param isCardStyle  true:卡片样式，false：按正常样式显示
     * @param isCatalogue 为false时将顶部外边距置0
     */
    public void fillData(@NonNull ContentAdapterParams dataList, @NonNull SimpleItem item, boolean isCardStyle, boolean isCatalogue) {
        // The background and padding are set up before the fields are stored; applyCardStyle works
        // only from its arguments.
        setContentMarginTop(isCatalogue);

        applyCardStyle(dataList, item, isCardStyle);

        this.dataList = dataList;
        this.item = item;
        // Cleared so that the price text of a recycled row's last book cannot reach this book's
        // description when bindPrice returns early.
        priceDescription = "";
        StringBuilder sb = new StringBuilder();
        // A null name adds nothing; otherwise the name is followed by a comma to start the spoken
        // text.
        String bookName = (item.getName() == null) ? "" : item.getName() + ",";

        sb.append(bookName);
        if (rightLayoutParams != null && introLayoutParams != null) {
            // Heights go back to wrap-content and the intro loses its weight, so sizes from an
            // earlier bind do not carry over.
            rightLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            introLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            introLayoutParams.weight = 0;
        }
        // The cover is the grid cover width minus the card padding; setBookCoverWidth also moves
        // the divider.
        setBookCoverWidth(
                CatalogLayoutUtils.getGridCoverWidth(getContext()) - CardStyleUtils.getCardPadding());
        coverLayout.fillData(item);
        nameView.getLayoutParams().height = ResUtils.getDimensionPixelOffset(
                getContext(), R.dimen.reader_text_size_b7_head_line7);
        nameView.setText(item.getName());
        // The author text is used only when the book has no play count.
        String authorText = RoleTextUtils.switchAuthorContent(item.getRoleType(), item.getFirstAuthor()) + ",";
        bindIntro(item);
        bindPriceView(item);

        // Read after bindPriceView because formatPlayNum puts priceDescription into its text.
        String playCountText = getPlayCountText();
        // The total comes from totalItem, then from the adapter's item count, then from the item's
        // list count, and is 0 if none gives a value; e.g. totalItem 0 with 5 adapter items gives
        // 5.
        int total = totalItem;
        if (total == 0) {
            total = dataList.getItems().size();
            if (total == 0) {
                total = (item.getListCount() == null) ? 0 : item.getListCount();
            }
        }
        // Without a play count the text is "name,author,prices,"; with one, the builder is
        // replaced, since the play-count text already holds the name and price.
        if (StringUtils.isBlank(playCountText)) {
            sb.append(authorText).append(priceDescription);
        } else {
            sb = new StringBuilder();
            sb.append(playCountText + ",");
        }

        // Position is zero-based, so index 2 in a list of 5 is read as item 3 of 5.
        setContentDescription(ResUtils.getString(AppContext.getContext(),
                R.string.overseas_screenreader_common_item_of_total, sb, item.getPosition() + 1, total));
    }

    private void applyCardStyle(ContentAdapterParams dataList, SimpleItem item, boolean isCardStyle) {
        // 统一清除padding的设置，让setPadding去设置
        setPadding(0, 0, 0, 0);

        // The divider is hidden for the LAST_ITEM marker and for the first row, so no line appears
        // above the first entry.
        boolean hideLine = (item == SimpleItem.LAST_ITEM) || item.getPositionInList() == 0;
        ViewUtils.setVisibility(divider, !hideLine);

        if (item.isHimovieSearch()) {
            divider.setBackgroundColor(ResUtils.getColor(getContext(), VipResources.getVipColorRes(
                    R.color.content_list_divider_himovie)));
        }
        if (isCardStyle) {
            rightLayout.setPadding(0, 0, 0, 0);
            // The item's own list count wins; the adapter's size is used only when that count is
            // null.
            int listSize = (item.getListCount() == null) ? dataList.getItems().size() :
                    item.getListCount();
            int margin = CardStyleUtils.getCardPadding();
            // Only the first row gets top padding and only the last row gets bottom padding, so
            // the rows together look like one padded card.
            int paddingTop = (item.getPositionInList() == 0) ? margin : 0;
            int paddingBottom = (item.getPositionInList() == listSize - 1) ? margin : 0;
            setPadding(margin, paddingTop, margin, paddingBottom);

            int bgType;
            // The single-row case is checked first, so a lone row gets type -1 even though it is
            // also at position 0.
            if (listSize == 1) {
                bgType = -1;
            } else if (item.getPositionInList() == 0) {
                setCardDrawable(1);
                return;
            } else if (item.getPositionInList() == listSize - 1 || item == SimpleItem.LAST_ITEM) {
                bgType = 2;
            } else {
                setBackgroundColor(CardStyleUtils.getBgColor());
                return;
            }
            setCardDrawable(bgType);
        } else {
            rightLayout.setPadding(0, 0, 0, 0);
            // In plain style any card background left from an earlier bind is removed.
            setBackground(null);
        }
    }

    /**
     * 获取封面ImageView
     *
     * @return 封面ImageView
     */
    public BookCoverView getBookCoverView() {
        // Returns null when there is no cover layout.
        return coverLayout != null ? coverLayout.getBookCoverView() : null;
    }

    @Override
    public BookBriefInfo getTrialEBook() {
        // A brief info is returned only for book type "1" with trial flag 1, and only when the
        // child lock is 0 or kid mode is off; in every other case the result is null.
        if (item == null || item.getBookBriefInfo() == null) {
            return null;
        }

        final BookBriefInfo briefInfo = item.getBookBriefInfo();
        boolean isEbook = StringUtils.isEqual(briefInfo.getBookType(), "1");
        boolean isTrailBook = (briefInfo.getTrialFlag() == 1);
        boolean isShowTag = (briefInfo.getChildrenLock() == 0) || !PersonalizedHelper.getInstance()
                .isKidMode();

        return isEbook && isTrailBook && isShowTag ? briefInfo : null;
    }

    /**
     * The exposure timing values and the event object come from the interface defaults.
     */
    @Override
    public Long getValidDurationInMillis() {
        return ExposureUtil.ExposureSupport.super.getValidDurationInMillis();
    }

    @Override
    public Float getValidRatio() {
        return ExposureUtil.ExposureSupport.super.getValidRatio();
    }

    @Override
    public void onExposure(ExposureUtil.ExposureRecord exposureRecord) {
        // Before the first bind there is no adapter params, so the exposure is dropped.
        if (dataList != null) {
            dataList.reportExposure(exposureRecord, item);
        }
    }

    /**
     * 获取标识
     *
     * @return 标识
     */
    @Override
    public CharSequence onGetIdentification() {
        // The row is identified by the book name, or null before the first bind.
        return item == null ? null : item.getName();
    }

    @Deprecated
    @Nullable
    @Override
    public Object onGetV020Event() {
        return ExposureUtil.ExposureSupport.super.onGetV020Event();
    }

    @Override
    public void setBookCoverWidth(int width) {
        // The divider's start margin becomes the cover width plus reader_margin_l; e.g. a 200px
        // cover with a 24px margin starts the line at 224px.
        coverLayout.getLayoutParams().width = width;
        if (coverLayoutParams != null) {
            coverLayoutParams.setMarginStart(coverLayout.getLayoutParams().width
                    + ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_margin_l));
        }
    }

    @Override
    public void setCoverAspectRatio(float aspectRatio) {
        coverLayout.getBookCoverView().setAspectRatio(aspectRatio);
    }

    @Override
    public void setLineGoneOrInvisible(boolean isGone) {
        // INVISIBLE keeps the line's space in the layout, while GONE gives it up.
        divider.setVisibility(isGone ? View.GONE : View.INVISIBLE);
    }

    private String getPlayCountText() {
        long playNum = 0;
        BookshelfEntity bookshelfEntity = null;
        // The book counts as audio if its bookshelf extra has type "2" or its brief info is an
        // audio type; brief info is required either way.
        if (item.getExtra() instanceof BookshelfEntity) {
            bookshelfEntity = (BookshelfEntity) item.getExtra();
        }
        boolean isAudioBook = bookshelfEntity != null && StringUtils.isEqual(
                "2", bookshelfEntity.getType());
        if (item.getBookBriefInfo() != null && (isAudioBook || BookInfoUtils.isAudioType(item.getBookBriefInfo()))) {
            playNum = item.getBookBriefInfo().getPlayNum();
            // A play count of 0 or less gives an empty string, so fillData falls back to the
            // author and price text.
            if (playNum > 0) {
                return formatPlayNum(playNum);
            }
        }
        return "";
    }

    private String formatPlayNum(long playNum) {
        // The plural form is picked from playNum narrowed to int, while the full long value is
        // passed to the text along with the name and the price description.
        return ResUtils.getQuantityString(AppContext.getContext(),
                R.plurals.overseas_screenreader_common_connect_string_7, (int) playNum, this.item.getName(),
                priceDescription, playNum);
    }

    private void setPriceText(TextView priceView, BookBriefInfo briefInfo, boolean isOriginalPrice) {
        // Virtual-currency mode passes the isOriginalPrice flag; the spoken text always uses the
        // list price.
        priceView.setText(CurrencyUtils.isInVirtualCurrencyMode(currencyCode)
                ? PriceForBookUtils.getVirtualPrice(briefInfo, briefInfo.getPrice(), isOriginalPrice)
                : PriceForBookUtils.getSpreadString(briefInfo, briefInfo.getPrice()));
        priceView.setContentDescription(PriceForBookUtils.getPriceWithVoice(
                briefInfo, currencyCode, briefInfo.getFractionalCurrencyRate(), briefInfo.getPrice()));
    }

    private void bindIntro(SimpleItem item) {
        float fontScale = this.getContext().getResources().getConfiguration().fontScale;
        // A font scale above 1.15 gives one intro line; e.g. 1.3 gives 1 line and 1.0 gives 2.
        introView.setLines(fontScale > 1.15F ? 1 : 2);
        introView.setText(item.getIntro());
    }

    private void bindPrice(SimpleItem item, @NonNull BookBriefInfo briefInfo) {
        Boolean isShowPrice = item.isShowPrice();
        String accessibility1 = "";
        String accessibility2 = "";
        // Set before any branch, because setPriceText and the final-price helpers read it.
        currencyCode = briefInfo.getCurrencyCode();
        // A null flag hides both price views (GONE) and leaves priceDescription empty.
        if (isShowPrice == null) {
            priceView.setVisibility(View.GONE);
            finalPriceView.setVisibility(View.GONE);
            return;
        }
        // With the flag false both views stay INVISIBLE and keep their space, and the method
        // returns before building any spoken text.
        priceView.setVisibility(View.INVISIBLE);
        int defaultVipResId = item.isHimovieSearch()
                ? VipResources.getVipColorRes(R.color.content_high_light_himovie)
                : R.color.reader_harmony_brand_color;
        finalPriceView.setTextColor(ResUtils.getColor(defaultVipResId));
        finalPriceView.setVisibility(View.INVISIBLE);

        if (!isShowPrice) {
            return;
        }
        priceView.setVisibility(View.VISIBLE);
        priceView.setShowStrikeThrough(false);
        setPriceText(priceView, briefInfo, false);
        // Holds the plain price spoken text; the branches below may wrap it as the original cost.
        accessibility1 = priceView.getContentDescription().toString();
        // VIP-free or limit-free books show the list price struck through and speak "free" as the
        // current price; the final price view stays invisible.
        if (briefInfo.isVipFreeBook() || item.isLimitFree()) {
            setPriceText(priceView, briefInfo, true);
            priceView.setShowStrikeThrough(true);
            String freeText = ResUtils.getString(AppContext.getContext(), R.string.content_order_free);
            accessibility1 = ResUtils
                    .getString(AppContext.getContext(), R.string.overseas_screenreader_common_original_cost,
                            accessibility1);
            accessibility2 = ResUtils.getString(AppContext.getContext(),
                    R.string.overseas_screenreader_common_current_price, freeText);
        } else {
            // A free-purchase book hides the list price entirely and shows the free label, or the
            // virtual discount price, in the final view.
            if (briefInfo.getFreePurchase() == 1) {
                priceView.setVisibility(View.GONE);
                finalPriceView.setVisibility(View.VISIBLE);
                setLimitFreePrice(finalPriceView, briefInfo);
                accessibility1 = ResUtils
                        .getString(AppContext.getContext(), R.string.overseas_screenreader_common_original_cost,
                                accessibility1);
                accessibility2 = ResUtils.getString(AppContext.getContext(),
                        R.string.overseas_screenreader_common_current_price,
                        finalPriceView.getContentDescription().toString());
            } else if (briefInfo.getDiscountPrice() != 0 && briefInfo.getDiscountPrice() < briefInfo.getPrice()) {
                setPriceText(priceView, briefInfo, true);
                priceView.setShowStrikeThrough(true);
                finalPriceView.setVisibility(View.VISIBLE);
                setFinalPrice(finalPriceView, briefInfo);
                accessibility1 = ResUtils
                        .getString(AppContext.getContext(), R.string.overseas_screenreader_common_original_cost,
                                accessibility1);
                accessibility2 = ResUtils.getString(AppContext.getContext(),
                        R.string.overseas_screenreader_common_current_price,
                        finalPriceView.getContentDescription().toString());
            }
        }
        // With no discount or free case the second part is empty, giving text such as "price,,".
        priceDescription = (accessibility1 + ",") + (accessibility2 + ",");
    }

    private void setLimitFreePrice(TextView view, BookBriefInfo bookBriefInfo) {
        // Virtual-currency mode shows the discount price in virtual currency; otherwise it shows
        // the free-purchase label for the currency.
        if (CurrencyUtils.isInVirtualCurrencyMode(currencyCode)) {
            view.setText(PriceForBookUtils.getVirtualPrice(bookBriefInfo, bookBriefInfo.getDiscountPrice(), false));
        } else {
            view.setText(CurrencyUtils.getFreePurchaseLabel(currencyCode));
        }
        view.setContentDescription(PriceForBookUtils.getPriceWithVoice(bookBriefInfo, currencyCode,
                bookBriefInfo.getFractionalCurrencyRate(), bookBriefInfo.getDiscountPrice()));
    }

    private void setFinalPrice(TextView finalPriceView, BookBriefInfo briefInfo) {
        // Shows and speaks the discount price, not the list price.
        finalPriceView.setText(CurrencyUtils.isInVirtualCurrencyMode(currencyCode) ?
                PriceForBookUtils.getVirtualPrice(briefInfo, briefInfo.getDiscountPrice(), false) :
                PriceForBookUtils.getSpreadString(briefInfo, briefInfo.getDiscountPrice()));
        finalPriceView.setContentDescription(PriceForBookUtils.getPriceWithVoice(briefInfo, currencyCode,
                briefInfo.getFractionalCurrencyRate(), briefInfo.getDiscountPrice()));
    }

    private void bindPriceView(SimpleItem item) {
        // Without brief info both price views are hidden and priceDescription stays empty.
        if (item.getBookBriefInfo() != null) {
            bindPrice(item, item.getBookBriefInfo());
        } else {
            priceView.setVisibility(View.GONE);
            finalPriceView.setVisibility(View.GONE);
        }
    }

    /**
     * 文字颜色
     */
    private void setColor(Context context) {
        // Called only from the constructor; the final price color is set on each bind in bindPrice
        // instead.
        nameView.setTextColor(ResUtils.getColor(context, R.color.reader_harmony_a2_primary));
        introView.setTextColor(ResUtils.getColor(context, R.color.reader_harmony_a3_secondary));
        priceView.setTextColor(ResUtils.getColor(context, R.color.reader_harmony_a3_secondary));
    }

    private void ensureCardDrawable() {
        // Made once per view and reused across binds, so its fill color is fixed when it is
        // created.
        if (cardDrawable == null) {
            cardDrawable = new GradientDrawable();
            cardDrawable.setColor(CardStyleUtils.getBgColor());
        }
    }

    private void setCardDrawable(int bgType) {
        ensureCardDrawable();
        // The corners of the shared drawable are reset on each call before it is set as the
        // background.
        CardStyleUtils.setDrawableCorner(cardDrawable, bgType);
        setBackground(cardDrawable);
    }

    /**
     * 设置列表条目总数
     *
     * @param total 条目总数
     */
    @Override
    public void setTotalItem(int total) {
        // A value of 0 lets fillData fall back to the list sizes.
        totalItem = total;
    }
}
