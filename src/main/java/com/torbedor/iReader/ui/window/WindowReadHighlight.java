/*
 * Shows the popup that appears over selected reader text: a horizontally scrolling row of action
 * icons above an area that grows to show dictionary results. build() inflates the menu and routes
 * every icon through iconClickListener, which maps view ids to OnHighlightClickListener.MENU_ID_*
 * codes. setParams and layoutDictPopup both go through layoutAfterMeasure, which waits for the
 * next global layout, sizes the popup and hands off to updateMenuLayout to place or animate
 * menuView. setDictText and translateDictText start lookups whose DictTranslateWordListener
 * callbacks rebuild dictLayout and lay out again. Most methods dereference views assigned in
 * build(), so build() runs first; setShowRubber, setPaintColor and setDictListener must precede
 * it.
 */
package com.torbedor.iReader.ui.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BlockRes;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.ExposeBlock;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.dict.DictParaphrasisInfo;
import com.torbedor.iReader.dict.DictWrapper;
import com.torbedor.iReader.dict.TranslateWordListener;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.guide.DictHighlightLinearLayout;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.widget.SmartHorizontalScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DictPlugin;
import unnamed.DictPluginInstaller;
import unnamed.NetworkUtils2;
import unnamed.SchemeUtil2;
import unnamed.SensorsTracker;
import unnamed.StringUtil;

/**
 * The window is only built through the custom constructors below, which take an anchor and menu
 * geometry besides the Context, so the lint check for the standard View constructors is
 * suppressed.
 */
@SuppressLint("ViewConstructor")
public class WindowReadHighlight extends AbsWindow
{
    /**
     * Callback that receives a MENU_ID_* code for each menu action. iconClickListener emits every
     * code here except MENU_ID_KNOWLEDGE and MENU_ID_TRANSLATE, and the dictionary guide popup
     * emits MENU_ID_DICT.
     */
    public interface OnHighlightClickListener
    {
        int MENU_ID_PAN = 0;
        int MENU_ID_COLOR_ORGANGE = 1;
        int MENU_ID_COLOR_GREEN = 2;
        int MENU_ID_COLOR_BLUE = 3;
        int MENU_ID_COLOR_PURPLE = 4;
        int MENU_ID_RUBBER = 5;
        int MENU_ID_NOTE = 6;
        int MENU_ID_COPY = 7;
        int MENU_ID_ERROR = 8;
        int MENU_ID_SHARE = 9;
        int MENU_ID_DICT = 10;
        int MENU_ID_COLOR_LINE = 11;
        int MENU_ID_KNOWLEDGE = 12;
        int MENU_ID_TRANSLATE = 13;

        /**
         * Receives one of the constants above. A click on a view id that iconClickListener does
         * not recognise arrives as 0, the same value as MENU_ID_PAN.
         */
        void onClick(int id);
    }

    /**
     * build() stores these values as view tags, baikeView with 3 and baiduView with 5, so one
     * shared dictListener can tell the two apart through getTag().
     */
    public static final int  DICT_BAIKE_FLAG        = 3;
    public static final int  DICT_ICIBA_FLAG        = 4;
    public static final int  DICT_YD_FLAG           = 5;
    /**
     * Upper bound on the length of non-Chinese selections that are sent for lookup. A
     * 301-character English selection hides the dictionary entry in setDictVisibility, is
     * cancelled in setDictText, and gets a "too much selected" message in translateDictText;
     * Chinese text is not limited.
     */
    public static final int  DICT_TRANSLATE_EN_MAX_CHARACTER_COUNT = 300;
    /**
     * Duration given to the AnimatorSet in playColorEnterAnimation; it overrides the durations of
     * the copy, error, dictionary and baike slide animators played by that set, while the four
     * swatch animators keep their own 100 ms.
     */
    public static final int ANIMATION_SET_DURATION = 400;
    /**
     * popupWidth, popupHeight, leftPosition and topPosition describe where updateMenuLayout puts
     * menuView inside this window; menuWidth, menuHeight, menuLeft and menuTop give only its
     * first, invisible layout in build().
     */
    public int popupWidth;
    public int popupHeight;
    public int topPosition;
    public int leftPosition;
    public int menuWidth;
    public int menuHeight;
    public int menuLeft;
    public int menuTop;
    /**
     * Edge flags of the icon row. They start at the left edge and are flipped by the scroll-edge
     * listener and the arrow clicks, so each edge callback runs its animations only once per
     * arrival.
     */
    public boolean atRightEdge = false;
    public boolean atLeftEdge = true;
    public ImageView panView;
    public SmartHorizontalScrollView iconScrollView;
    public OnHighlightClickListener clickListener;
    public TextView colorSelector;
    public RelativeLayout colorLayout;
    public ImageView orangeView;
    public ImageView greenView;
    public ImageView blueView;
    public ImageView purpleView;
    public TextView noteView;
    public TextView clearView;
    public TextView shareView;
    public TextView errorView;
    public TextView copyView;
    public RelativeLayout dictContainer;
    public TextView baikeView;
    public boolean pdfMode;
    public View dictPointView;
    public TextView dictView;
    public TextView translateView;
    public DictHighlightLinearLayout midLayout;
    public ScrollView dictScrollView;
    public LinearLayout dictLayout;
    public TextView dictTitleView;
    public View dictSearchView;
    public TextView baiduView;
    public View dictByView;
    public TextView dictTextView;
    public ImageView slipLeftView;
    public ImageView slipRightView;
    /**
     * Height and top margin that menuView was last given, kept so updateMenuLayout can animate
     * from the previous size to the new one; heightAnimator is the animation in progress, if any.
     */
    public int currentHeight;
    public int lastTopMargin;
    public ValueAnimator heightAnimator;
    public View guideView;
    public View menuView;
    /**
     * True while the first-use guide slides the icon row; the touch overrides then keep the user
     * from interacting with the menu mid-animation.
     */
    public boolean touchIntercept;
    public boolean dictPending;
    public boolean showError;
    public boolean showRubber;
    public boolean showDictGuide;
    /**
     * Highlight color compared against four int constants in updateColorSelection, updateColorIcon
     * and the line button branch of iconClickListener; any other value is treated like the first
     * (orange) constant in all three places.
     */
    public int paintColor;
    public Animation openAnimation;
    public int position; // 显示方式, SHOW_WINDOW_POS_*
    public View.OnClickListener dictListener;

    /**
     * Dictionary chosen by setDictText. When null, lookups go through DictWrapper, baiduView shows
     * the high_line_dict_baidu string and the credit line uses high_line_dict_by; otherwise the
     * plugin translates and supplies the credit text.
     */
    public PluginRely.IDict dictPlugin;
    /**
     * Row that shows the loading text; showLoadingView inflates it once and re-adds it to
     * dictLayout for every later lookup.
     */
    public View loadingView;
    /**
     * Size of the area the popup is placed in; layoutAfterMeasure centres the popup vertically and
     * pulls it left to stay within these bounds.
     */
    public int viewWidth;
    public int viewHeight;
    public LinearLayout optionLayout;
    public LinearLayout bottomLayout;
    /**
     * Whether the last looked-up text is Chinese according to StringUtil.isChinese; it picks the
     * translate direction in the online link and decides whether that link is offered.
     */
    public boolean chinese;
    /**
     * Set after a result is shown; the next setupScrollAndSlipListeners pass reads it once to show
     * the right arrow instead of reserving a right margin, then clears it.
     */
    public boolean dictShown;
    public String dictText;
    /**
     * Copy of the dictIsSmallVersionEnabled argument of setDictText; when false, setDictText
     * issues no lookup at all.
     */
    public boolean translateFromSource;
    public TwoPointF anchorPoint;
    /**
     * When true, getDictLayoutChildrenViewMargins adds 41 dp to the measured popup height.
     */
    public boolean hasDictContent;

    public BaseFragment fragment;
    public String digestId;
    /**
     * Set to true only by the two shorter constructors; iconClickListener then reports the line
     * button as MENU_ID_COLOR_LINE instead of deriving a color id from paintColor.
     */
    public boolean statsEnabled;

    /**
     * True when the current lookup was started by translateDictText with isTranslateByPrefix; it
     * makes showSupportByAndLink offer the online translate link even for Chinese text.
     */
    public boolean prefixTranslate;
    public boolean hasPageInfo = false;
    public String pageKey;
    public String pageName;
    /**
     * True from showLoadingView until the loading row is removed or turned into an error or
     * message; while true showSupportByAndLink keeps the credit line invisible.
     */
    public boolean dictTranslating = false;

    /**
     * windowHighLight的显示样式
     */
    public static final int SHOW_WINDOW_POS_TOP = 0;//弹在划线的上方
    public static final int SHOW_WINDOW_POS_BOTTOM = 1;//弹在划线的下方
    public static final int SHOW_WINDOW_POS_MIDDLE = 2;//居中弹出

    /**
     * Height of the menu without dictionary content. The constructor converts it to pixels for
     * menuHeight, and setParams resets popupHeight to it before the dictionary area is measured.
     */
    public static final int MENU_HEIGHT_DP = 81;
    /**
     * Length of the first-use slide in playHighlightGuideAnimation, in milliseconds.
     */
    public static final int TRANSLATE_GUIDE_DURATION = 1000;
    /**
     * Used for the popup height animation, for the delay before the credit line appears, and for
     * the delay before a TranslateOk result is applied, all in milliseconds.
     */
    public static final int DICT_ANIMATION_DURATION = 200;
    /**
     * Marker appended to Chinese text in translateDictText when a prefix translation is requested,
     * so the dictionary receives the text with this string at its end.
     */
    public static final String TRANSLATE_SUFFIX = "##_TRANSLATE_PREFIX_##";

    /**
     * Delegates with showError set to true and then enables statsEnabled, so the line button
     * reports MENU_ID_COLOR_LINE.
     */
    public WindowReadHighlight(Context context, TwoPointF anchor, int menuLeft, int menuTop, int menuWidth, int menuHeight, int position)
    {
        this(context, anchor, menuLeft, menuTop, menuWidth, menuHeight, position, true);
        this.statsEnabled = true;
    }

    /**
     * Same as the shorter constructor, but also keeps the page key and name that the expose and
     * click events below copy into page_key and page_name.
     */
    public WindowReadHighlight(Context context, TwoPointF anchor, boolean hasPageInfo, String PageKey, String PageName, int menuLeft, int menuTop, int menuWidth, int menuHeight, int position)
    {
        this(context, anchor, menuLeft, menuTop, menuWidth, menuHeight, position, true);
        this.statsEnabled = true;
        this.hasPageInfo = hasPageInfo;
        this.pageKey = PageKey;
        this.pageName = PageName;
    }

