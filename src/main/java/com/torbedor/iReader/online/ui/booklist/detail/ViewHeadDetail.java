/*
 * Draws a book-list header: a colored rectangle with a background bitmap, a full-size overlay
 * image and up to four covers laid side by side with overlap. Sizes come from the window width in
 * initLayout. setDrawable fills a slot and restarts ProgressAnimation, which moves animProgress
 * from 0 to 1 over 500 ms. Each slot fades in with alpha animProgress plus the value it carries in
 * drawableAlphas, where -1 marks a slot never set. Covers are drawn from the fourth to the first,
 * so each left cover overlaps the one to its right.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义顶部封面展示view
 */
public class ViewHeadDetail extends AppCompatImageView {

    private float DURATION = 500.0f;

    /**
     * This field is static, so every instance shares it and each updateLayoutWidth rewrites it for
     * all of them.
     */
    public static   int horizontalPadding = Util.dipToPixel2(APP.getAppContext(),20);
    /**封面盒子层宽*/
    public float firstBoxWidth;
    /**封面盒子层高*/
    public float firstBoxHeight;

    public float firstWidth;
    public float secondWidth;
    public float coverSmallWidth;
    public float firstHeight;
    public float secondHeight;
    public float coverSmallHeight;
    public float viewWidth;
    public float totalHeight;
    public float unitWidth;
    public Paint paint;
    public float bitmapX;
    public BitmapDrawable firstDrawable;
    public BitmapDrawable secondDrawable;
    public BitmapDrawable overlayDrawable;
    public BitmapDrawable thirdDrawable;
    public BitmapDrawable fourthDrawable;
    public Bitmap backgroundBitmap;
    public ProgressAnimation progressAnimation = new ProgressAnimation();
    public Rect bounds;

    public float firstOffsetY;
    public float secondOffsetY;
    public float thirdOffsetY;
    public float fourthOffsetY;
    public int offsetX;

    public float animProgress;

    /**
     * 第1,2,3,4张图预留的空隙
     */
    public float spacing;
    public float shift;

    /**
     * 图片是否播放过
     */
    public float[] drawableAlphas = {-1, -1, -1, -1,-1};
    /**
     * Maps slot index to a string the caller stores and reads back; drawing does not use it.
     */
    public Map<Integer,String> drawableTags = new HashMap<Integer, String>();


    public ViewHeadDetail(Context context) {
        super(context);
        initLayout(context);
    }

    public ViewHeadDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public ViewHeadDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * view的宽度更改
     */
    private void updateLayoutWidth() {
        // The width is always the decor view width. Padding is a sixth of that width only on a pad
        // in landscape; otherwise it is 20dp.
        if (HwPadHelper.IS_PAD) {
            if (HwPadHelper.isLand()) {
                viewWidth = HwPadHelper.DECORVIEW_WIDTH;
                horizontalPadding = (int) (viewWidth / 6.0f);
            }
            else {
                viewWidth= HwPadHelper.DECORVIEW_WIDTH;
                horizontalPadding = Util.dipToPixel2(APP.getAppContext(),20);
            }
        }else {
            viewWidth = HwPadHelper.DECORVIEW_WIDTH;
            horizontalPadding = Util.dipToPixel2(APP.getAppContext(),20);
        }
    }

    private void initLayout(Context context) {
        if (paint == null) {
            paint = new Paint();
        }

        updateLayoutWidth();
        // The content width is split into 4.125 units. For example, width 1080 with padding 60
        // gives 960 / 4.125 ≈ 232.7. That yields firstWidth ≈ 261.8, firstHeight ≈ 348.2, shift ≈
        // 64.0, spacing ≈ 29.1, secondWidth ≈ 303.7, secondHeight ≈ 403.9 and totalHeight ≈ 572.2.
        unitWidth = (viewWidth - (horizontalPadding << 1)) / 4.125F;
        firstWidth = 1.125F * unitWidth;
        firstBoxWidth = firstWidth;
        firstHeight = 1.33F * firstWidth;
        firstBoxHeight = firstHeight;
        shift = unitWidth * 44 / 160;
        spacing = shift * 5 / 11;
        secondWidth = 1.16F * firstWidth;
        coverSmallWidth = secondWidth;
        secondHeight = 1.16F * firstHeight;
        coverSmallHeight = secondHeight;
        totalHeight = 8.5F * secondHeight / 6;

        // These offsets put the bottom of every cover on the bottom edge of the view.
        firstOffsetY = thirdOffsetY = totalHeight - firstHeight;
        secondOffsetY = fourthOffsetY = totalHeight - secondHeight;

        backgroundBitmap = VolleyLoader.getInstance().get(context, R.drawable.booklist_detail_head_bg);

        if (backgroundBitmap != null) {
            // Centers the background bitmap horizontally.
            bitmapX = (viewWidth - backgroundBitmap.getWidth()) / 2;
        }

    }
    
