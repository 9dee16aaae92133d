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

/**
 * Static facade: every method forwards to one shared PenSdkImpl, so all callers in the process
 * share its state, including the handler, listener and options.
 */
public final class PenSdk {
    /**
     * Created when the class loads; the calls still go through init and setHandler, whose results
     * are kept in this shared instance.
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
     * The bitmap must not be null; the result arrives through iPenSdkResult rather than as a
     * return value.
     */
    public static void endDrawStroke(String str, String str2, @NonNull Bitmap bitmap, String str3, IPenSdkResult<AnnotationsResult> iPenSdkResult, List<StrokePath> list) throws PenSdkException {
        PEN_SDK.endDrawStroke(str, str2, bitmap, str3, iPenSdkResult, list);
    }

    public static boolean eraseAll() throws PenSdkException {
        return PEN_SDK.eraseAll();
    }

    public static void eraseDown(float f, float f2, float f3) throws PenSdkException {
        PEN_SDK.eraseDown(f, f2, f3);
    }

    public static void eraseMove(float f, float f2, float f3) throws PenSdkException {
        PEN_SDK.eraseMove(f, f2, f3);
    }

    public static void eraseUp(float f, float f2, float f3) throws PenSdkException {
        PEN_SDK.eraseUp(f, f2, f3);
    }

    public static List<StrokePath> getAllStroke() throws PenSdkException {
        return PEN_SDK.getAllStroke();
    }

    public static void getLastThumbnail(Bitmap bitmap, RectF rectF) throws PenSdkException {
        PEN_SDK.getLastThumbnail(bitmap, rectF);
    }

    /**
     * getOptions, setAnchorPos and setAnnotationData are the only methods here that declare no
     * PenSdkException.
     */
    public static PenSdkOptions getOptions(List<String> list) {
        return PEN_SDK.getOptions(list);
    }

    public static void getPageAnnotationDetails(List<PenSdkAnnotation> list, IPenSdkResult<AnnotationsResult> iPenSdkResult) throws PenSdkException {
        PEN_SDK.getPageAnnotationDetails(list, iPenSdkResult);
    }

    public static Rect getRect() throws PenSdkException {
        return PEN_SDK.getRect();
    }

    public static void init(Application application, PenSdkOptions penSdkOptions) throws PenSdkException {
        PEN_SDK.init(application, penSdkOptions);
    }

    public static boolean isSupportPenSdk(Context context) throws PenSdkException {
        return PEN_SDK.isSupportPenSdk(context);
    }

    public static void loadChapterAnnotations(String str, String str2, int i, int i2, boolean z, IPenSdkResult<AnnotationsResult> iPenSdkResult) throws PenSdkException {
        PEN_SDK.loadChapterAnnotations(str, str2, i, i2, z, iPenSdkResult);
    }

    /**
     * The stroke paths are delivered through iPenSdkResult rather than returned.
     */
    public static void loadPagePaths(List<PenSdkAnnotation> list, IPenSdkResult<List<StrokePath>> iPenSdkResult, String str, boolean z) throws PenSdkException {
        PEN_SDK.loadPagePaths(list, iPenSdkResult, str, z);
    }

    public static void loadPathInfo(List<StrokePath> list) throws PenSdkException {
        PEN_SDK.loadPathInfo(list);
    }

    public static void onCancel(float f, float f2) throws PenSdkException {
        PEN_SDK.onCancel(f, f2);
    }

    public static void onDown(float f, float f2, float f3) throws PenSdkException {
        PEN_SDK.onDown(f, f2, f3);
    }

    public static void onMove(boolean z, MotionEvent motionEvent, float f, float f2, float f3) throws PenSdkException {
        PEN_SDK.onMove(z, motionEvent, f, f2, f3);
    }

    public static void onRedo() throws PenSdkException {
        PEN_SDK.onRedo();
    }

    public static void onSizeChanged(int i, int i2, int i3, int i4) throws PenSdkException {
        PEN_SDK.onSizeChanged(i, i2, i3, i4);
    }

    public static void onUndo() throws PenSdkException {
        PEN_SDK.onUndo();
    }

    public static void onUp(float f, float f2) throws PenSdkException {
        PEN_SDK.onUp(f, f2);
    }

    public static void setActionMode(int i) throws PenSdkException {
        PEN_SDK.setActionMode(i);
    }

    /**
     * Forwards to saveAnnotationInfo; the public name differs from the implementation's.
     */
    public static void setAnchorPos(String str, String str2, int i) {
        PEN_SDK.saveAnnotationInfo(str, str2, i);
    }

    /**
     * Forwards to setAnnotationState; the public name differs from the implementation's.
     */
    public static void setAnnotationData(boolean z, Map<String, Long> map) {
        PEN_SDK.setAnnotationState(z, map);
    }

    public static void setHandler(IPenSdkHandler iPenSdkHandler) throws PenSdkException {
        PEN_SDK.setHandler(iPenSdkHandler);
    }

    public static void setListener(IHwStylusToolListener iHwStylusToolListener) throws PenSdkException {
        PEN_SDK.setListener(iHwStylusToolListener);
    }

    public static void setMaxPages(int i, int i2) throws PenSdkException {
        PEN_SDK.setMaxPages2(i, i2);
    }

    public static void setOptions(List<String> list, PenSdkOptions penSdkOptions) throws PenSdkException {
        PEN_SDK.setOptions(list, penSdkOptions);
    }

    public static void setPenColor(int i) throws PenSdkException {
        PEN_SDK.setPenColor(i);
    }

    public static void setPenType(int i) throws PenSdkException {
        PEN_SDK.setPenType(i);
    }

    public static void setPenWidth(int i) throws PenSdkException {
        PEN_SDK.setPenWidth(i);
    }

    public static void setSaveMode(boolean z, Rect rect) throws PenSdkException {
        PEN_SDK.setSaveMode(z, rect);
    }

    public static void startDrawStroke(Canvas canvas) throws PenSdkException {
        PEN_SDK.startDrawStroke(canvas);
    }
}
