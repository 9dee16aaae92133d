package unnamed;

/**
 * The head row of the attributes dialog: a short description of the selected view.
 */
public class BriefDescItem extends DefaultValidator {
    public final String desc;

    public BriefDescItem(String desc) {
        this.desc = desc;
    }
}
