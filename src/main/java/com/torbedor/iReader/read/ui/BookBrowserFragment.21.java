package com.torbedor.iReader.read.ui;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.torbedor.iReader.JNI.engine.JNIDividePageCallback;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNINavigationCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.View.box.listener.ListenerSeekBtnClick;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.listener.ListenerTTSTimeout;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout;
import com.torbedor.iReader.ui.view.bookCityWindow.CommonWindow;
import com.torbedor.iReader.ui.view.bookCityWindow.WindowWebView;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadProgress;
import com.torbedor.iReader.ui.window.WindowReadTTS;
import com.torbedor.iReader.ui.window.WindowReadTTSTimeOut;
import com.torbedor.iReader.voice.entity.Relation;
import java.lang.reflect.Field;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdViewListener;
import unnamed.AudioInfo;
import unnamed.BaseBook;
import unnamed.BookAction;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookViewPullController;
import unnamed.ChangeSeekListener;
import unnamed.CollectableFileChecker;
import unnamed.DictPlugin;
import unnamed.DownloadTaskManager4;
import unnamed.GuideConfig;
import unnamed.GuideManager;
import unnamed.JsBridgeWindowManager;
import unnamed.MagazinePanel;
import unnamed.PenStylusListener;
import unnamed.ReadingHistoryManager;
import unnamed.RelationManager;
import unnamed.ReportManager;
import unnamed.SensorsTracker;
import unnamed.TtsListener;
import unnamed.TtsManager;

