package unnamed;

/**
 * The error of a scanned QR code (its ErrorInfo): the code (-1 when missing) and the text to show.
 */
public class ScanErrorInfo {
    public int errorCode;

    public String errorDesc;
}
