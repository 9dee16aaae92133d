/*
 * Draws the reading overlays that the native layout core requests through ICoreDrawCallback:
 * highlight underlines and fills, search-keyword boxes, idea-count badges, selection handles, the
 * magnifier, the bookmark ribbon and turn-page hint areas. It also carries pen annotations from
 * the core's page callbacks to PenSdk: drawPageBegin resets per-page state, drawHandWritePenMark
 * is called for each annotation id on the page, and drawPageEnd draws or loads the collected
 * annotations. Loading is asynchronous, and onLoaded refreshes the page so that a second drawing
 * pass with isLoaded set can call PenSdk.startDrawStroke. UI requests go to the owner's Handler as
 * Message codes, and most paints are static, so every instance shares them.
 */
package com.torbedor.iReader.JNI.runtime;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;

import com.huawei.Utils;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.hms.framework.network.util.ContextUtil;
import com.huawei.hwireader.R;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.huawei.reader.pen.api.callback.IPenSdkResult;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.controler.PageView;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.highlight.ICoreDrawCallback;
import com.torbedor.iReader.JNI.highlight.MarkLineInfo;
import com.torbedor.iReader.JNI.highlight.MarkRenderDrawParam;
import com.torbedor.iReader.JNI.reflect.JNIPaintInfobar;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.AbsPlugin;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.read.ui.PenDrawView;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import unnamed.AdViewListener;
import unnamed.NoteManager;
import unnamed.NoteRecord;
import unnamed.PenSdkHandlerImpl;

public class HighLighter implements ICoreDrawCallback {
    public static final String TAG = HighLighter.class.getSimpleName();
    /**
     * Hex ARGB value with a low alpha byte, so the rectangle filled by drawBeforeRend and
     * drawSelectRend leaves the text under it readable.
     */
    public static final int HIGHLIGHT_COLOR = 0x552E4F51;
    public static final int LINE_COLOR_ORANGE = 0xFFFF7200;

    public static final int LINE_COLOR_BLUE = 0xFF42A9F1;
    public static final int LINE_COLOR_GREEN = 0xFF56BB36;
    public static final int LINE_COLOR_PURPLE = 0xFFA45FDF;

    public static final int HIGHLIGHT_MARKLINE_COLOR = 0xFFFF7800;
    public static final int HIGHLIGHT_MARKLINE_WIDTH = 1;
    public static final int SEARCH_KEYWORDS_COLOR = 0xFFFFA200;
    public static final int SEARCH_KEYWORDS_ROUND = 3;
    public static final int RADIUS = 4;

    public final static int IN_LEFT_TWO_PAGE = 0;
    public final static int IN_RIGHT_TWO_PAGE = 1;

    public static final int SHOW_WINDOW = 0;
    public static final int CLOSE_WINDOW = 1;
    public static final int CREATE_HIGHLIGHT = 2;
    public static final int BOUND_CAN_PINCH_IMG = 3;
    public static final int SHOW_TOAST_CONTENT_LIMIT = 3;

    /**
     * Bit values tested with & against MarkRenderDrawParam.lineState; drawActionTrigger draws only
     * on a segment that carries the MARK_LINE_END bit.
     */
    public static final int MARK_LINE_START = 1;
    public static final int MARK_LINE_MIDDLE = 2;
    public static final int MARK_LINE_END = 4;

    /**
     * Bits of mShowFlag: a flag of 3 shows both selection handles, 1 only the start handle and 2
     * only the end handle.
     */
    public static final int SHOW_FLAG_BEGIN = 1;
    public static final int SHOW_FLAG_END = 2;

    public static final String PEN = "pen_book";

    /**
     * Pixel sizes come from the app context's density once, when the instance is built; at density
     * 2, dip10 is 20 px.
     */
    public int dip2 = Util.dipToPixel(APP.getAppContext(), 2);
    public int dip50 = Util.dipToPixel(APP.getAppContext(), 50);
    public int dip30 = Util.dipToPixel(APP.getAppContext(), 30);
    public int dip20 = Util.dipToPixel(APP.getAppContext(), 20);
    public int dip10 = Util.dipToPixel(APP.getAppContext(), 10);
    public int sp12 = Util.sp2px(APP.getAppContext(), 12);
    // 触发长度
    public int triggerLength = Util.dipToPixel(APP.getAppContext(), 15);

    @Override
    public boolean isSupportDict() {
        // Looks for plugin_dict2 first and falls back to plugin_dict, so either installed plugin
        // counts; the result is also cached in mSupportDict.
        AbsPlugin plugin2 = PluginFactory.createPlugin("plugin_dict2");
        mSupportDict = plugin2.isInstall(0, false)
                || PluginFactory.createPlugin("plugin_dict").isInstall(0, false);
        return mSupportDict;
    }

    public Handler mHandler;
    public LayoutCore mCore;

    public RectF mRectF;
    public MarkLineInfo mLineInfo;          //   高亮行信息，正文不同即更新
    public int mShowFlag;
    public NoteManager mIdeaDataManager;
    /**
     * Shared by all instances and also copied to JNIPaintInfobar; a value of 0 or less leaves
     * colours unchanged in the colour helpers below.
     */
    public static float mColorLightPercent;
    public int mActionColor;
    public static boolean mIsNightMode;
    public static int mSelectColor;
    /**
     * These paints are static but assigned in the constructor, so building a new HighLighter
     * replaces the paints every instance draws with.
     */
    public static Paint mPaintHighlight;
    public static Paint mPaintSearchKeyWords;
    public static Paint mPaintHighlightRemark;
    public SelectMode mSelectMode = SelectMode.line;
    public static Paint mPaintHighlightSelect;
    public static Paint mPaintHighlightDashSelect;
    public Paint mPenPaint;
    public Path mHighlightDashpath;
    //书签
    public List<BookMark> mBookMarks = new ArrayList<>();
    public int mScreenWid;
    public int mTurnPageAreaWidth;
    public TwoPointF mTurnPagePoints;
    public RectF mTurnPageAreaPrev;
    public RectF mTurnPageAreaNext;
    public Paint mTurnPageAnimPaint;
    public RectF mTurnPageAreaAnim;
    public int mRoundSearchKeyWords;
    public int mWidth;
    public int mHeight;
    public long penId = -1;
    public PenSdkHandlerImpl mPenSdkHandler;
    public List<PenSdkAnnotation> oneBatchSdkAnnotations = new ArrayList<>();// 一个触发动作的...
    /**
     * Annotations matched to the left and right page when two pages are shown side by side; the
     * two-page state machine in loadTwoPageAnnotations drains them.
     */
    public List<PenSdkAnnotation> mLeftSdkAnnotations = new ArrayList<>();
    public List<PenSdkAnnotation> mRightSdkAnnotations = new ArrayList<>();
    public int landScapePos;

    /**
     * Values of curPageTwoPage together with GET_DRAW_HANGDLE_PEN_MARK_STATUS (0), which is the
     * idle state waiting for the right page to finish.
     */
    public static final int DRAW_HANGDLE_LEFT_STATUS = 1;// 绘制左边手柄
    public static final int DRAW_HANGDLE_RIGHT_STATUS = 2;// 绘制右边手柄
    public static final int DRAW_HANGDLE_NULL_STATUS = 3;// 都不绘制

    public List<PenSdkAnnotation> mPenSdkAnnotation = new ArrayList<>();
    /**
     * Set by addPenMarkAnnotations when a matched annotation has strokes; while it stays false,
     * drawPageEnd drops mCanvas and drawPenAnnotations erases the pen view.
     */
    public boolean isClean = false;
    /**
     * Annotation ids seen on the page before a load completes (old) and after it (new);
     * isOnePageStroke compares the two to tell whether the same page is being redrawn.
     */
    public ArrayList<Long> oldStorkId = new ArrayList<>();
    public ArrayList<Long> newStorkId = new ArrayList<>();
    /**
     * Canvas of the last page that had pen marks, kept so that startDrawStroke can draw on it once
     * loading finishes.
     */
    public Canvas mCanvas;
    public PenDrawView mPenDrawView;
    public boolean isReadMode = true;
    public boolean isLoaded = false;
    public boolean mVertical = false;
    public int curPageTwoPage = 0;
    public static final int GET_DRAW_HANGDLE_PEN_MARK_STATUS = 0;

    /**
     * While true, drawHandWritePenMark ignores marks in two-page mode; waitMulRefreshPageFinish
     * sets it and clears it after a delay.
     */
    public boolean mulRefreshPageStatus = false;

    public static final int MARK_TYPE_SELECT = -1;// 选中操作

    public boolean isSizeAdjust = false;

    public void setSizeAdjust(boolean isAdjust) {
        isSizeAdjust = isAdjust;
    }

    public float xSizeAdjust = 1;

    public void setFontSize(float scale) {
        xSizeAdjust = scale;
    }

    public void setNightMode(boolean isNight) {
        mIsNightMode = isNight;
    }

