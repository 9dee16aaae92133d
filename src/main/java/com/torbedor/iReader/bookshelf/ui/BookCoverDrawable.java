/*
 * Renders one bookshelf cover as an Android drawable. It paints the real cover bitmap when one is
 * set; otherwise it paints a blank cover with the wrapped title and a type tag, or a plus icon for
 * the add-book tile. It then lays download progress, audio-book marks and a downloaded badge over
 * the cover. draw() paints that core stack, drawBookTags() paints the corner badges and the
 * read-progress pill as a separate pass, and getCoverBitmap() renders a similar stack into an
 * off-screen bitmap. initBound() must run before drawing, because it fixes the centre point used
 * by the ring and plus icon and, for audio styles, the voice rectangle. Most paints, bitmaps and
 * ring sizes are created lazily on first use and then cached, so the folder flags and bounds in
 * force at that first draw decide their sizes.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

import unnamed.BitmapUtil;
import unnamed.BookLayoutConfig;
import unnamed.CoverDrawable;
import unnamed.DownloadState2;
import unnamed.ReaderThemeColors;
import unnamed.ShelfModeManager;
import unnamed.VoiceLoadingDrawable;
import unnamed.WaveDrawable;

public class BookCoverDrawable extends BitmapDrawable
{
    /**
     * These dimension constants are evaluated once at class initialisation from the application
     * context, so they follow the display density current at that time; folder covers derive
     * smaller sizes from them by halving or scaling.
     */
    public static final int PADDING_TINY = Util.dipToPixel( IreaderApplication.getInstance(), 6);
    public static final int PADDING_SMALL = Util.dipToPixel( IreaderApplication.getInstance(), 10);
    public static final int PADDING_LARGE = Util.dipToPixel2( IreaderApplication.getInstance(), 15);
    public static final int BOTTOM_PADDING_BASE = Util.dipToPixel2( IreaderApplication.getInstance(), 24);
    public static final int TITLE_TEXT_SIZE = Util.sp2px(IreaderApplication.getInstance(), 13.0F);
    public static final int TAG_TEXT_SIZE = Util.sp2px( IreaderApplication.getInstance(), 11.0F);
    public static final int STROKE_WIDTH_THIN = Util.dipToPixel2( IreaderApplication.getInstance(), 1);
    public static final int STROKE_WIDTH = Util.dipToPixel2( IreaderApplication.getInstance(), 2);
    public static final int RING_RADIUS = Util.dipToPixel2( IreaderApplication.getInstance(), 18);
    public static final int SPACING_TINY = Util.dipToPixel2( IreaderApplication.getInstance(), 6);
    public static final int SPACING_SMALL = Util.dipToPixel2( IreaderApplication.getInstance(), 4);
    public static final int VOICE_HEIGHT = Util.dipToPixel2( IreaderApplication.getInstance(), 20);
    public static final int VOICE_OFFSET = Util.dipToPixel2( IreaderApplication.getInstance(), 6);


    public int baseWidth = 93;
    public int baseHeight = 124;
    /**
     * Starts at the medium radius; setmIsFolderBook and setCover switch it to the small radius for
     * books inside a folder.
     */
    public int cornerRadius = APP.getResources().getDimensionPixelSize(R.dimen.radius_m);
    // 利用textPaint用于画文字
    public TextPaint titlePaint;
    // 进度圆弧的外接矩形
    public RectF arcRect = new RectF();
    // 边框画笔
    public Paint borderPaint;
    // 用于绘制封面类型标签
    public TextPaint tagPaint;

    // 书名的字号和位置
    public int titleSize;
    /**
     * titleX, titleTopMargin and wrapWidth are fixed together with titlePaint in initTitlePaint on
     * the first title draw and are not recomputed afterwards.
     */
    public int titleX;
    public int titleTopMargin;

    public int wrapWidth;
    /**
     * Ring geometry in pixels, chosen once by initRingPaint; folder covers use 0.4 of the radius
     * and the thin stroke.
     */
    public int progressRadius;
    public int progressInnerRadius;
    public int progressStrokeWidth;
    public int progressInnerStroke;
    // tag的矩形框，可以用来绘画背景
    public Rect tagRect = new Rect();
    // 临时矩形
    public Rect tmpRect = new Rect();

    public Context context;

    public String title;
    public String coverSource;
    public int bookStyle;
    public int bookKind;
    /**
     * Wrapper for the real cover, or null when no usable bitmap is set; while it is null the blank
     * cover, the title and the type tag are drawn instead.
     */
    public CoverDrawable coverDrawable;
    /**
     * Placeholder cover built from the constructor bitmap; it also supplies the intrinsic and
     * minimum sizes.
     */
    public CoverDrawable blankCoverDrawable;
    // downloadState表示下载状态(当前的下载进度)
    public DownloadState2 downloadState;
    /**
     * Online books may show the serial badge and never show the limit-free badge.
     */
    public boolean online;

    public boolean downloaded;

    public boolean limitFree;

    // 表示是否是从书城来的推荐
    public boolean shelfRecommend;
    /**
     * When true, drawReadProgress returns before drawing anything.
     */
    public boolean hideProgress;


    public Bitmap limitFreeBm;
    public Bitmap serialBm;
    public Bitmap down_recommend;
    public Bitmap done_bookshelf;

    // 图标
    public Drawable stateIcon;
    // 表示图标的边框大小
    public int iconHalfSize;
    // 判断是否在文件夹
    public boolean isFolderBook;
    /**
     * Affects only title sizing and scale; unlike isFolderBook it keeps the full-size title text
     * and badges.
     */
    public boolean isFolderViewBook;

    // 用于设置画笔的圆心和半径等，用于设置画笔渐变的效果
    public float shineX, shineY, shineRadius;
    public RadialGradient shineRectRadialGradient;
    /**
     * Start and end colours of the shine gradient, set in initPaints.
     */
    public int shineColorStart, shineColorEnd;

    /**
     * Scale applied to the voice rectangle and the loading animation: 0.6 for folder covers, 1
     * otherwise.
     */
    public float scale = 1;

    public Rect voiceRect;
    public Paint voicePaint;
    public Bitmap voiceBookBitmap;
    // 显示阅读进度
    public float readProgress;
    /**
     * Circular background shape behind the download ring, loaded on first use and then reused.
     */
    public GradientDrawable mProgressDrawable;
    public static final int BOTTOM_GAP_SMALL = Util.dipToPixel2(IreaderApplication.getInstance(), 7);
    public static final int BOTTOM_GAP_TINY = Util.dipToPixel2(IreaderApplication.getInstance(), 3);

    public static final int PROGRESS_PADDING = Util.dipToPixel2(3);
    public static final int PROGRESS_TEXT_GAP = Util.dipToPixel2(5);
    public static final int PROGRESS_ICON_GAP = Util.dipToPixel2(3);
    public static final int PROGRESS_ICON_MARGIN = Util.dipToPixel2(1);
    public static final int PROGRESS_BAR_HEIGHT = Util.dipToPixel2(15);
    public static final int LARGE_GAP = Util.dipToPixel2(35);
    public static final int READ_TEXT_SIZE =  Util.dipToPixel2(10);

    public Paint progressPaint;
    public Rect textBounds;
    public RectF progressRectFWrapper;
    public Path progressPath;

    /**
     * Icon shown before the finished-reading label; if loading fails it stays null and the pill is
     * sized without it.
     */
    public Bitmap processIconBitmap;

    /**
     * While true and anim exists, drawVoice paints the animation instead of the static voice
     * bitmap.
     */
    public boolean isAnim;
    public VoiceLoadingDrawable anim;
    // 与加号相关
    public Drawable cover_plus;
    public Paint fillPaint;
    public Paint ringPaint;
    public Paint arcPaint;
    /**
     * Centre of the bounds, refreshed only by initBound; the ring, the state icons and the plus
     * icon are all placed around it.
     */
    public int centerX;
    public int centerY;
    public ColorFilter mColorFilter;
    public TextPaint plusPaint;
    public int outlinePaintWidth;
    public Paint outlinePaint;
    /**
     * Opacity multiplier for the real cover, meant to be in 0..1. It starts at 0 and setAlpha(int)
     * ignores its argument, so callers change it by writing this field. Values above 1 are clamped
     * when drawn.
     */
    public float alpha;
    /**
     * Any status other than Normal hides the downloaded badge and, for voice books, lets
     * drawVoiceWave run.
     */
    public BookImageView.ImageStatus imageStatus = BookImageView.ImageStatus.Normal;

    /**
     * Leaves the blank cover null, so intrinsic sizes report 0 and no placeholder is painted until
     * fields are filled in.
     */
    public BookCoverDrawable(Context context) {
        this.context = context;
        initPaints(context);
    }

    /**
     * 创建空cover CoverDrawable
     */
    public BookCoverDrawable(Context context, String title, String coverSource,
                             Bitmap coverBitmap, DownloadState2 downloadState,
                             boolean showProgressRing, boolean isOnline, byte isBookStoreRecommend, int bookStyle, boolean isVoiceBook) {
        // Delegates with bookKind 0, sortIndex 0 and an empty extra text.
        this(context, title, coverSource, coverBitmap, downloadState,
                showProgressRing, isOnline, isBookStoreRecommend, bookStyle, 0, 0, "", isVoiceBook);
    }

    public BookCoverDrawable(Context context, String title, String coverSource,
                             Bitmap coverBitmap, DownloadState2 downloadState,
                             boolean showProgressRing, boolean isOnline, byte isBookStoreRecommend, int bookStyle, int bookKind, int sortIndex, String extra, boolean isVoiceBook) {
        super();
        this.context = context;

        this.downloadState = downloadState;
        this.online = isOnline;
        this.title = title;
        this.coverSource = coverSource;
        this.bookStyle = bookStyle;
        // The supplied bitmap becomes the placeholder, not the real cover; setCover supplies the
        // real one later.
        blankCoverDrawable = new CoverDrawable(coverBitmap);
        blankCoverDrawable.setCornerRadius(cornerRadius );
        this.bookKind = bookKind;
        this.sortIndex = sortIndex;
        this.extraText = extra;
        this.voiceBook = isVoiceBook;
        initPaints(context);
    }

    /**
     * Creates the paints shared by several draw paths; paints for a single feature are made lazily
     * by the init helpers instead.
     */
    private void initPaints(Context context) {

        // borderPaint 决定线条类型
        borderPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        // 设置画笔的宽度
        borderPaint.setStrokeWidth(1);

        // 设置画笔的类型
        borderPaint.setStyle(Paint.Style.STROKE);

        // ReaderThemeColors.getAlphaColor 设置透明颜色
        borderPaint.setColor(ReaderThemeColors.getAlphaColor(Color.BLACK, 0.1f));
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setTextSize(Util.dipToPixel2(10));

        // 设置亮光渐变的颜色
        shinePaint = new Paint();
        // The shine runs from fully transparent at its centre to black with alpha 0x1E at its
        // edge.
        shineColorStart = 0x00000000;
        shineColorEnd = 0x1E000000;
        // State icons are drawn as squares of twice this size, centred on the cover.
        iconHalfSize = Util.dipToPixel(this.context, 12);

    }

    /**
     * Runs only once per drawable, because titlePaint doubles as the "already initialised" flag; a
     * later change of bounds or folder flags leaves the title metrics as first computed.
     */
    private void initTitlePaint() {
        if (titlePaint != null)
            return;

        if (isFolderBook) {
            titleSize = TITLE_TEXT_SIZE >> 1;
            titleX = PADDING_LARGE >> 1;
            titleTopMargin = BOTTOM_PADDING_BASE >> 1;
            // wrapWidth subtracts 5/3 of the left inset from the right edge. For example, right
            // 300 and titleX 30 give 300 - 50 = 250 px of line width.
            wrapWidth = getBounds().right - titleX * 5 / 3;
        } else if (isFolderViewBook) {
            titleSize = TITLE_TEXT_SIZE;
            titleX = PADDING_LARGE >> 1;
            titleTopMargin = BOTTOM_PADDING_BASE >> 1;
            wrapWidth = getBounds().right - titleX * 5 / 3;
        } else {
            titleSize = TITLE_TEXT_SIZE;
            titleX = PADDING_LARGE;
            titleTopMargin = BOTTOM_PADDING_BASE;
            wrapWidth = getBounds().right - titleX * 5 / 3;
        }

        titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(Util.getColor(R.color.color_A6222222));

    }

    /**
     * Style 13 marks the add-book tile, which gets a plus icon instead of a type tag.
     */
    private boolean isAddBook() {
        return bookStyle == 13;
    }

    /**
     * Builds a fresh loading animation each time playback starts, using voiceRect as its bounds,
     * so initBound must already have run for voice styles. When not playing, only the flag is
     * cleared and any earlier anim object is kept.
     */
    public void createDrawableIfPlaying(boolean isPlaying, View view) {
        isAnim = isPlaying;
        if (isPlaying) {
            anim = new VoiceLoadingDrawable(view, scale);
            anim.setBounds(voiceRect);
            anim.startAnim();
        }
    }
    // 绘制换行的书名
    private void drawWrappedTitle(Canvas canvas) {

        // 已有封面图时不绘制书名
        if(coverDrawable != null)
            return;

        // 如果title为空，那么也返回
        if (TextUtils.isEmpty(title))
            return;

        // 初始化title
        initTitlePaint();



        // Wraps the title by accumulating measured character widths. A StringBuilder is used
        // because the last visible row may have two characters overwritten with dots. For example,
        // with 10 px per character, wrapWidth 45 and "ab cde", the overflow at 'd' breaks after
        // the space at index 3, so "ab " is drawn and "cde" follows on the next row.
        StringBuilder sb = new StringBuilder(title);
        int strLength = sb.length();
        float[] measuredWidth = new float[strLength]; // 用于储存字宽度
        titlePaint.getTextWidths(title, measuredWidth);

        // Row height is the span from bottom to top of the font metrics, so rows are spaced for
        // the tallest glyphs rather than for ascent and descent only.
        int lineHeight = titlePaint.getFontMetricsInt().bottom
                - titlePaint.getFontMetricsInt().top;

        int curX = titleX ;
        // curY is a text baseline, starting titleTopMargin below the top edge.
        int curY = getBounds().top + titleTopMargin;

        float lineWidth = 0;
        int start = 0;
        char c;
        int lineStart = -1;
        // Rows are drawn only while their baseline stays above this limit, which keeps one row
        // height plus the top margin free at the bottom.
        int minBottomHeight = getBounds().bottom - titleTopMargin - lineHeight;
        int i;
        // Stops at the end of the text or once the baseline passes the limit; after a wrap, i is
        // reset so that scanning resumes at the new row start.
        for (i = 0; i < strLength && curY < minBottomHeight; i++) {

            c = sb.charAt(i);

            lineWidth += measuredWidth[i];
            if (lineWidth > wrapWidth) {

                // When the following row would not fit, this row is the last one. The two
                // characters at the overflow point become dots and the row is drawn through them;
                // for example, an overflow at index 7 turns indices 6 and 7 into ".." and draws up
                // to index 8.
                if (curY + lineHeight > minBottomHeight) {
                    if (strLength < i - 2) {
                        sb.append("..");
                    } else {
                        if (i >= 1) {
                            sb.setCharAt(i, '.');
                            sb.setCharAt(i - 1, '.');
                            i += 1;
                        }
                    }
                    canvas.drawText(sb, start, i, curX, curY, titlePaint);
                    start = i;
                } else if (c != ' ' && lineStart >= 0) {
                    if(lineStart > start) {
                        canvas.drawText(sb, start, lineStart, curX, curY, titlePaint);
                        start = lineStart;
                    } else {
                        c = sb.charAt(start);
                    }
                } else {

                    // With no usable break point, for example when the overflowing character is
                    // itself a space or the run has no space, the row is cut at the overflowing
                    // character.
                    canvas.drawText(sb, start, i, curX, curY, titlePaint);
                    start = i;

                }

                // Restarting one before start makes the loop increment land on the first character
                // of the next row, whose width is then counted afresh.
                i = start - 1;
                curY += lineHeight;

                lineWidth = 0;
                lineStart = -1;

            }

            // A space records the position after it as the next break point. A character above
            // 255, such as a CJK ideograph, clears it, so text in those scripts may break at any
            // character.
            if(c == ' ') {
                lineStart = i + 1;
            } else if(c > 255){
                lineStart = -1;
            }
        }

        // Draws the remaining characters as the final row when the loop ended at the end of the
        // text rather than at the bottom limit.
        if (start < i && curY < minBottomHeight) {
            canvas.drawText(sb, start, i, curX, curY, titlePaint);
        }
    }

    /**
     * The outline paint is built once, with its colour chosen from the theme active at that
     * moment; setBookOutLineColor can recolour it only after this first call.
     */
    private void drawOutline(Canvas canvas) {
        if (outlinePaint == null) {
            outlinePaint = new Paint();
            outlinePaint.setAntiAlias(true);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaintWidth = Util.dipToPixel2(0.5f);
            outlinePaint.setStrokeWidth(outlinePaintWidth);
            outlinePaint.setColor(Util.getColor(
                    ThemeManager.getInstance().isDarkTheme() ? R.color.color_1A_FFFFFF : R.color.color_1A000000
            ));
        }
        RectF rectFBounds = new RectF(getBounds());
        // The 0.5 dp stroke is centred on the bounds edge, so half of it falls outside the cover.
        canvas.drawRoundRect(rectFBounds, cornerRadius, cornerRadius, outlinePaint);
    }

    /**
     * 绘制添加书籍的“+”图标和文字
     */
    private void drawAddPlus(Canvas canvas) {
        // Stacks the plus icon above the label and centres the pair on the cover centre. With a 48
        // px icon, a 20 px label and an 8 px gap, the stack is 76 px tall, so for centerY 200 the
        // icon spans 162 to 210 and the label starts at 218. The colour and the icon drawable are
        // resolved again on every call, following dark mode.
        initPlusPaint();
        plusPaint.setColor(APP.getColor(Util.isDarkMode() ? R.color.color_61_FFFFFF : R.color.color_61_000000));
        canvas.save();
        int spText = Util.dipToPixel2(4);
        String add = APP.getString(R.string.add_bookshelf_plus);
        // The label is laid out across the full bounds width and centred in it, drawn from x 0
        // after the translate below.
        StaticLayout addLayout = new StaticLayout(add, plusPaint, getBounds().width(),
                Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        cover_plus = context.getResources().getDrawable(Util.isDarkMode() ? R.drawable.cover_net_plus_dark : R.drawable.cover_net_plus );
        int defaultHeight = cover_plus.getIntrinsicHeight() + addLayout.getHeight() + spText;
        cover_plus.setBounds(centerX - cover_plus.getIntrinsicHeight() / 2, centerY - defaultHeight / 2, centerX + iconHalfSize,
                centerY - defaultHeight / 2 + cover_plus.getIntrinsicHeight());
        cover_plus.draw(canvas);
        // Translating to just below the icon lets the StaticLayout draw from its own origin; the
        // save and restore pair undoes the shift for later overlays.
        canvas.translate((float) 0, (float) (cover_plus.getBounds().bottom + spText));
        addLayout.draw(canvas);
        canvas.restore();
    }

    // 绘画推荐标签
    private void drawRecommend(Canvas canvas) {
        // Recommended books get a top-left badge at its bitmap size, shrunk to 40 percent for
        // books inside a folder. The bitmap is fetched through the loader until it is available,
        // and nothing is drawn while it is missing.
        if (!shelfRecommend)
            return;

        if (down_recommend == null) {
            down_recommend = VolleyLoader.getInstance().get(context, R.drawable.cover_recommend);
        }
        if (down_recommend == null)
            return;

        Rect rect;
        if (!this.isFolderBook) {
            rect = new Rect(getBounds().left, getBounds().top, getBounds().left + down_recommend.getWidth(), getBounds().top + down_recommend.getHeight());
        } else {
            rect = new Rect(getBounds().left, getBounds().top,
                    getBounds().left + (int) (down_recommend.getWidth() * 0.4F),
                    getBounds().top + (int) (down_recommend.getHeight() * 0.4F));
        }
        canvas.drawBitmap(down_recommend, null, rect, null);
    }

    public String coverType;

    /**
     * 绘制封面上的类型
     */
    private void drawCoverTypeTag(Canvas canvas) {
        // Only a null value triggers the lookup, so an empty label is cached too and suppresses
        // the tag on later draws.
        if (coverType == null) {
            coverType = BitmapUtil.loadCoverTypeStr(bookStyle, coverSource);
        }
        if (!TextUtils.isEmpty(coverType)) {
            initTagPaint();
            tagPaint.setColor(ReaderThemeColors.getAlphaColor(ThemeManager.getInstance().
                    getColor(R.color.theme_color_font), 0.5F));
            if (isFolderBook) {
                // Folder covers use half of each offset, so their band sits closer to the bottom.
                // In both branches the band height is BOTTOM_GAP_SMALL, halved for folders.
                tagRect.set(0, getBounds().bottom - (BookLayoutConfig.bottomGap +
                        BookImageView.downloadIconOffsetY + BOTTOM_GAP_SMALL + BOTTOM_GAP_TINY) * 1 / 2, getBounds().width(), getBounds().bottom -
                        (BookLayoutConfig.bottomGap + BookImageView.downloadIconOffsetY + BOTTOM_GAP_TINY) * 1 / 2);
            } else {
                tagRect.set(0, getBounds().bottom - BookLayoutConfig.bottomGap - BookImageView.downloadIconOffsetY -
                                BOTTOM_GAP_SMALL - BOTTOM_GAP_TINY, getBounds().width(),
                        getBounds().bottom - BookLayoutConfig.bottomGap - BookImageView.downloadIconOffsetY -
                                BOTTOM_GAP_TINY);

            }
            // The band is filled with the tag colour at half alpha, then the paint is switched to
            // the full colour for the text.
            canvas.drawRect(tagRect, tagPaint);
            // offset centres the text height in the strip between the band's bottom and the
            // cover's bottom, and subtracting ascent turns that text top into a baseline.
            int offset = (getBounds().bottom - tagRect.bottom - (int) (tagPaint.descent() - tagPaint.ascent())) / 2;
            int bottom = tagRect.bottom + offset;

            tagPaint.setColor(ThemeManager.getInstance().getColor(R.color.theme_color_font));
            //绘画文字
            canvas.drawText(coverType, getBounds().width() / 6, bottom - tagPaint.ascent(), tagPaint);
        }
    }

    // 通过setBounds 设定区域，通过draw方法进行绘画
    private void drawCoverImage(Canvas canvas) {
        Bitmap cover = coverDrawable == null ? null : coverDrawable.getSourceBitmap();

        // The blank cover is also painted when alpha is below 1, so a fading-in cover blends over
        // the placeholder instead of over nothing.
        if (BitmapUtil.isRecycle(cover) || alpha < 1.0f) {
            if (blankCoverDrawable != null && borderPaint != null) {
                // 设置bounds
                blankCoverDrawable.setBounds(getBounds());
                blankCoverDrawable.draw(canvas);
            }
            if (isAddBook()) {
                drawAddPlus(canvas);
            } else {
                drawCoverTypeTag(canvas);
            }
        }

        if (!BitmapUtil.isRecycle(cover) && coverDrawable != null) {
            drawOutline(canvas);

            // The colour filter and alpha are reapplied on every draw because they are held on
            // this object, not on the wrapped cover.
            coverDrawable.setColorFilter(mColorFilter);
            coverDrawable.setBounds(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom);
            if (alpha > 1.0f) {
                alpha = 1.0f;
            }
            coverDrawable.setAlpha((int) (alpha * 255));
            // Failures while drawing the cover bitmap are swallowed, so the overlays after it
            // still get drawn.
            try {
                coverDrawable.draw(canvas);
            } catch (Throwable ignore) {
            }
        }
    }

    public Paint shinePaint;

    /**
     * Loads each inner-shadow bitmap through the loader only while its field is still null.
     */
    private void loadShaders() {
        if (shaderLeft == null) {
            shaderLeft = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.bookshelf_inner_shader_left);
        }
        if (shaderRight == null) {
            shaderRight = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.bookshelf_inner_shader_right);
        }
        if (shaderTop == null) {
            shaderTop = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.bookshelf_inner_shader_top);
        }
        if (shaderBottom == null) {
            shaderBottom = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.bookshelf_inner_shader_bottom);
        }
    }

    /**
     * 获得亮光
     */
    private void drawShine(Canvas canvas) {

        // The shine is a radial gradient centred 30 percent of the width across and 27.5 percent
        // of the width down, with a radius that reaches the bottom-right corner. For 100 by 140
        // px, the centre is (30, 27.5) and the radius is sqrt(70² + 112.5²) = 132.5.
        int width = getBounds().width();
        int height = getBounds().height();

        shineX = width * 0.3f;
        shineY = width * 0.275f;
        shineRadius = (float) Math.sqrt((width - shineX) * (width - shineX) + (height - shineY) * (height - shineY));

        if (shineRadius > 0) {
            // The gradient is created once and kept on the paint, so it keeps the geometry of the
            // first bounds it saw.
            if (shineRectRadialGradient == null) {
                shineRectRadialGradient = new RadialGradient(shineX, shineY, shineRadius, shineColorStart, shineColorEnd, Shader.TileMode.CLAMP);// 圆形
                shinePaint.setShader(shineRectRadialGradient);
            }
            canvas.drawRect(getBounds(), shinePaint);
        }
    }

    /**
     * Shows the download state over the cover: a dark veil, a circular background and a full track
     * ring. For status 1 and 2 it adds a red arc sweeping clockwise from twelve o'clock by
     * progress times 360 degrees. Status 1 and 3 show a pause icon and status 2 a download icon.
     * Status 0 and 4, or a null state, draw nothing.
     */
    private void drawProgressRing(Canvas canvas) {
        // 无下载状态或状态码为0、4时不绘制
        if (downloadState == null || downloadState.status == 0 || 4 == downloadState.status)
            return;

        // 如果为空，那么进行初始化操作
        initRingPaint();
        initFillPaint();
        // Must follow initRingPaint, because the arc paint copies progressStrokeWidth when it is
        // first created.
        initArcPaint();


        // 首先设置矩形的长宽，用于围起来
        tmpRect.set(0, 0, getBounds().width(), getBounds().height());
        // The veil spans 0,0 to the bounds' width and height, which lines up with the cover when
        // initBound was called with a zero origin.
        fillPaint.setColor(context.getResources().getColor(R.color.color_4D000000));
        // 画矩形
        canvas.drawRect(tmpRect, fillPaint);

        // 重置圆环
        ringPaint.reset();
        //抗锯齿
        ringPaint.setAntiAlias(true);
        //圆环设置为空心的样式
        ringPaint.setStyle(Paint.Style.STROKE);
        //描边的连接处为圆角样式
        ringPaint.setStrokeJoin(Paint.Join.ROUND);
        //画线的尾端为圆形
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        //设置进度
        if (downloadState.progress > 1.0f) {
            // Progress above 1 is clamped in the shared state object itself, so the sweep never
            // exceeds a full circle.
            downloadState.progress = 1.0f;
        }

        if(mProgressDrawable == null) {
            mProgressDrawable = (GradientDrawable) APP.getResources()
                    .getDrawable(R.drawable.progress_bookshelf_cicle);
        }

        tmpRect.set(centerX - progressRadius,
                centerY - progressRadius,
                centerX + progressRadius,
                centerY + progressRadius);
        mProgressDrawable.setBounds(tmpRect);
        mProgressDrawable.draw(canvas);


        arcPaint.setStrokeWidth(progressStrokeWidth);
        arcPaint.setColor(context.getResources().getColor(R.color.color_dark_text_primary_pressed));

        // Growing the rectangle by half the stroke puts the stroke's inner edge on progressRadius,
        // so the arc sits just outside the background circle.
        arcRect.set(centerX - progressRadius - progressStrokeWidth / 2,
                centerY - progressRadius - progressStrokeWidth / 2,
                centerX + progressRadius + progressStrokeWidth / 2,
                centerY + progressRadius + progressStrokeWidth / 2);
        // The full track ring is drawn first in the base colour so that the red progress arc
        // overlays it.
        canvas.drawArc(arcRect, -90, 360, false, arcPaint);

        ringPaint.setShader(null);
        ringPaint.setMaskFilter(null);


        // 绘画线条
        ringPaint.setStrokeWidth(progressStrokeWidth);
        ringPaint.setColor(ThemeManager.getInstance().getColor(R.color.color_dark_text_primary_pressed));

        if (downloadState.status == 1) {
            arcPaint.setColor(ThemeManager.getInstance().getColor(R.color.color_ffcd2325));
            // The sweep is 360 times progress; for progress 0.25 the arc runs 90 degrees, from
            // twelve to three o'clock.
            canvas.drawArc(arcRect, -90, 360 * downloadState.progress, false, arcPaint);
            // The icon drawable is fetched from resources on each draw and centred in a square of
            // twice iconHalfSize.
            stateIcon =context.getResources().getDrawable(R.drawable.icon_bookshel_cover_pause);
            // 设置图形边框大小
            stateIcon.setBounds(centerX - iconHalfSize, centerY - iconHalfSize, centerX + iconHalfSize, centerY + iconHalfSize);
            stateIcon.draw(canvas);
        } else if (downloadState.status == 2) {
            arcPaint.setColor(ThemeManager.getInstance().getColor(R.color.color_ffcd2325));
            canvas.drawArc(arcRect, -90, 360 * downloadState.progress, false, arcPaint);

            stateIcon = context.getResources().getDrawable(R.drawable.icon_bookshel_cover_download);
            stateIcon.setBounds(centerX - iconHalfSize, centerY - iconHalfSize, centerX + iconHalfSize, centerY + iconHalfSize);

            stateIcon.draw(canvas);
        } else if (downloadState.status == 3) {
            stateIcon = context.getResources().getDrawable(R.drawable.icon_bookshel_cover_pause);
            stateIcon.setBounds(centerX - iconHalfSize, centerY - iconHalfSize, centerX + iconHalfSize, centerY + iconHalfSize);
            stateIcon.draw(canvas);
        }
    }

    public Rect downloadedRect;

    // 绘制已下载标记
    private void drawDownloaded(Canvas canvas) {
        // The downloaded badge is hidden in shelf edit mode and whenever the cover is not in the
        // Normal image state.
        if (!downloaded || ShelfModeManager.isEdit()||imageStatus!= BookImageView.ImageStatus.Normal)
            return;

        if (done_bookshelf == null) {
            done_bookshelf = VolleyLoader.getInstance().get(context, R.drawable.cover_downloaded);
        }
        if (done_bookshelf == null)
            return;
        if (downloadedRect == null) {
            downloadedRect = new Rect();
        }
        // The badge is pinned to the top-right corner at bitmap size, or at half size inside a
        // folder.
        if (!isFolderBook) {
            downloadedRect.set(getBounds().right - done_bookshelf.getWidth(), getBounds().top,
                    getBounds().right, getBounds().top + done_bookshelf.getHeight());
        }else{
            downloadedRect.set(getBounds().right - (int) (done_bookshelf.getWidth() * 0.5f), getBounds().top,
                    getBounds().right, getBounds().top + (int) (done_bookshelf.getHeight() * 0.5f));
        }
        canvas.drawBitmap(done_bookshelf, null, downloadedRect, null);
    }

    private void drawLimitFree(Canvas canvas) {
        // The limit-free badge appears only for books that are neither recommended nor online.
        // Because the serial badge requires online, the two never appear together.
        if (shelfRecommend || online || !limitFree)
            return;

        if (limitFreeBm == null) {
            limitFreeBm = VolleyLoader.getInstance().get(context, R.drawable.cover_limit_free);
        }

        if (limitFreeBm == null) {
            return;
        }

        Rect limitRect;
        if (!isFolderBook) {
            limitRect = new Rect(getBounds().left, getBounds().top,
                    getBounds().left + limitFreeBm.getWidth(),
                    getBounds().top + limitFreeBm.getHeight());
        } else {
            limitRect = new Rect(getBounds().left, getBounds().top,
                    getBounds().left + (int) (limitFreeBm.getWidth() * 0.4f),
                    getBounds().top + (int) (limitFreeBm.getHeight() * 0.4f));
        }
        canvas.drawBitmap(limitFreeBm, null, limitRect, null);
    }


    public WaveDrawable waveDrawable;

    /**
     * Draws a wave along the bottom of voice-book covers only when the image status is not Normal.
     * The wave gets bounds at the origin, and the canvas is translated so its right edge lands at
     * the cover width in every branch: for example, half the width shifted by half, or 3/5 shifted
     * by 2/5 on screens with density at or below 1.5, where the wave is wider. Folder covers use
     * three quarters of the wave size.
     */
    private void drawVoiceWave(Canvas canvas) {
        if (!voiceBook || imageStatus==BookImageView.ImageStatus.Normal)
            return;
        if (waveDrawable == null)
            waveDrawable = new WaveDrawable();
        canvas.save();
        if (isFolderBook) {
            waveDrawable.setPara(isFolderBook, WaveDrawable.WAVE_WIDTH * 3 / 4, WaveDrawable.WAVE_HEIGHT * 3 / 4);
            // 如果是小屏手机
            if (APP.getResources().getDisplayMetrics().density <= 1.5) {
                waveDrawable.setBounds(0, 0, getBounds().width() * 8 / 9,
                        WaveDrawable.WAVE_OFFSET * 3 / 4);
                canvas.translate(getBounds().width() / 9,
                        getBounds().height() - WaveDrawable.WAVE_OFFSET * 3 / 4);
            } else {
                waveDrawable.setBounds(0, 0, getBounds().width() * 2 / 3,
                        WaveDrawable.WAVE_OFFSET * 3 / 4);
                canvas.translate(getBounds().width() / 3,
                        getBounds().height() - WaveDrawable.WAVE_OFFSET * 3 / 4);
            }
        } else {
            // 设置波纹的宽度和高度
            waveDrawable.setPara(isFolderBook, WaveDrawable.WAVE_WIDTH, WaveDrawable.WAVE_HEIGHT);
            // 如果是小屏手机
            if (APP.getResources().getDisplayMetrics().density <= 1.5) {
                waveDrawable.setBounds(0, 0, getBounds().width() * 3 / 5, WaveDrawable.WAVE_OFFSET);
                canvas.translate(getBounds().width() * 2 / 5, getBounds().height()
                        - WaveDrawable.WAVE_OFFSET);
            } else {
                waveDrawable.setBounds(0, 0, getBounds().width() / 2, WaveDrawable.WAVE_OFFSET);
                canvas.translate(getBounds().width() / 2, getBounds().height()
                        - WaveDrawable.WAVE_OFFSET);
            }
        }
        waveDrawable.draw(canvas);
        canvas.restore();

    }

    /**
     * 绘画连载标签
     * **/
    private void drawSerial(Canvas canvas) {

        // The serial badge is skipped for bookKind 1 and for books that are not online; like the
        // other top-left badges, it is drawn at half size inside a folder.
        if (bookKind == 1 || !online) {
            return;
        }
        if (serialBm == null) {
            serialBm = VolleyLoader.getInstance().get(context, R.drawable.cover_serial);
        }

        if (serialBm == null)
            return;

        Rect serialRect;
        if (!isFolderBook) {
            serialRect = new Rect(getBounds().left, getBounds().top,
                    getBounds().left + serialBm.getWidth(),
                    getBounds().top + serialBm.getHeight());
        } else {
            serialRect = new Rect(getBounds().left, getBounds().top,
                    getBounds().left + (int) (serialBm.getWidth() * 0.5f),
                    getBounds().top + (int) (serialBm.getHeight() * 0.5f));
        }
        canvas.drawBitmap(serialBm, null, serialRect, null);
    }

    public Bitmap shaderLeft;
    public Bitmap shaderRight;
    public Bitmap shaderTop;
    public Bitmap shaderBottom;
    /**
     * Thickness of the side strips and of the top and bottom strips of the shadow around folder
     * covers.
     */
    public static final int SHADER_WIDTH = Util.dipToPixel2(APP.getAppContext(), 2);
    public static final int SHADER_HEIGHT = Util.dipToPixel2(APP.getAppContext(), 4);

    /**
     * 文件夹内书籍四周的阴影效果
     **/
    private void drawInnerShader(Canvas canvas) {
        // Draws four shadow strips just outside the bounds. The left and right strips extend
        // SHADER_HEIGHT beyond the top and bottom, and the top and bottom strips are SHADER_WIDTH
        // tall. tagRect is reused as scratch, overwriting the tag band rectangle.
        if (!isFolderBook) return;
        loadShaders();
        tagRect.set(getBounds().left - SHADER_WIDTH, getBounds().top - SHADER_HEIGHT, getBounds().left, getBounds().bottom + SHADER_HEIGHT);
        canvas.drawBitmap(shaderLeft, null, tagRect, null);
        tagRect.set(getBounds().right, getBounds().top - SHADER_HEIGHT, getBounds().right + SHADER_WIDTH, getBounds().bottom + SHADER_HEIGHT);
        canvas.drawBitmap(shaderRight, null, tagRect, null);
        tagRect.set(getBounds().left, getBounds().top - SHADER_WIDTH, getBounds().right, getBounds().top);
        canvas.drawBitmap(shaderTop, null, tagRect, null);
        tagRect.set(getBounds().left, getBounds().bottom, getBounds().right, getBounds().bottom + SHADER_WIDTH);
        canvas.drawBitmap(shaderBottom, null, tagRect, null);
    }

    /**
     * 绘画voice
     * **/
    private void drawVoice(Canvas canvas) {
        // Only styles 26, 27 and 29 carry a voice mark; their voiceRect is created in initBound,
        // which must run first.
        if (bookStyle != 26 &&
                bookStyle != 27 &&
                bookStyle != 29)
            return;

        // 如果正在执行动画，那么就执行波的画图流程
        if (isAnim && anim != null) {
            canvas.save();
            // The animation draws from its own origin, so the canvas is moved to the voice
            // rectangle's corner.
            canvas.translate(voiceRect.left, voiceRect.top);
            anim.draw(canvas);
            canvas.restore();
        } else {//否则就普通的绘画
            if (voiceBookBitmap == null)
                voiceBookBitmap = VolleyLoader.getInstance().get(context, R.drawable.cover_voice);
            if (voiceBookBitmap != null)
                canvas.drawBitmap(voiceBookBitmap, null, voiceRect, null);
        }
    }

    /**
     * Called separately from draw(). The corner badges share the top-left corner, so later calls
     * paint over earlier ones; serial and recommend can both appear, with recommend on top.
     */
    public void drawBookTags(Canvas canvas) {
        drawSerial(canvas);
        drawRecommend(canvas);
        drawLimitFree(canvas);
        drawReadProgress(canvas);
    }

    public void drawReadProgress(Canvas canvas) {
        if (hideProgress) {
            return;
        }
        // Progress is truncated to a whole percent, so 0.456 shows "45%" and anything below 0.01
        // hides the pill; folder covers never show it.
        int progress = (int) (readProgress * 100);
        if (isFolderBook || progress <= 0) {
            return;
        }
        String text;
        if (textBounds == null) {
            textBounds = new Rect();
        }
        // The pill width is built from one padding before the content, the content itself, and two
        // more paddings.
        int textWidth = PROGRESS_PADDING;
        int iconWidth = 0;
        if (!isProgressFull()) {
            text = progress + "%";
            progressPaint.setTextSize(Util.dipToPixel2(10));
            progressPaint.getTextBounds(text, 0, text.length(), textBounds);
            textWidth += textBounds.width() + PROGRESS_TEXT_GAP;
        } else {
            // A finished book shows a smaller label with an icon; styles 29 and 26 get the
            // listening wording instead of the reading one.
            progressPaint.setTextSize(Util.dipToPixel2(9));
            if (processIconBitmap == null) {
                processIconBitmap = VolleyLoader.getInstance().get(context, R.drawable.read_progress_icon);
            }
            if (bookStyle == 29
                    || bookStyle == 26) {
                text = APP.getString(R.string.book_shelf_listen_over);
            } else {
                text = APP.getString(R.string.book_shelf_read_over);
            }
            progressPaint.getTextBounds(text, 0, text.length(), textBounds);
            iconWidth = processIconBitmap == null ? 0 : processIconBitmap.getWidth();
            textWidth += textBounds.width() + iconWidth
                    + PROGRESS_ICON_GAP + PROGRESS_ICON_MARGIN;
        }

        textWidth += PROGRESS_PADDING * 2;

        if (progressRectFWrapper == null) {
            progressRectFWrapper = new RectF();
        }

        // The pill's right edge sits 8 dp in from the cover edge, while its left edge is textWidth
        // in from that edge, so its drawn width is textWidth minus 8 dp; its bottom sits 8 dp
        // above the cover bottom.
        progressRectFWrapper.left = getBounds().right - textWidth;
        progressRectFWrapper.top =
                getBounds().bottom - PROGRESS_BAR_HEIGHT - Util.dipToPixel2(IreaderApplication.getInstance(), 8);
        progressRectFWrapper.right = getBounds().right - Util.dipToPixel2(IreaderApplication.getInstance(), 8);
        progressRectFWrapper.bottom = progressRectFWrapper.top + PROGRESS_BAR_HEIGHT;

        if (progressPath == null) {
            progressPath = new Path();
        } else {
            progressPath.reset();
        }
        float rectRadius = Util.dipToPixel2(IreaderApplication.getInstance(), 4);

        // The path is reused across draws and rebuilt each time as a rounded rectangle with 4 dp
        // corners.
        progressPath.addRoundRect(progressRectFWrapper, rectRadius, rectRadius, Path.Direction.CW);

        progressPaint.setColor(Color.parseColor("#66000000"));
        canvas.drawPath(progressPath, progressPaint);
        progressPaint.setColor(APP.getColor(R.color.color_FF_FFFFFF));
        // Centres the text's measured bounds in the pill. For a pill from 100 to 115 and text
        // bounds from -10 to 0, the baseline is (215 - 0 + 10) / 2 = 112.5, so the glyphs span
        // 102.5 to 112.5 around the centre 107.5.
        float textTop = (progressRectFWrapper.bottom + progressRectFWrapper.top
                - textBounds.bottom - textBounds.top) / 2;
        // The text starts after the left padding and the icon width, leaving room for the icon
        // drawn to its left.
        float textLeft = getBounds().right - textWidth + PROGRESS_PADDING + iconWidth;
        canvas.drawText(text, textLeft, textTop, progressPaint);

        if (isProgressFull()) {
            if (processIconBitmap != null) {
                // The icon is placed just left of the text, separated by PROGRESS_ICON_MARGIN, and
                // centred vertically in the pill.
                float iconLeft = textLeft - processIconBitmap.getWidth() - PROGRESS_ICON_MARGIN;
                float iconTop = (progressRectFWrapper.bottom + progressRectFWrapper.top - processIconBitmap.getHeight()) / 2;
                canvas.drawBitmap(processIconBitmap, iconLeft, iconTop, null);
            }
        }

    }

    /**
     * Paints the cover, title, download ring, voice mark and downloaded badge in that order, so
     * each overlay covers the ones before it; the badges and read progress from drawBookTags are
     * not part of this pass.
     */
    @Override
    public void draw(Canvas canvas) {
        drawCoverImage(canvas);
        drawWrappedTitle(canvas);
        drawProgressRing(canvas);
        drawVoice(canvas);
        drawDownloaded(canvas);
    }


    // 设置是否隐藏阅读进度
    public void setHideProgress(boolean isHideProgress) {
        this.hideProgress = isHideProgress;
    }

    /**
     * Folder-view books draw the voice mark and animation at 0.6 scale; initBound must run after
     * this call for the voice rectangle to pick up the new scale.
     */
    public void setIsFolderViewBook(boolean isFolderViewBook) {
        this.isFolderViewBook = isFolderViewBook;
        scale = isFolderViewBook ? 0.6F : 1F;
    }

    // 获取图片bitmap
    public Bitmap getCoverBitmap() {
        // Clears the colour filter and forces full opacity, and both changes persist after the
        // snapshot. The size comes from BookImageView's content size, and initBound moves this
        // drawable's bounds to it, replacing any earlier bounds. The snapshot adds the serial,
        // recommend and limit-free badges but leaves out the downloaded badge and the read
        // progress.
        setColorFilter(null);
        alpha = 1.0f;
        int widthT = BookImageView.contentWidth;
        int heightT = BookImageView.contentHeight;
        Bitmap bitmap = Bitmap.createBitmap(widthT, heightT,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        initBound(0, 0, widthT, heightT);

        drawCoverImage(canvas);
        drawWrappedTitle(canvas);
        drawProgressRing(canvas);

        drawSerial(canvas);
        drawVoice(canvas);
        drawRecommend(canvas);
        drawLimitFree(canvas);
        return bitmap;
    }

    public int getCoverHeight() {
        return getBounds().height();
    }

    public int getCoverWidth() {
        return getBounds().width();
    }

    /**
     * Intrinsic and minimum sizes all come from the placeholder bitmap and fall back to 0 when the
     * placeholder or its bitmap is missing.
     */
    @Override
    public int getIntrinsicHeight() {
        return blankCoverDrawable == null ? 0 : blankCoverDrawable.getSourceBitmap() != null?
                blankCoverDrawable.getSourceBitmap().getHeight():0;
    }

    @Override
    public int getIntrinsicWidth() {
        return blankCoverDrawable == null ? 0 : blankCoverDrawable.getSourceBitmap() != null?
                blankCoverDrawable.getSourceBitmap().getWidth():0;
    }

    @Override
    public int getMinimumHeight() {
        return blankCoverDrawable == null ? 0 : blankCoverDrawable.getSourceBitmap() != null?
                blankCoverDrawable.getSourceBitmap().getHeight():0;
    }

    @Override
    public int getMinimumWidth() {
        return blankCoverDrawable == null ? 0 : blankCoverDrawable.getSourceBitmap() != null?
                blankCoverDrawable.getSourceBitmap().getWidth():0;
    }

    /**
     * 设置clip的bound
     * **/
    public void initBound(int left, int top, int right,
                          int bottom) {
        // 设置clip的bound
        setBounds(left, top, right, bottom);
        // The centre is cached here for the ring and the plus icon, so bounds changed through
        // setBounds alone leave it stale.
        centerX = getBounds().centerX();
        centerY = getBounds().centerY();
        // For audio styles, the voice mark is a square of VOICE_HEIGHT times scale at the
        // bottom-left, then moved right and up by VOICE_OFFSET times scale. With 40 px and 12 px
        // at scale 1 and bounds 0,0,200,280, it goes from 0,240,40,280 to 12,228,52,268.
        if (bookStyle == 26
                || bookStyle == 27
                || bookStyle == 29) {
            //根据比例设置画布的高度
            voiceRect = new Rect(left, (int) (bottom - VOICE_HEIGHT * scale),
                    (int) (left + VOICE_HEIGHT * scale), bottom);

            //设置正真开始绘画的位置坐标，这里偏移了一定位置
            voiceRect.offset((int) (VOICE_OFFSET * scale), (int) (-VOICE_OFFSET * scale));
            voicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            voicePaint.setColor(Color.BLACK);
            voicePaint.setDither(true);
        }

    }

    /**
     * Stops the animation but keeps it, so resumeAnimation can restart it; reset instead drops it
     * and clears isAnim.
     */
    public void pauseAnimation() {
        if (anim != null) {
            anim.endAnim();
        }
    }

    public void reset() {
        if (anim != null) {
            isAnim = false;
            anim.endAnim();
            anim = null;
        }
    }

    public void resumeAnimation() {
        if (anim != null) {
            anim.startAnim();
        }
    }

    /**
     * Has no effect until drawOutline has created the outline paint.
     */
    public void setBookOutLineColor(@ColorInt int color) {
        if (outlinePaint != null) {
            outlinePaint.setColor(color);
        }
    }

    public void setIsPress(boolean isPress) {

    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * A null or recycled bitmap leaves no real cover, so the placeholder, title and type tag are
     * drawn instead. Style 29 covers pass through Util.getDFBookCover first. The corner radius
     * follows isFolderBook at the time of this call, so the folder flag set before it decides the
     * radius.
     */
    public void setCover(Bitmap coverBitmap) {

        coverDrawable = null;
        // 判断bitmap是否已回收
        if (!BitmapUtil.isRecycle(coverBitmap)) {
            if(bookStyle == 29){
                Bitmap bitmap = Util.getDFBookCover(coverBitmap);
                coverDrawable = new CoverDrawable(bitmap);
            }else {
                coverDrawable = new CoverDrawable(coverBitmap);
            }

            if(isFolderBook)
                cornerRadius =  APP.getResources().getDimensionPixelSize(R.dimen.radius_s);
            else
                cornerRadius =  APP.getResources().getDimensionPixelSize(R.dimen.radius_m);
            coverDrawable.setCornerRadius(cornerRadius);
        }
    }

    public void setLimitFree(boolean limitFree) {
        this.limitFree = limitFree;
    }

    public void setmIsShelfRecommend(boolean isShelfRecommend) {
        this.shelfRecommend = isShelfRecommend;
    }

    /**
     * Progress at or above 1.0 counts as finished and switches the pill to the finished label.
     */
    private boolean isProgressFull() {
        return readProgress>=1.0f;
    }

    /**
     * Stored as a fraction where 1.0 means finished; it is drawn only by drawReadProgress.
     */
    public void setBookReadProgress(float readProgress) {
        this.readProgress = readProgress;
    }

    public int sortIndex;
    public String extraText;
    public boolean voiceBook;

    /**
     * Switches scale and corner radius together. In the folder branch only the field changes,
     * while the non-folder branch also updates the placeholder; an existing real cover keeps its
     * radius until setCover runs again.
     */
    public void setmIsFolderBook(boolean isFolderBook) {
        this.isFolderBook = isFolderBook;
        this.scale = isFolderBook ? 0.6F : 1F;
        if (isFolderBook) {
            cornerRadius = APP.getResources().getDimensionPixelSize(R.dimen.radius_s);
        } else {
            cornerRadius = APP.getResources().getDimensionPixelSize(R.dimen.radius_m);
            if (blankCoverDrawable != null) {
                blankCoverDrawable.setCornerRadius(cornerRadius);
            }
        }
    }



    /**
     * The filter is stored for drawCoverImage, which applies it to the real cover on each draw,
     * and it is also set on the border paint.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        mColorFilter = cf;
        borderPaint.setColorFilter(mColorFilter);
    }

    /**
     * Ignores the framework alpha; the real cover's opacity is controlled through the alpha field
     * instead.
     */
    @Override public void setAlpha(int alpha) { }

    public void setmImageStatus(BookImageView.ImageStatus imageStatus) {
        this.imageStatus = imageStatus;
    }

    /**
     * Ring geometry is fixed on the first call from the folder flag. Folder covers use the thin
     * stroke, 0.4 of the radii and 0.45 of the inner stroke; for example, an 18 dp radius becomes
     * about 7 dp.
     */
    private void initRingPaint() {
        if (ringPaint != null)
            return;

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);

        if (isFolderBook) {
            progressStrokeWidth = STROKE_WIDTH_THIN;
            progressInnerStroke =(int) ( RING_STROKE_WIDTH_LARGE * 0.45F);
            progressInnerRadius = (int) (RING_INNER_RADIUS * 0.4F);
            progressRadius = (int) (RING_RADIUS * 0.4F);
        } else {
            progressStrokeWidth = STROKE_WIDTH;
            progressInnerStroke = RING_STROKE_WIDTH_LARGE;
            progressInnerRadius = RING_INNER_RADIUS;
            progressRadius = RING_RADIUS;
        }
    }

    private void initPlusPaint() {
        if (plusPaint == null) {
            // Flag 1 is Paint.ANTI_ALIAS_FLAG; the label uses READ_TEXT_SIZE and a medium-weight
            // font applied through HWRely.
            plusPaint = new TextPaint(1);
            plusPaint.setTextSize((float) READ_TEXT_SIZE);

            HWRely.setHwChineseMediumFonts(plusPaint);
        }

    }

    public static final int RING_INNER_RADIUS = Util.dipToPixel2( IreaderApplication.getInstance(), 11);
    private void initArcPaint() {
        if (arcPaint != null)
            return;

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(progressStrokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

    }

    private void initFillPaint() {
        if (fillPaint != null)
            return;

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The tag text size is fixed on first use, at half size when the book is inside a folder.
     */
    private void initTagPaint() {
        if (tagPaint == null) {
            tagPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            if (isFolderBook)
                tagPaint.setTextSize(TAG_TEXT_SIZE >> 1);
            else
                tagPaint.setTextSize(TAG_TEXT_SIZE);

            tagPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    public static final int RING_STROKE_WIDTH_LARGE = Util.dipToPixel2( IreaderApplication.getInstance(), 3);

}
