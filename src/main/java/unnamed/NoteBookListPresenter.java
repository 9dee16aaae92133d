/*
 * Presenter for a fragment that lists one book's notes. onCreate takes the book from the
 * arguments, and onViewCreated calls loadData, which shows a cancellable progress dialog and posts
 * loadRunnable with an 800 ms delay to start a cloud restore. requestListener takes the result,
 * stores bookDetail and builds noteBook if it is still missing. tryDelete confirms with the user
 * and deletes one note in the cloud, and setResult passes the book uuid, a deletion flag and the
 * deletion count back.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.cloud3.ui.BookNoteListFragment;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.io.Serializable;
import java.util.ArrayList;

public class NoteBookListPresenter extends FragmentPresenter<BookNoteListFragment> {

    public static final String SUPPORT_ENTRANCE_KEY = "supportEntrance";
    public static final String MAX_COUNT_KEY = "maxCount";
    public String bookName;
    public BookReadingInfo noteBook = null;
    public String bookUuid = "";
    public boolean actionDeleted = false;
    public int deleteCount = 0;
    public AsyncTaskBase loadTask;
    public NoteExportData bookDetail;

    public NoteBookListPresenter(BookNoteListFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A serialized "NoteBook" supplies both the uuid and the name. Otherwise only "BookUuid"
        // is read, and noteBook stays null until fillNoteBook runs after loading.
        Bundle argument = getView().getArguments();
        if (argument != null) {
            Serializable s = argument.getSerializable("NoteBook");
            if (s != null) {
                noteBook = (BookReadingInfo) s;
                bookUuid = noteBook.mUnique;
                bookName = noteBook.mBookName;
            } else {
                bookUuid = argument.getString("BookUuid");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    /**
     * Requires bookDetail to be set; it is called only from the load callback after bookDetail has
     * been assigned.
     */
    private void fillNoteBook() {
        noteBook = new BookReadingInfo();
        noteBook.mUnique = bookUuid;
        noteBook.mBookName = bookDetail.title;
        noteBook.mBookType = bookDetail.type;
        noteBook.mLastUpdateTime = bookDetail.updateTime;


        // The mark and note counts are the list sizes, or 0 when a list is null.
        noteBook.mMarknums = (bookDetail.marks == null) ? 0 : bookDetail.marks.size();
        noteBook.mNotenums = (bookDetail.highlights == null) ? 0 : bookDetail.highlights.size();

        noteBook.mReadpercent = bookDetail.progress;
        noteBook.mReadpostion = bookDetail.author;
    }


    /**
     * Returns nothing while the view is detached. Example: after two successful deletes, result
     * code 5 carries ActionDel true and DelCount 2, plus noteBook whenever it is known.
     */
    public void setResult() {
        if (isViewAttached()) {

            Intent intent = new Intent();

            if (noteBook != null) {
                Bundle b = new Bundle();
                b.putSerializable("NoteBook", noteBook);


                intent.putExtras(b);
            }

            intent.putExtra("BookUuid", bookUuid);
            intent.putExtra("ActionDel", actionDeleted);
            LOG.D("YY", deleteCount + "");

            intent.putExtra("DelCount", deleteCount);

            getView().setResult(5, intent);

        }

    }


    /**
     * Shared by loadRunnable for every restore request started from this presenter.
     */
    public ResultCallback15 requestListener = new ResultCallback15() {

        @Override
        public void onError(int id) {

            // The error callback may not be on the UI thread, so the toast, dialog and view
            // updates are moved there through the application.
            IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    APP.showToast(R.string.tip_net_error);
                    APP.hideProgressDialog();
                    if (isViewAttached()) {
                        getView().onError();
                    }
                }
            });

        }

        @Override
        public void onFinish(final ArrayList list) {

            // The dialog is closed on the callback's own thread, while the data work is posted to
            // the view's handler.
            APP.hideProgressDialog();
            if (isViewAttached()) {
                getView().getHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        // Only the first list element is read, and it is treated as
                        // NoteExportData.
                        bookDetail = (NoteExportData) list.get(0);
                        if (noteBook == null) {
                            fillNoteBook();
                        }
                        getView().updateMainView(bookDetail);
                    }
                });
            }
        }
    };

    /**
     * Needs the view's handler, which both delays and cancels the load; without a handler nothing
     * loads and no dialog is shown.
     */
    public void loadData() {
        if (getView() != null && getView().getHandler() != null) {
            APP.showProgressDialog(APP.getString(R.string.cloud_load_my_notebook), new APP.MessageCallback() {

                @Override
                public void onCancel(Object msg) {
                    if (isViewAttached()) {
                        // Cancelling removes the load if it is still pending and releases a task
                        // that has already started, so a late result is not expected.
                        getView().getHandler().removeCallbacks(loadRunnable);
                        if (loadTask != null) {
                            loadTask.release();
                            loadTask = null;
                        }
                    }

                }
            }, null);

            getView().getHandler().postDelayed(loadRunnable, 800);
        }
    }

    public Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {
            // The task is stored so that cancelling the dialog can release it.
            loadTask = CloudSyncManager.getInstance().tryCloudRestoreNoteBook(bookUuid, requestListener);
        }

    };

    /**
     * A highlight's id is derived from bookDetail.bookPath and its start and end positions, so
     * bookDetail must be loaded first; other notes use getUnique.
     */
    public void tryDelete(final Remark remark) {
        String noteId;

        if (remark instanceof BookHighLight) {
            noteId = CloudBookHelper.getHighLight_Uni(bookDetail.bookPath, remark.positionS, remark.positionE);
        } else {
            noteId = remark.getUnique();
        }
        final ArrayList<String> ids = new ArrayList<String>();
        ids.add(noteId);

        APP.showDialog(APP.getString(R.string.notes_delete), APP.getString(R.string.cloud_my_notebook_delete),
                new IDefaultFooterListener() {

                    @Override
                    public void onEvent(int what, Object msg) {
                        // Only BUTTON_YES from the dialog deletes. Highlights are sent as type 2 and
                        // all other notes as type 3.
                        if (what == IDefaultFooterListener.BUTTON_YES) {
                            final int type = remark instanceof BookHighLight ? 2 : 3;

                            // The cloud delete is keyed by noteBook.mUnique, which comes from the
                            // arguments or from fillNoteBook.
                            CloudSyncManager.getInstance().tryDeleteCloud(type, noteBook.mUnique, ids, new ResultCallback15() {

                                @Override
                                public void onError(int code) {
                                    APP.showToast(R.string.tip_net_error);
                                    APP.hideProgressDialog();
                                }

                                @Override
                                public void onFinish(ArrayList obj) {
                                    // A result that arrives after the view detaches changes
                                    // neither the counters nor the list.
                                    if (isViewAttached()) {
                                        APP.showToast(R.string.delete_bookNote_SUCC);
                                        actionDeleted = true;
                                        deleteCount++;
                                        getView().remove(remark);
                                        APP.hideProgressDialog();
                                    }
                                }
                            });
                        }
                    }
                }, null);
    }
}
