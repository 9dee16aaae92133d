/*
 * Draws a magazine cover tile as a drawable. draw() paints its layers in order: the cover, the
 * wrapped title, a dark mask when not downloaded, a download progress bar with a status icon, a
 * new-issue badge and a reading icon. The cover is either a replacement bitmap from setCover or
 * the cover bitmap with a cover-type caption. initBound sets the bounds and the center point.
 * Several paints and their measurements are created on first draw from the bounds at that moment,
 * so bounds should be set before the first draw. The boolean setters and progressState choose
 * which layers appear, and the intrinsic and minimum sizes come from the cover bitmap, 0 without
 * one.
 */
package com.torbedor.iReader.read.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;

import unnamed.BitmapUtil;
import unnamed.DownloadState2;

public class MagazineDrawable extends BitmapDrawable {
    /**
     * Used to load the badge bitmap and the reading icon. The icon falls back to the application
     * context when this is null.
     */
    public Context context;

    // 缺省尺寸
    public int defaultWidth = 90;
    public int defaultHeight = 120;

    // 封面
    public String title;
    /**
     * Drawn stretched over the bounds when no live coverDrawable is set. It also supplies the
     * intrinsic and minimum sizes.
     */
    public Bitmap cover;

    // 新刊图标
    public Bitmap serialBitmap;
    /**
     * Distance the new-issue badge sits below the top of the bounds.
     */
    public static final int SERIAL_OFFSET = Util.dipToPixel2(IreaderApplication.getInstance(), 5);

    public Bitmap backgroundBitmap;
    public Bitmap statusBitmap;
    public Rect srcRect;
    public Rect dstRect;

    // 中心位置
    public int centerX;
    /**
     * Together with centerX, holds half the width and height from initBound, measured from 0
     * rather than from bounds left/top. They mark the tile's center only when the bounds start at
     * the origin.
     */
    public int centerY;

    //paint
    public Paint bitmapPaint;
    public Paint shadowPaint;
    /**
     * Set by setCover. When its bitmap is not recycled, it replaces the cover, the cover-type
     * caption and the title.
     */
    public BitmapDrawable coverDrawable;
    /**
     * Kept so the same filter can be applied to coverDrawable on every draw.
     */
    public ColorFilter colorFilter;
    public GradientDrawable topShade;
    public GradientDrawable bottomShade;

    // 标题
    public TextPaint titlePaint;
    public int titleSize;// 字体大小
    public int titlePadding;// 与左右的边距
    /**
     * Computed once as bounds.right minus twice the padding. It equals the usable width only when
     * bounds.left is 0, and later bound changes do not update it.
     */
    public int textMaxWidth;// 最大字体宽度
    /**
     * drawTitle uses this both as the first baseline and as the margin kept free above the bottom
     * edge.
     */
    public int titleTop;// 距离上边距离

    public TextPaint subTitlePaint;

    // 字体颜色
    public static final int COLOR_TEXT = 0xFF8A7A53;

    // 缺省值-距离
    public static final int TOP_MARGIN = Util.dipToPixel(IreaderApplication.getInstance(), 10);
    /**
     * The progress bar is inset by this amount on both the left and the right.
     */
    public static final int LEFT_PADDING = Util.dipToPixel2(IreaderApplication.getInstance(), 6);
    public static final int COVER_WIDTH = Util.dipToPixel2(IreaderApplication.getInstance(), 85);
    public static final int TEXT_PADDING = Util.dipToPixel2(IreaderApplication.getInstance(), 10);
    public static final int TEXT_TOP = Util.dipToPixel2(IreaderApplication.getInstance(), 24);

    // 缺省值-文字大小
    public static final int TITLE_TEXT_SIZE = Util.sp2px(IreaderApplication.getInstance(), 13.0F);
    /**
     * Text size of the cover-type caption drawn with authorPaint.
     */
    public static final int AUTHOR_TEXT_SIZE = Util.sp2px(IreaderApplication.getInstance(), 11.0F);

