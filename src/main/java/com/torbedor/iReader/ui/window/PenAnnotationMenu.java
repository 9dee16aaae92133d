/*
 * Drives the pen annotation top bar: build() inflates a title bar with back, close, pen-style,
 * color and erase items, tags each item with a menu id, and adds three hidden option panels below
 * it. A click on an item highlights it and reports its id and the bar's top offset to
 * ListenerMenuBar; showing a panel is left to the caller through showPenStyleView,
 * showPenColorView and showPenEraseView. Choices made in the panels come back through the listener
 * methods, are applied to the bar's icons and forwarded to PenListener, with color, type and width
 * also sent to PenSdk. Pen style, color and erase state live in fields that the icon setters and
 * onThemeChanged read, so build() must run before clicks, panel display or theme changes.
 */
package com.torbedor.iReader.ui.window;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hwireader.R;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.StatusBarHelper;

@SuppressLint("ViewConstructor")
// 批注菜单
public class PenAnnotationMenu extends WindowBase implements PenStyleView.PenStyleListener, PenColorView.ColorListener, PenEraseView.EraseListener
{

    /**
     * Pen style code read by setPenStyle: 2, 3 and 4 pick their own icons, while 1 and any other
     * value pick the default icon; penTypeSelect overwrites it.
     */
    public int penStyle = 1;
    public ListenerMenuBar listenerMenuBar;
    // 擦除
    public int eraseType = 1;
    public PenListener penListener;
    // 选中
    public int selectedMenuIndex = 0;
    /**
     * Passed only to PenStyleView, together with penStyle, when the panels are created.
     */
    public int penType = 1;
    // 颜色
    public int penColor = Color.parseColor("#fffc3045");
    /**
     * Swatch index from 1 to 10, passed to PenColorView when the panels are created.
     */
    public int penColorIndex = 1;
    /**
     * Fade built by onEnterAnimation, going from 0 to 1 over 200 ms with fill-after.
     */
    public AlphaAnimation alphaAnimation;
    /**
     * When set and showing its option popup, close() only clears the tool highlights instead of
     * closing.
     */
    public BookBrowserFragment bookBrowserFragment;
    public ImageView postilBackIcon;
    public ImageView postilCloseIcon;
    public ImageView penColorIcon;
    public ImageView penStyleIcon;
    public ImageView eraseIcon;
    public FrameLayout postilBackLayout;
    public FrameLayout postilCloseLayout;
    public FrameLayout eraseLayout;
    public FrameLayout penColorLayout;
    public FrameLayout penStyleLayout;
    // 笔型
    public PenStyleView penStyleView;
    // 颜色
    public PenColorView penColorView;
    // 橡皮
    public PenEraseView penEraseView;
    public RelativeLayout annoMenuContainer;
    /**
     * Shared by all five bar items. The int cast relies on build() tagging each of them, because
     * an untagged view would return null and fail on unboxing.
     */
    public View.OnClickListener menuClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            int index = (int) view.getTag();
            selectMenuItem(index);
            // Offset handed to the listener is the title bar's top plus its top padding; for
            // example, top 0 after setBarPadding(60) gives 60.
            int t = mTitleBarLayout.getTop() + mTitleBarLayout.getPaddingTop();
            if (listenerMenuBar != null)
            {
                // Ids 41 and 48 also reach the listener here, even though selectMenuItem ignores
                // them.
                listenerMenuBar.onMenuBar(getId(), index, 0, t);
            }
        }
    };


    public PenAnnotationMenu(Activity activity)
    {
        super(activity);
    }

    /**
     * Only stores the initial state. No view exists until build() runs, which reads these fields
     * to set icons, create panels and pick the selected item.
     */
    public PenAnnotationMenu(Activity act, int penStyle, int penType, int penColor,
                             int penColorIndex, int eraseType, int index)
    {
        super(act);
        this.selectedMenuIndex = index;
        this.penStyle = penStyle;
        this.penType = penType;
        this.penColor = penColor;
        this.penColorIndex = penColorIndex;
        this.eraseType = eraseType;

    }

    public PenAnnotationMenu(Activity act, AttributeSet attrs)
    {
        super(act, attrs);
    }

    public PenAnnotationMenu(Activity act, AttributeSet attrs, int defStyleAttr)
    {
        super(act, attrs, defStyleAttr);
    }

    @Override
    public boolean contains(float x, float y)
    {
        return false;
    }

    @Override
    public boolean isNeedShadow()
    {
        return false;
    }

    /**
     * Creates the style, color and erase panels with the same layout: full width, wrap height, an
     * 84 dp top margin and 32 dp side margins. All three start GONE and report back to this menu,
     * so a panel appears only through one of the showPen*View methods.
     */
    private void initPenViews()
    {
        penStyleView = new PenStyleView(APP.getAppContext(), penStyle, penType);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                         ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = Util.dipToPixel2(84);
        params.leftMargin = Util.dipToPixel2(32);
        params.rightMargin = Util.dipToPixel2(32);
        penStyleView.setLayoutParams(params);
        addView(penStyleView);

        penColorView = new PenColorView(APP.getAppContext(), penColorIndex);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                          ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.topMargin = Util.dipToPixel2(84);
        params2.leftMargin = Util.dipToPixel2(32);
        params2.rightMargin = Util.dipToPixel2(32);
        penColorView.setLayoutParams(params2);
        addView(penColorView);

        penEraseView = new PenEraseView(APP.getAppContext(), eraseType);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                          ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.topMargin = Util.dipToPixel2(84);
        params3.leftMargin = Util.dipToPixel2(32);
        params3.rightMargin = Util.dipToPixel2(32);
        penEraseView.setLayoutParams(params3);
        addView(penEraseView);

        penColorView.setVisibility(View.GONE);
        penStyleView.setVisibility(View.GONE);
        penEraseView.setVisibility(View.GONE);
        penStyleView.setListenerPenType(this);
        penColorView.setColorListener(this);
        penEraseView.setListenerPenType(this);
    }

    // 49: 笔型, 50: 颜色, 51: 橡皮
    private void selectMenuItem(int index)
    {
        // Highlights one of the three tool layouts and its icon. Any other id, such as 41, 48 or
        // the 0 that build() uses for no selection, leaves the selection as it was.
        switch (index)
        {
            case 49:
                // Only the other two layouts and some icons are cleared here; setMenuIconsSelected
                // then sets the state of all three icons.
                unselect(penColorLayout, eraseLayout, eraseIcon);
                penStyleLayout.setSelected(true);
                setMenuIconsSelected(true, false, false);
                break;
            case 50:
                unselect(penStyleLayout, eraseLayout, eraseIcon, penStyleIcon);
                penColorLayout.setSelected(true);
                setMenuIconsSelected(false, true, false);
                break;
            case 51:
                unselect(penColorLayout, penStyleLayout);
                eraseLayout.setSelected(true);
                setMenuIconsSelected(false, false, true);
                break;
        }
    }

    /**
     * Sets the selected state of all three tool icons; each caller passes exactly one true.
     */
    private void setMenuIconsSelected(boolean styleSelected, boolean colorSelected, boolean eraseSelected)
    {
        penStyleIcon.setSelected(styleSelected);
        penColorIcon.setSelected(colorSelected);
        eraseIcon.setSelected(eraseSelected);
    }

    @Override
    public void build(int paramInt)
    {
        super.build(paramInt);
        // Inflated with no parent; addTitleBar below installs it as the title bar.
        ViewGroup container = (ViewGroup) mInflater.inflate(R.layout.pen_annotation_menu, null);
        annoMenuContainer = container.findViewById(R.id.anno_menu_con);
        postilBackLayout = container.findViewById(R.id.postil_back_layout);
        postilCloseLayout = container.findViewById(R.id.postil_close_layout);
        eraseLayout = container.findViewById(R.id.iv_erase_layout);
        penColorLayout = container.findViewById(R.id.iv_pen_color_layout);
        penStyleLayout = container.findViewById(R.id.iv_pen_style_layout);
        postilBackIcon = container.findViewById(R.id.postil_back);
        postilCloseIcon = container.findViewById(R.id.postil_close);
        postilBackLayout.setOnClickListener(menuClickListener);
        postilCloseLayout.setOnClickListener(menuClickListener);
        eraseLayout.setOnClickListener(menuClickListener);
        penColorLayout.setOnClickListener(menuClickListener);
        penStyleLayout.setOnClickListener(menuClickListener);

        // 菜单项 id, 点击时回传给 ListenerMenuBar
        postilBackLayout.setTag(41);
        postilCloseLayout.setTag(48);
        penStyleLayout.setTag(49);
        penColorLayout.setTag(50);
        eraseLayout.setTag(51);

        penColorIcon = container.findViewById(R.id.iv_pen_color);
        penStyleIcon = container.findViewById(R.id.iv_pen_style);
        eraseIcon = container.findViewById(R.id.iv_erase);

        // The title bar gets a fixed height of 71 dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Util.dipToPixel2(71));
        addTitleBar(container, params);
        Util.setContentDesc(container, "window_title_bar");
        // The inherited bottom area is hidden, so this window shows only its title bar and the
        // panels added by initPenViews.
        mButtomLayout.setVisibility(View.GONE);
        // Icons are set after the findViewById calls above, because each setter skips a null icon
        // and would otherwise do nothing.
        setPenStyle(penStyle);
        setPenColor(penColor);
        setErase(eraseType);
        // The panels must exist before selectMenuItem or any showPen*View method is used.
        initPenViews();
        int index = 0;
        // Maps the constructor's position to a menu id. For example, selectedMenuIndex 2 gives 50
        // and highlights the color item; unmatched values give 0 and no highlight.
        switch (selectedMenuIndex)
        {
            case 1:
                index = 49;
                break;
            case 2:
                index = 50;
                break;
            case 3:
                index = 51;
                break;
        }
        selectMenuItem(index);
        // Runs last because onThemeChanged uses postilBackIcon and postilCloseIcon without a null
        // check.
        onThemeChanged(true);
    }

    @Override
    public void close()
    {
        // While the fragment shows its option popup, closing only clears the tool highlights and
        // keeps this bar open.
        if (bookBrowserFragment != null && bookBrowserFragment.isShowOptionPopupWindow())
        {
            unselect(penStyleLayout, penColorLayout, eraseLayout);
        } else
        {
            super.close();
        }
    }

    @Override
    public void colorSelect(int colorValue, int colorIndex)
    {
        try
        {
            // An SDK failure is only logged; the icon is still updated and the listener is still
            // notified.
            PenSdk.setPenColor(colorValue);
        } catch (PenSdkException e)
        {
            LOG.e(e);
        }
        setPenColor(colorValue);
        // penListener is called without a null check, so setPenListener must be called before any
        // panel choice arrives.
        penListener.penColorSelect(colorValue, colorIndex);
    }

    @Override
    public void eraseSelect(int eraseTypeIndex)
    {
        // Stored so that onThemeChanged can redraw the erase icon for the new theme.
        eraseType = eraseTypeIndex;
        setErase(eraseTypeIndex);
        penListener.penEraseSelect(eraseTypeIndex);
    }

    @Override
    public void onCloseAnimation()
    {
        // Ignored while an animation is running.
        if (animing)
            return;
        Animation localAnimation = AnimationUtils.loadAnimation(
                getContext(), R.anim.slide_out_top);
        super.onCloseAnimation();
        // mAnimationListener is attached to the slide-out, which plays on the title bar.
        localAnimation.setAnimationListener(mAnimationListener);
        onCloseTitleAnimation(localAnimation);
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        localAlphaAnimation.setFillAfter(true);
        localAlphaAnimation.setDuration(200L);
    }

    @Override
    public void onEnterAnimation()
    {
        if (animing)
            return;
        Animation localAnimation = AnimationUtils.loadAnimation(
                getContext(), R.anim.slide_in_top);
        super.onEnterAnimation();
        onStartTitleAnimation(localAnimation);
        // Stored in alphaAnimation; it fades from 0 to 1 over 200 ms and keeps its end state.
        alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(200L);
    }

    @Override
    public void onThemeChanged(boolean init)
    {
        super.onThemeChanged(init);
        boolean isDarkMode = Util.isDarkMode();
        // The status bar color is changed only while this window is shown, so a hidden menu leaves
        // it alone.
        if (isShown())
        {
            StatusBarHelper.setWindowStatusBarColor(APP.getCurrActivity(), isDarkMode ? R.color.color_0E0C0D : R.color.read_pen_annoation_title_bg);
        }
        if (annoMenuContainer != null)
        {
            annoMenuContainer.setBackgroundColor(getResources().getColor(!isDarkMode ? R.color.read_pen_annoation_title_bg : R.color.color_0E0C0D));
        }
        if (penStyleView != null)
        {
            penStyleView.onThemeChange();
        }
        if (penColorView != null)
        {
            penColorView.onThemeChange();
        }
        if (penEraseView != null)
        {
            penEraseView.onThemeChange();
        }
        // Icon choice depends on dark mode, so the style and erase icons are re-resolved from the
        // stored state. setPenColor has no dark variant and is not repeated.
        setPenStyle(penStyle);
        setErase(eraseType);
        postilBackIcon.setBackgroundResource(isDarkMode ? R.drawable.icon_annotation_back_dark : R.drawable.icon_annotation_back);
        postilCloseIcon.setBackgroundResource(isDarkMode ? R.drawable.icon_annotation_close_dark : R.drawable.icon_annotation_close);
    }

    @Override
    public void penTypeSelect(int penTypeIndex)
    {
        try
        {
            PenSdk.setPenType(penTypeIndex);
        } catch (PenSdkException e)
        {
            LOG.e(e);
        }
        // Stored so that onThemeChanged redraws the matching style icon.
        penStyle = penTypeIndex;
        setPenStyle(penTypeIndex);
        penListener.penTypeSelect(penTypeIndex);
    }

    @Override
    public void penWidthSelect(int sdkPenWidth, int penWidthIndex)
    {
        try
        {
            PenSdk.setPenWidth(sdkPenWidth);
        } catch (PenSdkException e)
        {
            LOG.e(e);
        }
        // Width changes no icon in the bar and is only forwarded.
        penListener.penWidthSelect(sdkPenWidth, penWidthIndex);
    }

    public void setBarPadding(int top)
    {
        // Replaces all padding with a top inset only, which also shifts the offset that the click
        // listener reports.
        mTitleBarLayout.setPadding(0, top, 0, 0);
    }

    public void setErase(int type)
    {
        Drawable drawable;
        boolean isDarkMode = Util.isDarkMode();
        // Type 2 selects the erase-all icon, while 1 and every other value fall back to the
        // trace-erase icon, each in a light or dark variant.
        if (type == 1)
        {
            drawable = getResources().getDrawable(!isDarkMode ? R.drawable.select_trace_erase_top : R.drawable.select_trace_erase_top_dark);
        } else if (type == 2)
        {
            drawable = getResources().getDrawable(isDarkMode ? R.drawable.select_pen_erase_all_top_dark : R.drawable.select_pen_erase_all_top);
        } else
        {
            drawable = getResources().getDrawable(!isDarkMode ? R.drawable.select_trace_erase_top : R.drawable.select_trace_erase_top_dark);
        }
        // The icon is null before build(), so earlier calls change nothing.
        if (eraseIcon != null)
        {
            eraseIcon.setImageDrawable(drawable);
        }
    }

    public void setFragment(BookBrowserFragment bookBrowserFragment)
    {
        this.bookBrowserFragment = bookBrowserFragment;
    }

    public void setListenerMenuBar(ListenerMenuBar listenerMenuBar)
    {
        this.listenerMenuBar = listenerMenuBar;
    }

    public void setPenColor(int color)
    {
        Drawable drawable = null;
        // Exact ARGB comparison against the ten swatch colors. For example, the default 0xfffc3045
        // gets the first icon, and an unlisted value leaves drawable null and clears the icon.
        if (color == Color.parseColor("#fffc3045"))
        {
            drawable = Util.getDrawable(R.drawable.ic_pen_color_fc3045_top);
        } else if (color == Color.parseColor("#ffffbe00"))
        {
            drawable = Util.getDrawable(R.drawable.ic_pen_color_ffbe00_top);
        } else if (color == Color.parseColor("#ff47cc47"))
        {
            drawable = Util.getDrawable(R.drawable.ic_pen_color_47cc47_top);
        } else if (color == Color.parseColor("#ff00aaef"))
        {
            drawable = Util.getDrawable(R.drawable.ic_pen_color_00aaef_top);
        } else if (color == Color.parseColor("#ff3e56ea"))
        {
            drawable = Util.getDrawable(R.drawable.ic_pen_color_3e56ea_top);
        } else if (color == Color.parseColor("#ffff8500"))
        {
            drawable = Util.getDrawable(R.drawable.ic_pen_color_ff8500_top);
        } else if (color == Color.parseColor("#ffda2cc9"))
        {
            drawable = Util.getDrawable(R.drawable.ic_pen_color_da2cc9_top);
        } else if (color == Color.parseColor("#ff891eeb"))
        {
            drawable = Util.getDrawable(R.drawable.ic_pen_color_891eeb_top);
        } else if (color == Color.parseColor("#ff233dd0"))
        {
            drawable = Util.getDrawable(R.drawable.ic_pen_color_233dd0_top);
        } else if (color == Color.parseColor("#ff000000"))
        {
            drawable = Util.getDrawable(R.drawable.ic_pen_color_000000_top);
        }
        if (penColorIcon != null)
        {
            penColorIcon.setImageDrawable(drawable);
        }
    }

    public void setPenListener(PenListener penListener)
    {
        this.penListener = penListener;
    }

    public void setPenStyle(int penStyle)
    {
        Drawable drawable;
        boolean isDarkMode = Util.isDarkMode();
        // Styles 2, 3 and 4 have their own icons, while 1 and any other value use the default
        // icon, each in a light or dark variant.
        if (penStyle == 2)
        {
            drawable = getResources().getDrawable(!isDarkMode ? R.drawable.select_yuanzhu_top : R.drawable.select_yuanzhu_top_dark);
        } else if (penStyle == 3)
        {
            drawable = getResources().getDrawable(!isDarkMode ? R.drawable.select_qianbi_top : R.drawable.select_qianbi_top_dark);
        } else if (penStyle == 4)
        {
            drawable = getResources().getDrawable(!isDarkMode ? R.drawable.select_markbi_top : R.drawable.select_markbi_top_dark);
        } else
        {
            drawable = getResources().getDrawable(!isDarkMode ? R.drawable.select_gangbi_top : R.drawable.select_gangbi_top_dark);
        }
        if (penStyleIcon != null)
        {
            penStyleIcon.setImageDrawable(drawable);
        }
    }

    /**
     * Shows one panel and hides the other two. It needs build() first, because the panels are null
     * until initPenViews runs.
     */
    public void showPenColorView()
    {
        penColorView.setVisibility(View.VISIBLE);
        penStyleView.setVisibility(View.GONE);
        penEraseView.setVisibility(View.GONE);
    }

    public void showPenEraseView()
    {
        penEraseView.setVisibility(View.VISIBLE);
        penStyleView.setVisibility(View.GONE);
        penColorView.setVisibility(View.GONE);
    }

    public void showPenStyleView()
    {
        penStyleView.setVisibility(View.VISIBLE);
        penColorView.setVisibility(View.GONE);
        penEraseView.setVisibility(View.GONE);
    }

    /**
     * A null array is ignored, but a null element inside it would throw.
     */
    public void unselect(View... views)
    {
        if (views == null)
        {
            return;
        }
        for (View view : views)
        {
            view.setSelected(false);
        }
    }

    /**
     * Receives each panel choice after the menu has applied it. Color, type and width are first
     * sent to PenSdk, while erase only updates the icon.
     */
    public interface PenListener
    {

        void penColorSelect(int colorValue, int colorIndex);

        void penEraseSelect(int eraseTypeIndex);

        void penTypeSelect(int penTypeIndex);

        void penWidthSelect(int sdkPenWidth, int penWidthIndex);
    }
}
