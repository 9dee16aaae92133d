package com.torbedor.iReader.read.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.extension.view.AnimateCircleImageView;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowReadTTS;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;
import unnamed.AbstractBookReader2;
import unnamed.AdViewListener;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.CommentItem2;
import unnamed.FeeManager;
import unnamed.GiftEventTracker;
import unnamed.IdeaDialog;
import unnamed.LocalIdea2;
import unnamed.NoteManager;
import unnamed.PageRouter;
import unnamed.PenStylusListener;
import unnamed.SensorsTracker;
import unnamed.TeenagerModeManager;
import unnamed.TtsCallback;
import unnamed.TtsManager;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    public Time time = new Time();

    public static boolean isDownloadPending = false;

    public static boolean contentChanged = false;

    public boolean isPageFlipEnabled = true;

    public String mExtraInfo;

    public boolean isSelecting = false;

    public IAdView mLoView;

    public ConfigChanger configChanger;

    public TtsManager ttsController;

    public IAdView mPageAdView;

    public IdeaDialog ideaDialog;

    public NoteManager ideaManager;

    public String[] mChapNames;

    public BookController bookProvider;

    public LayoutCore layoutCore;

    public static final String DICT_DIR = "dict";

    public static final String DICT_FILE_NAME = "dict.utf8.xdb";

    public int adPosition;

    public static class CommentViewHolder {

        public ViewGroup container;

        public AnimateCircleImageView avatarView;

        public TextView authorView;

        public ImageView authorIcon;

        public ImageView iconFirst;

        public ImageView iconSecond;

        public TextView ipView;

        public TextView contentView;

        public TextView countAnimView;

        public TextView priceView;

        public TextView titleView;

        public ImageView badgeSecond;

        public String itemId;

        public View divider;
    }

    public static class ExtraItemViewHolder extends CommentViewHolder {

        public TextView footerText;
    }

    /**
     * Accesses WindowManager.LayoutParams#buttonBrightness through reflection.
     */
    public static class BrightnessHelper {

        public static Field buttonBrightnessField = null;

        /**
         * Caches the reflected field and returns true once it is held. If the lookup fails, the
         * failure is logged, false is returned and the field stays null, so the next call tries
         * again.
         */
        public static boolean initBrightnessField() {
            if (buttonBrightnessField != null) {
                return true;
            }
            try {
                // The field is resolved by name at run time, so a platform without it fails here
                // rather than where the class is loaded.
                buttonBrightnessField = Class.forName("android.view.WindowManager$LayoutParams").getField("buttonBrightness");
                return true;
            } catch (ClassNotFoundException e) {
                LOG.e(e);
            } catch (NoSuchFieldException e) {
                LOG.e(e);
            }
            return false;
        }

        /**
         * Does nothing unless initBrightnessField has succeeded. A failing setFloat is logged and
         * lp is left as it was.
         */
        public static void setButtonBrightness(WindowManager.LayoutParams lp, float value) {
            if (buttonBrightnessField == null) {
                return;
            }
            try {
                buttonBrightnessField.setFloat(lp, value);
            } catch (IllegalArgumentException e) {
                LOG.e(e);
            } catch (IllegalAccessException e) {
                LOG.e(e);
            }
        }
    }

    /**
     * Holds the fragment weakly so a pending count load does not keep a closed fragment alive.
     * Results that arrive after it is gone are dropped.
     */
    public static class NumLoadedCallback implements NoteManager.NumLoadCallback {

        public NumLoadedCallback(BookBrowserFragment fragment) {
            fragmentRef = new WeakReference<BookBrowserFragment>(fragment);
        }

        public WeakReference<BookBrowserFragment> fragmentRef;

        @Override
        public void onNumLoaded(boolean isRemark, ArrayList<Integer> uniqueIds) {
            // Nothing is done when the fragment is gone or its layout core is not set.
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            if (fragmentRef.get().layoutCore == null) {
                return;
            }
            // The page is re-laid out only when this book's id is among the loaded ids. uniqueIds
            // must not be null.
            if (uniqueIds.contains(getBookNumId(fragmentRef.get()))) {
                fragmentRef.get().layoutCore.applyConfigChange();
                updatePageState(fragmentRef.get());
            }
        }
    }


    /**
     * Returns null when no book is open or the activity is missing or finishing, so callers must
     * handle null.
     */
    private Bundle buildAdBundle() {
        if (layoutCore == null || !layoutCore.isBookOpened() || getActivity() == null || getActivity().isFinishing()) {
            return null;
        }
        boolean isVip = checkFreeChapter();
        String bookId = getBookId();
        String bookName = getBookName();
        int realChapIndex = bookProvider.getRealChapIndex(layoutCore.getChapIndexCur());
        float pageMinPercent = layoutCore.getPageMinPercentInChapter();
        boolean hasPrevChap = layoutCore.hasPrevChap();
        boolean isAutoScrolling = layoutCore.mIsAutoScrolling;
        boolean isChapTailPage = layoutCore.isChapTailPageCur();
        int bookEffectMode = ConfigMgr.getInstance().getReadConfig().mBookEffectMode;
        int screenDirection = ConfigMgr.getInstance().getReadConfig().mScreenDirection;
        Bundle bookInfo = buildBookInfoBundle();
        // All arguments are positional. The TTS flag is false when there is no ttsController.
        return AdUtil.getReadPageAdBundle(bookInfo, isVip, bookId, bookName, realChapIndex, "", pageMinPercent, hasPrevChap, isAutoScrolling, ConfigMgr.getInstance().getReadConfig().mEnableVolumeKey, isChapTailPage, bookEffectMode, isFineBook(), screenDirection, (ttsController != null && ttsController.isTTSStatus()), true, isVerticalLayout(), isLocalBook(), isTokenExpireTime(), adPosition, isAtFirstPage());
    }

    /**
     * ttsController must be set before this is called.
     */
    private void initTTSListener() {

        ttsController.setTTSListener(new TtsCallback() {

            @Override
            public void onChangeTTSMode(int position) {
                configChanger.ttsModeTo(position);
                // The TTS window is looked up only while it is showing. A window of any other type
                // is ignored.
                AbsWindow win = getWindowControlForPopup(BookBrowserFragment.this).isShowing(900000004) ? getWindowControlForShare(BookBrowserFragment.this).getWindow(900000004) : null;
                if (win != null && win instanceof WindowReadTTS) {
                    ((WindowReadTTS) win).setTTSCheckText(position, getTTSVoiceIdOL());
                }
            }

            @Override
            public void onEnterTTS() {
                // Tracking is wrapped so that a failure there never stops entry into TTS.
                // "is_autobuy" is "1" or "0".
                try {
                    JSONObject jo = new JSONObject();
                    jo = addSensorParams(BookBrowserFragment.this, jo);
                    if (FeeManager.isAutoOrder(bookProvider.getBookItem().mBookID)) {
                        jo.put("is_autobuy", "1");
                    } else {
                        jo.put("is_autobuy", "0");
                    }
                    SensorsTracker.trackEvent(BookBrowserFragment.this, "get_ttsplay_page", jo);
                    SensorsTracker.trackEvent(BookBrowserFragment.this, "enter_ttsplay_page", jo);
                } catch (Exception e) {
                    // tracking failures are ignored
                }
                // The secondary player is paused before the page state update and the main player
                // resumed after it.
                BookBrowserFragment.prepareTtsEnter(BookBrowserFragment.this);
                if (getSecondaryPlayer(BookBrowserFragment.this) != null) {
                    getSecondaryPlayer(BookBrowserFragment.this).onPause();
                }
                updatePageState3(BookBrowserFragment.this);
                if (getMainPlayer(BookBrowserFragment.this) != null) {
                    getMainPlayer(BookBrowserFragment.this).onResume();
                }
                // The chapter is applied with 0 only when frozen and the window is not showing.
                if (isFrozen(BookBrowserFragment.this) && !getControlForQuit(BookBrowserFragment.this).isShowing(900000004)) {
                    BookBrowserFragment.applyChapter(BookBrowserFragment.this, 0);
                }
                String bid = String.valueOf(bookProvider.getBookItem().mBookID);
                String chapId = String.valueOf(bookProvider.getCurrChapIndex());
                // The reading helper is paused before the stat tracker starts with this book and
                // chapter, so only one of them runs during TTS.
                getReadingHelper(BookBrowserFragment.this).pause();
                getStatTracker(BookBrowserFragment.this).setBookId(bid).setBookType(getBookType2(BookBrowserFragment.this)).appendChapter(chapId).setPageInfo(getSensorPageInfo());
                getStatTracker(BookBrowserFragment.this).start();
                BookBrowserFragment.showVipTip(BookBrowserFragment.this, "closeread");
                refreshPageState(BookBrowserFragment.this);
            }

            @Override
            public void onExitTTS() {
                // Reverses the entry steps. Players are swapped back, the stat tracker is closed
                // with event(false), and the reading helper restarts on the current chapter.
                refreshPage(BookBrowserFragment.this);
                String bid = String.valueOf(bookProvider.getBookItem().mBookID);
                String chapId = String.valueOf(bookProvider.getCurrChapIndex());
                if (getMainPlayer(BookBrowserFragment.this) != null) {
                    getMainPlayer(BookBrowserFragment.this).onPause();
                }
                if (getSecondaryPlayer(BookBrowserFragment.this) != null) {
                    getSecondaryPlayer(BookBrowserFragment.this).onResume();
                }
                getStatTracker(BookBrowserFragment.this).event(false);
                getReadingHelper(BookBrowserFragment.this).setBookId(bid).setBookType(getBookType2(BookBrowserFragment.this)).appendChapter(chapId).setPageInfo(getSensorPageInfo());
                getReadingHelper(BookBrowserFragment.this).start();
                BookBrowserFragment.trackPopupEvent(BookBrowserFragment.this, "closetts");
                // Restoring after TTS is skipped while the pending state holds.
                if (!isTtsPendingState(BookBrowserFragment.this)) {
                    BookBrowserFragment.restoreAfterTts(BookBrowserFragment.this);
                }
            }

            @Override
            public void onHideTTSMenu() {
                if (getSecondaryControl(BookBrowserFragment.this).isShowing(900000004)) {
                    getBottomControl(BookBrowserFragment.this).dissmiss(900000002);
                }
            }

            @Override
            public void onShowTTSMenu() {
                // The chapter is applied with 1 only when the window is not already showing.
                if (!getMainControl(BookBrowserFragment.this).isShowing(900000004)) {
                    applyChapter(BookBrowserFragment.this, 1);
                }
            }

            @Override
            public void onStateChange(TTSStatus state) {
                switch(state) {
                    case Play:
                        // The lock flag is static and shared. Play sets it, and Pause and Stop
                        // clear it.
                        TeenagerModeManager.isLockedByUser = true;
                        // When a pending chapter id is non-empty it is used in place of the book
                        // id.
                        String bid = TextUtils.isEmpty(getPendingChapterId(BookBrowserFragment.this)) ? String.valueOf(bookProvider.getBookItem().mBookID) : getPendingChapterId(BookBrowserFragment.this);
                        String chapId = String.valueOf(getCurChapterItemId());
                        if (getMainPlayer(BookBrowserFragment.this) != null) {
                            getMainPlayer(BookBrowserFragment.this).onResume();
                        }
                        getStatTracker(BookBrowserFragment.this).setBookId(bid).appendChapter(chapId).setPageInfo(getSensorPageInfo());
                        getStatTracker(BookBrowserFragment.this).start();
                        SensorsTracker.trackEvent(BookBrowserFragment.this, "get_ttsplay_page", new JSONObject());
                        BookBrowserFragment.trackPopupEvent(BookBrowserFragment.this, "playtts");
                        break;
                    case Pause:
                    case Stop:
                        TeenagerModeManager.isLockedByUser = false;
                        if (getMainPlayer(BookBrowserFragment.this) != null) {
                            getMainPlayer(BookBrowserFragment.this).onPause();
                        }
                        getStatTracker(BookBrowserFragment.this).pause();
                        // Only Pause reports "closetts". Stop reports nothing here.
                        if (state == TTSStatus.Pause) {
                            BookBrowserFragment.trackPopupEvent(BookBrowserFragment.this, "closetts");
                        }
                        break;
                }
            }

            @Override
            public void onTTSTimeRemain(int timeRemain) {
                // The remaining time is pushed only while the TTS window is showing.
                AbsWindow win = getWindowControlAlt2(BookBrowserFragment.this).isShowing(900000004) ? getWindowControlForTimer(BookBrowserFragment.this).getWindow(900000004) : null;
                if (win != null && win instanceof WindowReadTTS) {
                    ((WindowReadTTS) win).setTTSTimeout(timeRemain);
                }
            }
        });
    }

    private void showNoteDialog(ArrayList<CommentItem2> popItems, final boolean isHightlight, String selectend, int paragraphIndex, int mHighLightFlag) {
        if (layoutCore == null) {
            return;
        }
        String content = "";
        String remark = "";
        boolean isOnle4Self = false;
        boolean isRemarkEmpty;
        // When a highlight is being noted, paragraphIndex is turned into a group id. With flag 1
        // it comes from the stored highlight with that key, then from the first pop item, else -1.
        // With flag -3 the given index is kept, and any other flag gives -1.
        if (isHightlight) {
            if (mHighLightFlag == 1) {
                BookHighLight hl = DBAdapter.getInstance().queryHighLightByKeyID(paragraphIndex);
                if (hl != null) {
                    paragraphIndex = (int) hl.getGroupId();
                } else if (popItems != null && popItems.size() > 0) {
                    paragraphIndex = (int) popItems.get(0).getGroupId();
                } else {
                    paragraphIndex = -1;
                }
            } else {
                if (mHighLightFlag != -3) {
                    paragraphIndex = -1;
                }
            }
            layoutCore.highlightParagraph(paragraphIndex);
            content = layoutCore.getHighlightContent(-1, 0);
            // The merged-remark lookup takes the highlight's chapter index plus one, so chapter
            // index 0 is queried as 1.
            remark = ideaManager.getParagraphMergeRemark((layoutCore.getHighlightParagraphChapterIndex() + 1), paragraphIndex);
            isRemarkEmpty = TextUtils.isEmpty(remark);
            isOnle4Self = ConfigMgr.getInstance().getReadConfig().mEnableSendIdeaOnlyForself;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("way", "1");
            BEvent.event("ps_note", params);
        } else {
            if (layoutCore != null && layoutCore.getPageContent() != null) {
                content = layoutCore.getPageContent().trim();
            }
            isOnle4Self = ConfigMgr.getInstance().getReadConfig().mEnableSendIdeaOnlyForself;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("way", "1");
            BEvent.event("bkmu_idea", params);
            paragraphIndex = -1;
            isRemarkEmpty = true;
        }
        // The dialog listener sees these values as they were when the dialog was built. Later
        // changes to the locals are not reflected.
        final int finalIndex = paragraphIndex;
        final boolean finalIsOnle4Self = isOnle4Self;
        final boolean finalIsRemarkEmpty = isRemarkEmpty;
        // The private option is offered only for a book item with an id above zero.
        boolean showPriviate = bookProvider != null && bookProvider.getBookItem() != null && bookProvider.getBookItem().mBookID > 0;
        Bundle arg = IdeaDialog.initBundle(content, selectend, remark, isOnle4Self, showPriviate);
        addBookToBundle(arg);
        ideaDialog = new IdeaDialog(getActivity(), new IdeaDialog.IdeaDoneListener() {

            @Override
            public void onDone(String ideaTextContent, String ideaTextContentType, boolean public_or_not, boolean sendAuth) {
                reportAndShowError(BookBrowserFragment.this, ideaTextContent, ideaTextContentType, public_or_not);
                if (isHightlight) {
                    int color = SPHelper.getInstance().getInt("HighlightColor", -36352);
                    long id = -1;
                    boolean hasRemark = false;
                    if (bookProvider instanceof AbstractBookReader2) {
                        layoutCore.highlightParagraph(finalIndex);
                        setBookHighLight(BookBrowserFragment.this, ((AbstractBookReader2) bookProvider).createBookHighlight(null, color, false, sendAuth));
                        hasRemark = (getBookHighLight(BookBrowserFragment.this) != null && getBookHighLight(BookBrowserFragment.this).hasRemark);
                        id = ensureHighLightId(BookBrowserFragment.this, getBookHighLight(BookBrowserFragment.this).id);
                        // If no id was resolved, the highlight is looked up by its unique key.
                        // This is the book id, "_", then the start and end positions joined with
                        // nothing between them. For book 12 the key starts with "12_".
                        if (id == -1) {
                            LocalIdea2 ih = DBAdapter.getInstance().queryHighLightByUnique(bookProvider.getBookItem().mBookID, bookProvider.getBookItem().mBookID + "_" + layoutCore.getHighlightPosition(true) + layoutCore.getHighlightPosition(false));
                            if (ih != null) {
                                // The existing row's id and remark are copied into the current
                                // highlight before updateHighLight, so that stored row is the one
                                // written.
                                id = (getBookHighLight(BookBrowserFragment.this).id = ih.id);
                                if (getBookHighLight(BookBrowserFragment.this) != null) {
                                    getBookHighLight(BookBrowserFragment.this).remark = ih.remark;
                                }
                                DBAdapter.getInstance().updateHighLight(getBookHighLight(BookBrowserFragment.this));
                            }
                        }
                    } else {
                        id = bookProvider.createBookHighlight(ideaTextContent, color);
                        id = ensureHighLightId(BookBrowserFragment.this, id);
                    }
                    // Selecting state is set even when no highlight id could be resolved. The note
                    // content is saved only when one was.
                    setSelectingState(BookBrowserFragment.this, true);
                    if (id != -1) {
                        setBookHighLight(BookBrowserFragment.this, DBAdapter.getInstance().queryHighLightByKeyID(id));
                        // When the created highlight had a remark, the reloaded copy gets a fixed
                        // non-empty remark in place of the stored text.
                        if (hasRemark && getBookHighLight(BookBrowserFragment.this) != null) {
                            getBookHighLight(BookBrowserFragment.this).remark = "remark";
                        }
                        saveNoteContent(BookBrowserFragment.this, ideaTextContent, public_or_not, ideaTextContentType, finalIsOnle4Self, finalIsRemarkEmpty, sendAuth);
                    }
                } else {
                    // An empty idea on a non-highlight note is dropped without loading anything.
                    if (TextUtils.isEmpty(ideaTextContent)) {
                        return;
                    }
                    loadAdForChapter(BookBrowserFragment.this, ideaTextContent, ideaTextContentType, public_or_not, sendAuth);
                }
            }
        }, arg);
        ideaDialog.show();
        // The menu is dismissed only after the dialog is shown.
        mControl.dissmiss(900000002);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page_type", "reading");
        params.put("page_name", "书籍阅读页");
        params.put("page_key", String.valueOf(bookProvider.getBookItem().mBookID));
        params.put("cli_res_type", "take_note");
        params.put("cli_res_name", "写想法");
        params.put("block_type", "window");
        params.put("block_name", "想法弹窗");
        BEvent.clickEvent(params, true, null);
    }

    /**
     * With no book item the bundle is sent empty, but the page is still opened when an activity
     * exists.
     */
    private void sendGift() {
        Bundle bundle = new Bundle();
        if (bookProvider != null && bookProvider.getBookItem() != null && bookProvider.getBookItem() != null) {
            bundle.putString("id", String.valueOf(bookProvider.getBookItem().mBookID));
            bundle.putInt("chapterId", bookProvider.getCurrChapIndex());
            bundle.putInt("fromType", 2);
            bundle.putString("name", bookProvider.getBookItem().mName);
            GiftEventTracker.clickGiftMenu(String.valueOf(bookProvider.getBookItem().mBookID), bookProvider.getBookItem().mName);
        }
        if (getActivity() != null) {
            // The result comes back under request code 8455, which the result handler must match.
            PageRouter.startActivityOrFragmentForResult(true, getActivity(), PageRouter.makePluginUrl("pluginwebdiff_bookstore2") + "/SendGiftFragment", bundle, 8455, true);
        }
    }

    public interface ListLoadCallback {

        void loadMoreAgain();

        void updateListViewUI(ListView list, ArrayList<CommentItem2> remainList);
    }

    public class ExitCancelListener implements APP.MessageCallback {

        @Override
        public void onCancel(Object bundle) {
            // Cancelling sets the current chapter index to 2 before the activity finishes.
            BookBrowserFragment.setCurrentChapterIndex(BookBrowserFragment.this, 2);
            BookBrowserFragment.this.getActivity().finish();
        }
    }
}
