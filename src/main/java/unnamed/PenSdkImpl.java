/*
 * Wraps the HwStylusTool drawing kit behind one facade. Every kit call waits for a one-time init,
 * and kit failures are rethrown as PenSdkException. Loading goes through loadPagePaths, which
 * remaps stored strokes onto the current page, sorts them by update time and flattens them into
 * StrokePath lists. Each list is either sent to the kit at once or queued by sequence number until
 * the next startDrawStroke. Saving goes through endDrawStroke, which on a pool thread merges the
 * drawn range onto the page bitmap, writes image, thumbnail and stroke files, then inserts or
 * updates the record through the annotation helper. Call init first; setHandler,
 * setAnnotationState and setSaveMode must come before the load or save that reads them, and
 * destroy resets everything.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.huawei.featurelayer.sharedfeature.stylus.custom.HwStylusTool;
import com.huawei.featurelayer.sharedfeature.stylus.custom.IHwStylusToolListener;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.featurelayer.sharedfeature.stylus.engine.HwEngineFactory;
import com.huawei.reader.pen.api.IPenSdkHandler;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.huawei.reader.pen.api.bean.PenSdkOptions;
import com.huawei.reader.pen.api.bean.PenSdkPath;
import com.huawei.reader.pen.api.bean.PenSdkPoint;
import com.huawei.reader.pen.api.callback.IPenSdkResult;
import com.huawei.reader.pen.impl.http.analysis.HttpMonitorImpl;
import com.huawei.reader.pen.impl.store.database.entity.PenSdkAnnotationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * PenSdk实现类
 *
 */
public class PenSdkImpl {

    private static final String TAG = "PenSdk_PenSdkImpl";
    /**
     * Window, in milliseconds, used by loadAnnotation: a non-bound load that arrives while a draw
     * is pending, within 500 ms of the last immediate draw, is queued instead of being sent to the
     * kit.
     */
    private static final int USE_TIME_500 = 500;

    /**
     * Set by init so initPenKit can reach the application context; destroy sets it back to null.
     */
    public Application mApplication;
    /**
     * Holds the exact options object passed to init, so setOptions writes land in the caller's
     * instance. getOptions, applyAppInfo, initHaAbility and the point conversion in loadPagePaths
     * all read it, and it stays null until init runs.
     */
    public PenSdkOptions mPenSdkOptions;
    /**
     * Id of the annotation being saved. endDrawStroke gives it a fresh UUID, and
     * saveAnnotationFile swaps in the one existing id when a single annotation is updated. File
     * names and deleteAnnotationFiles are keyed on it.
     */
    public String mAnnotationId;
    /**
     * Bitmap sized to the scrolling-save range, built by setSaveMode(false, rect) and later merged
     * onto the page by saveAnnotationFileScrollingPage; only the next scrolling setSaveMode call
     * replaces it.
     */
    public Bitmap cacheBitmap;
    /**
     * Receives the pen type through setValue in setPenType, which isPenWidthValid reads back
     * through getValue; setPenColor, setPenWidth, setActionMode and destroy also report their
     * values to it.
     */
    public final IntBox mPenTypeUtil = new IntBox();
    /**
     * Gate read by checkHasInit2 in every kit-facing method; init sets it true only after all
     * setup steps succeed, and destroy sets it false before tearing anything down.
     */
    public final AtomicBoolean mHasInitialized = new AtomicBoolean(false);
    /**
     * Kit singleton fetched in initPenKit; every gated method dereferences it, and init only sets
     * the flag after this field has been assigned.
     */
    public HwStylusTool hwStylusTool;
    /**
     * Entities from the last prepareAnnotationData call in doEndDrawStroke, handed to
     * insertOrUpdateAnnotations; destroy clears it.
     */
    public List<PenSdkAnnotationEntity> list;
    /**
     * Path of the full-size merged image written by saveFiles; deleteAnnotationFiles nulls it, and
     * doEndDrawStroke passes it on through setAnnotationData.
     */
    public String mImagePath;
    /**
     * Path of the reduced thumbnail written by saveFiles; nulled together with the image path when
     * the note turns out empty.
     */
    public String mThumbPath;
    /**
     * Supplied through setHandler. loadPagePaths uses it for the current first down point, and
     * saveFiles passes it to saveLastPathFile. Both loadPagePaths and endDrawStroke throw while it
     * is null.
     */
    public IPenSdkHandler mPenSdkHandler;
    /**
     * When true, a save updates the annotations listed in mAnnotationMap instead of only creating
     * a new record; only setAnnotationState changes it.
     */
    public boolean mAnnotationStatus;
    /**
     * Annotation id to last-update-time pairs from setAnnotationState; doEndDrawStroke copies them
     * into the two lists below when mAnnotationStatus is true.
     */
    public Map<String, Long> mAnnotationMap = new HashMap<>();
    /**
     * Ids copied from mAnnotationMap at save time; index i here pairs with index i of
     * mAnnotationLastUpdateTimeList because both are filled in one pass over the same entry set.
     */
    public final List<String> mAnnotationIdList = new ArrayList<>();
    public final List<Long> mAnnotationLastUpdateTimeList = new ArrayList<>();
    /**
     * Stroke file path returned by saveLastPathFile and fed to prepareAnnotationData or
     * queryAnnotationByAnnotationId; null after deleteAnnotationFiles.
     */
    public String mAnnotationFile;
    /**
     * One entity instance reused for every prepareAnnotationData call across all saves.
     */
    public final PenSdkAnnotationEntity entity = new PenSdkAnnotationEntity();
    /**
     * True for ordinary saves of the visible range; false switches saveAnnotationFile to the
     * scrolling path, which needs mRectRange and cacheBitmap from setSaveMode.
     */
    public boolean mNormalSave = true;
    /**
     * Range given to setSaveMode; the scrolling save merges cacheBitmap onto the page at this
     * rect.
     */
    public Rect mRectRange;
    /**
     * Sequence numbers of deferred stroke lists. Pop takes the newest first: with seqNos "1" then
     * "2" queued, "2" is drawn after the next startDrawStroke and "1" after the one following.
     */
    public final Stack<String> mStackTask = new Stack<>();
    /**
     * Deferred stroke lists keyed by seqNo; a repeated seqNo replaces the stored list, and the map
     * is cleared only when drawNextAnnotations finds the stack empty.
     */
    public final Map<String, List<StrokePath>> mPathMap = new Hashtable<>();
    /**
     * Set when loadAnnotation or drawNextAnnotations sends a list to the kit; startDrawStroke
     * clears it after the canvas pass. While it is true, loadAnnotation may queue instead of
     * drawing.
     */
    public boolean mIsDrawing = false;
    /**
     * Time of the last immediate draw in loadAnnotation; once more than 500 ms have passed, a
     * pending draw no longer holds back a new load.
     */
    public long mLastDrawTime;

