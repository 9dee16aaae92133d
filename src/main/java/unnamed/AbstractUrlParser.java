package unnamed;

/**
 * Base of the parsers that turn a decoded code's text into a typed result (a link, an ISBN, a
 * contact, ...); parse answers null when the text is not of the parser's kind.
 */
public abstract class AbstractUrlParser {
    private static final String BYTE_ORDER_MARK = "\ufeff";

    public abstract ParsedResult parse(Result2 result);

    /**
     * @return the decoded text without a leading byte order mark
     */
    public static String extractText(Result2 result) {
        String text = result.getText();
        if (text.startsWith(BYTE_ORDER_MARK)) {
            text = text.substring(1);
        }
        return text;
    }
}
