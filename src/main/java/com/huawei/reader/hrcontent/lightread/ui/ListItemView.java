/*
 * Shows one light-reading list row: a cover image, a title, an optional corner label and a
 * secondary line, filled from a ContentBean by fillData or reset by clear. On e-ink devices the
 * constructor drops horizontal padding, uses a card background and a single font colour, and gives
 * the cover a 4:3 aspect ratio. onMeasure first tries a two-line title at the default sizes. If
 * that does not fit, it falls back to one line and then shrinks all three text sizes step by step.
 * While the view is attached, a global-layout listener recomputes the cover's rounded overlap from
 * the cover's current size.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.view.CustomImageView;

import unnamed.DeviceUtils;
import unnamed.PictureInfo;
import unnamed.LightImageUtils;
import unnamed.StringUtils3;
import unnamed.ContentBean;
import unnamed.ResUtils;
import unnamed.RoundedOverlapUtils;
import unnamed.StringUtils;
import unnamed.TouchUtils;

/**
 * 轻阅读列表项
 *
 */
public class ListItemView extends ConstraintLayout {

    public final TextView titleView;

    public final TextView cornerView;

    public final TextView otherView;

    public final CustomImageView coverImage;

    /**
     * Default pixel sizes, read once. onMeasure resets the text views to these before each pass,
     * so shrinking done in an earlier measure does not carry over to the next one.
     */
    public final int titleTextSize;

    public final int cornerTextSize;

    public final int otherTextSize;

    public final View authorContainer;

