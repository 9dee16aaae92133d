/*
 * Looks up a user's right to a book through a process-wide instance. The cached right is used
 * unless a purchase state is stored or the entry is missing, in which case IUserRightsService is
 * queried. Local results and validation failures reach the callback through a task posted to the
 * main thread, while ServerCallback calls it directly from the service's callback. Server answers
 * are cached, with a placeholder when no right is returned. When logged in with full ids,
 * ServerCallback also reports a play-ready event.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.response.GetUserBookRightResp;
import com.huawei.reader.user.api.IUserRightsService;
import com.huawei.hvi.ability.component.log.Logger;

public class UserBookRightQuery {

    /**
     * The instance is created when InstanceHolder is first initialised, which the JVM does once
     * and thread-safely.
     */
    public static UserBookRightQuery getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Parent ids are passed as empty strings. Because reportPlayReady stops on empty parent ids, a
     * server answer on this path never sends a play-ready report.
     */
    public void queryUserBookRight(String spId, String spBookId, String source, PurchaseCallback callback) {
        queryUserBookRight("", "", spId, spBookId, source, callback);
    }

    public void queryUserBookRight(String parentSpId, String parentSpBookId, String sPId, String sPBookId, String source, PurchaseCallback callback) {
        if (callback == null) {
            Logger.error("Content_Audio_Play_QueryBookRightImpl", "queryUserBookRight param callback is null");
            return;
        }
        // Any non-null "purchase_state" value bypasses the cache and forces a server query, even
        // when a cached right exists.
        String tradeStatus = SharedPrefs.getString("purchase_state");
        UserBookRight userBookRight = ContentCacheManager.getInstance().getUserBookRight(sPId, sPBookId);
        if (userBookRight != null && tradeStatus == null) {
            notifyResult(callback, userBookRight, "0");
        } else {
            queryFromServer(parentSpId, parentSpBookId, sPId, sPBookId, source, callback);
        }
    }

    /**
     * Always goes to the server. With null parent ids, no play-ready report is sent.
     */
    public void queryUserBookRightFormServer(String spId, String spBookId, String source, PurchaseCallback callback) {
        queryFromServer(null, null, spId, spBookId, source, callback);
    }

    /**
     * Posting to the main thread means cached and error results arrive asynchronously even though
     * they are known at once.
     */
    private void notifyResult(PurchaseCallback callback, UserBookRight rightResult, String resultCode) {
        ThreadPoolUtil.postToMain(new NotifyResultTask(callback, rightResult, resultCode));
    }

    public UserBookRight queryUserBookRightFromCache(String spId, String spBookId) {
        return ContentCacheManager.getInstance().getUserBookRight(spId, spBookId);
    }

    private void queryFromServer(String parentSpId, String parentSpBookId, String sPId, String sPBookId,
                                 String source, PurchaseCallback callback) {
        if (callback == null) {
            Logger.error("Content_Audio_Play_QueryBookRightImpl", "queryUserBookRightFormServer param callback is null");
            return;
        }
        // Blank ids produce a null right with code "-1" and no network call.
        if (StringUtils.isBlank(sPId) || StringUtils.isBlank(sPBookId)) {
            notifyResult(callback, null, "-1");
            Logger.error("Content_Audio_Play_QueryBookRightImpl", "queryUserBookRightFormServer spId or spBookId is null");
            return;
        }
        // A missing service is reported the same way as blank ids, with a null right and "-1".
        IUserRightsService rightsService = ComponentManager.getService(IUserRightsService.class);
        if (rightsService != null) {
            rightsService.getUserBookRight(sPId, sPBookId, new ServerCallback(parentSpId, parentSpBookId, sPId, sPBookId, source, callback));
        } else {
            notifyResult(callback, null, "-1");
            Logger.error("Content_Audio_Play_QueryBookRightImpl", "queryUserBookRightFormServer IPurchaseRequestsService is null");
        }
    }

    public static class InstanceHolder {
        public static final UserBookRightQuery INSTANCE = new UserBookRightQuery();

        public static UserBookRightQuery get() {
            return INSTANCE;
        }
    }

    public static class NotifyResultTask implements Runnable {
        public PurchaseCallback callback;
        public UserBookRight rightResult;
        public String resultCode;

        public NotifyResultTask(PurchaseCallback callback, UserBookRight rightResult, String resultCode) {
            this.callback = callback;
            this.rightResult = rightResult;
            this.resultCode = resultCode;
        }

        @Override
        public void run() {
            // The event argument is always null for results delivered through this task.
            callback.onUserBookRightResult(null, rightResult, resultCode);
        }
    }

    /**
     * Keeps the ids and source so the answer can be cached under the right key and reported.
     */
    public static class ServerCallback implements ResultCallback6<GetUserBookRightEvent, GetUserBookRightResp> {
        public String parentSpId;
        public String parentBookId;
        public String spId;
        public String spBookId;
        public String source;
        @NonNull
        public PurchaseCallback callback;

        public ServerCallback(String parentSpId, String parentBookId, String sPId, String sPBookId, String source, @NonNull PurchaseCallback callback) {
            this.parentSpId = parentSpId;
            this.parentBookId = parentBookId;
            this.callback = callback;
            spId = sPId;
            spBookId = sPBookId;
            this.source = source;
        }

        @Override
        public void onFail(@NonNull GetUserBookRightEvent event, @NonNull String errorCode) {
            // A failure passes the event along with the error code, and the same code is used for
            // the report.
            callback.onUserBookRightResult(event, null, errorCode);
            reportPlayReady(event, errorCode, parentSpId, parentBookId, spId);
        }

        @Override
        public void onSuccess(@NonNull GetUserBookRightEvent event, @NonNull GetUserBookRightResp resp) {
            // Whatever code the response carries, a success is reported with "0". The callback
            // receives a null event here, unlike on failure.
            if (resp.getUserBookRight() != null) {
                ContentCacheManager.getInstance().addUserBookRight(spId, spBookId, resp.getUserBookRight());
                callback.onUserBookRightResult(null, resp.getUserBookRight(), resp.getResponseResultCode());
            } else {
                // A missing right is cached as a placeholder with overdue and type set to -1, so a
                // repeat cached query is answered without calling the server.
                UserBookRight defaultRight = new UserBookRight();
                defaultRight.setSpId(spId);
                defaultRight.setSpBookId(spBookId);
                defaultRight.setIsOverdue(-1);
                defaultRight.setType(-1);
                ContentCacheManager.getInstance().addUserBookRight(spId, spBookId, defaultRight);
                callback.onUserBookRightResult(null, defaultRight, resp.getResponseResultCode());
            }
            reportPlayReady(event, "0", parentSpId, parentBookId, spId);
        }

        private void reportPlayReady(GetUserBookRightEvent event, String resultCode, String reportParentSpId, String reportParentBookId, String reportSpId) {
            // Guests are not reported.
            if (!LoginManager3.getInstance().checkAccountState()) {
                Logger.warn("Content_Audio_Play_QueryBookRightImpl", "reportOM102PlayReady is guest return");
                return;
            }
            // Reporting needs parent sp id, parent book id and sp id to all be non-empty, and it
            // stops at the first empty one.
            if (StringUtils.isEmpty(reportParentSpId) || StringUtils.isEmpty(reportParentBookId) || StringUtils.isEmpty(reportSpId)) {
                Logger.warn("Content_Audio_Play_QueryBookRightImpl", "book data is empty return");
                return;
            }
            String hardware;
            if (AppSignatureChecker.isSelfVersion()) {
                hardware = "M17";
            } else {
                hardware = AnalysisUtil.getHAModel();
            }
            // The hardware value applies only when source equals "2". With source "2" on a
            // self-version build the reported value is "M17", and every other case reports
            // AnalysisUtil.getHAModel().
            String openSource = StringUtils.isEqual(source, "2") ? hardware : AnalysisUtil.getHAModel();
            Om102ReportUtil.reportOM102PlayReady(event, resultCode, reportParentSpId, reportParentBookId, reportSpId, openSource);
        }
    }

}
