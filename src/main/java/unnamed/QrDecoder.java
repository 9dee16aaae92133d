package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.Decoder;

import java.util.Map;

/**
 * Decodes the sampled modules of a QR code (format and version, error correction, data) with the
 * zxing core library's QR decoder; a code read mirrored carries a {@link MirrorCorrectable}.
 */
public final class QrDecoder {

    public final Decoder decoder = new Decoder();

    public DecodeResult decode(BitMatrix bits, Map<DecodeHintType, ?> hints) throws ChecksumException, FormatException {
        return ZxingBridge.toDecodeResult(decoder.decode(bits, ZxingBridge.toZxingHints(hints)));
    }
}
