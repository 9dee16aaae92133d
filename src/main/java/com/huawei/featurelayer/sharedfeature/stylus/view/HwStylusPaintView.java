/*
 * Builds a stylus paint surface as a FrameLayout that stacks three child views, all supplied by
 * one HwStylusPaintImpl delegate: a grid layer, a content layer and a toolbox layer. The
 * constructor creates the delegate, asks it for the three views, adds them in a fixed order and
 * then calls combineViewAndTool so the delegate can connect them. Every public method afterwards
 * forwards to that same delegate. Some methods first check the delegate for null and return a
 * neutral value (false or an empty Rect) instead. load(String) also checks the file before the
 * delegate sees the path.
 */
package com.huawei.featurelayer.sharedfeature.stylus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.penkit.impl.adapter.HwStylusPaintImpl;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 手写画笔视图，由笔迹层、工具箱层和网格层组成
 */
public class HwStylusPaintView extends FrameLayout {
    public static final String TAG = HwStylusPaintView.class.getSimpleName();

    /**
     * Delegate created once in the constructor; it owns the stroke data, undo history and file
     * I/O, and every public method of this view reaches it.
     */
    public IHwStylusPaintView paintView;

    /**
     * Content layer returned by the delegate for the given attributes; added as the middle child.
     */
    public View contentView;

    /**
     * Toolbox layer returned by the delegate; its visibility is also switched directly by
     * setToolViewVisible for index 0.
     */
    public View toolBoxView;

    /**
     * Grid layer returned by the delegate; added first, so it is drawn beneath the other two.
     */
    public View gridView;

    public HwStylusPaintView(Context context) {
        this(context, (AttributeSet) null);
    }

