/*
 * Static entry point to the pen SDK. Each method forwards its arguments unchanged to one shared
 * PenSdkImpl and returns its result, so all callers drive the same instance. The calls cover setup
 * and teardown, pen and save settings, touch input for drawing and erasing, undo and redo, and
 * loading and saving strokes and annotations. Those loading and saving results arrive through
 * IPenSdkResult callbacks rather than return values. Every method except getOptions, setAnchorPos
 * and setAnnotationData declares PenSdkException.
 */
package com.huawei.reader.pen.api;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.huawei.featurelayer.sharedfeature.stylus.custom.IHwStylusToolListener;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.huawei.reader.pen.api.bean.PenSdkOptions;
import com.huawei.reader.pen.api.callback.IPenSdkResult;

import java.util.List;
import java.util.Map;

import unnamed.PenSdkImpl;

public final class PenSdk {
    /**
     * Public and built once when the class loads, so code can also call the implementation
     * directly instead of these wrappers.
     */
    public static final PenSdkImpl PEN_SDK = new PenSdkImpl();

    public static boolean canRedo() throws PenSdkException {
        return PEN_SDK.canRedo();
    }

    public static boolean canUndo() throws PenSdkException {
        return PEN_SDK.canUndo();
    }

    public static void destroy() throws PenSdkException {
        PEN_SDK.destroy();
    }

    /**
     * The outcome is delivered to iPenSdkResult as an AnnotationsResult; the bitmap must not be
     * null and pathList is passed on as given.
     */
    public static void endDrawStroke(String bookId, String chapterId, @NonNull Bitmap bitmap, String note, IPenSdkResult<AnnotationsResult> iPenSdkResult, List<StrokePath> pathList) throws PenSdkException {
        PEN_SDK.endDrawStroke(bookId, chapterId, bitmap, note, iPenSdkResult, pathList);
    }

    public static boolean eraseAll() throws PenSdkException {
        return PEN_SDK.eraseAll();
    }

    /**
     * Erasing has its own down, move and up calls, each with a pressure value, separate from the
     * drawing calls onDown, onMove and onUp.
     */
    public static void eraseDown(float x, float y, float pressure) throws PenSdkException {
        PEN_SDK.eraseDown(x, y, pressure);
    }

    public static void eraseMove(float x, float y, float pressure) throws PenSdkException {
        PEN_SDK.eraseMove(x, y, pressure);
    }

    public static void eraseUp(float x, float y, float pressure) throws PenSdkException {
        PEN_SDK.eraseUp(x, y, pressure);
    }

    public static List<StrokePath> getAllStroke() throws PenSdkException {
        return PEN_SDK.getAllStroke();
    }

    public static void getLastThumbnail(Bitmap bitmap, RectF rectF) throws PenSdkException {
        PEN_SDK.getLastThumbnail(bitmap, rectF);
    }

    /**
     * One of three methods that declare no checked exception, so callers need no try block here.
     */
    public static PenSdkOptions getOptions(List<String> keys) {
        return PEN_SDK.getOptions(keys);
    }

    public static void getPageAnnotationDetails(List<PenSdkAnnotation> penSdkAnnotations, IPenSdkResult<AnnotationsResult> iPenSdkResult) throws PenSdkException {
        PEN_SDK.getPageAnnotationDetails(penSdkAnnotations, iPenSdkResult);
    }

    public static Rect getRect() throws PenSdkException {
        return PEN_SDK.getRect();
    }

    public static void init(Application application, PenSdkOptions penSdkOptions) throws PenSdkException {
        PEN_SDK.init(application, penSdkOptions);
    }

    /**
     * Takes a plain Context, while init needs the Application.
     */
    public static boolean isSupportPenSdk(Context context) throws PenSdkException {
        return PEN_SDK.isSupportPenSdk(context);
    }

    /**
     * Loads annotations of one chapter for the page range given by pageNumStart and pageNumEnd;
     * downloadAnnoPic is passed on unchanged and the result comes back through the callback.
     */
    public static void loadChapterAnnotations(String bookId, String chapterId, int pageNumStart, int pageNumEnd, boolean downloadAnnoPic, IPenSdkResult<AnnotationsResult> iPenSdkResult) throws PenSdkException {
        PEN_SDK.loadChapterAnnotations(bookId, chapterId, pageNumStart, pageNumEnd, downloadAnnoPic, iPenSdkResult);
    }