    public float getTotalHeight() {
        return totalHeight;
    }
    
    

    /**
     * Besides recomputing sizes, this requests layout, because onMeasure only reports the cached
     * width and height.
     */
    public void onConfigurationChanged() {
        initLayout(getContext());
        requestLayout();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes sizes but requests neither layout nor redraw.
        initLayout(getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs; the size comes only from initLayout and addOffsetY.
        setMeasuredDimension((int) viewWidth, (int) totalHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw fills this rectangle, so it is set here to track the current size.
        bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The red fill and bitmap are drawn only until the overlay's alpha sum reaches 1, that is,
        // until the overlay is fully opaque. The bitmap sits so that its bottom is half its height
        // above the view's bottom; 3 * height / 2 uses integer division.
        if (backgroundBitmap != null && (animProgress + drawableAlphas[4]) < 1.0f) {
            paint.setARGB(255, 238, 110, 89);

            canvas.drawRect(bounds, paint);

            canvas.drawBitmap(backgroundBitmap, bitmapX, totalHeight - 3 * backgroundBitmap.getHeight() / 2, paint);
        }
        if (overlayDrawable != null) {
            // A sum above 1 is clamped to 255. For example, with a carried value of 0 and progress
            // 0.4, the alpha is 102. A slot still at -1 with progress 1 gives 0.
            float l =animProgress+ drawableAlphas[4];
            if ( l > 1) {
                overlayDrawable.setAlpha((int) (255f));
            } else {
                overlayDrawable.setAlpha((int) (l*255f));
            }
            overlayDrawable.setBounds(0, 0, getWidth(), getHeight());
            overlayDrawable.draw(canvas);
        }
        // Shifts all covers by the padding plus the centering offset from computeExtraLeftOffset.
        canvas.translate(horizontalPadding+offsetX, 0);
        canvas.save();

        if (fourthDrawable != null) {
            canvas.save();
            // With the example sizes, x = 261.8 + 303.7 + 261.8 - 29.1 - 128.0 ≈ 670.2.
            canvas.translate(firstBoxWidth + coverSmallWidth + firstWidth - spacing - 2 * shift, fourthOffsetY);
            fourthDrawable.setBounds(0, 0, (int) secondWidth, (int) secondHeight);
            float l =animProgress+ drawableAlphas[3];
            if ( l > 1) {
                fourthDrawable.setAlpha((int) (255f));
            } else {
                fourthDrawable.setAlpha((int) (l*255f));
            }
            fourthDrawable.draw(canvas);
            canvas.restore();
        }
        if (thirdDrawable != null) {
            canvas.save();
            // With the example sizes, x = 261.8 + 303.7 - 29.1 - 64.0 ≈ 472.4.
            canvas.translate(firstBoxWidth + coverSmallWidth - spacing - shift, thirdOffsetY);
            thirdDrawable.setBounds(0, 0, (int) firstWidth, (int) firstHeight);
            float l =animProgress+ drawableAlphas[2];
            if ( l > 1) {
                thirdDrawable.setAlpha((int) (255f));
            } else {
                thirdDrawable.setAlpha((int) (l*255f));
            }
            thirdDrawable.draw(canvas);
            canvas.restore();
        }
        if (secondDrawable != null) {
            canvas.save();
            // The second cover starts one shift before the first cover's right edge, at about
            // 197.8, so the two overlap by about 64.
            canvas.translate(firstBoxWidth - shift, secondOffsetY);
            secondDrawable.setBounds(0, 0, (int) coverSmallWidth, (int) coverSmallHeight);
            float l =animProgress+ drawableAlphas[1];
            if ( l > 1) {
                secondDrawable.setAlpha((int) (255f));
            } else {
                secondDrawable.setAlpha((int) (l*255f));
            }
            secondDrawable.draw(canvas);
            canvas.restore();
        }
        if (firstDrawable != null) {
            canvas.save();
            float x=0;
            canvas.translate(x, firstOffsetY);
            firstDrawable.setBounds(0, 0, (int) firstBoxWidth, (int) firstBoxHeight);
            float l =animProgress+  drawableAlphas[0];
            if ( l > 1) {
                firstDrawable.setAlpha((int) (255f));
            } else {
                firstDrawable.setAlpha((int) ( (l*255f)));
            }
            firstDrawable.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * Marks every slot as never set and sets progress to 1. Unset slots then draw with alpha 0
     * until set again.
     */
    public void resetDrawable() {
        firstDrawable = null;
        secondDrawable = null;
        thirdDrawable = null;
        fourthDrawable = null;
        overlayDrawable = null;

        Arrays.fill(drawableAlphas, -1);
        animProgress = 1;
        offsetX = 0;
        drawableTags.clear();
        invalidate();
    }

    /**
     * Slots 0 to 3 are covers and 4 is the overlay. Any other index stores nothing, and then
     * startAnimation indexes drawableAlphas out of range, which throws.
     */
    public void setDrawable(int index, BitmapDrawable drawable) {
        switch (index) {
            case 0:
                firstDrawable = drawable;
                break;
            case 1:
                secondDrawable = drawable;
                break;
            case 2:
                thirdDrawable = drawable;
                break;
            case 3:
                fourthDrawable = drawable;
                break;
            case 4:
                overlayDrawable = drawable;
                break;

            default:
                break;
        }
        startAnimation(progressAnimation, index);
    }

    /**
     * Before the animation restarts at 0, each slot that is mid-fade folds the current progress
     * into its carried value so its alpha does not jump back. For example, a slot at 0 with
     * progress 0.6 becomes 0.6 and keeps fading from there. The new slot then starts from 0 unless
     * it is already fully shown.
     */
    public void startAnimation(Animation animation, int index) {
        for (int i = 0; i < drawableAlphas.length; i++) {
            if (drawableAlphas[i] != -1 && drawableAlphas[i] < 1) {
                drawableAlphas[i] += animProgress;
            }
        }
        if (drawableAlphas[index] < 1) {
            drawableAlphas[index] = 0;
        }
        super.startAnimation(animation);
    }

    /**
     * Shifts the covers down and grows the height, but requests no layout.
     */
    public void addOffsetY(int i) {
        firstOffsetY += i;
        secondOffsetY += i;
        thirdOffsetY += i;
        fourthOffsetY += i;
        totalHeight += i;
    }


    /**
     * 刷新四个格子里面的图片地址
     */
    public void setDrawableTag(int index, String s) {
        drawableTags.put(index,s);
    }
    
    
    public String getDrawableTag(int index) {
        // A missing index yields the empty string rather than null.
        if (drawableTags.containsKey(index)) {
            return drawableTags.get(index);
        }
        return "";
    }

    /**
     * 计算左边封面额外的偏移量
     */
    public void computeExtraLeftOffset(int size) {
        // Centers a row of 1 to 3 covers; any other count leaves offsetX unchanged. For example,
        // one cover gives (1080 - 261.8) / 2 - 60 ≈ 349.
        switch (size) {
            case 1:
                offsetX = (int) ((viewWidth - firstBoxWidth) / 2 - horizontalPadding);
                break;
            case 2:
                offsetX = (int) ((viewWidth - firstBoxWidth - coverSmallWidth + shift) / 2 - horizontalPadding);
                break;
            case 3:
                offsetX = (int) ((viewWidth - firstBoxWidth - coverSmallWidth - firstWidth + spacing + shift) / 2 - horizontalPadding);
                break;

        }
    }

    public class ProgressAnimation  extends  Animation{

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Every frame stores the progress and schedules a redraw, so onDraw reads the new
            // alphas.
            animProgress = interpolatedTime;
            postInvalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The duration is set here, when the animation is initialized, rather than in a
            // constructor.
            setDuration((long) DURATION);
        }
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Recomputes sizes, then relayouts and redraws.
        initLayout(getContext());
        requestLayout();
        invalidate();
        
    }

}
