/*
 * Image view that draws a thumbnail loaded from a file path over its normal image.
 * setSrcBitmapPath first shows the default cover, then loads the file at the default cover's size
 * into srcBitmap. onDraw copies the part of srcBitmap inside bounds onto the whole clip area.
 */
package com.torbedor.iReader.local.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.bookshelf.ui.BookCoverDrawable;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;

import unnamed.BitmapUtil;

public class LocalIconImageView extends ImageView {
    public Rect bounds;
    public boolean fromPath;
    public Bitmap srcBitmap;

    public LocalIconImageView(Context context) {
        super(context);
        initBounds(context);
    }

    public LocalIconImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initBounds(context);
    }

    public LocalIconImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initBounds(context);
    }

    private void initBounds(Context context) {
        Bitmap bitmap = VolleyLoader.getInstance().get(getContext(), R.drawable.cover_default_new);
        this.bounds = new Rect();
        this.bounds.left = Util.dipToPixel2(getContext(), 2);
        this.bounds.top = BookCoverDrawable.SPACING_SMALL;
        // The source rectangle starts at a small left and top offset and spans the default cover's
        // width and height.
        this.bounds.right = this.bounds.left + bitmap.getWidth();
        this.bounds.bottom = this.bounds.top + bitmap.getHeight();
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.srcBitmap != null && !this.srcBitmap.isRecycled()) {
            canvas.drawBitmap(this.srcBitmap, this.bounds, canvas.getClipBounds(), null);
        }
    }

    public void recycle() {
    }

    public void setSrcBitmap(int i) {
        // The field is left set after recycling; onDraw's isRecycled check then skips it, so only
        // the resource image set here is shown.
        if (this.srcBitmap != null && !this.srcBitmap.isRecycled()) {
            this.srcBitmap.recycle();
        }
        setImageBitmap(VolleyLoader.getInstance().get(getContext(), i));
        invalidate();
    }

    public void setSrcBitmapPath(String str) {
        this.fromPath = false;
        Bitmap bitmap = VolleyLoader.getInstance().get(getContext(), R.drawable.cover_default_new);
        setImageBitmap(bitmap);
        // The file is requested at the default cover's size so that it matches the bounds used in
        // onDraw.
        Bitmap bitmap2 = VolleyLoader.getInstance().get(str, bitmap.getWidth(), bitmap.getHeight());
        // srcBitmap becomes the loaded bitmap, or null when the load gives no usable one.
        this.srcBitmap = BitmapUtil.isRecycle(bitmap2) ? null : bitmap2;
        // postInvalidate allows this method to be called off the UI thread.
        postInvalidate();
    }
}
