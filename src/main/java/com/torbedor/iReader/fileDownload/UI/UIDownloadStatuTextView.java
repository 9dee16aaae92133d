/*
 * Rounded download button for status lists that draws its own track, progress fill, outline and
 * centered label after the normal TextView drawing. setDownload maps a status code and a progress
 * fraction to a label, stores them and invalidates. On every pass, draw reads status, progress and
 * text to choose between a progress look and a plain track. Colors are loaded from resources in
 * initPaints, and onThemeChanged refreshes only trackColor.
 */
package com.torbedor.iReader.fileDownload.UI;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

public class UIDownloadStatuTextView extends TextView implements OnThemeChangedListener {

    public Paint paint;
    public TextPaint textPaint;
    public String text;
    public int status;
    public double progress;
    public int strokeColor;
    public int trackColor;
    public int darkTrackColor;
    public int progressColor;
    public boolean pressed;
    public boolean isUsing;
    public static final int STATE_DOWNLOAD = 10000;

    public SparseArray<String> statusNames;
    /**
     * Loaded from the dp_1 dimension; it insets the rounded rect on all four sides.
     */
    public int strokeWidth;

    public UIDownloadStatuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public UIDownloadStatuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public UIDownloadStatuTextView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.color_common_text_primary_E6));
        HWRely.setHwChineseMediumFonts(textPaint);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        strokeWidth = (int) getResources().getDimension(R.dimen.dp_1);
        paint.setStrokeWidth(strokeWidth);

        trackColor = Util.getColor(R.color.color_0D000000);
        progressColor = ContextCompat.getColor(getContext(), R.color.color_33cd2325);
        // darkTrackColor is used only in dark mode, behind the progress fill.
        darkTrackColor = ContextCompat.getColor(getContext(), R.color.color_4D_FFFFFF);

        Context context = getContext();
        statusNames = new SparseArray<String>();
        statusNames.put(4, context.getString(R.string.skin_list_use));
        statusNames.put(2, context.getString(R.string.skin_list_resume));
        statusNames.put(1, context.getString(R.string.skin_list_pause));
        statusNames.put(6, context.getString(R.string.plugin_installed));
        statusNames.put(7, context.getString(R.string.plugin_Update));
        statusNames.put(5, context.getString(R.string.plugin_install));
        statusNames.put(STATE_DOWNLOAD, context.getString(R.string.skin_list_free_download));
        int textColor = context.getResources().getColor(R.color.color_common_text_primary);
        setTextColor(textColor);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        TextPaint paintBase = getPaint();

        Rect rect = canvas.getClipBounds();
        // Inset by the full stroke width on every side so the outline stays inside the clip
        // bounds; bounds 0,0,200,60 with a 3 px stroke give 3,3,197,57.
        RectF rectF = new RectF(rect.left + strokeWidth,
                rect.top + strokeWidth,
                rect.right - strokeWidth,
                rect.bottom - strokeWidth);

        int radius = (int) getResources().getDimension(R.dimen.dp_45);
        textPaint.setTextSize(paintBase.getTextSize());

        // Unlike the round variant, STATE_DOWNLOAD is not excluded here, so only zero progress,
        // empty text, or status 4, 6, 7 or 0 selects the plain track.
        if (progress != 0.0
                && !TextUtils.isEmpty(text)
                && (status != 4) && (status != 6)
                && (status != 7) && (status != 0)) {// 如果已经下载或者进度为0的话，则不绘制
            textPaint.setColor(Util.getColor(R.color.color_common_text_primary_E6));
            paint.setStyle(Paint.Style.FILL);

            if (Util.isDarkMode()) { //深色模式下绘制进度背景
                paint.setColor(darkTrackColor);
                canvas.drawRoundRect(rectF, radius, radius, paint);
            }

            paint.setColor(progressColor);
            canvas.save();
            // Clipping at the progress edge keeps the rounded shape, so the fill keeps its round
            // left end; width 200 and progress 0.25 give right = 50.
            int right = (int) (rect.left + rect.width() * progress);
            canvas.clipRect(rect.left, rect.top, right, rect.bottom);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            canvas.restore();

            // The outline is drawn in progressColor, because paint still holds that color.
            paint.setStyle(Paint.Style.STROKE);
            canvas.save();
            canvas.drawRoundRect(rectF, radius, radius, paint);
            canvas.restore();
        } else {
            // Text color is reset on each pass, because the progress branch switches it to the E6
            // variant.
            textPaint.setColor(Util.getColor(R.color.color_common_text_primary));
            paint.setColor(trackColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.save();
            canvas.drawRoundRect(rectF, radius, radius, paint);
            canvas.restore();
        }

        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Same centering as the round variant: half the height minus half the font height,
            // then minus the negative fontMetrics.top to reach the baseline.
            float textY = rect.top + (rect.bottom - rect.top) / 2 - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
            float textX = rect.centerX();
            canvas.drawText(text, textX, textY, textPaint);
        }


        // Drawn last, so the translucent alpha-30 black overlay darkens track, fill and label
        // alike.
        if (pressed) {
            paint.setARGB(30, 0, 0, 0);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
    }

    /**
     * Status 1 shows progress as a truncated whole percent, so 0.456 becomes 45%. Statuses 2, 4,
     * 5, 6 and 7 read the table; any other status falls back to the STATE_DOWNLOAD label.
     */
    public void setDownload(int s, double pro, boolean isUsing) {
        this.isUsing = isUsing;
        Context context = getContext();
        Resources resource = context.getResources();
        strokeColor = resource.getColor(R.color.color_blue_33);
        switch (s) {
            case 1:
                text = String.valueOf((int) (100.0 * pro)) + "%";
                break;
            case 2:
                text = statusNames.get(s);
                break;
            case 4:
                strokeColor = resource.getColor(R.color.color_33000000);
                text = statusNames.get(s);
                break;
            case 5:
                text = statusNames.get(s);
                break;
            case 6:
                strokeColor = resource.getColor(R.color.color_33000000);
                text = statusNames.get(s);
                break;
            case 7:
                text = statusNames.get(s);
                break;
            default:
                text = statusNames.get(STATE_DOWNLOAD);
                strokeColor = resource.getColor(R.color.color_33000000);
                break;
        }

        // Here isUsing overrides every status label, whatever the progress.
        if (this.isUsing) {
            text = context.getString(R.string.skin_list_useing);
            strokeColor = resource.getColor(R.color.color_33000000);
        }
        this.status = s;
        this.progress = pro;
        setGravity(Gravity.CENTER);
        // The label also becomes the content description, so accessibility services read the same
        // text.
        setContentDescription(text);
        // Redraws even when text is empty; draw then skips the label.
        invalidate();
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
     * Changes the label setDownload picks for that status from then on; status 1 and the using
     * case do not read the table.
     */
    public void addShowName(int status, String statusName) {
        statusNames.put(status, statusName);
    }

    public int getDownloadStatus() {
        return status;
    }

    /**
     * Only trackColor is loaded again; darkTrackColor and progressColor keep the values from
     * initPaints.
     */
    @Override
    public void onThemeChanged(boolean changed) {
        trackColor = Util.getColor(R.color.color_0D000000);
        postInvalidate();
    }
}
