/*
 * Converts between pen SDK points and book anchors for annotations drawn over the reader view.
 * Point coordinates are in thousandths of a width: toAnchor multiplies by the current display
 * width and stamps each anchor with the location last passed to setPara. toPoint divides by the
 * BookView's measured width or falls back to a layout rectangle, choosing by current and saved
 * orientation, read or edit mode, two-page layout, font-size change and device type. The setters
 * fill that shared state and must run before toPoint, and setBookView must come first because
 * toPoint reads the view's width without a null check.
 */
package unnamed;

import android.graphics.RectF;

import com.huawei.reader.pen.api.IPenSdkHandler;
import com.huawei.reader.pen.api.bean.PenSdkAnchor;
import com.huawei.reader.pen.api.bean.PenSdkPoint;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.BookView;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

public class PenSdkHandlerImpl implements IPenSdkHandler {

    public static String BOOK_TAG = "pen_book";
    public static String TAG = "PenSdkHandler";

    /**
     * Layout rectangles used in order by toPoint in portrait; rectCount holds the list's size and
     * rectIndex the next one to use, and setRectFList resets both.
     */
    public List<RectF> rectList = new ArrayList<>();
    /**
     * Rectangle used when the list is empty or used up, or when the screen is not portrait.
     */
    public RectF rectF;

    public int rectCount = 0;
    public int rectIndex = 0;

    /**
     * Orientation the annotation was saved in, as passed to setRectF; toPoint compares it with the
     * current orientation to pick a mapping.
     */
    public boolean portrait;

    public String bookId;
    public String bookName;
    public String chapterId;
    public String chapterName;
    public int paragraphIndex;

    public boolean readMode;

    /**
     * When true, toPoint treats the layout as changed by a new font size; toPoint clears it again
     * 500 ms after taking that branch.
     */
    public boolean sizeAdjust = false;
    public int pageMode = 0;
    public static int PAGE_LEFT = 1;
    public static int PAGE_RIGHT = 2;
    public static int PAGE_SINGLE = 3;

    /**
     * Scale set by setFontSize; 1 means default size, and in single-page read mode any other value
     * with no pending size change maps anchors straight back.
     */
    public float fontSize = 1;

    /**
     * Gap from the rect's right or top edge to the anchor, recomputed by toPoint only while
     * fontSize is 1.
     */
    public float offsetX = 0;

    public float offsetY = 0;

    public BookView bookView;

    /**
     * Rewinds the rect cursor so the next toPoint starts from the first rect again without
     * replacing the list.
     */
    public void resetRecttmp() {
        rectIndex = 0;
    }

    public void setBookView(BookView mbookView) {
        this.bookView = mbookView;
    }

    public void setFontSize(float size) {
        LOG.E(BOOK_TAG, "PenSdkHandler # getXYByTwoPage()" + fontSize);
        this.fontSize = size;
    }

    /**
     * Location stamped onto every anchor toAnchor builds until the next call.
     */
    public void setPara(String mbookId, String mbookName, String mchapterId, String mchapterName, int mparagraphIndex) {
        this.bookId = mbookId;
        this.bookName = mbookName;
        this.chapterId = mchapterId;
        this.chapterName = mchapterName;
        this.paragraphIndex = mparagraphIndex;
    }

    public void setReadMode(boolean mreadMode) {
        LOG.E(BOOK_TAG, "PenSdkHandler # setReadMode()  readMode:" + mreadMode);
        this.readMode = mreadMode;
    }

    public void setRectF(RectF rect, boolean isPortraitSave, int currPageMode) {
        LOG.D(TAG, "setRectF rectF: " + rect + " ,portrait : " + isPortraitSave);
        this.rectF = rect;
        this.portrait = isPortraitSave;
        this.pageMode = currPageMode;
    }

    /**
     * Copies the entries into the owned list, so later additions or removals in the caller's list
     * do not reach it, and rewinds the cursor.
     */
    public void setRectFList(List<RectF> recList) {
        rectList.clear();
        rectIndex = 0;
        for (RectF rc : recList) {
            rectList.add(rc);
        }
        rectCount = rectList.size();
    }

