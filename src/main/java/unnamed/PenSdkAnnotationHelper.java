/*
 * Turns stylus strokes into serializable paths, stores them as encrypted files and database rows,
 * and pushes the saved annotations to a remote note service. One shared instance holds per-save
 * state: setAnnotationData, setSyncData, setPositionInfo and setSaveFlags fill it, stroke
 * conversion records anchors, and prepareAnnotationData reads all of it to build the row.
 * insertOrUpdateAnnotations writes the row, answers the caller, then uploads notes in batches of
 * five, or, when an update leaves the annotation empty, deletes the remote notes or the local
 * rows. Delete callbacks shrink noteIds, and once it is empty checkFinished cleans up local rows.
 * reset clears the per-save state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.reader.pen.api.IPenSdkHandler;
import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.huawei.reader.pen.api.bean.PenSdkAnchor;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.huawei.reader.pen.api.bean.PenSdkOptions;
import com.huawei.reader.pen.api.bean.PenSdkPath;
import com.huawei.reader.pen.api.bean.PenSdkPoint;
import com.huawei.reader.pen.api.bean.ThumbnailOrStrokePath;
import com.huawei.reader.pen.api.callback.IPenSdkResult;
import com.huawei.reader.pen.impl.analysis.maintenance.om104.OM104BookNoteEvent;
import com.huawei.reader.pen.impl.http.bean.Note;
import com.huawei.reader.pen.impl.http.event.AddNoteEvent;
import com.huawei.reader.pen.impl.http.event.DelNoteEvent;
import com.huawei.reader.pen.impl.http.response.AddNoteResp;
import com.huawei.reader.pen.impl.http.response.DelNoteResp;
import com.huawei.reader.pen.impl.store.database.entity.PenSdkAnnotationEntity;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * All state lives in instance fields of one shared object and is read later inside asynchronous
 * database and network callbacks, so each callback sees whatever values the setters and earlier
 * callbacks have left at that moment.
 */
public final class PenSdkAnnotationHelper {
    public static final String TAG = "PenSdk_PenSdkAnnotationHelper";

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static final PenSdkAnnotationHelper INSTANCE = new PenSdkAnnotationHelper();
    /**
     * 是否更新
     */
    private boolean isUpdate;
    /**
     * 本次保存的Id
     */
    private String annotationId;
    /**
     * 图标和截屏文件存储路径
     */
    private String thumbnailPath;
    /**
     * Encrypted small thumbnail; buildNotes base64-encodes it into the note brief, and a row whose
     * little thumbnail cannot be decoded is not uploaded.
     */
    private String littleThumbnailPath;
    /**
     * 数据整理缓存辅助数据
     */
    private List<String> annotationIds;
    /**
     * Note ids of the annotations merged into this save. setSyncData stores the caller's list
     * object itself, so the removeAll calls in deleteNotes change the caller's list as well.
     */
    private List<Long> noteIds;
    /**
     * Ids whose remote delete succeeded; checkFinished removes their local rows and files.
     * Allocated only by setSyncData, so it is null until that has run.
     */
    private List<Long> deletedNoteIds;
    /**
     * Ids whose remote delete failed; checkFinished passes them to updateDeleteTimeByNoteId.
     * Allocated only by setSyncData, like deletedNoteIds.
     */
    private List<Long> failedNoteIds;
    /**
     * Anchors of each stroke's down point, replaced on every getPenSdkPaths call;
     * prepareAnnotationData copies only the first one into the row.
     */
    private List<PenSdkAnchor> anchors;
    /**
     * Supplies the x and y size adjustment copied into the row; when null the row keeps its
     * existing values.
     */
    private PenSdkOptions options;
    /**
     * Set with pos and screenType by setPositionInfo and copied unchanged into the row by
     * prepareAnnotationData.
     */
    private String anchorPos;
    private String pos;
    private int screenType;
    // 打点上报用
    private String startTs;
    /**
     * Written only by reportDeleteNote, which replaces it on each report; reset sets it back to
     * null.
     */
    private OM104BookNoteEvent bookNoteEvent;
    /**
     * With isUpdate, these three flags decide whether an update counts as emptied: a normal save
     * is empty when isNoteEmpty is set, any other save when isStrokePathListEmpty is set. An
     * emptied update deletes notes instead of uploading them.
     */
    private boolean isNormalSave = true; // 是否是手动保存
    private boolean isStrokePathListEmpty = true; // 手写笔画列表是否为空
    private boolean isNoteEmpty = true;// 高速笔记是否为空

    public static PenSdkAnnotationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Reads every local row and uploads those never synced or edited since their last sync; an
     * empty result or a query failure only logs.
     */
    public void syncAllAnnotations() {
        PenSdkAnnotationDBManager.getInstance().queryAllAnnotations(new PenAnnotationSync() {
            @Override
            public void saveAnnotations(List<PenSdkAnnotationEntity> annotationEntityList, boolean isSave) {
                if (CollectionUtils.isNotEmpty(annotationEntityList)) {
                    syncAnnotations(annotationEntityList);
                } else {
                    AppLog2.i(TAG, "syncAllAnnotation onSuccess annotationEntityList is empty");
                }
            }

            @Override
            public void onResult(String errorCode) {
                AppLog2.e(TAG, "syncAllAnnotation onFailure  errorCode:" + errorCode);
            }
        });
    }

