/*
 * Abstract header for a book detail page, showing cover, blurred backdrop, title, rating, play
 * count and price. The constructor runs initViews, which sets the type, has the subclass inflate
 * its layout, binds the shared children and sizes the top placeholder, and then calls the
 * subclass's adjustContentView. bindData fills cover, title, score and play count, then hands off
 * to the showNarratorCount and updateAuthorView hooks and finally reloads direction-dependent
 * icons. The cover loads asynchronously through CoverLoadCallback, which adds the blurred shadow
 * on success or falls back to a default drawable on failure. The title's margin is adjusted only
 * after a post, once its line count is known.
 */
package com.huawei.reader.content.view.bookdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.cataloglist.impl.view.BookCoverView;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.CornerTag;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;

import unnamed.CastUtils;
import unnamed.FontUtils;
import com.huawei.reader.utils.img.VSImageBase.LoadImageCallBack;
import com.huawei.reader.utils.img.VSImageUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NightModeUtils;
import unnamed.PosterInfo;
import unnamed.PosterInfo.PosterShape;
import unnamed.PosterUtils;
import unnamed.ReadTimesFormatter;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 书籍详情页面头部控件
 * 展示有声书或电子书的详情信息: 封面、书名、评分等
 *
 */
public abstract class AudioOrEBookDetailTopView extends BaseDetailTopView {
    // 封面
    public BookCoverView coverView;

    // 背景模糊
    public ImageView blurView;

    // 背景模糊
    public RelativeLayout bookImageLayout;

    // 书名
    public TextView bookNameView;

    // 评论星级
    public CommentRatingBarView ratingBar;

    // 评论分数
    public HwTextView scoreView;

    // 播放量布局
    public RelativeLayout playTimesLayout;

    // 播放量图标
    public ImageView playIcon;

    // 播放量
    public TextView playTimesView;

    // 更新状态
    public TextView renewStatusView;

    // 价格
    public HwTextView priceView;

    // 空叠加域
    public View placeHolderView;

    // 促销时间
    public HwTextView promotionTimeView;

    // 封面形状
    public PosterShape coverShape;

    /**
     * Book type stays null until bindData sets it from the book.
     */
    public AudioOrEBookDetailTopView(Context context) {
        this(context, null);
    }

    public AudioOrEBookDetailTopView(Context context, String bookType) {
        this(context, bookType, null);
    }

    /**
     * initViews must come first, because adjustContentView looks up children of the inflated
     * layout. Both hooks run during construction, before subclass field initializers.
     */
    public AudioOrEBookDetailTopView(Context context, String bookType, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, bookType);
        adjustContentView();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindData(BookInfo bookInfo) {
        // A null book leaves the previously bound content on screen.
        if (bookInfo == null) {
            Logger.e("Content_BDetail_AudioOrEBookDetailTopView", "bookInfo is null");
            return;
        }

        // Kept so that later calls can reach the bound book.
        this.bookInfo = bookInfo;
        // The book's own type replaces the one given to the constructor.
        setBookType(bookInfo.getBookType());
        updateCover(bookInfo);
        updateBookName(bookInfo);
        // 显示评分
        displayScore(bookInfo, ratingBar, scoreView);
        updatePlayTimes(bookInfo);
        // 展示播音员个数
        showNarratorCount(bookInfo, renewStatusView);
        // 展示作者信息
        updateAuthorView(bookInfo);
        // Runs last, so the icons are reloaded after all binding is done.
        resetForRtl();
    }

    @Override
    public void displayIntroArea(Long era, HwTextView textView, ArrayList<Integer> existentList) {
        if (textView == null) {
            Logger.w("Content_BDetail_AudioOrEBookDetailTopView", "tv not initial");
            return;
        }

        if (era > 0) {
            textView.setText(ReadTimesFormatter.formatReadTimes(era, existentList));
        } else {
            // Zero or negative counts show a plain "0" instead of going through the formatter.
            textView.setText("0");
        }
    }

    @Override
    public void setPrice(Promotion promotion, int packPrice, String singlePriceCurrencyPrefix,
        int packPriceCurrencyPrefix) {
        // 设置出价
        showTargetDisplayPrice(promotion, packPriceCurrencyPrefix, packPrice, priceView);

        // 设置促销时间
        showPromotionTime(promotion, promotionTimeView);
        Logger.i("Content_BDetail_AudioOrEBookDetailTopView", "setPrice payType : " + packPriceCurrencyPrefix);
    }

    /**
     * 进行布局初始化
     *
     * @param context contexct
     */
    public abstract void inflateLayout(Context context);

    /**
     * 布局对外开放接口
     */
    public void adjustContentView() {
    }

