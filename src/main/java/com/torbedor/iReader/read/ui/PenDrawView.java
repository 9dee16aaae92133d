/*
 * An overlay view that routes touches by tool type: finger events go through a gesture detector
 * that feeds coordinates to the layout engine, and stylus events go to PenSdk for drawing or
 * erasing according to penActionMode. Before each stylus event it caches the screen width, the
 * current page position and the orientation, and marks saveAnnotation. A tap in the left or right
 * third, or onPageTurn, hides the view and calls saveScrollStroke. That method anchors the
 * collected strokes to a text position near the first stroke's start and passes them to the
 * DrawViewListener. setCore and setListenerPenDraw must be called before touches arrive, since the
 * tap, stylus and save paths use core and drawListener directly.
 */
package com.torbedor.iReader.read.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.Iterator;
import java.util.List;

import unnamed.AppLog2;
import unnamed.PenStylusListener;

public class PenDrawView extends FrameLayout {

    public static final String TAG = "PenDrawView";    //Tag

    public LayoutCore core;                    // CORE对象
    public int screenWidth;                    //屏幕宽度
    /**
     * Refreshed from core.getPosition() on every stylus event and later passed to showScrollStroke
     * as the page the strokes belong to.
     */
    public String pagePosition;                //当前页位置
    public BookBrowserFragment fragment;       //Fragment
    /**
     * Set on every stylus event and on a full erase. saveScrollStroke returns early unless it is
     * true, and clears it after reporting, so strokes are reported once per drawing session.
     */
    public boolean saveAnnotation = false;     //是否是滑动保存产生的
    public DrawViewListener drawListener;      //监听
    public TouchGestureDetector gestureDetector;   // 手指事件交给排版引擎处理
    /**
     * Set by finger ACTION_MOVE and cleared by finger ACTION_UP, by each stylus event just before
     * dispatch, and by setIsTouchSave. dispatchPenTouch consumes the event without drawing while
     * it is true.
     */
    public boolean touching = false;// 手指是否正在滑动
    /**
     * Compared against SENSORTYPE_FINGER (1) and SENSORTYPE_PEN (2), which match MotionEvent's
     * finger and stylus tool types.
     */
    public int toolType;//设备标识
    public PenStylusListener penEventListener;//监听
    public int penActionMode = 1;//笔(1),橡皮(2)
    public int eraseType = -1;//橡皮擦模式,局部(1),全部(2)
    public boolean penDrawPortrait;//竖屏

    public PenDrawView(@NonNull Context context) {
        this(context, null);
    }

