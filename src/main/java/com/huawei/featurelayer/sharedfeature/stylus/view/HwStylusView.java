/*
 * Handwriting view that chooses its drawing engine at construction and then forwards nearly all
 * work to it. If the installed stylus feature package reports a version name starting with "10",
 * the engine is loaded through FeatureLoader. Otherwise a local HwStylusViewImpl is created. After
 * binding this view to the engine and initializing it, each public method forwards to stylusView
 * when it is non-null, and returns a neutral default (false, 0, -1, an empty Rect, PointF or
 * array, or null) when it is not. Some calls are also gated by Utils.checkFuntionValid(CLASS_TAG,
 * methodName), others by HwEngineFactory.checkLassoAvailable(); a failed gate gives the same
 * default. Framework callbacks for touch, drawing, size, attach, detach, configuration and
 * visibility are forwarded too.
 */
package com.huawei.featurelayer.sharedfeature.stylus.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.featurelayer.featureframework.FeatureLoader;
import com.huawei.featurelayer.featureframework.IFeature;
import com.huawei.featurelayer.sharedfeature.stylus.engine.HwEngineFactory;
import com.huawei.featurelayer.sharedfeature.stylus.tools.IHwSelection;
import com.huawei.featurelayer.sharedfeature.stylus.tools.IHwSelectionChangeListener;
import com.huawei.featurelayer.sharedfeature.stylus.tools.IHwSelectionData;
import com.huawei.featurelayer.sharedfeature.stylus.utils.Utils;
import com.huawei.penkit.impl.adapter.HwStylusViewImpl;

/**
 * 触屏笔手写视图
 */
public class HwStylusView extends View {
    /**
     * Package whose feature is loaded in the version-ten path; Utils.isTenVersion reads the
     * version of this same package.
     */
    public static final String PACKAGE_NAME = "com.huawei.featurelayer.sharedfeature.stylus";

    /**
     * Class name sent with each method name to Utils.checkFuntionValid. A false answer, including
     * when no adapter instance exists, makes the gated method return its default.
     */
    public static final String CLASS_TAG = "HwStylusView";

    public static final String LOG_TAG = "StylusSdk-" + HwStylusView.class.getSimpleName();

    /**
     * Returned by init when there is no engine.
     */
    public static final int NO_VALUE = -1;

    public static final int VALUE_ZERO = 0;

    public static final int VALUE_ONE = 1;

    public static final int VALUE_TWO = 2;

    public static final int VALUE_THREE = 3;

    public static final int DEFAULT_ENGINE_MODE = 0;

    public static final int DEFAULT_TOOL_ACTION = 0;

    /**
     * Inclusive upper bound accepted by setMaxPoints.
     */
    public static final int MAX_POINTS_LIMIT = 10000;

    /**
     * Engine behind this view. It stays null if the version-ten feature load yields nothing
     * usable, and every method then falls back to its default.
     */
    public IHwStylusView stylusView;

