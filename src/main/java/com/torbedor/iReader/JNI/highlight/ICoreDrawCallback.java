package com.torbedor.iReader.JNI.highlight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.torbedor.iReader.JNI.controler.PageView;
import com.torbedor.iReader.JNI.ui.JNIAdItem;

/**
 * Draws what the engine leaves to the Java side around a page: marks and selections, their
 * handles and triggers, magnifier, gallery and image effects, page decorations and ads.
 */
public interface ICoreDrawCallback {
    boolean isSupportDict();

    RectF drawActionTrigger(Canvas canvas, MarkRenderDrawParam param);

    RectF drawParagraphTrigger(Canvas canvas, MarkRenderDrawParam param);

    void drawAfterRend(Canvas canvas, MarkRenderDrawParam param);

    void drawBeforeRend(Canvas canvas, MarkRenderDrawParam param);

    void drawGalleryImageEffect(Canvas canvas, RectF rectF, int curImg, int totalImg);

    void drawActiveImageEffect(Canvas canvas, RectF rectF);

    void drawMagnifier(Bitmap src, Canvas canvas, int x, int y, float percent);

    void drawMagnifierView(View v, Canvas canvas, int x, int y, float percent);

    void drawDecorationAfterDrawPage(Canvas canvas, String descriptionFirst, String descriptionLast);

    void drawTurnPageArea(Canvas canvas);

    void setSelectModeByIndex(int index);

    void setHighlightTurnPagePoints(float x0, float y0, float x1, float y1);

    void setPoints(PointF tp, MarkLineInfo info, int showFlag);

    void drawPicture(Canvas canvas);

    void drawSelectRend(Canvas canvas, RectF markRect, RectF lineRect, int markType);

    void drawHand(Canvas canvas);

    void drawPageEnd(int i, RectF rectF, Canvas canvas);

    void drawPageBegin(int i, RectF rectF, Canvas canvas);

    void drawHandWritePenMark(Canvas canvas, long id, RectF rectH, RectF rectF);

    void requestRefreshView();

    Picture getPicture();

    void setPageClipRect(RectF rectF);

    void correctMarkParargaphAttrBeforeDrawPage(int markType, long markId, int chapterId, int paragraphId, int paragraphSrcOffset);

    void notifyJavaHighlighter(int code);

    void setDrawVisibility(boolean isVisible);

    void onDrawPageAdItem(PageView view, JNIAdItem ai);
}
