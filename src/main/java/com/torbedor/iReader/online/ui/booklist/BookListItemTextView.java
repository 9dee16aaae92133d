package com.torbedor.iReader.online.ui.booklist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The text part of a book-list item: name, author, tags, description, and a line with the book
 * count, the author's level, favourites and likes.
 */
public class BookListItemTextView extends LinearLayout {
    private final TextView mName;
    private final TextView mAuthor;
    private final TextView mTags;
    private final TextView mDescription;
    private final TextView mCounts;

    public BookListItemTextView(Context context) {
        this(context, null);
    }

    public BookListItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mName = line(context, 16, true);
        mAuthor = line(context, 12, false);
        mTags = line(context, 12, false);
        mDescription = line(context, 13, false);
        mDescription.setMaxLines(2);
        mCounts = line(context, 12, false);
    }

    private TextView line(Context context, int sp, boolean bold) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setSingleLine(!bold ? false : true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        if (bold) {
            view.getPaint().setFakeBoldText(true);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setText(String name, String author, String tags, String description, String count,
                        String level, String favNum, String likeNum) {
        mName.setText(name);
        mAuthor.setText(TextUtils.isEmpty(level) ? author : author + "  " + level);
        mTags.setText(tags);
        mDescription.setText(description);
        mDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        mCounts.setText(count + "  \u2661" + favNum + "  \u261d" + likeNum);
    }
}