    /**
     * menuHeight is always the 81 dp constant in pixels, and menuTop sits half a menu height below
     * the anchor's first point: with y at 500 px and a 243 px menu (81 dp at 3x density), 500 +
     * 243 / 2 gives 621 using integer division. It also refreshes the static dictionary status
     * shared by every instance.
     */
    public WindowReadHighlight(Context context, TwoPointF anchor, int menuLeft, int menuTop, int menuWidth, int menuHeight, int position, boolean showError)
    {
        super(context);
        this.anchorPoint = anchor;
        this.menuLeft = menuLeft;
        this.menuWidth = menuWidth;
        this.menuHeight = Util.dipToPixel(APP.getAppContext(), MENU_HEIGHT_DP);
        this.menuTop = (int) (anchor.mPoint1.y + this.menuHeight / 2);
        this.position = position;
        refreshDictInstallStatus();
        this.showError = showError;
    }

    /**
     * Delegates to the eight-argument constructor, so statsEnabled keeps its default of false and
     * the line button reports a color id.
     */
    public WindowReadHighlight(Context context, TwoPointF anchor, int menuLeft, int menuTop, int menuWidth, int menuHeight, int position, boolean hasPageInfo, boolean showError)
    {
        this(context, anchor, menuLeft, menuTop, menuWidth, menuHeight, position, showError);
        this.hasPageInfo = false;
    }

    public static final int DICT_STATUS_UNINSTALL = 1;
    public static final int DICT_STATUS_UPDATE = 2;
    public static final int DICT_STATUS_INSTALLED_OLD = 3;
    public static final int DICT_STATUS_INSTALLED = 4;
    /**
     * Static, so the value computed by the most recently constructed window is the one every
     * instance reads in setDictVisibility.
     */
    public static int mInstallDictStatus;

    private void refreshDictInstallStatus()
    {
        // Starts from "uninstalled" and only moves to another state when one of the checks below
        // succeeds.
        mInstallDictStatus = DICT_STATUS_UNINSTALL;
        DictPlugin dict2 = (DictPlugin) PluginFactory.createPlugin("plugin_dict2");
        if (dict2 != null)
        {
            // plugin_dict2 counts as installed only when the plugin reports itself installed and
            // its dictionary file is intact.
            boolean isInstalledAndIntact = dict2.isInstall(0, false) && dict2.isDirtFileIntact();
            if (isInstalledAndIntact)
            {
                mInstallDictStatus = DICT_STATUS_INSTALLED;
                float installedVersion = SPHelperTemp.getInstance().getFloat("plugin_dict2_version", 0);
                double newVersion = PluginUtil.getPluginNewestVersion("plugin_dict2");

                // A stored version of 0, the default when the key is missing, is older than any
                // positive newest version, which leads to the update check.
                if (installedVersion < newVersion)
                {
                    String downloadKey = FileDownloadConfig.getDownloadFullPath("plugin_dict2");
                    // The update state is chosen only when a download task for plugin_dict2
                    // already exists and the plugin confirms an update against the cached meta;
                    // otherwise the status stays INSTALLED.
                    if (FileDownloadManager.getInstance().getTask(downloadKey) != null)
                    {
                        boolean hasUpdate = dict2.hasUpdateWithCacheMeta(newVersion);
                        if (hasUpdate)
                        {
                            mInstallDictStatus = DICT_STATUS_UPDATE;
                        }
                    }
                }
            }
        }

        // Falls back to plugin_dict only when plugin_dict2 did not yield a status; its meta file
        // must exist and the plugin must report itself installed.
        if (DICT_STATUS_UNINSTALL == mInstallDictStatus)
        {
            DictPluginInstaller dict = (DictPluginInstaller) PluginFactory.createPlugin("plugin_dict");
            if (dict != null)
            {
                boolean isInstalled = FILE.isExist(PluginUtil.getPlugDir("plugin_dict") + "plugin.meta") && dict.isInstall(0, false);
                if (isInstalled)
                {
                    // Even for plugin_dict the version compared is the stored plugin_dict2
                    // version, so with a stored 1.0 and a newest 2.0 the result is INSTALLED_OLD,
                    // while with both at 2.0 it is INSTALLED.
                    float installedVersion = SPHelperTemp.getInstance().getFloat("plugin_dict2_version", 0);
                    double newVersion = PluginUtil.getPluginNewestVersion("plugin_dict2");
                    if (installedVersion < newVersion)
                    {
                        mInstallDictStatus = DICT_STATUS_INSTALLED_OLD;
                    }
                    else
                    {
                        mInstallDictStatus = DICT_STATUS_INSTALLED;
                    }
                }
            }
        }

        // dictPending mirrors the outcome: true only while no dictionary was found.
        if (DICT_STATUS_UNINSTALL == mInstallDictStatus)
        {
            dictPending = true;
        }
        else
        {
            dictPending = false;
        }
    }

    /**
     * Read by updateColorIcon during build() and by updateColorSelection when the picker opens, so
     * it must be set before build() for the selector icon to match.
     */
    public void setPaintColor(int paintColor)
    {
        this.paintColor = paintColor;
    }

    /**
     * Passing false also stores guideDict as true in SPHelperTemp, marking the guide as already
     * seen.
     */
    public void setDictGuide(boolean showDictGuide)
    {
        if (!showDictGuide)
        {
            SPHelperTemp.getInstance().setBoolean("guideDict", true);
        }
        this.showDictGuide = showDictGuide;
    }

