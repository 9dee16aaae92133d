/*
 * Shows one of two forms, chosen by an int extra: a screen for creating a book list, with a name
 * box and a list of the local shelf classes, or a request form with a name and a description. Both
 * a typed name and a class row end up in callCreateBookList. That method sends the request through
 * SearchBookManager with a CreateCallback, and the result comes back through a ResultCallback2.
 * The creating flag blocks further requests while one is pending, and CreateCallback clears it on
 * error. AutoCreateAdapter reads classifyNames and folderItems directly, and folderItems holds the
 * prompt state for each class row that was rejected.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.AudioPlayEntryUtils;
import unnamed.SearchBookManager;
import unnamed.ValueHolder4;

public class ActivityBookListCreater extends ActivityBase {

    /**
     * Key for the mode in both the intent and the saved state. 0 opens the create screen with the
     * class list, 1 opens the request form, and any other value makes onCreate finish the
     * activity.
     */
    public static final String EXTRA_CREATE_TYPE = "CreateType";
    public static final int TYPE_AUTO_CREATE = 0;
    public static final int TYPE_REQUEST = 1;
    /**
     * Stays 0 when getSafeIntent returns null, so that case opens the create screen. An intent
     * without the extra gives -1, and then the saved state is tried.
     */
    public int createType;

    public View clearView;

    public TextView submitView;

    public EditText inputView;

    public TextView filterPromptView;

    public View createBookListView;

    public LinearLayout editParentLayout;

    public PlayTrendsView trendsView;

    /**
     * Starts as an empty array, not null, so the length checks in onCreate and AutoCreateAdapter
     * work even when the database query fails.
     */
    public String[] classifyNames = new String[0];

    public View autoCreateView;

    public View autoEmptyView;

    public String emptyTextValue = "";

    public ListView folderListView;

    public View requestBookListView;

    public EditText requestNameInput;

    public EditText requestDescriptionInput;

    public TextView requestSubmitView;

    /**
     * Prompt entries for the class rows, matched by list position. AutoCreateAdapter.getCount
     * creates the list, so it stays null until the list view first asks for its count.
     */
    public ArrayList<FolderItem> folderItems = null;

    /**
     * Set just before a create request is sent. The only reset is in CreateCallback.onCreateError.
     * While it is true, callCreateBookList returns without sending.
     */
    public boolean creating = false;

    /**
     * Keeps the clear icon and the submit button in step with the name box: both are off while the
     * box is empty. Any edit also hides the filter prompt, so an old rejection message does not
     * stay next to new text.
     */
    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // onCreate attaches this watcher before it looks up clearView. This guard skips any
            // callback that comes before that lookup.
            if (clearView == null) {
                return;
            }

            if (editable.length() == 0) {
                //清除按钮不可见
                clearView.setVisibility(View.GONE);
                submitView.setEnabled(false);
            } else {
                clearView.setVisibility(View.VISIBLE);
                submitView.setEnabled(true);
            }

            if (filterPromptView != null && filterPromptView.getVisibility() == View.VISIBLE) {
                filterPromptView.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Result hook for callCreateBookList. CreateSuccessTask calls onSucess, and CreateErrorTask
     * calls onError with the code and message. Both run on the main looper.
     */
    public interface ResultCallback2 {
        void onSucess();

        void onError(int code, String str);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getSafeIntent();
        try {
            if (intent != null) {
                createType = intent.getIntExtra(EXTRA_CREATE_TYPE, -1);
            }
            // The saved state is read only when the intent gave -1.
            if (createType == -1 && savedInstanceState != null) {
                createType = savedInstanceState.getInt(EXTRA_CREATE_TYPE);
            }

        } catch (Throwable th) {
            LOG.e(th);
        }

        setContentView(R.layout.book_list__create_book_list_view);

        // If the class query throws or returns nothing, classifyNames stays empty and the create
        // mode shows autoEmptyView instead of the class list.
        LinkedList<String> list = null;
        try {
            list = DBAdapter.getInstance().queryAllClassfy();
        } catch (Exception e) {
        }

        if (list != null && (!list.isEmpty())) {
            classifyNames = list.toArray(new String[0]);
        }

        // With no classes the soft keyboard starts visible; with classes it starts hidden.
        // ADJUST_PAN is used in both cases.
        if (classifyNames.length == 0) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        //创建书单
        createBookListView = findViewById(R.id.book_list__create_book_list_view__create_book_list);
        inputView = (EditText) createBookListView.findViewById(R.id.book_list__create_manipulative__input_view);
        editParentLayout = (LinearLayout) createBookListView.findViewById(R.id.booklist_create_edit_parent_ll);
        editParentLayout.setBackgroundResource(R.drawable.hw_bg_shape_circular_edittext_normal);
        inputView.addTextChangedListener(inputWatcher);
        inputView.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key does what the submit button does: it trims the text, rejects blank
                // input with a toast, hides the keyboard and sends the text as both request name
                // and class name with isLocal false. It consumes Done in every case and returns
                // false for any other action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String input = inputView.getText().toString().trim();
                    if (TextUtils.isEmpty(input)) {
                        APP.showToast(R.string.book_list_general__input_null);
                        return true;
                    }

                    UiUtil.hideVirtualKeyboard(ActivityBookListCreater.this, inputView);
                    callCreateBookList(input, input, false, new ResultCallback2() {

                        @Override
                        public void onSucess() {
                        }

                        @Override
                        public void onError(int code, String text) {
                            // Codes 31213 through 31220 are shown inline under the name box
                            // through filterPromptView. Every other code becomes a toast.
                            if (code >= 31213 && code <= 31220) {
                                showPromptText(filterPromptView, text);
                            } else {
                                APP.showToast(text);
                            }

                        }
                    });
                    return true;
                }

                return false;
            }
        });

        inputView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Turns the activity's gesture handling off while a finger is down on the box and
                // back on when it lifts. Returning false leaves the touch for the EditText to
                // handle as usual.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setGuestureEnable(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        setGuestureEnable(true);
                        break;
                }
                return false;
            }
        });
        clearView = createBookListView.findViewById(R.id.book_list__create_manipulative__clear_view);
        clearView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text fires inputWatcher, which hides this icon and disables
                // submit.
                inputView.setText("");
            }
        });

        filterPromptView = (TextView) createBookListView.findViewById(R.id.booklist_filter_prompt_create_booklist);

        submitView = (TextView) createBookListView.findViewById(R.id.book_list__create_manipulative__submit_view);
        // Disabled at first because the box starts empty; inputWatcher enables it once text is
        // typed.
        submitView.setEnabled(false);
        submitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = inputView.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    APP.showToast(R.string.book_list_general__input_null);
                    return;
                }

                UiUtil.hideVirtualKeyboard(ActivityBookListCreater.this, inputView);
                callCreateBookList(input, input, false, new ResultCallback2() {

                    @Override
                    public void onSucess() {
                    }

                    @Override
                    public void onError(int code, String text) {
                        if (code >= 31213 && code <= 31220) {
                            showPromptText(filterPromptView, text);
                        } else {
                            APP.showToast(text);
                        }

                    }
                });
            }
        });


        //自动创建
        autoCreateView = findViewById(R.id.book_list__create_book_list_view__create_auto);
        autoEmptyView = findViewById(R.id.book_list__create_book_list_view__create_auto_empty);

        folderListView = (ListView) createBookListView.findViewById(R.id.book_list__create_book_list_view__folder_list);
        folderListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // A value of -1 from Device.getNetType stops the row click with a network toast
                // before any request is made.
                if (Device.getNetType() == -1) {
                    APP.showToast(R.string.tip_net_error);
                    return;
                }

                // getItem returns null past the end of classifyNames. TextUtils.isEmpty treats
                // null as empty, so such a click does nothing.
                String folderName = (String) ((BaseAdapter) folderListView.getAdapter()).getItem(position);

                if (TextUtils.isEmpty(folderName)) {
                    return;
                }

                // With isLocal true, callCreateBookList gathers the book ids of this class, and
                // the class name also becomes the list name.
                callCreateBookList(folderName, folderName, true, new ResultCallback2() {
                    @Override
                    public void onSucess() {

                    }

                    @Override
                    public void onError(int code, String text) {
                        // On this path the codes go to putFolderItem, which shows the message on
                        // this row and turns its button into the rename entry.
                        if (code >= 31213 && code <= 31220) {
                            putFolderItem(text, position);
                        } else {
                            APP.showToast(text);
                        }
                    }
                });
            }
        });

        // The adapter reads classifyNames and folderItems directly from this activity.
        BaseAdapter autoCreateAdapter = new AutoCreateAdapter(this);
        folderListView.setAdapter(autoCreateAdapter);

        // 请求建书单
        requestBookListView = findViewById(R.id.book_list__create_book_list_view__request_book_list);
        requestNameInput = (EditText) requestBookListView.findViewById(R.id.book_list__request_book_list_view__name_input_view);
        requestDescriptionInput = (EditText) requestBookListView.findViewById(R.id.book_list__request_book_list_view__description_input_view);
        requestSubmitView = (TextView) requestBookListView.findViewById(R.id.book_list__request_book_list_view__submit);
        requestSubmitView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both fields are passed to createRequestBookList as typed, without trimming.
                createRequestBookList(requestNameInput.getText().toString(), requestDescriptionInput.getText().toString());

            }
        });
        requestBookListView.findViewById(R.id.book_list__request_book_list_view__cancel)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


        // Each mode makes its own section visible. In create mode an empty classifyNames swaps the
        // class list for autoEmptyView.
        switch (createType) {
            case TYPE_AUTO_CREATE:

                createBookListView.setVisibility(View.VISIBLE);
                autoCreateView.setVisibility(View.VISIBLE);
                autoEmptyView.setVisibility(View.GONE);
                if (classifyNames.length == 0) {
                    autoCreateView.setVisibility(View.GONE);
                    autoEmptyView.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_REQUEST:
                requestBookListView.setVisibility(View.VISIBLE);
                break;
            default:
                finish();
                break;
        }

    }

    /**
     * Marks row position as both the prompt row and the update row, with the given text.
     * FolderItem.equals compares only position, so remove drops any earlier entry for the same
     * row. Each row therefore keeps one entry, the newest: rejecting row 2 twice leaves a single
     * item with position 2 and the second text. folderItems must already exist, which
     * AutoCreateAdapter.getCount ensures.
     */
    void putFolderItem(String prompt, int position) {
        BaseAdapter adapter = (BaseAdapter) folderListView.getAdapter();
        FolderItem item = new FolderItem();
        item.prompt = prompt;
        item.position = position;
        item.updatedPosition = position;
        item.promptPosition = position;
        folderItems.remove(item);
        folderItems.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * requestName becomes the list name; className picks the local books when isLocal is true. For
     * a class with no stored book ids this shows a toast and sends nothing. A typed name sends an
     * empty id array.
     */
    void callCreateBookList(final String requestName, final String className,
                            final boolean isLocal, final ResultCallback2 callback) {

        String[] value = new String[0];
        if (isLocal) {
            DBAdapter dbAdapter = DBAdapter.getInstance();
            final String[] bookIds = dbAdapter.queryStoreBookIdsByClass(className);
            if (bookIds == null || bookIds.length == 0) {
                APP.showToast(R.string.book_list__general__local_book_can_not_create_book_list);
                return;
            }
            value = bookIds;
        }

        APP.showProgressDialog(getResources().getString(R.string.bksh_dialog_processing));

        if (creating) {
            return;
        }

        if (!isLocal) {
            // The hBklist_submit event is fired only for typed names, never for class rows.
            BEvent.event("hBklist_submit");
        }

        creating = true;
        // This call passes 1 and an empty description, while createRequestBookList passes 2 and
        // the typed description.
        SearchBookManager.OnCreateListener request = new CreateCallback(this, callback, isLocal, requestName);
        SearchBookManager.getInstance().createBookList(1, requestName, "", value, request);

    }

    /**
     * Adds the audio play-trend indicator to the toolbar and registers it with AudioPlayEntryUtils.
     */
    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(R.string.book_list_add_to_book_list_dialog__create_new);

        mToolbar.addMenuWithParams(new Menu<PlayTrendsView>() {

            @Override
            public PlayTrendsView getMenuView() {
                trendsView = new PlayTrendsView(ActivityBookListCreater.this);
                trendsView.setViewCustom(getResources().getDimensionPixelSize(R.dimen.audio_play_trend_long),
                        getResources().getDimensionPixelSize(R.dimen.audio_play_trend_itempad),
                        getResources().getDimensionPixelSize(R.dimen.audio_play_trend_item_width_bookshelf));
                trendsView.setApplyTheme(false);
                int padding = (int) getResources().getDimension(R.dimen.play_icon_padding);
                trendsView.setPadding(padding, padding, padding, padding);
                return trendsView;
            }
        });

        AudioPlayEntryUtils.addView(trendsView);
    }


    @Override
    public void onBackPressed() {
        exitPage();
    }

    private void exitPage() {
        finish();
    }

    /**
     * Sends the request-form text as mode 2 with an empty book id array. Success toasts and closes
     * the form; a rejection toasts the server's message and leaves the form open.
     */
    private void createRequestBookList(String requestName, String requestDesc) {

        SearchBookManager.OnCreateListener request = new SearchBookManager.OnCreateListener() {
            @Override
            public void onCreateSuccess(ValueHolder4<Integer> result) {
                APP.showToast(R.string.booklist_create_success);
                finish();
            }

            @Override
            public void onCreateError(int e, String s) {
                APP.showToast(s);
            }
        };
        final String[] value = new String[0];
        SearchBookManager.getInstance().createBookList(2, requestName, requestDesc, value, request);

    }


    /**
     * Does nothing if the view is null. It is used both for the main name box and for the rename
     * dialog's prompt view.
     */
    void showPromptText(TextView filterPromptView, String text) {
        if (filterPromptView != null) {
            filterPromptView.setText(text);
            filterPromptView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prompt state for one class row. AutoCreateAdapter shows the prompt when promptPosition
     * equals position and switches the button to update mode when updatedPosition equals position.
     * Both code paths that create an item set all three positions to the same row and overwrite
     * the default prompt.
     */
    public class FolderItem {
        public int promptPosition = -1;
        public int updatedPosition = -1;
        public String prompt = APP.getString(R.string.booklist_detail_filter_prompt);
        public int position = -1;

        @Override
        public boolean equals(Object obj) {
            // Equality rests on position alone. This is what lets ArrayList.remove replace a row's
            // older entry.
            FolderItem itemO = (FolderItem) obj;

            return position == itemO.position;
        }
    }
}
