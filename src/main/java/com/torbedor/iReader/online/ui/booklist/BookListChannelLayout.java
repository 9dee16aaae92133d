package com.torbedor.iReader.online.ui.booklist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hwireader.R;

/**
 * The book list channel page's layout with a search panel (the tag list,
 * R.id.booklist_channel_search_tags_ll, else the first child) that openSearch() opens and closes
 * again. state is STATE_CLOSED (10) or STATE_OPENED (11); the page closes an open panel on Back.
 */
public class BookListChannelLayout extends LinearLayout {

    public static final int STATE_CLOSED = 10;
    public static final int STATE_OPENED = 11;

    public int state = STATE_CLOSED;

    public BookListChannelLayout(Context context) {
        this(context, null);
    }

    public BookListChannelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private View getSearchPanel() {
        View panel = findViewById(R.id.booklist_channel_search_tags_ll);
        if (panel == null && getChildCount() > 0) {
            panel = getChildAt(0);
        }
        return panel;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View panel = getSearchPanel();
        if (panel != null) {
            panel.setVisibility(GONE);
        }
    }

    /** opens the search panel when closed, closes it when open */
    public void openSearch() {
        View panel = getSearchPanel();
        if (state == STATE_OPENED) {
            state = STATE_CLOSED;
            if (panel != null) {
                panel.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (state == STATE_CLOSED) {
                            getSearchPanel().setVisibility(GONE);
                        }
                    }
                }).start();
            }
        } else {
            state = STATE_OPENED;
            if (panel != null) {
                panel.setAlpha(0f);
                panel.setVisibility(VISIBLE);
                panel.animate().alpha(1f).setDuration(200).start();
            }
        }
    }

    public boolean isSearchOpened() {
        return state == STATE_OPENED;
    }
}