    public boolean isRightTwoPageLoaded = false;
    /**
     * Portrait-only copies of each mark's rectangle, collected before loading and handed to the
     * pen handler by loadASdknnotationData.
     */
    public List<RectF> rectFList = new ArrayList<>();

    public void setPenSdkHandler(PenSdkHandlerImpl handler) {
        mPenSdkHandler = handler;
    }

    public void setPenDrawView(PenDrawView penDrawView) {
        mPenDrawView = penDrawView;
    }

    /**
     * 根据背景色设置笔锋变色
     */
    public static void setPaintColorByLight(Paint paint, int color, float colorLightPercent) {
        if (paint == null) {
            return;
        }
        paint.setColor(changeColorByLight(color, colorLightPercent));
    }

    /**
     * Re-derives the paint's current colour, for example after the light percent has changed.
     */
    public static void setPaintColorByLight(Paint paint, float colorLightPercent) {
        if (paint == null) {
            return;
        }
        setPaintColorByLight(paint, paint.getColor(), colorLightPercent);
    }

    /**
     * Unlike setPaintColorByLight, this needs a non-null drawable.
     */
    public static void setDrawableColorByLight(GradientDrawable drawable, int color, float colorLightPercent) {
        if (colorLightPercent > 0) {
            drawable.setColor(changeColorByLight(color, colorLightPercent));
        } else {
            drawable.setColor(color);
        }
    }

    /**
     * Returns the colour untouched when the percent is 0 or less; otherwise it splits the colour
     * into HSL with Util and rebuilds it with a new lightness.
     */
    public static int changeColorByLight(int color, float colorLightPercent) {
        int result = color;
        if (colorLightPercent > 0) {
            float[] hlc = new float[3];
            Util.rgb2hsl(color, hlc);
            result = Util.hsl2rgb(hlc[0], hlc[1], mColorLightPercent);
        }
        return result;
    }

    /**
     * With a positive percent, both selection paints are recoloured from their present colours;
     * otherwise they go back to mSelectColor, and the dash paint is reset only when the solid
     * paint exists.
     */
    public static void setColorLightPercent(float colorLightPercent) {
        mColorLightPercent = colorLightPercent;
        JNIPaintInfobar.mColorLightPercent = colorLightPercent;

        if (colorLightPercent > 0) {
            setPaintColorByLight(mPaintHighlightSelect, colorLightPercent);
            setPaintColorByLight(mPaintHighlightDashSelect, colorLightPercent);
        } else {
            if (mPaintHighlightSelect != null) {
                mPaintHighlightSelect.setColor(mSelectColor);
                if (mPaintHighlightDashSelect != null) {
                    mPaintHighlightDashSelect.setColor(mSelectColor);
                }
            }
        }
    }

    /**
     * Ordinals matter: setSelectModeByIndex maps 0 to line and 1 to rect, and
     * notifyCreateHighlight sends line.ordinal().
     */
    public enum SelectMode {
        line,
        rect,
    }

