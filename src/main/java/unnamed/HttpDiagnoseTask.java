/*
 * Runs one network diagnostic by issuing a GET for the address held in taskName and timing it. The
 * elapsed milliseconds, from just before the request to the first handled event, go to the
 * callback. On success they arrive in a DiagnoseResult with the response text; on failure they
 * arrive in a DiagnoseException. The listener's onPostExecute is then called.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.networkDiagnose.item.DiagnoseException;

/**
 * http 地址网络诊断
 */
public class HttpDiagnoseTask extends DiagnoseTask<DiagnoseResult> {

    /**
     * Set immediately before the request starts; mEndTime is set when event 0 or 5 arrives, and
     * their difference is the reported duration.
     */
    public long mStartTime;
    public long mEndTime;

    public CachedHttpRequest mRequest;

    public HttpDiagnoseTask(ResultCallback2<DiagnoseResult> callback, String taskName) {
        super(callback, taskName);
    }

    @Override
    public void cancel() {
        // Before execute has created the request there is nothing to cancel, so onCancelled is not
        // sent either.
        if (mRequest != null) {
            mRequest.cancel();
            if (listener != null) {
                listener.onCancelled();
            }
        }
    }

    @Override
    public void execute() {
        // An empty address fails at once with no timing and without calling the listener.
        if (TextUtils.isEmpty(taskName)) {
            callback.onFailed(new DiagnoseException("地址不能为空"));
            return;
        }

        mRequest = new CachedHttpRequest();
        mRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest baseRequest, int event, Object data) {
                switch (event) {
                    case 0:
                        mEndTime = System.currentTimeMillis();
                        if (callback != null) {
                            callback.onFailed(new DiagnoseException("请求失败", mEndTime - mStartTime));
                        }
                        if (listener != null) {
                            listener.onPostExecute();
                        }
                        break;
                    case 5:
                        mEndTime = System.currentTimeMillis();
                        // A null payload ends handling here: mEndTime is updated, but neither the
                        // callback nor onPostExecute runs.
                        if (data == null) {
                            return;
                        }
                        String response = (String) data;
                        DiagnoseResult diagnoseResult = new DiagnoseResult();
                        diagnoseResult.setResponse(response);
                        diagnoseResult.setTime(mEndTime - mStartTime);
                        if (callback != null) {
                            callback.onSuccess(diagnoseResult);
                        }
                        if (listener != null) {
                            listener.onPostExecute();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mStartTime = System.currentTimeMillis();
        mRequest.getUrlString(taskName);
    }
}
