/*
 * Builds the content view for a dialog that adds books to an existing book list or creates a new
 * list from an inline editor, plus a static standalone dialog that only creates a list. The
 * constructor copies the first page of lists and builds the views; the adapter draws each list
 * with a checkbox that is greyed out when the book is already in that list or the editor is open.
 * Scrolling to the end pages more lists through SearchBookManager, with mStart, mHasMore and
 * mIsLoading shared between the scroll listener and the fetch callbacks. The footer switches
 * between load-more, reconnect, create-new and edit states. getContentView hands the root view to
 * the dialog and installs a layout listener that recentres the window and adjusts its bottom
 * margin.
 */
package com.torbedor.iReader.ui.view.widget.dialog.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.ListViewCompatMaxHeight;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BookListItem;
import unnamed.BookListNavigator;
import unnamed.PageResult;
import unnamed.ScreenUtil;
import unnamed.SearchBookManager;
import unnamed.StatusCallback;
import unnamed.ValueHolder4;

public class Add2BookListDialogHelper {

	/**
	 * Maximum title length, enforced by the input filter and shown in the counter text, e.g. "12 /
	 * 15".
	 */
	public static final int MAX_LENGTH_BOOKLIST = 15;

	/**
	 * Bound to the context's main looper in the constructor; fetch and footer updates are posted
	 * through it so they touch views on the UI thread.
	 */
	public Handler mHandler;

	public Context mContext;

	public ListViewCompatMaxHeight mBookListView;

	public View mFootView = null;

	public LinearLayout mReConnectionLayout;

	public TextView mViewFooterCreateNew;

	public EditText mViewFooterEt;

	public boolean mIsLoading = false;

	public boolean mHasMore = false;

	public boolean mFooterIsCreating;

	/**
	 * 1-based offset for the next fetchMyBookList request; each successful page advances it by the
	 * page size of 10.
	 */
	public int mStart = 1;

	/**
	 * Backing data for mAdapter; pages are appended in arrival order.
	 */
	public ArrayList<BookListItem> mBookLists = new ArrayList<>();

	/**
	 * Last margin applied by resetBottomMargin, so the layout listener only relayouts when the
	 * measured gap changes.
	 */
	public int preMarginBottom = 0;

	/**
	 * Evaluated once at class load; gates the bottom-margin adjustment in getContentView.
	 */
	public static boolean isEmui5 = Utils.isEmui50() | Utils.isEmui51();

	/**
	 * IDs of the books being added; the first one is reported in the create event.
	 */
	public String[] mBookId;

	public final StatusCallback mLinstener;

	public View mRootView = null;

	public LinearLayout mLayoutFooterLoadMore;

	public View mLayoutFooterEdit;

	public View mFooterDivider;

	public TextView mViewTextEditTip;

