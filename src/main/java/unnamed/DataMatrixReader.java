package unnamed;

/**
 * Reads Data Matrix codes with the zxing core library's reader.
 */
public final class DataMatrixReader extends ZxingReaderAdapter {

    public DataMatrixReader() {
        super(new com.google.zxing.datamatrix.DataMatrixReader());
    }
}
