/*
 * Implements IJNIPaintInfoBar by drawing the reader's top and bottom information bars onto a
 * Canvas, or by installing a BatteryTimeView into a FrameLayout. setPaintParam sets the shared
 * text colour before drawing. The Canvas overload of drawToCanvas re-reads the reading config on
 * every call and can first erase each bar strip. It then draws the chapter name in the top bar,
 * and in the bottom bar the progress text plus an optional idea-count pill. All text goes through
 * the inner StringInfoDrawable, which aligns it and cuts it to an ellipsis. BatteryDrawable draws
 * a battery as a percentage or an icon, using sizes computed from dip constants and the outer text
 * metrics.
 */
package com.torbedor.iReader.JNI.reflect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.BatteryTimeManager;
import com.torbedor.iReader.JNI.BatteryTimeView;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.graphics.IJNIPaintInfoBar;
import com.torbedor.iReader.JNI.ui.JNIInformation;
import com.torbedor.iReader.JNI.ui.JNIInformationbarArea;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.MultiWindowUtil;
import com.torbedor.iReader.tools.Util;

import java.text.DecimalFormat;

import unnamed.DisplayRegionHelper;
import unnamed.FontManager;

/**
 * 绘制信息栏：包括页码、时间、电量等信息
 * <p>
 * 核心UI层调 onDraw 的接口,绘制一些信息，如页码，信息。
 **/
public class JNIPaintInfobar implements IJNIPaintInfoBar
{
    /**
     * Idea counts above this are shown as "99+".
     */
    public static final int MAX_IDEA_COUNT = 99;

    /**
     * One dip in pixels, trimmed from the idea pill's height and from its text area.
     */
    public static final int UNIT = Util.dipToPixel(APP.getAppContext(), 1);

    /**
     * Both the pill's width and the widest text allowed inside it.
     */
    public static final int BOTTOM_IDEA_MAX_WIDTH = APP.getResources()
			.getDimensionPixelSize(R.dimen.txt_idea_bottom_width);

    /**
     * Refreshed on every Canvas draw, converted through core.convertStrFanJian when mLanguage is
     * set; shown in the top bar.
     */
    public String mChapName;

    /**
     * Set alongside mChapName on every Canvas draw.
     */
    public String mBookName;

    public Paint mIdeaTextPaint;

    /**
     * Its 8dp text size is used only for font metrics that size the pill.
     */
    public Paint mIdeaBgPaint;

    /**
     * Shared by bar text and battery numbers; also briefly given a CLEAR xfermode to erase bar
     * strips.
     */
    public Paint mTextPaint;

    /**
     * Distance from baseline to the bottom of the line, cached once in the constructor.
     */
    public float mTextFixH;

    /**
     * Full line height (bottom minus top). With mTextFixH it turns a line-top position into a
     * baseline.
     */
    public float mTextH;

    public Rect mTempRect;

    public Paint mBatteryPaint;

    public BatteryDrawable mBatteryDrawable = new BatteryDrawable();

    public StringInfoDrawable mStringInfoDrawable = new StringInfoDrawable();

    public DecimalFormat mFormater = new DecimalFormat("0.00");

    /**
     * Refills an erased strip with the page colour.
     */
    public Paint mClearPaint = new Paint();

    /**
     * True shows "index/count"; false shows a percentage.
     */
    public boolean mShowPositionByPage;

    /**
     * Static and shared by all instances; overwritten with the progress text each time a bottom
     * bar is drawn.
     */
    public static String sReadPercent = "0.00%";

    /**
     * Zero selects a dark pill with white text; any other value selects a light pill with black
     * text.
     */
    public static float mColorLightPercent = 0.f;

    /**
     * The ordinal is the bit index in info.mShowBarFlag: TOP tests bit value 1, BOTTOM tests bit
     * value 2.
     */
    public enum FLAG_SHOW_INFOBAR
    {
        FLAG_SHOW_INFOBAR_TOP, FLAG_SHOW_INFOBAR_BOTTOM
    }

