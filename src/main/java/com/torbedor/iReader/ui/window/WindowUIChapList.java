/*
 * Displays a reader side panel with a title, a ViewPager of caller-supplied tab pages, a tab
 * switch header and a bottom action bar. Callers set the book controller, core, pages, colours and
 * book name, then call build, which inflates the layout, picks the tab titles, links header and
 * pager, paints the background and sizes the panel to a fraction of screen width. Page changes
 * update the shared tab state and the bottom bar, and send tracking events. For book types 9, 10
 * and 24, download progress listeners push progress text onto the bottom bar on the UI thread.
 */
package com.torbedor.iReader.ui.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.HWRely;
import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.huawei.ui.PagerSwitchHead;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.reflect.JNIPaintInfobar;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.IreaderViewPager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BookController;
import unnamed.ChapterNoteListener;
import unnamed.Ebk3DownloadManager;
import unnamed.FreeModeController;
import unnamed.ProgressListener;
import unnamed.ReadOrderDispatcher;
import unnamed.TaskInfoHolder;
import unnamed.ChapPackDownloadTask;
import unnamed.ScreenUtil;
import unnamed.SensorsTracker;
import unnamed.StringUtil;

public class WindowUIChapList extends AbsGestureWindow {
    /**
     * Share of screen width given to the panel; for example 1080 px × 0.8875 = 958.5, which is
     * truncated to 958 px. Tablets in landscape use the 0.618 ratio instead.
     */
    public static final float NORMAL_WIDTH_RATIO = 0.8875f;
    public static final float TABLET_WIDTH_RATIO = 0.618f;
    /**
     * Static, so every instance shares it: the last selected page, which build restores through
     * setCurrentItem.
     */
    public static int gTabIndex = 0;
    public static int gNotesLastIndex = 0;
    public static int gNotesLastOffset = 0;
    public static int gMarkLastIndex = 0;
    public static int gMarkLastOffset = 0;
    public static int CHAPTER_INDEX = 0;
    /**
     * Filled by build in the same order as the header titles, and indexed by currentTab when
     * trackCatalogEvent adds the "tag" field.
     */
    public List<Integer> tabTitleIds = new ArrayList<Integer>();
    public ViewGroup listGroup;
    public TextView titleView;
    public LinearLayout mBottomLayout;
    public IreaderViewPager chapViewPager;
    public PagerSwitchHead switchHead;
    public List<View> pagers;
    public BookController bookInfo;
    public int[] tabs;
    public int mBGColor;
    public String mBGPath;
    public int mFontColor;
    public core readerCore;
    public BaseFragment fragment;
    /**
     * Starts at -1 so the first onPageSelected always sends the enter event.
     */
    public int lastTabIndex = -1;
    public PagerAdapter pagerAdapter;
    public String bookName;
    public ChapterNoteListener bottomListener;
    public InvalidateChapCacheProgress progressListener;

    /**
     * 当前tabTitleIds中tab(目录、笔记、书签)的下标
     */
    public int currentTab = 0;

    /**
     * Keeps gTabIndex, currentTab and the header highlight in step with the pager. The enter event
     * is sent only when the page differs from lastTabIndex, so selecting the same page again sends
     * nothing.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            gTabIndex = position;
            switchHead.onClickTab(position);
            currentTab = position;
            updateBottomLayout();
            reportShow();
            if (lastTabIndex != position) {
                lastTabIndex = position;
                trackCatalogEvent("enter_Readpage_CatalogIdeas_Block", null, null);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Only this constructor sets bookInfo. build and updateBottomLayout call
     * bookInfo.getBookItem() without a null check, so with the other constructors bookInfo must be
     * assigned before build.
     */
    public WindowUIChapList(Context context, BookController bookInfo) {
        super(context);
        this.bookInfo = bookInfo;
    }

    public WindowUIChapList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WindowUIChapList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean contains(float x, float y) {
        // Reports every coordinate as inside this window, whatever its bounds.
        return true;
    }

