/*
 * Draws the reader's information-bar clock and battery indicator at the right end of the area it
 * is given. The indicator is either a stroked shell icon or a " | NN%" text. onDraw first reserves
 * the battery's width, then draws the time right-aligned just left of it, shortened to a quarter
 * of the view width. The battery is drawn at the right edge. Colour, level and area arrive through
 * the setters, normally from BatteryTimeManager. Each setter ends in refresh, which re-reads the
 * show-number setting and schedules a redraw from any thread.
 */
package com.torbedor.iReader.JNI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.torbedor.iReader.JNI.ui.JNIInformationbarArea;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.Util;

import java.text.DecimalFormat;

import unnamed.FontManager;

public class BatteryTimeView extends View {
    public int mWidth;
    public int mHeight;

    public Paint                mTextPaint;
    public Paint                mBatteryPaint;
    public Paint                mClearPaint;
    public Paint                mIdeaTextPaint;
    public Paint                mIdeaBgPaint;
    public Rect                 mTempRect;
    public float                mTextFixH;
    public float                mTextH;

    public BatteryDrawable      mBatteryDrawable = new BatteryDrawable();
    public StringInfoDrawable   mStringInfoDrawable = new StringInfoDrawable();
    public JNIInformationbarArea area;
    public float  mPowerPercent = 0.6f;

    
    public DecimalFormat mFormater;

    /**
     * Pixel sizes come from the dp constants, converted once per view when the drawable is built.
     * Icon drawing shifts the canvas and restores it afterwards, so the coordinates are relative
     * to the bar's top.
     */
    public class BatteryDrawable {

        public static final int BATTERY_SHELL_WIDTH = 14; //电池外壳宽度
        public static final int BATTERY_SHELL_HEIGHT = 8; //电池外壳高度
        public static final int BATTERY_PER_WIDTH = 10;
        public static final int BATTERY_PER_HEIGHT = 4;
        public static final int BATTERY_HEAD_WIDTH = 1;
        public static final int BATTERY_HEAD_HEIGHT = 2;
        public static final int BATTERY_PADDING_SP = 1;
        public static final int BATTERY_MARGIN_LEFT = 3;
        public static final int SHOWTYPE_ICON = 1;
        public static final int SHOWTYPE_NUMBER = 2;

        public int mBatteryShellWidth;
        public int mBatteryShellHeight;
        public int mBatteryHeadWidth;
        public int mBatteryHeadHeight;
        public int mBatteryPerWidth;
        public int mBatteryPerHeight;
        public int mBatteryPaddingSP;
        public int mBatteryMarginLeft;
        public int mBatteryLeft;
        public int mBatteryTop;
        public int mBatteryShowType;
        public Rect mRect = new Rect();

        public BatteryDrawable() {
            calcBatteryInfo(APP.getAppContext());
        }

        private void calcBatteryInfo(Context context) {
            mBatteryShellWidth = Util.dipToPixel2(context, BATTERY_SHELL_WIDTH);
            mBatteryShellHeight = Util.dipToPixel2(context, BATTERY_SHELL_HEIGHT);
            mBatteryPerWidth = Util.dipToPixel2(context, BATTERY_PER_WIDTH);
            mBatteryPerHeight = Util.dipToPixel2(context, BATTERY_PER_HEIGHT);
            mBatteryHeadWidth = Util.dipToPixel2(context, BATTERY_HEAD_WIDTH);
            mBatteryHeadHeight = Util.dipToPixel2(context, BATTERY_HEAD_HEIGHT);
            mBatteryPaddingSP = Util.dipToPixel2(context, BATTERY_PADDING_SP);
            mBatteryMarginLeft = Util.dipToPixel2(context, BATTERY_MARGIN_LEFT);
        }

