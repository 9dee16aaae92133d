/*
 * Renders one book as a horizontal row: a cover on the left, a right column with name, score,
 * authors, intro and prices, a trial button, and a divider. The constructor inflates the layout,
 * caches the child views and their LinearLayout params, and sets the fixed text styling. fillData
 * binds a ColumnBookCard: it sizes the cover and divider, fills the texts, sets the trial button's
 * state, and applies card padding and background. onMeasure reuses the cached params to make the
 * right column at least as tall as the cover, so fillData first resets them to wrap content.
 */
package com.huawei.reader.hrcontent.column.view;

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

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.base.view.BookCoverLayout;
import com.huawei.reader.hrcontent.base.view.BookCoverView;
import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.hrwidget.view.LoadableButton;
import com.huawei.reader.hrwidget.view.StrikeThroughTextView;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.Locale;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.BookBriefInfoProvider;
import unnamed.CardStyleUtils;
import unnamed.ColumnBookCard;
import unnamed.AppSignatureChecker;
import unnamed.CastUtils;
import unnamed.ResUtils;
import unnamed.ScreenReaderTextHelper;
import unnamed.VipResources;

/**
 * 横排图书条目控件
 */
public class BookItemViewH extends LinearLayout implements BookBriefInfoProvider {

    public final LinearLayout llBookStub;
    public final BookCoverLayout bookCoverLayout;
    public final View divider;
    public final LinearLayout llRightLayout;
    public final TextView tvName;
    public final TextView tvScore;
    public final TextView tvAuthors;
    public final TextView tvIntro;
    public final StrikeThroughTextView tvPrice;
    public final TextView tvDiscountPrice;
    public final LoadableButton loadableButton;

    /**
     * Layout params of the right column, intro and divider, cast once in the constructor. They are
     * null-checked before every use, and fillData and onMeasure change them in place.
     */
    public final LinearLayout.LayoutParams rgParams;
    public final LinearLayout.LayoutParams dsParams;
    public final LinearLayout.LayoutParams dvParams;

    /**
     * Card background, created lazily by initCardDrawable and then reused. Its corners are changed
     * on each card-style bind instead of allocating a new drawable.
     */
    public GradientDrawable drawable;

    /**
     * constructor
     *
     * @param context context
     */
    public BookItemViewH(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.hrcontent_catalog_view_book_h, this);
        llBookStub = (LinearLayout) findViewById(R.id.ll_book_stub);
        bookCoverLayout = findViewById(R.id.bookCoverLayout);
        divider = findViewById(R.id.line);
        llRightLayout = (LinearLayout) findViewById(R.id.ll_right_layout);
        tvName = findViewById(R.id.tv_name);
        tvScore = findViewById(R.id.tv_score);
        tvAuthors = findViewById(R.id.tv_authors);
        tvIntro = findViewById(R.id.tv_intro);
        tvPrice = (StrikeThroughTextView) findViewById(R.id.tv_price);
        tvDiscountPrice = (TextView) findViewById(R.id.tv_discount_price);
        loadableButton = (LoadableButton) findViewById(R.id.loadableButton);

        rgParams = CastUtils.cast(llRightLayout.getLayoutParams(), LinearLayout.LayoutParams.class);
        dsParams = CastUtils.cast(tvIntro.getLayoutParams(), LinearLayout.LayoutParams.class);
        dvParams = CastUtils.cast(divider.getLayoutParams(), LinearLayout.LayoutParams.class);

