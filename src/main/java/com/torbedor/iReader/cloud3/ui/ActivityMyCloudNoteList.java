/*
 * Shows the user's cloud note books as a list that loads in the background behind a progress
 * dialog the user can cancel. onCreate inflates the layout, styles the top shadow from the theme
 * and calls init, which sets up the adapter and posts loadTask to the activity handler with an 800
 * ms delay. loadTask asks CloudSyncManager for the note books, and its callback passes them to
 * getCloudBookList, which switches between the list and the empty view on the handler. Tapping a
 * note book opens the note list page for a result, and onActivityResult puts the returned book
 * back into the adapter and restores the scroll position.
 */
package com.torbedor.iReader.cloud3.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;

import unnamed.AsyncTaskBase;
import unnamed.BookReadingInfo;
import unnamed.CloudSyncManager;
import unnamed.PageRouter;
import unnamed.ResultCallback15;

/**
 * @ 类说明：云笔记列表
 */

public class ActivityMyCloudNoteList extends ActivityBase
{
    private View rootView;
    private ListView listView;
    private View shadowView;
    private LinearLayout emptyView;
    /**
     * Handle to the running load, kept so that the dialog's cancel callback can release it; it is
     * set to null once released.
     */
    private AsyncTaskBase noteBookTask;
    private AdapterMyCloudNoteList adapter;
    /**
     * First visible row at the moment a note book was opened, read back in onActivityResult so the
     * list returns to the same place.
     */
    private int listPosition;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.cloud_my_note_book, null);
        setContentView(rootView);
        listView = (ListView) rootView.findViewById(R.id.cloudNoteBookList);
        emptyView = (LinearLayout) rootView.findViewById(R.id.mynoteNull);
        shadowView = rootView.findViewById(R.id.top_shadow_view);
        shadowView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.cloud_slid_bar_layer));
        shadowView.getLayoutParams().height = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shadow_up_height);
        APP.setPauseOnScrollListener(listView);
        init();
        BEvent.event("uc01");
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Runs on the handler once init's delay has passed; cancelling the dialog before then removes
     * it, so the load never starts.
     */
    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            noteBookTask = CloudSyncManager.getInstance().
                    loadCloudMyNoteBookList(new ResultCallback15() {
                        @Override
                        public void onFinish(ArrayList noteBooks) {
                            getCloudBookList(noteBooks);
                            // Empty message 4 is sent on both success and error, so whatever the
                            // handler does with it happens either way.
                            getHandler().sendEmptyMessage(4);
                        }

                        @Override
                        public void onError(int err) {
                            APP.showToast(R.string.tip_net_error);
                            getHandler().sendEmptyMessage(4);
                        }
                    });
        }
    };


    /**
     * Posts to the handler so the views are changed there, whatever thread the callback ran on. A
     * null or empty list hides the list and shows emptyView; otherwise the books go to
     * adapter.add. onActivityResult calls this with null to show the empty state.
     */
    private void getCloudBookList(ArrayList<BookReadingInfo> noteBooks)
    {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                int count = noteBooks == null ? 0 : noteBooks.size();
                if (count == 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.add(noteBooks);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void init()
    {
        APP.showProgressDialog(getString(R.string.cloud_load_my_notebook), new APP.MessageCallback() {
            @Override
            public void onCancel(Object tag) {
                // Covers both cases: the delayed task has not fired yet, or a load is already in
                // flight.
                getHandler().removeCallbacks(loadTask);
                if (noteBookTask != null) {
                    noteBookTask.release();
                    noteBookTask = null;
                }
            }
        }, null);
        // The adapter has to exist before loadTask fires, because getCloudBookList calls
        // adapter.add on it.
        adapter = new AdapterMyCloudNoteList(getApplicationContext());
        listView.setAdapter(adapter);
        adapter.setIClickItem(new AdapterMyCloudNoteList.ItemClickListener() {
            @Override
            public void onClickItem(BookReadingInfo book) {
                listPosition = listView.getFirstVisiblePosition();
                Bundle bd = new Bundle();
                bd.putSerializable("NoteBook", book);
                // Request code 5. onActivityResult checks for result code 5, not the request code.
                PageRouter.startActivityOrFragmentForResult(ActivityMyCloudNoteList.this, PageRouter.makePageUrl("BookNoteListFragment"), bd, 5, false);
                Util.overridePendingTransition(ActivityMyCloudNoteList.this, R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        getHandler().postDelayed(loadTask, 800);
        onThemeChanged(true);
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(R.string.high_line_note);
    }

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the extra fails to cast, the error is logged and book stays null, and that null is
        // still passed to adapter.update.
        if (resultCode == 5 && data != null) {
            BookReadingInfo book = null;
            try {
                book = (BookReadingInfo) data.getSerializableExtra("NoteBook");
            } catch (Throwable e) {
                LOG.e(e);
            }
            adapter.update(book);
            adapter.notifyDataSetChanged();
            try {
                // Any exception from restoring the position is swallowed, so a stale listPosition
                // cannot break the result handling.
                listView.setSelection(listPosition);
            } catch (Exception e) {

            }
            // When the update leaves nothing in the adapter, passing null switches the screen to
            // the empty view.
            if (adapter.getCount() == 0) {
                getCloudBookList(null);
            }
        }
    }
}
