/*
 * Flow listener for the task that loads a book's chapters by id. It logs failures and successes,
 * and before the task runs it aligns the request's player info with the requested start chapter.
 * Each override calls super first, so the adapter's handling still happens.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.PlayerInfo;

/**
 * Load book chapters by id flow listener handler.
 */
public class LoadBookChaptersByIdHandler extends FlowListenerAdapter<PlayerListRequest> {
    @Override
    public void handleFlowFailed(@NonNull FlowTask flowListener, String taskName,
                                 PlayerListRequest request, ResultEvent result) {
        super.handleFlowFailed(flowListener, taskName, request, result);
        // A null result is tolerated, and then no error details are logged here.
        if (result != null) {
            AppLog2.error5("Content_Audio_init_LoadBookChaptersByIdHandler", "handleFlowFailed() called with: errorCode = [" + result.getResultCode() + "], errMsg = [" + result.getDesc() + "]");
        }
    }

    @Override
    public void handleFlowSucceed(@NonNull FlowTask flowListener, String taskName,
                                  PlayerListRequest request, ResultEvent result) {
        super.handleFlowSucceed(flowListener, taskName, request, result);
        AppLog2.debug3("Content_Audio_init_LoadBookChaptersByIdHandler", "handleFlowSucceed()");
    }

    @Override
    public void preDoTask(@NonNull FlowTask flowListener, PlayerListRequest request) {
        super.preDoTask(flowListener, request);
        if (request != null) {
            String startChapterId = request.getTargetObj("start_chapter_id", String.class);
            PlayerInfo playerInfo = request.getPlayerInfo();
            if (playerInfo != null) {
                // Overwrites the player's chapter id whenever it differs from the request's start
                // chapter. For example, a player at c5 with start c1 is set to c1, so the task
                // works from the chapter the request carries.
                if (!StringUtils4.isEqual(playerInfo.getChapterId(), startChapterId)) {
                    AppLog2.info3("Content_Audio_init_LoadBookChaptersByIdHandler", "preDoTask: reset start chapter id");
                    playerInfo.setChapterId(startChapterId);
                }
            }
        }
    }
}
