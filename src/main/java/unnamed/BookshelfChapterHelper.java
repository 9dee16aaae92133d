/*
 * Fetches a book's full chapter list from the server, hands it to the caller, then saves it and
 * replaces the locally stored chapter rows for that book. It also converts between stored chapter
 * entities and ChapterInfo objects. downloadAllChapters drives requestChapters, which requests
 * pages of 1000 chapters in ascending order and adds each page to one shared list until the server
 * reports no next page. On success that list goes to the caller, to a SaveChaptersTask, and to
 * replaceChapterData, which deletes the book's rows before inserting new ones. Sections, picture
 * and chapter source infos are kept as JSON text in the entity and parsed back when read.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.BookshelfChapterEntity;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.http.bean.Section;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public final class BookshelfChapterHelper {

    private static final String TAG = "Bookshelf_Local_BookshelfChapterHelper";

    /**
     * Created eagerly and returned by getInstance; the class has no instance fields, so every
     * caller shares this object without shared mutable state.
     */
    public static final BookshelfChapterHelper INSTANCE = new BookshelfChapterHelper();

    /**
     * Only logs the outcome of a database insert; the inserted list and the error code are not
     * passed anywhere else.
     */
    public static class InsertChaptersCallback implements ChapterCallbacks.ChapterListCallback {
        @Override
        public void onSuccess(List<BookshelfChapterEntity> chapterEntityList) {
            AppLog.i(TAG, "InsertChapterEntityListCallback success.");
        }

        @Override
        public void onFailure(String errorCode) {
            AppLog.e(TAG, "insertBookshelfChapterEntityListToDB failure.");
        }
    }

    /**
     * Only logs that saving finished; the success flag and the saved list are ignored.
     */
    public static class SaveChaptersCallback implements SaveChaptersTask.SaveCallback {
        @Override
        public void onFinish(boolean success, List<ChapterInfo> chapterInfos) {
            AppLog.i(TAG, "OnSaveChaptersCallBack save chapter info finish");
        }
    }

    /**
     * Returns null, not an empty list, when the input is null or empty, and skips null entities,
     * so [entityA, null, entityB] gives a list of 2. JSON text in the entity is parsed back into
     * sections, picture and source infos.
     */
    public List<ChapterInfo> convertChapterInfoList(List<BookshelfChapterEntity> chapterEntities) {
        if (CollectionUtils.isEmpty(chapterEntities)) {
            AppLog.w(TAG, "convertChapterInfoList chapterInfoList is null");
            return null;
        }

        List<ChapterInfo> chapterInfoList = new ArrayList<>();
        for (BookshelfChapterEntity entity : chapterEntities) {
            if (entity == null) {
                continue;
            }
            ChapterInfo chapterInfo = new ChapterInfo();
            chapterInfo.setBookId(entity.getBookId());
            chapterInfo.setChapterId(entity.getChapterId());
            chapterInfo.setChapterName(entity.getChapterName());
            chapterInfo.setChapterDes(entity.getChapterDes());
            chapterInfo.setOnlineTime(entity.getOnlineTime());
            chapterInfo.setChapterIndex(entity.getChapterIndex());
            chapterInfo.setChapterSerial(entity.getChapterSerial());
            chapterInfo.setChapterPayType(entity.getChapterPayType());
            chapterInfo.setPlayNum(entity.getPlayNum());
            chapterInfo.setIndexFlag(entity.getIndexFlag());
            chapterInfo.setSections(JsonUtil.listFromJson(entity.getSections(), Section.class));
            chapterInfo.setPicture(JsonUtil.fromJson(entity.getPicture(), AdDisplayConfig.class));
            // Source infos that parse to null or an empty list are stored as a new empty list, so
            // callers never see a null source info list from here.
            chapterInfo.setChapterSourceInfos(
                checkChapterSourceInfosUrl(
                    JsonUtil.listFromJson(entity.getChapterSourceInfos(), ChapterSourceInfo.class)));
            chapterInfoList.add(chapterInfo);
        }
        return chapterInfoList;
    }

    public static BookshelfChapterHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Without a network connection the callback gets 10020105 at once and no request is sent; the
     * callback may be null. Otherwise paging starts at offset 0 with a fresh list that collects
     * every page.
     */
    public void downloadAllChapters(String bookId, ChapterListCallback2 callback) {
        if (!NetworkUtils2.isNetworkConn()) {
            AppLog.e(TAG, "downloadAllChapters network is not connect");
            if (callback != null) {
                callback.onError(10020105);
            }
            return;
        }

        AppLog.i(TAG, "downloadAllChapters bookId:" + bookId);

        // This anonymous callback sits between the paging and the caller, so an empty result or
        // any page error is logged here before it is forwarded.
        requestChapters(bookId, 0, new ArrayList<>(), new ChapterListCallback2() {
            @Override
            public void onError(int errorCode) {
                AppLog.e(TAG, "downloadAllChapters onError ErrorCode:" + errorCode);
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }

            @Override
            public void onFinish(List<ChapterInfo> chapterInfoList) {
                AppLog.i(TAG,
                    "downloadAllChapters onFinish chapterInfoList.size:" + CollectionUtils.getListSize(
                        chapterInfoList));
                // Calls this callback's own onError, so the empty case is logged and forwarded to
                // the caller as 50020301.
                if (CollectionUtils.isEmpty(chapterInfoList)) {
                    AppLog.e(TAG, "downloadAllChapters chapterInfoList is empty");
                    onError(50020301);
                    return;
                }

                // The caller is told first; saving and the database replace run afterwards on the
                // same list instance the caller received.
                if (callback != null) {
                    callback.onFinish(chapterInfoList);
                }
                new SaveChaptersTask(bookId, chapterInfoList, new SaveChaptersCallback()).startTask();
                BookshelfChapterHelper.this.replaceChapterData(bookId, chapterInfoList);
            }
        });
    }

    /**
     * Fetches through AllChaptersTask with the given chapter count instead of paging here. There
     * is no caller callback: a missing network and task errors are only logged. Any list delivered
     * to onFinish is saved and replaces the stored rows; an empty list still deletes the book's
     * rows and then inserts nothing.
     */
    public void downloadAllChaptersById(String bookId,int chapterNum) {
        if (NetworkUtils2.isNetworkConn()) {
            new AllChaptersTask(bookId, chapterNum, new ChapterListCallback2() {
                @Override
                public void onError(int errorCode) {
                    AppLog.e(TAG,"downloadAllChaptersById error.errorCode:"+errorCode);
                }

                @Override
                public void onFinish(List<ChapterInfo> chapterInfoList) {
                    new SaveChaptersTask(bookId, chapterInfoList, new SaveChaptersCallback()).startTask();
                    BookshelfChapterHelper.this.replaceChapterData(bookId, chapterInfoList);
                }
            }).startTask();
        } else {
            AppLog.e(TAG, "downloadAllChaptersById no network.");
        }

    }

    /**
     * Requests one page of up to 1000 chapters starting at offset. Each non-empty page is appended
     * to resultChapters, and while the server flags HAS_NEXT the method calls itself with the list
     * size as the next offset. Example: a first page of 1000 with HAS_NEXT leads to offset 1000,
     * and a second page of 350 without it finishes with 1350 chapters. An empty page or a request
     * error ends the chain with 50020301 and drops what was collected.
     */
    private void requestChapters(String bookId, int offset, @NonNull List<ChapterInfo> resultChapters, ChapterListCallback2 callback) {
        GetBookChaptersEvent event = new GetBookChaptersEvent();
        event.setBookId(bookId);
        event.setOffset(offset);
        event.setCount(1000);
        event.setSort(GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort());
        event.setSpecialPoolGroup("batch_download_req_thread");

        BookChaptersRequest bookChaptersRequest = new BookChaptersRequest(new InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>() {
            @Override
            public void onComplete(GetBookChaptersEvent getBookChaptersEvent,
                GetBookChaptersResp getBookChaptersResp) {
                List<ChapterInfo> chapterInfoList = getBookChaptersResp.getChapters();
                if (CollectionUtils.isEmpty(chapterInfoList)) {
                    AppLog.e(TAG, "reqBookChapters chapters is empty");
                    if (callback != null) {
                        callback.onError(50020301);
                    }
                    return;
                }

                if (CollectionUtils.isNotEmpty(chapterInfoList)) {
                    resultChapters.addAll(chapterInfoList);
                }

                // The next offset comes from resultChapters.size(), so the paging stays aligned
                // only as long as every page is appended in full before the next request.
                int hasNext = getBookChaptersResp.getHasNextPage();
                if (hasNext == GetBookChaptersResp.NextFlag.HAS_NEXT.getHasNext()) {
                    AppLog.i(TAG,
                        "reqBookChapters hasNext resultChapters.size:" + CollectionUtils.getListSize(resultChapters));
                    BookshelfChapterHelper.this.requestChapters(bookId, resultChapters.size(), resultChapters, callback);
                } else {
                    AppLog.i(TAG,
                        "reqBookChapters onComplete resultChapters.size:" + CollectionUtils.getListSize(resultChapters));
                    if (callback != null) {
                        callback.onFinish(resultChapters);
                    }
                }
            }

            // The server's own code and message are only logged; the caller always receives
            // 50020301.
            @Override
            public void onError(GetBookChaptersEvent getBookChaptersEvent, String errorCode,
                String errorMsg) {
                AppLog.e(TAG, "reqBookChapters ErrorCode:" + errorCode
                    + ",ErrorMsg:" + errorMsg);
                if (callback != null) {
                    callback.onError(50020301);
                }
            }
        });
        bookChaptersRequest.getChapterInfoAsync(event, false);
    }

    /**
     * Deletes the book's stored chapters and inserts the new ones only from the delete callback,
     * so new rows are never written before the delete has reported back. On a failed delete the
     * insert still runs for 50040103; for any other code nothing is inserted.
     */
    private void replaceChapterData(String bookId, List<ChapterInfo> chapterInfoList) {
        BookshelfChapterDbManager.getInstance().deleteBookshelfChapterEntityByBookId(bookId, new ChapterCallbacks2.StringCallback() {
            @Override
            public void onSuccess(String bookId) {
                BookshelfChapterHelper.this.insertChapterEntities(chapterInfoList);
            }

            @Override
            public void onFailure(String errorCode) {
                AppLog.e(TAG,"deleteOldDataAndInsertNewData errorCode: " + errorCode);
                // 此错误码下仍插入新数据
                if ("50040103".equals(errorCode)) {
                    BookshelfChapterHelper.this.insertChapterEntities(chapterInfoList);
                }
            }
        });
    }

    /**
     * toChapterEntities returns null for an empty or null list, and in that case no insert is
     * issued.
     */
    private void insertChapterEntities(List<ChapterInfo> chapterInfoList) {
        List<BookshelfChapterEntity> bookshelfChapterEntityList = toChapterEntities(chapterInfoList);
        if (bookshelfChapterEntityList == null) {
            AppLog.w(TAG, "bookshelfChapterEntityList is null");
            return;
        }

        BookshelfChapterDbManager.getInstance().insertBookshelfChapterEntityList(bookshelfChapterEntityList, new InsertChaptersCallback());
    }

    /**
     * Reverse of convertChapterInfoList: returns null for null or empty input and skips null
     * items. Sections and picture are serialized as they are, while source infos pass through
     * checkChapterSourceInfosUrl first, so a missing list is stored as the JSON of an empty list.
     */
    private List<BookshelfChapterEntity> toChapterEntities(List<ChapterInfo> chapterInfoList) {
        if (CollectionUtils.isEmpty(chapterInfoList)) {
            AppLog.w(TAG, "chapterInfoList is null");
            return null;
        }

        List<BookshelfChapterEntity> entityList = new ArrayList<>();
        for (ChapterInfo chapterInfo : chapterInfoList) {
            if (chapterInfo == null) {
                continue;
            }
            BookshelfChapterEntity entity = new BookshelfChapterEntity();
            entity.setBookId(chapterInfo.getBookId());
            entity.setChapterId(chapterInfo.getChapterId());
            entity.setChapterName(chapterInfo.getChapterName());
            entity.setChapterDes(chapterInfo.getChapterDes());
            entity.setOnlineTime(chapterInfo.getOnlineTime());
            entity.setChapterType(chapterInfo.getChapterPayType());
            entity.setChapterIndex(chapterInfo.getChapterIndex());
            entity.setChapterSerial(chapterInfo.getChapterSerial());
            entity.setChapterPayType(chapterInfo.getChapterPayType());
            entity.setPlayNum(chapterInfo.getPlayNum());
            // The word count is widened to long for the entity field.
            entity.setWordNum((long) chapterInfo.getWordNum());
            entity.setIndexFlag(chapterInfo.getIndexFlag());
            entity.setSections(JsonUtil.toJson(chapterInfo.getSections()));
            entity.setPicture(JsonUtil.toJson(chapterInfo.getPicture()));
            entity.setChapterSourceInfos(
                JsonUtil.toJson(checkChapterSourceInfosUrl(chapterInfo.getChapterSourceInfos())));
            entityList.add(entity);
        }
        return entityList;
    }

    /**
     * Returns the given list unchanged unless it is null or empty, in which case a new empty
     * ArrayList is returned; no element or URL is inspected.
     */
    private List<ChapterSourceInfo> checkChapterSourceInfosUrl(List<ChapterSourceInfo> chapterSourceInfoList) {
        if (CollectionUtils.isEmpty(chapterSourceInfoList)) {
            AppLog.w(TAG, "checkChapterSourceInfosUrl chapterSourceInfoList is null");
            return new ArrayList<>();
        }
        return chapterSourceInfoList;
    }
}
