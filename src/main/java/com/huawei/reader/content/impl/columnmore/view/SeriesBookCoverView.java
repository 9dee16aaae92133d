/*
 * Draws a series cover as one full-size book cover, with up to two smaller covers tucked behind it
 * on the left and right and pushed down by an offset. initView reads the sizes from styled
 * attributes and derives the cover widths once. setImage copies the list, picks a CoverCountType
 * from its size, sets which children are visible and starts the image loads. onMeasure and
 * onLayout then read the shared coverType and the precomputed widths to size and place the three
 * children. Until setImage runs, coverType stays NONE, so only the big cover is measured and
 * placed.
 */
package com.huawei.reader.content.impl.columnmore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookCoverView;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.FloatCompareUtils;
import unnamed.ReaderImageLoader;
import unnamed.ReaderImageUtils;
import unnamed.ResUtils;
import unnamed.SimpleItem;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Bind book cover & init ui  widgets.
 *
 */
public class SeriesBookCoverView extends FrameLayout {

    /**
     * Fallback height of the big cover, used when the style attribute is absent.
     */
    public static final int defaultBigPicHeight = ResUtils.dp2Px(AppContext.getContext(), 104f);

    /**
     * Fallback for how far the small covers sit below the top of the big cover; it is also the
     * lower bound for bigPicHeight.
     */
    public static final int defaultOffsetHeight = ResUtils.dp2Px(AppContext.getContext(), 16f);

    /**
     * Fallback for how far the big cover overlaps each small cover horizontally.
     */
    public static final int defaultOffsetWidth = ResUtils.dp2Px(AppContext.getContext(), 18f);

    public int bigPicHeight;

    public int offsetHeight;

    public int offsetWidth;

    /**
     * Cover width divided by cover height; widths are derived from heights with it, and heights
     * from widths by dividing by it.
     */
    public float coverRatio;

    public int coverWidth;

    public int smallCoverWidth;

    public BookCoverView bigBookCover;

    public BookCoverView leftBookCover;

    public BookCoverView rightBookCover;

    public CoverCountType coverType = CoverCountType.NONE;

    /**
     * Copy of the last list passed to setImage, so clearing it never touches the caller's list.
     */
    public final List<SimpleItem> coverList = new ArrayList<>();

    public SeriesBookCoverView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public SeriesBookCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SeriesBookCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // A null attrs still yields an array, so each read below falls back to its default.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SeriesBookCoverViewStyle);
        bigPicHeight = (int) array.getDimension(R.styleable.SeriesBookCoverViewStyle_big_pic_height, defaultBigPicHeight);
        // Keeps the big cover at least as tall as the default offset, so bigPicHeight minus
        // offsetHeight is less likely to go negative.
        bigPicHeight = Math.max(defaultOffsetHeight, bigPicHeight);
        offsetHeight = (int) array.getDimension(R.styleable.SeriesBookCoverViewStyle_offset_height, defaultOffsetHeight);
        // A zero or negative offset from the style is replaced rather than kept.
        if (offsetHeight <= 0) {
            offsetHeight = defaultOffsetHeight;
        }
        offsetWidth = (int) array.getDimension(R.styleable.SeriesBookCoverViewStyle_offset_width, defaultOffsetWidth);
        coverRatio = array.getFloat(R.styleable.SeriesBookCoverViewStyle_cover_ratio, 0.75f);
        // A non-positive ratio would make every width zero or negative and later divisions by
        // coverRatio unusable, so 0.75 is restored.
        if (FloatCompareUtils.lessOrEqual(coverRatio, 0.0f)) {
            coverRatio = 0.75f;
        }
        array.recycle();
        // With the defaults in dp, coverWidth is 104 × 0.75 = 78 and smallCoverWidth is (104 − 16)
        // × 0.75 = 66, so a small cover is 88 tall and its bottom lines up with the big cover.
        coverWidth = (int) (bigPicHeight * coverRatio);
        smallCoverWidth = (int) ((bigPicHeight - offsetHeight) * coverRatio);
        bigBookCover = new BookCoverView(context);
        leftBookCover = new BookCoverView(context);
        rightBookCover = new BookCoverView(context);

