package com.torbedor.iReader.read.ui;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.hwireader.R;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.batch.ui.view.BookCoverView;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.setting.ui.ActivityReaderSetting;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowIdea;
import java.util.List;
import java.util.UUID;
import unnamed.AdViewListener;
import unnamed.BookController;
import unnamed.BookBrowserFeePresenter;
import unnamed.ChapterNote;
import unnamed.GuideManager;
import unnamed.JsBridge2;
import unnamed.MagazinePanel;
import unnamed.NoteManager;
import unnamed.ObserverList;
import unnamed.OpenBookSilentUploader;
import unnamed.PenSdkHandlerImpl;
import unnamed.PenStylusListener;
import unnamed.PercentIdeaDao;
import unnamed.ReadOrderDispatcher;
import unnamed.ReadTimeRecorder;
import unnamed.ThemeInfo;
import unnamed.UiStrings;
import unnamed.UpdateCallback;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    public static final String PEN_BOOK = "pen_book";
    public MagazinePanel bookUpdater;
    public boolean hasLoaded;
    public String chapterKey;
    public GestureDetector gestureDetector;
    public PenAnnotationMenu penAnnotationMenu;
    public IAdView adView2;
    public boolean adEnabled;
    public BookView bookView;
    public ReadTimeRecorder bookFeeInfo;
    public PenDrawView penDrawView;
    public NoteManager ideaManager;
    public ViewHighLight highLight;
    public PenStylusListener jsBridge;
    public Bitmap snapshotBitmap;
    public List<StrokePath> strokePaths;
    public BookController bookProvider;
    public boolean isPaused;
    public GuideManager guideManager;
    public View rootView;
    public boolean isLoading;
    public AbsWindow activeWindow;
    public AbsWindow currentWindow4;
    public boolean guideShown;
    public Configuration lastConfiguration;
    public LayoutCore layoutCore;
    public HighLighter highLighter2;
    public Searcher searcher;
    public boolean adEnabled2 = true;
    public PenSdkHandlerImpl penSdkHandler = null;
    public Bitmap coverBitmap = null;
    public String chapterTitle = "";
    public boolean hasPendingBitmap = false;
    public boolean isAnnotationLoaded = false;
    public boolean isPenUnavailable = false;
    public int bookmarkCount = 0;

    /**
     * i is the book id and i2 the zero-based chapter index; i3 is the one-based chapter number
     * used in file paths and fee requests, so i2 = 4 looks for chapter file 5.
     */
    private void handleChapterTurn(int i, int i2) {
        int i3 = i2 + 1;
        if (FILE.isExist(PATH.getSerializedEpubChapPathName(i, i3))) {
            // Before the first load completes, an existing chapter file only ends startup timing;
            // nothing is refreshed.
            if (!this.hasLoaded) {
                endStartupTiming();
                return;
            }
            this.chapterKey = "onSerializedEpubJNITurnChap.isExist";
            notifyChapterDownloadFinish(i, i3, false);
            refreshFeeHtml(i3);
            return;
        }
        LOG.D(PEN_BOOK, "onSerializedEpubJNITurnChap 收费章节");
        // This branch runs only when the pen SDK is supported, the cover bitmap is live and the
        // layout core exists. It ends by setting adEnabled2 to true, so the next block is skipped
        // after it.
        if (!this.adEnabled2 && DeviceInfor.isSupportPenSdk() && this.coverBitmap != null && !this.coverBitmap.isRecycled() && this.layoutCore != null) {
            this.isPenUnavailable = true;
            List<StrokePath> list = null;
            // A failed stroke query leaves list null, and null is then passed to
            // showScrollStroke2.
            try {
                list = PenSdk.getAllStroke();
            } catch (PenSdkException e) {
                LOG.e(e);
            }
            if (this.strokePaths != null && this.strokePaths.size() > 0) {
                int width = APP.getCurrActivity().getWindowManager().getDefaultDisplay().getWidth();
                APP.getCurrActivity().getWindowManager().getDefaultDisplay().getHeight();
                // Stroke down points are on a 0..1000 scale, and both axes are scaled by screen
                // width. With width 1080, the point (500, 200) maps to pixel (540, 216).
                float f = this.strokePaths.get(0).getDownPoint().x;
                float y = (((float) width) * this.strokePaths.get(0).getDownPoint().y) / 1000.0f;
                String pagePositionNearPoint = this.layoutCore.getPagePositionNearPoint((int) ((((float) width) * f) / 1000.0f), (int) y);
                int positionOffset = this.layoutCore.getPositionOffset(pagePositionNearPoint);
                // The anchor key is two zero-padded 10-digit numbers: chapter index 3 and offset
                // 57 give "0000000003" + "0000000057". The last argument is 1 in landscape and 0
                // in portrait.
                PenSdk.setAnchorPos(pagePositionNearPoint, String.format("%010d", Integer.valueOf(this.layoutCore.getChapIndexCur())) + String.format("%010d", Integer.valueOf(positionOffset)), !Util.isPortrait(APP.getAppContext()) ? 1 : 0);
            }
            // A copy of the cover is saved with the strokes, so later changes to coverBitmap do
            // not reach the saved snapshot.
            this.snapshotBitmap = Bitmap.createBitmap(this.coverBitmap);
            this.isPenUnavailable = true;
            showScrollStroke2(list, this.layoutCore.getPosition(), true);
            saveEditStroke2(this.strokePaths, this.snapshotBitmap, this.chapterTitle, this.isAnnotationLoaded);
            this.hasPendingBitmap = false;
            APP.showToast("未购买章节不支持批注");
            this.jsBridge.setView(this.bookView);
            // 8 is View.GONE; reading goes back to bookView while the pen layer is hidden.
            this.penDrawView.setVisibility(8);
            if (this.highLighter2 != null) {
                this.highLighter2.setReadMode(true);
            }
            if (HwPadHelper.isPad(getActivity()) && HwPadHelper.isHwPad()) {
                // 2 is ActivityInfo.SCREEN_ORIENTATION_USER, which releases any locked
                // orientation, on Huawei pads only.
                getActivity().setRequestedOrientation(2);
            }
            if (this.penSdkHandler != null) {
                this.penSdkHandler.setReadMode(true);
            }
            this.adEnabled2 = true;
            if (this.penAnnotationMenu != null) {
                this.mControl.dissmiss(this.penAnnotationMenu.getId());
            }
        }
        // Fallback that leaves pen mode without saving strokes when the conditions above did not
        // all hold.
        if (!this.adEnabled2) {
            this.isPenUnavailable = true;
            this.hasPendingBitmap = false;
            APP.showToast("未购买章节不支持批注");
            this.jsBridge.setView(this.bookView);
            this.penDrawView.setVisibility(8);
            if (this.highLighter2 != null) {
                this.highLighter2.setReadMode(true);
            }
            if (HwPadHelper.isPad(getActivity()) && HwPadHelper.isHwPad()) {
                getActivity().setRequestedOrientation(2);
            }
            if (this.penSdkHandler != null) {
                this.penSdkHandler.setReadMode(true);
            }
            this.adEnabled2 = true;
            if (this.penAnnotationMenu != null) {
                this.mControl.dissmiss(this.penAnnotationMenu.getId());
            }
        }
        // The error record is replaced with this request so a failed fee check can be traced to
        // the book and chapter.
        OpenBookSilentUploader.getInstance().clearErrorRecord();
        OpenBookSilentUploader.getInstance().addErrorRecord("chapFee,onSerializedEpubJNITurnChap,bookId=" + i + ",chapter=" + i3);
        final int i4 = i;
        final int i5 = i2;
        // The fee request is issued before the progress dialog is shown. The callback hides that
        // dialog whichever way it ends.
        ReadOrderDispatcher.getInstance().chapFee(this, i, i3, new UpdateCallback() {
            @Override
            public void update(ObserverList observerList, boolean z, Object obj) {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof ActivityBase) {
                    ((ActivityBase) activity).hideProgressDialog();
                }
                // z reports whether the fee task finished; the chapter file is checked again
                // because finishing does not guarantee the file was written.
                boolean exist = z;
                if (z) {
                    exist = FILE.isExist(PATH.getSerializedEpubChapPathName(i4, i5 + 1));

                    if (exist) {
                        // Even with the file present, a failed fee state shows fee HTML at that
                        // chapter instead of passing the DRM check.
                        if (!isFeeFailed(BookBrowserFragment.this)) {
                            callDrmCheckPassed(BookBrowserFragment.this);
                        } else {
                            setFeeHtml(BookBrowserFragment.this, "onSerializedEpubJNITurnChap.chapFee");
                            applyChapterPosition(BookBrowserFragment.this, i4, i5 + 1, false);
                            refreshFeeHtml(i5 + 1);
                        }
                    }
                }
                if (!exist) {
                    if (!isFeeFailed(BookBrowserFragment.this)) {
                        // A user cancel sets the pending flag, which suppresses the error dialog;
                        // the fragment still finishes.
                        if (!isLoadingPending(BookBrowserFragment.this)) {
                            // Data is appended only when the task did not finish, with "null" when
                            // no data came back.
                            String str = "on onSerializedEpubJNITurnChap -- taskFinish=" + z;
                            if (!z) {
                                str = str + ", data=" + (obj == null ? "null" : obj.toString());
                            }
                            showHighLightDialog(BookBrowserFragment.this, 9, null, str + "::");
                        }
                        finish();
                    } else {
                        // After a fee failure the reader stays open, and the layout core is told
                        // the chapter download failed.
                        APP.showToast(BookBrowserFragment.this.getResources().getString(R.string.chapter_accept_fail));
                        if (BookBrowserFragment.this.layoutCore != null) {
                            resetDownloadState(BookBrowserFragment.this);
                            BookBrowserFragment.this.layoutCore.notifyDownLoadChapFinish(false);
                        }
                    }
                }
            }
        }, false);
        showProgressDialog(UiStrings.OPENING_TIP, new ReadOrderDispatcher.ProgressCancelListener() {
            @Override
            public void onCancel(Object obj) {
                // The flag must be set before the parent cancel runs so a late callback does not
                // show the error dialog.
                BookBrowserFragment.setLoadingPending(BookBrowserFragment.this, true);
                super.onCancel(obj);
                if (BookBrowserFragment.this.layoutCore != null) {
                    resetDownloadState(BookBrowserFragment.this);
                    BookBrowserFragment.this.layoutCore.notifyDownLoadChapFinish(false);
                }
            }
        }, null);
    }

    /**
     * 24 and 25 are KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN. They adjust stream 3 (STREAM_MUSIC)
     * by one step with FLAG_SHOW_UI (1). Returns true only when the key was consumed.
     */
    private boolean handleVolumeKey(int i) {
        boolean z = true;
        if (i == 25) {
            ((AudioManager) APP.getAppContext().getSystemService("audio")).adjustStreamVolume(3, -1, 1);
        } else if (i == 24) {
            ((AudioManager) APP.getAppContext().getSystemService("audio")).adjustStreamVolume(3, 1, 1);
        } else {
            z = false;
        }
        return z;
    }

    /**
     * z true grows the idea window downward, limited by the bottom of bookView. False grows it
     * upward, limited by its top margin. Synchronized so two resize calls don't interleave layout
     * params.
     */
    private synchronized void adjustIdeaListHeight(ListView listView, boolean z) {
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.padding_margin_10);
        int dimensionPixelSize2 = getResources().getDimensionPixelSize(R.dimen.dialog_idea_lr_margin);
        IdeaAdapter ideaAdapter = null;
        if (listView.getAdapter() instanceof IdeaAdapter) {
            ideaAdapter = (IdeaAdapter) listView.getAdapter();
        } else if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            // The wrapped adapter of a header list is expected to be an IdeaAdapter.
            ideaAdapter = (IdeaAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        }
        int dipToPixel = Util.dipToPixel(getActivity(), 54);
        // An empty or missing adapter keeps the 54dp minimum, so the height change computed below
        // is zero. At most 3 rows are measured, against twice the width left after the side
        // margin.
        int ideaLimitListViewHeight = (ideaAdapter == null || ideaAdapter.getCount() == 0) ? dipToPixel : JsBridge2.getIdeaLimitListViewHeight(listView, ideaAdapter, 3, (this.bookView.getMeasuredWidth() - dimensionPixelSize2) << 1);
        if (this.mControl.isShowing(900000002)) {
            AbsWindow window = mControl.getWindow(900000002);
            if (window != null && (window instanceof WindowIdea)) {
                View childAt = ((WindowIdea) window).getChildAt(0);
                View findViewById = childAt.findViewById(R.id.idea_dialog_bg_context_view);
                View findViewById2 = findViewById.findViewById(R.id.idea_dialog_out_list_control);
                // dimensionPixelSize2 is reused here as the height change. Example: limit 400 and
                // minimum 162 give 238. With top 1500, height 300 and bookView 1920, 2038 >= 1920,
                // so it is clamped to 120.
                dimensionPixelSize2 = ideaLimitListViewHeight - dipToPixel;
                if (z) {
                    int measuredHeight = this.bookView.getMeasuredHeight();
                    if ((((RelativeLayout.LayoutParams) childAt.getLayoutParams()).topMargin + ((RelativeLayout.LayoutParams) childAt.getLayoutParams()).height) + dimensionPixelSize2 >= measuredHeight) {
                        dimensionPixelSize2 = measuredHeight - (((RelativeLayout.LayoutParams) childAt.getLayoutParams()).topMargin + ((RelativeLayout.LayoutParams) childAt.getLayoutParams()).height);
                    }
                } else if (dimensionPixelSize2 > ((RelativeLayout.LayoutParams) childAt.getLayoutParams()).topMargin) {
                    dimensionPixelSize2 = ((RelativeLayout.LayoutParams) childAt.getLayoutParams()).topMargin;
                }
                // Growing down keeps the top margin; growing up moves the top up by the same
                // amount the height grows.
                dipToPixel = z ? ((RelativeLayout.LayoutParams) childAt.getLayoutParams()).topMargin : ((RelativeLayout.LayoutParams) childAt.getLayoutParams()).topMargin - dimensionPixelSize2;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(childAt.getWidth(), childAt.getHeight() + dimensionPixelSize2);
                layoutParams.leftMargin = ((RelativeLayout.LayoutParams) childAt.getLayoutParams()).leftMargin;
                layoutParams.topMargin = dipToPixel;
                childAt.setLayoutParams(layoutParams);
                findViewById.setLayoutParams(new RelativeLayout.LayoutParams(findViewById.getWidth(), findViewById.getHeight() + dimensionPixelSize2));
                // The outer list container is resized only when growing upward.
                if (!(z || findViewById2 == null)) {
                    findViewById2.setLayoutParams(new RelativeLayout.LayoutParams(findViewById2.getWidth(), findViewById2.getHeight() + dimensionPixelSize2));
                }
                ViewGroup.LayoutParams layoutParams2 = listView.getLayoutParams();
                layoutParams2.height = listView.getHeight() + dimensionPixelSize2;
                listView.setLayoutParams(layoutParams2);
                View findViewById3;
                if (z) {
                    findViewById3 = findViewById.findViewById(R.id.idea_dialog_bottom_click_layout_up);
                    if (!(findViewById == null || findViewById3 == null)) {
                        // Animation runs over 300 ms, from the current heights and margins to the
                        // grown ones.
                        animateViewsLayout(new View[]{findViewById, findViewById3}, new int[]{findViewById.getHeight(), 0}, new int[]{findViewById.getHeight() + dimensionPixelSize2, 0}, new int[]{0, ((RelativeLayout.LayoutParams) findViewById3.getLayoutParams()).topMargin}, new int[]{0, ((RelativeLayout.LayoutParams) findViewById3.getLayoutParams()).topMargin + dimensionPixelSize2}, 300);
                    }
                } else {
                    findViewById3 = findViewById.findViewById(R.id.idea_dialog_bottom_click_layout_down);
                    if (!(findViewById == null || findViewById3 == null || findViewById2 == null)) {
                        animateViewsLayout(new View[]{findViewById, findViewById3, findViewById2}, new int[]{findViewById.getHeight(), 0, findViewById2.getHeight()}, new int[]{findViewById.getHeight() + dimensionPixelSize2, 0, findViewById2.getHeight() + dimensionPixelSize2}, new int[]{((RelativeLayout.LayoutParams) findViewById.getLayoutParams()).topMargin + dimensionPixelSize2 + dimensionPixelSize, ((RelativeLayout.LayoutParams) findViewById3.getLayoutParams()).topMargin, 0}, new int[]{dimensionPixelSize + ((RelativeLayout.LayoutParams) findViewById.getLayoutParams()).topMargin, ((RelativeLayout.LayoutParams) findViewById3.getLayoutParams()).topMargin + dimensionPixelSize2, 0}, 300);
                    }
                }
            }
        }
    }

    /**
     * Static entry points so inner and anonymous classes can reach these instance members.
     */
    public static void accessUpdateChapterAnnotations(BookBrowserFragment fragment, List list, String key, boolean flag) {
        fragment.updateChapterAnnotations2(list, key, flag);
    }

    public static void accessUpdateChapterProgress(BookBrowserFragment fragment, int index) {
        fragment.updateChapterProgress(index);
    }

    public static void accessApplyFeeInfo(BookBrowserFragment fragment, ThemeInfo info) {
        fragment.applyFeeInfo(info);
    }

    public static void accessSaveEditStroke(BookBrowserFragment fragment, List list, Bitmap bitmap, String key, boolean flag) {
        fragment.saveEditStroke2(list, bitmap, key, flag);
    }

    public static boolean accessIsImmersiveMode(BookBrowserFragment fragment) {
        return fragment.isImmersiveMode();
    }

    public static void accessPostRefreshDelayed(BookBrowserFragment fragment, Runnable runnable) {
        fragment.postRefreshDelayed(runnable);
    }

    public static View accessRootView(BookBrowserFragment fragment) {
        return fragment.rootView;
    }

    private void showAddShelfRecommendDialog(final BookItem bookItem, final String bookKey) {
        // A null book or an activity without a dialog controller shows nothing.
        if (bookItem == null) {
            return;
        }
        String string = APP.getString(R.string.add_shelf_recommend_content);
        String string2 = APP.getString(R.string.add_shelf_recommend_describe);
        FragmentActivity activity = getActivity();
        AlertDialogController alertDialogController = null;
        if (!(activity == null || !(activity instanceof ActivityBase))) {
            alertDialogController = ((ActivityBase) activity).getAlertDialogController();
        }
        if (alertDialogController == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) View.inflate(activity, R.layout.dialog_add_bookshelf_recommendbook, null);
        BookCoverView bookCoverView = (BookCoverView) viewGroup.findViewById(R.id.dialog_add_bkshelf_image);
        bookCoverView.setRadius(Util.dipToPixel(activity, 4));
        // Dark theme tints the cover with the night colour filter; the filter is cleared otherwise
        // so a reused drawable does not keep the tint.
        if (ThemeManager.getInstance().isDarkTheme()) {
            bookCoverView.getCoverDrawable().setColorFilter(Util.getNightModeColorFilter());
        } else {
            bookCoverView.getCoverDrawable().setColorFilter(null);
        }
        Util.setCover(bookCoverView, URL.appendURLParam(URL.URL_COVER_DOWNLOAD + bookItem.mBookID));
        TextView textView = (TextView) viewGroup.findViewById(R.id.dialog_add_bkshelf_tip);
        textView.setText(string);
        textView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        TextView textView2 = (TextView) viewGroup.findViewById(R.id.dialog_add_bkshelf_cancel_describe);
        textView2.setText(string2);
        textView2.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        alertDialogController.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object msg) {
                // Event 1 is ignored; every other event ends with applyChapterState(200).
                if (which == 1) {
                    return;
                }

                // 11 removes the recommendation record and marks the book source as 2. Other
                // events broadcast a delete of the recommended book by its id.
                if (11 == which) {
                    FileDownloadManager.getInstance().removeRecommedDb(bookKey);
                    bookItem.mBookSrc = 2;
                } else {
                    Intent intent = new Intent("action_delete_recommend_book");
                    intent.putExtra("key_delete_recommend_book_id", bookItem.mID);
                    PluginRely.sendLocalBroadCast(intent);
                }
                applyChapterState(BookBrowserFragment.this, 200);
            }
        });
        alertDialogController.showDialogCustom(true, activity, viewGroup, "", APP.getString(R.string.btn_cancel), "", APP.getString(R.string.btn_ok), false, true, false, true);
    }

    /**
     * A new adapter is built on every call. It is used only when the list has none and is not set
     * on the list here.
     */
    private IdeaAdapter getOrCreateIdeaAdapter(ListView listView, boolean z) {
        IdeaAdapter ideaAdapter = new IdeaAdapter(null, false, z);
        if (listView.getAdapter() instanceof IdeaAdapter) {
            return (IdeaAdapter) listView.getAdapter();
        }
        if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            return (IdeaAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        }
        return ideaAdapter;
    }

    private void ensureLocationInfo() {
        int realChapIndexNoFix0;
        // The recorder is created once, from the current chapter and page percent range; without a
        // layout core it stays null.
        if (this.bookFeeInfo == null && this.layoutCore != null) {
            realChapIndexNoFix0 = this.bookProvider.getRealChapIndexNoFix0(this.layoutCore.getChapIndexCur());
            this.bookFeeInfo = new ReadTimeRecorder(1, getBookID(), realChapIndexNoFix0, 0, this.layoutCore.getPageMinPercentInChapter(), this.layoutCore.getPageMaxPercentInChapter());
        }
    }

    /**
     * str is the remark and str2 the summary. z selects note type 1 over 2, and z2 is passed
     * through to uploadAdd. Nothing is saved without a layout core.
     */
    private void saveIdea(String str, String str2, boolean z, boolean z2) {
        if (this.layoutCore != null) {
            ChapterNote chapterNote = new ChapterNote();
            chapterNote.bookId = this.bookProvider.getBookItem().mID;
            chapterNote.percent = this.layoutCore.getPageMaxPercentInChapter();
            // The page's max chapter index is zero-based, so one is added.
            chapterNote.chapterId = this.layoutCore.getPageMaxChapterIndex() + 1;
            chapterNote.positionS = this.layoutCore.getPageMinPosition();
            chapterNote.positionE = this.layoutCore.getPageMaxPosition();
            // The style field holds the creation time in milliseconds.
            chapterNote.style = System.currentTimeMillis();
            if (this.layoutCore != null) {
                // A chapter with no name falls back to the idea_from_chapter string filled with
                // the one-based chapter number.
                chapterNote.chapterName = TextUtils.isEmpty(this.layoutCore.getChapterNameCur()) ? String.format(APP.getString(R.string.idea_from_chapter), new Object[]{Integer.valueOf(getChapterIndex2() + 1)}) : this.layoutCore.getChapterNameCur();
            }
            chapterNote.remark = str;
            chapterNote.noteType = z ? 1 : 2;
            // The key is the percent, an underscore and a random UUID, so two notes at the same
            // percent stay distinct.
            chapterNote.unique = chapterNote.percent + "_" + UUID.randomUUID().toString();
            chapterNote.summary = str2;
            // The note is uploaded, stored locally and added to the in-memory list before the info
            // bar refreshes.
            this.ideaManager.uploadAdd(chapterNote, false, z2, null);
            PercentIdeaDao.getInstance().insert(chapterNote);
            this.ideaManager.addPercengNote(chapterNote);
            this.layoutCore.onRefreshInfobar();
            showIdeaGuide(z);
        }
    }

    private void openReaderSetting() {
        reportSettingEvent("高级设置", "none", "高级设置");
        BEvent.event("bkmu12");
        // The settings screen opens after 300 ms with request code 17, which onActivityResult must
        // match.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetSystemBar();
                Intent intent = new Intent(BookBrowserFragment.this.getActivity(), ActivityReaderSetting.class);
                intent.putExtra("free_type", BookBrowserFragment.this.isFreeModeAndShowAd());
                intent.putExtra("setting_type", "default");
                // A book id of 0 marks a local book; a missing provider or book item counts as not
                // local.
                intent.putExtra("setting_local_book", bookProvider != null && bookProvider.getBookItem() != null && bookProvider.getBookItem().mBookID == 0);
                startActivityForResult(intent, 17);
                Util.overridePendingTransition(BookBrowserFragment.this.getActivity(), R.anim.push_left_in, R.anim.push_left_out);
            }
        }, 300L);
    }
}