    /**
     * 判断机型是否支持懒人笔
     *
     * @param context 应用上下文环境
     * @return true：支持，false：不支持
     */
    public boolean isSupportPenSdk(Context context) throws PenSdkException {
        // A null context is reported as an exception rather than as unsupported; this check needs
        // no prior init.
        if (context == null) {
            throw new PenSdkException("90020106",
                    "context is null!");
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // Devices below API 23 (M) get false without the kit being asked.
        if (sdkInt < Build.VERSION_CODES.M) {
            Logger.e(TAG, "isSupportPenSdk:PenSdk not supported in API earlier than 23");
            return false;
        }
        // From API 23 up, the kit factory alone decides support for this context.
        return HwEngineFactory.isSupportStylusTool(context);
    }

    /**
     * 设置笔颜色
     *
     * @param color 颜色值
     */
    public void setPenColor(int color) throws PenSdkException {
        checkHasInit2("setPenColor");
        // The color is recorded in mPenTypeUtil and then applied to the kit, both only after the
        // init gate passes.
        mPenTypeUtil.onPageChanged(color);
        hwStylusTool.setPenColor(color);
    }

    /**
     * 释放资源
     */
    public void destroy() throws PenSdkException {
        // Checked first, so a second destroy throws instead of destroying the kit again.
        checkHasInit2("destroy");
        // The flag drops before any teardown, so gated calls that arrive during the remaining
        // steps fail with the not-initialized error.
        mHasInitialized.set(false);
        mApplication = null;
        mPenTypeUtil.onValueChanged(0);
        if (list != null) {
            list.clear();
        }
        if (mStackTask != null) {
            mStackTask.clear();
        }
        if (mPathMap != null) {
            mPathMap.clear();
        }
        // Process-wide singletons are reset as well, so a later init starts with empty bitmap
        // caches, a reset annotation helper and cleared SharedPrefs.
        BitmapUtils3.getInstance().clearCache();
        LoginManager2.getInstance().release4();
        BitmapLruCache2.getInstance().clearCache();
        PenSdkAnnotationHelper.getInstance().reset();
        SharedPrefs.clear();
        // The kit is torn down last; the hwStylusTool reference is kept and replaced by the next
        // successful init.
        hwStylusTool.destroy();
    }

    /**
     * 设置笔宽度
     *
     * @param penWidth 笔宽度
     */
    public void setPenWidth(int penWidth) throws PenSdkException {
        checkHasInit2("setPenWidth");
        // Which widths are valid depends on the pen type currently held by mPenTypeUtil, so
        // setPenType should come first.
        boolean penWidthResult = isPenWidthValid(penWidth);
        if (!penWidthResult) {
            throw new PenSdkException("90020105",
                    "penWidth out of range");
        }
        // Only a width accepted for the current type reaches mPenTypeUtil and the kit.
        mPenTypeUtil.onStatusChanged(penWidth);
        hwStylusTool.setPenWidth(penWidth);
    }

    /**
     * 获取所有的笔迹信息
     *
     * @return 所有笔迹信息
     */
    public List<StrokePath> getAllStroke() throws PenSdkException {
        Logger.i(TAG, "getAllStroke");
        checkHasInit2("getAllStroke");
        // Any kit failure, runtime exceptions included, is rethrown as PenSdkException with the
        // cause attached; saveFiles also calls this method on the save thread.
        try {
            List<StrokePath> listStroke;
            long time = System.currentTimeMillis();
            listStroke = hwStylusTool.getAllStroke();
            PerfLogger.logUseTime("hwStylusTool.getAllStroke use time = ", time);
            return listStroke;
        } catch (Exception e) {
            Logger.e(TAG, "getAllStroke from kit error!", e);
            throw new PenSdkException("90020104",
                    "getAllStroke from kit error", e);
        }
    }

    /**
     * 计算矩形框
     */
    public Rect getRect() throws PenSdkException {
        Logger.i(TAG, "getRect");
        checkHasInit2("getRect");
        // The rect is already padded and clamped by getTranslateRect, the same range a normal save
        // uses, so it can be passed straight to getLastThumbnail.
        return getTranslateRect();
    }

    /**
     * 重做
     */
    public void onRedo() throws PenSdkException {
        checkHasInit2("onRedo");
        // Calling with nothing to redo is not an error; it only logs, so use canRedo when the
        // caller needs to know whether anything changed.
        if (hwStylusTool.canRedo()) {
            hwStylusTool.redo();
        } else {
            Logger.e(TAG, "onRedo error!");
        }
    }

    /**
     * 撤销
     */
    public void onUndo() throws PenSdkException {
        checkHasInit2("onUndo");
        // As with redo, an empty undo history only logs and leaves the kit untouched.
        if (hwStylusTool.canUndo()) {
            hwStylusTool.undo();
        } else {
            Logger.e(TAG, "onUndo error!");
        }
    }

    /**
     * 显示批注
     *
     * @param seqNo               序号 用于控制批注图层的顺序
     * @param isMultipleAnnotation 是否绑定多个点评一起操作
     * @param pathList            笔迹集合
     */
    private void loadAnnotation(boolean isMultipleAnnotation, String seqNo, List<StrokePath> pathList) {
        Logger.i(TAG, "loadAnnotation：isDrawing=" + mIsDrawing + ",isMultipleAnnotation=" + isMultipleAnnotation);
        long time = System.currentTimeMillis();
        // Draws at once when layers are bound, when no draw is pending, or when the last immediate
        // draw is over 500 ms old. For example, a draw at t=1000 followed by a non-bound load at
        // t=1300 is queued (300 is not above 500), while one at t=1600 is drawn immediately.
        if (isMultipleAnnotation || !mIsDrawing || time - mLastDrawTime > USE_TIME_500) {
            Logger.i(TAG, "loadAnnotation：draw immediately");
            mLastDrawTime = System.currentTimeMillis();
            mIsDrawing = true;
            // Sending the list marks a draw pending; startDrawStroke clears the flag after the
            // next canvas pass.
            hwStylusTool.loadPathInfo(pathList);
        } else {
            Logger.i(TAG, "loadAnnotation：put draw task in Stack");
            // Queued lists wait for drawNextAnnotations, which runs after each startDrawStroke.
            mPathMap.put(seqNo, pathList);
            mStackTask.add(seqNo);
        }
    }

    /**
     * 手指抬起
     */
    public void onUp(float x, float y) throws PenSdkException {
        Logger.i(TAG, "onUp");
        checkHasInit2("onUp");
        try {
            hwStylusTool.onUp(x, y);
        } catch (Exception e) {
            Logger.e(TAG, "onUp error!", e);
            throw new PenSdkException("90020104", "onUp error", e);
        }
    }

    /**
     * 加载笔迹
     *
     * @param pathList 笔迹集合
     */
    public void loadPathInfo(List<StrokePath> pathList) throws PenSdkException {
        Logger.i(TAG, "loadPathInfo");
        checkHasInit2("loadPathInfo");
        long time = System.currentTimeMillis();
        try {
            hwStylusTool.loadPathInfo(pathList);
        } catch (Exception e) {
            Logger.e(TAG, "loadPathInfo error!", e);
            throw new PenSdkException("90020104", "loadPathInfo error", e);
        }
        // Timing is logged only on success, since a failure leaves through the throw above.
        PerfLogger.logUseTime("hwStylusTool.loadPathInfo use time = ", time);
    }

    /**
     * 绘制图层
     *
     * @param canvas 传入绘制笔迹的画布
     */
    public void startDrawStroke(Canvas canvas) throws PenSdkException {
        checkHasInit2("startDrawStroke");
        // A null canvas throws before the kit draws, so the deferred queue does not advance
        // either.
        if (canvas == null) {
            Logger.e(TAG, "startDrawStroke error canvas is null");
            throw new PenSdkException("90020105",
                    "canvas is null");
        }
        hwStylusTool.drawStroke(canvas);
        // After each canvas pass the next queued list, if any, goes to the kit, so queued
        // annotations appear one per draw cycle.
        drawNextAnnotations();
    }

    /**
     * Marks the current draw finished, then hands at most one queued stroke list to the kit. An
     * empty queue clears every stored list. An empty seqNo or a missing list leaves mIsDrawing
     * false, so the next load draws at once.
     */
    private void drawNextAnnotations() {
        Logger.i(TAG, "drawNextAnnotations");
        mIsDrawing = false;
        if (!CollectionUtils.isNotEmpty(mStackTask)) {
            // 清空剩余
            mPathMap.clear();
            Logger.i(TAG, "drawNextAnnotations : stackTask is empty");
            return;
        }
        Logger.i(TAG, "drawNextAnnotations : prepare drawing");
        // The popped seqNo leaves the stack even when its list turns out missing below, so a bad
        // entry is dropped rather than retried.
        String seqNo = mStackTask.pop();
        if (TextUtils.isEmpty(seqNo)) {
            Logger.e(TAG, "drawNextAnnotations error :seqNo is empty");
            return;
        }
        List<StrokePath> pathList = mPathMap.get(seqNo);
        if (CollectionUtils.isEmpty(pathList)) {
            Logger.e(TAG, "drawNextAnnotations error :pathList is empty");
            return;
        }
        mIsDrawing = true;
        Logger.i(TAG, "drawNextAnnotations:start drawing");
        hwStylusTool.loadPathInfo(pathList);
    }

    /**
     * 写时将批注保存在本地并存到数据库
     *
     * @param note           原文下面写入的批注
     * @param chapterId      书章ID
     * @param bookId         书籍ID
     * @param originalBitmap 原文的bitmap
     * @param iPenSdkResult  存储结果回调
     * @param pathList       绘制的笔迹路径
     */
    public void endDrawStroke(String bookId, String chapterId, Bitmap originalBitmap, String note, IPenSdkResult<AnnotationsResult> iPenSdkResult,
                              List<StrokePath> pathList) throws PenSdkException {
        // Input checks run on the caller thread and throw, except for a missing or recycled page
        // bitmap, which is reported through the callback instead.
        checkHasInit2("endDrawStroke");
        if (mPenSdkHandler == null) {
            Logger.e(TAG, "endDrawStroke handler is null");
            throw new PenSdkException("90020108",
                    "PenSdkHandler is null!");
        }
        if (iPenSdkResult == null) {
            Logger.e(TAG, "endDrawStroke IPenSdkResult callback is null");
            throw new PenSdkException("90020105",
                    "endDrawStroke  IPenSdkResult is null!");
        }

        if (originalBitmap == null || originalBitmap.isRecycled()) {
            Logger.e(TAG, "endDrawStroke originalBitmap is null or isRecycled");
            iPenSdkResult.onResult("90020105", "originalBitmap is null or isRecycled",
                    null, false);
            return;
        }
        // A new id is taken for every save before the worker starts; saveAnnotationFile may still
        // replace it with an existing id when exactly one annotation is being updated.
        mAnnotationId = UUID.randomUUID().toString();
        Logger.i(TAG, "endDrawStroke annotationStatus " + this.mAnnotationStatus);
        // The save runs on a pool thread, so its result arrives only through iPenSdkResult. The
        // worker reads mAnnotationStatus, mAnnotationMap, mNormalSave, mRectRange and cacheBitmap
        // as they stand when it runs.
        ThreadPoolUtil.submit(() -> runEndDrawStroke(bookId, chapterId, originalBitmap, note, iPenSdkResult, pathList));
    }

    /**
     * 获取当前绘制图层的缩略图
     *
     * @param originalBitmap 原文的bitmap
     * @param rect           当前绘制图层的rect 可通过getRect接口拿到
     */
    public void getLastThumbnail(Bitmap originalBitmap, RectF rect) throws PenSdkException {
        checkHasInit2("getLastThumbnail");
        Logger.i(TAG, "getLastThumbnail");
        try {
            long time = System.currentTimeMillis();
            // The kit's answer is not kept; callers go on using the bitmap they passed in, as
            // saveAnnotationFile and setSaveMode do.
            hwStylusTool.getThumbnail(originalBitmap, rect);
            PerfLogger.logUseTime("hwStylusTool.getThumbnail use time = ", time);
        } catch (Exception e) {
            Logger.e(TAG, "getThumbnail from kit error!", e);
            throw new PenSdkException("90020104",
                    "getThumbnail from kit error", e);
        }
    }

    /**
     * 手指按下
     */
    public void onDown(float x, float y, float pressure) throws PenSdkException {
        Logger.i(TAG, "onDown");
        checkHasInit2("onDown");
        try {
            // Down, move, up and cancel forward the raw point to the kit; any exception comes back
            // as a PenSdkException with the same code as other kit failures, so touch handling
            // must catch it.
            hwStylusTool.onDown(x, y, pressure);
        } catch (Exception e) {
            Logger.e(TAG, "onDown error!", e);
            throw new PenSdkException("90020104", "onDown error", e);
        }
    }

    /**
     * 手指移动
     */
    public void onMove(boolean isCanvasRenderMode, MotionEvent motionEvent, float r, float x, float y) throws PenSdkException {
        checkHasInit2("onMove2");
        try {
            // The render-mode flag and the raw MotionEvent pass to the kit unchanged.
            hwStylusTool.onMove(isCanvasRenderMode, motionEvent, r, x, y);
        } catch (Exception e) {
            Logger.e(TAG, "onMove2 error!", e);
            throw new PenSdkException("90020104", "onMove error", e);
        }
    }

    /**
     * 手指取消
     */
    public void onCancel(float x, float y) throws PenSdkException {
        Logger.i(TAG, "onCancel");
        checkHasInit2("onCancel");
        try {
            hwStylusTool.onCancel(x, y);
        } catch (Exception e) {
            Logger.e(TAG, "onCancel error!", e);
            throw new PenSdkException("90020104", "onCancel error", e);
        }
    }

    /**
     * 擦除落点
     */
    public void eraseDown(float x, float y, float pressure) throws PenSdkException {
        Logger.i(TAG, "eraseDown");
        checkHasInit2("eraseDown");
        try {
            // Erase events mirror the draw events: each is forwarded with its pressure, and kit
            // failures are rethrown as PenSdkException.
            hwStylusTool.eraseDown(x, y, pressure);
        } catch (Exception e) {
            Logger.e(TAG, "eraseDown error!", e);
            throw new PenSdkException("90020104", "eraseDown error", e);
        }
    }

    /**
     * 擦除移动
     */
    public void eraseMove(float x, float y, float pressure) throws PenSdkException {
        Logger.i(TAG, "eraseMove");
        checkHasInit2("eraseMove");
        try {
            hwStylusTool.eraseMove(x, y, pressure);
        } catch (Exception e) {
            Logger.e(TAG, "eraseMove error!", e);
            throw new PenSdkException("90020104", "eraseMove error", e);
        }
    }

    /**
     * 擦除抬起
     */
    public void eraseUp(float x, float y, float pressure) throws PenSdkException {
        Logger.i(TAG, "eraseUp");
        checkHasInit2("eraseUp");
        try {
            hwStylusTool.eraseUp(x, y, pressure);
        } catch (Exception e) {
            Logger.e(TAG, "eraseUp error!", e);
            throw new PenSdkException("90020104", "eraseUp error", e);
        }
    }

    /**
     * 擦除全部
     *
     * @return 擦除结果
     */
    public boolean eraseAll() throws PenSdkException {
        Logger.i(TAG, "eraseAll");
        checkHasInit2("eraseAll");
        try {
            // The boolean comes straight from the kit; only a thrown exception is translated.
            return hwStylusTool.eraseAll();
        } catch (Exception e) {
            Logger.e(TAG, "eraseAll error!", e);
            throw new PenSdkException("90020104", "eraseAll error", e);
        }
    }

    /**
     * 是否可以重做
     *
     * @return true：可以重做
     */
    public boolean canRedo() throws PenSdkException {
        Logger.i(TAG, "canRedo");
        checkHasInit2("canRedo");
        return hwStylusTool.canRedo();
    }

    /**
     * 是否可以撤销
     *
     * @return true：可以撤销
     */
    public boolean canUndo() throws PenSdkException {
        Logger.i(TAG, "canUndo");
        checkHasInit2("canUndo");
        return hwStylusTool.canUndo();
    }

    /**
     * 当视图大小改变时触发
     *
     * @param width     当前宽度
     * @param height    当前高度
     * @param oldWidth  原来的宽度
     * @param oldHeight 原来的高度
     */
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) throws PenSdkException {
        Logger.i(TAG, "onSizeChanged");
        checkHasInit2("onSizeChanged");
        try {
            // Size changes are only forwarded; nothing in this class stores them.
            hwStylusTool.onSizeChanged(width, height, oldWidth, oldHeight);
        } catch (Exception e) {
            Logger.e(TAG, "onSizeChanged error!", e);
            throw new PenSdkException("90020104", "onSizeChanged error", e);
        }
    }

