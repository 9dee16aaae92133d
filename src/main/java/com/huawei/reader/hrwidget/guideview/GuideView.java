/*
 * Full-screen guide overlay that dims everything and cuts highlight holes over chosen regions,
 * either one step at a time or all at once. Callers set parallel lists of region info, shapes and
 * renderers. onDraw reads the region and shape at currentIndex, or every pair when showing all.
 * showHighLight steps currentIndex forward and has the next renderer add its decoration as
 * children; after the last step it detaches the view and notifies the listener. Touches are
 * recorded as they pass through, so the click callback can report where the user tapped.
 */
package com.huawei.reader.hrwidget.guideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.SafeClickListener;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.GuideViewRenderer;
import unnamed.HighlightShape;
import unnamed.GuideContext;
import unnamed.AppSignatureChecker;

/**
 * 引导页
 */
public class GuideView extends FrameLayout {
    // 默认圆角
    public static final int defaultCornerRadius = ResUtils.dp2Px(8);

    /**
     * Pixel width of the dark-mode dashed outline. It is read only when dashPaint is built, so
     * later changes do not reach an existing paint.
     */
    public int strokeWidth = 1;

    /**
     * Zero means use the default dim color resource, which onDraw picks per device type.
     */
    public int bgColor;

    public float touchX;

    public float touchY;

    public Paint fillPaint;

    public Paint dashPaint;

    public PorterDuffXfermode xfermode;

    /**
     * Indexed in parallel with lightTypes and layoutStyles, so each must have an entry for every
     * step shown.
     */
    public List<GuideContext> viewInfos;

    public List<HighlightShape> lightTypes;

    public boolean showAllHighlights;

    public List<GuideViewRenderer> layoutStyles;

    /**
     * Step currently shown. It starts at 0 and only showHighLight advances it.
     */
    public int currentIndex;