    /**
     * Returns null from getItem for positions past the data, which the item click handler treats
     * as nothing to do; getItemId is always 0.
     */
    public BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mBookLists.size();
		}

		@Override
		public Object getItem(int position) {
			if (position >= mBookLists.size()) {
				return null;
			}
			return mBookLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView;
			if (null == convertView) {
				// Inflates only when nothing is recycled; every branch below resets alpha, colours
				// and background so a recycled row never keeps the previous row's look.
				itemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_list_item, parent, false);
			} else {
				itemView = convertView;
			}
			RelativeLayout rl_root = itemView.findViewById(R.id.rl_root);
			Switch switch_button = itemView.findViewById(R.id.switch_button);
			switch_button.setVisibility(View.GONE);
			TextView tv_content = itemView.findViewById(R.id.tv_content);
			ImageView iv_radio = itemView.findViewById(R.id.iv_radio);

			// -2 is WRAP_CONTENT for both dimensions.
			iv_radio.getLayoutParams().width = -2;
			iv_radio.getLayoutParams().height = -2;
			iv_radio.setVisibility(View.VISIBLE);

			boolean isOpen = mBookLists.get(position).isContain;
			int iRootBg = R.drawable.dialog_list_item_bg;
			int iRadioId = isOpen ? R.drawable.hw_checkbox_light_on : R.drawable.hw_checkbox_light_off;
			// selectable items must not be clickable themselves, so the list receives the item click
			boolean canClick = !isOpen && mLayoutFooterEdit.getVisibility() != View.VISIBLE;
			// Disabled rows (already containing the book, or editor open) get image alpha 96 of
			// 255, a plain background and the disabled text colour.
			if (!canClick) {
				iv_radio.setImageAlpha(96);
				iRootBg = R.drawable.dialog_list_item_rectangle_normal;
                tv_content.setTextColor(Util.getColor(R.color.color_common_text_disable));
			} else {
				iv_radio.setImageAlpha(255);
                tv_content.setTextColor(Util.getColor(R.color.color_common_text_primary));
			}
			rl_root.setBackgroundDrawable(Util.getDrawable(iRootBg));
			iv_radio.setImageResource(iRadioId);
			tv_content.setText(mBookLists.get(position).name);
			itemView.setClickable(!canClick);
			return itemView;
		}
	};

	/**
	 * When hasMore is true the first page of 10 is assumed to be in bookLists already, so mStart
	 * goes from 1 to 11 and the first scroll fetch asks for the next page. Views are built last,
	 * so getContentView is usable right after construction.
	 */
	public Add2BookListDialogHelper(Context context, BookListItem[] bookLists, String[] bookIds, boolean hasMore, StatusCallback listener) {
		mLinstener = listener;
		mHasMore = hasMore;
		if (mHasMore) {
			mStart += 10;
		}

		mContext = context;
		mBookId = bookIds;
		mHandler = new Handler(mContext.getMainLooper());
		if (bookLists != null) {
			for (BookListItem bookList : bookLists) {
				mBookLists.add(bookList);
			}
		}

		onCreateView();
	}
    
    @SuppressLint("InflateParams")
	private void onCreateView() {
		// Inflated without a parent because it is attached as a list footer; its reconnect row
		// retries through loadMore.
		mFootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_booklist_footer, null);
		mLayoutFooterLoadMore = mFootView.findViewById(R.id.loadMore);
		mReConnectionLayout = mFootView.findViewById(R.id.reConnection);
		mReConnectionLayout.setOnClickListener(mClickListener);

		mRootView = LayoutInflater.from(mContext).inflate(R.layout.book_list__add_to_book_list_dialog, null, false);
		mViewFooterCreateNew = mRootView.findViewById(R.id.tv_create_new);
		UiUtil.setHwChineseMediumFonts(mViewFooterCreateNew);
		mViewFooterCreateNew.setOnClickListener(mClickListener);

		mLayoutFooterEdit = mRootView.findViewById(R.id.layout_edit_root);
		mFooterDivider = mRootView.findViewById(R.id.bottom_line);
		mViewTextEditTip = mRootView.findViewById(R.id.edit_tv_exceed_limit);

		mBookListView = mRootView.findViewById(R.id.book_list__add_to_book_list_dialog__list);
        // The footer is added before setAdapter, which older platform versions require.
        mBookListView.addFooterView(mFootView);
		// With no further pages the footer offers create-new at once instead of waiting for a
		// scroll load.
		if (!mHasMore) {
			onFooterShowCreateNew();
		}
		mBookListView.setAdapter(mAdapter);
		mBookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The row's context is cast to ActivityBase, so the dialog must be shown from such
                // an activity.
                final ActivityBase activity = (ActivityBase) view.getContext();
                final AlertDialogController dialogControl = activity.getAlertDialogController();

                BookListItem item = (BookListItem) parent.getAdapter().getItem(position);
                if (item == null) {
                    return;
                }
                // A list that already holds the book opens its detail page and closes the dialog
                // instead of adding again.
                if (item.isContain) {
                    String booklistId = item.id;
                    BookListNavigator.startActivityBookListDetail(APP.getCurrActivity(), booklistId);
                    dialogControl.dismiss();
                } else {
					// The item id string is parsed as an int, so ids used here must be numeric.
					final int booklistId = Integer.valueOf(item.id);
					SearchBookManager.getInstance().addBookToBookList(booklistId, mBookId, new SearchBookManager.AddBookListener() {

								@Override
								public void onAddBookSuccess() {
									// Posts to the main looper so dismissal, toast and listener
									// run on the UI thread whatever thread the callback uses.
									Handler handler = new Handler(mContext.getMainLooper());
									handler.post(new Runnable() {
										@Override
										public void run() {
											dialogControl.dismiss();
											APP.showToast(R.string.book_list__general__add_book_success_toast);
											if (null != mLinstener) {
												mLinstener.onSuccess(booklistId);
											}
										}
									});
								}

								@Override
								public void onAddBookError(final int code, final String message) {
									Handler handler = new Handler(mContext.getMainLooper());
									handler.post(new Runnable() {
										@Override
										public void run() {
											// Code 31206 closes the dialog with the repetition
											// toast; any other code shows the given message and
											// leaves the dialog open. Both paths notify onError.
											if (31206 == code) {
												dialogControl.dismiss();
												APP.showToast(R.string.book_list__general__add_book_repetition_toast);
											} else {
												APP.showToast(message);
											}
											if (null != mLinstener) {
												mLinstener.onError();
											}
										}
									});
								}
							});
				}
            }
        });

		// Scrolling is routed through the APP helper with mOnScrollListener, which drives paging.
		APP.setPauseOnScrollListener(mBookListView, mOnScrollListener);

	}

	/**
	 * Requests 10 lists starting at mStart, passing 3 and an empty string unchanged. mIsLoading is
	 * set first so onScroll does not start a second request before the callback clears it.
	 */
	private void doLoad() {
		mIsLoading = true;
        SearchBookManager.getInstance().fetchMyBookList(3, mStart, 10, "", new SearchBookManager.FetchMyBookListCallback() {
			@Override
			public void onFetchMyBookListSuccess(final PageResult<BookListItem[]> result) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mIsLoading = false;
						// A null or empty page is handled like an error and shows the reconnect
						// row. Example: mStart 11 and totalCount 25 gives 21 <= 25, so more remain
						// and mStart becomes 21; next time 31 > 25, so mHasMore is false and
						// create-new appears.
						if (result != null && result.data.length != 0) {
							for (BookListItem item : result.data) {
								mBookLists.add(item);
							}
                            mHasMore = mStart + 10 <= result.totalCount;
							mStart += 10;
							if (!mHasMore) {
								onFooterShowCreateNew();
							}
							mAdapter.notifyDataSetChanged();
						} else {
							onErrorFooter();
						}
					}
				});
            }

			@Override
			public void onFetchMyBookListError(int code, String message) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mIsLoading = false;
						onErrorFooter();
					}
				});
            }
        });
    }

    /**
     * Swaps the load-more row for the reconnect row; with the reconnect row visible the scroll
     * listener stops loading until it is tapped.
     */
    private void onErrorFooter() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mLayoutFooterLoadMore.setVisibility(View.GONE);
				mReConnectionLayout.setVisibility(View.VISIBLE);
			}
		});
    }

	private void onLoadFooter() {
		mLayoutFooterLoadMore.setVisibility(View.VISIBLE);
		mReConnectionLayout.setVisibility(View.GONE);
	}

	/**
	 * Switches the footer to the inline editor; notifyDataSetChanged makes getView redraw every
	 * row disabled, since it checks the editor's visibility.
	 */
	private void onFooterShowEdit() {
		mLayoutFooterLoadMore.setVisibility(View.GONE);
		mReConnectionLayout.setVisibility(View.GONE);
		mLayoutFooterEdit.setVisibility(View.VISIBLE);
		mFooterDivider.setVisibility(View.VISIBLE);
		mViewFooterCreateNew.setVisibility(View.GONE);
		mAdapter.notifyDataSetChanged();

		mLayoutFooterEdit.findViewById(R.id.edit_iv_cancel).setOnClickListener(mClickListener);
		Drawable drawableCancel = Util.getDrawable(R.drawable.icon_cancel);
		// mutate gives this drawable its own state so the tint does not spread to other users of
		// the same resource.
		if (ThemeManager.getInstance().isDarkTheme()) {
			drawableCancel.mutate().setColorFilter(Util.getColor(R.color.hw_item_h2_text_color), PorterDuff.Mode.SRC_ATOP);
		} else {
			drawableCancel.mutate().setColorFilter(null);
		}
		((ImageView) mLayoutFooterEdit.findViewById(R.id.edit_iv_cancel)).setImageDrawable(drawableCancel);

		mLayoutFooterEdit.findViewById(R.id.edit_iv_ok).setOnClickListener(mClickListener);
		Drawable drawableOk = Util.getDrawable(R.drawable.icon_ok);
		if (ThemeManager.getInstance().isDarkTheme()) {
			drawableOk.mutate().setColorFilter(Util.getColor(R.color.hw_item_h2_text_color), PorterDuff.Mode.SRC_ATOP);
		} else {
			drawableOk.mutate().setColorFilter(null);
		}
		((ImageView) mLayoutFooterEdit.findViewById(R.id.edit_iv_ok)).setImageDrawable(drawableOk);

		mViewFooterEt = mLayoutFooterEdit.findViewById(R.id.edit_et);
		// The caret and keyboard request are posted so they run after the editor has become
		// visible.
		IreaderApplication.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				mViewFooterEt.setSelection(0);
				UiUtil.requestVirtualKeyboard(mContext, mViewFooterEt);
			}
		});

		// The tip's tag tracks its state: null means hidden, false means counter shown in prompt
		// colour, true means the over-limit warning is shown.
		mViewTextEditTip.setVisibility(View.GONE);
		mViewTextEditTip.setTag(null);

		// Input length from which the counter starts to appear.
		final int limitShowTip = EditDialogHelper.getLimitShowTip(MAX_LENGTH_BOOKLIST);
		final int textColorPrompt = Util.getColor(R.color.color_common_text_secondary);
		final int textColorLimit = Util.getColor(R.color.color_edittext_limit_prompt);
		final int colorDividerLine = Util.getColor(R.color.list_item_divider_black_color);

		EditDialogHelper.LenthFilterListener filterListener = new EditDialogHelper.LenthFilterListener() {
			@Override
			public void exceedLimit() {
				// Returns early when the warning is already shown, so colours are set only once
				// per overflow.
				if (mViewTextEditTip.getTag() != null && (boolean) mViewTextEditTip.getTag()) {
					return;
				}
				if (mViewTextEditTip.getVisibility() != View.VISIBLE) {
					mViewTextEditTip.setVisibility(View.VISIBLE);
				}
				mViewTextEditTip.setTextColor(textColorLimit);
				mFooterDivider.setBackgroundColor(textColorLimit);
				mViewTextEditTip.setTag(true);
			}
		};
		// Replaces any existing filters with one that caps input at 15 characters and calls
		// exceedLimit when input would go past it.
		mViewFooterEt.setFilters(new InputFilter[]{new EditDialogHelper.LengthFilterWithListener(MAX_LENGTH_BOOKLIST, filterListener)});

		//添加输入字符改变的监听
		mViewFooterEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: at 12 characters, if 12 is at or past the threshold, the tip reads "12
				// / 15". Prompt colours are restored when entering this state (tag null) or after
				// a warning (tag true), then skipped while the tag stays false.
				if (s.length() >= limitShowTip) {//输入字符超出限制显示的数目
					mViewTextEditTip.setText(String.format("%s / " + MAX_LENGTH_BOOKLIST, s.length()));
					if (mViewTextEditTip.getVisibility() != View.VISIBLE) {
						mViewTextEditTip.setVisibility(View.VISIBLE);
					}
					if (mViewTextEditTip.getTag() == null || (boolean) mViewTextEditTip.getTag()) {
						mViewTextEditTip.setTextColor(textColorPrompt);
						mFooterDivider.setBackgroundColor(colorDividerLine);
						mViewTextEditTip.setTag(false);
					}
				} else if (mViewTextEditTip.getVisibility() == View.VISIBLE) {
					mViewTextEditTip.setVisibility(View.GONE);
					mViewTextEditTip.setTag(null);
				}
			}
		});
	}

	/**
	 * Footer state when no more pages remain or editing is cancelled: only the create-new entry is
	 * shown.
	 */
	private void onFooterShowCreateNew() {
		mLayoutFooterLoadMore.setVisibility(View.GONE);
		mReConnectionLayout.setVisibility(View.GONE);
		mLayoutFooterEdit.setVisibility(View.GONE);
		mFooterDivider.setVisibility(View.GONE);
		mViewFooterCreateNew.setVisibility(View.VISIBLE);

		mViewTextEditTip.setVisibility(View.GONE);
	}

	/**
	 * Shared by the reconnect row, the create-new text and the editor's cancel and ok icons; rapid
	 * repeated clicks are dropped by Util.inQuickClick.
	 */
	public View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            if (Util.inQuickClick()) {
                return;
            }
            if (v == mReConnectionLayout) {
				loadMore();
			} else if (v == mViewFooterCreateNew) {
				// The create event is sent only when at least one book ID exists.
				if (mBookId != null && mBookId.length > 0) {
					HashMap<String, String> map = new HashMap<>();
					map.put("bid", mBookId[0]);
					BEvent.event("bklistCreate0", map);
				}
				onFooterShowEdit();
			} else if (v.getId() == R.id.edit_iv_cancel) {
				UiUtil.hideVirtualKeyboard(mContext, mViewFooterEt);
				onFooterShowCreateNew();
				// Redraws rows so they are enabled again now that the editor is hidden.
				mAdapter.notifyDataSetChanged();
			} else if (v.getId() == R.id.edit_iv_ok) {
				handleClickEditOk();
			}
        }
    };

	/**
	 * Rejects empty or whitespace-only titles before the mFooterIsCreating guard, and that flag
	 * blocks repeat requests until a callback clears it on the main handler.
	 */
	private void handleClickEditOk() {
		UiUtil.hideVirtualKeyboard(mContext, mViewFooterEt);

		String title = mViewFooterEt.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			APP.showToast(R.string.book_list_general__input_null);
			return;
		}
		if (mFooterIsCreating) {
			return;
		}
		mFooterIsCreating = true;
		SearchBookManager.getInstance().createBookList(1, title, "", mBookId, new SearchBookManager.OnCreateListener() {
			@Override
			public void onCreateSuccess(final ValueHolder4<Integer> result) {
				IreaderApplication.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						mFooterIsCreating = false;
						// Assumes mContext is an ActivityBase that owns the dialog controller.
						ActivityBase activity = (ActivityBase) mContext;
						activity.getAlertDialogController().dismiss();
						// A count of 0 or 1 shows the plain success toast; a larger count, e.g. 3,
						// is formatted into the split-into-parts message.
						if (result.count == 1 || result.count == 0) {
							APP.showToast(R.string.booklist_create_success);
						} else {
							APP.showToast(String.format(APP.getString(R.string.booklist_create_divide_parts), result.count));
						}
						if (mLinstener != null) {
							mLinstener.onSuccess(result.value);
						}
					}
				});
			}

			@Override
			public void onCreateError(final int code, final String message) {
				IreaderApplication.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						mFooterIsCreating = false;
						if (mLinstener != null) {
							mLinstener.onError();
						}
						APP.showToast(message);
					}
				});
			}
		});
	}

    /**
     * Only onScroll acts; scroll state changes are ignored.
     */
    public AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Loads when the last row, footer included, is visible in a non-empty list, more pages
			// exist, no load is running and the reconnect row is hidden, so after a failure only
			// tapping reconnect retries.
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0 && mHasMore && !mIsLoading && mReConnectionLayout.getVisibility() == View.GONE) {
				try {
					// Any exception from setSelection is ignored so loading still starts.
					mBookListView.setSelection(mBookListView.getLastVisiblePosition());
				} catch (Exception e) {}
				loadMore();
            }
        }
    };

	/**
	 * Shows the loading footer before starting the fetch, so the reconnect row is hidden during a
	 * retry.
	 */
	private void loadMore() {
		onLoadFooter();
		doLoad();
	}

	// -------------------------------- editdialog begin----------------------------------------------
	public static void showBookListDialog(final ActivityBase activity, final String[] bookIds, final boolean showSubTitle, final StatusCallback listener) {
		// Builds a separate text-entry dialog that only creates a list with the given books and
		// does not use any helper instance state.
		final AlertDialogController dialogControl = activity.getAlertDialogController();
		// Single-element array so the anonymous listener can change the in-flight flag.
		final boolean[] isCreating = new boolean[] { false };
		ViewGroup view = EditDialogHelper.getView(activity, APP.getString(R.string.book_list__general__input_hint), MAX_LENGTH_BOOKLIST);
		final EditText editText = EditDialogHelper.getEditText(view);
		if (editText == null) {
			return;
		}
		dialogControl.setListenerResult(new IDefaultFooterListener() {
			@Override
			public void onEvent(int eventType, Object msg) {
				UiUtil.hideVirtualKeyboard(activity, editText);
				// Every event hides the keyboard; type 1 does nothing more, and type 11 is the
				// confirm action.
				if (eventType == 1) {

				} else if (eventType == 11) // 确认
				{
					String title = editText.getText().toString().trim();
					if (TextUtils.isEmpty(title)) {
						APP.showToast(R.string.book_list_general__input_null);
						return;
					}
					if (isCreating[0]) {
						return;
					}
					isCreating[0] = true;
                    SearchBookManager.getInstance().createBookList(1, title, "", bookIds, new SearchBookManager.OnCreateListener() {
						@Override
						public void onCreateSuccess(final ValueHolder4<Integer> result) {
							IreaderApplication.getInstance().getHandler().post(new Runnable() {
								@Override
								public void run() {
									UiUtil.hideVirtualKeyboard(APP.getAppContext(), editText);
									dialogControl.dismiss();
									if (result.count == 1 || result.count == 0) {
										APP.showToast(R.string.booklist_create_success);
									} else {
										APP.showToast(String.format(APP.getString(R.string.booklist_create_divide_parts), result.count));
									}
									if (listener != null) {
										listener.onSuccess(result.value);
									}
								}
							});
						}

						@Override
						public void onCreateError(final int code, final String message) {
							// Cleared before posting so a retry is allowed after an error; on
							// success it stays set while the dialog is dismissed.
							isCreating[0] = false;
							IreaderApplication.getInstance().getHandler().post(new Runnable() {
								@Override
								public void run() {
									// Codes 31213 through 31220 only notify onError without a
									// toast; other codes show the message and do not notify the
									// listener.
									if (code >= 31213 && code <= 31220) {
										if (listener != null) {
											listener.onError();
										}
									} else {
										APP.showToast(message);
									}

								}
							});
						}
					});
				}
			}
		});
		if (showSubTitle) {
            dialogControl.setSubTitle(APP.getString(R.string.book_list__add_to_book_list_dialog_tip));
        }
        dialogControl.showDialog(activity, view, APP.getString(R.string.book_list_add_to_book_list_dialog__create_new));
        // Posted so the caret and keyboard are set after showDialog has laid out the view.
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
			public void run() {
                editText.setSelection(0);
                UiUtil.requestVirtualKeyboard(activity, editText);
            }
        });
    }

    /**
     * 获取对话框内容视图
     */
	public ViewGroup getContentView() {
		// The local variable shadows the field so the listener captures this cast reference.
		ViewGroup mRootView = (ViewGroup) this.mRootView;
		if (mRootView != null) {
			// Each call adds another listener, and each runs on every layout pass of the root
			// view.
			mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					LOG.E("DIALOG", "DIALOG " + mRootView.getWindowId());
					LOG.E("DIALOG", "DIALOG " + mRootView.getContext().getClass().getCanonicalName());
					Context context = mRootView.getContext();
					if (context instanceof ActivityBase) {
						ActivityBase activity = (ActivityBase) context;
						// In free-form mode the dialog window is forced to centre gravity, and
						// attributes are written only when that changes something.
						if (ScreenUtil.freeFormMode((Activity) context)) {
							if (activity.getAlertDialogController() != null) {
								if ((activity.getAlertDialogController().getAlertDialog() != null)) {
									Window window = activity.getAlertDialogController().getAlertDialog().getWindow();
									if (window != null) {
										WindowManager.LayoutParams layoutParams = window.getAttributes();
										if (layoutParams.gravity != Gravity.CENTER) {
											layoutParams.gravity = Gravity.CENTER;
											window.setAttributes(layoutParams);
										}
									}

								}

							}
						}

						// Gap between the decor root's height and the visible frame's bottom; e.g.
						// a 2000-pixel root with the visible frame ending at 1200 gives a margin
						// of 800.
						if (isEmui5) {
							int marginHeight = 0;
							Rect r = new Rect();
							if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
								mRootView.getWindowVisibleDisplayFrame(r);
								View parentView = activity.getWindow().getDecorView();
								if (parentView != null && parentView.getRootView() != null)
									marginHeight = parentView.getRootView().getHeight() - r.bottom;
							}
							if (preMarginBottom != marginHeight) {
								resetBottomMargin(activity, marginHeight);
							}
						}
					}
				}
			});
		}
		return mRootView;
	}

	/**
	 * Applies the margin to the dialog's root view when it and its layout params exist, then
	 * records it in preMarginBottom even if no view was found, so the same value is not tried
	 * again.
	 */
	private void resetBottomMargin(ActivityBase activity, int marginBottom) {
		View rootView = null;
		if (activity.getAlertDialogController() != null) {
			if ((activity.getAlertDialogController().getAlertDialog() != null)) {
				ZYDialog dialog = activity.getAlertDialogController().getAlertDialog();
				if (dialog != null && dialog.getRootView() != null) {
					rootView = dialog.getRootView();
				}
			}
		}
		ViewGroup.MarginLayoutParams layoutParams = null;
		if (rootView != null && rootView.getLayoutParams() != null) {
			// The cast assumes the parent gave the dialog's root view MarginLayoutParams.
			layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
		}
		if (layoutParams != null) {
			layoutParams.bottomMargin = marginBottom;
		}
		if (rootView != null) {
			rootView.requestLayout();
		}
		preMarginBottom = marginBottom;
	}

}
