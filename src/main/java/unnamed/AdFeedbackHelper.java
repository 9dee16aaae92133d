/*
 * Opens the feedback page for a native ad whose source id equals "HWAD" (ignoring case). The
 * listener's like, dislike and show-failure events are passed on to an optional callback. The
 * boolean result only says whether the page was requested.
 */
package unnamed;

import android.view.View;

import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.hms.ads.AdFeedbackListener;
import com.torbedor.iReader.plugin.PluginRely;

public class AdFeedbackHelper {
    /**
     * 展示 PPS 广告的反馈页面
     *
     * @param anchorView       触发反馈的控件
     * @param sourceId         广告源ID
     * @param adWrapper        广告数据
     * @param feedbackCallback 反馈回调
     * @return 是否能调用 PPS 的反馈页面
     */
    public static boolean showPPSFeedbackWindow(View anchorView, String sourceId, NativeAdWrapper adWrapper,
                                                PluginRely.HWFeedbackCallback feedbackCallback) {
        // A missing view, another source, or a wrapper without an entity returns false at once,
        // and no listener is attached.
        if (anchorView == null || !"HWAD".equalsIgnoreCase(sourceId)
                || adWrapper == null || adWrapper.getEntity() == null) {
            return false;
        }
        // feedbackCallback may be null; each listener method checks it, so events are then dropped
        // without notice.
        adWrapper.getEntity().showFeedback(anchorView.getContext(), anchorView, new AdFeedbackListener() {
            @Override
            public void onAdLiked() {
                if (feedbackCallback != null) {
                    feedbackCallback.onLiked();
                }
            }

            @Override
            public void onAdDisliked() {
                if (feedbackCallback != null) {
                    feedbackCallback.onDisliked();
                }
            }

            @Override
            public void onAdFeedbackShowFailed() {
                if (feedbackCallback != null) {
                    feedbackCallback.onShowFeedbackFailed();
                }
            }
        });
        // True means showFeedback was invoked, not that the page appeared; a later failure arrives
        // through onShowFeedbackFailed.
        return true;
    }
}