    public JNIPaintInfobar()
    {
        mIdeaTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIdeaTextPaint.setTextSize(Util.dipToPixel(APP.getAppContext(), 8));
        mIdeaBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIdeaBgPaint.setTextSize(Util.dipToPixel(APP.getAppContext(), 8));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 0.07 inch text, so the bar text keeps the same physical size across screen densities.
        mTextPaint.setTextSize(Util.inToPixel(APP.getAppContext(), 0.07f));
        Typeface typeface = FontManager.getInstance().getTypeface(
                ConfigMgr.getInstance().getReadConfig().mFontFamily);
        if (typeface != null)
        {
            mTextPaint.setTypeface(typeface);
        }
        mBatteryPaint = new Paint();

        // Metrics are taken after the typeface is applied, so the cached heights match the font
        // actually drawn.
        Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
        mTextFixH = fm.bottom;
        mTextH = fm.bottom - fm.top;
        mTempRect = new Rect();
    }

    /**
     * Returns the first BatteryTimeView child, or null when there is none or parent is null.
     */
    private BatteryTimeView getBatteryTimeView(FrameLayout parent)
    {
        if (parent != null && parent.getChildCount() >= 1)
        {
            int size = parent.getChildCount();
            for (int i = 0; i < size; i++)
            {
                View v = parent.getChildAt(i);
                if (v instanceof BatteryTimeView)
                {
                    return (BatteryTimeView) v;
                }
            }
        }
        return null;
    }

    /**
     * The input alpha is scaled to 80% and RGB is kept; for example 0xFF333333 becomes 0xCC333333.
     * BatteryTimeManager receives the unscaled colour.
     */
    @Override
    public void setPaintParam(int color, float bright)
    {
        // 文字颜色的透明度为原来的 80%
        int textColor = ((int) ((color >> 24 & 0xff) * 0.8F) << 24) | (color & 0xFFFFFF);

        mTextPaint.setColor(textColor);
        mBatteryPaint.setColor(textColor);
        BatteryTimeManager.getManager().setPaintColor(color);
    }