    /**
     * 保存批注笔迹文件
     *
     * @param originalBitmap 原文的bitmap
     * @throws Exception 保存异常
     */
    private void saveAnnotationFile(@NonNull Bitmap originalBitmap, List<StrokePath> strokePathList) throws Exception {
        // A zero-sized page bitmap fails here, before any permission check or file deletion.
        if (originalBitmap.getHeight() <= 0 || originalBitmap.getWidth() <= 0) {
            throw new PenSdkException("90020105",
                    "saveAnnotationFile originalBitmap height or width must greater than 0");
        }
        Logger.i(TAG, "saveAnnotationFile startCheckPermissions");
        // Storage permission is required by both save paths; without it nothing is written or
        // deleted.
        boolean checkPermissions = PermissionUtils2.checkPermissions(PermissionUtils2.getStoragePermissions());
        if (!checkPermissions) {
            Logger.e(TAG, "saveAnnotationFile error");
            throw new PenSdkException("90020102",
                    "permission error");
        } else {
            Logger.i(TAG, "saveAnnotationFile checkPermissions true");
            // In update mode with exactly one existing annotation, its id replaces the fresh UUID,
            // so the files are written under that id. For example, map {"a1":5} gives list ["a1"]
            // and mAnnotationId "a1"; with two or more ids the fresh UUID is kept.
            if (mAnnotationStatus && CollectionUtils.isNotEmpty(mAnnotationIdList)
                    && mAnnotationIdList.size() == 1) {
                Logger.i(TAG, "saveAnnotationFile get annotationId from update");
                mAnnotationId = mAnnotationIdList.get(0);
            }
            // Scrolling mode skips the visible-range logic and saves from the range and bitmap
            // cached by setSaveMode.
            if (!mNormalSave) {
                // execute scrolling scene
                Logger.i(TAG, "saveAnnotationFile saveAnnotationFileScrollingPage begin");
                saveAnnotationFileScrollingPage(originalBitmap, strokePathList);
                return;
            }
            // The range is fetched before the empty check so a non-empty note uses the padded
            // visible or content range.
            Rect rectRange = getTranslateRect();
            // An erased or empty note removes any files already stored under the current id. In
            // this normal-save branch checkStrokePathSaveMode returns true, so the method returns
            // with all three output paths null.
            if (hwStylusTool.isNoteEmpty()) {
                Logger.i(TAG, "saveAnnotationFile note is Empty");
                deleteAnnotationFiles();
                if (checkStrokePathSaveMode(mNormalSave, strokePathList)) {
                    Logger.i(TAG, "saveAnnotationFile checkStrokePathSaveMode true return");
                    return;
                }
                rectRange = mRectRange;
            }

            // A null range aborts the save with an exception that the worker turns into a callback
            // error.
            if (rectRange == null) {
                Logger.e(TAG, "saveAnnotationFile, getContentRange is null!");
                throw new PenSdkException("90020104",
                        "getContentRange is null!");
            }

            RectF rectF = PerfLogger.toRectF(rectRange);
            // The bitmap takes the padded range's size and goes to the kit with the same bounds,
            // before saveFiles merges it onto the page at that rect.
            Bitmap bitmap = PenSdkAnnotationHelper.getInstance().createBitmap(rectRange);
            Logger.i(TAG, "saveAnnotationFile, rectRange:top=" + rectRange.top + ",bottom=" + rectRange.bottom +
                    ",left=" + rectRange.left + ",right=" + rectRange.right);
            if (bitmap == null) {
                Logger.e(TAG, "saveAnnotationFile,bitmap is null");
                throw new PenSdkException("90020104",
                        "saveAnnotationFile, bitmap is null!");
            }
            getLastThumbnail(bitmap, rectF);
            saveFiles(bitmap, originalBitmap, rectRange, strokePathList);
        }
    }

