/*
 * Builds the content view of a dialog for editing a book list name: an input field, a counter of
 * remaining characters, a filter prompt, and submit and cancel views. All views are found and
 * wired in the constructor, so the getters work as soon as the object exists. Submit trims the
 * text and shows a toast for an empty name or no network. Otherwise it hands the name to the
 * listener set through setIChangeNameListener. Callers show or clear the prompt through
 * visiblePrompt and gonePrompt, and the text watcher hides it again on the next edit within the
 * limit.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;

public class BookListNameDialog {
    public Context context;
    public ViewGroup contentView;
    public TextView cancleView;
    public TextView filterPromptTv;
    public EditText inputView;
    public String initialName;
    public OnNameChangeListener nameChangeListener;
    public TextView overplusNumberTv;
    public String[] strings;
    public View submitView;

    public interface OnNameChangeListener {
        void onNameChange(String name);
    }

    public BookListNameDialog(Context context, String[] items, StatusCallback statusCallback, String initialName) {
        this.context = context;
        this.strings = items;
        this.initialName = initialName;
        initViews();
    }

    public TextView getCancleView() {
        return this.cancleView;
    }

    public ViewGroup getContentView() {
        return this.contentView;
    }

    public EditText getInputView() {
        return this.inputView;
    }

    public View getSubmitView() {
        return this.submitView;
    }

    private void initViews() {
        // Inflated without a parent, so whoever shows the dialog must attach contentView. The
        // layout root is cast to LinearLayout.
        this.contentView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.book_list__update_book_list_name_dialog, null, false);
        this.inputView = (EditText) this.contentView.findViewById(R.id.book_list__create_book_list_dialog__input_view);
        this.submitView = this.contentView.findViewById(R.id.book_list__create_book_list_dialog__submit);
        this.cancleView = (TextView) this.contentView.findViewById(R.id.book_list__create_book_list_dialog__cancle);
        this.filterPromptTv = (TextView) this.contentView.findViewById(R.id.booklist_filter_prompt_create_booklist_dialog);
        this.overplusNumberTv = (TextView) this.contentView.findViewById(R.id.booklist_overplus_description_number);
        this.inputView.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // names are limited to 16 characters; show how many are left
                if (BookListNameDialog.this.getInputView().getText().toString().length() <= 16) {
                    // For example, 10 typed characters show 6 remaining. Above 16 the counter
                    // keeps its last value and the prompt is left as it is.
                    int lastNameNumber = 16 - BookListNameDialog.this.getInputView().getText().toString().length();
                    BookListNameDialog.this.overplusNumberTv.setText(IMenu.file2ShelfHTML(APP.getString(R.string.booklist_detail_last_name_number), lastNameNumber));
                    // A visibility of 0 is View.VISIBLE.
                    if (BookListNameDialog.this.filterPromptTv != null && BookListNameDialog.this.filterPromptTv.getVisibility() == 0) {
                        BookListNameDialog.this.filterPromptTv.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The watcher is added first, so this setText fires afterTextChanged and sets the counter
        // for the initial name.
        this.inputView.setText(this.initialName);
        try {
            // A null initialName makes length() throw; the catch leaves the cursor where setText
            // put it.
            this.inputView.setSelection(this.initialName.length());
        } catch (Exception e) {
        }
        this.submitView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Trimmed before the empty check, so a name of only spaces is rejected.
                String name = BookListNameDialog.this.getInputView().getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    APP.showToast(R.string.book_list_general__input_null);
                    return;
                }
                int netState = Device.getNetType();
                // A net type of -1 is treated as no network. With no listener set, a valid submit
                // does nothing.
                if (netState == -1) {
                    APP.showToast(R.string.tip_net_error);
                } else if (BookListNameDialog.this.nameChangeListener != null) {
                    BookListNameDialog.this.nameChangeListener.onNameChange(name);
                }
            }
        });
        ZYDialog.setTagOnZYClick(this.cancleView);
    }

    /**
     * Makes the field focusable and focused before asking the input method to show. It does
     * nothing if the input view is missing.
     */
    public void showSoftKeyboard() {
        if (this.inputView == null) {
            return;
        }
        this.inputView.setFocusable(true);
        this.inputView.setFocusableInTouchMode(true);
        this.inputView.requestFocus();
        Util.showInputMethodManagerKeyStore(this.inputView, true);
    }

    public void setIChangeNameListener(OnNameChangeListener listener) {
        this.nameChangeListener = listener;
    }

    /**
     * Shows the given text in the prompt view. The text watcher hides it again the next time the
     * text is at most 16 characters.
     */
    public void visiblePrompt(String content) {
        this.filterPromptTv.setVisibility(View.VISIBLE);
        this.filterPromptTv.setText(content);
    }

    public TextView getFilterPromptTv() {
        return this.filterPromptTv;
    }

    /**
     * Also empties the prompt text, unlike the watcher, which only hides it.
     */
    public void gonePrompt() {
        this.filterPromptTv.setVisibility(View.GONE);
        this.filterPromptTv.setText("");
    }
}
