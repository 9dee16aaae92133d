package unnamed;

/**
 * Reads Codabar codes with the zxing core library's reader.
 */
public final class CodaBarReader extends ZxingRowReaderAdapter {

    public CodaBarReader() {
        super(new com.google.zxing.oned.CodaBarReader());
    }
}
