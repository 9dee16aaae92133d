/*
 * Carries character-level styling (a size increase, font and background colors, and bold, italic,
 * underline and strike-through flags) and applies it to a Paint. A style is built with the
 * setters, copied with set(TextStyle), merged with or and cleared with reset. getPaint then
 * combines the style with a base paint's size, color and typeface and fills the shared static
 * fontMetrics from the result.
 */
package unnamed;

import android.graphics.Paint;

public class TextStyle {
    public float fontSize;

    public float fontSizeIncrease = 0f;

    public int fontColor = 0;

    public int bgColor = 0;

    // 是否加粗标记
    public boolean bold;

    // 是否斜体标记
    public boolean italic;

    // 是否下划线标记
    public boolean underline;

    // 是否中线标记
    public boolean strikeThru;

    public String fontFamily;

    public TextStyle(int fontSizeInc, int fontColor, int bgColor, boolean bold,
            boolean italic, boolean underline, boolean strikethru) {
        this.fontSizeIncrease = fontSizeInc;
        this.fontColor = fontColor;
        this.bgColor = bgColor;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.strikeThru = strikethru;
    }

    /**
     * One static instance is shared by every TextStyle. Each getPaint call overwrites it, so it
     * holds only the metrics of the paint configured most recently.
     */
    public static final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public TextStyle() {

    }

    public final void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public final void setStrikeThru(boolean strike) {
        this.strikeThru = strike;
    }

    public final void setUnderLine(boolean underline) {
        this.underline = underline;
    }

    public final void setBold(boolean aBold) {
        this.bold = aBold;
    }

    public final void setItalic(boolean flag) {
        this.italic = flag;
    }

    public final void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public final void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public final void setFontSizeIncrease(float fontSizeIncrease) {
        this.fontSizeIncrease = fontSizeIncrease;
    }

    /**
     * Clears the seven fields that set assigns; fontSize and fontFamily are left as they were.
     */
    public final void reset() {
        this.fontSizeIncrease = 0f;
        this.fontColor = 0;
        this.bgColor = 0;
        this.bold = false;
        this.italic = false;
        this.underline = false;
        this.strikeThru = false;
    }

    public final void set(int fontSizeIncrease, int fontColor, int bgColor, boolean bold,
            boolean italic, boolean underline, boolean strikeThru) {
        this.fontSizeIncrease = fontSizeIncrease;
        this.fontColor = fontColor;
        this.bgColor = bgColor;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.strikeThru = strikeThru;
    }

    /**
     * Copies the same seven fields that reset clears; fontSize and fontFamily are not copied.
     */
    public final void set(TextStyle style) {
        this.fontSizeIncrease = style.fontSizeIncrease;
        this.fontColor = style.fontColor;
        this.bgColor = style.bgColor;
        this.bold = style.bold;
        this.italic = style.italic;
        this.underline = style.underline;
        this.strikeThru = style.strikeThru;
    }

    /**
     * Colors are taken from the other style outright, even when they are zero, while the four
     * flags accumulate: bold true here and false there stays true.
     */
    public final void or(TextStyle style) {
        this.fontColor = style.fontColor;
        this.bgColor = style.bgColor;
        this.bold |= style.bold;
        this.italic |= style.italic;
        this.underline |= style.underline;
        this.strikeThru |= style.strikeThru;
    }

    public final void setColor(int fontColor, int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public final void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public final int getFontColor() {
        return this.fontColor;
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    public final Paint getPaint(Paint textPaint, Paint basePaint) {
        // fontSize is overwritten from the base paint on every call, so a value from setFontSize
        // never reaches the paint.
        this.fontSize = basePaint.getTextSize();
        // The increase is a fraction of the base size. For example, base 40 with an increase of
        // 0.5 gives 40 + 40 × 0.5 = 60, and an increase of 0 keeps 40.
        float fontSize = this.fontSize + this.fontSize * this.fontSizeIncrease;

        // A zero color is treated as unset and replaced by the base color. That color is stored in
        // this style, so later calls keep it even if the base paint changes.
        if (this.fontColor == 0) {
            this.fontColor = basePaint.getColor();
        }

        textPaint.setTextSize(fontSize);
        textPaint.setColor(this.fontColor);
        textPaint.setFakeBoldText(this.bold);
        // Italic is drawn as a skew of -0.25 rather than with an italic typeface.
        textPaint.setTextSkewX(this.italic ? -0.25f : 0f);
        // Strike-through is on if either this style or the base paint has it, while underline
        // comes from this style alone.
        textPaint.setStrikeThruText(this.strikeThru | basePaint.isStrikeThruText());
        textPaint.setUnderlineText(this.underline);

        textPaint.setTypeface(basePaint.getTypeface());

        // When a font family is set, it replaces the base typeface assigned just above.
        if (fontFamily != null) {
            textPaint.setTypeface(FontManager.getInstance().getTypeface(fontFamily));
        }
        textPaint.getFontMetricsInt(fontMetrics);

        return textPaint;

    }
}
