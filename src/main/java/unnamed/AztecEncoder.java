package unnamed;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

/**
 * Encodes data as an Aztec symbol with the zxing core library's encoder and hands the symbol on
 * as an {@link EncodeResult}.
 */
public final class AztecEncoder {
    private AztecEncoder() {
    }

    /**
     * @param data bytes to encode
     * @param minEccPercent minimal percentage of error check words
     * @param userSpecifiedLayers layers to use, 0 to let the encoder choose (negative for compact)
     */
    public static EncodeResult encode(byte[] data, int minEccPercent, int userSpecifiedLayers) {
        AztecCode code = Encoder.encode(data, minEccPercent, userSpecifiedLayers);
        EncodeResult result = new EncodeResult();
        result.setCompact(code.isCompact());
        result.setSize(code.getSize());
        result.setLayers(code.getLayers());
        result.setCodeWords(code.getCodeWords());
        result.setMatrix(code.getMatrix());
        return result;
    }
}
