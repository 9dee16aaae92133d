/*
 * Paints two filled wave shapes, a front one in the wave colour and a back one in the same colour
 * at lower alpha, shifted a third of a wavelength and mirrored in phase. onBoundsChange lays out
 * both point lists across the bounds, and buildPath turns each list into a closed path of
 * quadratic curves. When auto-play is on, the inner WaveAnimator moves every point and the closing
 * edge right by speed each step and rebuilds both paths, which draw then paints. After about one
 * wavelength of travel the points go back to their starting x, so the scroll repeats; movement is
 * started through startAnimation.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

public class WaveDrawable extends Drawable {

    public Paint mFrontPaint;
    public Paint mBackPaint;

    public Path mFrontPath;
    public Path mBackPath;

    /**
     * Even-indexed points lie on the baseline and are curve ends, odd ones sit one waveHeight
     * below or above it and are quadratic control points; four points make one wavelength.
     */
    public List<WavePoint> mTopPoints;
    public List<WavePoint> mBottomPoints;

    public static final int SIZE_SMALL = 1;
    public static final int SIZE_MEDIUM = 3;
    public static final int SIZE_LARGE = 5;

    /**
     * The duration of the wave animation in milliseconds
     */
    public static final int ANIMATION_DURATION = 2000;

    /**
     * The wave color.
     */
    public int waveColor;

    /**
     * The wave height.
     */
    public int waveHeight;

    /**
     * The width of the drawable.
     */
    public int width;

    /**
     * The default wave height in dip.
     */
    public final static int WAVE_HEIGHT_DIP = 14;

    /** Wavelength, amplitude and strip height of the small wave a voice book's cover shows. */
    public final static int WAVE_WIDTH = Util.dipToPixel2(APP.getAppContext(), 40);
    public final static int WAVE_HEIGHT = Util.dipToPixel2(APP.getAppContext(), 2);
    public final static int WAVE_OFFSET = Util.dipToPixel2(APP.getAppContext(), 12);

    /** A wavelength set with setPara; 0 derives it from the bounds. */
    public int fixedWaveWidth;

    public float waveWidth;
    public float offsetX;
    public float progressX;
    public float speed;
    /**
     * Baseline of the wave, waveHeight above the bottom edge: height 100 and waveHeight 14 give
     * 86.
     */
    public float waveBaseY;

    public int height;
    public boolean mAutoPlay;

    public final static int DEFAULT_WAVE_COLOR = Color.parseColor("#ffddebe5");

    public WaveAnimator mAnimator;

    /**
     * Inner, so each point belongs to one drawable; positions are changed in place by the animator
     * and resetPoints.
     */
    public class WavePoint {

        public float mPointX;
        public float mPointY;

        public WavePoint(float x, float y) {
            mPointX = x;
            mPointY = y;
        }

        public float getX() {
            return mPointX;
        }

        public float getY() {
            return mPointY;
        }

        public void setX(float x) {
            mPointX = x;
        }

        public void setY(float y) {
            mPointY = y;
        }
    }

    /**
     * 水波进度动画效果
     */
    public class WaveAnimator extends DrawableAnimation {

        @Override
        public void applyTransformation(float input) {
            // With auto-play off nothing moves or rebuilds, so the paths stay as last built.
            if (!mAutoPlay)
                return;
            progressX += speed;
            // Clamps the baseline to 0 when bounds shorter than waveHeight made it negative.
            if (waveBaseY < 0) {
                waveBaseY = 0f;
            }
            offsetX += speed; // 位移

            for (int i = 0; i < mTopPoints.size(); i++) {
                mTopPoints.get(i).setX(mTopPoints.get(i).getX() + speed);
            }
            for (int j = 0; j < mBottomPoints.size(); j++) {
                // Each back point moves by the same step as the top points, keeping its offset.
                mBottomPoints.get(j).setX(mBottomPoints.get(j).getX() + speed);
            }
            // After one wavelength of travel the points return to their laid-out x and the closing
            // edge to -waveWidth; with speed 2 and waveWidth 300 that is every 150 steps.
            if (progressX >= waveWidth) {
                progressX = 0;
                resetPoints();
            }
            // buildPath returns null before bounds exist, so the paths are created again here
            // before rebuilding.
            if (null == mFrontPath) {
                mFrontPath = new Path();
                mBackPath = new Path();
            }
            mFrontPath = buildPath(mFrontPath, mTopPoints);
            mBackPath = buildPath(mBackPath, mBottomPoints);
        }
    }

    public WaveDrawable() {
        this(DEFAULT_WAVE_COLOR);
    }

    public WaveDrawable(int waveColor) {
        this(true, waveColor, Util.dipToPixel2(APP.getAppContext(), WAVE_HEIGHT_DIP), SIZE_LARGE);
    }

    /**
     * @param autoPlay    是否自动播放水波动画
     * @param bgColor     水波的颜色
     * @param waveHeight  波高
     * @param waveSpeed   波速大小
     */
    public WaveDrawable(boolean autoPlay, int bgColor, int waveHeight, int waveSpeed) {
        mAutoPlay = autoPlay;
        waveColor = bgColor;
        this.waveHeight = waveHeight;
        // SIZE_LARGE is a fixed 2 pixels per step while the others scale with density; any other
        // value gives 1.
        switch (waveSpeed) {
            case SIZE_SMALL:
                speed = Util.dipToPixel(APP.getAppContext(), 5);
                break;
            case SIZE_MEDIUM:
                speed = Util.dipToPixel(APP.getAppContext(), 1);
                break;
            case SIZE_LARGE:
                speed = 2f;
                break;
            default:
                speed = 1;
                break;
        }

        init();
    }

    private Path buildPath(Path path, List<WavePoint> points) {
        // Null with no points or no paths; draw then skips painting.
        if (points == null || points.size() == 0 || mFrontPath == null || mBackPath == null)
            return null;
        path.reset();
        path.moveTo(points.get(0).getX(), points.get(0).getY());
        int i;
        // Each pass takes a control point and an end point; the point count from onBoundsChange is
        // always 4k+5, which is odd, so the pairs use every point.
        for (i = 0; i < points.size() - 2; i = i + 2) {
            path.quadTo(points.get(i + 1).getX(), points.get(i + 1).getY(), points.get(i + 2).getX(),
                    points.get(i + 2).getY());
        }
        // Closes the shape along y = 0, the top edge, from the last point back to offsetX, so the
        // fill covers the area above the wave.
        path.lineTo(points.get(i).getX(), 0);
        path.lineTo(offsetX, 0);
        path.close();
        return path;
    }

    private void init() {
        mTopPoints = new ArrayList<WavePoint>();
        mBottomPoints = new ArrayList<WavePoint>();
        mFrontPaint = new Paint();
        mFrontPaint.setAntiAlias(true);
        mFrontPaint.setStyle(Paint.Style.FILL);
        mBackPaint = new Paint();
        mBackPaint.setAntiAlias(true);
        applyWaveColor();
        mFrontPath = new Path();
        mBackPath = new Path();
        mAnimator = new WaveAnimator();
        mAnimator.setDuration(ANIMATION_DURATION);
    }

    private void resetPoints() {
        offsetX = -waveWidth;
        int dur = 4;
        for (int i = 0; i < mTopPoints.size(); i++) {
            // Same x formula as onBoundsChange; y values are left unchanged.
            mTopPoints.get(i).setX(i * waveWidth / dur - waveWidth);
        }
        for (int j = 0; j < mBottomPoints.size(); j++) {
            mBottomPoints.get(j).setX(j * waveWidth / dur - waveWidth - waveWidth / 3);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (null != mFrontPath && null != mBackPath) {
            canvas.drawPath(mFrontPath, mFrontPaint);
            canvas.drawPath(mBackPath, mBackPaint);
        }
        // Each draw is passed on to the animator after the paths are painted.
        mAnimator.onCallDraw(this);
    }

    @Override
    public void setAlpha(int alpha) {
        // Sets both paints to one alpha, replacing the back paint's 30%; setWaveColor restores it.
        mFrontPaint.setAlpha(alpha);
        mBackPaint.setAlpha(alpha);
        this.invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        this.width = Math.abs(bounds.width());
        this.height = Math.abs(bounds.height());
        waveBaseY = height - waveHeight;

        // Integer math: width 200 with no fixed width gives waveWidth 300.
        waveWidth = fixedWaveWidth > 0 ? fixedWaveWidth : width * 3 / 2;
        offsetX = -waveWidth;
        int dur = 4;
        float x;
        float y;
        int i;
        // Enough points to span the width plus spare: width 200 and waveWidth 300 give round(0.67
        // + 0.5) = 1, so 1 * 4 + 5 = 9 points, x from -300 to 300 in steps of 75.
        int pointCount = (int) Math.round(this.width / waveWidth + 0.5) * dur + 5;
        mTopPoints.clear();
        mBottomPoints.clear();

        for (i = 0; i < pointCount; i++) {
            x = i * waveWidth / dur - waveWidth;
            switch (i % 4) {
                case 0:
                    y = waveBaseY;
                    break;
                case 1:
                    y = waveBaseY + waveHeight;
                    break;
                case 2:
                    y = waveBaseY;
                    break;
                case 3:
                    y = waveBaseY - waveHeight;
                    break;
                default:
                    y = 0f;
                    break;
            }
            WavePoint wavePoint = new WavePoint(x, y);
            mTopPoints.add(wavePoint);
        }

        for (i = 0; i < pointCount; i++) {
            // The back wave starts a third of a wavelength further left (100 px for 300), and its
            // y pattern is the front's mirrored about the baseline.
            x = i * waveWidth / dur - waveWidth - waveWidth / 3;
            switch (i % 4) {
                case 0:
                    y = waveBaseY;
                    break;
                case 1:
                    y = waveBaseY - waveHeight;
                    break;
                case 2:
                    y = waveBaseY;
                    break;
                case 3:
                    y = waveBaseY + waveHeight;
                    break;
                default:
                    y = 0f;
                    break;
            }
            WavePoint wavePoint = new WavePoint(x, y);
            mBottomPoints.add(wavePoint);
        }
    }

    // ------------------------------------------------------------------------
    // / Getters / Setters

    /**
     * Sets the wavelength and the amplitude; they apply from the next change of the bounds.
     * A folder's cover draws the wave on a smaller scale, which the caller's sizes give.
     */
    public void setPara(boolean isFolder, int waveWidth, int waveHeight) {
        this.fixedWaveWidth = waveWidth;
        this.waveHeight = waveHeight;
    }

    public int getWaveColor() {
        return waveColor;
    }

    public void setWaveColor(int waveColor) {
        this.waveColor = waveColor;
        applyWaveColor();
        this.invalidateSelf();
    }

    /** The front paint takes waveColor as it is, the back paint the same colour at 30%. */
    private void applyWaveColor() {
        mFrontPaint.setColor(waveColor);
        mBackPaint.setColor(waveColor);
        mBackPaint.setAlpha(76); // 30%
    }

    public int getWaveHeight() {
        return waveHeight;
    }

    public void setWaveHeight(int mWaterLevel) {
        // Only stored; the points keep their y until the next onBoundsChange lays them out again.
        this.waveHeight = mWaterLevel;
        this.invalidateSelf();
    }

    /**
     * 启动水波动画
     */
    public void startAnimation() {
        // A running animation is cancelled first so start begins afresh; without auto-play nothing
        // starts.
        if (!mAnimator.isFinished()) {
            mAnimator.cancel();
        }
        if (mAutoPlay) {
            mAnimator.start();
            invalidateSelf();
        }
    }

}