    public PenDrawView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PenDrawView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化手写笔监听与触摸处理
     */
    private void initView() {

        // The listener is registered with PenSdk only on devices that support it. A
        // PenSdkException is only logged, so finger handling still works.
        penEventListener = new PenStylusListener(this);
        try {
            if (DeviceInfor.isSupportPenSdk()) {
                PenSdk.setListener(penEventListener);//添加监听
            }
        } catch (PenSdkException e) {
            LOG.D(TAG, "AsaDrawView: " + e);
        }
        gestureDetector = new TouchGestureDetector(new GestureListener());
        setLongClickable(true);

        // 手指事件交给手势检测,手写笔事件交给PenSdk
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the first pointer's tool type decides the route. Any tool other than finger
                // or stylus falls through to return false.
                toolType = event.getToolType(0);//手指类型(1),手写笔类型(2)
                if (toolType == SENSORTYPE_FINGER && gestureDetector != null && gestureDetector != null) {
                    return gestureDetector.onTouchEvent(event);
                } else if (toolType == SENSORTYPE_PEN) {//若是手写笔
                    // Cached here for getDrawCurcreenWidth; saveScrollStroke reads the width again
                    // itself.
                    screenWidth = APP.getCurrActivity().getWindowManager().getDefaultDisplay().getWidth();
                    pagePosition = core.getPosition();
                    saveAnnotation = true;
                    touching = false;
                    penDrawPortrait = Util.isPortrait(APP.getAppContext());
                    try {
                        // Mode 1 draws. Mode 2 re-sends erase mode to PenSdk on every event,
                        // because setPenActionMode pushes only pen mode. Any other mode value
                        // returns false.
                        if (penActionMode == 1) {
                            return dispatchPenTouch(event);
                        } else if (penActionMode == 2) {
                            PenSdk.setActionMode(2);
                            return dispatchEraseTouch(event);
                        }
                    } catch (PenSdkException e) {
                        AppLog2.e(TAG, "onTouchEventEraser...", e);
                    }
                }
                return false;
            }
        });

    }

    /**
     * 保存笔记
     */
    private void saveScrollStroke() {
        // A null core is only logged here; the anchoring and listener calls below still use it.
        if (core == null) {
            LOG.D(TAG, "mCore == null");
        }
        // Without a listener, or when no stylus input happened since the last save, there is
        // nothing to report.
        if (drawListener == null || !saveAnnotation) {
            return;
        }
        List<StrokePath> listStrokePath = null;
        try {
            listStrokePath = PenSdk.getAllStroke();
        } catch (PenSdkException e) {
            LOG.e(e);
        }

        if (listStrokePath != null && listStrokePath.size() > 0) {
            int mScreenWidth = APP.getCurrActivity().getWindowManager().getDefaultDisplay().getWidth();
            float startPointX = listStrokePath.get(0).getDownPoint().x;
            // Both coordinates of the first stroke's down point are scaled by screenWidth/1000.
            // For example, width 1080 and down point (500, 800) give x = 540 and y = 864, which
            // are then truncated to ints.
            float startPointY = (float) listStrokePath.get(0).getDownPoint().y * mScreenWidth / 1000;
            float startX = (float) startPointX * mScreenWidth / 1000;
            int x = (int) startX;
            int y = (int) startPointY;
            String position = core.getPagePositionNearPoint(x, y);
            int offset = core.getPositionOffset(position);
            // The anchor id is the current chapter index followed by the position offset, each
            // zero-padded to ten digits via ID_FORMAT. Chapter 3 with offset 125 gives
            // "00000000030000000125". The last argument is 1 in landscape and 0 in portrait.
            PenSdk.setAnchorPos(position, String.format(ID_FORMAT, core.getChapIndexCur()) + String.format(ID_FORMAT, offset), !Util.isPortrait(APP.getAppContext()) ? 1 : 0);
        }

        // Called even when the SDK returned no strokes, in which case the list is null or empty
        // and no anchor was set.
        drawListener.showScrollStroke(listStrokePath, pagePosition, core.getFontBitmap());
        saveAnnotation = false;
    }

    public interface DrawViewListener {
        void exitDrawView();

        void isSinglePage(boolean isSinglePage);//是否是换页状态

        void saveCurPageBitmap(Bitmap bitmap);

        void showScrollStroke(List<StrokePath> paths, String position, Bitmap bitmap);//滑动保存
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (e == null) {
                return false;
            }

            // The screen is split into thirds. With width 1080 the edges are 360 and 720. A tap
            // strictly between them marks a non-single-page state and saves the page bitmap. A tap
            // in an outer third marks single page and saves strokes. A tap exactly at 360 or 720
            // saves strokes but never calls isSinglePage.
            float xInScreen = e.getX();
            int screenWidth = APP.getCurrActivity().getWindowManager().getDefaultDisplay().getWidth();
            int leftEdgeWidth = screenWidth / 3;
            int rightEdge = screenWidth * 2 / 3;
            boolean needSaveScrollStroke = false;

            if (xInScreen > leftEdgeWidth && xInScreen < rightEdge) {
                drawListener.isSinglePage(false);
                drawListener.saveCurPageBitmap(core.getFontBitmap());
            } else {
                needSaveScrollStroke = true;
            }
            if (xInScreen < leftEdgeWidth || xInScreen > rightEdge) {
                drawListener.isSinglePage(true);
            }
            // The overlay hides on every tap, before strokes are saved and before the engine sees
            // the tap.
            setVisibility(INVISIBLE);
            if (needSaveScrollStroke) {
                saveScrollStroke();
            }
            // Non-positive coordinates are clamped to 1 before reaching the engine. The same rule
            // is applied in onFling and TouchGestureDetector.
            int x = 0;
            int y = 0;
            if ((int) e.getX() > 0) {
                x = (int) e.getX();
            } else {
                x = 1;
            }
            if ((int) e.getY() > 0) {
                y = (int) e.getY();
            } else {
                y = 1;
            }
            // If the engine does not consume the tap, the default listener result is returned.
            if (core.onSingleTap(x, y)) {
                return true;
            } else {
                return super.onSingleTapUp(e);
            }
        }

        @Override
        public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
            int x1 = 0;
            int y1 = 0;
            int x2 = 0;
            int y2 = 0;
            if (startEvent == null || endEvent == null) {
                return false;
            }

            if ((int) startEvent.getX() > 0) {
                x1 = (int) startEvent.getX();
            } else {
                x1 = 1;
            }
            if ((int) startEvent.getY() > 0) {
                y1 = (int) startEvent.getY();
            } else {
                y1 = 1;
            }
            if ((int) endEvent.getX() > 0) {
                x2 = (int) endEvent.getX();
            } else {
                x2 = 1;
            }

            if ((int) endEvent.getY() > 0) {
                y2 = (int) endEvent.getY();
            } else {
                y2 = 1;
            }
            // The engine gets the clamped start and end points plus both velocities; if it
            // declines, the default fling handling decides.
            if (core.onFliping(x1, y1, x2, y2, velocityX, velocityY)) {
                return true;
            } else {
                return super.onFling(startEvent, endEvent, velocityX, velocityY);
            }
        }

        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            // Every scroll is reported as handled, with no action taken.
            return true;
        }
    }


    /**
     * Lets the engine see each finger event both before and after gesture detection.
     */
    public class TouchGestureDetector extends GestureDetector {
        public TouchGestureDetector(OnGestureListener listener) {
            super(PenDrawView.this.getContext(), listener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With no core, every finger event is left unhandled, so gestures do nothing until
            // setCore is called.
            if (event == null || core == null) return false;
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touching = true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touching = false;
            }
            // The action is converted by Util into the code the engine expects.
            int eventType = Util.getJNIMotionEventAction(event);
            int x = (int) event.getX();
            int y = (int) event.getY();
            int rx = x;
            int ry = y;
            // rx and ry add the view's current translation to the local coordinates, so the engine
            // gets both the view-relative point and the shifted point.
            if (Build.VERSION.SDK_INT >= 14) {
                rx = (int) (x + getViewTranslation(PenDrawView.this, true));
                ry = (int) (y + getViewTranslation(PenDrawView.this, false));
            }
            if (x <= 0) {
                x = 1;
            }
            if (y <= 0) {
                y = 1;
            }
            if (rx <= 0) {
                rx = 1;
            }
            if (ry <= 0) {
                ry = 1;
            }
            // The engine may claim the event before gesture detection. Otherwise the detector
            // runs, and an exception from it is logged and treated as unhandled. Only unhandled
            // events get the after-detection engine call, and those return false.
            if (core.onTouchEventBeforeGST(x, y, rx, ry, eventType)) {
                return true;
            }
            boolean ret = false;
            try {
                ret = super.onTouchEvent(event);
            } catch (Exception e) {
                LOG.e(e);
            }
            if (ret) return true;
            core.onTouchEventAfterGST(x, y, rx, ry, eventType);
            return false;
        }
    }

    private float getViewTranslation(View view, boolean isX) {
        if (isX) {
            return view.getTranslationX();
        } else {
            return view.getTranslationY();
        }
    }

    public void setFragment(BookBrowserFragment fragment) {
        this.fragment = fragment;
    }

    public int getDrawCurcreenWidth() {
        return screenWidth;
    }

    public void setScollSaveAnnation(boolean scollSaveAnnation) {
        this.saveAnnotation = scollSaveAnnation;
    }

    public void setCore(LayoutCore core) {
        this.core = core;
    }

    public boolean isSaveAnnatation() {
        return saveAnnotation;
    }

    public boolean getIsPenDrawPortrait() {
        return penDrawPortrait;
    }

    public void setIsTouchSave() {
        touching = false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            LOG.D(TAG, "onSizeChanged  w: " + w + ", h: " + h + " , oldw: " + oldw + ", oldh: " + oldh);
            // Forwards the new size to PenSdk; a failure is only logged.
            PenSdk.onSizeChanged(w, h, oldw, oldh);
        } catch (PenSdkException e) {
            LOG.D(TAG, "onSizeChanged: " + e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LOG.D(TAG, "onKeyDown: ");

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does the same as a tap in an outer third, except the engine does not receive a tap.
     */
    public void onPageTurn() {
        drawListener.isSinglePage(true);
        setVisibility(INVISIBLE);
        saveScrollStroke();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // After FrameLayout's own drawing, PenSdk renders its strokes onto the same canvas.
            // The invalidate() calls in both dispatch methods trigger this redraw.
            PenSdk.startDrawStroke(canvas);
        } catch (PenSdkException e) {
            LOG.D(TAG, "onDraw" + e);
        }
    }

    private boolean dispatchPenTouch(MotionEvent event) throws PenSdkException {
        // With no core or no page content the string stays empty and drawing is refused. A page
        // whose trimmed content is the picture or caption marker is refused the same way.
        String pageContent = "";
        if (core != null && core.getPageContent() != null) {
            pageContent = core.getPageContent().trim();
        }
        if (pageContent.equals("图片") || pageContent.equals("图注") || pageContent.length() == 0) {
            // The toast appears only on ACTION_DOWN, so one blocked stroke shows it once rather
            // than once for every move event.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                APP.showToast("图片暂不支持手写笔");
            }
            return true;
        }
        if (touching) {
            return true;
        }
        // Once the stroke limits are reached, the event is consumed but not passed to PenSdk, so
        // no new ink is drawn.
        if (!checkStrokeLimit()) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        float pressure = event.getPressure();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LOG.D(TAG, "ACTION_DOWN: x" + x + "  y: " + y);
                PenSdk.onDown(x, y, pressure);
                break;
            case MotionEvent.ACTION_MOVE:
                LOG.D(TAG, "ACTION_MOVE: x" + x + "  y: " + y);
                PenSdk.onMove(true, event, x, y, pressure);
                break;
            case MotionEvent.ACTION_UP:
                LOG.D(TAG, "ACTION_UP: x" + x + "  y: " + y);
                PenSdk.onUp(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                PenSdk.onCancel(x, y);
                break;
        }
        // Every stylus event reaching here is consumed and causes a redraw.
        invalidate();
        return true;
    }

    private boolean dispatchEraseTouch(MotionEvent event) throws PenSdkException {
        // In full-erase mode any stylus event, even a move, clears every stroke. It also marks the
        // page for saving.
        if (eraseType == 2) {
            PenSdk.eraseAll();
            saveAnnotation = true;
            invalidate();
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The eraser always uses a fixed pressure of 1.0 rather than the event's pressure.
                PenSdk.eraseDown(x, y, 1.0f);
                break;
            case MotionEvent.ACTION_MOVE:
                PenSdk.eraseMove(x, y, 1.0f);
                break;
            case MotionEvent.ACTION_UP:
                PenSdk.eraseUp(x, y, 1.0f);
                break;
            case MotionEvent.ACTION_CANCEL:
                PenSdk.onCancel(x, y);
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Pads an int to ten digits with leading zeros; saveScrollStroke joins two of these to form an
     * anchor id.
     */
    public static final String ID_FORMAT = "%010d";
    private static final int SENSORTYPE_PEN = 2;
    private static final int SENSORTYPE_FINGER = 1;


    //橡皮擦模式,局部(1),全部(2)
    public void setEraseType(int type) {
        eraseType = type;
    }

    //笔(1),橡皮(2)
    public void setPenActionMode(int actionMode) {
        this.penActionMode = actionMode;
        // Only pen mode is pushed to PenSdk here. Erase mode is pushed on each eraser event in the
        // touch listener.
        if (actionMode == 1) {
            try {
                PenSdk.setActionMode(actionMode);//笔
            } catch (PenSdkException e) {
                LOG.e(e);
            }
        }
    }

    //设置监听
    public void setListenerPenDraw(DrawViewListener listenerPenDraw) {
        this.drawListener = listenerPenDraw;
    }

    //检查笔画数量限制
    private boolean checkStrokeLimit() {
        // Counts existing strokes by pen type 1 to 4; other types are ignored. Drawing is refused
        // once types 3 and 4 together reach 100, or types 1 and 2 together reach 1000. For
        // example, 99 of type 3 plus 1 of type 4 blocks drawing. If getAllStroke throws, every
        // count stays 0 and drawing is allowed.
        int penLimit = 0;
        int pencilLimit = 0;
        int eraserLimit = 0;
        int markPenLimit = 0;
        try {
            List<StrokePath> list = PenSdk.getAllStroke();
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                StrokePath strokePath = (StrokePath) iterator.next();
                if (strokePath.getPenType() == 1) {
                    penLimit++;
                } else if (strokePath.getPenType() == 2) {
                    pencilLimit++;
                } else if (strokePath.getPenType() == 3) {
                    eraserLimit++;
                } else if (strokePath.getPenType() == 4) {
                    markPenLimit++;
                }
            }
        } catch (PenSdkException e) {
            LOG.e(e);
        }
        if (eraserLimit + markPenLimit >= 100) {
            return false;
        }
        if(penLimit+pencilLimit>=1000){
            return false;
        }
        return true;
    }

}
