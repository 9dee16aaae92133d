/*
 * Builds a header row from third-party asset entries stored as a JSON string. reload fetches that
 * string from ThirdUserAssetHelper, parses it into ThirdInfoBean objects and passes them to
 * buildEntries, which adds a title and one rounded button for each entry that has a bookshelf
 * title. Tapping a button opens the entry's H5 URL in a web view when an account is logged in, and
 * otherwise starts login if the context is an Activity. Super big font mode stacks the buttons
 * under a larger title instead of placing them beside it. onFreshData rebuilds only when the
 * stored string has changed.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.huawei.thirdasset.ThirdUserAssetHelper;
import com.torbedor.iReader.core.serializedEpub.bean.ThirdInfoBean;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginManager4;
import unnamed.ResUtils;

public class ThirdAccountLayout extends RelativeLayout implements OnThemeChangedListener {

    public static final int SPACING = Util.dipToPixel2(16);

    /**
     * Holds the JSON string last loaded; onFreshData compares it with the stored one to decide
     * whether to rebuild.
     */
    public String assetJson = "";

    public RelativeLayout container;

    /**
     * Holds the title and item views from the last build, so onThemeChanged can restyle them; it
     * is cleared on every reload.
     */
    public List<View> views = new ArrayList<>();

    public ThirdAccountLayout(Context context) {
        super(context);
        initPadding(context);
    }

    public ThirdAccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPadding(context);
    }

    public ThirdAccountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPadding(context);
    }

    /**
     * For a null or empty list nothing is added and container stays null, which makes onMeasure
     * use zero content height.
     */
    private void buildEntries(List<ThirdInfoBean> list){
        if (list == null || list.isEmpty()) {
            return;
        }
        container = new RelativeLayout(getContext());
        boolean isSuper = Util.BigFontUtils.isSuperBigFontMode();
        TextView titleView = createTitleView(getContext(), getContext().getString(R.string.third_inlet_title), isSuper);
        titleView.setId(R.id.text_id);
        UiUtil.setHwChineseMediumFonts(titleView);
        views.add(titleView);
        RelativeLayout.LayoutParams titleRlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // In super big font mode the title sits at the top; otherwise it is vertically centered at
        // the left edge.
        if (isSuper) {
            titleRlp.addRule(ALIGN_PARENT_TOP);
        }else {
            titleRlp.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            titleRlp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        }
        titleRlp.leftMargin = SPACING;
        container.addView(titleView, titleRlp);

        LinearLayout itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < list.size(); i++) {
            ThirdInfoBean item = list.get(i);
            // Null entries and entries without a bookshelf title get no button, but the title view
            // is still added.
            if (item == null || TextUtils.isEmpty(item.getBookShelfTitle())){
                continue;
            }

            View view = createItemView(getContext(), item.getBookShelfTitle(),isSuper);
            views.add(view);
            // The listener captures this entry; a tap on an entry with an empty H5 URL does
            // nothing.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // open webLink
                    if (!TextUtils.isEmpty(item.getBookShelfH5Url())) {
                        openWebOrLogin(item.getBookShelfH5Url());
                    }
                }
            });
            LinearLayout.LayoutParams itemsLayoutParams = new LinearLayout.LayoutParams(isSuper ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // In super big font mode every button gets weight 1 to share the row, with an 8dp
            // right gap unless it sits at the last list index; otherwise each button gets an 8dp
            // left gap.
            if (isSuper) {
                itemsLayoutParams.weight = 1;
                if (i != list.size() - 1) {
                    itemsLayoutParams.rightMargin = Util.dipToPixel(getContext(), 8);
                }
            } else {
                itemsLayoutParams.leftMargin = Util.dipToPixel(getContext(), 8);
            }

            itemsLayout.addView(view, itemsLayoutParams);
        }
        RelativeLayout.LayoutParams itemsRlp = new RelativeLayout.LayoutParams(isSuper ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // In super big font mode the row spans the width below the title; otherwise it is
        // vertically centered against the right edge.
        if (isSuper) {
            itemsRlp.addRule(RelativeLayout.BELOW, titleView.getId());
            itemsRlp.leftMargin = SPACING;
            itemsRlp.rightMargin = SPACING;
            itemsRlp.topMargin = SPACING;
        } else {
            itemsRlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            itemsRlp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            itemsRlp.rightMargin = SPACING;
        }
        // The button row is attached only if at least one entry produced a button.
        if (itemsLayout.getChildCount() > 0) {
            container.addView(itemsLayout, itemsRlp);
        }
        LayoutParams containerRlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerRlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(container, containerRlp);
    }

    private View createItemView(Context context, String itemViewName, boolean isSuper) {
        ThirdItemView view = new ThirdItemView(getContext());
        view.setText(itemViewName);
        if (!isSuper) {
            // Buttons get a fixed 72 x 24 dp size only in normal mode; in super big font mode the
            // layout params size them.
            view.setWidth(Util.dipToPixel(getContext(), 72));
            view.setHeight(Util.dipToPixel(getContext(), 24));
        }
        view.setIncludeFontPadding(false);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.color_E6000000));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP,isSuper? 18 : 12);
        int radius = Util.dipToPixel2(isSuper?12:14);
        view.setBackground(ZyShape.create()
                .solid(ResUtils.getColor(context, R.color.color_common_tertiary))
                .tlCorners(radius)
                .trCorners(radius)
                .blCorners(radius)
                .brCorners(radius)
                .build());
        return view;
    }

    private TextView createTitleView(Context context, String titleViewName, boolean isSuper) {
        ThirdItemView view = new ThirdItemView(getContext());
        // This flag makes a theme change update only the title's text color, leaving its
        // background alone.
        view.setLeftView(true);
        view.setText(titleViewName);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP,isSuper?28:14);
        view.setTextColor(getResources().getColor(R.color.color_E6000000));
        return view;
    }

    private void openWebOrLogin(String webSite) {
        if (HWAccountManager.getInstance().isLogin()) {
            HWRely.startJSWebView(this.getContext(), webSite);
        } else{
            if (getContext() instanceof Activity) {
                LoginManager4.login((Activity) getContext());
            }
        }
    }

    private void reload() {
        // Clearing everything first keeps repeated reloads from stacking old views or leaving
        // stale theme targets in views.
        this.removeAllViews();
        container = null;
        views.clear();
        assetJson = ThirdUserAssetHelper.getThirdUserAssetFromSP();
        if (!TextUtils.isEmpty(assetJson)) {
            // fastjson turns the stored JSON array into ThirdInfoBean objects, one per array
            // element.
            List<ThirdInfoBean> list = JSON.parseArray(assetJson, ThirdInfoBean.class);
            buildEntries(list);
        }
    }

    private void initPadding(Context context){
        if (Util.BigFontUtils.isSuperBigFontMode()) {
            // The bottom padding is the full MARGIN_BIG_FONT in super big font mode and half of it
            // otherwise; onMeasure adds it to the content height.
            setPadding(0, 0, 0, ViewHeadLayout.MARGIN_BIG_FONT);
        }else {
            setPadding(0, 0, 0, ViewHeadLayout.MARGIN_BIG_FONT / 2);
        }
        // The entries are built during construction, so the view has content before its first
        // measure.
        reload();
    }

    private int getPaddingAndMargin() {
        return getPaddingBottom() + getPaddingTop();
    }

    public boolean onFreshData() {
        // This is a plain string comparison, so only a change in the stored text triggers a
        // rebuild.
        if (!assetJson.equals(ThirdUserAssetHelper.getThirdUserAssetFromSP())) {
            reload();
            return true;
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childHeight = 0;
        // The container is measured with no constraints so that its natural height is known.
        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (container != null) {
            measureChild(container, width, height);
            childHeight = container.getMeasuredHeight()+getPaddingAndMargin();
        }
        // The raw pixel value is passed as the height spec; its mode bits are zero, which is the
        // UNSPECIFIED mode, and its size is the container height plus vertical padding.
        super.onMeasure(widthMeasureSpec, childHeight);
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        // The call is forwarded to every stored ThirdItemView; ThirdItemView.onThemeChanged does
        // not read the flag it receives.
        for (View view : views) {
            if (view instanceof ThirdItemView) {
                ((ThirdItemView) view).onThemeChanged(true);
            }
        }
    }

}