/**
 * 阅读界面主Fragment
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements
        GlobalObserver.EpubFontSwitchObserver,
        JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public static boolean sRedirectPending;
    public TtsManager ttsController;
    public MagazinePanel bookUpdater;
    public boolean isAutoScrolling;
    // 书籍路径
    public String bookPath;
    // 分页进度回调
    public JNIDividePageCallback dividePageCallback;
    // 跳转进度回调
    public JNINavigationCallback navigationCallback;
    public LinearLayout bottomContainer;
    public boolean isTTSPlaying;
    // 划线视图
    public ViewHighLight highlightView;
    public Relation relation;
    // 通用窗口
    public CommonWindow commonWindow;
    public FrameLayout rootFrame;
    public HighlightMenuListener highlightMenuListener;
    // 内嵌网页窗口
    public WindowWebView webWindow;
    public boolean hasShownRelationGuide;
    public boolean hasShownRemotePosition;
    public boolean activityDestroyed;
    public BookViewPullController bookReadPresenter;
    public DictPlugin annotationPanel;
    public String transcodeBookId;
    public volatile boolean isCloudRestoring;
    public int pendingChapterId;
    public BaseBook bookProvider;
    public boolean isInitialized;
    public String bookId2;
    public AbsWindow currentWindow;
    public boolean hasRelationTing;
    // 排版核心
    public LayoutCore layoutCore;
    // 配置变更器
    public ConfigChanger configChanger;
    public BookBrowserAudioLayout audioLayout;
    public boolean isDragging = false;
    public boolean isChapterOpening = false;
    public boolean feeSuccess = false;
    public int currentChapIdOnScroll = -1;
    public int adWindowType = 1;
    // 上次记录的章节ID
    public int lastChapterId = -1;
    public int downloadToken = Integer.MIN_VALUE;

    public static class BrightnessHelper {

        public static Field buttonBrightnessField;

        public static boolean initBrightnessField() {
            // The resolved field is cached in a static, so the lookup runs at most once per
            // success. Failures are retried on each call.
            if (buttonBrightnessField != null) return true;
            try {
                // The field is looked up by reflection because it is not reached through the
                // public API. If the class or field is absent it stays null and
                // setButtonBrightness does nothing.
                buttonBrightnessField = Class.forName("android.view.WindowManager$LayoutParams").getField("buttonBrightness");
                return true;
            } catch (ClassNotFoundException e) {
                LOG.e(e);
            } catch (NoSuchFieldException e) {
                LOG.e(e);
            }
            return false;
        }

        public static void setButtonBrightness(final WindowManager.LayoutParams params, float brightness) {
            if (buttonBrightnessField == null) return;
            try {
                buttonBrightnessField.setFloat(params, brightness);
            } catch (IllegalArgumentException e) {
                LOG.e(e);
            } catch (IllegalAccessException e) {
                LOG.e(e);
            }
        }
    }

    /**
     * Cancelling the progress dialog receives the download tag as obj, which must be a String. It
     * stops that task and reports the chapter as failed. It does nothing once layoutCore is gone.
     */
    public class CancelDownloadListener implements APP.MessageCallback {
        @Override
        public void onCancel(Object obj) {
            if (layoutCore != null) {
                DownloadTaskManager4.getInstance().cancelTask((String) obj);
                resetDownloadState(BookBrowserFragment.this);
                layoutCore.notifyDownLoadChapFinish(false);
            }
        }
    }

    /**
     * The first call only records the chapter and returns false, with -1 meaning "not recorded
     * yet". After that it returns true once per change of the real chapter index and then
     * remembers the new index.
     */
    private boolean isChapterChanged() {
        if (layoutCore != null) {
            int chapIndex = bookProvider.getRealChapIndex(getChapterIndex());
            if (lastChapterId == -1) {
                lastChapterId = chapIndex;
            }
            if (lastChapterId != chapIndex) {
                lastChapterId = chapIndex;
                return true;
            }
        }
        return false;
    }

    /**
     * The event is skipped entirely when tracking is off. A null itemId or category is left out of
     * the payload rather than sent.
     */
    private void trackCatalogIdeaEvent(String eventName, String tag, String itemId, String category) {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        try {
            JSONObject jsonObject = getBaseJsonObject();
            jsonObject.put("block", "目录想法");
            jsonObject.put("position", "none");
            jsonObject.put("tag", tag);
            if (itemId != null) {
                jsonObject.put("content", itemId);
            }
            if (category != null) {
                jsonObject.put("content_id", category);
            }
            SensorsTracker.trackEvent(this, eventName, jsonObject);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    private boolean isCatalogEnd() {
        // True once the current item id reaches the catalog count. With 10 entries, an id of 10 or
        // more counts as the end. It is always false while layoutCore is null.
        return layoutCore != null && layoutCore.getCatalogCount() <= getCurChapterItemId();
    }

    private final void notifyDivideStart() {
        if (dividePageCallback != null) {
            dividePageCallback.onStart();
        }
    }

    private void notifyReadingStart() {
        // The reading start is recorded only when bookId2 is non-empty.
        if (!TextUtils.isEmpty(bookId2)) {
            ReadingHistoryManager.getInstance().onReadingStart(bookId2, getBookFilePath());
        }
    }

    private void showProgressWindow() {
        boolean byPage = ConfigMgr.getInstance().getReadConfig().mEnableShowPositionByPage;
        final WindowReadProgress window = new WindowReadProgress(getActivity().getApplicationContext());
        // The last argument is 2 for two-page layouts and 1 otherwise.
        window.init(layoutCore, byPage, 0, layoutCore.isTwoPage() ? 2 : 1);
        // The position is captured once, when the window is built. Every seek, seek button and
        // chapter button stores this same position as the last goto position, so "Reset" returns
        // to where the reader stood when the window opened, not to an intermediate jump.
        final String pos = layoutCore.getPosition();
        window.setListenerChangeSeek(new ChangeSeekListener() {
            @Override
            public void onChangeSeek(View view, float value) {
                bookProvider.setLastGotoPosition(pos);
                if (byPage) {
                    bookProvider.onGotoPage((int) value);
                } else {
                    // The seek value is divided by 10000 before it is passed as a percent. A value
                    // of 2500 becomes 0.25 and a value of 10000 becomes 1.0.
                    bookProvider.onGotoPercent(value / 10000);
                }
                BEvent.event("bkmu1002", (int) value);
            }
        });
        window.setListenerSeekBtnClick(new ListenerSeekBtnClick() {
            @Override
            public void onClick(int oldPos, int offset, boolean right, boolean left) {
                bookProvider.setLastGotoPosition(pos);
                // For books of type 10, the right button moves to the next chapter while the left
                // button still moves back one page. Other types move one page either way.
                if (bookProvider.getBookItem().mType == 10) {
                    if (right) {
                        bookProvider.onNextChap();
                    } else if (left) {
                        bookProvider.onPrevPage(0, 0);
                    } else {
                        // In page mode the target is absolute: oldPos 12 with offset -3 goes to
                        // page 9. Otherwise only the sign of the offset counts: one page forward
                        // or back, and nothing happens for 0.
                        if (byPage) {
                            bookProvider.onGotoPage(oldPos + offset);
                        } else {
                            if (offset > 0) {
                                bookProvider.onNextPage(0, 0);
                            } else if (offset < 0) {
                                bookProvider.onPrevPage(0, 0);
                            }
                        }
                    }
                } else {
                    if (left) {
                        bookProvider.onPrevPage(0, 0);
                    } else if (right) {
                        bookProvider.onNextPage(0, 0);
                    } else {
                        if (byPage) {
                            bookProvider.onGotoPage(oldPos + offset);
                        } else {
                            if (offset > 0) {
                                bookProvider.onNextPage(0, 0);
                            } else if (offset < 0) {
                                bookProvider.onPrevPage(0, 0);
                            }
                        }
                    }
                }
            }
        });
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                // Every view clicked here must carry a String tag. Tags are compared ignoring
                // case.
                if (tag.equalsIgnoreCase("Reset")) {
                    String position = bookProvider.getLastGotoPosition();
                    if (position != null) {
                        bookProvider.onGotoPosition(position);
                    }
                } else if (tag.equalsIgnoreCase("Pre")) {
                    BEvent.event("bkmu1001", String.valueOf(0));
                    bookProvider.setLastGotoPosition(pos);
                    // The last goto position is stored before the boundary check, so it changes
                    // even when the toast blocks the move.
                    if (!bookProvider.hasPrevChap()) {
                        APP.showToast(com.huawei.hwireader.R.string.read_pre_Chap_frist);
                        return;
                    }
                    bookProvider.onPrevChap();
                } else if (tag.equalsIgnoreCase("Next")) {
                    bookProvider.setLastGotoPosition(pos);
                    BEvent.event("bkmu1001", String.valueOf(1));
                    if (!bookProvider.hasNextChap()) {
                        APP.showToast(com.huawei.hwireader.R.string.read_next_Chap_last);
                        return;
                    }
                    bookProvider.onNextChap();
                }
            }
        });
        // Divide progress is forwarded only when positions are shown by page. Both the end of
        // dividing and a successful navigation report 99 to the window.
        if (byPage) {
            dividePageCallback = new JNIDividePageCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onChange(int percent) {
                    window.onChangeDivideStatus(percent);
                }

                @Override
                public void onEnd() {
                    window.onChangeDivideStatus(99);
                }
            };
        } else {
            // The field is cleared so that an earlier window's divide callback stops receiving
            // progress.
            dividePageCallback = null;
        }
        navigationCallback = new JNINavigationCallback() {
            @Override
            public void onNavigationSuccess() {
                window.onChangeDivideStatus(99);
            }
        };
        mControl.show(900000001, window);
    }

    public static void setMenuVisible(BookBrowserFragment broswer, boolean visibility) {
        broswer.reportBorrowContent(visibility);
    }

    public static void initReadMenu(BookBrowserFragment broswer, ReadMenu_Bar readMenu) {
        broswer.initReadMenuListeners(readMenu);
    }

    public static boolean isRelationShown(BookBrowserFragment broswer) {
        return broswer.isInitialized;
    }

    public static WindowControl getMainWindowControl(BookBrowserFragment broswer) {
        return broswer.mControl;
    }

    /**
     * This returns the value it was given, so the call can be used inline.
     */
    public static boolean setDragging(BookBrowserFragment broswer, boolean dragging) {
        broswer.isDragging = dragging;
        return dragging;
    }

    public static boolean setRemotePositionShown(BookBrowserFragment broswer, boolean shown) {
        broswer.hasShownRemotePosition = shown;
        return shown;
    }

    public static int nextSequenceId(BookBrowserFragment broswer) {
        // This is a post-increment, so the value returned is the one before the increase. With the
        // initial 1 the first call returns 1 and leaves 2.
        return broswer.adWindowType++;
    }

    public static boolean isTTSPlaying(BookBrowserFragment broswer) {
        return broswer.isTTSPlaying;
    }

    private void showIdeaGuide(ReadMenu_Bar readMenu) {
        if (layoutCore == null)
            return;
        boolean supportIdea = layoutCore.isCurtPageSupportWriteIdea();
        readMenu.setIdeaEntranceVisibility(supportIdea ? View.VISIBLE : View.INVISIBLE);
        // Visibility of the idea entrance is set before the early return, so it stays in step with
        // the page even when no guide is shown. The guide is only for books with a positive
        // mBookID.
        if (!supportIdea || bookProvider == null || bookProvider.getBookItem() == null || bookProvider.getBookItem().mBookID <= 0)
            return;
        // This runs after the current frame. The page support is checked again because layoutCore
        // or the current page may have changed by then.
        rootFrame.post(new Runnable() {
            @Override
            public void run() {
                if (layoutCore == null || !layoutCore.isCurtPageSupportWriteIdea())
                    return;
                if (!GuideConfig.needShowGuide("guide_idea_menu_bottom", 1001))
                    return;
                // The guide manager is created lazily on first use and then reused.
                if (getAnnotationPresenter(BookBrowserFragment.this) == null) {
                    setChapterLoader(BookBrowserFragment.this, new GuideManager());
                }
                getAnnotationPresenter(BookBrowserFragment.this).postShow(getActivity(), getWindowContainer(BookBrowserFragment.this), "guide_idea_menu_bottom");
            }
        });
    }

    private void trackFreeListenEvent(String eventName, AudioInfo audioInfo, String buttonClick) {
        // No event is sent without audio info or while tracking is off.
        if (!SensorsTracker.TRACKING_ENABLED || audioInfo == null) {
            return;
        }
        try {
            JSONObject jsonObject = getBaseJsonObject();
            jsonObject.put("block", "免费试听");
            jsonObject.put("position", "none");
            jsonObject.put("listen_id", audioInfo.listenId);
            jsonObject.put("popularity", audioInfo.popularity);
            jsonObject.put("button", buttonClick);
            jsonObject.put("voice_actor", audioInfo.voiceActor);
            SensorsTracker.trackEvent(this, eventName, jsonObject);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    private boolean checkSdcardStorage() {
        // Internal books skip the storage check. With no bookProvider the check always applies.
        // When the toast is shown the fragment finishes and true is returned, so callers must
        // stop.
        if ((bookProvider == null || !PATH.isInternalBook(bookProvider.getBookItem().mFile)) && Util.toastSdcard()) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * 读取章节
     *
     * @param bookId   书籍id
     * @param chapterId 目录id
     */
    private final void downloadChapter(int bookId, int chapterId) {
        LOG.E("LOG", "CHapID:" + chapterId);
        // Chapters that are already local skip loading and downloading entirely.
        if (isChapterLocal()) {
            handleChapterTurn(bookId, chapterId);
        } else {
            // 加载章节
            String path = PATH.getChapPathName(bookId, chapterId);
            if (FILE.isExist(path)) {
                ZLError error = new ZLError();
                boolean success = layoutCore.appendChap(path, bookProvider.getBookItem().mType, error);
                // The core is told the result before any reporting, so it never waits on a chapter
                // whose append already ended.
                layoutCore.notifyDownLoadChapFinish(success);
                // A report is sent only for collectable books whose append failed with a code
                // other than 205. If a sibling file with the ".error" suffix exists, its path is
                // reported instead of the chapter path.
                if (CollectableFileChecker.shouldCollect(bookPath) && !success && error.code != 205) {
                    String checkPath = path;
                    if (FILE.isExist(checkPath + ".error")) {
                        checkPath += ".error";
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("book_id", getBookId());
                    hashMap.put("bookPath", bookPath);
                    hashMap.put("chapPath", checkPath);
                    hashMap.put("scene_reason_code", String.valueOf(error.code));
                    hashMap.put("error_msg", "on onJNIEventDownChapByScroll::" + error.toString());
                    hashMap.put("scene_reason", String.valueOf(4));
                    ReportManager.report(BookAction.OPEN_BOOK, hashMap);
                }
            } else {
                // When getNetType returns -1 no download is attempted. Auto scroll is stopped and
                // the core is told the chapter failed, so it does not keep waiting.
                if (Device.getNetType() == -1) {
                    APP.showToast(com.huawei.hwireader.R.string.chapter_accept_fail);
                    if (layoutCore != null) {
                        stopAutoScroll();
                        layoutCore.notifyDownLoadChapFinish(false);
                    }
                    return;
                }
                // The requested chapter is remembered before the download starts.
                pendingChapterId = chapterId;
                // Queued tasks for the book are cleared and any task for the same chapter path is
                // cancelled before the restart, so only one download for this chapter runs. The
                // returned tag is handed to the dialog and comes back to CancelDownloadListener.
                DownloadTaskManager4.getInstance().clearWaitingTasks(bookId, 1);
                // 删除下载任务
                DownloadTaskManager4.getInstance().cancelTask(path);
                // 重新下载
                String tag = DownloadTaskManager4.getInstance().startTask(bookId, chapterId, 0);
                showProgressDialog(APP.getString(com.huawei.hwireader.R.string.tip_book_chap_loading), new CancelDownloadListener(), tag);
            }
        }
    }

    /**
     * The view is detached from its parent before the references are dropped, and the bridge
     * callback is cleared so the window is no longer called back.
     */
    private void releaseWebWindow() {
        if (commonWindow != null) {
            ViewGroup parent = (ViewGroup) commonWindow.getParent();
            if (parent != null) {
                parent.removeView(commonWindow);
            }
        }
        commonWindow = null;
        webWindow = null;
        JsBridgeWindowManager.getInstance().setIJSBkrdMazineCallBack(null);
    }

    private void showTtsWindow(int from) {
        if (ttsController == null) {
            return;
        }
        HashMap<String, String> maps = new HashMap<String, String>();
        String source = String.valueOf(from);
        maps.put("tg", source);
        BEvent.event("bkmu1302", maps);
        if (ttsController.isTTSStatus(TTSStatus.Play)) {
            // 播放中先暂停
            ttsController.setShowTTSMenu(false);
            FragmentPresenter presenter = mPresenter;
            if (presenter != null) {
                ((BookBrowserFeePresenter) presenter).onReadAwardAction(3, null);
            }
            ttsController.pause();
            ttsController.setShowTTSMenu(true);
        }
        final Config_Read config = ConfigMgr.getInstance().getReadConfig();
        // Any non-zero mode maps to 1, so the window only ever sees 0 or 1.
        int ttsMode = config.mTTSMode != 0 ? 1 : 0;

        final WindowReadTTS ttsWindow = new WindowReadTTS(getActivity().getApplicationContext());
        currentWindow = ttsWindow;
        if (hasRelationTing)
            ttsWindow.showRelationTing(relation.relationListener);
        ttsWindow.setListener(new TtsListener() {
            @Override
            public void onEnterTing() {
                // 阅读到听TTS
                if (RelationManager.getInstance().jumpRelation(getRelation(BookBrowserFragment.this), 1, layoutCore.getPageMaxChapterIndex() + 1)) {
                    getAdHelper(BookBrowserFragment.this).stop(BID.TTSStopReason.notRecord, true);
                }
                getReaderWindowControl(BookBrowserFragment.this).dissmiss(900000004);
                HashMap<String, String> hashMaps = new HashMap<String, String>();
                hashMaps.put("bid", "" + contentChanged(BookBrowserFragment.this));
                BEvent.event("read_to_ting", hashMaps);
            }

            @Override
            public void onChangeExitTimeout() {
                WindowReadTTSTimeOut timeOut = new WindowReadTTSTimeOut(getActivity());
                timeOut.init(getAdHelper(BookBrowserFragment.this).getTTSTimeout());
                timeOut.setListener(new ListenerTTSTimeout() {
                    @Override
                    public void onChangeTTSTimeout(int timeOut) {
                        getAdHelper(BookBrowserFragment.this).setTTSExitTimeout(timeOut);
                        // The play-by-change flag is set only around resume, so that resume alone
                        // is marked as caused by the timeout change.
                        getAdHelper(BookBrowserFragment.this).setPlayByChange(true);
                        getAdHelper(BookBrowserFragment.this).resume();
                        getAdHelper(BookBrowserFragment.this).setPlayByChange(false);
                        ttsWindow.setTTSTimeout(timeOut);
                    }
                });
                getPopupControl(BookBrowserFragment.this).show(900000002, timeOut);
            }

            @Override
            public void onChangeSpeed(int value) {
                // 调整tts语速
                configChanger.ttsSpeedTo(value);
                getAdHelper(BookBrowserFragment.this).setTTSSpeed(value);
            }

            @Override
            public void onChangeVoice(int voiceType, String voiceId, String voiceName) {
                if (voiceType == 0) {
                    // 更换离线音色
                    configChanger.ttsVoiceLocalTo(voiceId);
                    ConfigMgr.getInstance().getReadConfig().changeTTSVoiceNameLocalTo(voiceName);
                } else if (voiceType == 1) {
                    // 更换在线音色
                    configChanger.ttsVoiceOnlineTo(voiceId);
                    ConfigMgr.getInstance().getReadConfig().changeTTSVoiceNameOnlineTo(voiceName);
                }
                getAdHelper(BookBrowserFragment.this).setTTSVoice(voiceId);
                HashMap<String, String> hashMaps = new HashMap<String, String>();
                hashMaps.put("val", voiceName);
                BEvent.event(voiceType == 0 ? "bkmu13020101" : "bkmu130202", hashMaps);
            }

            @Override
            public boolean onChangeMode(int mode, String modeName) {
                // Switching to mode 1 while offline is refused. It returns false and leaves the
                // configuration unchanged.
                if (mode == 1) {
                    if (Device.getNetType() == -1) {
                        APP.showToast(com.huawei.hwireader.R.string.tts_tip_auto_switch_local);
                        return false;
                    }
                }
                // 更改模式
                configChanger.ttsModeTo(mode);
                getAdHelper(BookBrowserFragment.this).setTTSMode(mode);
                return true;
            }

            @Override
            public void onExitTTS() {
                // 退出tts并停止
                getAdHelper(BookBrowserFragment.this).stop(BID.TTSStopReason.menu, true);
                // The window is closed on a later turn of the handler, after the stop has been
                // issued.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ttsWindow.close();
                    }
                });
            }
        });
        ttsWindow.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onClosed(int window) {
                // Playback resumes only when the closed window is this TTS window. Hiding the
                // navigation bar and clearing the current window happen for every close.
                if (ttsWindow.getId() == window) {
                    getAdHelper(BookBrowserFragment.this).resume();
                    if (isPlaying()) {
                        if (getPagePresenter(BookBrowserFragment.this) != null) {
                            ((BookBrowserFeePresenter) getViewPresenter(BookBrowserFragment.this)).onReadAwardAction(2, null);
                        }
                    }
                }
                // 关闭后强制隐藏导航栏
                SystemBarUtil.closeNavigationBar(getActivity());
                setCurrentWindow(BookBrowserFragment.this, null);
            }

            @Override
            public void onOpened(int window) {
            }
        });
        ttsWindow.init(config.mTTSSpeed, ttsController.getTTSTimeout(),
                ttsController.getLocalVoiceIds(), ttsController.getLocalVoiceNames(),
                ttsController.getOnlineVoiceIds(), ttsController.getOnlineVoiceNames(),
                ttsController.getSupplier(), ttsController.getMaleVoice(), ttsController.getFeMaleVoice());
        mControl.show(900000004, ttsWindow);
        TtsManager manager = ttsController;
        // The plugin voice is used only when its type is set (not -1) and both ids are non-empty.
        // Type 1 selects the alternate id, and any other type selects plugVoiceId.
        if (manager.plugVoiceType != -1 && !TextUtils.isEmpty(manager.plugVoiceIdAlt) && !TextUtils.isEmpty(ttsController.plugVoiceId)) {
            TtsManager current = ttsController;
            int voiceType = current.plugVoiceType;
            ttsWindow.setTTSCheckText(voiceType, voiceType == 1 ? current.plugVoiceIdAlt : current.plugVoiceId);
        } else {
            ttsWindow.setTTSCheckText(ttsMode, getTTSVoiceIdOL());
        }
        // The window is already shown at this point. Any failure in the exposure event is
        // swallowed so that it cannot affect the reader.
        try {
            HashMap<String, String> hashMaps = new HashMap();
            hashMaps.put("page_type", "reading");
            hashMaps.put("page_name", bookProvider.getBookItem().mName);
            hashMaps.put("page_key", bookId2);
            hashMaps.put("cli_res_type", "expose");
            hashMaps.put("block_type", "window");
            hashMaps.put("block_name", "tts弹窗");
            BEvent.showEvent(hashMaps, true, null);
        } catch (Throwable exception) {
        }
    }
}
