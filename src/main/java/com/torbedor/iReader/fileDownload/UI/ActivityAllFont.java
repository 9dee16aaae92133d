/*
 * Shows two pages of reading fonts: position 0 (title font_cn, stored in mFontFamily, download
 * type 1) and position 1 (title font_en, stored in mFontEnFamily, download type 7). Each page is a
 * ListView built only when the pager first asks for it. It is filled at once from the download
 * manager's list merged with fonts registered in FontManager, and refilled when a server list load
 * reports back through FontLoadListener. Row taps apply a font through ConfigChanger, register a
 * downloaded file in FontManager, or pass the file path to FileDownloadManager.changeStatus.
 * onDownloadStatus then redraws the matching visible row. chineseFontPath and chineseIconUrl are
 * written by isCurrentFont and read by refreshViews.
 */
package com.torbedor.iReader.fileDownload.UI;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.view.booklibrary.SlidingCenterTabStrip;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.window.EpubSettingFontDilaog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AutoDownloadHelper;
import unnamed.BitmapUtil;
import unnamed.DownloadInfo5;
import unnamed.DownloadProperty;
import unnamed.FileDownloadListLoader;
import unnamed.FontManager;
import unnamed.FontNameReader2;
import unnamed.FontUtils2;

// font catalog
public class ActivityAllFont extends ActivityPluginBase {
    /**
     * Config value and label of the first row on position 0. It is also the fallback when the
     * chosen file is missing or its name cannot be read, and it is skipped when local fonts are
     * listed so that row never appears twice.
     */
    public static final String	SYSTEM_DEFAULT	= "系统默认";
    /**
     * Config value and label of the first row on position 1. applyFont swaps it for the current
     * position 0 family before storing, and getFontFamily reports it whenever the English family
     * is empty or equal to the Chinese one.
     */
    public static final String	FOLLOW_CHINESE	= "跟随中文";
    public View						headerView;
    public RelativeLayout				rootLayout;
    public SlidingCenterTabStrip		tabStrip;
    public ZYViewPager					viewPager;
    public FontPagerAdapter			pagerAdapter;
    public ConfigChanger				configChanger;
    /**
     * Path and icon URL of the row that last matched the current position 0 font in isCurrentFont.
     * refreshViews gives them to the FOLLOW_CHINESE row, so that row shows the Chinese font's
     * preview icon.
     */
    public String						chineseFontPath;
    public String						chineseIconUrl;
    public Menu						toolbarMenu;
    public ViewStub					wifiDownloadStub;
    public ImageView					wifiIcon;
    public ImageView					wifiCloseButton;
    public EpubSettingFontDilaog		fontSettingDialog;
    /**
     * Page index kept up to date by both tab clicks and page swipes. onResume turns it into type 1
     * (index 0) or type 7 (any other index).
     */
    public int							currentPosition;

