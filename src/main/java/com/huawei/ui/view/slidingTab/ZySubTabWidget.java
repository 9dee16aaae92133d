/*
 * Wraps an HwSubTabWidget strip, inflated from a layout into this FrameLayout, and exposes a
 * simpler API over it. Most methods forward to mHwSubTabWidget after a null check, returning 0,
 * null or an empty string when it is absent. Tabs added through addSubTab get the shared
 * hwSubTabListener, which turns each SubTab event into a ZySubTabListener call carrying the tab's
 * tag and position. Icons are fetched by URL through VolleyLoader and placed in a tab's text as an
 * inline HTML image. Theme changes recolour the tab titles, the function icon and the strip
 * background.
 */
package com.huawei.ui.view.slidingTab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hwireader.R;
import com.huawei.uikit.hwsubtab.widget.HwSubTabViewContainer;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapUtil;
import unnamed.SubTab;
import unnamed.SubTabListener;

public class ZySubTabWidget  extends FrameLayout implements OnThemeChangedListener{

    public HwSubTabWidget mHwSubTabWidget;
    public View functionView;

    public ZySubTabListener mZySubTabListener;
    public int mSelectedPosition = 0;
    public Drawable mBgDrawable;
    public int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;

    /**
     * The int argument is ignored; this behaves exactly like the one-argument constructor.
     */
    public ZySubTabWidget(@NonNull Context con, int i) {
        this(con);
    }

    public ZySubTabWidget(@NonNull Context context) {
        this(context, null);
    }

