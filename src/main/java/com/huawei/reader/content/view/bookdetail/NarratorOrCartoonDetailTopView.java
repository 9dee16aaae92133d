/*
 * Builds and fills the upper part of a book detail page. The constructor records the book type,
 * inflates the layout, looks up the child views once, and sizes the cover and intro block for
 * tablet or phone. bindData stores the book and refreshes the cover, title, narrator or publisher
 * row, score, listen count and renew text. Several of these compare the book type with "4" or "3".
 * setPrice fills the price and promotion-time views through base-class helpers. The tablet state
 * is re-checked on each configuration change, and the layout is redone only when that state
 * changes.
 */
package com.huawei.reader.content.view.bookdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.utils.img.VSImageUtils;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;

import unnamed.ArtistUtils;
import unnamed.BookInfoOperateUtils;
import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NightModeUtils;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 漫画，有声书 详情页面的上部分
 */
public class NarratorOrCartoonDetailTopView extends BaseDetailTopView {

    private static final String TAG = "Content_BDetail_NarratorOrCartoonDetailTopView";

    public HwTextView priceView;

    public HwTextView promotionTimeView;

    public CommentRatingBarView ratingBar;

    public HwTextView scoreView;

    public HwTextView scoreNumView;

    public TextView bookNameView;

    public TextView authorNameView;

    public HwTextView listenView;

    public View lineOne;

    public View lineTwo;

    public VSImageView coverImage;

    public TextView renewStatusView;

    /**
     * Tablet state last applied to the layout; onConfigurationChanged compares against it so
     * resetLayout runs only when the state actually changes.
     */
    public boolean tablet;

    /**
     * Row that holds authorNameView; the whole row is hidden when there is no narrator or
     * publisher text to show.
     */
    public LinearLayout cpLayout;

    /**
     * 构造 NarratorOrCartoonDetailTopView
     *
     * @param context 上下文
     */
    public NarratorOrCartoonDetailTopView(Context context) {
        this(context, null);
    }

    /**
     * 构造 NarratorOrCartoonDetailTopView
     *
     * @param context  上下文
     * @param bookType 书籍类型
     */
    public NarratorOrCartoonDetailTopView(Context context, String bookType) {
        this(context, bookType, null);
    }

    /**
     * 构造 NarratorOrCartoonDetailTopView
     *
     * @param context  上下文
     * @param bookType 书籍类型
     * @param attrs    属性set
     */
    public NarratorOrCartoonDetailTopView(Context context, @NonNull String bookType, AttributeSet attrs) {
        super(context, attrs);
        // The book type is set here, before bindData can run, because most of the fill methods
        // branch on it.
        setBookType(bookType);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated views become children of this view and can be
        // looked up through this.
        LayoutInflater.from(context).inflate(R.layout.content_view_narrator_or_cartoon_detail_top, this, true);
        bookNameView = ViewUtils.findViewById(this, R.id.tv_bookName);
        FontUtils.setHwChineseMediumFonts(bookNameView);
        authorNameView = ViewUtils.findViewById(this, R.id.tvAuthorName);
        cpLayout = findViewById(R.id.ll_cp);
        priceView = ViewUtils.findViewById(this, R.id.tv_price_area);
        promotionTimeView = ViewUtils.findViewById(this, R.id.tv_promotion_time);
        coverImage = ViewUtils.findViewById(this, R.id.imageView_cover);

        // The tablet state is read and both layouts are applied before the remaining views are
        // looked up; resetLayout only needs coverImage and ll_intro.
        tablet = ArtistUtils.isTablet();
        resetLayout(tablet);

        ratingBar = ViewUtils.findViewById(this, R.id.ratingbar);
        scoreView = ViewUtils.findViewById(this, R.id.tv_score);
        scoreNumView = ViewUtils.findViewById(this, R.id.tv_score_num);
        listenView = ViewUtils.findViewById(this, R.id.tv_listen);
        lineOne = ViewUtils.findViewById(this, R.id.line_one);
        lineTwo = ViewUtils.findViewById(this, R.id.line_two);
        renewStatusView = ViewUtils.findViewById(this, R.id.tvRenewSt);
    }

