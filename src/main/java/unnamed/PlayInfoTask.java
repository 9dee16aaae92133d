/*
 * Wraps one GetPlayInfoEvent as a named task: doTask sends it through PlayInfoRequester with an
 * inner PlayInfoCallback, which turns the response into one onSuccess or onFailed call on the
 * listener given at construction. Success requires a PlayInfo in the response and a return code
 * other than 404033; otherwise the listener gets an error code string.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.PlayInfo;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.http.response.GetPlayInfoResp;

/**
 * 获取播放信息
 *
 */
public class PlayInfoTask extends BaseTask {
    private static final String TASK_NAME = "Bookshelf_Reader_GetPlayInfoTask";

    public GetPlayInfoEvent event;

    public PlayInfoListener callback;

    public PlayInfoTask(@NonNull GetPlayInfoEvent event, @NonNull PlayInfoListener callback) {
        this.event = event;
        this.callback = callback;
    }

    @Override
    public String getTaskName() {
        return TASK_NAME;
    }

    public boolean isRetryable() {
        return true;
    }

    @Override
    public void doTask() {
        new PlayInfoRequester(new PlayInfoCallback()).getPlayInfo(event, false);
    }

    public class PlayInfoCallback implements InnerEventListener<GetPlayInfoEvent, GetPlayInfoResp> {
        @Override
        public void onComplete(GetPlayInfoEvent data, GetPlayInfoResp resp) {
            // Checked before the play info is read, so this code fails even when the response
            // carries a PlayInfo.
            if (resp.getRetCode() == 404033) {
                AppLog2.w(TASK_NAME, "onComplete: device auth restrict");
                callback.onFailed(data, String.valueOf(404033));
                return;
            }
            PlayInfo playInfo = resp.getPlayInfo();
            if (playInfo != null) {
                callback.onSuccess(data, playInfo);
            } else {
                // The empty error code marks a successful response without play info.
                callback.onFailed(data, "");
                AppLog2.e(TASK_NAME, "getPlayInfo success,but playInfo in resp is null");
            }
        }

        @Override
        public void onError(GetPlayInfoEvent event, String errCode, String errMsg) {
            AppLog2.e(TASK_NAME, "getPlayInfo fail,errCode:" + errCode + "errMsg:" + errMsg);
            callback.onFailed(event, errCode);
        }
    }

    public interface PlayInfoListener {
        void onSuccess(GetPlayInfoEvent event, PlayInfo data);

        void onFailed(GetPlayInfoEvent event, String errCode);
    }
}