        tvName.setMaxLines(1);
        TxtBreakHyphenationUtils.setTxtBookName(tvName);
        TxtBreakHyphenationUtils.setTxtReadingArea(tvIntro);
        // Sets the default "try read" label, in upper case. updateTrialButton may replace it with
        // the listen label on each bind.
        loadableButton.setButtonTextColor(ResUtils.getColor(context, R.color.reader_harmony_brand_color));
        loadableButton.setButtonText(
            ResUtils.getString(context, R.string.content_try_read).toUpperCase(Locale.ROOT));
        // Text colours are applied once here, not on each fillData call. A change in the colour
        // resources only shows on newly built views.
        applyTextColors();
    }

    private void initCardDrawable() {
        // Creates the drawable only on first use; later calls keep the same instance and its
        // colour.
        if (drawable == null) {
            drawable = new GradientDrawable();
            drawable.setColor(CardStyleUtils.getBgColor());
        }
    }

    /**
     * Applies padding and a background that depend on where the card sits in its sub-list. With 3
     * items, position 0 gets top padding and corner type 1. Position 2 gets bottom padding and
     * corner type 2. Position 1 gets no vertical padding and a plain background colour. A single
     * item gets both paddings and corner type -1.
     */
    private void applyCardStyle(ColumnBookCard bookCard) {
        if (bookCard.isCardStyle()) {
            int padding = CardStyleUtils.getCardPadding();
            int count = bookCard.getSubListSize();
            int top = bookCard.getPositionInSubList() == 0 ? padding : 0;
            int bottom = bookCard.getPositionInSubList() == count - 1 ? padding : 0;
            setPadding(padding, top, padding, bottom);

            if (count == 1) {
                setCardDrawable(-1);
            } else {
                if (bookCard.getPositionInSubList() == 0) {
                    setCardDrawable(1);
                } else if (bookCard.getPositionInSubList() == count - 1) {
                    setCardDrawable(2);
                } else {
                    setBackgroundColor(CardStyleUtils.getBgColor());
                }
            }
        } else {
            // Outside card style, padding and background are cleared. Otherwise a view that last
            // showed a card would keep that look.
            setPadding(0, 0, 0, 0);
            setBackground(null);
        }
    }

    private void bindTexts(ColumnBookCard bookCard, CharSequence name, CharSequence price,
        CharSequence discountPrice) {
        // Fixes the name's height to a dimension, which matches the single-line limit set in the
        // constructor.
        tvName.getLayoutParams().height =
            ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_text_size_b7_head_line7);
        tvName.setText(name);
        // Large font scales reduce the intro to one line so the row does not grow too tall. For
        // example, fontScale 1.3 gives 1 line, while 1.15 or below gives 2 lines.
        if (getContext().getResources().getConfiguration().fontScale > 1.15F) {
            tvIntro.setLines(1);
        } else {
            tvIntro.setLines(2);
        }
        tvIntro.setText(bookCard.getIntro());
        tvAuthors.setText(bookCard.getAuthor());
        tvScore.setText(bookCard.getFormatScore());
        ScreenReaderTextHelper.bindPriceViews(tvPrice, tvDiscountPrice, bookCard, price, discountPrice);
    }

    private void applyTextColors() {
        tvName.setTextColor(
            ResUtils.getColor(getContext(), VipResources.getVipColorRes(R.color.reader_harmony_a2_primary)));
        tvIntro.setTextColor(
            ResUtils.getColor(getContext(), VipResources.getVipColorRes(R.color.reader_harmony_a3_secondary)));
        tvAuthors.setTextColor(
            ResUtils.getColor(getContext(), VipResources.getVipColorRes(R.color.reader_harmony_a3_secondary)));
        tvPrice.setTextColor(
            ResUtils.getColor(getContext(), VipResources.getVipColorRes(R.color.reader_harmony_a3_secondary)));
    }

    /**
     * Decides whether the trial button is visible, what it targets and its label. The outcomes are
     * GONE, VISIBLE, or INVISIBLE for placeholders.
     */
    private void updateTrialButton(ColumnBookCard bookCard) {
        // For this app check the button is hidden and the method returns early, so the handler tag
        // is not cleared and no target is set.
        if (AppSignatureChecker.isWearGuardApp()) {
            loadableButton.setVisibility(GONE);
            return;
        }
        // The handler's tag is cleared before rebinding, so the button drops the previous state
        // even when this card ends up with it hidden.
        bookCard.getTrialHandler().clearTag(loadableButton);
        if (bookCard.isSupportTrial()) {
            loadableButton.setVisibility(VISIBLE);
            loadableButton.onLoadComplete();
            ColumnWrapper wrapper = bookCard.getColumnParams().getColumnWrapper();
            BookBriefInfo bookBriefInfo = bookCard.getContentWrapper().getBook();
            if (null != bookBriefInfo) {
                bookCard.getTrialHandler().setTarget(loadableButton, wrapper, bookBriefInfo);
                // Book type "2" gets the "try listen" label; any other type gets "try read".
                if ("2".equals(bookBriefInfo.getBookType())) {
                    loadableButton.setButtonText(
                        ResUtils.getString(getContext(), R.string.content_try_listen).toUpperCase(Locale.ROOT));
                } else {
                    loadableButton.setButtonText(
                        ResUtils.getString(getContext(), R.string.content_try_read).toUpperCase(Locale.ROOT));
                }
            } else {
                loadableButton.setVisibility(GONE);
            }
        } else {
            loadableButton.setVisibility(GONE);
        }
        // A placeholder card keeps the hidden button as INVISIBLE. The button still takes up
        // layout space, unlike GONE.
        if (bookCard.isTrialPlaceholder() && loadableButton.getVisibility() == GONE) {
            loadableButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Reshapes the shared drawable's corners for the given type and sets it as the background.
     */
    private void setCardDrawable(int type) {
        initCardDrawable();
        CardStyleUtils.setDrawableCorner(drawable, type);
        setBackground(drawable);
    }

    /**
     * 数据填充
     *
     * @param bookCard 书籍信息
     */
    public void fillData(@NonNull ColumnBookCard bookCard) {
        CharSequence name = bookCard.getName();
        CharSequence price = bookCard.getPrice();
        CharSequence discountPrice = bookCard.getDiscountPrice();

        // The cover width comes from the card and is set before the cover is filled.
        bookCoverLayout.getLayoutParams().width = bookCard.getBookCoverWidth();
        // Example: a 200px cover plus a reader_margin_l of 24px starts the divider 224px from the
        // start edge.
        if (dvParams != null) {
            // 分割线左边距跟随封面宽度
            dvParams.setMarginStart(bookCard.getBookCoverWidth() + ResUtils.getDimensionPixelSize(
                AppContext.getContext(), R.dimen.reader_margin_l));
        }
        bookCoverLayout.fillData(bookCard);
        // Resets both params to wrap content before measuring. Otherwise a fixed height left by
        // the last onMeasure would skew the next height comparison.
        if (rgParams != null && dsParams != null) {
            rgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dsParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 内容自适应
            dsParams.weight = 0;
        }
        bindTexts(bookCard, name, price, discountPrice);
        updateTrialButton(bookCard);
        // Card style is applied after the texts and button, and it overrides the padding and
        // background of the whole row.
        applyCardStyle(bookCard);

        // The card decides divider visibility, so the caller controls which rows show a line.
        divider.setVisibility(bookCard.getDividerLineVisibility());

        setContentDescription(ScreenReaderTextHelper.buildItemDescription(bookCard, name));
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
    public LinearLayout getLlBookStub() {
        return llBookStub;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度为AT_MOST模式时转换为精确模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST && widthSize > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // After a first measure pass, the right column and cover heights are compared and the
        // layout is measured again. If the text column is taller, it and the intro wrap content.
        // Otherwise, for example with a 300px cover and a 250px column, the column is fixed at
        // 300px and the intro (height 0, weight 1) takes up the extra 50px.
        if (rgParams != null && dsParams != null) {
            int height = bookCoverLayout.getMeasuredHeight();
            if (llRightLayout.getMeasuredHeight() > height) {
                dsParams.height = LayoutParams.WRAP_CONTENT;
                dsParams.weight = 0;

                rgParams.height = LayoutParams.WRAP_CONTENT;
            } else {
                dsParams.height = 0;
                dsParams.weight = 1;

                rgParams.height = height;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * This row reports no book info and always returns null.
     */
    @Nullable
    @Override
    public BookBriefInfo getBookBriefInfo() {
        return null;
    }

    /**
     * 折扣信息内容颜色设置
     *
     * @param colorId 颜色值
     */
    public void setDiscountPriceColor(int colorId) {
        tvDiscountPrice.setTextColor(colorId);
    }

    /**
     * 分隔线颜色设置
     *
     * @param colorId 颜色值
     */
    public void setDividerLineColor(int colorId) {
        divider.setBackgroundColor(colorId);
    }

    /**
     * 书籍分数Text颜色设置
     *
     * @param colorId 颜色值
     */
    public void setScoreTextColor(int colorId) {
        tvScore.setTextColor(colorId);
    }

    /**
     * 试听试读按钮Text颜色
     *
     * @param colorId 颜色值
     */
    public void setTrialButtonTextColor(int colorId) {
        loadableButton.setButtonTextColor(colorId);
    }
}
