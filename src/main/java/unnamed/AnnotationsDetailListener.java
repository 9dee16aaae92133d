/*
 * Receives the pen SDK's annotations result, logs its code and message, and passes the result
 * object to the DetailResultCallback given at construction; layoutCore is only stored here.
 */
package unnamed;

import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.huawei.reader.pen.api.callback.IPenSdkResult;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.tools.LOG;

/**
 * @Function: 获取用户标注回调
 */
public class AnnotationsDetailListener implements IPenSdkResult<AnnotationsResult> {

    public DetailResultCallback callback;

    public static String TAG_NAME = "LoadAnnotationsDetailListener";

    public LayoutCore layoutCore;

    public boolean isFinal = false;

    public AnnotationsDetailListener(LayoutCore layoutCore, DetailResultCallback callback) {
        this.layoutCore = layoutCore;
        this.callback = callback;
    }

    @Override
    public void onResult(final String code, String message, final AnnotationsResult result, boolean isErrInvokeNeedLogin) {

        LOG.D("TAG", "result code: " + code + "  Message: " + message);
        // isFinal is overwritten on every result with the SDK's login-needed flag.
        isFinal = isErrInvokeNeedLogin;
        // The result is forwarded whatever the code says, and is dropped if no callback was set.
        if (callback != null) {
            callback.getAnnotationsDetailResult(result);
        }

    }

    public interface DetailResultCallback {
        void getAnnotationsDetailResult(AnnotationsResult result);
    }

}
