package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the barcode scanner (CaptureActivity, ViewfinderView): opens it on the
 * preview surface, starts and stops the preview, hands single preview frames and auto-focus
 * results to a handler, switches the torch, and gives the square scan frame in screen
 * coordinates.
 */
public final class CameraManager {

    private static final String TAG = "CameraManager";
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static final CameraManager INSTANCE = new CameraManager();

    private Camera camera;
    private boolean previewing;
    private Rect framingRect;
    private Point screenResolution;
    private Point cameraResolution;
    private boolean portrait;
    private final CameraPreviewCallback previewCallback = new CameraPreviewCallback(false);

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the camera (once) and shows its preview on the holder's surface.
     */
    public synchronized void openDirver(SurfaceHolder holder, Context context) throws IOException {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException(e);
            }
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        camera.setPreviewDisplay(holder);
        configure(context);
    }

    private void configure(Context context) {
        screenResolution = screenSize();
        portrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        // the camera delivers landscape frames: compare against the screen turned that way
        int wantW = Math.max(screenResolution.x, screenResolution.y);
        int wantH = Math.min(screenResolution.x, screenResolution.y);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            long bestDiff = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                long diff = Math.abs(size.width - wantW) + Math.abs(size.height - wantH);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            LOG.E(TAG, "camera parameters refused: " + e.getMessage());
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
        camera.setDisplayOrientation(portrait ? 90 : 0);
    }

    /** Width (x) and height (y) of the preview frames. */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * Starts the preview. With special set, the first frame tells the current page (message
     * 12400) that the preview shows, so it can take its cover away.
     */
    public synchronized void startPreview(boolean special) {
        if (camera != null && !previewing) {
            previewCallback.setSpecialModel(special);
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                LOG.e(e);
            }
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    public synchronized void closeDirver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Closes the camera and forgets the frame, for the next opening of the scanner. */
    public synchronized void release() {
        closeDirver();
        framingRect = null;
    }

    /**
     * The next preview frame goes to the handler as message what (arg1/arg2 = frame width and
     * height, obj = the NV21 bytes).
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            camera.setPreviewCallback(previewCallback);
        }
    }

    /** Focuses once; when done, the handler gets message what a moment later (to focus again). */
    public synchronized void requestAutoFocus(final Handler handler, final int what) {
        if (camera == null || !previewing || handler == null) {
            return;
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    handler.sendEmptyMessageDelayed(what, AUTO_FOCUS_INTERVAL_MS);
                }
            });
        } catch (RuntimeException e) {
            // focusing while the camera is busy fails; ask again later
            handler.sendEmptyMessageDelayed(what, AUTO_FOCUS_INTERVAL_MS);
        }
    }

    public synchronized void turnLightOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public synchronized void turnLightOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    private static Point screenSize() {
        DisplayMetrics metrics = APP.getAppContext().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The scan frame in screen coordinates: a centred square of 5/8 of the screen's shorter side,
     * a little above the middle.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = screenResolution != null ? screenResolution : screenSize();
            int side = Math.min(screen.x, screen.y) * 5 / 8;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) * 2 / 5;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** Same as getFramingRect. */
    public Rect getFrameRect() {
        return getFramingRect();
    }

    /**
     * The part of a preview frame under the scan frame, as zxing's luminance source. In portrait
     * the frame is turned a quarter clockwise first, as the screen shows it.
     */
    public synchronized PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect frame = getFramingRect();
        Point screen = screenResolution != null ? screenResolution : screenSize();
        if (portrait) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            int tmp = width;
            width = height;
            height = tmp;
        }
        Rect rect = new Rect(frame.left * width / screen.x, frame.top * height / screen.y,
                frame.right * width / screen.x, frame.bottom * height / screen.y);
        rect.intersect(0, 0, width, height);
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
