/*
 * An EditText that passes itself and the new text to its TextChangeListener on every text change.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.BookListDetailAdapter;

public class ViewEditText extends EditText {
    public BookListDetailAdapter.TextChangeListener textChangeListener;
    public ViewEditText(Context context) {
        super(context);
    }

    public ViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The listener is null until setListener is called, so changes before then are not
        // reported.
        if (textChangeListener!=null) {
            textChangeListener.callTextChange(this,text);
        }
    }

    public void setListener(BookListDetailAdapter.TextChangeListener listener) {
       this.textChangeListener=listener;
    }
}
