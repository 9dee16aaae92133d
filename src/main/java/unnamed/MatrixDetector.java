package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.detector.Detector;

import java.util.Map;

/**
 * Locates a QR code in a black-and-white image by its finder and alignment patterns and samples its
 * modules, with the zxing core library's QR detector.
 */
public final class MatrixDetector {

    public final Detector detector;

    public MatrixDetector(BitMatrix image) {
        this.detector = new Detector(image);
    }

    public DetectorResult detect(Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException {
        com.google.zxing.common.DetectorResult result = detector.detect(ZxingBridge.toZxingHints(hints));
        return new DetectorResult(result.getBits(), ZxingBridge.toPatternPoints(result.getPoints()));
    }
}
