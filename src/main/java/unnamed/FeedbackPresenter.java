/*
 * Drives the user feedback screen: it fetches and orders feedback types for the view, and submits
 * feedback with photo attachments in three network stages. addFeedbackTask turns photos into an
 * upload apply request, and the apply response gives one upload target and one sign entry per
 * file. Each photo file is then sent by HTTP to its target, and a task helper keyed by file index
 * gathers the results into UploadCallback, which on success builds the attachment list and calls
 * addFeedbackInfo. The continueUploadFile flag is shared by all uploads of a run, is set true at
 * the start of each apply, and is cleared by the first failing upload.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.restclient.hwhttp.Callback;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.MediaType;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.Submit;
import com.huawei.reader.http.bean.Attachment;
import com.huawei.reader.http.bean.FeedbackInfo;
import com.huawei.reader.http.event.AddFeedbackEvent;
import com.huawei.reader.http.event.FileUploadApplyEvent;
import com.huawei.reader.http.event.QueryFeedbackTypeListEvent;
import com.huawei.reader.http.response.AddFeedbackResp;
import com.huawei.reader.http.response.FileUploadApplyResp;
import com.huawei.reader.http.response.QueryFeedbackTypeListResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.feedback.photo.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 功能描述: 用户反馈界面功能逻辑处理类
 */
