/*
 * Adapts a pen SDK annotations callback. Each result is logged with its code and message, its
 * finish flag is stored in isFinish, and the annotations result goes to the optional callback.
 */
package unnamed;

import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.huawei.reader.pen.api.callback.IPenSdkResult;
import com.torbedor.iReader.tools.LOG;

/**
 * 类描述：服务SDK回调监听
 * 功能描述：接口调用结果回调，回调地接口，传参请参考具体接口
 */
public class PenAnnotationsListener implements IPenSdkResult<AnnotationsResult> {

    public static String TAG = "IPenSdkResultListener";
    public boolean isFinish = false;

    public AnnotationsCallback annotationsCallback;

    public PenAnnotationsListener(AnnotationsCallback callback) {
        this.annotationsCallback = callback;
    }

    @Override
    public void onResult(String resultCode, String msg, AnnotationsResult result, boolean isFinish) {
        LOG.D(TAG, "result code: " + resultCode + "  Message: " + msg);
        this.isFinish = isFinish;
        // The result is forwarded for any result code; with no callback set, it is only logged.
        if (annotationsCallback != null) {
            annotationsCallback.getAnnotationsResult(result);
        }
    }

    public interface AnnotationsCallback {
        void getAnnotationsResult(AnnotationsResult bean);
    }
}