        // the big cover is added last so that it is drawn above the small ones
        addView(leftBookCover);
        addView(rightBookCover);
        addView(bigBookCover);
    }

    /**
     * Only the side covers change here; the big cover is made visible in every case, including
     * NONE.
     */
    private void updateCoverVisibility(CoverCountType type) {
        switch (type) {
            case COVER_THREE:
                ViewUtils.setVisibility(leftBookCover, View.VISIBLE);
                ViewUtils.setVisibility(rightBookCover, View.VISIBLE);
                break;
            case COVER_TWO:
                ViewUtils.setVisibility(leftBookCover, View.GONE);
                ViewUtils.setVisibility(rightBookCover, View.VISIBLE);
                break;
            case NONE:
            case COVER_ONLY:
            default:
                ViewUtils.setVisibility(leftBookCover, View.GONE);
                ViewUtils.setVisibility(rightBookCover, View.GONE);
                break;
        }
        ViewUtils.setVisibility(bigBookCover, View.VISIBLE);
    }

    @NonNull
    public BookCoverView getBigBookIv() {
        return bigBookCover;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // For COVER_THREE with the defaults in dp, the measured width is 174. Left takes 0–66,
        // right takes 108–174, and big takes 48–126, so it is 78 wide and overlaps each small
        // cover by 18.
        switch (coverType) {
            case COVER_THREE:
                leftBookCover.layout(0, offsetHeight, smallCoverWidth, bigPicHeight);
                rightBookCover.layout(getMeasuredWidth() - smallCoverWidth,
                    offsetHeight, getMeasuredWidth(), bigPicHeight);
                bigBookCover.layout(smallCoverWidth - offsetWidth,
                    0, rightBookCover.getLeft() + offsetWidth, bigPicHeight);
                break;
            // No break here on purpose: after the right cover is placed at 60–126 (defaults in
            // dp), control falls into the default branch to place the big cover at 0–78.
            case COVER_TWO:
                rightBookCover.layout(coverWidth - offsetWidth, offsetHeight,
                    coverWidth - offsetWidth + smallCoverWidth, bigPicHeight);
            case NONE:
            case COVER_ONLY:
            default:
                bigBookCover.layout(0, 0, coverWidth, bigPicHeight);
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        // The width is the combined span of the visible covers minus their overlaps, and the
        // height is always bigPicHeight. Each child gets EXACTLY specs, so the view ignores the
        // parent's width and height specs.
        switch (coverType) {
            case COVER_THREE:
                // With the defaults in dp: 78 + 2 × 66 − 2 × 18 = 174.
                width = coverWidth + smallCoverWidth * 2 - offsetWidth * 2;
                bigBookCover.measure(MeasureSpec.makeMeasureSpec(coverWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bigPicHeight, MeasureSpec.EXACTLY));
                // The small cover's height is recomputed from its width so its aspect ratio
                // matches the big cover.
                leftBookCover.measure(MeasureSpec.makeMeasureSpec(smallCoverWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (smallCoverWidth / coverRatio), MeasureSpec.EXACTLY));
                rightBookCover.measure(MeasureSpec.makeMeasureSpec(smallCoverWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (smallCoverWidth / coverRatio), MeasureSpec.EXACTLY));
                break;
            case COVER_TWO:
                // With the defaults in dp: 78 + 66 − 18 = 126.
                width = coverWidth + smallCoverWidth - offsetWidth;
                bigBookCover.measure(MeasureSpec.makeMeasureSpec(coverWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bigPicHeight, MeasureSpec.EXACTLY));
                rightBookCover.measure(MeasureSpec.makeMeasureSpec(smallCoverWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (smallCoverWidth / coverRatio), MeasureSpec.EXACTLY));
                break;
            case NONE:
            case COVER_ONLY:
            default:
                width = coverWidth;
                bigBookCover.measure(MeasureSpec.makeMeasureSpec(coverWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bigPicHeight, MeasureSpec.EXACTLY));
                break;
        }
        setMeasuredDimension(width, bigPicHeight);
    }

    /**
     * 填充封面图片
     *
     * @param coverPicList 合集封面列表
     * @param isLoadTopRightPic 是否加载合集中的第1本书的封面
     */
    public void setImage(List<SimpleItem> coverPicList, boolean isLoadTopRightPic) {
        // Null and empty input both leave the list empty, which maps to NONE and hides both side
        // covers.
        coverList.clear();
        if (CollectionUtils.isNotEmpty(coverPicList)) {
            coverList.addAll(coverPicList);
        }

        // Sizes 0 to 3 map directly; a size of 4 or more maps to COVER_THREE, so only the first
        // three items are used.
        coverType = CoverCountType.getEnum(coverList.size());
        Logger.i("Content_BDetail_SeriesBookCoverView", "setImage: cover num type = " + coverType.getMark());
        updateCoverVisibility(coverType);
        invalidate();

        // 加载失败时使用默认的封面图
        if (CoverCountType.NONE != coverType && isLoadTopRightPic) {
            // Item 0 always feeds the big cover, and items 1 and 2 feed the side covers below.
            ReaderImageLoader.loadImage(getContext(), bigBookCover, coverPicList.get(0).getPicUrl(),
                new CoverLoadCallback(bigBookCover));

        }

        switch (coverType) {
            case COVER_THREE:
                ReaderImageLoader.loadImage(getContext(), leftBookCover, coverPicList.get(1).getPicUrl(),
                    new CoverLoadCallback(leftBookCover));
                ReaderImageLoader.loadImage(getContext(), rightBookCover, coverPicList.get(2).getPicUrl(),
                    new CoverLoadCallback(rightBookCover));
                break;
            case COVER_TWO:
                ReaderImageLoader.loadImage(getContext(), rightBookCover, coverPicList.get(1).getPicUrl(),
                    new CoverLoadCallback(rightBookCover));
                break;
            case NONE:
            case COVER_ONLY:
            default:
                break;
        }
    }

    /**
     * Tied to one cover view; on failure it puts the default vertical cover drawable behind that
     * view.
     */
    public static class CoverLoadCallback implements ReaderImageUtils.BitmapCallback {

        public final BookCoverView cover;

        public CoverLoadCallback(BookCoverView bookCover) {
            this.cover = bookCover;
        }

        @Override
        public void onFailure() {
            if (cover != null) {
                cover.setBackgroundResource(R.drawable.hrwidget_default_cover_vertical);
            }
        }

        @Override
        public void onSuccess(@Nullable Bitmap result) {
            // nothing to do
        }
    }

    public enum CoverCountType {

        NONE(0),
        COVER_ONLY(1),
        COVER_TWO(2),
        COVER_THREE(3);

        public int mark;

        CoverCountType(int number) {
            this.mark = number;
        }

        public int getMark() {
            return mark;
        }

        /**
         * A linear scan over the four constants; any count with no exact match, such as 5, returns
         * COVER_THREE.
         */
        public static CoverCountType getEnum(int markValue) {
            for (CoverCountType type : CoverCountType.values()) {
                if (type.getMark() == markValue) {
                    return type;
                }
            }
            return COVER_THREE;
        }
    }
}
