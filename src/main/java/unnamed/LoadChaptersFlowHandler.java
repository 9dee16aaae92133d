/*
 * Turns the outcome of a chapter-loading flow into one GetBookChaptersResp for a callback. On
 * success it joins the chapters from every response in the cache's map into a single list. A list
 * shorter than requestCount is rejected; otherwise the list is cached under the book id and passed
 * on. On failure it forwards the result event's code and description. A null listener turns both
 * outcomes into logging only.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public class LoadChaptersFlowHandler extends FlowListenerAdapter<BookChaptersCache> {

    public GetBookChaptersCallback listener;

    public int requestCount;

    public LoadChaptersFlowHandler(int requestCount, GetBookChaptersCallback listener) {
        this.listener = listener;
        this.requestCount = requestCount;
    }

    @Override
    public void handleFlowFailed(@NonNull FlowTask flowData, String errorData, BookChaptersCache flowParam,
        ResultEvent resultEvent) {
        AppLog2.info3("Content_Audio_Play_LoadChaptersFlowHandler", "handleFlowFailed.");
        // A failure without a result event is only logged and never reaches the listener.
        if (resultEvent != null && listener != null) {
            listener.onError(resultEvent.getResultCode(), resultEvent.getDesc());
        }
    }

    @Override
    public void handleFlowSucceed(@NonNull FlowTask flowData, String successData, BookChaptersCache loadChaptersParameter,
        ResultEvent resultEvent) {
        if (this.listener == null) {
            AppLog2.warn3("Content_Audio_Play_LoadChaptersFlowHandler", "handleFlowSucceed listener is null.");
            return;
        }

        // A null cache still completes, with an empty chapter list and no requestCount check.
        if (loadChaptersParameter == null) {
            AppLog2.warn3("Content_Audio_Play_LoadChaptersFlowHandler", "handleFlowSucceed loadChaptersParameter is null.");
            GetBookChaptersResp resp = new GetBookChaptersResp();
            resp.setChapters(new ArrayList<>());
            listener.onComplete(resp);
            return;
        }

        // Chapters are appended in the map's iteration order. Null entries, null responses and
        // empty chapter lists add nothing.
        List<ChapterInfo> chapterResultList = new ArrayList<>();
        for (Map.Entry<Integer, GetBookChaptersResp> map : loadChaptersParameter.getRespMap().entrySet()) {
            if (map != null && map.getValue() != null) {
                List<ChapterInfo> chapterList = map.getValue().getChapters();
                if (CollectionUtils.isNotEmpty(chapterList)) {
                    chapterResultList.addAll(chapterList);
                }
            }
        }

        // Example: requestCount 20 with responses of 10 and 5 chapters gives 15, so onError("-1",
        // ...) is sent and nothing is cached. A requestCount of 0 always passes.
        if (requestCount > CollectionUtils.getListSize(chapterResultList)) {
            listener.onError("-1", "chapter num less then request num.");
            return;
        }

        // 缓存章节列表
        ContentCacheManager.getInstance().addChapters(loadChaptersParameter.getBookId(), chapterResultList);
        GetBookChaptersResp resp = new GetBookChaptersResp();
        resp.setChapters(chapterResultList);
        listener.onComplete(resp);
        AppLog2.info3("Content_Audio_Play_LoadChaptersFlowHandler", "handleFlowSucceed.");
    }

}