        @SuppressLint("DefaultLocale")
        public void drawBattery(Canvas canvas, Paint paint, int leftPos, int barHeight, 
        		float powerPercent, Align horizontalAlign, Align verticalAlign) {
            paint.setTextAlign(Align.LEFT);
            if (mBatteryShowType == SHOWTYPE_NUMBER) {
                mTextPaint.setTextAlign(horizontalAlign);
                float y = 0;
                // With verticalAlign LEFT the baseline sits at mid-bar. In the CENTER case the
                // text box is centred and the baseline is raised by the descent. Otherwise the
                // baseline sits one descent above the bar's bottom.
                if (verticalAlign == Align.LEFT) {
                    y = barHeight / 2.0f;
                }
                else if (horizontalAlign == Align.CENTER) {
                    y = (barHeight - mTextH) / 2.0f + mTextH - mTextFixH;
                }
                else {
                    y = (barHeight - mTextH + mTextH) - mTextFixH;
                }

                // The level is truncated, not rounded: 0.6 becomes " | 60%". The leading " | "
                // separates the number from the time drawn to its left.
                String numString = String.format(" | %d%%", (int) (powerPercent * 100));
                canvas.drawText(numString, leftPos, y, mTextPaint);
            }
            else {
                canvas.save();
                //调整坐标转换系
                if (verticalAlign == Align.LEFT) {
                    canvas.translate(0, mTextFixH);
                }
                else if (horizontalAlign == Align.CENTER) {
                    canvas.translate(0, ((barHeight - mBatteryShellHeight) / 2) < 0 ? 0 : (barHeight - mBatteryShellHeight) / 2);
                }
                else {
                    canvas.translate(0, (barHeight - mBatteryShellHeight) < 0 ? 0 : (barHeight - mBatteryShellHeight));
                }
                paint.setStyle(Paint.Style.STROKE);
                if (horizontalAlign == Align.LEFT) {
                    mBatteryLeft = leftPos + mBatteryMarginLeft;
                }
                else if (horizontalAlign == Align.RIGHT) {
                    // For RIGHT, leftPos is the right edge of the whole icon, so the shell starts
                    // one shell width plus the head width to its left. With any other alignment,
                    // mBatteryLeft keeps its previous value.
                    mBatteryLeft = leftPos - mBatteryShellWidth - mBatteryHeadWidth;
                }
                //绘制电池外壳
                mRect.set(mBatteryLeft, 0, mBatteryLeft + mBatteryShellWidth, mBatteryShellHeight);
                canvas.drawRect(mRect, paint);

                //绘制电池电量
                int per = (int) (mBatteryLeft + mBatteryShellWidth - 1 - (mBatteryShellWidth - 4) * (1 - powerPercent));
                paint.setStyle(Paint.Style.FILL);
                mRect.set(mBatteryLeft + 2, 2, per, mBatteryShellHeight - 1);
                canvas.drawRect(mRect, paint);

                //绘制电池头部
                int leftHead = mBatteryLeft + mBatteryShellWidth + 1;
                // The head starts one pixel right of the shell's right edge and is centred
                // vertically on the shell, with its top clamped at 0.
                mRect.set(leftHead, (mBatteryShellHeight - mBatteryHeadHeight) / 2 < 0 ? 0 : (mBatteryShellHeight - mBatteryHeadHeight) / 2, leftHead + mBatteryHeadWidth,
                        ((mBatteryShellHeight - mBatteryHeadHeight) / 2 < 0 ? 0 : (mBatteryShellHeight - mBatteryHeadHeight) / 2) + mBatteryHeadHeight);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawRect(mRect, paint);
                canvas.restore();
            }
        }

        public void setBatteryShowType(int type) {
            mBatteryShowType = type;
        }

        public int getBatteryWidth() {
            int batteryWidth;
            if (mBatteryShowType == SHOWTYPE_NUMBER) {
                // Number mode reserves the width of the widest possible label, so the time does
                // not shift as the level changes.
                batteryWidth = (int) mTextPaint.measureText(" | 100%");
            }
            else {
                batteryWidth = mBatteryShellWidth + mBatteryHeadWidth + mBatteryMarginLeft;
            }
            return batteryWidth;
        }
    }

    public class StringInfoDrawable {
        public Rect mRect = new Rect();
        /**
         * Draws one line of text at mid-bar, aligned to leftPos by horizontalAlign. If its bounds
         * are wider than width, the text is cut and "..." is appended. A null string draws
         * nothing.
         */
        public void drawInfo(Canvas canvas, Paint paint, int leftPos, int width, int barHeight, String info, Align horizontalAlign, Align verticalAlign) {
            if (info == null) {
                return;
            }

            paint.setTextAlign(horizontalAlign);
            paint.getTextBounds(info, 0, info.length(), mRect);

            float y = barHeight / 2.0f;
            int len = info.length();
            int count = 0;
            float[] measureWidth = new float[len];
            paint.getTextWidths(info, measureWidth);
            if (mRect.width() > width) {
                int i = 0;
                // Adding each float width to the int count truncates the running total. With 10 px
                // characters and a width of 25, the totals are 10, 20 and 30, so the loop stops at
                // i = 2 and only the first character is kept before "...".
                for (; i < len; i++) {
                    count += measureWidth[i];
                    if (count >= width) {
                        break;
                    }
                }
                // The loop stopped at the first character, so nothing of the text is kept. When it
                // runs to the end without stopping, i equals len and the last character is
                // dropped.
                if (i - 1 < 0) {
                    info = "...";
                }
                else {
                    info = info.substring(0, i - 1) + "...";
                }
            }
            canvas.drawText("", leftPos, y, paint);
            canvas.drawText(info, leftPos, y, paint);
        }
    }

