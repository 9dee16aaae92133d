package com.torbedor.iReader.read.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.batch.ui.view.BookCoverView;
import com.torbedor.iReader.dict.DictWrapper;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.bookCityWindow.WindowWebView;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadHighlight;
import com.torbedor.iReader.voice.entity.ChapterEventParams;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AdViewListener;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.DictPlugin;
import unnamed.PenStylusListener;
import unnamed.StringUtil;
import unnamed.WebLinkLauncher;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader , AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    public static boolean isDownloadPending;
    public View annotationView;
    public View maskView;
    public InsertPageAdContainerFrameLayout insertPageAdContainer;
    public LinearLayout adLinearLayout;
    public AdFrameLayout adContainer;
    public FrameLayout adFrameLayout;
    public IAdView bannerAdView;
    public IAdView insertAdView;
    public IAdView chapterEndAdView;
    public IAdView floatAdView;
    public BookView bookView;
    public IAdView bottomAdView;
    public IAdView topAdView;
    public boolean adShowing;
    public boolean adLoaded;
    public boolean adClicked;
    public ViewHighLight viewHighLight;
    public FrameLayout readerContainer;
    public HighlightMenuListener fontLoadListener;
    public BookCoverView addShelfCover;
    public WindowWebView webWindow;
    public BookController bookProvider;
    public BookHighLight bookHighLight;
    public String bookId2;
    public LayoutCore layoutCore;
    public Searcher searcher;
    public int mChapterIndex = 0;
    public boolean highLighter = false;
    public ArrayList<ChapterEventParams> chapterEvents = new ArrayList<>();
    public String mSearchQuery = null;

    /**
     * Builds the selection menu anchored at r2 and shows it. It returns without a window when
     * layoutCore is null, and also when the selected text is empty, in which case the highlighter
     * is cleared first.
     */
    private final void showHighlightWindow(TwoPointF r2, final boolean focusable, boolean needHighlightPack) {
        if(layoutCore == null) {
            return;
        }
        if(!needHighlightPack){
            // With no matched highlight, the rest of this method treats the selection as new. The
            // eraser shows only on overlap, the colour comes from the saved preference and the
            // text from layoutCore.
            bookHighLight = null;
        }
        final WindowReadHighlight highlight;
        int iWidth = bookView.getMeasuredWidth();
        int iHeight = bookView.getMeasuredHeight();
        // Horizontal inset: 25dp on diff-shape screens, otherwise 10dp. It is subtracted from the
        // view width when the 328dp menu does not fit.
        int round =  Util.dipToPixel(getActivity().getApplicationContext(), DiffShapeScreenUtil.isDiffScreen() ? 25 : 10) ;
        int widgetH = Util.dipToPixel(getActivity().getApplicationContext(), 60);
        int yEx = Util.dipToPixel(getActivity().getApplicationContext(), 5);
        float marginLR = Util.dipToPixel(getActivity().getApplicationContext(), 5);
        // widgetH/2 is integer division done before the float add. For example, widgetH 120px and
        // mPoint1.y 400 give 460.
        float TopBottom = widgetH/2 + r2.mPoint1.y;

        // At density 3, 328dp is 984px. On a 900px-wide view with a 30px inset the menu gets
        // 870px; on wider views it keeps 984px.
        int widgetW = Util.dipToPixel(getActivity().getApplicationContext(), 328) > iWidth? iWidth -round  : Util.dipToPixel(getActivity().getApplicationContext(), 328) ;

        HashMap<String, String> map = new HashMap<>();
        map.put("tg", needHighlightPack ? "1" : "0");
        BEvent.event("ps_menu", map);

        String bookID ="";
        String bookName ="";
        if(bookProvider!=null && bookProvider.getBookItem() != null){
            bookID = String.valueOf(bookProvider.getBookItem().mBookID);
            bookName = bookProvider.getBookItem().mName;
        }

        // The flag argument is true only when a book item exists and its ID is positive.
        highlight = new WindowReadHighlight(getActivity().getApplicationContext(),
                r2,
                bookProvider != null && bookProvider.getBookItem() != null && bookProvider.getBookItem().mBookID > 0,
                bookID,
                bookName,
                (int) marginLR,
                (int) TopBottom,
                widgetW,
                widgetH, 0);

        highlight.noPaddingTop = true;
        highlight.setDictGuide(SPHelperTemp.getInstance().getBoolean("guideDict", false));

        int color;

        //高亮匹配信息
        if (bookHighLight != null) {
            highlight.setShowRubber(true);
            color = bookHighLight.color;
        } else {
            if (layoutCore != null && (layoutCore.isHighlightOverlap(0) || layoutCore.isHighlightOverlap(1))) {
                highlight.setShowRubber(true);
            }
            // The fallback value is the same colour that menu item 1 applies.
            color = SPHelper.getInstance().getInt("HighlightColor", -36352);
        }
        highlight.setPaintColor(color);
        if (focusable) {
            highlight.enableFocus();
        } else {
            highlight.disableFocus();
        }

        String s;
        if (bookHighLight != null) {
            s = bookHighLight.summary;
        } else {
            s = layoutCore.getHighlightContent(-1,0);
        }

        // Checked after picking the text source, so a matched highlight with an empty summary also
        // ends here.
        if (StringUtil.isEmptyNull(s)) {
            clearHighLighter();
            return;
        }
        // Effectively-final copy of the text, captured by the listeners below.
        String finalS = s;
        highlight.setListenerWindowStatus(new ListenerWindowStatus() {

            @Override
            public void onOpened(int id) {
                // Callbacks compare window ids so that events from other windows are ignored.
                if(id == highlight.getId()) {
                    reportBookEvent(BookBrowserFragment.this, "popup_Mark_Window", finalS, null);
                    final View share = highlight.findViewById(R.id.tex_read_highlight_share);
                    if (share != null) {
                        // The hover-enter event is sent 100 ms after opening, on the share item.
                        share.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (share != null) {
                                    share.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                                }
                            }
                        }, 100L);
                    }
                }
            }

            @Override
            public void onClosed(int id) {
                if(id == highlight.getId()) {
                    if (BookBrowserFragment.this.layoutCore != null){
                        // Only the focusable variant clears the picture and exits highlight mode
                        // when the window closes.
                        if (focusable) {
                            getHighLighter(BookBrowserFragment.this).clearPicture();
                            BookBrowserFragment.this.layoutCore.exitHighlight();
                        }

                        // The annotation guide is dismissed only when its guide number is 9527.
                        if (getAnnotationPresenter(BookBrowserFragment.this) != null
                                && getAnnotationPresenter(BookBrowserFragment.this).getGuideSN() == 9527) {
                            getAnnotationPresenter(BookBrowserFragment.this).dismiss();
                        }
                    }

                }
            }
        });
        highlight.setFragment(this, s);

        // Captured so that item 11 reuses the colour the menu opened with, not a later preference.
        final int finalColor = color;
        // menu item indices reported by WindowReadHighlight
        highlight.setListener(new WindowReadHighlight.OnHighlightClickListener() {
            @Override
            public void onClick(int type) {
                // Menu indices 0 to 11 come from WindowReadHighlight. Any other value does
                // nothing.
                switch (type) {
                    case 0:
                        startHighlightSearch(BookBrowserFragment.this);
                        break;
                    case 1:
                        applyHighlightColor(BookBrowserFragment.this, -36352);
                        break;
                    case 2:
                        applyHighlightColor(BookBrowserFragment.this, -11093194);
                        break;
                    case 3:
                        applyHighlightColor(BookBrowserFragment.this, -12408335);
                        break;
                    case 4:
                        applyHighlightColor(BookBrowserFragment.this, -6004769);
                        break;
                    case 5:
                    {
                        BEvent.event("ps_delete");
                        updateReadState(BookBrowserFragment.this);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("bid", getBookId());
                        map.put("cid", String.valueOf(getCurChapterItemId()));
                        BEvent.event("read_cachuhuaxian", map);
                        break;
                    }
                    case 6:
                    {
                        hideFooter(BookBrowserFragment.this);
                        HashMap<String, String> mapNote = new HashMap<>();
                        mapNote.put("way", "0");
                        BEvent.event("ps_note", mapNote);
                        break;
                    }
                    case 7:
                        BEvent.event("ps_copy");
                        // Copy is refused when the book forbids it. The page is redrawn and
                        // updateMenu is skipped.
                        if (bookProvider != null && !bookProvider.canCopy()) {
                            APP.showToast(R.string.book_forbiden_copy);
                            refreshPageView(BookBrowserFragment.this);
                            return;
                        }
                        updateMenu(BookBrowserFragment.this);
                        break;
                    case 8:
                        BEvent.event("ps_error_correct");
                        refreshLayout2(BookBrowserFragment.this);
                        break;
                    case 9:
                    {
                        int noteType = -1;
                        String strContent = "";
                        String UUID = "";
                        // This item does nothing without a layout core.
                        if (layoutCore == null) {
                            break;
                        }
                        // An existing highlight supplies its note type and its remark as the UUID.
                        // A new selection keeps -1 and an empty UUID.
                        if (getBookHighLight(BookBrowserFragment.this) != null) {
                            strContent = getBookHighLight(BookBrowserFragment.this).summary;
                            noteType = getBookHighLight(BookBrowserFragment.this).mIdea.noteType;
                            UUID = getBookHighLight(BookBrowserFragment.this).remark;
                        } else {
                            strContent = layoutCore.getHighlightContent(-1,0);
                        }
                        // When mLanguage is set, the text is converted with mode 1 before it
                        // reaches the editor. Item 10 does the same before processing.
                        if (ConfigMgr.getInstance().getReadConfig().mLanguage) {
                            strContent = core.convertStrFanJian(strContent, 1);
                        }
                        openNoteEditor(BookBrowserFragment.this, strContent, UUID, noteType);
                        break;
                    }
                    case 10: {
                        // Status 2 or 3 leads to alertDictUpdate, status 1 installs the plugin,
                        // and any other status processes the text. Both plugin branches store the
                        // newest plugin_dict2 version and redraw the page.
                        if (WindowReadHighlight.mInstallDictStatus == 3 || WindowReadHighlight.mInstallDictStatus == 2) {
                            alertDictUpdate();
                            refreshPageView(BookBrowserFragment.this);
                            double dictVersion = PluginUtil.getPluginNewestVersion("plugin_dict2");
                            SPHelperTemp.getInstance().seFloat("plugin_dict2_version", (float) dictVersion);
                            BEvent.event("dict");
                        } else if (WindowReadHighlight.mInstallDictStatus == 1) {
                            installDictPlugin(BookBrowserFragment.this);
                            refreshPageView(BookBrowserFragment.this);
                            double dictVersion = PluginUtil.getPluginNewestVersion("plugin_dict2");
                            SPHelperTemp.getInstance().seFloat("plugin_dict2_version", (float) dictVersion);
                            BEvent.event("dict");
                        } else {
                            String strContent = "";
                            if (getBookHighLight(BookBrowserFragment.this) != null) {
                                strContent = getBookHighLight(BookBrowserFragment.this).summary;
                            } else {
                                strContent = layoutCore.getHighlightContent(-1,0);
                            }

                            if (ConfigMgr.getInstance().getReadConfig().mLanguage) {
                                strContent = core.convertStrFanJian(strContent, 1);
                            }
                            processHighlight(BookBrowserFragment.this, highlight, strContent);
                        }
                    }

                    break;
                    case 11:
                    {
                        updateSelection(BookBrowserFragment.this, finalColor, false);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("bid", getBookId());
                        map.put("cid", String.valueOf(getCurChapterItemId()));
                        BEvent.event("read_huaxian", map);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        highlight.setDictListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only views tagged with a dictionary code act. The tag must parse as an int.
                if(v.getTag() == null){
                    return;
                }
                // A null text is searched as an empty word.
                String word = finalS;
                if (word == null) {
                    word = "";
                }
                String url = null;
                int dictCode = Integer.parseInt(v.getTag().toString());
                // Code 5 uses the Youdao URL when a dictionary engine is loaded and Baike
                // otherwise. Code 4 uses iciba and code 3 uses Baike. Any other code leaves url
                // null.
                if (dictCode == 5) {
                    if (getDictPlugin(BookBrowserFragment.this) != null && getDictPlugin(BookBrowserFragment.this).getDictEngine() != null) {
                        BEvent.event("youdao_inquiry");
                        url = DictPlugin.generateYdaoSearchUrl(word);
                    } else {
                        BEvent.event("baike_inquiry");
                        url = DictWrapper.generateBaikeSearchUrl(word);
                    }
                } else if (dictCode == 4) {
                    url = DictWrapper.generateIcibaSearchUrl(word);
                } else if (dictCode == 3) {
                    BEvent.event("baike_inquiry");
                    url = DictWrapper.generateBaikeSearchUrl(word);
                }
                WebLinkLauncher.startOnlineURLWith(getActivity(), url, false);
                Util.overridePendingTransition(getActivity(), R.anim.options_panel_enter, 0);

                if (v != null && v instanceof TextView) {
                    reportBookEvent(BookBrowserFragment.this, "click_Readpage_Marking_Content", finalS, ((TextView) v).getText().toString());
                }
            }
        });


        // The window is shown first. Dictionary visibility and position are applied to it
        // afterwards.
        mControl.show(900000003, highlight);

        highlight.setDictVisibility(finalS, layoutCore.isStringParticiple(finalS));
        highlight.setParams((int) marginLR, (int) TopBottom, widgetW, widgetH, r2, iWidth, iHeight, 0, yEx, round, true);

    }

    /**
     * This accessor and the next two all return the same mControl.
     */
    public static WindowControl getMainWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static void resetHighlightState(BookBrowserFragment fragment) {
        fragment.showPenAnnotationMenu();
    }

    public static WindowControl getReaderWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static WindowControl getPopupWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static FragmentPresenter getFragmentPresenter(BookBrowserFragment fragment) {
        return fragment.mPresenter;
    }

    public static IAdView getFloatAdView(BookBrowserFragment fragment) {
        return fragment.floatAdView;
    }

    public static void trackPopupEvent(BookBrowserFragment fragment, String key) {
        fragment.reportReadingTime(key);
    }

    /**
     * Builds the statistics map for one reading event. getActivity() must be non-null here.
     */
    private HashMap<String, String> buildStatParams(String status) {
        HashMap<String, String> map = new HashMap<>();
        // Local books, with an empty or "0" id, report "bendishu" as both contentID and Type.
        // Other books set only contentID.
        if (TextUtils.isEmpty(bookId2) || "0".equals(bookId2)) {
            map.put("contentID", "bendishu");
            map.put("Type", "bendishu");
        } else {
            map.put("contentID", bookId2);
        }
        if (bookProvider != null && bookProvider.getBookItem() != null) {
            map.put("contentName", bookProvider.getBookItem().mName);
        }
        int mBookEffectMode = ConfigMgr.getInstance().getReadConfig().mBookEffectMode;
        // Effect mode maps 0 to "3", 1 to "2" and 2 to "0". Any other mode maps to "1".
        if (mBookEffectMode == 0) {
            map.put("flipMode", "3");
        } else if (mBookEffectMode == 1) {
            map.put("flipMode", "2");
        } else if (mBookEffectMode == 2) {
            map.put("flipMode", "0");
        } else {
            map.put("flipMode", "1");
        }
        // The key keeps its trailing colon. The value is "0" when two-page mode is on and "1" when
        // it is off.
        map.put("doubleflip:", ConfigMgr.getInstance().getReadConfig().mEnableTwoPage ? "0" : "1");

        if (!chapterEvents.isEmpty()) {
            // Chapter ids are comma-joined in event order. For example, ids 12, 13 and 15 give
            // "12,13,15".
            StringBuffer allChapterId = new StringBuffer();
            for (int i = 0; i < chapterEvents.size(); i++) {
                allChapterId.append(chapterEvents.get(i).getChapterId());
                if (i < chapterEvents.size() - 1) {
                    allChapterId.append(",");
                }
            }
            map.put("chapterserial", allChapterId.toString());
        }
        int size = chapterEvents.size();
        if (size > 0) {
            // The last chapter event supplies the id, name and index.
            ChapterEventParams lastEventParam = chapterEvents.get(size - 1);
            map.put("chapterid", String.valueOf(lastEventParam.getChapterId()));
            map.put("chapterName", lastEventParam.getChapterName());
            map.put("chapterindex", String.valueOf(lastEventParam.getChapterIndex()));
        }
        // Always present, and "0" when no chapter events were recorded.
        map.put("chapterAmount", String.valueOf(size));
        map.put("status", status);
        Intent intent = getActivity().getIntent();
        // The push fields are added only when the launching intent carries a non-empty "url"
        // extra. push_url is URL-decoded and push_name is not.
        if (intent != null && intent.getExtras() != null) {
            String url = intent.getExtras().getString("url", null);
            if (!StringUtil.isEmptyNull(url)) {
                map.put("pushURL", Util.urlDecode(Util.getParameterFromUrl(url, "push_url")));
                map.put("pushName", Util.getParameterFromUrl(url, "push_name"));
            }
        }
        if (!StringUtil.isEmptyNull(mSearchQuery)) {
            map.put("srch_query", mSearchQuery);
        }
        return map;
    }



    /**
     * Returns the default display's rotation constant. Any failure, including a detached fragment,
     * is logged and yields 0.
     */
    private int getScreenRotation() {
        int defaultRotation = 0;
        try {
            WindowManager mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            defaultRotation = mWindowManager.getDefaultDisplay().getRotation();
        } catch (Throwable e) {
            LOG.E("LOG", e.toString());
        }
        return defaultRotation;
    }

}
