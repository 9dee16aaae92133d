package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.decoder.Decoder;

/**
 * Decodes the sampled layers of an Aztec code (error correction, data) with the zxing core
 * library's Aztec decoder.
 */
public final class AztecDecoder {

    public final Decoder decoder = new Decoder();

    public DecodeResult decode(LayeredLayout layout) throws FormatException {
        AztecDetectorResult detected = new AztecDetectorResult(layout.getBits(),
                ZxingBridge.toResultPoints(layout.getPoints()), layout.isCompact(), layout.getNbDatablocks(),
                layout.getNbLayers());
        return ZxingBridge.toDecodeResult(decoder.decode(detected));
    }
}
