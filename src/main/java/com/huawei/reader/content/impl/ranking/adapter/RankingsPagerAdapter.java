/*
 * Links an HwSubTabWidget to a swipe-back ViewPager and paints a title background gradient that
 * follows the swipe. Each sub tab stores its fragment as its tag, so getItem and getCount read
 * pages from the tab widget. Scrolling blends between six start/end color pairs and wraps around
 * after the sixth page. Each new gradient is set on the background view and passed to the
 * callback. Selecting a page selects its tab, and selecting a tab moves the pager and sets that
 * tab's text to 24 while the unselected tab goes back to 18.
 */
package com.huawei.reader.content.impl.ranking.adapter;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.hrwidget.view.viewpager.BaseSwipeBackViewPager;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import unnamed.AppLog;
import unnamed.CastUtils;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.RtlUtils;
import unnamed.SubTab;
import unnamed.SubTabListener;
import unnamed.ThreadPoolUtil;

public class RankingsPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, SubTabListener {
    // Start and end color of the title background gradient for each tab
    public final int[][] gradientColors;

    /**
     * Holds the two colors currently drawn. They are updated in place while scrolling and handed
     * to each new GradientDrawable.
     */
    public final int[] currentColors;

    public final ArgbEvaluator colorEvaluator;

    public final View backgroundView;

    public ResultCallback11<GradientDrawable> gradientCallback;

    public RankingsPagerAdapter(FragmentManager fragmentManager, HwSubTabWidget hwSubTabWidget, BaseSwipeBackViewPager baseSwipeBackViewPager, View view, ResultCallback11<GradientDrawable> resultCallback) {
        super(fragmentManager);
        // All fields are assigned before updateBackground runs, because it uses the background
        // view and the callback. The page listener is added last.
        this.subTabWidget = hwSubTabWidget;
        this.viewPager = baseSwipeBackViewPager;
        this.backgroundView = view;
        this.gradientCallback = resultCallback;
        this.gradientColors = new int[][]{{ResUtils.getColor(R.color.content_ranking_title_star1), ResUtils.getColor(R.color.content_ranking_title_end1)}, {ResUtils.getColor(R.color.content_ranking_title_star2), ResUtils.getColor(R.color.content_ranking_title_end2)}, {ResUtils.getColor(R.color.content_ranking_title_star3), ResUtils.getColor(R.color.content_ranking_title_end3)}, {ResUtils.getColor(R.color.content_ranking_title_star4), ResUtils.getColor(R.color.content_ranking_title_end4)}, {ResUtils.getColor(R.color.content_ranking_title_star5), ResUtils.getColor(R.color.content_ranking_title_end5)}, {ResUtils.getColor(R.color.content_ranking_title_star6), ResUtils.getColor(R.color.content_ranking_title_end6)}};
        this.currentColors = new int[]{this.gradientColors[0][0], this.gradientColors[0][1]};
        this.colorEvaluator = new ArgbEvaluator();
        updateBackground();
        this.viewPager.addOnPageChangeListener(this);
    }

    public void addSubTab(String title, Fragment fragment, boolean selected) {
        // An empty title logs an error and adds no tab, so the page count stays unchanged.
        if (TextUtils.isEmpty(title)) {
            AppLog.e("Content_RankingsPagerAdapter", "title is empty when addSubTab");
            return;
        }
        this.subTabWidget.addSubTab(this.subTabWidget.newSubTab(title, this, fragment), selected);
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab leads to onSubTabSelected, which sets the same pager item again and
        // updates the text sizes.
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // POSITION_NONE: pages are always recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Keeps the tab strip indicator in step with the swipe offset.
        this.subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
        int[][] colors = this.gradientColors;
        // The modulo wraps pages past the sixth. Position 7 with offset 0.5 gives fromIndex 1 and
        // toIndex 2, so both colors sit halfway between pair 1 and pair 2.
        int fromIndex = position % colors.length;
        int toIndex = (position + 1) % colors.length;
        this.currentColors[0] = ((Integer) this.colorEvaluator.evaluate(positionOffset, Integer.valueOf(colors[fromIndex][0]), Integer.valueOf(this.gradientColors[toIndex][0]))).intValue();
        this.currentColors[1] = ((Integer) this.colorEvaluator.evaluate(positionOffset, Integer.valueOf(this.gradientColors[fromIndex][1]), Integer.valueOf(this.gradientColors[toIndex][1]))).intValue();
        updateBackground();
    }

    @Override
    public void onSubTabSelected(SubTab subTab, FragmentTransaction fragmentTransaction) {
        // The tab position is used directly as the pager index.
        this.viewPager.setCurrentItem(subTab.getPosition());
        updateSubTabTextSize(subTab.getPosition(), 24.0f);
    }

    @Override
    public void onSubTabUnselected(SubTab subTab, FragmentTransaction fragmentTransaction) {
        updateSubTabTextSize(subTab.getPosition(), 18.0f);
    }

    @Override
    public void onSubTabReselected(SubTab subTab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are the fragments that addSubTab stored as tab tags.
        return CastUtils.cast(this.subTabWidget.getSubTabAt(position).getTag(), Fragment.class);
    }

    public HwSubTabWidget subTabWidget;
    public BaseSwipeBackViewPager viewPager;

    @Override
    public int getCount() {
        return this.subTabWidget.getSubTabCount();
    }

    private void updateSubTabTextSize(final int position, final float textSize) {
        // Returns without change when the tab strip has no content view or the child at that
        // position is not a TextView.
        final LinearLayout subTabContentView = this.subTabWidget.getSubTabContentView();
        if (subTabContentView == null) {
            return;
        }
        final View childAt = subTabContentView.getChildAt(position);
        if (childAt instanceof TextView) {
            // The size change is posted to the main thread rather than applied at once.
            ThreadPoolUtil.postToMain(() -> ((TextView) childAt).setTextSize(textSize));
        }
    }

    private void setCurrentItem(int position) {
        HwSubTabWidget hwSubTabWidget = this.subTabWidget;
        hwSubTabWidget.selectSubTab(hwSubTabWidget.getSubTabAt(position));
    }

    private void updateBackground() {
        // In right-to-left layouts the gradient runs from top right to bottom left; otherwise it
        // runs from top left to bottom right.
        GradientDrawable gradientDrawable = new GradientDrawable(RtlUtils.isDirectionRTL() ? GradientDrawable.Orientation.TR_BL : GradientDrawable.Orientation.TL_BR, this.currentColors);
        this.backgroundView.setBackground(gradientDrawable);
        // A new drawable is created on every call, so the callback gets a new object each time.
        this.gradientCallback.callback(gradientDrawable);
    }
}
