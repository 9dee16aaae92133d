package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The barcode scanner's decoding thread. Its handler takes preview frames (message 7005: arg1/
 * arg2 = width/height, obj = NV21 bytes) and decodes the part under the scan frame with zxing:
 * a code found goes to the current page as message 7003 (obj = Result2), none as 7004 (ask for
 * the next frame). Message 7006 ends the thread.
 */
public final class DecodeThread extends Thread {

    private static final String TAG = "DecodeThread";

    private final MultiFormatReader reader = new MultiFormatReader();
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    /**
     * @param decodeFormats the formats to look for; null or empty looks for all
     * @param characterSet the text encoding of the codes, or null to guess
     */
    public DecodeThread(Vector<BarcodeFormat> decodeFormats, String characterSet) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
    }

    public Handler getHandlerDecodeThread() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 7005:
                        decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                        break;
                    case 7006:
                        Looper.myLooper().quit();
                        break;
                    default:
                        break;
                }
            }
        };
        handlerReady.countDown();
        Looper.loop();
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    CameraManager.getInstance().buildLuminanceSource(data, width, height)));
            rawResult = reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // nothing in this frame
        } catch (RuntimeException e) {
            LOG.E(TAG, "decode failed: " + e.getMessage());
        } finally {
            reader.reset();
        }
        Handler target = APP.getCurrHandler();
        if (target == null) {
            return;
        }
        if (rawResult != null) {
            Message.obtain(target, 7003, toResult2(rawResult)).sendToTarget();
        } else {
            Message.obtain(target, 7004).sendToTarget();
        }
    }

    private static Result2 toResult2(Result result) {
        ResultPoint[] points = result.getResultPoints();
        PatternPoint[] patternPoints = null;
        if (points != null) {
            patternPoints = new PatternPoint[points.length];
            for (int i = 0; i < points.length; i++) {
                patternPoints[i] = points[i] == null ? null : new PatternPoint(points[i].getX(), points[i].getY());
            }
        }
        return new Result2(result.getText(), result.getRawBytes(), patternPoints, result.getBarcodeFormat(),
                result.getTimestamp());
    }
}