    /**
     * Width matches the clip; height adds twice dp2Px(40). For example, a 300 x 500 clip at a
     * scale where 40 dp is 120 px gives a 300 x 740 bitmap. createBitmap throws
     * IllegalArgumentException for a zero or negative size, and that case returns null.
     */
    public Bitmap createBitmap(@NonNull Rect clipBound) {
        AppLog2.i(TAG, "createBitmap");
        try {
            // 高度上下各预留40dp的边距
            return Bitmap.createBitmap(clipBound.width(),
                    clipBound.height() + ResUtils.dp2Px(40.0F) * 2, Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            AppLog2.e(TAG, "getBitmapFromPenKit,createBitmap IllegalArgumentException!");
        }
        return null;
    }

    /**
     * Returns whatever encryptBitmapToFile returns, and null when the bitmap is missing or
     * recycled or the directory cannot be created.
     */
    public String saveBitmapToFile(Bitmap thumbNail, @NonNull String bitmapName, @NonNull String bitmapPath) {
        AppLog2.i(TAG, "saveBitmapToFile");
        if (thumbNail == null || thumbNail.isRecycled()) {
            AppLog2.e(TAG, "saveBitmapToFile,bitmap is null or isRecycled");
            return null;
        }

        if (!HrFileUtils2.createDirectory(bitmapPath)) {
            AppLog2.e(TAG, "saveBitmapToFile,create directory failed！");
            return null;
        }

        return BitmapUtils3.getInstance().encryptBitmapToFile(thumbNail, bitmapPath, bitmapName);
    }

    /**
     * Uses allPathList whenever it has entries and falls back to drawPathList otherwise. As a side
     * effect, the anchors field is replaced with the anchors of the converted strokes.
     */
    public List<PenSdkPath> convertPenKitPathData(List<StrokePath> drawPathList, IPenSdkHandler penSdkHandler, List<StrokePath> allPathList) {
        AppLog2.i(TAG, "convertPenKitPathData()");
        if (CollectionUtils.isNotEmpty(allPathList)) {
            return getPenSdkPaths(allPathList, penSdkHandler);
        } else {
            return getPenSdkPaths(drawPathList, penSdkHandler);
        }
    }

    /**
     * Returns the written file path, or an empty string when the name or handler is missing,
     * nothing converts, or the write fails. The timer covers both conversion and the encrypted
     * write.
     */
    public String saveLastPathFile(String fileName, List<StrokePath> drawPathList, IPenSdkHandler penSdkHandler, List<StrokePath> allPathList) {
        AppLog2.i(TAG, "saveLastPathFile()");
        if (StringUtils4.isEmpty(fileName) || penSdkHandler == null) {
            AppLog2.e(TAG, "saveLastPathFile(), fileName or handler is null");
            return "";
        }
        long endDrawStroke = System.currentTimeMillis();
        List<PenSdkPath> penKitPathData = convertPenKitPathData(drawPathList, penSdkHandler, allPathList);
        if (CollectionUtils.isEmpty(penKitPathData)) {
            AppLog2.e(TAG, "saveLastPathFile(), penKitPathData is empty");
            return "";
        }
        String lastPathFilePath = saveStrokesIntoFile(fileName, penKitPathData);
        PerfLogger.logUseTime("saveLastPathFile use time = ", endDrawStroke);
        return lastPathFilePath;
    }

    /**
     * 整理待保存的标注数据
     */
    public List<PenSdkAnnotationEntity> prepareAnnotationData(
            @NonNull PenSdkAnnotationEntity annotationEntity, String strokesPath, String contentName, String chapterName, String position) {
        // Without an id from setAnnotationData nothing is built, and an empty list makes
        // insertOrUpdateAnnotations report a no-data error.
        if (StringUtils4.isEmpty(annotationId)) {
            AppLog2.w(TAG, "prepareAnnotationData annotationId is empty");
            return new ArrayList<>();
        }
        List<PenSdkAnnotationEntity> list = new ArrayList<>();
        if (options != null) {
            annotationEntity.setXSizeAdjust(options.getXSizeAdjust());
            annotationEntity.setYSizeAdjust(options.getYSizeAdjust());
        }
        // The original create time and id are kept only for an update that merges at most one
        // annotation id. For example, isUpdate true with annotationIds [a] keeps them, while
        // isUpdate true with [a, b] takes the else branch and stamps a new create time and the
        // current annotationId.
        if (isUpdate && !(CollectionUtils.isNotEmpty(annotationIds) && annotationIds.size() > 1)) {
            // 更新单条标注时保留原创建时间和Id
            AppLog2.w(TAG, "prepareAnnotationData annotationEntity createTime is not change");
        } else {
            annotationEntity.setCreateTime(TimeUtils2.parseUTCTimeToLong(TimeUtils2.getCurrentUtcTime()));
            annotationEntity.setAnnotationId(annotationId);
        }
        // Refreshed on every save; syncAnnotations compares it with serverSyncTime to find rows
        // that still need uploading.
        annotationEntity.setLastUpdateTime(TimeUtils2.parseUTCTimeToLong(TimeUtils2.getCurrentUtcTime()));
        // Only the first stroke's down anchor positions the whole annotation.
        if (CollectionUtils.isNotEmpty(anchors)) {
            PenSdkAnchor anchor = anchors.get(0);
            annotationEntity.setBookId(anchor.getBookId());
            annotationEntity.setChapterId(anchor.getChapterId());
            annotationEntity.setParagraphIndex(anchor.getParagraphIndex());
            annotationEntity.setCharacterOffset(anchor.getCharacterOffset());
            annotationEntity.setRelativeX(anchor.getRelativeX());
            annotationEntity.setRelativeY(anchor.getRelativeY());
        }
        annotationEntity.setPos(pos);
        annotationEntity.setThumbnailUrl(null);
        annotationEntity.setThumbnailPath(thumbnailPath);
        annotationEntity.setLittleThumbnailPath(littleThumbnailPath);
        annotationEntity.setStrokesPath(strokesPath);
        annotationEntity.setContentName(contentName);
        annotationEntity.setChapterName(chapterName);
        annotationEntity.setPosition(position);
        annotationEntity.setAnchorPos(anchorPos);
        annotationEntity.setScreenType(screenType);

        // A fixed category and title mark these rows; buildNotes copies both into each uploaded
        // note.
        annotationEntity.setCategory(1);
        annotationEntity.setNoteTitle("PenAnnotation");
        // Only a save that merges more than one note drops the noteId. With a null noteId,
        // syncAnnotations treats the row as never synced. A single-note update keeps its noteId,
        // so the add request carries the existing id.
        if (CollectionUtils.isNotEmpty(noteIds) && noteIds.size() > 1) {
            annotationEntity.setNoteId(null);
        } else {
            AppLog2.w(TAG, "prepareAnnotationData annotationEntity is not change");
        }
        // Always holds exactly this one entity; the list form matches insertOrUpdateAnnotations.
        list.add(annotationEntity);
        return list;
    }

    /**
     * 写入或更新本地数据库，并按需同步到云侧
     */
    public void insertOrUpdateAnnotations(
            List<PenSdkAnnotationEntity> annotationEntities,
            boolean update,
            final IPenSdkResult<AnnotationsResult> callback) {
        // An empty input fails with the same code as a database failure, and no database call is
        // made.
        if (CollectionUtils.isEmpty(annotationEntities)) {
            AppLog2.e(TAG, "annotationEntities is empty");
            if (callback != null) {
                callback.onResult("90020104", "insert DB error, no source data", null, false);
            }
            return;
        }
        PenSdkAnnotationDBManager.getInstance().insertOrUpdateAnnotations(annotationEntities, update, new
                PenAnnotationSync() {
                    @Override
                    public void saveAnnotations(List<PenSdkAnnotationEntity> entityList, boolean isShow) {
                        AppLog2.i(TAG, "insertOrUpdateAnnotations is success");
                        if (callback != null) {
                            // Building the result reads stroke files and decrypts both thumbnails
                            // for every returned row, so the caller receives full annotations and
                            // not only ids.
                            AnnotationsResult result = convertEntitiesToAnnotationResult(entityList);
                            callback.onResult("0", "success", result, false);
                            // The elapsed time is measured from the value stored under the
                            // endDrawStroke-start preference key.
                            long startTime = SharedPrefs.getLong("endDrawStroke-start");
                            PerfLogger.logUseTime("endDrawStroke use time = ", startTime);
                        }

                        // Remote sync needs both a logged-in account and a network connection.
                        // Offline, an emptied update deletes the local rows of every merged
                        // annotation id together with their files, and isUpdate is cleared first;
                        // a non-empty update stays local until a later syncAllAnnotations.
                        if (PenAccountManager.getInstance().isLoggedIn()
                                && NetworkChangeMonitor.isNetworkConn()) {
                            syncNoteData(entityList);
                        } else {
                            // Same emptiness rule as syncNoteData. For example, isNormalSave true
                            // with isNoteEmpty true counts as empty; isNormalSave false with
                            // isStrokePathListEmpty false does not.
                            if (isUpdate && CollectionUtils.isNotEmpty(annotationIds)
                                    && ((isNormalSave && isNoteEmpty) || (!isNormalSave && isStrokePathListEmpty))) {
                                PenSdkAnnotationHelper.this.isUpdate = false;
                                AppLog2.i(TAG, "insertOrUpdateAnnotations deleteNativeAnnotationByAnnotationId");
                                deleteNativeByAnnotationIds(annotationIds);
                            }
                        }
                    }

                    @Override
                    public void onResult(String errorCode) {
                        // A failed write also ends the update, so no later upload callback treats
                        // this save as an update.
                        isUpdate = false;
                        AppLog2.e(TAG, "insertOrUpdateAnnotations fail errorCode, ErrorCode:" + errorCode);
                        if (callback != null) {
                            callback.onResult("90020104", "db insert onFailure", null, false);
                        }
                    }
                });
    }

    /**
     * Loads the stored rows for the given ids, refills the first with this save's data and writes
     * it back as an update. callback must be non-null, because both branches call it without a
     * check.
     */
    public void queryAnnotationByAnnotationId(List<String> annotationIdList, String strokesPath, String contentName, String chapterName, String position,
                                              final IPenSdkResult<AnnotationsResult> callback) {
        PenSdkAnnotationDBManager.getInstance().queryPageAnnotationDetails(annotationIdList, new PenAnnotationSync() {
            @Override
            public void saveAnnotations(List<PenSdkAnnotationEntity> annotationEntityList, boolean arg2) {
                if (CollectionUtils.isEmpty(annotationEntityList)) {
                    AppLog2.e(TAG, "queryAnnotationByAnnotationId annotationEntityList is empty");
                    callback.onResult("90020104", "not found in DB", null, false);
                    return;
                }
                // Only the first returned row is reused; other merged rows are handled through
                // noteIds and annotationIds.
                PenSdkAnnotationEntity annotationEntity = annotationEntityList.get(0);
                List<PenSdkAnnotationEntity> preAnnotationData = prepareAnnotationData(annotationEntity, strokesPath, contentName, chapterName, position);
                insertOrUpdateAnnotations(preAnnotationData, true, callback);
            }

            @Override
            public void onResult(String errorCode) {
                AppLog2.e(TAG, "queryAnnotationByAnnotationId error:" + errorCode);
                callback.onResult("90020104", "query DB error: " + errorCode, null, false);
            }
        });
    }

    /**
     * 设置待同步的数据
     *
     * @param annotationIds 标注ID
     * @param noteIds       笔记Id
     */
    public void setSyncData(List<String> annotationIds, List<Long> noteIds) {
        // Both lists must have entries; otherwise nothing is stored and the values from an earlier
        // call remain.
        if (CollectionUtils.isEmpty(annotationIds) || CollectionUtils.isEmpty(noteIds)) {
            AppLog2.e(TAG, "syncAnnotationData annotationIdList or noteIdList is empty");
            return;
        }
        this.annotationIds = annotationIds;
        this.noteIds = noteIds;
        // Result lists are fresh for each call and sized to the number of note ids.
        this.deletedNoteIds = new ArrayList<>(noteIds.size());
        this.failedNoteIds = new ArrayList<>(noteIds.size());
    }

    /**
     * Overwrites every per-save field on each call; none are merged with earlier values.
     */
    public void setAnnotationData(boolean update, String annotationId, PenSdkOptions options, String thumbnailPath, String littleThumbnailPath) {
        this.isUpdate = update;
        this.annotationId = annotationId;
        this.options = options;
        this.thumbnailPath = thumbnailPath;
        this.littleThumbnailPath = littleThumbnailPath;
    }

    /**
     * Does the work of syncAllAnnotations: picks rows needing upload and sends them in batches.
     */
    private void syncAnnotations(List<PenSdkAnnotationEntity> annotationEntityList) {
        List<PenSdkAnnotationEntity> updateList = new ArrayList<>();
        for (PenSdkAnnotationEntity item : annotationEntityList) {
            if (item == null) {
                continue;
            }
            // A row needs upload when it has no noteId or its lastUpdateTime is later than
            // serverSyncTime, with a missing time read as zero. For example, lastUpdateTime 1000
            // and no serverSyncTime gives 1000 > 0, so the row is uploaded; both missing with a
            // noteId present gives 0 > 0, so it is skipped.
            boolean isPenEdit = ((item.getNoteId() == null)
                    || (TimeUtils6.orZero(item.getLastUpdateTime()) > TimeUtils6.orZero(item
                    .getServerSyncTime())));
            if (isPenEdit) {
                updateList.add(item);
            }
        }
        // Clearing isUpdate stops addNoteList's success callback from deleting the merged noteIds
        // during a bulk sync.
        isUpdate = false;
        AppLog2.i(TAG, "syncAnnotation(), updateList size:" + updateList.size());
        addNotes(updateList);
    }

    /**
     * Runs only online. An emptied update deletes the remote notes of the merged annotations, and
     * the local rows follow through checkFinished; every other save uploads the written rows.
     */
    private void syncNoteData(List<PenSdkAnnotationEntity> entityList) {
        AppLog2.i(TAG, "syncNoteData, isNormalSave=" + isNormalSave + ",isNoteEmpty=" + isNoteEmpty + ",isStrokePathListEmpty=" + isStrokePathListEmpty);
        if (isUpdate && ((isNormalSave && isNoteEmpty) || (!isNormalSave && isStrokePathListEmpty))) {
            AppLog2.i(TAG, "syncNoteData,deleteNote");
            deleteNoteByAnnotations();
        } else {
            AppLog2.i(TAG, "syncNoteData,addNote");
            addNotes(entityList);
        }
    }

    /**
     * An empty list ends the update here, because no add callback will run to clear isUpdate.
     */
    private void addNotes(List<PenSdkAnnotationEntity> annotationEntityList) {
        if (CollectionUtils.isEmpty(annotationEntityList)) {
            isUpdate = false;
            AppLog2.e(TAG, "addNote, annotationEntityList is empty");
            return;
        }
        // Sends at most five rows per request. For example, 12 rows give the ranges [0,5), [5,10)
        // and, since 12 - 10 = 2 is not above 5, [10,12).
        for (int i = 0; i < annotationEntityList.size(); i += 5) {
            int endIndex;
            if (annotationEntityList.size() - i > 5) {
                endIndex = i + 5;
            } else {
                endIndex = annotationEntityList.size();
            }
            List<PenSdkAnnotationEntity> list = CollectionUtils.getSubList(annotationEntityList, i, endIndex);
            if (CollectionUtils.isNotEmpty(list)) {
                addNoteList(list);
            }
        }
    }

    /**
     * startTs is a shared field set before each request, so a report records the value present
     * when its callback runs. A batch where no row builds a note sends nothing and produces no
     * callback.
     */
    private void addNoteList(@NonNull final List<PenSdkAnnotationEntity> annotationEntities) {
        startTs = TimeUtils6.currentTimeText();
        final List<PenSdkAnnotationEntity> builtEntities = new ArrayList<>();
        List<Note> noteList = buildNotes(annotationEntities, builtEntities);
        if (CollectionUtils.isEmpty(noteList)) {
            AppLog2.w(TAG, "note list is empty");
            return;
        }
        PenNoteManager.getInstance().addNotes(noteList, new AddNoteReqService() {
            @Override
            public void onComplete(AddNoteEvent event, AddNoteResp resp) {
                AppLog2.i(TAG, "addNoteList, onComplete");
                // The report always uses the batch's first entity, even if buildNotes skipped it.
                reportNoteEvent(annotationEntities.get(0), "0");
                if (resp == null || CollectionUtils.isEmpty(resp.getNoteIdList())) {
                    AppLog2.e(TAG, "addNote onComplete, AddNoteResp is null or resp.getNoteIdList() is empty");
                } else {
                    // builtEntities is passed, not the whole batch, because skipped entities have
                    // no id in the response.
                    updateNativeAnnotation(builtEntities, resp.getNoteIdList());
                    // After the first successful batch of an update, the old merged notes are
                    // deleted in batches of 20. A single noteId is left alone because the add
                    // request already carried that id. Clearing isUpdate keeps later batches from
                    // repeating the delete.
                    if (PenSdkAnnotationHelper.this.isUpdate && CollectionUtils.isNotEmpty(noteIds)) {
                        PenSdkAnnotationHelper.this.isUpdate = false;
                        if (noteIds.size() != 1) {
                            deleteNotesInBatches(noteIds);
                        }
                    }
                }
            }

            @Override
            public void onError(AddNoteEvent event, String errorCode, String errorMsg) {
                // A failed add ends the update, so the old merged notes are not deleted.
                PenSdkAnnotationHelper.this.isUpdate = false;
                AppLog2.e(TAG, "addNote onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                reportNoteEvent(annotationEntities.get(0), errorCode);
            }
        });
    }

    /** Entities that get a note are added to builtEntities, in the order of the returned notes. */
    private List<Note> buildNotes(@NonNull List<PenSdkAnnotationEntity> annotationEntityList,
            @NonNull List<PenSdkAnnotationEntity> builtEntities) {
        List<Note> list = new ArrayList<>();
        for (PenSdkAnnotationEntity annotationEntity : annotationEntityList) {
            Note note = new Note();
            PenSdkAnnotation tmpAnnotation = new PenSdkAnnotation();
            // isReadPoint false skips restoreMovePoints, so trackDetail carries the strokes as
            // stored, with move points still in byte form.
            convertStrokes(tmpAnnotation, annotationEntity, false);
            String trackDetailJson = GsonUtils.toJson(tmpAnnotation);
            // 8388608 is 8 x 1024 x 1024 UTF-8 bytes. A row over that size gets no note and no new
            // note id, so it still looks unsynced to syncAnnotations.
            if (StringUtils4.isNotEmpty(trackDetailJson) && trackDetailJson.getBytes(StandardCharsets.UTF_8).length > 8388608L) {
                // 轨迹数据超过8M时跳过
                AppLog2.e(TAG, "prepareAddNoteData, trackDetail is over 8M return!");
                continue;
            }
            note.setTrackDetail(trackDetailJson);
            // The brief holds the row's metadata and anchor without strokes, plus the little
            // thumbnail as base64. A row whose thumbnail cannot be decoded is skipped.
            PenSdkAnnotation tmpAnnotation02 = toAnnotation(annotationEntity);
            Bitmap littleThumbnail = BitmapUtils3.getInstance().decryptBitmapFromFile(annotationEntity.getLittleThumbnailPath());
            String littleThumbnailBase64 = BitmapUtils3.getInstance().bitmapToBase64(littleThumbnail);
            if (TextUtils.isEmpty(littleThumbnailBase64)) {
                AppLog2.e(TAG, "prepareAddNoteData, littleThumbnailBase64 is null");
                continue;
            }
            tmpAnnotation02.setThumbnailBase64(littleThumbnailBase64);
            note.setTrackBrief(GsonUtils.toJson(tmpAnnotation02));
            note.setContentId(annotationEntity.getBookId());
            note.setChapterId(annotationEntity.getChapterId());
            note.setContentName(annotationEntity.getContentName());
            note.setChapterName(annotationEntity.getChapterName());
            note.setCategory(annotationEntity.getCategory());
            note.setNoteTitle(annotationEntity.getNoteTitle());
            note.setPos(annotationEntity.getPos());
            // Create time is sent as yyyyMMddHHmmss text.
            note.setCreateTime(TimeUtils2.formatUTTimeForShow(annotationEntity.getCreateTime(), "yyyyMMddHHmmss"));
            // Null for a note not yet on the server; a single-note update carries its existing id.
            note.setNoteId(annotationEntity.getNoteId());
            note.setNoteType(2);
            list.add(note);
            builtEntities.add(annotationEntity);
        }
        return list;
    }

    /**
     * Reads the current rows of the merged annotations and deletes all their non-null note ids in
     * one request, without batching. Results flow through deleteNotes into checkFinished.
     */
    private void deleteNoteByAnnotations() {
        AppLog2.i(TAG, "deleteNoteByAnnotations,begin");
        if (CollectionUtils.isEmpty(annotationIds)) {
            AppLog2.e(TAG, "deleteNoteByAnnotations annotationIdList is empty");
            return;
        }
        PenSdkAnnotationDBManager.getInstance().queryPageAnnotationDetails(annotationIds, new PenAnnotationSync() {
            @Override
            public void saveAnnotations(List<PenSdkAnnotationEntity> annotationEntityList, boolean isSave) {
                if (CollectionUtils.isEmpty(annotationEntityList)) {
                    AppLog2.e(TAG, "deleteNoteByAnnotations annotationEntityList is empty");
                    return;
                }
                List<Long> deleteIds = new ArrayList<>();
                for (PenSdkAnnotationEntity annotationEntity : annotationEntityList) {
                    Long noteId = annotationEntity.getNoteId();
                    if (noteId != null) {
                        deleteIds.add(noteId);
                    }
                }
                AppLog2.i(TAG, "deleteNoteByAnnotations deleteNote begin");
                deleteNotes(deleteIds);
            }

            @Override
            public void onResult(String errorCode) {
                AppLog2.e(TAG, "deleteNoteByAnnotations ErrorCode:" + errorCode);
            }
        });
    }

    /**
     * At most 20 ids per request. For example, 45 ids give [0,20), [20,40) and [40,45).
     */
    private void deleteNotesInBatches(@NonNull List<Long> deleteIds) {
        for (int i = 0; i < deleteIds.size(); i += 20) {
            int endIndex;
            if (deleteIds.size() - i > 20) {
                endIndex = i + 20;
            } else {
                endIndex = deleteIds.size();
            }
            List<Long> list = CollectionUtils.getSubList(deleteIds, i, endIndex);
            if (CollectionUtils.isNotEmpty(list)) {
                deleteNotes(list);
            }
        }
    }

    /**
     * Success and failure both remove the batch from noteIds and record it in deletedNoteIds or
     * failedNoteIds, so the local cleanup in checkFinished waits for every batch. For example,
     * with 45 ids in three batches, whichever callback empties noteIds triggers the cleanup.
     */
    private void deleteNotes(@NonNull final List<Long> deleteIds) {
        startTs = TimeUtils6.currentTimeText();
        PenNoteManager.getInstance().deleteNotes(deleteIds, null, new DelNoteCallback() {
            @Override
            public void onError(DelNoteEvent event, String errorCode, String errorMsg) {
                AppLog2.e(TAG, "deleteNote onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                // The report looks up rows by these note ids asynchronously, before the lists are
                // updated.
                reportDeleteNote(deleteIds, errorCode);
                failedNoteIds.addAll(deleteIds);
                if (CollectionUtils.isNotEmpty(noteIds)) {
                    noteIds.removeAll(deleteIds);
                }
                checkFinished();
            }

            @Override
            public void onComplete(DelNoteEvent event, DelNoteResp resp) {
                AppLog2.i(TAG, "deleteNote onComplete");
                reportDeleteNote(deleteIds, "0");
                deletedNoteIds.addAll(deleteIds);
                if (CollectionUtils.isNotEmpty(noteIds)) {
                    noteIds.removeAll(deleteIds);
                }
                checkFinished();
            }
        });
    }

    /**
     * Copies the row's identity, timing, size-adjust and anchor fields into an API annotation.
     * Strokes and bitmaps are not set; callers add them.
     */
    private PenSdkAnnotation toAnnotation(@NonNull PenSdkAnnotationEntity annotationEntity) {
        PenSdkAnnotation annotation = new PenSdkAnnotation();
        PenSdkAnchor anchor = new PenSdkAnchor();
        annotation.setAnnotationId(annotationEntity.getAnnotationId());
        annotation.setXSizeAdjust(annotationEntity.getXSizeAdjust());
        annotation.setYSizeAdjust(annotationEntity.getYSizeAdjust());
        anchor.setBookId(annotationEntity.getBookId());
        anchor.setBookName(annotationEntity.getContentName());
        anchor.setChapterId(annotationEntity.getChapterId());
        anchor.setChapterName(annotationEntity.getChapterName());
        anchor.setCharacterOffset(annotationEntity.getCharacterOffset());
        anchor.setParagraphIndex(annotationEntity.getParagraphIndex());
        anchor.setRelativeX(annotationEntity.getRelativeX());
        anchor.setRelativeY(annotationEntity.getRelativeY());
        annotation.setFirstDownAnchor(anchor);
        annotation.setCreateTime(annotationEntity.getCreateTime());
        annotation.setLastUpdateTime(annotationEntity.getLastUpdateTime());
        annotation.setServerSyncTime(annotationEntity.getServerSyncTime());
        annotation.setDeleteTime(annotationEntity.getDeleteTime());
        annotation.setStrokesPath(annotationEntity.getStrokesPath());
        annotation.setPosition(annotationEntity.getPosition());
        annotation.setAnchorPos(annotationEntity.getAnchorPos());
        annotation.setScreenType(annotationEntity.getScreenType());
        return annotation;
    }

    /**
     * Does nothing on null input or an empty strokesPath. isReadPoint chooses whether move points
     * are rebuilt from their stored bytes.
     */
    private void convertStrokes(PenSdkAnnotation annotation, PenSdkAnnotationEntity annotationEntity, boolean isReadPoint) {
        if ((annotation == null) || (annotationEntity == null)) {
            AppLog2.e(TAG, "convertStrokes, annotation or annotationEntity null");
            return;
        }
        if (StringUtils4.isEmpty(annotationEntity.getStrokesPath())) {
            AppLog2.i(TAG, "convertStrokes, strokesPath of annotationEntity["
                    + annotationEntity.getAnnotationId() + "] is null. ");
            return;
        }
        List<PenSdkPath> strokes = getStrokesFromFile(annotationEntity.getStrokesPath(), isReadPoint);
        annotation.setStrokes(strokes);
    }

    /**
     * Each non-null row becomes an annotation with restored strokes and both thumbnails as bitmaps
     * and base64. Null rows are dropped, so count can be smaller than the input size.
     */
    private AnnotationsResult convertEntitiesToAnnotationResult(List<PenSdkAnnotationEntity> annotationEntityList) {
        AnnotationsResult result = new AnnotationsResult();
        if (CollectionUtils.isEmpty(annotationEntityList)) {
            AppLog2.e(TAG, "convertEntityToAnnotationResult annotationEntityList is empty");
            return result;
        }
        long startTime = System.currentTimeMillis();
        List<PenSdkAnnotation> resultList = new ArrayList<>();
        for (PenSdkAnnotationEntity annotationEntity : annotationEntityList) {
            if (annotationEntity == null) {
                AppLog2.e(TAG, "convertEntityToAnnotationResult annotationEntity is null continue");
                continue;
            }
            PenSdkAnnotation annotation = toAnnotation(annotationEntity);
            convertStrokes(annotation, annotationEntity, true);
            Bitmap thumbnail = BitmapUtils3.getInstance().decryptBitmapFromFile(annotationEntity.getLittleThumbnailPath());
            Bitmap snapShot = BitmapUtils3.getInstance().decryptBitmapFromFile(annotationEntity.getThumbnailPath());
            String thumbnailBase64 = BitmapUtils3.getInstance().bitmapToBase64(thumbnail);
            String snapShotBase64 = BitmapUtils3.getInstance().bitmapToBase64(snapShot);
            annotation.setThumbnail(thumbnail);
            annotation.setSnapShot(snapShot);
            annotation.setThumbnailBase64(thumbnailBase64);
            annotation.setSnapShotBase64(snapShotBase64);
            resultList.add(annotation);
        }
        result.setCount(resultList.size());
        result.setOriginalAnnotations(resultList);
        PerfLogger.logUseTime("convertEntityToAnnotationResult use time = ", startTime);
        return result;
    }

    /**
     * Reverses saveStrokesIntoFile: read bytes, decrypt with the key string's UTF-8 bytes, then
     * parse a JSON list of paths. An unreadable or undecryptable file yields an empty list.
     */
    public List<PenSdkPath> getStrokesFromFile(String strokesPath, boolean isReadPoint) {
        List<PenSdkPath> cachePathList = new ArrayList<>();
        byte[] readBytes = HrFileUtils2.readFileBytes(strokesPath);
        if (CollectionUtils.isEmpty(readBytes)) {
            AppLog2.e(TAG, "getStrokesFromFile, readFile get empty");
            return cachePathList;
        }
        byte[] decrypt = CryptoUtil2.decrypt(readBytes, CryptoUtil2.getKey().getBytes(StandardCharsets.UTF_8));
        if (!CollectionUtils.isEmpty(decrypt)) {
            String json = new String(decrypt, StandardCharsets.UTF_8);
            cachePathList = GsonUtils.listFromJson(json, PenSdkPath.class);
            if (CollectionUtils.isEmpty(cachePathList)) {
                AppLog2.e(TAG, "getStrokesFromFile, listFromJson is null");
            } else {
                if (isReadPoint) {
                    // Move points are rebuilt from bytes only when the caller needs points to
                    // draw.
                    PerfLogger.restoreMovePoints(cachePathList);
                }
            }
        } else {
            AppLog2.e(TAG, "getStrokesFromFile, decrypt failed");
        }
        return cachePathList;
    }

    /**
     * Works on clones so the caller's paths keep their move point lists. Each clone stores its
     * move points as bytes and drops the list before JSON encoding. Returns the file path, or an
     * empty string on any failure.
     */
    public String saveStrokesIntoFile(String fileName, List<PenSdkPath> penKitPathData) {
        List<PenSdkPath> cloneList = new ArrayList<>();
        for (PenSdkPath penKitPath : penKitPathData) {
            PenSdkPath clone = new PenSdkPath();
            try {
                clone = (PenSdkPath) penKitPath.clone();
            } catch (CloneNotSupportedException e) {
                AppLog2.e(TAG, "saveStrokesIntoFile, PenSdkPath clone failed", e);
            }
            clone.setMovePointsBytes(PerfLogger.pointsToBytes(clone.getMovePoints()));
            clone.setMovePoints(null);
            cloneList.add(clone);
        }
        String json = GsonUtils.toJson(cloneList);
        if (StringUtils4.isEmpty(json)) {
            AppLog2.e(TAG, "saveStrokesIntoFile, PenSdkPath list to Json failed");
            return "";
        }
        // The file path is PENSDK_DIR joined directly with fileName.
        if (!HrFileUtils2.createDirectory(HrFileUtils2.PENSDK_DIR)) {
            AppLog2.e(TAG, "saveStrokesIntoFile, create directory failed");
            return "";
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        byte[] encrypt = AesGcm.encrypt(bytes, CryptoUtil2.getKey().getBytes(StandardCharsets.UTF_8));
        String filePath = HrFileUtils2.PENSDK_DIR + fileName;
        boolean isSuccess = HrFileUtils2.writeBytesToFile(filePath, encrypt);
        AppLog2.i(TAG, "saveStrokesIntoFile, writeToLocalContent result: " + isSuccess);
        return isSuccess ? filePath : "";
    }

    /**
     * Acts when noteIds is null or empty, meaning every pending delete has answered. Rows with
     * deleted notes are removed with their files; rows with failed deletes are passed to
     * updateDeleteTimeByNoteId.
     */
    private void checkFinished() {
        if (CollectionUtils.isEmpty(noteIds)) {
            AppLog2.i(TAG, "checkFinished");
            deleteNativeByNoteIds(deletedNoteIds);
            updateNativeAnnotationsByNoteIds(failedNoteIds);
        }
    }


    /**
     * Start position joins paragraph index and character offset with no separator; paragraph 12
     * and offset 3 give "123". The second report argument is true here and false in
     * reportDeleteNote.
     */
    private void reportNoteEvent(@NonNull PenSdkAnnotationEntity annotationEntity, String errorCode) {
        OM104BookNoteEvent bookNoteEvent = new OM104BookNoteEvent();
        bookNoteEvent.setStartTs(startTs);
        bookNoteEvent.setErrorCode(errorCode);
        bookNoteEvent.setContentId(annotationEntity.getBookId());
        bookNoteEvent.setContentName(annotationEntity.getContentName());
        bookNoteEvent.setChapterId(annotationEntity.getChapterId());
        bookNoteEvent.setChapterName(annotationEntity.getChapterName());
        bookNoteEvent.setStartPosition(annotationEntity.getParagraphIndex() + "" + annotationEntity.getCharacterOffset());
        BookNoteReporter.report(bookNoteEvent, true);
    }

    /**
     * Fills the event from the first row found for the deleted ids; if no row is found, nothing is
     * reported.
     */
    private void reportDeleteNote(@NonNull List<Long> deleteIds, String errorCode) {
        PenSdkAnnotationDBManager.getInstance().queryByNoteId(deleteIds, new PenAnnotationSync() {
            @Override
            public void saveAnnotations(List<PenSdkAnnotationEntity> annotationEntityList, boolean arg1) {
                AppLog2.i(TAG, "reportDeleteNote, onSuccess");
                if (CollectionUtils.isEmpty(annotationEntityList)) {
                    AppLog2.e(TAG, "reportDeleteNote error, annotationEntityList is empty");
                    return;
                }
                PenSdkAnnotationEntity annotationEntity = annotationEntityList.get(0);
                bookNoteEvent = new OM104BookNoteEvent();
                bookNoteEvent.setContentId(annotationEntity.getBookId());
                bookNoteEvent.setContentName(annotationEntity.getContentName());
                bookNoteEvent.setChapterId(annotationEntity.getChapterId());
                bookNoteEvent.setChapterName(annotationEntity.getChapterName());
                bookNoteEvent.setStartPosition(annotationEntity.getParagraphIndex() + "" + annotationEntity.getCharacterOffset());
                bookNoteEvent.setStartTs(startTs);
                bookNoteEvent.setErrorCode(errorCode);
                BookNoteReporter.report(bookNoteEvent, false);
            }

            @Override
            public void onResult(String errorCode) {
                AppLog2.e(TAG, "reportDeleteNote onFailure, ErrorCode : " + errorCode);
            }
        });
    }

    /**
     * Entities with no annotationId are skipped, so the id list can be shorter than
     * resultNoteIdList; both lists go to updateAnnotationNoteIds as they are.
     */
    private void updateNativeAnnotation(@NonNull List<PenSdkAnnotationEntity> annotationEntityList, @NonNull List<Long> resultNoteIdList) {
        List<String> annotationIdList = new ArrayList<>();
        for (PenSdkAnnotationEntity entity : annotationEntityList) {
            if (entity == null || entity.getAnnotationId() == null) {
                AppLog2.w(TAG, "updateNativeAnnotation entity or entity.getAnnotationId is null, continue!");
                continue;
            }
            annotationIdList.add(entity.getAnnotationId());
        }
        PenSdkAnnotationDBManager.getInstance().updateAnnotationNoteIds(annotationIdList, resultNoteIdList, new MessageListener() {
            @Override
            public void onResult(String errorCode) {
                AppLog2.e(TAG, "updateNativeAnnotation onFailure, ErrorCode: " + errorCode);
            }

            @Override
            public void onSuccess(String isSuccessStr) {
                AppLog2.i(TAG, "updateNativeAnnotation onSuccess " + isSuccessStr);
            }
        });
    }

    /**
     * Logs with the same messages as updateNativeAnnotation, so the two are told apart only by
     * context.
     */
    private void updateNativeAnnotationsByNoteIds(List<Long> noteIdList) {
        PenSdkAnnotationDBManager.getInstance().updateDeleteTimeByNoteId(noteIdList, new MessageListener() {
            @Override
            public void onResult(String errorCode) {
                AppLog2.e(TAG, "updateNativeAnnotation onFailure, ErrorCode: " + errorCode);
            }

            @Override
            public void onSuccess(String isSuccessStr) {
                AppLog2.i(TAG, "updateNativeAnnotation onSuccess " + isSuccessStr);
            }
        });
    }

    /**
     * noteIdList must be non-null because its size is logged. The database returns the file paths
     * of the removed rows, and each stroke file and both thumbnails are deleted.
     */
    private void deleteNativeByNoteIds(List<Long> noteIdList) {
        AppLog2.i(TAG, "deleteNativeAnnotationByNoteId, noteIdList size:" + noteIdList.size());
        PenSdkAnnotationDBManager.getInstance().deleteAnnotationsByNoteId(noteIdList, new PenPathCallback() {
            @Override
            public void onPathsReceived(List<ThumbnailOrStrokePath> pathsBeans) {
                AppLog2.i(TAG, "deleteNativeAnnotationByNoteId success");
                for (ThumbnailOrStrokePath thumbnailOrStrokePath : pathsBeans) {
                    HrFileUtils2.deleteFile(thumbnailOrStrokePath.getStrokePath());
                    HrFileUtils2.deleteFile(thumbnailOrStrokePath.getThumbnailPath());
                    HrFileUtils2.deleteFile(thumbnailOrStrokePath.getLittleThumbnailPath());
                }
            }

            @Override
            public void onResult(String errorCode) {
                AppLog2.e(TAG, "deleteNativeAnnotationByNoteId error, ErrorCode: " + errorCode);
            }
        });
    }

    /**
     * Same file cleanup as deleteNativeByNoteIds, with rows matched by annotation id.
     */
    private void deleteNativeByAnnotationIds(List<String> annotationIdList) {
        AppLog2.i(TAG, "deleteNativeAnnotationByAnnotationId, annotationIdList size:" + annotationIdList.size());
        PenSdkAnnotationDBManager.getInstance()
                .deleteAnnotationByAnnotationId(annotationIdList, new PenPathCallback() {
                    @Override
                    public void onPathsReceived(List<ThumbnailOrStrokePath> pathsBeans) {
                        AppLog2.i(TAG, "deleteNativeAnnotationByAnnotationId success");
                        for (ThumbnailOrStrokePath thumbnailOrStrokePath : pathsBeans) {
                            HrFileUtils2.deleteFile(thumbnailOrStrokePath.getStrokePath());
                            HrFileUtils2.deleteFile(thumbnailOrStrokePath.getThumbnailPath());
                            HrFileUtils2.deleteFile(thumbnailOrStrokePath.getLittleThumbnailPath());
                        }
                    }

                    @Override
                    public void onResult(String errorCode) {
                        AppLog2.e(TAG, "deleteNativeAnnotationByAnnotationId error, ErrorCode: " + errorCode);
                    }
                });
    }

    /**
     * A null point becomes a null entry, so the output keeps the input's size and order.
     */
    public static List<MotionEvent.PointerCoords> toPointerCoordsList(List<PenSdkPoint> penSdkPoints) {
        if (CollectionUtils.isEmpty(penSdkPoints)) {
            return new ArrayList<>();
        }
        List<MotionEvent.PointerCoords> pointerCoordsList = new ArrayList<>();
        for (PenSdkPoint point : penSdkPoints) {
            pointerCoordsList.add(toPointerCoords(point));
        }
        return pointerCoordsList;
    }

    /**
     * Only x, y and pressure are copied; other PointerCoords fields keep their defaults.
     */
    public static MotionEvent.PointerCoords toPointerCoords(PenSdkPoint penSdkPoint) {
        if (penSdkPoint == null) {
            return null;
        }
        MotionEvent.PointerCoords result = new MotionEvent.PointerCoords();
        result.x = penSdkPoint.getX();
        result.y = penSdkPoint.getY();
        result.pressure = penSdkPoint.getPressure();
        return result;
    }

    /**
     * Copies the same three fields back; a null input gives a null output.
     */
    public static PenSdkPoint toPenSdkPoint(MotionEvent.PointerCoords pointerCoords) {
        if (pointerCoords == null) {
            return null;
        }
        PenSdkPoint result = new PenSdkPoint();
        result.setX(pointerCoords.x);
        result.setY(pointerCoords.y);
        result.setPressure(pointerCoords.pressure);
        return result;
    }

    /**
     * Builds one path per stroke and asks the handler for anchors of all down points and all up
     * points. Anchors are attached only when both lists have entries and match the path count;
     * otherwise the paths come back without anchors.
     */
    private List<PenSdkPath> getPenSdkPaths(List<StrokePath> allStroke, IPenSdkHandler penSdkHandler) {
        if (CollectionUtils.isEmpty(allStroke)) {
            AppLog2.e(TAG, "getPenSdkPaths, allStroke is empty");
            return new ArrayList<>();
        }
        List<PenSdkPath> penSdkPaths = new ArrayList<>();
        List<PenSdkPoint> downPoints = new ArrayList<>();
        List<PenSdkPoint> upPoints = new ArrayList<>();
        for (StrokePath drawPath : allStroke) {
            PenSdkPath penSdkPath = new PenSdkPath();
            penSdkPath.setDownPoint(toPenSdkPoint(drawPath.getDownPoint()));
            penSdkPath.setUpPoint(toPenSdkPoint(drawPath.getUpPoint()));
            penSdkPath.setMovePoints(toPenSdkPoints(drawPath.getMovePoints()));
            penSdkPath.setPenColor(drawPath.getPenColor());
            penSdkPath.setPenType(drawPath.getPenType());
            // Pen width is truncated, not rounded: 2.7 becomes 2.
            penSdkPath.setPenWidth((int) drawPath.getPenWidth());
            downPoints.add(toPenSdkPoint(drawPath.getDownPoint()));
            upPoints.add(toPenSdkPoint(drawPath.getUpPoint()));
            penSdkPaths.add(penSdkPath);
        }

        // Written to the field before any check, so prepareAnnotationData sees these anchors even
        // when they are not attached to the paths.
        anchors = penSdkHandler.toAnchor(downPoints);
        List<PenSdkAnchor> upAnchors = penSdkHandler.toAnchor(upPoints);
        if (CollectionUtils.isEmpty(anchors) || CollectionUtils.isEmpty(upAnchors)) {
            AppLog2.e(TAG, "toAnchor error, downAnchors or upAnchors is empty");
            return penSdkPaths;
        }
        if (penSdkPaths.size() != anchors.size() || penSdkPaths.size() != upAnchors.size()) {
            AppLog2.e(TAG, "toAnchor error, paths, downAnchors or upAnchors is not equal");
            return penSdkPaths;
        }
        for (int i = 0; i < penSdkPaths.size(); i++) {
            penSdkPaths.get(i).setDownAnchor(anchors.get(i));
            penSdkPaths.get(i).setUpAnchor(upAnchors.get(i));
        }
        return penSdkPaths;
    }

    /**
     * Each element goes through toPenSdkPoint, so null coords become null points.
     */
    public static List<PenSdkPoint> toPenSdkPoints(List<MotionEvent.PointerCoords> pointerCoordsList) {
        if (CollectionUtils.isEmpty(pointerCoordsList)) {
            return new ArrayList<>();
        }
        List<PenSdkPoint> penSdkPoints = new ArrayList<>();
        for (MotionEvent.PointerCoords pointerCoords : pointerCoordsList) {
            penSdkPoints.add(toPenSdkPoint(pointerCoords));
        }
        return penSdkPoints;
    }

    /**
     * Stored until the next call; reset does not clear these values.
     */
    public void setPositionInfo(String anchorPos, String position, int screenType) {
        this.anchorPos = anchorPos;
        this.pos = position;
        this.screenType = screenType;
    }

    /**
     * Read by the emptiness checks in insertOrUpdateAnnotations and syncNoteData; reset does not
     * restore the defaults.
     */
    public void setSaveFlags(boolean isNormalSave, boolean isStrokePathListEmpty, boolean isNoteEmpty) {
        this.isNormalSave = isNormalSave;
        this.isStrokePathListEmpty = isStrokePathListEmpty;
        this.isNoteEmpty = isNoteEmpty;
    }

    /**
     * Clears per-save state. List fields that were never set by setSyncData or stroke conversion
     * are skipped.
     */
    public void reset() {
        // Options, thumbnail paths, position info and save flags are not cleared here; they keep
        // their values until their setters run again.
        isUpdate = false;
        annotationId = null;
        CollectionUtils.clearList(anchors);
        CollectionUtils.clearList(noteIds);
        CollectionUtils.clearList(deletedNoteIds);
        CollectionUtils.clearList(failedNoteIds);
        CollectionUtils.clearList(annotationIds);
        startTs = null;
        bookNoteEvent = null;
    }
}
