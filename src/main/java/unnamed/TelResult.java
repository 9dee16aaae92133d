/*
 * Holds a parsed QR result of type QrContentType.TEL, keeping the phone number, its tel: URI and a
 * title.
 */
package unnamed;

/**
 * Parsed result holding a telephone number.
 */
public final class TelResult extends ParsedResult {
    public final String number;
    public final String telURI;
    public final String title;

    public TelResult(String number, String telURI, String title) {
        super(QrContentType.TEL);
        this.number = number;
        this.telURI = telURI;
        this.title = title;
    }

    @Override
    public String getDisplayResult() {
        // The display text is built from the number and then the title, each passed through
        // maybeAppend. The URI is left out.
        StringBuilder result = new StringBuilder(20);
        ParsedResult.maybeAppend(number, result);
        ParsedResult.maybeAppend(title, result);
        return result.toString();
    }

    /**
     * @return the phone number
     */
    public String getNumber() {
        return number;
    }

    /**
     * @return the tel: URI
     */
    public String getTelURI() {
        return telURI;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

}
