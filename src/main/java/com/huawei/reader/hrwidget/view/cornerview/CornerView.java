package com.huawei.reader.hrwidget.view.cornerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.utils.img.VSImageView;

import unnamed.AppLog2;
import unnamed.ReaderImageLoader;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 两种角标，一种是文字角标  eg：独家  还有一种是图片角标
 */
public class CornerView extends FrameLayout {
    /**
     * 未配置标签半径
     */
    public static final int NO_TAG_RADIUS = -1;

    /**
     * 左上角id  右上角id
     */
    public int[] cornerIds = {R.id.top_left_label, R.id.top_right_label};
    public TextCornerView textLabel;
    /**
     * Index 0 is the top-left image and index 1 the top-right, matching cornerIds. Both arrays
     * must keep the same length, because pos is checked against cornerIds but used to index this
     * array.
     */
    public VSImageView[] cornerImages = new VSImageView[2];
    public Context context;

    public CornerView(@NonNull Context context) {
        this(context, null);
    }

    public CornerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.CornerView);
        // When the attribute is absent this stays NO_TAG_RADIUS, so the text label keeps its own
        // default corner shape.
        int tagRadius =
                typedArray.getDimensionPixelSize(R.styleable.CornerView_tag_radius,
                        NO_TAG_RADIUS);
        typedArray.recycle();
        initView(context, tagRadius);
    }

    private void initView(Context context, int tagRadius) {
        this.context = context;
        // The layout must be inflated into this view before any findViewById call below, or the
        // lookups find nothing.
        LayoutInflater.from(context).inflate(R.layout.hrwidget_hr_label_view_layout, this);
        textLabel = (TextCornerView) ViewUtils.findViewById(this, R.id.text_label);
        // The radius is only forwarded when it was configured. The sentinel -1 would otherwise
        // overwrite the label's own default.
        if (tagRadius != NO_TAG_RADIUS) {
            textLabel.setTagRadius(tagRadius);
        }
        for (int i = 0; i < cornerImages.length; i++) {
            cornerImages[i] = (VSImageView) ViewUtils.findViewById(this, cornerIds[i]);
        }
    }

    /**
     * show or hide all picture corners
     * @param pos true to show, false to hide
     */
    private void setPictureCornersVisible(boolean pos) {
        for (VSImageView view : cornerImages) {
            ViewUtils.setVisibility(view, pos ? VISIBLE : GONE);
        }
    }

    /**
     * show or hide text marker
     * @param pos true to show, false to hide
     */
    private void setTextCornerVisible(boolean pos) {
        // The text corner hides with INVISIBLE and keeps its layout space, while picture corners
        // use GONE.
        ViewUtils.setVisibility(textLabel, pos ? VISIBLE : INVISIBLE);
    }

    /**
     * show or hide all labels
     */
    public void showAllCorners(boolean isShow) {
        setTextCornerVisible(isShow);
        setPictureCornersVisible(isShow);
    }

    /**
     * show picture corner and hide text corner
     */
    public void showPictureCorner(int pos, String picResId, boolean isLeft) {
        this.showPictureCorner(pos, picResId, isLeft, true);
    }

    /**
     * show picture corner at pos and hide the other picture corners
     * @param pos corner position
     * @param picResId image to load
     * @param isLeft true for the little size, false for the big size
     * @param isHideText whether to hide the text corner
     */
    public void showPictureCorner(int pos, String picResId, boolean isLeft,
        boolean isHideText) {
        // An out-of-range pos only logs a warning. Nothing is shown, hidden or resized.
        if (pos >= cornerIds.length || pos < 0) {
            AppLog2.w("HRWidget_CornerTagView","unSupport pos");
            return;
        }

        //set size
        ViewGroup.LayoutParams params = cornerImages[pos].getLayoutParams();
        // The size is written into the existing params object, and only when the view already has
        // one.
        if (params != null) {
            int cornerSize = ResUtils.getDimensionPixelSize(
                isLeft ? R.dimen.reader_little_pict_label_size
                    : R.dimen.reader_big_pict_label_size);
            params.width = params.height = cornerSize;
        }

        // Only one picture corner is visible at a time. Every other index is set to GONE.
        for (int i = 0; i < cornerImages.length; i++) {
            if (i == pos) {
                ViewUtils.setVisibility(cornerImages[i], VISIBLE);
                ReaderImageLoader.loadImage(context, cornerImages[pos], picResId);
            } else {
                ViewUtils.setVisibility(cornerImages[i], GONE);
            }
        }

        if (isHideText) {
            setTextCornerVisible(false);
        }
    }

    /**
     * show text corner and hide picture corners
     */
    public void showTextCorner(TextCornerView.TextStyle style, boolean isLeft) {
        this.showTextCorner(style, isLeft, true);
    }

    /**
     * show text
     * @param style text style
     * @param isLeft whether the text corner uses the big size
     * @param isHidePicturesCorner whether to hide the picture corners
     */
    public void showTextCorner(TextCornerView.TextStyle style, boolean isLeft, boolean isHidePicturesCorner) {
        // This is made visible first, but changeStyle(null) hides it again.
        setTextCornerVisible(true);
        // setSize does nothing when the size is unchanged, so repeated calls are cheap.
        textLabel.setSize(isLeft);
        textLabel.changeStyle(style);
        if (isHidePicturesCorner) {
            setPictureCornersVisible(false);
        }
    }
}