    public void setSizeAdjust(boolean sizeAdju) {
        LOG.E(TAG, "setSizeAdjust : " + sizeAdju);
        this.sizeAdjust = sizeAdju;
    }

    /**
     * 本方法主要是通过相对坐标 点 确定笔锚点
     */
    @Override
    public List<PenSdkAnchor> toAnchor(List<PenSdkPoint> pointList) {

        // A null list gives null and an empty list gives an empty one; every anchor in one call
        // gets the same book, chapter and paragraph fields.
        LOG.E(BOOK_TAG, "PenSdkHandler # toAnchor()  list.size() : " + (pointList == null ? 0 : pointList.size()));
        if (pointList == null) {
            return null;
        }
        int screenX = APP.getCurrActivity().getWindowManager().getDefaultDisplay().getWidth();

        List<PenSdkAnchor> anchorList = new ArrayList<PenSdkAnchor>();

        for (PenSdkPoint pointPen : pointList) {
            float pointX = 0;
            float pointY = 0;
            PenSdkAnchor penSdkAnchor = new PenSdkAnchor();
            penSdkAnchor.setBookId(bookId);
            penSdkAnchor.setBookName(bookName);
            penSdkAnchor.setChapterId(chapterId);
            penSdkAnchor.setChapterName(chapterName);

            // Both axes are scaled by the display width, so a point (500, 800) on a
            // 1080-pixel-wide display becomes (540, 864).
            pointX = pointPen.getX() * screenX / 1000;
            pointY = pointPen.getY() * screenX / 1000;

            LOG.D(BOOK_TAG, "PenSdkHandler # toAnchor()  pointX: " + pointX +
                    " pointY: " + pointY + "  mBookId: " + bookId + "  mBookName: " + bookName + " mChapterId: " + chapterId);
            penSdkAnchor.setRelativeX(pointX);
            penSdkAnchor.setRelativeY(pointY);
            penSdkAnchor.setParagraphIndex(paragraphIndex);
            anchorList.add(penSdkAnchor);
        }

        return anchorList;
    }

    /**
     * 本方法主要作用在于 通过 笔锚点 确定 相对坐标点
     */
    @Override
    public List<PenSdkPoint> toPoint(List<PenSdkAnchor> anchorList) {

        // A null list gives null; otherwise bookView must be set and measured, since its width is
        // the divisor for every mapping below.
        if (anchorList == null) {
            return null;
        }

        LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() list.size(): " + anchorList.size());

        RectF tmpRectF = rectF;
        int screenX = bookView.getMeasuredWidth();

        List<PenSdkPoint> pointList = new ArrayList<PenSdkPoint>();
        for (PenSdkAnchor penSdkAnchor : anchorList) {

            // 坐标点要获取 rectf 的值
            if (!Util.isPortrait(APP.getAppContext()) || rectCount <= 0 ||
                    rectIndex >= rectCount) {
                tmpRectF = rectF;
            } else {
                // In portrait each anchor takes the next unused rect, and rectIndex carries over
                // to later calls; with two rects and three anchors the third falls back to rectF,
                // as does every anchor in landscape.
                tmpRectF = rectList.get(rectIndex);
                rectIndex++;
            }

            float pointX = 0;
            float pointY = 0;
            PenSdkPoint penSdkPoint = new PenSdkPoint();

            // In effect true only when fontSize is 1; the offsets then record, for example, a
            // right edge of 900 minus a relative x of 300 as offsetX 600.
            if (Math.abs(fontSize * 10000000 - 10000000) == 0) {
                offsetX = tmpRectF.right - penSdkAnchor.getRelativeX();
                offsetY = tmpRectF.top - penSdkAnchor.getRelativeY();
            }

            /**
             * rectF 不为空且 sizeAdjust 为真时，按字体大小发生变化处理
             */
            if (rectF != null && sizeAdjust) {
                LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() 字体大小 发生 变化");
                // 字体大小 发生 变化 500ms后 重置字体变化状态值
                APP.getCurrHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sizeAdjust = false;
                    }
                }, 500L);

