/*
 * Uploads one media attachment and reports the outcome to a weakly held listener. startUpload
 * picks the cached file, or a temporary copy rebuilt from the entity's URI when the cache can't be
 * read, and uploadMedia sends it with the current access token. On success the attach id and a new
 * update time are saved to the entity and the listener gets status 4. Failures report status 5
 * with an error type. A 401 while the SDK reports an access-token error registers a one-shot
 * update listener that retries through uploadMediaFile once a new token arrives.
 */
package com.huawei.phoneservice.feedbackcommon.utils;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.framework.network.restclient.hwhttp.Submit;
import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;
import com.huawei.phoneservice.faq.base.util.BaseSdkUpdateRequest;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.faq.base.util.FaqStringUtil;
import com.huawei.phoneservice.feedback.entity.MediaEntity;
import com.huawei.phoneservice.feedback.utils.MediaDataManager;
import com.huawei.phoneservice.feedbackcommon.entity.AttachIdInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.jetbrains.annotations.Nullable;

/**
 * 上传媒体附件，并通知上传成功或失败
 *
 */
public class MediaUploader extends BaseUploadTask {

    public Context context;

    /**
     * Held weakly, so once the listener is gone getListener returns null and notifications are
     * silently dropped.
     */
    public WeakReference<NotifyUploadFileListener> listenerRef;

    public MediaEntity mediaEntity;

    public MediaUploader(Context context, MediaEntity mediaEntity){
        this.mediaEntity = mediaEntity;
        this.context = context;
    }

    private void uploadMedia(final MediaEntity mediaEntity, final File file, final boolean tempFileFlag) {
        // The callback parses the response into AttachIdInfo and runs when the upload finishes.
        Submit submit = FeedbackCommonManager.INSTANCE.uploadFile(context, file, mediaEntity.type, SdkProblemManager.getSdk().getSdk("accessToken"), new FaqCallback<AttachIdInfo>(AttachIdInfo.class, null) {
            @Override
            public void onResult(@Nullable Throwable error, @Nullable AttachIdInfo attachIdInfo) {
                // Success needs both no error and a body; a null body without an error falls into
                // the failure branches.
                boolean resultOk = error == null && attachIdInfo != null;
                if (resultOk) {
                    //上传成功
                    String attachId = attachIdInfo.getAttachId();
                    mediaEntity.attach = attachId;
                    mediaEntity.updateTime = System.currentTimeMillis();
                    // The entity is saved with its new attach id and time before the listener
                    // hears of the success.
                    MediaDataManager.getInstance(context).saveMediaEntity(mediaEntity);
                    notifyUpload(4, -1, attachId);
                } else {
                    // Only a 401 combined with an SDK access-token error triggers a refresh;
                    // nothing is reported to the listener here, because the retry reports the
                    // outcome instead.
                    if (error instanceof FaqWebServiceException && ((FaqWebServiceException) error).errorCode == 401 && FaqSdk.getISdk().haveSdkErr("accessToken")) {
                        requestAccessToken(mediaEntity);
                    } else if (error instanceof SocketTimeoutException || error instanceof ConnectException) {
                        // Timeouts and refused connections report error type 1, a 408 from the
                        // service reports type 2, and anything else reports type 3.
                        notifyUpload(5, 1, null);
                    } else {
                        if (error instanceof FaqWebServiceException && ((FaqWebServiceException) error).errorCode == 408) {
                            notifyUpload(5, 2, null);
                        } else {
                            if (submitRef != null) {
                                notifyUpload(5, 3, null);
                            }
                        }
                    }
                }
                // Runs after every outcome, including the 401 path; the retry makes its own temp
                // copy when mediaEntity.cache is unreadable.
                deleteTempFile(tempFileFlag, file);
            }
        });
        // Clears the previous request's reference before tracking the new one.
        if (submitRef != null) {
            submitRef.clear();
        }
        submitRef = new WeakReference<>(submit);
    }

    /**
     * In this class uploadSuccess is 4 or 5, and defaultErrorType is -1 on success.
     */
    private void notifyUpload(int uploadSuccess, int defaultErrorType, String attachId) {
        NotifyUploadFileListener listener = getListener();
        if (listener != null) {
            listener.uploadNotify(uploadSuccess, defaultErrorType, attachId);
        }
    }

