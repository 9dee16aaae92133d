/*
 * Flow listener for loading audiobook chapters by index. It keeps the adapter's default handling
 * and adds logging: failures are logged at error level with the result code and description, and
 * successes at debug level.
 */
package unnamed;

import androidx.annotation.Nullable;

public class AudioChaptersByIndexHandler extends FlowListenerAdapter<PlayerListRequest> {

    @Override
    public void handleFlowFailed(@Nullable FlowTask flowTask, String flowId,
                                 PlayerListRequest playerListRequest, ResultEvent resultEvent) {
        // The adapter's handling runs before any logging.
        super.handleFlowFailed(flowTask, flowId, playerListRequest, resultEvent);

        // A null result event gets no log line, because its code and description cannot be read.
        if (resultEvent != null) {
            AppLog2.error5("Content_Audio_LoadBookChaptersByIndexHandler",
                    "handleFlowFailed() called with: errCode = [" + resultEvent.getResultCode()
                            + "], errMsg = [" + resultEvent.getDesc() + "]");
        }
    }

    @Override
    public void handleFlowSucceed(@Nullable FlowTask flowTask, String flowId,
                                  PlayerListRequest playerListRequest, ResultEvent resultEvent) {
        super.handleFlowSucceed(flowTask, flowId, playerListRequest, resultEvent);
        AppLog2.debug3("Content_Audio_LoadBookChaptersByIndexHandler", "handleFlowSucceed()");
    }
}