    /**
     * Uses the kit's visible range when checkFunctionValid reports that method available, else the
     * content range. It then pads 40 dp above and below, clamping top to 0 and bottom to the
     * screen height. For example, with 40 dp = 120 px and a 2340 px screen, top 50 and bottom 2300
     * become 0 and 2340.
     */
    private Rect getTranslateRect() {
        Rect rectRange;
        if (HwEngineFactory.checkFunctionValid(HwStylusTool.class.getSimpleName(), "getVisibleRange")) {
            rectRange = hwStylusTool.getVisibleRange();
        } else {
            rectRange = hwStylusTool.getContentRange();
        }
        Logger.i(TAG, "getTranslateRect, rectRange:top=" + rectRange.top + ",bottom=" + rectRange.bottom +
                ",left=" + rectRange.left + ",right=" + rectRange.right);
        // The Rect object obtained from the kit is modified directly; no copy is made here.
        rectRange.bottom += ResUtils.dp2Px(40F);
        rectRange.top -= ResUtils.dp2Px(40F);
        // Screen height comes from the application context's display metrics, not from the drawing
        // view.
        DisplayMetrics displayMetrics = ResUtils.getResources(AppContext2.getContext()).getDisplayMetrics();
        int screenTop = 0;
        rectRange.top = Math.max(rectRange.top, screenTop);
        rectRange.bottom = Math.min(rectRange.bottom, displayMetrics.heightPixels);

        return rectRange;
    }


    /**
     * 加载批注
     *
     * @param bookId          书籍ID
     * @param chapterId       章节ID
     * @param pageNumStart    页码开始数
     * @param pageNumEnd      页码结束数
     * @param iPenSdkResult   查询结果回调
     * @param downloadAnnoPic 是否下载批注图片
     */
    public void loadChapterAnnotations(String bookId, String chapterId, int pageNumStart, int pageNumEnd,
                                       boolean downloadAnnoPic, IPenSdkResult<AnnotationsResult> iPenSdkResult)
            throws PenSdkException {
        Logger.i(TAG, "loadChapterAnnotations");
        checkHasInit2("loadChapterAnnotations");
        // The start time goes into SharedPrefs under a fixed key, which destroy clears.
        SharedPrefs.put("loadChapterAnnotations-start", System.currentTimeMillis());
        // Querying and result delivery are left to QueryAnnotationHelper; only the init gate runs
        // here.
        QueryAnnotationHelper.getInstance().getAnnotationList(bookId, chapterId, pageNumStart, pageNumEnd,
                downloadAnnoPic, iPenSdkResult);
    }

    /**
     * 查询批注详情
     *
     * @param penSdkAnnotations annotation集合
     * @param iPenSdkResult     查询结果回调
     */
    public void getPageAnnotationDetails(List<PenSdkAnnotation> penSdkAnnotations, IPenSdkResult<AnnotationsResult> iPenSdkResult) throws PenSdkException {
        Logger.i(TAG, "getPageAnnotationDetails");
        checkHasInit2("getPageAnnotationDetails");
        // Same delegation for page details: after the init gate, the annotations and callback pass
        // through untouched.
        QueryAnnotationHelper.getInstance().getPageAnnotationDetails(penSdkAnnotations, iPenSdkResult);
    }

