package unnamed;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cartoon.danmu.model.Danmu;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The bullet comments (danmu) of one cartoon page: they run from the right edge to the left edge
 * of the area that the bound ZoomImageView gives in onLayout, one after another in rows of
 * CoverUtils.ICON_SIZE. A comment waits until a row has room behind the last comment that entered
 * it. Drawing stops moving them while paused; releaseResource drops all of them.
 */
public class DanmuController {

    /** Time a comment takes to cross the whole area. */
    public static final long DURATION = 8000L;

    private static final int ROW_GAP = Util.dipToPixel2(APP.getAppContext(), 6);

    private static final int ITEM_GAP = Util.dipToPixel2(APP.getAppContext(), 20);

    private final LinkedList<DanmuItem> waiting = new LinkedList<DanmuItem>();

    private final List<DanmuItem> running = new ArrayList<DanmuItem>();

    /** Per row, the comment that entered it last. */
    private DanmuItem[] rowTails = new DanmuItem[0];

    private View view;

    private int left;
    private int top;
    private int right;
    private int bottom;

    private boolean paused;

    private long lastFrameTime;

    public void bindView(View view) {
        this.view = view;
    }

    public void onLayout(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        int rows = Math.max((bottom - top) / (CoverUtils.ICON_SIZE + ROW_GAP), 0);
        if (rows != rowTails.length) {
            DanmuItem[] newTails = new DanmuItem[rows];
            System.arraycopy(rowTails, 0, newTails, 0, Math.min(rows, rowTails.length));
            rowTails = newTails;
        }
    }

    public int getWidth() {
        return right - left;
    }

    public int getTop() {
        return top;
    }

    /** Queues the comments behind those not shown yet. */
    public synchronized void addDanmus(List<Danmu> danmus) {
        if (danmus == null) {
            return;
        }
        for (Danmu danmu : danmus) {
            if (danmu != null) {
                DanmuItem item = new DanmuItem(danmu);
                item.setDuration(DURATION);
                waiting.add(item);
            }
        }
        invalidate();
    }

    /** Shows the comment next, before the queued ones (the user's own comment). */
    public synchronized void addDanmuFirst(Danmu danmu) {
        if (danmu != null) {
            DanmuItem item = new DanmuItem(danmu);
            item.setDuration(DURATION);
            waiting.addFirst(item);
            invalidate();
        }
    }

    public synchronized int getCount() {
        return waiting.size() + running.size();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        if (paused) {
            paused = false;
            lastFrameTime = 0;
            invalidate();
        }
    }

    public synchronized void onDraw(Canvas canvas) {
        int width = getWidth();
        if (width <= 0 || rowTails.length == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long elapsed = (paused || lastFrameTime == 0) ? 0 : now - lastFrameTime;
        lastFrameTime = paused ? 0 : now;

        for (int i = running.size() - 1; i >= 0; i--) {
            DanmuItem item = running.get(i);
            if (elapsed > 0) {
                float speed = (float) (width + item.getWidth()) / item.getDuration();
                item.layout(item.getLeft() - Math.max((int) (speed * elapsed), 1), item.getTop());
            }
            if (item.getRight() < left) {
                running.remove(i);
            }
        }
        if (!paused) {
            launchWaiting();
        }
        for (DanmuItem item : running) {
            item.drawText(canvas);
        }
        if (!paused && !(running.isEmpty() && waiting.isEmpty())) {
            invalidate();
        }
    }

    private void launchWaiting() {
        for (int row = 0; row < rowTails.length && !waiting.isEmpty(); row++) {
            DanmuItem tail = rowTails[row];
            if (tail != null && running.contains(tail) && tail.getRight() + ITEM_GAP > right) {
                continue;
            }
            DanmuItem item = waiting.removeFirst();
            item.measure();
            item.layout(right, top + row * (CoverUtils.ICON_SIZE + ROW_GAP));
            rowTails[row] = item;
            running.add(item);
        }
    }

    public synchronized void releaseResource() {
        waiting.clear();
        running.clear();
        for (int i = 0; i < rowTails.length; i++) {
            rowTails[i] = null;
        }
        lastFrameTime = 0;
    }

    private void invalidate() {
        View v = view;
        if (v != null) {
            v.postInvalidateOnAnimation();
        }
    }
}
