/*
 * Shows the detail header for a single third-party book at the top of a catalog list: cover, name,
 * source, folding summary, author, a rating block and a wish-list button. The constructor inflates
 * the layout and caches the child views once. fillData later pushes a SimpleItem through
 * refreshDetailInfo, wires the wish button to the column's click listener, and sets the button's
 * label and loading state from the item's flags. Whether the recommendation title shows depends on
 * totalItem, so setTotalItem must run before fillData for the current count to take effect.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.detail.base.view.FoldTextView;
import com.huawei.reader.content.impl.search.view.ThirdBookWishLoadableButton;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.listen.R;

import unnamed.BookDisplayUtils;
import unnamed.ContentAdapterParams;
import unnamed.SimpleItem;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.FloatCompareUtils;
import unnamed.ResUtils;
import unnamed.StringUtils;
import unnamed.TouchListeners;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 第三方图书规则书籍详情页需求，添加想看
 */
public class ThirdBookItemHeadView extends BaseBookColumnMoreItem {
    private static final String LOG_TAG = "Content_ThirdBookItemHeadView";

    public LinearLayout detailLayout;

    public TextView bookNameView;

    public TextView sourceView;

    public FoldTextView introView;

    public CommentRatingBarView ratingBar;

    public TextView authorView;

    public TextView scoreView;

    public LinearLayout ratingScoreLayout;

    public TextView recommendTitleView;

    public ThirdBookWishLoadableButton addWishButton;

    public BookCoverLayout bookCoverLayout;

    /**
     * Count of items in the surrounding list; only refreshDetailInfo reads it, and a value above 1
     * reveals the recommendation title.
     */
    public int totalItem;