    /**
     * The listener is registered before onSdkErr is called, so it is in place when the token
     * update arrives.
     */
    private void requestAccessToken(final MediaEntity mediaEntity) {
        BaseSdkUpdateRequest baseSdkUpdateRequest = new BaseSdkUpdateRequest<MediaEntity>(mediaEntity) {
            @Override
            public void onCallback(String type, String service, String method, MediaEntity mediaEntity) {
                // Other update types are ignored and leave the listener registered.
                if ("accessToken".equals(type)) {
                    //如果获取到了accessToken那么就停止监听,并且不再进行accessToken的重复获取了。
                    FaqSdk.getISdk().unregisterUpdateListener(this);
                    if (updateRequestRef != null) {
                        updateRequestRef.clear();
                        updateRequestRef = null;
                    }
                    uploadMediaFile(mediaEntity);
                }
            }
        };
        // Only the stored reference is replaced; an earlier listener is not unregistered here.
        if (updateRequestRef != null) {
            updateRequestRef.clear();
        }
        updateRequestRef = new WeakReference<>(baseSdkUpdateRequest);
        FaqSdk.getISdk().registerUpdateListener(baseSdkUpdateRequest);
        FaqSdk.getISdk().onSdkErr("accessToken", SdkProblemManager.getSdk().getSdk("accessToken"));
    }

    /**
     * Only temporary copies are removed; with tempFileFlag false the original cache file is kept.
     */
    private void deleteTempFile(boolean tempFileFlag, File file) {
        if (tempFileFlag && file.exists()) {
            file.delete();
        }
    }

    private NotifyUploadFileListener getListener() {
        NotifyUploadFileListener listener = null;
        if (listenerRef != null) {
            listener = listenerRef.get();
        }
        return listener;
    }

    private void uploadMediaFile(final MediaEntity mediaEntity) {
        // Retry path: unlike uploadMedia, it has no 401 handling, and maps 408 to error type 3.
        File cacheFile = new File(mediaEntity.cache);
        // Example: an unreadable cache path a/b/img_01.jpg leads to a temp copy named img_01.jpg,
        // built from strUri.
        final boolean tempFileFlag = !cacheFile.canRead();
        if (tempFileFlag) {
            String cache = mediaEntity.cache;
            cacheFile = BitmapUtils.getFileFromUri(context, Uri.parse(mediaEntity.strUri), cache.substring(cache.lastIndexOf("/") + 1));
        }
        final File uploadFile = cacheFile;
        Submit submit = FeedbackCommonManager.INSTANCE.uploadFile(context, uploadFile, mediaEntity.type, SdkProblemManager.getSdk().getSdk("accessToken"), new FaqCallback<AttachIdInfo>(AttachIdInfo.class, null) {
            @Override
            public void onResult(@Nullable Throwable error, @Nullable AttachIdInfo attachIdInfo) {
                if (error == null && attachIdInfo != null) {
                    String attId = attachIdInfo.getAttachId();
                    mediaEntity.attach = attId;
                    mediaEntity.updateTime = System.currentTimeMillis();
                    MediaDataManager.getInstance(context).saveMediaEntity(mediaEntity);
                    notifyUpload(4, -1, attId);
                } else if (error instanceof SocketTimeoutException || error instanceof ConnectException) {
                    notifyUpload(5, 1, null);
                } else {
                    notifyUpload(5, 3, null);
                }
                deleteTempFile(tempFileFlag, uploadFile);
            }
        });
        // With a null Submit the previous reference stays in place.
        if (submit == null) {
            return;
        }
        if (submitRef != null) {
            submitRef.clear();
        }
        submitRef = new WeakReference<>(submit);
    }

    /**
     * A null listener keeps whatever listener reference was set before.
     */
    public void startUpload(NotifyUploadFileListener listener) {
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }
        // With no cache path nothing is uploaded and the listener is never called.
        if (FaqStringUtil.isEmpty(mediaEntity.cache)) {
            return;
        }
        File file = new File(mediaEntity.cache);
        boolean tempFileFlag = false;
        if (!file.canRead()) {
            String cache = mediaEntity.cache;
            // lastIndexOf gives -1 when there is no slash, so the whole path becomes the name; for
            // a/b/c.png the name is c.png.
            String fileName = cache.substring(cache.lastIndexOf("/") + 1);
            file = BitmapUtils.getFileFromUri(context, Uri.parse(mediaEntity.strUri), fileName);
            tempFileFlag = true;
        }
        uploadMedia(mediaEntity, file, tempFileFlag);
    }
}