                // Plain inverse of toAnchor's scaling, e.g. 540 on a 1080-wide view gives 500; in
                // two-page layout getXYByTwoPage2 replaces it.
                pointX = penSdkAnchor.getRelativeX() * 1000 / screenX;
                pointY = penSdkAnchor.getRelativeY() * 1000 / screenX;
                if (Util.isTwoPage(APP.getAppContext())) {
                    float[] point = getXYByTwoPage2(tmpRectF, penSdkAnchor);
                    pointX = point[0];
                    pointY = point[1];
                }

            } else {
                LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() 字体大小 未 变化");

                // Edit mode: if both the saved and the current orientation are portrait the stored
                // position maps straight back, if only one is the point comes from the rect, and
                // if neither is it is rescaled by device type.
                if (!readMode) {
                    LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() ==== 编辑模式 ====");
                    if (Util.isPortrait(APP.getAppContext()) && portrait) {
                        LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() 竖屏保存，竖屏显示，原始锚点获取");
                        pointX = penSdkAnchor.getRelativeX() * 1000 / screenX;
                        pointY = penSdkAnchor.getRelativeY() * 1000 / screenX;
                    } else if (Util.isPortrait(APP.getAppContext()) || portrait) {
                        LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() 从引擎获取锚点位置");
                        pointX = tmpRectF.left * 1000 / screenX;
                        // Uses the rect's bottom-left, raised 50 units; a bottom of 1200 on a
                        // 1080-wide view gives 1111.1 - 50 = 1061.1.
                        pointY = tmpRectF.bottom * 1000 / screenX - 50;
                    } else {
                        LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() 竖屏保存，横屏显示，原始锚点获取");
                        if (HwPadHelper.isPad(APP.getAppContext()) && HwPadHelper.isHwPad()) {// 判断是否是 pad
                            LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() Pad");
                            pointX = penSdkAnchor.getRelativeX() * 1000 / screenX;
                            pointY = penSdkAnchor.getRelativeY() * 1000 / screenX;
                        } else {
                            LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() Phone");
                            // Devices that are not pads scale by 1050 instead of 1000: 540 on a
                            // 1080-wide view gives 525 rather than 500.
                            pointX = penSdkAnchor.getRelativeX() * 1050 / screenX;
                            pointY = penSdkAnchor.getRelativeY() * 1050 / screenX;
                        }
                    }

                } else {
                    LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() ==== 阅读模式 ====");
                    /**
                     * 阅读模式
                     */

                    if (Util.isTwoPage(APP.getAppContext())) {
                        // Read mode in two-page layout relies wholly on getXYByTwoPage2, which
                        // gives (0, 0) when tmpRectF or bookView is null.
                        LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() 横屏双翻");
                        /**
                         * 横屏双翻
                         */

                        float[] point = getXYByTwoPage2(tmpRectF, penSdkAnchor);
                        pointX = point[0];
                        pointY = point[1];
                    } else {
                        LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() 非 横屏双翻");
                        // A non-default font with no pending size change maps the anchor straight
                        // back whatever the orientation; otherwise the current and saved
                        // orientations pick the mapping.
                        if (!sizeAdjust && fontSize != 1.0) {
                            LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() !isSizeAdjust && xSizeAdjust != 1.0");
                            pointX = penSdkAnchor.getRelativeX() * 1000 / screenX;
                            pointY = penSdkAnchor.getRelativeY() * 1000 / screenX;
                        } else if (Util.isPortrait(APP.getAppContext())) {
                            LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() 当前为竖屏");
                            if (portrait) {
                                LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() 竖屏保存");

                                pointX = penSdkAnchor.getRelativeX() * 1000 / screenX;
                                pointY = penSdkAnchor.getRelativeY() * 1000 / screenX;
                            } else {
                                LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() 横屏保存");

                                // Landscape-saved anchors shown in portrait take the rect's
                                // top-left, while portrait-saved ones shown in landscape below
                                // take its bottom-left.
                                pointX = tmpRectF.left * 1000 / screenX;
                                pointY = tmpRectF.top * 1000 / screenX;
                            }

                        } else {
                            LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() 当前为横屏");
                            if (portrait) {
                                LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() 竖屏保存");

                                pointX = tmpRectF.left * 1000 / screenX;
                                pointY = tmpRectF.bottom * 1000 / screenX;

                            } else {
                                LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() 横屏保存");

                                // Saved and shown in landscape: pads map straight back, other
                                // devices use the 1050 factor as in edit mode.
                                if (HwPadHelper.isPad(APP.getAppContext()) && HwPadHelper.isHwPad()) {
                                    pointX = penSdkAnchor.getRelativeX() * 1000 / screenX;
                                    pointY = penSdkAnchor.getRelativeY() * 1000 / screenX;
                                } else {
                                    pointX = penSdkAnchor.getRelativeX() * 1050 / screenX;
                                    pointY = penSdkAnchor.getRelativeY() * 1050 / screenX;
                                }
                            }
                        }
                    }
                }
            }
            LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() tmpRectF: " + tmpRectF);
            LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() penSdkAnchor.X: " + penSdkAnchor.getRelativeX() + "   penSdkAnchor.X: " + penSdkAnchor.getRelativeY());
            LOG.E(BOOK_TAG, "PenSdkHandler # toPoint() pointX: " + pointX + "   pointY: ");
            // When mEnableRealBook is set, X is shifted right by 20 units; Y is never shifted.
            if (ConfigMgr.getInstance().getReadConfig().mEnableRealBook) {
                penSdkPoint.setX(pointX + 20);
            } else {
                penSdkPoint.setX(pointX);
            }
            penSdkPoint.setY(pointY);
            pointList.add(penSdkPoint);
        }

        return pointList;

    }

    /**
     * 横屏双翻模式下，根据保存方向和设备类型计算坐标点
     */
    private float[] getXYByTwoPage2(RectF tmpRectF, PenSdkAnchor penSdkAnchor) {
        float pointX = 0;
        float pointY = 0;
        float[] pointXY = new float[]{pointX, pointY};
        // Gives (0, 0) when the rect, anchor or bookView is missing, so callers never receive
        // null.
        if (tmpRectF == null || penSdkAnchor == null) return pointXY;
        if (bookView == null) return pointXY;

        int screenX = bookView.getMeasuredWidth();
        LOG.E(BOOK_TAG, "PenSdkHandler # getXYByTwoPage() 横屏双翻 模式下获取坐标点");
        // Landscape-saved anchors map straight back on devices that are not pads and take the
        // rect's top-left on pads (judged by HwPadHelper.isPad alone); portrait-saved ones take
        // the rect's bottom-left without the 50-unit lift used in edit mode.
        if (!portrait) {
            LOG.E(BOOK_TAG, "PenSdkHandler # getXYByTwoPage()  !isPortraitSave");
            if (!HwPadHelper.isPad(APP.getAppContext())) {
                LOG.E(BOOK_TAG, "PenSdkHandler # getXYByTwoPage()  手机 模式");
                pointX = penSdkAnchor.getRelativeX() * 1000 / screenX;
                pointY = penSdkAnchor.getRelativeY() * 1000 / screenX;
            } else {
                LOG.E(BOOK_TAG, "PenSdkHandler # getXYByTwoPage()  平板 模式");
                pointX = tmpRectF.left * 1000 / screenX;
                pointY = tmpRectF.top * 1000 / screenX;
            }
        } else {
            LOG.E(BOOK_TAG, "PenSdkHandler # getXYByTwoPage()  isPortraitSave");
            pointX = tmpRectF.left * 1000 / screenX;
            pointY = tmpRectF.bottom * 1000 / screenX;
        }

        if (pageMode == PAGE_RIGHT) {
            LOG.E(BOOK_TAG, "PenSdkHandler # getXYByTwoPage()  横屏双翻 右 侧");

        } else if (pageMode == PAGE_LEFT) {
            LOG.E(BOOK_TAG, "PenSdkHandler # getXYByTwoPage()  横屏双翻 左 侧");
        }

        pointXY[0] = pointX;
        pointXY[1] = pointY;
        return pointXY;
    }

}
