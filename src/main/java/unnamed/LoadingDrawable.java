/*
 * Animates by rescheduling itself. Each draw() posts frameTask 20 ms later; frameTask advances the
 * left ball by speed times the time since that draw, mirrors the right ball, and invalidates so
 * draw() runs again. stop() removes the pending frame and blocks new posts, while start() clears
 * the flag and invalidates to restart the loop.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

/**
 * Two balls slide in opposite directions and swap sides, one drawn over the other. They move while the
 * drawable is drawn, until stop(); start() sets them moving again.
 */
public class LoadingDrawable extends Drawable implements Animatable {
    private boolean stopped;
    private float totalWidth;
    private float ballHeight;
    private Paint paint;
    private float centerY;
    private float radius;
    private boolean leftToRight = true;
    private long lastDrawTime;
    private float speed;
    private float leftCenterX;
    private float rightCenterX;
    private long frameDelay = 20;
    private int firstColor = Color.parseColor("#eab16e");
    private int secondColor = Color.parseColor("#eb746e");
    private Handler handler;
    public LoadingDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        totalWidth = Util.dipToPixel2(APP.getAppContext(), 40);
        ballHeight = Util.dipToPixel2(APP.getAppContext(), 9);
        this.setBounds(0, 0, (int)totalWidth, (int)ballHeight);
        radius = ballHeight/2;
        // Speed in pixels per millisecond, chosen so one sweep takes 500 ms. At 3x density the
        // width is 120 px and the ball 27 px, so the center travels 93 px at 0.186 px/ms.
        speed = (totalWidth - ballHeight) * 2 / 1000;
        leftCenterX = radius;
        rightCenterX = totalWidth - radius;
        centerY = radius;
        // The no-argument Handler binds to the constructing thread's Looper, so the drawable must
        // be built on a thread that has one.
        handler = new Handler();
    }

    @Override
    public void draw(Canvas canvas) {
        // The draw order flips with direction, so the ball drawn second appears on top.
        if (leftToRight){
            paint.setColor(firstColor);
            canvas.drawCircle(leftCenterX, centerY, radius, paint);
            paint.setColor(secondColor);
            canvas.drawCircle(rightCenterX, centerY, radius, paint);
        }else{
            paint.setColor(secondColor);
            canvas.drawCircle(rightCenterX, centerY, radius, paint);
            paint.setColor(firstColor);
            canvas.drawCircle(leftCenterX, centerY, radius, paint);
        }
        lastDrawTime = SystemClock.elapsedRealtime();
        // Removing first keeps at most one frame pending even when draw() runs several times in a
        // row.
        handler.removeCallbacks(frameTask);
        if (!stopped) {
            handler.postDelayed(frameTask, frameDelay);
        }
    }

    @Override
    public void start() {
        stopped = false;
        invalidateSelf();
    }

    @Override
    public void stop() {
        stopped = true;
        handler.removeCallbacks(frameTask);
    }

    @Override
    public boolean isRunning() {
        return !stopped;
    }

    private Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            // dt covers the 20 ms delay plus any wait for the message to run.
            long dt = SystemClock.elapsedRealtime() - lastDrawTime;
            LOG.I("LoadingDrawable", "dt:" + dt);
            leftCenterX += speed * dt;
            // Bounces by reflecting the overshoot. With radius 13.5 and leftCenterX at 10, the
            // center becomes 27 - 10 = 17 and the speed changes sign.
            if(leftCenterX <= radius){
                leftToRight = true;
                speed = -speed;
                leftCenterX = 2 * radius - leftCenterX;
            }else if(leftCenterX >= totalWidth - radius){
                leftToRight = false;
                speed = -speed;
                // Same reflection at the right edge: a center that passes L = totalWidth - radius
                // by d lands at L - d.
                leftCenterX =  totalWidth - radius - (leftCenterX - totalWidth + radius);
            }
            // Mirroring keeps the two centers summing to totalWidth, so the balls cross at the
            // middle.
            rightCenterX = totalWidth - leftCenterX;
            invalidateSelf();
        }
    };

    /**
     * Alpha and color filters have no effect on this drawable.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
