/*
 * A night-shadow LinearLayout that paints its own decoration: an optional blurred backdrop, a
 * tiled border made from two bitmaps, and an optional flower image in the top-right corner. init
 * decodes the bitmaps once. onLayout works out the bounds and clip rects from the laid-out size
 * and reports the height to a MeasureListener. onDraw paints, in this order, backdrop, border and
 * flower; each setter switches one part and redraws.
 */
package com.torbedor.iReader.Platform.Share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.NightShadowLinearLayout;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.Util;

public class ShareLayout extends NightShadowLinearLayout {

    /**
     * Drawn only when supportFlower is set; onLayout sets its bounds.
     */
    public BitmapDrawable flowerDrawable;
    // 左 上角的 边框  
    public BitmapDrawable leftBorder, topBorder,
            // 右 下角边框 
    rightBorder, bottomBorder;
    /**
     * Sized by onLayout and painted directly by drawContent when blurBg is set.
     */
    public ImageView blurView;

    /**
     * Offset of the right border strip, width minus vertBorderWidth, set in onLayout.
     */
    public int horizWidth;
    /**
     * Offset of the bottom border strip, height minus horizBorderHeight, set in onLayout.
     */
    public int vertHeight;
    /**
     * A third of the display width minus 30dp; it sizes the flower on displays up to 1080 px wide.
     * E.g. 1080 px at density 3: (1080 - 90) * 0.33 = 326.
     */
    public int blurWidth;
    public int vertBorderWidth, horizBorderHeight;

    public Rect vertRect;
    public Rect horizRect;
    public boolean drawBorder = true;
    public boolean blurBg;
    public boolean supportFlower;
    public MeasureListener measureListener;

