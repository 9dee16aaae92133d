/*
 * Pill-shaped download button that paints its own outline, progress fill, label and optional
 * "using" icon on top of the normal TextView drawing. setDownload picks the label from the
 * statusNames table, stores status and progress, and schedules a redraw. draw then runs
 * prepareDrawState, drawProgress, drawBackground, drawText and drawUsingIcon in that order, and
 * these steps share bounds, roundRect, paint and textX. drawUsingIcon depends on the textX that
 * drawText computes, and each step reads text, so setDownload has to run before the first draw.
 */
package com.torbedor.iReader.fileDownload.UI;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;

public class UIDownloadRoundTextView extends TextView {

    public Paint paint;
    public TextPaint textPaint;
    public String text;
    public int status;
    public double progress;
    public int strokeColor;
    public boolean pressed;
    public boolean isUsing;
    public RectF roundRect = new RectF();
    public Rect rect = new Rect();
    /**
     * Status key for the default label; setDownload falls back to it for any status it does not
     * list.
     */
    public static final int STATE_DOWNLOAD = 10000;
    public Rect bounds;
    /**
     * One dip converted to pixels once and shared by all instances; it also sets the roundRect
     * insets.
     */
    public static int strokeWidth = Util.dipToPixel(APP.getAppContext(), 1);

    public Bitmap usingIcon;
    public SparseArray<String> statusNames;
    public float textX;
    public static int iconPadding = Util.dipToPixel(APP.getAppContext(), 8);

    public UIDownloadRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public UIDownloadRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public UIDownloadRoundTextView(Context context) {
        super(context);
        initPaints();
    }


    /**
     * Paints the finished part in an offscreen layer. The pill is filled first as the destination,
     * then a plain rectangle from bounds.left to the progress edge is drawn with SRC_IN, so only
     * the part inside the pill shows. For example, bounds 200 wide starting at 0 with progress
     * 0.35 give right = 70. The condition matches the one in drawText, and both must change
     * together.
     */
    private void drawProgress(Canvas canvas) {
        Paint.Style oldStyle = paint.getStyle();
        if (status != STATE_DOWNLOAD && status != 4 && progress != 0.0
                && !TextUtils.isEmpty(text)
                && status != 6
                && status != 7
                && status != 0) {// 如果已经下载或者进度为0的话，则不绘制

            int right = (int) (bounds.left + bounds.width() * progress);

            int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

            // 设置dst
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(APP.getResources().getColor(R.color.color_dark_text_primary));
            canvas.drawRoundRect(roundRect, roundRect.height() / 2, roundRect.height() / 2, paint);

            // 设置src
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            paint.setColor(strokeColor);
            canvas.drawRect(bounds.left, bounds.top, right, bounds.bottom, paint);

            // restore
            paint.setXfermode(null);
            paint.setStyle(oldStyle);
            canvas.restoreToCount(sc);
        }
    }

    private void drawBackground(Canvas canvas) {
        canvas.save();
        // Uses whatever style prepareDrawState chose: a stroked outline normally, a filled pill in
        // the using state. A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(roundRect, roundRect.height() / 2, roundRect.height() / 2, paint);
        canvas.restore();
    }


    private void drawText(Canvas canvas) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Vertical centering: the text box top goes to the middle minus half the font height, and
        // subtracting the negative fontMetrics.top moves down to the baseline.
        float textY = bounds.top + (bounds.bottom - bounds.top) / 2 - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
        // In the using state the centered label moves right by half of the icon width plus
        // iconPadding, so icon and text are centered as a group. An icon 40 px wide with a 24 px
        // gap moves the label 32 px.
        textX = text.equals(APP.getString(R.string.skin_list_useing)) ?
                bounds.centerX() + (usingIcon.getWidth() + iconPadding) / 2 :
                bounds.centerX();
        canvas.drawText(text, textX, textY, textPaint);

