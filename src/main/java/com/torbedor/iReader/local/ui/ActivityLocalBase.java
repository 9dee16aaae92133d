/*
 * Browses local folders for books or, in image subclasses, pictures, and fills a list adapter from
 * a background searcher. startSearch stops the previous searcher and sort task, clears the list
 * and starts a new BookFileSearcher. Results come back as handler messages that handleMessage
 * applies to the adapter, the path label and the progress dialog. currentPath is the shared notion
 * of "where we are": the launching intent, the path-tree popup, back navigation and message 807
 * all set it. Sorting reads and writes the "fileSortType" preference, both in sortFiles and in the
 * background sort tasks.
 */
package com.torbedor.iReader.local.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYKeyListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ProgressDialogHelper;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.window.IWindowMenu;
import com.torbedor.iReader.ui.window.WindowMenu;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.BasePopupWindow2;
import unnamed.BookDeleteTask;
import unnamed.BookFileSearcher;
import unnamed.BookTypeResolver;
import unnamed.FileBrowserAdapter;
import unnamed.FilePathPopup;
import unnamed.FilePathPopup.FileItem;
import unnamed.FilePathPopup.OnRecItemListener;
import unnamed.FileScanPopup;
import unnamed.FileSortTask;
import unnamed.LabelCallback;
import unnamed.LabelCallback2;
import unnamed.SearchItemListener;
import unnamed.SortTaskThread;
import unnamed.StorageUtil;

/**
 * 本地搜索基类
 */
public abstract class ActivityLocalBase extends ActivityBase implements LabelCallback, LabelCallback2
{

	/**
	 * The preference reads below use the literal 2 as their fallback, which equals SORT_BY_TIME.
	 */
	public final static int DEFAULT_SORT_TYPE = 2;

	public final static String BOOKSHELF_TAG = "ireader_torbedor_bookShelf";

	/**
	 * Window-menu items with ids 1, 2 and 3 map onto SORT_BY_NAME, SORT_BY_TIME and SORT_BY_SIZE.
	 * The chosen value is also what gets stored under "fileSortType".
	 */
	public final static int SORT_BY_NAME = 1;

	public final static int SORT_BY_TIME = 2;

	public final static int SORT_BY_SIZE = 3;

	/**
	 * Passed to setDialogParam before list data is loaded or refreshed.
	 */
	public final static int DIALOG_PARAM_LOADING = 1;

	public ZYDialog searchDialog;
	public LinearLayout headFastLayout; // 路径　＋　快速查找按钮
	public TextView pathText; // 显示当前所在路径
	public LocalListView listView;
	public TextView backText; // 返回上一目录
	/**
	 * Keyed by folder path; setItemsAndRestore reads it to restore the list position, and falls
	 * back to 0 when a path has no entry.
	 */
	public Map<String, Integer> selectionMap; // 保存当前所在界面的位置大小

	public FileBrowserAdapter fileAdapter; // 列表选项
	public BookFileSearcher searchTask; // 当前路径文件夹书籍｜图片搜索线程
	/**
	 * Set by startSortTask or startImageSortTask and cleared by startSearch; message 806 reads its
	 * state to update the checked count.
	 */
	public SortTaskThread sortTask;
	public AdapterFast fastAdapter;
	public ZYDialog fastDialog; // 快速查找
	public boolean imageOnly; // true 图片浏览器 false书籍浏览器
	/**
	 * Set true by message 809 with arg1 == 1. While true, message 807 no longer changes the path,
	 * and back navigation re-searches the current folder instead of going up.
	 */
	public boolean searching; // 搜索状态
	/**
	 * Uptime in milliseconds of the last result forwarded by searchItemListener, used to throttle
	 * list updates.
	 */
	public long lastSearchTime; // 上次搜索message时间
	public ProgressDialogHelper progressHelper;
	public BookTypeResolver fileItem;
	/**
	 * onCreate overwrites this with the "openPath" intent extra, which is null when the extra is
	 * absent.
	 */
	public String currentPath = ""; //当前搜索路径
	public String[] scanPaths; //扫描路径 

	/**
	 * These static helpers let anonymous listeners reach the private clearThread and
	 * showSearchPopup and the searchDialog field.
	 */
	public static void stopThreadsFor(ActivityLocalBase act) {
		act.clearThread();
	}

	public static ZYDialog getSearchDialog(ActivityLocalBase act) {
		return act.searchDialog;
	}

