/*
 * Builds a theme-customizing panel that is attached with addButtom. The panel has a strip of font
 * color swatches and a strip of background swatches, plus back, add-image and reset buttons.
 * build() reads the applied theme into the shared fields useBgImage, fontColor, bgColor and
 * bgImagePath, fills the option lists, sizes everything from the window info given by
 * setWindowInfo, then creates the swatch rows and marks the ones matching those fields. Swatch
 * clicks update the fields, write them to the "theme_user" theme and notify the
 * OnViewClickListener. After any change, closing copies the fields into the user store, which the
 * reset button later restores from.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read_Theme;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ImageStyleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.PermissionRequester;
import unnamed.ThemeInfo;
import unnamed.ThemeStore;
import unnamed.FreeModeController;

public class WindowCustomBackgroundTheme extends WindowBase implements View.OnClickListener
{
    /**
     * Callback for panel actions, where the type constant tells which control fired: onViewClick
     * receives TYPE_ADD_BACKGROUND or TYPE_RESET from the buttons, and onItemClick receives
     * TYPE_FONT_COLOR or TYPE_BACK_COLOR from swatches, each together with customTheme.
     */
    public interface OnViewClickListener
    {
        int TYPE_FONT_COLOR = 1;
        int TYPE_BACK_COLOR = 2;
        int TYPE_ADD_BACKGROUND = 3;
        int TYPE_RESET = 4;

        void onViewClick(View view, int type, ThemeInfo info);

        void onItemClick(View view, int type, ThemeInfo info);
    }

    public View backButton;
    public TextView addImageButton;
    public ViewGroup fontColorLayout;
    public ViewGroup backColorLayout;
    /**
     * Set by a swatch pick, a reset, resetCurrentTheme, or when no store theme exists while the
     * custom style is in use; onCloseAnimation saves the user store only when it is true.
     */
    public boolean customApplied = false;
    /**
     * Font colors in display order: colors of the loaded themes first, then the resource color
     * array, so each index matches a swatch position.
     */
    public List<Integer> fontColors;
    /**
     * Mixed list holding Config_Read_Theme entries for loaded themes followed by Integer colors
     * from resources; addBgItems branches on the element type.
     */
    public List<Object> bgItems;
    public OnViewClickListener clickListener;
    /**
     * Current selection shared by the swatch handlers, resetTheme, resetCurrentTheme and both save
     * methods.
     */
    public boolean useBgImage = false;
    public int bgColor;
    public int fontColor;
    public String bgImagePath;
    public View resetButton;
    public HorizontalScrollView fontColorScrollView;
    public HorizontalScrollView backgroundScrollView;
    /**
     * Flat positions of the selected swatches in fontColors and bgItems, read by scrollToPosition.
     */
    public int fontSelectedIndex;
    public int bgSelectedIndex;
    /**
     * Number of rows per strip, 1 or 2; computeSizes decides it before any swatch is added.
     */
    public int columns = 2;
    /**
     * Theme whose id starts with "theme_user", found by loadThemes; it is passed to the listener
     * and compared with mUseStyle.
     */
    public ThemeInfo customTheme;
    public boolean twoColumnLayout; // 较短边不超过600dp时，是否启用两列的布局
    public boolean isFullscreen;
    /**
     * Supplied by setWindowInfo and read by computeSizes, so setWindowInfo has to run before
     * build; with zeros the swatch size becomes 0.
     */
    public int windowWidth;
    public int windowHeight;

    /**
     * Pixel sizes filled by computeSizes and used for row margins, swatch size and the section
     * title margins.
     */
    public int verticalMargin;
    public int itemSize;
    public int itemLeftMargin;
    public int itemRightMargin;

    public View fontColorTextView;
    public View backgroundTextView;

    public WindowCustomBackgroundTheme(Context context)
    {
        super(context);
        initLists();
    }

    public WindowCustomBackgroundTheme(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLists();
    }

    public WindowCustomBackgroundTheme(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initLists();
    }

    /**
     * Every constructor creates the lists, so loadThemes can clear them without null checks.
     */
    private void initLists()
    {
        fontColors = new ArrayList<>();
        bgItems = new ArrayList<>();
    }

    /**
     * Order matters here: the theme fields are read before swatches are created so the matching
     * ones get selected, and sizes are computed before rows use them. updateLayoutState runs after
     * computeSizes because it applies verticalMargin.
     */
    @Override
    public void build(int gravity)
    {
        super.build(gravity);
        enableAnimation();
        ViewGroup rootView = (ViewGroup) mInflater.inflate(R.layout.window_theme_setting, null);
        addImageButton = (TextView) rootView.findViewById(R.id.window_theme_setting_add_btn);
        // The add-image button is hidden when the free mode controller reports free mode with ads,
        // and shown otherwise.
        if (FreeModeController.getInstance().isFreeModeAndShowAd())
        {
            addImageButton.setVisibility(GONE);
        }
        else
        {
            addImageButton.setVisibility(VISIBLE);
        }
        resetButton = rootView.findViewById(R.id.window_theme_setting_reset_btn);
        backButton = rootView.findViewById(R.id.window_theme_setting_back);

        fontColorLayout = (ViewGroup) rootView.findViewById(R.id.window_theme_font_color_layout);
        backColorLayout = (ViewGroup) rootView.findViewById(R.id.window_theme_back_color_layout);
        fontColorScrollView = (HorizontalScrollView) rootView.findViewById(R.id.window_theme_font_color_scrollview);
        backgroundScrollView = (HorizontalScrollView) rootView.findViewById(R.id.window_theme_background_scrollview);

        fontColorTextView = rootView.findViewById(R.id.window_theme_font_color_text);
        backgroundTextView = rootView.findViewById(R.id.window_theme_background_text);

        setCurrentTheme();

        loadThemes();
        computeSizes();
        addFontColorItems();
        addBgItems();
        updateLayoutState();

        // Posted so the scrolling runs later on the UI thread, after addButtom below has attached
        // the panel and its rows.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                scrollToPosition(fontColorScrollView, fontColors, fontSelectedIndex);
                scrollToPosition(backgroundScrollView, bgItems, bgSelectedIndex);
            }
        });

        backButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        rootView.setPadding(DiffShapeScreenUtil.getLeftPadding(), 0, 0, 0);
        addButtom(rootView);
    }

    /**
     * Rereads the applied theme and refreshes the background swatches and the add button; font
     * swatches are not re-marked here.
     */
    public void resetCurrentTheme()
    {
        setCurrentTheme();
        updateBackgroundSelect();
        updateAddImageBtnSelect();
        customApplied = true;
    }

    public ThemeInfo getCustomSummary()
    {
        return customTheme;
    }

    /**
     * Compares the read config's mUseStyle with customTheme's id, so loadThemes must have found a
     * theme_user entry first.
     */
    public boolean isCustomStyle()
    {
        return ConfigMgr.getInstance().getReadConfig().mUseStyle.equals(customTheme.id);
    }

    /**
     * Copies the theme named by mUseTheme into the shared selection fields without touching any
     * swatch views.
     */
    public void setCurrentTheme()
    {
        Config_Read_Theme theme = Config_Read_Theme.load(ConfigMgr.getInstance().getReadConfig().mUseTheme);
        useBgImage = theme.usBgImg;
        fontColor = theme.fontColor;
        bgColor = theme.bgColor;
        bgImagePath = theme.bgImgPath;
    }


    /**
     * Replaces the selection, re-marks both strips and scrolls them at once, so the swatch views
     * must already exist from build.
     */
    public void resetTheme(boolean userbg, String bgpath, int bgcolor, int fontcolor)
    {
        useBgImage = userbg;
        bgImagePath = bgpath;
        bgColor = bgcolor;
        fontColor = fontcolor;

        syncFontColorSelection();
        updateBackgroundSelect();
        updateAddImageBtnSelect();
        scrollToPosition(fontColorScrollView, fontColors, fontSelectedIndex);
        scrollToPosition(backgroundScrollView, bgItems, bgSelectedIndex);
    }

    public void setOnViewClickListener(OnViewClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    /**
     * 设置是否进行两列显示，并且记录全屏标记位
     */
    public void setWindowInfo(boolean hasNotch, boolean fullScreen, int width, int height)
    {
        // hasNotch becomes twoColumnLayout; computeSizes only consults it when the shorter side is
        // at most 600dp.
        twoColumnLayout = hasNotch;
        isFullscreen = fullScreen;
        windowWidth = width;
        windowHeight = height;
    }

    private void updateLayoutState()
    {
        // Reset is enabled only when the user store holds a theme. With none stored, an active
        // custom style still sets customApplied so the current values get stored on close.
        ThemeStore manager = ConfigMgr.getInstance().getConfig_UserStore();
        if (manager.hasStoreTheme())
        {
            resetButton.setEnabled(true);
        }
        else
        {
            resetButton.setEnabled(false);
            if (isCustomStyle())
            {
                customApplied = true;
            }
        }

        // 重新布局中的部分按钮
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addImageButton.getLayoutParams();
        // Both section titles get the same top and bottom margin as each swatch row.
        LinearLayout.LayoutParams fontLayoutParams = (LinearLayout.LayoutParams) fontColorTextView.getLayoutParams();
        fontLayoutParams.bottomMargin = fontLayoutParams.topMargin = verticalMargin;
        fontColorTextView.setLayoutParams(fontLayoutParams);
        LinearLayout.LayoutParams bgLayoutParams = (LinearLayout.LayoutParams) backgroundTextView.getLayoutParams();
        bgLayoutParams.bottomMargin = bgLayoutParams.topMargin = verticalMargin;
        backgroundTextView.setLayoutParams(bgLayoutParams);

        updateAddImageBtnSelect();
    }

    @Override
    public void onClick(View v)
    {
        if (v == backButton)
        {
            close();
        }
        else if (v == addImageButton)
        {
            // Adding an image first requests the permission set asynchronously. The listener hears
            // TYPE_ADD_BACKGROUND only when the permission is granted; otherwise a storage
            // permission alert is shown.
            PermissionRequester.requestPermissionAsync(PluginRely.getCurrActivity(), PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID, 0, new PermissionUtils.PermissonListener()
            {
                @Override
                public void onRequested(boolean granted)
                {
                    if (granted)
                    {
                        if (clickListener != null)
                        {
                            clickListener.onViewClick(v, OnViewClickListener.TYPE_ADD_BACKGROUND, customTheme);
                        }
                    }
                    else
                    {
                        PermissionUtils.alertStoragePermisson(PluginRely.getCurrActivity(), null);
                    }
                }
            });

        }
        else if (v == resetButton)
        {
            // Reset does nothing when the store is empty. Otherwise it restores the stored values
            // into the swatches, writes them to theme_user and reports TYPE_RESET.
            ThemeStore manager = ConfigMgr.getInstance().getConfig_UserStore();
            if (!manager.hasStoreTheme())
            {
                return;
            }
            resetTheme(manager.useBgImg, manager.bgImgPath, manager.bgColor, manager.fontColor);
            saveUserTheme();
            if (clickListener != null)
            {
                clickListener.onViewClick(v, OnViewClickListener.TYPE_RESET, customTheme);
            }
        }
    }

    /**
     * Persists the selection to the user store only after a change, and does so before the base
     * close animation starts.
     */
    @Override
    public void onCloseAnimation()
    {
        if (customApplied)
        {
            saveUserStore();
        }
        super.onCloseAnimation();
    }

    // 退出设置时保存设置
    private void saveUserStore()
    {
        // All four fields are copied, including the image path even when useBgImage is false.
        ThemeStore manager = ConfigMgr.getInstance().getConfig_UserStore();
        manager.setFontColor(fontColor);
        manager.setUseBgImg(useBgImage);
        manager.setBgImgPath(bgImagePath);
        manager.setBgColor(bgColor);
    }

    // 选择设置时保存
    private void saveUserTheme()
    {
        // Writes into the theme loaded under "theme_user"; the image path is set to null when no
        // image is used, so no earlier path stays attached.
        Config_Read_Theme theme = Config_Read_Theme.load("theme_user");
        theme.setUseBgImg(useBgImage);
        theme.setFontColor(fontColor);
        theme.setBgColor(bgColor);
        if (useBgImage)
        {
            theme.setImgPath(bgImagePath);
        }
        else
        {
            theme.setImgPath(null);
        }
    }

    /**
     * Rebuilds both lists from the themes map in its iteration order, skipping empty ids and
     * taking the theme_user entry as customTheme instead of a swatch. For example, themes A and B
     * plus theme_user, with 3 font and 4 background resource colors, give 5 font colors and 6
     * background items.
     */
    private void loadThemes()
    {
        fontColors.clear();
        bgItems.clear();
        Map<String, ThemeInfo> t_themes = ConfigMgr.getInstance().getThemes();
        if (t_themes != null)
        {
            for (Map.Entry<String, ThemeInfo> theme : t_themes.entrySet())
            {
                ThemeInfo summary = theme.getValue();
                if (TextUtils.isEmpty(summary.id))
                {
                    continue;
                }
                if (summary.id.startsWith("theme_user"))
                {
                    customTheme = summary;
                    continue;
                }
                Config_Read_Theme configTheme = Config_Read_Theme.load(summary.id);
                fontColors.add(configTheme.fontColor);
                bgItems.add(configTheme);
            }
        }
        // Resource colors are appended after the theme entries, so theme swatches come first in
        // each strip.
        int[] font_array = APP.getResources().getIntArray(R.array.custom_color_font_array);
        int[] bg_array = APP.getResources().getIntArray(R.array.custom_color_bg_array);
        for (int item : font_array)
        {
            fontColors.add(item);
        }

        for (int item : bg_array)
        {
            bgItems.add(item);
        }
    }

    /**
     * Puts all swatches in one row, or with two columns splits them by ceiling(n/2). For example,
     * 7 colors give rowCount 4, so indexes 0 to 3 fill row one and 4 to 6 fill row two.
     */
    private void addFontColorItems()
    {
        int itemCount = fontColors.size();
        int rowCount; // 在放置空间一定的情况下，一行放置几个颜色值
        if (columns == 1)
        {
            rowCount = itemCount;
        }
        else
        {
            rowCount = fontColors.size() / 2 + fontColors.size() % 2;
        }
        LinearLayout rowLayout = null;
        for (int i = 0; i < fontColors.size(); i++)
        {
            final int color = fontColors.get(i);
            // A new row starts at index 0 and at every multiple of rowCount.
            if (i == 0 || i % rowCount == 0)
            {
                rowLayout = new LinearLayout(getContext());
                fontColorLayout.addView(rowLayout);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = verticalMargin;
                layoutParams.leftMargin = itemLeftMargin;
                layoutParams.rightMargin = itemRightMargin;
                rowLayout.setLayoutParams(layoutParams);
            }
            ImageStyleView item = new ImageStyleView(getContext());
            item.setColor(color);
            // The color is also stored as the tag so the click handler and syncFontColorSelection
            // can read it back.
            item.setTag(color);
            item.setType(2);
            // Selection compares against the font color of the read config's mRead_Theme, and that
            // value also replaces fontColor.
            fontColor = ConfigMgr.getInstance().getReadConfig().mRead_Theme.fontColor;
            boolean selected = color == fontColor;
            item.setIsSelect(selected);
            if (selected)
            {
                // Every swatch with a matching color is marked, and fontSelectedIndex keeps the
                // last match.
                fontSelectedIndex = i;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            layoutParams.rightMargin = itemRightMargin;
            item.setLayoutParams(layoutParams);
            item.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clicks do nothing without a listener. Otherwise every swatch in every row is
                    // re-marked so only the clicked one stays selected, then the color is saved to
                    // theme_user and reported.
                    if (clickListener != null)
                    {
                        for (int i = 0; i < fontColorLayout.getChildCount(); i++)
                        {
                            ViewGroup layout = (ViewGroup) fontColorLayout.getChildAt(i);
                            for (int j = 0; j < layout.getChildCount(); j++)
                            {
                                ImageStyleView view = (ImageStyleView) layout.getChildAt(j);
                                boolean selected = v == view;
                                view.setIsSelect(selected);
                            }
                        }
                        customApplied = true;
                        fontColor = (int) v.getTag();
                        saveUserTheme();
                        clickListener.onItemClick(v, OnViewClickListener.TYPE_FONT_COLOR, getCustomSummary());
                    }
                }
            });
            rowLayout.addView(item);
        }
    }

    /**
     * Uses the same row split as the font strip. Integer items become color swatches; theme items
     * show their image when loadBgBitmap returns one, and fall back to the theme's background
     * color when it does not.
     */
    private void addBgItems()
    {
        int itemCount = bgItems.size();
        int rowCount;
        if (columns == 1)
        {
            rowCount = itemCount;
        }
        else
        {
            rowCount = bgItems.size() / 2 + bgItems.size() % 2;
        }
        LinearLayout rowLayout = null;
        for (int i = 0; i < bgItems.size(); i++)
        {
            if (i == 0 || i % rowCount == 0)
            {
                rowLayout = new LinearLayout(getContext());
                backColorLayout.addView(rowLayout);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = verticalMargin;
                layoutParams.leftMargin = itemLeftMargin;
                layoutParams.rightMargin = itemRightMargin;
                rowLayout.setLayoutParams(layoutParams);
            }
            ImageStyleView item = new ImageStyleView(getContext());
            item.setType(2);
            boolean selected = false;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            layoutParams.rightMargin = itemRightMargin;
            item.setLayoutParams(layoutParams);
            Object bgItem = bgItems.get(i);
            if (bgItem instanceof Integer)
            {
                int color = (int) bgItem;
                item.setColor(color);
                item.setTag(color);
                // A color swatch is selected only while no image is in use and its color equals
                // bgColor.
                selected = !useBgImage && color == bgColor;
            }
            else
            {
                Config_Read_Theme theme = (Config_Read_Theme) bgItem; // 背景图
                int color = theme.bgColor;
                Bitmap bitmap = loadBgBitmap(theme);
                if (bitmap == null)
                { // 使用背景颜色
                    item.setColor(color);
                    item.setTag(color);
                    selected = !useBgImage && color == bgColor;
                }
                else
                {
                    item.setBitmap(bitmap, true);
                    // The tag records the swatch kind, an Integer for colors and the
                    // Config_Read_Theme for images; the click handler and updateBackgroundSelect
                    // branch on it.
                    item.setTag(theme);
                    // An image swatch is selected when an image is in use and its path equals
                    // bgImagePath.
                    selected = useBgImage && theme.bgImgPath.equals(bgImagePath);
                }
            }
            item.setIsSelect(selected);
            if (selected)
            {
                bgSelectedIndex = i;
            }
            item.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Runs before the listener check, so the add button is deselected even when no
                    // listener is set.
                    addImageButton.setSelected(false); // 先设置添加按钮未选中

                    if (clickListener != null)
                    {
                        for (int i = 0; i < backColorLayout.getChildCount(); i++)
                        {
                            ViewGroup layout = (ViewGroup) backColorLayout.getChildAt(i);
                            for (int j = 0; j < layout.getChildCount(); j++)
                            {
                                ImageStyleView view = (ImageStyleView) layout.getChildAt(j);
                                boolean selected = v == view;
                                view.setIsSelect(selected);
                            }
                        }
                        if (v.getTag() instanceof Integer)
                        {
                            int color = (int) v.getTag();
                            useBgImage = false;
                            bgColor = color;
                        }
                        else
                        {
                            Config_Read_Theme theme = (Config_Read_Theme) v.getTag();
                            useBgImage = true;
                            bgImagePath = theme.bgImgPath;
                            // Picking an image swatch also takes that theme's bgColor.
                            bgColor = theme.bgColor;
                        }
                        customApplied = true;
                        saveUserTheme();
                        clickListener.onItemClick(v, OnViewClickListener.TYPE_BACK_COLOR, getCustomSummary());
                    }
                }
            });
            rowLayout.addView(item);
        }
    }

    /**
     * 加载图片
     */
    private Bitmap loadBgBitmap(Config_Read_Theme theme)
    {
        if (theme.usBgImg)
        {
            return VolleyLoader.getInstance().get(APP.getAppContext(), theme.bgImgPath);
        }
        return null;
    }

    /**
     * Empty paths and paths containing "/assets/" count as built-in images.
     */
    private boolean isDefaultBgPath(String bgImagePath)
    {
        if (TextUtils.isEmpty(bgImagePath))
        {
            return true;
        }
        return bgImagePath.contains("/assets/");
    }

    /**
     * The add button is selected only when a background image is in use and its path is not
     * built-in.
     */
    public void updateAddImageBtnSelect()
    {
        if (useBgImage)
        { // 使用的背景都不是默认的情况下，为选中态
            if (!isDefaultBgPath(bgImagePath))
            {
                addImageButton.setSelected(true);
            }
            else
            {
                addImageButton.setSelected(false);
            }
        }
        else
        {
            addImageButton.setSelected(false);
        }
    }

    /**
     * 计算按钮大小和一些边界尺寸
     */
    private void computeSizes()
    {
        int windowSide = Math.min(windowWidth, windowHeight);
        float density = getResources().getDisplayMetrics().density;
        float dpiWidth = windowSide / density;
        // 较短边大于600dp时使用一列
        if (dpiWidth > 600)
        {
            columns = 1;
            verticalMargin = Util.dipToPixel(getResources(), 18);
        }
        else
        {
            verticalMargin = Util.dipToPixel(getResources(), 16);
            columns = twoColumnLayout ? 2 : 1;
        }
        itemSize = (int) (windowSide * 0.078F); // 默认为较短边的7.8%
        itemSize = Math.min(itemSize, Util.dipToPixel(getResources(), 42));
        itemLeftMargin = itemRightMargin = Util.dipToPixel(getResources(), 16);
    }

    /**
     * 滚动列表到选中项
     */
    private void scrollToPosition(HorizontalScrollView scrollView, List items, int index)
    {
        int rowCount;
        if (columns == 1)
        {
            rowCount = items.size();
        }
        else
        {
            rowCount = items.size() / 2 + items.size() % 2;
        }
        index = index % rowCount;

        int scrollX = 0;
        if (index > 5)
        { // 只有大于5
            if (columns == 1)
            {
                if (index == rowCount - 1)
                {
                    scrollX = (itemSize + itemRightMargin) * (index - 5) - itemSize / 2;
                }
                else
                {
                    scrollX = (itemSize + itemRightMargin) * (index - 5);
                }
                // 一列时相对移动
                scrollX -= scrollView.getScrollX();
            }
            else
            {
                // 两列时默认移动6个
                scrollX = (itemSize + itemRightMargin) * 6;
            }
            scrollView.smoothScrollBy(scrollX, 0);
        }
        else
        {
            // Selections within the first six positions snap the strip back to the start.
            scrollView.smoothScrollTo(0, 0);
        }

    }

    /**
     * Re-marks background swatches from the shared fields by their tags, walking the rows in order
     * so the running index equals the flat position in bgItems; bgSelectedIndex stays unchanged
     * when nothing matches.
     */
    public void updateBackgroundSelect()
    {
        int index = -1;
        for (int i = 0; i < backColorLayout.getChildCount(); i++)
        {
            ViewGroup layout = (ViewGroup) backColorLayout.getChildAt(i);
            for (int j = 0; j < layout.getChildCount(); j++)
            {
                ImageStyleView view = (ImageStyleView) layout.getChildAt(j);
                boolean selected = false;
                Object tag = view.getTag();
                if (tag instanceof Integer)
                {
                    selected = !useBgImage && (int) tag == bgColor;
                }
                else
                {
                    Config_Read_Theme theme = (Config_Read_Theme) tag;
                    selected = useBgImage && theme.bgImgPath.equals(bgImagePath);
                }
                view.setIsSelect(selected);
                index++;
                if (selected)
                {
                    bgSelectedIndex = index;
                }
            }
        }
    }

    /**
     * Does the same walk for font swatches, comparing each Integer tag with fontColor;
     * fontSelectedIndex stays unchanged when nothing matches.
     */
    private void syncFontColorSelection()
    {
        int index = -1;
        for (int i = 0; i < fontColorLayout.getChildCount(); i++)
        {
            ViewGroup layout = (ViewGroup) fontColorLayout.getChildAt(i);
            for (int j = 0; j < layout.getChildCount(); j++)
            {
                ImageStyleView view = (ImageStyleView) layout.getChildAt(j);
                int tag = (int) view.getTag();
                boolean selected = tag == fontColor;
                view.setIsSelect(selected);
                index++;
                if (selected)
                {
                    fontSelectedIndex = index;
                }
            }
        }
    }
}
