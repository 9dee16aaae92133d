/*
 * Builds a lantern entry entirely in code: a square cover icon with a small badge dot in its
 * top-end corner, and a title of at most two lines placed after the icon and centred vertically.
 * fillData loads the cover and sets the title, and setRedDotVisibility toggles the badge. The
 * loading methods create a progress bar on first use and afterwards only change its visibility.
 */
package com.huawei.reader.hrcontent.column.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.ResUtils;
import unnamed.DimenUtils;
import unnamed.LoadingView;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.ReaderImageLoader;

public class LanternViewH extends RelativeLayout implements LoadingView {
    public final VSImageView coverView;

    public final TextView titleView;

    /**
     * Badge dot, hidden until setRedDotVisibility(true) is called.
     */
    public final View redDotView;

    /**
     * Created on the first showLoading call and null until then; clearLoading checks for null
     * before hiding it.
     */
    public HwProgressBar loadingBar;

    /**
     * The cover sits inside a FrameLayout so the badge can overlap its top-end corner. That frame
     * carries the id the title is placed after through END_OF.
     */
    public LanternViewH(Context context) {
        super(context);
        int padding16dp = ResUtils.getDimensionPixelSize(context, R.dimen.reader_padding_m);
        int imageSize = ResUtils.getDimensionPixelSize(context, R.dimen.hrwidget_lantern_icon_size);
        coverView = new VSImageView(context);

        RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        coverLayoutParams.addRule(ALIGN_PARENT_START);
        coverView.setLayoutParams(coverLayoutParams);

        FrameLayout coverParent = new FrameLayout(context);
        coverParent.addView(coverView, imageSize, imageSize);

        redDotView = new View(context);
        redDotView.setBackgroundResource(R.drawable.content_badge_view_circle_bg);
        int lanternRedGotRadius = ResUtils.getDimensionPixelSize(context, R.dimen.hrwidget_red_dot_radius);
        FrameLayout.LayoutParams redDotLocationParams = new FrameLayout.LayoutParams(lanternRedGotRadius, lanternRedGotRadius);

        coverParent.setId(R.id.content_lantern_vsimage_view_id);

        redDotLocationParams.gravity = Gravity.TOP | Gravity.END;
        redDotView.setVisibility(GONE);
        coverParent.addView(redDotView, redDotLocationParams);

        addView(coverParent, imageSize, imageSize);
        // The radius is half the icon side; for example, a 96px icon gets a 48px radius.
        coverView.setRadius(imageSize / 2f);
        coverView.setPlaceholderImage(ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_square));
        coverView.setFailureImage(ResUtils.getDrawable(context, R.drawable.hrwidget_default_cover_square));

        titleView = new TextView(context);
        TxtBreakHyphenationUtils.setTxtBookName(titleView);
        titleView.setId(R.id.content_lantern_text_view_id);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DimenUtils.getXmlDef(R.dimen.reader_text_size_b13_body3));
        titleView.setTextColor(ResUtils.getColor(context, R.color.reader_harmony_a2_primary));
        titleView.setGravity(Gravity.START);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Start padding of one reader_padding_m, and end padding of twice that.
        titleView.setPaddingRelative(padding16dp, 0, 2 * padding16dp, 0);
        RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleViewLayoutParams.addRule(END_OF, R.id.content_lantern_vsimage_view_id);
        titleViewLayoutParams.addRule(CENTER_VERTICAL);

        addView(titleView, titleViewLayoutParams);
    }

    @Override
    public void clearLoading() {
        if (loadingBar != null) {
            ViewUtils.setVisibility(loadingBar, GONE);
        }
    }

    @Override
    public void showLoading() {
        if (loadingBar == null) {
            loadingBar = new HwProgressBar(getContext());
            // Sized to the cover's width and height at the time of the first call; later calls
            // only make the bar visible again.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(coverView.getWidth(), coverView.getHeight());
            loadingBar.setLayoutParams(layoutParams);

            addView(loadingBar);
        } else {
            ViewUtils.setVisibility(loadingBar, VISIBLE);
        }
    }

    public void fillData(String cover, CharSequence title) {
        ReaderImageLoader.loadImage(getContext(), coverView, cover);
        titleView.setText(title);
    }

    /**
     * Caps the title at a quarter of the screen width; for example, a 1080px screen allows 270px.
     */
    public void onScreenChanged(int newScreenWidth) {
        titleView.setMaxWidth(newScreenWidth / 4);
    }

    public void setRedDotVisibility(boolean isVisible) {
        ViewUtils.setVisibility(redDotView, isVisible);
    }
}