    // 进度
    public Paint progressPaint;
    public static final int PROGRESS_HEIGHT = Util.dipToPixel2(IreaderApplication.getInstance(), 10);// 进度条高度
    public static final int ICON_SIZE = Util.dipToPixel2(IreaderApplication.getInstance(), 17);// 图标大小
    public static final int STROKE_WIDTH = Util.dipToPixel2(IreaderApplication.getInstance(), 1);// 轮廓宽度
    public int progressLeft;// 进度条距离左侧距离
    public int progressTop;// 进度条距离上面的距离
    public int progressWidth;// 进度条宽度
    public int progressStroke;// 进度条绘制时轮廓粗度
    /**
     * Insets the filled bar inside the background shape so the background shows as an outline.
     */
    public int strokeInset;// 进度条内缩距离
    public int iconRadius;// 图标半径
    /**
     * Both shapes are loaded from resources together on the first progress draw.
     */
    public GradientDrawable progressBack;
    public GradientDrawable progressFront;
    public static final int SMALL_GAP = Util.dipToPixel2(IreaderApplication.getInstance(), 5);// 间隙-小
    /**
     * Length of each short line drawn on either side of the cover-type caption.
     */
    public static final int LINE_LENGTH = Util.dipToPixel2(IreaderApplication.getInstance(), 16);
    public static final int INNER_GAP = Util.dipToPixel2(IreaderApplication.getInstance(), 8);// 间隙-中

    public TextPaint authorPaint;

    /**
     * Recreated on every progress draw and used only for the triangle icon.
     */
    public Path progressPath;
    /**
     * Null means not loaded yet, and empty means no caption. It is loaded once from coverTypeCode,
     * so changing the code after the first draw has no effect.
     */
    public String coverTypeStr;

    // 杂志下载信息
    public DownloadState2 progressState;
    public int coverTypeCode = 5;

    public int offsetX = 0;
    public int offsetY = 0;

    public static final int BOTTOM_MARGIN = Util.dipToPixel2(IreaderApplication.getInstance(), 45);
    public static final int BOTTOM_OFFSET = Util.dipToPixel2(IreaderApplication.getInstance(), 26);
    /**
     * Gap between the caption text and each side line.
     */
    public static final int LINE_GAP = Util.dipToPixel(IreaderApplication.getInstance(), 3);// 线条间隙

    public boolean isDownload;// 是否下载
    public boolean isReading;// 是否正在阅读
    public boolean isNews;// 是否新刊

    /**
     * Loaded in initPaints with bounds fixed 16 dp from the top, so it is drawn at that spot
     * regardless of the drawable's bounds.
     */
    public Drawable readingIcon;// 正在阅读按钮

    /**
     * Both constructors build the base paints eagerly; title and cover can also be set later
     * through their fields.
     */
    public MagazineDrawable(Context context) {
        this.context = context;
        initPaints(context);
    }

    public MagazineDrawable(Context context, String title, Bitmap bitmap) {
        this.context = context;
        this.title = title;
        this.cover = bitmap;
        initPaints(context);
    }