	public static void openSearchFor(ActivityLocalBase act) {
		act.showSearchPopup();
	}

	public static ZYDialog setSearchDialog(ActivityLocalBase act, ZYDialog dlg) {
		act.searchDialog = dlg;
		return dlg;
	}

	/**
	 * Posted after each added search result, so the list redraws on a later handler turn instead
	 * of inside the message.
	 */
	public Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			fileAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 停止所有线程
	 */
	private void clearThread() {
		LOG.I("LOG", "------------clearThread----------------");
		// Either task may not have been started yet, hence the null checks.
		if (sortTask != null)
			sortTask.stop();
		if (searchTask != null)
			searchTask.stop();
	}

	private void showLocalMenu() {
		// When canShowMenu is false, the window under the same id that show uses below is
		// dismissed, so this call closes a window instead of opening one.
		if (!getWindowControl().canShowMenu()) {

			getWindowControl().dissmiss(900000000);
			return;
		}

		if (!getWindowControl().canOpenMenu()) {
			return;
		}
		Context context = getApplicationContext();
		WindowMenu windowMenu = new WindowMenu(context);
		windowMenu.setCol(4);
		windowMenu.setMenus(IMenu.initLoaclMenu());
		windowMenu.setIWindowMenu(new IWindowMenu() {
			@Override
			public void onLongClickItem(MenuItem item, View view) {

			}

			@Override
			public void onClickItem(MenuItem item, View view) {
				if (item == null) {
					return;
				}
				// The list view is told the new sort type first; sortFiles then reorders the
				// adapter items to match.
				switch (item.mId) {
				case 1:
					listView.setSortType(SORT_BY_NAME);
					sortFiles(SORT_BY_NAME);
					break;
				case 2:
					listView.setSortType(SORT_BY_TIME);
					sortFiles(SORT_BY_TIME);
					break;
				case 3:
					listView.setSortType(SORT_BY_SIZE);
					sortFiles(SORT_BY_SIZE);
					break;
				}

			}
		});
		getWindowControl().show(900000000, windowMenu);
	}

