/*
 * Shows a grid of shelf folders so the books in BookShelfEditManager's edit list can be moved into
 * one of them or into a newly created folder. onCreateView builds the page and calls
 * loadFolderGrid, which queries folder rows (leaving out the selection's current folder) and binds
 * them to FolderGridAdapter. Tapping a folder starts a MoveToFolderTask on a new thread. Tapping
 * the add view opens a name dialog whose footerListener checks the name, inserts the folder and
 * reassigns every selected book on its own worker thread. Both paths show a progress dialog and
 * end with a MoveDismissCallback given to GlobalObserver.notifyMoveSuccessRefresh, whose
 * doDismissPost finishes the page. The isMoving, folderCreating and moveRunning flags are shared
 * between UI handlers, worker threads and the static access helpers.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BookInfo4;
import unnamed.BookShelfEditManager;
import unnamed.FolderGridAdapter;
import unnamed.MoveDismissCallback;

public class BookMoveToFragment extends BaseFragment {
	public View rootView;
	public View addFolderView;
	/**
	 * Set while a folder tap is handled, so a second tap or the add button is ignored;
	 * loadFolderGrid and the delayed finish in the tap callback clear it.
	 */
	public boolean isMoving;
	/**
	 * Set to true on a folder tap. While true, the add button is ignored, back presses are
	 * swallowed and loadFolderGrid skips opening the create dialog automatically.
	 */
	public boolean folderCreating;
	public FrameLayout folderOnlyLayout;
	public AlertDialogController folderDialogController;
	public View dialogRootView;
	/**
	 * Captured by setupDialogLayout and resized by adjustForKeyboard as the soft keyboard opens
	 * and closes.
	 */
	public FrameLayout.LayoutParams folderLayoutParams;
	public ViewGroup.MarginLayoutParams dialogLayoutParams;
	/**
	 * Last window visible height seen by adjustForKeyboard, which relays out only when the height
	 * differs; it starts at 0, so the first pass always applies.
	 */
	public int lastVisibleHeight;
	public CloseHeadLayout headLayout;
	public RelativeLayout topBar;
	public ProgressDialogHelper progressDialog;
	/**
	 * Computed in onCreateView. It turns on keyboard tracking for the create dialog and stretches
	 * the automatic dialog delay to 1000 ms.
	 */
	public boolean isEmui = false;
	/**
	 * Edit bar height plus theme shadow height; loadFolderGrid adds the cover top padding to it
	 * for the grid's top padding.
	 */
	public int gridPaddingTop = 0;

	public View.OnClickListener addFolderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Drops rapid repeat taps before any state is checked.
			if (Util.inQuickClick()) {
				return;
			}
			if (v == addFolderView) {
				// Only one operation at a time: no new folder while a move or a creation is in
				// progress.
				if (folderCreating || isMoving) {
					return;
				}
				BEvent.event("ps_newfile");
				showCreateFolderDialog(getActivity());
			}
		}
	};

	public IDefaultFooterListener footerListener = new IDefaultFooterListener() {
		@Override
		public void onEvent(int what, Object obj) {
			// Only event 11 with a non-null payload is acted on, and the payload is taken as the
			// typed folder name.
			if (what == 11 && obj != null) {
				final String folderName = (String) obj;
				// validateFolderName returns true when the name is rejected (a toast is already
				// shown), so nothing is created.
				if (validateFolderName(folderName)) {
					return;
				}
				showProcessingDialog(APP.getString(R.string.bksh_dialog_processing));
				// The database writes run on a new thread; the progress dialog above stays up
				// until doDismissPost dismisses it.
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The new folder gets an order one below queryFirstOrder's result, e.g. 5
						// gives 4.
						int minute = DBAdapter.getInstance().queryFirstOrder();
						DBAdapter.getInstance().insertShelfItemFolder(folderName, minute - 1);
						ConcurrentHashMap<Long, BookInfo4> editedBookMap = BookShelfEditManager.getInstance().getEditList();
						ArrayList<String> arrayList = new ArrayList<String>();
						// Books get rising orders in map iteration order, e.g. three books get
						// 1000000, 1000001 and 1000002.
						int order = 1000000;
						for (ConcurrentHashMap.Entry<Long, BookInfo4> bookInfoEntry : editedBookMap.entrySet()) {
							Long key = bookInfoEntry.getKey();
							// The old class is read from the database before the update, and each
							// name isFolderTypeBookShelf rejects is kept once, so
							// deleteFolderIfIsEmpty can drop folders this move leaves empty.
							String oldFolderName = DBAdapter.getInstance().queryShelfItemClassById(key);
							if (!DBAdapter.isFolderTypeBookShelf(oldFolderName)) {
								if (!arrayList.contains(oldFolderName)) {
									arrayList.add(oldFolderName);
								}
							}
							BookInfo4 bookInfo = bookInfoEntry.getValue();
							if (bookInfo != null) {
								// Keeps the in-memory entry in step with the class written to the
								// database below.
								bookInfo.category = folderName;
							}
							DBAdapter.getInstance().updateBookClass(key, folderName);
							DBAdapter.getInstance().updateShelfItemAll(key, folderName, order, -1, 3);
							order++;
						}
						DBAdapter.getInstance().deleteFolderIfIsEmpty(arrayList);
						GlobalObserver.getInstance().notifyMoveSuccessRefresh(new MoveDismissCallback() {

							@Override
							public void doDismissPrev() {
							}

							@Override
							public void doDismissPost() {
								// dismissProgressDialog posts to the application handler, so it
								// can be called from whatever thread runs this callback.
								dismissProgressDialog();
								finishPage(false);
							}
						});
					}
				}).start();
				// Queued as soon as the thread starts, without waiting for it to finish.
				TaskMgr.getInstance().addFeatureTask(2);
			}
		}
	};

	public static BookMoveToFragment newInstance() {
		Bundle args = new Bundle();
		BookMoveToFragment fragment = new BookMoveToFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * When the dialog is dismissed by any means, moveRunning is cleared, and MoveToFolderTask's
	 * loops stop before the next book.
	 */
	private void showProcessingDialog(String msg) {
		progressDialog.showDialog(msg, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				moveRunning = false;
			}
		});
	}

	/**
	 * Re-checks the keyboard on every global layout pass of folderOnlyLayout while the create
	 * dialog is tracked.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			adjustForKeyboard();
		}
	};

	private void setupDialogLayout() {
		dialogRootView = folderDialogController.getAlertDialog().getRootView();
		ViewTreeObserver observer = folderOnlyLayout.getViewTreeObserver();
		// Removing before adding keeps a single registration when the create dialog is opened more
		// than once.
		observer.removeGlobalOnLayoutListener(keyboardLayoutListener);
		observer.addOnGlobalLayoutListener(keyboardLayoutListener);
		folderLayoutParams = (FrameLayout.LayoutParams) folderOnlyLayout.getLayoutParams();
		// Stays null when the dialog has no root view; setBottomMargin2 and adjustForKeyboard
		// check for null before writing margins.
		dialogLayoutParams = dialogRootView != null ? (ViewGroup.MarginLayoutParams) dialogRootView.getLayoutParams() : null;
	}

	/**
	 * Height of the window's visible display frame, which shrinks while the soft keyboard covers
	 * part of the window.
	 */
	private int getVisibleHeight() {
		Rect r = new Rect();
		folderOnlyLayout.getWindowVisibleDisplayFrame(r);
		return r.bottom - r.top;
	}

	private void showCreateFolderDialog(Activity activity) {
		folderDialogController = BookShelfDialogControl.alertCreatFoler(activity,
				APP.getString(R.string.add_new_folder_name), footerListener);

		// Keyboard tracking is set up only on EMUI and only when the controller and its dialog
		// both exist.
		if (isEmui && folderDialogController != null && folderDialogController.getAlertDialog() != null) {
			setupDialogLayout();
		}
	}

	private void finishPage(boolean animation) {
		finish();
	}

	/**
	 * Posts to the application handler, so MoveToFolderTask can call it from its worker thread.
	 */
	private void dismissProgressDialog() {
		IreaderApplication.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismissDialog();
				}
			}
		});
	}

	/**
	 * Returns the folder shared by all selected books, or null if they differ.
	 */
	private String getCommonFolderName() {
		String commonFolderName = null;
		ConcurrentHashMap<Long, BookInfo4> selectedBooks = BookShelfEditManager.getInstance().getEditList();
		for (ConcurrentHashMap.Entry<Long, BookInfo4> selectedBookEntry : selectedBooks.entrySet()) {
			// The first entry sets the reference category; later entries are compared with it.
			if (commonFolderName == null) {
				commonFolderName = selectedBookEntry.getValue().category;
			} else {
				// Any two names accepted by isFolderTypeBookShelf count as the same, while other
				// names must match exactly, e.g. A and A give A, but A with a shelf-type name
				// gives null.
				if (DBAdapter.isFolderTypeBookShelf(commonFolderName)) {
					if (!DBAdapter.isFolderTypeBookShelf(selectedBookEntry.getValue().category)) {
						return null;
					}
				} else {
					if (DBAdapter.isFolderTypeBookShelf(selectedBookEntry.getValue().category)) {
						return null;
					}
					if (!commonFolderName.equals(selectedBookEntry.getValue().category)) {
						return null;
					}
				}
			}
		}
		// An empty edit list also gives null.
		return commonFolderName;
	}

	/**
	 * Returns true when the name must be rejected: a shelf-type name, the default no-category
	 * label, or any name returned by queryAllClassfy. Each rejection shows the same toast.
	 */
	private boolean validateFolderName(String name) {
		String defaultCategory = getResources().getString(R.string.bookshelf__general__without_category);
		if (DBAdapter.isFolderTypeBookShelf(name) ||
				name.equals(defaultCategory)) {
			APP.showToast(getResources().getString(R.string.bookshelf__general__file_name_exist));
			return true;
		}
		LinkedList<String> list = DBAdapter.getInstance().queryAllClassfy();
		for (int i = 0; i < list.size(); i++) {
			if (name.equals(list.get(i))) {
				APP.showToast(getResources().getString(R.string.bookshelf__general__file_name_exist));
				return true;
			}
		}
		return false;
	}

	private void loadFolderGrid() {
		String commonFolderName = getCommonFolderName();
		String sql;
		// With no common folder (mixed or empty selection) every type-2 row is listed. If the
		// selection sits in a shelf-type name, the fixed class names in the query are left out
		// too. Otherwise only the common folder is left out.
		if (TextUtils.isEmpty(commonFolderName)) {
			sql = "select * from " + DBAdapter.TABLENAME_SHELFITEM + " where shelfItemType == " +
					"2" + " order by shelfItemOrder";
		} else if (DBAdapter.isFolderTypeBookShelf(commonFolderName)) {
			sql = "select * from " + DBAdapter.TABLENAME_SHELFITEM + " where shelfItemType == " +
					"2" +
					" and shelfItemClass != '全部分类' and shelfItemClass != '全部图书' and shelfItemClass != '书架'" +
					" order by shelfItemOrder";
		} else {
			sql = "select * from " + DBAdapter.TABLENAME_SHELFITEM + " where " +
					"shelfItemType == " + "2" + " and " +
					"shelfItemClass != '" + commonFolderName.replace("'", "''") + "' order by shelfItemOrder";
		}
		Cursor c = DBAdapter.getInstance().execRawQuery(sql);
		// A failed query leaves the grid unbound and isMoving unchanged.
		if (c == null) {
			return;
		}
		ViewGridMoveToFolder gridView = (ViewGridMoveToFolder) folderOnlyLayout.findViewById(R.id.floder_only_grid_view);
		TextView tips = (TextView) folderOnlyLayout.findViewById(R.id.tv_add_folder_class);
		Drawable addFloder = Util.getDrawable(R.drawable.books_floder_classification_plus);
		// setCompoundDrawables uses the drawable's bounds, so they are set to its intrinsic size
		// first.
		addFloder.setBounds(0, 0, addFloder.getIntrinsicWidth(), addFloder.getIntrinsicHeight());
		if (ThemeManager.getInstance().isDarkTheme()) {
			// mutate gives this drawable its own state, so the tint does not change other users of
			// the same resource.
			addFloder.mutate().setColorFilter(Util.getColor(R.color.hw_item_h1_text_color), PorterDuff.Mode.SRC_ATOP);
		} else {
			addFloder.mutate().setColorFilter(null);
		}
		tips.setCompoundDrawables(null, addFloder, null, null);
		// The add option is shown unless every selected book is already in a shelf-type name.
		boolean isShowAdd = (TextUtils.isEmpty(commonFolderName) || !DBAdapter.isFolderTypeBookShelf(commonFolderName));
		FolderGridAdapter adapter = new FolderGridAdapter(APP.getAppContext(), gridView, c, isShowAdd);
		BookImageFolderView.defaultImageBottom = -1;
		gridView.setColumnWidth(Util.getBookShelfColumnWidth(getContext()));
		gridView.setHorizontalSpacing(Util.getBookShelfColumnMargin(getContext()));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(folderItemClickListener);
		// Applied after binding, so the grid's top padding clears the edit bar and shadow, e.g.
		// gridPaddingTop 60 plus cover padding 10 gives 70.
		gridView.setPadding(gridView.getPaddingLeft(), gridPaddingTop + BookImageView.getCoverPaddingTop(), gridView.getPaddingRight(), gridView.getPaddingBottom());
		// Clears any earlier tap guard so folder taps work once the grid is bound.
		isMoving = false;
		// Returns when there are folders to list or the add option is visible. Otherwise the
		// create dialog opens after 1000 ms on EMUI or 250 ms elsewhere, unless a creation is
		// already marked.
		if (c.getCount() != 0 || isShowAdd) {
			return;
		} else {
			if (folderCreating) {
				return;
			}

			// no target folder exists yet: offer to create one
			IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showCreateFolderDialog(getActivity());
				}
			}, isEmui ? 1000 : 250);
		}
	}

	/**
	 * Volatile because MoveToFolderTask reads it in its loop on a worker thread while the UI
	 * thread clears it from the progress dialog's dismiss listener.
	 */
	public volatile boolean moveRunning = false;
	public AdapterView.OnItemClickListener folderItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (isMoving) {
				return;
			}
			// MoveToFolderTask sets moveRunning back to true when it starts its loop.
			isMoving = true;
			moveRunning = false;
			// Each grid cell is expected to be a BookImageViewContainer holding a BookImageView
			// with id iv_item_view.
			BookImageView bookImageView = (BookImageView) ((BookImageViewContainer) view).findViewById(R.id.iv_item_view);
			final String folderName = bookImageView.getFolderName();
			folderCreating = true;
			// Passed through MoveToFolderTask to BookImageView.setPushFolderBookCount. When it
			// runs, it requests a move refresh and, 200 ms after doDismissPost, clears isMoving
			// and finishes the page.
			Runnable callback = new Runnable() {
				@Override
				public void run() {
					GlobalObserver.getInstance().notifyMoveSuccessRefresh(new MoveDismissCallback() {
						@Override
						public void doDismissPrev() {
						}

						@Override
						public void doDismissPost() {
							IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									isMoving = false;
									finishPage(false);
								}
							}, 200);
						}
					});
				}
			};
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// Logs the selection size and target folder before the move starts.
			hashMap.put("set", "" + BookShelfEditManager.getInstance().getEditSize());
			hashMap.put("cag", "" + folderName);
			BEvent.event("mu0202", hashMap);
			showProcessingDialog(APP.getString(R.string.bksh_dialog_processing));
			moveItemsInBackground(bookImageView, folderName, callback);
		}
	};

	private void moveItemsInBackground(BookImageView bookImageView, final String folderName, Runnable callback) {
		// Each call starts a new thread; the isMoving guard in the tap listener keeps moves from
		// overlapping.
		new Thread(new MoveToFolderTask(this, folderName, bookImageView, callback)).start();
	}

	private void adjustForKeyboard() {
		int visibleHeight = getVisibleHeight();
		if (visibleHeight != lastVisibleHeight) {
			int rootHeight = folderOnlyLayout.getRootView().getHeight();
			// Example: root 2000 and visible 1200 give a difference of 800, above 500, so the
			// keyboard branch sets the folder height to 1200 plus the status bar and the margin to
			// 1200 minus the navigation bar.
			int heightDifference = rootHeight - visibleHeight;
			int margin = 0;
			int navigationBarHeight = Util.getNavigationBarHeight(getActivity());
			// a difference above a quarter of the screen means the soft keyboard is shown
			if (heightDifference > rootHeight / 4) {
				folderLayoutParams.height = rootHeight - heightDifference + Util.getStatusBarHeight();
				if (dialogLayoutParams != null) {
					dialogLayoutParams.bottomMargin = rootHeight - heightDifference - navigationBarHeight;
				}
				margin = rootHeight - heightDifference - navigationBarHeight;
			} else {
				// Without the keyboard, the layout fills the root minus the navigation bar, and
				// the dialog keeps 0 margin on pads or 20 dp elsewhere.
				folderLayoutParams.height = rootHeight - navigationBarHeight;
				margin = HwPadHelper.IS_PAD ? 0 : Util.dipToPixel2(20);
			}
			setBottomMargin2(margin);
			folderOnlyLayout.requestLayout();
			// Stored after the relayout so later passes with the same height do nothing.
			lastVisibleHeight = visibleHeight;
		}
	}

	/**
	 * Writes the margin only if dialog params were captured, then asks the dialog root to lay out
	 * again.
	 */
	private void setBottomMargin2(int margin) {
		if (dialogLayoutParams != null) {
			dialogLayoutParams.bottomMargin = margin;
		}
		if (dialogRootView != null) {
			dialogRootView.requestLayout();
		}
	}

	@Override
	public boolean enableGesture() {
		return false;
	}

	/**
	 * Reserves status bar space only when the host activity supports a transparent status bar;
	 * otherwise 0.
	 */
	public int getDisplayStatusBarHeight() {
		if (!isTransparentStatusBarAble()) {
			return 0;
		}
		return Util.getStatusBarHeight();
	}

	public boolean isTransparentStatusBarAble() {
		// Assumes the host activity is an ActivityBase; any other host fails this cast.
		ActivityBase activity = (ActivityBase) getActivity();
		return activity.isTransparentStatusBarAble();
	}

	@Override
	public int getNavigationBarColor() {
		return CONSTANT.NAVIGATION_BAR_COLOR_DARK;
	}

	@Override
	public boolean isUseToolbar() {
		return false;
	}

	@Override
	public boolean onBackPress() {
		// While a creation is marked, back is consumed and the page stays open.
		if (folderCreating) {
			return true;
		}
		if (rootView != null && rootView.isShown()) {
			finishPage(false);
			return true;
		}
		return super.onBackPress();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Computed before loadFolderGrid runs, because the grid's top padding uses it.
		gridPaddingTop = APP.getResources().getDimensionPixelSize(R.dimen.bookshelf_editbar_height) + APP.getResources().getDimensionPixelSize(R.dimen.theme_shadow_up_height);
		// Non-short-circuit OR runs both checks; either version turns on the EMUI behaviour.
		isEmui = Utils.isEmui50() | Utils.isEmui51();
		progressDialog = new ProgressDialogHelper(getActivity());
		rootView = inflater.inflate(R.layout.bookshelf_folder_moveto, null);
		headLayout = (CloseHeadLayout) rootView.findViewById(R.id.head_layout_root);
		int statusBarHeight = 0;
		// In multi-window mode the header gets no status bar space.
		if (!APP.isInMultiWindowMode) {
			statusBarHeight = getDisplayStatusBarHeight();
		}
		headLayout.setStatusViewHeight(statusBarHeight);
		headLayout.setContentLayoutHeight(getResources().getDimensionPixelSize(R.dimen.general_titlebar_height));
		headLayout.setTitleText(getResources().getString(R.string.bksh_move_to));

		View viewClose = headLayout.findViewById(R.id.iv_close);
		if (viewClose instanceof ImageView) {
			((ImageView) viewClose).setImageResource(R.drawable.titlebar_navi_back_icon);
		}

		headLayout.setCloseClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headLayout.setBackgroundColor(Util.getColor(R.color.color_F1F3F5));
		folderOnlyLayout = (FrameLayout) rootView.findViewById(R.id.bookshelf_folder_only_ll);
		addFolderView = folderOnlyLayout.findViewById(R.id.layout_add_folder);
		topBar = (RelativeLayout) folderOnlyLayout.findViewById(R.id.folder_only_top_bar);
		addFolderView.setOnClickListener(addFolderClickListener);
		// Runs last, because it needs folderOnlyLayout, gridPaddingTop, isEmui and progressDialog
		// already set.
		loadFolderGrid();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses whatever dialog the host ActivityBase's controller holds, so it does not
		// outlive the page.
		if (getActivity() != null && getActivity() instanceof ActivityBase) {
			ActivityBase activity = (ActivityBase) getActivity();
			AlertDialogController alertController = activity.getAlertDialogController();
			if (alertController != null) {
				alertController.dismiss();
			}
		}
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);
		int statusBarHeight = 0;
		// Same rule as onCreateView, using the new mode instead of APP.isInMultiWindowMode;
		// headLayout is null before onCreateView.
		if (!isInMultiWindowMode) {
			statusBarHeight = getDisplayStatusBarHeight();
		}
		if (headLayout != null) {
			headLayout.setStatusViewHeight(statusBarHeight);
		}
	}

	@Override
	public void onThemeChanged(boolean isDay) {
		super.onThemeChanged(isDay);
		if (headLayout != null) {
			headLayout.onThemeChanged(isDay);
		}
		if (folderOnlyLayout != null) {
			TextView tips = (TextView) folderOnlyLayout.findViewById(R.id.tv_add_folder_class);
			Drawable addFloder = Util.getDrawable(R.drawable.books_floder_classification_plus);
			addFloder.setBounds(0, 0, addFloder.getIntrinsicWidth(), addFloder.getIntrinsicHeight());
			// Same tint rule as loadFolderGrid, applied again for the new theme.
			if (ThemeManager.getInstance().isDarkTheme()) {
				addFloder.mutate().setColorFilter(Util.getColor(R.color.hw_item_h1_text_color), PorterDuff.Mode.SRC_ATOP);
			} else {
				addFloder.mutate().setColorFilter(null);
			}
			tips.setCompoundDrawables(null, addFloder, null, null);
			tips.setTextColor(Util.getColor(R.color.color_common_text_primary));

			if (addFolderView != null) {
				addFolderView.setBackgroundDrawable(Util.getDrawable(R.drawable.selector_btn_txt_45));
			}
			if (topBar != null) {
				topBar.setBackgroundColor(Util.getColor(R.color.color_main_tab_bg));
			}
			ViewGridMoveToFolder gridView = (ViewGridMoveToFolder) folderOnlyLayout.findViewById(R.id.floder_only_grid_view);
			gridView.setBackgroundColor(Util.getColor(R.color.color_F1F3F5));
			if (gridView != null) {
				// Visible cells are redrawn directly, and notifyDataSetChanged makes the adapter
				// bind the rest again.
				for (int i = 0; i < gridView.getChildCount(); i++) {
					BookImageViewContainer container = (BookImageViewContainer) gridView.getChildAt(i);
					((BookImageFolderView) container.findViewById(R.id.iv_item_view)).onThemeChanged(isDay);
				}

				((FolderGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
			}
		}
		if (progressDialog != null) {
			progressDialog.onThemeChanged(isDay);
		}
	}

	/**
	 * Static accessors let other classes in the package, such as MoveToFolderTask, reach private
	 * members; each setter returns the value it assigned.
	 */
	public static void accessShowCreateFolderDialog(BookMoveToFragment fragment, Activity activity) {
		fragment.showCreateFolderDialog(activity);
	}

	public static View accessAddFolderView(BookMoveToFragment fragment) {
		return fragment.addFolderView;
	}

	public static void accessMoveItemsInBackground(BookMoveToFragment fragment, BookImageView bookImageView, String folderName, Runnable callback) {
		fragment.moveItemsInBackground(bookImageView, folderName, callback);
	}

	public static ProgressDialogHelper accessProgressDialog(BookMoveToFragment fragment) {
		return fragment.progressDialog;
	}

	public static boolean accessFolderCreating(BookMoveToFragment fragment) {
		return fragment.folderCreating;
	}

	public static boolean accessSetFolderCreating(BookMoveToFragment fragment, boolean creating) {
		return fragment.folderCreating = creating;
	}

	public static boolean accessMoving(BookMoveToFragment fragment) {
		return fragment.isMoving;
	}

	public static boolean accessSetMoving(BookMoveToFragment fragment, boolean moving) {
		return fragment.isMoving = moving;
	}

	public static void accessAdjustForKeyboard(BookMoveToFragment fragment) {
		fragment.adjustForKeyboard();
	}

	public static boolean accessValidateFolderName(BookMoveToFragment fragment, String name) {
		return fragment.validateFolderName(name);
	}

	public static void accessShowProcessingDialog(BookMoveToFragment fragment, String msg) {
		fragment.showProcessingDialog(msg);
	}

	public static void accessDismissProgressDialog(BookMoveToFragment fragment) {
		fragment.dismissProgressDialog();
	}

	public static void accessFinishPage(BookMoveToFragment fragment, boolean animation) {
		fragment.finishPage(animation);
	}

	public static boolean accessMoveRunning(BookMoveToFragment fragment) {
		return fragment.moveRunning;
	}

	public static boolean accessSetMoveRunning(BookMoveToFragment fragment, boolean booleanExtra) {
		return fragment.moveRunning = booleanExtra;
	}
}