    /**
     * 绘制批注
     *
     * @param pagePenSdkList  标注信息
     * @param penSdkResultCallBack callback
     * @param seqNo           序号 用于控制批注图层的顺序
     * @param bindLayers      是否多图层
     */
    public void loadPagePaths(List<PenSdkAnnotation> pagePenSdkList,
                              IPenSdkResult<List<StrokePath>> penSdkResultCallBack,
                              String seqNo, boolean bindLayers) throws PenSdkException {
        // A missing handler, callback or seqNo throws; an empty annotation list is reported
        // through the callback instead.
        checkHasInit2("loadPagePaths");
        Logger.i(TAG, "loadPagePaths");
        if (mPenSdkHandler == null) {
            throw new PenSdkException("90020108",
                    "PenSdkHandler is null!");
        }
        if (penSdkResultCallBack == null) {
            Logger.e(TAG, "loadPagePaths, PenSdkResult callback is null!");
            throw new PenSdkException("90020105",
                    "PenSdkResult is null!");
        }

        // seqNo is required because it keys the deferred queue in loadAnnotation.
        if (TextUtils.isEmpty(seqNo)) {
            Logger.e(TAG, "loadPagePaths, seqNo is empty!");
            throw new PenSdkException("90020105",
                    "seqNo is empty!");
        }

        if (CollectionUtils.isEmpty(pagePenSdkList)) {
            Logger.e(TAG, "loadPagePaths, originalAnnotations is empty");
            penSdkResultCallBack.onResult("90020105",
                    "original Annotations is empty", null, false);
            return;
        }
        long time = System.currentTimeMillis();
        List<PenSdkAnnotation> resultPenSdkAnnotation = new ArrayList<>();
        // Null annotations, ones whose reference points cannot be found and ones whose conversion
        // yields null are skipped, so the result may hold fewer annotations than the input.
        for (PenSdkAnnotation originalAnnotation : pagePenSdkList) {
            if (originalAnnotation == null) {
                Logger.i(TAG, "loadPagePaths, originalAnnotation is null");
                continue;
            }
            List<PenSdkPath> penSdkPaths = originalAnnotation.getStrokes();
            // The stored first down point and the first down point the handler gives on the
            // current page are both passed to every point conversion below.
            PenSdkPoint firstPenSdkPoint = PagePathsResultUtil.getOriginalFirstDownPoint(penSdkPaths,
                    originalAnnotation);
            PenSdkPoint pointF = PagePathsResultUtil.getCurrFirstDownPoint(penSdkPaths, mPenSdkHandler);
            if (pointF == null || firstPenSdkPoint == null) {
                Logger.e(TAG, "loadPagePaths, mPointF or firstPenSdkPoint is null");
                continue;
            }
            List<PenSdkPath> currPaths = getResultPenSdkPaths(penSdkPaths, originalAnnotation,
                    firstPenSdkPoint, pointF);
            PenSdkAnnotation currentPenSdkAnnotation = PagePathsResultUtil.transToCurrAnnotation(currPaths,
                    originalAnnotation, mPenSdkOptions);
            if (currentPenSdkAnnotation == null) {
                Logger.i(TAG, "loadPagePaths, currPenSdkAnnotation is null");
                continue;
            }
            resultPenSdkAnnotation.add(currentPenSdkAnnotation);
        }
        // If every annotation was skipped, the callback gets an error and nothing is drawn or
        // queued.
        if (CollectionUtils.isEmpty(resultPenSdkAnnotation)) {
            Logger.i(TAG, "loadPagePaths, resultPenSdkAnnotation is empty");
            penSdkResultCallBack.onResult("90020104", "result is empty", null, false);
            return;
        }

        Logger.i(TAG, "loadPagePaths, currPenSdkAnnotation is not empty");
        List<StrokePath> listStroke = transformList(resultPenSdkAnnotation);
        long loadEnd = System.currentTimeMillis();
        // The callback receives the flattened list on this thread, before it is drawn or queued,
        // with its last flag false.
        penSdkResultCallBack.onResult("0", "success", listStroke, false);
        // With bindLayers true the list is drawn at once even while another draw is pending.
        loadAnnotation(bindLayers, seqNo, listStroke);
        PerfLogger.logUseTime("loadPagePaths use time = ", time);
    }

    /**
     * Sorts annotations by lastUpdateTime, ascending and in place, then flattens their strokes
     * into one StrokePath list, copying type, color, width and converted points. For example,
     * times 300, 100, 200 become 100, 200, 300, so newer strokes come last. Null annotations or
     * times compare as equal.
     */
    private List<StrokePath> transformList(List<PenSdkAnnotation> drawableAnnotations) {
        if (CollectionUtils.isEmpty(drawableAnnotations)) {
            Logger.e(TAG, "transformList, drawableAnnotations is Empty");
            return null;
        }
        Collections.sort(drawableAnnotations, new Comparator<PenSdkAnnotation>() {
            @Override
            public int compare(PenSdkAnnotation p1, PenSdkAnnotation p2) {
                if (p1 != null && p2 != null) {
                    if (p1.getLastUpdateTime() != null && p2.getLastUpdateTime() != null) {
                        // The difference is reduced to its sign rather than cast to int, so a gap
                        // beyond the int range still orders correctly.
                        long value = p1.getLastUpdateTime() - p2.getLastUpdateTime();
                        if (value > 0) {
                            return 1;
                        } else {
                            return value < 0 ? -1 : 0;
                        }
                    } else {
                        Logger.e(TAG, "transformList, p1.lastUpdateTime or p2.lastUpdateTime is null");
                        return 0;
                    }
                } else {
                    Logger.e(TAG, "transformList, p1 or p2 is null");
                    return 0;
                }
            }
        });
        List<StrokePath> pathList = new ArrayList<>();
        for (PenSdkAnnotation annotation : drawableAnnotations) {
            List<PenSdkPath> paths = annotation.getStrokes();
            for (PenSdkPath penSdkPath : paths) {
                // Null strokes are skipped; each kept PenSdkPath becomes one new StrokePath.
                if (penSdkPath != null) {
                    StrokePath strokePath = new StrokePath();
                    strokePath.setPenType(penSdkPath.getPenType());
                    strokePath.setDownPoint(PenSdkAnnotationHelper.toPointerCoords(penSdkPath.getDownPoint()));
                    strokePath.setMovePoints(PenSdkAnnotationHelper.toPointerCoordsList(penSdkPath.getMovePoints()));
                    strokePath.setPenColor(penSdkPath.getPenColor());
                    strokePath.setPenWidth(penSdkPath.getPenWidth());
                    strokePath.setUpPoint(PenSdkAnnotationHelper.toPointerCoords(penSdkPath.getUpPoint()));
                    pathList.add(strokePath);
                }
            }
        }
        Logger.i(TAG, "transformList, list is not Empty");
        return pathList;
    }

    /**
     * Worker entry for endDrawStroke. Any exception from the save becomes a callback error
     * carrying the exception text, including PenSdkException from permission, range or init
     * checks; nothing propagates to the pool.
     */
    private void runEndDrawStroke(String bookId, String chapterId, Bitmap originalBitmap, String note, IPenSdkResult iPenSdkResult,
                                  List pathList) {
        Logger.i(TAG, "endDrawStroke ThreadPoolUtil.submit " + this.mAnnotationStatus);
        try {
            doEndDrawStroke(bookId, chapterId, originalBitmap, note, iPenSdkResult, pathList);
        } catch (Exception e) {
            Logger.e(TAG, "endDrawStroke error", e);
            iPenSdkResult.onResult("90020104", "endDrawStroke error: " + e.getMessage(), null, false);
        }
    }

    /**
     * Runs the save in order: snapshot update targets, write files, pass paths and flags to the
     * annotation helper, then insert a record or, for a single update target, look that annotation
     * up. The helper calls must follow saveAnnotationFile because they read the paths it sets.
     */
    private void doEndDrawStroke(String bookId, String chapterId, Bitmap originalBitmap, String note, IPenSdkResult<AnnotationsResult> iPenSdkResult,
                                 List<StrokePath> pathList) throws Exception {
        long startTime = System.currentTimeMillis();
        SharedPrefs.put("endDrawStroke-start", startTime);
        // The lists are rebuilt only in update mode; otherwise they keep earlier contents, which
        // the branch below never reads because it tests mAnnotationStatus first.
        if (mAnnotationStatus) {
            mAnnotationIdList.clear();
            mAnnotationLastUpdateTimeList.clear();
            for (Map.Entry<String, Long> me : mAnnotationMap.entrySet()) {
                mAnnotationIdList.add(me.getKey());
                mAnnotationLastUpdateTimeList.add(me.getValue());
            }
            PenSdkAnnotationHelper.getInstance().setSyncData(mAnnotationIdList, mAnnotationLastUpdateTimeList);
            Logger.i(TAG, "endDrawStroke annotationStatus" + this.mAnnotationStatus);
        }
        saveAnnotationFile(originalBitmap, pathList);
        PerfLogger.logUseTime("saveAnnotationFile use time = ", startTime);
        PenSdkAnnotationHelper.getInstance().setAnnotationData(mAnnotationStatus, mAnnotationId,
                mPenSdkOptions, mImagePath, mThumbPath);
        // The flags also record whether the caller passed no strokes and whether the kit's note is
        // empty after the save.
        PenSdkAnnotationHelper.getInstance().setSaveFlags(mNormalSave, CollectionUtils.isEmpty(pathList),
                hwStylusTool.isNoteEmpty());
        // Creation, and update of several annotations, go through prepareAnnotationData and
        // insertOrUpdateAnnotations. For example, status true with ids ["a","b"] takes this
        // branch, while ["a"] takes the query branch below.
        if (!mAnnotationStatus || mAnnotationIdList.size() != 1) {
            Logger.i(TAG, "annotationStatus=" + mAnnotationStatus + ", annotationIdList size=" + mAnnotationIdList.size());
            list = PenSdkAnnotationHelper.getInstance().prepareAnnotationData(entity, mAnnotationFile, bookId, chapterId, note);
            PenSdkAnnotationHelper.getInstance().insertOrUpdateAnnotations(list, false,
                    iPenSdkResult);
        } else {
            PenSdkAnnotationHelper.getInstance().queryAnnotationByAnnotationId(mAnnotationIdList, mAnnotationFile, bookId, chapterId, note,
                    iPenSdkResult);
            Logger.i(TAG, "annotationStatus=" + mAnnotationStatus + ", annotationIdList size=" + mAnnotationIdList.size());
        }
    }

