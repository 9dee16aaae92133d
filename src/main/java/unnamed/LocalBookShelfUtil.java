/*
 * Adds books to the bookshelf, builds shelf entities from book data, and handles the related
 * download, preview-record and delete work. An add request starts in addBookShelf. Under the
 * listen SDK it goes to the host shelf. Otherwise it may first check for an existing record, then
 * builds an entity, merges reading progress from a preview record, reads the download state and
 * inserts the entity through BookshelfDbManager. Each step is callback-driven and hands the same
 * entity, callback and params to the next, so the final BookshelfCallback reports success, removes
 * the preview record and may start an automatic download of all chapters. The remaining static
 * helpers parse themes, decide stale-user cleanup, and store the last opened book encrypted.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.huawei.reader.bookshelf.api.IPreviewRecordDBService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.bookshelf.api.bean.BookshelfParams;
import com.huawei.reader.bookshelf.api.bean.OpenNeededExtraBookInfo;
import com.huawei.reader.bookshelf.api.bean.PreviewRecord;
import com.huawei.reader.bookshelf.api.callback.PreviewRecordDBCallback;
import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.BookshelfCallbacks2.BookshelfEntityCallback;

public class LocalBookShelfUtil {

    private static final String TAG = "Bookshelf_Local_LocalBookShelfUtil";

    //下载电子书全部章节
    public static void downloadBookAllChapters(BookshelfEntity bookshelfEntity, BookshelfParams addBookShelfParams) {
        if (bookshelfEntity == null) {
            Logger.e(TAG, "downloadBookAllChapters bookshelfEntity is null");
            return;
        }
        String bookType = bookshelfEntity.getType();
        Logger.i(TAG, "downloadBookAllChapters bookType:" + bookType);
        // Only entities of type "1" reach downloadAllChapters; any other type is logged and
        // dropped without a download.
        if (StringUtils.isEqual(bookshelfEntity.getType(), "1")) {
            String bookId = bookshelfEntity.getOwnId();
            int bookFileType = bookshelfEntity.getBookFileType();
            boolean isSingleEpub = false;
            // The whole-EPUB flag is true only when bookFileType is 1 and singleEpub equals the
            // OLD_FORMAT download URL type; for any other file type it stays false.
            if (bookFileType == 1) {
                int singleEpub = bookshelfEntity.getSingleEpub();
                int downloadUrlType = GetPlayInfoEvent.DownloadUrlType.OLD_FORMAT.getDownloadUrlType();
                isSingleEpub = singleEpub == downloadUrlType;
            }
            downloadAllChapters(bookId, isSingleEpub, addBookShelfParams);
        }
    }

    //入架
    public static void addBookShelf(BookshelfParams addBookShelfParams) {
        // Uses the callback carried inside the params, so this behaves the same as the
        // two-argument form called with that callback.
        if (addBookShelfParams == null) {
            Logger.e(TAG, "addBookShelf addBookShelfParams is null");
            return;
        }
        BookshelfEntityCallback callback = addBookShelfParams.getBookshelfEntityCallback();
        addBookShelf(addBookShelfParams, callback);
    }

    //入架
    public static void addBookShelf(BookshelfParams addBookShelfParams,
        BookshelfEntityCallback bookshelfEntityCallback) {
        if (addBookShelfParams == null) {
            Logger.e(TAG, "addBookShelf addBookShelfParams is null");
            return;
        }
        Logger.i(TAG, "addBookShelf");
        // A non-empty search query is wrapped in SearchQuery and written back into the params as
        // JSON before anything else reads it, so createBookshelfEntity's caller later stores the
        // JSON form; the params object is changed in place.
        if (StringUtils.isNotEmpty(addBookShelfParams.getSrchQuery())) {
            Logger.i(TAG, "addBookShelf SrchQuery:" + addBookShelfParams.getSrchQuery());
            SearchQuery searchQuery = new SearchQuery(addBookShelfParams.getSrchQuery());
            addBookShelfParams.setSrchQuery(JsonUtil.toJson(searchQuery));
        }
        BookInfo bookInfo = addBookShelfParams.getBookInfo();
        boolean isNeedCheck = addBookShelfParams.isNeedCheck();
        // An explicit callback wins. A null one falls back to the callback stored in the params,
        // which may also be null, and every later step checks for null before calling it.
        BookshelfEntityCallback newCallback = bookshelfEntityCallback;
        if (bookshelfEntityCallback == null) {
            newCallback = addBookShelfParams.getBookshelfEntityCallback();
        }
        // Under the listen SDK the host shelf handles the add, and isNeedCheck only picks which
        // SDK call is made. Locally, isNeedCheck decides whether the shelf is queried for an
        // existing record first. Both local paths pass false as the full-shelf flag.
        if (AppSignatureChecker.isListenSDK()) {
            addBookshelfByListenSDK(bookInfo, isNeedCheck, newCallback);
        } else if (isNeedCheck) {
            checkAndAddBookshelf(bookInfo, newCallback, false, addBookShelfParams);
        } else {
            addBookShelfWithoutCheck(bookInfo, newCallback, false, addBookShelfParams);
        }
    }

    /**
     * Returns false for blank text and for text that Gson rejects with JsonParseException; any
     * other input counts as JSON. getThemeList uses it to tell a stored JSON array from plain
     * theme text.
     */
    public static boolean isJson(String content) {
        if (StringUtils.isBlank(content)) {
            return false;
        }
        try {
            JsonParser parser = new JsonParser();
            parser.parse(content);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    /**
     * Builds a minimal BookInfo back from a shelf entity, copying id, name, type, category, theme,
     * spId and algId. A null entity still yields an empty BookInfo rather than null. The theme
     * goes through getThemeList, so both a stored JSON array and a plain string become a list.
     */
    public static BookInfo createBookInfo(BookshelfEntity bookshelfEntity) {
        BookInfo bookInfo = new BookInfo();
        if (bookshelfEntity != null) {
            bookInfo.setBookId(bookshelfEntity.getOwnId());
            bookInfo.setBookName(bookshelfEntity.getName());
            bookInfo.setBookType(bookshelfEntity.getType());
            bookInfo.setCategoryType(bookshelfEntity.getCategoryType());
            bookInfo.setTheme(getThemeList(bookshelfEntity));
            bookInfo.setSpId(bookshelfEntity.getSpId());
            bookInfo.setAlgId(bookshelfEntity.getAlgId());
        } else {
            Logger.e(TAG, "createBookInfo bookshelfEntity is null");
        }
        return bookInfo;
    }

    //根据bookinfo生成BookshelfEntity
    @NonNull
    public static BookshelfEntity createBookshelfEntity(BookInfo bookInfo) {
        // A null input returns a blank entity rather than null, matching @NonNull, so callers may
        // go on with an entity that has no id.
        BookshelfEntity bookshelfEntity = new BookshelfEntity();
        if (bookInfo == null) {
            Logger.e(TAG, "createBookshelfEntity bookInfo is null");
            return bookshelfEntity;
        }
        bookshelfEntity.setOwnId(bookInfo.getBookId());
        bookshelfEntity.setType(bookInfo.getBookType());
        bookshelfEntity.setName(bookInfo.getBookName());
        bookshelfEntity.setPath(bookInfo.getPath());
        // Every entity built here gets book source 1 and group "0"; isNeedDownload and
        // isNeedDeleteBookshelfBooks both branch on the source value.
        bookshelfEntity.setBookSource(1);
        bookshelfEntity.setCreateTime(TimeSyncUtils.getInstance().getCurrentUtcTime());
        bookshelfEntity.setGroupId("0");
        bookshelfEntity.setChildrenLock(bookInfo.getChildrenLock());
        bookshelfEntity.setUpdateMark(TimeSyncUtils.getInstance().getSyncedCurrentUtcTime());
        bookshelfEntity.setUpdateTime(TimeSyncUtils.getInstance().getCurrentUtcTime());
        if (bookInfo.getCornerTag() != null) {
            bookshelfEntity.setCornerType(bookInfo.getCornerTag().getType());
        }
        AdDisplayConfig picture = bookInfo.getPicture();
        // Picture and artists are stored as JSON text, or as an empty string when missing or
        // empty, so readers of these fields never get null from this path.
        bookshelfEntity.setPicture(picture == null ? "" : JsonUtil.toJson(picture));
        List<ArtistBriefInfo> artistBriefInfos = bookInfo.getArtist();
        bookshelfEntity.setArtists(CollectionUtils.isEmpty(artistBriefInfos)
                ? "" : JsonUtil.toJson(artistBriefInfos));
        bookshelfEntity.setBeOverFlag(bookInfo.getBeOverFlag());
        bookshelfEntity.setBookFileType(bookInfo.getBookFileType());
        // Here the theme is stored as a JSON array of the whole list. convertToEntity stores only
        // the first element as plain text, and getThemeList reads back both forms.
        if (CollectionUtils.isNotEmpty(bookInfo.getTheme())) {
            bookshelfEntity.setTheme(JsonUtil.toJson(bookInfo.getTheme()));
        }
        bookshelfEntity.setCategoryType(bookInfo.getCategoryType());
        bookshelfEntity.setSpId(bookInfo.getSpId());
        bookshelfEntity.setAudioLanguage(bookInfo.getAudioLanguage());

        // The book's sum is kept as the chapter index on a new ChapterInfo.
        // addBookShelfWithoutCheck also passes it along separately as the insert position.
        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.setChapterIndex(bookInfo.getSum());
        bookshelfEntity.setChapterInfo(chapterInfo);
        // The owner is recorded as the SHA-256 of the current analysis user id;
        // isNeedDeleteBookshelfBooks later compares this hash with the current-user and guest
        // hashes.
        bookshelfEntity.setUserId(CryptoUtils.sha256Encrypt(AnalysisUtil.getUserId()));
        bookshelfEntity.setSingleEpub(bookInfo.getSingleEpub());
        // Only an explicit 0 maps to INTEGER_DEFAULT_U; null or any other value gives
        // INTEGER_DEFAULT_ONE. For example, ttsFlag 0 stores U, while null or 3 store ONE.
        Integer ttsFlag = bookInfo.getTtsFlag();
        Integer ttsFlagValue = BookshelfConstants.INTEGER_DEFAULT_ONE;
        if (ttsFlag != null && ttsFlag == 0) {
            ttsFlagValue = BookshelfConstants.INTEGER_DEFAULT_U;
        }
        bookshelfEntity.setTtsFlag(ttsFlagValue);
        bookshelfEntity.setFormatQuality(bookInfo.getFormatQuality());
        bookshelfEntity.setNeedHide(bookInfo.getNeedHide());
        bookshelfEntity.setTemplate(bookInfo.getTemplate());
        bookshelfEntity.setAudioLanguage(bookInfo.getAudioLanguage());
        bookshelfEntity.setBookFileType(bookInfo.getBookFileType());
        OpenNeededExtraBookInfo openNeededExtraBookInfo = OpenNeededExtraBookInfo.buildFromBookInfo(bookInfo);
        bookshelfEntity.setOpenNeededExtraBookInfoJson(JsonUtil.toJson(openNeededExtraBookInfo));
        // The header source version is looked up only for single-EPUB books and stored only when
        // positive. A missing download service yields 0, which leaves the field untouched.
        if (bookInfo.isEPubFileType() && bookInfo.isSingleEpub()) {
            long ePubHeaderFileSourceVer = getEpubHeaderFileSourceVer(bookInfo.getBookId());
            Logger.i(TAG, "ePubHeaderFileSourceVer:" + ePubHeaderFileSourceVer);
            if (ePubHeaderFileSourceVer > 0L) {
                bookshelfEntity.setEpubHeaderFileSourceVer(ePubHeaderFileSourceVer);
            }
        } else {
            Logger.i(TAG, "book is not singleEpub,not setEPubHeaderFileSourceVer ");
        }
        return bookshelfEntity;
    }

    /**
     * Returns 0 when the download logic service cannot be obtained; otherwise returns whatever the
     * service reports for the id.
     */
    public static long getEpubHeaderFileSourceVer(String bookId) {
        IBookDownloadLogicService iBookDownloadLogicService =
            ComponentManager.getService(IBookDownloadLogicService.class);
        if (iBookDownloadLogicService == null) {
            Logger.w(TAG, "bookDownloadLogicService is null");
            return 0L;
        }
        return iBookDownloadLogicService.getEPubHeaderFileSourceVer(bookId);
    }


    /**
     * A null BookInfo and a null book id both report the same failure code to the callback; an
     * empty but non-null id is still passed to the database query. A non-empty result list is what
     * checkAndAddBookshelf and isInBookShelf treat as already on the shelf.
     */
    public static void queryBookshelfEntity(BookInfo bookInfo,
        BookshelfCallbacks.BookshelfListCallback cloudBookCallback) {
        if (bookInfo == null) {
            Logger.e(TAG, "bookInfo is null");
            if (cloudBookCallback != null) {
                cloudBookCallback.onFailure("50040102");
            }
            return;
        }
        String bookId = bookInfo.getBookId();
        if (bookId == null) {
            Logger.e(TAG, "bookId is null");
            if (cloudBookCallback != null) {
                cloudBookCallback.onFailure("50040102");
            }
            return;
        }
        BookshelfDbManager.getInstance().queryBookshelfEntityIsInBookshelf(bookId, cloudBookCallback);
    }

    /**
     * Looks the book up on the shelf and lets DeleteBookCallback remove its file from disk; this
     * method itself touches neither the file nor the record.
     */
    public static void deleteBook(String eBookId, OperationCallback operationCallback) {
        BookshelfDbManager.getInstance().queryBookshelfEntityIsInBookshelf(eBookId, new DeleteBookCallback(operationCallback));
    }

    public static void addBookshelfByListenSDK(final BookInfo bookInfo, boolean isNeedCheck,
        final BookshelfEntityCallback callback) {
        // When the host does not support adding to the shelf, the method returns without calling
        // the callback at all, so a caller waiting on it gets no result.
        boolean isSupportAddShelf = AppSignatureChecker.isSupportAddShelf();
        Logger.i(TAG, "addBookshelfByListenSDK isSupportAddShelf:" + isSupportAddShelf);
        if (!isSupportAddShelf) {
            Logger.w(TAG, "addBookshelfByListenSDK isNotSupportAddShelf");
            return;
        }
        // Maps the SDK result to the shelf callback. Code 0 becomes success with an entity built
        // locally by convertToEntity. Any other code is passed on as failure text, and a null
        // result or an SDK error both report failure "1". For example, a result code of 5 reaches
        // the callback as onFailure("5").
        BookStatusCallback<StatusResult> listenSdkCallback = new BookStatusCallback<StatusResult>() {

            @Override
            public void onSuccess(StatusResult listenSdkResponseCodeResult) {
                if (callback == null) {
                    return;
                }
                if (listenSdkResponseCodeResult == null) {
                    Logger.e(TAG, "addBookShelf , listenSdkResponseCodeResult is null");
                    callback.onFailure(String.valueOf(1));
                    return;
                } else {
                    if (listenSdkResponseCodeResult.getCode() == 0) {
                        BookshelfEntity bookshelfEntity = convertToEntity(bookInfo);
                        callback.onSuccess(bookshelfEntity);
                    } else {
                        callback.onFailure(String.valueOf(listenSdkResponseCodeResult.getCode()));
                    }
                }
            }

            @Override
            public void onError(ListenSDKException exception) {
                if (exception != null) {
                    Logger.e(TAG, "addBookShelf onError, ErrorCode: " + exception.getErrorCode());
                }
                if (callback != null) {
                    callback.onFailure(String.valueOf(1));
                }
            }
        };
        // isNeedCheck only chooses which host call is used; no local shelf query is made on this
        // path.
        if (isNeedCheck) {
            ListenSdkUtils.addToHostBookShelfNeedCheck(bookInfo, listenSdkCallback);
        } else {
            ListenSdkUtils.addToHostBookShelf(bookInfo, listenSdkCallback);
        }
    }

    /**
     * Builds the entity reported back on the listen SDK paths. Unlike createBookshelfEntity, it
     * sets no path, user id, chapter info, spId, category or EPUB header version. It uses
     * getCurrentTime for the creation time and keeps only the first theme as plain text. Null
     * input returns null.
     */
    public static BookshelfEntity convertToEntity(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.e(TAG, "convertToEntity bookInfo is null");
            return null;
        }
        BookshelfEntity entity = new BookshelfEntity();
        entity.setOwnId(bookInfo.getBookId());
        entity.setType(bookInfo.getBookType());
        entity.setName(bookInfo.getBookName());
        if (bookInfo.getCornerTag() != null) {
            entity.setCornerType(bookInfo.getCornerTag().getType());
        }
        entity.setBookSource(1);
        entity.setCreateTime(TimeSyncUtils.getInstance().getCurrentTime());
        entity.setGroupId("0");

        AdDisplayConfig picture = bookInfo.getPicture();
        entity.setPicture(picture == null ? "" : JsonUtil.toJson(picture));

        List<ArtistBriefInfo> artistBriefInfos = bookInfo.getArtist();
        entity.setArtists(CollectionUtils.isEmpty(artistBriefInfos) ? "" : JsonUtil.toJson(artistBriefInfos));
        entity.setBeOverFlag(bookInfo.getBeOverFlag());
        Integer ttsFlag = bookInfo.getTtsFlag();
        Integer ttsFlagValue = BookshelfConstants.INTEGER_DEFAULT_ONE;
        if (ttsFlag != null && ttsFlag == 0) {
            ttsFlagValue = BookshelfConstants.INTEGER_DEFAULT_U;
        }
        entity.setTtsFlag(ttsFlagValue);
        List<String> themeList = bookInfo.getTheme();
        if (CollectionUtils.isNotEmpty(themeList)) {
            entity.setTheme(themeList.get(0));
        } else {
            Logger.e(TAG, "convertToEntity bookInfo.getTheme() is empty");
        }
        entity.setNeedHide(bookInfo.getNeedHide());
        entity.setTemplate(bookInfo.getTemplate());
        entity.setFormatQuality(bookInfo.getFormatQuality());
        entity.setBookFileType(bookInfo.getBookFileType());
        entity.setAudioLanguage(bookInfo.getAudioLanguage());
        OpenNeededExtraBookInfo openNeededExtraBookInfo = OpenNeededExtraBookInfo.buildFromBookInfo(bookInfo);
        entity.setOpenNeededExtraBookInfoJson(JsonUtil.toJson(openNeededExtraBookInfo));
        return entity;
    }

    public static void checkAndAddBookshelf(final BookInfo bookInfo,
        final BookshelfEntityCallback callback,
        boolean isFullWithDelete, BookshelfParams addBookShelfParams) {
        // An empty result leads to a normal insert carrying isFullWithDelete. A non-empty result
        // is handled using its first entity only. A query failure passes its error code straight
        // to the callback.
        queryBookshelfEntity(bookInfo, new BookshelfCallbacks.BookshelfListCallback() {

            @Override
            public void onSuccess(List<BookshelfEntity> bookshelfEntities) {
                Logger.i(TAG, "queryBookshelfEntityIsInBookshelf is success");
                if (CollectionUtils.isEmpty(bookshelfEntities)) {
                    Logger.i(TAG, "book is not in bookshelf, and add bookshelf");
                    addBookShelfDirect(bookInfo, callback, isFullWithDelete, addBookShelfParams);
                } else {
                    handlerBookInBookshelf(bookshelfEntities.get(0));
                }
            }

            private void handlerBookInBookshelf(BookshelfEntity bookshelfEntity) {
                if (bookshelfEntity == null) {
                    Logger.e(TAG, "handlerBookInBookshelf bookshelfEntity is null");
                    return;
                }
                // The owner hash is set to the current user before either branch writes the entity
                // back.
                bookshelfEntity.setUserId(CryptoUtils.sha256Encrypt(AnalysisUtil.getUserId()));
                // A recommended book becomes a regular entry: an insert event is posted, its
                // creation time is reset, its recommend flag is cleared, and it is moved to the
                // front. When the service exists, the download state is read first with position
                // 0, no full-shelf delete and toFirst true, so DownloadStatusCallback ends in
                // updateBookshelfBookToFirst either way.
                if (bookshelfEntity.isRecommendBook()) {
                    DefaultHolder.getInstance().getPublisher().post(new EventMessage("BOOKSHELF_RECOMMEND_BOOK_INSERT_EVENT"));
                    bookshelfEntity.setCreateTime(TimeSyncUtils.getInstance().getCurrentUtcTime());
                    bookshelfEntity.setRecommendFlag(RecommendFlag.RCMD_DEFAULT_FLG.getValue());
                    IDownLoadHistoryService downloadHistoryService =
                        ComponentManager.getService(IDownLoadHistoryService.class);
                    if (downloadHistoryService != null) {
                        List<String> bookIds = new ArrayList<>();
                        bookIds.add(bookshelfEntity.getOwnId());
                        downloadHistoryService.queryDownloadStatus(bookIds,
                            new DownloadStatusCallback(bookshelfEntity, 0, callback, false, true));
                    } else {
                        updateBookshelfBookToFirst(bookshelfEntity, callback, true, true);
                    }
                } else {
                    // A book already on the shelf is updated in place but reported as failure "2".
                    // Callers therefore see adding an existing non-recommended book as a failure,
                    // not a success.
                    BookshelfDbManager.getInstance().updateBookshelfEntity(bookshelfEntity, null, true);
                    Logger.i(TAG, "book is already in bookshelf and update");
                    if (callback != null) {
                        callback.onFailure(String.valueOf(2));
                    }
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Logger.e(TAG, "queryBookshelfEntityIsInBookshelf failed, errorCode is " + errorCode);
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }

        });
    }

    public static void addBookShelfDirect(BookInfo bookInfo, BookshelfEntityCallback callback,
        boolean isFullWithDelete, BookshelfParams addBookShelfParams) {
        // Plain pass-through to addBookShelfWithoutCheck with the same arguments.
        addBookShelfWithoutCheck(bookInfo, callback, isFullWithDelete, addBookShelfParams);
    }

    public static void addBookShelfWithoutCheck(BookInfo bookInfo,
        BookshelfEntityCallback cloudBookCallback,
        boolean isFullWithDelete, BookshelfParams addBookShelfParams) {
        // Requires a non-null addBookShelfParams, since its search query is read unconditionally
        // once the entity is built. The book's sum is passed on as the chapter index that later
        // becomes the insert position.
        if (bookInfo == null) {
            Logger.e(TAG, "bookInfo is null");
            if (cloudBookCallback != null) {
                cloudBookCallback.onFailure("50040102");
            }
            return;
        }
        BookshelfEntity bookshelfEntity = createBookshelfEntity(bookInfo);
        bookshelfEntity.setSearchQuery(addBookShelfParams.getSrchQuery());

        //插入前查询因为从预览加入入架时阅读进度已经发生变化需要同步下阅读进度信息
        handlePreviewRecord(cloudBookCallback, isFullWithDelete, bookshelfEntity, bookInfo.getSum(),
            addBookShelfParams);
    }

    public static void handlePreviewRecord(BookshelfEntityCallback bookshelfEntityCallback,
        boolean isFullWithDelete, BookshelfEntity bookshelfEntity, int chapterIndex,
        BookshelfParams addBookShelfParams) {
        // Without the preview record service, the add continues at once. With it, the first record
        // for the book copies its total progress into readProgress and may fill formatQuality. A
        // lookup failure is logged and the add continues, so the preview step never stops an
        // insert.
        IPreviewRecordDBService iPreviewRecordDBService =
            ComponentManager.getService(IPreviewRecordDBService.class);
        if (iPreviewRecordDBService == null) {
            addToBookshelfAfterDownloadCheck(bookshelfEntityCallback, isFullWithDelete,
                bookshelfEntity, chapterIndex, addBookShelfParams);
            return;
        }
        iPreviewRecordDBService.queryPreviewRecordByBookId(bookshelfEntity.getOwnId(),
            new PreviewRecordDBCallback() {

                @Override
                public void onSuccess(List<PreviewRecord> previewRecords) {
                    Logger.i(TAG, "queryPreviewRecordByBookId onSuccess");
                    PreviewRecord previewRecordNew =
                        CollectionUtils.getListElement(previewRecords, 0);
                    if (previewRecordNew != null) {
                        bookshelfEntity.setReadProgress(
                            previewRecordNew.getTotalProgress());
                        setFormatQuality(previewRecordNew);
                    }
                    retryAddToBookshelf(bookshelfEntityCallback, isFullWithDelete, bookshelfEntity,
                        chapterIndex, addBookShelfParams);
                }

                @Override
                public void onFailed(String errorCode) {
                    Logger.e(TAG,
                        "queryPreviewRecordByBookId onFailed ErrorCode:" + errorCode);
                    retryAddToBookshelf(bookshelfEntityCallback, isFullWithDelete, bookshelfEntity,
                        chapterIndex, addBookShelfParams);
                }

                // Fills formatQuality only when the entity has none, taking it from the BookInfo
                // JSON stored in the preview record. An existing value, JSON that yields no
                // BookInfo, or a record without the value all leave the entity unchanged.
                private void setFormatQuality(PreviewRecord previewRecordNew) {
                    Integer formatQuality = bookshelfEntity.getFormatQuality();
                    if (formatQuality != null) {
                        Logger.d(TAG, "setFormatQuality is not need set");
                        return;
                    }
                    String bookInfoList = previewRecordNew.getBookInfo();
                    BookInfo bookInfo = JsonUtil.fromJson(bookInfoList, BookInfo.class);
                    if (bookInfo == null) {
                        Logger.e(TAG, "setFormatQuality bookInfo is null");
                        return;
                    }
                    Integer formatQualityPreview = bookInfo.getFormatQuality();
                    if (formatQualityPreview == null) {
                        Logger.e(TAG, "setFormatQuality formatQuality is null");
                        return;
                    }
                    bookshelfEntity.setFormatQuality(formatQualityPreview);
                }
            });
    }

    public static void retryAddToBookshelf(BookshelfEntityCallback bookshelfEntityCallback,
        boolean isFullWithDelete, BookshelfEntity bookshelfEntity, int chapterIndex,
        BookshelfParams addBookShelfParams) {
        // Delegates straight to addToBookshelfAfterDownloadCheck with the same arguments; both
        // preview outcomes come through here.
        addToBookshelfAfterDownloadCheck(bookshelfEntityCallback, isFullWithDelete, bookshelfEntity,
            chapterIndex, addBookShelfParams);
    }

    public static void addToBookshelfAfterDownloadCheck(
        BookshelfEntityCallback bookshelfEntityCallback,
        boolean isFullWithDelete, BookshelfEntity bookshelfEntity, int chapterIndex, BookshelfParams addBookShelfParams) {
        // The download state is read before inserting so the entity can carry it.
        // DownloadStatusCallback gets chapterIndex as its position and toFirst false, so it always
        // ends in addToBookshelf. The params are set after construction because the constructor
        // does not take them. Without the history service, the entity is inserted directly with no
        // download state.
        IDownLoadHistoryService downloadHistoryService =
            ComponentManager.getService(IDownLoadHistoryService.class);
        if (downloadHistoryService != null) {
            List<String> bookIds = new ArrayList<>();
            bookIds.add(bookshelfEntity.getOwnId());
            DownloadStatusCallback downloadStatusCallback =
                new DownloadStatusCallback(bookshelfEntity, chapterIndex, bookshelfEntityCallback, isFullWithDelete, false);
            downloadStatusCallback.setAddBookShelfParams(addBookShelfParams);
            downloadHistoryService.queryDownloadStatus(bookIds, downloadStatusCallback);
        } else {
            addToBookshelf(bookshelfEntity, chapterIndex, bookshelfEntityCallback, isFullWithDelete, addBookShelfParams);
        }
    }

    public static void addToBookshelf(@NonNull BookshelfEntity bookshelfEntity, int chapterIndex,
        BookshelfEntityCallback bookshelfEntityCallback, boolean isFullWithDelete,
        BookshelfParams addBookShelfParams) {
        // Last step of an add. Wrapping the callback in BookshelfCallback with isAddBook true
        // means a successful insert also removes the preview record and, when auto-download is
        // configured, starts downloading the book.
        Logger.i(TAG, "addToBookshelf isFullWithDelete:" + isFullWithDelete);
        BookshelfDbManager.getInstance().insertBookshelfEntity(bookshelfEntity, chapterIndex,
            new BookshelfCallback(bookshelfEntityCallback,
            true, addBookShelfParams), isFullWithDelete);
    }

    public static void addBookShelfWithDeleteIfFull(final BookInfo bookInfo, boolean isFullWithDelete,
        final BookshelfEntityCallback bookshelfEntityCallback,
        BookshelfParams addBookShelfParams) {
        // With the flag set, the book is first checked against the shelf; without it, the book is
        // added directly with no check. Both branches pass true as the full-shelf flag to the
        // insert.
        if (isFullWithDelete) {
            checkAndAddBookshelf(bookInfo, bookshelfEntityCallback, true, addBookShelfParams);
        } else {
            addBookShelfWithoutCheck(bookInfo, bookshelfEntityCallback, true, addBookShelfParams);
        }
    }

    /**
     * Decides whether a shelf book's file should be fetched. Type "2" never needs it, and an empty
     * path always does. A missing file needs a download for source 1 but not for source 0; for any
     * other source the result is simply whether the file is missing. For example, source 1 with a
     * path that does not exist returns true, and an existing file returns false whatever the
     * source.
     */
    public static boolean isNeedDownload(BookshelfEntity bookshelfEntity) {
        if (bookshelfEntity != null) {
            String bookPath = bookshelfEntity.getPath();
            //音频不下载
            if (TextUtils.equals(bookshelfEntity.getType(), "2")) {
                return false;
            }
            //bookPath为空，需要下载
            if (StringUtils.isEmpty(bookPath)) {
                return true;
            }
            if (bookshelfEntity.getBookSource() == 1 && !FileUtils4.isFileExists(bookPath)) {
                return true;
            } else if (bookshelfEntity.getBookSource() == 0 && !FileUtils4.isFileExists(bookPath)) {
                return false;
            }
            boolean isBookComplete = !FileUtils4.isFileExists(bookPath);
            return isBookComplete;
        }
        Logger.w(TAG, "isNeedDownload, bookshelfEntity is null");
        return false;
    }


    /**
     * Adds a book to the delete lists and returns true only when all of these hold: the lists and
     * the entity are non-null, the source is 1, the network is up, the entity has an owner hash
     * other than the guest hash, and the current user is the guest or a different user. For
     * example, a book owned by user A's hash is marked while user B or the guest is signed in, but
     * kept while A is signed in.
     */
    public static boolean isNeedDeleteBookshelfBooks(List<BookshelfEntity> deleteDatas, List<String> deleteIds,
        List<String> eBookIds, List<String> audioBookIds, BookshelfEntity bookshelfEntity) {
        if (deleteDatas == null || deleteIds == null || audioBookIds == null || eBookIds == null) {
            Logger.w(TAG, "isNeedDeleteBookshelfBooks, deleteDatas or deleteIds or audioBookIds or eBookIds is null");
            return false;
        }
        if (bookshelfEntity == null) {
            Logger.w(TAG, "isNeedDeleteBookshelfBooks, entity is null");
            return false;
        }
        if (bookshelfEntity.getBookSource() != 1) {
            return false;
        }
        String userId = bookshelfEntity.getUserId();
        String guestUserId = CryptoUtils.sha256Encrypt("guest");
        String curUserId = CryptoUtils.sha256Encrypt(AnalysisUtil.getUserId());
        boolean isNetWorkConn = NetworkUtils2.isNetworkConn();
        if (isNetWorkConn && userId != null && !StringUtils.isEqual(guestUserId, userId)) {
            if (StringUtils.isEqual(guestUserId, curUserId) || !StringUtils.isEqual(userId, curUserId)) {
                deleteDatas.add(bookshelfEntity);
                deleteIds.add(bookshelfEntity.getOwnId());
                // Type "2" ids also go to audioBookIds and type "1" ids to eBookIds. Any other
                // type is recorded only in deleteDatas and deleteIds, yet the method still returns
                // true.
                if (StringUtils.isEqual(bookshelfEntity.getType(), "2")) {
                    audioBookIds.add(bookshelfEntity.getOwnId());
                } else if (StringUtils.isEqual(bookshelfEntity.getType(), "1")) {
                    eBookIds.add(bookshelfEntity.getOwnId());
                }
                return true;
            }
        }
        return false;
    }

    public static void autoDownloadBook(BookshelfEntity bookshelfEntity, BookshelfParams addBookShelfParams) {
        // Reached after a successful insert. A download happens only when downloadBookAllChapters
        // finds type "1" and downloadAllChapters finds isNeedDownload set.
        downloadBookAllChapters(bookshelfEntity, addBookShelfParams);
    }

    public static void downloadAllChapters(String bookId, boolean isSingleEpub,
        BookshelfParams addBookShelfParams) {
        // Nothing happens when the params are null, when there is no download logic service, or
        // when the params say no download is needed. Otherwise one batch request for all chapters
        // is sent, carrying the entry point, the hint flag and whether the whole EPUB is fetched.
        if (addBookShelfParams == null) {
            Logger.e(TAG, "downloadBookAllChapters addBookShelfParams is null");
            return;
        }
        IBookDownloadLogicService iBookDownloadLogicService =
            ComponentManager.getService(IBookDownloadLogicService.class);
        if (iBookDownloadLogicService == null) {
            Logger.e(TAG, "downloadBookAllChapters iBookDownloadLogicService is null");
            return;
        }
        V011AndV016EventBase.EntryPoint fromType = addBookShelfParams.getFromType();
        boolean isNeedHint = addBookShelfParams.isNeedHint();
        boolean isNeedDownload = addBookShelfParams.isNeedDownload();
        Logger.i(TAG, "downloadBookAllChapters fromType:" + fromType + ",isNeedHint:" + isNeedHint
            + ",isNeedDownload:" + isNeedDownload);
        if (isNeedDownload) {
            BookDownloadRequest bookDownloadRequest = new BookDownloadRequest(bookId, fromType);
            bookDownloadRequest.setNeedHint(isNeedHint);
            bookDownloadRequest.setWholeEPub(isSingleEpub);
            iBookDownloadLogicService.batchDownloadChapters(bookDownloadRequest);
        } else {
            Logger.w(TAG, "downloadBookAllChapters isNotNeed download");
        }
    }

    public static void setLastOpenEbookWithSP(String key, BookOpenRequest bookOpenRequest) {
        // Stores the request as AES-GCM encrypted JSON under the "latest_open_ebook" group and the
        // given key, using the key from SecureKeyUtils. A null request leaves the stored value
        // unchanged.
        if (bookOpenRequest == null) {
            return;
        }
        String jsonLatestOpenBook = JsonUtil.toJson(bookOpenRequest);
        String encryptLatestOpenBook = AesGcm.encrypt(jsonLatestOpenBook, SecureKeyUtils.getAesKey());
        SpUtils.commit("latest_open_ebook", key, encryptLatestOpenBook);
    }

    public static BookOpenRequest getLatestOpenEbookWithSP(String key) {
        // Reverses setLastOpenEbookWithSP: reads the stored text for the key, decrypts it with the
        // same AES key and parses it back into a BookOpenRequest. The key must match the one used
        // when saving.
        String encryptLatestOpenBook = SpUtils.getString("latest_open_ebook", key);
        String decryptLatestOpenBook = SecureKeyUtils.gcmCompactDecrypt(encryptLatestOpenBook, SecureKeyUtils.getAesKey());
        return JsonUtil.fromJson(decryptLatestOpenBook, BookOpenRequest.class);
    }

    public static boolean isAutoAddBookshelfMode() {
        // True only for the ALWAYS_ADD_BOOKSHELF setting; every other mode, a null setting
        // included, gives false.
        AddBookshelfMode settingMode = BookshelfSettingUtils.getAddBookshelfSetting();
        return (AddBookshelfMode.ALWAYS_ADD_BOOKSHELF == settingMode);
    }

    public static void isInBookShelf(final BookInfo bookInfo,
        final BookshelfCallbacks.BookshelfListCallback cloudBookCallback) {
        // Reports shelf membership as a list, in the same shape as queryBookshelfEntity. Under the
        // listen SDK, code 0 gives one entity built by convertToEntity, and any other code gives
        // an empty list, which callers read as not on the shelf. A null result reports failure
        // "3", an SDK error reports its error code or an empty string, and an unsupported host
        // returns without calling back.
        if (AppSignatureChecker.isListenSDK()) {
            boolean isSupportAddShelf = AppSignatureChecker.isSupportAddShelf();
            if (!isSupportAddShelf) {
                return;
            }
            BookStatusCallback<StatusResult> listenSdkCallback = new BookStatusCallback<StatusResult>() {

                @Override
                public void onSuccess(StatusResult listenSdkResponseCodeResult) {
                    if (cloudBookCallback == null) {
                        return;
                    }
                    if (listenSdkResponseCodeResult == null) {
                        Logger.e(TAG, "isInBookShelf , listenSdkResponseCodeResult is null");
                        cloudBookCallback
                            .onFailure(String.valueOf(3));
                        return;
                    }
                    ArrayList<BookshelfEntity> bookshelfEntities = new ArrayList<>();
                    if (listenSdkResponseCodeResult.getCode() == 0) {
                        BookshelfEntity bookshelfEntity = convertToEntity(bookInfo);
                        bookshelfEntities.add(bookshelfEntity);
                    }
                    cloudBookCallback.onSuccess(bookshelfEntities);
                }

                @Override
                public void onError(ListenSDKException exception) {
                    if (exception != null) {
                        Logger.e(TAG,
                            "isInBookShelf onError, ErrorCode: "
                                + exception.getErrorCode());
                    }
                    if (cloudBookCallback != null) {
                        String errorCode = exception != null ? exception.getErrorCode() : "";
                        cloudBookCallback.onFailure(errorCode);
                    }
                }
            };
            ListenSdkUtils.isOnHostBookShelf(bookInfo, listenSdkCallback);
        } else {
            queryBookshelfEntity(bookInfo, cloudBookCallback);
        }
    }

    public static void updateBookshelfBookToFirst(@NonNull final BookshelfEntity entity,
        BookshelfEntityCallback callback,
        boolean isSaveDatabaseTime, boolean isAllWay) {
        // Moves an existing entity to the front of the shelf. The wrapper uses isAddBook false and
        // no params, so success removes the preview record but never starts an automatic download.
        Logger.i(TAG, "updateBookshelfBookToFirst updateSaveDatabaseTime:"
            + isSaveDatabaseTime + ",allWay:" + isAllWay);
        BookshelfDbManager.getInstance().updateBookshelfEntityToFirst(entity,
            new BookshelfCallback(callback, false, null), isSaveDatabaseTime,
            isAllWay);
    }

    public static List<String> getThemeList(BookshelfEntity bookshelfEntity) {
        List<String> themeListNew = new ArrayList<>();
        // This never returns null. A missing entity or an empty theme gives an empty list, a JSON
        // array theme is parsed as a list, and any other text becomes a single element.
        if (bookshelfEntity == null || StringUtils.isEmpty(bookshelfEntity.getTheme())) {
            Logger.e(TAG, "getThemeList bookshelfEntity is null or theme is empty");
            return themeListNew;
        }
        String theme = bookshelfEntity.getTheme();
        // isJson accepts any text Gson can parse, so the separate array check decides the form.
        // For example, a stored JSON array of two names yields two elements, an array that gives
        // no strings yields an empty list, and text that parses as a single value is kept whole as
        // one element.
        if (isJson(theme) && new JsonParser().parse(theme).isJsonArray()) {
            List<String> themeList = JsonUtil.listFromJson(theme, String.class);
            if (CollectionUtils.isNotEmpty(themeList)) {
                themeListNew.addAll(themeList);
            }
        } else {
            themeListNew.add(theme);
        }
        return themeListNew;
    }

    public static String getTheme(BookshelfEntity bookshelfEntity) {
        // Returns the first entry of getThemeList, so it works for both the JSON-array and the
        // plain-text theme forms.
        List<String> themeList = getThemeList(bookshelfEntity);
        return CollectionUtils.getListElement(themeList, 0);
    }

    public static boolean isTodayNotFirstIn() {
        // Both the current UTC time and the stored first full sync time are formatted as yyyyMMdd
        // strings and compared. Only the calendar day counts, so any two times on the same day
        // give true.
        long syncedCurrentUtcTime = TimeSyncUtils.getInstance().getCurrentUtcTime();
        String curDay = TimeUtils3.formatUtcTime(syncedCurrentUtcTime,
            "yyyyMMdd");
        String saveDay = TimeUtils3.formatUtcTime(BookshelfSortPrefs.getFirstFullSyncTime(),
            "yyyyMMdd");
        return StringUtils.isEqual(curDay, saveDay);
    }

    /**
     * Wraps the caller's callback for insert and move-to-front results. Success runs in a fixed
     * order: the preview record is deleted, the caller is told, and then an automatic download may
     * start. Failure only forwards the error code.
     */
    public static class BookshelfCallback implements BookshelfEntityCallback {

        /**
         * The caller's callback; it may be null, and each use checks it.
         */
        public BookshelfEntityCallback callback;

        /**
         * True for inserts from addToBookshelf and false for moves to the front; only inserts may
         * trigger the automatic download.
         */
        public boolean isAddBook;

        /**
         * Handed to autoDownloadBook; it is null for moves to the front, which never reach that
         * call.
         */
        public BookshelfParams addBookShelfParams;

        public BookshelfCallback(BookshelfEntityCallback callback, boolean isAddBook,
            BookshelfParams addBookShelfParams) {
            this.callback = callback;
            this.isAddBook = isAddBook;
            this.addBookShelfParams = addBookShelfParams;
        }

        private void deletePreviewHistory(BookshelfEntity entity) {
            // Skips a null entity, source 0, an empty id or a missing preview service. Otherwise
            // it asks the preview service to delete the record for this id with a DELETE request.
            Logger.i(TAG, "deletePreviewHistory");
            if (entity == null) {
                Logger.e(TAG, "deletePreviewHistory bookshelfEntity is null");
                return;
            }
            int bookSource = entity.getBookSource();
            Logger.i(TAG, "deletePreviewHistory bookSource:" + bookSource);
            if (bookSource == 0) {
                Logger.i(TAG, "deletePreviewHistory local book no previewHistory,not need delete");
                return;
            }
            String bookId = entity.getOwnId();
            Logger.i(TAG, "deletePreviewHistory bookId:" + bookId);
            if (StringUtils.isEmpty(bookId)) {
                Logger.e(TAG, "deletePreviewHistory bookId is empty");
                return;
            }
            IPreviewRecordDBService iPreviewRecordDBService =
                ComponentManager.getService(IPreviewRecordDBService.class);
            if (iPreviewRecordDBService == null) {
                Logger.e(TAG, "deletePreviewHistory iPreviewRecordDBService is null");
                return;
            }
            PreviewDeleteRequest previewDeleteRequest =
                new PreviewDeleteRequest(PreviewHistoryAction.DELETE);
            iPreviewRecordDBService.deletePreviewRecordByBookId(bookId, previewDeleteRequest);
        }

        @Override
        public void onFailure(String errorCode) {
            Logger.e(TAG, "BookshelfCallback onFailure ErrorCode:" + errorCode);
            if (this.callback != null) {
                this.callback.onFailure(errorCode);
            }
        }

        @Override
        public void onSuccess(BookshelfEntity entity) {
            Logger.i(TAG, "BookshelfCallback onSuccess iAddBook:" + isAddBook);
            deletePreviewHistory(entity);
            if (this.callback != null) {
                this.callback.onSuccess(entity);
            }
            // Auto-download needs both an insert and the reader config flag; downloadAllChapters
            // still returns early when the params are null or say no download is needed.
            if (isAddBook && ReaderCustomConfig.getInstance().isAddBookShelfAutoDownload()) {
                autoDownloadBook(entity, addBookShelfParams);
            }
        }
    }

    /**
     * Receives the download state of one book and then either inserts the entity or moves it to
     * the front, so the entity carries the known state when it is written.
     */
    public static class DownloadStatusCallback implements ResultCallback20<Map<String, DownloadState>> {

        /**
         * Set through setAddBookShelfParams after construction; it stays null on the move-to-front
         * path.
         */
        public BookshelfParams addBookShelfParams;

        public BookshelfEntity bookshelfEntity;

        /**
         * Chapter index used as the insert position; unused when toFirst is true.
         */
        public final int position;
        public final BookshelfEntityCallback callback;
        public final boolean fullWithDelete;
        /**
         * True on the recommended-book path from checkAndAddBookshelf, where the entity already
         * exists and only needs to move to the front.
         */
        public final boolean toFirst;

        public DownloadStatusCallback(BookshelfEntity bookshelfEntity, int position,
            BookshelfEntityCallback callback, boolean fullWithDelete, boolean toFirst) {
            this.bookshelfEntity = bookshelfEntity;
            this.position = position;
            this.callback = callback;
            this.fullWithDelete = fullWithDelete;
            this.toFirst = toFirst;
        }

        @Override
        public void onSuccess(Map<String, DownloadState> downloadStatusExMap) {
            // The map is looked up by the entity's own id. COMPLETE and COMPLETE_EPUB_SOURCE set
            // download status 1, and FAILED sets 2. Any other state or a missing entry leaves the
            // status as it was, and the write happens in every case.
            Logger.i(TAG, "QueryDownloadStatusCallback onSuccess");
            DownloadState downloadStatus =
                downloadStatusExMap.get(bookshelfEntity.getOwnId());
            if (downloadStatus == null) {
                Logger.w(TAG, "QueryDownloadStatusCallback downloadStatusEx is null");
                addOrUpdateBookshelf();
                return;
            }
            if (downloadStatus == DownloadState.COMPLETE_EPUB_SOURCE
                || downloadStatus == DownloadState.COMPLETE) {
                bookshelfEntity.setDownloadStatus(1);
            }
            if (downloadStatus == DownloadState.FAILED) {
                bookshelfEntity.setDownloadStatus(2);
            }
            addOrUpdateBookshelf();
        }

        @Override
        public void onFailed(String errorMsg) {
            // A failed status query does not stop the add; the entity is written with its download
            // status unchanged.
            Logger.e(TAG, "QueryDownloadStatusCallback onFailed, ErrorMsg:" + errorMsg);
            addOrUpdateBookshelf();
        }

        private void addOrUpdateBookshelf() {
            if (toFirst) {
                updateBookshelfBookToFirst(bookshelfEntity, callback, true, true);
            } else {
                addToBookshelf(bookshelfEntity, position, callback, fullWithDelete, addBookShelfParams);
            }
        }

        public void setAddBookShelfParams(BookshelfParams addBookShelfParams) {
            this.addBookShelfParams = addBookShelfParams;
        }
    }

    /**
     * Result of deleteBook, with no data on either outcome.
     */
    public interface OperationCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Deletes the file of the first matching shelf entity. An empty result or a query failure
     * reports failure. A blank path reports success without touching disk. Otherwise success means
     * the file is gone, either already missing or deleted now.
     */
    public static class DeleteBookCallback implements BookshelfCallbacks.BookshelfListCallback {

        public OperationCallback callback;

        public DeleteBookCallback(OperationCallback operationCallback) {
            callback = operationCallback;
        }

        @Override
        public void onFailure(String errorCode) {
            Logger.e(TAG, "delete book fail ErrorCode: " + errorCode);
            if (callback != null) {
                callback.onFailure();
            }
        }

        @Override
        public void onSuccess(List<BookshelfEntity> itemList) {
            if (CollectionUtils.isNotEmpty(itemList)) {
                BookshelfEntity bookshelfEntity = itemList.get(0);
                if (StringUtils.isNotBlank(bookshelfEntity.getPath())) {
                    File file = new File(bookshelfEntity.getPath());
                    // A missing file counts as deleted, so only a failed delete of an existing
                    // file reports failure. The null check on the callback comes after the delete,
                    // so the file is removed even when there is no callback.
                    boolean result = !file.exists() || file.delete();
                    if (callback == null) {
                        return;
                    }
                    if (result) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                } else {
                    if (callback == null) {
                        return;
                    }
                    callback.onSuccess();
                }
            } else if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