    /**
     * 有声播音员、电子书连载信息展示
     *
     * @param bookInfo bookInfo
     * @param view view
     */
    public void showNarratorCount(BookInfo bookInfo, TextView view) {
    }

    /**
     * Empty by default; subclasses fill the author area themselves.
     */
    public void updateAuthorView(BookInfo bookInfo) {
        //各端自己处理作者部分
    }

    private void initViews(Context context, String bookType) {
        setBookType(bookType);
        // Must run before any of the lookups below, because they search the tree it inflates.
        inflateLayout(context);
        // 空叠加域
        placeHolderView = ViewUtils.findViewById(this, R.id.content_detail_top_placeholder_view_id);
        placeHolderView.setBackgroundColor(ResourceUtils.getColor(R.color.reader_a1_background_color));
        // The cast requires the placeholder's parent to be a RelativeLayout.
        final RelativeLayout.LayoutParams rlpShadow =
            (RelativeLayout.LayoutParams) placeHolderView.getLayoutParams();
        // Height is the title-area dimension plus the status bar. For example, 48 px plus a 24 px
        // status bar gives 72 px, so the header content starts below both.
        rlpShadow.height = (int) ResourceUtils.getDimension(R.dimen.content_detail_title_size)
            + NightModeUtils.getStatusBarHeight();
        placeHolderView.setLayoutParams(rlpShadow);
        bookNameView = ViewUtils.findViewById(this, R.id.tv_bookName);
        coverView = ViewUtils.findViewById(this, R.id.imageView_cover);
        bookImageLayout = ViewUtils.findViewById(this, R.id.rlBookImage);

        blurView = ViewUtils.findViewById(this, R.id.viewBlur);

        ratingBar = ViewUtils.findViewById(this, R.id.ratingbar);
        scoreView = ViewUtils.findViewById(this, R.id.tv_score);
        playTimesLayout = ViewUtils.findViewById(this, R.id.rl_play_times);
        playIcon = ViewUtils.findViewById(this, R.id.iv_play);
        playTimesView = ViewUtils.findViewById(this, R.id.tv_play_times);
        renewStatusView = ViewUtils.findViewById(this, R.id.tvRenewSt);
        priceView = ViewUtils.findViewById(this, R.id.tv_price_area);
        promotionTimeView = ViewUtils.findViewById(this, R.id.tv_promotion_time);

        // INVISIBLE rather than GONE, so the price and promotion slots keep their space until
        // setPrice fills them.
        ViewUtils.setVisibility(priceView, View.INVISIBLE);
        ViewUtils.setVisibility(promotionTimeView, View.INVISIBLE);
        FontUtils.setHwChineseMediumFonts(bookNameView);
    }

