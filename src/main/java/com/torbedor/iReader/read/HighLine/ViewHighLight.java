/*
 * A custom View that draws a text selection over a reader page and turns touch gestures into
 * selection calls on the reader core. ACTION_DOWN decides which selection handle, if any, was hit.
 * Each move extends the selection through highlightTo or highlightRect and checks the turn-page
 * areas. Holding in a turn-page area is polled by a Hold runnable every 10 ms and turns the page
 * after HOLD_DURATION. Lifting the finger settles the select mode and reports to the handler.
 * Touch handling and hold polling share pressed, startTime, inNextArea, holdHandled and showFlag.
 */
package com.torbedor.iReader.read.HighLine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.huawei.HWNotchSizeUtil;
import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.HighLighter.SelectMode;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.AbsPlugin;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class ViewHighLight extends View
{
    /**
     * Milliseconds the finger must stay in a turn-page area before the page turns; it also scales
     * the progress bar drawn in the magnifier.
     */
    public final int                  HOLD_DURATION   = 1500;

    /**
     * Bit 0x01 enables the top handle and 0x02 the bottom handle, so 3 means both. A page turn
     * sets 2 (forward) or 1 (back), which makes highlightSelection switch from highlightRect to
     * highlightTo.
     */
    public int                        showFlag;

    /**
     * Pixel width of the magnifier window, 120 dp.
     */
    public int                        handleWidth;

    /**
     * Pixel height of the magnifier window, 1.5 times the magnifier bitmap height.
     */
    public int                        handleHeight;

    /**
     * Finger position used to place the magnifier; a 0 in either coordinate hides it, so ACTION_UP
     * resets both to 0.
     */
    public Point                      touchPoint;

    public Bitmap                     magnifier;

    public Bitmap                     copyIconUp;

    public Bitmap                     copyIconDown;

    /**
     * Size of the copy-handle icon, used to build handle hit boxes and to offset the magnifier.
     */
    public Rect                       handleBounds;

    public RectF                      topHandleRect;

    public RectF                      bottomHandleRect;

    /**
     * The fixed end of the selection while a handle is dragged, i.e. the endpoint opposite the
     * grabbed handle.
     */
    public PointF                     handOffset;

    /**
     * Drag distance, 10 dp, a line-mode move must exceed before it counts as moved when a
     * dictionary is installed.
     */
    public int                        slopPixels;

    public int                        screenWidth;

    public boolean                    multiPointer;

    /**
     * Set once per gesture at ACTION_DOWN and read by every following move.
     */
    public TouchRegion                touchRegion;

    /**
     * Counts consecutive up/cancel events so handleUp runs only for the first; ACTION_DOWN and
     * ACTION_MOVE reset it.
     */
    public int                        upCount         = 0;

    public Paint                      paint;

    /**
     * Time the finger entered a turn-page area, restarted after each successful turn.
     */
    public long                       startTime;

    public VelocityTracker            velocityTracker;

    public float                      maxFlingVelocity;

    public float                      minFlingVelocity;

    public boolean                    dictInstalled;

    /**
     * Selection endpoints from setPoints; while null, every touch resolves to TouchRegion.out.
     */
    public TwoPointF                  points;

    /**
     * Becomes true once a line-mode drag has passed the slop distance; handleUp reads it to tell a
     * tap from a drag.
     */
    public boolean                    moved;

    public RectF                      nextPageArea;

    public RectF                      prevPageArea;

    /**
     * Receives messages 2000, 2001 and 2003 and also runs the Hold polling runnables.
     */
    public Handler                    handler;

    /**
     * True while the finger is inside a turn-page area; it keeps hold polling alive.
     */
    public boolean                    pressed;

    public boolean                    inNextArea;

    /**
     * Set when a turn is refused, so polling stops until the finger leaves the area or lifts.
     */
    public boolean                    holdHandled;
    
    // turn page visible
    public boolean                    turnPageVisible;

    public ViewHighLight(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ViewHighLight(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * When true, the turn-page areas are ignored and no hold progress is drawn.
     */
    public boolean              locked;
    /**
     * The magnifier's y only follows the finger while y lies strictly between lowerLimit and
     * upperLimit, one icon height inside each screen edge.
     */
    public int                  upperLimit;
    public int                  lowerLimit;

    public int                  screenHeight;

    /**
     * Header height added to the slop distance when the system bar is shown, otherwise 0.
     */
    public int                  topOffset;

    public core                 reader;

    public HighLighter          highlighter;

    public boolean              handVisible;

    public boolean              handlerEnabled;

    /**
     * The reader, handler and highlighter are assigned before init so init can read the touch
     * point and turn areas. The limits come after init because handleBounds is created there.
     */
    public ViewHighLight(Context context, Handler handler, 
    		HighLighter highlighter, 
    		core reader, 
    		boolean locked, 
    		int width, 
    		int height)
    {
        super(context);

        this.reader = reader;
        this.handler = handler;
        this.highlighter = highlighter;

        init(context);

        this.screenWidth = width;
        this.screenHeight = height;
        this.upperLimit = screenHeight - handleBounds.height();
        this.lowerLimit = this.handleBounds.height();

        topOffset = ConfigMgr.getInstance().getReadConfig().enableShowSysBar() ? IMenu.MENU_HEAD_HEI : 0; 
    }

    /**
     * Loads handle and magnifier bitmaps, derives the sizes, seeds the touch point and turn areas
     * from the highlighter, and detects whether a dictionary plugin is installed.
     */
    private void init(Context context)
    {
        touchRegion = TouchRegion.line;
        touchPoint = new Point();
        handOffset = new PointF();
        magnifier = VolleyLoader.getInstance().get(this.getContext(), R.drawable.magnifier_plus);
        copyIconUp = VolleyLoader.getInstance().get(this.getContext(), R.drawable.copy_icon_up);
        copyIconDown = VolleyLoader.getInstance().get(this.getContext(), R.drawable.copy_icon_down);

        handleBounds = new Rect(0, 0, copyIconUp.getWidth(), copyIconUp.getHeight());
        topHandleRect = new RectF();
        bottomHandleRect = new RectF();

        handleWidth = Util.dipToPixel(context, 120);
        slopPixels = Util.dipToPixel(context, 10);
        // Twice the height minus half of it; a 40 px magnifier bitmap gives 80 - 20 = 60 px.
        handleHeight = (magnifier.getHeight() << 1) - (magnifier.getHeight() >> 1);

        this.handlerEnabled = true;
        if (highlighter != null)
        {
            this.touchPoint.x = (int) highlighter.getTouchPointF().x;
            this.touchPoint.y = (int) highlighter.getTouchPointF().y;
            nextPageArea = highlighter.getTurnPageAreaNext();
            prevPageArea = highlighter.getTurnPageAreaPrev();
        }
        // Both handles start enabled.
        this.showFlag = 0x00000003;
        LOG.E("LOG", "AreaNext:" + nextPageArea + ",AreaPrev:" + prevPageArea);
        Util.closeHardwareAccelerated(this);

        paint = new Paint();
        // Translucent green used to fill the hold progress bar.
        paint.setColor(0x2200FF00);
        ViewConfiguration vc = ViewConfiguration.get(context);
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();

		AbsPlugin plugin2 = PluginFactory.createPlugin("plugin_dict2"),
		plugin = PluginFactory.createPlugin("plugin_dict");
		// Either dictionary plugin counts; an absent plugin is skipped by the null checks.
		dictInstalled = (plugin2 != null && plugin2.isInstall(0, false)) || (plugin != null && plugin.isInstall(0, false));
    }
    
    /**
     * Posts message 2000 carrying the stored selection points, or the highlighter's points if none
     * are stored; with neither, obj stays null.
     */
    private void sendSelectionMessage()
    {
        Message msg = handler.obtainMessage();
        msg.what = 2000;
        if (points != null)
        {
        	msg.obj = points;
        }
        else if (highlighter != null)
        {
        	msg.obj = highlighter.getTwoPointF();
        }

        handler.sendMessage(msg);
    }

    /**
     * Drops pending message 7007 before each selection change on the reader.
     */
    private void cancelPendingMessages()
    {
        if (handler != null)
        {
            handler.removeMessages(7007);
        }
    }

    /**
     * Polling step for a hold in a turn-page area. Each run redraws so the progress bar grows.
     */
    private class Hold implements Runnable
    {
        float touchX;
        float touchY;

        public Hold(float touchX, float touchY)
        {
            this.touchX = touchX;
            this.touchY = touchY;
        }

        @Override
        public void run()
        {
            invalidate();

            // On a successful turn, pressed is cleared, so the next move into an area restarts the
            // timer. On a refused turn, holdHandled stops further polling.
            if (pressed && System.currentTimeMillis() - startTime > HOLD_DURATION)
            {
                if (turnHighlightPage(inNextArea, touchX, touchY))
                {
                    pressed = false;
                    startTime = System.currentTimeMillis();
                }
                else
                {
                    holdHandled = true;
                }
            }

            // keep polling while the finger stays in the turn page area
            if (pressed && !holdHandled)
            {
                postHoldCheck(touchX, touchY);
            }

        }
    };

    /**
     * Polls again after 10 ms on the handler's thread.
     */
    private void postHoldCheck(float touchX, float touchY)
    {
    	handler.postDelayed(new Hold(touchX, touchY), 10);
    }
    
    // 读书页面内容
    private void drawPageContent(Canvas canvas)
    {
        if (reader == null) return;
        
        try
        {
            Bitmap bgBitmap = reader.getBgBitmap();
            Bitmap fontBitmap = reader.getFontBitmap();
            if (bgBitmap != null && !bgBitmap.isRecycled())
            {
                canvas.drawBitmap(bgBitmap, 0, 0, null);
            }
            if (fontBitmap != null && !fontBitmap.isRecycled())
            {
                canvas.drawBitmap(fontBitmap, 0, 0, null);
            }        
            
            highlighter.getPicture().draw(canvas);
        }
        catch (Throwable e)
        {
        	LOG.e(e);
        }
        
    }
    
    // 手柄
    private void drawHand(Canvas canvas)
    {
        if (!handVisible) return;
        
        highlighter.drawHand(canvas);
    }

	// 翻页区域
    private void drawTurnPageArea(Canvas canvas)
    {
    	if (!turnPageVisible) return;
    	
        highlighter.drawTurnPageArea(canvas);
    }

    private void drawPicture(Canvas canvas)
    {
    	highlighter.drawPicture(canvas);
    }
    
    // 绘制放大镜
    private void drawMagnifier(Canvas canvas)
    {
        if (touchPoint.x == 0 || touchPoint.y == 0 || touchRegion == TouchRegion.out) return;

        int x = (int) touchPoint.x;
        int y = (int) touchPoint.y - (handleHeight << 1);
        int transY = -(handleHeight + handleBounds.bottom);
        if (y < HWNotchSizeUtil.getInstance().getTopPaddingOffsetInNotch(0, false)) {
            y = (int) touchPoint.y + handleBounds.bottom;
            transY = handleHeight;
        }

        // Clamps the window horizontally; touch x 30 with width 240 gives left -90, clamped to 0.
        int left = (int) (touchPoint.x - (handleWidth >> 1));
        if (left < 0)
        {
            left = 0;
        }
        else if ((left + handleWidth) > screenWidth)
        {
            left = screenWidth - handleWidth;
        }
        
        canvas.save();
        Rect rect = new Rect(left, y, left + handleWidth, y + handleHeight);
        canvas.clipRect(rect);
        canvas.translate(0, transY);
        drawPageContent(canvas);
        canvas.restore();

        canvas.save(); 

        // The frame uses the same clamped left; the canvas is translated so the frame and progress
        // bar draw from (0,0).
        left = (int) (touchPoint.x - (handleWidth >> 1));
        if ((left + handleWidth) > screenWidth)
        {
            left = screenWidth - handleWidth;
        }
        else if (left < 0)
        {
            left = 0;
        }

        canvas.translate(left, y);
        rect.set(0, 0, handleWidth, handleHeight);
        NinePatch patch = new NinePatch(magnifier, magnifier.getNinePatchChunk(), null);
        patch.draw(canvas, rect);

        if (!locked && pressed)
        {
            // Progress is elapsed time over HOLD_DURATION, capped at 1; 750 ms fills half the
            // width.
            float timere = (System.currentTimeMillis() - startTime) / (HOLD_DURATION * 1.0f);
            if (timere > 1)
            {
                timere = 1;
            }
            RectF rf = new RectF(0, 0, handleWidth * timere, handleHeight);
            canvas.drawRoundRect(rf, 3, 3, paint);
        }
        canvas.restore();
    }
  
	/**
	 * Hit boxes extend one icon width and height on every side of each endpoint. A handle counts
	 * only when its showFlag bit is set. handOffset is set to the opposite endpoint, which stays
	 * fixed during the drag.
	 */
	private TouchRegion resolveTouchRegion(int x, int y)
    {
        if (points == null) return TouchRegion.out;

        topHandleRect.left = points.mPoint1.x - handleBounds.right;
        topHandleRect.right = points.mPoint1.x + handleBounds.right;
        topHandleRect.top = points.mPoint1.y - handleBounds.bottom;
        topHandleRect.bottom = points.mPoint1.y + handleBounds.bottom;

        bottomHandleRect.left = points.mPoint2.x - handleBounds.right;
        bottomHandleRect.right = points.mPoint2.x + handleBounds.right;
        bottomHandleRect.top = points.mPoint2.y - handleBounds.bottom;
        bottomHandleRect.bottom = points.mPoint2.y + handleBounds.bottom;

        boolean     insideTopHandle = topHandleRect.contains(x, y) && (showFlag & 0x01) == 0x01;
        boolean     insideBottomHandle = bottomHandleRect.contains(x, y) && (showFlag & 0x02) == 0x02;
        
        // When both boxes contain the touch, the result comes from comparing its distances to the
        // two endpoints: if point1 is farther, the result is hand_bottom anchored at point1,
        // otherwise hand_top anchored at point2.
        if (insideTopHandle && insideBottomHandle)
        {
            float d1 = TwoPointF.getDistanceOf(x, y, points.mPoint1.x, points.mPoint1.y);
            float d2 = TwoPointF.getDistanceOf(x, y, points.mPoint2.x, points.mPoint2.y);
            if (d1 > d2)
            {
                handOffset.set(points.mPoint1.x, points.mPoint1.y);
                return TouchRegion.hand_bottom;
            }
            else
            {
                handOffset.set(points.mPoint2.x, points.mPoint2.y);
                return TouchRegion.hand_top;
            }
        }
        else if (insideTopHandle && !insideBottomHandle)
        {
            handOffset.set(points.mPoint2.x, points.mPoint2.y);
            return TouchRegion.hand_top;
        }
        else if (!insideTopHandle && insideBottomHandle)
        {
            handOffset.set(points.mPoint1.x, points.mPoint1.y);
            return TouchRegion.hand_bottom;
        }

        return TouchRegion.out;
    }

    /**
     * Turns one page during selection and extends the selection to (x, y) on the new page. A turn
     * is refused at the chapter edge or when showFlag already records a turn that way; then a
     * toast shows and the result is false. showFlag is updated before the reader is asked, even if
     * the reader declines.
     */
    private boolean turnHighlightPage(boolean nextPage, float x, float y)
    {
        cancelPendingMessages();

        boolean bookEnd = false;
        boolean bookHead = false;
        boolean pageOut = false;

        SelectMode mode = highlighter.getSelectMode();

        if (nextPage)
        {
            bookEnd = reader != null && !reader.hasNextPageThisChap();
            pageOut = showFlag == 2;

            if (!bookEnd && !pageOut)
            {
                showFlag = 2;

                boolean isTurnPage = reader != null && reader.onHighlightNextPage();

                if (isTurnPage)
                {
                    if (reader != null)
                        reader.highlightTo(x, y, mode == SelectMode.rect);
                }
            }
        }
        else
        {
            bookHead = reader != null && !reader.hasPrevPageThisChap();
            pageOut = showFlag == 1;

            if (!bookHead && !pageOut)
            {
                showFlag = 1;

                boolean isTurnPage = reader != null && reader.onHighlightPrevPage();

                if (isTurnPage)
                {
                    if (reader != null)
                        reader.highlightTo(x, y, mode == SelectMode.rect);
                }
            }
        }

        if (bookEnd || bookHead || pageOut)
        {
            APP.showToast("\u9009\u62e9\u5185\u5bb9\u8fbe\u5230\u9650\u5236");
            return false;
        }
        return true;
    }

    private boolean highlightPoint(float x, float y)
    {
        cancelPendingMessages();

        if (this.reader != null)
        {
            return this.reader.highlightPoint(x, y);
        }

        return false;
    }

    /**
     * With one handle active, showFlag 1 or 2, the selection extends to point2 only. With 3, the
     * rectangle between both points is set. Any other flag, or no reader, returns false.
     */
    private boolean highlightSelection(TwoPointF points, boolean rectMode)
    {
        cancelPendingMessages();

        if (this.reader != null)
        {
            if (this.showFlag == 0x01 || this.showFlag == 0x02)
            {
                return this.reader.highlightTo(points.mPoint2.x, points.mPoint2.y, rectMode);
            }
            else if (this.showFlag == 0x03)
            {
                return this.reader.highlightRect(points.mPoint1.x, points.mPoint1.y, points.mPoint2.x, points.mPoint2.y, rectMode);
            }
        }

        return false;
    }

    private boolean highlightSect(float x, float y)
    {
        cancelPendingMessages();

        if (this.reader != null)
            return this.reader.highlightSect(x, y);
        return false;
    }

    /**
     * Without a dictionary the tapped section is selected through highlightSect; with one, only
     * the point is selected.
     */
    private void highlightByMode(float x, float y)
    {
        if (!dictInstalled)
        {
            highlightSect(x, y);
        }
        else
        {
            highlightPoint(x, y);
        }
    }

    /**
     * Rebuilds the selection for the current touch region and then always checks the turn-page
     * areas.
     */
    private void updateHighlight(int x, int y, TouchRegion region)
    {
        TwoPointF points = new TwoPointF();
        SelectMode mode = highlighter.getSelectMode();
        switch (region)
        {
            case line:
                // A line drag does nothing until setPoints has supplied points.
                if (this.points == null)
                    break;

                points.mPoint1 = highlighter.getTouchPointF();
                points.mPoint2 = new PointF(x, y);
                // True while the drag has not yet been marked moved.
                boolean isMoved = !this.moved;
                // Example: slop 30 px and topOffset 0. A 20 px drag highlights only without a
                // dictionary; a 40 px drag sets moved, after which every move highlights.
                boolean distanceTo = points.getDistance() > slopPixels + topOffset;
                boolean moveAndDistance = isMoved && distanceTo;
                if (moveAndDistance)
                {
                    this.moved = true;
                    turnPageVisible = true;

                    highlightSelection(points, false);
                }
                else if (!dictInstalled || (dictInstalled && moved))
                {
                	turnPageVisible = true;
                    highlightSelection(points, false);
                }

                break;

            // A handle drag measures from the fixed opposite endpoint to the finger, in rectangle
            // form when the mode is rect.
            case hand_bottom:
                turnPageVisible = true;

                points.mPoint1 = handOffset;
                points.mPoint2 = new PointF(x, y);
                highlightSelection(points, mode == SelectMode.rect);
                break;

            case hand_top:
                turnPageVisible = true;

                points.mPoint1 = handOffset;
                points.mPoint2 = new PointF(x, y);
                highlightSelection(points, mode == SelectMode.rect);
                break;
        }

        checkTurnArea(x, y);
        
    }

    /**
     * Settles the gesture on lift. A release outside the handles reports 2001 with the mode
     * ordinal. A tap with no drag in line mode switches to rect mode, selects at the down point
     * and reports the selection. Every other release shows the handles.
     */
    private void handleUp()
    {
        if (highlighter == null) return;

        SelectMode mode = highlighter.getSelectMode();

        if (touchRegion == TouchRegion.out)
        {
            Message msg = handler.obtainMessage();
            msg.what = 2001;
            msg.arg1 = mode.ordinal();
            handler.sendMessage(msg);
        }
        else
        {
            if (!moved && mode == SelectMode.line)
            {
                PointF downPoint = highlighter.getTouchPointF();
                highlighter.setSelectMode(SelectMode.rect);
                highlightByMode(downPoint.x, downPoint.y);
                sendSelectionMessage();
            }
            else if (mode == SelectMode.rect)
            {
                sendSelectionMessage();
                BEvent.event("ps_adjust_line");
            }
            else if (mode == SelectMode.line && !handVisible)
            {
                BEvent.event("ps_slide");
            }
            handVisible = true;
        }

        // Stops hold polling for this gesture.
        pressed = false;
        holdHandled = false;
    }

    /**
     * The previous area is checked first. The timer and polling start only on entry, while pressed
     * is false. Moving straight from one area to the other keeps the timer and only flips
     * inNextArea. Leaving both areas resets the hold state.
     */
    private void checkTurnArea(float x, float y)
    {
        if (prevPageArea != null && prevPageArea.contains(x, y) && !locked)
        {
            if (!pressed)
            {
                startTime = System.currentTimeMillis();
                postHoldCheck(x, y);
            }

            pressed = true;
            inNextArea = false;
        }
        else if (nextPageArea != null && nextPageArea.contains(x, y) && !locked)
        {
            if (!pressed)
            {
                startTime = System.currentTimeMillis();
                postHoldCheck(x, y);
            }

            pressed = true;
            inNextArea = true;
        }
        else
        {
            pressed = false;
            holdHandled = false;
        }
    }

    public boolean needHandlerTouchEvent()
    {
        return handlerEnabled;
    }

    /**
     * Both modes draw in the same order, so the magnifier covers the handles and the turn-page
     * areas draw on top; other modes draw only what super draws.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
    	SelectMode mode = highlighter.getSelectMode();
        super.onDraw(canvas);

        switch (mode)
        {
            case line:
            	 drawPicture(canvas);
                 drawHand(canvas);
                 drawMagnifier(canvas);      
                 drawTurnPageArea(canvas);
                break;

            case rect:
            	drawPicture(canvas);
                drawHand(canvas);
                drawMagnifier(canvas);
                drawTurnPageArea(canvas);
                break;
        }
    }
    
	/**
	 * The action is masked, so secondary-pointer down and up events fall to default. The method
	 * always returns true to keep receiving the gesture.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event)
    {
		int y = (int) event.getY();
        int x = (int) event.getX();
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        int action = event.getAction();
        int pounterCount = event.getPointerCount();
        int index = event.getActionIndex();
        switch (action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
				// Message 2003 is sent on every touch-down before the region is resolved.
				handler.sendEmptyMessage(2003);
				touchRegion = resolveTouchRegion(x, y);
                upCount = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                upCount = 0;
                touchPoint.x = x;
                if (y < upperLimit && y > lowerLimit)
                {
                    // Offsets the magnifier anchor by half an icon height: below the finger for
                    // the top handle, above it otherwise.
                    touchPoint.y = touchRegion == TouchRegion.hand_top ?  y + (handleBounds.bottom >> 1) : y - (handleBounds.bottom >> 1);
                }

                updateHighlight(x, y, touchRegion);
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                upCount++;
                LOG.E("LOG", "ACTION_UP:" + index);
                touchPoint.x = 0;
                touchPoint.y = 0;
                // The first lift clears handlerEnabled, and needHandlerTouchEvent then reports
                // false.
                handlerEnabled = false;
                if (upCount < 2)
                	handleUp();
                invalidate();
                if (pounterCount <= 1)
                {
                    multiPointer = false;
                    LOG.E("LOG", "not multiPointer");
                }
                turnPageVisible = false;
                pressed = false;

                break;

            default:
                break;
        }
        

        super.onTouchEvent(event);
        
        return true;
    }

    public enum TouchRegion
    {
        out, line, hand_top, hand_bottom;
    }

    /**
     * Stores a new TwoPointF holding the same PointF objects as the argument, sets the handle
     * flags and redraws.
     */
    public void setPoints(TwoPointF points, int showFlag)
    {
        this.points = new TwoPointF();
        this.points.mPoint1 = points.mPoint1;
        this.points.mPoint2 = points.mPoint2;
        this.showFlag = showFlag;
        LOG.E("LOG", "showFlag:" + showFlag);
        this.invalidate();
    }

}
