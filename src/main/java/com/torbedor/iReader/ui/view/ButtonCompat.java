/*
 * Extends the appcompat button with preset looks: a StyleConfig built for a ButtonType2 supplies
 * text size, colour, paddings, background, mask colour and corner flags, which applyStyleConfig
 * copies into the button's fields and applyStyle then pushes onto the view. During inflation the
 * custom type and border attributes are read first, and any text size, text colour, background or
 * padding given in XML then overrides the preset. onMeasure adds vertical padding to the measured
 * height in some measure modes and keeps boundsRect equal to the final size. onDraw dims a
 * disabled button, and onThemeChanged reloads colours only for the K4 type.
 */
package com.torbedor.iReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatButton;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

public class ButtonCompat extends AppCompatButton implements OnThemeChangedListener {

    /**
     * Filled from 0,0 to the final measured size on every measure; maskPaint is an anti-aliased
     * fill paint whose colour comes from maskColor in applyStyle.
     */
    public RectF boundsRect;
    public Paint maskPaint;

    /**
     * When true applyStyle sets the medium font through UiUtil, otherwise it resets the typeface;
     * it is copied from the preset's fillWidth flag.
     */
    public boolean mediumFont = false;

    /**
     * In sp, and applied only when no text size came from XML.
     */
    public int textSize;
    public ColorStateList textColorList;
    public Drawable backgroundDrawable;
    /**
     * Both in pixels; the horizontal value becomes left and right padding, while the vertical
     * value never reaches setPadding and is instead added twice to the height in onMeasure.
     */
    public int paddingHorizontal;
    public int paddingVertical;
    /**
     * Zero means the preset gave no mask colour, so applyStyleConfig keeps the current value.
     */
    public @ColorInt
    int maskColor = 0;


    public ButtonType2 buttonType;
    /**
     * Copied from the preset's hasShadow flag; cornerRadius is taken from the preset only when
     * this is false, otherwise it keeps its previous value.
     */
    public boolean roundCorners;
    public float cornerRadius;
    public boolean showBorder;
    /**
     * Read once at construction; it picks the K4 paddings and whether onMeasure adds height in
     * multi-window mode.
     */
    public boolean standardFontMode;

    public ButtonCompat(Context context) {
        this(context, null);
    }