    /**
     * Converts every point of each stroke from stored to current page coordinates with
     * transToCurrPoint, using the two first down points, the annotation's size adjustments and the
     * current options. Strokes that are null or lack a down or up point are skipped. Move points
     * that convert to null are dropped; the rest of the stroke is kept.
     */
    private List<PenSdkPath> getResultPenSdkPaths(List<PenSdkPath> penSdkPaths,
                                                  PenSdkAnnotation annotation, PenSdkPoint firstOriginalFirstDownPoint,
                                                  PenSdkPoint firstCurrentFirstDownPoint) {
        List<PenSdkPath> resultPaths = new ArrayList<>();
        float xSizeAdjust = annotation.getXSizeAdjust();
        float ySizeAdjust = annotation.getYSizeAdjust();
        for (PenSdkPath penSdkPath : penSdkPaths) {
            if (penSdkPath == null) {
                Logger.w(TAG, "getResultPenSdkPaths, mPenSdkPath is null");
                continue;
            }
            PenSdkPoint mDownPoint = penSdkPath.getDownPoint();
            PenSdkPoint mUpPoint = penSdkPath.getUpPoint();
            if (mDownPoint == null || mUpPoint == null) {
                Logger.w(TAG, "getResultPenSdkPaths, mDownPoint or mUpPoint is null");
                continue;
            }

            PenSdkPoint resultDownPenSdkPoint = PagePathsResultUtil.transToCurrPoint(firstOriginalFirstDownPoint,
                    firstCurrentFirstDownPoint, xSizeAdjust, ySizeAdjust, mPenSdkOptions, mDownPoint);
            PenSdkPoint resultUpPenSdkPoint = PagePathsResultUtil.transToCurrPoint(firstOriginalFirstDownPoint,
                    firstCurrentFirstDownPoint, xSizeAdjust, ySizeAdjust, mPenSdkOptions, mUpPoint);
            List<PenSdkPoint> mMovePoints = penSdkPath.getMovePoints();
            List<PenSdkPoint> resultMovePoints = new ArrayList<>();
            for (PenSdkPoint mMovePoint : mMovePoints) {

                PenSdkPoint resultMovePoint = PagePathsResultUtil.transToCurrPoint(firstOriginalFirstDownPoint,
                        firstCurrentFirstDownPoint, xSizeAdjust, ySizeAdjust, mPenSdkOptions, mMovePoint);
                if (resultMovePoint == null) {
                    Logger.w(TAG, "getResultPenSdkPaths,resultMovePoint is null");
                    continue;
                }
                resultMovePoints.add(resultMovePoint);
            }
            PenSdkPath resultPenSdkPath = PagePathsResultUtil.transToCurrPath(resultDownPenSdkPoint, resultUpPenSdkPoint,
                    resultMovePoints, penSdkPath);
            resultPaths.add(resultPenSdkPath);
        }
        return resultPaths;
    }

    /**
     * Merges the stroke bitmap onto the page at rectRange and saves two images under
     * mAnnotationId: a reduced copy in the little-thumbnail directory and the full merge in the
     * thumbnail directory. It then writes the stroke file from the kit's current strokes plus the
     * caller's paths. A failed reduced copy only logs; a recycled merge result throws.
     */
    private void saveFiles(@NonNull Bitmap bitmap, @NonNull Bitmap originalBitmap, @NonNull Rect rectRange,
                           List<StrokePath> strokePathList) throws Exception {
        Bitmap overlay = BitmapUtils3.getInstance().overlay(originalBitmap, bitmap, rectRange);
        if (overlay.isRecycled()) {
            Logger.e(TAG, "saveFiles, bitmap isRecycled!");
            throw new PenSdkException("90020104",
                    "saveFiles, bitmap is recycled!");
        }
        Bitmap bitmapFromDrawable = BitmapUtils3.getInstance().fitToCanvas(overlay);
        if (bitmapFromDrawable != null) {
            mThumbPath = PenSdkAnnotationHelper.getInstance().saveBitmapToFile(bitmapFromDrawable, mAnnotationId,
                    HrFileUtils2.THUMBNAIL_LITTLE_DIR);
            bitmapFromDrawable.recycle();
        } else {
            Logger.e(TAG, "saveFiles, getBitmapFromDrawable failed");
        }
        mImagePath = PenSdkAnnotationHelper.getInstance().saveBitmapToFile(overlay, mAnnotationId,
                HrFileUtils2.THUMBNAIL_DIR);
        // The merge is recycled only after both images are written, since both come from it; the
        // reduced copy was already recycled above.
        overlay.recycle();
        // getAllStroke rechecks init and can throw, so a destroy during the save shows up as a
        // callback error.
        mAnnotationFile = PenSdkAnnotationHelper.getInstance().saveLastPathFile(mAnnotationId,
                getAllStroke(), mPenSdkHandler, strokePathList);
    }

    /**
     * 获取传入key的option
     *
     * @param keys 需要获取options的key值
     * @return 支持修改的options
     */

    public PenSdkOptions getOptions(List<String> keys) {
        // Unlike most methods here there is no init gate, and an empty or null key list returns
        // null rather than an empty options object.
        if (CollectionUtils.isEmpty(keys)) {
            Logger.w(TAG, "getOptions, keys is empty");
            return null;
        }

        // Only the named keys are copied into a fresh object and unknown keys are ignored, so
        // ["appVer","foo"] yields an object with just appVer set.
        PenSdkOptions resultPenSdkOptions = new PenSdkOptions();
        for (String key : keys) {
            switch (key) {
                case "appVer":
                    resultPenSdkOptions.setAppVer(mPenSdkOptions.getAppVer());
                    break;
                case "appType":
                    resultPenSdkOptions.setAppType(mPenSdkOptions.getAppType());
                    break;
                case "beId":
                    resultPenSdkOptions.setBeId(mPenSdkOptions.getBeId());
                    break;
                case "activeId":
                    resultPenSdkOptions.setActiveId(mPenSdkOptions.getActiveId());
                    break;
                case "logRoot":
                    resultPenSdkOptions.setLogRoot(mPenSdkOptions.getLogRoot());
                    break;
                case "freeMode":
                    resultPenSdkOptions.setFreeMode(mPenSdkOptions.getFreeMode());
                    break;
                case "xSizeAdjust":
                    resultPenSdkOptions.setXSizeAdjust(mPenSdkOptions.getXSizeAdjust());
                    break;
                case "ySizeAdjust":
                    resultPenSdkOptions.setYSizeAdjust(mPenSdkOptions.getYSizeAdjust());
                    break;
                case "packageName":
                    resultPenSdkOptions.setPackageName(mPenSdkOptions.getPackageName());
                    break;
                default:
                    // do nothing
                    break;
            }
        }
        return resultPenSdkOptions;
    }