    private void initPaints(Context context) {
        // cover
        bitmapPaint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

        topShade = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x00000000, 0x88333333 });
        bottomShade = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0x00000000, 0x88333333 });

        shadowPaint = new Paint();
        // readingIcon is still null here in both constructors, so the icon is loaded and
        // positioned during construction.
        if (readingIcon == null) {
            readingIcon = ContextCompat.getDrawable(context != null ? context : APP.getAppContext(), R.drawable.magazine_reading);

            int top = Util.dipToPixel2(16);
            readingIcon.setBounds(0, top, readingIcon.getMinimumWidth(), top + readingIcon.getMinimumHeight());
        }
    }

    private void initTitlePaint() {
        if (titlePaint != null)
            return;

        titleSize = TITLE_TEXT_SIZE;
        titlePadding = TEXT_PADDING;
        titleTop = TEXT_TOP;

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(COLOR_TEXT);
        titlePaint.setTextSize(titleSize);
        titlePaint.setTextAlign(Paint.Align.CENTER);

        // Shifting left by one doubles the padding, so the padding is removed from both sides.
        textMaxWidth = getBounds().right - (titlePadding << 1);
    }

    /**
     * Runs once. The bar is placed below the center by the icon size plus two small gaps, which
     * puts it under the status icon. Example: with centerY 200, ICON_SIZE 51 and SMALL_GAP 15,
     * progressTop is 200 + 51 + 30 = 281.
     */
    private void initProgressPaint() {// 初始化并设置轮廓线条大小
        if (progressPaint != null)
            return;
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressLeft = LEFT_PADDING;
        progressStroke = PROGRESS_HEIGHT;
        progressWidth = getBounds().right - (progressLeft << 1);
        progressTop = centerY + ICON_SIZE + (SMALL_GAP << 1);
        strokeInset = STROKE_WIDTH;
        iconRadius = ICON_SIZE;
    }

    /**
     * Center alignment makes the x passed to drawText the middle of the caption.
     */
    private void initAuthorPaint() {
        if (authorPaint == null) {
            authorPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            authorPaint.setColor(COLOR_TEXT);
            authorPaint.setTextSize(AUTHOR_TEXT_SIZE);
            authorPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /**
     * Order matters because later layers paint over earlier ones. The mask darkens the cover and
     * title, while progress, badge and reading icon drawn after it stay at full brightness.
     */
    @Override
    public void draw(Canvas cs) {
        drawCover(cs);  // 绘制封面
        drawTitle(cs);  // 绘制标题
        drawMask(cs);   // 绘制蒙版
        drawProgress(cs);   // 绘制进度
        drawSerial(cs); // 绘制新书标签
        drawReadingIcon(cs);    // 绘制正在阅读标签
    }

    @Override
    public int getIntrinsicHeight() {
        return this.cover == null ? 0 : cover.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.cover == null ? 0 : cover.getWidth();
    }

    /**
     * Alpha requests are ignored, so the tile keeps its paints' own alpha.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    private void drawCover(Canvas cs) {
        // A live replacement bitmap wins and skips the caption. The getBitmap call is guarded so a
        // null coverDrawable counts like a recycled bitmap.
        if (!BitmapUtil.isRecycle(coverDrawable == null ? null : coverDrawable.getBitmap()) && coverDrawable != null) {
            coverDrawable.setColorFilter(colorFilter);
            coverDrawable.setBounds(getBounds());
            coverDrawable.draw(cs);
            return;
        }
        if (cover != null && bitmapPaint != null) {
            // A null source rect draws the whole bitmap, stretched to the bounds.
            cs.drawBitmap(cover, null, getBounds(), bitmapPaint);   // 绘制封面
        }
        // The caption is drawn even when there is no cover bitmap.
        drawCoverType(cs);  // 绘制封面类型
    }

    /**
     * Greedy line breaking: glyph widths are summed until they pass textMaxWidth. The break falls
     * at the last remembered space or at the current character, and each line is centered at
     * centerX. Example: with a 100 px limit and 30 px glyphs, "ab cd ef" breaks at 'c' after "ab
     * ", at 'e' after "cd ", and the tail "ef" is drawn after the loop.
     */
    private void drawTitle(Canvas cs) {
        if (coverDrawable != null) {
            return;
        }

        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Works on a copy so dots can be written in without changing title; widths stay aligned
        // because the copy starts identical.
        StringBuilder text = new StringBuilder(title);
        initTitlePaint();   // 初始化TitlePaint
        int len = text.length();    // 文本长度
        int top = titleTop; // 初始 坐标
        int left = centerX; // 水平中心
        int next; // 下一行坐标
        float[] widths = new float[len]; // 每个字的宽度
        titlePaint.getTextWidths(title, widths);
        int textHeight = (titlePaint.getFontMetricsInt().bottom - titlePaint.getFontMetricsInt().top);
        // Lowest allowed baseline: one line height plus titleTop above the bottom edge.
        int bottom = getBounds().bottom - titleTop - textHeight;
        int dividedIndex = -1; // 分隔符 index
        char divider = 0; // 分隔符
        float count = 0f; // 计数
        int point = 0;
        for (int i = 0; i < len && top < bottom; i++) {// 循环排版文字
            divider = text.charAt(i);
            count += widths[i];
            // Past the limit, one of three cases ends the current line, then scanning resumes at
            // point.
            if (count > textMaxWidth) {
                count = 0f;
                next = top + textHeight;
                // This is the last line that fits. In the branch taken when i is within the text,
                // characters i-1 and i become dots and are drawn as the line's end. top then
                // passes bottom, which ends the loop and skips the final draw.
                if (next > bottom) {// 防止排到底部以下
                    if (len < i - 2) {
                        text.append("..");
                    } else {
                        text.setCharAt(i, '.');
                        text.setCharAt(i - 1, '.');
                        i += 1;
                    }
                    cs.drawText(text, point, i, left, top, titlePaint);
                    point = i;
                } else if (divider != ' ' && dividedIndex >= 0) {
                    if (dividedIndex > point) {// 防止绘制空串
                        cs.drawText(text, point, dividedIndex, left, top, titlePaint);
                        point = dividedIndex;
                    } else {
                        divider = text.charAt(point);
                    }
                } else {
                    // With no remembered space, or when the overflowing character is a space, the
                    // line breaks right at i.
                    cs.drawText(text, point, i, left, top, titlePaint);
                    point = i;
                }
                // Wrapping restarts from the first character that was not drawn, with the width
                // count restarted from that character.
                i = point;
                count = point < len ? widths[point] : 0f;
                top = next;
                dividedIndex = -1;
            }
            // A space remembers the index after it as a break point. A character above 255 clears
            // it, so text after such characters breaks at the width limit instead of at an older
            // space.
            if (divider == ' ') {
                dividedIndex = i + 1;
            } else if (divider > 255) {
                dividedIndex = -1;
            }
        }// 循环结束
        // The rest of the text is drawn only if the loop ended with room left.
        if (point < len && top < bottom) {
            cs.drawText(text, point, len, left, top, titlePaint);
        }
    }

    /**
     * Example: initBound(0, 0, 180, 240) gives centerX 90 and centerY 120. Non-zero left or top
     * values are not added to the center.
     */
    public void initBound(int l, int t, int r, int b) {
        setBounds(l, t, r, b);

        // 设置中心点
        centerX = (r - l) / 2;
        centerY = (b - t) / 2;
    }

    private void drawMask(Canvas cs) {
        if (!isDownload) {
            Paint maskPaint = new Paint();
            // About 50% black over the drawable's bounds, shown while
            // the magazine is not downloaded.
            maskPaint.setARGB(0x7f, 0, 0, 0);
            cs.drawRect(getBounds(), maskPaint);
        }
    }

    private void drawProgress(Canvas cs) {
        // Nothing is drawn without a state object or with status 0.
        if (progressState == null) {
            return;
        } else if (progressState.status == 0) {
            return;
        }
        initProgressPaint();
        progressPaint.reset();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressStroke);

        // The clamp writes back into the shared state object, so other holders of it also see at
        // most 1.
        if (progressState.progress > 1) {
            progressState.progress = 1;
        }
        // The fill width is proportional to progress. Example: with left 18, width 504, progress
        // 0.5 and inset 3, right is 18 + 252 - 3 = 267. A result at or below 0 is raised to 0.
        int right = (int) (progressLeft + progressWidth * progressState.progress - strokeInset);
        if (right <= 0) {
            right = 0;
        }
        if (progressFront == null) {
            progressFront = (GradientDrawable) APP.getResources().getDrawable(R.drawable.progress_front_shape);
            progressBack = (GradientDrawable) APP.getResources().getDrawable(R.drawable.progress_back_shape);
        }

        // 初始化背景 及 进度条
        progressBack.setBounds(new Rect(progressLeft, progressTop, progressLeft + progressWidth, progressTop + progressStroke));
        progressFront.setBounds(new Rect(progressLeft + strokeInset, progressTop + strokeInset, right, progressTop + progressStroke - strokeInset));
        progressBack.draw(cs);
        progressFront.draw(cs);

        progressPaint.setShader(null);
        progressPaint.setMaskFilter(null);

        progressPaint.setColor(0x99009900);
        progressPath = new Path();
        // Each known status draws a translucent dark circle at the center with a light mark on
        // top. Any other status shows only the bar.
        switch (progressState.status) {
            case 1:
                // 图标-圆背景
                progressPaint.setColor(0x88000000);
                cs.drawCircle(centerX, centerY, iconRadius, progressPaint);

                // 图标-中间两条竖线
                progressPaint.setStrokeWidth(progressStroke / 2);
                progressPaint.setColor(0x88FFFFFF);
                cs.drawLine(centerX - iconRadius / 4, centerY + iconRadius / 2, centerX - iconRadius / 4, centerY - iconRadius / 2, progressPaint);
                cs.drawLine(centerX + iconRadius / 4, centerY + iconRadius / 2, centerX + iconRadius / 4, centerY - iconRadius / 2, progressPaint);

                break;
            case 3:
                // 图标-圆背景
                progressPaint.setColor(0x88000000);
                cs.drawCircle(centerX, centerY, iconRadius, progressPaint);

                // 图标-中间线条
                progressPaint.setStrokeWidth(progressStroke / 3);
                progressPaint.setColor(0x88FFFFFF);

                // Status 3 draws two lines from the center, one up and one to the right, each five
                // sixths of the radius long.
                cs.drawLine(centerX, centerY, centerX, centerY - iconRadius * 5 / 6, progressPaint);
                cs.drawLine(centerX, centerY, centerX + iconRadius * 5 / 6, centerY, progressPaint);

                break;
            case 2:
                // 图标-圆背景
                progressPaint.setColor(0x88000000);
                cs.drawCircle(centerX, centerY, iconRadius, progressPaint);

                // 图标-三角箭头
                progressPaint.setStrokeWidth(progressStroke / 2);
                progressPath.reset();
                // Status 2 draws a closed triangle pointing right, spanning half the radius around
                // the center.
                progressPath.moveTo(centerX - iconRadius / 2, centerY - iconRadius / 2);
                progressPath.lineTo(centerX + iconRadius / 2, centerY);
                progressPath.lineTo(centerX - iconRadius / 2, centerY + iconRadius / 2);
                progressPath.close();
                progressPaint.setColor(0x88FFFFFF);
                cs.drawPath(progressPath, progressPaint);

                break;
            default:
                break;
        }
    }

    private void drawSerial(Canvas cs) {
        if (!isNews) {
            return;
        }
        if (serialBitmap == null) {
            // Loaded once on first use.
            serialBitmap = VolleyLoader.getInstance().get(context, R.drawable.cover_serial);
        }
        // The badge sits at the left edge at its own bitmap size, offset down from the top.
        Rect dst = new Rect(getBounds().left, getBounds().top + SERIAL_OFFSET, getBounds().left + serialBitmap.getWidth(), getBounds().top + SERIAL_OFFSET + serialBitmap.getHeight());
        cs.drawBitmap(serialBitmap, null, dst, null);
    }

    /**
     * Draws the caption near the bottom with a short line on each side, vertically centered on the
     * text.
     */
    private void drawCoverType(Canvas cs) {
        if (coverTypeStr == null) {// 初始化
            coverTypeStr = BitmapUtil.loadCoverTypeStr(coverTypeCode, "");
        }

        if (TextUtils.isEmpty(coverTypeStr)) {// 判断是否有封面标记
            return;
        }

        initAuthorPaint();

        int lineHeight;// 线长度
        int textWidth;// 标题宽度
        int lineX;// 线开始位置—X轴
        int lineY;// 线开始位置—Y轴
        int centerHeight;// 中间高度
        int leftLineX;// 左侧线开始X轴位置
        int rightLineX;// 右侧线开始X轴位置

        // Baseline that keeps the text's descent plus TOP_MARGIN above the bottom edge.
        lineY = getBounds().bottom - (int) authorPaint.descent() - TOP_MARGIN;
        cs.drawText(coverTypeStr, getBounds().width() / 2, lineY, authorPaint);

        Rect textBounds = new Rect();
        authorPaint.getTextBounds(coverTypeStr, 0, coverTypeStr.length(), textBounds);
        textWidth = textBounds.width();
        centerHeight = (int) (Math.abs(authorPaint.ascent()) + authorPaint.descent()) / 2;
        lineHeight = LINE_LENGTH;// 线长度
        lineX = (getBounds().width() - textWidth) / 2;// 线开始位置X
        // Baseline plus ascent gives the text top, and adding half the text height gives its
        // middle. Example: baseline 300, ascent -30 and descent 8 give centerHeight 19 and a line
        // y of 289.
        lineY = (int) (lineY + authorPaint.ascent() + centerHeight);// 线开始位置Y
        // The left line ends LINE_GAP before the text starts, and the right line starts LINE_GAP
        // after it ends.
        leftLineX = lineX - LINE_GAP - lineHeight;
        cs.drawLine(leftLineX, lineY, leftLineX + lineHeight, lineY, authorPaint);
        rightLineX = lineX + textWidth + LINE_GAP;
        cs.drawLine(rightLineX, lineY, rightLineX + lineHeight, lineY, authorPaint);

    }

    private void drawReadingIcon(Canvas cs) {
        if (!isReading) {
            return;
        }
        if (readingIcon != null) {
            readingIcon.draw(cs);
        }
    }

    /**
     * Stored for coverDrawable, which receives it on the next draw, and applied to bitmapPaint at
     * once.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        colorFilter = cf;
        bitmapPaint.setColorFilter(cf);
    }

    /**
     * A recycled bitmap leaves coverDrawable null, so drawing falls back to the cover bitmap,
     * caption and title.
     */
    public void setCover(Bitmap bitmap) {
        coverDrawable = null;
        if (!BitmapUtil.isRecycle(bitmap)) {
            coverDrawable = new BitmapDrawable(bitmap);
        }
    }

    /**
     * 设置杂志状态
     *
     * @param isDownload
     */
    public void setIsDowload(boolean isDownload) {
        // False darkens the whole tile in drawMask.
        this.isDownload = isDownload;
    }

    /**
     * 设置杂志状态
     *
     * @param isReading
     */
    public void setIsReading(boolean isReading) {
        // Only controls whether the reading icon is drawn.
        this.isReading = isReading;
    }

    /**
     * 设置杂志状态
     *
     * @param isNews
     */
    public void setNews(boolean isNews) {
        // Only controls whether the new-issue badge is drawn.
        this.isNews = isNews;
    }

    /**
     * Minimum sizes follow the cover bitmap, not the replacement from setCover.
     */
    @Override
    public int getMinimumWidth() {
        return cover == null ? 0 : cover.getWidth();
    }

    @Override
    public int getMinimumHeight() {
        return cover == null ? 0 : cover.getHeight();
    }

}