    public ZySubTabWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZySubTabWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.ZySubTabWidget);
            // Reads the first attribute of the ZySubTabWidget styleable, defaulting to position 0.
            mSelectedPosition = a.getInt(0, 0);

            // obtainAttributes returns values in the order of the array passed, so indices 0 to 4
            // below are background, then left, top, right and bottom padding.
            TypedArray b = getContext().getResources().obtainAttributes(
                    attrs,
                    new int[]{
                            android.R.attr.background
                            , android.R.attr.paddingLeft
                            , android.R.attr.paddingTop
                            , android.R.attr.paddingRight
                            , android.R.attr.paddingBottom});
            Drawable background = b.getDrawable(0);
            // mBgDrawable keeps its previous value, null on a fresh view, when the layout sets no
            // background.
            if (background != null) {
                mBgDrawable = background;
            }

            // Each padding defaults to 0 px when the attribute is absent.
            mPaddingLeft = b.getDimensionPixelSize(1, 0);
            mPaddingTop = b.getDimensionPixelSize(2, 0);
            mPaddingRight = b.getDimensionPixelSize(3, 0);
            mPaddingBottom = b.getDimensionPixelSize(4, 0);

            // Both arrays are recycled once read, since TypedArray instances are pooled and must
            // be returned.
            a.recycle();
            b.recycle();
        }

        // Inflating with this as root attaches the layout's views as children, so findViewById can
        // find the strip right after.
        FrameLayout.inflate(context, R.layout.zy_sub_tab_widget, this);
        mHwSubTabWidget = findViewById(R.id.channel_strip_hw);

        // The function icon lives inside the strip's own view tree, so it is looked up from
        // mHwSubTabWidget rather than from this view.
        functionView = mHwSubTabWidget.findViewById(R.id.hwsubtab_function_icon);
        LinearLayout.LayoutParams layoutParams;
        // In super-big-font mode the icon gets a fixed 48 dp width and no right margin; otherwise
        // it wraps its content with an 8 dp right margin. Both cases get an 8 dp top margin.
        if (Util.BigFontUtils.isSuperBigFontMode()) {
            layoutParams = new LinearLayout.LayoutParams(Util.dipToPixel(getResources(), 48), LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = Util.dipToPixel(getResources(), 8);
        }
        layoutParams.topMargin = Util.dipToPixel( getResources(), 8);
        functionView.setLayoutParams(layoutParams);
    }

    public ZySubTabListener getZySubTabListener() {
        return mZySubTabListener;
    }

    public void setZySubTabListener(ZySubTabListener mZySubTabListener) {
        this.mZySubTabListener = mZySubTabListener;
    }

    /*适配大字体*/
    public void adapterBigFont() {
        // Runs only when big-font mode is on and the resource font scale equals exactly 3.2; any
        // other scale leaves the layout unchanged.
        if (Util.BigFontUtils.isBigFontMode() && Util.BigFontUtils.getFontScaleByRes() == 3.2F) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHwSubTabWidget.getLayoutParams();
            // Height is scale × 10 sp in pixels; e.g. where 10 sp is 30 px, 3.2 × 30 gives 96 px.
            params.height = (int) (Util.BigFontUtils.getFontScaleByRes() * Util.sp2px(getContext(), 10.0F));

            // Every descendant, not just direct children, is stretched to match its parent's
            // height, and text views are centred vertically so titles sit in the middle of the
            // taller strip.
            for (View view : getAllChildViews(mHwSubTabWidget)) {
                ViewGroup.LayoutParams innerParams = view.getLayoutParams();
                innerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(innerParams);
                if (view instanceof TextView) {
                    TextView text = (TextView) view;
                    text.setGravity(Gravity.CENTER_VERTICAL);
                }
            }

            // The changed params are set back on the strip so the new height takes effect through
            // a layout request.
            mHwSubTabWidget.setLayoutParams(params);
        }
    }

    /**
     * Pre-order walk: each child is added before its own descendants, and a view that is not a
     * ViewGroup yields an empty list.
     */
    private List<View> getAllChildViews(View view) {
        List<View> views = new ArrayList<>();

        if (view instanceof ViewGroup) {
            ViewGroup element = (ViewGroup) view;
            for (int i = 0; i < element.getChildCount(); i++) {
                View child = element.getChildAt(i);
                views.add(child);
                views.addAll(getAllChildViews(child));
            }
        }

        return views;
    }

    public HwSubTabWidget getHwSubTabWidget() {
        return this.mHwSubTabWidget;
    }

    /**
     * This and the following forwarders return null or 0, or do nothing, while mHwSubTabWidget is
     * null.
     */
    public SubTab getSubTabAt(int position) {
        if (mHwSubTabWidget != null) {
            return mHwSubTabWidget.getSubTabAt(position);
        }
        return null;
    }

    public HwSubTabViewContainer.SlidingTabStrip getSubTabContentView() {
        if (mHwSubTabWidget != null) {
            return mHwSubTabWidget.getSubTabContentView();
        }
        return null;
    }

    public int getSubTabCount() {
        if (mHwSubTabWidget != null) {
            return mHwSubTabWidget.getSubTabCount();
        }
        return 0;
    }

    public void setSubTabSelected(int position) {
        if (mHwSubTabWidget != null) {
            mHwSubTabWidget.setSubTabSelected(position);
        }
    }

    public void selectSubTab(int position) {
        if (this.mHwSubTabWidget != null) {
            // Unlike setSubTabSelected, which passes the index, this resolves the SubTab object
            // first and hands that to the strip.
            mHwSubTabWidget.selectSubTab(getSubTabAt(position));
        }
    }

    /**
     * Simulates a tap on the tab view at position, so whatever click handling that view has runs
     * as for a real tap; a position outside 0 to count minus 1 does nothing.
     */
    public void clickSubTab(int position){
        int itemCount = getSubTabCount();
        for (int i = 0 ; i < itemCount  ; i ++){
            View v = getSubTabContentView().getChildAt(i);
            if(i == position){
                v.performClick();
                return;
            }
        }
    }

    // 滑动整个tab
    public void setSubTabScrollingOffsets(int position, float positionOffset) {
        if (this.mHwSubTabWidget != null) {
            this.mHwSubTabWidget.setSubTabScrollingOffsets(position, positionOffset);
        }
    }

    public void updateSubTab(int position) {
        if (this.mHwSubTabWidget != null) {
            mHwSubTabWidget.updateSubTab(position);
        }
    }

    public void updateSubTabPosition(int left, int right, boolean animator) {
        if (this.mHwSubTabWidget != null) {
            mHwSubTabWidget.updateSubTabPosition(left, right, animator);
        }
    }

    public int getSelectedSubTabPostion(){
        if(mHwSubTabWidget != null){
            // Returns 0 when there is no strip, the same value as when the first tab is selected.
            return  mHwSubTabWidget.getSelectedSubTabPostion();
        }
        return  0;
    }

    public SubTab getSelectedSubTab(){
        if(mHwSubTabWidget != null){
            return  mHwSubTabWidget.getSelectedSubTab();
        }
        return  null;
    }

    public CharSequence getSelectedSubTabContent(){
        // An empty string covers both the no-strip and the no-selection case.
        return  getSelectedSubTab() != null ? getSelectedSubTab().getText() : "";
    }

    public void removeAllSubTabs() {
        if (mHwSubTabWidget != null) {
            this.mHwSubTabWidget.removeAllSubTabs();
        }
    }

    public void removeSubTabAt(int delPosition) {
        if (mHwSubTabWidget != null) {
            this.mHwSubTabWidget.removeSubTabAt(delPosition);
        }
    }

    public View getFunctionView() {
        return functionView;
    }

    public int getSubTabAppearance() {
        if (mHwSubTabWidget != null) {
            return this.mHwSubTabWidget.getSubTabAppearance();
        }
        return  0;
    }

    /**
     * Swaps the strip for another layout: the old strip is detached and dropped, then one of two
     * layouts is inflated into this view and the new strip is found by the same id. false picks
     * zy_sub_tab_widget, the layout init uses, and true picks the classic one.
     */
    public void setSubTabAppearance(boolean isNewStyle) {
        ViewGroup parent;
        if (this.mHwSubTabWidget != null && (parent = (ViewGroup) this.mHwSubTabWidget.getParent()) != null) {
            parent.removeView(this.mHwSubTabWidget);
            this.mHwSubTabWidget = null;
        }

        if (!isNewStyle) {
            FrameLayout.inflate(getContext(), R.layout.zy_sub_tab_widget, this);
        } else {
            FrameLayout.inflate(getContext(), R.layout.zy_sub_tab_widget_classic, this);
        }
        this.mHwSubTabWidget = (HwSubTabWidget) findViewById(R.id.channel_strip_hw);
    }

    /**
     * Shared by the tabs added through addSubTab. Each callback passes the tab's tag only when it
     * is a CharSequence, else null, plus the tab's position, and does nothing while no
     * ZySubTabListener is set; the FragmentTransaction is not used.
     */
    public SubTabListener hwSubTabListener = new SubTabListener() {
        @Override
        public void onSubTabReselected(SubTab tab, @Nullable FragmentTransaction ft) {
            if (mZySubTabListener != null) {
                mZySubTabListener.onSubTabReselected(tab.getTag() instanceof CharSequence ? (CharSequence) tab.getTag() : null , tab.getPosition());
            }
        }

        @Override
        public void onSubTabSelected(SubTab tab, @Nullable FragmentTransaction ft) {
            if (mZySubTabListener != null) {
                mZySubTabListener.onSubTabSelected(tab.getTag() instanceof CharSequence ? (CharSequence) tab.getTag() : null , tab.getPosition());
            }
        }

        @Override
        public void onSubTabUnselected(SubTab tab, @Nullable FragmentTransaction ft) {
            if (mZySubTabListener != null) {
                mZySubTabListener.onSubTabUnselected(tab.getTag() instanceof CharSequence ? (CharSequence) tab.getTag() : null , tab.getPosition());
            }
        }
    };
    public void addFunctionMenu( int resId, View.OnClickListener clickListener ) {
        if (mHwSubTabWidget != null) {
            mHwSubTabWidget.addFunctionMenu(resId, clickListener);
        }
    }

    public void addSubTab(CharSequence tag, String iconUrl ,int checkColor , boolean selected ) {
        if (mHwSubTabWidget != null) {
            SubTab tab = mHwSubTabWidget.newSubTab(tag);
            // The same tag given to newSubTab is stored with setTag, and that is what
            // hwSubTabListener reports back to ZySubTabListener.
            tab.setTag(tag);
            // A callback already present on the new tab is not replaced.
            if (tab.getCallback() == null) {
                tab.setSubTabListener(hwSubTabListener);
            }
            mHwSubTabWidget.addSubTab(tab, selected);
        }
    }

    /**
     * Clickability is applied to the inner strip rather than to this frame; super.setClickable is
     * not called.
     */
    @Override
    public void setClickable(boolean clickable) {
        if (mHwSubTabWidget != null) {
            mHwSubTabWidget.setClickable(clickable);
        }
    }

    /**
     * Fetches iconUrl through VolleyLoader. With isDirect false, the bitmap becomes the tab's
     * inline icon, the strip is laid out again and the tab at position is refreshed; with isDirect
     * true, the result goes only to imageListener. Errors go to imageListener when it is non-null,
     * and a recycled bitmap in the response is ignored.
     */
    public void updateIcon( final boolean isDirect, final int position , final SubTab tab , String iconUrl ,
                            final ImageListener imageListener ){
        // The lock is held only while the request is issued; the callbacks run later, outside it.
        synchronized (this) {
            VolleyLoader.getInstance().get(iconUrl,"",new ImageListener() {
                @Override
                public void onErrorResponse(ErrorVolley errorVolley) {
                    if(imageListener != null){
                        imageListener.onErrorResponse(errorVolley);
                    }
                }

                @Override
                public void onResponse(ImageContainer imageContainer, boolean b) {
                    // Drawing a recycled bitmap throws, so such a response is skipped.
                    if (!BitmapUtil.isRecycle(imageContainer.mBitmap)) {
                        if (getContext() == null) {
                            return ;
                        }
                        Drawable drawable = new BitmapDrawable(imageContainer.mBitmap);
                        if (!isDirect) {
                            setSubTabIcon(tab, imageContainer.mBitmap);
                            if (getSubTabContentView() != null) {
                                // The icon can change the tab's size, so the strip is asked to lay
                                // out again before updateSubTab refreshes the tab.
                                getSubTabContentView().requestLayout();
                            }
                            updateSubTab(position);
                        } else {
                            if (getSelectedSubTabPostion() != 0) {
                                drawable.setAlpha(0);
                            }
                           if(imageListener != null){
                                imageListener.onResponse(imageContainer,b);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces the tab's text with an HTML img span whose ImageGetter ignores the source string
     * and returns the bitmap scaled to 23 dp tall, with its width kept in proportion and shifted
     * up by 1 dp.
     */
    public void setSubTabIcon( SubTab subTab , final Bitmap bitmap  ) {
        // Returns early when either argument is null.
        if (bitmap == null || subTab == null) {
            return ;
        }
        subTab.setText(Html.fromHtml("<img src=>", new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                Drawable d = new BitmapDrawable(bitmap);
                int viewWidth = d.getIntrinsicWidth();
                int viewHeight = d.getIntrinsicHeight();

                int targetHeight = 0;
                int viewMarginTop = 0;
                int viewMarginBottom = 0;
                if (viewHeight > 0 && viewWidth > 0) {
                    targetHeight = Util.dipToPixel2(23);
                    // Example: a 100×50 bitmap with targetHeight 69 px gives a width of round(100
                    // × 69 / 50) = 138.
                    viewWidth = Math.round(viewWidth * targetHeight * 1.0f / viewHeight);
                    if (getContext() != null) {
                        viewMarginTop = 0 - Util.dipToPixel(getContext(), 1.0f);
                    }
                    // Moving the top and bottom by the same offset keeps the height at
                    // targetHeight; e.g. with 3 px per dp, top −3 and bottom 66 for 69 px.
                    viewMarginBottom = targetHeight + viewMarginTop;
                    d.setBounds(0, viewMarginTop, viewWidth, viewMarginBottom);
                } else {
                    // A bitmap reporting no positive intrinsic size keeps those bounds unscaled.
                    d.setBounds(0, 0, viewWidth, viewHeight);
                }

                return d;
            }

        }, null));
    }

    @Override
    public void onThemeChanged(boolean isThemeDark) {
        // Dark mode is read from Util.isDarkMode inside changeTabStripTheme rather than from the
        // isThemeDark argument.
        changeTabStripTheme();

        // 更新背景色
        if (mHwSubTabWidget != null) {
            // The background colour is re-read from R.color.colorSubBackground on every theme
            // change.
            mHwSubTabWidget.setBackgroundColor(Util.getColor(R.color.colorSubBackground));
        }
    }

    /**
     * Recolours the strip's TextView children with the dark or light title selector, and tints the
     * function icon with hw_item_h1_text_color in dark mode; in light mode the filter is cleared
     * with null so the icon shows its own colours.
     */
    private void changeTabStripTheme() {
        if (mHwSubTabWidget != null) {
            boolean isDark = Util.isDarkMode();
            HwSubTabViewContainer.SlidingTabStrip slidingTabStrip = getSubTabContentView();
            if (slidingTabStrip != null) {
                ColorStateList colorList = getResources().getColorStateList(
                        isDark ? R.color.hwsubtab_selector_title_emui_headline_dark
                        : R.color.zyhwsubtab_selector_title_emui_headline);

                // Only direct children that are TextViews are recoloured; tabs built from other
                // view types keep their colours.
                for (int i = 0 ; i < slidingTabStrip.getChildCount() ; i ++ ) {
                    View tabView = slidingTabStrip.getChildAt(i);
                    if (tabView instanceof TextView) {
                        ((TextView) tabView).setTextColor(colorList);
                    }
                }
            }

            // Looked up again from the current strip instead of using the functionView field, so a
            // strip swapped in by setSubTabAppearance is covered too.
            View functionView = mHwSubTabWidget.findViewById(R.id.hwsubtab_function_icon);
            if (functionView instanceof ImageView) {
                ((ImageView) functionView).setColorFilter(isDark? new PorterDuffColorFilter(Util.getColor(R.color.hw_item_h1_text_color),
                    PorterDuff.Mode.SRC_ATOP) : null);
            }
        }
    }
}