    public HwStylusPaintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * The one-argument and two-argument constructors both chain here, passing null attributes and
     * style 0 where they have none. paintView has no field initializer, so it is still null when
     * the check runs, and the layers are built exactly once per instance.
     */
    public HwStylusPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (paintView == null) {
            paintView = new HwStylusPaintImpl(context);

            contentView = paintView.getView(attrs, defStyleAttr);
            toolBoxView = paintView.getToolBox(attrs, defStyleAttr);

            gridView = paintView.getGridView(attrs, defStyleAttr);
            //contentview层放笔迹
            FrameLayout.LayoutParams contentlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            //toolboxview层放笔笔迹的笔
            FrameLayout.LayoutParams toolboxlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // grid layer fills the parent
            FrameLayout.LayoutParams paintviewlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contentlp.gravity = Gravity.CENTER;
            // Gravity.CENTER also carries a vertical-center bit, but OR-ing it with BOTTOM leaves
            // the vertical part as BOTTOM. The toolbox therefore sits on the bottom edge, centered
            // horizontally.
            toolboxlp.gravity = Gravity.BOTTOM | Gravity.CENTER;


            // FrameLayout draws children in the order they are added, so this order sets the
            // stacking: grid at the bottom, strokes above it, toolbox on top.
            addView(gridView, paintviewlp);

            addView(contentView, contentlp);
            addView(toolBoxView, toolboxlp);

            // Runs only after all three layers are attached, so the delegate can link the views it
            // returned.
            paintView.combineViewAndTool();
        }
    }

    /**
     *设置自定义工具箱可见性
     * @param toolBoxIndex 可扩展增加自定义工具箱标识
     * @param visible 可见性开关
     */
    public void setToolViewVisible(int toolBoxIndex, boolean visible) {
        // The delegate is told about every index. Only index 0 also changes the local toolbox
        // view: setToolViewVisible(0, false) sets it to GONE, removing it from layout, while
        // setToolViewVisible(1, false) reaches the delegate alone.
        if (paintView != null) {
            paintView.setToolViewVisible(toolBoxIndex, visible);
        }
        if (toolBoxIndex == 0 && toolBoxView != null) {
            toolBoxView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * 将接收到的笔迹事件交给画笔处理
     */
    public void onAcceptEvent(byte[] event) {
        paintView.onAcceptEvent(event);
    }

    /**
     * 设置画笔的变换矩阵
     */
    public void setMatrix(Matrix matrix) {
        paintView.setMatrix(matrix);
    }

    /**
     * 设置笔迹画布的计算尺寸
     */
    public void setCalculateSize(int width, int height) {
        if (paintView != null) {
            paintView.setCalculateSize(width, height);
        }
    }

    /**
     * 可以根据应用当前view的尺寸进行设置
     */
    public void setViewSize(int width, int height) {
        if (paintView != null) {
            paintView.setViewSize(width, height);
        }
    }

    public void setViewSizeScale(float widthScale, float heightScale) {
        paintView.setViewSizeScale(widthScale, heightScale);
    }

    /**
     * 设置工具类型
     *
     * @param toolstyle toolstyle
     * @param toolType  toolType
     * @param color     color
     */
    public void setToolType(int toolstyle, int toolType, int color) {
        paintView.setToolType(toolstyle, toolType, color);
    }


    public void setStylusPaintListener(IHwStylusPaintListener listener) {
        if (paintView != null) {
            paintView.setStylusPaintListener(listener);
        }
    }

    /**
     * 远端渲染模式设置
     *
     * @param render 是否发送远端数据
     */
    public void setRemoteDataSend(boolean render) {
        if (paintView != null) {
            paintView.setRemoteDataSend(render);
        }
    }

    /**
     * Clear所有笔记
     */
    public void clear() {
        paintView.clear();
    }

    public void undo() {
        if (paintView != null) {
            paintView.undo();
        }
    }

    public void redo() {
        if (paintView != null) {
            paintView.redo();
        }
    }

    public boolean canUndo() {
        if (paintView != null) {
            return paintView.canUndo();
        }
        return false;
    }

    public boolean canRedo() {
        if (paintView != null) {
            return paintView.canRedo();
        }
        return false;
    }

    /**
     * The path goes to the delegate only if the file exists and its canonical form, with "." and
     * ".." resolved, can be computed. A missing file or an IOException returns false before the
     * delegate is called.
     */
    public boolean load(String filePath) {
        boolean bRet = false;
        String canonicalPath = null;
        File blankFile = new File(filePath);
        if (blankFile.exists()) {
            try {
                canonicalPath = blankFile.getCanonicalPath();
            } catch (IOException e) {
                return bRet;
            }
        } else {
            return bRet;
        }
        // The delegate receives the canonical path, not the caller's string.
        return paintView.load(canonicalPath);
    }

    public void load() {
        paintView.load();
    }

    public boolean save(String filePath) {
        return paintView.save(filePath);
    }

    public boolean isChanged() {
        return paintView.isChanged();
    }

    public boolean isEmpty() {
        return paintView.isEmpty();
    }

    public void getThumbnail(Bitmap bitmap, RectF rectf) {
        paintView.getThumbnail(bitmap, rectf);
    }

    /**
     * 重置笔记的修改状态
     */
    public void resetChangedState() {
        paintView.resetChangedState();
    }

    /**
     * get画布可视范围的坐标
     *
     * @return Rect 画布可视范围的坐标
     */
    public Rect getVisibleRange() {
        if (paintView != null) {
            return paintView.getVisibleRange();
        }
        // A fresh all-zero Rect stands in for the visible range when there is no delegate.
        return new Rect();
    }

    /**
     * 获取画布内容范围的坐标
     *
     * @return Rect 画布内容范围的坐标
     */
    public Rect getContentRange() {
        // The delegate is queried twice, once to test for null and once for the returned value. A
        // null range becomes an empty Rect, so callers never receive null.
        if (paintView != null && paintView.getContentRange() != null) {
            return paintView.getContentRange();
        }
        return new Rect();
    }

    /**
     * 处理一个点事件
     */
    public void processPoint(int toolAction, float x, float y) {
        if (paintView != null) {
            paintView.processPoint(toolAction, x, y);
        }
    }

    /**
     * 是否支持指触
     */
    public void setSupportFinger(boolean supportFinger) {
        paintView.setSupportFinger(supportFinger);
    }

    public void setPenWidthScale(float penWidthScale) {
        paintView.setPenWidthScale(penWidthScale);
    }

    public void setSupportFeatureList(Map<Integer, Integer[]> typeSet) {
        paintView.setSupportFeatureList(typeSet);
    }

    /**
     * 设置最大点列表数
     */
    public void setMaxPointList(int maxPointList) {
        if (paintView != null) {
            paintView.setMaxPointList(maxPointList);
        }
    }

    /**
     * 设置最大页数
     */
    public void setMaxPages(int maxPage) {
        paintView.setMaxPages(maxPage);
    }
}
