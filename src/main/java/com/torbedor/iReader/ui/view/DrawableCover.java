/*
 * Draws a book cover as a layered drawable: a background bitmap sized from the constructor
 * arguments, with the book name wrapped onto it and a centred book-type badge near the bottom. A
 * rounded CoverDrawable sits on top once a real cover is supplied. setCoverAnim starts
 * CoverAnimation on a host view, and each frame writes interpolatedTime back here and invalidates.
 * draw() uses that value to fade the cover in over the background and name. setCover skips the
 * fade, and resetAnim or detachFromWindow reset or finish it. The constructors only store fields
 * and then call init(), which sizes every rect from mBackground or the given width and height.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.Util;

import unnamed.BitmapUtil;
import unnamed.CoverDrawable;

public class DrawableCover extends BitmapDrawable {
    /**
     * Provides the size used for layout and for all rects in init(); getIntrinsic and getMinimum
     * sizes report 0 when it is null.
     */
    public Bitmap             mBackground;        // Bg
    public Bitmap             mBookTypeBitmap;

    public CoverDrawable       mCoverDrawable;     // 圆角
    public Bitmap             mCoverBitmap;
    public CoverAnimation        mCoverAnimation;    // 动画
    public Paint                mCoverPaint;
    public ColorFilter         mColorFilter;       // 滤镜
    public Rect             mTypeSrcRect;
    public Rect             mTypeDstRect;
    public Rect             mRectSrc;
    public Context             mContext;
    public int                 mNameFontSize;      // 书名字-尺寸
    public int                 mNameAreaLeft;
    public int                 mNameAreaWidth;
    public int                 mNameAreaTop;
    

    public TextPaint             mTextPaint;         // 画笔
    /**
     * Fade progress from 0 to 1; at 1 the cover is treated as fully shown, so the background and
     * name are no longer drawn beneath it.
     */
    public float               interpolatedTime;   // Anim
    public String              mName;              // bookName

    public int                 mCenter_x;          // xPos
    public String              mCoverPath;
    
    public boolean             animIsRunning       = false;
    /**
     * Corner radius used whenever no explicit radius is given, read from resources once per
     * instance.
     */
    public int  BOOK_ROUND_RADIUS = APP.getResources().getDimensionPixelSize(R.dimen.radius_m);
    /**
     * When true, the name is drawn on top of the cover after every draw instead of only beneath it
     * during the fade.
     */
    public boolean isFouseDrawFont;
    public int mWidth;              // 0
    public int mHeight;             // 0
    public int mBookType;           // 0


    public DrawableCover(Context context, String name, Bitmap backGroundDrawable, Bitmap cover) {
        mContext = context;
        mBackground = backGroundDrawable;
        mName = name;
        if (cover != null && !cover.isRecycled()) {
            // default cover
            createDefaultRoundedDrawable(cover);
        }
        init(-1);
    }

    public DrawableCover(Context context, String name, Bitmap backGroundDrawable, Bitmap cover, int bookType) {
        mBackground = backGroundDrawable;
        mContext = context;
        mBookType = bookType;
        mName = name;
        if (cover != null && !cover.isRecycled()) {
            // default cover
            createDefaultRoundedDrawable(cover);
        }
        init(-1);
    }

    public DrawableCover(Context context, String name, Bitmap backGroundDrawable, Bitmap cover, int bookType, int textColor) {
        mBackground = backGroundDrawable;
        mContext = context;
        mBookType = bookType;
        mName = name;
        if (cover != null && !cover.isRecycled()) {
            // default cover
            createDefaultRoundedDrawable(cover);
        }
        // Only this constructor forces the name over the cover, and it passes its own text color
        // to init.
        isFouseDrawFont=true;
        init(textColor);
    }

    public DrawableCover(Context context, String name, Bitmap backGroundDrawable, Bitmap cover, int bookType, int width, int height) {
        mBackground = backGroundDrawable;
        mContext = context;
        mBookType = bookType;
        mWidth = width;
        mHeight = height;
        mName = name;
        if (cover != null && !cover.isRecycled()) {
            // default cover
            createDefaultRoundedDrawable(cover);
        }
        init(-1);
    }

    /* Init */
    private void init(int textColor) {
        mCoverPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // mBackground must be non-null here unless both width and height were given, because only
        // the zero branch of each test reads the bitmap.
        mRectSrc = new Rect(0, 0, mWidth == 0 ? mBackground.getWidth() : mWidth, mHeight == 0 ? mBackground.getHeight() : mHeight);
        // Half the drawing width, used as the centre for the name text and the badge; for example,
        // width 200 gives 100.
        mCenter_x = mRectSrc.right >> 1;
        mBookTypeBitmap = BitmapUtil.loadCoverType(mBookType);
        if (!BitmapUtil.isRecycle(mBookTypeBitmap)) {
            mTypeSrcRect = new Rect(0, 0, mBookTypeBitmap.getWidth(), mBookTypeBitmap.getHeight());
            // Centres the badge horizontally and places its bottom 10dp above the cover's bottom;
            // for example, a 200x300 rect and a 40x20 badge with 10dp at 30px give left 80 and top
            // 250.
            int left = mCenter_x - (mTypeSrcRect.right >> 1);
            int top =mRectSrc.bottom - mTypeSrcRect.bottom - Util.dipToPixel(mContext, 10);
            mTypeDstRect = new Rect(left, top, left + mTypeSrcRect.right, top + mTypeSrcRect.bottom);
        }
        initFont(textColor);
        mCoverAnimation = new CoverAnimation();
        // A cover given at construction is shown at once with no fade, so draw() skips the
        // background and the name.
        if (mCoverDrawable != null) {
            interpolatedTime = 1.0f;
        }
    }

    private void initFont(int textColor) {
        mNameFontSize = Util.dipToPixel2(IreaderApplication.getInstance(), 18);
        mNameAreaLeft = Util.dipToPixel2(mContext, 10);
        mNameAreaTop = Util.dipToPixel2(mContext, 35);
        // Text may use the width minus equal left and right margins; for example, 200px wide with
        // 10dp at 30px leaves 140px.
        mNameAreaWidth = mRectSrc.right - (mNameAreaLeft << 1);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Zero falls back to a fixed default color; the -1 passed by the other constructors is not
        // 0, so it is used as the color itself.
        mTextPaint.setColor(textColor == 0 ? -9159133 : textColor);
        mTextPaint.setTextSize(mNameFontSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 停止动画绘制
     */
    public void detachFromWindow() {
        // Only acts while a fade is in progress: it cancels the fade, jumps to the fully shown
        // state and redraws once.
        if (animIsRunning) {
            mCoverAnimation.cancel();
            animIsRunning = false;
            interpolatedTime = 1.0f;
            invalidateSelf();
        }
    }

    public class CoverAnimation extends Animation {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            DrawableCover.this.interpolatedTime = interpolatedTime;
            invalidateSelf();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Fixes the fade at 500ms every time the animation is initialized on a view.
            setDuration(500);
            setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clears the flag so setCover may again force interpolatedTime to 1.
                    animIsRunning = false;
                    return;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    return;
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    return;
                }
            });
        }
    }

    public void resetDefaultBitmap(Bitmap bitmap) {
        mBackground = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // The background shows whenever there is no usable cover or the cover is still fading in,
        // so the translucent cover blends over it.
        if (mCoverDrawable == null || BitmapUtil.isRecycle(mCoverDrawable.getSourceBitmap()) || interpolatedTime < 1.0f) {
            canvas.drawBitmap(mBackground, null, getBounds(), mCoverPaint);
        }
        // Without forced text, the name and badge are visible only beneath a cover that is still
        // fading in, or when there is no cover and the progress is below 1.
        if (!isFouseDrawFont&&interpolatedTime < 1.0f) {
            drawName(canvas);
            if (!BitmapUtil.isRecycle(mBookTypeBitmap)) {
                canvas.drawBitmap(mBookTypeBitmap, mTypeSrcRect, mTypeDstRect, null);
            }
        }
        if (mCoverDrawable != null && !BitmapUtil.isRecycle(mCoverDrawable.getSourceBitmap())) {
            // The stored filter and the current bounds are pushed on every draw, so later
            // setColorFilter or setBounds calls take effect on the next frame.
            mCoverDrawable.setColorFilter(mColorFilter);
            mCoverDrawable.setBounds(getBounds());
            // Once more than the animation duration has passed since its start time, the cover is
            // drawn opaque whatever interpolatedTime says; otherwise alpha follows progress, for
            // example 0.5 gives 127.
            if (AnimationUtils.currentAnimationTimeMillis() - mCoverAnimation.getStartTime() > mCoverAnimation.getDuration()) {
                mCoverDrawable.setAlpha(255);
            } else {
                mCoverDrawable.setAlpha((int) (255 * interpolatedTime));
            }
            mCoverDrawable.draw(canvas);
        }
        if(isFouseDrawFont){
            drawName(canvas);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return mBackground == null ? 0 : mBackground.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return mBackground == null ? 0 : mBackground.getWidth();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Kept for the cover, which gets it in draw(), and set on the paint used for the
        // background and badge.
        mColorFilter = cf;
        mCoverPaint.setColorFilter(cf);
    }

    @Override
    public int getMinimumWidth() {
        return mBackground == null ? 0 : mBackground.getWidth();
    }

    @Override
    public int getMinimumHeight() {
        return mBackground == null ? 0 : mBackground.getHeight();
    }

    /**
     * 重置动画
     */
    public void resetAnim(View view) {
        // Drops the cover and sets progress to 0, so draw() shows the background, name and badge
        // until a new cover arrives.
        animIsRunning = false;
        view.clearAnimation();
        interpolatedTime = 0.0f;
        mCoverDrawable = null;
        invalidateSelf();
    }

    /**
     * 圆角
     * 
     * @param radius
     */
    public void setCornerRadius(float radius) {
        if (mCoverDrawable != null) {
            mCoverDrawable.setCornerRadius(radius);
        }
    }

    /**
     * 带动画
     */
    public void setCoverAnim(Bitmap bitmap, View view) {
        // 这个判断意味着是同一本书
        if (mCoverDrawable != null && mCoverDrawable.getSourceBitmap() == bitmap) {
            return;
        }
        if (!BitmapUtil.isRecycle(bitmap)) {
            animIsRunning = true;
            createDefaultRoundedDrawable(bitmap);
            // Remembered separately because resetAnim clears mCoverDrawable but not this field.
            mCoverBitmap = bitmap;
            view.startAnimation(mCoverAnimation);
            invalidateSelf();
        } else {
            // A recycled or missing bitmap removes any cover, so the next draw falls back to the
            // background.
            mCoverDrawable = null;
        }
    }

    /**
     * 带动画
     */
    public void setCoverAnim(Bitmap bitmap, View view, int radius) {
        // 这个判断意味着是同一本书
        if (mCoverDrawable != null && mCoverDrawable.getSourceBitmap() == bitmap) {
            return;
        }
        if (!BitmapUtil.isRecycle(bitmap)) {
            animIsRunning = true;
            createDefaultRoundedDrawable(bitmap, radius);
            mCoverBitmap = bitmap;
            view.startAnimation(mCoverAnimation);
            invalidateSelf();
        } else {
            mCoverDrawable = null;
        }
    }

    /**
     * 无动画
     */
    public void setCover(Bitmap bitmap) {
        setCover(bitmap, -1);
    }

    /**
     * 无动画
     */
    public void setCover(Bitmap bitmap, int radius) {
        if (!BitmapUtil.isRecycle(bitmap)) {
            // A fade already in progress is left running; otherwise the cover appears fully at
            // once.
            if (!animIsRunning) {
                animIsRunning = false;
                interpolatedTime = 1.0f;
            }
            // A negative radius, as passed by setCover(Bitmap), selects BOOK_ROUND_RADIUS.
            if (radius >= 0) {
                createDefaultRoundedDrawable(bitmap, radius);
            } else {
                createDefaultRoundedDrawable(bitmap);
            }
            invalidateSelf();
        } else {
            mCoverDrawable = null;
        }
    }

    /**
     * 绘制书名
     * 
     * @param canvas
     */
    private void drawName(Canvas canvas) {
        // Skips drawing once the cover is fully shown unless text is forced on top.
        if ((mCoverDrawable != null && interpolatedTime == 1.0f)&&!isFouseDrawFont) {
            return;
        }
        if (TextUtils.isEmpty(mName)) {
            return;
        }
        StringBuilder sb = new StringBuilder(mName);
        int len = sb.length();
        float[] widths = new float[len];
        mTextPaint.getTextWidths(mName, widths);
        Paint.FontMetricsInt mFontMetricsInt = mTextPaint.getFontMetricsInt();
        // One text line takes the font's full top-to-bottom height; drawText's y is a baseline,
        // and each finished line is drawn one line height above the current yPos.
        final int mLineHeight = mFontMetricsInt.bottom - mFontMetricsInt.top;
        int xPos = mCenter_x;
        int yPos = mNameAreaTop;
        // Lines stop before this y so the last line keeps a margin equal to the top offset plus
        // one line height from the bottom edge.
        int bottom = mRectSrc.bottom - yPos - mLineHeight;
        float workingWidth = 0;
        int workingNameStart = 0;
        int i = 0;
        // Index just after the last space on the current line, or -1 when there is no word break
        // to fall back to.
        int indexStartSpan = -1;
        char ch;
        for (i = 0; (i < len) && (yPos < bottom); i++) {
            ch = sb.charAt(i);
            workingWidth += widths[i];
            // The line overflows on character i; for example, with 140px available and 20px
            // characters, the eighth character brings the sum to 160 and triggers a break.
            if (workingWidth > mNameAreaWidth) {
                yPos += mLineHeight;
                // No room for another line: characters i and i+1 become dots, appending one if i
                // is the last character, and the text through the second dot is drawn as the final
                // line.
                if (yPos > bottom) {
                    // last row: end with ".."
                    indexStartSpan = i + 1;
                    sb.setCharAt(i, '.');
                    if (len < indexStartSpan + 1) {
                        sb.append('.');
                    } else {
                        sb.setCharAt(indexStartSpan, '.');
                    }
                    canvas.drawText(sb, workingNameStart, indexStartSpan + 1, xPos, yPos - mLineHeight, mTextPaint);
                    workingNameStart = indexStartSpan;
                } else {
                    // Breaks at the current character when it is a space or no earlier space is
                    // known, so the character that overflowed starts the next line.
                    if (ch == ' ' || indexStartSpan < 0) {
                        // new row
                        canvas.drawText(sb, workingNameStart, i, xPos, yPos - mLineHeight, mTextPaint);
                        workingNameStart = i;
                    } else {
                        // one row
                        if (indexStartSpan > workingNameStart) {
                            canvas.drawText(sb, workingNameStart, indexStartSpan, xPos, yPos - mLineHeight, mTextPaint);
                            workingNameStart = indexStartSpan;
                        } else {
                            ch = sb.charAt(workingNameStart);
                        }
                    }
                }
                // Scanning restarts from the new line's start with a fresh width sum and no
                // remembered space.
                i = workingNameStart;
                workingWidth = 0;
                indexStartSpan = -1;
            }
            if (ch == ' ') {
                indexStartSpan = i + 1;
            } else if (ch > 0xFF) {
                indexStartSpan = -1;
            }
        }
        // Draws the text left after the loop as the last line at the current yPos, provided that
        // line still lies above the bottom limit.
        if (workingNameStart < i && yPos < bottom) {
            canvas.drawText(sb, workingNameStart, i, xPos, yPos, mTextPaint);
        }
    }

    private void createDefaultRoundedDrawable(Bitmap bitmap) {
        createDefaultRoundedDrawable(bitmap, BOOK_ROUND_RADIUS);
    }

    private void createDefaultRoundedDrawable(Bitmap bitmap, int radius) {
        // Replaces any earlier cover; callers set mCoverBitmap themselves when needed.
        mCoverDrawable = new CoverDrawable(bitmap);
        mCoverDrawable.setCornerRadius(radius);
    }

    public BitmapDrawable getCoverDrawable() {
        return mCoverDrawable;
    }

    public Bitmap getCoverBitmap() {
        return mCoverBitmap;
    }

}
