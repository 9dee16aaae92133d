/*
 * Builds and drives the reader's list window, which pages between a chapter catalog, bookmarks,
 * notes and, where pen support is reported, a pen panel. It also handles the context menus,
 * deletion, clear-all, editing and export of bookmarks and notes. tryLoad or tryLoadCHMList must
 * run first: they store the book and create chapListWindow and the pager views that the other
 * methods read. Taps and long presses on list rows go to the ItemClickListener3 set through
 * setListenerItemClick. Deletions update the local database and the open adapters, and except for
 * book types 3 and 4 they also queue matching removals through CloudSyncManager. Most local
 * changes end by posting APP.sendEmptyMessage(300); bookmark changes also post 309.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.SerialEpubChapterItem;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.core.serializedEpub.bean.ChapPackFeeInfo;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Core.RenderConfig;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.iReader.ui.window.IWindowControl;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.WindowUIChapList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 章节，书签，笔记 窗口管理类
 */
public final class ChapterNotePanel {
    /**
     * Host activity given to the constructor; the load, export and HTML-render methods return
     * early when it is null or finishing.
     */
    public Activity activity;
    /**
     * Created by the first tryLoad or tryLoadCHMList call and reused by later calls; it stays null
     * before that, so most callers here check it first.
     */
    public WindowUIChapList chapListWindow; // 章节列表
    /**
     * Set only by tryLoad; tryLoadCHMList leaves it unchanged.
     */
    public BookBrowserFragment fragment;
    public ZYDialog dialog;
    /**
     * Current book, set by setBook, tryLoad and tryLoadCHMList; the delete, export and download
     * paths dereference it without a null check, so one of those must have run.
     */
    public BookController book;
    /**
     * When true, the next startDownloadChap starts from index 0 instead of the computed chapter;
     * startDownloadChap resets it to false after one use.
     */
    public boolean bookFlag;
    public ViewGroup chapterPager; // 章节
    public ViewGroup bookmarkPager; // 书签
    /**
     * Stays null when HWRely.isHealthyMode() returns true, because the notes pager is then not
     * added to the window.
     */
    public ViewGroup ideaPager; // 笔记
    /**
     * Created in tryLoad only when DeviceInfor.isSupportPenSdk() returns true; otherwise it is
     * null and onConfigurationChanged skips it.
     */
    public PenPanel penWindow;
    /**
     * Created only in tryLoad; export, clear, delete and the time refresh read its local notes
     * list and do nothing or skip the note steps while it is null.
     */
    public ChapterNotesPanel noteWindow; // 笔记
    /**
     * Set through setIdeaManager; editNote and the clear-notes path skip its calls when it is
     * null.
     */
    public NoteManager ideaManager;// 笔记管理
    /**
     * HTML fragment that renderNotesHtml renders once per exported note; the $$-delimited
     * placeholders are filled from a map keyed by chaptername, time, source and note.
     */
    public String noteTemplate = "<div style=\"font-size:10pt;padding:0 1em;\"><div style=\"border-bottom:1px dotted #ebebeb; padding:0.6em 0\"><div style=\"color:#999; font-size:9pt; margin-left:-11px; margin-bottom:5px; position:relative\"><em style=\"color:#e8554d; font-style:normal; margin-right:3px; font-size:9pt\">●</em>$$chaptername$$<span class=\"time\" style=\"position:absolute; right:0; top:2px;font-size:9pt\">$$time$$</span></div><div><div style=\"display:table-cell; padding:5px 0; vertical-align:top\"><span style=\"width:3em; color:#999;\">原文：</span>$$source$$</div></div><div><div style=\"display:table-cell; padding:5px 0; vertical-align:top\"><span style=\"width:3em; color:#999;\">想法：</span>$$note$$</div></div></div></div>";
    /**
     * Passed to chapListWindow on every tryLoad and tryLoadCHMList call, so a listener set between
     * loads takes effect on the next load.
     */
    public ListenerWindowStatus listenerWindowStatus;
    /**
     * Supplies font and background colours; only tryLoad sets it, so the list setup methods fall
     * back to 0 or the theme colour when it is still null.
     */
    public RenderConfig renderConfig;

    /**
     * Read at click time by both lists, so it can be set after the lists are built; null means
     * taps only close the window.
     */
    public ItemClickListener3 listenerItemClick;
    /**
     * False from setupBookmarkList until the posted scroll restore has run, so scroll events fired
     * while the list first lays out do not overwrite the saved gMarkLastIndex and gMarkLastOffset.
     */
    public boolean markScrollDone = false;
    /**
     * Adapter of the chapter pager; replaced by each setupChapterList, and reused by the refresh
     * branch of tryLoad and by startDownloadChap.
     */
    public ListAdapterBase currentAdapter; //目录列表
    public BookmarkAdapter2 bookmarkAdapter; //书签列表
    /**
     * Latest scroll state reported by either the chapter list or the bookmark list, since both
     * write this one field; onTimeChanged refreshes notes only while it is SCROLL_STATE_IDLE.
     */
    public int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * Only stores the activity; no view or window is created until a load method runs.
     */
    public ChapterNotePanel(Activity activity) {
        this.activity = activity;
    }

    public ItemClickListener3 getListenerItemClick() {
        return listenerItemClick;
    }

    public RenderConfig getRenderConfig() {
        return renderConfig;
    }

    /**
     * Registered in tryLoad through setOnBottomClickListener; any type other than 1 or 2 is
     * ignored.
     */
    public ChapterNoteListener chapterCallback = new ChapterNoteListener() {

        @Override
        public void onBookChapNote(int type) {
            switch (type) {
                case 1:// 下载
                    startDownloadChap();
                    break;
                case 2:// 导出笔记
                    showExportDialog();
                    break;
            }
        }

    };

    /**
     * Re-initialises only the rows the chapter list currently shows when a chapter's cache state
     * changes, instead of notifying the whole adapter.
     */
    public WindowUIChapList.InvalidateChapCacheProgress cacheProgressListener = new WindowUIChapList.InvalidateChapCacheProgress() {

        @Override
        public void onProgress(int chaptId) {
            // Nothing to refresh before a load method has inflated the chapter pager.
            if (chapterPager == null) {
                return;
            }
            ListView list = (ListView) chapterPager.findViewById(R.id.list_id);
            int count = list.getChildCount();
            // The item kind is checked on the first row that has a chapter and then reused for
            // every later row in the loop.
            int isParserSerial = -1; // 是否是长篇
            for (int i = 0; i < count; i++) {
                View v = list.getChildAt(i);
                // Each visible row's tag must be a ChapterViewHolder, so the chapter pager has to
                // be using ChapterListAdapter2 rows here.
                ChapterListAdapter2.ChapterViewHolder holder = (ChapterListAdapter2.ChapterViewHolder) v.getTag();
                if (holder.chapter != null) {
                    // 处理当前可见的
                    if (isParserSerial == -1)
                        isParserSerial = holder.chapter instanceof SerialEpubChapterItem ? 1 : 0;
                    if (isParserSerial == 1) {
                        // For serial items chaptId is one higher than the row id: when chaptId is
                        // 5, only the row whose getId() is 4 is re-initialised. For other books
                        // every visible row is re-initialised.
                        if (holder.chapter.getId() + 1 == chaptId)
                            holder.init();
                    } else
                        holder.init();
                }
            }
        }
    };

