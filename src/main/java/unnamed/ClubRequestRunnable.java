/*
 * Resolves one audio task against the fee service and reports the outcome through ClubFeeHelper.
 * run first tries an order record stored for the book and first chapter, and otherwise posts a fee
 * query. The HTTP listener moves the answer onto the UI thread, where handleFeeResponse parses it,
 * may consult the task's callback and may save a new order record. It then reports success,
 * failure, cancel or login, or hands off to FetchOrderUrlTask on a new thread. Cancellation is
 * checked before the request and again when the answer arrives, so cancelling in between still
 * stops the report.
 */
package unnamed;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.exception.JSONCodeException;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.voice.entity.AlbumAssetBean;
import com.torbedor.iReader.voice.entity.ClubFeeBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubRequestRunnable implements Runnable {
    public static final String TAG = "ClubRequestRunnable";
    /**
     * Sent as fromType: batch for batch tasks, and single for a non-batch task with no sourceTag.
     */
    public static final String BATCH_TYPE = "batch";
    public static final String SINGLE_TYPE = "single";

    public static final int ACTION_QUERY = 0;
    public static final int ACTION_ORDER = 1;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_BATCH = 1;
    /**
     * Sent as autoBuy when FeeManager reports auto ordering for the book; 0 is sent otherwise.
     */
    public static final int FLAG_AUTO_ORDER = 1;

    /**
     * The task driving this run; handleFeeResponse reads its cancelled flag again when the answer
     * arrives and writes its paused flag.
     */
    public ActionTask request;

    public ClubRequestRunnable(ActionTask pRequest) {
        this.request = pRequest;
    }

    @Override
    public void run() {
        // A null or already cancelled task only dismisses the progress dialog; no request is sent
        // and no ClubFeeHelper callback fires.
        if (request == null || request.cancelled) {
            APP.hideProgressDialog();
            return;
        }

        // Non-batch tasks whose action type is not ACTION_QUERY, 7 or 9 first look for a stored
        // order record; batch tasks and those three types always query the server.
        if (!request.batch && request.actionType != ACTION_QUERY
                && request.actionType != 7
                && request.actionType != 9) {
            AlbumDownloadStore alumStore = DownloadPathManager.instance().createFileManager(request.batchSize);
            AlbumAssetBean albumAssetBean = alumStore.getOrderInfo(request.bookId, request.getFirstChapterId());
            if (albumAssetBean != null && albumAssetBean.isValid()) {
                String hwid = HWAccountManager.getInstance().getHWUserId();
                // A record saved with no account id, or by the account now signed in, is reported
                // as success with no network call; a record from another account falls through to
                // a fresh query.
                if (TextUtils.isEmpty(albumAssetBean.hwid) || albumAssetBean.hwid.equals(hwid)) {
                    ClubFeeHelper.getInstance().onSuccess(request.taskKey, albumAssetBean.mUrl, albumAssetBean.mToken, albumAssetBean.mTokenType, false, null,
                            albumAssetBean.mQuality);
                    return;
                }
            }
        }
        CachedHttpRequest reqService = new CachedHttpRequest();
        // The listener posts answer handling to the UI thread, so handleFeeResponse and the
        // ClubFeeHelper callbacks it fires run there.
        reqService.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest aHttpRequest, int aEventID, Object aParams) {
                // Event 5 carries the response body as a String and is parsed; event 0 is reported
                // as a network error through onFail; any other event id is ignored and fires no
                // callback.
                switch (aEventID) {
                    case 5:
                        IreaderApplication.getInstance().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                PlayerConstants.consumptionTime("fee query success");
                                handleFeeResponse(request, (String) aParams);
                            }
                        });
                        break;
                    case 0:
                        APP.hideProgressDialog();
                        ClubFeeHelper.getInstance().onFail(request.taskKey, new NetworkErrorException(APP.getString(R.string.online_net_error_tip)));
                        break;

                }
            }
        });
        // autoBuy is 1 only when FeeManager has auto ordering on for the book; action type 4
        // forces it to 0 and also leaves autoBuy out of the URL.
        int isAutoOrder = FeeManager.isAutoOrder(request.bookId) ? FLAG_AUTO_ORDER : 0;
        if (request.actionType == 4) {
            isAutoOrder = 0;
        }
        LOG.D(TAG, "reqType= " + request.batchSize);
        StringBuilder params;
        // A batchSize of 26 selects the TING fee endpoint and every other value the DAKA one; the
        // same value is sent as reqType and also picks the file store for order records.
        if (request.batchSize == 26) {
            params = new StringBuilder(URL.appendURLParam(URL.URL_VOICE_BATCH_FEE_TING));
        } else {
            params = new StringBuilder(URL.appendURLParam(URL.URL_VOICE_BATCH_FEE_DAKA));
        }
        // Example: a non-batch task with sourceTag "shelf" sends fromType=shelf, one with an empty
        // sourceTag sends fromType=single, and any batch task sends fromType=batch.
        params.append("&reqType=").append(request.batchSize).append("&id=").append(request.bookId)
                .append("&action=").append(request.taskKey)
                .append("&fromType=").append(request.batch ? BATCH_TYPE
                        : TextUtils.isEmpty(request.sourceTag) ? SINGLE_TYPE : request.sourceTag)
                .append("&plug=").append(PluginManager.getBookStoreVersion())
        ;

        if (request.actionType != 4) {
            params.append("&autoBuy=").append(isAutoOrder);
        }

        // The chapter ids travel in the POST body, built from the same batchSize, book id and
        // batch flag as the URL.
        byte[] postData = PostParams.createPostParams(request.batchSize, request.bookId, request.chapterIds, request.batch, 0).getBytes();
        reqService.getUrlStringSync(params.toString(), postData);
    }

    /**
     * Starts FetchOrderUrlTask on a new plain thread, so its synchronous request does not run on
     * the UI thread that handleFeeResponse runs on.
     */
    private void fetchOrderUrl(ActionTask actionTask, ClubFeeBean feeBean) {
        Thread th = new Thread(new FetchOrderUrlTask(this,feeBean, actionTask));
        th.start();
    }

    /**
     * The fee bean in the "body" of a server answer. An answer whose "code" is not 0 throws
     * JSONCodeException with that code and the server's "msg" (50000: not signed in).
     */
    private static ClubFeeBean parseFeeBean(String response) throws JSONException, JSONCodeException {
        // A missing code counts as -1 and also throws; a missing body returns null rather than
        // throwing.
        JSONObject json = new JSONObject(response);
        int code = json.optInt("code", -1);
        if (code != 0) {
            throw new JSONCodeException(code, json.optString("msg"));
        }
        JSONObject body = json.optJSONObject("body");
        return body == null ? null : JsonUtils.parseObject(body.toString(), ClubFeeBean.class);
    }

    /**
     * Runs on the UI thread. Each path either hands off to FetchOrderUrlTask, makes one
     * ClubFeeHelper report (success, fail, cancel or login), or only hides the dialog when the
     * task was cancelled or the callback took over.
     */
    private void handleFeeResponse(final ActionTask action, String response) {
        ClubFeeBean feeBean = null;
        try {
            feeBean = parseFeeBean(response);
            if (feeBean != null && action != null) {
                // paused follows the server's isPreview flag: "Y" sets it, any other value clears
                // it. It is set before the cancel check, so a cancelled task still gets it.
                action.paused = "Y".equals(feeBean.isPreview);
            }
            // The answer to a task cancelled after sending is dropped here; only the dialog is
            // hidden.
            if (action.cancelled) {
                APP.hideProgressDialog();
                return;
            }
            // A zero code with no body is turned into a JSONException, which the handler at the
            // end reports through onFail.
            if (feeBean == null) {
                throw new JSONException("missing body");
            }
            // For action type 7 with a ClubFeeCallback, the callback sees the bean first. If it
            // declines, a valid stored order record is reported as success; otherwise the status
            // switch below continues.
            if (action.callback instanceof ClubFeeCallback && action.actionType == 7) {
                boolean navigationHandled = ((ClubFeeCallback) action.callback).processResult(feeBean);
                if (navigationHandled) {
                    APP.hideProgressDialog();
                    return;
                } else {
                    AlbumDownloadStore alumStore = DownloadPathManager.instance().createFileManager(action.batchSize);
                    AlbumAssetBean albumAssetBean = alumStore.getOrderInfo(action.bookId, action.getFirstChapterId());
                    if (albumAssetBean != null && albumAssetBean.isValid()) {
                        ClubFeeHelper.getInstance().onSuccess(action.taskKey, albumAssetBean.mUrl, albumAssetBean.mToken, albumAssetBean.mTokenType,
                                false, null, true, albumAssetBean.mStatus, albumAssetBean.mQuality);
                        return;
                    }
                }
            }
            // Status 3 cancels for action types 2, 6 and 9 and otherwise fetches the order URL
            // from feeBean.mOrderInfo; every other status reports the download info.
            switch (feeBean.mStatus) {
                case 3:
                    if (action.actionType == 2 || action.actionType == 6 || action.actionType == 9) {
                        APP.hideProgressDialog();
                        ClubFeeHelper.getInstance().onCancel(action.taskKey);
                    } else {// 需要继续请求订购链接
                        fetchOrderUrl(action, feeBean);
                    }
                    break;
                default: {
                    // Task keys containing "buy" report success with empty URL, token and token
                    // type, passing only the quality flag; nothing is stored.
                    if (action.taskKey.contains("buy")) {
                        ClubFeeHelper.getInstance().onSuccess(action.taskKey, "", "", "",
                                true, null, feeBean.mDownloadInfo.isHighQuality);
                    } else {
                        // Builds the record that run would later reuse for the same book, first
                        // chapter and batchSize.
                        AlbumAssetBean albumAssetBean = new AlbumAssetBean();
                        albumAssetBean.mAlbumId = action.bookId;
                        albumAssetBean.mAudioId = action.getFirstChapterId();
                        albumAssetBean.mType = action.batchSize;
                        albumAssetBean.mToken = feeBean.mDownloadInfo.mToken;
                        albumAssetBean.mUrl = feeBean.mDownloadInfo.mDownloadUrl;
                        albumAssetBean.mQuality = feeBean.mDownloadInfo.isHighQuality;
                        albumAssetBean.mStatus = feeBean.mStatus;
                        albumAssetBean.mTokenType = feeBean.mDownloadInfo.mType;
                        // Batch results are reported directly, without the isValid check and
                        // without being saved.
                        if (action.batch) {
                            ClubFeeHelper.getInstance().onSuccess(action.taskKey, feeBean.mDownloadInfo.mDownloadUrl, feeBean.mDownloadInfo.mToken, albumAssetBean.mTokenType,
                                    false, null, albumAssetBean.mQuality);
                        } else {
                            // A non-batch record that fails isValid reports failure instead of
                            // being saved.
                            if (!albumAssetBean.isValid()) {
                                APP.hideProgressDialog();
                                ClubFeeHelper.getInstance().onFail(action.taskKey, new Exception("数据缺失关键属性"));
                            } else {
                                // Stamping the signed-in account id lets run reuse this record
                                // only for that account or for a record with no id.
                                albumAssetBean.hwid = HWAccountManager.getInstance().getHWUserId();
                                DownloadPathManager.instance().createFileManager(action.batchSize).saveOrderInfo(albumAssetBean);
                                ClubFeeHelper.getInstance().onSuccess(action.taskKey, feeBean.mDownloadInfo.mDownloadUrl, feeBean.mDownloadInfo.mToken, albumAssetBean.mTokenType,
                                        false, null, false, albumAssetBean.mStatus, albumAssetBean.mQuality);
                            }
                        }
                    }
                }
            }
        } catch (JSONCodeException e) {
            // For action type 7 with a ClubFeeCallback, a nonzero code becomes a status 3 bean
            // carrying the body's preview fields, so the callback can still act on it. A missing
            // or bad body is caught by the inner catch and leaves those fields at their defaults.
            if (action.callback instanceof ClubFeeCallback && action.actionType == 7) {
                ClubFeeBean deBean = new ClubFeeBean();
                deBean.mStatus = 3;
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject jBody = json.optJSONObject("body");
                    deBean.preAudioUrl = jBody.optString("preAudioUrl");
                    deBean.isPreview = jBody.optString("isPreview");
                    deBean.audioDuration = jBody.optInt("audioDuration");
                    deBean.preAudioDuration = jBody.optInt("preAudioDuration");
                } catch (Exception ex) {
                    LOG.e(e);
                }
                boolean navigationHandled = ((ClubFeeCallback) action.callback).processResult(deBean);
                if (navigationHandled) {
                    APP.hideProgressDialog();
                    return;
                } else {
                    AlbumDownloadStore alumStore = DownloadPathManager.instance().createFileManager(action.batchSize);
                    AlbumAssetBean albumAssetBean = alumStore.getOrderInfo(action.bookId, action.getFirstChapterId());
                    if (albumAssetBean != null && albumAssetBean.isValid()) {
                        ClubFeeHelper.getInstance().onSuccess(action.taskKey, albumAssetBean.mUrl, albumAssetBean.mToken, albumAssetBean.mTokenType,
                                false, null, albumAssetBean.mQuality);
                        return;
                    }
                }
            }
            // Reached for all other cases, and when the callback declined with no valid stored
            // record. Code 50000 sends the task to login, except for action types 2, 6 and 9;
            // those, like all other codes, end in onCancel.
            LOG.e(e);
            APP.hideProgressDialog();
            //未登录处理
            if (e.mCode == 50000 && action.actionType != 2 && action.actionType != 6 && action.actionType != 9) {
                ClubFeeHelper.getInstance().jumpLogin(action);
            } else {
                ClubFeeHelper.getInstance().onCancel(action.taskKey);
            }
        } catch (JSONException e) {
            // Malformed JSON and a missing body end here as a failure that carries the exception.
            LOG.e(e);
            APP.hideProgressDialog();
            ClubFeeHelper.getInstance().onFail(action.taskKey, e);
        }
    }
}
