package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

import java.util.Map;

/**
 * A {@link OneDReader} whose rows are decoded by a one-dimensional reader of the zxing core library;
 * the row scanning (middle out, reversed rows, rotation) stays with {@link OneDReader}.
 */
public class ZxingRowReaderAdapter extends OneDReader {

    public final com.google.zxing.oned.OneDReader delegate;

    public ZxingRowReaderAdapter(com.google.zxing.oned.OneDReader delegate) {
        this.delegate = delegate;
    }

    @Override
    public Result2 decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        return ZxingBridge.toResult2(delegate.decodeRow(rowNumber, row, ZxingBridge.toZxingHints(hints)));
    }

    @Override
    public void reset() {
        delegate.reset();
    }
}