    /**
     * 设置传入key的option
     *
     * @param keys             指明需要修改的options的key值
     * @param originalOptions 需要修改的options
     */
    public void setOptions(List<String> keys, PenSdkOptions originalOptions) throws PenSdkException {
        checkHasInit2("setOptions");
        // Both checks throw; otherwise only the fields named in keys are updated, and the others
        // keep their values.
        if (CollectionUtils.isEmpty(keys) || originalOptions == null) {
            Logger.e(TAG, "keys is empty or options is null");
            throw new PenSdkException("90020105",
                    "keys is empty or options is null");
        }

        for (String key : keys) {
            switch (key) {
                case "appVer":
                    mPenSdkOptions.setAppVer(originalOptions.getAppVer());
                    break;
                case "appType":
                    mPenSdkOptions.setAppType(originalOptions.getAppType());
                    break;
                case "beId":
                    mPenSdkOptions.setBeId(originalOptions.getBeId());
                    break;
                case "activeId":
                    mPenSdkOptions.setActiveId(originalOptions.getActiveId());
                    break;
                case "logRoot":
                    // The log root is normalized on the way in, as init does before passing it to
                    // the initializer.
                    mPenSdkOptions.setLogRoot(HrStringUtils.normalizePath(originalOptions.getLogRoot()));
                    break;
                case "freeMode":
                    mPenSdkOptions.setFreeMode(originalOptions.getFreeMode());
                    break;
                case "xSizeAdjust":
                    mPenSdkOptions.setXSizeAdjust(originalOptions.getXSizeAdjust());
                    break;
                case "ySizeAdjust":
                    mPenSdkOptions.setYSizeAdjust(originalOptions.getYSizeAdjust());
                    break;
                case "packageName":
                    mPenSdkOptions.setPackageName(originalOptions.getPackageName());
                    break;
                default:
                    // do nothing
                    break;
            }
        }

        // The request configuration is refreshed after every call, even if no key matched, so
        // beId, package name and app version follow the options.
        applyAppInfo();
    }

    /**
     * 设置PenSdkHandler
     *
     * @param originalPenSdkHandler PenSdkHandler
     */
    public void setHandler(IPenSdkHandler originalPenSdkHandler) throws PenSdkException {
        // No init gate applies, so the handler can be set before or after init; null is rejected
        // rather than clearing the current handler.
        if (originalPenSdkHandler == null) {
            Logger.e(TAG, "setHandler, handler is null");
            throw new PenSdkException("90020105",
                    "handler is null");
        }

        this.mPenSdkHandler = originalPenSdkHandler;
    }

    /**
     * 请在文章开始懒人笔时进行初始化调用
     *
     * @param context     应用上下文环境
     * @param penSdkOptions 参数信息
     */

    public void init(Application context, PenSdkOptions penSdkOptions) throws PenSdkException {
        // A second init returns quietly and ignores the new options; destroy must run first before
        // options can be replaced this way.
        if (mHasInitialized.get()) {
            Logger.w(TAG, "PenSdk already initialized");
            return;
        }
        if (context == null) {
            Logger.e(TAG, "application is null, PenSDK init failed!");
            throw new PenSdkException("90020105",
                    "context param error!");
        }
        if (penSdkOptions == null) {
            Logger.e(TAG, "options is null, PenSDK init failed!");
            throw new PenSdkException("90020105",
                    "options param error!");
        }
        // The API level is checked after the arguments, and failing it throws, unlike
        // isSupportPenSdk which returns false.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.M) {
            Logger.e(TAG, "init:PenSdk not supported in API earlier than 23");
            throw new PenSdkException("90020110",
                    "PenSdk not supported in API earlier than 23!");
        }
        // Fields are stored before setup because applyAppInfo, initHaAbility and initPenKit read
        // mPenSdkOptions and mApplication.
        mApplication = context;
        mPenSdkOptions = penSdkOptions;
        HviAbilitySdk.initContext(context.getApplicationContext());