    /**
     * Only alpha is scaled; for example 0xff000000 at 0.2 gives alpha 51, so 0x33000000.
     */
    private int getPercentColor(int color, float percent)
    {
        int a = (int) ((Color.alpha(color) * percent));
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    @Override
    public void drawToCanvas(JNIInformation data, Canvas canvas, JNIInformationbarArea info, boolean check)
    {
        // Config is read on every call, so a changed setting takes effect on the next draw.
        mShowPositionByPage = ConfigMgr.getInstance().getReadConfig().mEnableShowPositionByPage;
        boolean isShowBatteryNumber = ConfigMgr.getInstance().getReadConfig().mEnableShowBatteryNumber;
        mBatteryDrawable.setBatteryShowType(isShowBatteryNumber ? BatteryDrawable.SHOWTYPE_NUMBER
                : BatteryDrawable.SHOWTYPE_ICON);
        // Names are converted before the early returns below, so they update even when nothing is
        // drawn.
        if (ConfigMgr.getInstance().getReadConfig().mLanguage)
        {
            mChapName = core.convertStrFanJian(data.mChapName, 1);
            mBookName = core.convertStrFanJian(data.mBookName, 1);
        } else
        {
            mChapName = data.mChapName;
            mBookName = data.mBookName;
        }
        int clearColor = data.mPageColor;
        // Page index -3 draws no bars; the FrameLayout overload treats the same value as isCover.
        if (data.mPageIndex == -3)
        {
            return;
        }
        if (canvas == null)
        {
            return;
        }
        if ((info.mShowBarFlag & (1 << FLAG_SHOW_INFOBAR.FLAG_SHOW_INFOBAR_TOP.ordinal())) > 0
                && ConfigMgr.getInstance().getReadConfig().mEnableShowTopInfobar)
        {
            // CLEAR makes the strip transparent. The xfermode must be reset before text is drawn
            // with this paint, or the text would erase pixels. A clearColor of 0 leaves the strip
            // transparent.
            if (check)
            {
                mTempRect.set(info.mLeft, info.mTop, info.mRight, info.mTop + info.mBarHeightT);
                mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawRect(mTempRect, mTextPaint);
                mTextPaint.setXfermode(null);
                if (clearColor != 0)
                {
                    mClearPaint.setColor(clearColor);
                    canvas.drawRect(mTempRect, mClearPaint);
                }
            }
            String bookname = mChapName;

            // Pairs with the restore below, so the translate only affects the top bar.
            canvas.save();

            // 异形屏且隐藏系统状态栏时，信息栏向右偏移
            int delta = 0;
           Activity currentActivity = APP.getCurrActivity();

            // Shifts right by the cutout width only when all hold: system bar hidden, an activity
            // exists, cutout screen, portrait, not in multi-window, and the cutout not centred.
            boolean isneedTransX =! (ConfigMgr.getInstance().getReadConfig().enableShowSysBar())&&currentActivity!=null &&
                    DiffShapeScreenUtil.isDiffScreen()&&
                    MultiWindowUtil.isScreenPortraitLayout()&&
                    (MultiWindowUtil.ActivityPosition.NOIN_MULITIMODE == MultiWindowUtil.getActivityPositionInScreen(currentActivity)) &&!DiffShapeScreenUtil.isDiffScreenInMiddle()?true:false;

            if(isneedTransX){
               delta+= DiffShapeScreenUtil.isDiffScreenW();
            }

            // Adds the safe region's left inset, if one is reported.
            Rect region = DisplayRegionHelper.getInstance().getSafeRegionRect(DisplayRegionHelper.RegionType.DISPLAY_AREA_TYPE_UNION);
            if (region != null)
            {
                delta +=region.left;
            }

            canvas.translate(0, info.mTop);
            // On cutout screens, text starts no closer than mInforBarLRPadding.
            int x = DiffShapeScreenUtil.isDiffScreen() ? Math.max(DiffShapeScreenUtil.mInforBarLRPadding, info.mLeft) : info.mLeft;
            boolean isEnableShowCurrTimeInfo = DiffShapeScreenUtil.isDiffScreen() && !ConfigMgr.getInstance().getReadConfig().enableShowSysBar();
            // Example: width 1080, cutout 200 gives min(440, 432) = 432. When the system bar is
            // shown, the limit is always 2/5 of the width.
            int length = Math.min((info.mWidth - DiffShapeScreenUtil.mDisplayCutOutW) / 2, info.mWidth * 2 / 5);//隐藏系统状态栏，目前每边最多只展示总屏幕宽度的 40%
            length = isEnableShowCurrTimeInfo ? length : (info.mWidth * 2 / 5);

            // The width passed is length minus x; Align.RIGHT as the vertical alignment puts the
            // text at the bottom of the bar.
            mStringInfoDrawable.drawInfo(canvas, mTextPaint, x + delta, length - x,info.mBarHeightT, bookname, Paint.Align.LEFT,
                    Paint.Align.RIGHT);
            canvas.restore();
        }


        if ((info.mShowBarFlag & (1 << FLAG_SHOW_INFOBAR.FLAG_SHOW_INFOBAR_BOTTOM.ordinal())) > 0
                && ConfigMgr.getInstance().getReadConfig().mEnableShowBottomInfobar)
        {
            if (check)
            {
                mTempRect.set(info.mLeft, info.mBottom,info.mRight, info.mBottom + info.mBarHeightB);
                mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawRect(mTempRect, mTextPaint);
                mTextPaint.setXfermode(null);
                if (clearColor != 0)
                {
                    mClearPaint.setColor(clearColor);
                    canvas.drawRect(mTempRect, mClearPaint);
                }
            }
            canvas.save();
            canvas.translate(0, info.mBottom);
            String percentStr;
            // Page index -1 shows the paging string, -2 shows nothing, and any other value shows
            // "index/count".
            if (mShowPositionByPage)
            {
                if (data.mPageIndex == -1)
                {
                    percentStr = APP.getString(R.string.paging);
                }else if (data.mPageIndex == -2)
                {
                    percentStr ="";
                } else
                {
                    percentStr = data.mPageIndex + "/" + data.mPageCount;
                }
            } else
            {
                // Floor truncates rather than rounds: 0.123456 gives 1234, then "12.34%"; 0.99999
                // shows "99.99%", not "100.00%".
                double v = Math.floor(10000 * data.mReadPercent);
                percentStr = mFormater.format(v / 100) + "%";
            }
            sReadPercent = percentStr;
            // Moves right past the bottom-left rounded-corner area when one is reported.
            int x = DiffShapeScreenUtil.isDiffScreen() ? Math.max(DiffShapeScreenUtil.mInforBarLRPadding, info.mLeft) : info.mLeft;
            Rect regionBottomLeft = DisplayRegionHelper.getInstance().getNotSafeRegionRect(
                    DisplayRegionHelper.RegionType.DISPLAY_AREA_TYPE_ROUND_CORNER, DisplayRegionHelper.Corner.LEFT_BOTTOM);
            if (regionBottomLeft != null)
            {
                x+=regionBottomLeft.width();
            }
            // Left-aligned and top-aligned in the first quarter of the bar width.
            mStringInfoDrawable.drawInfo(canvas, mTextPaint, x, info.mWidth / 4, info.mBarHeightB, percentStr, Paint.Align.LEFT, Paint.Align.LEFT);


            // Keeps the battery/time view's area in step with the bar just drawn.
            BatteryTimeManager.getManager().setArea(info);

            int ideaCount = 0;
            try
            {
                // Null or unparsable counts stay at 0, which hides the pill.
                ideaCount = Integer.parseInt(data.mIdeaCount == null ? "0" : data.mIdeaCount);
            } catch (Exception e)
            {
            }

			if (ideaCount > 0 && !HWRely.isHealthyMode()) {
                int width = BOTTOM_IDEA_MAX_WIDTH;
                // Despite their names, right holds the pill's left edge and left its right edge.
                // The sum is halved in integers: mLeft 0, mRight 1080, width 120 gives 480 to 600.
                float right = (info.mLeft + info.mRight - width) / 2;
                float left = right + width;
                mIdeaBgPaint.setColor(mColorLightPercent == 0 ? getPercentColor(0xff000000, 0.2F) : getPercentColor(0xffffffff, 0.2F));
                mIdeaTextPaint.setColor(mColorLightPercent == 0 ? getPercentColor(0xffffffff, 0.6F) : getPercentColor(0xff000000, 0.4F));

                Paint.FontMetricsInt fm = mIdeaBgPaint.getFontMetricsInt();
                float ideaTextHeight = fm.bottom - fm.top;
                // Capped at 1.2 line heights and never taller than the bar, minus one dip. A
                // corner radius of half the height gives rounded ends.
                float height = Math.min(info.mBarHeightB, ideaTextHeight * 1.2f) - UNIT;
                RectF mRectF = new RectF(right, 0, left, height);
                canvas.drawRoundRect(mRectF, height / 2f, height / 2f, mIdeaBgPaint);

                String str = ideaCount > MAX_IDEA_COUNT ? "99+" : String.valueOf(ideaCount);
                // Centred horizontally on the bar's midpoint and top-aligned, using the localized
                // count template.
                mStringInfoDrawable.drawInfo(canvas, mIdeaTextPaint, (info.mLeft+info.mRight)/2, BOTTOM_IDEA_MAX_WIDTH,
                        info.mBarHeightB - UNIT,
                        String.format(APP.getString(R.string.txt_bottom_idea_count), str), Paint.Align.CENTER, Paint.Align.LEFT);
            }

            canvas.restore();
        }
    }

    /**
     * The check flag is not used here. Any existing child stops a new view from being added; only
     * a BatteryTimeView's visibility is toggled. Otherwise a full-width view, mBarHeightB tall, is
     * created and registered with the manager.
     */
    @Override
    public void drawToCanvas(JNIInformation data, FrameLayout canvas, JNIInformationbarArea info, boolean check)
    {
        if (canvas == null || info == null)
        {
            return;
        }
        boolean isCover = data.mPageIndex == -3;
        if (canvas.getChildCount() > 0)
        {
            BatteryTimeView batteryTimeView = getBatteryTimeView(canvas);
            if (batteryTimeView != null)
            {
                batteryTimeView.setVisibility(isCover ? View.INVISIBLE : View.VISIBLE);
            }
            return;
        }
        if (isCover)
        {
            return;
        }
        BatteryTimeManager manager = BatteryTimeManager.getManager();
        manager.setArea(info);
        BatteryTimeView view = new BatteryTimeView(canvas.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, info.mBarHeightB);
        canvas.addView(view, params);
        manager.addView(view);
    }

    private String getTimeStringNow()
    {
        return "";
    }

    /** 绘制信息,简单的文字信息,时间，阅读进度信息*/
    public class StringInfoDrawable {
        public Rect mRect = new Rect();

        /**
         * x is the left edge, centre or right edge, depending on align. valignAlign picks the
         * vertical placement: LEFT means top, CENTER means middle, RIGHT means bottom of height.
         */
        public void drawInfo(Canvas c, Paint p, int x, int width, int height, String info,
                Paint.Align align, Paint.Align valignAlign) {
            if (info == null) {
                return;
            }

            float fx = x;
            p.setTextAlign(align);
            p.getTextBounds(info, 0, info.length(), mRect);
            Paint.FontMetricsInt fi = p.getFontMetricsInt();
            float fy = fi.bottom;
            // The returned metrics object is reused: bottom now holds the line height.
            fi.bottom = fi.bottom - fi.top;
            float dy = 0;
            if (valignAlign != Paint.Align.LEFT) {
                if (valignAlign == Paint.Align.CENTER) {
                    dy = (height - fi.bottom) / 2f;
                } else if (valignAlign == Paint.Align.RIGHT) {
                    dy = height - fi.bottom;
                }
            }
            // The baseline equals dy minus the ascent top. For example, top -20, bottom 5, height
            // 40 and CENTER give dy 7.5 and baseline 27.5.
            fy = dy + fi.bottom - fy;
            int len = info.length();
            float[] bounds = new float[len];
            p.getTextWidths(info, bounds);
            // 文字超出宽度时截断并以省略号结尾
            if (mRect.width() > width) {
                int i = 0;
                int t = 0;
                for (; i < len; i++) {
                    t += bounds[i];
                    if (t >= width) {
                        break;
                    }
                }
                i--;
                info = i >= 0 ? info.substring(0, i) + "..." : "...";
            }
            c.drawText(info, fx, fy, p);
        }
    }

    /** 绘制信息:绘制电池*/
    public class BatteryDrawable {
        /**
         * Left edge of the last icon drawn; for a CENTER align the previous value is reused.
         */
        public int mBatteryLeft;

        public int mBatteryTop;

        // 电池外框的宽高
        public final static int BATTERY_SHELL_WIDTH = 14;

        public final static int BATTERY_SHELL_HEIGHT = 8;

        // 电池内框的宽高
        public final static int BATTERY_PER_WIDTH = 10;

        public final static int BATTERY_PER_HEIGHT = 4;

        // 电池头部的宽高
        public final static int BATTERY_HEAD_WIDTH = 1;

        public final static int BATTERY_HEAD_HEIGHT = 2;

        // 电池内外框的间隙
        public final static int BATTERY_PADDING_SP = 1;

        // 电池和时间的间隔
        public final static int BATTERY_MARGIN_LEFT = 3;

        /**
         * The pixel sizes below are computed once in the constructor from the dip constants.
         */
        public int mBatteryShellWidth;

        public int mBatteryShellHeight;

        public int mBatteryPerWidth;

        public int mBatteryPerHeight;

        public int mBatteryHeadWidth;

        public int mBatteryHeadHeight;

        public int mBatteryPaddingSP;

        public int mBatteryMarginLeft;

        public int mBatteryShowType;

        // 电池显示方式,按图标显示
        public final static int SHOWTYPE_ICON = 1;

        // 电池显示方式,按数字显示
        public final static int SHOWTYPE_NUMBER = 2;

        public Rect mRect = new Rect();
        
        public BatteryDrawable()
        {
            calcBatteryInfo(APP.getAppContext());
        }

        private void calcBatteryInfo(Context context)
        {
            mBatteryShellWidth = Util.dipToPixel2(context, BATTERY_SHELL_WIDTH);
            mBatteryShellHeight = Util.dipToPixel2(context, BATTERY_SHELL_HEIGHT);
            mBatteryPerWidth = Util.dipToPixel2(context, BATTERY_PER_WIDTH);
            mBatteryPerHeight = Util.dipToPixel2(context, BATTERY_PER_HEIGHT);
            mBatteryHeadWidth = Util.dipToPixel2(context, BATTERY_HEAD_WIDTH);
            mBatteryHeadHeight = Util.dipToPixel2(context, BATTERY_HEAD_HEIGHT);
            mBatteryPaddingSP = Util.dipToPixel2(context, BATTERY_PADDING_SP);
            mBatteryMarginLeft = Util.dipToPixel2(context, BATTERY_MARGIN_LEFT);
        }

        /**
         * Number mode draws with the outer mTextPaint and ignores p. The percent is truncated, so
         * 0.876 gives " | 87%".
         */
        @SuppressLint("DefaultLocale")
        public void drawBattery(Canvas canvas, Paint p, int x, int height, float batteryPercent, Paint.Align align,
                Paint.Align valignAlign) {
            p.setTextAlign(Paint.Align.LEFT);

            if (mBatteryShowType == SHOWTYPE_NUMBER) {
                JNIPaintInfobar.this.mTextPaint.setTextAlign(align);
                float fy = 0;
                // The baseline is placed like drawInfo's: with height 40, mTextH 25 and fixH 5,
                // CENTER gives 25 + 7.5 - 5 = 27.5.
                if (valignAlign == Paint.Align.LEFT) {
                    fy = JNIPaintInfobar.this.mTextH - JNIPaintInfobar.this.mTextFixH;
                } else {
                    if (valignAlign == Paint.Align.CENTER) {
                        fy = (JNIPaintInfobar.this.mTextH + (height - JNIPaintInfobar.this.mTextH) / 2f) - JNIPaintInfobar.this.mTextFixH;
                    } else {
                        fy = JNIPaintInfobar.this.mTextH + (height - JNIPaintInfobar.this.mTextH) - JNIPaintInfobar.this.mTextFixH;
                    }
                }
                String str = String.format(" | %d%%", (int) (100 * batteryPercent));
                canvas.drawText(str, x, fy, JNIPaintInfobar.this.mTextPaint);
            } else {
                canvas.save();
                // The icon is moved down to the bar's top, middle or bottom; negative offsets are
                // clamped to 0.
                if (valignAlign == Paint.Align.LEFT) {
                    canvas.translate(0, JNIPaintInfobar.this.mTextFixH);
                } else {
                    if (valignAlign == Paint.Align.CENTER) {
                        canvas.translate(0, (height - mBatteryShellHeight) / 2 < 0 ? 0 : (height - mBatteryShellHeight) / 2);
                    } else {
                        canvas.translate(0, height - mBatteryShellHeight < 0 ? 0 : height - mBatteryShellHeight);
                    }
                }

                // 绘制外框
                p.setStyle(Paint.Style.STROKE);

                if (align == Paint.Align.LEFT) {
                    mBatteryLeft = x + mBatteryMarginLeft;
                } else if (align == Paint.Align.RIGHT) {
                    mBatteryLeft = x - mBatteryShellWidth - mBatteryHeadWidth;
                }

                int right = mBatteryLeft + mBatteryShellWidth, bottom = mBatteryShellHeight;
                mRect.set(mBatteryLeft, 0, right, bottom);
                canvas.drawRect(mRect, p);

                // 绘制内框
                float startL = right - 1;
                float width = mBatteryShellWidth - 4;
                float dis = (width * (1 - batteryPercent));
                float perLeft = startL - dis;
                p.setStyle(Paint.Style.FILL);
                int top = 2;
                mRect.set(mBatteryLeft + 2, top, (int) perLeft, bottom - 1);
                canvas.drawRect(mRect, p);

                // 绘制头
                int headLeft = mBatteryLeft + mBatteryShellWidth + 1, headTop = (mBatteryShellHeight - mBatteryHeadHeight) / 2;
                if (headTop < 0) {
                    headTop = 0;
                }
                mRect.set(headLeft, headTop, headLeft + mBatteryHeadWidth, headTop + mBatteryHeadHeight);
                p.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawRect(mRect, p);
                canvas.restore();
            }
        }

        /**
         * Number mode measures the widest possible text; icon mode adds shell, head and left
         * margin.
         */
        public int getBatteryWidth()
        {
            if (mBatteryShowType == SHOWTYPE_NUMBER)
            {
                return (int) JNIPaintInfobar.this.mTextPaint.measureText(" | 100%");
            }
            return mBatteryShellWidth + mBatteryHeadWidth + mBatteryMarginLeft;
        }

        public void setBatteryShowType(int type)
        {
            mBatteryShowType = type;
        }
    }
}