    public ButtonCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, passing a null attribute set and a
     * zero style attribute where they have none.
     */
    public ButtonCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    /**
     * Paints and bounds are made in every case, but with a null attribute set no preset is applied
     * and buttonType stays null until setType is called.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        standardFontMode = Util.isStandardFontmode();

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        boundsRect = new RectF();

        if (attrs != null) {
            TypedArray customArr = getContext().obtainStyledAttributes(attrs, R.styleable.ZyButtonCompat);
            // Indices 0 and 1 follow the attribute order of the ZyButtonCompat styleable; a
            // missing type reads as 0, which setButtonStyle maps to K1, and a missing border flag
            // reads as true.
            int buttonType = customArr.getInt(0, 0);
            showBorder = customArr.getBoolean(1, true);

            // The order matters: the int is mapped to a type, setDefaultStyle sets 15 sp black
            // text, and applyStyleConfig then replaces those with any non-zero or non-null preset
            // values.
            setButtonStyle(buttonType);
            setDefaultStyle();
            applyStyleConfig(this.buttonType);

            // Indices follow this array: 0 text size, 1 text colour, 2 background, 3 left padding,
            // 4 top padding.
            TypedArray typedArray = getContext().getResources()
                    .obtainAttributes(attrs,
                            new int[]{android.R.attr.textSize, android.R.attr.textColor, android.R.attr.background, android.R.attr.paddingLeft, android.R.attr.paddingTop});
            // Zero when the XML gives no size; applyStyle then applies the preset size, otherwise
            // the size set by the super constructor stays.
            int size = typedArray.getDimensionPixelSize(0, 0);
            ColorStateList colorStateList = typedArray.getColorStateList(1);
            if (colorStateList != null) {
                this.textColorList = colorStateList;
            }

            Drawable drawable = typedArray.getDrawable(2);
            if (drawable != null) {
                backgroundDrawable = drawable;
            }

            // Missing paddings fall back to the preset values; left padding feeds the horizontal
            // value and top padding the vertical one.
            paddingHorizontal = typedArray.getDimensionPixelSize(3, paddingHorizontal);
            paddingVertical = typedArray.getDimensionPixelSize(4, paddingVertical);

            applyStyle(size);

            // Both arrays are recycled only after every value has been read from them.
            customArr.recycle();
            typedArray.recycle();
        }
    }

    private void setDefaultStyle() {
        textSize = 15;
        textColorList = ColorStateList.valueOf(0xFF000000);
    }

    /**
     * Centres the text on a single line and applies the fields to the view; a non-zero size means
     * the text size was set elsewhere and is left alone.
     */
    private void applyStyle(int size) {

        setGravity(Gravity.CENTER);
        setLines(1);

        if (backgroundDrawable != null) {
            setBackground(backgroundDrawable);
        }

        if (size == 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        setTextColor(textColorList);
        // Top and bottom padding are zero here because vertical space is added in onMeasure
        // instead.
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        if (mediumFont) {
            UiUtil.setHwChineseMediumFonts(this);
        } else {
            setTypeface(null);
        }

        maskPaint.setColor(maskColor);
    }

    /**
     * textSize, text colour, background and mask colour change only when the preset sets them,
     * while paddings and both flags are always overwritten; for example K5 sets no vertical
     * padding, so paddingVertical becomes 0.
     */
    private void applyStyleConfig(ButtonType2 buttonType2) {
        StyleConfig config = new StyleConfig(buttonType2);
        if (config.textSize != 0) textSize = config.textSize;
        if (config.textColorList != null) textColorList = config.textColorList;
        mediumFont = config.fillWidth;
        paddingHorizontal = config.paddingHorizontal;
        paddingVertical = config.paddingVertical;
        if (config.background != null) backgroundDrawable = config.background;
        if (config.maskColor != 0) maskColor = config.maskColor;
        roundCorners = config.hasShadow;
        // K5 and K7 are the only presets with hasShadow false; neither sets a corner radius, so
        // both copy 0.
        if (!roundCorners) cornerRadius = StyleConfig.getCornerRadius(config);
    }

    /**
     * Uses the app's current activity, or the context when that is an Activity; with neither, or
     * below API 24 where multi-window mode is not available, it returns false.
     */
    private boolean isInMultiWindow() {
        Activity activity = APP.getCurrActivity();
        if (activity == null && getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return activity.isInMultiWindowMode();
        }
        return false;
    }

    /**
     * Maps the XML values 1 to 8 onto K1 to K8; 0 and any other value give K1, and
     * EMUI_BUTTON_K4_THEME can only be set through setType.
     */
    private void setButtonStyle(int buttonType) {
        switch (buttonType) {
            case 1:
                this.buttonType = ButtonType2.EMUI_BUTTON_K1;
                break;
            case 2:
                this.buttonType = ButtonType2.EMUI_BUTTON_K2;
                break;
            case 3:
                this.buttonType = ButtonType2.EMUI_BUTTON_K3;
                break;
            case 4:
                this.buttonType = ButtonType2.EMUI_BUTTON_K4;
                break;
            case 5:
                this.buttonType = ButtonType2.EMUI_BUTTON_K5;
                break;
            case 6:
                this.buttonType = ButtonType2.EMUI_BUTTON_K6;
                break;
            case 7:
                this.buttonType = ButtonType2.EMUI_BUTTON_K7;
                break;
            case 8:
                this.buttonType = ButtonType2.EMUI_BUTTON_K8;
                break;
            default:
                this.buttonType = ButtonType2.EMUI_BUTTON_K1;
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        // A disabled button has its background and text paint alpha set to 97 of 255, about 38%;
        // an enabled one gets its background back to 255 before the text is drawn.
        if (!isEnabled()) {
            if (getBackground() != null) {
                getBackground().setAlpha(97);
            }
            if (getPaint() != null) {
                getPaint().setAlpha(97);
            }
        } else if (getBackground() != null) {
            getBackground().setAlpha(255);
        }

        super.onDraw(canvas);
    }

    /**
     * Extra height is twice paddingVertical: under an AT_MOST spec it is added whenever
     * paddingVertical is non-zero, under any other spec only in multi-window mode outside standard
     * font mode; for example a measured 40 px with paddingVertical 20 becomes 80 px.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (boundsRect == null) {
            boundsRect = new RectF();
        }

        int height = getMeasuredHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            if (paddingVertical == 0) {
                height = getMeasuredHeight();
            } else {
                height = getMeasuredHeight() + paddingVertical * 2;
            }
        } else {
            if (isInMultiWindow() && !standardFontMode) {
                height = getMeasuredHeight() + paddingVertical * 2;
            } else {
                height = getMeasuredHeight();
            }
        }
        setMeasuredDimension(getMeasuredWidth(), height);

        // Reads the measured size after setMeasuredDimension, so the rect includes the added
        // height.
        boundsRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onThemeChanged(boolean nightMode) {
        // The nightMode flag is not read; only the K4 type reloads its text colour and background,
        // and every other type keeps its look.
        if (buttonType == ButtonType2.EMUI_BUTTON_K4) {
            setTextColor(Util.getColor(com.huawei.hwireader.R.color.color_F24D4F));
            setBackgroundDrawable(Util.getDrawable(com.huawei.hwireader.R.drawable.button_k7_bg));
        }
    }

    /**
     * An inner class because the presets call getResources and isStandardFontMode on the enclosing
     * button. Each preset method sets only some fields; the rest stay 0, null or false, which
     * applyStyleConfig reads as 'keep the current value' for the size, colours and background.
     */
    public class StyleConfig {

        public int textSize = 0;
        public ColorStateList textColorList = null;
        public boolean fillWidth;
        public int paddingHorizontal;
        public int paddingVertical;
        public Drawable background;
        @ColorInt
        public int maskColor;
        public boolean hasShadow;
        public float cornerRadius;

        /**
         * Covers all nine types; a null type throws a NullPointerException, as any switch on a
         * null enum does.
         */
        public StyleConfig(ButtonType2 buttonType) {
            switch (buttonType) {
                case EMUI_BUTTON_K1:
                    applyK1Style();
                    break;
                case EMUI_BUTTON_K2:
                    applyK2Style();
                    break;
                case EMUI_BUTTON_K3:
                    applyK3Style();
                    break;
                case EMUI_BUTTON_K4:
                    applyK4Style();
                    break;
                case EMUI_BUTTON_K5:
                    applyK5Style();
                    break;
                case EMUI_BUTTON_K6:
                    applyK6Style();
                    break;
                case EMUI_BUTTON_K7:
                    applyK7Style();
                    break;
                case EMUI_BUTTON_K8:
                    applyK8Style();
                    break;
                case EMUI_BUTTON_K4_THEME:
                    applyK4ThemeStyle();
                    break;
            }
        }

        public static float getCornerRadius(StyleConfig styleConfig) {
            return styleConfig.cornerRadius;
        }

        private void applyK1Style() {
            background = getResources().getDrawable(com.huawei.hwireader.R.drawable.button_k1_bg);
            textSize = 16;
            textColorList = ColorStateList.valueOf(0xFFFFFFFF);
            paddingHorizontal = Util.dipToPixel2(16);
            paddingVertical = Util.dipToPixel2(10);
            fillWidth = true;
            maskColor = android.graphics.Color.parseColor("#1A000000");
            hasShadow = true;
        }

        private void applyK2Style() {
            background = getResources().getDrawable(com.huawei.hwireader.R.drawable.button_k2_bg);
            textSize = 14;
            textColorList = ColorStateList.valueOf(0xFFFFFFFF);
            paddingHorizontal = Util.dipToPixel2(16);
            paddingVertical = Util.dipToPixel2(7);
            fillWidth = true;
            maskColor = android.graphics.Color.parseColor("#1A000000");
            hasShadow = true;
        }

        private void applyK3Style() {
            background = getResources().getDrawable(com.huawei.hwireader.R.drawable.button_k3_k4_bg);
            textSize = 14;
            textColorList = ColorStateList.valueOf(0xFFCD2325);
            paddingHorizontal = Util.dipToPixel2(8);
            paddingVertical = Util.dipToPixel2(7);
            fillWidth = true;
            maskColor = android.graphics.Color.parseColor("#0D000000");
            hasShadow = true;
            cornerRadius = Util.dipToPixel2(4);
        }

        /**
         * Padding depends on the button's standard font mode: 8 by 7 dp in that mode, 4 by 3 dp
         * otherwise; fillWidth false leaves the medium font off.
         */
        private void applyK4Style() {
            background = getResources().getDrawable(com.huawei.hwireader.R.drawable.button_k3_k4_bg);
            textSize = 14;
            textColorList = ColorStateList.valueOf(0xFF191919);
            paddingHorizontal = Util.dipToPixel2(isStandardFontMode(ButtonCompat.this) ? 8 : 4);
            paddingVertical = Util.dipToPixel2(isStandardFontMode(ButtonCompat.this) ? 7 : 3);
            fillWidth = false;
            maskColor = android.graphics.Color.parseColor("#0D000000");
            hasShadow = true;
        }

        /**
         * Sets no vertical padding, so the button gets no extra height in onMeasure.
         */
        private void applyK5Style() {
            background = getResources().getDrawable(com.huawei.hwireader.R.drawable.button_k5_bg);
            textSize = 16;
            textColorList = ColorStateList.valueOf(0xFFCD2325);
            paddingHorizontal = Util.dipToPixel2(1);
            fillWidth = true;
            maskColor = android.graphics.Color.parseColor("#0D000000");
            hasShadow = false;
        }

        private void applyK6Style() {
            background = getResources().getDrawable(com.huawei.hwireader.R.drawable.button_k6_bg);
            textSize = 16;
            textColorList = ColorStateList.valueOf(0xFFFFFFFF);
            paddingHorizontal = Util.dipToPixel2(16);
            paddingVertical = Util.dipToPixel2(7);
            fillWidth = true;
            maskColor = android.graphics.Color.parseColor("#1A000000");
            hasShadow = true;
        }

        private void applyK7Style() {
            background = getResources().getDrawable(com.huawei.hwireader.R.drawable.button_k3_k4_bg);
            textSize = 16;
            textColorList = ColorStateList.valueOf(0xFF007DFF);
            paddingHorizontal = Util.dipToPixel2(16);
            paddingVertical = Util.dipToPixel2(7);
            fillWidth = true;
            maskColor = android.graphics.Color.parseColor("#1A000000");
            hasShadow = false;
        }

        private void applyK8Style() {
            background = getResources().getDrawable(com.huawei.hwireader.R.drawable.button_k3_k4_bg);
            textSize = 16;
            textColorList = ColorStateList.valueOf(0xFF007DFF);
            paddingHorizontal = Util.dipToPixel2(16);
            paddingVertical = Util.dipToPixel2(7);
            fillWidth = true;
            maskColor = android.graphics.Color.parseColor("#1A000000");
            hasShadow = true;
        }

        /**
         * Same sizes and padding rule as K4, but the background and colours come through Util
         * lookups instead of fixed values.
         */
        private void applyK4ThemeStyle() {
            background = Util.getDrawable(com.huawei.hwireader.R.drawable.button_k3_k4_theme_bg);
            textSize = 14;
            textColorList = ColorStateList.valueOf(Util.getColor(com.huawei.hwireader.R.color.color_FF_191919));
            paddingHorizontal = Util.dipToPixel2(isStandardFontMode(ButtonCompat.this) ? 8 : 4);
            paddingVertical = Util.dipToPixel2(isStandardFontMode(ButtonCompat.this) ? 7 : 3);
            fillWidth = false;
            maskColor = Util.getColor(com.huawei.hwireader.R.color.color_0D000000);
            hasShadow = true;
        }
    }

    /**
     * Does nothing for the type already set; otherwise re-applies the preset, and applyStyle(0)
     * forces the preset text size over any size from XML. requestLayout is needed because the
     * padding change alters the height that onMeasure computes.
     */
    public void setType(ButtonType2 type) {
        if (this.buttonType == type) return;
        this.buttonType = type;
        applyStyleConfig(type);
        applyStyle(0);
        requestLayout();
    }

    public enum ButtonType2 {
        EMUI_BUTTON_K1,
        EMUI_BUTTON_K2,
        EMUI_BUTTON_K3,
        EMUI_BUTTON_K4,
        EMUI_BUTTON_K5,
        EMUI_BUTTON_K6,
        EMUI_BUTTON_K7,
        EMUI_BUTTON_K8,
        EMUI_BUTTON_K4_THEME
    }

    public static boolean isStandardFontMode(ButtonCompat buttonCompat) {
        return buttonCompat.standardFontMode;
    }
}
