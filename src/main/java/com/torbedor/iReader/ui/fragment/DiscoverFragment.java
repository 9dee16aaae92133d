/*
 * Builds the discover page as a scrollable list of tappable rows, one per FocusBanner.
 * onCreateView inflates and caches the view tree once. bindView clears the container and adds a
 * themed row plus divider for each banner, storing the banner as the row's tag. A tap is accepted
 * only between onResume and onPause: it clears the row's marker and passes the banner to the
 * presenter. The header background is reapplied on every view creation and theme change, and it
 * animates only when it is a WaveDrawable. The audio play entry view is registered at creation and
 * unregistered in onDestroy.
 */
package com.torbedor.iReader.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.discover.DiscoverItemLineView;
import com.torbedor.iReader.ui.view.widget.ItemLineView;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;

import unnamed.AudioPlayEntryUtils;
import unnamed.DiscoverData;
import unnamed.DiscoverPresenter;
import unnamed.FocusBanner;
import unnamed.WaveDrawable;

/**
 * 发现
 */
public class DiscoverFragment extends BaseFragment<DiscoverPresenter> implements ItemLineView.OnItemListener, OnThemeChangedListener {
    public View rootView;
    /**
     * Starts false and is set true in onResume and false in onPause. Taps before the first resume,
     * or while paused, are ignored.
     */
    public boolean clickEnabled;
    public ScrollView scrollView;
    public ViewGroup contentContainer;
    public View discoverHeader;
    public View scrollContent;
    public PlayTrendsView playEntryView;

    public DiscoverFragment() {
        super();
        setPresenter(new DiscoverPresenter(this));
    }

    private void addDivider() {
        View line = new View(getActivity());
        line.setBackgroundResource(R.drawable.drawable_common_divide_line);
        // A width of -1 means match parent. The line is 1 px tall and inset 15 dp on each side.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, 1);
        lineParams.leftMargin = Util.dipToPixel2(getActivity(), 15);
        lineParams.rightMargin = Util.dipToPixel2(getActivity(), 15);
        contentContainer.addView(line, lineParams);

    }