    /**
     * Sends an export event, stops with a toast when the notes list is known to be empty, then
     * offers a dialog whose choice either writes the text export to a file or shares it.
     */
    private void showExportDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Requires book to be set; the event carries the book id and name.
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("bid", String.valueOf(book.getBookItem().mBookID));
        eventParams.put("name", book.getBookItem().mName);
        BEvent.event("bkmu090101", eventParams);

        // When noteWindow or its list is null the empty check is skipped and the dialog still
        // opens; the export paths then build empty text and produce no output.
        if (noteWindow != null && noteWindow.getLocalNotes() != null) {
            if (noteWindow.getLocalNotes().size() <= 0) {
                APP.showToast(R.string.export_note_null);
                return;
            }
        }

        // The keys are the values the click listener below switches on as id, so 5 and 6 must
        // match its cases.
        Map<Integer, String> map = new HashMap<>();
        map.put(5, APP.getString(R.string.cloud_my_notebook_daochu_local));
        map.put(6, APP.getString(R.string.cloud_my_notebook_daochu_other));
        // Kept in the field so onConfigurationChanged can dismiss this dialog when the
        // configuration changes.
        listDialogHelper = new ListDialogHelper(activity, map);
        OnZYItemClickListener exportListener = new OnZYItemClickListener() {

            @Override
            public void onItemClick(ZYDialog dialog, AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // The row is marked and the dialog dismissed before the chosen export runs.
                listDialogHelper.updateView(position);
                listDialogHelper.tryDimissAlertDialog();
                switch ((int) id) {
                    case 5: // 导出到本地
                        String text = "";
                        // Notes are written in reverse list order, because buildNotesText walks
                        // from the last entry to the first.
                        text = buildNotesText();
                        exportToFile(text);

                        break;
                    case 6:

                        // Share subject is the book name, a dash and the read_bz label; the body
                        // is the same text used for the file export.
                        shareText(book.getBookItem().mName + "-" + APP.getString(R.string.read_bz),
                                buildNotesText());

                        break;
                    case 7:
                        exportNote2(book.getBookItem().mName + "-" + APP.getString(R.string.read_bz), renderNotesHtml());
                        break;
                }
            }
        };
        // Built on APP.getCurrActivity() rather than the stored activity field.
        listDialogHelper.buildDialogSys(APP.getCurrActivity(), exportListener).show();
    }

    /**
     * No-op until tryLoad has created noteWindow.
     */
    public void closeWindow() {
        if (noteWindow != null)
            noteWindow.closeWindow();
    }

    public void setBook(BookController book, boolean downLoadPop) {
        this.book = book;
        // downLoadPop becomes bookFlag, which only the next startDownloadChap reads.
        this.bookFlag = downLoadPop;
    }

    public void setIdeaManager(NoteManager ideaManager) {
        this.ideaManager = ideaManager;
    }

    /**
     * Dismisses any open list dialog, then lets the list window relayout only if it is visible and
     * the pen panel relayout if it exists.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (listDialogHelper != null) {
            listDialogHelper.tryDimissAlertDialog();
        }
        if (chapListWindow != null && chapListWindow.getVisibility() == View.VISIBLE) {
            chapListWindow.onConfigChanged();
        }
        if (penWindow != null)
            penWindow.onConfigChanged(newConfig);
    }

    /**
     * Deletes one bookmark or one note: dismisses the context menu, queues the cloud removal,
     * removes the local record, then refreshes the list that shows it. index is passed on only for
     * notes, to noteWindow.deleteLocalNote.
     */
    private void deleteItem(Object item, int index) {
        if (dialog != null)
            dialog.dismiss();
        if (item instanceof BookMark) {
            BookMark mark = (BookMark) item;
            deleteCloudMark(mark);
            // The cloud key was built from the mark's own position, so the row can be removed
            // right after queuing it.
            DBAdapter.getInstance().deleteBookMark(mark.mID);
            bookmarkAdapter.remove(item);
            bookmarkAdapter.notifyDataSetChanged();
            // Shows the empty placeholder when the last bookmark has been removed.
            updateEmptyView(bookmarkAdapter, bookmarkPager);

            APP.sendEmptyMessage(309);
            // Spoken confirmation for accessibility services; it is given chapListWindow as its
            // view.
            Util.accessibilityToast(chapListWindow, "书签已删除");
        } else if (item instanceof Remark) {
            Remark n = (Remark) item;
            deleteCloudHighlight(n);
            // Removes the note from the book's highlights before the notes pager drops its row.
            book.deleteBookHighlight(n);
            if (noteWindow != null) {
                noteWindow.deleteLocalNote(item, index);
            }
            Util.accessibilityToast(chapListWindow, "想法已删除");
        }
        // Posted after either branch, and also when item is neither a BookMark nor a Remark.
        APP.sendEmptyMessage(300);
    }

    // 章节列表点击事件接口
    public void setListenerItemClick(ItemClickListener3
                                             listener) {
        this.listenerItemClick = listener;
    }

    // 章节列表窗口状态改变接口
    public void setListenerWindowStatus(ListenerWindowStatus lis) {
        this.listenerWindowStatus = lis;
    }

    /**
     * Helper of the most recently built list dialog; each menu method replaces it.
     */
    public ListDialogHelper listDialogHelper;

    /**
     * Shows rename, delete and clear-all for one note. Rename works only for a private note or one
     * with no remark text; otherwise its row is disabled and the click handler also ignores id 3.
     */
    public void openListNoteContextMenu(final Activity activity, final Object item, final int index) {
        if (item == null)
            return;
        Remark n = (Remark) item;
        // Example: a public note with remark text gives false, so rename is blocked; a public note
        // with an empty remark gives true.
        final boolean renameAllowed = n.isPrivate()
                || TextUtils.isEmpty(n.remark);
        // LinkedHashMap keeps insertion order 3, 1, 2, so rename is row 0, which is the row
        // setUnEnbalePosition(0) disables.
        Map<Integer, String> map = new LinkedHashMap<>();
        map.put(3, APP.getString(R.string.notes_rename));
        map.put(1, APP.getString(R.string.notes_delete));
        map.put(2, APP.getString(R.string.notes_clear));

        listDialogHelper = new ListDialogHelper(activity, map);
        OnZYItemClickListener onZYItemClickListener = new OnZYItemClickListener() {

            @Override
            public void onItemClick(ZYDialog zyDialog, AdapterView<?> adapterView, View view, int position,
                                    long id) {
                listDialogHelper.updateView(position);
                switch ((int) id) {
                    case 3:
                        if (renameAllowed) {
                            editNote(activity, item);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("set", "1");
                            BEvent.event("uc0102", map);
                        }
                        break;
                    case 1:
                        deleteItem(item, position);
                        HashMap<String, String> eventParams = new HashMap<String, String>();
                        eventParams.put("set", "2");
                        BEvent.event("uc0102", eventParams);

                        break;
                    case 2:
                        // Clear-all goes through a confirmation dialog instead of acting at once.
                        showClearConfirm(APP.getString(R.string.notes_clear), item,
                                APP.getString(R.string.tanks_tip_all_delete_note));
                        break;
                }
            }
        };
        if (!renameAllowed)
            listDialogHelper.setUnEnbalePosition(0);

        SystemBarUtil.openNavigationBar(activity);
        // Kept in the dialog field so deleteItem, editNote and showClearConfirm can dismiss this
        // menu before acting.
        dialog = listDialogHelper.buildDialogSys(activity, onZYItemClickListener);
        dialog.show();
    }

    /**
     * Menu for one bookmark: id 1 deletes it, id 2 asks to confirm removing every bookmark of its
     * book.
     */
    public void openListMarkContextMenu(final Activity activity, final Object target) {
        Map<Integer, String> map = new HashMap<Integer, String>();
        map.put(1, APP.getString(R.string.mark_delete));
        map.put(2, APP.getString(R.string.mark_clear));
        listDialogHelper = new ListDialogHelper(activity, map);
        OnZYItemClickListener onZYItemClickListener = new OnZYItemClickListener() {

            @Override
            public void onItemClick(ZYDialog zydialog, AdapterView<?> adapterView, View view, int position,
                                    long id) {
                listDialogHelper.updateView(position);
                int selection = (int) id;
                switch (selection) {
                    case 1:
                        // Index 0 is passed because the bookmark branch of deleteItem does not use
                        // the index.
                        deleteItem(target, 0);
                        break;
                    case 2:
                        showClearConfirm(APP.getString(R.string.mark_clear), target,
                                APP.getString(R.string.tanks_tip_all_delete_mark));
                        break;
                }
            }
        };
        SystemBarUtil.openNavigationBar(activity);
        dialog = listDialogHelper.buildDialogSys(activity, true, onZYItemClickListener);
        dialog.show();
    }

    /**
     * Dismisses the open menu and asks for confirmation; only footer event 11 clears, any other
     * event does nothing. The target's type chooses whether all bookmarks or all notes of the book
     * are removed.
     */
    private void showClearConfirm(String title, final Object target, String tip) {
        if (dialog != null)
            dialog.dismiss();
        APP.showDialog_custom(title, tip, R.array.alert_btn_d, new IDefaultFooterListener() {

            @Override
            public void onEvent(int what, Object msg) {
                if (what == 11) {
                    if (target instanceof BookMark) {
                        BookMark bm = (BookMark) target;
                        // deleteCloudMarks reads the marks from the database to build their cloud
                        // keys, so it must run before deleteBookMarkByBookId removes those rows.
                        deleteCloudMarks();
                        // Removes the rows for the target bookmark's mBookID.
                        DBAdapter.getInstance().deleteBookMarkByBookId(bm.mBookID);
                        bookmarkAdapter.clear();
                        bookmarkAdapter.notifyDataSetChanged();
                        updateEmptyView(bookmarkAdapter, bookmarkPager);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("set", "3");
                        BEvent.event("uc0102", map);
                        APP.sendEmptyMessage(309);
                        Util.accessibilityToast(chapListWindow, "已清空书签");
                    } else if (target instanceof Remark) {
                        // Clearing notes touches several stores in turn: the idea manager, the
                        // cloud queue, the percent-note table, the highlight table, the book's
                        // in-memory highlights, then the notes pager.
                        long bookId = ((Remark) target).bookId;
                        if (ideaManager != null)
                            ideaManager.clearNote(book.getLocalIdeas());
                        // deleteCloudHighlights queries both the highlight table and the
                        // percent-note table, so it must run before the two deletes below.
                        deleteCloudHighlights();
                        PercentIdeaDao.getInstance().deleteByBookid(bookId);
                        DBAdapter.getInstance().deleteHighLightByBookId(bookId);
                        book.clearBookHighlight();
                        if (noteWindow != null) {
                            noteWindow.clearLocalNotes();
                        }
                        Util.accessibilityToast(chapListWindow, "已清空想法");
                    }
                    APP.sendEmptyMessage(300);
                }
            }
        }, false, null);
    }

    /**
     * Builds the plain-text export from each note that has a start position or is a percent note:
     * a date line, the source text and the remark, each ended by CRLF, plus a blank line per note.
     * Notes are walked from the last list entry to the first. Any exception stops the walk and
     * returns the text built so far; with no noteWindow the result is empty.
     */
    private String buildNotesText() {
        StringBuilder sb = new StringBuilder();
        try {
            if (noteWindow != null) {
                List<ListItem> list = noteWindow.getLocalNotes();
                List<ListItem> listItems = noteWindow.getLocalNotes();
                for (int i = listItems.size() - 1; i >= 0; i--) {
                    Remark bh = (Remark) list.get(i);
                    if (!StringUtil.isEmpty(bh.positionS) || bh.isPercent()) {
                        // bh.style is formatted as a time in milliseconds; the pattern gives the
                        // year and then the month and day without zero padding.
                        CharSequence type = DateFormat.format("yyyy-M-d", bh.style);

                        sb.append(type);
                        sb.append("\r\n");
                        sb.append("原文：").append(bh.summary);
                        sb.append("\r\n");
                        // An empty remark still writes the label with nothing after it; otherwise
                        // emoticon markup is converted by fromHtmlOnlyHandleEmot.
                        sb.append("想法：").append(StringUtil.isEmpty(bh.remark) ? "" :
                                        ZyEditorHelper.fromHtmlOnlyHandleEmot(bh.remark)
                        );
                        sb.append("\r\n");
                        sb.append("\r\n");
                    }
                }
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * Builds the HTML used by the cloud-note export. Each note with a start position is rendered
     * through noteTemplate, the pieces are joined, and the result is placed with the book name and
     * author into a raw template resource. Returns null when the activity is finishing, noteWindow
     * is null, or reading or rendering throws.
     */
    private String renderNotesHtml() {
        if (activity == null || activity.isFinishing())
            return null;
        if (noteWindow == null)
            return null;

        // Placeholder names are collected once and reused for every note.
        Set<String> keys = TemplateRenderer.getParamNames(noteTemplate, "$$");


        List<ListItem> notes = noteWindow.getLocalNotes();
        int size = noteWindow.getLocalNotes().size();
        HashMap<String, String> map = new HashMap<String, String>();

        StringBuilder sb = new StringBuilder();

        for (int i = size - 1; i >= 0; i--) {
            // The map is cleared for each note so values from the previous note cannot fill this
            // one.
            map.clear();
            // Every entry of the notes list must be a BookHighLight for this cast.
            BookHighLight bh = (BookHighLight) notes.get(i);

            if (!StringUtil.isEmpty(bh.positionS)) {
                // The chapter name is looked up from the note's start position.
                map.put("chaptername", book.getChapterNameByPosition(bh.positionS));
                CharSequence time = DateFormat.format("yyyy-M-d", bh.style);
                map.put("time", (String) time);
                map.put("source", bh.summary);
                map.put("note", bh.remark);
                sb.append(TemplateRenderer.render(noteTemplate, map, keys));
            }
        }

        String html = sb.toString();

        InputStream is = activity.getResources().openRawResource(R.raw.youdaonote_templete);
        if(is != null) {
            try {
                // The outer template is read as a string; when it is empty the map is left
                // unchanged.
                String noteContent = Util.readString(is);

                if (!TextUtils.isEmpty(noteContent)) {
                    map.clear();
                    // The outer template receives the cleaned book name, the author and the joined
                    // note HTML as content.
                    map.put("bookname", Util.getClearBookName(book.getBookItem().mName));
                    map.put("author", book.getBookItem().mAuthor);
                    map.put("content", html);
                }

                return TemplateRenderer.render(noteContent, map);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 计算章节在列表中的位置
     */
    private int findChapterIndex(ChapterItem item, ArrayList<ChapterItem> list) {
        // Returns 0 when item or list is null or empty, or when nothing matches. Other chapters
        // match by equal getId(). For a FileBrowserItem every entry is cast to FileBrowserItem,
        // and the result is the last entry with children seen up to the match. Example: for
        // [folderA, a1, folderB, b1] with a target of b1, tempIndex becomes 2 at folderB, and 2 is
        // returned.
        int index = 0;
        int size;
        if (item != null && list != null && (size = list.size()) > 0) {
            int tempIndex = 0;
            for (int i = 0; i < size; i++) {
                ChapterItem temp = list.get(i);
                if (item instanceof FileBrowserItem) {
                    FileBrowserItem target = (FileBrowserItem) item;// 当前需要寻找的章节
                    FileBrowserItem itemPdf = (FileBrowserItem) temp;
                    if (itemPdf.hasChild()) {
                        tempIndex = i;
                    }

                    if (itemPdf.getPath() != null && itemPdf.getPath().equals(target.getPath())) {
                        index = tempIndex;
                        break;
                    }
                } else {
                    if (temp.getId() == item.getId()) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Keeps only entries with mLevel 0, in their original order; list and its entries must not be
     * null.
     */
    private ArrayList<ChapterItem> filterTopLevel(ArrayList<ChapterItem> list) {
        ArrayList<ChapterItem> topList = new ArrayList<ChapterItem>();

        for (ChapterItem item : list) {
            if (item.mLevel == 0) {
                topList.add(item);
            }
        }

        return topList;
    }

    /**
     * Fills a chapter pager. A type 3 book gets a tree adapter and any other type gets
     * ChapterListAdapter2. It then wires the tap, long-press and scroll listeners, scrolls to the
     * given chapter after layout and shows the empty placeholder when there are no rows.
     */
    private void setupChapterList(BookController book, final ChapterItem chapter,
                                  final ArrayList chapters, ViewGroup pagerContainer) {
        ArrayList<ChapterItem> nextItems;
        // For type 10 books the adapter gets its own copy of the list, so the caller's chapters
        // list is not shared with it; other types pass the caller's list directly.
        if (book.getBookItem().mType == 10) {
            nextItems = new ArrayList<ChapterItem>();
            if (chapters != null) {
                nextItems.addAll(chapters);
            }
        } else {
            nextItems = chapters;
        }

        if (book.getBookItem().mType == 3) {
            currentAdapter = new ChapterTreeAdapter(nextItems, chapter);
        } else {
            // Font colour is 0 for types 3, 4 and 12; otherwise the render colour, or 0 when
            // renderConfig is null.
            int _fontColor = book.getBookItem().mType == 3
                    || book.getBookItem().mType == 4
                    || book.getBookItem().mType == 12 ? 0 : renderConfig !=
                    null ? renderConfig.getFontColor() : 0;
            currentAdapter = new ChapterListAdapter2(nextItems, chapter, _fontColor, this.book);


        }

        final ListView lv = (ListView) pagerContainer.findViewById(R.id.list_id);
        lv.setAdapter(currentAdapter);
        currentAdapter.notifyDataSetChanged();
        // The adapter is also stored as the pager view's tag.
        pagerContainer.setTag(currentAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // In the tree, tapping an entry that has children keeps the window open; the
                // listener is notified in both cases.
                if (currentAdapter instanceof ChapterTreeAdapter) {
                    FileBrowserItem item = (FileBrowserItem) currentAdapter.getItem(position);
                    if (!item.hasChild()) {
                        // 最后一层文件，关闭菜单
                        if (chapListWindow != null) {
                            chapListWindow.close();
                        }
                    }
                } else {
                    if (chapListWindow != null) {
                        chapListWindow.close();
                    }
                }
                if (listenerItemClick != null) {
                    // The listener gets the item, the adapter and the position after the window
                    // has been closed.
                    listenerItemClick.onItemClick(currentAdapter.getItem(position), currentAdapter,
                            position);
                }
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listenerItemClick != null) {
                    listenerItemClick.onItemLongClick(currentAdapter.getItem(position), currentAdapter,
                            position);
                }
                // Returning true consumes the long press, so the same touch does not also deliver
                // a tap.
                return true;
            }

        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Writes the shared scrollState that onTimeChanged checks.
                ChapterNotePanel.this.scrollState = scrollState;
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                    totalItemCount) {
            }
        });

        // Selection is posted so it runs after the adapter change has been processed by the list;
        // any exception is ignored.
        lv.post(new Runnable() {

            @Override
            public void run() {
                try {
                    lv.setSelection(findChapterIndex(chapter, chapters));
                } catch (Exception e) {

                }
            }
        });
        updateEmptyView(currentAdapter, pagerContainer);
    }

    /**
     * Shows the empty-state view instead of the list when the adapter has no rows. An icon and
     * text are set only for bookmark and flat chapter adapters, and the icon is tinted in night
     * mode. It ends by asking the list window to refresh when the window exists.
     */
    private void updateEmptyView(ListAdapterBase adapter, ViewGroup pagerContainer) {
        TextView nullShow = (TextView) pagerContainer.findViewById(R.id.list_null_show_content_id);
        ImageView imgShow = (ImageView) pagerContainer.findViewById(R.id.list_null_show_img_id);
        int count = adapter.getCount();
        if (count == 0) {
            pagerContainer.findViewById(R.id.list_id).setVisibility(View.GONE);
            pagerContainer.findViewById(R.id.list_scrooll).setVisibility(View.VISIBLE);
            if (adapter instanceof BookmarkAdapter2) {
                imgShow.setImageResource(R.drawable.bookmarks_empty_icon);
                if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(activity)) {
                    imgShow.setColorFilter(Util.getNightShadowColor());
                }
                nullShow.setText(R.string.tip_book_no_mark);
            } else if (adapter instanceof ChapterListAdapter2) {
                imgShow.setImageResource(R.drawable.book_directory_empty_icon);
                if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(activity)) {
                    imgShow.setColorFilter(Util.getNightShadowColor());
                }
                nullShow.setText(R.string.tip_book_no_chap);
            }
        } else {
            pagerContainer.findViewById(R.id.list_id).setVisibility(View.VISIBLE);
            pagerContainer.findViewById(R.id.list_scrooll).setVisibility(View.GONE);
        }
        if (chapListWindow != null) {
            chapListWindow.notifyDataSetChanged();
        }
    }

    /**
     * Fills the bookmark pager and restores the scroll position saved in
     * WindowUIChapList.gMarkLastIndex and gMarkLastOffset, which are read and written through the
     * class, not through this panel.
     */
    private void setupBookmarkList(BookController book, ArrayList datas, ViewGroup pagerContainer) {
        int fontColor;

        // Types 3, 4 and 12 use the theme's secondary text colour; others use the render font
        // colour, with the same fallback when renderConfig is null.
        if (book.getBookItem().mType == 3
                || book.getBookItem().mType == 4
                || book.getBookItem().mType == 12) {
            fontColor = APP.getResources().getColor(R.color.color_common_text_secondary);
        } else {
            fontColor = renderConfig != null ? renderConfig.getFontColor()
                    : APP.getResources().getColor(R.color.color_common_text_secondary);
        }

        bookmarkAdapter = new BookmarkAdapter2(datas, fontColor);
        final ListView markList = (ListView) pagerContainer.findViewById(R.id.list_id);
        markList.setAdapter(bookmarkAdapter);
        bookmarkAdapter.notifyDataSetChanged();
        pagerContainer.setTag(bookmarkAdapter);

        // Blocks position saving until the restore below has run; see markScrollDone.
        markScrollDone = false;

        markList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chapListWindow != null) {
                    chapListWindow.close();
                }
                if (listenerItemClick != null) {
                    listenerItemClick.onItemClick(bookmarkAdapter.getItem(position), bookmarkAdapter,
                            position);
                }
            }
        });

        markList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listenerItemClick != null) {
                    listenerItemClick.onItemLongClick(bookmarkAdapter.getItem(position), bookmarkAdapter,
                            position);
                }
                return true;
            }
        });

        markList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // With no rows laid out there is no first child to measure, so nothing is saved.
                if (view == null || view.getChildCount() == 0) {
                    return;
                }

                // Saves the first visible index and the first child's top in pixels; a list
                // scrolled so row 7 is first with 40 px hidden above stores 7 and -40.
                if (markScrollDone) {
                    WindowUIChapList.gMarkLastIndex = firstVisibleItem;
                    WindowUIChapList.gMarkLastOffset = view.getChildAt(0).getTop();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ChapterNotePanel.this.scrollState = scrollState;
            }
        });

        // Posted to the application handler so it runs on a later turn of the queue, after the
        // adapter is attached; only then is saving enabled.
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                markList.setSelectionFromTop(WindowUIChapList.gMarkLastIndex,
                        WindowUIChapList.gMarkLastOffset);
                markScrollDone = true;
            }
        });
        updateEmptyView(bookmarkAdapter, pagerContainer);
    }

    /**
     * Queues removal of every bookmark of this book from cloud sync. Skipped for book types 3 and
     * 4 and when the book has no file unique key. Each key is derived from that file key and a
     * mark position. Bookmarks use the value 1 and notes the value 2 across these cloud helpers.
     */
    private void deleteCloudMarks() {
        if (book.getBookItem().mType == 3 ||
                book.getBookItem().mType == 4) {
            return;
        }
        String miscUniques = CloudBookHelper.getFileUnique(book.getBookItem());
        if (StringUtil.isEmpty(miscUniques)) {
            return;
        }
        ArrayList<String> uniques = new ArrayList<>();
        ArrayList<BookMark> marks;
        marks = DBAdapter.getInstance().queryBookMarksA(book.getBookItem().mID);
        // A null query result counts as no marks; the clear call is still made with an empty key
        // list.
        int count = marks == null ? 0 : marks.size();
        for (int i = 0; i < count; i++) {
            String mMarkUni = CloudBookHelper.getMark_Uni(miscUniques, marks.get(i).mPositon);
            uniques.add(mMarkUni);
        }
        CloudSyncManager.getInstance().tryDeleteCloudClearALL(miscUniques, 1, uniques);
    }

    /**
     * Same pattern for notes: positioned highlights get keys built from their start and end
     * positions, percent notes use their stored unique, and both go into one list sent with value
     * 2.
     */
    private void deleteCloudHighlights() {
        if (book.getBookItem().mType == 3 ||
                book.getBookItem().mType == 4) {
            return;
        }
        String miscUniques = CloudBookHelper.getFileUnique(book.getBookItem());
        if (StringUtil.isEmpty(miscUniques)) {
            return;
        }
        ArrayList<String> uniques = new ArrayList<>();
// 想法
        ArrayList<BookHighLight> datas
                = DBAdapter.getInstance().queryHighLightsList(book.getBookItem().mID);
        int count = datas == null ? 0 : datas.size();
        for (int i = 0; i < count; i++) {
            BookHighLight bh = datas.get(i);
            String uni = CloudBookHelper.getHighLight_Uni(miscUniques, bh.positionS, bh.positionE);
            uniques.add(uni);
        }
// 笔记
        ArrayList<ChapterNote> percentNotes = PercentIdeaDao.getInstance().
                queryList(book.getBookItem().mID);
        count = percentNotes == null ? 0 : percentNotes.size();
        for (int i = 0; i < count; i++) {
            ChapterNote pn = percentNotes.get(i);
            String uni = pn.unique;
            uniques.add(uni);
        }

        CloudSyncManager.getInstance().tryDeleteCloudClearALL(miscUniques, 2, uniques);

    }

    /**
     * Single-bookmark counterpart of deleteCloudMarks; note that tryDeleteCloud takes the kind
     * first, while tryDeleteCloudClearALL takes the file key first.
     */
    private void deleteCloudMark(BookMark mark) {
        if (book.getBookItem().mType == 3 ||
                book.getBookItem().mType == 4) {
            return;
        }
        String miscUniques = CloudBookHelper.getFileUnique(book.getBookItem());
        if (StringUtil.isEmpty(miscUniques)) {
            return;
        }

        String uni = CloudBookHelper.getMark_Uni(miscUniques, mark.mPositon);
        ArrayList<String> uniques = new ArrayList<>();
        uniques.add(uni);
        CloudSyncManager.getInstance().tryDeleteCloud(1, miscUniques, uniques);
    }

    /**
     * Keys are built the same way as in deleteCloudHighlights: the stored unique for percent
     * notes, and the start and end positions otherwise.
     */
    private void deleteCloudHighlight(Remark o) {
        if (book.getBookItem().mType == 3 ||
                book.getBookItem().mType == 4) {
            return;
        }
        String miscUniques = CloudBookHelper.getFileUnique(book.getBookItem());
        if (StringUtil.isEmpty(miscUniques)) {
            return;
        }
        String uni;
        if (o.isPercent()) {
            uni = o.unique;
        } else {
            uni = CloudBookHelper.getHighLight_Uni(miscUniques, o.positionS, o.positionE);
        }
        ArrayList<String> uniques = new ArrayList<>();
        uniques.add(uni);
        CloudSyncManager.getInstance().tryDeleteCloud(2, miscUniques, uniques);
    }

    /**
     * 导出到本地
     */
    private void exportToFile(String text) {
        // Writes text as UTF-8 to the notebook directory as the book file name without extension,
        // a dash, the read_bz label and .txt. It creates the directory when needed, replaces an
        // existing file of that name, then shows a success dialog. Nothing is written when
        // noteWindow is null, holds no notes, or text is empty; any exception is logged and shown
        // as an export-failure toast.
        FileOutputStream output = null;
        try {
            if (noteWindow != null
                    && noteWindow.getLocalNotes().size() != 0) {
                if (StringUtil.isEmpty(text)) {
                    return;
                }

                String dir = PATH.getNoteBook();
                if (!FILE.isDirExist(dir))
                    FILE.createDir(dir);
                String fileName = FILE.getNameNoPostfix(book.getBookItem().mFile) + "-"
                        + APP.getString(R.string.read_bz);
                File file = new File(dir + fileName + ".txt");
                file.createNewFile();
                output = new FileOutputStream(file);
                output.write(text.getBytes("UTF-8"));
                // The path shown to the user is PATH.getWorkDir() plus NoteBook/ and the file name
                // without the .txt suffix.
                String showName = PATH.getWorkDir() + "NoteBook/" + fileName;
                APP.showDialog_OK(APP.getString(R.string.cloud_my_notebook_edit_daochu),
                        String.format(APP.getString(R.string.cloud_my_notebook_Export_SUC), showName),
                        null, null);

            }
        } catch (Exception e) {
            LOG.e(e);
            APP.showToast(R.string.export_fail);
        } finally {
            // The stream is closed on every path.
            FILE.close(output);
        }
    }

    /**
     * 发送笔记到其他地方
     */
    private void shareText(String title, String content) {
        // Empty content sends nothing. Otherwise a plain-text ACTION_SEND is shown through a
        // chooser on the current activity; any Throwable, including a null current activity, is
        // only logged.
        if (StringUtil.isEmpty(content))
            return;
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_TEXT, content);
        if (title != null) {
            it.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        try
        {
            Activity activity = APP.getCurrActivity();
            activity.startActivity(Intent.createChooser(it, APP.getString(R.string.choose_title)));
        } catch(Throwable e)
        {
            LOG.e(e);
        }

    }

    /**
     * 导出到有道云笔记
     */
    private void exportNote2(String title, String content) {
        // Stops on a null current activity, on a getNetType result of -1 with a network-error
        // toast, or on an empty title or content, which includes a null result from
        // renderNotesHtml.
        Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return;
        }

        if (Device.getNetType(activity) == -1) {
            APP.showToast(R.string.tip_net_error);
            return;
        }

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            APP.showToast(R.string.export_fail);
            return;
        }

        YoudaoNoteExporter exporter = new YoudaoNoteExporter(activity);
        exporter.exportNote(title, content);
    }

    /**
     * Opens the idea editor for one note. The note's public state and whether it had remark text
     * are captured before editing, so onDone can choose how to call uploadAdd, updateNum and
     * updatePercnetNote.
     */
    private void editNote(final Activity activity, Object obj) {
        if (dialog != null)
            dialog.dismiss();
        // A null obj reaches the cast and then returns on the null check, after the menu has
        // already been dismissed.
        final Remark note = (Remark) obj;
        if (note == null)
            return;

        String summary = note.summary;
        // When the read config's mLanguage flag is on, the summary shown in the editor is
        // converted with convertStrFanJian mode 1; the stored note is not changed.
        if (ConfigMgr.getInstance().getReadConfig().mLanguage && !TextUtils.isEmpty(summary)) {
            summary = core.convertStrFanJian(summary, 1);
        }

        // 修改前的公开状态和想法是否为空
        final boolean wasPublic = !note.isPrivate();
        final boolean wasEmpty = TextUtils.isEmpty(note.getRemark());
        // The last argument is true only when the book has an item with a positive mBookID; book
        // id and name are added only when the item exists.
        Bundle bundle = IdeaDialog.initBundle(summary, note.getRemark(), !wasPublic,
                book != null && book.getBookItem() != null && book.getBookItem().mBookID > 0);

        if (book != null && book.getBookItem() != null) {
            IdeaDialog.addToBundle(bundle, String.valueOf(book.getBookItem().mBookID),
                    book.getBookItem().mName);
        }

        IdeaDialog dialog = new IdeaDialog(activity, new IdeaDialog.IdeaDoneListener() {

            @Override
            public void onDone(String mRemark, String tags, boolean isPrivate, boolean isModify) {
                // Only notes with a chapter id above 0 get a note type: 1 for private, 2 for
                // public. It is stored on a ChapterNote directly or on a highlight's mIdea when
                // that is present.
                if (note.getChapterId() > 0) {
                    int noteType;
                    if (isPrivate) {
                        noteType = 1;
                    } else {
                        noteType = 2;
                    }
                    if (note instanceof ChapterNote)
                        ((ChapterNote) note).noteType = noteType;
                    else if (note instanceof BookHighLight) {
                        if (((BookHighLight) note).mIdea != null)
                            ((BookHighLight) note).mIdea.noteType = noteType;
                    }
                }
                // Saving and the pager refresh happen even when ideaManager is null; the return
                // below then skips the upload and message 300.
                book.editBookHighlightRemark(note, mRemark);
                if (noteWindow != null)
                    noteWindow.update();

                boolean empty = TextUtils.isEmpty(mRemark);
                if (ideaManager == null)
                    return;

                if (note instanceof BookHighLight)
                    ideaManager.updateNote((BookHighLight) note);
                // When a private note stays private, nothing is uploaded.
                if (wasPublic || !isPrivate) {
                    boolean newNote;
                    // Trace: a public note with text edited to other text gives newNote false, so
                    // uploadAdd gets true; a note that was private before, or was empty and now
                    // has text, gives newNote true.
                    if (!isPrivate) {
                        //公开了
                        if ((wasEmpty && !empty) || !wasPublic)
                            newNote = true;
                        else
                            newNote = false;
                        ideaManager.uploadAdd(note, !newNote, isModify, null);
                        if (note instanceof ChapterNote && !wasPublic) {
                            ideaManager.updatePercnetNote((ChapterNote) note, 1);
                        }
                    } else {
                        ideaManager.uploadAdd(note, true, isModify, null);
                        if (!wasEmpty && !empty) {
                            ideaManager.updateNum(note, false);
                        }
                        if (note instanceof ChapterNote) {
                            ideaManager.updatePercnetNote((ChapterNote) note, 2);
                        }
                    }
                }
                APP.sendEmptyMessage(300);
            }
        }, bundle);
        dialog.show();
    }

    /**
     * Refreshes the notes pager only when it has notes and no list is scrolling; scrollState is
     * shared, so scrolling the chapter or bookmark list also defers the refresh.
     */
    public void onTimeChanged() {
        if (noteWindow == null)
            return;
        if (noteWindow.getLocalNotes() != null
                && noteWindow.getLocalNotes().size() > 0
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            noteWindow.update();
        }
    }

    /**
     * 下载章节
     */
    public void startDownloadChap() {
        // Starts the chapter download after checking for a running task: type 24 books go through
        // ReadOrderDispatcher, other types through Ebk3DownloadManager. An existing task for the
        // book shows the downloading toast and returns.
        BookItem item = book.getBookItem();
        int bookId = item.mBookID;
        if (item.mType == 24) {
            if (ReadOrderTaskManager.getInstance().hasTask(SerializedEpubHelper.getPackDownloadPurchasedTaskKey("" + bookId))) {
                APP.showToast(R.string.chap_download_ing);
                return;
            }
        } else if (Ebk3DownloadManager.getInstance().hasTask(item.mFile)) {
            APP.showToast(R.string.chap_download_ing);
            return;
        }

        // Only these two readers proceed; type 24 books must be EpubBookReader and other types
        // BookChapterManager for the casts below.
        if (!(book instanceof BookChapterManager) && !(book instanceof EpubBookReader)) {
            return;
        }
        int num = book.getCurrChapIndex();// 开始下载的章节索引
        // Trace: the current index is 3, chapters 3 and 4 need no download and chapter 5 does, so
        // the loop stops at 5 and num becomes 6 below. When no chapter needs a download, num ends
        // at the chapter count plus one.
        for (; num < book.getChapterCount(); num++) {
            if (item.mType == 24) {
                if (((EpubBookReader) book).needDownloadChap(num)) {
                    break;
                }
            } else if (((BookChapterManager) book).needDownloadChap(num)) {
                break;
            }
        }
        // A pending bookFlag overrides the computed start with 0.
        if (bookFlag) {
            num = 0;
        } else {
            num++;
        }
        if (item.mType == 24) {
            //刷新选中章节
            if (currentAdapter != null) {
                currentAdapter.notifyDataSetChanged();
            }
            ChapPackFeeInfo feeInfo = new ChapPackFeeInfo();
            feeInfo.bookId = bookId;
            feeInfo.bookName = item.mName;
            feeInfo.startIndex = num;
            String url = URL.appendURLParam(URL.URL_EBK3_KEY_DOWNLOAD + bookId);
            ReadOrderDispatcher.getInstance().dispatchChapPackDownload(1, url,
                    feeInfo, new UpdateCallback() {
                        @Override
                        public void update(ObserverList list, boolean isSuccess, Object tag) {
                            // On failure the progress dialog is hidden and a toast shown; success
                            // needs no action here.
                            if (!isSuccess) {
                                APP.hideProgressDialog();
                                APP.showToast(APP.getString(R.string.pack_accept_fail));
                            }
                        }
                    }, new ChapPackDownloadTask.ProgressListener() {
                        @Override
                        public void onEventProgress(ChapPackDownloadTask.TaskProgress progressInfo, boolean isFreeDownload) {
                           //通知WindowUIChapList更新章节下载进度
                            if(chapListWindow != null){
                                // The task's progress index is passed to the list window reduced
                                // by one.
                                chapListWindow.updateChapDownloadProgress(isFreeDownload, progressInfo.success, progressInfo.chapNum, progressInfo.total,
                                        progressInfo.index - 1);
                            }
                        }
                    });
        } else {
            Ebk3DownloadManager.getInstance().start(bookId, num, item.mFile, book.getChapterCount());// 开始下载
        }
        // The flag is consumed by one download start, whichever branch ran.
        bookFlag = false;


    }

    public WindowUIChapList getUIChapListWindow() {
        return chapListWindow;
    }

    /**
     * Variant for file-tree books. The first call builds the window with a chapter pager of
     * top-level entries, with item selected, and a bookmark pager, using night-adjusted theme
     * colours. Later calls only reattach the status listener and show the window if it is hidden.
     * renderConfig, the fragment field and noteWindow are not set here.
     */
    @SuppressLint("InflateParams")
    public void tryLoadCHMList(BaseFragment fragment, IWindowControl ctrl, BookController currentBook,
                               FileBrowserItem item) {

        if (activity == null || activity.isFinishing())
            return;
        book = currentBook;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (chapListWindow == null) {
            chapListWindow = new WindowUIChapList(activity, currentBook);
            chapListWindow.setFragment(fragment);
            chapterPager = (ViewGroup) inflater.inflate(R.layout.pop_read_chap_list_pager, null);
            bookmarkPager = (ViewGroup) inflater.inflate(R.layout.pop_read_chap_list_pager, null);
            List<View> list = new ArrayList<>();
            list.add(chapterPager);
            list.add(bookmarkPager);

            // Both the top-level filtering and the list setup receive this list directly, so it
            // must not be null.
            ArrayList<ChapterItem> listTop = currentBook.getChapterList(true);
            ArrayList<ChapterItem> topList = filterTopLevel(listTop);
            setupChapterList(currentBook, item, topList, chapterPager);
            ArrayList<BookMark> mBookMarkList = currentBook.getBookMarkList();
            setupBookmarkList(currentBook, mBookMarkList, bookmarkPager);
            chapListWindow.setPagers(list);
            int bgColor = APP.getResources().getColor(R.color.menu_color_list_bg);
            int fontColor = APP.getResources().getColor(R.color.color_common_text_secondary);
            bgColor = Util.getNightColor(bgColor);
            fontColor = Util.getNightColor(fontColor);
            chapListWindow.initShowInfor(bgColor, fontColor, "");
            int[] title_id = new int[]{
                    R.string.read_mark,
                    R.string.read_chap};

            chapListWindow.intTab(title_id);
            chapListWindow.setBookName(currentBook.getBookItem().mName);
        }
        chapListWindow.setListenerWindowStatus(listenerWindowStatus);
        chapListWindow.noPaddingTop = true;
        chapListWindow.noPaddingBottom = true;
        // Showing uses the same window id as tryLoad, so only one of the two windows is shown at a
        // time under that id.
        if (ctrl.isShowing(900000008))
            return;
        ctrl.show(900000008, chapListWindow);
    }

    /**
     * Main entry: records the fragment, book and render config and finds the current catalog item,
     * using the first chapter when there is none. The first call builds the window with chapter,
     * bookmark, optional notes and pen pagers. Later calls refresh the chapter adapter with the
     * new list and selection. Nothing happens when the activity is finishing or core is null.
     */
    @SuppressLint("InflateParams")
    public void tryLoad(BookBrowserFragment fragment, IWindowControl ctrl, BookController currentBook, core core,
                        RenderConfig renderConfig) {
        if (activity == null || activity.isFinishing())
            return;
        if (core == null) {
            return;
        }
        this.fragment = fragment;
        book = currentBook;
        this.renderConfig = renderConfig;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayList<ChapterItem> list = this.book.getChapterList(true);
        ChapterItem chapter = (ChapterItem) core.getCatalogItemCur();
        // The catalog-page event is sent only when the book has at least one chapter.
        if (list != null && list.size() > 0) {
            if (chapter == null) {
                chapter = list.get(0);
            }
            // 打开目录
            SensorsTracker.trackEvent(fragment, "get_catalog_page", new JSONObject());
        }

        if (chapListWindow == null) {
            chapListWindow = new WindowUIChapList(activity, currentBook);
            chapListWindow.setCore(core);
            chapListWindow.setFragment(fragment);
            noteWindow = new ChapterNotesPanel(activity, currentBook, this);
            List<View> list_pager = new ArrayList<View>();
            chapterPager = (ViewGroup) inflater.inflate(R.layout.pop_read_chap_list_pager_ext,
                    null);
            bookmarkPager = (ViewGroup) inflater.inflate(R.layout.pop_read_chap_list_pager, null);
            list_pager.add(chapterPager);
            list_pager.add(bookmarkPager);
            // The notes pager is left out when isHealthyMode() returns true, and ideaPager stays
            // null.
            if (!HWRely.isHealthyMode()) {
                ideaPager = noteWindow.getRootView();
                list_pager.add(ideaPager);
            }

            if (DeviceInfor.isSupportPenSdk()) {
                penWindow = new PenPanel(activity, currentBook, this);
                list_pager.add(penWindow.getRootView());
            }
            ArrayList<BookMark> mBookMarkList = currentBook.getBookMarkList();
            setupBookmarkList(currentBook, mBookMarkList, bookmarkPager);
            setupChapterList(currentBook, chapter, list, chapterPager);
            chapListWindow.setPagers(list_pager);
            //********************************颜色值*****************************************
            //正文文字颜色
            int fontColor = renderConfig.getFontColor();
            //背景颜色
            int bgColor = renderConfig.getBgColor();
            //背景图路径
            String bgImgPath = renderConfig.isUseBgImgPathForUnEngine() ? renderConfig.getBgImgPath() : "";
            chapListWindow.initShowInfor(bgColor, fontColor, bgImgPath);
            if (HWRely.isHealthyMode()) {
                int[] title_id = new int[]{
                        R.string.read_mark,
                        R.string.read_idea,
                        R.string.read_postil};
                chapListWindow.intTab(title_id);
            } else {
                int[] title_id = new int[]{
                        R.string.read_mark,
                        R.string.read_idea,
                        R.string.read_chap,
                        R.string.read_postil};
                chapListWindow.intTab(title_id);
            }

            chapListWindow.setBookName(currentBook.getBookItem().mName);
            chapListWindow.noPaddingTop = true;
            chapListWindow.noPaddingBottom = true;
            // The window is shown before the bottom callbacks are registered and the data refresh
            // is requested.
            ctrl.show(900000008, chapListWindow);
            chapListWindow.setOnBottomClickListener(chapterCallback, cacheProgressListener);
            chapListWindow.notifyDataSetChanged();
        } else {
            // Refresh branch: only a flat ChapterListAdapter2 gets the new list and selection, and
            // the selection is set directly instead of posted; a tree adapter only gets the
            // empty-view check.
            ListView lv = (ListView) chapterPager.findViewById(R.id.list_id);
            ListAdapterBase adapter = (ListAdapterBase) lv.getAdapter();
            if (adapter instanceof ChapterListAdapter2) {
                currentAdapter.setDatas(list);
                ((ChapterListAdapter2) adapter).setSelectedChapter(chapter);
                try {
                    lv.setSelection(findChapterIndex(chapter, list));
                } catch (Exception e) {

                }
                currentAdapter.notifyDataSetChanged();
            }
            updateEmptyView(currentAdapter, chapterPager);
        }
        chapListWindow.setListenerWindowStatus(listenerWindowStatus);
        // On the first call the window is already showing from above, so this returns; on refresh
        // calls it shows the window only when it is hidden.
        if (ctrl.isShowing(900000008))
            return;
        ctrl.show(900000008, chapListWindow);
    }
}
