package unnamed;

/**
 * Sizes of an AGD download button of one type (DownloadButtonFactory.buildButtonStyle): text size,
 * the room kept beside the text for the cancel icon, text margin, height, corner radius, the vertical
 * padding for large fonts and the cancel icon. Values are pixels (the icon a drawable id); 0 until set.
 */
public final class ButtonMetrics {
    private final int textSize;

    private final int horizontalPadding;

    private final int textMargin;

    private final int minHeight;

    private final int cornerRadius;

    private final int largeFontPadding;

    private final int cancelIcon;

    private ButtonMetrics(Builder builder) {
        this.textSize = builder.textSize;
        this.horizontalPadding = builder.cancelSize;
        this.textMargin = builder.margin;
        this.minHeight = builder.height;
        this.cornerRadius = builder.radius;
        this.largeFontPadding = builder.paddingVertical;
        this.cancelIcon = builder.closeDrawable;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * The room kept on each side of the text: the cancel icon's size.
     */
    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public int getTextMargin() {
        return textMargin;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * The vertical text padding used when the system font is large.
     */
    public int getLargeFontPadding() {
        return largeFontPadding;
    }

    /**
     * Drawable resource of the cancel (close) icon.
     */
    public int getCancelIcon() {
        return cancelIcon;
    }

    public static final class Builder {
        private int textSize;

        private int cancelSize;

        private int margin;

        private int height;

        private int radius;

        private int paddingVertical;

        private int closeDrawable;

        public Builder setCloseDrawable(int closeDrawable) {
            this.closeDrawable = closeDrawable;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setCancelSize(int cancelSize) {
            this.cancelSize = cancelSize;
            return this;
        }

        public Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setPaddingVertical(int paddingVertical) {
            this.paddingVertical = paddingVertical;
            return this;
        }

        public ButtonMetrics build() {
            return new ButtonMetrics(this);
        }
    }
}