    /**
     * Scales only the alpha and keeps the RGB channels; white at 0.6 gives an alpha of 255 * 0.6 =
     * 153.
     */
    private int getPercentColor(int color, float percent) {
        return Color.argb((int) (Color.alpha(color) * percent), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Paints one rounded badge with the idea count; groupId chooses the palette: 1 uses the note
     * colour, and -3 uses a translucent black or white picked by the light percent. Any note
     * colour outside the four line colours is forced to orange first.
     */
    private void drawIdeaIcon(Canvas canvas, int groupId, long markId, int chapterId, int paragraphId,
                              int paragraphSrcOffset, RectF rectF, int ideaNum) {
        switch (mActionColor) {
            case LINE_COLOR_BLUE:
            case LINE_COLOR_GREEN:
            case LINE_COLOR_PURPLE:
            case LINE_COLOR_ORANGE:
                break;
            default:
                mActionColor = LINE_COLOR_ORANGE;
        }

        if (ideaNum > 0) {
            LOG.I(TAG, "drawActionTrigger count:" + ideaNum + " markType:" + groupId + " mIsNightMode:" + mIsNightMode + " mActionColor:"
                    + mActionColor + " LINE_COLOR_ORANGE:" + LINE_COLOR_ORANGE + " mIsVertical:" + mIsVertical + " mIsVerticalLayout:" + mIsVerticalLayout);
            if (groupId == 1) {
                // The badge text is drawn at 60% alpha normally and at 40% when a light percent is
                // active.
                float colorLightPercent = .6f;
                if (mColorLightPercent != 0) {
                    colorLightPercent = .4f;
                }
                mIdeaCountBgDrawable.getPaint().setColor(changeColorByLight(mActionColor, mColorLightPercent));
                mIdeaCountPaint.setColor(getPercentColor(Color.WHITE, colorLightPercent));
            } else if (groupId == -3) {
                mIdeaCountBgDrawable.getPaint().setColor(
                        (mColorLightPercent == 0) ? getPercentColor(Color.BLACK, .2f) : getPercentColor(Color.WHITE, .2f));
                mIdeaCountPaint.setColor((mColorLightPercent == 0) ? getPercentColor(Color.WHITE, .6f) : getPercentColor(Color.BLACK, .4f));

            }

            if (!mIsVertical) { //横的

                // A badge that straddles the right edge is moved inside; with width 1080, dip2 4
                // and a rect of 1070..1100 (width 30), the rect becomes 1046..1076.
                if ((int) rectF.left < mCurrentWidth && (int) rectF.right > mCurrentWidth - dip2) {
                    rectF.left = mCurrentWidth - rectF.width() - dip2;
                    rectF.right = mCurrentWidth - dip2;
                }
            } else { //竖排的

                if ((int) rectF.left < mCurrentHeight && (int) rectF.right > mCurrentHeight - dip2) {
                    rectF.left = mCurrentHeight - rectF.width() - dip2;
                    rectF.right = mCurrentHeight - dip2;
                }
            }

            mIdeaCountBgRectF.set(rectF.left, rectF.top, rectF.right, rectF.bottom);
            // A corner radius of half the inner height makes the ends round; a 30 px rect with
            // dip2 4 gives (30 - 8) / 2 = 11, and the text rect grows by 5.5 px on each side.
            float radius = (rectF.bottom - rectF.top - dip2 * 2) / 2;
            mIdeaCountTxtRectF.set(rectF.left - radius / 2, rectF.top + dip2, rectF.right + radius / 2, rectF.bottom - dip2);
            float delta = 0;
            // 滑动翻页时，超出裁剪区域底部的部分向上平移
            if (ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3 && boundaryRect != null
                    && mIdeaCountTxtRectF.bottom > boundaryRect.bottom) {
                delta = mIdeaCountTxtRectF.bottom - boundaryRect.bottom;
                mIdeaCountTxtRectF.top -= delta;
                mIdeaCountTxtRectF.bottom = boundaryRect.bottom;
                rectF.top -= delta;
                rectF.bottom -= delta;
            }
            canvas.drawRoundRect(mIdeaCountTxtRectF, radius, radius, mIdeaCountBgDrawable.getPaint());

            float y = (mIdeaCountBgRectF.bottom + mIdeaCountBgRectF.top - mIdeaCountPaint.getFontMetricsInt().bottom
                    - mIdeaCountPaint.getFontMetricsInt().top - radius) / 2;
            // Counts above 99 are capped so the text fits the badge; 150 is shown as "99+".
            if (ideaNum > 99) {
                mIdeaCountStr = "99+";
            } else {
                mIdeaCountStr = String.valueOf(ideaNum);
            }
            if (delta != 0) {
                y -= delta;
            }
            canvas.drawText(mIdeaCountStr, mIdeaCountBgRectF.centerX(), y + dip2, mIdeaCountPaint);
        }
    }

    @Override
    public RectF drawActionTrigger(Canvas canvas, MarkRenderDrawParam param) {
        if ((param.lineState & MARK_LINE_END) == 0) {
            return null;
        }
        if (param.markType != 1) {
            return null;
        }
        BookHighLight note = mIdeaDataManager.getNote(param.markId);
        if (note == null) {
            return null;
        }
        mActionColor = note.color;
        int ideaNum = mIdeaDataManager.getParagraphIdeaNum(param.chapterIndex + 1, param.paragraphID, note);
        if (ideaNum <= 0) {
            return null;
        }
        // Square of side triggerLength centred on the mark's right end at the line bottom; with
        // triggerLength 30 and markRect.right 500 the rect spans 485..515.
        RectF rectF = new RectF(param.markRect.right - triggerLength / 2, param.lineRect.bottom - triggerLength / 2, param.markRect.right + triggerLength / 2,
                param.lineRect.bottom + triggerLength / 2);
        drawIdeaIcon(canvas, param.markType, param.markId, param.chapterIndex, param.paragraphID, param.paragraphSrcOffset, rectF, ideaNum);
        return rectF;
    }

    @Override
    public RectF drawParagraphTrigger(Canvas canvas, MarkRenderDrawParam param) {
        if (param.markType == -3 && mIdeaDataManager.isExistsParagraphIdea(param.chapterIndex + 1, param.paragraphID)) {
            return null;
        }
        int ideaNum = mIdeaDataManager.getParagraphIdeaNum(param.chapterIndex + 1, param.paragraphID, null);
        if (ideaNum <= 0) {
            return null;
        }
        RectF rectF = new RectF(param.markRect.right - triggerLength / 2 + dip10, param.lineRect.bottom - triggerLength / 2,
                param.markRect.right + triggerLength / 2 + dip10, param.lineRect.bottom + triggerLength / 2);
        drawIdeaIcon(canvas, param.markType, param.markId, param.chapterIndex, param.paragraphID, param.paragraphSrcOffset, rectF, ideaNum);
        return rectF;
    }

    @Override
    public void drawAfterRend(Canvas canvas, MarkRenderDrawParam param) {
        int markType = param.markType;
        if (markType == 0 || markType == 1) {
            BookHighLight oldNote = mIdeaDataManager.getNote(param.markId);
            if (oldNote != null) {
                mActionColor = oldNote.color;
                setPaintColorByLight(mPaintHighlightRemark, oldNote.color, mColorLightPercent);
            }
            canvas.drawLine(param.markRect.left, param.lineRect.bottom, param.markRect.right, param.lineRect.bottom, mPaintHighlightRemark);
        }
    }

    @Override
    public void drawBeforeRend(Canvas canvas, MarkRenderDrawParam param) {
        switch (param.markType) {
            case -2:
                RectF rectF = new RectF(param.markRect);
                canvas.drawRoundRect(rectF, mRoundSearchKeyWords, mRoundSearchKeyWords, mPaintSearchKeyWords);
                break;
            case 2:
                canvas.drawRect(param.markRect, mPaintHighlight);
                break;
            default:
                break;
        }
    }

    @Override
    public void drawGalleryImageEffect(Canvas canvas, RectF rectF, int curImg, int totalImg) {
        textPaint.setAntiAlias(true);
        RectF roundRect = null;
        textPaint.setColor(0x55000000);
        roundRect = new RectF(rectF.left + dip10, rectF.bottom - dip30, rectF.left + dip50, rectF.bottom - dip10);
        canvas.drawRoundRect(roundRect, dip10, dip10, textPaint);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(sp12);
        // curImg is zero-based, so image 0 of 5 reads "1 / 5".
        String str = "" + (curImg + 1) + " / " + totalImg;
        final int count = str.length();
        float[] widths = new float[count];
        textPaint.getTextWidths(str, widths);
        float w = 0;
        for (int i = 0; i < count; i++) {
            w += widths[i];
        }
        final float h = Math.abs(textPaint.ascent()) + textPaint.descent();
        // The baseline sits half the text height below the centre line and is then lowered by the
        // ascent so the glyphs are vertically centred.
        canvas.drawText(str, rectF.left + dip30 - w / 2, rectF.bottom - dip20 - h / 2 + Math.abs(textPaint.ascent()), textPaint);
    }

    @Override
    public void drawActiveImageEffect(Canvas canvas, RectF rectF) {
        if (canvas != null && rectF != null) {
            if (mInsertAdListener != null) {
                // Mapping the origin through the canvas matrix gives the canvas translation, which
                // moves the rect into the coordinates the listener receives while its width and
                // height are kept.
                float[] offSets = new float[2];
                offSets[0] = 0;
                offSets[1] = 0;
                canvas.getMatrix().mapPoints(offSets);
                float w = rectF.width();
                float h = rectF.height();
                rectF.left += offSets[0];
                rectF.top += offSets[1];
                rectF.right = rectF.left + w;
                rectF.bottom = rectF.top + h;
                mInsertAdListener.activeAdImageRect(rectF);
            } else {
                drawBorder(canvas, rectF);
            }
        }

    }

    /**
     * Draws the board nine-patch 3 px outside the rect, then darkens it with mNightPaint when
     * night mode is on.
     */
    public void drawBorder(Canvas canvas, RectF rectF) {
        if (canvas != null && rectF != null) {
            Bitmap bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.video_in_book_board);
            NinePatch np = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
            Rect rect = new Rect((int) rectF.left - 3, (int) rectF.top - 3, (int) rectF.right + 3, (int) rectF.bottom + 3);
            np.draw(canvas, rect);
            if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null)) {
                canvas.drawRect(rect, mNightPaint);
            }
        }
    }

    @Override
    public void drawMagnifier(Bitmap src, Canvas canvas, int x, int y, float percent) {
        mMagniPoint.x = x;
        mMagniPoint.y = y;
        mScreenWid = mCurrentWidth;
        if (x != 0 && y != 0) {
            // With y 100 and mMagniHeight 60, startY is 100 - 120 = -20, so the window goes to y +
            // mHandRect.bottom and the content shifts down by one window height instead.
            int startY = y - (mMagniHeight << 1);
            int startX = x - (mMagniWidth >> 1);
            int translateHeight = -(mHandRect.bottom + mMagniHeight);
            if (startY < 0) {
                startY = y + mHandRect.bottom;
                translateHeight = mMagniHeight;
            }
            if (startX < 0) {
                startX = 0;
            } else if (startX + mMagniWidth > mScreenWid) {
                startX = mScreenWid - mMagniWidth;
            }
            Rect rect = new Rect(startX, startY, startX + mMagniWidth, startY + mMagniHeight);
            canvas.save();
            canvas.clipRect(rect);
            canvas.translate(0, translateHeight);
            canvas.drawBitmap(src, 0, 0, null);
            canvas.drawPicture(mPicture);
            canvas.restore();

            // The frame is positioned again from the stored touch point with the same clamping, so
            // it lines up with the clipped content drawn above.
            canvas.save();
            startX = mMagniPoint.x - (mMagniWidth >> 1);
            if (startX + mMagniWidth > mScreenWid) {
                startX = mScreenWid - mMagniWidth;
            } else if (startX < 0) {
                startX = 0;
            }
            canvas.translate(startX, startY);

            rect = new Rect(0, 0, mMagniWidth, mMagniHeight);
            NinePatch np = new NinePatch(mMagnifier, mMagnifier.getNinePatchChunk(), null);
            np.draw(canvas, rect);
            // A percent above 0 fills a progress bar over the frame, capped at the full width; 0.5
            // covers the left half.
            if (percent > 0) {
                if (percent > 1) {
                    percent = 1;
                }
                canvas.drawRoundRect(new RectF(0, 0, mMagniWidth * percent, mMagniHeight), 3, 3, mTurnPageAnimPaint);
            }
            canvas.restore();

        }
    }

    @Override
    public void drawMagnifierView(View v, Canvas canvas, int x, int y, float percent) {
        mMagniPoint.x = x;
        mMagniPoint.y = y;
        mScreenWid = mCurrentWidth;

        if (x != 0 && y != 0) {
            int startY = y - (mMagniHeight << 1);
            int startX = x - (mMagniWidth >> 1);
            int translateHeight = -(mHandRect.bottom + mMagniHeight);
            if (startY < 0) {
                startY = y + mHandRect.bottom;
                translateHeight = mMagniHeight;
            }
            if (startX < 0) {
                startX = 0;
            } else if (startX + mMagniWidth > mScreenWid) {
                startX = mScreenWid - mMagniWidth;
            }
            Rect rect = new Rect(startX, startY, startX + mMagniWidth, startY + mMagniHeight);
            canvas.save();
            canvas.clipRect(rect);
            canvas.translate(0, translateHeight);
            v.draw(canvas);
            canvas.drawPicture(mPicture);
            canvas.restore();

            canvas.save();
            startX = mMagniPoint.x - (mMagniWidth >> 1);
            if (startX + mMagniWidth > mScreenWid) {
                startX = mScreenWid - mMagniWidth;
            } else if (startX < 0) {
                startX = 0;
            }
            canvas.translate(startX, startY);

            rect = new Rect(0, 0, mMagniWidth, mMagniHeight);
            NinePatch np = new NinePatch(mMagnifier, mMagnifier.getNinePatchChunk(), null);
            np.draw(canvas, rect);
            if (percent > 0) {
                if (percent > 1) {
                    percent = 1;
                }
                canvas.drawRoundRect(new RectF(0, 0, mMagniWidth * percent, mMagniHeight), 3, 3, mTurnPageAnimPaint);
            }
            canvas.restore();

        }
    }

    @Override
    public void drawDecorationAfterDrawPage(Canvas canvas, String descriptionFirst, String descriptionLast) {
        if (!mCore.mIsAutoScrolling) {
            if (mCore.getcurrentEffectMode() != 3 || mCore.isTwoPage()) {
                if (!mBookMarkAniming && pageIsHasBookMark(descriptionFirst, descriptionLast)) {
                    RectF rect = new RectF();
                    rect.left = mCurrentWidth - APP.getResources().getDimension(R.dimen.dp_32);
                    rect.top = 0;
                    rect.right = mCurrentWidth - APP.getResources().getDimension(R.dimen.dp_16);
                    rect.bottom = APP.getResources().getDimension(R.dimen.dp_24);
                    canvas.drawBitmap((ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null)) ? mBookMarkBitmapNight : mBookMarkBitmap, null, rect, null);
                }
            }
        }
    }

    /**
     * Fills the chosen turn-page area from its left edge by percent; an area 108 px wide at 0.5
     * gets 54 px. Nothing is drawn before setHighlightTurnPagePoints has run.
     */
    public void drawTurnPageAreaAnim(Canvas canvas, boolean isPrev, float percent) {
        if (mTurnPagePoints == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(0x1100FFFF);
        if (isPrev) {
            mTurnPageAreaAnim.left = mTurnPageAreaPrev.left;
            mTurnPageAreaAnim.top = mTurnPageAreaPrev.top;
            mTurnPageAreaAnim.right = mTurnPageAreaPrev.left + (mTurnPageAreaPrev.right - mTurnPageAreaPrev.left) * percent;
            mTurnPageAreaAnim.bottom = mTurnPageAreaPrev.bottom;
        } else {
            mTurnPageAreaAnim.left = mTurnPageAreaNext.left;
            mTurnPageAreaAnim.top = mTurnPageAreaNext.top;
            mTurnPageAreaAnim.right = mTurnPageAreaNext.left + (mTurnPageAreaNext.right - mTurnPageAreaNext.left) * percent;
            mTurnPageAreaAnim.bottom = mTurnPageAreaNext.bottom;
        }
        canvas.save();
        canvas.drawRect(mTurnPageAreaAnim, paint);
        canvas.restore();
    }

    public boolean mSupportDict;

    @Override
    public void drawTurnPageArea(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0x11ff0000);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (mTurnPagePoints != null) {
            canvas.save();
            canvas.drawRect(mTurnPageAreaPrev, paint);
            canvas.restore();

            canvas.save();
            canvas.drawRect(mTurnPageAreaNext, paint);
            canvas.restore();
        }
    }

    public RectF getTurnPageAreaPrev() {
        return mTurnPageAreaPrev;
    }

    public RectF getTurnPageAreaNext() {
        return mTurnPageAreaNext;
    }

    public Point mMagniPoint;
    public int mMagniWidth;
    public int mMagniHeight;
    public Bitmap mMagnifier;
    public Rect mHandRect;
    public Bitmap mLeftBitmap;

    public SelectMode getSelectMode() {
        return mSelectMode;
    }

    public void setSelectMode(SelectMode mode) {
        mSelectMode = mode;
    }

    @Override
    public void setSelectModeByIndex(int index) {
        // index must be 0 (line) or 1 (rect); any other value throws
        // ArrayIndexOutOfBoundsException.
        mSelectMode = SelectMode.values()[index];
    }

    public PointF mTouchPointF;
    public int mCurrentWidth;
    public int mCurrentHeight;
    public RectF boundaryRect;

    public PointF getTouchPointF() {
        return mTouchPointF;
    }

    public TwoPointF getTwoPointF() {
        return mTwoPointF;
    }

    public TwoPointF mTwoPointF;

    /**
     * These dimensions drive the badge clamp and the magnifier's horizontal bounds, so they must
     * follow the page size.
     */
    public void setCurrentWidth(int width, int currentHeight) {
        mCurrentWidth = width;
        mCurrentHeight = currentHeight;
    }

    /**
     * Both selection paints take the new colour, lightened when a light percent is active.
     */
    public void setSelectColor(int color) {
        mSelectColor = color;
        setPaintColorByLight(mPaintHighlightSelect, mSelectColor, mColorLightPercent);
        setPaintColorByLight(mPaintHighlightDashSelect, mSelectColor, mColorLightPercent);
    }

    public TextPaint textPaint = new TextPaint();
    public long curAnnotationId = 0;// 当前笔锋时，初始batchid

    public ShapeDrawable mIdeaCountBgDrawable;
    public RectF mIdeaCountBgRectF;
    public RectF mIdeaCountTxtRectF;
    public static Paint mIdeaCountPaint;
    public String mIdeaCountStr;
    public boolean mIsVerticalLayout;
    public boolean mIsVertical;
    public Picture mPicture;
    public Paint mNightPaint;
    public Bitmap mBookMarkBitmap;
    public Bitmap mBookMarkBitmapNight;
    public boolean mBookMarkAniming;

    /**
     * Ids reported by drawHandWritePenMark for the page being drawn; drawPageBegin clears it.
     */
    public HashSet<Long> curAnnotationIds = new HashSet<>();
    public @SuppressLint("UseSparseArrays")
    HashMap<Integer, TreeSet<Integer>> chapters = new HashMap();

    public void print() {
        Iterator<Integer> iterator = chapters.keySet().iterator();
        while (iterator.hasNext()) {
            StringBuffer sb = new StringBuffer();
            int chapter = iterator.next();
            for (Object item : chapters.get(chapter)) {
                sb.append(String.valueOf(item));
                sb.append(",");
            }
        }
    }

    /**
     * Builds the shared paints first, because setSelectColor recolours the selection paints; then
     * the turn-page width, badge resources, bookmark bitmaps, dictionary check and magnifier.
     */
    public HighLighter(Handler handler) {

        mRadius = Util.dipToPixel2(APP.getAppContext(), RADIUS);

        int size = Util.dipToPixel2(APP.getAppContext(), HIGHLIGHT_MARKLINE_WIDTH);
        mPaintHighlight = new Paint();
        mPaintHighlight.setColor(HIGHLIGHT_COLOR);

        mPaintSearchKeyWords = new Paint();
        mPaintSearchKeyWords.setColor(SEARCH_KEYWORDS_COLOR);

        mPaintHighlightRemark = new Paint();
        mPaintHighlightRemark.setColor(HIGHLIGHT_MARKLINE_COLOR);
        mPaintHighlightRemark.setStrokeWidth(size);

        DashPathEffect dashPE = new DashPathEffect(new float[]{Util.dipToPixel(APP.getAppContext(), 5), Util.dipToPixel(APP.getAppContext(), 5)}, 1);
        mPaintHighlightSelect = new Paint();
        mPenPaint = new Paint();
        mPaintHighlightSelect.setStrokeWidth(size);

        mPaintHighlightDashSelect = new Paint();
        mPaintHighlightDashSelect.setStrokeWidth(size);
        mPaintHighlightDashSelect.setStyle(Paint.Style.STROKE);
        mPaintHighlightDashSelect.setPathEffect(dashPE);

        // The saved colour under "HighlightColor" wins, and orange is the default.
        setSelectColor(SPHelper.getInstance().getInt("HighlightColor", LINE_COLOR_ORANGE));

        mHighlightDashpath = new Path();

        // The turn-page hint is a tenth of the display width; on a 1080 px display it is 108 px.
        mTurnPageAreaWidth = DeviceInfor.DisplayWidth() / 10;

        mRoundSearchKeyWords = Util.dipToPixel2(APP.getAppContext(), SEARCH_KEYWORDS_ROUND);

        mIdeaCountBgDrawable = new ShapeDrawable(new OvalShape());
        mIdeaCountBgRectF = new RectF();
        mIdeaCountTxtRectF = new RectF();
        mIdeaCountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIdeaCountPaint.setTextSize(Util.sp2px(APP.getAppContext(), 8));
        mIdeaCountPaint.setColor(0x99FFFFFF);
        mIdeaCountPaint.setTextAlign(Paint.Align.CENTER);
        setNightMode(ConfigMgr.getInstance().getReadConfig().isNightMode());
        this.mHandler = handler;
        mTwoPointF = new TwoPointF();

        mPicture = new Picture();

        mTouchPointF = new PointF();
        mTurnPageAreaAnim = new RectF();
        mIsVerticalLayout = false;
        mIsVertical = false;
        mNightPaint = new Paint();
        // Black at round(0.6 * 255) = 153 alpha, used to darken bordered images at night.
        mNightPaint.setColor(Color.argb(Math.round(0.6f * 255), 0, 0, 0));
        mBookMarkBitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.bookmark2);
        mBookMarkBitmapNight = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.bookmark2_night);
        mSupportDict = isSupportDict();
        initMagnifier();
    }

    /**
     * mHandRect takes the size of the handle icon so the magnifier can be placed clear of it.
     */
    private void initMagnifier() {
        mLeftBitmap = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.copy_icon_up);
        mMagnifier = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.magnifier_plus);
        // Height is twice the bitmap height minus half of it: a 40 px bitmap gives 80 - 20 = 60.
        mMagniHeight = (mMagnifier.getHeight() << 1) - (mMagnifier.getHeight() >> 1);
        mMagniWidth = Util.dipToPixel(APP.getAppContext(), 120);
        mMagniPoint = new Point();
        mScreenWid = mCurrentWidth;
        mHandRect = new Rect(0, 0, mLeftBitmap.getWidth(), mLeftBitmap.getHeight());

        mTurnPageAnimPaint = new Paint();
        mTurnPageAnimPaint.setColor(0x2200FF00);
    }

    @Override
    public void setHighlightTurnPagePoints(float x0, float y0, float x1, float y1) {
        TwoPointF tp = new TwoPointF();
        mTurnPagePoints = tp;
        tp.mPoint1.x = x0;
        tp.mPoint1.y = y0;
        tp.mPoint2.x = x1;
        tp.mPoint2.y = y1;
        if (!ConfigMgr.getInstance().getReadConfig().mIsVLayout) {
            // Horizontal layout: the previous area runs from the origin to half a width past point
            // 1, and the next area starts half a width before point 2 and reaches two widths past
            // it; with width 108 and x0 200 the previous area ends at 254.
            mTurnPageAreaPrev = new RectF(0, 0, x0 + mTurnPageAreaWidth / 2, y0 + mTurnPageAreaWidth / 2);
            mTurnPageAreaNext = new RectF(x1 - mTurnPageAreaWidth / 2, y1 - mTurnPageAreaWidth / 2,
                    x1 + mTurnPageAreaWidth * 2, y1 + mTurnPageAreaWidth * 2);
        } else {
            // Vertical layout: the previous area is a column of half a width to the left of point
            // 1, and the next area a column of half a width to the right of point 2.
            mTurnPageAreaPrev = new RectF(x0 - mTurnPageAreaWidth / 2, 0, x0, y0 + mTurnPageAreaWidth / 2);
            mTurnPageAreaNext = new RectF(x1, y1 - mTurnPageAreaWidth / 2, mTurnPageAreaWidth / 2 + x1,
                    y1 + mTurnPageAreaWidth * 2);
        }
    }

    /**
     * 是否有书签
     */
    public boolean currPageIsHasBookMark() {
        if (mBookMarks == null)
            return false;
        for (BookMark bookmark : mBookMarks) {
            if (mCore.isPositionInCurPage(bookmark.mPositon)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inclusive test on both ends: a bookmark is on the page when s <= position <= e by
     * core.comparePosition.
     */
    public boolean pageIsHasBookMark(String s, String e) {
        if (mBookMarks == null)
            return false;
        for (BookMark bookmark : mBookMarks) {
            if (core.comparePosition(s, bookmark.mPositon) <= 0
                    && core.comparePosition(e, bookmark.mPositon) >= 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPoints(PointF tp, MarkLineInfo info, int showFlag) {
        mTouchPointF = tp;
        mLineInfo = info;
        if (info.isVerticalLayout) {
            mTwoPointF.mPoint1.x = info.topMarkRect.right;
            mTwoPointF.mPoint1.y = info.topMarkRect.top;
            mTwoPointF.mPoint2.x = info.bottomMarkRect.left;
            mTwoPointF.mPoint2.y = info.bottomMarkRect.bottom;
        } else {
            mTwoPointF.mPoint1.x = info.topMarkRect.left;
            mTwoPointF.mPoint1.y = info.topMarkRect.top;
            mTwoPointF.mPoint2.x = info.bottomMarkRect.right;
            mTwoPointF.mPoint2.y = info.bottomMarkRect.bottom;
        }
        mShowFlag = showFlag;
        mIsVerticalLayout = info.isVerticalLayout;
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();// 获取一个现成的消息
            msg.what = 7007;
            // The message carries the shared mTwoPointF itself, so a later setPoints changes what
            // the receiver reads.
            msg.obj = mTwoPointF;
            msg.arg1 = showFlag;
            mHandler.sendMessage(msg);
        }

    }

    @Override
    public void drawPicture(Canvas canvas) {
        if (mPicture == null) {
            return;
        }
        canvas.save();
        mPicture.draw(canvas);
        canvas.restore();
    }

    @Override
    public void drawSelectRend(Canvas canvas, RectF markRect, RectF lineRect, int markType) {
        if (mSelectMode == null) {
            return;
        }
        switch (mSelectMode) {
            case line:
                canvas.drawLine(markRect.left, lineRect.bottom, markRect.right, lineRect.bottom, mPaintHighlightSelect);
                break;
            case rect:
                canvas.drawRect(markRect, mPaintHighlight);
                break;
            default:
                break;
        }
    }

    @Override
    public void drawHand(Canvas canvas) {
        if (mIsVerticalLayout) {
            drawHandVertical(canvas);
            return;
        }
        boolean startHand = (mShowFlag & SHOW_FLAG_BEGIN) == SHOW_FLAG_BEGIN;
        boolean endHand = (mShowFlag & SHOW_FLAG_END) == SHOW_FLAG_END;
        if (mSelectMode == SelectMode.rect) {
            // Rect mode draws a knob just outside the corner plus a bar along the mark's edge;
            // line mode draws only a knob at the line bottom.
            if (startHand) {
                canvas.drawCircle(mLineInfo.topMarkRect.left, mLineInfo.topMarkRect.top - mRadius, mRadius, mPaintHighlightSelect);
                canvas.drawLine(mLineInfo.topMarkRect.left, mLineInfo.topMarkRect.top, mLineInfo.topMarkRect.left, mLineInfo.topMarkRect.bottom, mPaintHighlightSelect);
            }
            if (endHand) {
                canvas.drawCircle(mLineInfo.bottomMarkRect.right, mLineInfo.bottomMarkRect.bottom + mRadius, mRadius, mPaintHighlightSelect);
                canvas.drawLine(mLineInfo.bottomMarkRect.right, mLineInfo.bottomMarkRect.bottom, mLineInfo.bottomMarkRect.right, mLineInfo.bottomMarkRect.top, mPaintHighlightSelect);
            }
        } else {
            if (startHand) {
                canvas.drawCircle(mLineInfo.topMarkRect.left, mLineInfo.topLineRect.bottom, mRadius, mPaintHighlightSelect);
            }
            if (endHand) {
                canvas.drawCircle(mLineInfo.bottomMarkRect.right, mLineInfo.bottomLineRect.bottom, mRadius, mPaintHighlightSelect);
            }
        }
    }

    public float mRadius;

    public void setIsVertical(boolean isVertical) {
        mIsVertical = isVertical;
    }

    public void finalVerticalLayout(boolean isVertical) {
        this.mVertical = isVertical;
    }

    /**
     * The same handles rotated for vertical text: knobs sit beside the marks, and the bars run
     * horizontally.
     */
    public void drawHandVertical(Canvas canvas) {
        boolean leftHand = (mShowFlag & SHOW_FLAG_BEGIN) == SHOW_FLAG_BEGIN;
        boolean rightHand = (mShowFlag & SHOW_FLAG_END) == SHOW_FLAG_END;
        if (mSelectMode == SelectMode.rect) {

            if (leftHand) {
                canvas.drawCircle(mLineInfo.topMarkRect.right + mRadius, mLineInfo.topMarkRect.top, mRadius, mPaintHighlightSelect);
                canvas.drawLine(mLineInfo.topMarkRect.right, mLineInfo.topMarkRect.top, mLineInfo.topMarkRect.left, mLineInfo.topMarkRect.top, mPaintHighlightSelect);
            }
            if (rightHand) {
                canvas.drawCircle(mLineInfo.bottomMarkRect.left - mRadius, mLineInfo.bottomMarkRect.bottom, mRadius, mPaintHighlightSelect);
                canvas.drawLine(mLineInfo.bottomMarkRect.left, mLineInfo.bottomMarkRect.bottom, mLineInfo.bottomMarkRect.right, mLineInfo.bottomMarkRect.bottom, mPaintHighlightSelect);
            }
        } else {
            if (leftHand) {
                canvas.drawCircle(mLineInfo.topLineRect.left, mLineInfo.topMarkRect.top, mRadius, mPaintHighlightSelect);
            }
            if (rightHand) {
                canvas.drawCircle(mLineInfo.bottomLineRect.left, mLineInfo.bottomMarkRect.bottom, mRadius, mPaintHighlightSelect);
            }

        }

    }

    public boolean isChapVote = false;

    /**
     * One-shot flag: the next drawPageEnd outside read mode consumes it and skips pen handling
     * once.
     */
    public void setIsChapVote() {
        isChapVote = true;
    }

    @Override
    public void drawPageEnd(int i, RectF rectF, Canvas canvas) {
        LOG.E(PEN, "HighLighter # drawPageEnd()  i: " + i + "  canvas: " + canvas.hashCode()
                + "    null!=mCore:" + (null != mCore));
        if (!Utils.isMata40InLandScape() && !isSavingStrokes) {

            if (!isReadMode && isChapVote) {
                isChapVote = false;
                return;
            }

            if (Util.isPortrait(APP.getAppContext()) || !ConfigMgr.getInstance().getReadConfig().mEnableTwoPage) {
                drawPenAnnotations();

                // Without strokes on this page the saved canvas is dropped, so a later
                // startDrawStroke cannot draw on a stale page.
                if (!isClean) {
                    mCanvas = null;
                }
            } else {
                loadTwoPageAnnotations(i, rectF, canvas);
            }
        }
    }

    public volatile boolean isSavingStrokes;

    @Override
    public void drawPageBegin(int i, RectF rectF, Canvas canvas) {
        LOG.E(PEN, "HighLighter # drawPageBegin()  i:" + i + "  isClean:" + isClean + "  canvas: " + canvas.hashCode());
        if (Utils.isMata40InLandScape() || isSavingStrokes) {
            return;
        }
        curAnnotationIds.clear();
        curAnnotationId = 0;
        landScapePos = i;
        isClean = false;
        if (Util.isPortrait(APP.getAppContext()) || Util.isGeneralLandScape(APP.getAppContext())) {
            oneBatchSdkAnnotations.clear();
            mLeftSdkAnnotations.clear();
            mRightSdkAnnotations.clear();

            if (!isLoaded) {
                rectFList.clear();
            }

        }

    }

    public long getCurAnnotationId() {
        return curAnnotationId;
    }

    /**
     * curPageTwoPage steps 0 -> 1 -> 2 -> 0 across redraws: the right page finishing starts the
     * left load, the left page finishing draws and starts the right load, and the right page
     * finishing draws and resets. State 3 (nothing to load) falls back to 0.
     */
    private void loadTwoPageAnnotations(int positon, RectF rectF, Canvas canvas) {
        LOG.D(PEN, "loadTwoPageAnnotations curPageTwoPage : " + curPageTwoPage + ", pos: " + positon);
        switch (curPageTwoPage) {
            case GET_DRAW_HANGDLE_PEN_MARK_STATUS:

                if (IN_RIGHT_TWO_PAGE == positon) {
                    loadLeftAnnotations();
                }
                break;

            case DRAW_HANGDLE_LEFT_STATUS:
                if (positon == IN_LEFT_TWO_PAGE) {
                    drawTwoPageAnnotations(canvas);
                    mLeftSdkAnnotations.clear();
                    loadRightAnnotations();
                }
                break;

            case DRAW_HANGDLE_RIGHT_STATUS:
                if (IN_RIGHT_TWO_PAGE == positon) {
                    curPageTwoPage = 0;
                    mLeftSdkAnnotations.clear();
                    mRightSdkAnnotations.clear();
                    drawTwoPageAnnotations(canvas);
                }
                break;

            case DRAW_HANGDLE_NULL_STATUS:
                curPageTwoPage = 0;
                LOG.D(PEN, " loadLandScapeAnnotations no annotations");
                break;

            default:
                curPageTwoPage = 0;
                mLeftSdkAnnotations.clear();
                mRightSdkAnnotations.clear();
                LOG.D(PEN, "loadLandScapeAnnotations() default: 异常情况");
                break;
        }

    }

    /**
     * An empty left list skips straight to the right side, so one pass can go from state 0 to 2,
     * or to 3.
     */
    private void loadLeftAnnotations() {
        curPageTwoPage = DRAW_HANGDLE_LEFT_STATUS;
        LOG.D(PEN, "curPenStatus: " + curPageTwoPage);
        if (mLeftSdkAnnotations.size() > 0) {
            LOG.D(PEN, "loadLeftAnnotations()");
            loadASdknnotationData(mLeftSdkAnnotations);
        } else {
            LOG.D(PEN, "loadLeftAnnotations(), mLeftSdkAnnotations.size() <= 0");
            loadRightAnnotations();
        }
    }

    /**
     * When the right side is empty too, both lists are cleared and the state becomes 3, which
     * loadTwoPageAnnotations resets to 0.
     */
    private void loadRightAnnotations() {
        curPageTwoPage = DRAW_HANGDLE_RIGHT_STATUS;
        LOG.D(PEN, "curPageTwoPage: " + curPageTwoPage);
        if (mRightSdkAnnotations.size() > 0) {
            LOG.D(PEN, "loadRightAnnotations()");
            loadASdknnotationData(mRightSdkAnnotations);
        } else {
            curPageTwoPage = DRAW_HANGDLE_NULL_STATUS;
            mLeftSdkAnnotations.clear();
            mRightSdkAnnotations.clear();
            LOG.D(PEN, "loadRightAnnotations(), mRightSdkAnnotations.size() <= 0");
        }
    }

    @Override
    public void drawHandWritePenMark(Canvas canvas, long id, RectF rectH, RectF rectF) {

        LOG.E(PEN, "HighLighter # drawHandWritePenMark()  i:" + id + "  isClean:" + isClean + "  canvas: " + canvas.hashCode());

        curAnnotationIds.add(id);
        curAnnotationId = id;

        if (Util.isTwoPage(APP.getAppContext()) && mulRefreshPageStatus) {//横屏双翻页，首次进入阅读页或首次进入第一章，不做处理
            LOG.E(PEN, "HighLighter # drawHandWritePenMark() 横屏双翻页，首次进入阅读页或首次进入第一章，不做处理");
            return;
        }

        if (mVertical) {
            LOG.E(PEN, "HighLighter # drawHandWritePenMark() 阅读器排版为竖排,不做处理");
            return;
        }

        if (ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3) {
            LOG.E(PEN, "HighLighter # drawHandWritePenMark() 滑动翻页不显示批注");
            return;
        }

        if (isReadMode && !ConfigMgr.getInstance().getReadConfig().isShowAnnoation()) {
            LOG.E(PEN, "HighLighter # drawHandWritePenMark() 阅读设置中，设置不显示批注");
            return;
        }

        if (mPenSdkAnnotation == null || mPenSdkAnnotation.size() == 0) {
            LOG.E(PEN, "HighLighter # drawHandWritePenMark() mPenSdkAnnotation == null || mPenSdkAnnotation.size() == 0");
            return;
        }

        // Ids reported before a load completes go to the old list and later ones to the new list,
        // for isOnePageStroke.
        if (!isLoaded) {
            oldStorkId.add(id);
        } else {
            newStorkId.add(id);
        }

        mRectF = rectH;
        LOG.E(PEN, "HighLighter # drawHandWritePenMark()  rectF: " + rectH + "  id: " + id);

        // Portrait pages collect a copy of each mark's rect, but only when a pen handler exists
        // and no load is pending.
        if (Util.isPortrait(APP.getAppContext())) {

            if (mPenSdkHandler != null && !isLoaded) {
                RectF rectF1 = new RectF();
                rectF1.top = rectH.top;
                rectF1.left = rectH.left;
                rectF1.right = rectH.right;
                rectF1.bottom = rectH.bottom;
                rectFList.add(rectF1);
            }

        }
        if (Util.isPortrait(APP.getAppContext()) || Util.isGeneralLandScape(APP.getAppContext())) {

            addPenMarkAnnotations(id);
            this.mCanvas = canvas;

        } else {// 横屏双页

            LOG.D(PEN, "HighLighter # drawHandWritePenMark() curPageTwoPage : " + curPageTwoPage);
            // 取最后一个匹配批注的屏幕类型
            boolean isFirst = true;
            if (curPageTwoPage == GET_DRAW_HANGDLE_PEN_MARK_STATUS) {
                if (Util.isLeftInTwoPage(landScapePos)) {
                    mLeftSdkAnnotations.clear();
                    for (PenSdkAnnotation annotation : mPenSdkAnnotation) {
                        if (annotation.getAnnotationId().hashCode() == id) {
                            mLeftSdkAnnotations.add(annotation);
                            isFirst = annotation.getScreenType() == 0;
                        }
                    }
                } else {
                    mRightSdkAnnotations.clear();
                    for (PenSdkAnnotation annotation : mPenSdkAnnotation) {
                        if (annotation.getAnnotationId().hashCode() == id) {

                            mRightSdkAnnotations.add(annotation);
                            isFirst = annotation.getScreenType() == 0;
                        }
                    }
                }
            }
            // Left wins when both sides have matches and the right list is cleared; with no
            // matches the state becomes 3 so drawPageEnd stops loading.
            if (mLeftSdkAnnotations.size() != 0) {
                mPenSdkHandler.setRectF(mRectF, isFirst, PenSdkHandlerImpl.PAGE_LEFT);
                mRightSdkAnnotations.clear();
            } else if (mRightSdkAnnotations.size() != 0) {
                mPenSdkHandler.setRectF(mRectF, isFirst, PenSdkHandlerImpl.PAGE_RIGHT);
            } else {
                curPageTwoPage = DRAW_HANGDLE_NULL_STATUS;
            }

            if (mLeftSdkAnnotations.size() > 0) {
                LOG.D(PEN, "left has annotations");
            } else {
                LOG.D(PEN, "left no annotations");
            }

            if (mRightSdkAnnotations.size() > 0) {
                LOG.D(PEN, "right has annotations");
            } else {
                LOG.D(PEN, "right no annotations");
            }

        }
    }

    /**
     * Adds each annotation whose id hash equals id to the batch, skipping ones already present,
     * and sets isClean when a match has strokes. isFirst follows the last match; with none it
     * stays true.
     */
    private void addPenMarkAnnotations(Long id) {
        LOG.E(PEN, "HighLighter # addPenMarkAnnotations()  id: " + id);
        if (mPenSdkAnnotation == null || mPenSdkAnnotation.size() == 0) {
            LOG.E(PEN, "HighLighter # addPenMarkAnnotations() (penSdkAnnotations == null || penSdkAnnotations.size() == 0) return");
            return;
        }

        LOG.E(PEN, "HighLighter # addPenMarkAnnotations()  mPenSdkAnnotation.size: " + mPenSdkAnnotation.size());
        boolean isFirst = true;
        for (int i = 0; i < mPenSdkAnnotation.size(); i++) {
            PenSdkAnnotation annotation = mPenSdkAnnotation.get(i);
            if (annotation == null) {
                continue;
            }
            int penSdkAnnotationId = annotation.getAnnotationId().hashCode();

            LOG.E(PEN, "HighLighter # addPenMarkAnnotations()  penSdkAnnotationId: " + penSdkAnnotationId);

            if (penSdkAnnotationId == id && !contains(oneBatchSdkAnnotations, penSdkAnnotationId)) {
                LOG.E(PEN, "HighLighter # addPenMarkAnnotations()  (i == id)");
                oneBatchSdkAnnotations.add(annotation);

                if (annotation.getStrokes() != null && annotation.getStrokes().size() > 0) {
                    isClean = true;
                    LOG.E(PEN, "HighLighter # addPenMarkAnnotations()  (isClean = true)");
                }

                isFirst = annotation.getScreenType() == 0;

            }


        }

        LOG.E(PEN, "HighLighter # addPenMarkAnnotations() oneBatchSdkAnnotations.size: " + oneBatchSdkAnnotations.size());

        // The rect goes to the handler only before loading completes; mRectF must already hold
        // this mark's rect.
        if (mPenSdkHandler != null && !isLoaded) {
            mPenSdkHandler.setRectF(mRectF, isFirst, PenSdkHandlerImpl.PAGE_SINGLE);
        }

    }

    /**
     * Compares by annotation-id hash, the same key drawHandWritePenMark uses; a null or empty list
     * gives false.
     */
    private boolean contains(List<PenSdkAnnotation> penSdkAnnotations, int penSdkAnnotationId) {
        if (penSdkAnnotations == null || penSdkAnnotations.size() == 0) {
            return false;
        }

        PenSdkAnnotation annotation;

        for (int i = 0; i < penSdkAnnotations.size(); i++) {
            annotation = penSdkAnnotations.get(i);
            if (annotation == null) {
                continue;
            }
            if (annotation.getAnnotationId().hashCode() == penSdkAnnotationId) {
                return true;
            }
        }

        return false;

    }

    /**
     * Recording an empty 0x0 picture empties mPicture, so drawPicture and the magnifier replay
     * nothing.
     */
    public synchronized void clearPicture() {
        mPicture.beginRecording(0, 0);
        mPicture.endRecording();
    }

    /**
     * Runs on the app handler when the device supports PenSdk: erases all strokes, then redraws
     * the pen view, which must have been set with setPenDrawView.
     */
    public void cleanView() {
        LOG.E(PEN, "HighLighter # cleanView() 清除批注");
        if (DeviceInfor.isSupportPenSdk()) {
            APP.getCurrHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        PenSdk.eraseAll();
                        mPenDrawView.invalidate();

                    } catch (PenSdkException e) {
                        LOG.e(e);
                    }
                }
            });
        }

    }

    /**
     * 打印penSdkAnnotations中所有的阅读器批注id
     */
    private void printPenSdkAnnotationId(List<PenSdkAnnotation> penSdkAnnotations) {
        if (!APP.isDebug()) {
            return;
        }


        if (penSdkAnnotations == null || penSdkAnnotations.size() == 0) {
            LOG.E(PEN, "HighLighter # 打印当前批注ID:  {null}");
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("{ ");
        for (PenSdkAnnotation annotation : penSdkAnnotations) {
            sb.append(annotation.getAnnotationId().hashCode()).append(", ");
        }
        sb.append(" }");

        LOG.E(PEN, "HighLighter # 打印当前批注ID: " + sb.toString());

    }

    /**
     * Draws only after onLoaded has marked the right page loaded, then clears the flag, so each
     * load is drawn once; a null canvas skips drawing but still clears it.
     */
    private void drawTwoPageAnnotations(Canvas canvas) {
        if (isRightTwoPageLoaded) {
            LOG.D(PEN, "drawLandScapeAnnotations() PenSdk.startDrawStrok");
            try {

                if (canvas != null) {
                    PenSdk.startDrawStroke(canvas);
                }

            } catch (PenSdkException e) {
                LOG.e(e);
            }
            isRightTwoPageLoaded = false;
        }

    }

    /**
     * In read mode a finished load is drawn on mCanvas, unless the ids show another page, in which
     * case the batch is reloaded. Outside read mode the view is erased when the page has no
     * strokes and the batch is reloaded.
     */
    private void drawPenAnnotations() {
        LOG.E(PEN, "HighLighter # drawPenAnnotations()，处理竖屏、普通横屏批注");
        // When the old and new ids share none, the page changed during loading, so isLoaded is
        // dropped and this page's batch is loaded instead; the new ids then become the old ones.
        if (isReadMode && isLoaded) {
            if (!isOnePageStroke()) {

                isLoaded = false;
                LOG.E(PEN, "HighLighter # drawPenAnnotations() loadASdknnotationData(oneBatchSdkAnnotations)");
                loadASdknnotationData(oneBatchSdkAnnotations);
            }
            oldStorkId.clear();

            // newId替换oldId
            for (Long id : newStorkId) {
                oldStorkId.add(id);
            }
            newStorkId.clear();
        }
        if (isReadMode) {
            if (oneBatchSdkAnnotations != null && oneBatchSdkAnnotations.size() > 0) {

                // Reached on the redraw that onLoaded requests: the strokes are drawn and the load
                // state is reset for the next page.
                if (isLoaded) {

                    try {
                        LOG.E(PEN, "HighLighter # drawPenAnnotations() isLoaded(加载完毕) PenSdk.startDrawStroke()");
                        PenSdk.startDrawStroke(this.mCanvas);
                    } catch (PenSdkException e1) {
                        LOG.e(e1);
                    }

                    isLoaded = false;
                    oldStorkId.clear();
                    newStorkId.clear();
                } else {
                    LOG.E(PEN, "HighLighter # drawPenAnnotations() !isLoaded(未加载完成) loadASdknnotationData(oneBatchSdkAnnotations)");
                    loadASdknnotationData(oneBatchSdkAnnotations);
                }
                LOG.D(PEN, "drawPageEnd isReadMode");
                return;
            }
        }

        if (!isClean) {
            LOG.E(PEN, "HighLighter # drawPenAnnotations() ==== cleanView(清除批注) ===" + isReadMode);
            cleanView();
        }

        if (oneBatchSdkAnnotations != null && oneBatchSdkAnnotations.size() > 0) {
            LOG.E(PEN, "HighLighter # drawPenAnnotations() --- loadASdknnotationData(oneBatchSdkAnnotations)");
            loadASdknnotationData(oneBatchSdkAnnotations);
        }
    }

    /**
     * True when any id appears in both lists; old {5, 7} and new {7} give true, meaning the same
     * page is being redrawn.
     */
    private boolean isOnePageStroke() {// 新旧笔锋ID中是否有相同的
        boolean isOne = false;
        for (Long oldId : oldStorkId) {
            for (Long newId : newStorkId) {
                if (newId.longValue() == oldId.longValue()) {
                    isOne = true;
                    break;
                }
            }
        }

        return isOne;
    }

    public void setReadMode(boolean readMode) {
        isReadMode = readMode;
    }

    public boolean isReadMode() {
        return isReadMode;
    }


    public void setIdeaManager(NoteManager ideaDataManager) {
        mIdeaDataManager = ideaDataManager;
    }

    public void setCore(LayoutCore core) {
        mCore = core;
    }

    /**
     * Two-page landscape marks the right page loaded and refreshes so drawTwoPageAnnotations
     * draws. Otherwise isLoaded is set and the page is refreshed in read mode or after a size
     * change; outside read mode a page without strokes is erased.
     */
    public void onLoaded() {
        if (!Util.isPortrait(ContextUtil.getContext()) && ConfigMgr.getInstance().getReadConfig().mEnableTwoPage) {
            LOG.D(PEN, "横屏双翻页, onLoaded...");
            this.isRightTwoPageLoaded = true;
            mCore.onRefreshPage(false);
        } else {
            isLoaded = true;
            if (isSizeAdjust) {
                LOG.D(PEN, "HighLighter # onLoaded()  isSizeAdjust isLoaded() mCore.onRefreshPage...");
                mCore.onRefreshPage(false);
                isSizeAdjust = false;
            } else {
                if (!isReadMode && !isClean) {
                    LOG.E(PEN, "HighLighter # onLoaded() !isReadMode && !isClean");
                    cleanView();
                    try {
                        PenSdk.startDrawStroke(null);
                    } catch (PenSdkException e) {
                        LOG.e(e);
                    }
                }
                if (isReadMode) {
                    LOG.D(PEN, "onRefreshPage.... isLoaded : " + isLoaded);
                    mCore.onRefreshPage(false);
                }
            }
        }

    }

    /**
     * Sends the annotations to PenSdk.loadPagePaths on the app handler, anchored at the first
     * annotation's position, then tells PenSdk the page size; onLoaded is expected to follow once
     * loading completes.
     */
    public void loadASdknnotationData(List<PenSdkAnnotation> penSdkAnnotations) {
        if (penSdkAnnotations == null || penSdkAnnotations.size() == 0) {
            LOG.E(PEN, "HighLighter # drawPenAnnotations() loadASdknnotationData penSdkAnnotations == null || penSdkAnnotations.size() == 0");
            return;
        }

        // A copy is taken because the caller's lists are cleared by drawPageBegin and the state
        // machine before the posted task runs.
        List<PenSdkAnnotation> tmpSdkAnnotations = new ArrayList<>();

        for (PenSdkAnnotation annotation : penSdkAnnotations) {
            tmpSdkAnnotations.add(annotation);
        }

        if (Util.isPortrait(APP.getAppContext())) {
            mPenSdkHandler.setRectFList(rectFList);
        }

        APP.getCurrHandler().post(new Runnable() {
            @Override
            public void run() {

                if (tmpSdkAnnotations != null && tmpSdkAnnotations.size() > 0) {
                    try {
                        LOG.E(PEN, "HighLighter # drawPenAnnotations() PenSdk.loadPagePaths() 开始加载批注信息");
                        printPenSdkAnnotationId(tmpSdkAnnotations);

                        mPenSdkHandler.resetRecttmp();
                        PenSdk.loadPagePaths(tmpSdkAnnotations, new IPenSdkResult<List<StrokePath>>() {
                            @Override
                            public void onResult(String resultCode, String resultMsg, List<StrokePath> data, boolean isAsync) {
                                LOG.E(PEN, "HighLighter # drawPenAnnotations() PenSdk.loadPagePaths()-> onResult()  resultCode: " + resultCode + "  resultMsg: " + resultMsg);
                            }
                        }, tmpSdkAnnotations.get(0).getAnchorPos(), true);


                        if (Util.isPortrait(APP.getAppContext())) {

                            if (ContextUtil.getContext() == null || ContextUtil.getContext().getResources() == null) {
                                return;
                            }
                            // Portrait passes the display width with mHeight; landscape passes
                            // mHeight and mWidth in that order.
                            PenSdk.onSizeChanged(ContextUtil.getContext().getResources().getDisplayMetrics().widthPixels, mHeight, 0, 0);
                        } else {
                            PenSdk.onSizeChanged(mHeight, mWidth, 0, 0);
                        }


                    } catch (PenSdkException e) {
                        LOG.e(e);
                    }

                }
            }
        });

    }

    /**
     * Null or empty input keeps the previous list and size; with Utils.isMata40InLandScape() true
     * the list is emptied so no marks match.
     */
    public void setPenSdkAnntationList(List<PenSdkAnnotation> penSdkAnnotation, int width, int height) {
        if (Utils.isMata40InLandScape()) {
            mPenSdkAnnotation.clear();
            LOG.E(PEN, "HighLighter # setPenSdkAnntationList()  Utils.isMata40InLandScape()  mPenSdkAnnotation.clear()  return");
            return;
        }
        if (penSdkAnnotation == null) {
            LOG.E(PEN, "HighLighter # setPenSdkAnntationList() (penSdkAnnotation == null) return");
            return;
        }
        if (penSdkAnnotation.size() == 0) {
            LOG.E(PEN, "HighLighter # setPenSdkAnntationList() (penSdkAnnotation.size() == 0) return");
            return;
        }
        mHeight = height;
        mWidth = width;
        mPenSdkAnnotation = penSdkAnnotation;
        LOG.E(PEN, "HighLighter # setPenSdkAnntationList()  更新手写笔信息  size:" + penSdkAnnotation.size()
                + "   width:" + width + "  height:" + height);
    }

    /**
     * Returns the two-page machine to state 0 with empty side lists and redraws so both pages are
     * matched again.
     */
    public void onTwoPageChange() {
        LOG.E(PEN, "onTwoPageChange");
        curPageTwoPage = GET_DRAW_HANGDLE_PEN_MARK_STATUS;
        mRightSdkAnnotations.clear();
        mLeftSdkAnnotations.clear();

        if (mCore != null) {
            mCore.onRefreshPage(false);
        }

    }

    public List<BookMark> getBookMarks() {
        return mBookMarks;
    }

    public void setBookMarks(List<BookMark> mBookMarks) {
        this.mBookMarks = mBookMarks;
    }

    /**
     * Asks the owner to refresh through message 7008; after recycle it does nothing.
     */
    @Override
    public void requestRefreshView() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(7008);
        }
    }

    @Override
    public Picture getPicture() {
        return mPicture;
    }

    @Override
    public void setPageClipRect(RectF rectF) {
        this.boundaryRect = rectF;
    }

    @Override
    public void correctMarkParargaphAttrBeforeDrawPage(int markType, long markId,
                                                       int chapterId, int paragraphId, int paragraphSrcOffset) {
        BookHighLight note = mIdeaDataManager.getOldNote(markId);
        if (note != null) {
            mActionColor = note.color;
            NoteRecord idea = new NoteRecord();
            note.mIdea = idea;
            idea.chapterId = chapterId + 1;
            idea.paragraphId = paragraphId;
            idea.notesId = note.id;
            idea.noteType = 1;
            idea.paragraphOffset = paragraphSrcOffset;
            mIdeaDataManager.addNote(note);
            DBAdapter.getInstance().updateHighLight(note);
        }
    }

    /**
     * showWindow, closeWindow, notifyCreateHighlight and setDrawVisibility use mHandler without a
     * null check, so they need a handler and must not run after recycle.
     */
    public void showWindow() {
        Message msg = mHandler.obtainMessage();
        msg.what = 2000;
        msg.obj = getTwoPointF();
        mHandler.sendMessage(msg);
    }

    public void closeWindow() {
        mHandler.sendEmptyMessage(2003);
    }

    public void showToastContentLimit() {
        APP.showToast("选中文字已达上限");
    }

    @SuppressWarnings("unused")
    public void notifyCreateHighlight() {
        Message msg = mHandler.obtainMessage();
        msg.what = 2001;
        msg.arg1 = SelectMode.line.ordinal();
        mHandler.sendMessage(msg);
    }

    public void setBookMarkAniming(boolean isMove) {
        mBookMarkAniming = isMove;
    }

    public boolean getBookMarkAniming() {
        return mBookMarkAniming;
    }

    /**
     * 通知java高亮操作
     */
    @Override
    public void notifyJavaHighlighter(int code) {
        // Codes 0 to 3 map to show, close, create-highlight and the selection-limit toast; other
        // codes are ignored.
        switch (code) {
            case CLOSE_WINDOW:
                closeWindow();
                break;
            case SHOW_WINDOW:
                showWindow();
                break;
            case CREATE_HIGHLIGHT:
                notifyCreateHighlight();
                break;
            case BOUND_CAN_PINCH_IMG:
                showToastContentLimit();
                break;
        }

    }

    /**
     * Drops the handler and ad listener so neither is reached after this point.
     */
    public void recycle() {
        mHandler = null;
        mInsertAdListener = null;
    }

    @Override
    public void setDrawVisibility(boolean isVisible) {
        Message msg = new Message();
        msg.what = 7009;
        msg.arg1 = isVisible ? 1 : 0;
        mHandler.sendMessage(msg);
    }

    /**
     * After a rotation or resize the saved canvas, batches and load state no longer fit the new
     * layout, so they are reset.
     */
    public void onConfigurationChanged() {
        LOG.D(PEN, "onConfigurationChanged");
        mCanvas = null;
        mLeftSdkAnnotations.clear();
        oneBatchSdkAnnotations.clear();
        isLoaded = false;
    }

    public AdViewListener mInsertAdListener;

    public void setInsertAdListener(AdViewListener listener) {
        mInsertAdListener = listener;
    }

    @Override
    public void onDrawPageAdItem(PageView view, JNIAdItem ai) {
        if (mInsertAdListener != null) {
            mInsertAdListener.onDrawPageAdItem(view, ai);
        }
    }

    /**
     * 先等待少许毫秒后，再刷新当前页
     */
    public void waitMulRefreshPageFinish() {
        LOG.E(PEN, "waitMuRefreshPageFinish()");
        curPageTwoPage = 0;
        mulRefreshPageStatus = true;

        mRightSdkAnnotations.clear();
        mLeftSdkAnnotations.clear();

        LOG.E(PEN, "waitMuRefreshPageEnd() curPageTwoPage: " + curPageTwoPage);
        LOG.E(PEN, "waitMuRefreshPageEnd() mulRefreshPageStatus: " + mulRefreshPageStatus);

        if (mCore != null) {

            APP.getCurrHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    curPageTwoPage = 0;
                    mulRefreshPageStatus = false;
                    LOG.E(PEN, "waitMuRefreshPageEnd（），postDelayed ， mulRefreshPageStatus " + mulRefreshPageStatus);
                    mCore.onRefreshPage(false);
                }
            }, 2 * 1000);
        }

    }

}