public class FeedbackPresenter extends BasePresenter3<FeedbackContract.FeedbackView>
        implements CacheContract {

    /**
     * Result sink for the current upload run; a new UploadCallback replaces it each time an apply
     * request succeeds, so it refers only to the latest run.
     */
    private ResultCallback12<Boolean> callbackNonNull;

    /**
     * Shared by all uploads of one run: set true when an apply starts and false by the first
     * failing upload, after which uploadFile starts no more requests. It is read and written from
     * network callbacks as well as from the caller's thread.
     */
    private boolean continueUploadFile = true;

    /**
     * Task helper of the latest run, holding the file indexes still awaited; replaced on each
     * successful apply and emptied by clearMultipleTaskKey.
     */
    private MultipleTaskResultHelper taskKeys;

    public FeedbackPresenter(FeedbackContract.FeedbackView view) {
        super(view);
    }

    /**
     * 获取反馈类型列表信息
     */
    public void queryFeedbackTypeList(){
        // The offline check comes first, so no request is built without a connection, and the view
        // shows its network error instead of the failed-types layout.
        if(!NetworkChangeMonitor.isNetworkConn()){
            AppLog2.w("User_UserFeedbackPresenter","network is not connect.");
            getView().showNetError();
            return ;
        }
        QueryFeedbackTypeListRequest queryFeedbackTypeListRequest =
                new QueryFeedbackTypeListRequest(new InnerEventListener<QueryFeedbackTypeListEvent, QueryFeedbackTypeListResp>() {
                    @Override
                    public void onComplete(QueryFeedbackTypeListEvent event, QueryFeedbackTypeListResp res) {
                        AppLog2.i("User_UserFeedbackPresenter","queryFeedbackTypeList onComplete");
                        List<TypeItem> feedbackTypeList = res.getFeedbackTypeList();
                        // An empty or null list from the server is handled like a failed request:
                        // the failed layout is shown rather than an empty list.
                        if(CollectionUtils.isEmpty(feedbackTypeList)){
                            AppLog2.w("User_UserFeedbackPresenter","feedbackTypeList is null.");
                            getView().setFeedbackTypeFailedLayoutVisible(true);
                        }else {
                            getView().setFeedbackTypeFailedLayoutVisible(false);
                            // Sorts the server's list in place by ascending display order, e.g.
                            // orders 3, 1, 2 become 1, 2, 3. Collections.sort is stable, so items
                            // with equal order keep their server order, and a comparison involving
                            // a null item returns 0 instead of throwing.
                            Collections.sort(feedbackTypeList, new Comparator<TypeItem>() {
                                @Override
                                public int compare(TypeItem o1, TypeItem o2) {
                                    if (o1 == null || o2 == null) {
                                        return 0;
                                    }
                                    return Integer.compare(o1.getDisplayOrder(), o2.getDisplayOrder());
                                }
                            });
                            getView().setFeedbackTypeList(feedbackTypeList);
                        }
                    }

                    @Override
                    public void onError(QueryFeedbackTypeListEvent event, String errCode, String errMsg){
                        AppLog2.e("User_UserFeedbackPresenter","queryFeedbackTypeList onError ErrorCode: " + errCode + "ErrorMsg: " + errMsg);
                        // Every request failure, whatever its code, shows the same failed layout.
                        getView().setFeedbackTypeFailedLayoutVisible(true);
                    }
                });
        queryFeedbackTypeListRequest.queryFeedbackListTypelist(new QueryFeedbackTypeListEvent());
    }

    /**
     * 用户添加反馈意见
     */
    public void addFeedbackInfo(AddFeedbackEvent event){
        // Last step of a submission, called by UploadCallback once all attachments have uploaded.
        // The loading dialog is dismissed on both outcomes, and only success closes the screen.
        RequestCallbackAddFeedback requestCallbackAddFeedback
                = new RequestCallbackAddFeedback(new InnerEventListener<AddFeedbackEvent, AddFeedbackResp>() {
            @Override
            public void onComplete(AddFeedbackEvent event, AddFeedbackResp res) {
                AppLog2.i("User_UserFeedbackPresenter","addFeedbackInfo onComplete");
                ToastUtils.toastShortMsg(R.string.overseas_user_feedback_submit_success);
                getView().dismissDialogLoading();
                getView().finishActivity();
            }
            @Override
            public void onError(AddFeedbackEvent event, String errCode, String errMsg){
                AppLog2.e("User_UserFeedbackPresenter","addFeedbackInfo onError ErrCode: " + errCode+
                    ", ErrorMsg: " + errMsg);
                getView().dismissDialogLoading();
                // Each of three server error codes picks its own message string; any other code
                // falls back to the general submit-failed message.
                if (StringUtils4.isEqual(errCode, String.valueOf(303013))) {
                    ToastUtils.toastShortMsg(R.string.overseas_user_add_feedback_time_enough);
                } else if (StringUtils4.isEqual(errCode, String.valueOf(303014))) {
                    ToastUtils.toastShortMsg(R.string.overseas_user_add_feedback_today_time_enough);
                } else if (StringUtils4.isEqual(errCode, String.valueOf(303015))) {
                    ToastUtils.toastShortMsg(R.string.overseas_user_add_feedback_file_upload_error);
                } else {
                    ToastUtils.toastShortMsg(R.string.overseas_user_feedback_submit_failed);
                }
            }
        });
        requestCallbackAddFeedback.addFeedback(event);
    }

    /**
     * 创建添加反馈任务
     * @param feedbackInfo .
     * @param photoList .
     */
    public void addFeedbackTask(FeedbackInfo feedbackInfo, List<Photo> photoList){
        // A feedback object and at least one photo are both required. Otherwise only the loading
        // dialog is dismissed, with no toast and no request, so feedback without photos is never
        // sent through this method.
        if (null == feedbackInfo || CollectionUtils.isEmpty(photoList) ) {
            AppLog2.w("User_UserFeedbackPresenter","feedbackInfo or photoList is null.");
            getView().dismissDialogLoading();
            return;
        }
        AppLog2.i("User_UserFeedbackPresenter","addFeedback");
        FileUploadApplyEvent fileUploadApplyEvent = new FileUploadApplyEvent();
        List<MultipartInfo> multipartInfoLists = new ArrayList<>();
        // Photos that convert to null are left out of both the apply list and the photo list
        // passed on, so later steps pair upload info i with the photo at position i.
        List<Photo> applyPhotoList = new ArrayList<>();
        for (Photo photo:photoList){
            MultipartInfo info = UserFeedbackUtils.photo2FileUploadApply(photo);
            if(info != null){
                multipartInfoLists.add(info);
                applyPhotoList.add(photo);
            }
        }
        fileUploadApplyEvent.setApplyList(multipartInfoLists);
        fileUploadApply(applyPhotoList, feedbackInfo, fileUploadApplyEvent);
    }

    private void fileUploadApply(List<Photo> photoList, FeedbackInfo feedbackInfo,
                                 FileUploadApplyEvent fileUploadApplyEvent){

        // Reset for each run: a run that failed earlier leaves the flag false, and without this
        // reset every upload of the new run would return early in uploadFile.
        setContinueUploadFile(true);
        FileUploadApplyRequest2 fileUploadApplyRequest =
                new FileUploadApplyRequest2(new InnerEventListener<FileUploadApplyEvent, FileUploadApplyResp>() {
                    @Override
                    public void onComplete(FileUploadApplyEvent event, FileUploadApplyResp resp) {
                        AppLog2.i("User_UserFeedbackPresenter","FileUploadApply onComplete");
                        List<MaterialUploadRequest> fileUploadInfoList = resp.getUploadInfos();
                        List<MaterialApplyInfo> fileUploadSignInfoList = resp.getSignInfos();
                        // Upload targets and sign entries are both required. If either list is
                        // empty the run stops here with the upload-failed toast, and no upload
                        // starts.
                        if (CollectionUtils.isEmpty(fileUploadInfoList)) {
                            AppLog2.w("User_UserFeedbackPresenter","fileUploadInfoList is null");
                            ToastUtils.toastShortMsg(R.string.overseas_user_feedback_uploading_file_failed);
                            getView().dismissDialogLoading();
                            return;
                        }
                        if (CollectionUtils.isEmpty(fileUploadSignInfoList)) {
                            AppLog2.w("User_UserFeedbackPresenter","fileUploadSignInfoList is null");
                            ToastUtils.toastShortMsg(R.string.overseas_user_feedback_uploading_file_failed);
                            getView().dismissDialogLoading();
                            return;
                        }

                        // A fresh callback and helper replace those of any earlier run; the helper
                        // is built in AND mode with this run's callback.
                        callbackNonNull = new UploadCallback(fileUploadInfoList, fileUploadSignInfoList, feedbackInfo, getView());
                        taskKeys = new MultipleTaskResultHelper(callbackNonNull, MultipleTaskResultHelper.ResultMode.AND);
                        // All file indexes are registered before the second loop starts any
                        // upload, so every key is already awaited when the first result arrives,
                        // including the immediate failure reported in the loop below.
                        for (int i = 0; i < fileUploadInfoList.size(); i++) {
                            taskKeys.addWaitTaskKey(fileUploadInfoList.get(i).getFileIndex());
                        }
                        // One client is shared by all uploads of this run; uploadFile reports
                        // failure straight to the callback if it is null.
                        HttpClient client = DownloadHttpClientFactory.createHttpClient();
                        // Targets are paired with photos by list position i, not by file index, so
                        // target i is sent the file of photo i.
                        for (int i = 0; i < fileUploadInfoList.size(); i++) {
                            MaterialUploadRequest fileUploadInfo = fileUploadInfoList.get(i);
                            // When the photo at position i is missing, no upload starts for it,
                            // and its file index reports failure, so the run ends as failed.
                            if (CollectionUtils.isEmpty(photoList) || CollectionUtils.getListElement(photoList, i) == null) {
                                AppLog2.w("User_UserFeedbackPresenter", "photoList is null or photoList.get(i) is null, continue.");
                                taskKeys.callOnResult(fileUploadInfo.getFileIndex(), false);
                                continue;
                            }
                            // The photo's data string is used as the file path of the request
                            // body.
                            String data = photoList.get(i).getData();
                            final File file = new File(data);
                            uploadFile(client, fileUploadInfo, taskKeys, file, callbackNonNull);
                        }
                    }
                    @Override
                    public void onError(FileUploadApplyEvent event, String errCode, String errMsg){
                        AppLog2.e("User_UserFeedbackPresenter","FileUploadApply onError ErrCode: "
                            + errCode + ", ErrorMsg: " + errMsg);
                        getView().dismissDialogLoading();
                        // Three apply error codes get specific messages. The first two format a
                        // number into the message through StringUtils4.formatForShow (fileMaxNum 9
                        // and sizeMaxNum 3), and any other code shows the general upload-failed
                        // message.
                        if (StringUtils4.isEqual(errCode, String.valueOf(303016))) {
                            int fileMaxNum = 9;
                            String msg = ResUtils.getString(R.string.overseas_user_add_feedback_file_over_max_count);
                            String msgText = StringUtils4.formatForShow(msg, fileMaxNum);
                            ToastUtils.toastShortMsg(msgText);
                        } else if (StringUtils4.isEqual(errCode, String.valueOf(303018))) {
                            int sizeMaxNum = 3;
                            String msg = ResUtils.getString(R.string.overseas_user_add_feedback_file_over_max_size);
                            String msgText = StringUtils4.formatForShow(msg, sizeMaxNum);
                            ToastUtils.toastShortMsg(msgText);
                        } else if (StringUtils4.isEqual(errCode, String.valueOf(303019))) {
                            ToastUtils.toastShortMsg(R.string.overseas_user_add_feedback_file_format_error);
                        } else {
                            ToastUtils.toastShortMsg(R.string.overseas_user_feedback_uploading_file_failed);
                        }

                    }

                });
        fileUploadApplyRequest.uploadFile(fileUploadApplyEvent);
    }

    /**
     * 文件逐个上传，上传成功回调
     * @param client 网络连接
     * @param materialUploadRequest 文件信息
     * @param multipleTask 多任务分发器
     * @param file 待上传的文件
     * @param callback 结果回调
     */
    private void uploadFile(HttpClient client, MaterialUploadRequest materialUploadRequest,
                            MultipleTaskResultHelper multipleTask, File file,
                            @NonNull ResultCallback12<Boolean> callback) {
        // Builds one HTTP request from the upload target and enqueues it on the client, so the
        // outcome arrives later through the Callback. Success is reported to the task helper by
        // file index, while failure goes straight to the run's callback.
        AppLog2.w("User_UserFeedbackPresenter","uploadFile");
        // A missing client fails the whole run at once through the callback, and no result for
        // this file index reaches the helper.
        if (client == null) {
            AppLog2.w("User_UserFeedbackPresenter","client is null, return.");
            callback.callback(false);
            return;
        }
        // Once a failure has cleared the flag, later files return here without reporting anything,
        // which leaves the first failure as the run's only result.
        if(!isContinueUploadFile()){
            AppLog2.w("User_UserFeedbackPresenter","upload file failed, return.");
            return;
        }

        // With no target, the request falls back to an empty URL, the PUT method and no headers.
        String url = materialUploadRequest == null ? "" : materialUploadRequest.getMaterialUrl();
        String method = materialUploadRequest == null ? "PUT" : materialUploadRequest.getMethod();
        Map<String, String> headers = materialUploadRequest == null ? new HashMap<String, String>() : materialUploadRequest.getHeaders();
        // The body type comes from the target's own headers and defaults to image/jpeg when that
        // header is absent or empty; e.g. a Content-Type of image/png gives a PNG body type. The
        // same header is also copied below along with the others.
        String contentType = headers.get("Content-Type");
        MediaType imageType = MediaType.parse(StringUtils4.isEmpty(contentType) ? "image/jpeg" : contentType);
        Request.Builder builder = new Request.Builder()
            .url(url)
            .method(method)
            .requestBody(RequestBody.create(imageType, file));
        // Every header from the target is added to the request unchanged.
        if (CollectionUtils.isNotEmpty(headers)) {
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }
        Request request = builder.build();

        Submit submit = client.newSubmit(request);
        submit.enqueue(new Callback() {
            // Uploads already enqueued still run after this; only those not yet started are
            // stopped. Only the first failing upload of a run calls the callback.
            @Override
            public void onFailure(Submit submit, Throwable arg1) {
                AppLog2.e("User_UserFeedbackPresenter", "uploadFile onFailure, stop upload ");
                // The check and the stop are one step, so two uploads failing at once tell it once.
                synchronized (FeedbackPresenter.this) {
                    if (!isContinueUploadFile()) {
                        return;
                    }
                    // 其中一个图片上传失败后，后续上传流程终止。
                    setContinueUploadFile(false);
                }
                // Called outside the lock, so it runs once per run but may run while other uploads
                // are still finishing.
                callback.callback(false);
            }

            @Override
            public void onResponse(Submit submit, Response response) {
                AppLog2.i("User_UserFeedbackPresenter","onResponse isSuccessful = " + response.isSuccessful());
                // Success is reported through the task helper, keyed by file index. A non-success
                // response is handled as a failure.
                if(response.isSuccessful() && materialUploadRequest != null){
                        multipleTask.callOnResult(materialUploadRequest.getFileIndex(), true);
                    }else{
                        // A non-success HTTP response, or a missing target, goes through onFailure
                        // with a null throwable, so it stops the run just like a network error.
                        onFailure(submit, null);
                    }
            }
        });
    }

    /**
     * 清空taskKeys原来的信息
     */
    public void clearMultipleTaskKey(){
        // Null before the first successful apply, in which case there is nothing to clear.
        if(taskKeys != null){
            taskKeys.clearTaskKeys();
        }
    }

    /**
     * Receives the combined result of one upload run and holds that run's apply lists and
     * feedback. As an inner class, it calls the presenter's addFeedbackInfo.
     */
    private class UploadCallback implements ResultCallback12<Boolean>{
        private List<MaterialUploadRequest> uploadInfos;
        private List<MaterialApplyInfo> signInfos;
        private FeedbackContract.FeedbackView view;
        private FeedbackInfo feedbackInfo;

        public UploadCallback(List<MaterialUploadRequest> uploadInfos,
                              List<MaterialApplyInfo> signInfos,
                              FeedbackInfo feedbackInfo, FeedbackContract.FeedbackView view){
            this.uploadInfos = uploadInfos;
            this.signInfos = signInfos;
            this.feedbackInfo = feedbackInfo;
            this.view = view;
        }
        @Override
        public void callback(@NonNull Boolean isAllUploadFinish) {
            // On success one attachment is built per upload target, with position i, sign entry i
            // and the target's URL, so signInfos must hold at least as many entries as
            // uploadInfos. For example, two targets give attachments at positions 0 and 1.
            if (isAllUploadFinish) {
                AddFeedbackEvent addFeedbackEvent = new AddFeedbackEvent();
                List<Attachment> attachmentList = new ArrayList<>();
                for(int i = 0; i < uploadInfos.size(); i++){
                    Attachment attachment = new Attachment();
                    attachment.setPosition(i);
                    attachment.setUploadFile(signInfos.get(i));
                    // A null target yields an empty URL for that attachment instead of failing.
                    String url = uploadInfos.get(i) != null ? uploadInfos.get(i).getMaterialUrl() : "";
                    attachment.setUrl(url);
                    attachmentList.add(attachment);
                }
                feedbackInfo.setAttachmentList(attachmentList);
                feedbackInfo.setStatus(0);
                addFeedbackEvent.setFeedbackInfo(feedbackInfo);
                addFeedbackInfo(addFeedbackEvent);
                return;
            } else {
                // On failure the upload-failed toast is shown and only the loading dialog is
                // dismissed; the feedback is not submitted.
                ToastUtils.toastShortMsg(ResUtils.getString(R.string.overseas_user_feedback_uploading_file_failed));
                view.dismissDialogLoading();
            }
        }
    }

    //sets and gets
    public ResultCallback12<Boolean> getCallbackNonNull() {
        return callbackNonNull;
    }

    /**
     * Changes only what later reads return; uploads already started keep the callback they were
     * given.
     */
    public void setCallbackNonNull(ResultCallback12<Boolean> callbackNonNull) {
        this.callbackNonNull = callbackNonNull;
    }

    public boolean isContinueUploadFile() {
        return continueUploadFile;
    }

    /**
     * Writes the flag that uploadFile checks before each request and that onFailure clears under
     * the presenter's lock.
     */
    public void setContinueUploadFile(boolean continueUploadFile) {
        this.continueUploadFile = continueUploadFile;
    }

}