    /**
     * Falls back to "0" when there is no controller or book item.
     */
    public String getBookId() {
        if (bookInfo != null && bookInfo.getBookItem() != null) {
            return String.valueOf(bookInfo.getBookItem().mBookID);
        }
        return "0";
    }

    public String getBookName() {
        if (bookInfo != null && bookInfo.getBookItem() != null) {
            return bookInfo.getBookItem().mName;
        }
        return "";
    }

    public int getBookType() {
        if (bookInfo != null && bookInfo.getBookItem() != null) {
            return bookInfo.getBookItem().mType;
        }
        return -1;
    }

    /**
     * Returns the current ChapterItem id plus one, so id 0 gives 1. It returns -1 when there is no
     * core or the current catalog item is not a ChapterItem.
     */
    public int getCurChapterItemId() {
        if (readerCore != null) {
            Object catalogItem = readerCore.getCatalogItemCur();
            if (catalogItem != null && catalogItem instanceof ChapterItem) {
                ChapterItem chapter = (ChapterItem) catalogItem;
                return chapter.getId() + 1;
            }
        }
        return -1;
    }

    public String getCurChapterName() {
        if (readerCore != null) {
            Object catalogItem = readerCore.getCatalogItemCur();
            if (catalogItem != null && catalogItem instanceof ChapterItem) {
                ChapterItem chapter = (ChapterItem) catalogItem;
                return chapter.getName();
            }
        }
        return "";
    }

    /**
     * Builds one JSON payload of book and chapter fields. The "tag" field is added only when
     * currentTab is a valid index into tabTitleIds, and "content" and "content_id" only when
     * non-null. A JSONException is logged and the event is dropped.
     */
    private void trackCatalogEvent(String eventId, String name, String eventValue) {
        if (SensorsTracker.TRACKING_ENABLED && tabTitleIds != null && tabTitleIds.size() >= currentTab) {
            try {
                JSONObject eventParams = new JSONObject();
                eventParams.put("block", "目录想法");
                eventParams.put("position", "none");
                eventParams.put("book_name", getBookName());
                eventParams.put("chapter", getCurChapterName());
                eventParams.put("cid", getCurChapterItemId());
                eventParams.put("progress", JNIPaintInfobar.sReadPercent);
                eventParams.put("tg", getBookType());
                eventParams.put("book_type", bookInfo.isLocalBook() ? "本地书" : "书城书");
                int tabSize = tabTitleIds.size();
                if (currentTab > -1 && currentTab < tabSize) {
                    eventParams.put("tag", getResources().getString(tabTitleIds.get(currentTab)));
                }
                if (name != null) {
                    eventParams.put("content", name);
                }
                if (eventValue != null) {
                    eventParams.put("content_id", eventValue);
                }
                SensorsTracker.trackEvent(fragment, eventId, eventParams);
            } catch (JSONException e) {
                LOG.e(e);
            }
        }
    }