    /**
     * Icon choice: a non-empty icon string takes priority, and a transparent placeholder is set
     * first so the slot exists while setLeftIcon fills it. Otherwise a nonzero resId is used. If
     * there is neither, the row gets a transparent placeholder.
     */
    private void addItem(FocusBanner item) {
        DiscoverItemLineView itemLineView = new DiscoverItemLineView(getActivity());
        itemLineView.setTitle(item.title);
        if (!TextUtils.isEmpty(item.icon)) {
            itemLineView.setIconDrawable(new ColorDrawable(Color.TRANSPARENT));
            itemLineView.setLeftIcon(item.icon);
        } else if (item.resId != 0) {
            itemLineView.setIconDrawable(getResources().getDrawable(item.resId));
        } else {
            itemLineView.setIconDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        itemLineView.setArrowDrawable(getResources().getDrawable(R.drawable.arrow_next));
        // The tag is the banner itself. onClick checks for it and hands it back to the presenter.
        itemLineView.setTag(item);
        itemLineView.setOnItemListener(this);
        // The red point or right-side label is decided by the presenter-supplied key and the
        // banner's focus style.
        bindItemFocusView(itemLineView, item.focus, mPresenter.getRedPointFocusKey(item));
        // Rows are 60 dp tall with 20 dp of horizontal padding.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, Util.dipToPixel2(getActivity(), 60));
        itemLineView.setPadding(Util.dipToPixel2(getActivity(), 20), 0, Util.dipToPixel2(getActivity(), 20), 0);
        // Registers the row so its background selector and other themed attributes follow theme
        // changes.
        addThemeView(itemLineView, "background", R.drawable.theme_item_bg_selector);
        addThemeView(itemLineView);
        contentContainer.addView(itemLineView, itemParams);
    }

    private void resetItem(ItemLineView itemLineView) {
        itemLineView.hidFocus();
        itemLineView.setRightText("");
    }

    private void applyTheme() {

        scrollContent.setBackgroundDrawable(ThemeUtil.getContentBackground());

        // The theme's waveAnimate flag selects between an animated wave in the theme's wave color
        // and a static header drawable.
        Drawable backgroundDrawable = ThemeManager.getInstance().getBoolean(R.bool.waveAnimate) ? new WaveDrawable(ThemeManager.getInstance().getColor(R.color.theme_wave_color)) : ThemeManager.getInstance().getDrawable(R.drawable.scroll_header_background);
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            ViewCompat.setLayerType(discoverHeader, View.LAYER_TYPE_SOFTWARE, null);
        }
        discoverHeader.setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void onCheckedChanged(View itemlineView, boolean checked) {

    }

    /**
     * Does nothing when the key is empty, leaving the row unmarked. Otherwise the presenter's
     * verdict is written back into style.enabled, so the stored banner style keeps the result.
     * Enabled "focus_style_3" shows only the red point, and enabled "focus_style_4" shows only
     * style.label as right text. Every other style, or any disabled one, shows neither.
     */
    public void bindItemFocusView(DiscoverItemLineView dilv, FocusBanner.FocusStyle style, String key) {
        if (TextUtils.isEmpty(key)) return;
        style.enabled = mPresenter.hasShowRedPoint(key, style);
        if (!style.enabled) {
            dilv.setNewRedPointVisibility(false);
            dilv.setRightText("");
        } else if ("focus_style_3".equals(style.styleName)) {
            dilv.setNewRedPointVisibility(true);
            dilv.setRightText("");
        } else if ("focus_style_4".equals(style.styleName)) {
            dilv.setNewRedPointVisibility(false);
            dilv.setRightText(style.label);
        } else {
            dilv.setNewRedPointVisibility(false);
            dilv.setRightText("");
        }
    }

    public void bindView(DiscoverData data) {
        // Clears the container first, so calling this again rebuilds the list instead of
        // appending.
        contentContainer.removeAllViews();
        // Rows follow the order of data.items, and every row, including the last, is followed by a
        // divider.
        for (FocusBanner banner : data.items) {
            addItem(banner);
            addDivider();
        }
    }

    @Override
    public void onClick(View v) {
        if (!clickEnabled) return;
        // Only rows tagged with a FocusBanner react, which filters out any other view that reaches
        // this listener.
        if (v instanceof ItemLineView && v.getTag() != null && v.getTag() instanceof FocusBanner) {
            ItemLineView itemLineView = (ItemLineView) v;
            // The row loses its red point and label before the presenter handles the banner.
            resetItem(itemLineView);
            mPresenter.onItemClick((FocusBanner) v.getTag());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated, looked up and padded only once and reused when the view is
        // recreated. The theme step below runs on every call.
        if (rootView == null) {
            // Inflating with attachToRoot false lets the fragment manager attach the cached root
            // itself.
            rootView = inflater.inflate(R.layout.fragment_discover, container, false);
            this.scrollView = (ScrollView) rootView.findViewById(me.ele.uetool.R.id.scrollView);
            discoverHeader = rootView.findViewById(R.id.tv_discover);
            scrollContent = rootView.findViewById(R.id.scroll_content);
            playEntryView = (PlayTrendsView) rootView.findViewById(R.id.audio_playentry_discover);
            // Registered here once and paired with removeView in onDestroy.
            AudioPlayEntryUtils.addView(playEntryView);
            contentContainer = (ViewGroup) rootView.findViewById(me.ele.uetool.R.id.content);
            // With a transparent status bar, content is pushed down by the status bar height.
            // Because this sits inside the once-only block, the padding is not added again when
            // the view is recreated.
            if (((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
                scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop() + Util.getStatusBarHeight(), scrollView.getPaddingRight(), scrollView.getPaddingBottom());
            }
        }
        applyTheme();
        return rootView;
    }

    @Override
    public void onDestroy() {
        AudioPlayEntryUtils.removeView(playEntryView);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        clickEnabled = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the wave background animates. A plain theme drawable is left as is.
        if (discoverHeader.getBackground() != null && discoverHeader.getBackground() instanceof WaveDrawable) {
            ((WaveDrawable) discoverHeader.getBackground()).startAnimation();
        }
        clickEnabled = true;
    }

    @Override
    public void onThemeChanged(boolean isNight) {
        super.onThemeChanged(isNight);
        // Rebuilds both the content and header backgrounds from the newly active theme.
        applyTheme();
    }

    public void scrollToTop() {
        // Needs onCreateView to have run, since scrollView is assigned there.
        scrollView.scrollTo(0, 0);
    }
}
