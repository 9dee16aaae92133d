package unnamed;

/**
 * Base of a request body: keeps the charset its content is encoded in ({@link StringBody} sets it with
 * {@link #setCharsetName(String)} once the bytes are made).
 */
public abstract class AbstractContentBody implements ContentBody {
    private String charsetName;

    /**
     * Sets the charset the content is encoded in.
     */
    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    @Override
    public String getCharsetName() {
        return charsetName;
    }
}
