/*
 * Draws a 24-hour reading chart: a time axis labelled 0:00 to 24:00, three vertical six-hour
 * dividers, five dashed guide lines, and a faint filled shape whose height at each hour follows
 * that hour's share of total reading. All geometry and data arrive through the ten-argument
 * constructor. It derives pixel offsets, then turns the hourly counts into y values in
 * mCurvePoints, then builds the paints and the path. onDraw only reads those fields, and onMeasure
 * reports the width and height given to the constructor. The two-argument and three-argument
 * constructors build none of this state.
 */
package com.torbedor.iReader.account.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

import unnamed.HourReadCount;
import unnamed.NumberUtils;

/**
 * @Description: 经验值曲线
 */
public class ExperienceCurveView extends View {
    public int mViewWidth = 0;
    public int mViewHight = 0;
    /**
     * The code uses this value as the width of a six-hour span: hour i is drawn at mPlotMinX +
     * mHourWidth * i / 6.
     */
    public float mHourWidth = 0;//x轴一个时间点距离
    public float mPerLevelHeight = 0;//y轴一个刻度距离
    public int mPlotMinX = 0;//第一个时间点距离x坐标距离
    public int mPlotMinY = 0;//曲线点的最低位置
    public int mPlotMaxX = 0;//最后一个时间点距离x坐标距离
    public int mPlotMaxY = 0;//时间竖线终点纵坐标
    public int mOrignX = 0;//x轴起始位置
    public int mOrignY = 0;//y轴起始位置
    public DashPathEffect mEffects;
    public Paint mAxisPaint;
    public Paint mFillPaint;
    public Paint mTextPaint;
    public Paint mLinePaint;
    public Path mFillPath;
    public int mXOffset = 0;
    public int mLastXOffset = 0;
    public int mStartXOffset = 0;
    public int mCenterXOffset = 0;
    public int mTxtYOffset = 0;
    public ArrayList<HourReadCount> mDatas;
    /** 每个整点的实际高度 */
    public float[] mCurvePoints = new float[24];
    public int mStep = 0;
    public int mCurveViewHeight = 0;
    /**
     * Starts at 0, and calcuPoints only ever adds to it.
     */
    public float mTotalLength = 0;//总阅读时间
    public String[] mTimes = new String[]{"0:00", "6:00", "12:00", "18:00", "24:00"};

    public ExperienceCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExperienceCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExperienceCurveView(Context context, int mViewWidth, int mViewHight, float waveWidth, float mOneHeight,
                               int mOrinX, int mOrinY, int mOrinMaxX, int mOrinMaxY, ArrayList<HourReadCount> levels) {
        super(context);
        this.mViewWidth = mViewWidth;
        this.mViewHight = mViewHight;
        this.mHourWidth = waveWidth;
        this.mPerLevelHeight = mOneHeight;
        this.mOrignX = mOrinX;
        this.mOrignY = mOrinY;
        this.mPlotMaxX = mOrinMaxX;
        this.mPlotMaxY = mOrinMaxY;
        this.mPlotMinX = mOrinX;
        this.mPlotMinY = mOrinY;
        this.mDatas = levels;
        // setOffSet must run before calcuPoints, because the curve heights use mCurveViewHeight
        // and mStep, which stay 0 until setOffSet sets them.
        setOffSet(context);
        calcuPoints(levels);
        init(context);
    }

    /**
     * Sums the parsed counts of every entry, then maps hours 0 to 23 to y values, so the list must
     * hold at least 24 entries. A null list leaves every point at 0, the top of the view. Example:
     * with mCurveViewHeight 200, an hour holding 50 of a 200 total gives 200 - 200 * 0.25 = 150;
     * mStep is then added and the result is limited to mPlotMinY.
     */
    private void calcuPoints(ArrayList<HourReadCount> levels) {
        if (levels == null) {
            return;
        }
        for (int i = 0; i < levels.size(); i++) {
            // Reads mDatas, which the constructor has already set to the same list as levels.
            HourReadCount count = mDatas.get(i);
            mTotalLength += NumberUtils.doParseFloat(count.mReadCount);
        }
        for (int i = 0; i < 24; i++) {
            float length = NumberUtils.doParseFloat(mDatas.get(i).mReadCount);
            //1、根据每个整点的时长计算高度。当前view的高度减去经验值的高度，可以向上绘制
            mCurvePoints[i] = mCurveViewHeight - mCurveViewHeight * NumberUtils.doDivision(length, mTotalLength);
            //每个点下移mStep，最低不超过横坐标轴
            mCurvePoints[i] = mCurvePoints[i] + mStep > mPlotMinY ? mPlotMinY : mCurvePoints[i] + mStep;
        }
    }

