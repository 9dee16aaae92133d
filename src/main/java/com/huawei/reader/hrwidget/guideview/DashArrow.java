/*
 * Draws one guide arrow: a dashed cubic Bézier from the start point through two control points to
 * the end point, capped by a triangle bitmap rotated by a set angle. The constructor copies all
 * geometry from the curve object once. With a null curve it logs and leaves the control points
 * null, so onDraw then draws nothing. The shared paint is switched from dashed stroke to plain
 * fill between the two drawing steps.
 */
package com.huawei.reader.hrwidget.guideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.view.View;

import com.huawei.reader.hrcommon.R;

import unnamed.AppContext2;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.ArrowCurve;
import unnamed.AppSignatureChecker;

/**
 * 虚线箭头
 */
public class DashArrow extends View {
    // 绘制的线宽
    public static final int strokeWidth =
            AppSignatureChecker.isEinkVersion()? ResUtils.dp2Px(AppContext2.getContext(), 2) :
                    ResUtils.dp2Px(AppContext2.getContext(), 1);
    // 虚线的单段实线长度
    public static final int dashOnLength = ResUtils.dp2Px(6);
    // 虚线的单段空白长度
    public static final int dashOffLength = ResUtils.dp2Px(3);
    public Paint paint;
    public float startX;
    public float endX;
    public float startY;
    public float endY;
    public PointF control;
    public PointF controlSec;
    // 箭头尖端偏移
    public float triangleOffsetX;
    public float triangleOffsetY;
    // 箭头尖角方向
    public float rotateDegrees;
    /**
     * Alternates 6dp drawn and 3dp blank along the path; phase 1 shifts where the pattern starts
     * by one pixel.
     */
    public PathEffect dashEffect = new DashPathEffect(new float[]{dashOnLength, dashOffLength}, 1);
    /**
     * Reused by every rotation; setRotate replaces its previous contents, so nothing carries over
     * between draws.
     */
    public Matrix matrix;
    public DashArrow(Context context, ArrowCurve dashBean) {
        super(context);
        paint = new Paint();
        paint.setColor(AppSignatureChecker.isEinkVersion()? ResUtils.getColor(getContext(), R.color.white_pure) :
                ResUtils.getColor(getContext(), R.color.hrwidget_guide_dashed_line_bg));
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

        matrix = new Matrix();

        if (dashBean == null) {
            AppLog2.e("HRWidget_DashArrow", "DashArrow:dashBean is null");
            return;
        }
        startX = dashBean.getStart().x;
        startY = dashBean.getStart().y;
        endX = dashBean.getEnd().x;
        endY = dashBean.getEnd().y;
        control = dashBean.getControl();
        controlSec = dashBean.getControlSec();
        triangleOffsetX = dashBean.getTriangleOffsetX();
        triangleOffsetY = dashBean.getTriangleOffsetY();
        rotateDegrees = dashBean.getRotateDegrees();
    }

    /**
     * 对图片进行旋转
     *
     * @param res 源Bitmap
     * @param degrees 旋转角度
     * @return 旋转后的Bitmap
     */
    private Bitmap rotateBitmap(Bitmap res, float degrees) {
        int imgWidth = res.getWidth();
        int imgHeight = res.getHeight();
        // 旋转的参数
        matrix.setRotate(degrees, imgWidth / 2F, imgHeight / 2F);
        // 生成新的Bitmap
        Bitmap newImage = Bitmap.createBitmap(res, 0, 0, imgWidth, imgHeight, matrix, false);
        // When createBitmap hands back the source itself, recycling it would destroy the result,
        // so it is returned untouched. Otherwise the source is no longer needed and is recycled,
        // leaving only the rotated copy.
        if (newImage.equals(res)) {
            return newImage;
        }
        res.recycle();
        return newImage;
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // cubicTo needs both control points, and they stay null when the constructor got no curve.
        if (control == null || controlSec == null) {
            return;
        }
        // 绘制虚线
        paint.setPathEffect(dashEffect);
        paint.setStyle(Paint.Style.STROKE);
        Path dashPath = new Path();
        dashPath.moveTo(startX, startY);
        dashPath.cubicTo(control.x, control.y, controlSec.x, controlSec.y, endX, endY);
        canvas.drawPath(dashPath, paint);
        // 绘制尖头
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        Bitmap srcBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.hrwidget_guide_view_triangle_hemingway);
        Bitmap bitmap = rotateBitmap(srcBitmap, rotateDegrees);
        // Centres the bitmap horizontally on the end point with its top edge at endY, then shifts
        // it by the tip offsets; for example endX 100, bitmap width 20 and offset 4 give a left
        // edge of 100 - 10 - 4 = 86.
        canvas.drawBitmap(bitmap, endX - bitmap.getWidth() / 2F - triangleOffsetX, endY - triangleOffsetY, null);
    }
}
