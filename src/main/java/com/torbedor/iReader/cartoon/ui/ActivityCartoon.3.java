package com.torbedor.iReader.cartoon.ui;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.batch.ui.view.BookCoverView;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.cartoon.view.CartoonInfoView;
import com.torbedor.iReader.cartoon.view.CartoonListView;
import com.torbedor.iReader.cartoon.view.CartoonPageView;
import com.torbedor.iReader.cartoon.view.CartoonSaleView;
import com.torbedor.iReader.cartoon.view.CartoonViewPager;
import com.torbedor.iReader.cartoon.view.DanmuInfoView;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.ReadVipBottomLayout;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.DefaultView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.voice.entity.ChapterEventParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import unnamed.CartoonChapter;
import unnamed.CartoonPageAdapter;
import unnamed.CartoonPageInfo;
import unnamed.CartoonReadHelper;
import unnamed.CartoonShelfManager;
import unnamed.CartoonUtil;
import unnamed.ChapterInfo3;
import unnamed.CloudUploader;
import unnamed.FeeRecord;
import unnamed.GiftEventTracker;
import unnamed.LaunchTracker;
import unnamed.NavigationCloseListener;
import unnamed.NoteExportData;
import unnamed.OpenModeManager;
import unnamed.PageRouter;
import unnamed.PaintWindow;
import unnamed.ReadDuration;
import unnamed.SchemeUtil2;
import unnamed.SensorsTracker;
import unnamed.StringUtil;
import unnamed.TaskActivity;

/**
 * 阅读器
 */
public class ActivityCartoon extends TaskActivity implements NavigationCloseListener, CartoonSaleView.SaleActionListener {
    public static final String TAG = "ActivityCartoon";

    public static final int MODE_PAGE = 1;
    public static final int READ_MODE_UP_DOWN = 2;
    public static final int MODE_PAGER = 1;
    public static final int DEFAULT_MODE = 2;
    public static final int ORIENTATION_LANDSCAPE = 3;

    public CartoonShelfManager cartoonBook;
    public SparseArray<CartoonChapter> pageCache;
    public boolean isLoading2;
    public CartoonReadHelper readHelper;
    public boolean isFromWeb;
    public CartoonViewPager viewPager;
    public boolean hasPendingOrientation;
    public CartoonListView listView;
    public boolean finishAfterCancel;
    public CartoonPageView pageView;
    public CartoonPageView salePageView;
    public ReadDuration bottomDialog;
    public CartoonInfoView infoView;
    public DanmuInfoView danmuInfoView;
    public CartoonChapter.CartoonPage currentPage;
    public ReadVipBottomLayout vipBottomLayout;
    public CartoonPagerAdaper pagerAdapter;
    public CartoonPageAdapter listAdapter;
    public CloudUploader cloudUploader;
    public boolean isBookLoaded;
    public AlertDialogController dialogController;
    public BookCoverView bookCoverView;
    public int currentIndex = -1;
    public int lastOrientation = -1;

    // 无障碍播报当前阅读模式
    public Runnable announceReadModeRunnable = new Runnable() {
        @Override
        public void run() {
            Util.announceForAccessibility(getBrowserLayout(ActivityCartoon.this),
                    String.format(getString(R.string.accessibility_read_page_mode),
                            getReadModeText(ActivityCartoon.this)));
        }
    };

    private void addBookmark() {
        CartoonChapter chapter = pageCache.get(cartoonBook.getPaintId());
        // A chapter that is not in the cache is bookmarked with an empty name.
        String chapterName = chapter == null ? "" : chapter.mChapName;
        // An existing bookmark shows the same failure toast as a failed add.
        if (cartoonBook.bookMarkIsExsit()) {
            APP.showToast(getResources().getString(R.string.toast_read_add_mark_fail));
        } else if (!cartoonBook.addBookMark(chapterName)) {
            APP.showToast(getResources().getString(R.string.toast_read_add_mark_fail));
        }
    }

