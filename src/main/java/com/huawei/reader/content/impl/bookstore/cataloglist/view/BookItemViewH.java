/*
 * Renders one horizontal book row in a catalog list: cover, title, authors, source, intro, score,
 * price, a trial button and an add-to-bookshelf link, plus a spoken content description. The
 * constructor inflates the layout and caches its child views, and fillData is the per-bind entry
 * point that calls the private update helpers in a fixed order. Several fields carry state between
 * those helpers: fillData stores column and bookItem and clears priceVoice, updatePriceLayout
 * rebuilds priceVoice and currencyCode, and getPlayNumText then reads bookItem and priceVoice. The
 * final accessibility text is put together at the end of fillData, so the earlier steps have to
 * run before it.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.hrwidget.view.LoadableButton;
import com.huawei.reader.hrwidget.view.StrikeThroughTextView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;

import java.util.Locale;

import unnamed.AppContext2;
import unnamed.ExposureUtil;
import unnamed.PersonalizedHelper;
import unnamed.TrialEBookProvider;
import unnamed.FloatUtils;
import unnamed.ColumnCard;
import unnamed.CardStyleUtils;
import unnamed.CastUtils;
import unnamed.SimpleItem;
import unnamed.BookInfoUtils;
import unnamed.CatalogLayoutUtils;
import unnamed.VipResources;
import unnamed.BookItem3;
import unnamed.BookDisplayUtils;
import unnamed.CurrencyUtils;
import unnamed.TaggedClickHandler;
import unnamed.ResUtils;
import unnamed.MathUtils2;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.RoleTextUtils;
import unnamed.BookshelfColumn;
import unnamed.StringUtils4;
import unnamed.ContentAdapterParams;
import unnamed.AppSignatureChecker;
import unnamed.PriceForBookUtils;

public class BookItemViewH extends BaseBookColumnMoreItem implements ExposureUtil.ExposureSupport, TrialEBookProvider {

    public View line;

    public LinearLayout llBookStub;

    public LinearLayout rightLayout;

    public TextView tvName;

    public TextView tvScore;

    public TextView tvScoreRate;

    public TextView tvAuthors;

    public TextView tvFrom;

    public TextView tvIntro;

    public StrikeThroughTextView tvPrice;

    public TextView tvPriceFinal;

    public ImageView ivBookshelf;

    public TextView tvLeftDown;

    public CommentRatingBarView ratingBar;

    public LoadableButton tryButton;

    public BookCoverLayout bookCoverLayout;

    public LinearLayout scoreLayout;

    public View priceLayout;

    public View containerLbtn;

    /**
     * Holds the divider's layout params, not the cover's; setBookCoverWidth shifts the divider's
     * start margin so it begins after the cover.
     */
    public LinearLayout.LayoutParams coverLayoutParams;

    public ContentAdapterParams column;

    public SimpleItem bookItem;

    /**
     * Item count used in the spoken "item of total" text; zero makes fillData derive the count
     * from the column or the item instead.
     */
    public int totalItem;

    /**
     * Spoken price text rebuilt by updatePriceLayout on each bind; it stays empty when price
     * display is off or no brief info exists.
     */
    public String priceVoice;

    public String currencyCode;

    public GradientDrawable cardBackground;

    public BookItemViewH(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_book_h, this);
        this.llBookStub = findViewById(R.id.ll_book_stub);
        this.bookCoverLayout = findViewById(R.id.bookCoverLayout);
        this.line = findViewById(R.id.line);
        this.rightLayout = findViewById(R.id.ll_right_layout);
        this.tvName = findViewById(R.id.tv_name);
        this.tvScore = findViewById(R.id.tv_score);
        this.tvScoreRate = findViewById(R.id.tv_score_rate);
        this.scoreLayout = findViewById(R.id.ll_score_layout);
        this.tvAuthors = findViewById(R.id.tv_authors);
        this.tvFrom = findViewById(R.id.tv_from);
        this.tvIntro = findViewById(R.id.tv_intro);
        this.ivBookshelf = findViewById(R.id.iv_bookshelf);
        this.ratingBar = findViewById(R.id.content_ratingbar);
        this.tvLeftDown = findViewById(R.id.tv_left_down);
        this.tvPrice = findViewById(R.id.tv_price);
        this.tvPriceFinal = findViewById(R.id.tv_price_final);
        this.tryButton = findViewById(R.id.loadableButton);
        this.containerLbtn = findViewById(R.id.container_lbtn);
        this.priceLayout = findViewById(R.id.ll_price_layout);
        // May be null if the cast fails, which is why setBookCoverWidth checks it before use.
        this.coverLayoutParams = CastUtils.cast(this.line.getLayoutParams(), LinearLayout.LayoutParams.class);

        this.tvName.setMaxLines(1);
        TxtBreakHyphenationUtils.setTxtBookName(this.tvName);
        TxtBreakHyphenationUtils.setTxtReadingArea(this.tvIntro);

        this.tryButton.setButtonText(ResUtils.getString(R.string.content_try_read).toUpperCase(Locale.ROOT));
        // Each click toggles the loading state: a loading button returns to complete, an idle one
        // starts loading.
        this.tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BookItemViewH.this.tryButton.isLoading()) {
                    BookItemViewH.this.tryButton.onLoadComplete();
                } else {
                    BookItemViewH.this.tryButton.onLoading();
                }
            }
        });
        // Colours are resolved once at construction through VipResources, so a later change in
        // what that mapping returns only shows on newly created rows.
        applyTextColors();
    }

    private String getPlayCountText(long playCount) {
        // The count is cast to int only to pick the plural form; the full long value is still
        // passed as a format argument, after the book name and the current priceVoice.
        return ResUtils.getQuantityString(AppContext2.getContext(), R.plurals.overseas_screenreader_common_connect_string_7, (int) playCount,
                new Object[]{this.bookItem.getName(), this.priceVoice, Long.valueOf(playCount)});
    }

    private void setPriceText(TextView textView, BookBriefInfo bookBriefInfo, boolean applyDiscount) {
        // Outside virtual-currency mode the spread price string is shown; in virtual mode
        // applyDiscount decides whether getVirtualPrice applies a discount, while the spoken
        // description always uses the base price.
        if (!CurrencyUtils.isInVirtualCurrencyMode(this.currencyCode)) {
            textView.setText(PriceForBookUtils.getSpreadString(bookBriefInfo, bookBriefInfo.getPrice()));
        } else {
            textView.setText(PriceForBookUtils.getVirtualPrice(bookBriefInfo, bookBriefInfo.getPrice(), applyDiscount));
        }
        textView.setContentDescription(PriceForBookUtils.getPriceWithVoice(bookBriefInfo, this.currencyCode,
                bookBriefInfo.getFractionalCurrencyRate(), bookBriefInfo.getPrice()));
    }

    private void updateTrialButton(ContentAdapterParams column, SimpleItem simpleItem, TaggedClickHandler<ColumnCard, SimpleItem> listener) {
        if (AppSignatureChecker.isWearGuardApp()) {
            this.tryButton.setVisibility(GONE);
            return;
        }
        // Three states: null removes the button from layout (GONE), false hides it but keeps its
        // space (INVISIBLE), true shows and binds it.
        Boolean showTrial = simpleItem.isShowTrial();
        this.tryButton.setButtonTextColor(ResUtils.getColor(simpleItem.isHimovieSearch() ? VipResources.getVipColorRes(R.color.content_high_light_himovie) : R.color.reader_harmony_brand_color));
        if (showTrial == null) {
            this.tryButton.setVisibility(GONE);
        } else if (!showTrial) {
            this.tryButton.setVisibility(View.INVISIBLE);
        } else {
            // Resetting the loading state matters because a recycled row may still show the
            // spinner from the previous book.
            this.tryButton.onLoadComplete();
            this.tryButton.setVisibility(VISIBLE);
            if (listener != null) {
                // Binds the click handler to this book and column so the trial tap reaches the
                // right item.
                listener.setTarget(this.tryButton, column.getSimpleColumn(), simpleItem);
            }
            // A book type equal to "2" selects the listen label and any other value selects the
            // read label; both are upper-cased with Locale.ROOT so the result does not depend on
            // the device locale.
            String str = ResUtils.getString(StringUtils4.isEqual(simpleItem.getBookBriefInfo().getBookType(), "2") ? R.string.content_try_listen : R.string.content_try_read).toUpperCase(Locale.ROOT);
            this.tryButton.setButtonText(str);
        }
    }

    private void updateScoreAndPrice(ContentAdapterParams column, SimpleItem simpleItem, @NonNull StringBuilder builder) {
        TaggedClickHandler<ColumnCard, SimpleItem> listener = column.getTrialListener();
        if (listener != null) {
            // Clears any tag left from an earlier bind before this item may set a new one in
            // updateTrialButton.
            listener.clearTag(this.tryButton);
        }
        int color = ResUtils.getColor(simpleItem.isHimovieSearch() ? VipResources.getVipColorRes(R.color.content_high_light_himovie) : R.color.reader_harmony_brand_color);
        this.tvScore.setTextColor(color);
        this.tvScoreRate.setTextColor(color);
        BookItem3 bookTarget = simpleItem.getBookTarget();
        // Without a book target the whole score and price area is hidden and nothing is added to
        // the spoken text, so later steps see priceVoice still empty.
        if (bookTarget == null) {
            this.ratingBar.setVisibility(GONE);
            this.tvScore.setText(null);
            this.tvScoreRate.setText(null);
            this.tvPrice.setVisibility(GONE);
            this.tvPriceFinal.setVisibility(GONE);
            this.containerLbtn.setVisibility(GONE);
            scoreLayout.setVisibility(GONE);
            return;
        }
        String score = bookTarget.getScore();
        // Only scores of at least 3.0 are shown; an unparsable score is read as 0 and is hidden.
        if (isScoreHigh(score)) {
            // The third-book bookshelf column shows the rating bar and rate text, while every
            // other column shows only the plain score text; the format flag is inverted to match.
            boolean isThirdBook = StringUtils4.isEqual(column.getSimpleColumn().getId(), BookshelfColumn.THIRD_BOOK.getColumnId());
            String formatScoreNotZero = BookDisplayUtils.formatScoreNotZero(score, !isThirdBook);
            this.tvScore.setText(formatScoreNotZero);
            this.tvScoreRate.setText(formatScoreNotZero);
            this.tvScore.setVisibility(!isThirdBook ? VISIBLE : GONE);
            this.tvScoreRate.setVisibility(isThirdBook ? VISIBLE : GONE);
            this.ratingBar.setVisibility(isThirdBook ? VISIBLE : GONE);
            scoreLayout.setVisibility(isThirdBook ? VISIBLE : GONE);
            this.ratingBar.setStar(BookDisplayUtils.getScoreFloatValue(score, true));
            String string = ResUtils.getString(getContext(), R.string.user_book_comments_star);
            // Appends "<star label><score>," to the caller's accessibility builder, which already
            // holds the book name.
            builder.append(string).append(formatScoreNotZero).append(",");
        } else {
            this.tvScore.setText(null);
            this.tvScoreRate.setVisibility(GONE);
            this.ratingBar.setVisibility(GONE);
            scoreLayout.setVisibility(GONE);
        }
        BookBriefInfo bookBriefInfo = simpleItem.getBookBriefInfo();
        // The price and the trial button are shown only when brief info exists; otherwise their
        // containers are hidden together.
        if (bookBriefInfo != null) {
            updatePriceLayout(simpleItem, bookBriefInfo);
            updateTrialButton(column, simpleItem, listener);
            this.containerLbtn.setVisibility(VISIBLE);
            this.priceLayout.setVisibility(VISIBLE);
        } else {
            this.containerLbtn.setVisibility(GONE);
            this.priceLayout.setVisibility(GONE);
        }
    }

    private void updateCardStyle(ContentAdapterParams column, SimpleItem item, boolean isCardStyle) {
        setPadding(0, 0, 0, 0);
        // The divider is hidden for the first row and for the LAST_ITEM sentinel, and shown
        // between the other rows.
        ViewUtils.setVisibility(this.line, (item != SimpleItem.LAST_ITEM) && item.getPositionInList() != 0);
        if (item.isHimovieSearch()) {
            this.line.setBackgroundColor(ResUtils.getColor(getContext(), VipResources.getVipColorRes(R.color.content_list_divider_himovie)));
        }
        if (isCardStyle) {
            this.rightLayout.setPadding(0, 0, 0, 0);
            // The item's own list count wins over the column size. With three rows, row 0 gets top
            // padding and corner type 1, row 1 gets the plain card colour, and row 2 gets bottom
            // padding and corner type 2.
            int listCount = item.getListCount() == null ? column.getItems().size() : item.getListCount();
            int cardPadding = CardStyleUtils.getCardPadding();
            int bottomPadding = 0;
            int topPadding = item.getPositionInList() == 0 ? cardPadding : 0;
            int lastPosition = listCount - 1;
            if (item.getPositionInList() == lastPosition) {
                bottomPadding = cardPadding;
            }
            setPadding(cardPadding, topPadding, cardPadding, bottomPadding);
            if (listCount != 1) {
                if (item.getPositionInList() == 0) {
                    setCardDrawable(1);
                    return;
                } else if (item.getPositionInList() != lastPosition && item != SimpleItem.LAST_ITEM) {
                    setBackgroundColor(CardStyleUtils.getBgColor());
                    return;
                } else {
                    setCardDrawable(2);
                    return;
                }
            }
            // A single-item list reaches this point with both top and bottom padding and passes
            // corner type -1.
            setCardDrawable(-1);
            return;
        }
        this.rightLayout.setPadding(0, 0, 0, 0);
        // Non-card rows drop any background left over from a recycled card bind.
        setBackground(null);
    }

    private void updatePriceLayout(SimpleItem item, @NonNull BookBriefInfo bookBriefInfo) {
        Boolean showPrice = item.isShowPrice();
        this.currencyCode = bookBriefInfo.getCurrencyCode();
        // A null flag hides both price views and returns before priceVoice is set, so the spoken
        // text carries no price.
        if (showPrice == null) {
            this.tvPrice.setVisibility(GONE);
            this.tvPriceFinal.setVisibility(GONE);
            return;
        }
        // INVISIBLE here keeps the layout space reserved even when showPrice is false and the
        // method returns early.
        this.tvPrice.setVisibility(View.INVISIBLE);
        this.tvPriceFinal.setTextColor(ResUtils.getColor(item.isHimovieSearch() ? VipResources.getVipColorRes(R.color.content_high_light_himovie) : R.color.reader_harmony_brand_color));
        this.tvPriceFinal.setVisibility(View.INVISIBLE);
        if (!showPrice) {
            return;
        }
        this.tvPrice.setVisibility(VISIBLE);
        this.tvPrice.setShowStrikeThrough(false);
        setPriceText(this.tvPrice, bookBriefInfo, false);
        // The base price description is captured first; each branch below either wraps it as the
        // original cost or leaves it as is.
        String price1 = this.tvPrice.getContentDescription().toString();
        String price2 = "";
        // Limited-free books show the struck-through base price, with a discounted virtual price
        // in virtual mode, and speak "free" as the current price; tvPriceFinal stays invisible.
        if (item.isLimitFree()) {
            if (!CurrencyUtils.isInVirtualCurrencyMode(this.currencyCode)) {
                this.tvPrice.setText(PriceForBookUtils.getSpreadString(bookBriefInfo, bookBriefInfo.getPrice()));
            } else {
                this.tvPrice.setText(PriceForBookUtils.getVirtualPrice(bookBriefInfo, bookBriefInfo.getPrice(), true));
            }
            this.tvPrice.setContentDescription(PriceForBookUtils.getPriceWithVoice(bookBriefInfo, this.currencyCode,
                    bookBriefInfo.getFractionalCurrencyRate(), bookBriefInfo.getPrice()));
            this.tvPrice.setShowStrikeThrough(true);
            String string = ResUtils.getString(AppContext2.getContext(), R.string.content_order_free);
            price1 = ResUtils.getString(AppContext2.getContext(), R.string.overseas_screenreader_common_original_cost, new Object[]{price1});
            price2 = ResUtils.getString(AppContext2.getContext(), R.string.overseas_screenreader_common_current_price, new Object[]{string});
        } else if (bookBriefInfo.getFreePurchase() == 1) {
            this.tvPrice.setVisibility(GONE);
            this.tvPriceFinal.setVisibility(VISIBLE);
            if (!CurrencyUtils.isInVirtualCurrencyMode(this.currencyCode)) {
                this.tvPriceFinal.setText(CurrencyUtils.getFreePurchaseLabel(this.currencyCode));
            } else {
                this.tvPriceFinal.setText(PriceForBookUtils.getVirtualPrice(bookBriefInfo, bookBriefInfo.getDiscountPrice(), false));
            }
            this.tvPriceFinal.setContentDescription(PriceForBookUtils.getPriceWithVoice(bookBriefInfo, this.currencyCode,
                    bookBriefInfo.getFractionalCurrencyRate(), bookBriefInfo.getDiscountPrice()));
            price1 = ResUtils.getString(AppContext2.getContext(), R.string.overseas_screenreader_common_original_cost, new Object[]{price1});
            price2 = ResUtils.getString(AppContext2.getContext(), R.string.overseas_screenreader_common_current_price,
                    new Object[]{this.tvPriceFinal.getContentDescription().toString()});
        } else if (bookBriefInfo.getDiscountPrice() == 0 || bookBriefInfo.getDiscountPrice() >= bookBriefInfo.getPrice()) {
            price2 = "";
        } else {
            // A real discount, such as price 500 and discount 300, strikes through the 500 and
            // shows the 300 in the final price view.
            setPriceText(this.tvPrice, bookBriefInfo, true);
            this.tvPrice.setShowStrikeThrough(true);
            this.tvPriceFinal.setVisibility(VISIBLE);
            if (CurrencyUtils.isInVirtualCurrencyMode(this.currencyCode)) {
                this.tvPriceFinal.setText(PriceForBookUtils.getVirtualPrice(bookBriefInfo, bookBriefInfo.getDiscountPrice(), false));
            } else {
                this.tvPriceFinal.setText(PriceForBookUtils.getSpreadString(bookBriefInfo, bookBriefInfo.getDiscountPrice()));
            }
            this.tvPriceFinal.setContentDescription(PriceForBookUtils.getPriceWithVoice(bookBriefInfo, this.currencyCode,
                    bookBriefInfo.getFractionalCurrencyRate(), bookBriefInfo.getDiscountPrice()));
            price1 = ResUtils.getString(AppContext2.getContext(), R.string.overseas_screenreader_common_original_cost, new Object[]{price1});
            price2 = ResUtils.getString(AppContext2.getContext(), R.string.overseas_screenreader_common_current_price,
                    new Object[]{this.tvPriceFinal.getContentDescription().toString()});
        }
        // Ends up as "price1,price2,"; when price2 is empty this leaves two trailing commas.
        StringBuilder sb = new StringBuilder();
        sb.append(price1 + ",");
        sb.append(price2 + ",");
        this.priceVoice = sb.toString();
    }

    private void applyTextColors() {
        this.tvName.setTextColor(ResUtils.getColor(VipResources.getVipColorRes(R.color.reader_harmony_a2_primary)));
        this.tvIntro.setTextColor(ResUtils.getColor(VipResources.getVipColorRes(R.color.reader_harmony_a3_secondary)));
        this.tvAuthors.setTextColor(ResUtils.getColor(VipResources.getVipColorRes(R.color.reader_harmony_a3_secondary)));
        this.tvLeftDown.setTextColor(ResUtils.getColor(VipResources.getVipColorRes(R.color.reader_harmony_a3_secondary)));
        this.tvPrice.setTextColor(ResUtils.getColor(VipResources.getVipColorRes(R.color.reader_harmony_a3_secondary)));
    }

    private void ensureCardBackground() {
        // Created lazily once and reused, so each setCardDrawable call changes the corners of this
        // same drawable.
        if (this.cardBackground == null) {
            this.cardBackground = new GradientDrawable();
            this.cardBackground.setColor(CardStyleUtils.getBgColor());
        }
    }

    private String getPlayNumText() {
        // Type "2" bookshelf entries give a play count whenever it is positive; other items also
        // need BookInfoUtils.isAudioType. An empty string means no play-count text.
        BookshelfEntity bookshelfEntity = this.bookItem.getExtra() instanceof BookshelfEntity ? (BookshelfEntity) this.bookItem.getExtra() : null;
        if (bookshelfEntity == null ? false : StringUtils4.isEqual("2", bookshelfEntity.getType())) {
            if (!(this.bookItem.getBookBriefInfo() == null || this.bookItem.getBookBriefInfo().getPlayNum() <= 0)) {
                // getPlayCountText reads priceVoice, so this must run after updatePriceLayout in
                // the same bind.
                return getPlayCountText(this.bookItem.getBookBriefInfo().getPlayNum());
            }
        } else if (this.bookItem.getBookBriefInfo() == null || this.bookItem.getBookBriefInfo().getPlayNum() <= 0 || !BookInfoUtils.isAudioType(this.bookItem.getBookBriefInfo())) {
            return "";
        } else {
            return getPlayCountText(this.bookItem.getBookBriefInfo().getPlayNum());
        }
        return "";
    }

    private void updateGoPlayText(SimpleItem item) {
        // Only bookshelf entries show the icon and link; a "2" type selects the go-play label, any
        // other the go-read label.
        if (item.getExtra() instanceof BookshelfEntity) {
            this.ivBookshelf.setVisibility(VISIBLE);
            this.tvLeftDown.setVisibility(VISIBLE);
            this.tvLeftDown.getPaint().setFlags(1);
            this.tvLeftDown.setText(StringUtils4.isEqual("2", ((BookshelfEntity) item.getExtra()).getType()) ? R.string.content_search_result_go_play : R.string.content_search_result_go_read);
            return;
        }
        this.ivBookshelf.setVisibility(GONE);
        this.tvLeftDown.setVisibility(GONE);
    }

    private void updateIntro(SimpleItem simpleItem) {
        // A font scale above 1.15 limits the intro to one line, so large text does not grow the
        // row; otherwise two lines are shown.
        if (getContext().getResources().getConfiguration().fontScale > 1.15f) {
            this.tvIntro.setLines(1);
        } else {
            this.tvIntro.setLines(2);
        }
        this.tvIntro.setText(simpleItem.getIntro());
    }

    private boolean isScoreHigh(String score) {
        return MathUtils2.greaterOrEqual(FloatUtils.parseFloat(score, 0.0f), 3.0f);
    }

    private void setCardDrawable(int cornerType) {
        // The corner type values are passed through unchanged to CardStyleUtils.setDrawableCorner.
        ensureCardBackground();
        CardStyleUtils.setDrawableCorner(this.cardBackground, cornerType);
        setBackground(this.cardBackground);
    }

    @Override
    public void fillData(@NonNull ContentAdapterParams column, @NonNull SimpleItem item) {
        // Defaults to a non-card row that resets its top margin.
        fillData(column, item, false);
    }

    public void fillData(@NonNull ContentAdapterParams column, @NonNull SimpleItem item, boolean isCardStyle) {
        fillData(column, item, isCardStyle, false);
    }

    public void fillData(@NonNull ContentAdapterParams column, @NonNull SimpleItem item, boolean isCardStyle, boolean keepTopMargin) {
        // Unless keepTopMargin is true, the top margin is forced to 0, overriding any margin set earlier.
        if (!keepTopMargin && (getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin = 0;
        }
        // Card style runs first and uses the column argument, before the column field is replaced.
        updateCardStyle(column, item, isCardStyle);
        this.column = column;
        this.bookItem = item;
        // Cleared so a bind that skips the price step does not reuse the previous book's spoken
        // price.
        this.priceVoice = "";
        StringBuilder sb = new StringBuilder();
        sb.append(item.getName() != null ? item.getName() + "," : "");
        // The cover is narrowed by the card padding, and the same call moves the divider's start
        // margin to match.
        setBookCoverWidth(CatalogLayoutUtils.getGridCoverWidth(getContext()) - CardStyleUtils.getCardPadding());
        this.bookCoverLayout.fillData(item);
        this.tvName.getLayoutParams().height = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_text_size_b7_head_line7);
        this.tvName.setText(item.getName());
        if (item.getAuthors4Search() != null) {
            this.tvAuthors.setText(item.getAuthors4Search());
        } else {
            this.tvAuthors.setText(item.getFirstAuthor());
        }
        if (StringUtils4.isNotEmpty(item.getNetBookFrom())) {
            this.tvFrom.setText(ResUtils.getString(getContext(), R.string.hrcontent_book_resource_from, new Object[]{item.getNetBookFrom()}));
        } else {
            this.tvFrom.setText(null);
        }
        // The role-adjusted author text is computed now but added to the spoken text only when no
        // play count is available.
        String roleAuthor = RoleTextUtils.switchAuthorContent(item.getRoleType(), item.getFirstAuthor()) + ",";
        updateIntro(item);
        updateGoPlayText(item);
        // Adds the score to sb and sets priceVoice; both are used by the steps that follow.
        updateScoreAndPrice(column, item, sb);
        String playNumText = getPlayNumText();
        // Falls back from the explicit total to the column size and then to the item's list count.
        // With totalItem 0, an empty column and a list count of 12, a row at position 4 is read as
        // item 5 of 12.
        int size = this.totalItem;
        if (size == 0) {
            size = this.column.getItems().size();
            if (size == 0) {
                size = item.getListCount() == null ? 0 : item.getListCount();
            }
        }
        if (StringUtils4.isBlank(playNumText)) {
            sb.append(roleAuthor).append(this.priceVoice);
        } else {
            // With a play count the builder is restarted, dropping the name and score; the
            // play-count text already holds the name and priceVoice.
            sb = new StringBuilder();
            sb.append(playNumText + ",");
        }
        sb.append(this.tvIntro.getText()).append(",").append(this.tvFrom.getText());
        // Position is zero-based in the item, so one is added for the spoken position.
        setContentDescription(ResUtils.getString(AppContext2.getContext(), R.string.overseas_screenreader_common_item_of_total, new Object[]{sb, Integer.valueOf(this.bookItem.getPosition() + 1), Integer.valueOf(size)}));
    }

    public BookCoverView getBookCoverView() {
        BookCoverLayout bookCoverLayout2 = this.bookCoverLayout;
        if (bookCoverLayout2 != null) {
            return bookCoverLayout2.getBookCoverView();
        }
        return null;
    }

    @NonNull
    public TextView getIntroTv() {
        return this.tvIntro;
    }

    @NonNull
    public LinearLayout getLlBookStub() {
        return this.llBookStub;
    }

    @Override
    public BookBriefInfo getTrialEBook() {
        if (!(this.bookItem == null || this.bookItem.getBookBriefInfo() == null)) {
            BookBriefInfo bookBriefInfo = this.bookItem.getBookBriefInfo();
            // Returns brief info only for book type "1" with trial flag 1, and never when a
            // non-zero children lock meets active kid mode.
            if (!StringUtils4.isEqual(bookBriefInfo.getBookType(), "1") || bookBriefInfo.getTrialFlag() != 1 || (bookBriefInfo.getChildrenLock() != 0 && PersonalizedHelper.getInstance().isKidMode())) {
                return null;
            }
            return bookBriefInfo;
        }
        return null;
    }

    public void isShowAddBookshelf(boolean isShow) {
        // fillData resets these views through updateGoPlayText, so this call only holds until the
        // next bind.
        this.ivBookshelf.setVisibility(isShow ? VISIBLE : GONE);
        this.tvLeftDown.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void isShowTrial(boolean isShow) {
        this.tryButton.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void onExposure(ExposureUtil.ExposureRecord exposureRecord) {
        // Exposure is reported only after a first fillData has stored the column.
        if (this.column != null) {
            this.column.reportExposure(exposureRecord, this.bookItem);
        }
    }

    @Override
    public CharSequence onGetIdentification() {
        // Null before any bind; afterwards it is the current book's name.
        if (this.bookItem == null) {
            return null;
        }
        return this.bookItem.getName();
    }

    @Override
    public void setBookCoverWidth(int coverWidth) {
        // Changes the width on the existing params object without requesting a new layout; the
        // divider margin is the cover width plus reader_margin_l.
        this.bookCoverLayout.getLayoutParams().width = coverWidth;
        if (this.coverLayoutParams != null) {
            this.coverLayoutParams.setMarginStart(this.bookCoverLayout.getLayoutParams().width+ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.reader_margin_l));
        }
    }

    @Override
    public void setCoverAspectRatio(float coverAspectRatio) {
        this.bookCoverLayout.getBookCoverView().setAspectRatio(coverAspectRatio);
    }

    @Override
    public void setLineGoneOrInvisible(boolean isGone) {
        // Both options keep the divider hidden: GONE frees its space, INVISIBLE keeps it.
        this.line.setVisibility(isGone ? GONE : View.INVISIBLE);
    }

    public void setLineVisible(boolean visible) {
        this.line.setVisibility(visible ? VISIBLE : View.INVISIBLE);
    }

    /**
     * Set as a column style that requires a text title header
     * by adjusting the top margin of the text layout
     */
    public void setBookColumnStyle() {
        LinearLayout.LayoutParams params = CastUtils.cast(this.rightLayout.getLayoutParams(), LinearLayout.LayoutParams.class);
        if (params != null) {
            // Adjust the top distance
            params.topMargin = ResUtils.getDimensionPixelSize(AppContext2.getContext(), R.dimen.content_book_h_intro_margin_top);
            this.rightLayout.setLayoutParams(params);
        }
    }

    @Override
    public void setTotalItem(int totalItem) {
        // A value of zero turns the fallback counting in fillData back on.
        this.totalItem = totalItem;
    }
}
