/*
 * Shortcuts that pass ';' as the separator to the inherited split and splitFlagged helpers.
 */
package unnamed;

public abstract class SemicolonStrings extends AbstractUrlParser {

    public static String[] splitBySemicolon(String str, String what, boolean removeEmpty) {
        return split(str, what, ';', removeEmpty);
    }

    public static String splitBySemicolonFlagged(String str, String what, boolean removeEmpty) {
        return splitFlagged(str, what, ';', removeEmpty);
    }
}