    /**
     * Results arrive as stroke paths through the callback; seqNo and bindLayers are handed to the
     * implementation as they are.
     */
    public static void loadPagePaths(List<PenSdkAnnotation> pagePenSdkList, IPenSdkResult<List<StrokePath>> iPenSdkResult, String seqNo, boolean bindLayers) throws PenSdkException {
        PEN_SDK.loadPagePaths(pagePenSdkList, iPenSdkResult, seqNo, bindLayers);
    }

    public static void loadPathInfo(List<StrokePath> pathList) throws PenSdkException {
        PEN_SDK.loadPathInfo(pathList);
    }

    public static void onCancel(float x, float y) throws PenSdkException {
        PEN_SDK.onCancel(x, y);
    }

    public static void onDown(float x, float y, float pressure) throws PenSdkException {
        PEN_SDK.onDown(x, y, pressure);
    }

    /**
     * Unlike onDown and onUp, takes the raw MotionEvent and a render mode flag along with the
     * coordinates.
     */
    public static void onMove(boolean isCanvasRenderMode, MotionEvent motionEvent, float r, float x, float y) throws PenSdkException {
        PEN_SDK.onMove(isCanvasRenderMode, motionEvent, r, x, y);
    }

    public static void onRedo() throws PenSdkException {
        PEN_SDK.onRedo();
    }

    public static void onSizeChanged(int width, int height, int oldWidth, int oldHeight) throws PenSdkException {
        PEN_SDK.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    public static void onUndo() throws PenSdkException {
        PEN_SDK.onUndo();
    }

    /**
     * onUp and onCancel take no pressure, unlike onDown.
     */
    public static void onUp(float x, float y) throws PenSdkException {
        PEN_SDK.onUp(x, y);
    }

    public static void setActionMode(int mode) throws PenSdkException {
        PEN_SDK.setActionMode(mode);
    }

    /**
     * Forwards to saveAnnotationInfo, so the public name differs from the implementation's.
     */
    public static void setAnchorPos(String bookId, String chapterId, int pageNum) {
        PEN_SDK.saveAnnotationInfo(bookId, chapterId, pageNum);
    }

    /**
     * Forwards to setAnnotationState with the status flag and the map of times keyed by string.
     */
    public static void setAnnotationData(boolean annotationStatus, Map<String, Long> annotationTimes) {
        PEN_SDK.setAnnotationState(annotationStatus, annotationTimes);
    }

    public static void setHandler(IPenSdkHandler iPenSdkHandler) throws PenSdkException {
        PEN_SDK.setHandler(iPenSdkHandler);
    }

    public static void setListener(IHwStylusToolListener iHwStylusToolListener) throws PenSdkException {
        PEN_SDK.setListener(iHwStylusToolListener);
    }

    /**
     * Forwards to setMaxPages2, with width before height.
     */
    public static void setMaxPages(int widthPage, int heightPage) throws PenSdkException {
        PEN_SDK.setMaxPages2(widthPage, heightPage);
    }

    /**
     * Takes the same kind of key list as getOptions.
     */
    public static void setOptions(List<String> keys, PenSdkOptions penSdkOptions) throws PenSdkException {
        PEN_SDK.setOptions(keys, penSdkOptions);
    }

    public static void setPenColor(int color) throws PenSdkException {
        PEN_SDK.setPenColor(color);
    }

    public static void setPenType(int penType) throws PenSdkException {
        PEN_SDK.setPenType(penType);
    }

    public static void setPenWidth(int penWidth) throws PenSdkException {
        PEN_SDK.setPenWidth(penWidth);
    }

    public static void setSaveMode(boolean mode, Rect rectRange) throws PenSdkException {
        PEN_SDK.setSaveMode(mode, rectRange);
    }

    public static void startDrawStroke(Canvas canvas) throws PenSdkException {
        PEN_SDK.startDrawStroke(canvas);
    }
}