        int tempColor = textPaint.getColor();
        if (status != STATE_DOWNLOAD && status != 4 && progress != 0.0
                && !TextUtils.isEmpty(text)
                && status != 6
                && status != 7
                && status != 0) {// 如果已经下载或者进度为0的话，则不绘制
            int right = (int) (bounds.left + bounds.width() * progress);
            // A second pass draws the same text in white, clipped to the progress part, so the
            // label stays readable over the filled area.
            canvas.save();
            canvas.clipRect(bounds.left, bounds.top, right, bounds.bottom);
            textPaint.setColor(0xffffffff);
            canvas.drawText(text, textX, textY, textPaint);
            textPaint.setColor(tempColor);
            canvas.restore();
        }
    }

    private void drawUsingIcon(Canvas canvas) {
        if (text.equals(APP.getString(R.string.skin_list_useing))) {
            // Puts the icon's right edge iconPadding to the left of the label's left edge, found
            // from the centered textX minus half the measured text width.
            float usingIconX = textX - (iconPadding + textPaint.measureText(text) / 2) - usingIcon.getWidth();
            float usingIconY = bounds.centerY() - usingIcon.getHeight() / 2;
            canvas.drawBitmap(usingIcon, usingIconX, usingIconY, paint);
        }
    }

    private void initPaints() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        roundRect = new RectF();
        rect = new Rect();
        usingIcon = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.using);
        Context context = getContext();

        // Default labels per status; setDownload and addShowName can overwrite entries, status 1
        // in particular.
        statusNames = new SparseArray<String>();
        statusNames.put(4, context.getString(R.string.skin_list_use));
        statusNames.put(2, context.getString(R.string.theme_list_resume));
        statusNames.put(1, context.getString(R.string.skin_list_pause));
        statusNames.put(6, context.getString(R.string.plugin_installed));
        statusNames.put(7, context.getString(R.string.plugin_Update));
        statusNames.put(5, context.getString(R.string.plugin_install));
        statusNames.put(STATE_DOWNLOAD, context.getString(R.string.skin_download_now));
    }


    private void prepareDrawState(Canvas canvas) {
        TextPaint paintBase = getPaint();
        bounds = canvas.getClipBounds();
        // Insets the pill so the stroke stays inside the view: left and top move by half the
        // stroke width, right and bottom by a full one. Bounds 0,0,200,60 with a 3 px stroke give
        // 1,1,197,57.
        roundRect.set(bounds.left + strokeWidth / 2,
                bounds.top + strokeWidth / 2,
                bounds.right - strokeWidth,
                bounds.bottom - strokeWidth);
        textPaint.setTextSize(paintBase.getTextSize());
        paint.setColor(strokeColor);

        // The filled style with white text applies only when the label is the using text and
        // status is 4. Otherwise the pill is an outline and the text takes strokeColor.
        if (text.equals(APP.getString(R.string.skin_list_useing)) &&
                (status == 4)) {
            paint.setStyle(Paint.Style.FILL);
            textPaint.setColor(0xffffffff);
            setTextColor(0xffffffff);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            textPaint.setColor(strokeColor);
            setTextColor(strokeColor);
        }
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        prepareDrawState(canvas);
        drawProgress(canvas);
        drawBackground(canvas);
        drawText(canvas);
        drawUsingIcon(canvas);
        // A translucent black fill (alpha 30) marks the pressed state, except on the using label.
        if (pressed && !text.equals(APP.getString(R.string.skin_list_useing))) {
            paint.setARGB(30, 0, 0, 0);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(roundRect, roundRect.height() / 2, roundRect.height() / 2, paint);
        }
    }

    /**
     * For statuses 1, 2, 4 and 6, the entry for status 1 is first replaced with topic, so status 1
     * shows topic as its label. Any unlisted status, such as 0, shows the STATE_DOWNLOAD label.
     */
    public void setDownload(int s, double pro, String topic, boolean isUsing) {
        this.isUsing = isUsing;
        Context context = getContext();
        Resources resource = context.getResources();
        strokeColor = resource.getColor(R.color.color_theme_download_state);
        switch (s) {
            case 2:
            case 1:
            case 4:
                statusNames.put(1, topic);
                text = statusNames.get(s);
                break;
            case 5:
                text = statusNames.get(s);
                break;
            case 6:
                strokeColor = resource.getColor(R.color.color_theme_download_state);
                statusNames.put(1, topic);
                text = statusNames.get(s);
                break;
            case 7:
                text = statusNames.get(s);
                break;
            default:
                text = statusNames.get(STATE_DOWNLOAD);
                strokeColor = resource.getColor(R.color.color_theme_download_state);
                break;
        }

        // The using label wins only when progress is exactly 0.0 or 1.0; in between, the status
        // label stays.
        if (this.isUsing && (pro == 0.0 || pro == 1.0)) {
            text = context.getString(R.string.skin_list_useing);
            strokeColor = resource.getColor(R.color.color_theme_download_state);
        }
        this.status = s;
        this.progress = pro;
        setGravity(Gravity.CENTER);
        setPadding(1, 1, 1, 1);
        if (!TextUtils.isEmpty(text)) {
            invalidate();
        }
    }

    public void setStokeColor(int color) {
        strokeColor = color;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        this.pressed = pressed;
        postInvalidate();
    }

    /**
     * An entry set here for status 1 is overwritten by the next setDownload call with status 1, 2,
     * 4 or 6.
     */
    public void addShowName(int status, String statusName) {
        statusNames.put(status, statusName);
    }
}