    /**
     * A null or empty name hides the title view instead of leaving a blank line.
     */
    private void showBookName(BookInfo book) {
        if (!TextUtils.isEmpty(book.getBookName())) {
            ViewUtils.setVisibility(bookNameView, View.VISIBLE);
            TextViewUtils.setText(bookNameView, book.getBookName());
        } else {
            Logger.e(TAG, "bookName is null");
            ViewUtils.setVisibility(bookNameView, View.GONE);
        }
    }

    /**
     * The count is shown only when it is positive and the book type is "4", with getIdsList's
     * plural ids passed along; in any other case the count and its separator lineTwo are hidden.
     */
    private void showListenCount(BookInfo book) {
        long playNum = book.getPlayNum();
        if (playNum > 0 && StringUtils.isEqual(getBookType(), "4")) {
            displayIntroArea(playNum, listenView, getIdsList());
        } else {
            ViewUtils.setVisibility(lineTwo, View.GONE);
            ViewUtils.setVisibility(listenView, View.GONE);
        }
    }

    /**
     * A null picture path sets the default anchor cover at once; a failed load reaches the same
     * drawable through NarratorCoverCallback.onFailure.
     */
    private void showCover(BookInfo book) {
        String picture = BookInfoOperateUtils.getBackgroudPic(book);
        if (picture != null) {
            VSImageUtils.loadImage(getContext(), coverImage, picture, new NarratorCoverCallback(coverImage));
        } else {
            Logger.e(TAG, "picture in not null");
            coverImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_anchor));
        }
    }

    /**
     * Always hides the score count and separator lineOne, whatever the book holds; the rating bar
     * and score text are still filled by displayScore just before this.
     */
    private void hideScoreInfo(BookInfo book) {
        ViewUtils.setVisibility(scoreNumView, View.GONE);
        ViewUtils.setVisibility(lineOne, View.GONE);
    }

    /**
     * On tablet the intro block sits to the right of the cover, top-aligned with it, with start
     * padding only; on phone it sits below the cover with padding on all sides. Each branch
     * removes the other branch's rules first, so switching modes back and forth leaves no
     * conflicting rules. Params that are not RelativeLayout params leave the block untouched and
     * log a warning.
     */
    private void updateIntroLayout(boolean isTablet) {
        LinearLayout introLayout = ViewUtils.findViewById(this, R.id.ll_intro);
        int marginStart = ResourceUtils.getDimensionPixelSize(R.dimen.content_detail_margin_start);
        int marginMiddle = ResourceUtils.getDimensionPixelSize(R.dimen.content_detail_margin_middle);
        ViewGroup.LayoutParams layoutParams = introLayout.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            if (isTablet) {
                params.removeRule(RelativeLayout.BELOW);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.imageView_cover);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.imageView_cover);
                introLayout.setPadding(marginMiddle, 0, 0, 0);
            } else {
                params.removeRule(RelativeLayout.RIGHT_OF);
                params.removeRule(RelativeLayout.ALIGN_TOP);
                params.addRule(RelativeLayout.BELOW, R.id.imageView_cover);
                introLayout.setPadding(marginStart, ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_l), marginStart, marginStart);
            }
            // Width is forced to match parent in both modes before the changed params are applied.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            introLayout.setLayoutParams(params);
        } else {
            Logger.w(TAG,"ll_intro layout params error");
        }
    }

    /**
     * Book type "4" shows the artists returned for code 1002 inside the narrator format string,
     * and type "3" shows the publisher. Any other type, or a blank value, hides cpLayout. Nothing
     * in this class makes cpLayout visible again, so once hidden it stays hidden on later binds.
     */
    private void showNarratorOrPublisher(BookInfo book) {
        if (StringUtils.isEqual(getBookType(), "4")) {
            String artistsInfo = ArtistUtils.getArtists(book.getArtist(), 1002);
            if (StringUtils.isNotBlank(artistsInfo)) {
                TextViewUtils.setText(authorNameView, StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.content_detail_audio_main_narrator), artistsInfo));
            } else {
                ViewUtils.setVisibility(cpLayout, View.GONE);
            }
        } else if (StringUtils.isEqual(getBookType(), "3")) {
            if (StringUtils.isNotBlank(book.getPublisher())) {
                TextViewUtils.setText(authorNameView, book.getPublisher());
            } else {
                ViewUtils.setVisibility(cpLayout, View.GONE);
            }
        } else {
            Logger.e(TAG, "bookType :" + getBookType());
            ViewUtils.setVisibility(cpLayout, View.GONE);
        }

    }

    /**
     * The base width is the cached display width in portrait and the cached display height in
     * landscape. Params that are not margin params leave the cover unchanged and log a warning.
     */
    private void updateCoverLayout(boolean isTablet) {
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;

            int widthPixels;
            if (ScreenUtils.isPortrait()) {
                widthPixels = ScreenUtils.getCacheDisplayWidth();
            } else {
                widthPixels = ScreenUtils.getCacheDisplayHeight();
            }

            if (isTablet) {
                // pad：封面宽度为显示宽度的3/4减去两侧边距后的一半
                float paddingPadVSPhone = 0.75f * widthPixels;
                float margin = ResourceUtils.getDimension(R.dimen.content_detail_margin_start);
                float diff = paddingPadVSPhone - 2 * margin;
                // diff is cast to int before the integer division. Example: width 1600 and margin
                // 24 give 1200 - 48 = 1152, so the cover width is 576 and the height is 432; a
                // diff of 1151.5 would give 1151 / 2 = 575.
                lp.width = (int) diff / 2;
                lp.height = (int) (lp.width * 0.75f);
                // Top margin is the title bar height plus the status bar height plus one vertical
                // spacing, so the cover starts below both bars.
                lp.topMargin = (int) (ResourceUtils.getDimension(R.dimen.content_detail_title_bar_height)
                        + NightModeUtils.getStatusBarHeight() + ResourceUtils.getDimension(
                        R.dimen.elements_margin_vertical_m));
                // The spacing is cast to int before doubling, so any fraction is dropped first;
                // left and bottom margins share the result.
                lp.leftMargin = lp.bottomMargin = 2 * (int) ResourceUtils.getDimension(
                        R.dimen.elements_margin_vertical_m);
                coverImage.setStrategy(1);
                coverImage.setCornerRadius(ResourceUtils.getDimensionPixelSize(
                        R.dimen.content_audio_player_book_image_corner_radius));
            } else {
                // Top, left and bottom margins are cleared when leaving the tablet layout.
                lp.topMargin = 0;
                lp.leftMargin = 0;
                lp.bottomMargin = 0;

                // A square screen takes its width from ArtistUtils.getLayoutWidth instead of the
                // display size.
                if (ScreenUtils.isSquareScreen()) {
                    widthPixels = ArtistUtils.getLayoutWidth();
                }
                lp.width = widthPixels;
                // Example: a width of 1080 gives a height of (int) 820.8 = 820.
                lp.height = (int) (lp.width * 0.76f);
                // The tablet branch sets a corner radius, so it is reset here when the layout
                // returns to phone mode.
                coverImage.setCornerRadius(0);
            }
            coverImage.setLayoutParams(lp);

        } else {
            Logger.w(TAG, "imageViewCover layout params error");
        }
    }

    /**
     * A null book is logged and ignored, leaving the earlier content in place. Otherwise the book
     * is kept in the base-class field, and each section is refreshed in the order shown.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(BookInfo book) {
        if (book == null) {
            Logger.e(TAG, "bookInfo is null");
            return;
        }
        this.bookInfo = book;

        showCover(book);
        showBookName(book);
        showNarratorOrPublisher(book);
        displayScore(book, ratingBar, scoreView);
        hideScoreInfo(book);
        showListenCount(book);
        showRenewStatus(book);
    }

    /**
     * Returns a new list on each call with the listen-count plural ids in rising magnitude, from
     * plain times up to billion.
     */
    public ArrayList<Integer> getIdsList() {
        ArrayList<Integer> idsList = new ArrayList<>();
        idsList.add(R.plurals.content_detail_audio_listen_rate_times);
        idsList.add(R.plurals.content_detail_audio_listen_rate_times_thousand);
        idsList.add(R.plurals.content_detail_audio_listen_rate_times_ten_thousand);
        idsList.add(R.plurals.content_detail_audio_listen_rate_times_million);
        idsList.add(R.plurals.content_detail_audio_listen_rate_times_hundred_million);
        idsList.add(R.plurals.content_detail_audio_listen_rate_times_billion);
        return idsList;
    }

    /**
     * A sum of zero or less hides the view. With a positive sum and getBeOverFlag of 0, only the
     * total plural is shown: the type "4" variant or the cartoon variant. For any other flag, the
     * loading plural for the type is shown, followed by two spaces and the update frequency when
     * that is not blank. Example: sum 12, flag 1 and a frequency give the loading text for 12, two
     * spaces, then the frequency.
     */
    public void showRenewStatus(BookInfo book) {
        if (book.getSum() > 0) {
            renewStatusView.setVisibility(VISIBLE);
            StringBuilder renewText = new StringBuilder();

            if (book.getBeOverFlag() == 0) {
                if (StringUtils.isEqual(getBookType(), "4")) {
                    // The sum serves both as the plural quantity and as the format argument.
                    String total = ResourceUtils.getQuantityString(R.plurals.content_detail_audio_narrator_total_plurals,
                            book.getSum(), book.getSum());
                    TextViewUtils.setText(renewStatusView, total);

                } else {
                    String total = ResourceUtils.getQuantityString(R.plurals.content_detail_book_cartoon_total_plurals,
                            book.getSum(),book.getSum());
                    TextViewUtils.setText(renewStatusView, total);
                }
            } else {
                if (StringUtils.isEqual(getBookType(), "4")) {
                    renewText.append(
                            ResourceUtils.getQuantityString(R.plurals.content_detail_book_loading_plurals, book.getSum(),
                                    book.getSum()));
                } else {
                    renewText.append(ResourceUtils.getQuantityString(R.plurals.content_detail_cartoon_loading_plurals,
                            book.getSum(), book.getSum()));
                }

                if (StringUtils.isNotBlank(book.getUpdateFrequency())) {
                    renewText.append("  ").append(book.getUpdateFrequency());
                }
                TextViewUtils.setText(renewStatusView, renewText.toString());
            }
        } else {
            renewStatusView.setVisibility(GONE);
        }
    }

    /**
     * ScreenUtils.checkSquareRation runs before the tablet check, so a following resetLayout works
     * with the refreshed square-screen state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenUtils.checkSquareRation();
        boolean currentIsPad = ArtistUtils.isTablet();
        if (tablet != currentIsPad) {
            tablet = currentIsPad;
            resetLayout(tablet);
        }
    }

    /**
     * 适配pad
     *
     * @param tablet 是否是pad
     */
    public void resetLayout(boolean tablet) {
        // Applies the cover size and the intro placement for the given mode; both methods read
        // only resource and screen values, not bound book data.
        updateCoverLayout(tablet);
        updateIntroLayout(tablet);
    }

    /**
     * 设置书籍价格
     *
     * @param promotion     promotion
     * @param priceType     priceType
     * @param currencyCode currencyCode
     * @param realPrice     realPrice
     */
    @Override
    public void setPrice(Promotion promotion, int priceType, String currencyCode, int realPrice) {
        // realPrice and priceType are passed to the helper in that order, unlike the signature;
        // currencyCode is only logged.
        showTargetDisplayPrice(promotion, realPrice, priceType, priceView);
        showPromotionTime(promotion, promotionTimeView);
        Logger.i(TAG, "currencyCode :" + currencyCode);
    }

    /**
     * Being static, the callback holds only the cover view and not the enclosing view; a failed
     * load puts the default anchor cover in place, and a successful load only logs.
     */
    public static class NarratorCoverCallback implements VSImageUtils.LoadImageCallBack {

        public VSImageView cover;

        /**
         * 构造 NarratorCoverCallback
         *
         * @param cover cover
         */
        public NarratorCoverCallback(@NonNull VSImageView cover) {
            this.cover = cover;
        }

        @Override
        public void onFailure() {
            cover.setImageDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_anchor));
        }

        @Override
        public void onSuccess(@Nullable Bitmap bitmap) {
            Logger.i(TAG, "load stationTag success");
        }
    }
}