    /**
     * Sets the visibility of the dictionary entry, its badge and baiduView from the static install
     * status. Installed: shown for Chinese text or non-empty text up to 300 characters when
     * enabled, with no badge. INSTALLED_OLD or UPDATE: everything shown, including the badge. Any
     * other status: entry shown without badge or baiduView. Also records whether the text is
     * Chinese.
     */
    public void setDictVisibility(String text, boolean enabled)
    {
        boolean isChinese = this.chinese = StringUtil.isChinese(text);
        int installStatus = WindowReadHighlight.mInstallDictStatus;
        if (installStatus == DICT_STATUS_INSTALLED)
        {
            // Example: enabled, English "hello" (5 characters) gives true; an empty string or a
            // 400-character English passage gives false; any Chinese text gives true whatever its
            // length.
            boolean showDict = enabled && (isChinese || !(StringUtil.isEmptyNull(text) || text.length() > DICT_TRANSLATE_EN_MAX_CHARACTER_COUNT));
            if (showDict)
            {
                dictContainer.setVisibility(View.VISIBLE);
                dictView.setVisibility(View.VISIBLE);
                dictPointView.setVisibility(View.GONE);
                baiduView.setVisibility(View.VISIBLE);
            }
            else
            {
                dictContainer.setVisibility(View.GONE);
                dictView.setVisibility(View.GONE);
                dictPointView.setVisibility(View.GONE);
                baiduView.setVisibility(View.GONE);
            }
        }
        else if (installStatus != DICT_STATUS_INSTALLED_OLD && installStatus != DICT_STATUS_UPDATE)
        {
            dictContainer.setVisibility(View.VISIBLE);
            dictView.setVisibility(View.VISIBLE);
            dictPointView.setVisibility(View.GONE);
            baiduView.setVisibility(View.GONE);
        }
        else
        {
            dictContainer.setVisibility(View.VISIBLE);
            dictView.setVisibility(View.VISIBLE);
            dictPointView.setVisibility(View.VISIBLE);
            baiduView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point for a new selection. Inside the PDF activity, detected by the activity's
     * toString, the dictionary entry is hidden and no lookup runs. Otherwise it picks plugin_dict2
     * as the dictionary when installed and, if either plugin is available, delegates to the
     * four-argument overload; with neither available nothing happens.
     */
    public void setDictText(final String key)
    {
        if (PluginRely.getCurrActivity().toString().contains("ActivityPDF2"))
        {
            pdfMode = true;
            if (dictContainer != null)
            {
                dictContainer.setVisibility(View.GONE);
            }
        }
        else
        {
            // dict stays null when plugin_dict2 is absent or not installed, which makes the
            // overload use DictWrapper instead.
            PluginRely.IDict dict = null;
            DictPlugin dict2 = (DictPlugin) PluginFactory.createPlugin("plugin_dict2");
            DictPluginInstaller dict1Plugin = (DictPluginInstaller) PluginFactory.createPlugin("plugin_dict");
            if (dict2 != null)
            {
                boolean isInstalledAndIntact = dict2.isInstall(0, false);
                if (isInstalledAndIntact)
                {
                    dict = dict2.initDict();
                }
            }

            boolean isDict1Available = isPluginDictInstalled(dict1Plugin);
            boolean isDict2Available = isPluginDict2Installed(dict2);

            if (isDict1Available || isDict2Available)
            {
                // dictionarySwitch defaults to true, so onlyLine is set only when the switch is
                // stored as false.
                boolean onlyLine = !SPHelperTemp.getInstance().getBoolean("dictionarySwitch", true);

                // A plugin_dict2 whose meta version is below 4 also suppresses the lookup: version
                // 3 gives showPoint true, so the overload receives onlyLine true; version 4 or a
                // missing meta gives false.
                final boolean showPoint = !onlyLine && (dict2 != null && dict2.getPluginMeta() != null && dict2.getPluginMeta().getVersion() < 4);

                // Always true here, so the overload takes its lookup branch unless onlyLine or
                // punctuation stop it first.
                boolean dictIsSmallVersionEnabled = true;
                setDictText(key, dict, dictIsSmallVersionEnabled, showPoint || onlyLine);
            }
        }
    }

    /**
     * Resets per-lookup state and decides between no lookup and a lookup. onlyLine or a single
     * punctuation character only hides the loading row and translate button. When
     * translateFromSource is false, Chinese hides the button and English shows it, both without
     * lookup. Otherwise Chinese shows the button and looks up; English hides it and looks up only
     * up to 300 characters.
     */
    public void setDictText(final String text, final PluginRely.IDict dict, boolean dictIsSmallVersionEnabled, final boolean onlyLine)
    {
        // Blank text returns before any state is touched, so the previous lookup's fields stay as
        // they were.
        if (StringUtil.isEmptyNull(text))
        {
            return;
        }
        this.dictShown = false;
        dictPending = true;
        this.dictText = text;
        this.translateFromSource = dictIsSmallVersionEnabled;
        this.dictPlugin = dict;
        this.prefixTranslate = false;
        this.hasDictContent = false;
        // The label under the results depends only on whether a plugin dictionary is used.
        baiduView.setText(dict == null ? R.string.high_line_dict_baidu : R.string.yd_more_translate);

        // A new listener per call, so each callback fills the result for the text it was created
        // with.
        final DictTranslateWordListener translateWordListener = new DictTranslateWordListener(text);
        translateWordListener.setIsCiBa(dict == null);
        this.chinese = StringUtil.isChinese(text);
        if (onlyLine)
        {
            // TranslateCancel with null takes its empty-word path, which only removes any loading
            // row.
            translateWordListener.TranslateCancel(null);
            this.translateView.setVisibility(View.GONE);
        }
        else if (text.length() == 1 && StringUtil.isPunctuation(text.charAt(0)))
        {
            translateWordListener.TranslateCancel(null);
            this.translateView.setVisibility(View.GONE);
        }
        else
        {
            if (!this.translateFromSource)
            {
                if (this.chinese)
                {
                    translateWordListener.TranslateCancel(null);
                    this.translateView.setVisibility(View.GONE);
                }
                else
                {
                    translateWordListener.TranslateCancel(null);
                    updateTranslateButton();
                    sendTranslateExposeEvent();
                }
            }
            else
            {
                if (this.chinese)
                {
                    updateTranslateButton();
                    sendTranslateExposeEvent();
                }
                else
                {
                    this.translateView.setVisibility(View.GONE);
                    // dictText was assigned text above, so this is the same length test as in
                    // setDictVisibility: 301 English characters stop here after the loading row is
                    // cleared.
                    if (!StringUtil.isEmptyNull(dictText) && dictText.length() > DICT_TRANSLATE_EN_MAX_CHARACTER_COUNT)
                    {
                        translateWordListener.TranslateCancel(null);
                        return;
                    }
                }
                // Puts the loading row into dictLayout and lays the popup out, so the area grows
                // to show it before results arrive.
                translateWordListener.showLoadingView();
                if (dict == null)//百度字典
                {
                    DictWrapper.translateWord(text, translateWordListener);
                }
                else//词霸
                {
                    dict.translateWord(text, translateWordListener);
                }
                // The global layout callback queued by showLoadingView runs after this method
                // returns, so it already sees hasDictContent as true and adds the 41 dp margin.
                this.hasDictContent = true;
                translateWordListener.showDictResult();
            }
        }
    }

    /**
     * Sends an expose event for the translate button; page_key and page_name stay null unless the
     * page-info constructor was used.
     */
    private void sendTranslateExposeEvent()
    {
        EventMapData event = new EventMapData();
        event.page_type = "reading";
        event.page_key = this.pageKey;
        event.page_name = this.pageName;
        event.cli_res_type = "expose";
        event.station_uid = "S156739576172950";
        event.blocks = new ArrayList<>();
        ExposeBlock block = new ExposeBlock();
        block.id = "";
        block.name = "划线主题弹窗";
        block.type = "window";
        block.pos = "";
        block.res = new ArrayList<>();
        BlockRes res = new BlockRes();
        res.id = "";
        res.name = "翻译";
        res.type = "btn";
        res.pos = "";
        block.res.add(res);
        event.blocks.add(block);
        Util.showEvent(event, false);
    }

    /**
     * Shows the translate button only when plugin_dict2 can be created, its plugin.meta file
     * exists and it reports itself installed.
     */
    private void updateTranslateButton()
    {
        DictPlugin dict2 = (DictPlugin) PluginFactory.createPlugin("plugin_dict2");
        if (dict2 == null)
        {
            translateView.setVisibility(View.GONE);
            return;
        }
        if (isPluginDict2Installed(dict2))
        {
            translateView.setVisibility(View.VISIBLE);
        }
        else
        {
            translateView.setVisibility(View.GONE);
        }
    }

    /**
     * Installed means a non-null plugin, an existing plugin.meta in the plugin directory and an
     * installed report from the plugin itself.
     */
    private boolean isPluginDict2Installed(DictPlugin dict2)
    {
        return dict2 != null && FILE.isExist(PluginUtil.getPlugDir("plugin_dict2") + "plugin.meta") && dict2.isInstall(0, false);
    }

    /**
     * Same test as for plugin_dict2, applied to plugin_dict's directory.
     */
    private boolean isPluginDictInstalled(DictPluginInstaller dict1Plugin)
    {
        return dict1Plugin != null && FILE.isExist(PluginUtil.getPlugDir("plugin_dict") + "plugin.meta") && dict1Plugin.isInstall(0, false);
    }

    /**
     * Re-measures after dictLayout changes, with 10 dp of padding and a 5 dp gap passed as
     * windowTop. alignMid false lets updateMenuLayout animate a height increase.
     */
    private void layoutDictPopup()
    {
        int padding = Util.dipToPixel(PluginRely.getAppContext(), 10);
        Util.dipToPixel(PluginRely.getAppContext(), 60);
        int windowBottom = Util.dipToPixel(PluginRely.getAppContext(), 5);
        layoutAfterMeasure(anchorPoint, viewWidth, viewHeight, position, windowBottom, padding, false);
    }

    /**
     * Registers a one-shot global layout listener on dictLayout; it removes itself first, so each
     * call produces exactly one placement after the next layout pass, once the dictionary rows
     * have real heights.
     */
    private void layoutAfterMeasure(final TwoPointF anchor, final int viewWidth, final int viewHeight, final int position, final int windowTop, final int padding, final boolean alignMid)
    {
        final ViewTreeObserver viewTreeObserver = dictLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
                int layoutHeight = dictLayout.getHeight();
                LOG.D("dict_debug", "mLayoutDict Height= " + layoutHeight);

                // 菜单高度加上释义区域高度
                popupHeight = menuHeight + layoutHeight + getDictLayoutChildrenViewMargins();
                // Above the selection: top = y - popupHeight - windowTop - 2 * padding. Below or
                // middle: half a menu height under the anchor. Example, above: y 1500, popupHeight
                // 800, windowTop 15, padding 30 gives 1500 - 800 - 15 - 60 = 625.
                int top = position == WindowReadHighlight.SHOW_WINDOW_POS_TOP ? (int) (anchor.mPoint1.y - popupHeight - windowTop - 2 * padding) : (int) (anchor.mPoint1.y + menuHeight / 2);
                // When the popup would start at or above 0 or end at or below viewHeight, it is
                // centred instead: viewHeight 2000 and popupHeight 800 give (2000 - 800) >> 1 =
                // 600, since subtraction binds tighter than the shift.
                if (top <= 0 || top + popupHeight >= viewHeight)
                {
                    top = viewHeight - popupHeight >> 1;
                }
                topPosition = top;

                // Pulls the popup left to fit: viewWidth 1080, popupWidth 1000 and leftPosition
                // 200 give 80; a popup wider than the view is pinned at 0.
                if (leftPosition + popupWidth > viewWidth)
                {
                    leftPosition = Math.max(0, viewWidth - popupWidth);
                }
                updateMenuLayout(alignMid, position);
            }
        });
    }

    /**
     * 按当前的位置与高度摆放菜单，高度增加时以动画展开
     */
    private void updateMenuLayout(boolean immediate, final int position)
    {
        // Animates only when a caller allows it (setParams passes true, so the first placement
        // jumps) and the popup grows; equal or smaller heights are applied immediately.
        if (!immediate && this.currentHeight < popupHeight)
        {
            // A request arriving while an animation runs is dropped, and the running animator
            // keeps the target it started with.
            if (heightAnimator != null && heightAnimator.isRunning())
            {
                return;
            }
            menuView.setVisibility(View.VISIBLE);
            // Start and end tops are captured now, so later changes to lastTopMargin or
            // topPosition do not affect this animator.
            final int startTop = lastTopMargin;
            final int endTop = topPosition;
            heightAnimator = ValueAnimator.ofFloat(this.currentHeight, popupHeight);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float height = (Float) animation.getAnimatedValue();
                    float fraction = animation.getAnimatedFraction();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(popupWidth, (int) height);
                    lp.leftMargin = leftPosition;
                    // For SHOW_WINDOW_POS_BOTTOM the top stays at the target and the popup grows
                    // downward; for TOP and MIDDLE the top moves with the fraction, e.g. 900 to
                    // 600 at fraction 0.5 gives 750.
                    if (position != SHOW_WINDOW_POS_TOP && position != SHOW_WINDOW_POS_MIDDLE)
                    {
                        lp.topMargin = endTop;
                    }
                    else
                    {
                        lp.topMargin = (int) (startTop + (endTop - startTop) * fraction);
                    }
                    menuView.setLayoutParams(lp);
                }
            });
            heightAnimator.setDuration(DICT_ANIMATION_DURATION);
            heightAnimator.start();
            // The recorded height and top become the targets as soon as the animation starts, so
            // the next call compares against the final size.
            this.currentHeight = popupHeight;
            lastTopMargin = topPosition;
            onMenuLayoutDone();
            return;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(popupWidth, popupHeight);
        lp.leftMargin = leftPosition;
        lp.topMargin = topPosition;
        menuView.setLayoutParams(lp);
        menuView.setVisibility(View.VISIBLE);
        this.currentHeight = popupHeight;
        lastTopMargin = topPosition;
        onMenuLayoutDone();
    }

    /**
     * Extra height, beyond the measured dictLayout, reserved for the rows around the results once
     * a lookup has been made: 41 dp when hasDictContent is true, otherwise 0.
     */
    private int getDictLayoutChildrenViewMargins()
    {
        int margins = 0;

        if (hasDictContent)
        {
            margins = Util.dipToPixel2(41);
        }

        LOG.D("dict_debug", "getDictLayoutChildrenViewMargins= " + margins);
        return margins;
    }

    /**
     * 菜单摆放完成后的回调
     */
    private void onMenuLayoutDone()
    {
    }

    /**
     * Must be set before any icon is clicked, because iconClickListener calls it without a null
     * check.
     */
    public void setListener(OnHighlightClickListener listener)
    {
        this.clickListener = listener;
    }

    /**
     * Tolerates being called before build(), when errorView is still null.
     */
    public void hideError()
    {
        if (errorView != null)
        {
            errorView.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates menuView, looks up its views and wires them, then adds it to the window and may
     * schedule the dictionary guide. Settings that must be in place beforehand are showRubber,
     * paintColor, dictListener, position and showError.
     */
    @Override
    public void build(int mTop)
    {
        super.build(mTop);

        // This animation is the default; applyPositionAnimation replaces it for TOP and BOTTOM, so
        // only MIDDLE keeps it.
        openAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_dict_pop_open_top);
        openAnimation.setDuration(300);
        disableAnimation();
        menuView = RelativeLayout.inflate(getContext(), R.layout.read_highlight_menu, null);
        // Stays invisible at the constructor's geometry until updateMenuLayout gives it its real
        // place and makes it visible.
        menuView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.menuWidth, this.menuHeight);
        lp.leftMargin = this.menuLeft;
        lp.topMargin = this.menuTop;
        menuView.setLayoutParams(lp);
        panView = (ImageView) menuView.findViewById(R.id.tex_read_highlight_pan);//画笔

        iconScrollView = (SmartHorizontalScrollView) menuView.findViewById(R.id.highlight_icon_scroll_layout);
        slipLeftView = (ImageView) menuView.findViewById(R.id.iv_slip_left);
        slipRightView = (ImageView) menuView.findViewById(R.id.iv_slip_right);

        colorSelector = (TextView) menuView.findViewById(R.id.highlight_color_selector);

        colorLayout = (RelativeLayout) menuView.findViewById(R.id.color_layout);
        orangeView = (ImageView) menuView.findViewById(R.id.tex_read_highlight_orange);//橙色
        greenView = (ImageView) menuView.findViewById(R.id.tex_read_highlight_green);//绿色
        blueView = (ImageView) menuView.findViewById(R.id.tex_read_highlight_blue);//蓝色
        purpleView = (ImageView) menuView.findViewById(R.id.tex_read_highlight_purple);//紫色
        clearView = (TextView) menuView.findViewById(R.id.tex_read_highlight_line_clear);//划线/清除
        noteView = (TextView) menuView.findViewById(R.id.tex_read_highlight_note);//笔记
        // The note action is hidden in healthy mode.
        noteView.setVisibility(DBUtils.isHealthyMode() ? View.GONE : View.VISIBLE);
        copyView = (TextView) menuView.findViewById(R.id.tex_read_highlight_copy);//复制
        errorView = (TextView) menuView.findViewById(R.id.tex_read_highlight_err);//纠错
        shareView = (TextView) menuView.findViewById(R.id.tex_read_highlight_share);//分享

        dictContainer = (RelativeLayout) menuView.findViewById(R.id.tex_read_highlight_dict_layout);//字典入口
        dictPointView = menuView.findViewById(R.id.tex_read_highlight_dict_point);//字典入口小红点
        dictView = (TextView) menuView.findViewById(R.id.tex_read_highlight_dict);
        baikeView = (TextView) menuView.findViewById(R.id.tex_read_highlight_baike);
        translateView = (TextView) menuView.findViewById(R.id.tex_read_highlight_transalte);
        midLayout = (DictHighlightLinearLayout) menuView.findViewById(R.id.layout_read_hight_mid);
        dictScrollView = (ScrollView) menuView.findViewById(R.id.dict_scroll);
        dictLayout = (LinearLayout) menuView.findViewById(R.id.layout_dict);
        dictTitleView = (TextView) menuView.findViewById(R.id.dict_title);
        dictSearchView = menuView.findViewById(R.id.dict_search_rl);
        baiduView = (TextView) menuView.findViewById(R.id.dict_baidu);
        dictByView = menuView.findViewById(R.id.dict_by);
        dictTextView = (TextView) menuView.findViewById(R.id.dict_text);

        dictByView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        // midLayout receives the anchor here and the position in applyPositionAnimation.
        midLayout.setTwoPointF(anchorPoint);

        dictSearchView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
        baiduView.setText(R.string.high_line_dict_baidu);
        baiduView.setTag(DICT_YD_FLAG);
        baikeView.setTag(DICT_BAIKE_FLAG);

        // dictListener is attached only if it was set before build(); setting it later has no
        // effect on these views.
        if (dictListener != null)
        {
            baiduView.setOnClickListener(dictListener);
            baikeView.setOnClickListener(dictListener);
        }

        if (!showRubber)
        {
            clearView.setText(APP.getString(R.string.read_line));
        }

        // With showRubber the button clears the existing highlight and the pen is hidden; without
        // it the button draws a line.
        if (showRubber)
        {
            clearView.setText(APP.getString(R.string.read_clear)); // 清除
            panView.setVisibility(View.GONE);
        }
        else
        {
            clearView.setText(APP.getString(R.string.read_line));
        }

        // baiduView starts hidden; setDictVisibility shows it when the dictionary status calls for
        // it.
        baiduView.setVisibility(View.GONE);

        setupScrollAndSlipListeners();

        updateColorIcon();
        applyPositionAnimation();

        panView.setOnClickListener(iconClickListener);
        colorSelector.setOnClickListener(iconClickListener);
        orangeView.setOnClickListener(iconClickListener);
        greenView.setOnClickListener(iconClickListener);
        blueView.setOnClickListener(iconClickListener);
        purpleView.setOnClickListener(iconClickListener);
        clearView.setOnClickListener(iconClickListener);
        dictContainer.setOnClickListener(iconClickListener);
        noteView.setOnClickListener(iconClickListener);
        copyView.setOnClickListener(iconClickListener);
        errorView.setOnClickListener(iconClickListener);
        shareView.setOnClickListener(iconClickListener);

        // The listeners above are attached before the view is added to the window, so no click can
        // arrive unwired.
        addRoot(menuView);

        // The constructor default is true; only the eight- and nine-argument constructors can turn
        // the error action off.
        if (!showError)
        {
            errorView.setVisibility(View.GONE);
        }

        // The guide is shown at most once, because showGuidePopWindow stores is_show_dict_guide
        // after displaying it.
        if (SPHelper.getInstance().getBoolean("is_show_dict_guide", false)) return;

        showGuidePopWindow(PluginRely.getCurrActivity(), menuView);
    }

    /**
     * Guide popup created by the delayed task in showGuidePopWindow and dismissed by the second
     * delayed task.
     */
    public DictGuidePopWindow guidePopWindow;

    /**
     * Schedules two tasks on the application handler: after 500 ms it shows the guide beside the
     * dictionary entry and dims the host window to half opacity; after 3500 ms it dismisses the
     * guide if still showing. Each task re-checks that the activity is alive and the anchor is
     * shown, so a menu closed in between shows nothing.
     */
    public void showGuidePopWindow(final Activity host, final View anchorView)
    {
        if (host != null && host.getClass().getSimpleName().equals("ActivityPDF2")) return;

        if (SPHelper.getInstance().getBoolean("is_show_dict_guide", false)) return;

        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (host == null || host.isFinishing() || anchorView == null || !anchorView.isShown()) return;

                try
                {
                    guidePopWindow = new DictGuidePopWindow(IreaderApplication.getInstance(), new OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // The click is ignored once the activity is finishing or the tapped
                            // view is gone, and otherwise reports MENU_ID_DICT as if the
                            // dictionary entry were tapped.
                            if (host == null || host.isFinishing() || view == null || !view.isShown()) return;

                            dictView.getText().toString();

                            if (clickListener != null)
                            {
                                clickListener.onClick(OnHighlightClickListener.MENU_ID_DICT);
                            }
                        }
                    });

                    int[] location = new int[2];
                    int x = 0;
                    int y = 0;
                    if (dictContainer != null)
                    {
                        dictContainer.getLocationOnScreen(location);
                        if (host.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        {
                            // The guide is placed 126 dp to the left of the dictionary entry's
                            // screen position, in either orientation.
                            x = location[0] - Util.dipToPixel2(126);
                            y = location[1];

                            // Skipped when less than 130 dp remains below the entry: a 2340 px
                            // display, y 2100 and 3x density give 240 < 390, so the guide is not
                            // shown and the flag stays unset.
                            if (PluginRely.getDisplayHeight() - y < Util.dipToPixel2(130))
                                return;
                        }
                        else
                        {
                            x = location[0] - Util.dipToPixel2(126);
                            y = location[1];

                            if (PluginRely.getDisplayHeight() - y < Util.dipToPixel2(130))
                                return;
                        }

                        // Dims the host window while the guide shows; the dismiss listener below
                        // restores full opacity.
                        WindowManager.LayoutParams lp = host.getWindow().getAttributes();
                        lp.alpha = 0.5F;
                        host.getWindow().setAttributes(lp);

                        guidePopWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);

                        guidePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
                        {
                            @Override
                            public void onDismiss()
                            {
                                WindowManager.LayoutParams lp = host.getWindow().getAttributes();
                                lp.alpha = 1F;
                                host.getWindow().setAttributes(lp);
                            }
                        });
                        // Stored only after the guide was actually shown, so a skipped attempt is
                        // tried again the next time a menu is built.
                        SPHelper.getInstance().setBoolean("is_show_dict_guide", true);
                    }
                }
                catch (Throwable e)
                {
                    LOG.E("popupwindow", e.getMessage());
                }
            }
        }, 500);

        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (host == null || host.isFinishing() || anchorView == null || !anchorView.isShown()) return;

                try
                {
                    if (guidePopWindow != null && guidePopWindow.isShowing())
                    {
                        guidePopWindow.dismiss();
                    }
                }
                catch (Throwable e)
                {
                    LOG.E("popupwindow", e.getMessage());
                }
            }
        }, 3500);
    }

    /**
     * Detects the PDF activity through getLocalClassName; a finishing activity or any exception
     * counts as not PDF.
     */
    private boolean isInPdfActivity()
    {
        Activity activity = PluginRely.getCurrActivity();
        if (activity != null)
        {
            try
            {
                if (!activity.isFinishing() && activity.getLocalClassName().contains("ActivityPDF2"))
                {
                    return true;
                }
            }
            catch (Throwable e)
            {
                LOG.E("WindowReadHighlight", e.getMessage());
            }
        }
        return false;
    }

    /**
     * 首次划线时，左右来回滑动一次菜单作为引导
     */
    private void playHighlightGuideAnimation()
    {
        touchIntercept = false;
        // Runs only until the guideHighlight flag has been stored. The measuring is posted so the
        // row and scroll view already have their widths.
        if (!SPHelperTemp.getInstance().getBoolean("guideHighlight", false))
        {
            clearView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    LinearLayout parent = (LinearLayout) clearView.getParent();
                    HorizontalScrollView scrollView = (HorizontalScrollView) parent.getParent();
                    // The slide distance is the hidden part of the row: a 1500 px row in a 1000 px
                    // viewport slides to -500 and back over 1000 ms; when everything fits nothing
                    // plays.
                    float offset = parent.getWidth() - scrollView.getWidth();
                    if (offset > 0)
                    {
                        Animator animator = ObjectAnimator.ofFloat(parent, "translationX", 0, -offset, 0);
                        animator.setDuration(TRANSLATE_GUIDE_DURATION);
                        animator.addListener(new AnimatorListenerAdapter()
                        {
                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                super.onAnimationEnd(animation);
                                // Touches are released and the guide marked as seen only when the
                                // slide ends, so an interrupted first run plays again next time.
                                touchIntercept = false;
                                SPHelperTemp.getInstance().setBoolean("guideHighlight", true);
                            }
                        });
                        animator.start();
                        // Set after start(), blocking touches while the slide runs.
                        touchIntercept = true;
                    }
                }
            });
        }
    }

    private void applyPositionAnimation()
    {
        // A popup above the selection uses the open_bottom animation and one below uses open_top;
        // MIDDLE keeps the animation loaded in build().
        midLayout.setPosition(position);
        switch (position)
        {
            case SHOW_WINDOW_POS_TOP:
                openAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_dict_pop_open_bottom);
                openAnimation.setDuration(300);
                break;
            case SHOW_WINDOW_POS_BOTTOM:
                openAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_dict_pop_open_top);
                openAnimation.setDuration(300);
                break;
        }
    }

    /**
     * 设置滚动监听与滑动图标点击事件
     */
    private void setupScrollAndSlipListeners()
    {
        // Each edge is handled once per arrival thanks to the edge flags; reaching one edge shows
        // the arrow pointing back and hides the other.
        iconScrollView.setScanScrollChangedListener(new SmartHorizontalScrollView.OnScrollEdgeListener()
        {
            @Override
            public void onScrolledToLeft()
            {
                if (atLeftEdge)//flag，防止事件响应多次
                    return;
                atLeftEdge = true;
                atRightEdge = false;
                showRightSlipIcon();
                hideLeftSlipIcon();
            }

            @Override
            public void onScrolledToRight()
            {
                if (atRightEdge)
                    return;
                atRightEdge = true;
                atLeftEdge = false;
                showLeftSlipIcon();
                hideRightSlipIcon();
            }
        });

        // Posted so the scroll view is measured before canScrollHorizontally(1) reports whether
        // icons are hidden to the right.
        iconScrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (iconScrollView.canScrollHorizontally(1)) // 一屏放不下所有图标
                {
                    // Right after a result was shown, the right arrow is shown and the flag
                    // cleared, so only the first pass after a lookup takes this path.
                    if (dictShown)    //字典可见时默认居右
                    {
                        slipLeftView.setVisibility(View.GONE);
                        slipRightView.setVisibility(View.VISIBLE);
                        dictShown = false;//保证这段代码只执行一次
                    }
                    else              //否则默认居左
                    {
                        // Otherwise the row keeps a right margin as wide as the right arrow, so
                        // the arrow does not cover the last icon.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconScrollView.getLayoutParams();
                        layoutParams.rightMargin = slipRightView.getWidth();
                        layoutParams.leftMargin = 0;
                        iconScrollView.setLayoutParams(layoutParams);
                        slipLeftView.setVisibility(View.GONE);
                    }
                }
                else // 放得下
                {
                    // Both arrows are hidden when every icon fits.
                    slipLeftView.setVisibility(View.GONE);
                    slipRightView.setVisibility(View.GONE);
                }
            }
        });

        //左滑动点击事件
        slipLeftView.setOnClickListener(view -> {
            // Ignored while the row is already at its left edge.
            if (atLeftEdge)
                return;
            iconScrollView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Scrolls back one viewport width when there is content to the left and swaps
                    // the arrows; the flags are set before the scroll lands.
                    if (iconScrollView.canScrollHorizontally(-1))
                    {
                        atLeftEdge = false;
                        atRightEdge = true;
                        iconScrollView.smoothScrollBy(-iconScrollView.getWidth(), 0);
                        hideLeftSlipIcon();
                        showRightSlipIcon();
                    }
                }
            });
        });

        //右滑动点击事件
        slipRightView.setOnClickListener(view -> {
            // Ignored while the row is already at its right edge.
            if (atRightEdge)
                return;
            iconScrollView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Scrolls forward one viewport width when more icons lie to the right and
                    // swaps the arrows.
                    if (iconScrollView.canScrollHorizontally(1))
                    {
                        atRightEdge = false;
                        atLeftEdge = true;
                        iconScrollView.smoothScrollBy(iconScrollView.getWidth(), 0);
                        hideRightSlipIcon();
                        showLeftSlipIcon();
                    }
                }
            });
        });

    }
    /**
     * Slides the left arrow in from its own width off-screen over 200 ms while growing the row's
     * left margin from 0 to that width, so the icons make room. A width of 0, before measuring or
     * while GONE, skips it.
     */
    private void showLeftSlipIcon()
    {
        float left = slipLeftView.getWidth();
        if (left > 0)
        {
            slipLeftView.setVisibility(View.VISIBLE);
            Animator animator = ObjectAnimator.ofFloat(slipLeftView, "translationX", -left, 0);
            animator.setDuration(200L);
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                }
            });
            animator.start();

            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) left);
            valueAnimator.setDuration(200L);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    int c = (Integer) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconScrollView.getLayoutParams();
                    layoutParams.leftMargin = c;
                    iconScrollView.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Reverse of showLeftSlipIcon over 300 ms: the arrow slides out and the left margin shrinks
     * back to 0; visibility is left unchanged.
     */
    private void hideLeftSlipIcon()
    {
        float left = slipLeftView.getWidth();
        if (left > 0)
        {
            Animator animator = ObjectAnimator.ofFloat(slipLeftView, "translationX", 0, -left);
            animator.setDuration(300L);
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                }
            });
            animator.start();


            ValueAnimator valueAnimator = ValueAnimator.ofInt((int) left, 0);
            valueAnimator.setDuration(300L);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    int c = (Integer) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconScrollView.getLayoutParams();
                    layoutParams.leftMargin = c;
                    iconScrollView.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.start();
        }
    }


    /**
     * Slides the right arrow in from its width and grows the row's right margin from 0 to that
     * width over 300 ms, e.g. 0 to 36 px for a 36 px arrow.
     */
    private void showRightSlipIcon()
    {
        float right = slipRightView.getWidth();
        if (right > 0)
        {
            Animator animator = ObjectAnimator.ofFloat(slipRightView, "translationX", right, 0);
            animator.setDuration(300L);
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                }
            });
            animator.start();

            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) right);
            valueAnimator.setDuration(300L);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    int c = (Integer) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconScrollView.getLayoutParams();
                    layoutParams.rightMargin = c;
                    iconScrollView.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Slides the right arrow out by its width and shrinks the row's right margin back to 0 over
     * 300 ms.
     */
    private void hideRightSlipIcon()
    {
        float right = slipRightView.getWidth();
        if (right > 0)
        {
            Animator animator = ObjectAnimator.ofFloat(slipRightView, "translationX", right);
            animator.setDuration(300L);
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                }
            });
            animator.start();

            ValueAnimator valueAnimator = ValueAnimator.ofInt((int) right, 0);
            valueAnimator.setDuration(300L);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    int c = (Integer) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconScrollView.getLayoutParams();
                    layoutParams.rightMargin = c;
                    iconScrollView.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Resets all four swatches to the blank background, then marks the one matching paintColor; an
     * unmatched value marks the first swatch.
     */
    private void updateColorSelection()
    {
        orangeView.setBackgroundResource(R.drawable.img_color_btn_blank_bg_selector);
        greenView.setBackgroundResource(R.drawable.img_color_btn_blank_bg_selector);
        blueView.setBackgroundResource(R.drawable.img_color_btn_blank_bg_selector);
        purpleView.setBackgroundResource(R.drawable.img_color_btn_blank_bg_selector);
        switch (paintColor)
        {
            case -36352://橙色
                orangeView.setBackgroundResource(R.drawable.img_color_white);
                break;
            case -11093194://绿色
                greenView.setBackgroundResource(R.drawable.img_color_white);
                break;
            case -12408335://蓝色
                blueView.setBackgroundResource(R.drawable.img_color_white);
                break;
            case -6004769://紫色
                purpleView.setBackgroundResource(R.drawable.img_color_white);
                break;
            default://默认橙色
                orangeView.setBackgroundResource(R.drawable.img_color_white);
                break;
        }
    }

    /**
     * Replaces the color selector button with the swatch row and animates it open. The trailing
     * buttons slide in from four swatch widths to the left, and copyAnimator's progress starts
     * each swatch in turn. It re-runs setupScrollAndSlipListeners because the row's width changes.
     */
    private void playColorEnterAnimation()
    {
        colorSelector.setVisibility(View.GONE);
        colorLayout.setVisibility(View.VISIBLE);
        orangeView.setVisibility(View.VISIBLE);
        greenView.setVisibility(View.INVISIBLE);
        blueView.setVisibility(View.INVISIBLE);
        purpleView.setVisibility(View.INVISIBLE);
        setupScrollAndSlipListeners();

        DecelerateInterpolator interpolator = new DecelerateInterpolator();

        // One swatch step is its diameter plus left margin, e.g. 60 + 24 = 84 px, so the trailing
        // buttons start 336 px to the left.
        float colorTranslation = APP.getResources().getDimensionPixelSize(R.dimen.highlight_color_diameter)
                + APP.getResources().getDimensionPixelSize(R.dimen.highlight_color_margin_left);
        // One started flag per swatch, kept in a final array so the listener below can change
        // them.
        final boolean[] animatortheAnimatorStatus = {false, false, false, false};

        final ObjectAnimator orangeAnimator = ObjectAnimator.ofFloat(orangeView, "alpha", 0, 1);
        orangeAnimator.setInterpolator(interpolator);
        orangeAnimator.setDuration(100);

        final ObjectAnimator greenAnimator = ObjectAnimator.ofFloat(greenView, "translationX", -colorTranslation, 0);
        greenAnimator.setInterpolator(interpolator);
        greenAnimator.setDuration(100);

        final ObjectAnimator blueAnimator = ObjectAnimator.ofFloat(blueView, "translationX", -colorTranslation, 0);
        blueAnimator.setInterpolator(interpolator);
        blueAnimator.setDuration(100);

        final ObjectAnimator purpleAnimator = ObjectAnimator.ofFloat(purpleView, "translationX", -colorTranslation, 0);
        purpleAnimator.setInterpolator(interpolator);
        purpleAnimator.setDuration(100);

        ObjectAnimator copyAnimator = ObjectAnimator.ofFloat(copyView, "translationX", colorTranslation * -4, 0);
        ObjectAnimator errorAnimator = ObjectAnimator.ofFloat(errorView, "translationX", colorTranslation * -4, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_SET_DURATION);
        animatorSet.setInterpolator(interpolator);

        AnimatorSet.Builder animatorBuilder = animatorSet.play(copyAnimator);
        if (dictContainer.getVisibility() == View.VISIBLE)
        {
            ObjectAnimator dictAnimator = ObjectAnimator.ofFloat(dictContainer, "translationX", colorTranslation * -4, 0);
            animatorBuilder.with(dictAnimator);
        }
        if (baikeView.getVisibility() == View.VISIBLE)
        {
            ObjectAnimator baikeAnimator = ObjectAnimator.ofFloat(baikeView, "translationX", colorTranslation * -4, 0);
            animatorBuilder.with(baikeAnimator);
        }

        animatorBuilder.with(errorAnimator);

        copyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // Orange starts on the first frame, then green after 25 %, blue after 50 % and
                // purple after 75 %. Because of the else-if chain at most one swatch starts per
                // frame, so a frame jumping from 0.2 to 0.8 starts only green.
                float fraction = animation.getAnimatedFraction();
                if (!animatortheAnimatorStatus[0])
                {
                    animatortheAnimatorStatus[0] = true;
                    orangeAnimator.start();
                    orangeView.setVisibility(View.VISIBLE);
                }
                else if (!animatortheAnimatorStatus[1] && fraction > 0.25)
                {
                    animatortheAnimatorStatus[1] = true;
                    greenAnimator.start();
                    greenView.setVisibility(View.VISIBLE);
                }
                else if (!animatortheAnimatorStatus[2] && fraction > 0.5)
                {
                    animatortheAnimatorStatus[2] = true;
                    blueAnimator.start();
                    blueView.setVisibility(View.VISIBLE);
                }
                else if (!animatortheAnimatorStatus[3] && fraction > 0.75)
                {
                    animatortheAnimatorStatus[3] = true;
                    purpleAnimator.start();
                    purpleView.setVisibility(View.VISIBLE);
                }

                // On the last frame blue and purple are forced visible, since a coarse frame
                // sequence may never have reached their branches.
                if (fraction == 1)
                {
                    animatortheAnimatorStatus[2] = true;
                    animatortheAnimatorStatus[3] = true;
                    blueView.setVisibility(View.VISIBLE);
                    purpleView.setVisibility(View.VISIBLE);
                }
            }
        });
        animatorSet.start();
        trackClickEvent("更改颜色");
    }

    /**
     * 划线选择颜色后，背景随之发生变化
     */
    private void updateColorIcon()
    {
        // Only an existing highlight (showRubber) shows the selector, drawn as a 20 dp swatch in
        // the color matching paintColor above its text; unmatched colors use the orange drawable.
        if (showRubber)
        {
            colorSelector.setVisibility(View.VISIBLE);
            Drawable colorDraw;
            switch (paintColor)
            {
                case -36352://橙色
                    colorDraw = getResources().getDrawable(R.drawable.highlight_color_orange);
                    break;
                case -11093194://绿色
                    colorDraw = getResources().getDrawable(R.drawable.highlight_color_green);
                    break;
                case -12408335://蓝色
                    colorDraw = getResources().getDrawable(R.drawable.highlight_color_blue);
                    break;
                case -6004769://紫色
                    colorDraw = getResources().getDrawable(R.drawable.highlight_color_purple);
                    break;
                default://默认橙色
                    colorDraw = getResources().getDrawable(R.drawable.highlight_color_orange);
                    break;
            }

            if (colorDraw != null)
            {
                int width_height = Util.dipToPixel(getContext(), 20);
                colorDraw.setBounds(0, 0, width_height, width_height);
                colorSelector.setCompoundDrawables(null, colorDraw, null, null);
            }
        }
        else
        {
            colorSelector.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEnterAnimation()
    {
    }

    @Override
    public void onCloseAnimation()
    {
    }

    @Override
    public boolean contains(float x, float y)
    {
        // Hit test against menuView's bounds in this window's coordinates; the float coordinates
        // are truncated to int first.
        Rect rect = new Rect(menuView.getLeft(), menuView.getTop(), menuView.getRight(), menuView.getBottom());
        if (rect.contains((int) x, (int) y))
            return true;
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // While the guide slides, children such as the icon row receive no touches.
        if (touchIntercept)
        {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // During the guide, touches inside the menu are consumed and those outside go to
        // AbsWindow's handling.
        if (touchIntercept && contains(event.getX(), event.getY()))
            return true;
        return super.onTouchEvent(event);
    }

    /**
     * Read by build() and iconClickListener, so it must be set before build() to change the button
     * text and action.
     */
    public void setShowRubber(boolean showRubber)
    {
        this.showRubber = showRubber;
    }

    /**
     * Stores the placement area and a provisional top half a menu height below the anchor, centred
     * if outside 0..viewHeight: y 1950 and a 243 px menu give 2071 > 2000, so (2000 - 243) >> 1 =
     * 878. layoutAfterMeasure then recomputes it and places the menu without animation.
     */
    public void setParams(int menuLeft, int top, int popWinWidth, int menuHeight, TwoPointF midPoint, int viewWidth, int viewHeight, int position, int rectTop, int padding)
    {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.leftPosition = menuLeft;
        this.popupWidth = popWinWidth;
        this.popupHeight = Util.dipToPixel(APP.getAppContext(), MENU_HEIGHT_DP);
        float temp = midPoint.mPoint1.y + this.menuHeight / 2;
        this.topPosition = (int) ((temp < 0 || temp > viewHeight) ? (viewHeight - popupHeight >> 1) : temp);
        this.position = position;
        layoutAfterMeasure(midPoint, viewWidth, viewHeight, position, rectTop, padding, true);
    }

    /**
     * Same as the other setParams, but also copies hasDict into dictPending.
     */
    public void setParams(int menuLeft, int top, int popWinWidth, int menuHeight, TwoPointF midPoint, int viewWidth, int viewHeight, int position, int rectTop, int padding, boolean hasDict)
    {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.leftPosition = menuLeft;
        this.popupWidth = popWinWidth;
        this.popupHeight = Util.dipToPixel(APP.getAppContext(), MENU_HEIGHT_DP);
        float temp = midPoint.mPoint1.y + this.menuHeight / 2;
        this.topPosition = (int) ((temp < 0 || temp > viewHeight) ? (viewHeight - popupHeight >> 1) : temp);
        this.position = position;
        this.dictPending = hasDict;
        layoutAfterMeasure(midPoint, viewWidth, viewHeight, position, rectTop, padding, true);
    }

    /**
     * Adds one result row for the "cishu" source: top divider shown, pronunciation and language
     * badge hidden, content hidden when the result is empty or shown in the info's typeface
     * otherwise.
     */
    private void addDictItem(DictParaphrasisInfo info)
    {
        View child = View.inflate(getContext(), R.layout.read_highlight_dict_item, null);
        child.findViewById(R.id.dict_top_divider).setVisibility(View.VISIBLE);
        TextView dictPron = (TextView) child.findViewById(R.id.dict_pron);
        dictPron.setVisibility(View.GONE);
        View dictLang = child.findViewById(R.id.dict_lang);
        dictLang.setVisibility(View.GONE);
        TextView dictContent = (TextView) child.findViewById(R.id.dict_content);//添加释义布局
        if (TextUtils.isEmpty(info.mSearchResult))
        {
            dictContent.setVisibility(View.GONE);
        }
        else
        {
            dictContent.setTypeface(info.tf);
            dictContent.setText(info.mSearchResult);
        }
        dictLayout.addView(child);

    }

    /**
     * Callback for one lookup. It keeps the searched text and turns the dictionary's answers into
     * rows of dictLayout, updating the outer window's dictionary state and layout. isCiBa is set
     * by callers to whether no plugin dictionary is used, and decides whether example sentences
     * are added to Chinese meanings.
     */
    public class DictTranslateWordListener implements TranslateWordListener
    {
        public String supportBy;
        public boolean isCiBa;
        public String searchText;

        /**
         * Removes the loading row found by its id, if present, and ends the translating state.
         */
        private void hideTranslatingView()
        {
            dictTranslating = false;
            View loadingView = dictLayout.findViewById(R.id.id_dict_translate_loading);
            if (loadingView != null)
            {
                dictLayout.removeView(loadingView);
            }
            LOG.D("dict_debug", "hideTranslatingView mLayoutDict Height= " + dictLayout.getHeight());
        }

        /**
         * Shows the searched text as the title and the result area. baikeView is hidden when
         * baiduView's label contains 百科 and shown otherwise, and the icon row is rechecked because
         * its contents may have changed width.
         */
        private void showDictResult()
        {
            if (dictTitleView != null)
            {
                dictTitleView.setText(searchText);
            }
            if (dictScrollView != null)
            {
                dictScrollView.setVisibility(View.VISIBLE);
                if (dictTitleView != null)
                {
                    dictTitleView.setVisibility(View.VISIBLE);
                    if (baikeView != null)
                    {
                        if (baiduView.getText().toString().contains("百科"))
                            baikeView.setVisibility(View.GONE);
                        else
                            baikeView.setVisibility(View.VISIBLE);

                        setupScrollAndSlipListeners();
                    }
                }
            }
        }

        private void showSupportByAndLink()
        {
            // While translating, or when Device.getNetType() returns -1, the credit line is kept
            // invisible.
            if (dictTranslating || Device.getNetType() == -1)
            {
                dictTextView.setVisibility(View.INVISIBLE);
                return;
            }

            // The credit appears 200 ms later, after the height animation, and only if it is not
            // already visible.
            if (dictTextView.getVisibility() != View.VISIBLE)
                IreaderApplication.getInstance().getHandler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dictTextView.setVisibility(View.VISIBLE);
                    }
                }, DICT_ANIMATION_DURATION);

            String supportTextString = dictPlugin == null ? PluginRely.getAppContext().getString(R.string.high_line_dict_by) : dictPlugin.translateSupportBy();
            setSupportBy(supportTextString);
            dictTextView.setText(supportTextString);
            // The online translate link is offered for non-Chinese text, when no lookup came from
            // source, or after a prefix translation: an English word gets it, a Chinese word from
            // a normal lookup does not. Offering it also sends an expose event.
            if (!chinese || !translateFromSource || prefixTranslate)
            {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_dict_click);
                drawable.setBounds(0, 0, Util.dipToPixel2(12), Util.dipToPixel2(12));
                dictTextView.setCompoundDrawables(null, null, drawable, null);

                EventMapData event = new EventMapData();
                event.page_type = "reading";
                event.page_key = WindowReadHighlight.this.pageKey;
                event.page_name = WindowReadHighlight.this.pageName;
                event.cli_res_type = "expose";
                event.station_uid = "S156739830027977";
                event.blocks = new ArrayList<>();
                ExposeBlock block = new ExposeBlock();
                block.id = "";
                block.name = "查看百度翻译";
                block.type = "window";
                block.pos = "";

                block.res = new ArrayList<>();
                BlockRes res = new BlockRes();
                res.id = "";
                res.name = "查看百度翻译";
                res.type = "translate";
                res.pos = "";
                block.res.add(res);
                event.blocks.add(block);
                Util.showEvent(event, false);
                dictTextView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        openBaiduTranslate();
                    }

                    private void openBaiduTranslate()
                    {
                        // Builds base + from + "/" + to + "/" + text: "hello" becomes base +
                        // "en/zh/hello", Chinese text goes "zh/en/" with percent-encoded UTF-8.
                        // Every Java platform supports UTF-8, so the raw fallback is not expected.
                        String url = getContext().getString(R.string.url_baidu_translate);
                        String from = chinese ? "zh" : "en";
                        String to = chinese ? "en" : "zh";
                        String searchText = DictTranslateWordListener.this.searchText;
                        try
                        {
                            searchText = URLEncoder.encode(DictTranslateWordListener.this.searchText, "utf-8");
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            // ignore
                        }
                        url = url + from + "/" + to + "/" + searchText;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("hideRightIcon", true);
                        SchemeUtil2.startOnlineURLWith(PluginRely.getCurrActivity(), url, false, bundle);
                        Util.overridePendingTransition(PluginRely.getCurrActivity(), R.anim.options_panel_enter, 0);

                        EventMapData event = new EventMapData();
                        event.page_type = "reading";
                        event.page_key = WindowReadHighlight.this.pageKey;
                        event.page_name = WindowReadHighlight.this.pageName;
                        event.cli_res_type = "btn";
                        event.cli_res_name = "查看百度翻译";
                        event.cli_res_pos = "window";
                        event.block_name = "划线主题弹窗";
                        event.station_uid = "S15673971225040";
                        Util.clickEvent(event, false);
                    }
                });
            }
            else
            {
                dictTextView.setOnClickListener(null);
            }
        }

        /**
         * Turns the loading row into the error message: when offline it offers a tap-to-retry that
         * calls translateDictText(false); otherwise it shows a no-result message and removes any
         * tap handler. The popup is then laid out again.
         */
        private void showTranslateError()
        {
            dictTranslating = false;
            View loadingView = dictLayout.findViewById(R.id.id_dict_translate_loading);
            if (loadingView != null)
            {
                View langView = loadingView.findViewById(R.id.dict_lang);
                langView.setVisibility(View.GONE);
                TextView meanView = (TextView) loadingView.findViewById(R.id.dict_content);
                if (NetworkUtils2.isNetInvalid())
                {
                    meanView.setText("网络不可用，点击重试");
                    meanView.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            translateDictText(false);
                        }
                    });
                }
                else
                {
                    meanView.setText("暂无释义。");
                    meanView.setOnClickListener(null);
                }
            }
            layoutDictPopup();
        }

        private void showLoadingView()
        {
            // Does nothing before build(), when dictLayout is still null.
            if (dictLayout == null) return;
            if (loadingView == null)
            {
                loadingView = View.inflate(PluginRely.getAppContext(), R.layout.read_highlight_dict_item, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                loadingView.setLayoutParams(lp);
            }
            dictTranslating = true;
            // The fixed id lets hideTranslatingView, showTranslateError and TranslateCancel find
            // this row later.
            loadingView.setId(R.id.id_dict_translate_loading);
            loadingView.findViewById(R.id.dict_top_divider).setVisibility(View.GONE);
            loadingView.findViewById(R.id.dict_pron).setVisibility(View.GONE);
            TextView loadingTextView = (TextView) loadingView.findViewById(R.id.dict_content);
            loadingView.findViewById(R.id.dict_lang).setVisibility(View.GONE);
            loadingTextView.setText("加载中…");

            // Earlier results are cleared, so the loading row is the only child until the answer
            // arrives.
            dictLayout.removeAllViews();
            dictLayout.addView(loadingView);
            dictTextView.setVisibility(View.INVISIBLE);
            layoutDictPopup();
        }

        /**
         * Adds one row per spelling. The spelling is bracketed as pronunciation, with a top
         * divider only when hasDivider is set. Meanings go one per line; without CiBa each is
         * followed by the example at the same index of mWords, which must then exist. E.g. means
         * ["good","fine"], words ["ex1",""] give "good\n例句：ex1\nfine".
         */
        private void addCCSpells(DictParaphrasisInfo.CCMeanInfo ccInfo, boolean hasDivider)
        {
            if (ccInfo.mSpells == null)
            {
                return;
            }
            for (int i = 0; i < ccInfo.mSpells.length; i++)
            {
                DictParaphrasisInfo.CCSpell spell = ccInfo.mSpells[i];
                View child = View.inflate(getContext(), R.layout.read_highlight_dict_item, null);
                View topDivider = child.findViewById(R.id.dict_top_divider);
                TextView pron = (TextView) child.findViewById(R.id.dict_pron);
                if (ccInfo != null && !TextUtils.isEmpty(spell.mSpell))
                {
                    pron.setText("[" + spell.mSpell + "] ");
                    if (hasDivider)
                    {
                        topDivider.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        topDivider.setVisibility(View.GONE);
                    }
                }
                else
                {
                    pron.setVisibility(View.GONE);
                    topDivider.setVisibility(View.GONE);
                }

                String meanStr = "";
                if (spell.mMeans != null && spell.mMeans.length > 0)
                {
                    for (int j = 0; j < spell.mMeans.length; j++)
                    {
                        String mean = spell.mMeans[j];
                        if (TextUtils.isEmpty(mean)) continue;
                        if (j != 0)
                            meanStr += "\n";
                        meanStr += mean;
                        if (!isCiBa && j < spell.mWords.length)
                        {
                            String example = spell.mWords[j];
                            if (TextUtils.isEmpty(example)) continue;
                            meanStr += "\n";
                            meanStr += "例句：";
                            meanStr += example;
                        }
                    }
                }

                // Optional source, antonym, synonym, usage and sentence fields each go on their
                // own labelled line after the meanings.
                if (!TextUtils.isEmpty(spell.mPhrase))
                {
                    meanStr += "\n";
                    meanStr += ("出自：" + spell.mPhrase);
                }
                if (!TextUtils.isEmpty(spell.mAntonym))
                {
                    meanStr += "\n";
                    meanStr += ("反义词：" + spell.mAntonym);
                }
                if (!TextUtils.isEmpty(spell.mSynonym))
                {
                    meanStr += "\n";
                    meanStr += ("同义词：" + spell.mSynonym);
                }
                if (!TextUtils.isEmpty(spell.mUsage))
                {
                    meanStr += "\n";
                    meanStr += ("用法：" + spell.mUsage);
                }
                if (!TextUtils.isEmpty(spell.mSentences))
                {
                    meanStr += "\n";
                    meanStr += ("例句：" + spell.mSentences);
                }
                TextView meanView = (TextView) child.findViewById(R.id.dict_content);
                View langView = child.findViewById(R.id.dict_lang);
                langView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(meanStr))
                {
                    meanView.setVisibility(View.GONE);
                }
                else
                {
                    meanView.setText(meanStr);
                }
                dictLayout.addView(child);
            }
        }

        /**
         * Applies a successful lookup. Null info just removes the loading row. The "cishu" source
         * yields one row. Otherwise Chinese meanings come from mCCInfos, or the single mCCInfo,
         * followed by one row per English phonetic entry. Finally the result is shown and laid
         * out.
         */
        private void applyParaphrasisInfo(DictParaphrasisInfo info)
        {
            hideTranslatingView();

            if (info == null)
            {
                dictPending = true; // 请求完成，加载框隐藏
                dictContainer.requestLayout();
                return;
            }
            BEvent.event("auto_exp", 1);
            dictLayout.removeAllViews();
            // The "cishu" source gets a single plain row and skips all parsing below.
            if ("cishu".equals(info.dictSource))
            {
                addDictItem(info);
                dictShown = true;
                showDictResult();
                showSupportByAndLink();
                dictPending = true;
                layoutDictPopup();
                return;
            }
            if (info.mCCInfos != null)
            {
                // Every entry of mCCInfos after the first gets a top divider on its rows.
                for (int i = 0; i < info.mCCInfos.length; i++)
                {
                    DictParaphrasisInfo.CCMeanInfo ccInfo = info.mCCInfos[i];
                    if (ccInfo != null)
                    {
                        addCCSpells(ccInfo, i > 0);
                    }
                }
            }
            else if (info.mCCInfo != null && info.mCCInfo.mSpells != null)
            {
                DictParaphrasisInfo.CCMeanInfo ccInfo = info.mCCInfo;
                addCCSpells(ccInfo, false);
            }

            if (info.mYbsInfos != null)
            {
                // A tiled 1 px line with 5 dp vertical and 12 dp horizontal margins separates the
                // single Chinese block from the English rows.
                if (info.mCCInfo != null && info.mCCInfo.mSpells != null)
                { // 分隔线
                    Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.dict_h_line);
                    BitmapDrawable bmpDrawable = new BitmapDrawable(b);
                    bmpDrawable.setTileModeX(Shader.TileMode.REPEAT);
                    bmpDrawable.setDither(true);
                    LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    lineLayoutParams.topMargin = Util.dipToPixel(getContext(), 5);
                    lineLayoutParams.bottomMargin = Util.dipToPixel(getContext(), 5);
                    lineLayoutParams.leftMargin = Util.dipToPixel(getContext(), 12);
                    lineLayoutParams.rightMargin = Util.dipToPixel(getContext(), 12);
                    View lineView = new View(getContext());
                    lineView.setBackgroundDrawable(bmpDrawable);
                    lineView.setLayoutParams(lineLayoutParams);
                    dictLayout.addView(lineView, lineLayoutParams);
                }

                DictParaphrasisInfo.DictYbsInfo[] ybsInfos = info.mYbsInfos;
                int i = 0;
                for (DictParaphrasisInfo.DictYbsInfo dictYbsInfo : ybsInfos)
                {

                    View child = View.inflate(getContext(), R.layout.read_highlight_dict_item, null);
                    TextView dictPron = (TextView) child.findViewById(R.id.dict_pron);
                    View topDivider = child.findViewById(R.id.dict_top_divider);
                    //音标
                    String pron = "";
                    if (!TextUtils.isEmpty(dictYbsInfo.mDjFy))
                    {
                        pron += "UK：[" + dictYbsInfo.mDjFy + "] ";
                    }
                    if (!TextUtils.isEmpty(dictYbsInfo.mKkFy))
                    {
                        pron += ("US：[" + dictYbsInfo.mKkFy + "]");
                    }
                    if (!TextUtils.isEmpty(dictYbsInfo.mCoFy))
                    {
                        pron += ("[" + dictYbsInfo.mCoFy + "]");
                    }
                    //词形
                    DictParaphrasisInfo.DictBxInfo bxInfo = info.mBxInfo;
                    // Word forms come from the info as a whole, so the same forms appear in each
                    // phonetic row; they follow a newline without separators, e.g.
                    // "\n过去式：went进行时：going".
                    if (bxInfo != null)
                    {
                        if (!TextUtils.isEmpty(bxInfo.mPast) || !TextUtils.isEmpty(info.mBxInfo.mIng) || !TextUtils.isEmpty(info.mBxInfo.mDone) || !TextUtils.isEmpty(info.mBxInfo.mThird) || !TextUtils.isEmpty(info.mBxInfo.mPl))
                        {
                            pron += "\n";
                        }
                        if (!TextUtils.isEmpty(info.mBxInfo.mPast))
                        {
                            pron += ("过去式：" + info.mBxInfo.mPast);
                        }
                        if (!TextUtils.isEmpty(info.mBxInfo.mIng))
                        {
                            pron += ("进行时：" + info.mBxInfo.mIng);
                        }
                        if (!TextUtils.isEmpty(info.mBxInfo.mDone))
                        {
                            pron += ("过去分词：" + info.mBxInfo.mDone);
                        }
                        if (!TextUtils.isEmpty(info.mBxInfo.mThird))
                        {
                            pron += ("第三人称：" + info.mBxInfo.mThird);
                        }
                        if (!TextUtils.isEmpty(info.mBxInfo.mPl))
                        {
                            pron += ("复数：" + info.mBxInfo.mPl);
                        }
                    }
                    if (TextUtils.isEmpty(pron))
                    {
                        dictPron.setVisibility(View.GONE);
                    }
                    else
                    {
                        dictPron.setText(pron);
                        // Only rows with pronunciation text are counted, and the divider appears
                        // from the second counted row on.
                        if (i > 0)
                        {
                            topDivider.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            topDivider.setVisibility(View.GONE);
                        }
                        i++;
                    }

                    String meanStr = "";
                    if (dictYbsInfo.mCxsInfo != null)
                    {
                        // Each part of speech starts a block whose meanings are joined by "；":
                        // ("n.", [a, b]) and ("v.", [c]) give "n.\na；b\nv.\nc".
                        for (int j = 0; j < dictYbsInfo.mCxsInfo.length; j++)
                        {
                            DictParaphrasisInfo.DictCxsInfo cxs = dictYbsInfo.mCxsInfo[j];
                            if (j != 0)
                                meanStr += "\n";
                            if (!TextUtils.isEmpty(cxs.mCx))
                            {
                                meanStr += (cxs.mCx + "\n");
                            }
                            for (int k = 0; k < cxs.mJxs.length; k++)
                            {
                                meanStr += cxs.mJxs[k];
                                if (k < cxs.mJxs.length - 1)
                                {
                                    meanStr += "；";
                                }
                            }
                        }

                        TextView meanView = (TextView) child.findViewById(R.id.dict_content);
                        View langView = child.findViewById(R.id.dict_lang);
                        langView.setVisibility(View.VISIBLE);
                        meanView.setText(meanStr);
                    }

                    // A row with neither pronunciation nor meanings is not added.
                    if (!TextUtils.isEmpty(pron) || !TextUtils.isEmpty(meanStr))
                        dictLayout.addView(child);
                }
            }

            dictShown = true;
            showDictResult();
            showSupportByAndLink();

            dictPending = true;
            layoutDictPopup();
        }

        /**
         * A non-empty word turns the loading row into that message, or into tap-to-retry when
         * offline, and shows the result area; translateDictText passes the too-long-selection text
         * this way. Null or empty only removes the loading row. Either way dictContainer is asked
         * to lay out again.
         */
        public void TranslateCancel(String word)
        {
            if (!StringUtil.isEmptyNull(word))
            {
                dictTranslating = false;
                View loadingView = dictLayout.findViewById(R.id.id_dict_translate_loading);
                if (loadingView != null)
                {
                    TextView meanView = (TextView) loadingView.findViewById(R.id.dict_content);
                    View langView = loadingView.findViewById(R.id.dict_lang);
                    langView.setVisibility(View.GONE);
                    if (NetworkUtils2.isNetInvalid())
                    {
                        meanView.setText("网络不可用，点击重试");
                        meanView.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                translateDictText(false);
                            }
                        });
                    }
                    else
                    {
                        meanView.setText(word);
                        showSupportByAndLink();
                    }
                }
                showDictResult();
            }
            else
            {
                hideTranslatingView();
            }
            dictPending = true;
            dictContainer.requestLayout();
        }

        public void setIsCiBa(boolean isCiBa)
        {
            this.isCiBa = isCiBa;
        }

        public void setSupportBy(String supportBy)
        {
            this.supportBy = supportBy;
        }

        /**
         * The text is shown as the result title and inserted into the online translate URL.
         */
        public DictTranslateWordListener(String s)
        {
            this.searchText = s;
        }

        @Override
        public void TranslateError()
        {
            // Shows the error in the loading row, marks the result as shown and reports auto_exp
            // with 0, where the success paths report 1.
            showTranslateError();
            dictShown = true;
            showDictResult();
            dictPending = true;
            dictContainer.requestLayout();
            BEvent.event("auto_exp", 0);
        }

        @Override
        public void TranslateOk(final DictParaphrasisInfo info)
        {
            // The result is applied DICT_ANIMATION_DURATION later through the application handler
            // instead of inside this callback.
            IreaderApplication.getInstance().getHandler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    applyParaphrasisInfo(info);
                }
            }, DICT_ANIMATION_DURATION);
        }

        @Override
        public void TranslateOk(View v)
        {
            // A plugin can answer with a ready view, which is appended as is; a null view only
            // removes the loading row.
            hideTranslatingView();
            if (v == null)
            {
                dictPending = true;
                dictContainer.requestLayout();
            }
            else
            {
                BEvent.event("auto_exp", 1);
                dictLayout.addView(v);
                showDictResult();
                showSupportByAndLink();
                dictPending = true;
            }
        }
    }

    /**
     * Returns dictSearchView's [x, y] relative to its window, as given by getLocationInWindow.
     */
    public int[] getNoteLocationOnScreen()
    {
        int[] location = new int[2];
        dictSearchView.getLocationInWindow(location);
        return location;
    }

    /**
     * Attached to baiduView and baikeView in build(), so it must be set before build().
     */
    public void setDictListener(View.OnClickListener dictListener)
    {
        this.dictListener = dictListener;
    }

    /**
     * Maps each clicked view to a MENU_ID_* code, tracks the click and forwards the code. The
     * color selector only opens the picker and notifies nobody. A swatch click stores its color,
     * tracked through its content description. TextView clicks are tracked by their text, and the
     * swatches, being ImageViews, are not tracked twice.
     */
    public OnClickListener iconClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int clickId;
            switch (view.getId())
            {
                case R.id.tex_read_highlight_pan:
                    clickId = OnHighlightClickListener.MENU_ID_PAN;
                    break;
                case R.id.highlight_color_selector:
                    updateColorSelection();
                    playColorEnterAnimation();
                    return;
                case R.id.tex_read_highlight_orange://橙色
                    paintColor = -36352;
                    updateColorSelection();
                    clickId = OnHighlightClickListener.MENU_ID_COLOR_ORGANGE;
                    CharSequence desc = view.getContentDescription();
                    if (desc != null)
                    {
                        trackClickEvent(desc.toString());
                    }
                    break;
                case R.id.tex_read_highlight_green://绿色
                    paintColor = -11093194;
                    updateColorSelection();
                    clickId = OnHighlightClickListener.MENU_ID_COLOR_GREEN;
                    desc = view.getContentDescription();
                    if (desc != null)
                    {
                        trackClickEvent(desc.toString());
                    }
                    break;
                case R.id.tex_read_highlight_blue://蓝色
                    paintColor = -12408335;
                    updateColorSelection();
                    clickId = OnHighlightClickListener.MENU_ID_COLOR_BLUE;
                    desc = view.getContentDescription();
                    if (desc != null)
                    {
                        trackClickEvent(desc.toString());
                    }
                    break;
                case R.id.tex_read_highlight_purple://紫色
                    paintColor = -6004769;
                    updateColorSelection();
                    clickId = OnHighlightClickListener.MENU_ID_COLOR_PURPLE;
                    desc = view.getContentDescription();
                    if (desc != null)
                    {
                        trackClickEvent(desc.toString());
                    }
                    break;
                case R.id.tex_read_highlight_line_clear: // 划线或清除切换
                    // With showRubber the button clears; with statsEnabled it reports a plain
                    // line; otherwise the id comes from paintColor, e.g. the green constant gives
                    // MENU_ID_COLOR_GREEN (2) and an unmatched color gives orange.
                    if (showRubber)
                    {
                        clickId = OnHighlightClickListener.MENU_ID_RUBBER;
                    }
                    else if (statsEnabled)
                    {
                        clickId = OnHighlightClickListener.MENU_ID_COLOR_LINE;
                    }
                    else
                    {
                        switch (paintColor)
                        {
                            case -36352:
                                clickId = OnHighlightClickListener.MENU_ID_COLOR_ORGANGE;
                                break;
                            case -11093194:
                                clickId = OnHighlightClickListener.MENU_ID_COLOR_GREEN;
                                break;
                            case -12408335:
                                clickId = OnHighlightClickListener.MENU_ID_COLOR_BLUE;
                                break;
                            case -6004769:
                                clickId = OnHighlightClickListener.MENU_ID_COLOR_PURPLE;
                                break;
                            default:
                                clickId = OnHighlightClickListener.MENU_ID_COLOR_ORGANGE;
                                break;
                        }
                    }
                    break;
                case R.id.tex_read_highlight_note:
                    clickId = OnHighlightClickListener.MENU_ID_NOTE;
                    break;
                case R.id.tex_read_highlight_copy:
                    clickId = OnHighlightClickListener.MENU_ID_COPY;
                    break;
                case R.id.tex_read_highlight_err:
                    clickId = OnHighlightClickListener.MENU_ID_ERROR;
                    break;
                case R.id.tex_read_highlight_share:
                    clickId = OnHighlightClickListener.MENU_ID_SHARE;
                    break;
                case R.id.tex_read_highlight_dict_layout:
                    clickId = OnHighlightClickListener.MENU_ID_DICT;
                    // The entry is a RelativeLayout, so dictView is substituted to have its text
                    // tracked.
                    view = dictView;
                    break;
                default:
                    clickId = 0;
                    break;

            }
            if (view != null && view instanceof TextView)
            {
                trackClickEvent(((TextView) view).getText().toString());
            }
            // Requires setListener to have been called first.
            clickListener.onClick(clickId);

        }
    };

    /**
     * The fragment and digest id are only used by trackClickEvent.
     */
    public void setFragment(BaseFragment fragment, String digestId)
    {
        this.fragment = fragment;
        this.digestId = digestId;
    }

    /**
     * Sends a click event only when tracking is enabled and the fragment is a BookBrowserFragment.
     * It starts from that fragment's base JSON, drops book_type, adds block, position and
     * digest_id, and adds the button label when it is not empty. A JSONException is logged and the
     * event dropped.
     */
    private void trackClickEvent(String button)
    {
        if (SensorsTracker.TRACKING_ENABLED && fragment != null)
        {
            try
            {
                if (fragment instanceof BookBrowserFragment)
                {
                    JSONObject json = ((BookBrowserFragment) fragment).getBaseJsonObject();
                    json.remove("book_type");
                    json.put("block", "划线弹窗");
                    json.put("position", "none");
                    json.put("digest_id", digestId);


                    if (!StringUtil.isEmptyNull(button))
                    {
                        json.put("button", button);
                    }

                    SensorsTracker.trackEvent(fragment, "click_Readpage_Marking_Content", json);
                }
            }
            catch (JSONException e)
            {

                LOG.e(e);
            }
        }
    }

    /**
     * Repeats the lookup for the last text and dictionary from setDictText, used by tap-to-retry;
     * it returns when no text was looked up yet. Chinese text gets the marker suffix when
     * isTranslateByPrefix is set. Every path ends with a relayout of the popup.
     */
    private void translateDictText(boolean isTranslateByPrefix)
    {
        if (StringUtil.isEmptyNull(dictText))
        {
            return;
        }
        dictPending = true;
        prefixTranslate = isTranslateByPrefix;

        hasDictContent = true;
        PluginRely.IDict dict = dictPlugin;
        String text = dictText;
        baiduView.setText(dictPlugin == null ? R.string.high_line_dict_baidu : R.string.yd_more_translate);
        final DictTranslateWordListener translateWordListener = new DictTranslateWordListener(text);
        translateWordListener.setIsCiBa(dictPlugin == null);
        boolean chinese = StringUtil.isChinese(text);
        if (chinese)
        {
            if (isTranslateByPrefix)
            {
                text += TRANSLATE_SUFFIX;
            }
        }
        translateWordListener.showLoadingView();
        // The length test uses dictText without the marker, and Chinese text bypasses it: 350
        // English characters get the too-long message instead of a lookup.
        if (chinese || dictText.length() <= DICT_TRANSLATE_EN_MAX_CHARACTER_COUNT)
        {
            if (dict == null)//百度字典
            {
                DictWrapper.translateWord(text, translateWordListener);
            }
            else//词霸
            {
                dict.translateWord(text, translateWordListener);
            }
        }
        else
        {
            translateWordListener.TranslateCancel("选中内容太多，请查看百度翻译。");
            layoutDictPopup();
            return;
        }
        layoutDictPopup();
    }

}
