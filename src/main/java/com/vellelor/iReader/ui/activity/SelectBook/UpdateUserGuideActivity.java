/*
 * Runs a two-page guide screen built entirely in code: a ViewPager with two inflated pages, a skip
 * label pinned to the top-right corner, and an optional status bar cover. Tapping the skip label,
 * or the start button on the second page, finishes the activity with a slide-out transition, and
 * the back key does nothing. While the user pages, the skip label fades with the scroll offset,
 * and on the last page it no longer responds to taps.
 */
package com.vellelor.iReader.ui.activity.SelectBook;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

import unnamed.StatusBarHelper;

public class UpdateUserGuideActivity extends ActivityBase implements View.OnClickListener {
    public FrameLayout rootLayout;

    @Override
    public void finish() {
        super.finish();
        // Plays no enter animation and slides this screen out to the right.
        Util.overridePendingTransition(this, 0, R.anim.push_right_out);
    }

    @Override
    public boolean isSupportStartShowAd() {
        return false;
    }

    @Override
    public void setCurrAcvitity() {
    }

    /**
     * Left empty so the back key cannot dismiss the guide; it closes only through onClick.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean isEnableGuesture() {
        return false;
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle onSaveInstanceState) {
        super.onCreate(onSaveInstanceState);
        // The window and decor backgrounds are cleared, so rootLayout's white background is the
        // one that shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setBackgroundDrawable(null);

        final TextView skipView = new TextView(this);
        skipView.setBackgroundResource(R.drawable.bg_update_user_guide_skip);
        skipView.setTextColor(getResources().getColor(R.color.colorTextDark));
        skipView.setGravity(Gravity.CENTER);
        skipView.setTextSize(12);
        skipView.setText("跳过");
        skipView.setPadding(
                Util.dipToPixel2(IreaderApplication.getInstance(), 9),
                Util.dipToPixel2(IreaderApplication.getInstance(), 5),
                Util.dipToPixel2(IreaderApplication.getInstance(), 9),
                Util.dipToPixel2(IreaderApplication.getInstance(), 5));
        skipView.setOnClickListener(this);

        ViewPager viewPager = new ViewPager(this);
        ArrayList<View> views = new ArrayList<>();
        View firstView = View.inflate(APP.getAppContext(), R.layout.select_book_viewpager_first, null);
        View secondView = View.inflate(APP.getAppContext(), R.layout.select_book_viewpager_second, null);
        secondView.findViewById(R.id.btn_start).setOnClickListener(this);
        views.add(firstView);
        views.add(secondView);
        final SelBookPagerAdapter selBookPagerAdapter = new SelBookPagerAdapter(views);
        viewPager.setAdapter(selBookPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // arg1 is the fraction scrolled toward the next page, so at 0.25 the label is
                // drawn at 0.75 opacity.
                if (arg1 > 0) {
                    skipView.setAlpha(1 - arg1);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // On the last page, index 1 of 2, the skip label stops closing the guide, which
                // leaves the start button as the way out.
                if (position == selBookPagerAdapter.getCount() - 1) {
                    skipView.setOnClickListener(null);
                } else {
                    skipView.setOnClickListener(UpdateUserGuideActivity.this);
                }
            }
        });

        rootLayout = new FrameLayout(this);
        // -1 is MATCH_PARENT, so the pager fills the frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        rootLayout.addView(viewPager, layoutParams);

        layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // 53 combines Gravity.TOP (48) and Gravity.RIGHT (5), pinning the wrap-content (-2) label
        // to the top-right corner.
        layoutParams.gravity = 53;
        // The top margin is 38 dp when statusBarMode is 2 or higher and 18 dp otherwise.
        layoutParams.topMargin = Util.dipToPixel2(IreaderApplication.getInstance(), StatusBarHelper.statusBarMode >= 2 ? 38 : 18);
        layoutParams.rightMargin = Util.dipToPixel2(IreaderApplication.getInstance(), 15);
        rootLayout.addView(skipView, layoutParams);
        // Added after the pager and the label, so the cover, full width and one status bar high,
        // is drawn over the top strip of both.
        if (StatusBarHelper.needDrawStatusBarCover()) {
            FrameLayout.LayoutParams guideCoverLayoutParams = new FrameLayout.LayoutParams(-1, Util.getStatusBarHeight());
            View statusBarCover = new View(this);
            statusBarCover.setBackgroundColor(StatusBarHelper.getStatusBarCoverColor());
            rootLayout.addView(statusBarCover, guideCoverLayoutParams);
        }
        rootLayout.setBackgroundColor(getResources().getColor(com.apm.applog.R.color.white));
        setContentView(rootLayout);
    }
}