    private void init() {
        mFormater = new DecimalFormat("0.00");
        mClearPaint = new Paint();

        mIdeaTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIdeaTextPaint.setTextSize(Util.dipToPixel(APP.getAppContext(), 8));
        mIdeaBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIdeaBgPaint.setTextSize(Util.dipToPixel(APP.getAppContext(), 8));

        //文字屏幕时间画笔
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The clock uses the reading font from the config when FontManager resolves one; otherwise
        // it keeps the paint's default typeface.
        Typeface typeface = FontManager.getInstance().getTypeface(
                ConfigMgr.getInstance().getReadConfig().mFontFamily);
        if(typeface!=null) {
            mTextPaint.setTypeface(typeface);
        }
        mTextPaint.setTextSize(Util.inToPixel(
        		APP.getAppContext(), 0.07f));
        mBatteryPaint = new Paint();
        // mTextFixH is the descent below the baseline and mTextH the full top-to-bottom height.
        // drawBattery uses both to place the number text and the shell.
        Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
        mTextFixH = fm.bottom;
        mTextH = fm.bottom - fm.top;

        mTempRect = new Rect();
        mBatteryDrawable.setBatteryShowType(ConfigMgr.getInstance()
                .getReadConfig().mEnableShowBatteryNumber ? BatteryDrawable.SHOWTYPE_NUMBER
                : BatteryDrawable.SHOWTYPE_ICON);
    }

    public BatteryTimeView(Context context) {
        super(context);
        init();
    }

    public BatteryTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void refresh() {
        // The setting is read again here so a change to the show-number option takes effect on the
        // next refresh, not only at construction.
        mBatteryDrawable.setBatteryShowType(ConfigMgr.getInstance()
                .getReadConfig().mEnableShowBatteryNumber ? BatteryDrawable.SHOWTYPE_NUMBER
                : BatteryDrawable.SHOWTYPE_ICON);
        // invalidate may only be called on the UI thread, and the manager's setters can run on
        // other threads, so postInvalidate is used there.
        if (isMainThread()) {
            invalidate();
        }
        else {
            postInvalidate();
        }
    }

    private String getTimeStringNow() {
        return DATE.getDateHM();
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setArea has supplied an area, because every position below is
        // taken from it.
        if (area == null) {
            return;
        }

        int tmpRight = 0;
        if(DiffShapeScreenUtil.isDiffScreen()){
            // On a differently shaped screen the extra padding is subtracted. Math.min keeps the
            // result no further right than without the padding.
            tmpRight = Math.min(area.mRight - mBatteryDrawable.getBatteryWidth() - DiffShapeScreenUtil.mInforBarLRPadding,area.mRight - mBatteryDrawable.getBatteryWidth());
        }else{
            tmpRight = area.mRight - mBatteryDrawable.getBatteryWidth();
        }
        //绘制时间
        String nowString = getTimeStringNow();
        // The time is right-aligned ending where the battery begins, may use at most a quarter of
        // the view width, and is centred in the bottom bar's height.
        mStringInfoDrawable.drawInfo(canvas, mTextPaint, tmpRight, mWidth / 4,
                area.mBarHeightB, nowString, Align.RIGHT, Align.LEFT);

        //绘制电池
        int rex = 0;
        if(DiffShapeScreenUtil.isDiffScreen()){
            // The right edge used here must match the one used for tmpRight, or the time and the
            // battery would overlap or leave a gap.
            rex = Math.min(area.mRight - DiffShapeScreenUtil.mInforBarLRPadding,area.mRight);
        }else{
            rex = area.mRight;
        }
        mBatteryDrawable.drawBattery(canvas, mBatteryPaint, rex,
                area.mBarHeightB, mPowerPercent, Align.RIGHT, Align.LEFT);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    public void setArea(JNIInformationbarArea area) {
        if (area == null) {
            return;
        }
        this.area = area;
        refresh();

    }

    public void setPowerPercent(float percent) {
        // Only the upper bound is clamped; the value is stored as a fraction, so 1 means a full
        // battery.
        mPowerPercent = Math.min(percent, 1);
        refresh();
    }

    public void setPaintColor(int color) {
        // The incoming alpha is scaled to 80% and the result is truncated by the compound
        // assignment: 0xFF becomes 204, i.e. 0xCC. The RGB bits are kept unchanged.
        int alpha = 0xFF & (color >> 24);
        alpha *= 0.8f;
        color = color & 0x00FFFFFF | (alpha << 24);
        mTextPaint.setColor(color);
        mBatteryPaint.setColor(color);
        refresh();
    }
}
