/*
 * Loads pen annotations for one chapter page or for the details of one page's annotations, reading
 * either the local annotation database or the server, and copies server results into the local
 * store. Each public entry point first rejects a null callback. It then reads locally when the
 * account is logged out or the network is down, and otherwise asks the server after a
 * storage-permission check. Server callbacks convert notes to annotations and answer the caller
 * first, then run a local query whose callback, marked with from 0, compares them with stored
 * entities and inserts or updates rows through synIntoDB. fillEntity also writes thumbnail,
 * snapshot and stroke files on a thread pool.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.huawei.reader.pen.api.bean.PenSdkAnchor;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.huawei.reader.pen.api.bean.PenSdkPath;
import com.huawei.reader.pen.api.callback.IPenSdkResult;
import com.huawei.reader.pen.impl.http.bean.Note;
import com.huawei.reader.pen.impl.http.event.GetNotesDetailEvent;
import com.huawei.reader.pen.impl.http.event.QueryNoteEvent;
import com.huawei.reader.pen.impl.http.response.GetNotesDetailResp;
import com.huawei.reader.pen.impl.http.response.QueryNoteResp;
import com.huawei.reader.pen.impl.store.database.entity.PenSdkAnnotationEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public class QueryAnnotationHelper {

    private static final String TAG = "PenSdk_QueryAnnotationHelper";

    /**
     * SharedPrefs key for the start time of a sync. synIntoDB writes it and insertOrUpdateDB reads
     * it to log elapsed time, so each new synIntoDB call replaces the value any earlier sync was
     * measured against.
     */
    private static final String SYN_INTO_DB = "synIntoDB-start";

    /**
     * Created eagerly; the class has no instance fields, so every caller shares one stateless
     * instance.
     */
    public static final QueryAnnotationHelper INSTANCE = new QueryAnnotationHelper();

    public static QueryAnnotationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 获取图书章节批注列表
     *
     * @param bookId     图书id
     * @param chapterId  章节id
     * @param pageNum    当前页码
     * @param pageSize   每页数量
     * @param isFromHold 传给服务端查询请求的标志
     */
    public void getAnnotationList(String bookId, String chapterId, int pageNum, int pageSize,
                                  boolean isFromHold,
                                  IPenSdkResult<AnnotationsResult> result) throws PenSdkException {
        // A null callback cannot be told about anything, so the method throws with 90020105 here,
        // which is the same code getPageAnnotationDetails uses.
        if (result == null) {
            AppLog2.error5(TAG, "getAnnotationList, result is null");
            throw new PenSdkException("90020105", "IPenSdkResult callback is null");
        }
        // Logged-out or offline requests go straight to the local chapter query with from 1, so
        // the rows are delivered to the caller; the empty list means there is nothing to sync.
        if (!PenAccountManager.getInstance().isLoggedIn() || !NetworkChangeMonitor.isNetworkConn()) {
            PenSdkAnnotationDBManager.getInstance()
                    .queryByChapter(bookId, chapterId, pageNum, pageSize,
                            new QueryListCallback(result, 1, new ArrayList<>()));
            return;
        }

        // When storage permission is missing, the method throws 90020102 and runs neither a server
        // query nor a local one.
        if (PermissionUtils2.checkPermissions(PermissionUtils2.getStoragePermissions())) {
            AppLog2.info3(TAG, "getAnnotationList from server");
            QueryNoteEvent event = new QueryNoteEvent();
            event.setChapterId(chapterId);
            event.setContentId(bookId);
            event.setNoteType(2);
            event.setPageNum(pageNum);
            event.setPageSize(pageSize);
            // isFromHold is handed to queryNote unchanged; QueryNotesCallback keeps the callback
            // and later reads the paging values back from the event.
            PenNoteManager.getInstance().queryNote(event, isFromHold, new QueryNotesCallback(result));
        } else {
            AppLog2.error5(TAG, "getAnnotationList，sdcard permission error");
            throw new PenSdkException("90020102", "permission error");
        }
    }

    /**
     * Handles the server answer to a chapter list request, then starts a local query to merge that
     * answer into the database.
     */
    public static class QueryNotesCallback implements QueryNoteCallback {

        public IPenSdkResult<AnnotationsResult> callback;

        public QueryNotesCallback(IPenSdkResult<AnnotationsResult> callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(QueryNoteEvent queryNoteEvent, QueryNoteResp resp) {
            List<Note> noteList = resp.getNotes();
            AppLog2.info3(TAG, "QueryNotes success, notes size: " + (noteList != null ? noteList.size() : null));
            // isDetails false selects each note's brief track JSON and base64 thumbnail; the empty
            // list stands for original annotations, which that mode never reads.
            List<PenSdkAnnotation> penSdkAnnotationList = transToAnnotations(noteList, new ArrayList<>(), false);
            AnnotationsResult results = new AnnotationsResult();
            results.setOriginalAnnotations(penSdkAnnotationList);
            results.setCount(penSdkAnnotationList.size());
            // hasMore is true for any positive getIsMore value, for example 1 gives true and 0
            // gives false.
            callback.onResult("0", "success", results, resp.getIsMore() > 0);
            // Elapsed time is measured from the start stamp read from SharedPrefs under
            // "loadChapterAnnotations-start".
            PerfLogger.logUseTime("loadChapterAnnotations server use time = ",
                    SharedPrefs.getLong("loadChapterAnnotations-start"));

            // The same book, chapter and page are read back locally with from 0, so the server
            // annotations are written into the database and the caller hears nothing more.
            PenSdkAnnotationDBManager.getInstance().queryByChapter(queryNoteEvent.getContentId(), queryNoteEvent.getChapterId(),
                    queryNoteEvent.getPageNum(), queryNoteEvent.getPageSize(),
                    new QueryListCallback(callback, 0, penSdkAnnotationList));
        }

        @Override
        public void onError(QueryNoteEvent queryNoteEvent, String errorCode, String errorMsg) {
            AppLog2.error5(TAG, "InnerQueryNotesCallback, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            // A server error falls back to the local page with from 1, so the caller gets local
            // rows instead of the server error code.
            PenSdkAnnotationDBManager.getInstance().queryByChapter(queryNoteEvent.getContentId(), queryNoteEvent.getChapterId(),
                    queryNoteEvent.getPageNum(), queryNoteEvent.getPageSize(),
                    new QueryListCallback(callback, 1, new ArrayList<>()));
        }
    }

    /**
     * Receives a local chapter query. The from field decides whether the rows answer the caller or
     * serve as the base for syncing the held server annotations.
     */
    public static class QueryListCallback implements PenAnnotationSync {

        public IPenSdkResult<AnnotationsResult> callback;

        /**
         * 1 means deliver local rows to the caller, 0 means sync penSdkAnnotationList into the
         * database, and any other value is only logged.
         */
        public int from;

        /**
         * Server annotations waiting to be synced; the list is empty for from 1.
         */
        public List<PenSdkAnnotation> penSdkAnnotationList;

        public QueryListCallback(IPenSdkResult<AnnotationsResult> callback, int from,
                                 List<PenSdkAnnotation> penSdkAnnotationList) {
            this.callback = callback;
            this.from = from;
            this.penSdkAnnotationList = penSdkAnnotationList;
        }

        @Override
        public void saveAnnotations(List<PenSdkAnnotationEntity> annotationEntityList, boolean hasMore) {
            AppLog2.info3(TAG, "QueryListCallback, onSuccess");
            if (from == 1) {
                callback.onResult("0", "success", transToChapterAnnotations(annotationEntityList), hasMore);
                PerfLogger.logUseTime("loadChapterAnnotations local use time = ",
                        SharedPrefs.getLong("loadChapterAnnotations-start"));
            } else if (from == 0) {
                // With no server annotations to store, the sync stops here and the stored rows
                // stay as they are.
                if (CollectionUtils.isEmpty(penSdkAnnotationList)) {
                    AppLog2.error5(TAG, "QueryListCallback, onSuccess list is empty");
                    return;
                }
                // Keying the stored rows by annotation id lets synIntoDB choose between update and
                // insert for each server annotation.
                Map<String, PenSdkAnnotationEntity> map = transToMap(annotationEntityList);
                synIntoDB(penSdkAnnotationList, map);
            } else {
                AppLog2.error5(TAG, "QueryPageAnnotationDetailsCallback, from=" + from);
            }
        }

        @Override
        public void onResult(String errorCode) {
            AppLog2.error5(TAG, "QueryListCallback, onFailure errorCode:" + errorCode);
            // Only from 1 passes a failure on, as 90020104 with a null result and hasMore false;
            // for other values the failure is only logged.
            if (from == 1) {
                callback.onResult("90020104", "db query antationlist error", null, false);
            } else {
                AppLog2.error5(TAG, "QueryListCallback, onFailure, from=" + from);
            }
        }

        /**
         * Builds the caller's result from local rows. Each annotation needs both its decrypted
         * little thumbnail and its strokes file, so an entity missing either is dropped: three
         * entities with one unreadable thumbnail give a count of 2.
         */
        private AnnotationsResult transToChapterAnnotations(List<PenSdkAnnotationEntity> annotationEntityList) {
            if (CollectionUtils.isEmpty(annotationEntityList)) {
                AppLog2.info3(TAG, "transToChapterAnnotations, annotationEntityList is null");
                return new AnnotationsResult();
            }
            AnnotationsResult results = new AnnotationsResult();
            List<PenSdkAnnotation> annotationList = new ArrayList<>();
            for (PenSdkAnnotationEntity penSdkAnnotationEntity : annotationEntityList) {
                if (penSdkAnnotationEntity == null) {
                    AppLog2.info3(TAG, "transToChapterAnnotations, penSdkAnnotationEntity is null");
                    continue;
                }
                String littleThumbnailPath = penSdkAnnotationEntity.getLittleThumbnailPath();
                Bitmap bitmapLittle = BitmapUtils3.getInstance().decryptBitmapFromFile(littleThumbnailPath);
                List<PenSdkPath> strokes = PenSdkAnnotationHelper.getInstance()
                        .getStrokesFromFile(penSdkAnnotationEntity.getStrokesPath(), true);
                if (bitmapLittle == null || CollectionUtils.isEmpty(strokes)) {
                    AppLog2.error5(TAG, "transToChapterAnnotations, local bitmap or PenSdkPath list is null");
                    continue;
                }
                PenSdkAnnotation penSdkAnnotation = new PenSdkAnnotation();
                penSdkAnnotation.setAnnotationId(penSdkAnnotationEntity.getAnnotationId());
                penSdkAnnotation.setNoteId(penSdkAnnotationEntity.getNoteId());
                penSdkAnnotation.setCreateTime(penSdkAnnotationEntity.getCreateTime());
                penSdkAnnotation.setXSizeAdjust(penSdkAnnotationEntity.getXSizeAdjust());
                penSdkAnnotation.setYSizeAdjust(penSdkAnnotationEntity.getYSizeAdjust());
                penSdkAnnotation.setServerSyncTime(penSdkAnnotationEntity.getServerSyncTime());
                penSdkAnnotation.setLastUpdateTime(penSdkAnnotationEntity.getLastUpdateTime());
                penSdkAnnotation.setDeleteTime(penSdkAnnotationEntity.getDeleteTime());
                penSdkAnnotation.setPosition(penSdkAnnotationEntity.getPosition());
                penSdkAnnotation.setAnchorPos(penSdkAnnotationEntity.getAnchorPos());
                penSdkAnnotation.setScreenType(penSdkAnnotationEntity.getScreenType());
                penSdkAnnotation.setPos(penSdkAnnotationEntity.getPos());
                penSdkAnnotation.setStrokes(strokes);
                // strokes is known to be non-empty at this point, so the first stroke's down
                // anchor is always used.
                penSdkAnnotation.setFirstDownAnchor(CollectionUtils.isNotEmpty(strokes) ? strokes.get(0).getDownAnchor()
                        : null);
                penSdkAnnotation.setThumbnail(bitmapLittle);
                annotationList.add(penSdkAnnotation);
            }
            // The count is the number of annotations built, which can be lower than the number of
            // entity rows.
            results.setCount(annotationList.size());
            results.setOriginalAnnotations(annotationList);
            return results;
        }
    }

    /**
     * 获取多条批注的概要和详情信息
     *
     * @param originalAnnotations 原始批注数据
     * @param result              结果回调，批注数据的概要和详情在结果回调中返回
     */
    public void getPageAnnotationDetails(List<PenSdkAnnotation> originalAnnotations,
                                         IPenSdkResult<AnnotationsResult> result)
            throws PenSdkException {
        // A null callback throws 90020105 because no result channel exists.
        if (result == null) {
            AppLog2.error5(TAG, "getPageAnnotationDetails, result is null");
            throw new PenSdkException("90020105", "IPenSdkResult callback is null");
        }
        // An empty input is reported through the callback rather than thrown, with the same
        // 90020105 code.
        if (CollectionUtils.isEmpty(originalAnnotations)) {
            AppLog2.error5(TAG, "getPageAnnotationDetails, originalAnnotations is null");
            result.onResult("90020105", "originalAnnotations is null", null, false);
            return;
        }
        // Annotation ids and note ids are collected in the same order; null entries are skipped in
        // both lists.
        List<String> annotationIds = new ArrayList<>();
        List<Long> noteIds = new ArrayList<>();
        for (PenSdkAnnotation annotation : originalAnnotations) {
            if (annotation != null) {
                annotationIds.add(annotation.getAnnotationId());
                noteIds.add(annotation.getNoteId());
            }
        }
        // The local detail query gets the caller's originals so that PageDetailsCallback can
        // attach stored strokes and snapshots to them; from 1 sends the result to the caller.
        if (!PenAccountManager.getInstance().isLoggedIn() || !NetworkChangeMonitor.isNetworkConn()) {
            PenSdkAnnotationDBManager.getInstance().queryPageAnnotationDetails(annotationIds,
                    new PageDetailsCallback(result, originalAnnotations, 1, new ArrayList<>()));
            return;
        }
        // Without storage permission the method throws 90020102 and no query runs.
        if (PermissionUtils2.checkPermissions(PermissionUtils2.getStoragePermissions())) {
            AppLog2.info3(TAG, "getPageAnnotationDetails from server");
            // The server is asked by note id, while both local detail queries look up rows by
            // annotation id.
            PenNoteManager.getInstance().getNotesDetail(noteIds,
                    new NotesDetailCallback(result, annotationIds, originalAnnotations));
        } else {
            AppLog2.error5(TAG, "getPageAnnotationDetails，sdcard permission error");
            throw new PenSdkException("90020102", "permission error");
        }
    }

    /**
     * Keeps the ids and the caller's originals so they can be used both to convert the server
     * notes and to run the follow-up local query.
     */
    public static class NotesDetailCallback implements NotesDetailRequest {

        public IPenSdkResult<AnnotationsResult> callback;

        public List<String> annotationIds;

        public List<PenSdkAnnotation> annotations;

        public NotesDetailCallback(IPenSdkResult<AnnotationsResult> callback, List<String> annotationIds,
                                   List<PenSdkAnnotation> annotations) {
            this.callback = callback;
            this.annotationIds = annotationIds;
            this.annotations = annotations;
        }

        @Override
        public void onComplete(GetNotesDetailEvent event, GetNotesDetailResp response) {
            List<Note> noteList = response.getNoteList();
            AppLog2.info3(TAG, "QueryNotesDetails success, notes size: " + (noteList != null ? noteList.size() : null));
            // isDetails true sorts noteList and this.annotations in place by note id and pairs
            // them by index, so the same reordered list is later handed to PageDetailsCallback.
            List<PenSdkAnnotation> penSdkAnnotationList = transToAnnotations(noteList, annotations, true);
            AnnotationsResult results = new AnnotationsResult();
            results.setOriginalAnnotations(penSdkAnnotationList);
            results.setCount(penSdkAnnotationList.size());
            // Detail results are never paged, so hasMore is always false.
            callback.onResult("0", "success", results, false);
            PerfLogger.logUseTime("getPageAnnotationDetails server success  use time = ",
                    SharedPrefs.getLong("getPageAnnotationDetails-start"));

            // A from 0 local query follows, so the detail annotations just delivered are synced
            // into the database.
            PenSdkAnnotationDBManager.getInstance()
                    .queryPageAnnotationDetails(annotationIds, new PageDetailsCallback(callback, annotations, 0,
                            penSdkAnnotationList));
        }

        @Override
        public void onError(GetNotesDetailEvent event, String errorCode, String errorMsg) {
            AppLog2.error5(TAG, "InnerQueryNotesDetailsCallback onError: " + errorCode + "errMsg: " + errorMsg);
            // On a server error the local query that follows uses from 1, so the caller receives
            // the local details.
            PenSdkAnnotationDBManager.getInstance()
                    .queryPageAnnotationDetails(annotationIds, new PageDetailsCallback(callback, annotations, 1,
                            new ArrayList<>()));
        }
    }

    /**
     * Receives a local detail query. With from 1 it fills the caller's originals from stored
     * files; with from 0 it syncs pendingAnnotations into the database.
     */
    public static class PageDetailsCallback implements PenAnnotationSync {

        public IPenSdkResult<AnnotationsResult> callback;

        /**
         * The caller's original annotations; on from 1 they are changed in place and returned as
         * the result.
         */
        public List<PenSdkAnnotation> annotations;

        public int from;

        /**
         * Server detail annotations waiting to be synced on from 0; the list is empty for from 1.
         */
        public List<PenSdkAnnotation> pendingAnnotations;

        public PageDetailsCallback(IPenSdkResult<AnnotationsResult> callback,
                                   List<PenSdkAnnotation> annotations, int from,
                                   List<PenSdkAnnotation> pendingAnnotations) {
            this.callback = callback;
            this.annotations = annotations;
            this.from = from;
            this.pendingAnnotations = pendingAnnotations;
        }

        @Override
        public void saveAnnotations(List<PenSdkAnnotationEntity> annotationEntityList, boolean isInsert) {
            AppLog2.info3(TAG, "QueryPageAnnotationDetailsCallback, onSuccess");
            if (from == 1) {
                AnnotationsResult results = buildAnnotationResult(annotationEntityList, annotations);
                callback.onResult("0", "success", results, false);
                PerfLogger.logUseTime("getPageAnnotationDetails local success use time = ",
                        SharedPrefs.getLong("getPageAnnotationDetails-start"));
            } else if (from == 0) {
                // An empty server list means there is nothing to sync, so no database write is
                // made.
                if (CollectionUtils.isEmpty(pendingAnnotations)) {
                    AppLog2.error5(TAG, "QueryPageAnnotationDetailsCallback, onSuccess list is empty");
                    return;
                }
                Map<String, PenSdkAnnotationEntity> map = transToMap(annotationEntityList);
                synIntoDB(pendingAnnotations, map);
            } else {
                AppLog2.error5(TAG, "QueryPageAnnotationDetailsCallback, from=" + from);
            }
        }

        @Override
        public void onResult(String errorCode) {
            AppLog2.error5(TAG, "QueryPageAnnotationDetailsCallback, onFailure errorCode:" + errorCode);
            // Only a query that answers the caller reports a failure. For the from 0 sync query,
            // whose server result was already delivered, the failure is only logged.
            if (from == 1) {
                callback.onResult("90020104", "db query antationlist error", null, false);
            }
        }

        /**
         * Linear search that returns the first non-null annotation whose id equals annotationId; a
         * null id never matches. Each call costs one pass over the list.
         */
        private static PenSdkAnnotation findAnnotationById(List<PenSdkAnnotation> list, String annotationId) {
            for (PenSdkAnnotation annotation : list) {
                if (annotation != null && annotationId != null && annotationId.equals(annotation.getAnnotationId())) {
                    return annotation;
                }
            }
            return null;
        }

        /**
         * Returns every original annotation, including any with no matching row; those keep
         * whatever strokes and thumbnail they already had. If either list is empty, an empty
         * result is returned, even when originals exist.
         */
        private AnnotationsResult buildAnnotationResult(List<PenSdkAnnotationEntity> annotationEntityList,
                                                        List<PenSdkAnnotation> originalAnnotations) {
            if (CollectionUtils.isEmpty(annotationEntityList) || CollectionUtils.isEmpty(originalAnnotations)) {
                AppLog2.error5(TAG, "transToChapterAnnotations, annotationEntityList is null or "
                        + "originalAnnotations is empty ");
                return new AnnotationsResult();
            }
            // Both lists are sorted with comparators that apply the same reversed argument order
            // to the annotation id. Each entity is then paired with the original that has the same
            // annotation id. Both sorts run in place, so the caller's originalAnnotations list is
            // reordered.
            Collections.sort(annotationEntityList, new EntityIdComparator());
            Collections.sort(originalAnnotations, new AnnotationIdComparator());
            long startTransPageDetails = System.currentTimeMillis();
            AnnotationsResult results = new AnnotationsResult();
            for (int i = 0; i < annotationEntityList.size(); i++) {
                PenSdkAnnotationEntity penSdkAnnotationEntity = annotationEntityList.get(i);
                if (penSdkAnnotationEntity == null) {
                    AppLog2.error5(TAG, "transToChapterAnnotations, penSdkAnnotationEntity is null");
                    continue;
                }
                // Pairing uses an id lookup, so an entity whose id is not among the originals is
                // skipped.
                PenSdkAnnotation originalAnnotation = findAnnotationById(originalAnnotations,
                        penSdkAnnotationEntity.getAnnotationId());
                if (originalAnnotation == null) {
                    AppLog2.error5(TAG, "transToChapterAnnotations, originalAnnotation is null");
                    continue;
                }
                String strokesPath = penSdkAnnotationEntity.getStrokesPath();
                // A row without a strokes path leaves its original untouched, so no thumbnail is
                // loaded for it either.
                if (strokesPath == null) {
                    AppLog2.error5(TAG, "transToChapterAnnotations, strokesPath is null");
                    continue;
                }
                List<PenSdkPath> strokes = PenSdkAnnotationHelper.getInstance().getStrokesFromFile(strokesPath, true);
                // The first down anchor comes from the first loaded stroke, or is null when the
                // strokes file gives no strokes.
                originalAnnotation.setFirstDownAnchor(CollectionUtils.isNotEmpty(strokes) ? strokes.get(0).getDownAnchor()
                        : null);
                originalAnnotation.setStrokes(strokes);
                String thumbnailPath = penSdkAnnotationEntity.getThumbnailPath();
                // The full thumbnail path (fillEntity builds it under THUMBNAIL_DIR) is used here,
                // not the little one; a failed decode sets the thumbnail to null.
                Bitmap snapBitmap = BitmapUtils3.getInstance().decryptBitmapFromFile(thumbnailPath);
                originalAnnotation.setThumbnail(snapBitmap);
            }
            // The count is the size of the original list, not the number of matched rows: 4
            // originals and 3 matching entities give 4.
            results.setCount(originalAnnotations.size());
            results.setOriginalAnnotations(originalAnnotations);
            PerfLogger.logUseTime("transPageAnnotationDetails use time = ", startTransPageDetails);
            return results;
        }
    }

    /**
     * Merges server annotations into the database. With no stored rows, everything is inserted.
     * Otherwise each annotation whose id is stored is updated only when its lastUpdateTime is
     * strictly newer (2000 against 1500 updates, 1500 against 1500 does nothing), pairs with a
     * null time or a null row are skipped, and unknown ids are inserted.
     */
    public static void synIntoDB(List<PenSdkAnnotation> list, @NonNull Map<String, PenSdkAnnotationEntity> map) {
        if (CollectionUtils.isEmpty(list)) {
            AppLog2.info3(TAG, "synInDB, list is empty");
            return;
        }
        // Records the sync start time for the elapsed-time log in insertOrUpdateDB.
        SharedPrefs.put(SYN_INTO_DB, System.currentTimeMillis());
        if (map.isEmpty()) {
            AppLog2.info3(TAG, "synInDB, map is null");
            List<PenSdkAnnotationEntity> insertList = new ArrayList<>();
            for (PenSdkAnnotation penSdkAnnotation : list) {
                if (penSdkAnnotation == null) {
                    AppLog2.info3(TAG, "SynInDB, map penSdkAnnotation is null");
                    continue;
                }
                PenSdkAnnotationEntity entity = new PenSdkAnnotationEntity();
                insertList.add(fillEntity(entity, penSdkAnnotation, true));
            }
            insertOrUpdateDB(insertList, false);
        } else {
            List<PenSdkAnnotationEntity> updateList = new ArrayList<>();
            List<PenSdkAnnotationEntity> insertList = new ArrayList<>();
            for (PenSdkAnnotation annotation : list) {
                if (annotation == null) {
                    continue;
                }
                String annotationId = annotation.getAnnotationId();
                if (map.containsKey(annotationId)) {
                    PenSdkAnnotationEntity annotationEntity = map.get(annotationId);
                    // The timestamps are Long objects, so they are checked for null before the
                    // unboxed comparison on the next line.
                    if (annotationEntity == null || annotation.getLastUpdateTime() == null
                            || annotationEntity.getLastUpdateTime() == null) {
                        continue;
                    }
                    if (annotation.getLastUpdateTime() > annotationEntity.getLastUpdateTime()) {
                        // The stored entity is refilled in place; isInsert false keeps its
                        // annotation id.
                        updateList.add(fillEntity(annotationEntity, annotation, false));
                    }
                } else {
                    PenSdkAnnotationEntity entity = new PenSdkAnnotationEntity();
                    insertList.add(fillEntity(entity, annotation, true));
                }
            }
            // Updates are submitted before inserts, and both calls run even when their list is
            // empty.
            insertOrUpdateDB(updateList, true);
            insertOrUpdateDB(insertList, false);
        }
    }

    /**
     * Hands the list to the database manager; the callback only logs, and each of the two calls
     * from synIntoDB logs its own time from the shared SYN_INTO_DB stamp.
     */
    public static void insertOrUpdateDB(List<PenSdkAnnotationEntity> list, boolean isUpdate) {
        PenSdkAnnotationDBManager.getInstance().insertOrUpdateAnnotations(list, isUpdate,
                new PenAnnotationSync() {
                    @Override
                    public void saveAnnotations(List<PenSdkAnnotationEntity> annotationEntityList, boolean hasMore) {
                        AppLog2.info3(TAG, "insertOrUpdateDB is success");
                        PerfLogger.logUseTime("synIntoDB use time = ", SharedPrefs.getLong(SYN_INTO_DB));
                    }

                    @Override
                    public void onResult(String errorCode) {
                        AppLog2.error5(TAG, "insertOrUpdateDB failed, ErrorCode:" + errorCode);
                    }
                });
    }

    /**
     * Orders annotations by id. The arguments go to compareStrings in swapped order, giving the
     * reverse of its order. A null element compares as equal to anything and is logged.
     */
    public static class AnnotationIdComparator implements Comparator<PenSdkAnnotation>, Serializable {

        public static final long serialVersionUID = -1817497684559621669L;

        @Override
        public int compare(PenSdkAnnotation annotationEntity1, PenSdkAnnotation annotationEntity2) {
            if (annotationEntity1 == null || annotationEntity2 == null) {
                AppLog2.error5(TAG, "SortByAnnotationEntity compare fail, "
                        + "annotationEntity1 or annotationEntity2 is null");
                return 0;
            }
            return HrStringUtils.compareStrings(annotationEntity2.getAnnotationId(), annotationEntity1.getAnnotationId());
        }
    }

    /**
     * Same ordering as AnnotationIdComparator, but for database entities, so the two lists come
     * out in the same id order.
     */
    public static class EntityIdComparator implements Comparator<PenSdkAnnotationEntity>, Serializable {

        public static final long serialVersionUID = -8634626957400522766L;

        @Override
        public int compare(PenSdkAnnotationEntity annotationEntity1, PenSdkAnnotationEntity annotationEntity2) {
            if (annotationEntity1 == null || annotationEntity2 == null) {
                AppLog2.error5(TAG, "SortByAnnotationEntity compare fail, "
                        + "annotationEntity1 or annotationEntity2 is null");
                return 0;
            }
            return HrStringUtils.compareStrings(annotationEntity2.getAnnotationId(), annotationEntity1.getAnnotationId());
        }
    }

    /**
     * Orders notes by ascending note id. Null notes or null ids compare as equal to anything.
     */
    public static class NoteComparator implements Comparator<Note>, Serializable {

        public static final long serialVersionUID = 6669013494155029134L;

        @Override
        public int compare(Note note1, Note note2) {
            if (note1 == null || note2 == null) {
                AppLog2.error5(TAG, "SortByNote compare fail, note1 or note2 is null");
                return 0;
            }
            if (note1.getNoteId() == null || note2.getNoteId() == null) {
                AppLog2.error5(TAG, "SortByNote compare fail, note1.getNoteId() or note2.getNoteId() is null");
                return 0;
            }
            return Long.compare(note1.getNoteId(), note2.getNoteId());
        }
    }

    /**
     * Orders annotations by ascending note id, matching NoteComparator so that sorted notes and
     * sorted originals share one order.
     */
    public static class AnnotationNoteIdComparator implements Comparator<PenSdkAnnotation>, Serializable {

        public static final long serialVersionUID = 1397945631611099388L;

        @Override
        public int compare(PenSdkAnnotation annotation1, PenSdkAnnotation annotation2) {
            if (annotation1 == null || annotation2 == null) {
                AppLog2.error5(TAG, "SortNoteIdByAnnotation compare fail, annotation1 or annotation2 is null");
                return 0;
            }
            if (annotation1.getNoteId() == null || annotation2.getNoteId() == null) {
                AppLog2.error5(TAG, "SortByNote compare fail, annotation1.getNoteId() or annotation2.getNoteId() is null");
                return 0;
            }
            return Long.compare(annotation1.getNoteId(), annotation2.getNoteId());
        }
    }

    /**
     * Parses each note's track JSON into an annotation and sets its note id and pos from the note.
     * With isDetails, the i-th sorted note is paired with the i-th sorted original, so both lists
     * need the same note ids: notes [7, 3] and originals [3, 7] both sort to [3, 7]. get(i) throws
     * IndexOutOfBoundsException when originals has fewer entries than notes.
     */
    public static List<PenSdkAnnotation> convertNotesToAnnotations(List<Note> noteList,
                                                                   List<PenSdkAnnotation> originalAnnotations,
                                                                   boolean isDetails) {
        if (CollectionUtils.isEmpty(noteList)) {
            AppLog2.info3(TAG, "transToAnnotations, notes is empty");
            // On empty input the originals are not sorted, and a new empty list is returned.
            return new ArrayList<>();
        }
        long startTransPageDetails = System.currentTimeMillis();
        if (isDetails) {
            // Sort both lists by note id so that notes and original annotations line up by index
            Collections.sort(noteList, new NoteComparator());
            Collections.sort(originalAnnotations, new AnnotationNoteIdComparator());
        }
        List<PenSdkAnnotation> results = new ArrayList<>();
        for (int i = 0; i < noteList.size(); i++) {
            Note note = noteList.get(i);
            if (note == null) {
                AppLog2.info3(TAG, "transToAnnotations, note is null");
                continue;
            }
            Long noteId = note.getNoteId();
            if (noteId == null) {
                AppLog2.info3(TAG, "transToAnnotations, noteId is null ");
                continue;
            }
            // Detail mode reads the full track JSON and list mode the brief one.
            String trackJson = isDetails ? note.getTrackDetail() : note.getTrackBrief();
            PenSdkAnnotation penSdkAnnotation = GsonUtils.fromJson(trackJson, PenSdkAnnotation.class);
            // JSON that does not parse skips the note, and no entry is added for it.
            if (penSdkAnnotation == null) {
                AppLog2.info3(TAG, "transToAnnotations, annotation is null ");
                continue;
            }
            // The note's own id replaces any note id found in the JSON.
            penSdkAnnotation.setNoteId(noteId);
            PerfLogger.restoreMovePoints(penSdkAnnotation.getStrokes());
            if (isDetails) {
                // Indexes are not shifted for skipped notes, so the next note still pairs with the
                // original at its own position.
                PenSdkAnnotation originalTmp = originalAnnotations.get(i);
                if (originalTmp == null) {
                    AppLog2.info3(TAG, "transToAnnotations, mPenSdkAnnotation is null ");
                    continue;
                }
                penSdkAnnotation.setFirstDownAnchor(originalTmp.getFirstDownAnchor());
                // The caller's annotation id replaces the parsed one before the snapshot is
                // decoded, so the snapshot is decoded under the caller's id.
                penSdkAnnotation.setAnnotationId(originalTmp.getAnnotationId());
                penSdkAnnotation.setPosition(originalTmp.getPosition());
                penSdkAnnotation.setAnchorPos(originalTmp.getAnchorPos());
                penSdkAnnotation.setScreenType(originalTmp.getScreenType());
                penSdkAnnotation.setXSizeAdjust(originalTmp.getXSizeAdjust());
                penSdkAnnotation.setYSizeAdjust(originalTmp.getYSizeAdjust());
                // Last update time and thumbnail are copied only when the original has them;
                // otherwise the values parsed from the JSON stay.
                if (originalTmp.getLastUpdateTime() != null) {
                    penSdkAnnotation.setLastUpdateTime(originalTmp.getLastUpdateTime());
                }
                if (originalTmp.getThumbnail() != null) {
                    penSdkAnnotation.setThumbnail(originalTmp.getThumbnail());
                }
                Bitmap snapBitmap = BitmapUtils3.getInstance().base64ToBitmap(penSdkAnnotation.getSnapShotBase64(),
                        penSdkAnnotation.getAnnotationId());
                penSdkAnnotation.setSnapShot(snapBitmap);
            } else {
                Bitmap littleBitmap = BitmapUtils3.getInstance().base64ToBitmap(penSdkAnnotation.getThumbnailBase64(),
                        penSdkAnnotation.getAnnotationId());
                penSdkAnnotation.setThumbnail(littleBitmap);
            }
            // pos always comes from the note, in both modes.
            penSdkAnnotation.setPos(note.getPos());
            results.add(penSdkAnnotation);
        }
        PerfLogger.logUseTime("transToAnnotations use time = ", startTransPageDetails);
        return results;
    }

    /**
     * Keys entities by annotation id. Null entities and empty ids are skipped, and with duplicate
     * ids the later entity wins. Empty input returns an empty map, which sends synIntoDB down its
     * insert-all branch.
     */
    public static Map<String, PenSdkAnnotationEntity> transToMap(List<PenSdkAnnotationEntity> annotationEntityList) {
        Map<String, PenSdkAnnotationEntity> map = new HashMap<>();
        if (CollectionUtils.isEmpty(annotationEntityList)) {
            AppLog2.info3(TAG, "transToMap,dataList is empty");
            return new HashMap<>();
        }
        AppLog2.info3(TAG, "addDataListToOtherCache dataList:" + annotationEntityList.size());
        for (PenSdkAnnotationEntity entity : annotationEntityList) {
            String key = getAnnotationId(entity);
            if (StringUtils4.isEmpty(key)) {
                AppLog2.info3(TAG, "transToMap key is empty");
                continue;
            }
            map.put(key, entity);
        }
        return map;
    }

    /**
     * Copies annotation fields onto the entity and returns it at once. Anchor fields are written
     * only when a first down anchor exists, so an updated row keeps its old anchor fields
     * otherwise. File paths are set only when the matching data is present, and the annotation id
     * is set only on insert. The files themselves are written later on a pool thread, so they may
     * appear after the row is saved.
     */
    public static PenSdkAnnotationEntity fillEntity(PenSdkAnnotationEntity entity,
                                                    PenSdkAnnotation annotation, boolean isInsert) {
        PenSdkAnchor firstDownAnchor = annotation.getFirstDownAnchor();
        if (firstDownAnchor != null) {
            entity.setBookId(firstDownAnchor.getBookId());
            entity.setChapterId(firstDownAnchor.getChapterId());
            entity.setParagraphIndex(firstDownAnchor.getParagraphIndex());
            entity.setCharacterOffset(firstDownAnchor.getCharacterOffset());
            entity.setRelativeX(firstDownAnchor.getRelativeX());
            entity.setRelativeY(firstDownAnchor.getRelativeY());
            entity.setContentName(firstDownAnchor.getBookName());
            entity.setChapterName(firstDownAnchor.getChapterName());
        }
        entity.setCreateTime(annotation.getCreateTime());
        entity.setPosition(annotation.getPosition());
        entity.setLastUpdateTime(annotation.getLastUpdateTime());
        entity.setXSizeAdjust(annotation.getXSizeAdjust());
        entity.setYSizeAdjust(annotation.getYSizeAdjust());
        entity.setDeleteTime(annotation.getDeleteTime());
        entity.setNoteId(annotation.getNoteId());
        entity.setAnchorPos(annotation.getAnchorPos());
        entity.setScreenType(annotation.getScreenType());
        entity.setPos(annotation.getPos());
        entity.setServerSyncTime(annotation.getServerSyncTime());
        entity.setCategory(1);
        entity.setNoteTitle("PenAnnotation");
        if (StringUtils4.isNotEmpty(annotation.getThumbnailBase64())) {
            // The path is THUMBNAIL_LITTLE_DIR plus the annotation id, the same directory and id
            // that saveFiles passes to saveBitmapToFile.
            String littlePath = HrFileUtils2.THUMBNAIL_LITTLE_DIR + annotation.getAnnotationId();
            entity.setLittleThumbnailPath(littlePath);
        }
        if (StringUtils4.isNotEmpty(annotation.getStrokesPath())) {
            entity.setStrokesPath(annotation.getStrokesPath());
        }
        if (StringUtils4.isNotEmpty(annotation.getSnapShotBase64())) {
            // Same scheme under THUMBNAIL_DIR for the full snapshot, which buildAnnotationResult
            // later reads back as the thumbnail path.
            String snapShotPath = HrFileUtils2.THUMBNAIL_DIR + annotation.getAnnotationId();
            entity.setThumbnailPath(snapShotPath);
        }
        if (isInsert) {
            entity.setAnnotationId(annotation.getAnnotationId());
        }
        // The lambda captures the annotation itself, so saveFiles sees any field changes made to
        // it before the task runs.
        ThreadPoolUtil.submit(() -> saveFiles(annotation));
        return entity;
    }

    /**
     * Writes one annotation's files. Without storage permission nothing is written and only a log
     * entry is made. The strokes are saved even when one or both bitmaps fail to decode.
     */
    public static void saveFiles(PenSdkAnnotation annotation) {
        if (PermissionUtils2.checkPermissions(PermissionUtils2.getStoragePermissions())) {
            AppLog2.info3(TAG, "saveFiles ，saveFiles begin form network");
            Bitmap bitmapLittle = BitmapUtils3.getInstance().base64ToBitmap(annotation.getThumbnailBase64(),
                    annotation.getAnnotationId());
            if (bitmapLittle != null) {
                PenSdkAnnotationHelper.getInstance().saveBitmapToFile(bitmapLittle,
                        annotation.getAnnotationId(), HrFileUtils2.THUMBNAIL_LITTLE_DIR);
                // The bitmap is recycled once it has been written and must not be used afterwards.
                bitmapLittle.recycle();
            } else {
                AppLog2.error5(TAG, "saveFiles ，save bitmapLittle failed");
            }
            PenSdkAnnotationHelper.getInstance()
                    .saveStrokesIntoFile(annotation.getAnnotationId(), annotation.getStrokes());
            Bitmap bitmapSnap = BitmapUtils3.getInstance().base64ToBitmap(annotation.getSnapShotBase64(),
                    annotation.getAnnotationId());
            if (bitmapSnap != null) {
                PenSdkAnnotationHelper.getInstance().saveBitmapToFile(bitmapSnap,
                        annotation.getAnnotationId(), HrFileUtils2.THUMBNAIL_DIR);
                bitmapSnap.recycle();
            } else {
                AppLog2.error5(TAG, "saveFiles ，save bitmapSnap failed");
            }
        } else {
            AppLog2.info3(TAG, "saveFiles,no sdcard permission ");
        }
    }

    /**
     * Returns null for a null entity, which transToMap then treats as an empty key and skips.
     */
    public static String getAnnotationId(PenSdkAnnotationEntity entity) {
        return entity == null ? null : entity.getAnnotationId();
    }

    /**
     * Raw-type pass-through to convertNotesToAnnotations; list1 is used as notes and list2 as
     * originals, and elements of the wrong type fail with ClassCastException when they are read.
     */
    public static List transToAnnotations(List list1, List list2, boolean bool) {
        return convertNotesToAnnotations(list1, list2, bool);
    }

    /**
     * Raw-type pass-through to transToMap.
     */
    public static Map toMap(List list) {
        return transToMap(list);
    }

    /**
     * Raw-type pass-through to synIntoDB; map must not be null.
     */
    public static void synInDB(List list1, Map map) {
        synIntoDB(list1, map);
    }
}
