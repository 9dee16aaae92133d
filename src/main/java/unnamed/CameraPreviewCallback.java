/*
 * Preview callback that hands at most one frame to a handler per setHandler call. On each frame it
 * reads the resolution from CameraManager and sends the data, with width and height as arg1 and
 * arg2, under the stored what code. It then clears the handler. When keepCallback is false it
 * unregisters itself from the camera on the first frame. setSpecialModel arms a one-time empty
 * message 12400 to the app handler for the next frame.
 */
package unnamed;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.torbedor.iReader.app.APP;

/**
 * 提供捕获预览数据的回调
 */
public class CameraPreviewCallback implements Camera.PreviewCallback {
    public Handler handler;
    public boolean keepCallback;
    public int handlerWhat;
    public boolean firstFrame;

    public CameraPreviewCallback(boolean isKeepCallback) {
        keepCallback = isKeepCallback;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (firstFrame) {
            firstFrame = false;
            APP.getCurrHandler().sendEmptyMessage(12400);
        }
        Point cameraResolution = CameraManager.getInstance().getCameraResolution();
        if (!keepCallback && camera != null) {
            camera.setPreviewCallback(null);
        }
        if (handler != null) {
            Message message = handler.obtainMessage(handlerWhat, cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            handler = null;
        }
    }

    public void setHandler(Handler previewHandler, int previewWhat) {
        handler = previewHandler;
        handlerWhat = previewWhat;
    }

    public void setSpecialModel(boolean firstFrame) {
        this.firstFrame = firstFrame;
    }
}
