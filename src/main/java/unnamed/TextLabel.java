/*
 * Holds a text string and a labelStyle flag with plain getters and setters; nothing validates or
 * links the two.
 */
package unnamed;

public class TextLabel {
    public String text;

    public boolean labelStyle;

    public String getText() {
        return text;
    }

    public boolean isLabelStyle() {
        return labelStyle;
    }

    public void setLabelStyle(boolean labelStyle) {
        this.labelStyle = labelStyle;
    }

    public void setText(String text) {
        this.text = text;
    }
}
