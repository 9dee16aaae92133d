package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.BitMatrix;

/**
 * Locates an Aztec code in a black-and-white image by its bull's-eye and samples its layers, with
 * the zxing core library's Aztec detector.
 */
public final class AztecDetector {

    public final Detector detector;

    public AztecDetector(BitMatrix image) {
        this.detector = new Detector(image);
    }

    /**
     * @param isMirror whether to look for the code mirrored
     */
    public LayeredLayout detect(boolean isMirror) throws NotFoundException {
        AztecDetectorResult result = detector.detect(isMirror);
        return new LayeredLayout(result.getBits(), ZxingBridge.toPatternPoints(result.getPoints()),
                result.isCompact(), result.getNbDatablocks(), result.getNbLayers());
    }
}
