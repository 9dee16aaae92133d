/*
 * Builds the reading-settings pop-up panel: stepping the font size, toggling traditional script,
 * picking a background theme and a layout style, switching between horizontal and vertical layout,
 * and opening other settings pages. Callers hand in the listeners, summary maps, user keys and
 * starting font size through the setters; build reads them once to create the pickers, so later
 * changes do not reach the views it made. Three click listeners update selection state in the
 * views and forward each choice to ListenerFont or StyleItemListener. Font size changes are
 * debounced through a Handler message before the listener hears of them, and every step is
 * reported to the tracking helper.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.reflect.JNIPaintInfobar;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read_Theme;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ImageStyleView;
import com.torbedor.iReader.ui.extension.view.TextViewAutoSize;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FontManager;
import unnamed.StyleItemListener;
import unnamed.ThemeInfo;
import unnamed.SensorsTracker;
import unnamed.StringUtil;
import unnamed.BookController;

public class WindowReadFont extends WindowBase {

    /**
     * Receives font, language, layout and navigation actions; set together with the starting size
     * by setListener.
     */
    public ListenerFont listenerFont;
    /**
     * Current size shown in fontSizeText; onAjust keeps it within minFontSize..maxFontSize, and
     * the debounced handler message passes it to the listener.
     */
    public int fontSize;
    public ImageView fontSizeMinus;
    public ImageView fontSizeAdd;
    public TextView fontSizeText;
    /**
     * Computed in build from a screen fraction and then lowered by 5, with 5 as the floor.
     */
    public int minFontSize;
    public int maxFontSize;

    public List<String> fonts;

    /**
     * Derived in build from languageMode == 1 and flipped on each tap of the language toggle.
     */
    public boolean traditionalChinese = false;

    public TextView languageText;
    public View styleMoreView;
    public View themeMoreView;
    public View fontTextView;
    public LinearLayout pageStyleLayout;
    public LinearLayout autoReadLayout;
    public LinearLayout autoReadContainer;
    public LinearLayout contentLayout;
    public ImageView vipAutoFlipIcon;
    public ImageView vipAdjustScreenIcon;
    public View autoFlipIcon;
    public View autoFlipText;
    public View adjustScreenIcon;
    public TextView adjustScreenText;

    public StyleItemListener styleItemListener;
    /**
     * Index of the selected theme child in themeContainer; scrollTheme uses it as a child
     * position.
     */
    public int selectedThemeIndex;
    /**
     * Set to the slot (relateId) of the selected style; scrollStyle uses it as a child position in
     * styleContainer.
     */
    public int selectedStyleIndex;

    public BookController bookContext;
    public BaseFragment fragment;
    public Map<String, ThemeInfo> styleSummaryMap;// 横排
    public Map<String, ThemeInfo> themeSummaryMap;// 背景
    public Map<String, ThemeInfo> style2SummaryMap;// 版式
    /**
     * Found in setStyleLayout by matching the style name against the default string; the vertical
     * toggle re-applies it.
     */
    public ThemeInfo defaultStyleItem;// 默认

    public ViewGroup themeContainer;
    public ViewGroup styleContainer;
    public RelativeLayout verticalStyleLayout;// 竖排容器
    public ImageView horizontalVerticalIcon;// 竖排图标按钮

    /**
     * Passed as the second argument of onItemClick so the listener knows whether a theme or a
     * style was chosen.
     */
    public static final int CHANGE_THEME = 1;
    public static final int CHANGE_STYLE = 2;
    /**
     * Handler message code for the debounced font size callback.
     */
    public static final int MSG_FONT_SIZE_CHANGED = 3;

    /**
     * Compared with item ids in setThemeLayout and setStyleLayout to decide which picker entry
     * starts selected.
     */
    public String userThemeKey;
    public String userSetValue;
    public String userStyleKey;

    public ViewGroup popView;
    public LinearLayout adjustScreenLayout;
    public View adjustScreenContainer;
    public LinearLayout settingsLayout;
    /**
     * Chooses the style item width in setStyleLayout: narrower items when true.
     */
    public boolean isDataReady;

    /**
     * The value 1 turns traditional script on when build runs.
     */
    public int languageMode;
    /**
     * The value 0 makes the vertical toggle ignore clicks and leaves its icon unselected.
     */
    public int layoutMode = 1;// 1横排 2竖排 默认是横排

    public FrameLayout auxFrameLayout;
    public FrameLayout spareFrameLayout;
    public View spareView;
    public int spareIndex;

    public TextViewAutoSize autoSizeText;
    public AlphaAnimation enterAnimation;
    /**
     * Supplies the current catalog item for the chapter name and id in tracking events.
     */
    public core readCore;
    public static int gLastItemIndex;

    /**
     *
     * int readingLayoutMode  排版风格[ 1横排 2竖排 ]
     *
     */
    public WindowReadFont(Context context, BookController bookContext, int languageMode,
                          int readingLayoutMode, boolean isDataReady, core readCore
    ) {
        // Keeps the book, language, layout mode and core; no views exist until build runs.
        super(context);

        this.bookContext = bookContext;
        this.languageMode = languageMode;
        this.layoutMode = readingLayoutMode;
        this.isDataReady = isDataReady;
        this.readCore = readCore;
    }

    /**
     * Leaves bookContext and readCore null and layoutMode at 1; the tracking getters fall back to
     * their defaults in that case.
     */
    public WindowReadFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowReadFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;
        // A square area counts as landscape. Example: 1080 wide by 2340 high gives portrait and
        // the screen_H label.
        boolean isPortrait = height > width;
        String text = isPortrait ? APP.getString(R.string.dialog_menu_read_screen_H)
                : APP.getString(R.string.dialog_menu_read_screen_V);
        // Runs on every layout pass, so the adjust-screen label always follows the current shape
        // of the window.
        setAdjustScreenStatus(text);
    }

    public void setAdjustScreenStatus(String text) {
        if (adjustScreenText != null) {
            adjustScreenText.setText(text);
        }
    }

    @Override
    public void build(int windowStatus) {
        super.build(windowStatus);
        enableAnimation();
        // Inflated without a parent; only the left and right padding from the screen padding array
        // (indices 0 and 2) are applied, top and bottom are zero.
        popView = (ViewGroup) mInflater.inflate(R.layout.pop_font_style_setting, null);
        int[] padding = DiffShapeScreenUtil.getPaddingArray();
        popView.setPadding(padding[0], 0, padding[2], 0);

        minFontSize = Util.getFontSize(0.08F);
        maxFontSize = Util.getFontSize(0.42F);
        fonts = FontManager.getInstance().getFontNames();

        // Keeps the lower bound at 5 or more. Example: a computed 20 becomes 15; a computed 5 or 4
        // becomes 5 because 0 and -1 are not above zero.
        minFontSize = minFontSize - 5 > 0 ? minFontSize
                - 5
                : 5;
        fontSizeText = (TextView) popView.findViewById(R.id.font_size_current);
        fontSizeMinus = (ImageView) popView.findViewById(R.id.font_size_minus);
        fontSizeAdd = (ImageView) popView.findViewById(R.id.font_size_add);
        Util.setContentDesc(fontSizeMinus, "字号减小");
        Util.setContentDesc(fontSizeAdd, "字号加大");
        fontSizeMinus.setOnClickListener(optionClickListener);
        fontSizeAdd.setOnClickListener(optionClickListener);
        fontSizeMinus.setOnLongClickListener(fontSizeLongClickListener);
        fontSizeAdd.setOnLongClickListener(fontSizeLongClickListener);
        // Shows the size given to setListener; it stays 0 if setListener was not called first.
        showFontSize(fontSize);
        Util.setContentDesc(fontSizeMinus, APP.getString(R.string.font_size_decrease));
        Util.setContentDesc(fontSizeAdd, APP.getString(R.string.font_size_increase));

        adjustScreenLayout = (LinearLayout) popView.findViewById(R.id.goto_ajust_screen);
        adjustScreenContainer = popView.findViewById(R.id.goto_ajust_screen_ll);
        settingsLayout = (LinearLayout) popView.findViewById(R.id.goto_settings_textview);
        pageStyleLayout = (LinearLayout) popView.findViewById(R.id.goto_page_style);
        autoReadLayout = (LinearLayout) popView.findViewById(R.id.goto_auto_read);
        autoReadContainer = (LinearLayout) popView.findViewById(R.id.goto_auto_read_ll);
        contentLayout = (LinearLayout) popView.findViewById(R.id.goto_ll_content);
        vipAutoFlipIcon = (ImageView) popView.findViewById(R.id.iv_vip_special_auto_flip);
        vipAdjustScreenIcon = (ImageView) popView.findViewById(R.id.iv_vip_special_adjust_screen);
        autoFlipIcon = popView.findViewById(R.id.iv_auto_flip);
        autoFlipText = popView.findViewById(R.id.tv_auto_flip);
        adjustScreenIcon = popView.findViewById(R.id.adjust_screen_iv);
        adjustScreenText = (TextView) popView.findViewById(R.id.adjust_screen_tv);
        // Must follow all the findViewById calls above, because applyOrientation dereferences the
        // option rows and both badge icons.
        applyOrientation(getResources().getConfiguration().orientation);
        adjustScreenLayout.setOnClickListener(optionClickListener);
        settingsLayout.setOnClickListener(optionClickListener);
        pageStyleLayout.setOnClickListener(optionClickListener);
        autoReadLayout.setOnClickListener(optionClickListener);
        fontTextView = popView.findViewById(R.id.goto_font_textview);
        fontTextView.setOnClickListener(optionClickListener);
        Util.setContentDesc(fontTextView, APP.getString(R.string.dialog_menu_read_font));
        traditionalChinese = languageMode == 1;
        languageText = (TextView) popView.findViewById(R.id.read_style_language);

        languageText.setOnClickListener(optionClickListener);
        // Sets the starting look of the toggle: selected with the highlight color for traditional
        // script, unselected with the grey color otherwise.
        if (traditionalChinese) {
            languageText.setSelected(true);
            languageText.setTextColor(Color.parseColor("#e8554d"));
            Util.setContentDesc(languageText, "繁体");
        } else {
            languageText.setSelected(false);
            languageText.setTextColor(Color.parseColor("#999999"));
            Util.setContentDesc(languageText, "繁体");
        }
        themeContainer = (ViewGroup) popView.findViewById(R.id.read_Theme);
        styleContainer = (ViewGroup) popView.findViewById(R.id.read_Style);
        themeMoreView = popView.findViewById(R.id.read_Theme_more_cb);
        styleMoreView = popView.findViewById(R.id.read_style_more_cb);
        Util.setContentDesc(styleMoreView, "更多");
        Util.setContentDesc(themeMoreView, "更多");

        Context context = getContext();
        // Themes are built before styles; setStyleLayout reads the selected state the loop gives
        // styleMoreView when it sets the vertical toggle.
        setThemeLayout(context);
        setStyleLayout(context);

        addButtom(popView);
    }



    /**
     * 字体长按事件
     */
    public View.OnLongClickListener fontSizeLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            // Starts the repeating step; returning true consumes the long press, so no extra
            // single-step click fires after it.
            if (view == fontSizeMinus) {
                onAdjustRepeat(view, -1);
            } else if (view == fontSizeAdd) {
                onAdjustRepeat(view, 1);
            }
            return true;
        }
    };

    /**
     * Built with the no-argument constructor, so it runs on the looper of the creating thread; it
     * reads fontSize when the message arrives, not when it was posted.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FONT_SIZE_CHANGED) {
                if (listenerFont != null)
                    listenerFont.onChangeFontSize(fontSize);
            }
        }
    };

    public OnClickListener optionClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The flag is flipped before changeLanguage is called, so it holds the new value
            // whether or not the listener accepts it; the text color, selection and description
            // change only on acceptance.
            if (v.getId() == R.id.read_style_language) {// 繁体简体
                if (listenerFont != null) {
                    if (traditionalChinese) {
                        traditionalChinese = false;
                        if (listenerFont.changeLanguage(traditionalChinese)) {
                            languageText.setTextColor(Color.parseColor("#999999"));
                            languageText.setSelected(false);
                            Util.setContentDesc(languageText, "繁体");
                        }
                    } else {
                        traditionalChinese = true;
                        if (listenerFont.changeLanguage(traditionalChinese)) {
                            languageText.setTextColor(Color.parseColor("#e8554d"));
                            languageText.setSelected(true);
                            Util.setContentDesc(languageText, "繁体");
                        }
                    }
                }
            } else if (v.getId() == R.id.goto_font_textview) {
                BEvent.event("Typeface1");
                listenerFont.tryLoadFont();
            }else if (v.getId() == R.id.read_style_h_v_layout) {// 竖排切换
                // Horizontal mode switches to vertical. The mode becomes 2 before the listener
                // answers; only when changeHVLayout(true) returns true are the icon selected, the
                // horizontal styles cleared and the default style re-applied.
                if (listenerFont != null && layoutMode != 0) {
                    if (layoutMode == 1/*横排*/) {
                        layoutMode = 2;
                        boolean hvLayout = listenerFont.changeHVLayout(true);
                        if (hvLayout) {
                            horizontalVerticalIcon.setSelected(true);
                            Util.setContentDesc(horizontalVerticalIcon, "竖排版");
                            // Stops two children short of the end, leaving the vertical container
                            // and the more button as they are.
                            for (int i = 0; i < styleContainer.getChildCount() - 2; i++) {
                                styleContainer.getChildAt(i).setSelected(false);
                            }
                            styleMoreView.setSelected(false);
                            if (styleItemListener != null) {
                                styleItemListener.onItemClick(defaultStyleItem, CHANGE_STYLE);
                            }
                        }
                    } else if (defaultStyleItem != null && !ConfigMgr
                            .getInstance().getReadConfig().mUseStyle.equals(defaultStyleItem.id)) {
                        if (styleItemListener != null) {
                            styleItemListener.onItemClick(defaultStyleItem, CHANGE_STYLE);
                        }
                        horizontalVerticalIcon.setSelected(true);
                        Util.setContentDesc(horizontalVerticalIcon, "竖排版");
                        styleMoreView.setSelected(false);
                    }
                }

            } else if (v.getId() == R.id.font_size_minus) {
                // onAjust returns true at a bound, so the toast replaces the callback. Example: at
                // maxFontSize, +1 clamps back to max and shows the max toast; the tracking event
                // still records the size.
                if (onAjust(-1))
                    APP.showToast(R.string.toast_font_reach_min);
                else {
                    postFontSizeChange();
                }
                trackSettingClick("A-", String.valueOf(fontSize), "字体");
            } else if (v.getId() == R.id.font_size_add) {
                if (onAjust(1))
                    APP.showToast(R.string.toast_font_reach_max);
                else {
                    postFontSizeChange();
                }
                trackSettingClick("A+", String.valueOf(fontSize), "字体");
            } else if (v.getId() == R.id.goto_ajust_screen) {
                listenerFont.gotoAjustScreen();
            } else if (v.getId() == R.id.goto_settings_textview) {
                listenerFont.gotoSettings();
            } else if (v.getId() == R.id.goto_page_style) {
                listenerFont.gotoReadPageStyle();
            } else if (v.getId() == R.id.goto_auto_read) {
                listenerFont.gotoAutoRead();
            }
        }
    };
    public OnClickListener themeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The more view carries its item as a tag only when setThemeLayout found a theme_user
            // entry; changeThemeSelected returns early on a null item.
            ThemeInfo item = (ThemeInfo) v.getTag();
            if (v != themeMoreView) {
                changeThemeSelected(item);
            }
            // 切换主题后恢复原来的自动亮度设置
            boolean isAuto = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness;
            if (styleItemListener != null) {
                styleItemListener.onItemClick(item, CHANGE_THEME);
            }
            ConfigMgr.getInstance().getReadConfig().enableAutoBrightness(isAuto);
            ((ActivityBase) getContext()).setBrightnessToConfig();
        }
    };

    public OnClickListener styleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ThemeInfo item = (ThemeInfo) v.getTag();
            // Tapping the more view leaves the style selection to the listener; other items update
            // the highlight for that exact view first.
            if (v != styleMoreView) {
                changeStyleSelected(v, item);
            }
            if (styleItemListener != null) {
                styleItemListener.onItemClick(item, CHANGE_STYLE);
            }
        }
    };

    private void postFontSizeChange() {
        // Removing the pending message first restarts the 100 ms timer. Example: three taps 50 ms
        // apart give a single onChangeFontSize with the final size, 100 ms after the last tap.
        handler.removeMessages(MSG_FONT_SIZE_CHANGED);
        handler.sendEmptyMessageDelayed(MSG_FONT_SIZE_CHANGED, 100);
    }

    private void onAdjustRepeat(final View v, final int ajust) {
        // Steps once, then every 100 ms while the button stays pressed; holding for about one
        // second with +1 raises the size by about ten. Bounds are clamped silently, with no toast.
        onAjust(ajust);
        if (v.isPressed()) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    onAdjustRepeat(v, ajust);
                }
            }, 100);
        } else {
            // Runs on the first check after release, so the listener hears one change for the
            // whole hold.
            postFontSizeChange();
        }
    }

    public boolean onAjust(int value) {
        // Returns true when the step would leave the range, and then clamps. Example: with
        // minFontSize 15 and fontSize 15, -1 gives 14, which becomes 15 and returns true.
        boolean boundary = false;
        int fontDefault = fontSize;
        fontDefault += value;
        if (fontDefault > maxFontSize) {
            boundary = true;
            fontDefault = maxFontSize;
        } else if (fontDefault < minFontSize) {
            boundary = true;
            fontDefault = minFontSize;
        }
        fontSize = fontDefault;
        showFontSize(fontDefault);
        return boundary;
    }

    private void showFontSize(int fontSize) {
        // Needs fontSizeText, so it is only valid after build has found it.
        fontSizeText.setText(String.valueOf(fontSize
        ));
    }

    private void setThemeLayout(Context context) {
        // A null map adds no theme items; only the more view and any existing children remain.
        if (themeSummaryMap != null) {
            int i = 0;
            for (Map.Entry<String, ThemeInfo> entry : themeSummaryMap.entrySet()) {
                ThemeInfo item = entry.getValue();
                LOG.I("LOG", "summary:" + item.name + " " + item.id);
                boolean isSelected = item.id.equals(userThemeKey);
                // Entries with an empty id get no view.
                if (TextUtils.isEmpty(item.id)) {
                    continue;
                }
                // A theme_user entry is bound to the more view instead of getting a new child; if
                // several exist, the last one in map order wins.
                if (item.id.startsWith("theme_user")) {
                    themeMoreView.setTag(item);
                    themeMoreView.setSelected(isSelected);
                    themeMoreView.setOnClickListener(themeClickListener);
                    continue;
                }

                ImageStyleView imageView = new ImageStyleView(context);
                Config_Read_Theme readTheme = Config_Read_Theme.load(item.id);

                Bitmap bitmap = null;
                // The thumbnail is tried first; the theme's own background image is used only when
                // the thumbnail gives no bitmap and the theme uses an image. With neither, only
                // the background color is shown.
                if (!StringUtil.isEmptyNull(item.thumb)) {
                    bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), item.thumb);
                }
                if (bitmap == null && readTheme.usBgImg) {
                    bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), readTheme.bgImgPath);
                }
                if (bitmap != null) {
                    imageView.setBitmap(bitmap, true);
                }
                imageView.setType(2);
                imageView.setColor(readTheme.bgColor);
                imageView.setIsSelect(isSelected);
                if (isSelected) {
                    selectedThemeIndex = i;
                }
                // 40 dp on screens with density up to 1.5, 48 dp above that.
                int width = APP.getResources().getDisplayMetrics().density <= 1.5 ? Util.dipToPixel2(
                        getContext(), 40) :
                        Util.dipToPixel2(getContext(), 48);
                int height = APP.getResources().getDimensionPixelSize(R.dimen.menu_setting_item_height);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                imageView.setTag(item);
                imageView.setOnClickListener(themeClickListener);
                // Inserted at position i, which counts only added theme items, so they stay in map
                // order ahead of the children already in the container.
                themeContainer.addView(imageView, i++, params);
                Util.setContentDesc(imageView, "背景色");
            }
        }
    }

    private void setStyleLayout(Context context) {
        // Four widths by two tests: data ready gives 40 or 48 dp, otherwise 52 or 62 dp, the
        // smaller one when density is at most 1.5. Example: density 3.0 with data ready gives 48
        // dp.
        int width = isDataReady ? (APP.getResources().getDisplayMetrics().density <= 1.5 ? Util
                .dipToPixel2(getContext(), 40) : Util.dipToPixel2(getContext(), 48)) : (APP
                .getResources().getDisplayMetrics().density <= 1.5 ? Util.dipToPixel2(getContext(),
                52) : Util.dipToPixel2(getContext(), 62));
        int height = APP.getResources().getDimensionPixelSize(R.dimen.menu_setting_item_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;

        // One slot per known style, indexed by relateId, so the order is fixed (web 0, default 1,
        // publish 2, fresh 3) whatever the map order.
        View[] styleViews = new View[4];
        int i = 0;
        if (styleSummaryMap != null) {
            for (Map.Entry<String, ThemeInfo> entry : styleSummaryMap.entrySet()) {
                ThemeInfo item = entry.getValue();
                ImageView imageView = null;
                int relateId = 0;
                // Inverted: true means this item is not the user's style, so the views below
                // receive the negation.
                boolean isSelected = !item.id.equals(userStyleKey);
                String styleName = APP.getString(item.name, APP.getString(R.string.def));
                // The theme_user entry is bound to the more view, selected when it is the user's
                // style, and gets no slot.
                if (item.id.startsWith("theme_user")) {
                    styleMoreView.setTag(item);
                    styleMoreView.setSelected(!isSelected);
                    styleMoreView.setOnClickListener(styleClickListener);
                    continue;
                }
                // The display name picks the icon, description and slot; a name matching none of
                // the four strings produces no view.
                if (styleName.equals(APP.getString(R.string.publish))) {
                    imageView = new ImageView(getContext());
                    imageView.setImageResource(R.drawable.read_style_jingpin);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setBackgroundResource(R.drawable.shape_read_font_bg);
                    Util.setContentDesc(imageView, APP.getString(R.string.line_height_big));
                    relateId = 2;
                } else if (styleName.equals(APP.getString(R.string.web))) {
                    imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setImageResource(R.drawable.read_style_wangwen);
                    imageView.setBackgroundResource(R.drawable.shape_read_font_bg);
                    Util.setContentDesc(imageView, APP.getString(R.string.line_height_small));
                    relateId = 0;
                } else if (styleName.equals(APP.getString(R.string.fresh))) {
                    imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setImageResource(R.drawable.read_style_qingshuang);
                    imageView.setBackgroundResource(R.drawable.shape_read_font_bg);
                    Util.setContentDesc(imageView, APP.getString(R.string.line_height_bigger));
                    relateId = 3;
                } else if (styleName.equals(APP.getString(R.string.def))) {
                    defaultStyleItem = item;
                    imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setImageResource(R.drawable.read_style_default);
                    imageView.setBackgroundResource(R.drawable.shape_read_font_bg);
                    Util.setContentDesc(imageView, APP.getString(R.string.line_height_normal));
                    relateId = 1;
                }
                if (imageView != null) {
                    // In supported vertical mode every horizontal style is shown unselected.
                    if (bookContext.isSupportVerticalLayout() && layoutMode == 2) {
                        isSelected = true;// 竖排时横排版式都不选中
                    }
                    imageView.setSelected(!isSelected);
                    if (!isSelected) {
                        selectedStyleIndex = relateId;
                    }

                    imageView.setTag(item);
                    imageView.setOnClickListener(styleClickListener);
                    // A second item with the same name replaces the view in its slot.
                    styleViews[relateId] = imageView;
                    i++;
                    Util.setContentDesc(imageView, "横排版");
                }
            }

            // Added in slot order at index j, so the style icons keep a fixed left-to-right order.
            for (int j = 0; j < styleViews.length; j++) {
                View view = styleViews[j];
                if (view != null) {
                    styleContainer.addView(view, j, params);
                }
            }
        }

        verticalStyleLayout = new RelativeLayout(getContext());
        verticalStyleLayout.setClipChildren(false);
        // The vertical toggle container goes in at position i, after the style items.
        styleContainer.addView(verticalStyleLayout, i, params);
        styleContainer.setClipChildren(false);
        horizontalVerticalIcon = new ImageView(getContext());
        horizontalVerticalIcon.setId(R.id.read_style_h_v_layout);
        horizontalVerticalIcon.setImageResource(R.drawable.read_style_vertical);
        horizontalVerticalIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        horizontalVerticalIcon.setBackgroundResource(R.drawable.shape_read_font_bg);
        horizontalVerticalIcon.setOnClickListener(optionClickListener);

        boolean selected;
        // The icon starts selected only when the mode is neither 0 nor 1 and the more view was not
        // selected during the loop above.
        if (layoutMode == 0 || layoutMode == 1/*横排*/ || styleMoreView.isSelected()) {
            selected = false;
        } else {
            selected = true;
        }
        Util.setContentDesc(horizontalVerticalIcon, "竖排版");
        horizontalVerticalIcon.setSelected(selected);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, APP
                .getResources().getDimensionPixelSize(R.dimen.menu_setting_item_height));
        horizontalVerticalIcon.setLayoutParams(rp);
        verticalStyleLayout.addView(horizontalVerticalIcon);
        // Books without vertical layout get the toggle dimmed, disabled and detached from the
        // click listener.
        if (!bookContext.isSupportVerticalLayout()) {
            horizontalVerticalIcon.setOnClickListener(null);
            horizontalVerticalIcon.setAlpha(51);//20%alpha
            horizontalVerticalIcon.setEnabled(false);
            Util.setContentDesc(horizontalVerticalIcon, APP.getString(R.string.vertical_typesetting));
        }
    }

    /**
     * 切换style选中状态
     * 对外使用，不限定选中的view
     *
     */
    public void changeStyleSelected(ThemeInfo item) {
        // A null view selects every style child whose id matches, not one particular view.
        changeStyleSelected(null, item);
    }


    /**
     * 切换style选中状态
     */
    public void changeStyleSelected(View v, ThemeInfo item) {
        if (item == null) {
            return;
        }
        // Counts only the style items, so the casts and tag reads skip the vertical container and
        // the more button; a missing container gives 0 and skips the loop.
        int count = styleContainer == null ? 0 : styleContainer.getChildCount() - 2;///减去竖排和更多两个按钮
        for (int i = 0; i < count; i++) {
            View view = styleContainer.getChildAt(i);
            ThemeInfo item2 = (ThemeInfo) view.getTag();
            boolean isEquals = item.id.equals(item2.id);
            if (v != null) {
                // With a view given, only that exact view is highlighted, even if another child
                // shares the id.
                isEquals = isEquals && v == view;
            }
            view.setSelected(isEquals);
        }
        // In vertical mode a regular style switches back to horizontal; layoutMode becomes 1
        // before changeHVLayout answers, and the icon is cleared only on acceptance. Choosing the
        // user style only clears the icon and keeps the mode at 2.
        if (layoutMode == 2) {// 原来是竖排
            if (!item.id.startsWith("theme_user")) {// 点击版式
                layoutMode = 1;
                boolean b = listenerFont.changeHVLayout(false);
                if (b) {
                    horizontalVerticalIcon.setSelected(false);
                }
            } else {// 点击更多，默认不改变竖排状态
                horizontalVerticalIcon.setSelected(false);
            }
        }
        styleMoreView.setSelected(item.id.startsWith("theme_user"));
    }

    /**
     * 切换theme选中状态
     */
    public void changeThemeSelected(ThemeInfo item) {
        if (item == null) {
            return;
        }
        // Leaves out the last child, the more button; every counted child is cast to
        // ImageStyleView, so the counted children must be the items setThemeLayout added.
        int count = themeContainer == null ? 0 : themeContainer.getChildCount() - 1;///减去更多按钮
        for (int i = 0; i < count; i++) {
            View view = themeContainer.getChildAt(i);
            ThemeInfo item2 = (ThemeInfo) view.getTag();
            ImageStyleView imageView = (ImageStyleView) view;
            boolean isEquals = item.id.equals(item2.id);
            imageView.setIsSelect(isEquals);
            if (isEquals) {
                selectedThemeIndex = i;
            }
            // Requests a redraw so the new selection state is painted.
            imageView.postInvalidate();
        }
        themeMoreView.setSelected(item.id.startsWith("theme_user"));
    }

    public ThemeInfo getStyle2Layout(String styleKey) {
        // Linear scan by id; returns null when nothing matches. Both style2SummaryMap and styleKey
        // must be non-null.
        for (Map.Entry<String, ThemeInfo> entry : style2SummaryMap.entrySet()) {
            ThemeInfo item = entry.getValue();
            if (styleKey.equals(item.id)) {
                return item;
            }
        }
        return null;
    }

    public void scrollStyle() {
        // Asks the parent HorizontalScrollView to bring the selected child into view; the parent
        // must be that type or the cast fails.
        View selectedView = styleContainer.getChildAt(selectedStyleIndex);
        ((HorizontalScrollView) styleContainer.getParent()).requestChildFocus(styleContainer, selectedView);
    }

    public void scrollTheme() {
        // Same as scrollStyle for the theme row; the child at selectedThemeIndex is cast to
        // LinearLayout.
        LinearLayout selectedView = (LinearLayout) themeContainer.getChildAt(selectedThemeIndex);
        ((HorizontalScrollView) themeContainer.getParent()).requestChildFocus(themeContainer, selectedView);
    }

    public void setListener(int fontSize, ListenerFont listenerFont) {
        // Must run before build for this size to be shown and used as the starting point.
        this.fontSize = fontSize;
        this.listenerFont = listenerFont;
    }

    public void setListenerStyleItem(StyleItemListener styleItem) {
        styleItemListener = styleItem;
    }

    /**
     * Arguments come in theme, style, style2 order; build reads the first two to create the
     * pickers.
     */
    public void setSummaryMap(Map<String, ThemeInfo> themeSummaryMap, Map<String, ThemeInfo> styleSummaryMap, Map<String, ThemeInfo> style2SummaryMap) {
        this.styleSummaryMap = styleSummaryMap;
        this.themeSummaryMap = themeSummaryMap;
        this.style2SummaryMap = style2SummaryMap;
    }

    /**
     * Arguments come in theme, set, style order; they decide the initial selections when build
     * runs.
     */
    public void setUserSet(String themeKey, String setKey, String styleKey) {
        this.userStyleKey = styleKey;
        this.userSetValue = setKey;
        this.userThemeKey = themeKey;
    }

    public void handleConfigurationChanged(Configuration newConfig) {
        // The base class padding adjustment is skipped while the app is in multi-window mode.
        if (!APP.isInMultiWindowMode) {
            adjustPadding();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (popView != null) {
                // Unlike build, only the left padding is taken from the screen padding array here;
                // the right padding is set to 0.
                popView.setPadding(DiffShapeScreenUtil.getPaddingArray()[0], 0, 0, 0);
            }
            // applyOrientation dereferences views found in build, so this path is only for use
            // after build.
            applyOrientation(newConfig.orientation);
        }
    }

    @Override
    public void onEnterAnimation() {
        super.onEnterAnimation();
        // Fades in over 200 ms and keeps the final opacity; it is stored in enterAnimation and not
        // started here.
        enterAnimation = new AlphaAnimation(0.0f, 1.0f);
        enterAnimation.setFillAfter(true);
        enterAnimation.setDuration(200);
    }

    @Override
    public void onCloseAnimation() {
        super.onCloseAnimation();
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0);
        alpha.setFillAfter(true);
        alpha.setDuration(200);
    }


    /*************************** 统计 start ************************************/
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private void trackSettingClick(String operationName, String operationStatus, String operationButton) {
        // Returns early when tracking is off, so none of the getters below run.
        if (!SensorsTracker.TRACKING_ENABLED) return;
        try {
            JSONObject params = new JSONObject();
            //阅读设置
            params.put("block", "阅读设置");
            params.put("position", "none");
            params.put("book_name", getBookName());
            params.put("chapter", getCurChapterName());
            params.put("cid", getCurChapterItemId());
            // The read percentage comes from a static field on the info bar class, not from this
            // panel.
            params.put("progress", JNIPaintInfobar.sReadPercent);
            params.put("tg", getBookType());
            params.put("button", operationName);
            params.put("status", operationStatus);
            params.put("button_type", operationButton);
            // bookContext is dereferenced directly here, unlike in the getters above.
            params.put("book_type", bookContext.isLocalBook() ? "本地书" : "书城书");
            SensorsTracker.trackEvent(fragment, "click_Readpage_FunctionSetting_Button", params);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    public int getCurChapterItemId() {
        if (readCore != null) {
            Object curCapter = readCore.getCatalogItemCur();
            if (curCapter != null && curCapter instanceof ChapterItem) {
                // Reports the chapter id plus one. Example: id 0 is reported as 1; -1 means no
                // core or no ChapterItem.
                return ((ChapterItem) curCapter).getId() + 1;
            }
        }
        return -1;
    }

    public String getCurChapterName() {
        if (readCore != null) {
            Object chapter = readCore.getCatalogItemCur();
            if (chapter != null && chapter instanceof ChapterItem) {
                return ((ChapterItem) chapter).getName();
            }
        }
        return "";
    }

    public String getBookName() {
        if (bookContext != null && bookContext.getBookItem() != null) {
            return bookContext.getBookItem().mName;
        }
        return "";
    }

    public String getBookId() {
        if (bookContext != null && bookContext.getBookItem() != null) {
            // Returned as a string; "0" when no book item is available.
            return bookContext.getBookItem().mBookID + "";
        }
        return "0";
    }

    public int getBookType() {
        if (bookContext != null && bookContext.getBookItem() != null) {
            return bookContext.getBookItem().mType;
        }
        return -1;
    }
    /*************************** 统计 end ************************************/

    public void setShowItem(boolean isShowOther) {
        // Returns early before build has found these views.
        if (autoReadContainer == null
                || adjustScreenContainer == null
                || contentLayout == null) {
            return;
        }

        // Shows the auto-read entry and the vertical toggle; the adjust-screen entry follows the
        // device flags.
        if (isShowOther) {
            contentLayout.setPadding(0, 0, 0, 0);
            autoReadContainer.setVisibility(VISIBLE);
            if (!HwPadHelper.IS_PAD) {
                adjustScreenContainer.setVisibility(View.VISIBLE);
            } else {
                adjustScreenContainer.setVisibility(View.GONE);
            }

            // The fold check runs after the pad check and overrides it: an open fold hides the
            // entry, a closed fold shows it.
            if (HwPadHelper.IS_FOLD_SCREEN) {
                if (HwPadHelper.IS_FOLD_OPEN) {
                    adjustScreenContainer.setVisibility(View.GONE);
                } else {
                    adjustScreenContainer.setVisibility(View.VISIBLE);
                }
            }


            verticalStyleLayout.setVisibility(VISIBLE);
        } else {
            // Hides the three extra entries and adds 80 dp of side padding to the content row.
            int padding = Util.dipToPixel2(80);
            contentLayout.setPadding(padding, 0, padding, 0);
            autoReadContainer.setVisibility(GONE);
            adjustScreenContainer.setVisibility(GONE);
            verticalStyleLayout.setVisibility(GONE);
        }

    }

    private void applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait stacks icon over text, centered horizontally; negative margins pull the
            // badge icons up and left of their anchors.
            adjustScreenLayout.setOrientation(LinearLayout.VERTICAL);
            settingsLayout.setOrientation(LinearLayout.VERTICAL);
            pageStyleLayout.setOrientation(LinearLayout.VERTICAL);
            autoReadLayout.setOrientation(LinearLayout.VERTICAL);
            setLayoutGravity(adjustScreenLayout, Gravity.CENTER_HORIZONTAL);
            setLayoutGravity(settingsLayout, Gravity.CENTER_HORIZONTAL);
            setLayoutGravity(pageStyleLayout, Gravity.CENTER_HORIZONTAL);
            setLayoutGravity(autoReadLayout, Gravity.CENTER_HORIZONTAL);

            int marginLeft = -Util.dipToPixel2(7);
            int marginRight = -Util.dipToPixel2(40);
            int marginTop = -Util.dipToPixel2(8);

            // The cast requires the badge icons to sit in a RelativeLayout.
            RelativeLayout.LayoutParams autoFlipLp = (RelativeLayout.LayoutParams) vipAutoFlipIcon.getLayoutParams();
            autoFlipLp.leftMargin = marginLeft;
            autoFlipLp.rightMargin = marginRight;
            autoFlipLp.topMargin = marginTop;
            vipAutoFlipIcon.setLayoutParams(autoFlipLp);

            RelativeLayout.LayoutParams adjustScreenLp = (RelativeLayout.LayoutParams) vipAdjustScreenIcon.getLayoutParams();
            adjustScreenLp.leftMargin = marginLeft;
            adjustScreenLp.rightMargin = marginRight;
            adjustScreenLp.topMargin = marginTop;
            vipAdjustScreenIcon.setLayoutParams(adjustScreenLp);
        } else {
            // Landscape puts icon and text side by side, centered vertically, with the badges 10
            // dp to the right and 10 dp up.
            adjustScreenLayout.setOrientation(LinearLayout.HORIZONTAL);
            settingsLayout.setOrientation(LinearLayout.HORIZONTAL);
            pageStyleLayout.setOrientation(LinearLayout.HORIZONTAL);
            autoReadLayout.setOrientation(LinearLayout.HORIZONTAL);
            setLayoutGravity(adjustScreenLayout, Gravity.CENTER_VERTICAL);
            setLayoutGravity(settingsLayout, Gravity.CENTER_VERTICAL);
            setLayoutGravity(pageStyleLayout, Gravity.CENTER_VERTICAL);
            setLayoutGravity(autoReadLayout, Gravity.CENTER_VERTICAL);


            int marginLeft = Util.dipToPixel2(10);
            int marginTop = -Util.dipToPixel2(10);
            RelativeLayout.LayoutParams autoFlipLp = (RelativeLayout.LayoutParams) vipAutoFlipIcon.getLayoutParams();
            autoFlipLp.leftMargin = marginLeft;
            autoFlipLp.rightMargin = 0;
            autoFlipLp.topMargin = marginTop;
            vipAutoFlipIcon.setLayoutParams(autoFlipLp);

            RelativeLayout.LayoutParams adjustScreenLp = (RelativeLayout.LayoutParams) vipAdjustScreenIcon.getLayoutParams();
            adjustScreenLp.leftMargin = marginLeft;
            adjustScreenLp.rightMargin = 0;
            adjustScreenLp.topMargin = marginTop;
            vipAdjustScreenIcon.setLayoutParams(adjustScreenLp);
        }

        // Phones show the adjust-screen entry and pads hide it; on fold screens the open state
        // decides last, whatever the pad result.
        if (!HwPadHelper.IS_PAD) {
            adjustScreenLayout.setTag("SCREEN");
            adjustScreenContainer.setVisibility(View.VISIBLE);
            adjustScreenLayout.setOnClickListener(optionClickListener);
        } else {
            adjustScreenContainer.setVisibility(View.GONE);
        }
        if (HwPadHelper.IS_FOLD_SCREEN) {
            if (HwPadHelper.IS_FOLD_OPEN) {
                adjustScreenContainer.setVisibility(View.GONE);
            } else {
                adjustScreenLayout.setTag("SCREEN");
                adjustScreenContainer.setVisibility(View.VISIBLE);
                adjustScreenLayout.setOnClickListener(optionClickListener);
            }
        }

    }


    /**
     * 按给定gravity重设LinearLayout中TextView子项的布局参数
     *
     * @param linearLayout
     * @param gravity
     */
    private void setLayoutGravity(LinearLayout linearLayout, int gravity) {
        if (null == linearLayout)
            return;
        // One LayoutParams instance is shared by every TextView child, so a change to it affects
        // all of them.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = gravity;
        //子view左间距
        int leftMargin = 0;
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = linearLayout.getChildAt(i);
            // Only TextView children, subclasses included, are resized to wrap content; other
            // children keep their own parameters.
            if (child instanceof TextView) {
                // Side-by-side rows get a 5 dp gap between icon and text; stacked rows get none.
                if (gravity == Gravity.CENTER_VERTICAL) {
                    leftMargin = Util.dipToPixel2(5);
                } else {
                    leftMargin = 0;
                }
                lp.leftMargin = leftMargin;
                child.setLayoutParams(lp);
            }
        }
    }
}
