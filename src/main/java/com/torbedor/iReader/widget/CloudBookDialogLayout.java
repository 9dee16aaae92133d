/*
 * Content view for a download progress dialog. It inflates cloud_book_down_dialog, which holds a
 * title, a numeric progress with its unit, a progress bar, a cancel icon and an action button.
 * Text sizes depend on whether standard font mode is on. Colors and drawables are chosen for dark
 * or light mode and reapplied whenever onThemeChanged is called. setProgress updates the number
 * and the bar together, and setTitle and setButton return this so that calls can be chained.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class CloudBookDialogLayout extends RelativeLayout implements OnThemeChangedListener {

    public TextView titleView;
    public TextView progressTextView;
    public TextView progressUnitView;
    public ProgressBar progressBar;
    public TextView cancelView;
    public TextView buttonView;

    public CloudBookDialogLayout(Context context) {
        this(context, null);
    }

    public CloudBookDialogLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudBookDialogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // With this id set, the container itself can be looked up by
        // R.id.cloud_book_dialog_content.
        this.setId(R.id.cloud_book_dialog_content);
        // With attachToRoot true, inflate returns this layout itself, so root is this view and the
        // cast holds. The next line gives it full width and content height.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.cloud_book_down_dialog, this, true);
        root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.titleView = root.findViewById(R.id.tv_cloud_book_dialog_title);
        this.progressTextView = root.findViewById(R.id.tv_cloud_book_dialog_progress_text);
        this.progressUnitView = root.findViewById(R.id.tv_cloud_book_dialog_progress_unit);
        this.progressBar = root.findViewById(R.id.pr_cloud_book_dialog_progress);
        this.cancelView = root.findViewById(R.id.iv_cloud_book_dialog_cancel);
        this.buttonView = root.findViewById(R.id.tv_cloud_book_dialog_background);
        HWRely.setHwChineseMediumFonts(buttonView);
        HWRely.setHwChineseMediumFonts(titleView);
        // Standard font mode uses 14 dp for the labels and 16 dp for the button; in any other mode
        // each is 2 dp larger.
        boolean isStandard = Util.isStandardFontmode();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isStandard ? 14f : 16f);
        progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isStandard ? 14f : 16f);
        progressUnitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isStandard ? 14f : 16f);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isStandard ? 16f : 18f);
        // Runs after all views are found, because onThemeChanged sets colors or drawables on each
        // of them.
        onThemeChanged(true);
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * The title color comes from the same resource in both modes. The progress number and unit
     * share one color picked by dark mode, and the bar and cancel icon swap between dark and light
     * drawables.
     */
    @Override
    public void onThemeChanged(boolean isChangeSkinNeedUpdate) {
        boolean isDark = Util.isDarkMode();
        titleView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        progressTextView.setTextColor(getResources().getColor(isDark ? R.color.color_80FFFFFF : R.color.hw_item_h2_text_color));
        progressUnitView.setTextColor(getResources().getColor(isDark ? R.color.color_80FFFFFF : R.color.hw_item_h2_text_color));
        progressBar.setProgressDrawable(
                getResources().getDrawable(
                        isDark ? R.drawable.horizontal_progress_dark_root : R.drawable.horizontal_progress_root));
        cancelView.setBackground(getResources().getDrawable(
                isDark ? R.drawable.cloud_book_dialog_close_dark_ic : R.drawable.cloud_book_dialog_close_ic));
    }

    public CloudBookDialogLayout setButton(String text) {
        this.buttonView.setText(text);
        return this;
    }

    public void setOnBackClickListener(OnClickListener listener) {
        this.buttonView.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(OnClickListener listener) {
        this.cancelView.setOnClickListener(listener);
    }

    /**
     * Writes the same value to the text and to the bar so that they stay in step, and logs each
     * call. getProgress reads the value back from the bar, not from the text.
     */
    public void setProgress(int progress) {
        if (progressBar != null && progressTextView != null) {
            LOG.i("CloudBookDownLoad + dialog - setProgress progress = " + progress);
            progressTextView.setText(progress + "");
            progressBar.setProgress(progress);
        }
    }

    /**
     * Returns this so that calls can be chained, for example setTitle(title).setButton(label).
     */
    public CloudBookDialogLayout setTitle(String text) {
        this.titleView.setText(text);
        return this;
    }
}