    public GuideListener dismissListener;
    public GuideView(@NonNull Context context) {
        this(context, null);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    private void initPaints() {
        // dashPaint is created when dark mode is on at construction, or else on the first dark-mode
        // draw. It is drawn only in dark mode.
        if (ScreenUtils.isDarkMode()) {
            initDashPaint();
        }
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        // XOR clears pixels where an opaque shape meets opaque layer content; onDraw relies on
        // this to punch the holes.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);

        // 开启自身绘制
        setWillNotDraw(false);

        setClickable(true);
        // 点击时将触摸坐标回调给监听
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (dismissListener != null) {
                    // Reports the coordinates of the latest touch seen by dispatchTouchEvent,
                    // since the click callback itself carries no position.
                    dismissListener.clickEvent(touchX, touchY);
                }
            }
        });
    }

    private void initDashPaint() {
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(ResUtils.getColor(AppContext2.getContext(), R.color.hrwidget_guide_dash_line_color));
        dashPaint.setStrokeWidth(strokeWidth);
        // Dashes of 4px drawn and 4px blank, starting at phase 0.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
    }

    /**
     * 记录触摸坐标
     *
     * @param event 事件
     * @return 处理结果
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded before dispatching, so the values are already set when the click listener fires
        // at the end of the gesture.
        touchX = event.getX();
        touchY = event.getY();
        return super.dispatchTouchEvent(event);
    }

    public List<GuideContext> getCurrentHighlight() {
        if (CollectionUtils.isEmpty(viewInfos)) {
            AppLog2.e("HRWidget_GuideView", "getCurrentHighlight:viewInfos is empty");
            // Returns null rather than an empty list, so callers must check for it.
            return null;
        }

        if (showAllHighlights) {
            // 返回的是以View传入的顺序排序的镂空列表
            return viewInfos;
        }
        // In single-step mode a new one-element list holds only the current region.
        List<GuideContext> sortViewInfos = new ArrayList<>();
        sortViewInfos.add(viewInfos.get(currentIndex));
        return sortViewInfos;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (CollectionUtils.isEmpty(viewInfos) || CollectionUtils.isEmpty(lightTypes)) {
            AppLog2.e("HRWidget_GuideView", "onDraw:viewInfos or lightTypeList is empty");
            return;
        }
        // An offscreen layer confines the XOR clearing to the dim fill and this view's shapes.
        // restoreToCount then composites the holed layer onto the canvas.
        int layerId = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        int actualBgColor = bgColor == 0? ResUtils.getColor(getContext(),
                AppSignatureChecker.isEinkVersion()? R.color.black_20_opacity : R.color.hrwidget_guide_view_bg) :
                bgColor;
        canvas.drawColor(actualBgColor);
        // 绘制原图
        if (showAllHighlights) {
            for (int i = 0; i < viewInfos.size(); i++) {
                drawHighlightShape(canvas, viewInfos.get(i), lightTypes.get(i));
            }
        } else {
            GuideContext mViewInfo = viewInfos.get(currentIndex);
            drawHighlightShape(canvas, mViewInfo, lightTypes.get(currentIndex));
        }

        // 绘制遮罩并镂空
        fillPaint.setXfermode(xfermode);
        // XOR between an opaque source and an opaque destination gives alpha 0, turning each
        // filled shape into a transparent hole. Bitmap shapes and the dashed outline do not use
        // fillPaint, so they are simply drawn again.
        if (showAllHighlights) {
            for (int i = 0; i < viewInfos.size(); i++) {
                drawHighlightMask(canvas, viewInfos.get(i), lightTypes.get(i));
            }
        } else {
            GuideContext mViewInfo = viewInfos.get(currentIndex);
            drawHighlightMask(canvas, mViewInfo, lightTypes.get(currentIndex));
        }
        // Cleared so the next frame's first pass draws normally.
        fillPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    private void drawHighlightMask(Canvas canvas, GuideContext mViewInfo, HighlightShape shape) {
        drawHighlightShape(canvas, mViewInfo, shape);
    }

    private void drawHighlightShape(Canvas canvas, GuideContext mViewInfo, HighlightShape shape) {
        switch (shape) {
            case RECTANGLE:
                RectF rect = new RectF(mViewInfo.getOffsetX(), mViewInfo.getOffsetY(),
                    mViewInfo.getOffsetX() + mViewInfo.getWidth(), mViewInfo.getOffsetY() + mViewInfo.getHeight());
                int radius = mViewInfo.getCircledRadius();
                // A radius of 0 from the region info falls back to the 8dp default corner.
                canvas.drawRoundRect(rect, radius == 0? defaultCornerRadius : radius,
                    radius == 0? defaultCornerRadius : radius, fillPaint);
                // In dark mode a dashed outline traces the same rounded rectangle. It uses its own
                // paint, so the XOR pass leaves it visible.
                if (ScreenUtils.isDarkMode()) {
                    // Created here on first use when dark mode was off at construction.
                    if (dashPaint == null) {
                        initDashPaint();
                    }
                    canvas.drawRoundRect(rect, radius == 0? defaultCornerRadius : radius,
                            radius == 0? defaultCornerRadius : radius, dashPaint);
                }
                break;
            case BITMAP:
                Bitmap bitmap = mViewInfo.getBitmap();
                RectF rectF = mViewInfo.getBitmapRectF();
                if (bitmap == null || bitmap.isRecycled()) {
                    AppLog2.e("HRWidget_GuideView", "drawBlackRegion:bitmap is null or isRecycled");
                    // Returning skips only this shape; the rest of onDraw continues with the other
                    // regions and the second pass.
                    return;
                }
                if (rectF == null) {
                    AppLog2.e("HRWidget_GuideView", "drawBlackRegion:rectF is null");
                    return;
                }
                canvas.drawBitmap(mViewInfo.getBitmap(), rectF.left, rectF.top, null);
                break;
            case OVAL:
                RectF oval = new RectF(mViewInfo.getOffsetX(), mViewInfo.getOffsetY(),
                    mViewInfo.getOffsetX() + mViewInfo.getWidth(), mViewInfo.getOffsetY() + mViewInfo.getHeight());
                canvas.drawOval(oval, fillPaint);
                break;
            case CIRCLE:
                // The centre and radius all come from the width, and the height is not read; a
                // region 40 wide at offset (10, 20) gives centre (30, 40) and radius 20.
                float centerX = mViewInfo.getOffsetX() + mViewInfo.getWidth() / 2.0F;
                float centerY = mViewInfo.getOffsetY() + mViewInfo.getWidth() / 2.0F;
                canvas.drawCircle(centerX, centerY, mViewInfo.getWidth() / 2.0F, fillPaint);
                break;
            default:
                AppLog2.e("HRWidget_GuideView", "drawBlackRegion error");
                break;
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setOnDismissListener(GuideListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Both lists are stored by reference, and shape i applies to region i.
     */
    public void setViewInfos(@NonNull List<GuideContext> viewInfos, @NonNull List<HighlightShape> shape) {
        this.viewInfos = viewInfos;
        this.lightTypes = shape;
    }

    public void setLayoutStyles(List<GuideViewRenderer> layoutStyles) {
        this.layoutStyles = layoutStyles;
    }

    /**
     * Must be called before the first draw to take effect; nothing in this class sets the flag
     * back to false.
     */
    public void showAll() {
        showAllHighlights = true;
    }

    /**
     * 展示多个GuideView高亮区域
     */
    public void showHighLight() {
        if (CollectionUtils.isEmpty(viewInfos)) {
            AppLog2.e("HRWidget_GuideView", "showHighLight:viewInfos is empty");
            return;
        }
        // With three regions, calls at index 0 and 1 advance to steps 1 and 2. The call at index 2
        // removes the view and reports dismissal.
        if (showAllHighlights || currentIndex == viewInfos.size() - 1) {
            // 全部展示时，只能点击一次就全部去除引导图，或者已经完成最后一张引导图的消失
            ((ViewGroup) getParent()).removeView(this);
            if (dismissListener != null) {
                dismissListener.dismiss();
            }
        } else {
            // Clears the previous step's decoration children before the next renderer adds its
            // own.
            removeAllViews();
            // Java evaluates the call target before the arguments, so currentIndex is already
            // incremented when viewInfos.get runs. The renderer and the region therefore come from
            // the same new step.
            layoutStyles.get(++currentIndex).showDecorationOnScreen(viewInfos.get(currentIndex), this);
        }
    }

    /**
     * 新手引导的关闭监听接口
     */
    public interface GuideListener {
        /**
         * onDismiss
         */
        void dismiss();

        /**
         * click
         *
         * @param x x坐标
         * @param y y坐标
         */
        void clickEvent(float x, float y);
    }
}
