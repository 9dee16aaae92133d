package unnamed;

/**
 * One attribute row of the attributes dialog: its name and its value as text.
 */
public class TextAttrItem extends DefaultValidator {
    public final String name;

    public final String detail;

    public TextAttrItem(String name, String detail) {
        this.name = name;
        this.detail = detail;
    }
}