    private void ensureBlurView() {
        if (blurView == null) {
            blurView = new ImageView(getContext());
            blurView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Enabling creates the ImageView; this setter does not redraw.
     */
    public void canShowBlurBg(boolean blurBg) {
        this.blurBg = blurBg;
        if (blurBg) {
            ensureBlurView();
        }
    }

    /**
     * 高斯模糊背景
     */
    public void setBlurBitmap(final Bitmap blurBitmap) {
        // Posts to the UI thread; a null bitmap keeps the old image but still redraws. Alpha 77 of
        // 255 is about 30% opacity.
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ensureBlurView();
                if (blurBitmap != null) {
                    BitmapDrawable d = new BitmapDrawable(blurBitmap);
                    d.setAlpha(77);
                    blurView.setImageDrawable(d);
                }
                invalidate();
            }
        });
    }

    /**
     * Returns a new bitmap turned 90 degrees clockwise, so width and height swap.
     */
    private Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90f);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bmp;
    }

    public ShareLayout(Context context) {
        super(context);
        init();

    }

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * An OutOfMemoryError while decoding is caught and leaves the fields after that point unset.
     */
    private void init() {
        try {
            blurWidth = (int) ((DeviceInfor.DisplayWidth() - Util
                    .dipToPixel(getContext(), 30)) * 0.33f);

            Bitmap vertBmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.share_style0_border_icon);
            Bitmap horizBmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.share_style0_border_icon_horiz);

            vertBorderWidth = vertBmp.getWidth();
            horizBorderHeight = horizBmp.getHeight();

            vertRect = new Rect();
            horizRect = new Rect();
            // Left and right share one bitmap, and top and bottom share the other.
            leftBorder = new BitmapDrawable(getResources(), vertBmp);
            topBorder = new BitmapDrawable(getResources(), horizBmp);

            rightBorder = new BitmapDrawable(getResources(),
                    vertBmp);
            bottomBorder = new BitmapDrawable(getResources(),
        		horizBmp);

            // The vertical strips repeat along Y and the horizontal ones along X, so a small
            // bitmap fills an edge of any length.
            leftBorder.setTileModeY(Shader.TileMode.REPEAT);
            rightBorder.setTileModeY(Shader.TileMode.REPEAT);

            topBorder.setTileModeX(Shader.TileMode.REPEAT);
            bottomBorder.setTileModeX(Shader.TileMode.REPEAT);
            flowerDrawable = new BitmapDrawable(BitmapFactory.decodeResource(
                    getResources(), R.drawable.share_icon_bg_flower));
        } catch (OutOfMemoryError e) {
            //nothing
        }
    }

    public void setCanDrawBorder(boolean canDraw) {
        drawBorder = canDraw;
        invalidate();
    }

    public void setSupportFlower(boolean supportFlower) {
        this.supportFlower = supportFlower;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // All custom painting goes through drawContent.
        drawContent(canvas);
    }

    public void drawContent(Canvas canvas) {

        if (blurBg && blurView != null) {
            blurView.draw(canvas);
        }

        if (drawBorder) {
            /*********************画边框*****************************/
            canvas.save();
            // Shifts the whole border one pixel right and down.
            canvas.translate(1, 1);

            canvas.save();
            canvas.clipRect(vertRect);
            leftBorder.draw(canvas);
            canvas.restore();

            canvas.save();
            // The right strip reuses leftBorder, moved by horizWidth - 1 plus the outer 1, so it
            // ends exactly at the right edge.
            canvas.translate(horizWidth - 1, 1);
            leftBorder.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.clipRect(horizRect);
            topBorder.draw(canvas);
            canvas.restore();

            canvas.save();
            // The bottom strip reuses topBorder at vertHeight, so it sits at the bottom edge.
            canvas.translate(1, vertHeight);
            topBorder.draw(canvas);
            canvas.restore();

            canvas.restore();
            /***********************画边框*********************************/
        }

        if (supportFlower) {
            // Drawn last so it sits on top of the border.
            flowerDrawable.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (blurView != null) {
            blurView.layout(l, t, r, b);
        }

        // Up to 1080 px the flower is blurWidth plus 15dp wide and blurWidth / 1.98 tall, e.g.
        // 1080 - 326 - 45 = 709 to 1080, by 164. Wider displays use 53dp tall and 53dp * 1.98
        // wide.
        if (DeviceInfor.DisplayWidth() <= 1080) {
            flowerDrawable.setBounds(r - l - blurWidth
                    - Util.dipToPixel(getContext(), 30) / 2, 0, r - l, 0
                    + (int) (blurWidth / 1.98f));
        } else {
            flowerDrawable.setBounds((int) (r - l - Util.dipToPixel(getContext(),
                    53) * 1.98f), 0, r - l, 0
                    + Util.dipToPixel(getContext(), 53));
        }

        // The vertical clip spans the full height; the horizontal one runs between the two
        // vertical strips.
        vertRect.set(0, 0, vertBorderWidth, getMeasuredHeight());
        horizRect.set(vertBorderWidth, 0, getMeasuredWidth()
                - vertBorderWidth, horizBorderHeight);

        leftBorder.setBounds(vertRect);
        rightBorder.setBounds(vertRect);

        topBorder.setBounds(horizRect);
        bottomBorder.setBounds(horizRect);

        horizWidth = r - l - vertBorderWidth;
        vertHeight = b - t - horizBorderHeight;
        // Passes the laid-out height b - t to the listener on every layout.
        if (measureListener != null){
            measureListener.measureHeight(b-t);
        }
    }


    @Override
    public boolean verifyDrawable(Drawable who) {
        if (blurView != null) {
            Drawable blurDrawable = blurView.getDrawable();
            if (blurDrawable != null && who == blurDrawable) {
                return true;
            }
        }
        return super.verifyDrawable(who) || leftBorder == who
                || topBorder == who || rightBorder == who
                || bottomBorder == who || flowerDrawable == who;
    }

    public void setMeasureListener(MeasureListener listener) {
        this.measureListener = listener;
    }

    public interface MeasureListener {
        void measureHeight(int height);
    }

}