    /**
     * Held in one field so the same object goes to both add and remove. Each evaluation of a
     * method reference makes a new instance, which the observer would not find on removal.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener coverLayoutListener = this::updateCoverOverlap;

    public ListItemView(Context context) {
        this(context, null);
    }

    public ListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 列表里的文本字号
        titleTextSize = ResUtils.getDimensionPixelSize(context, R.dimen.reader_text_size_b11_body1);
        // 角标样式
        cornerTextSize = ResUtils.getDimensionPixelSize(context, R.dimen.reader_text_size_b14_caption1);
        otherTextSize = ResUtils.getDimensionPixelSize(context, R.dimen.reader_text_size_b13_body3);

        int startPadding = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_l); // 水平边距
        int vPadding = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_ms);
        // Vertical padding applies on every device; only the horizontal padding is dropped on
        // e-ink.
        startPadding = DeviceUtils.isEinkVersion() ? 0 : startPadding;
        setPadding(startPadding, vPadding, startPadding, vPadding);

        // Inflates with this view as the attached root, so the layout's children become this
        // view's children. This must run before the findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.hrcontent_light_list_item_view, this);
        setBackgroundColor(ResUtils.getColor(getContext(),
            DeviceUtils.isEinkVersion() ? R.color.reader_card_background : R.color.transparent));

        titleView = findViewById(R.id.tv_title);
        cornerView = findViewById(R.id.tv_corner_name);
        otherView = findViewById(R.id.tv_other);
        authorContainer = findViewById(R.id.container_author);
        coverImage = findViewById(R.id.customImageView);
        coverImage.setCornerRadius((int) ResUtils.getDimension(context, R.dimen.reader_radius_m));

        // On e-ink the title, corner and other texts share one colour, and the corner's background
        // tint uses it too.
        if (DeviceUtils.isEinkVersion()) {
            int fontColor = ResUtils.getColor(context, R.color.hrwidget_hemingway_16_a);
            titleView.setTextColor(fontColor);
            otherView.setTextColor(fontColor);
            cornerView.setTextColor(fontColor);
            cornerView.setBackgroundTintList(ColorStateList.valueOf(fontColor));

            coverImage.setAspectRatio(4f / 3f);
            coverImage.setBasedWidth(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The overlap depends on the cover's measured size, so it is recomputed on every global
        // layout rather than once in the constructor, when width and height are still 0.
        getViewTreeObserver().addOnGlobalLayoutListener(coverLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Paired with the add in onAttachedToWindow, so each attach registers the listener once
        // and each detach unregisters it.
        getViewTreeObserver().removeOnGlobalLayoutListener(coverLayoutListener);
        super.onDetachedFromWindow();
    }

    private void updateCoverOverlap() {
        // The radius is the same dimen used for the cover's corner radius in the constructor. The
        // colour is the card background on e-ink, matching the row background, and
        // reader_harmony_background otherwise.
        coverImage.setRoundedOverlap(RoundedOverlapUtils.getRoundedOverlap(
            coverImage.getWidth(), coverImage.getHeight(),
            ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_radius_m),
            ResUtils.getColor(getContext(),
                DeviceUtils.isEinkVersion() ? R.color.reader_card_background : R.color.reader_harmony_background)
        ));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认先显示两行标题
        titleView.setMaxLines(2);
        // The sizes are restored here because the shrinking loop below may have lowered them
        // during a previous measure.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        cornerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, cornerTextSize);
        otherView.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int gap = ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_padding_l);
        // The text block must fit with one gap above and below. With a gap of 16, a title of 60
        // and an author block of 20, it needs 112 px, so a row measured at 100 falls back to one
        // title line.
        int textHeight = titleView.getMeasuredHeight() + authorContainer.getMeasuredHeight();
        if (textHeight + gap * 2 > getMeasuredHeight()) {
            titleView.setMaxLines(1);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // 逐次测量，直到合适
            int tempTitle = titleTextSize;
            int tempCorner = cornerTextSize;
            int tempOther = otherTextSize;
            // Each pass lowers all three sizes by 1 px and measures again. The loop stops once the
            // text fits or the corner size reaches 0, so a corner size of 12 allows at most 12
            // passes.
            while (tempCorner > 0) {
                textHeight = titleView.getMeasuredHeight() + authorContainer.getMeasuredHeight();
                if (textHeight + gap * 2 <= getMeasuredHeight()) {
                    break;
                }
                tempTitle--;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempTitle);
                tempCorner--;
                cornerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempCorner);
                tempOther--;
                otherView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempOther);

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Cover visibility is left unchanged here; fillData sets it again on the next bind.
        cornerView.setVisibility(GONE);
        titleView.setText(null);
        otherView.setText(null);
        coverImage.setImageDrawable(null);
    }

    /**
     * 填充数据
     *
     * @param recommendItem 推荐内容，为空时清空数据
     */
    public void fillData(ContentBean recommendItem) {
        if (recommendItem == null) {
            clear();
            return;
        }

        if (StringUtils.isEmpty(recommendItem.getCornerName())) {
            cornerView.setVisibility(GONE);
        } else {
            cornerView.setVisibility(VISIBLE);
            cornerView.setText(recommendItem.getCornerName());
        }
        // Content type 30 builds the title from a string resource that combines the content title
        // and the main title, with null replaced by an empty string, and it leaves the other line
        // empty. Other types show the content title and the media name.
        if (recommendItem.getContentType() == 30) {
            titleView.setText(ResUtils.getString(getContext(), R.string.overseas_hrcontent_light_read_book_title,
                StringUtils3.emptyIfNull(recommendItem.getContentTitle()),
                StringUtils3.emptyIfNull(recommendItem.getMainTitle())));
            otherView.setText(null);
        } else {
            titleView.setText(recommendItem.getContentTitle());
            otherView.setText(recommendItem.getMediaName());
        }

        // The default cover is set first and stays in place until LightImageUtils.loadImage
        // delivers the image.
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (DeviceUtils.isEinkVersion()) {
            // 墨水屏使用专用的默认封面
            coverImage.setImageResource(R.drawable.hrwidget_default_cover_square_hmw);
        } else {
            coverImage.setImageResource(R.drawable.hrwidget_default_cover_square);
        }
        PictureInfo imageInfo = recommendItem.getImageInfoMF();
        // The cover is hidden when there is no picture info or when its URL is blank.
        if (imageInfo == null || !StringUtils.isNotBlank(imageInfo.getUrl())) {
            coverImage.setVisibility(GONE);
        } else {
            coverImage.setVisibility(VISIBLE);
            LightImageUtils.loadImage(coverImage, imageInfo);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        TouchUtils.changeCancelWhenTouchUp(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