    // reloads the font list of the position stored as digits in the view tag
    public View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && TextUtils.isDigitsOnly(tag.toString())) {
                String position = tag.toString();
                try {
                    loadFontsFromServer(Integer.decode(position));
                } catch (NumberFormatException e) {
                }
            }
        }
    };

    /**
     * Adds one menu view to the toolbar. Tapping it opens the font settings dialog and keeps it in
     * fontSettingDialog, so that onThemeChanged can restyle it while it is showing.
     */
    @Override
    public void assembleToolbar() {
        setToolbarTitle(getString(R.string.title_font));
        toolbarMenu = new Menu<ImageView>() {
            @Override
            public ImageView getMenuView() {
                ImageView fontSettingView = new ImageView(ActivityAllFont.this);
                fontSettingView.setId(R.id.menu_font_setting_id);
                // 48 dip are converted to pixels for the width; the height wraps the icon.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Util.dipToPixel2(ActivityAllFont.this, 48), ViewGroup.LayoutParams.WRAP_CONTENT);
                fontSettingView.setLayoutParams(params);
                fontSettingView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                fontSettingView.setImageResource(R.drawable.booklibrary_more_channel);
                // In dark mode the icon is tinted with color_A8_FFFFFF using SRC_ATOP. In light
                // mode null is passed, which clears any earlier tint.
                PorterDuffColorFilter colorFilter = Util.isDarkMode() ? new PorterDuffColorFilter(Util.getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
                fontSettingView.setColorFilter(colorFilter);
                fontSettingView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fontSettingDialog = new EpubSettingFontDilaog(ActivityAllFont.this);
                        fontSettingDialog.show();
                        BEvent.event("jzFont");
                    }
                });
                return fontSettingView;
            }
        };
        mToolbar.addMenu(toolbarMenu);
    }

    @Override
    public void initContentView() {
        getApplicationContext();
        boolean isNight = Util.isDarkMode();
        setContentView(R.layout.font_manager);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        headerView = findViewById(R.id.rl_header);
        headerView.setBackgroundDrawable(ThemeUtil.getTitleBarBackground());
        boolean isDown = false;
        // This runs only while the static automatic-download flag is set. If any automatic
        // download property of type 1 or type 7 has downloadStatus 1, the wifi banner is shown.
        if (AutoDownloadHelper.sAutoDownloading) {
            ArrayList<DownloadProperty> lst1 = FileDownloadManager.getInstance().getFileAutoDownloadPropertys(1);
            // A null list counts as zero entries, so the loop is skipped.
            int fontsimpleSize =  lst1 == null ? 0 : lst1.size();
            for (int i = 0; i < fontsimpleSize; i++) {
                DownloadProperty property = lst1.get(i);
                if (property.mDownload_INFO.downloadStatus == 1) {
                    isDown = true;
                }
            }
            ArrayList<DownloadProperty> lst2 = FileDownloadManager.getInstance().getFileAutoDownloadPropertys(7);
            int fontEnglishSize =  lst2 == null ? 0 : lst2.size();
            for (int i = 0; i < fontEnglishSize; i++) {
                DownloadProperty property = lst2.get(i);
                if (property.mDownload_INFO.downloadStatus == 1) {
                    isDown = true;
                }
            }

            if (isDown) {
                // Clearing the static flag before inflating means later instances of this screen
                // skip the banner check entirely.
                AutoDownloadHelper.sAutoDownloading = false;
                this.wifiDownloadStub = (ViewStub) findViewById(R.id.font_wifi_auto_download_viewstub);
                // A ViewStub can be inflated only once. The views below exist only after this
                // call, so wifiIcon and wifiCloseButton stay null when the banner is not shown,
                // and onThemeChanged tests them for null.
                wifiDownloadStub.inflate();
                this.wifiIcon = (ImageView) findViewById(R.id.font_wifi_icon);
                this.wifiCloseButton = (ImageView) findViewById(R.id.font_wifi_auto_download_colse_botton);
                wifiIcon.setColorFilter(isNight ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
                wifiCloseButton.setColorFilter(isNight ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
                wifiCloseButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // After inflation, ViewStub.setVisibility is passed on to the inflated
                        // banner view, so this hides the banner.
                        wifiDownloadStub.setVisibility(View.GONE);
                    }
                });
            }
        }

        // ensureFontsValid writes through configChanger, so configChanger must be created first.
        configChanger = new ConfigChanger();
        ensureFontsValid();

        tabStrip = (SlidingCenterTabStrip) findViewById(R.id.sliding_tab);
        tabStrip.bindType(1);
        tabStrip.setTabDefaultColor(Util.getColor(R.color.sliding_tab_title_text_color));

        viewPager = (ZYViewPager) findViewById(R.id.fm_view_pager);
        // Tab clicks record the index before moving the pager. Swipes reach currentPosition
        // through the page listener below, so both ways of changing pages keep it current.
        tabStrip.setDelegateTabClickListener(new SlidingCenterTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                currentPosition = index;
                viewPager.setCurrentItem(index);
            }
        });
        tabStrip.setDelegatePageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                currentPosition = arg0;
                if (arg0 == 0) {
                    BEvent.event("font.Chinese");
                } else {
                    BEvent.event("font.English");
                }
            }
        });

        // Both start empty and are filled as isCurrentFont matches rows on position 0.
        chineseFontPath = "";
        chineseIconUrl = "";
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDownloadStatus(DownloadProperty property) {
        // Properties of any type other than 1 or 7 are ignored. pagerAdapter is only created in
        // the first onResume, so this relies on onResume having run.
        if (property != null && property.mType != 1 && property.mType != 7) return;
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            ListView listView = pagerAdapter.getSubListView(i);
            if (listView != null) {
                // Only rows currently attached to each ListView are searched. Rows scrolled off
                // screen are rebound through getView when they come back.
                int itemCount = listView.getChildCount();
                for (int j = 0; j < itemCount; j++) {
                    View item = listView.getChildAt(j);
                    Object tag = item.getTag();
                    if (tag != null && tag instanceof FontItemHolder) {
                        FontItemHolder holder = (FontItemHolder) tag;
                        // Rows are matched by filePathName. Only the first matching row across
                        // both pages is refreshed, then the method returns.
                        if (holder.property != null && holder.property.mDownload_INFO.filePathName.equals(property.mDownload_INFO.filePathName)) {
                            holder.refreshStatus();
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume the two-page adapter is created. Attaching it makes the pager
        // instantiate pages, and that builds and loads their lists.
        if (pagerAdapter == null) {
            pagerAdapter = new FontPagerAdapter(2);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            currentPosition = 0;
        } else {
            // For example, currentPosition 1 gives type 7 and position 1, while currentPosition 0
            // gives type 1 and position 0.
            int type = currentPosition == 0 ? 1 : 7;
            int position = type == 1 ? 0 : 1;

            // If the whole font directory vanished while the screen was away, both positions are
            // reset. Only the visible page is rebuilt, and buildFontList recreates the directory.
            if (!FILE.isDirExist(PATH.getFontDir())) {
                resetFont(0);
                resetFont(1);
                updateSubList(buildFontList(position), position);
            } else if (!FontUtils2.isCurrentFontExist(type)) {
                resetFont(position);
                updateSubList(buildFontList(position), position);
            }
        }
    }

    @Override
    public void onThemeChanged(boolean isNight) {
        super.onThemeChanged(isNight);
        // The dark-mode state is read again from Util rather than taken from isNight, and every
        // tint below follows that value.
        boolean isDarkMode = Util.isDarkMode();
        headerView.setBackgroundDrawable(ThemeUtil.getTitleBarBackground());
        if (tabStrip != null) tabStrip.onThemeChanged(isNight);

        if (mToolbar != null) mToolbar.onThemeChanged(isNight);
        // The menu view is found by the id given to it in getMenuView.
        View menuView = findViewById(R.id.menu_font_setting_id);
        if (toolbarMenu != null && menuView instanceof ImageView) {
            PorterDuffColorFilter colorFilter = isDarkMode ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            ((ImageView) menuView).setColorFilter(colorFilter);
        }

        if (wifiIcon != null) {
            PorterDuffColorFilter colorFilter = isDarkMode ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            wifiIcon.setColorFilter(colorFilter);
        }
        if (wifiCloseButton != null) {
            PorterDuffColorFilter colorFilter = isDarkMode ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            wifiCloseButton.setColorFilter(colorFilter);
        }

        // Only a dialog that is still showing is restyled.
        if (fontSettingDialog != null && fontSettingDialog.isShowing()) {
            fontSettingDialog.onThemeChanged();
        }
        // Notifying each page adapter makes every visible row go through getView again, and
        // initViews then reapplies the theme colours.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            ListView listView = pagerAdapter.getSubListView(i);
            BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onToolMenuItemClick(MenuItem item) {
        // A new dialog is opened and jzFont is logged on each tap before the item goes to the base
        // class.
        EpubSettingFontDilaog dialog = new EpubSettingFontDilaog(this);
        dialog.show();
        BEvent.event("jzFont");
        return super.onToolMenuItemClick(item);
    }

    private void applyFont(String fontName, int position) {
        // An empty or null name is ignored, so nothing is written to the config.
        if (TextUtils.isEmpty(fontName)) return;

        if (configChanger == null) {
            configChanger = new ConfigChanger();
        }
        // FOLLOW_CHINESE is not stored for position 1. The actual position 0 family is stored
        // instead. For example, with Chinese set to A, choosing FOLLOW_CHINESE stores A, and
        // getFontFamily(1) then reports FOLLOW_CHINESE because A equals A.
        if (position == 1 && fontName.equals(FOLLOW_CHINESE)) {
            fontName = getFontFamily(0);
        }
        // This check must run before position 0 is written. If English currently follows Chinese A
        // and the user picks B, English is set to B first, so it still equals Chinese B and keeps
        // reporting FOLLOW_CHINESE. Checked afterwards, it would compare the old A with B.
        if (position == 0 && FOLLOW_CHINESE.equals(getFontFamily(1))) {
            configChanger.fontFamilyTo(fontName, 1);
        }
        BEvent.event("mu050102", fontName);
        configChanger.fontFamilyTo(fontName, position);

        // getSubListAdapter treats any non-zero position as 1. It returns null for a page not yet
        // created.
        FontListAdapter adapter = pagerAdapter.getSubListAdapter(position);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Process follow Chinese font
        if (position == 0) {
            adapter = pagerAdapter.getSubListAdapter(1);
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    // resets the configured fonts whose files are missing
    private void ensureFontsValid() {
        // With no font directory, both positions go back to their defaults.
        if (!FILE.isDirExist(PATH.getFontDir())) {
            configChanger.fontFamilyTo(SYSTEM_DEFAULT, 0);
            configChanger.fontFamilyTo(FOLLOW_CHINESE, 1);
        } else {
            // FontManager maps font name to file path for each position. A family is reset when
            // the map is null, when the name is not a key, or when its file no longer exists.
            HashMap<String, String> chineseFonts = FontManager.getInstance().getFonts(0);
            String chineseFont = getFontFamily(0);
            if (chineseFonts == null || !chineseFonts.containsKey(chineseFont) || !FILE.isExist(chineseFonts.get(chineseFont))) {
                configChanger.fontFamilyTo(SYSTEM_DEFAULT, 0);
            }
            HashMap<String, String> englishFonts = FontManager.getInstance().getFonts(1);
            String englishFont = getFontFamily(1);
            if (englishFonts == null || !englishFonts.containsKey(englishFont) || !FILE.isExist(englishFonts.get(englishFont))) {
                configChanger.fontFamilyTo(FOLLOW_CHINESE, 1);
            }
        }
    }

    /**
     * Position 0 resets to SYSTEM_DEFAULT; any other value resets position 1 to FOLLOW_CHINESE.
     */
    private void resetFont(int position) {
        if (position == 0) {
            configChanger.fontFamilyTo(SYSTEM_DEFAULT, 0);
        } else {
            configChanger.fontFamilyTo(FOLLOW_CHINESE, 1);
        }
    }

    /**
     * Carries the page index fixed when the load started, so the result refreshes the page that
     * asked for it.
     */
    public class FontLoadListener implements FileDownloadListLoader.LoadListener {
        public int index;

        public FontLoadListener(int index) {
            this.index = index;
        }

        @Override
        public void onLoadFinish(int s, ArrayList<DownloadProperty> rs) {
            // Status 0 only closes the progress dialog. Status 5 rebuilds the page from
            // FileDownloadManager's data rather than from rs, records KEY_FONT_LIST as true and
            // then closes the dialog. Other status values do nothing.
            switch (s) {
                case 0:
                    APP.hideProgressDialog();
                    break;
                case 5:
                    updateSubList(buildFontList(index), index);

                    SPHelperTemp.getInstance().setBoolean("KEY_FONT_LIST", true);
                    APP.hideProgressDialog();
                    break;
            }
        }
    }

    /**
     * Turns FontManager's name-to-path map into a new path-to-name map, which buildFontList can
     * remove entries from. If two names share one path, only one of them survives, in HashMap
     * order. A null or empty source gives an empty map, never null.
     */
    private HashMap<String, String> reverseFontMap(int type) {
        FontManager manager = FontManager.getInstance();
        HashMap<String, String> map = manager.getFonts(type);
        HashMap<String, String> reversedMap = new HashMap<String, String>();

        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                reversedMap.put(entry.getValue(), entry.getKey());
            }
        }
        return reversedMap;
    }

    private String getFontFamily(int position) {
        String fontFamily;
        // Position 0 returns mFontFamily, or SYSTEM_DEFAULT when it is empty.
        if (position == 0) {
            fontFamily = ConfigMgr.getInstance().getReadConfig().mFontFamily;
            if (TextUtils.isEmpty(fontFamily)) {
                fontFamily = SYSTEM_DEFAULT;
            }
        } else {
            fontFamily = ConfigMgr.getInstance().getReadConfig().mFontEnFamily;
            // Any other position returns mFontEnFamily unless it is empty or equal to the position
            // 0 result. For example, with mFontFamily empty and mFontEnFamily equal to
            // SYSTEM_DEFAULT, both resolve to SYSTEM_DEFAULT, so FOLLOW_CHINESE is returned.
            if (TextUtils.isEmpty(fontFamily) || fontFamily.equals(getFontFamily(0))) {
                fontFamily = FOLLOW_CHINESE;
            }
        }
        return fontFamily;
    }

    /**
     * Row adapter for one page. items stays null until updateSubList supplies a list, and getCount
     * reports zero until then. category is 0 or 1 and is passed to every holder.
     */
    public class FontListAdapter extends BaseAdapter {
        public ArrayList<DownloadProperty> items;
        public int category;

        public FontListAdapter(int category) {
            this.category = category;
        }

        private void setItems(ArrayList<DownloadProperty> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FontItemHolder holder;

            // A new row is inflated with the application context and no parent. A recycled row
            // already carries its FontItemHolder in its tag.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.download_list_status_item_layout, null);

                holder = new FontItemHolder();
            } else {
                holder = (FontItemHolder) convertView.getTag();
            }
            // category is reassigned on each call. initViews runs again for recycled rows too, so
            // the divider is re-evaluated when a row moves to or from the last position.
            holder.category = category;
            convertView.setTag(holder);

            holder.initViews(convertView, position, items.size());
            holder.bind(items.get(position));

            return convertView;
        }
    }

    private ArrayList<DownloadProperty> buildFontList(int position) {
        // Position 0 reads download type 1; any other position reads type 7.
        int type = position == 0 ? 1 : 7;

        // A missing directory is created, and both fonts are reset because no font file can be
        // present.
        if (!FILE.isDirExist(PATH.getFontDir())) {
            FILE.createDir(PATH.getFontDir());
            configChanger.fontFamilyTo(SYSTEM_DEFAULT, 0);
            configChanger.fontFamilyTo(FOLLOW_CHINESE, 1);
        }

        // get download data
        ArrayList<DownloadProperty> serverArr = FileDownloadManager.getInstance().getFilePropertys(type);
        // This is a path-to-name map of registered fonts. Entries matched by a server item are
        // removed, so whatever remains is listed below as local-only fonts.
        HashMap<String, String> localFonts = reverseFontMap(position);
        ArrayList<DownloadProperty> properties = new ArrayList<DownloadProperty>();
        ArrayList<DownloadProperty> serverList = new ArrayList<DownloadProperty>();
        int arrSize = serverArr == null ? 0 : serverArr.size();

        if (arrSize > 0) {
            for (int i = 0; i < arrSize; i++) {
                DownloadProperty property = serverArr.get(i);

                // Process local font
                if (localFonts != null && !localFonts.isEmpty() && localFonts.containsKey(property.mDownload_INFO.filePathName)) {
                    // mark status of downloaded
                    property.mDownload_INFO.downloadStatus = 4;
                    localFonts.remove(property.mDownload_INFO.filePathName);
                }

                // Process server font
                if (property.mDownload_INFO != null && property.mDownload_INFO.filePathName != null && property.mDownload_INFO.filePathName.startsWith(FileDownloadConfig.DOWNLOAD_ROOT_PATH)) {
                    FileDownloadManager.getInstance().removeRecommedDb(property.mDownload_INFO.filePathName);
                } else {
                    serverList.add(property);
                }
            }
        }

        // Put online fonts
        if (!serverList.isEmpty()) {
            properties.addAll(serverList);
        }

        // Put fonts of local file
        if (localFonts != null && !localFonts.isEmpty()) {
            for (Map.Entry<String, String> entry : localFonts.entrySet()) {
                String fontName = entry.getValue();
                String fontPath = entry.getKey();

                // SYSTEM_DEFAULT is skipped because the default row is added separately at the
                // top.
                if (SYSTEM_DEFAULT.equals(fontName)) continue;

                // Local-only fonts use type code 4096. The row click handler applies 4096 rows by
                // name through applyFont instead of going through the download path. These rows
                // are added in HashMap order.
                DownloadProperty frontProperty = new DownloadProperty(4096, fontPath, "", "", "", "", 0.0, fontName, false);
                frontProperty.mDownload_INFO.downloadStatus = 4;
                properties.add(frontProperty);
            }
        }

        // set default at first position
        String defaultValue = position == 0 ? SYSTEM_DEFAULT : FOLLOW_CHINESE;
        // The default row is inserted at index 0. For example, server items [A at path p1, B under
        // DOWNLOAD_ROOT_PATH] with local {p1: A, p2: C} produce [default, A with status 4, C].
        DownloadProperty fontManagerProperty = new DownloadProperty(4096, "", "", "", "", "", 0.0, defaultValue, false);
        fontManagerProperty.mDownload_INFO.downloadStatus = 4;
        properties.add(0, fontManagerProperty);
        return properties;
    }

    private void loadFontsFromServer(int position) {
        // Any non-zero position is treated as 1, so the listener and type always match one of the
        // two pages.
        final int index = position == 0 ? 0 : 1;

        // The cancel callback reads downloadHelper when the dialog is cancelled, not when the
        // callback is created. It therefore cancels the loader assigned just below.
        APP.showProgressDialog(ActivityAllFont.this.getString(R.string.dealing_tip), new APP.MessageCallback() {
            @Override
            public void onCancel(Object arg) {
                if (downloadHelper != null) {
                    downloadHelper.cancel();
                }
            }
        }, null);
        downloadHelper = new FileDownloadListLoader(new FontLoadListener(index));
        // Index 0 loads type 1 and index 1 loads type 7, the same mapping buildFontList uses.
        int type = index == 0 ? 1 : 7;
        downloadHelper.load(type);
    }

    private void updateSubList(final ArrayList<DownloadProperty> result, final int index) {
        // Posting to the UI thread lets load listeners call this too. runOnUiThread runs at once
        // when already on the UI thread. If the page does not exist yet, the adapter is null and
        // the list is dropped.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FontListAdapter adapter = pagerAdapter.getSubListAdapter(index);

                if (adapter != null) {
                    adapter.setItems(result);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Each page is a ListView kept in subListViews, and the ListView's tag holds its
     * FontListAdapter. count is fixed at construction, at 2 here.
     */
    public class FontPagerAdapter extends PagerAdapter {
        public ArrayList<ListView> subListViews;
        public int count;

        public FontPagerAdapter(int count) {
            this.count = count;
            subListViews = new ArrayList<ListView>(count);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the ListViews themselves, so an identity check is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // The view is removed from the container but kept in subListViews. A later
            // instantiateItem re-adds the same list with its adapter and data, without rebuilding
            // or reloading.
            if (position < subListViews.size()) {
                container.removeView(subListViews.get(position));
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getResources().getString(R.string.font_cn);
                case 1:
                    return getResources().getString(R.string.font_en);
            }
            return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The loop appends lists until index position exists. Each pass sets up a plain list
            // with no dividers, selector or scrollbars, then calls buildFontList, updateSubList
            // and loadFontsFromServer with position.
            while (position >= subListViews.size()) {
                ListView listView = new ListView(ActivityAllFont.this);
                subListViews.add(listView);

                listView.setDivider(new ColorDrawable(0));
                listView.setDividerHeight(0);
                listView.setVerticalScrollBarEnabled(false);
                listView.setHorizontalScrollBarEnabled(false);
                listView.setScrollingCacheEnabled(false);
                listView.setSelector(new ColorDrawable(0));
                listView.setFadingEdgeLength(0);
                listView.setScrollbarFadingEnabled(false);

                int category = position == 0 ? 0 : 1;
                FontListAdapter adapter = new FontListAdapter(category);
                listView.setAdapter(adapter);
                // The adapter is stored in the tag so getSubListAdapter can return it without
                // casting getAdapter.
                listView.setTag(adapter);

                // The list is already in subListViews at this point, so updateSubList can find its
                // adapter.
                updateSubList(buildFontList(position), position);
                loadFontsFromServer(position);
            }

            View child = subListViews.get(position);
            container.addView(child);
            return child;
        }

        public ListView getSubListView(int position) {
            // Returns null for a page not yet instantiated.
            if (position < subListViews.size()) {
                return subListViews.get(position);
            }
            return null;
        }

        public FontListAdapter getSubListAdapter(int position) {
            // Any non-zero position collapses to 1. For example, 2 reads page 1.
            position = position == 0 ? 0 : 1;

            if (position < subListViews.size()) {
                return (FontListAdapter) subListViews.get(position).getTag();
            }
            return null;
        }
    }

    /**
     * One holder per row view, kept in the row's tag. category comes from the adapter, property is
     * set by bind, and refreshStatus is called by onDownloadStatus when a download of this row's
     * file changes.
     */
    public class FontItemHolder {
        public int category;
        public DownloadProperty property;
        public ImageView iconView;
        public TextView nameView;
        public UIDownloadStatuTextView statusView;
        public TextView sizeView;

        public FontItemHolder() {
        }

        void initViews(View convertView, int position, int count) {
            iconView = (ImageView) convertView.findViewById(R.id.download_item_Icon);
            nameView = (TextView) convertView.findViewById(R.id.download_item_Name);
            statusView = (UIDownloadStatuTextView) convertView.findViewById(R.id.tv_download_item_Status);
            sizeView = (TextView) convertView.findViewById(R.id.download_item_Size);

            // The icon's dark-mode tint is replaced a few lines below by color_61_000000, and that
            // later filter is the one that stays.
            PorterDuffColorFilter colorFilter = Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null;
            iconView.setColorFilter(colorFilter);
            statusView.onThemeChanged(true);
            nameView.setTextColor(Util.getColor(R.color.color_common_text_primary));
            sizeView.setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
            boolean isDarkMode = Util.isDarkMode();

            if (isDarkMode){
                iconView.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.color_61_000000), PorterDuff.Mode.SRC_ATOP));
            } else {
                iconView.setColorFilter(null);
            }
            // The icon is sized to the pixel size of the typeface_default bitmap, so every row's
            // icon area matches whatever image is loaded later.
            Bitmap defBm = VolleyLoader.getInstance().get(getApplicationContext(), R.drawable.typeface_default);
            iconView.getLayoutParams().width = defBm.getWidth();
            iconView.getLayoutParams().height = defBm.getHeight();
            // The row and its status view share one listener, which reads this holder's current
            // property at click time.
            statusView.setOnClickListener(clickListener);
            convertView.setOnClickListener(clickListener);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.bottomMargin = (int) (ActivityAllFont.this.getResources().getDimension(R.dimen.dp_8));
            layoutParams.topMargin = (int) (ActivityAllFont.this.getResources().getDimension(R.dimen.dp_8));

            View point = convertView.findViewById(R.id.download_point_layout);
            point.setVisibility(View.GONE);
            View line = convertView.findViewById(R.id.bottom_divider_line);
            Drawable drawableDiverLine = Util.getDrawable(R.drawable.drawable_common_divide_line);
            line.setBackgroundDrawable(drawableDiverLine);
            // The divider is hidden only under the last row. For example, with count 5 it is
            // hidden at position 4.
            if (position == count - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            // The divider starts after the icon. Its left margin is dp_16 plus the icon's left
            // margin, width and right margin. For example, with dp_16 at 32 px, an 80 px icon and
            // zero side margins, the margin is 112 px.
            int dividerPadding = (int) (ActivityAllFont.this.getResources().getDimension(R.dimen.dp_16) + layoutParams.leftMargin + layoutParams.width + layoutParams.rightMargin);
            LinearLayout.LayoutParams layoutParamsLine = (LinearLayout.LayoutParams) line.getLayoutParams();
            layoutParamsLine.leftMargin = dividerPadding;
            convertView.setBackgroundColor(Util.getColor(R.color.color_F1F3F5));
        }

        private void refreshStatus() {
            // Progress is computed from total and downloaded sizes. Status 5 forces 100. Status -1
            // with some progress is changed to 1 on the property itself before the status view is
            // updated.
            double pro = DownloadInfo5.createDownloadProgress(property.mDownload_INFO.fileTotalSize, property.mDownload_INFO.downloadSize);
            if (property.mDownload_INFO.downloadStatus == 5) {
                pro = 100.0;
            } else if (property.mDownload_INFO.downloadStatus == -1 && pro > 0) {
                property.mDownload_INFO.downloadStatus = 1;
            }
            statusView.setDownload(property.mDownload_INFO.downloadStatus, pro, isCurrentFont(property, category));
        }

        /**
         * Sets name and size, hiding the size view when the size is empty. It then picks a
         * fallback icon resource and requests the preview image for the row.
         */
        private void refreshViews(double downloadProgress) {
            nameView.setText(property.mShowName);
            if (!TextUtils.isEmpty(property.mShowSize)) {
                sizeView.setVisibility(View.VISIBLE);
                sizeView.setText(property.mShowSize);
            } else {
                sizeView.setVisibility(View.GONE);
            }
            statusView.setDownload(property.mDownload_INFO.downloadStatus, downloadProgress, isCurrentFont(property, this.category));

            int resId = R.drawable.typeface_font_youhei;

            // On page 1, the FOLLOW_CHINESE row shows typeface_default while the Chinese font is
            // SYSTEM_DEFAULT, and typeface_default_en otherwise. Other rows show
            // typeface_default_en. On page 0, the SYSTEM_DEFAULT row shows typeface_default and
            // other rows show typeface_other_icon.
            if (category != 0) {
                if (FOLLOW_CHINESE.equals(property.mShowName)) {
                    String chineseFont = getFontFamily(0);

                    if (SYSTEM_DEFAULT.equals(chineseFont)) {
                        resId = R.drawable.typeface_default;
                    } else {
                        resId = R.drawable.typeface_default_en;
                    }
                } else if (FOLLOW_CHINESE.equals(property.mShowName)) {
                    resId = R.drawable.typeface_font_notoserif;
                } else {
                    resId = R.drawable.typeface_default_en;
                }
            } else {
                if (SYSTEM_DEFAULT.equals(property.mShowName)) {
                    resId = R.drawable.typeface_default;
                } else if (SYSTEM_DEFAULT.equals(property.mShowName)) {
                    resId = R.drawable.typeface_font_youhei;
                } else {
                    resId = R.drawable.typeface_other_icon;
                }
            }
            iconView.setBackgroundResource(resId);
            iconView.setImageResource(resId);
            final String path;
            boolean isFollowChinese = false;

            // The FOLLOW_CHINESE row takes the icon URL and path of the current Chinese font,
            // captured by isCurrentFont while page 0 rows were bound. Its own mIConURL is
            // overwritten with them.
            if (FOLLOW_CHINESE.equals(property.mShowName)) {
                isFollowChinese = true;
                property.mIConURL = chineseIconUrl;
            }
            path = FileDownloadConfig.getDownloadFullIconPath(isFollowChinese ? chineseFontPath : property.getFilePath());
            // The path is stored in the tag so a response arriving after this row was recycled can
            // be told apart. It is drawn only if the bitmap is not recycled and both the response
            // key and the current tag equal this request's path.
            iconView.setTag(path);
            VolleyLoader.getInstance().get(property.mIConURL, path, new ImageListener() {
                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    String paramTag = (String) iconView.getTag();
                    if (!BitmapUtil.isRecycle(response.mBitmap) && response.mCacheKey.equals(path) && paramTag.equals(response.mCacheKey)) {
                        iconView.setImageBitmap(response.mBitmap);
                        iconView.postInvalidate();
                    }
                }

                @Override
                public void onErrorResponse(ErrorVolley error) {
                }
            });
        }

        private void bind(DownloadProperty property) {
            this.property = property;
            // A null property is stored and the row keeps its previous views unchanged.
            if (property == null) {
                return;
            }
            sizeView.setVisibility(View.VISIBLE);
            double downloadProgress = 0;
            // File checks apply only to types 1 and 7. Rows of type 4096 keep their status and
            // show zero progress.
            if (property.mType == 1 || property.mType == 7) {
                boolean isExist = FILE.isExist(property.mDownload_INFO.filePathName);
                // Status 4 without the file becomes -1. Status 5 shows 100.
                if (property.mDownload_INFO.downloadStatus == 4) {
                    if (!isExist) {
                        property.mDownload_INFO.downloadStatus = -1;
                    }
                } else if (property.mDownload_INFO.downloadStatus == 5) {
                    downloadProgress = 100;
                } else {
                    // Any other status with the final file present becomes status 4 with progress
                    // 1. With only the temporary file present, the partial progress is computed.
                    // Otherwise progress stays 0.
                    if (isExist) {
                        downloadProgress = 1;
                        property.mDownload_INFO.downloadStatus = 4;
                    } else if (FILE.isExist(property.mDownload_INFO.mTmpFilePath)) {
                        downloadProgress = DownloadInfo5.createDownloadProgress(property.mDownload_INFO.fileTotalSize, property.mDownload_INFO.downloadSize);
                    }
                }
            }
            refreshViews(downloadProgress);
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   if (property != null) {
                                                        // Rows of type 4096, the default rows and local-only
                                                        // fonts, are applied directly by their shown name.
                                                        if (property.mType == 4096) {
                                                            applyFont(property.mShowName, category);
                                                            HashMap<String, String> parmes = new HashMap<String, String>();
                                                            parmes.put("val", property.mShowName);
                                                            BEvent.event("use_font", parmes);
                                                            return;
                                                        }

                                                       // Clicks on a row with status 5 are ignored.
                                                       if (property.mDownload_INFO.downloadStatus == 5) {
                                                           return;
                                                       }

                                                       final String pluginPath = property.mDownload_INFO.filePathName;
                                                       // For a file with status 4, the current font is only
                                                       // logged. Any other font is read, registered and
                                                       // applied through saveFont.
                                                       if (property.mDownload_INFO.downloadStatus == 4) {
                                                           if (isCurrentFont(property, category)) {
                                                               HashMap<String, String> parmes = new HashMap<String, String>();
                                                               parmes.put("val", property.mShowName);
                                                               BEvent.event("font_in_use", parmes);
                                                           } else {
                                                               saveFont(pluginPath, category);
                                                               HashMap<String, String> parmes = new HashMap<String, String>();
                                                               parmes.put("val", property.mShowName);
                                                               BEvent.event("use_font", parmes);
                                                           }
                                                       } else { // if not downloaded
                                                           // The event name depends on the status before the
                                                           // change: 0 logs down_font, 1 logs
                                                           // suspend_down_font, and any other value logs
                                                           // continue_down_font.
                                                           if (property.mDownload_INFO.downloadStatus == 0
                                                             || property.mDownload_INFO.downloadStatus == 4) {
                                                               BEvent.event("down_font", property.mShowName);
                                                           } else if (property.mDownload_INFO.downloadStatus == 1) {
                                                               BEvent.event("suspend_down_font", property.mShowName);
                                                           } else {
                                                               BEvent.event("continue_down_font", property.mShowName);
                                                           }

                                                           // The directory is created, then checked, so a
                                                           // creation failure shows a toast instead of starting
                                                           // the change.
                                                           FILE.createDir(PATH.getFontDir());
                                                           if (FILE.isDirExist(PATH.getFontDir())) {
                                                               FileDownloadManager.getInstance().changeStatus(pluginPath);
                                                           } else {
                                                               APP.showToast(getString(R.string.create_folder_fail));
                                                           }
                                                       }
                                                   }
                                               }
                                           };

        /**
         * Resolves the row's font name and compares it with the stored family of the given
         * position. An empty or null value on either side returns false.
         */
        private boolean isCurrentFont(DownloadProperty property, int position) {
            String currentFont = getFontFamily(position);
            String fontName = resolveFontName(property);

            if (TextUtils.isEmpty(fontName) || TextUtils.isEmpty(currentFont)) {
                return false;
            }
            boolean isEqual = fontName.equals(currentFont);
            // A match on position 0 also records the row's icon URL and file path, which the
            // FOLLOW_CHINESE row on page 1 uses for its preview.
            if (isEqual && position == 0) {
                chineseIconUrl = property.mIConURL;
                chineseFontPath = property.getFilePath();
            }
            return isEqual;
        }

        private String resolveFontName(DownloadProperty property) {
            String ret;
            // A row without a file path is identified by its shown name. This is how the default
            // rows match SYSTEM_DEFAULT and FOLLOW_CHINESE. Rows with a path use FontManager's
            // name for that path.
            if (TextUtils.isEmpty(property.mDownload_INFO.filePathName)) {
                ret = property.mShowName;
            } else {
                ret = FontManager.getInstance().getFontName(property.mDownload_INFO.filePathName);
            }
            return ret;
        }

        /**
         * The name is read from the font file and registered with its path under the position. Any
         * exception is logged. If no name was read, SYSTEM_DEFAULT is applied instead. A name read
         * before put throws is still applied.
         */
        private void saveFont(String pluginPath, int position) {
            FontNameReader2 reader = new FontNameReader2();
            String fontName = "";
            try {
                fontName = reader.getFontName(pluginPath);
                FontManager.getInstance().put(fontName, pluginPath, position);
            } catch (Exception e) {
                LOG.e(e);
            }

            if (TextUtils.isEmpty(fontName)) {
                fontName = SYSTEM_DEFAULT;
            }
            applyFont(fontName, position);
        }
    }
}
