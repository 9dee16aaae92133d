/*
 * Holds one text entry with its color and its position, hotkey or history. The values are set once
 * in the constructor and read through the getters.
 */
package unnamed;

public class TextItem {

    public enum TextItemPosition {
        POSITION_HOTKEY,
        POSITION_HISTORY
    }
    public TextItemPosition position;
    public String text;
    public Integer textColor;

    public TextItem(TextItemPosition position, String text, Integer textColor) {
        this.position = position;
        this.text = text;
        this.textColor = textColor;
    }

    public TextItemPosition getPosition() { return position;}
    public String getText() {return text;}
    public Integer getTextColor() {return textColor;}
}