    /**
     * Sends the show event only when the page at currentTab is the view with id
     * pop_read_chap_notes_layout. Other pages report nothing.
     */
    private void reportShow() {
        int pagerSize = pagers.size();
        if (currentTab >= 0 && currentTab < pagerSize) {
            View pagerView = pagers.get(currentTab);
            if (pagerView != null && pagerView.getId() == R.id.pop_read_chap_notes_layout) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("page_type", "read_note");
                hashMap.put("page_name", "阅读页目录想法");
                hashMap.put("page_key", String.valueOf(bookInfo.getBookItem().mBookID));
                hashMap.put("cli_res_type", "show");
                BEvent.showEvent(hashMap, true, null);
            }
        }
    }


    public void setBookName(String bookName) {
        this.bookName = bookName;

    }

    /**
     * Must be called before build, which reads these values for the title, divider, tab colours
     * and background.
     */
    public void initShowInfor(int bgColor, int fontColor, String bgPath) {
        mBGColor = bgColor;
        mFontColor = fontColor;
        mBGPath = bgPath;
    }

    public void setCore(core core) {
        this.readerCore = core;
    }

    public void intTab(int[] tabs) {
        this.tabs = tabs;
    }

    /**
     * Safe before build: both the adapter and the bottom-bar update skip work while their views
     * are null.
     */
    public void notifyDataSetChanged() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        updateBottomLayout();
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void build(int windowID) {
        // The steps run in order: inflate, title, pager, header, colours, listener, width, then
        // progress. setPagers and initShowInfor must already have been called.
        super.build(windowID);
        disableFocus();
        enableAnimation();
        ViewGroup chap = (ViewGroup) mInflater.inflate(R.layout.pop_read_chap_list2, null);
        // Only a left padding is applied, taken from the first entry of DiffShapeScreenUtil's
        // padding array.
        chap.setPadding(DiffShapeScreenUtil.getPaddingArray()[0], 0, 0, 0);
        listGroup = (ViewGroup) chap.findViewById(R.id.chap_list_group);
        titleView = (TextView) chap.findViewById(R.id.chap_list_title);
        //刘海屏设备上 标题布局增加Margin Top
        if (DiffShapeScreenUtil.isNeedTopPadding()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.topMargin += DiffShapeScreenUtil.mDefaultPadding;
        }
        // When the read config's mLanguage flag is set, the book name goes through
        // core.convertStrFanJian with mode 1 before it is shown.
        if (ConfigMgr.getInstance().getReadConfig().mLanguage) {
            bookName = core.convertStrFanJian(bookName, 1);
        }
        titleView.setText(bookName);
        titleView.setTextColor(mFontColor);
        chapViewPager = (IreaderViewPager) chap.findViewById(R.id.chapViewPager);
        mBottomLayout = (LinearLayout) chap.findViewById(R.id.exportNotes);

        pagerAdapter = new CPPagerAdapter();
        chapViewPager.setAdapter(pagerAdapter);
        // The adapter is set first so the restored index has pages to select. No page listener
        // exists yet, so this selection fires no onPageSelected.
        chapViewPager.setCurrentItem(gTabIndex);

        switchHead = (PagerSwitchHead) chap.findViewById(R.id.download_chaper_switch);
        // The title count comes from pagers, so pagers must be non-null here.
        switchHead.setmTitleNum(pagers.size());
        // Healthy mode leaves out read_bz. A book id of 0 or less, or a true
        // Utils.isMata40InLandScape, leaves out read_postil. That yields two to four titles, e.g.
        // healthy mode with a positive id and no landscape match gives chap, mark, postil.
        if (HWRely.isHealthyMode()) {
            if (bookInfo.getBookItem().mBookID > 0) {
                if (Utils.isMata40InLandScape()) {
                    switchHead.setTitle(R.string.read_chap, R.string.read_mark);
                    tabTitleIds.add(R.string.read_chap);
                    tabTitleIds.add(R.string.read_mark);
                } else {
                    switchHead.setTitle(R.string.read_chap, R.string.read_mark, R.string.read_postil);
                    tabTitleIds.add(R.string.read_chap);
                    tabTitleIds.add(R.string.read_mark);
                    tabTitleIds.add(R.string.read_postil);
                }
            } else {
                switchHead.setTitle(R.string.read_chap, R.string.read_mark);
                tabTitleIds.add(R.string.read_chap);
                tabTitleIds.add(R.string.read_mark);
            }
        } else {
            if (bookInfo.getBookItem().mBookID > 0) {
                if (Utils.isMata40InLandScape()) {
                    switchHead.setTitle(R.string.read_chap, R.string.read_mark, R.string.read_bz);
                    tabTitleIds.add(R.string.read_chap);
                    tabTitleIds.add(R.string.read_mark);
                    tabTitleIds.add(R.string.read_bz);
                } else {
                    switchHead.setTitle(R.string.read_chap, R.string.read_mark, R.string.read_bz, R.string.read_postil);
                    tabTitleIds.add(R.string.read_chap);
                    tabTitleIds.add(R.string.read_mark);
                    tabTitleIds.add(R.string.read_bz);
                    tabTitleIds.add(R.string.read_postil);
                }
            } else {
                switchHead.setTitle(R.string.read_chap, R.string.read_mark, R.string.read_bz);
                tabTitleIds.add(R.string.read_chap);
                tabTitleIds.add(R.string.read_mark);
                tabTitleIds.add(R.string.read_bz);
            }
        }
        switchHead.setListenerSwitchTab(new PagerSwitchHead.TabSwitchListener() {

            @Override
            public void onSwitchTab(int position) {
                // Ignores header taps on tabs beyond the number of pages, since titles and pages
                // are counted separately.
                if (position < chapViewPager.getItemCount()) {
                    chapViewPager.setCurrentItem(position);
                }
            }
        });

        switchHead.setUnSelectedTabColor(mFontColor); //未选中状态字体颜色
        View div = chap.findViewById(R.id.chap_list_div);
        // Keeps the font colour's RGB and scales its alpha to 10%. For 0xFF333333, 255 × 0.1 =
        // 25.5 truncates to 25 (0x19), giving 0x19333333. Adding works like OR because the masked
        // low 24 bits never overlap the alpha byte.
        div.setBackgroundColor(((int) ((mFontColor >>> 24) * 0.1F) << 24) + (mFontColor & 0x00ffffff));
        applyBackground();
        chapViewPager.setOnPageChangeListener(pageChangeListener);
        // Syncs currentTab and the header by hand, because the setCurrentItem above ran before the
        // listener was attached.
        currentTab = chapViewPager.getCurrentItem();
        switchHead.onClickTab(currentTab);

        float widthRatio ;
        if(ScreenUtil.isTablet() && ScreenUtil.landscape()){
            widthRatio = TABLET_WIDTH_RATIO;
        }else {
            widthRatio = NORMAL_WIDTH_RATIO;
        }
        // -1 is MATCH_PARENT, so the panel fills the height while its width follows the ratio.
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams((int)(getResources().getDisplayMetrics().widthPixels * widthRatio), -1);
        addRoot(chap, rootLayoutParams);
        invalidateChapDownloadProgress();
        updateBottomLayout();
    }

    /**
     * Recomputes the panel width after a configuration change using the same ratios as build. It
     * does nothing if build has not yet added the list group.
     */
    public void onConfigChanged(){
        View group =  findViewById(R.id.chap_list_group);
        if (group == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
        float widthRatio ;
        if(ScreenUtil.isTablet() && ScreenUtil.landscape()){
            widthRatio = TABLET_WIDTH_RATIO;
        }else {
            widthRatio = NORMAL_WIDTH_RATIO;
        }
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * widthRatio);
        group.setLayoutParams(layoutParams);
    }


    public void setPagers(List<View> pagers) {
        this.pagers = pagers;
    }


    /**
     * With no path, the list group gets the plain colour. Otherwise the cached bitmap becomes the
     * background, tiled in both directions when it is narrower than 400 px. If the bitmap is
     * missing or any Throwable is thrown, the background is left as it was.
     */
    private void applyBackground() {
        try {
            if (TextUtils.isEmpty(mBGPath)) {
                listGroup.setBackgroundColor(mBGColor);
            } else {
                Bitmap bm = VolleyLoader.getInstance().get(APP.getAppContext(), mBGPath);
                if (bm != null) {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    Bitmap bbm = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bbm);
                    BitmapDrawable bd = new BitmapDrawable(bm);
                    if (bm.getWidth() < 400) {
                        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    }
                    bd.setBounds(new Rect(0, 0, dm.widthPixels, dm.heightPixels));
                    bd.draw(canvas);
                    listGroup.setBackgroundDrawable(bd);
                }
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * Pages are the same View objects kept in pagers, so each view is its own key and
     * isViewFromObject compares identity.
     */
    public class CPPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagers == null ? 0 : pagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pagers.get(position);
            if (page == null)
                return null;
            // A page can still be attached to an earlier container. addView throws when a view
            // already has a parent, so the page is detached first.
            if (page.getParent() != null) {
                ((ViewGroup) (page.getParent())).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pagers.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getItemPosition(Object object) {
            // The default PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged keeps
            // pages already shown instead of recreating them.
            return super.getItemPosition(object);
        }
    }


    /**
     * Types 9 and 10 register an EBK3 listener that always reports success and passes version,
     * startOffset and endOffset. Type 24 attaches a purchased-chapter task keyed by the book id
     * string and passes index - 1 as startIndex. Other types register nothing.
     */
    public void invalidateChapDownloadProgress() {
        if (bookInfo == null) {
            return;
        }
        BookItem bookItem = bookInfo.getBookItem();
        switch (bookItem.mType) {
            case 9:
            case 10:
                BEvent.event("bulk_download");
                Ebk3DownloadManager.getInstance().setEBK3DownloadProgressListener(new ProgressListener() {
                    @Override
                    public void onEventProgress(TaskInfoHolder progress, boolean isEnd) {
                        updateChapDownloadProgress(isEnd, true, progress.version, progress.startOffset, progress.endOffset);
                    }
                });
                break;
            case 24:
                ReadOrderDispatcher.getInstance().attachDownloadPurchasedChapTask("" + bookItem.mBookID,
                        new ChapPackDownloadTask.ProgressListener() {
                            @Override
                            public void onEventProgress(ChapPackDownloadTask.TaskProgress progress, boolean isEnd) {
                                updateChapDownloadProgress(isEnd, progress.success, progress.chapNum,
                                        progress.total, progress.index - 1);
                            }
                        });
                break;
        }
    }


    /**
     * Posts to the current activity's UI thread and drops the update when there is no activity. It
     * only acts while tab 0 is selected. The last argument also reaches progressListener, both at
     * the end and during progress.
     */
    public void updateChapDownloadProgress(final boolean isEnd, final boolean isSuccess,
                                           final int chapNum, final int totle, final int startIndex) {

        if (APP.getCurrActivity() == null) {
            return;
        }
        APP.getCurrActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (currentTab == 0) {
                    // At the end a toast reports the result and the bar is rebuilt. Before that,
                    // the bar is forced visible and its second child shows the formatted progress.
                    if (isEnd) {
                        if (isSuccess) {
                            APP.showToast(R.string.chap_download_success);
                        } else {
                            APP.showToast(APP.getResources().getString(R.string.chap_download_buy_fail));
                        }
                        updateBottomLayout();
                    } else {
                        mBottomLayout.setVisibility(View.VISIBLE);
                        TextView textView = (TextView) mBottomLayout.getChildAt(1);
                        String message = String.format(APP.getString(R.string.chap_download_progress),
                                formatProgress(chapNum, totle, startIndex));
                        textView.setText(message);
                    }
                    if (progressListener != null) {
                        progressListener.onProgress(startIndex);
                    }
                }
            }
        });
    }

    /**
     * Callers pass (chapNum, totle, startIndex) into (current, start, end). For example EBK3
     * values version 30, startOffset 10 and endOffset 60 give StringUtil.onProgress(20, 50), and
     * then "%" is appended.
     */
    private String formatProgress(int current, int start, int end) {
        return StringUtil.onProgress(current - start, end - start) + "%";
    }


    /**
     * Call only after build, since mBottomLayout is assigned there. The click handler reads the
     * bar's tag (1, 2 or 3 as set by updateBottomLayout), tracks tags 1 and 2, then passes the tag
     * to the listener.
     */
    public void setOnBottomClickListener(ChapterNoteListener bottomListener,
                                         InvalidateChapCacheProgress progressListener) {
        this.bottomListener = bottomListener;
        this.progressListener = progressListener;
        mBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WindowUIChapList.this.bottomListener != null) {
                    int tag = (Integer) v.getTag();
                    switch (tag) {
                        case 1:
                            trackCatalogEvent("click_Readpage_CatalogIdeas_Content", getResources().getString(R.string.chap_download_ordered), "none");
                            break;
                        case 2:
                            trackCatalogEvent("click_Readpage_CatalogIdeas_Content", getResources().getString(R.string.cloud_my_notebook_edit_daochu), "none");
                            break;
                        case 3:
                            break;
                    }
                    WindowUIChapList.this.bottomListener.onBookChapNote(tag);
                }
            }
        });
    }

    /**
     * Child 0 of the bar is its divider and child 1 its label. Each case sets the visibility, and
     * usually the tag, for the selected tab. INVISIBLE keeps the bar's space while GONE removes
     * it.
     */
    private void updateBottomLayout() {
        if (mBottomLayout == null) {
            return;
        }
        TextView textView = (TextView) mBottomLayout.getChildAt(1);
        View divider = mBottomLayout.getChildAt(0);
        int bottomLayoutBgColor = ((int) ((mFontColor >>> 24) * 0.1F) << 24) + (mFontColor & 0x00ffffff);
        divider.setBackgroundColor(bottomLayoutBgColor);
        textView.setTextColor(APP.getResources().getColor(R.color.color_common_text_accent));
        BookItem bookItem = bookInfo.getBookItem();
        switch (currentTab) {
            case 0:
                // Free mode 1 or 5 removes the bar on the first tab. Otherwise it stays hidden but
                // takes space until a type 9, 10 or 24 book with a chapter list shows the
                // ordered-download action.
                if (FreeModeController.getInstance().getCurrentMode() == 1 || FreeModeController.getInstance().getCurrentMode() == 5) {
                    mBottomLayout.setVisibility(View.GONE);
                } else {
                    mBottomLayout.setVisibility(View.INVISIBLE);
                    mBottomLayout.setTag(Integer.valueOf(1));
                    if (bookInfo != null) {
                        switch (bookItem.mType) {
                            case 9:
                            case 10:
                            case 24:
                                if (bookInfo.getChapterList(true) != null) {
                                    mBottomLayout.setVisibility(View.VISIBLE);
                                    textView.setText(R.string.chap_download_ordered);
                                    Drawable mDrawableTopic = getContext().getResources().getDrawable(R.drawable.chap_download_ordered);
                                    int textColor = Util.getNightColor(getResources().getColor(R.color.theme_color_font));
                                    mDrawableTopic.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
                                    textView.setTextColor(textColor);
                                    mDrawableTopic.setBounds(0, 0, mDrawableTopic.getMinimumWidth(), mDrawableTopic.getMinimumHeight());
                                    textView.setCompoundDrawables(mDrawableTopic, null, null, null);
                                    // Registers the progress listener again so download progress
                                    // can rewrite this label.
                                    invalidateChapDownloadProgress();
                                }
                                break;
                        }
                    }
                }
                break;
            case 1:
                mBottomLayout.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // In healthy mode read_bz is left out, so index 2 is not the export tab; the bar
                // is tagged 3 and removed.
                if (HWRely.isHealthyMode()) {
                    mBottomLayout.setVisibility(View.INVISIBLE);
                    mBottomLayout.setTag(Integer.valueOf(3));
                    mBottomLayout.setVisibility(View.GONE);
                } else {
                    mBottomLayout.setTag(Integer.valueOf(2));
                    if (bookInfo != null) {
                        // Types 3 and 4 keep the export label set but leave the bar invisible.
                        if (bookItem.mType == 3 || bookItem.mType == 4) {
                            mBottomLayout.setVisibility(View.INVISIBLE);
                        } else {
                            mBottomLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mBottomLayout.setVisibility(View.VISIBLE);
                    }
                    textView.setText(R.string.cloud_my_notebook_edit_daochu);
                    Drawable bottomDrawable = getContext().getResources().getDrawable(R.drawable.export_note);
                    int textColor = Util.getNightColor(getResources().getColor(R.color.theme_color_font));
                    bottomDrawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
                    textView.setTextColor(textColor);
                    bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
                    textView.setCompoundDrawables(bottomDrawable, null, null, null);
                }
                break;
            // With four titles, index 3 is read_postil, which has no bottom action.
            case 3:
                mBottomLayout.setVisibility(View.GONE);
                mBottomLayout.setTag(Integer.valueOf(3));
                break;
        }
    }

    /**
     * Receives the start index carried by each progress update handled while tab 0 is selected.
     */
    public interface InvalidateChapCacheProgress {
        void onProgress(int startOffset);
    }

}