    private void setPageBitmap(Bitmap bitmap, int paintId, int pageId) {
        ViewGroup container = getPageContainer();
        if (container == null) return;
        // Children are searched from last to first, and only the first view holding the matching
        // chapter and page gets the bitmap.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            CartoonPageView pageView
                    = (CartoonPageView) container.getChildAt(i);

            pageView.setReadVipBottomLayout(vipBottomLayout);
            CartoonChapter.CartoonPage page = (CartoonChapter.CartoonPage) pageView.getTag(R.id.tag_key);
            if (page != null && (page.pageIndex == pageId) && (page.chapter.mChapID == paintId)) {
                // A delivered page bitmap means the book has started showing, so cancelling no
                // longer has to finish the activity.
                finishAfterCancel = false;
                pageView.setImageBitmap(bitmap);
                if (danmuInfoView != null) {
                    danmuInfoView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    public int openType;
    public int bookType;

    public static boolean getFromWeb(ActivityCartoon activityCartoon) {
        return activityCartoon.isFromWeb;
    }

    private void addChapterEvent(int currentChapterId, String currentChapterName, int currentChapterIndex) {
        if (chapterEvents == null) {
            chapterEvents = new ArrayList<>();
        }
        ChapterEventParams chapterEvent = new ChapterEventParams
                .ChapterEventParamsBuilder()
                .chapterId(currentChapterId)
                .chapterName(currentChapterName)
                .chapterIndex(currentChapterIndex).build();
        if (chapterEvents.isEmpty()) {
            chapterEvents.add(chapterEvent);
            return;
        }
        // 只看最后一条记录是否为同一章节
        boolean needAdd = false;
        // Only the last entry decides the result: each match resets needAdd to false and each
        // mismatch sets it to true, so with chapters 3, 5, 3 stored, a new event for 3 is skipped
        // while one for 5 is added.
        for (ChapterEventParams event : chapterEvents) {
            if (event.getChapterId() == chapterEvent.getChapterId()) {
                needAdd = false;
                continue;
            }
            needAdd = true;
        }

        if (needAdd) {
            chapterEvents.add(chapterEvent);
        }
    }

    private void scrollToNext() {
        // In paging mode the pager turns the page with pageLeft.
        if (CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait())) {
            if (viewPager != null) {
                viewPager.pageLeft();
            }
        } else {
            if (null != listView) {
                // In scroll mode each step moves half the list height over 200 ms: a 1600 px list
                // scrolls 800 px.
                int h = listView.getHeight() / 2;
                listView.smoothScrollByWithoutTouch(h, 200);
            }

        }
    }

    public ImageView coverImageView;

    public static boolean getBookLoading(ActivityCartoon activityCartoon) {
        return activityCartoon.isBookLoaded;
    }

    /**
     * 添加书架提示
     */
    private void showAddShelfRecommendDialog(final BookItem bookItem, final String bookId) {
        if (bookItem == null) return;
        String msg = APP.getString(R.string.add_shelf_recommend_content);
        String describe = APP.getString(R.string.add_shelf_recommend_describe);
        AlertDialogController alert = getAlertDialogController();
        if (alert == null){
            return;
        }

        ViewGroup content = (ViewGroup) View.inflate(this, R.layout.dialog_add_bookshelf_recommendbook, null);
        BookCoverView imageView = (BookCoverView) content.findViewById(R.id.dialog_add_bkshelf_image);
        imageView.setRadius(Util.dipToPixel(this, 4));
        // In dark theme the cover gets the night color filter; otherwise any earlier filter is
        // cleared.
        if (ThemeManager.getInstance().isDarkTheme()) {
            imageView.getCoverDrawable().setColorFilter(com.torbedor.iReader.tools.Util.getNightModeColorFilter());
        } else {
            imageView.getCoverDrawable().setColorFilter(null);
        }
        Util.setCover(imageView, URL.appendURLParam(URL.URL_COVER_DOWNLOAD + bookItem.mBookID));

        TextView textView = (TextView) content.findViewById(R.id.dialog_add_bkshelf_tip);
        textView.setText(msg);
        textView.setTextColor(Util.getColor(R.color.color_common_text_primary));

        TextView textDescribe = (TextView) content.findViewById(R.id.dialog_add_bkshelf_cancel_describe);
        textDescribe.setText(describe);
        textDescribe.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        alert.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, final Object msg) {
                // Event 1 is ignored. Button 11 keeps the book and marks it with source 2; any
                // other event broadcasts the recommended book's removal.
                if (which == 1)
                    return;
                if (11 == which) {
                    FileDownloadManager.getInstance().removeRecommedDb(bookId);
                    bookItem.mBookSrc = 2;
                } else {
                    Intent intent = new Intent("action_delete_recommend_book");
                    intent.putExtra("key_delete_recommend_book_id", bookItem.mID);
                    PluginRely.sendLocalBroadCast(intent);
                }
                // The chapter view is refreshed after 200 in every handled case.
                updateChapterView(ActivityCartoon.this, 200);
            }
        });
        alert.showDialogCustom(true, this, content, "",
                APP.getString(R.string.btn_cancel), "",
                APP.getString(R.string.btn_ok), false,
                true, false, true);
    }

    public ArrayList<ChapterEventParams> chapterEvents = new ArrayList<>();

    private void handleChapterData(FeeRecord record) {
        CartoonChapter head = record.mHead;
        // A chapter that is already cached is never added to the adapter again; the views are only
        // refreshed.
        if (head != null && pageCache.indexOfKey(head.mChapID) >= 0) {
            if (CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait())) {//paging
                pagerAdapter.notifyDataSetChanged();
            } else {
                listAdapter.notifyDataSetChanged();
            }
            return;
        }

        CartoonChapter chapter = record == null ? null : record.mHead;
        if (chapter == null || chapter.mPages == null || chapter.mPages.size() <= 0) {
            if (record != null && record.mHeader != null) {
                updateHeadState(record.mHeader.paintId);
            }
        } else {
            PaintWindow adapter = getCurrentAdapter();
            int notifyType = 0;
            // An empty or absent adapter means a new book is opening, so the mode, orientation and
            // display mode are set up once here before any pages are added.
            if (adapter == null || adapter.getSize() == 0) {//打开的是一本新漫画

                openType = chapter.mOpenType;
                // Line comics always use flag 0, whatever read type the chapter carries.
                int flag = chapter.isCartoonLine() ? 0 : chapter.mReadType;
                bookType = flag;
                boolean isPortrait = CartoonHelper.isScreenPortrait(flag);
                // On pads the screen orientation is not forced, so both orientations stay
                // possible.
                if (!HwPadHelper.IS_PAD) { //pad支持横竖屏显示
                    applyScreenOrientation(isPortrait);
                }
                ChapterInfo3 info3 = OpenModeManager.getInstance().queryCartoonOpenType(head.mBookId, isPortrait);

                // When an open mode is saved for this book and orientation, its values replace the
                // chapter defaults.
                if (info3 != null) {
                    if (openType != chapter.mOpenType) {
                        openType = chapter.mOpenType;
                        currentIndex = chapter.mOpenType;
                    } else {
                        openType = info3.endIndex;
                        currentIndex = info3.pageIndex;
                        bookType = info3.flag;
                    }
                } else {
                    currentIndex = openType;
                }
                // The read mode is worked out before the -1 fallback below, so a -1 index reaches
                // getReadModeByOpenType as it is.
                int readMode = CartoonHelper.getReadModeByOpenType(bookType, currentIndex, isScreenPortrait());
                switchDisplayMode(readMode);
                if (currentIndex == -1){
                    currentIndex = openType;
                }
                recordOpenMode();
                // switchDisplayMode can change which adapter is current, so it is fetched again.
                adapter = getCurrentAdapter();
            }

            if (record.mHead.isCartoonLine()) {
                listView.setDividerHeight(0);
            }

            if (pageView.getVisibility() != View.GONE) {
                pageView.setVisibility(View.GONE);
            }
            List<CartoonChapter.CartoonPage> pages = chapter.mPages;

            pageCache.put(chapter.mChapID, chapter);

            if (adapter == null) {
                if (record != null && record.mHeader != null) {
                    updateHeadState(record.mHeader.paintId);
                }
            } else {
                int paintId;
                int pageId = 1;
                int count;
                // An empty adapter first gets head and tail placeholders, and the saved read
                // position is then located among the new pages.
                if (adapter.getSize() == 0) {
                    adapter.addHeadAndTail();
                    if (chapter.mChapID == 1) {//当前打开第一章就移除掉
                        adapter.removeHead();
                        isCartoonStarted = true;
                    } else {
                        notifyType = 1;
                    }
                    adapter.addPrePaint(pages);
                    paintId = cartoonBook.getPaintId();
                    pageId = cartoonBook.getPageId();
                    int pos = adapter.indexOfPage(paintId, pageId);

                    CartoonChapter.CartoonPage newReadPage = adapter.get(pos);
                    updateReadWindowProgress(newReadPage);
                    updatePageInfo(newReadPage);
                    // count takes the placeholder state before notifyType becomes 2: it is 1 when
                    // the head placeholder stays and 0 when chapter 1 removed it.
                    count = notifyType;
                    notifyType = 2;
                } else if (adapter.getFirstChapterId() == chapter.mChapID + 1) {
                    adapter.addPrePaint(pages);
                    if (isBrightnessAdjusted && CartoonUtil.isSendMessage(record.mFeeType)) {
                        paintId = chapter.mChapID;
                        count = pages.size();
                        notifyType = 1;
                    } else {
                        paintId = cartoonBook.getPaintId();
                        pageId = cartoonBook.getPageId();
                        count = pages.size();
                        notifyType = 2;
                    }
                } else if (adapter.getLastChapterId() + 1 == chapter.mChapID) {
                    adapter.addNextPaint(pages);
                    if (isBrightnessAdjusted && CartoonUtil.isSendMessage(record.mFeeType)) {
                        paintId = chapter.mChapID;
                        count = pages.size();
                        notifyType = 1;
                    } else {
                        notifyType = 3;
                        paintId = cartoonBook.getPaintId();
                        pageId = cartoonBook.getPageId();
                        count = pages.size();
                    }
                } else {
                    // A chapter that does not border the loaded range adds no pages and is bound
                    // with all-zero values.
                    paintId = 0;
                    count = 0;
                    pageId = 0;
                }
                applyPageBinding(notifyType, paintId, pageId, count);
            }
        }

        refreshNetworkType();
    }

    public static void refreshPageView(ActivityCartoon activityCartoon) {
        activityCartoon.refreshPageLayout();
    }

    public boolean isBrightnessAdjusted;

    private void adjustPadLayout() {
        // The padding changes apply only to notched or irregular screens.
        if (!DiffShapeScreenUtil.mIsDiffScreen) {
            return;
        }
        if (null != infoView) {
            if (APP.isScreenPortrait) {//竖屏时左右padding设置为0
                infoView.setPadding(0, 0, 0, 0);
                if (!Util.isVivoPhone()) {
                    return;
                }
                // Posted so the navigation bar check and the new padding run after the current
                // layout pass.
                infoView.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getInfoView(ActivityCartoon.this).getLayoutParams();
                        if (!phoneHasNav()) {//无虚拟导航
                            getInfoView(ActivityCartoon.this).setPadding(Util.dipToPixel2(12), 0, 0, 0);
                        } else {
                            getInfoView(ActivityCartoon.this).setPadding(0, 0, 0, 0);
                        }
                        getInfoView(ActivityCartoon.this).setLayoutParams(layoutParams);
                    }
                });

            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) infoView.getLayoutParams();
                infoView.setLayoutParams(layoutParams);
                infoView.setPadding(Util.dipToPixel2(12), 0, 0, 0);
            }
        }
        // The rotation is read only while lastOrientation is unset; ROTATION_90 maps to 1 and
        // ROTATION_270 to 2, while 0 and 180 leave it at -1 and skip the padding update below.
        if (lastOrientation == -1) {
            if (getScreenRotation() == Surface.ROTATION_90) {
                lastOrientation = 1;
            } else if (getScreenRotation() == Surface.ROTATION_270) {
                lastOrientation = 2;
            }
        }
        if (lastOrientation == 1) {
            updateBookshelfPadding(false);
            refreshPdfMoreWindow(true);
        } else if (lastOrientation == 2) {
            updateBookshelfPadding(true);
            refreshPdfMoreWindow(true);
        }
    }

    private void handleReadPageEvent(CartoonPageInfo readPageInfo) {
        if (!readPageInfo.mCartoonId.equals(cartoonBook.getBookId())) {//过滤不同cartoonId的事件
            return;
        }

        if (readPageInfo != null) {
            setPageBitmap(readPageInfo.mBitmap, readPageInfo.mPaintId, readPageInfo.mPageId);
            CartoonChapter chapter = pageCache.get(readPageInfo.mPaintId);
            addChapterEvent(chapter == null ? 0 : chapter.mChapID,
                    chapter == null ? "" : chapter.mChapName,
                    readPageInfo != null ? readPageInfo.mPageId : 0);
            cartoonBook.toPostionCace(chapter, readPageInfo.mCartoonId, readPageInfo.mPaintId, readPageInfo.mPageId);
            bottomDialog.appendChapter(String.valueOf(readPageInfo.mPaintId));
            if (cartoonBook != null && cartoonBook.getBookItem() != null && LaunchTracker.performanceTime > 0) {
                SensorsTracker.trackReadLoad(String.valueOf(cartoonBook.getBookItem().mBookID), cartoonBook.getBookItem().mType + "",
                        System.currentTimeMillis() - LaunchTracker.performanceTime, LaunchTracker.performanceTag, true);
                LaunchTracker.performanceTime = 0;
            }
        }

    }

    /**
     * Returns the value that was passed in, so the call can be used inside an expression.
     */
    public static boolean setLoading(ActivityCartoon activityCartoon, boolean isLoading2) {
        activityCartoon.isLoading2 = isLoading2;

        return isLoading2;
    }

    private void showCloudBookmarkDialog(final NoteExportData data) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                View root = (View) getBrowserLayout(ActivityCartoon.this).getParent();
                View decorView = getWindow().getDecorView();
                if (decorView != null && decorView instanceof ViewGroup) {
                    ((ViewGroup) decorView).getChildCount();
                }
                int _count = 1;
                if (root != null && root instanceof ViewGroup) {
                    _count = ((ViewGroup) root).getChildCount();
                }

                // No cloud prompt is shown while another view is stacked over the reader or a
                // window is open.
                if (_count > 1 || getWindowControl() != null && getWindowControl().hasShowWindow()) {
                    return;
                }

                if (data == null) return;
                String text = getString(ConfigMgr.getInstance().getGeneralConfig().isEnableNight(ActivityCartoon.this) ?
                        R.string.cloud_load_book_sys_night : R.string.cloud_load_book_sys);

                String bookMark = null;
                if (Util.compareToday(data.updateTime, System.currentTimeMillis())) {
                    bookMark = getString(R.string.today);
                } else {
                    bookMark = Util.getyyyy_MM_dd(data.updateTime);
                }
                String chapterName;
                String bookName;
                if (StringUtil.isEmpty(data.author)) {
                    return;
                }

                // data.author carries the cloud read position, parsed into a paint number at [0]
                // and a page number at [1].
                final int[] paintInfo = CartoonUtil.getReadPaint(data.author);
                if (!getCartoonBook(ActivityCartoon.this).isGoCloudPostion(data.author)) {
                    return;
                }
                chapterName = String.format(getString(R.string.cartoon_read_bookmark_page), paintInfo[1]);
                String chapterTitle = null;
                // The stored paint number is 1-based and getPaintName takes a 0-based index: paint
                // 1 maps to 0, and anything below 1 is clamped to 0.
                int paintId = paintInfo[0] - 1;
                if (paintId < 0) {
                    paintId = 0;
                }
                chapterTitle = getCartoonBook(ActivityCartoon.this).getPaintName(paintId) + chapterName;
                if (StringUtil.isEmpty(chapterTitle)) {
                    chapterTitle = APP.getString(R.string.chap_name_none);
                }
                String updateTime = Util.getHH_mm(data.updateTime);
                bookName = StringUtil.isEmpty(data.coverPath) ? getString(R.string.device_none) : data.coverPath;
                final Spanned content = Html.fromHtml(String.format(text, bookMark, updateTime, bookName, chapterTitle));
                getAlertDialogController().setListenerResult(new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int which, Object msg) {
                        if (which == 1) return;

                        // Only button 11 jumps to the cloud position; event 1 is ignored.
                        boolean isOk = (which == 11);
                        if (isOk && getCartoonBook(ActivityCartoon.this) != null) {
                            trackPageEvent(ActivityCartoon.this, getCartoonBook(ActivityCartoon.this).getBookId(), paintInfo[0], paintInfo[1]);
                        }
                    }
                });
                String btnOK = APP.getString(R.string.syc_read_progress);
                ViewGroup dialogView = DefaultView.getDefaultContent(getBaseContext(), "", new SpannableStringBuilder(content), btnOK);
                getAlertDialogController().showDialog(ActivityCartoon.this, dialogView, btnOK,
                        false, false);
            }
        });
    }

    private void showSendGiftDialog() {
        // Taps less than 1500 ms apart are ignored.
        if (Util.inQuickClick(1500L)) {
            return;
        }
        Bundle bundle = new Bundle();
        // Without a loaded book item the bundle is sent empty.
        if (cartoonBook != null && cartoonBook.getBookItem() != null) {
            bundle.putString("id", String.valueOf(cartoonBook.getBookItem().mBookID));
            bundle.putInt("chapterId", cartoonBook.readPaint);
            bundle.putInt("fromType", 1);
            bundle.putString("name", cartoonBook.getBookItem().mName);
            GiftEventTracker.clickGiftMenu(String.valueOf(cartoonBook.getBookItem().mBookID),cartoonBook.getBookItem().mName);
        }
        // The gift page opens for a result with request code 8455.
        PageRouter.startActivityOrFragmentForResult(true, this, PageRouter.makePluginUrl("pluginwebdiff_bookstore2") + "/SendGiftFragment", bundle, 8455, true);
    }

    public static CartoonChapter.CartoonPage getCurrentPage(ActivityCartoon activityCartoon) {
        return activityCartoon.currentPage;
    }

    /**
     * 打开更多书
     */
    private void openMoreBook() {

        String url = null;
        try {
            // The book name is URL-encoded as UTF-8. The JVM always supports UTF-8, so the catch
            // is not expected to run.
            url = URL.appendURLParam(URL.URL_MORE_BOOK + cartoonBook.getBookId() + "&bn=" + URLEncoder.encode(cartoonBook.getBookItem().mName, "UTF-8"));
            // The return link is cleared first and holds the URL only when the reader was opened
            // from the web.
            URL.URL_NAVI_BOOKBROWSER_2_ONLINE = "";
            if (isFromWeb) {
                URL.URL_NAVI_BOOKBROWSER_2_ONLINE = url;
            }
            // The from-web flag is cleared before leaving, so the next opening of the reader does
            // not count as coming from the web.
            CartoonHelper.setFromWeb(false);
            isFromWeb = CartoonHelper.isFromWeb();
            SchemeUtil2.startURL(url, "");
        } catch (UnsupportedEncodingException e) {
            LOG.e(e);
        }
    }

    private void openBook2(String cartoonId, int paintId, int pageId) {
        if (TextUtils.isEmpty(cartoonId)) {
            return;
        }
        isDisplayingMenu = false;
        isCartoonStarted = false;
        isAdFree = false;
        isFromWeb = CartoonHelper.isFromWeb();
        hasPendingOrientation = CartoonHelper.isFristOpenBook();
        // Without a login token, cancelling closes the reader.
        finishAfterCancel = !Account.getInstance().hasToken();
        updatePageInfo(null);
        LOG.e("!bookId.equals(mCartoonReader.getBookId()) = " + !cartoonId.equals(cartoonBook.getBookId()));
        // A different book replaces the shelf manager after closing the old one; the same book is
        // only reopened and keeps its manager.
        if (!cartoonId.equals(cartoonBook.getBookId())) {
            cartoonBook.close();
            cartoonBook = new CartoonShelfManager(cartoonId, paintId, pageId);
            cartoonBook.setActivityBase(this);
        } else {
            cartoonBook.onReOpen();
        }
        // The adapters are reset before the position is applied, so handleChapterData treats the
        // first chapter that arrives as a new book.
        resetAdapters();

        // Paint numbers start at 1, so 0 or a negative value opens paint 1.
        int index = paintId < 1 ? 1 : paintId;
        cartoonBook.updateReadPosition(index, pageId, shouldKeepPosition());
        // The page view stays visible as a loading screen until the first chapter with pages hides
        // it.
        pageView.setVisibility(View.VISIBLE);
        pageView.loadChapter(cartoonBook.getPaintId());
        pageView.setReloadListener(pageEventListener);
        openPaint(cartoonBook.getPaintId(), 11);
    }

    public static AlertDialogController getDialogController(ActivityCartoon activityCartoon) {
        return activityCartoon.dialogController;
    }

    public boolean isDisplayingMenu;

    public boolean isCartoonStarted;

    /**
     * The toast is always shown, even when the placeholder is already gone.
     */
    private void showFirstChapterTip() {
        APP.showToast(R.string.tip_already_first_chapter);
        if (isCartoonStarted) {
            return;
        }
        PaintWindow adapter = getCurrentAdapter();
        if (adapter != null) {
            adapter.removeHead();
            if (CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait())) {//分页模式
                // Removing the head placeholder moves every item back by one, so the current
                // position moves with it: item 3 becomes item 2, and 0 stays 0.
                int current = viewPager.getCurrentItem() - 1;
                current = current < 0 ? 0 : current;
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(current);
            } else {
                int pos = listView.getFirstVisiblePosition() - 1;
                pos = pos < 0 ? 0 : pos;
                try {
                    listView.setSelection(pos);
                } catch (Exception e) {

                }
            }
        }
        // The head placeholder is removed only once per opened book; openBook2 clears this flag
        // again.
        isCartoonStarted = true;

    }

    private void resumeReader() {
        initReadTimeRecord();
        if (cloudUploader != null) {
            cloudUploader.onResume();
        }
    }

    public boolean isAdFree;

    public static String getCartoonBookId(ActivityCartoon activityCartoon) {
        return activityCartoon.getBookId();
    }
}