        try {
            // The normalized log root is written back into the caller's options before the
            // initializer uses it.
            penSdkOptions.setLogRoot(HrStringUtils.normalizePath(penSdkOptions.getLogRoot()));
            PenSdkInitializer.init(context.getApplicationContext(), penSdkOptions.getLogRoot(), "PenSdk", false);
            TraversalManager.getInstance().register(context);
            DefaultConfigLoader.init();
            LoginManager2.getInstance().unregisterReceivers();
            PenAccountManager.getInstance().init4();

            // Request setup runs before analytics and the kit; any exception in these steps is
            // wrapped in one PenSdkException carrying the cause.
            initRequestAbility();
            initHaAbility();
            initPenKit();
        } catch (Exception e) {
            Logger.e(TAG, "PenSDK init failed!", e);
            throw new PenSdkException("90020101", e);
        }
        // Reached only when every step succeeds; after a failure the flag stays false, so gated
        // calls keep failing and init can be retried, while mApplication and mPenSdkOptions stay
        // set.
        mHasInitialized.set(true);
        Logger.i(TAG, "init end");
    }

    /**
     * Throws the not-initialized exception while the flag is false; the method name only goes into
     * the log, and every caller gets the same exception message.
     */
    private void checkHasInit2(String method) throws PenSdkException {
        if (!mHasInitialized.get()) {
            Logger.e(TAG, method + ", PenSDK is not initialized");
            throw new PenSdkException("90020107",
                    "PenSDK is not initialized!");
        }
    }
    /**
     * 设置笔类型
     *
     * @param penWidth 笔类型，取值1到4
     */

    public void setPenType(int penWidth) throws PenSdkException {
        checkHasInit2("setPenType");
        // Pen type must be 1 to 4, the values isPenWidthValid switches on; storing it changes
        // which width range setPenWidth accepts next.
        if (penWidth < 1 || penWidth > 4) {
            throw new PenSdkException("90020105",
                    "penType must be 1 to 4");
        }
        mPenTypeUtil.setValue(penWidth);
        hwStylusTool.setPenType(penWidth);
    }
    /**
     * 设置 页面笔迹计算的最大的宽页数和长页数
     *
     * @param widthPage  宽页数
     * @param heightPage 长页数
     */

    public void setMaxPages2(int widthPage, int heightPage) throws PenSdkException {
        checkHasInit2("setMaxPages");
        // Exactly one page across and 1 to 100 pages down are accepted; for example (1, 100)
        // passes, while (2, 10) and (1, 0) throw.
        if (widthPage != 1) {
            throw new PenSdkException("90020105",
                    "wPages must be 1");
        }
        if (heightPage < 1 || heightPage > 100) {
            throw new PenSdkException("90020105",
                    "hPages must be 1 to 100");
        }
        hwStylusTool.setMaxPages(widthPage, heightPage);
    }

    /**
     * 设置懒人笔状态
     *
     * @param mode 取值0到2
     */
    public void setActionMode(int mode) throws PenSdkException {
        checkHasInit2("setActionMode");
        // Modes outside 0 to 2 throw before mPenTypeUtil or the kit sees them; initPenKit starts
        // the kit in mode 0.
        if (mode < 0 || mode > 2) {
            throw new PenSdkException("90020105",
                    "mode must be 0 to 2");
        }
        mPenTypeUtil.onValueChanged(mode);
        hwStylusTool.setActionMode(mode);
    }

    /**
     * 设置懒人笔状态监听器
     * @param listener stylus状态回调监听
     */
    public void setListener(IHwStylusToolListener listener) throws PenSdkException {
        checkHasInit2("setListener");
        // A null listener throws instead of clearing the kit's listener.
        if (listener == null) {
            Logger.e(TAG, "setListener, IHwStylusToolListener is null");
            throw new PenSdkException("90020105",
                    "IHwStylusToolListener is null");
        }
        hwStylusTool.setListener(listener);
    }


    /**
     * 设置批注状态及批注的最后更新时间
     *
     * @param annotationStatus 批注状态
     * @param annotationTimes  批注ID与最后更新时间
     */
    public void setAnnotationState(boolean annotationStatus, Map<String, Long> annotationTimes) {
        // The status is always replaced, but a null or empty map keeps the previous one; a call
        // with {"a":5} followed by one with {} still targets "a" on the next update save.
        this.mAnnotationStatus = annotationStatus;
        if (CollectionUtils.isNotEmpty(annotationTimes)) {
            this.mAnnotationMap = annotationTimes;
        }
    }

    /**
     * 保存当前批注的位置信息
     *
     * @param bookId    书ID
     * @param chapterId 章ID
     * @param pageNum   页码
     */
    public void saveAnnotationInfo(String bookId, String chapterId, int pageNum) {
        // The position goes only to the annotation helper; no init gate applies.
        PenSdkAnnotationHelper.getInstance().setPositionInfo(bookId, chapterId, pageNum);
    }


    /**
     * 设置保存模式
     *
     * @param mode true:正常保存，false：长截屏滚动保存
     * @param rectRange 长截屏保存的批注范围
     */
    public void setSaveMode(boolean mode, Rect rectRange) throws PenSdkException {
        // Mode and range are stored before validation, so a scrolling call with a null rect still
        // leaves mNormalSave false and mRectRange null, and a later scrolling save then throws.
        this.mNormalSave = mode;
        this.mRectRange = rectRange;
        if (!mode) {
            if (rectRange == null) {
                Logger.e(TAG, "setSaveMode, rectRange is null!");
                throw new PenSdkException("90020104",
                        "setSaveMode, rectRange is null!");
            }
            // scrolling save mode caches a bitmap of the given range
            Bitmap bitmap = PenSdkAnnotationHelper.getInstance().createBitmap(rectRange);
            // cacheBitmap is assigned even when null, replacing any earlier bitmap before the null
            // check throws.
            cacheBitmap = bitmap;
            if (bitmap == null) {
                Logger.e(TAG, "setSaveMode,cacheBitmap is null");
                throw new PenSdkException("90020104",
                        "setSaveMode, bitmap is null!");
            }
            // getLastThumbnail is gated, so this step throws when init has not run.
            getLastThumbnail(bitmap, PerfLogger.toRectF(rectRange));
        }
    }

    /**
     * Maps the stored pen type to a range constant: 1 to PAGE_SCALE_LARGE, 2 to PAGE_SCALE_XLARGE,
     * 3 to PAGE_SCALE_MEDIUM, 4 to PAGE_SCALE_SMALL. The width is then tested with isInRange; any
     * other stored type rejects every width.
     */
    private boolean isPenWidthValid(int penWidth) {
        switch (mPenTypeUtil.getValue()) {
            case 1:
                return PerfLogger.isInRange(penWidth, ScaleRanges.PAGE_SCALE_LARGE);
            case 2:
                return PerfLogger.isInRange(penWidth, ScaleRanges.PAGE_SCALE_XLARGE);
            case 3:
                return PerfLogger.isInRange(penWidth, ScaleRanges.PAGE_SCALE_MEDIUM);
            case 4:
                return PerfLogger.isInRange(penWidth, ScaleRanges.PAGE_SCALE_SMALL);
            default:
                return false;
        }
    }


    /**
     * Depends on a prior setSaveMode(false, rect); a missing range or cached bitmap throws, which
     * the worker reports as a callback error.
     */
    private void saveAnnotationFileScrollingPage(@NonNull Bitmap originalBitmap, List<StrokePath> strokePathList) throws Exception {
        // if there are no strokes, delete note files;
        // else merge the cached drawing bitmap with the original bitmap and save
        if (CollectionUtils.isEmpty(strokePathList)) {
            Logger.i(TAG, "saveAnnotationFileScrollingPage note is Empty");
            deleteAnnotationFiles();
            return;
        }
        Rect rect = mRectRange;
        if (rect == null) {
            Logger.e(TAG, "saveAnnotationFileScrollingPage, rect is null!");
            throw new PenSdkException("90020104",
                    "rect is null, pls setSaveMode");
        }
        Bitmap bitmap = this.cacheBitmap;
        if (bitmap == null) {
            Logger.e(TAG, "saveAnnotationFileScrollingPage,cacheBitmap is null");
            throw new PenSdkException("90020104",
                    "saveAnnotationFileScrollingPage, cacheBitmap is null!");
        }
        saveFiles(bitmap, originalBitmap, rect, strokePathList);
    }

    /**
     * Clears the three output paths, then deletes the current id's .jpg in both thumbnail
     * directories and its stroke file in the pen directory; a failed deletion only logs a warning.
     */
    private void deleteAnnotationFiles() {
        this.mImagePath = null;
        this.mThumbPath = null;
        this.mAnnotationFile = null;
        String path = mAnnotationId + ".jpg";
        String thumbPath = HrFileUtils2.THUMBNAIL_DIR + path;
        if (!HrFileUtils2.deleteFile(thumbPath)) {
            Logger.w(TAG, "delete file failed: " + thumbPath);
        }

        String littlePath = HrFileUtils2.THUMBNAIL_LITTLE_DIR + path;
        if (!HrFileUtils2.deleteFile(littlePath)) {
            Logger.w(TAG, "delete file failed: " + littlePath);
        }

        String penSdkPath = HrFileUtils2.PENSDK_DIR + mAnnotationId;
        if (!HrFileUtils2.deleteFile(penSdkPath)) {
            Logger.w(TAG, "delete file failed: " + penSdkPath);
        }
    }

    /**
     * Returns true, meaning stop after deletion, for a normal save or an empty stroke list; only a
     * scrolling save with strokes returns false.
     */
    private boolean checkStrokePathSaveMode(boolean normalSave, List<StrokePath> strokePathList) {
        if (normalSave) {
            Logger.i(TAG, "checkStrokePathSaveMode isNormalSave return true");
            return true;
        }
        if (CollectionUtils.isEmpty(strokePathList)) {
            Logger.i(TAG, "checkStrokePathSaveMode strokePathList is empty return true");
            return true;
        }
        Logger.i(TAG, "checkStrokePathSaveMode return false");
        return false;
    }

    /**
     * Sets the analysis mode from freeMode, then initializes and enables analytics; it reads
     * mPenSdkOptions, so init stores the options first.
     */
    private void initHaAbility() {
        Logger.i(TAG, "initHaAbility");
        PenSdkAnalysisUtil.setMode(mPenSdkOptions.getFreeMode());
        PenAnalyticsApi.init();
        PenAnalyticsApi.enableHa(true);
    }

    /**
     * Fills the shared request configuration, initializes the request manager and registers the
     * HTTP monitor and response interceptor; init's guard limits this to once per successful init.
     */
    private void initRequestAbility() throws PenSdkException {
        Logger.i(TAG, "initRequestAbility");
        applyAppInfo();
        PenSdkManager.init();
        HttpInterceptHelper.getInstance().registerHttpMonitor(new HttpMonitorImpl(),
                "REQUEST_INTERCEPTOR_IDENTIFIER_PENSDK");
        ResponseInterceptorHub.getInstance().addInterceptor(new ResponseInterceptor2());
    }

    /**
     * Copies beId, package name and app version into the request configuration, with fallbacks for
     * empty options: a fixed default beId, the app's own package name and the version code as a
     * string. For example, an empty appVer with version code 120 gives "120".
     */
    private void applyAppInfo() {
        RequestConfig2 requestConfig = PenSdkManager.getRequestConfig();
        requestConfig.setBeId(StringUtils4.isEmpty(mPenSdkOptions.getBeId()) ? "10010001"
                : mPenSdkOptions.getBeId());
        requestConfig.setPackageName(StringUtils4.isEmpty(mPenSdkOptions.getPackageName())
                ? PackageUtils.getPackageName() : mPenSdkOptions.getPackageName());
        if (StringUtils4.isNotEmpty(mPenSdkOptions.getAppVer())) {
            requestConfig.setAppVersion(mPenSdkOptions.getAppVer());
        } else {
            requestConfig.setAppVersion(String.valueOf(PackageUtils.getVersionCode()));
        }
    }

    /**
     * Takes the kit singleton and sets one page by one page and action mode 0 as defaults, which
     * setMaxPages2 and setActionMode can change later. It then initializes the kit's view with the
     * application context; any failure is rethrown here and wrapped again by init.
     */
    private void initPenKit() throws PenSdkException {
        Logger.i(TAG, "initPenKit");
        try {
            hwStylusTool = HwStylusTool.getInstance();
            hwStylusTool.setMaxPages(1, 1);
            hwStylusTool.setActionMode(0);
            hwStylusTool.initViewImpl(mApplication.getApplicationContext());
        } catch (Exception e) {
            Logger.e(TAG, "initPenKit error!", e);
            throw new PenSdkException("90020104", "initPenKit error", e);
        }
    }
}