    // 重新设置图标以适配布局方向
    public void resetForRtl() {
        // Null checks let subclass layouts leave out the play icon or the rating bar.
        if (playIcon != null) {
            playIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.content_ic_play_amount));
        }
        if (ratingBar != null) {
            ratingBar.setStarHalfDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_ic_stars_half));
        }
    }

    public void setPlaceHolderViewBg(int color) {
        // Lets callers recolor the placeholder after construction, replacing the background set in
        // initViews.
        placeHolderView.setBackgroundColor(color);
    }

    private void updateBookName(BookInfo bookInfo) {
        // A blank title, or a layout with no title view, hides the title and skips the margin
        // adjustment.
        if (StringUtils.isBlank(bookInfo.getBookName()) || bookNameView == null) {
            Logger.e("Content_BDetail_AudioOrEBookDetailTopView", "bookName is null");
            ViewUtils.setVisibility(bookNameView, View.GONE);
            return;
        }

        ViewUtils.setVisibility(bookNameView, View.VISIBLE);
        bookNameView.setText(bookInfo.getBookName());
        // Posted so that it runs after layout, when getLineCount reflects the wrapped text; called
        // earlier, the line count would not be ready.
        bookNameView.post(new Runnable() {
            @Override
            public void run() {
                onBookNameLaidOut(AudioOrEBookDetailTopView.this);
            }
        });
    }

    private void updatePlayTimes(BookInfo bookInfo) {
        long playTimes = bookInfo.getPlayNum();
        // A count of zero or less hides both the icon and its row instead of showing "0".
        if (playTimes <= 0) {
            ViewUtils.setVisibility(playIcon, View.GONE);
            ViewUtils.setVisibility(playTimesLayout, View.GONE);
            Logger.w("Content_BDetail_AudioOrEBookDetailTopView", "play num <= zero");
            return;
        }
        ViewUtils.setVisibility(playIcon, View.VISIBLE);
        ViewUtils.setVisibility(playTimesLayout, View.VISIBLE);
        playTimesView.setText(ReadTimesFormatter.formatReadTimes(playTimes, getPlayTimesIdList()));
    }

    private void updateCover(BookInfo bookInfo) {
        CornerTag tag = bookInfo.getCornerTag();
        // The headset badge is switched off for every cover this header shows.
        coverView.setShowHeadset(false);
        if (tag != null && StringUtils.isNotBlank(tag.getText())) {
            Integer flag = tag.getCatalog();
            // Corner text is set only when the tag's catalog is exactly 1 and its text is not
            // blank; in other cases, earlier tag text is not cleared here.
            if (flag != null && flag.intValue() == 1) {
                coverView.setCornerTagText(tag.getText());
            }
        }

        // 获取海报
        PosterInfo application = PosterUtils.getPosterPic(bookInfo.getPicture(), false, false);
        String imgUrl = application.getPicUrl();
        // Kept in a field so the default cover and the load callback use the same shape.
        coverShape = application.getShapes();

        int squareWidth = ResourceUtils.getDimensionPixelSize(R.dimen.content_detail_book_img_square_width);
        int normalWidth = ResourceUtils.getDimensionPixelSize(R.dimen.content_detail_book_img_width);

        // The cover is resized for square or normal width before the image loads, so the bitmap
        // lands in a frame of the right shape.
        resetCoverLayout(application, coverView, blurView, squareWidth, normalWidth);

        if (StringUtils.isNotBlank(imgUrl)) {
            VSImageUtils.loadImage(getContext(), coverView, imgUrl,
                new CoverLoadCallback(blurView, bookImageLayout, coverView, coverShape));
        } else {
            Logger.i("Content_BDetail_AudioOrEBookDetailTopView", "picture is not null");
            // With no URL the shape-matched default cover is shown and no load is started.
            setDefaultCover(coverView, coverShape);
        }
    }

    /**
     * 设置默认封面
     *
     * @param coverView 封面控件
     * @param shape 封面规格
     */
    public static void setDefaultCover(BookCoverView coverView, PosterShape shape) {
        // Only SQUARE gets the square drawable; any other shape, including null, gets the vertical
        // one.
        if (PosterShape.SQUARE == shape) {
            coverView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
        } else {
            coverView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical));
        }
        Logger.i("Content_BDetail_AudioOrEBookDetailTopView",
            "cover shape is square : " + (PosterShape.SQUARE == shape));
    }

    /**
     * 书名文本布局完成时使用
     *
     * @param detailTopView detailTopView
     */
    public static void onBookNameLaidOut(AudioOrEBookDetailTopView detailTopView) {
        // 调整与作者名间距
        detailTopView.adjustTitleMargin();
    }

    /**
     * 调整书名与作者名间距
     */
    private void adjustTitleMargin() {
        LinearLayout.LayoutParams params = CastUtils.cast(bookNameView.getLayoutParams(),
            LinearLayout.LayoutParams.class);
        // The null check skips the change when the cast gives no LinearLayout params. Only a
        // single-line title gets the extra top margin; titles of two or more lines keep their
        // margins.
        if (params != null && bookNameView.getLineCount() == 1) {  // 单行时调整
            params.setMargins(0, ResourceUtils.getDimensionPixelOffset(R.dimen.content_detail_line_margin_m),
                0, 0);
            bookNameView.setLayoutParams(params);
        }
    }

    /**
     * 封面加载回调
     */
    public static class CoverLoadCallback implements LoadImageCallBack {
        /**
         * 背景模糊
         */
        public ImageView blurView;

        /**
         * 背景模糊布局
         */
        public RelativeLayout blurLayout;

        /**
         * 封面视图
         */
        public BookCoverView coverView;

        /**
         * 封面规格
         */
        public PosterShape shape;

        /**
         * Stores the views captured when the load started, so the result applies to them even
         * after the header is rebound.
         */
        public CoverLoadCallback(ImageView blurView, RelativeLayout blurLayout, BookCoverView coverView,
            PosterShape shape) {
            this.blurView = blurView;
            this.blurLayout = blurLayout;
            this.coverView = coverView;
            this.shape = shape;
        }

        @Override
        public void onSuccess(@Nullable Bitmap bitmap) {
            Logger.i("Content_BDetail_AudioOrEBookDetailTopView", "load stationTag success");
            // Clears the placeholder background before the shadow is drawn from the loaded cover
            // at the blur height.
            blurView.setBackground(null);
            ViewUtils.makeShadow(blurLayout, blurView,
                (int) ResourceUtils.getDimension(R.dimen.content_detail_top_view_blur_height));
        }

        @Override
        public void onFailure() {
            // A failed load falls back to the default cover for the shape captured at load time.
            setDefaultCover(coverView, shape);
        }
    }
}
