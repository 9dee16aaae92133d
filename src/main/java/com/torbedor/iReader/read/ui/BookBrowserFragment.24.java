package com.torbedor.iReader.read.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.read.Search.SearchItem;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.bookCityWindow.CommonWindow;
import com.torbedor.iReader.ui.view.bookCityWindow.WindowWebView;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import com.torbedor.iReader.ui.view.widget.readAward.ReadAwardView;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.PenColorSelectMenu;
import com.torbedor.iReader.ui.window.PenEraseSelectMenu;
import com.torbedor.iReader.ui.window.PenTypeSelectMenu;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadQuick;
import com.torbedor.iReader.ui.window.WindowReadSearch;
import com.torbedor.iReader.voice.entity.Relation;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.DictPlugin;
import unnamed.AdViewListener;
import unnamed.ReadingPendantManager;
import unnamed.IdeaManager;
import unnamed.BookBrowserFeePresenter;
import unnamed.PenGuidePopup;
import unnamed.PenSdkHandlerImpl;
import unnamed.PenStylusListener;
import unnamed.BookController;
import unnamed.DownloadTaskManager4;
import unnamed.FreeModeManager2;
import unnamed.ReaderLinkHandler;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
	public boolean adChecked;
	public OrientationEventListener orientationListener;
	public Dialog dialog;
	public LinearLayout adBottomLayout;
	public ReaderLinkHandler adHolder;
	public IAdView adInsertView;
	public IAdView adView7;
	public IdeaManager ideaManager;
	public ViewHighLight highLightView;
	public Relation relation;
	public CommonWindow commonWindow;
	public HighlightMenuListener mNumLoadedListener;
	public WindowWebView webWindow;
	public boolean isBottomAdEnabled;
	public boolean isAdShowing;
	public AbsWindow currentWindow3;
	public DictPlugin annotationPanel;
	public BookController bookController;
	public boolean isPenEnabled;
	public Rect visibleRect;
	public BookHighLight bookHighLight;
	public long lastPageTime;
	public Activity_BookBrowser_TXT activity;
	public ReadAwardView readAwardView;
	public PenEraseSelectMenu penEraseMenu;
	public boolean isLoading;
	public boolean adLoadFailed;
	public PenGuidePopup penGuidePopup;
	public PenTypeSelectMenu penTypeMenu;
	public boolean isAwardShown;
	public ReadingPendantManager adController;
	public String borrowParam2;
	public PenColorSelectMenu penColorMenu;
	public boolean isPaused;
	/**
	 * Volatile so a write from one thread is seen by readers on other threads.
	 */
	public volatile boolean isLoadingAd;
	public volatile int adLoadingState;
	public LayoutCore layoutCore;
	public boolean isPublic;
	public ConfigChanger configChanger;
	public HighLighter highLighter;
	public String borrowParam3;
	public Searcher searcher;
	public String bookIdString;
	public IAdView adView4;
	public String mDataSource;
	public int pendingChapterIndex = -1;
	public Time time = new Time();
	public boolean isFirstLoad2 = true;
	/**
	 * Stays -1 until assigned. HighlightMenuListener matches loaded ids against it.
	 */
	public int bookNumId = -1;
	public PenSdkHandlerImpl penSdkHandler = null;
	public int pendingChapterIndex2 = -1;
	public String chapterTitle = "";
	public boolean touchEnabled = true;
	public boolean isFirstShow = true;
	public int adWindowType = 1;
	public int bookmarkCount = 0;
	public final BroadcastReceiver orderDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent data) {
			// Only the "order_download" action is handled. A null intent or action is ignored.
			if (data != null && data.getAction() != null && "order_download".equals(data.getAction())) {
				BookBrowserFragment.onOrderDownload(BookBrowserFragment.this);
			}
		}
	};

	public static class HighlightMenuListener implements IdeaManager.NumLoadedListener {
		/**
		 * Held weakly so a pending idea-count load does not keep a destroyed fragment alive.
		 */
		public WeakReference<BookBrowserFragment> weakBook;

		public HighlightMenuListener(BookBrowserFragment context) {
			weakBook = new WeakReference<>(context);
		}

		@Override
		public void onNumLoaded(boolean success, ArrayList<Integer> nums) {
			WeakReference<BookBrowserFragment> ref = weakBook;
			// Acts only while the fragment is still reachable and has a layout core, and only if
			// the loaded ids include this book's numeric id. The id is -1 until it is set.
			if (ref != null && ref.get() != null && weakBook.get().layoutCore != null
					&& nums.contains(BookBrowserFragment.getBookNumId(weakBook.get()))) {
				weakBook.get().layoutCore.applyConfigChange();
				BookBrowserFragment.onIdeaNumLoaded(weakBook.get());
			}
		}
	}

	public class CancelDownloadListener implements APP.CancelListener {
		@Override
		public void onCancel(Object obj) {
			// Cancels are ignored once the layout core is gone. Otherwise the task is cancelled
			// first, then the core is told the chapter download did not finish.
			if (BookBrowserFragment.this.layoutCore != null) {
				DownloadTaskManager4.getInstance().cancelTask((String) obj);
				BookBrowserFragment.onDownloadCanceled(BookBrowserFragment.this);
				BookBrowserFragment.this.layoutCore.notifyDownLoadChapFinish(false);
			}
		}
	}

	public class CancelExitListener implements APP.CancelListener {
		@Override
		public void onCancel(Object obj) {
			// The exit flag is set to 2 before the activity finishes.
			BookBrowserFragment.setExitFlag(BookBrowserFragment.this, 2);
			BookBrowserFragment.this.getActivity().finish();
		}
	}

	private final void onHighLightClick(int highId) {
		LOG.I("LOG", "----------onJNIEventHighLightClick-----------");
		// The lookup result is stored in bookHighLight as a side effect. A missing highlight
		// leaves the field null and opens no window.
		if ((bookHighLight = DBAdapter.getInstance().queryHighLightByKeyID(highId)) == null) {
			return;
		}
		// The highlight window is anchored on the corners of visibleRect, and is not shown while
		// that rect is null.
		if (visibleRect != null) {
			TwoPointF towPoint = new TwoPointF();
			towPoint.mPoint1 = new PointF(visibleRect.left, visibleRect.top);
			towPoint.mPoint2 = new PointF(visibleRect.right, visibleRect.bottom);
			showHighlightWindow(towPoint, true, true);
		}
	}

	private void registerOrderReceiver() {
		IntentFilter ft = new IntentFilter();
		ft.addAction("order_download");
		PluginRely.registerReceiverLocalBroadCast(orderDownloadReceiver, ft);
	}

	/**
	 * 对话框的显示
	 */
	private void showErrorTypeDialog() {
		if (layoutCore == null) {
			return;
		}
		// The keys are the list positions. The clicked position is passed on to showAnnouncement
		// as the error type.
		Map<Integer, String> map = new HashMap<>();
		map.put(0, APP.getString(com.huawei.hwireader.R.string.book_error_font));
		map.put(1, APP.getString(com.huawei.hwireader.R.string.book_error_content));
		map.put(2, APP.getString(com.huawei.hwireader.R.string.book_error_chapSort));
		map.put(3, APP.getString(com.huawei.hwireader.R.string.book_error_ad));
		map.put(4, APP.getString(com.huawei.hwireader.R.string.book_error_contentTitle));
		map.put(5, APP.getString(com.huawei.hwireader.R.string.book_error_other));
		mListDialogHelper = new ListDialogHelper(getActivity(), map);
		OnZYItemClickListener li = new OnZYItemClickListener() {
			@Override
			public void onItemClick(ZYDialog dialog, AdapterView<?> parent, View view, int position, long id) {
				BookBrowserFragment.getListDialogHelper(BookBrowserFragment.this).updateView(position);
				BookBrowserFragment.getDialogHelper(BookBrowserFragment.this).tryDimissAlertDialog();
				// The selected highlight's summary is sent when there is one. Otherwise the
				// content comes from the core with arguments -1 and 0.
				if (BookBrowserFragment.getBookHighLight(BookBrowserFragment.this) != null) {
					BookBrowserFragment fragment = BookBrowserFragment.this;
					BookBrowserFragment.showAnnouncement(fragment, position, BookBrowserFragment.getBookHighLight(fragment).summary);
				} else {
					BookBrowserFragment fragment = BookBrowserFragment.this;
					BookBrowserFragment.showAnnouncement(fragment, position, fragment.layoutCore.getHighlightContent(-1, 0));
				}
			}
		};
		mListDialogHelper.buildDialogSys(getActivity(), li, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				BookBrowserFragment.onErrorDialogDismissed(BookBrowserFragment.this);
				BookBrowserFragment.this.closeNavigationBarExt();
			}
		}).show();
	}

	/**
	 * The setter returns the value it stores, so it can be used inside an expression.
	 */
	public static boolean setTouchEnabled(BookBrowserFragment fragment, boolean enabled) {
		fragment.touchEnabled = enabled;
		return enabled;
	}

	public static void accessOpenChapter(BookBrowserFragment fragment, String first, String second, boolean flag1, boolean flag2) {
		fragment.openChapter(first, second, flag1, flag2);
	}

	public static Relation getRelation(BookBrowserFragment fragment) {
		return fragment.relation;
	}

	public static AbsWindow setCurrentWindow(BookBrowserFragment fragment, AbsWindow window) {
		fragment.currentWindow3 = window;
		return window;
	}

	public static ListPanelAdapter accessCreateListAdapter(BookBrowserFragment fragment, ListView view, boolean flag) {
		return fragment.createListAdapter(view, flag);
	}

	public static CommonWindow getCommonWindow(BookBrowserFragment fragment) {
		return fragment.commonWindow;
	}

	public static boolean setFirstShow(BookBrowserFragment fragment, boolean firstShow) {
		fragment.isFirstShow = firstShow;
		return firstShow;
	}

	public static boolean setPaused(BookBrowserFragment fragment, boolean paused) {
		fragment.isPaused = paused;
		return paused;
	}

	private void checkToShowReadBottomAD(boolean flag1, boolean flag2, boolean flag3) {
		if (layoutCore == null) {
			return;
		}
		// When the bottom ad is not allowed, any ad in adView4 is closed before returning.
		if (!isBottomAdAllowed()) {
			LOG.E("ad_BookBrowserFragment", "checkToShowReadBottomAD \uff1a return");
			AdUtil.tryToCloseAD(adView4);
			return;
		}
		int realChapIndexNoFix0 = bookController.getRealChapIndexNoFix0(getCurrentChapterIndex());
		float pageMinPercentInChapter = layoutCore.getPageMinPercentInChapter();
		// && binds tighter than ||, so this passes for an online book with a real chapter index
		// (not -1), or whenever the page does not start its chapter, or the bottom ad is enabled
		// or already showing. A local book at offset 0.0 of its chapter, with both ad flags off,
		// falls through to the log below.
		if (!isLocalBook() && realChapIndexNoFix0 != -1 || pageMinPercentInChapter != 0.0F || isBottomAdEnabled || isAdShowing) {
			LOG.E("ad_BookBrowserFragment", "checkToShowReadBottomAD");
			if (AdUtil.isLoadAdChapterStart(getReadContext(), adView4, realChapIndexNoFix0, pageMinPercentInChapter, layoutCore.hasPrevChap(), flag1,
					getBookId(), flag2, mPresenter.isPublishBook(), isTokenExpireTime(), flag3, layoutCore.hasNextPageThisChap())) {
				AdUtil.loadAd(adView4, getBookId(), getBookName(), null);
			}
			return;
		}
		LOG.E("ad_BookBrowserFragment", "\u516c\u544a\u9875\u6ca1\u914d\u7f6e\u5e95\u901a \uff1a return");
	}

	private void selectHighlightColor(int color) {
		setHighlightColor(color, true);
	}

	/**
	 * An empty id and "0" both count as no book id.
	 */
	private boolean isValidBookId(String bookId) {
		return !TextUtils.isEmpty(bookId) && !"0".equals(bookId);
	}

	/**
	 * The field is cleared even when no view exists. The window under id 900000003 is dismissed
	 * only when a view was attached.
	 */
	private final void removeHighLightView() {
		View view = highLightView;
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(highLightView);
			}
			mControl.dissmiss(900000003);
		}
		highLightView = null;
	}

	private void registerFreeQuitViewReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torbedor.iReader.free.quit_view");
		PluginRely.registerReceiverLocalBroadCast(freeQuitViewReceiver, filter);
	}

	private void showSearchToolBar() {
		WindowReadQuick quickWindow = new WindowReadQuick(getActivity().getApplicationContext());
		quickWindow.setListenerWindowStatus(new ListenerWindowStatus() {
			@Override
			public void onClosed(int windowId) {
				LOG.E("BookBrowserFragment", "showSearchToolBar - onClosed ");
				BookBrowserFragment.updateReadUiState(BookBrowserFragment.this, false, true, true);
				BookBrowserFragment.setQuickSearchShowing(BookBrowserFragment.this, false);
				// The search highlight is cleared and the page redrawn only when the closing
				// window is this quick window.
				if (quickWindow.getId() == windowId) {
					BookBrowserFragment.this.layoutCore.exitSearchHighlight();
					BookBrowserFragment.this.layoutCore.onRefreshPage(false);
				}
			}

			@Override
			public void onOpened(int windowId) {
				LOG.E("BookBrowserFragment", "showSearchToolBar - onOpened ");
				BookBrowserFragment.setQuickSearchShowing(BookBrowserFragment.this, true);
			}
		});
		quickWindow.setSearchRectListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null view closes the quick window without any other action.
				if (view == null) {
					quickWindow.close();
					return;
				}
				int id = view.getId();
				if (com.huawei.hwireader.R.id.search_quick == id) {
					quickWindow.close();
					BookBrowserFragment.openSearchPanel(BookBrowserFragment.this);
				} else if (com.huawei.hwireader.R.id.search_next == id
						&& BookBrowserFragment.getSearcher(BookBrowserFragment.this) != null) {
					BookBrowserFragment.getSearcher(BookBrowserFragment.this).gotoNextPage();
				} else if (com.huawei.hwireader.R.id.search_prev == id
						&& BookBrowserFragment.getSearcher(BookBrowserFragment.this) != null) {
					BookBrowserFragment.getSearcher(BookBrowserFragment.this).gotoPrevPage();
				}
			}
		});
		mControl.show(900000002, quickWindow);
		// Posted so the navigation bar closes after the quick window has been shown.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				SystemBarUtil.closeNavigationBar(BookBrowserFragment.this.getActivity());
			}
		});
	}

	public static int getBookNumId(BookBrowserFragment fragment) {
		return fragment.bookNumId;
	}

	public static WindowControl getWindowControl(BookBrowserFragment fragment) {
		return fragment.mControl;
	}

	public static Relation setRelation(BookBrowserFragment fragment, Relation relation) {
		fragment.relation = relation;
		return relation;
	}

	public static WindowControl getControlWindow(BookBrowserFragment fragment) {
		return fragment.mControl;
	}

	public static void accessBindListView(BookBrowserFragment fragment, ListView view, View itemView) {
		fragment.bindListView(view, itemView);
	}

	public static WindowWebView getWebWindow(BookBrowserFragment fragment) {
		return fragment.webWindow;
	}

	public static String accessBuildRequestParam(BookBrowserFragment fragment, String first, String second, boolean flag) {
		return fragment.buildRequestParam(first, second, flag);
	}

	public static WindowControl obtainWindowControl(BookBrowserFragment fragment) {
		return fragment.mControl;
	}

	private void checkToShowWordLinkAD() {
		// The word link ad is checked only when it is enabled and the layout core exists.
		if (isWordLinkAdEnabled() && layoutCore != null) {
			int realChapIndexNoFix0 = bookController.getRealChapIndexNoFix0(getCurrentChapterIndex());
			float pageMinPercentInChapter = layoutCore.getPageMinPercentInChapter();
			LOG.D("checkToShowWordLinkAD",
					"chapIndexCur: " + realChapIndexNoFix0 + ", PageMinPercentInChapter: " + pageMinPercentInChapter);
			IAdView view = adView7;
			boolean hasPrevChap = layoutCore.hasPrevChap();
			String bookId = getBookId();
			String bookName = getBookName();
			ConfigChanger changer = configChanger;
			if (AdUtil.isLoadAdFooter(view, realChapIndexNoFix0, pageMinPercentInChapter, hasPrevChap, bookId, bookName,
					changer != null ? changer.getRenderConfig().getFontColor() : 0, isTokenExpireTime())) {
				String curChapterName = getCurChapterName();
				// An empty chapter name falls back to the book name as the ad title.
				String title = TextUtils.isEmpty(curChapterName) ? getBookName() : curChapterName;
				AdUtil.loadFooterAd(adView7, getBookId(), getBookName(), title);
			}
		}
	}

	private void applyHighlightColor(int color, boolean report) {
		setHighlightColor(color, report);
	}

	private boolean isDictPluginInstalled() {
		// All three must hold: the plugin object exists, its plugin.meta file is present under the
		// dict path, and isInstall(0.0, false) reports it installed.
		return annotationPanel != null && FILE.isExist(annotationPanel.getDictPath() + "plugin.meta") && annotationPanel.isInstall(0.0, false);
	}

	/**
	 * 滚动模式下长按提示，最多显示三次
	 */
	private final void showLongPressTipIfNeeded() {
		// The stored count is bumped before the check, so the toast shows on the first three long
		// presses only. With a stored value of 2, count is 3 and the tip shows and 3 is saved. The
		// next call gets 4, shows nothing and stops writing.
		int count = SPHelperTemp.getInstance().getInt("SCROLL_LONG", 0) + 1;
		if (count <= 3) {
			APP.showToast(com.huawei.hwireader.R.string.tip_no_longpress_on_scroll);
			SPHelperTemp.getInstance().setInt("SCROLL_LONG", count);
		}
	}

	private void registerVipGetReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torbedor.iReader.free.vip_get");
		PluginRely.registerReceiverLocalBroadCast(vipGetReceiver, filter);
	}

	private void showSearchUI() {
		if (searcher == null) {
			return;
		}
		// The navigation bar is opened for the search window. Closing the window, or picking a
		// result, closes it again.
		SystemBarUtil.openNavigationBar(getActivity());
		WindowReadSearch searchWindow = new WindowReadSearch(getActivity(), searcher);
		searchWindow.isImmersive = isImmersiveMode();
		searchWindow.mIsScreenPortrait = activity != null && APP.isScreenPortrait;
		searchWindow.setListenerWindowStatus(new ListenerWindowStatus() {
			@Override
			public void onClosed(int windowId) {
				LOG.E("BookBrowserFragment", "showSearchUI - onClosed ");
				// When the window closed because a result was picked, the UI state update is
				// skipped once and the flag is reset. Any other close restores the read UI.
				if (!BookBrowserFragment.isSearchJumped(BookBrowserFragment.this)) {
					BookBrowserFragment.updateReadUiState(BookBrowserFragment.this, false, true, true);
				} else {
					BookBrowserFragment.setSearchJumped(BookBrowserFragment.this, false);
				}
				BookBrowserFragment.setSearchShowing(BookBrowserFragment.this, false);
				// Searcher exit and input hiding run only for this window's id. Their exceptions
				// are logged so the steps below still run.
				if (windowId == searchWindow.getId()) {
					try {
						if (BookBrowserFragment.getSearcher(BookBrowserFragment.this) != null) {
							BookBrowserFragment.getSearcher(BookBrowserFragment.this).exit();
						}
						searchWindow.hideInput();
					} catch (Exception e) {
						LOG.e(e);
					}
				}
				// Reading control and the read time tracker resume on every close, mirroring the
				// pause in onOpened.
				SystemBarUtil.closeNavigationBar(BookBrowserFragment.this.getActivity());
				if (BookBrowserFragment.getReadingController(BookBrowserFragment.this) != null) {
					BookBrowserFragment.getReadingController(BookBrowserFragment.this).onResume();
				}
				BookBrowserFragment.getReadTimeTracker(BookBrowserFragment.this).start();
			}

			@Override
			public void onOpened(int windowId) {
				LOG.E("BookBrowserFragment", "showSearchUI - onOpened ");
				BookBrowserFragment.setSearchShowing(BookBrowserFragment.this, true);
				if (BookBrowserFragment.getReadingController(BookBrowserFragment.this) != null) {
					BookBrowserFragment.getReadingController(BookBrowserFragment.this).onPause();
				}
				AdUtil.tryToCloseAD(BookBrowserFragment.getReadAdView(BookBrowserFragment.this));
				BookBrowserFragment.getReadTimeTracker(BookBrowserFragment.this).pause();
			}
		});
		mControl.show(800000000, searchWindow);
		// In immersive mode the content is padded by the navigation bar height, otherwise by 0.
		searchWindow.setContentPadding(searchWindow.isImmersive ? DeviceInfor.getNavigationBarHeight(getActivity()) : 0);
		searchWindow.loadSearchRecord();
		searchWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				searchWindow.hideInput();
				SystemBarUtil.closeNavigationBar(BookBrowserFragment.this.getActivity());
				if (BookBrowserFragment.getSearcher(BookBrowserFragment.this) != null) {
					BookBrowserFragment.getSearcher(BookBrowserFragment.this).exit();
				}
				SearchItem item = (SearchItem) searchWindow.mSearchBaseAdapter.getItem(position);
				if (item != null) {
					// The jump flag must be set before the window is dismissed below, because the
					// onClosed callback reads it to skip the read UI update and then clears it.
					BookBrowserFragment.setSearchJumped(BookBrowserFragment.this, true);
					BookBrowserFragment.getSearcher(BookBrowserFragment.this).setSelectPosition(position);
					BookBrowserFragment fragment = BookBrowserFragment.this;
					fragment.layoutCore.enterSearchHighlight(BookBrowserFragment.getSearcher(fragment).getSearchKeywords());
					BookBrowserFragment.this.bookController.onGotoPosition(item.mSearchPositionS);
					BookBrowserFragment.onSearchResultSelected(BookBrowserFragment.this);
				}
				BookBrowserFragment.windowControlOf(BookBrowserFragment.this).dissmiss(searchWindow.getId());
			}
		});
	}

	public static HighlightMenuListener getNumLoadedListener(BookBrowserFragment fragment) {
		return fragment.mNumLoadedListener;
	}

	public static WindowControl fetchWindowControl(BookBrowserFragment fragment) {
		return fragment.mControl;
	}

	public static Dialog getDialog(BookBrowserFragment fragment) {
		return fragment.dialog;
	}

	public static String getChapterTitle(BookBrowserFragment fragment) {
		return fragment.chapterTitle;
	}

	public static void accessBindListViewWithTitle(BookBrowserFragment fragment, ListView view, View itemView, String text) {
		fragment.bindListViewWithTitle(view, itemView, text);
	}

	public static void accessUpdateReadState(BookBrowserFragment fragment) {
		fragment.updateReadState();
	}

	public static void accessShowErrorFeedback(BookBrowserFragment fragment, int type, String first, String second) {
		fragment.showErrorFeedback(type, first, second);
	}

	public static void accessProcessResult(BookBrowserFragment fragment, String result) {
		fragment.processResult(result);
	}

	private void requestUserOpenVipData(String param) {
		// Nothing is requested while no presenter is attached.
		FragmentPresenter mPresenter = this.mPresenter;
		if (mPresenter != null) {
			((BookBrowserFeePresenter) mPresenter).getUserOpenVipData(param);
		}
	}

	/**
	 * The color is persisted and pushed to the highlighter first. Then either the selected
	 * highlight is recolored in the controller, the core and the idea notes, or a new highlight is
	 * created in that color.
	 */
	private void setHighlightColor(int color, boolean report) {
		SPHelper.getInstance().setInt("HighlightColor", color);
		HighLighter lighter = highLighter;
		if (lighter != null) {
			lighter.setSelectColor(color);
		}
		BookHighLight highLight = bookHighLight;
		if (highLight != null && layoutCore != null) {
			bookController.editBookHighlightColor(highLight, color);
			core coreRef = layoutCore;
			BookHighLight current = bookHighLight;
			coreRef.editHighlightItem(current.id, current.getType(), bookHighLight.getType());
			layoutCore.onRefreshPage(false);
			ideaManager.updateNote(bookHighLight);
		} else if (bookController.createBookHighlight(null, color) < 0L) {
			APP.showToast(com.huawei.hwireader.R.string.add_bookNote_isExist);
		}
		refreshHighlightMenu();
		// The color event is sent only when report is true. selectHighlightColor always reports.
		if (report) {
			HashMap<String, String> map = new HashMap<>();
			map.put("color", String.valueOf(color));
			BEvent.event("ps_color", map);
		}
	}

	private void jump2Order() {
		FreeModeManager2.getInstance().jump2Order();
	}
}