    public HwStylusView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Color int 0 is fully transparent, so whatever lies behind this view shows through wherever
     * the engine does not draw.
     */
    public HwStylusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(VALUE_ZERO);
        boolean isStylusSdkVersionTen = Utils.isTenVersion(context);
        if (isStylusSdkVersionTen) {
            if (stylusView == null) {
                // instanceof is false for null as well as for an unrelated feature, so in either
                // case stylusView stays null rather than holding a wrong type.
                IFeature feature = FeatureLoader.loadFeature(PACKAGE_NAME, IHwStylusView.class.getCanonicalName());
                if (feature instanceof IHwStylusView) {
                    stylusView = (IHwStylusView) feature;
                }
            }
        } else {
            if (stylusView == null) {
                stylusView = new HwStylusViewImpl();
            }
        }
        IHwStylusView hwStylusView = (IHwStylusView) stylusView;
        // Runs after stylusView has been chosen, so initView sees the selected engine.
        initView(context);
    }

    /**
     * The engine gets this view through bindHandWritingView before initViewImpl runs; when there
     * is no engine neither step happens.
     */
    private void initView(Context context) {
        if (stylusView != null) {
            bindHandWritingView();
            stylusView.initViewImpl(context);
        }
    }

    /**
     * Binding happens only when the adapter reports setHandWritingView as available; otherwise
     * initViewImpl still runs without it.
     */
    private void bindHandWritingView() {
        if (stylusView != null && Utils.checkFuntionValid(CLASS_TAG, "setHandWritingView")) {
            stylusView.setHandWritingView(this);
        }
    }

    /**
     * 判断是否有可重做操作
     *
     * @return true:有可重做操作 false:无可重做操作
     */
    public boolean canRedo() {
        if (stylusView != null) {
            return stylusView.canRedo();
        }
        return false;
    }

    /**
     * 判断是否有可撤销操作
     *
     * @return true:有可撤销操作 false:无可撤销操作
     */
    public boolean canUndo() {
        if (stylusView != null) {
            return stylusView.canUndo();
        }
        return false;
    }

    /**
     * 清除所有笔迹
     */
    public void clearAll() {
        if (stylusView != null) {
            stylusView.clearAll();
        }
    }

    public void clearStepChange() {
        if (stylusView != null) {
            stylusView.clearStepChange();
        }
    }

    /**
     * The engine sees each event first, then normal View dispatch runs, which can reach
     * onTouchEvent. With no engine the method returns false without calling super, so the event is
     * not handled here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (stylusView != null) {
            stylusView.dispatchTouchEvent(event, this);
            return super.dispatchTouchEvent(event);
        }
        return false;
    }

    /**
     * 获取内部笔迹实际内容范围
     *
     * @return Rect
     */
    public Rect getContentRange() {
        if (stylusView != null) {
            return stylusView.getContentRange();
        }
        return new Rect();
    }

    /**
     * 返回最大笔迹书写范围
     *
     * @return Rect 最大笔迹书写范围
     */
    public Rect getPagesMaxRange() {
        if (stylusView != null) {
            return stylusView.getPagesMaxRange();
        }
        return new Rect();
    }

    /**
     * 返回选中的图片
     *
     * @param bitmap 接收选中内容的图片
     * @return boolean
     */
    public boolean getSelectBitmap(Bitmap bitmap) {
        // Returns false, leaving the bitmap untouched, when there is no engine or the adapter does
        // not report getSelectBitmap as available.
        if (stylusView != null && Utils.checkFuntionValid(CLASS_TAG, "getSelectBitmap")) {
            return stylusView.getSelectBitmap(bitmap);
        }
        return false;
    }

    /**
     * 返回选中图片的尺寸
     *
     * @return 选中图片的尺寸
     */
    public PointF getSelectBitmapSize() {
        if (stylusView != null && Utils.checkFuntionValid(CLASS_TAG, "getSelectBitmapSize")) {
            return stylusView.getSelectBitmapSize();
        }
        // A 0 by 0 size stands in when there is no engine or the call is unavailable.
        return new PointF(VALUE_ZERO, VALUE_ZERO);
    }

    /**
     * @return selection
     */
    public IHwSelection getSelection() {
        if (stylusView != null) {
            return stylusView.getSelection();
        }
        // This is the only query that can return null, when there is no engine.
        return null;
    }

    /**
     * @return boolean
     */
    public boolean getTableSelectedStatus() {
        if (stylusView != null && Utils.checkFuntionValid(CLASS_TAG, "getTableSelectedStatus")) {
            return stylusView.getTableSelectedStatus();
        }
        return false;
    }

    /**
     * 获取当前笔记的缩略图
     *
     * @param bitmap 返回绘制的结果
     * @param rect 参数为限制渲染的区域
     */
    public void getThumbnail(Bitmap bitmap, RectF rect) {
        if (stylusView != null) {
            stylusView.getThumbnail(bitmap, rect);
        }
    }

    /**
     * @return toolAction
     */
    public int getToolAction() {
        if (stylusView != null) {
            return stylusView.getToolAction();
        }
        // Falls back to DEFAULT_TOOL_ACTION, which is 0.
        return DEFAULT_TOOL_ACTION;
    }

    /**
     * getVisibleRange 返回显示区域窗口的矩形范围
     *
     * @return Rect 返回显示区域窗口的矩形范围
     */
    public Rect getVisibleRange() {
        if (stylusView != null) {
            return stylusView.getVisibleRange();
        }
        return new Rect();
    }

    /**
     * @param x x
     * @param y y
     * @return boolean
     */
    public boolean isInTableRect(float x, float y) {
        if (stylusView != null && Utils.checkFuntionValid(CLASS_TAG, "isInTableRect")) {
            return stylusView.isInTableRect(x, y);
        }
        return false;
    }

    /**
     * 判断笔记是否改变
     *
     * @return true 笔记改变 false 笔记未改变
     */
    public boolean isNoteChanged() {
        if (stylusView != null && Utils.checkFuntionValid(CLASS_TAG, "isNoteChanged")) {
            return stylusView.isNoteChanged();
        }
        return false;
    }

    /**
     * 判断笔记是否为空
     *
     * @return true 笔记为空false 笔记非空
     */

    public boolean isNoteEmpty() {
        if (stylusView != null && Utils.checkFuntionValid(CLASS_TAG, "isNoteEmpty")) {
            return stylusView.isNoteEmpty();
        }
        return false;
    }


    /**
     * 数据加载入口函数
     *
     * @return boolean
     */
    public boolean load() {
        if (stylusView != null) {
            return stylusView.load();
        }
        return false;
    }

    /**
     * 内部数据加载入口函数
     *
     * @param blob 笔记数据
     * @return boolean
     */
    public boolean loadBlob(byte[] blob) {
        // A null blob is rejected here and never reaches the engine.
        if (stylusView != null && blob != null) {
            return stylusView.loadBlob(blob);
        }
        return false;
    }

    /**
     * @param filePath 文件路径
     * @return boolean
     */
    public boolean loadFromEnt(String filePath) {
        // TextUtils.isEmpty rejects both null and "", so only a non-empty path, together with the
        // availability check, reaches the engine.
        if (stylusView != null && !TextUtils.isEmpty(filePath) && Utils
                .checkFuntionValid(CLASS_TAG, "loadFromEnt")) {
            return stylusView.loadFromEnt(filePath);
        }
        return false;
    }

    /**
     * 通知刷新显示区域窗口的尺寸
     */

    public void nofityRefreshVisiableSize() {
        if (stylusView != null) {
            stylusView.notifyRefreshVisiableSize();
        }
    }

    /**
     * @param l l
     * @param t t
     * @param oldl oldl
     * @param oldt oldt
     */

    public void notifyScrollChanged(int l, int t, int oldl, int oldt) {
        if (stylusView != null) {
            stylusView.notifyScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * @param w w
     * @param h h
     * @param oldw oldw
     * @param oldh oldh
     */

    public void notifyVisibleSizeChanged(int w, int h, int oldw, int oldh) {
        if (stylusView != null) {
            stylusView.notifyVisibleSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * getWidth and getHeight can still be 0 here if the view has not been laid out yet. init
     * receives whatever they hold, its result is discarded, and the engine's own attach callback
     * comes after it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        int widthView = getWidth();
        int HeightView = getHeight();
        init(widthView, HeightView);
        if (stylusView != null) {
            stylusView.onAttachedToWindow();
        }
    }

    /**
     * init
     *
     * @param widthView view width
     * @param HeightView view height
     * @return int
     */
    public int init(int widthView, int HeightView) {
        // Returns the engine's result, or NO_VALUE (-1) when there is no engine.
        if (stylusView != null) {
            return stylusView.init(widthView, HeightView);
        }
        return NO_VALUE;
    }

    /**
     * The engine sees the new configuration before the View superclass does.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (stylusView != null) {
            stylusView.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The engine is detached before the superclass runs its own detach handling.
     */
    @Override
    public void onDetachedFromWindow() {
        if (stylusView != null) {
            stylusView.onDetachedFromWindow();
        }
        super.onDetachedFromWindow();
    }

    /**
     * super.onDraw is not called, so the content comes from the engine alone; the background set
     * in the constructor is drawn by View separately.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (stylusView != null) {
            stylusView.onDraw(canvas);
        }
    }

    /**
     * Here the superclass runs first and the engine is told of the new size afterwards.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (stylusView != null) {
            stylusView.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * With no engine this returns false, so the framework treats the gesture as unhandled by this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (stylusView != null) {
            result = stylusView.onTouchEvent(event, this);
        }
        return result;
    }

    /**
     * The superclass always sees the change, but the engine is told only when
     * HwEngineFactory.checkLassoAvailable() returns true.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean checkLassoAvailable = HwEngineFactory.checkLassoAvailable();
        if (checkLassoAvailable) {
            if (stylusView != null) {
                stylusView.onVisibilityChanged(changedView, visibility);
            }
        }
    }

    /**
     * 重做
     */

    public void redo() {
        if (stylusView != null) {
            stylusView.redo();
        }
    }

    public void resetChangedState() {
        if (stylusView != null && Utils.checkFuntionValid(CLASS_TAG, "resetChangedState")) {
            stylusView.resetChangedState();
        }
    }

    /**
     * @param resetMax 重置缩放参数
     */
    public void resetScale(boolean resetMax) {
        if (stylusView != null && Utils.checkFuntionValid(CLASS_TAG, "resetScale")) {
            stylusView.resetScale(resetMax);
        }
    }

    /**
     * save 接口用来保存当前笔记
     *
     * @param filePath 实际保存的文件
     *
     * @return 是否保存成功
     */
    public boolean save(String filePath) {
        // A null or empty path returns false without reaching the engine.
        if (stylusView != null && filePath != null && !filePath.isEmpty()) {
            return stylusView.save(filePath);
        }
        return false;
    }

    /**
     * 内部数据保存接口
     *
     * @return 笔记数据
     */
    public byte[] saveBlob() {
        if (stylusView != null) {
            return stylusView.saveBlob();
        }
        // A zero-length array, never null, is returned when there is no engine.
        return new byte[VALUE_ZERO];
    }

    /**
     * @param filePath 文件路径
     * @return boolean
     */
    public boolean saveEnt(String filePath) {
        if (stylusView != null && !TextUtils.isEmpty(filePath) && Utils
                .checkFuntionValid(CLASS_TAG, "saveEnt")) {
            return stylusView.saveEnt(filePath);
        }
        return false;
    }

    /**
     * Takes a Bitmap, so it overloads rather than overrides View.setBackground(Drawable); the
     * engine receives the bitmap and the View's own background is not changed.
     */
    public void setBackground(Bitmap bitmap) {
        if (stylusView != null) {
            stylusView.setBackground(bitmap);
        }
    }

    /**
     * 设置背景颜色
     *
     * @param color 背景颜色
     */
    public void setBgColor(int color) {
        // Goes to the engine and is separate from the transparent View background set in the
        // constructor.
        if (stylusView != null) {
            stylusView.setBgColor(color);
        }
    }

    /**
     * @param isSupport 是否支持画布缩放
     * @return boolean
     */

    public boolean setCanvasScaleSupport(boolean isSupport) {
        if (stylusView != null && Utils.checkFuntionValid(CLASS_TAG, "setCanvasScaleSupport")) {
            return stylusView.setCanvasScaleSupport(isSupport);
        }
        return false;
    }

    /**
     * @param genInt genInt
     * @param paramInt1 paramInt1
     * @param paramInt2 paramInt2
     */

    public void setComposeParam(boolean genInt, int paramInt1, int paramInt2) {
        // Forwarded only when HwEngineFactory.checkLassoAvailable() returns true; otherwise the
        // values are dropped.
        boolean checkLassoAvailable = HwEngineFactory.checkLassoAvailable();
        if (checkLassoAvailable) {
            if (stylusView != null) {
                stylusView.setComposeParam(genInt, paramInt1, paramInt2);
            }
        }
    }

    public void setEngineFactory() {
        if (stylusView != null) {
            stylusView.setEngineFactory();
        }
    }

    /**
     * 设置引擎模式
     */
    public void setEngineMode(int engineMode) {
        if (stylusView != null) {
            stylusView.setEngineMode(engineMode);
        }
    }

    /**
     * 修改擦除的参数
     */
    public void setEraserRatio(int ratio) {
        if (stylusView != null) {
            stylusView.setEraserRatio(ratio);
        }
    }

    public void setGlobalPenColor(Bitmap bitmap) {
        if (stylusView != null) {
            stylusView.setGlobalPenColor(bitmap);
        }
    }

    public void setGridLineColor(int color) {
        if (stylusView != null) {
            stylusView.setGridLineColor(color);
        }
    }
    /**
     * 是否显示背景线
     */
    public void setGridLineVisible(boolean isVisible) {
        if (stylusView != null) {
            stylusView.setGridLineVisible(isVisible);
        }
    }

    public void setGridLineWidth(float width) {
        if (stylusView != null) {
            stylusView.setGridLineWidth(width);
        }
    }

    /**
     * 是否显示网格文字
     */
    public void setGridTextVisible(boolean isVisible) {
        if (stylusView != null) {
            stylusView.setGridTextVisible(isVisible);
        }
    }

    /**
     * @param isSupport 是否支持瞬时生成图形
     * @return boolean
     */
    public boolean setInstantShapeSupport(boolean isSupport) {
        if (stylusView != null && Utils.checkFuntionValid(CLASS_TAG, "setInstantShapeSupport")) {
            return stylusView.setInstantShapeSupport(isSupport);
        }
        return false;
    }

    /**
     * @param isSupport 是否支持瞬时生成表格
     * @return boolean
     */
    public boolean setInstantTableSupport(boolean isSupport) {
        if (stylusView != null && Utils.checkFuntionValid(CLASS_TAG, "setInstantTableSupport")) {
            return stylusView.setInstantTableSupport(isSupport);
        }
        return false;
    }

    /**
     * setMaxPoints 取值范围为0到MAX_POINTS_LIMIT，超出范围时忽略
     */
    public void setMaxPoints(int maxPoints) {
        // The range 0 to MAX_POINTS_LIMIT is inclusive: 0 and 10000 are forwarded, while -1 or
        // 10001 are dropped without any error.
        if (maxPoints >= 0 && maxPoints <= MAX_POINTS_LIMIT) {
            if (stylusView != null) {
                stylusView.setMaxPoints(maxPoints);
            }
        }
    }

    public void setPenColor(int color) {
        if (stylusView != null) {
            stylusView.setPenColor(color);
        }
    }

    /**
     * @param colorGetter 画笔颜色获取接口
     */
    public void setPenColorGetter(IPenColor colorGetter) {
        if (stylusView != null) {
            stylusView.setPenColorGetter(colorGetter);
        }
    }

    public void setPenColorIndex(int index) {
        if (stylusView != null) {
            stylusView.setPenColorIndex(index);
        }
    }

    /**
     * 设置画笔类型
     */
    public void setPenType(int penType) {
        if (stylusView != null) {
            stylusView.setPenType(penType);
        }
    }

    /**
     * 注册监听
     */
    public void setPenViewListener(IHwPenViewListener listener) {
        if (stylusView != null) {
            stylusView.setPenViewListener(listener);
        }
    }

    /**
     * 设置画笔宽度
     */
    public void setPenWidth(float penWidth) {
        if (stylusView != null) {
            stylusView.setPenWidth(penWidth);
        }
    }

    public void setPredictEnable(boolean predictEnable) {
        if (stylusView != null) {
            stylusView.setPredictEnable(predictEnable);
        }
    }

    /**
     * @param event 缩放触摸事件
     */

    public void setScaleTouchEvent(MotionEvent event) {
        if (stylusView != null && Utils.checkFuntionValid(CLASS_TAG, "setScaleTouchEvent")) {
            stylusView.setScaleTouchEvent(event);
        }
    }

    /**
     * @param selectionChangeListener 选中变化监听
     */

    public void setSelectionChangeListener(IHwSelectionChangeListener selectionChangeListener) {
        if (stylusView != null) {
            stylusView.setSelectionChangeListener(selectionChangeListener);
        }
    }

    /**
     * @param selectionData 选中数据
     */
    public void setSelectionData(IHwSelectionData selectionData) {
        if (stylusView != null) {
            stylusView.setSelectionData(selectionData);
        }
    }

    /***
     * 设置工具动作
     */
    public void setToolAction(int toAction) {
        if (stylusView != null) {
            stylusView.setToolAction(toAction);
        }
    }
    /**
     * 撤销
     */
    public void undo() {
        if (stylusView != null) {
            stylusView.undo();
        }
    }

    /**
     * Chains to the three-argument constructor with defStyleAttr 0, so engine selection and
     * initialization happen exactly as for the other constructors.
     */
    public HwStylusView(Context context, AttributeSet attrs) {
        this(context, attrs, VALUE_ZERO);
    }

    /**
     * 数据加载入口函数
     *
     * @param filePath 由save接口保存的文件
     *
     * @return true文件打开成功 false 文件打开失败
     */
    public boolean load(String filePath) {
        // A null or empty path returns false. Unlike loadFromEnt, this overload has no
        // availability check.
        if (stylusView != null && !TextUtils.isEmpty(filePath)) {
            return stylusView.load(filePath);
        }
        return false;
    }
}