    /**
     * Converts fixed dp sizes to pixels. The four x offsets pull each time label left by its own
     * amount so that it sits around its tick, and mTxtYOffset places the labels below the axis.
     */
    private void setOffSet(Context context) {
        mCenterXOffset = Util.dipToPixel(context, 20);
        mStartXOffset = Util.dipToPixel(context, 8);
        mLastXOffset = Util.dipToPixel(context, 29);
        mXOffset = Util.dipToPixel(context, 12);
        mTxtYOffset = Util.dipToPixel(context, 20);
        //曲线点整体下移40dp
        mStep = Util.dipToPixel(context, 40);
        //绘制曲线的高度
        mCurveViewHeight = mViewHight - Util.dipToPixel(context, 120);
    }

    /**
     * Builds the four paints and the fill path that onDraw uses; only the ten-argument constructor
     * calls it.
     */
    private void init(Context context) {
        //填充曲线颜色
        mFillPaint = new Paint();
        mFillPaint.setAntiAlias(true);
        mFillPaint.setColor(Color.parseColor("#f6debc"));
        // Calling setAlpha after setColor replaces the colour's opaque alpha with 10 out of 255,
        // so the fill is nearly transparent.
        mFillPaint.setAlpha(10);
        //虚线
        mLinePaint = new Paint();
        mLinePaint.setStrokeWidth(1);

        // Draws 3 px dashes separated by 3 px gaps, starting 3 px into the pattern.
        mEffects = new DashPathEffect(new float[]{3, 3, 3, 3}, 3);
        mLinePaint.setColor(Color.parseColor("#f6bb6d"));
        mLinePaint.setPathEffect(mEffects);
        //坐标轴
        mAxisPaint = new Paint(); //初始化画笔
        mAxisPaint.setColor(Color.parseColor("#f6bb6d"));
        mAxisPaint.setStrokeWidth(1); //设置画笔的宽度
        //文字
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.BLACK);
        float size = Util.sp2px(context, 14);
        mTextPaint.setTextSize(size);
        mFillPath = new Path();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //坐标轴
        canvas.drawLine(mOrignX, mOrignY, mPlotMaxX, mOrignY, mAxisPaint);
        //时间间隔竖线
        for (int i = 1; i <= 3; i++) {
            // The x positions mOrignX + mHourWidth * 1 to 3 mark 6:00, 12:00 and 18:00, and each
            // line runs from the axis to mPlotMaxY.
            canvas.drawLine(mOrignX + mHourWidth * i, mOrignY, mOrignX + mHourWidth * i, mPlotMaxY, mAxisPaint);
        }
        //横坐标上面的文字
        canvas.drawText(mTimes[0], mOrignX - mStartXOffset, mOrignY + mTxtYOffset, mTextPaint);//0
        canvas.drawText(mTimes[1], mOrignX - mXOffset + mHourWidth, mOrignY + mTxtYOffset, mTextPaint);//6
        for (int i = 2; i < 4; i++) {
            canvas.drawText(mTimes[i], mOrignX - mCenterXOffset + mHourWidth * i, mOrignY + mTxtYOffset, mTextPaint);//12，18
        }
        canvas.drawText(mTimes[4], mOrignX - mLastXOffset + mHourWidth * 4, mOrignY + mTxtYOffset, mTextPaint);//24

        //经验值虚线
        for (int i = 1; i <= 5; i++) {
            // Draws dashed lines at one to five mPerLevelHeight above the axis.
            canvas.drawLine(mOrignX, mOrignY - mPerLevelHeight * i, mPlotMaxX, mOrignY - mPerLevelHeight * i, mLinePaint);
        }
        //经验值曲线
        mFillPath.moveTo(mOrignX, mOrignY);
        mFillPath.lineTo(mOrignX, mCurvePoints[0]);
        for (int i = 1; i < 24; i++) {
            //计算每个点的X坐标，就是起点横坐标 + 六小时间隔宽度 * i / 6
            float x = mPlotMinX + mHourWidth * i / 6;
            mFillPath.lineTo(x, mCurvePoints[i]);
        }
        mFillPath.lineTo(mPlotMaxX, mCurvePoints[0]);
        mFillPath.lineTo(mPlotMaxX, mOrignY);
        mFillPath.close();
        canvas.drawPath(mFillPath, mFillPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always uses the size given to the constructor;
        // for the other constructors that size is 0 by 0.
        setMeasuredDimension(mViewWidth, mViewHight);
    }
}
