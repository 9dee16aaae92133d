/*
 * Holds one BookInfo, set through setBookInfo or the public field, and runs bookshelf operations
 * on it. Adding writes the book to the local shelf, then uploads the entry to the cloud shelf.
 * Deleting removes the local entry first and the cloud entry only after that succeeds. Every
 * delete path, whether it succeeds or fails, ends by posting the
 * "bookshelf_book_delete_cloud_bookshelf" action on the shared publisher. The add, delete, query
 * and authorize operations each check bookInfo first and report failure when it is null. Their
 * results arrive asynchronously through nested callback classes and anonymous listeners rather
 * than return values.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.ICloudBookshelfService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase.EntryPoint;
import com.huawei.reader.common.commonplay.bean.CommonBookInfo;
import com.huawei.reader.common.drm.contact.IDrmService;
import com.huawei.reader.common.drm.exception.DrmClientException;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Bookshelf;
import com.huawei.reader.http.bean.PlayInfo;
import com.huawei.reader.http.event.DelBookshelfEvent;
import com.huawei.reader.http.event.GetLicenseInfoEvent;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.http.response.DelBookshelfResp;
import com.huawei.reader.http.response.GetLicenseInfoResp;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.BookshelfCallbacks2.BookshelfEntityCallback;

public class BookshelfHelper {

    /**
     * The book every operation acts on. While it is null, add reports (false, 1), authorize
     * reports 1, query reports null, and delete only posts the delete action.
     */
    public BookInfo bookInfo = null;

    /**
     * Builds a single Bookshelf record from the local entity and uploads it through the cloud
     * bookshelf service. This runs only after a successful local add.
     */
    private void uploadCloudBookshelf(BookshelfEntity bookshelfEntity, int progress) {
        CommonPlayerInfo playerList = CommonPlayerProxy.getInstance().getPlayerItemList();

        // When the book being added is the one the player currently holds, the live play progress
        // replaces the progress passed in.
        if (playerList != null && playerList.getPlayBookInfo() != null &&
                StringUtils.isEqual(bookshelfEntity.getOwnId(),
                        playerList.getPlayBookInfo().getBookId())) {
            progress = getPlayProgress(playerList.getPlayBookInfo());
        }

        Bookshelf bookshelf = new Bookshelf();
        bookshelf.setContentName(bookshelfEntity.getName());
        bookshelf.setCategory(bookshelfEntity.getType());
        bookshelf.setContentId(bookshelfEntity.getOwnId());

        String totalProgress;
        // Zero means no progress is known, so the entity's stored read progress is used instead.
        // For example, progress 37 uploads "37", and progress 0 uploads whatever getReadProgress
        // returns.
        if (progress != 0) {
            totalProgress = String.valueOf(progress);
        } else {
            totalProgress = bookshelfEntity.getReadProgress();
        }
        bookshelf.setTotalProgress(totalProgress);

        // The order flag is set to 1 only for purchased books and is otherwise left unset on the
        // record.
        if (this.bookInfo != null && this.bookInfo.isPurchased()){
            bookshelf.setIsOrder(1);
        }

        ICloudBookshelfService iCloudBookshelfService =
                ComponentManager.getService(ICloudBookshelfService.class);
        // Without the service the upload is skipped. The caller has already succeeded locally and
        // still reports success.
        if (iCloudBookshelfService == null) {
            Logger.e("Content_DoBookShelfHelper", "uploadCloudBookshelf iCloudBookshelfService is null");
            return;
        }

        List<Bookshelf> bookshelfList = new ArrayList<>();
        bookshelfList.add(bookshelf);
        iCloudBookshelfService.uploadBookShelf(bookshelfList, true, new UploadBookshelfCallback());
    }

    /**
     * Runs on the thread pool. It builds a license event from the play info's DRM license token
     * and, when the DRM service yields a request for the play info's key id, attaches that
     * request. The event is then sent, and the outcome reaches the authorize callback through
     * LicenseInfoCallback.
     */
    private void requestLicense(AuthorizeCallback callback, PlayInfo playInfo) {
        ThreadPoolUtil.submit(() -> {
            LicenseInfoRequester licenseInfoRequest =
                    new LicenseInfoRequester(new LicenseInfoCallback(callback));
            GetLicenseInfoEvent getLicenseInfoEvent = new GetLicenseInfoEvent();
            getLicenseInfoEvent.setDrmLicenseToken(playInfo.getDrmLicenseToken());
            LicenseReqInfo licenseReqInfo = new LicenseReqInfo();
            licenseReqInfo.setKeyId(playInfo.getKeyId());
            try {
                IDrmService drmService = ComponentManager.getService(IDrmService.class);
                if (drmService != null) {
                    LicenseRequest licenseRequest = drmService.generateLicenseReq(licenseReqInfo);
                    if (licenseRequest != null) {
                        getLicenseInfoEvent.setLicenseReq(licenseRequest.getLicenseReq());
                    }
                } else {
                    Logger.e("Content_DoBookShelfHelper", "getLicense failed, drmService is null");
                }
            } catch (DrmClientException e) {
                Logger.w("Content_DoBookShelfHelper", "getLicenseInfo error and ErrorCode: "
                        + e.getErrorCode() + ", ErrorMsg: " + e.getErrorMsg());
            }
            // This send runs whether or not a license request was attached above.
            licenseInfoRequest.getLicenseInfo(getLicenseInfoEvent, true);
        });
    }

    /**
     * Computes a whole-number progress from the current player item's chapter index, start second
     * and duration and the book's chapter sum, using RateUtils. It returns 0 when the book info,
     * the player list or the current item is null.
     */
    private int getPlayProgress(CommonBookInfo playBookInfo) {
        Logger.i("Content_DoBookShelfHelper", "getPlayProgress");
        int totalRate = 0;
        if (playBookInfo != null) {
            PlayerItemList playerList = PlayerManager.getInstance().getPlayerItemList();
            if (playerList != null) {
                PlayerItem currentPlayerItem = playerList.getCurrentPlayItem();
                if (currentPlayerItem != null) {
                    int playIndex = currentPlayerItem.getChapterIndex() != 0 ?
                            currentPlayerItem.getChapterIndex() : totalRate;
                    totalRate = RateUtils.calcTotalRateToInt(playIndex, playBookInfo.getSum(),
                            currentPlayerItem.getStartSec(), currentPlayerItem.getDuration());
                    Logger.i("Content_DoBookShelfHelper", "getPlayProgress totalRate:" + totalRate);
                } else {
                    Logger.e("Content_DoBookShelfHelper", "getPlayProgress currentPlayItem is null");
                }
            } else {
                Logger.e("Content_DoBookShelfHelper", "getPlayProgress playerList is null");
            }
        } else {
            Logger.e("Content_DoBookShelfHelper", "getPlayProgress playBookInfo is null");
        }
        return totalRate;
    }

    /**
     * Delete completion and delete error both post the same action, so listeners are notified
     * either way. The error code is only logged.
     */
    public static class DeleteBookshelfCallback
            implements InnerEventListener<DelBookshelfEvent, DelBookshelfResp> {

        public DeleteBookshelfCallback() {
        }

        @Override
        public void onComplete(DelBookshelfEvent delBookshelfEvent,
                               DelBookshelfResp delBookshelfResp) {
            Logger.i("Content_DoBookShelfHelper", "onComplete deleteSingleBookShelf success");
            DefaultHolder.getInstance().getPublisher().post(new EventMessage().setAction("bookshelf_book_delete_cloud_bookshelf"));
        }

        @Override
        public void onError(DelBookshelfEvent delBookshelfEvent, String errorCode, String errorMsg) {
            Logger.e("Content_DoBookShelfHelper", "onError ErrorCode:" + errorCode + ",ErrorMsg:" + errorMsg);
            DefaultHolder.getInstance().getPublisher().post(new EventMessage().setAction("bookshelf_book_delete_cloud_bookshelf"));
        }
    }

    /**
     * Second step of deleteBookshelf, reached after the local delete succeeds. When it cannot
     * proceed, it posts the delete action directly so listeners are still notified.
     */
    private void deleteCloudBookshelf() {
        if (this.bookInfo == null) {
            Logger.w("Content_DoBookShelfHelper", "deleteCloudBookshelf bookInfo is null");
            DefaultHolder.getInstance().getPublisher().post(new EventMessage().setAction("bookshelf_book_delete_cloud_bookshelf"));
            return;
        }
        ICloudBookshelfService iCloudBookshelfService = ComponentManager.getService(ICloudBookshelfService.class);
        if (iCloudBookshelfService == null) {
            Logger.e("Content_DoBookShelfHelper", "deleteCloudBookshelf iCloudBookshelfService is null");
            DefaultHolder.getInstance().getPublisher().post(new EventMessage().setAction("bookshelf_book_delete_cloud_bookshelf"));
            return;
        }
        iCloudBookshelfService.deleteSingleBookShelf(this.bookInfo, new DeleteBookshelfCallback());
    }

    /**
     * Turns an add-result code into a short toast and returns whether one was shown. For example,
     * 4 shows the limit message and returns true, while 2, 3, 5 or any unlisted code show nothing
     * and return false. Codes 0, 1, 2 and 4 are the ones addToBookShelf reports.
     */
    public static boolean showAddBookshelfToast(int addResult) {
        int toastRes;
        switch (addResult) {
            case 0:
                toastRes = R.string.content_detail_add_to_bookshelf_success;
                break;
            case 1:
                toastRes = R.string.content_detail_add_to_bookshelf_failure;
                break;
            case 2:
            case 3:
            case 5:
            default:
                toastRes = 0;
                break;
            case 4:
                toastRes = R.string.content_detail_add_to_bookshelf_failure_limit;
                break;
            case 6:
            case 7:
                toastRes = R.string.overseas_hrwidget_book_is_offline;
                break;
            case 8:
            case 9:
                toastRes = R.string.reader_common_drm_electric_fence;
                break;
        }
        if (toastRes != 0) {
            ToastUtils.toastShortDelayMsg2(AppContext.getContext(), ResUtils.getString(toastRes));
        }
        return toastRes != 0;
    }

    /**
     * Delegates with progress 0, so the stored read progress is used unless the book is the one
     * currently playing.
     */
    public void addToBookShelf(ResultCallback8 resultCallback, boolean reportToCloud, EntryPoint entryPoint) {
        Logger.i("Content_DoBookShelfHelper", "addToBookShelf fromType:" + entryPoint);
        addToBookShelf(resultCallback, reportToCloud, entryPoint, 0);
    }

    /**
     * Adds bookInfo to the local shelf. On success it optionally broadcasts the insert, reports
     * the add event, stores a non-zero progress, uploads to the cloud and then reports (true, 0).
     * The anonymous callback reads the bookInfo field when it fires, not when this method was
     * called.
     */
    public void addToBookShelf(ResultCallback8 resultCallback, boolean reportToCloud, EntryPoint entryPoint, int progress) {
        Logger.i("Content_DoBookShelfHelper", "addToBookShelf fromType:" + entryPoint + ",playProgress:" + progress);
        if (this.bookInfo == null) {
            Logger.w("Content_DoBookShelfHelper", "addToBookShelf bookInfo is null");
            if (resultCallback != null) {
                resultCallback.result(false, 1);
            }
            return;
        }

        // Only a float-bar entry inside the listen SDK triggers the INSERT_BOOKSHELF_DATA
        // broadcast on success.
        boolean isAdvanceSdk = EntryPoint.FLOAT_BAR.equals(entryPoint) && AppSignatureChecker.isListenSDK();

        EntryPoint tempFromType = entryPoint;
        // A float-bar entry is not reported as such. Book type "2" reports null and any other type
        // reports OTHER, while every other entry point passes through unchanged.
        if (EntryPoint.FLOAT_BAR == entryPoint) {
            tempFromType = StringUtils.isEqual(this.bookInfo.getBookType(), "2") ? null : EntryPoint.OTHER;
        }
        // tempFromType is reassigned above, so this copy is what the anonymous callback can
        // capture.
        EntryPoint tempFromType1 = tempFromType;
        Logger.i("Content_DoBookShelfHelper", "addToBookShelf tempFromType:" + tempFromType);
        BookshelfUtil.addBookShelf(this.bookInfo, true, reportToCloud, new BookshelfEntityCallback() {
            @Override
            public void onSuccess(BookshelfEntity bookshelfEntity) {
                Logger.i("Content_DoBookShelfHelper", "add to bookshelf success tempFromType:" + tempFromType1);
                if (isAdvanceSdk) {
                    Logger.i("Content_DoBookShelfHelper", "addToBookShelf send message to notify book added");
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.setAction("INSERT_BOOKSHELF_DATA");
                    eventMessage.putExtra("bookId", bookInfo.getBookId());
                    DefaultHolder.getInstance().getPublisher().post(eventMessage);
                }
                BookEventUtil.reportAddBookShelfEvent(bookInfo, tempFromType1);
                // A non-zero progress is written to the local read progress, and the same value is
                // handed to the cloud upload.
                if (progress != 0) {
                    AudioPlayerUtil.updateReadProcess(bookInfo, progress);
                }
                // The upload is started before reporting, but the reported success does not depend
                // on the upload.
                uploadCloudBookshelf(bookshelfEntity, progress);
                if (resultCallback != null) {
                    resultCallback.result(true, 0);
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Logger.e("Content_DoBookShelfHelper", "addToBookShelf onFailure errorCode:" + errorCode);
                if (resultCallback == null) {
                    return;
                }
                // "50040105" maps to (false, 4), which showAddBookshelfToast turns into the limit
                // toast. Error code "2" maps to (true, 2), counted as success with no toast.
                // Anything else maps to (false, 1).
                if ("50040105".equals(errorCode)) {
                    resultCallback.result(false, 4);
                } else if (StringUtils.isEqual(errorCode, String.valueOf(2))) {
                    resultCallback.result(true, 2);
                } else {
                    resultCallback.result(false, 1);
                }
            }
        }, tempFromType1);
    }

    /**
     * Checks bookInfo (failure 1) and chapterId (failure 5), then requests play info for the
     * chapter. Depending on the book type and DRM flag, success may further require a license
     * fetch.
     */
    public void authorize(String chapterId, AuthorizeCallback callback) {
        if (this.bookInfo == null) {
            Logger.e("Content_DoBookShelfHelper", "addToBookShelf  bookInfo is null");
            if (callback != null) {
                callback.onFailed(1);
            }
            return;
        }
        if (StringUtils.isEmpty(chapterId)) {
            Logger.e("Content_DoBookShelfHelper", "addToBookShelf  chapterId is empty");
            if (callback != null) {
                callback.onFailed(5);
            }
            return;
        }
        GetPlayInfoEvent getPlayInfoEvent = new GetPlayInfoEvent();
        getPlayInfoEvent.setBookId(this.bookInfo.getBookId());
        getPlayInfoEvent.setSpId(this.bookInfo.getSpId());
        getPlayInfoEvent.setChapterId(chapterId);
        getPlayInfoEvent.setBookName(this.bookInfo.getBookName());
        new GetPlayInfoTask(getPlayInfoEvent, new GetPlayInfoTask.PlayInfoListener() {

            // Handles the auth-restrict dialog's answer. A true result reruns authorize for the
            // same chapter from the start, and any other result fails with 404033. It is only
            // reached after the callback was checked non-null.
            private void onAuthRestrict(String chapterId, AuthorizeCallback listener,
                                        boolean result, boolean isCancelPlay) {
                Logger.w("Content_DoBookShelfHelper", "onFailed: auth restrict, result = " + result
                        + " isCancel = " + isCancelPlay);
                if (result) {
                    authorize(chapterId, listener);
                } else {
                    listener.onFailed(404033);
                }
            }

            @Override
            public void onFailed(GetPlayInfoEvent getPlayInfoEvent, String errCode) {
                Logger.e("Content_DoBookShelfHelper", "getPlayInfo error, ErrorCode: " + errCode);
                if (callback != null) {
                    // Map the server error code to a local reason, then to the code reported to the callback
                    int authorizeFailReason = -1;
                    // Traced through both switches, "404002" becomes 6, "404014" becomes 7,
                    // "100014" becomes 8, and any unmapped code stays -1 and becomes 5.
                    switch (errCode) {
                        case "100014":
                            authorizeFailReason = 2;
                            break;
                        case "404002":
                            authorizeFailReason = 0;
                            break;
                        case "404014":
                            authorizeFailReason = 1;
                            break;
                        case "404033":
                            authorizeFailReason = 3;
                            break;
                        default:
                            break;
                    }
                    switch (authorizeFailReason) {
                        case 0:
                            callback.onFailed(6);
                            break;
                        case 1:
                            callback.onFailed(7);
                            break;
                        case 2:
                            callback.onFailed(8);
                            break;
                        case 3:
                            // Instead of failing at once, this case shows the restrict dialog and
                            // lets onAuthRestrict decide between retrying and failing.
                            AuthRestrictDialogHelper.getInstance().showAuthRestrictDialog((result, isCancel)
                                    -> onAuthRestrict(chapterId, callback, result, isCancel), bookInfo.getBookId());
                            break;
                        default:
                            callback.onFailed(5);
                            break;
                    }
                }
            }

            @Override
            public void onSuccess(GetPlayInfoEvent getPlayInfoEvent, PlayInfo playInfo) {
                Logger.i("Content_DoBookShelfHelper", "GetPlayInfoCallback onSuccess");
                if (callback != null) {
                    // A null play info fails with 5. Only book type "1" whose DRM flag equals
                    // PlayerConfig.DEFAULT_PRIORITY needs a license, and in that case success or
                    // failure 9 comes later from LicenseInfoCallback.
                    if (playInfo == null) {
                        callback.onFailed(5);
                    } else if ("1".equals(bookInfo.getBookType()) && PlayerConfig.DEFAULT_PRIORITY
                            .equals(playInfo.getDrmFlag())) {
                        requestLicense(callback, playInfo);
                    } else {
                        callback.onSuccess();
                    }
                }
            }
        }, true).startTask();
    }

    /**
     * Deletes the local entry and, only on local success, goes on to delete the cloud entry. A
     * local failure posts the delete action and skips the cloud step.
     */
    public void deleteBookshelf() {
        if (this.bookInfo == null) {
            Logger.w("Content_DoBookShelfHelper", "deleteBookshelf bookInfo is null");
            DefaultHolder.getInstance().getPublisher()
                    .post(new EventMessage().setAction("bookshelf_book_delete_cloud_bookshelf"));
        } else {
            BookshelfUtil.deleteBookshelf(
                    this.bookInfo,
                    new BookshelfCallbacks.BookshelfListCallback() {
                        @Override
                        public void onFailure(String errorCode) {
                            Logger.e("Content_DoBookShelfHelper", "deleteBookshelf onFailure errorCode:" + errorCode);
                            DefaultHolder.getInstance().getPublisher().post(new EventMessage().setAction("bookshelf_book_delete_cloud_bookshelf"));
                        }

                        @Override
                        public void onSuccess(List<BookshelfEntity> bookshelfEntityList) {
                            Logger.i("Content_DoBookShelfHelper", "deleteBookshelf onSuccess");
                            deleteCloudBookshelf();
                        }
                    });
        }
    }

    /**
     * Reports the shelf entity for bookInfo, or null when bookInfo is missing or the query fails.
     */
    public void isInBookShelf(BookshelfResultCallback resultCallback) {
        if (this.bookInfo == null) {
            Logger.e("Content_DoBookShelfHelper", "isInBookShelf mBookInfo is null");
            if (resultCallback != null) {
                resultCallback.result(null);
            }
        } else {
            BookshelfUtil.isInBookShelf(this.bookInfo,
                    new BookshelfQueryCallback(resultCallback));
        }
    }

    /**
     * Adapts the list-based query callback to the single-entity result callback.
     */
    public static class BookshelfQueryCallback implements BookshelfCallbacks.BookshelfListCallback {

        public BookshelfResultCallback bookshelfResultCallback;

        public BookshelfQueryCallback(BookshelfResultCallback bookshelfResultCallback) {
            this.bookshelfResultCallback = bookshelfResultCallback;
        }

        @Override
        public void onFailure(String errorCode) {
            Logger.e("Content_DoBookShelfHelper", "queryBookshelfEntityIsInBookshelf failed, errorCode is " + errorCode);
            if (this.bookshelfResultCallback != null) {
                this.bookshelfResultCallback.result(null);
            }
        }

        @Override
        public void onSuccess(List<BookshelfEntity> bookshelfEntityList) {
            Logger.i("Content_DoBookShelfHelper", "queryBookshelfEntityIsInBookshelf is success");
            if (this.bookshelfResultCallback != null) {
                // Only the first element of the returned list is passed on.
                BookshelfEntity entity = CollectionUtils.getListElement(bookshelfEntityList, 0);
                this.bookshelfResultCallback.result(entity);
            }
        }
    }

    /**
     * Completes authorize for books that need a license: completion reports success, and an error
     * reports failure 9.
     */
    public static class LicenseInfoCallback
            implements InnerEventListener<GetLicenseInfoEvent, GetLicenseInfoResp> {

        public AuthorizeCallback callback;

        public LicenseInfoCallback(AuthorizeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(GetLicenseInfoEvent getLicenseInfoEvent,
                               GetLicenseInfoResp getLicenseInfoResp) {
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        }

        @Override
        public void onError(GetLicenseInfoEvent getLicenseInfoEvent, String errorCode,
                            String errorMsg) {
            Logger.w("Content_DoBookShelfHelper", "getLicenseInfo error and ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            if (this.callback != null) {
                this.callback.onFailed(9);
            }
        }
    }

    /**
     * Replaces the book that later calls act on. Callbacks still pending read this field when they
     * fire, so they see the new value.
     */
    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }
}
