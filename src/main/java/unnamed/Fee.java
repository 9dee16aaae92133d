package unnamed;

/**
 * A fee (order) of a book or chapters: the URL it was asked at and the server's answer, which the
 * fee dialog shows.
 */
public class Fee {
    public String feeUrl;

    public String feeInfo;

    public String getFeeUrl() {
        return feeUrl;
    }

    public String getFeeInfo() {
        return feeInfo;
    }
}