	@Override
	public void assembleToolbar() {
		// Adds a "more" toolbar button whose click opens the scan popup, the same action
		// onToolMenuItemClick takes for this view id.
		mToolbar.setTitle(R.string.file_title_manager);

		// More
		Menu<ImageView> moreMenu = new Menu<ImageView>() {
			@Override
			public ImageView getMenuView() {
				ImageView rightImg = new ImageView(ActivityLocalBase.this);
				rightImg.setId(R.id.menu_local_image_scan_more_id);
				rightImg.setLayoutParams(new ViewGroup.LayoutParams(
						Util.dipToPixel2(ActivityLocalBase.this, 48),
						ViewGroup.LayoutParams.WRAP_CONTENT));
				rightImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				rightImg.setImageResource(R.drawable.booklibrary_more_channel);

				rightImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openSearchFor(ActivityLocalBase.this);
					}
				});
				return rightImg;
			}
		};

		mToolbar.addMenu(moreMenu);
	}

	/**
	 * 返回上级目录
	 * 
	 * @return
	 */
	public synchronized String getParentPath() {
		String parent_EX = null;

		File fParent = new File(currentPath).getParentFile();
		if (fParent == null || !fParent.exists() || !fParent.canRead()) {
			return parent_EX;
		}
		try {
			parent_EX = fParent.getCanonicalPath();
		} catch (IOException e) {
		}
		return parent_EX;
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The window control gets the first chance at every key event; the activity only sees keys
		// it does not consume.
		return getWindowControl().dispathKey(event)
				|| super.dispatchKeyEvent(event);
	}

	/**
	 * 文件排序(按名称、修改时间、大小)
	 */
	public synchronized void sortFiles(int sortType) {
		if (fileAdapter == null) {
			return;
		}
		switch (sortType) {
		case SORT_BY_NAME:
			fileAdapter.removeByFast();
			ArrayList<BookTypeResolver> files = fileAdapter.getItems();
			if (files != null) {
				Collections.sort(files, new BookTypeResolver.NameComparator());
			}
			break;
		case SORT_BY_TIME:
			// When the stored type is already SORT_BY_TIME, including when it was never set (the
			// fallback is 2), the method returns without sorting, redrawing or saving.
			if (SPHelper.getInstance().getInt("fileSortType", 2) == SORT_BY_TIME) {
				return;
			}

			files = fileAdapter.getItems();
			if (files != null) {
				Collections.sort(files, new BookTypeResolver.TimeComparator());
			}
			break;
		case SORT_BY_SIZE:
			fileAdapter.removeByFast();
			files = fileAdapter.getItems();
			if (files != null) {
				Collections
						.sort(files, new BookTypeResolver.SizeComparator());
			}
			break;
		}
		fileAdapter.notifyDataSetChanged();
		SPHelper.getInstance().setInt("fileSortType", sortType);
	}

	public void clearItems() {
		if (fileAdapter != null) {
			fileAdapter.setItems(null);
		}
	}

	@Override
	public void finish() {
		// Pending handler messages with what == 3 are dropped before the activity finishes.
		getHandler().removeMessages(3);
		super.finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean resultOk = false;
		switch (msg.what) {
		case 798: { // 修改上方正在搜索提示
			// The subclass type picks the image or book template. The count in msg.arg1 is
			// formatted into it and rendered as HTML in the progress dialog.
			if (this instanceof ActivityLocalImage) {
				showMessage(Html.fromHtml(String.format(
						APP.getString(R.string.file_search_curr_image), msg.arg1)));
			} else {
				showMessage(Html.fromHtml(String.format(
						APP.getString(R.string.file_search_curr), msg.arg1)));
			}
			resultOk = true;
			break;
		}
		case 799: { // 添加搜索到的条目
			// obj carries the BookTypeResolver sent by searchItemListener; the redraw is posted
			// rather than done here.
			BookTypeResolver filePath_HPR = (BookTypeResolver) msg.obj;
			fileAdapter.addItem(filePath_HPR);
			getHandler().post(refreshRunnable);
			resultOk = true;
			break;
		}
		// Consumed with no action, so the base handler never sees this code.
		case 813: {
			resultOk = true;
			break;
		}
		case 809: { // 显示搜索进度框
			String path = (String) msg.obj;
			// arg1 == 1 switches into search mode: it shows a fixed tip and returns at once. Any
			// other value shows a progress dialog with the path text.
			if (msg.arg1 == 1) {
				searching = true;
				showMessage(this.getResources().getString(
						R.string.tip_serch_image));
				return true;
			}
			showProgress(path);
			resultOk = true;
			break;
		}
		case 807: { // 修改底部标记目录
			// Ignored while searching, so the label keeps showing the folder the search started
			// from.
			if (!searching) {
				currentPath = (String) msg.obj;
				pathText.setText(currentPath);
				pathText.invalidate();
			}
			resultOk = true;
			break;
		}
		case 806: {
			// The checked count is updated only while a sort task is still set.
			if (sortTask != null)
				fileAdapter.changeCheckedCount(sortTask.state);
			fileAdapter.notifyDataSetChanged();
			progressHelper.dismissDialog();
			resultOk = true;
			break;
		}
		case 803: { // 添加列表数据
			// obj is a file path; the new entry starts unselected.
			BookTypeResolver filePath_HPR = new BookTypeResolver(new File(
					(String) msg.obj));
			filePath_HPR.mSelected = false;
			if (fileAdapter != null) {
				fileAdapter.addItem(filePath_HPR);
				fileAdapter.notifyDataSetChanged();
			}
			resultOk = true;
			break;
		}
		case 804: { // 在列表中删除
			// List.remove matches by equals, so this freshly built instance removes an entry only
			// if BookTypeResolver treats two instances for the same path as equal.
			BookTypeResolver filePath_HPR = new BookTypeResolver(new File((String) msg.obj));

			if (fileAdapter != null) {
				if (fileAdapter.getItems() != null)
					fileAdapter.getItems().remove(filePath_HPR);

				fileAdapter.notifyDataSetChanged();
			}
			resultOk = true;
			break;
		}
		case 805: { // 关闭进度框
			progressHelper.dismissDialog();
			resultOk = true;
			break;
		}
		case 810: { // 通知列表刷新数据
			fileAdapter.notifyDataSetChanged();
			resultOk = true;
			break;
		}
		}

		return resultOk || super.handleMessage(msg);
	}

	/**
	 * Both this and closeProgressDialog only dismiss the progress dialog.
	 */
	public void hideProgressDialog() {
		progressHelper.dismissDialog();
	}

	public void closeProgressDialog() {
		progressHelper.dismissDialog();
	}

	public abstract void setListOnItemListener();

	/**
	 * Replaces the adapter contents and clears selections. It then scrolls to the position saved
	 * for currentPath, or 0 if none; exceptions from the subclass's setSelection are swallowed.
	 */
	public void setItemsAndRestore(ArrayList<BookTypeResolver> items) {
		setDialogParam(DIALOG_PARAM_LOADING);

		if (fileAdapter != null) {
			fileAdapter.setItems(items);
			fileAdapter.clearSelectedState();
			fileAdapter.notifyDataSetChanged();
		}

		Integer current = selectionMap.get(currentPath);
		try {
			setSelection(current == null ? 0 : current);
		} catch (Exception e) {
		}
	}

	public abstract void setSelection(int current);

	/**
	 * There are three outcomes. If searching, the current folder is reloaded and search mode ends
	 * (the flag is reset only after startSearch). If the parent is neither null, "" nor "/", it is
	 * searched, for example "/sdcard". Otherwise the activity finishes.
	 */
	public void onBackNavigate() { // 页面向上移动到上一界面
		String parentPath = getParentPath();
		if (searching) {
			startSearch(currentPath, scanPaths, false);
			searching = false;
		} else if (parentPath != null && !parentPath.equals("")
				&& !parentPath.equals("/")) {
			startSearch(parentPath, scanPaths, false);
		} else {
			finish();
		}
	}

	/**
	 * Requires the content view to be set, since it looks up views by id; it must run before
	 * pathText is used.
	 */
	public void initViews() {
		headFastLayout = (LinearLayout) findViewById(R.id.file_local_head_fast);

		pathText = (TextView) findViewById(R.id.local_path);
		pathText.setText(currentPath);

		backText = (TextView) findViewById(R.id.local_back);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackNavigate();
			}
		});
		pathText.setOnClickListener(pathClickListener);
	}

	/**
	 * Builds a breadcrumb popup by walking from currentPath upward. Each folder is added with
	 * positions 1, 0, -1 and so on. The walk stops before "/", after the storage root, at a
	 * missing parent or on an IOException.
	 */
	public View.OnClickListener pathClickListener=new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			String storage = StorageUtil.getStorageDir();
			final FilePathPopup popup=new FilePathPopup(
					BasePopupWindow2.getLayout(getApplicationContext(), R.layout.file_local_path_tree),
					null, getApplication(), imageOnly);
			File f=new File(currentPath);
			boolean exist=f.exists();
			int max = 0;
			// Example: currentPath "/sdcard/Books/a" with storage "/sdcard/". "a" gets position 1,
			// "Books" gets 0 and "sdcard" gets -1, then the walk stops; max ends at -2, one below
			// the last position used.
			int i=1;
			while(exist) {
				String path;
				try {
					path=f.getCanonicalPath();
					// A trailing slash is added so the comparisons against "/" and the storage
					// directory see the same form.
					if(!path.endsWith("/"))
						path+="/";
					if(path.equals("/"))
						break;
					FileItem item=new FileItem();
					item.isRoot=false;
					item.title=f.getName();
					item.position=i--;
					item.path=path;
					popup.addItems(item, true);
					f=f.getParentFile();
					exist=f!=null&&f.exists();
					max = i;
					// 到达存储根目录时停止
					if (path.equals(storage)) {
						break;
					}
				} catch (IOException e) {
					break;
				}
			}
			popup.setOnItemClickListener(new OnRecItemListener() {
				
				// If the chosen folder no longer exists, the book directory is opened instead. The
				// label is updated before the new search starts.
				@Override
				public void onRecItem(FileItem item) {
					popup.dismiss();
					String path;
					File f=new File(item.path);
					if(!f.exists())
						path=PATH.getBookDir();
					else
						path=item.path;
					currentPath=path;
					pathText.setText(path);
					pathText.invalidate();
					startSearch(path, scanPaths, false);
				}
			});
			popup.init();
			popup.setMax(max);
			popup.showAsDropDown(headFastLayout);
		
		}
	};

	/**
	 * Dismissing this dialog stops both the search and sort threads through stopThreadsFor.
	 */
	public void showProgress(String text) {
		progressHelper.showDialog(text, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ActivityLocalBase.stopThreadsFor(ActivityLocalBase.this);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectionMap = new HashMap<String, Integer>();
		Intent intent = getSafeIntent();
		if (intent != null) {
			try {
				//获取跳转页面传来的搜索路径 openPath
				String fileSchemePath = intent.getStringExtra("openPath");
				currentPath = fileSchemePath;
			} catch (Throwable E) {
				LOG.e(E);
			}
		}
		imageOnly=false;
		progressHelper = new ProgressDialogHelper(this);

	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// A dummy item is added because an options menu with no items does not open; onMenuOpened
		// then replaces it.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the activity outright; stepping up a folder happens only through the back
		// label or the navigation click.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuOpened(int featureId, android.view.Menu menu) {
		showLocalMenu();
		return false;
	}

	/**
	 * The grid uses 7 columns in landscape and 4 in portrait; any other orientation keeps the
	 * layout's own column count.
	 */
	private View createFastGrid(AdapterFast adapter) {
		LayoutInflater flater = (LayoutInflater) LayoutInflater
				.from(APP.getAppContext());
		ViewGroup grid = (ViewGroup) flater.inflate(R.layout.file_grid_fast,
				null);
		int space = Util.dipToPixel(this, 5);
		GridView gridView = (GridView) grid
				.findViewById(R.id.gridview_label);
		gridView.setVerticalSpacing(space);
		gridView.setHorizontalSpacing(space);
		gridView.setGravity(Gravity.CENTER);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setAdapter(adapter);

		int type = APP.getAppContext().getResources().getConfiguration().orientation;
		if (type == Configuration.ORIENTATION_LANDSCAPE) {
			gridView.setNumColumns(7);
		} else if (type == Configuration.ORIENTATION_PORTRAIT) {
			gridView.setNumColumns(4);
		}
		ZYDialog.setTagOnZYItemClick(gridView);
		return grid;
	}

	@Override
	public void onLabelCallBack() {
		if (fastDialog != null && fastDialog.isShowing()) {
			return;
		}
		if (fastDialog == null) {
			fastAdapter = new AdapterFast(APP.getAppContext());
			fastAdapter.setAdapterLocalFile(fileAdapter);
			View mView = createFastGrid(fastAdapter);
			fastDialog = ZYDialog.newDialog(this).setTransparent(true)
					.setBackgroundResource(R.drawable.dialog_rectange_background3)
					.setGravity(Gravity.CENTER).setContent(mView)
					.setOnZYItemClickListener(new OnZYItemClickListener() {

						@Override
						public void onItemClick(ZYDialog dialog, AdapterView<?> adapterView, View itemView,
								int postion, long id) {
							Object object = fastAdapter.getItem(postion);
							String path = (String) object;
							// isExist maps the tapped path to a list index, which is passed to
							// setSelection; failures there are swallowed.
							int postionListView = fastAdapter.isExist(path);
							fastDialog.dismiss();
							try {
								setSelection(postionListView);
							} catch (Exception e) {
							}
						}
					}).setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							fastDialog = null;
							fastAdapter = null;
						}
					}).setCanceledOnTouchOutside(true).create();
			fastDialog.show();
		}
	}

	@Override
	public void onNavigationClick(View view) {
		onBackNavigate();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onScan(String[] scanPaths) {
		if (searchDialog != null && searchDialog.isShowing()) {
			searchDialog.dismiss();
		}
		if(scanPaths==null||scanPaths.length==0) {
			return;
		}
		startSearch(StorageUtil.getStorageDir(), scanPaths, true);
	}

	@Override
	public boolean onToolMenuItemClick(android.view.MenuItem item) {
		// Rapid repeat taps are ignored, and the click is reported as handled either way.
		if (Util.inQuickClick()) {
			return true;
		}

		if (item.getItemId() == R.id.menu_local_image_scan_more_id) {
			showSearchPopup();
		}

		return true;
	}

	@Override
	public void openOptionsMenu() {
		super.openOptionsMenu();
	}

	/**
	 * Behaves like showProgress, but takes any CharSequence, including HTML-formatted text.
	 */
	public void showMessage(CharSequence text) {
		progressHelper.showDialog(text.toString(), new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

				ActivityLocalBase.stopThreadsFor(ActivityLocalBase.this);
			}
		});
	}

	/**
	 * Pending 802 messages are dropped, then a FileSortTask is started over the adapter's items
	 * with the saved sort type. fileAdapter must not be null.
	 */
	public void startSortTask() {
		getHandler().removeMessages(802);
		sortTask = null;
		sortTask = new FileSortTask(fileAdapter.getItems(), getHandler());
		sortTask.startRun(SPHelper.getInstance().getInt("fileSortType", 2));

	}

	/**
	 * Same steps as startSortTask, but with a BookDeleteTask.
	 */
	public void startImageSortTask() {
		getHandler().removeMessages(802);
		sortTask = null;
		sortTask = new BookDeleteTask(fileAdapter.getItems(), getHandler());
		sortTask.startRun(SPHelper.getInstance().getInt("fileSortType", 2));
	}

	public void changeAliquot_EX(int colCount) {

	}

	/**
	 * Reloads the current folder with the same scan paths.
	 */
	public void refreshList() {
		setDialogParam(DIALOG_PARAM_LOADING);
		startSearch(currentPath, scanPaths, false);
	}

	/**
	 * 启动搜索
	 */
	public void startSearch(String pathforSearch, String[] scanPaths, boolean isQuickScan) {
		getHandler().removeMessages(802);
		getHandler().removeMessages(799);

		if (searchTask != null)
			searchTask.stop();

		File f = new File(pathforSearch);
		// 如果不存在或不可读，禁止执行
		if (!StorageUtil.hasSdcard() || !f.exists() || !f.canRead()) {
			APP.showToast(R.string.file_no_can_read_dir);
			return;
		}

		clearItems();

		if (sortTask != null)
			sortTask.stop();
		sortTask = null;
		searchTask = null;
		searchTask = new BookFileSearcher(pathforSearch, getHandler(), scanPaths,
				isQuickScan);
		searchTask.setSearchItemListener(searchItemListener);
		searchTask.startRun(SPHelper.getInstance().getInt("fileSortType", 2));

	}

	/**
	 * 显示当前路径下扫描到的书籍
	 * */
	public SearchItemListener searchItemListener = new SearchItemListener() {

		@Override
		public void onSearchItem(BookTypeResolver fileItem, int numSearched) {
			// A result is forwarded only when more than 300 ms have passed since the last one that
			// was. For example, with lastSearchTime 1000, calls at 1100 and 1400 give gaps of 100
			// (skipped) and 400 (sent). Skipped items are not added to the adapter through this
			// path.
			long curr = SystemClock.uptimeMillis();
			// 限制刷新频率
			if (curr - lastSearchTime > 300) {
				setDialogParam(DIALOG_PARAM_LOADING);
				Message msg = getHandler().obtainMessage();
				msg.arg1 = numSearched;
				msg.what = 798;
				getHandler().sendMessage(msg);
				lastSearchTime = curr;

				if (fileAdapter != null) {
					msg = getHandler().obtainMessage();
					msg.what = 799;
					msg.obj = fileItem;
					msg.arg1 = numSearched;
					getHandler().sendMessage(msg);
				}
			}

		}
	};


	/**
	 * A new FileScanPopup is made on every call, but its content is used only when the dialog is
	 * null. Dismissing the dialog resets the field so the next call rebuilds it, and a menu key
	 * release closes it.
	 */
	private void showSearchPopup(){
		final FileScanPopup popup = new FileScanPopup(
				getApplicationContext(), imageOnly);
		popup.setListenerScan(this);

		if (searchDialog == null) {
			searchDialog = ZYDialog
					.newDialog(ActivityLocalBase.this)
					.setTheme(R.style.search_Dialog)
					.setWindowFormat(PixelFormat.TRANSLUCENT)
					.setAnimationId(R.style.pop_top_in_animation)// 动画效果Id
					.setGravity(Gravity.TOP | Gravity.RIGHT)
					.setTransparent(true)// 设置是否透明
					.setDimAmount(0.5f)
					// 背景渐暗程度
					.setWindowWidth(
							getResources().getDimensionPixelSize(R.dimen.dialog_menu_width))
					.setContent(popup.getContentView())
					.setOffsetX(Util.dipToPixel2(ActivityLocalBase.this, 8))
					.setOffsetY(
							getResources().getDimensionPixelSize(R.dimen.general_titlebar_height))
					.setOnZYKeyCallbackListener(new OnZYKeyListener() {
						@Override
						public boolean onKeyCallback(ZYDialog dialog,
								int keyCode, KeyEvent event) {
							if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
									&& KeyEvent.ACTION_UP == event.getAction()) {
								getSearchDialog(ActivityLocalBase.this).dismiss();
								return true;
							} else {
								return false;
							}
						}
					}).create();
			searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					setSearchDialog(ActivityLocalBase.this, null);
				}
			});
		}
		searchDialog.show();
	}

}
