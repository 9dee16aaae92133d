/*
 * Task that requests play info for one event and reports the outcome through a PlayInfoListener.
 * doTask creates a new requester with an inner callback and passes it the useCache flag chosen at
 * construction (false by default). The callback turns each response into exactly one onSuccess or
 * onFailed call. It rejects the restricted retCode, a missing play info, and trial content on
 * devices below Android M.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.PlayInfo;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.http.response.GetPlayInfoResp;

/**
 * Task to get play info
 *
 */
public class GetPlayInfoTask extends BaseTask {
    private GetPlayInfoEvent event;

    private PlayInfoListener listener;

    private boolean useCache;

    public interface PlayInfoListener {
        void onSuccess(GetPlayInfoEvent event, PlayInfo playInfo);

        void onFailed(GetPlayInfoEvent event, String errCode);
    }

    public GetPlayInfoTask(@NonNull GetPlayInfoEvent event, @NonNull PlayInfoListener listener) {
        this(event, listener, false);
    }

    public GetPlayInfoTask(@NonNull GetPlayInfoEvent event, @NonNull PlayInfoListener listener, boolean useCache) {
        super();
        this.event = event;
        this.listener = listener;
        this.useCache = useCache;
    }

    @Override
    public String getTaskName() {
        return "Content_Audio_Player_GetPlayInfoTask";
    }

    public boolean isUrgent() {
        return true;
    }

    @Override
    public void doTask() {
        new PlayInfoRequester(new PlayInfoCallback()).getPlayInfo(event, useCache);
    }

    private class PlayInfoCallback implements InnerEventListener<GetPlayInfoEvent, GetPlayInfoResp> {
        @Override
        public void onComplete(GetPlayInfoEvent event, GetPlayInfoResp resp) {
            // Checked before the play info is read, so this retCode fails even when play info is
            // present; the failure carries the code as a string.
            if (resp.getRetCode() == 404033) {
                AppLog2.warn3(getTaskName(), "onComplete: device auth restrict");
                listener.onFailed(event, String.valueOf(404033));
                return;
            }

            PlayInfo playInfo = resp.getPlayInfo();
            if (playInfo == null) {
                // The response's own retCode, as a string, becomes the error code.
                listener.onFailed(event, String.valueOf(resp.getRetCode()));
                AppLog2.error5(getTaskName(), "getPlayInfo success,but playInfo in resp is null");
            } else {
                // Below API level 23 (M), content that TrialPlayUtil classifies as a trial is
                // refused with error code 40020732 instead of reaching onSuccess.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                        && TrialPlayUtil.isTrailPlay(playInfo.getTrial(), playInfo.getTrialDuration(),
                                playInfo.getTotal())) {
                    AppLog2.error5(getTaskName(),
                            "getPlayInfo success,but playInfo is trial " + "and android version less than M");
                    listener.onFailed(event, String.valueOf(40020732));
                } else {
                    listener.onSuccess(event, playInfo);
                }
            }
        }

        @Override
        public void onError(GetPlayInfoEvent event, String errorCode, String msg) {
            // The listener is always told first; the report below is extra and runs only for the
            // two listed error codes.
            listener.onFailed(event, errorCode);

            //播放主接口失败时上报内容播放失败和权益播放失败点
            if (String.valueOf(40020703).equals(errorCode)
                    || String.valueOf(40020706).equals(errorCode)) {
                ReaderOm104Reporter.reportWhenPlay(PlayReportHelper.getReportPlayContentId(), event.getSpId(),
                        PlayReportHelper.getReportPlayContentName(), event.getChapterId(),
                        PlayReportHelper.getReportPlayChapterName(), errorCode);
            }
        }
    }
}