    public ThirdBookItemHeadView(Context context, final ContentAdapterParams column) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.content_third_book_head_view_book, this);
        detailLayout = findViewById(R.id.third_book_detail_rl);
        ratingScoreLayout = findViewById(R.id.ratingScoreLayout);
        bookCoverLayout = findViewById(R.id.bookCoverLayout);
        bookCoverLayout.getBookCoverView().setAspectRatio(0.7F);
        // Gives the cover empty placeholder values, so it has a defined state before any item
        // arrives.
        bookCoverLayout.fillData("", false, 0L, 0, null);
        bookCoverLayout.setClickable(false);
        bookNameView = findViewById(R.id.tvBookName);
        sourceView = findViewById(R.id.tv_from);
        introView = findViewById(R.id.tvIntro);
        ratingBar = findViewById(R.id.ratingBar);
        scoreView = findViewById(R.id.tvScore);
        authorView = findViewById(R.id.tvAuthorName);
        addWishButton = findViewById(R.id.btnAddWishList);
        recommendTitleView = findViewById(R.id.tvRecommendTitle);
        ViewUtils.setVisibility(recommendTitleView, false);
        introView.setTextColor(ResUtils.getColor(getContext(), R.color.reader_harmony_a3_secondary));
        // When the summary is folded back, the host RecyclerView jumps to position 0; nothing
        // happens on unfold or when the column or its RecyclerView is missing.
        introView.setOnChangeListener(isUnfold -> {
            if (!isUnfold && column != null && column.getRecyclerView() != null) {
                column.getRecyclerView().scrollToPosition(0);
            }
        });
    }

    /**
     * Copies the item's fields into the header views; a null item only logs and leaves every view
     * as it was.
     */
    private void refreshDetailInfo(final SimpleItem simpleItem) {
        if (simpleItem == null) {
            Logger.e(LOG_TAG, "refreshThirdBookDetailInfo simpleItem is null");
            return;
        }
        ViewUtils.setVisibility(detailLayout, true);
        ViewUtils.setVisibility(addWishButton, true);
        if (bookCoverLayout != null) {
            bookCoverLayout.fillData(simpleItem);
        }
        if (bookNameView != null) {
            bookNameView.setText(simpleItem.getName());
        }
        // The summary is only set while the intro is still empty, so a later refresh keeps the
        // existing text instead of replacing it.
        if (introView != null && StringUtils.isEmpty(introView.getText()) && simpleItem.getBookBriefInfo() != null) {
            String briefIntro = simpleItem.getBookBriefInfo().getSummary();
            // 简介先设置展开显示行数为五行
            introView.setText(briefIntro, 5);
        }
        if (sourceView != null && StringUtils.isNotEmpty(simpleItem.getNetBookFrom())) {
            sourceView.setText(ResUtils.getString(getContext(), R.string.hrcontent_book_resource_from, simpleItem.getNetBookFrom()));
        }
        // A missing score string counts as 0, and an unparsable one falls back to 0 after logging;
        // either way updateScore hides the rating block. With no brief info at all, the rating
        // views are left untouched.
        if (simpleItem.getBookBriefInfo() != null) {
            try {
                String scoreString = simpleItem.getBookBriefInfo().getScore();
                float score = scoreString == null ? 0f : Float.parseFloat(scoreString);
                updateScore(score);
            } catch (NumberFormatException exception) {
                Logger.e(LOG_TAG, "refreshThirdBookDetailInfo NumberFormatException");
                updateScore(0f);
            }
        }
        if (authorView != null) {
            authorView.setText(simpleItem.getAuthors());
        }
        // 图书大于一本才显示《为您推荐》
        ViewUtils.setVisibility(recommendTitleView, totalItem > 1);
    }

    private void setScoreVisible(boolean isVisible) {
        ViewUtils.setVisibility(ratingScoreLayout, isVisible);
        ViewUtils.setVisibility(ratingBar, isVisible);
        ViewUtils.setVisibility(scoreView, isVisible);
    }

    /**
     * Shows the stars and numeric score only when the score is at least 3. For example, 4.5 shows
     * them, with the star value and the text both derived from "4.5", while 2.9 hides all three
     * rating views. The accessible description is the star label followed by the same formatted
     * score.
     */
    private void updateScore(float score) {
        boolean isVisible = FloatCompareUtils.greaterOrEqual(score, 3f);
        setScoreVisible(isVisible);
        if (isVisible) {
            float scoreFloat = BookDisplayUtils.getScoreFloatValue(String.valueOf(score), true);
            ratingBar.setStar(scoreFloat);
            scoreView.setText(BookDisplayUtils.formatScoreNotZero(String.valueOf(score), false));
            String score2 = ResUtils.getString(getContext(), R.string.user_book_comments_star) + BookDisplayUtils.formatScoreNotZero(String.valueOf(score), false);
            scoreView.setContentDescription(score2);
        }
    }

    @Override
    public void setLineGoneOrInvisible(boolean isVisibility) {}

    /**
     * Refreshes the views first, then reattaches the wish button's listeners on every call,
     * because the column supplies the click handler.
     */
    @Override
    public void fillData(@NonNull ContentAdapterParams column, @NonNull SimpleItem data) {
        refreshDetailInfo(data);
        if (addWishButton != null && addWishButton.getButton() != null) {
            addWishButton.getButton().setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
            addWishButton.getButton().setOnClickListener(column.getAddWishBtnClickListener());
        }
        setButtonText(data.isAddedWishList());
        setAddBtnLoading(data.isLoading());
        setFocusable(false);
    }

    @Override
    public void setCoverAspectRatio(float coverAspectRatio) {
        bookCoverLayout.getBookCoverView().setAspectRatio(coverAspectRatio);
    }

    @Override
    public void setBookCoverWidth(int width) {}

    @Override
    public void setTotalItem(int totalItem) {
        this.totalItem = totalItem;
    }

    private void setAddBtnLoading(boolean isLoading) {
        if (isLoading) {
            startButtonLoading();
        } else {
            stopButtonLoading();
        }
    }

    private void startButtonLoading() {
        if (addWishButton != null) {
            addWishButton.onLoading();
        }
    }

    /**
     * onLoadComplete is only called when the button is currently loading, so binding a non-loading
     * item to an idle button changes nothing.
     */
    private void stopButtonLoading() {
        if (addWishButton != null && addWishButton.isLoading()) {
            addWishButton.onLoadComplete();
        }
    }

    /**
     * An item already on the wish list gets the "added" label, and the button becomes disabled and
     * unclickable. Otherwise the "add" label is shown and the button is re-enabled, which matters
     * when the same view is filled again.
     */
    private void setButtonText(boolean isAddedWishList) {
        if (addWishButton == null) {
            Logger.e(LOG_TAG, "setButtonText btnAddWishList is null");
            return;
        }
        addWishButton.setButtonText(isAddedWishList ? R.string.hrcontent_third_book_added_wish_list : R.string.hrcontent_third_book_add_wish_list);
        addWishButton.setClickable(!isAddedWishList);
        addWishButton.setEnabled(!isAddedWishList);
    }
}
