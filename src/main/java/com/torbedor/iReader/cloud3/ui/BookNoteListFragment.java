/*
 * Shows one book's highlights and paragraph notes in a list, and lets the user delete, edit or
 * share each note or export all of them as a text file or shared text. A NoteBookListPresenter
 * built in the constructor loads the data and answers through updateMainView or onError. The
 * adapter reports per-item actions to noteListerner. Editing stores the tapped row in
 * selectedPosition before opening the editor, and handleEditResult later reads that index to
 * update the row, the database and the cloud copy. Delete requests go to presenter.tryDelete;
 * remove animates the visible rows and drops the item from the adapter when an animation ends,
 * closing the page once the list is empty.
 */
package com.torbedor.iReader.cloud3.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.MessageReqNote;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.EmptyViewGroup;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ChapterNote;
import unnamed.CloudBookHelper;
import unnamed.CloudSyncManager;
import unnamed.EventListener4;
import unnamed.NoteBookListPresenter;
import unnamed.NoteExportData;
import unnamed.NoteListAdapter;
import unnamed.NoteRecord;
import unnamed.PageRouter;
import unnamed.PercentIdeaDao;
import unnamed.Remark;
import unnamed.StringUtil;

public class BookNoteListFragment extends BaseFragment<NoteBookListPresenter> {
    /**
     * Created in the constructor and handed to the base class through setPresenter. Note actions,
     * export and tracking read noteBook, bookDetail, bookName and bookUuid from it.
     */
    public NoteBookListPresenter presenter;

    /**
     * Found in onCreateView. remove walks its visible children to find the row to animate, so only
     * rows on screen can be animated away.
     */
    public ListView listView;

    /**
     * Receives state 0 when data arrives, 2 when the data is null and 1 on error. Its retry hook
     * calls presenter.loadData.
     */
    public EmptyViewGroup emptyView;//loading页面

    //笔记列表适配器
    public NoteListAdapter adapter;

    public View rootView;

    //当前编辑的笔记位置，编辑返回后用于更新和定位该笔记
    public int selectedPosition;

    //删除,分享，编辑事件监听
    public EventListener4 noteListerner = new EventListener4() {
        // Single entry point for adapter actions: evenType 1 deletes, 2 opens the editor and 3
        // shares. Any other value does nothing visible. Every handled case that completes logs a
        // click event carrying the note id.
        @Override
        public void onEvent(Remark remark, int evenType) {
            Map<String, String> pageMap;
            String r_id = "";
            boolean isHighlight = remark instanceof BookHighLight;
            pageMap = new HashMap<>();
            pageMap.put("bid", presenter.noteBook.mUnique);
            pageMap.put("name", presenter.noteBook.mBookName);
            // Highlights are identified for tracking by book path plus start and end positions;
            // other notes use their own unique id.
            if (isHighlight) {
                r_id = CloudBookHelper.getHighLight_Uni(presenter.bookDetail.bookPath, remark.positionS, remark.positionE);
            } else {
                r_id = remark.getUnique();
            }

            switch (evenType) {
                case 1://删除
                    //从缓存和服务器删除
                    presenter.tryDelete(remark);
                    eventClick(NOTE_LIST, presenter.noteBook.mBookName, presenter.noteBook.mUnique, DELETE, r_id);
                    break;
                case 2://编辑
                    // Saved so handleEditResult can find the same row when the editor returns. The
                    // list must keep its order until then, because the position is read back by
                    // index.
                    selectedPosition = adapter.getIndex(remark);
                    Bundle bundle = new Bundle();
                    // Opens the editor with supportEntrance 4 and a 500 character limit. The
                    // current formatted remark and the note's unique id are passed so the editor
                    // opens prefilled.
                    bundle.putInt("supportEntrance", 4);
                    bundle.putInt("maxCount", 500);
                    bundle.putCharSequence("remark", remark.remarkFormat);
                    String u = remark.unique;
                    bundle.putString("unique", u);
                    // 0x2107 is passed as the request code. handleEditResult acts only on a result
                    // code with the same value.
                    PageRouter.startActivityOrFragmentForResult(getActivity(), PageRouter.makePluginUrl("pluginwebdiff_bookdetail") + "/BookCommentFragmentNew", bundle, 0x2107, false);
                    eventClick(NOTE_LIST, presenter.noteBook.mBookName, presenter.noteBook.mUnique, EDIT, r_id);
                    break;
                case 3://分享
                    // A network type of -1 stops sharing with a toast before anything is logged or
                    // sent.
                    if (DeviceInfor.getNetTypeImmediately(APP.getAppContext()) == -1) {
                        APP.showToast(R.string.share_note_network_disconnect_tips);
                        return;
                    }
                    // The cover path built from the book name is used as the share icon, so it
                    // only matches a cover stored under that exact name.
                    String bitmapPath = PATH.getCoverDir() + presenter.noteBook.mBookName + ".jpg";
                    // Tracking errors are swallowed so they never block the share.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("pos", ShareUtil.getPosCloudnote());
                        BEvent.event("share", jsonObject.toString());
                    } catch (Exception e) {
                    }
                    MessageReqNote reqNote = new MessageReqNote(getString(R.string.share_note_remark), remark.summary, remark.remark, ShareUtil.getPosCloudnote(), ShareUtil.getTypeNote(), "");
                    reqNote.mIconPath = bitmapPath;
                    reqNote.isHideEdit = false;
                    reqNote.mShareStyle = "styleNote";
                    reqNote.mBookName = presenter.noteBook.mBookName;
                    reqNote.mBookId = presenter.bookUuid;
                    // For highlights, the attached idea's noteType is copied so the share can tell
                    // note kinds apart. Other notes keep the request's default type.
                    if (isHighlight) {//区分点划线想法和段评卡片
                        NoteRecord record = ((BookHighLight) remark).mIdea;
                        if (record != null) {
                            reqNote.mNoteType = record.noteType;
                        }
                    }
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("id", String.valueOf(presenter.noteBook.mUnique));
                        // The remark flag is true only when the note has non-empty text.
                        boolean isNote = !StringUtil.isEmptyNull(remark.remark);
                        obj.put("remark", isNote);
                        reqNote.add(obj.toString());
                    } catch (Exception e) {
                    }
                    Share share = Share.getInstance();
                    share.onShare(getActivity(), ShareEnum.NOTE, reqNote, new ShareStatus());
                    eventClick(NOTE_LIST, presenter.noteBook.mBookName, presenter.noteBook.mUnique, SHARE, r_id);
                    break;
            }
        }
    };

    /**
     * Length in milliseconds of every row removal animation.
     */
    public static final int ANIMATION_DURATION = 300;

    /**
     * Keys of the map sent by eventClick.
     */
    public static final String PAGE_TYPE = "page_type";

    public static final String PAGE_NAME = "page_name";

    public static final String PAGE_KEY = "page_key";

    public static final String CLI_RES_TYPE = "cli_res_type";

    public static final String CLI_RES_ID = "cli_res_id";

    /**
     * Values passed to eventClick as the click result type.
     */
    public static final String OPEN = "open";

    //每一条笔记
    public static final String NOTE_LIST = "note_list";

    public static final String SHARE = "share";

    public static final String DELETE = "delete";

    public static final String EDIT = "edit";

    public static final String BK = "bk";

    public BookNoteListFragment() {
        // The presenter is built here, before any view exists, so it is ready when lifecycle
        // callbacks reach it.
        presenter = new NoteBookListPresenter(this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cloud_note_book_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.cloudNoteBookList);
        emptyView = (EmptyViewGroup) rootView.findViewById(R.id.empty_and_loading_view);
        // Retry on the empty or error view reloads through the presenter, which answers through
        // updateMainView or onError.
        emptyView.setReFetchListener(new EmptyViewGroup.ReFetchListener() {
            @Override
            public void reFetchData() {
                presenter.loadData();
            }
        });

        // The shadow under the toolbar takes its drawable and its height from the current theme.
        View topShadow = rootView.findViewById(R.id.top_shadow_view);
        topShadow.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.cloud_slid_bar_layer));
        topShadow.getLayoutParams().height = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.theme_shadow_up_height);

        // Must run after listView is found, since it creates the adapter and attaches
        // noteListerner.
        setupListView();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posted so the toolbar has been laid out and reports its real height. The empty view's
        // top margin is then set to that height so it sits below the toolbar.
        if (mToolbar != null) {
            mToolbar.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
                    params.topMargin = mToolbar.getHeight();
                    emptyView.setLayoutParams(params);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listView != null) {
            // Side padding is recomputed from the activity after a configuration change, using the
            // same values as setupListView.
            listView.setPadding(Util.getPadMargin(getActivity()), 0, Util.getPadMargin(getActivity()), 0);
        }
    }

    @Override
    public void assembleToolbar() {
        // Falls back to a generic title when the presenter has no book name.
        if (TextUtils.isEmpty(presenter.bookName)) {
            mToolbar.setTitle(R.string.high_line_note);
        } else {
            mToolbar.setTitle(presenter.bookName);
        }
        // Adds a 48 dp wide export icon to the toolbar. Tapping it opens the same export dialog as
        // the tool menu item.
        Menu exportMenu = new Menu<ImageView>() {
            @Override
            public ImageView getMenuView() {
                ImageView ivExport = new ImageView(getActivity());

                ivExport.setId(R.id.menu_booknote_daochu_id);
                ivExport.setLayoutParams(new ViewGroup.LayoutParams(Util.dipToPixel2(getActivity(), 48), ViewGroup.LayoutParams.WRAP_CONTENT));
                ivExport.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ivExport.setImageResource(R.drawable.icon_submit_dark);
                ivExport.setContentDescription("\u5bfc\u51fa");
                ivExport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses bookDetail as loaded at tap time; showExportDialog shows a toast
                        // instead of the dialog if it holds no notes.
                        showExportDialog(presenter.bookDetail);
                    }
                });
                return ivExport;
            }
        };

        mToolbar.addMenu(exportMenu);

    }

    @Override
    public boolean onToolMenuItemClick(MenuItem item) {
        // The export dialog opens for any menu item, before the base class handles the click.
        showExportDialog(presenter.bookDetail);
        return super.onToolMenuItemClick(item);
    }

    @Override
    public void finish() {
        // setResult is called on both exit paths, so it runs however the page closes. It can run
        // twice when finish leads to destroy.
        mPresenter.setResult();
        super.finish();
    }

    @Override
    public void onDestroy() {
        mPresenter.setResult();
        super.onDestroy();
    }

    /**
     * @des 显示错误状态
     */
    public void onError() {
        // Shows state 1 of the empty view, with no message.
        emptyView.handleEmptyView(1, "");
    }

    /**
     * @des 返回回调
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Edit results are handled whether they arrive through this callback or through
        // onActivityResult; both forward the result code and data to handleEditResult.
        super.onFragmentResult(requestCode, resultCode, data);
        handleEditResult(resultCode, data);
    }

    /**
     * @des 更新当前要在listview显示的数据
     */
    public void updateMainView(NoteExportData cRestoreRsp) {
        // Null data shows state 2 and leaves the adapter unchanged. Otherwise the adapter is
        // refilled from the export data and redrawn.
        if (cRestoreRsp != null) {
            emptyView.handleEmptyView(0, "");
            adapter.setCRestoreRsp(cRestoreRsp);
            adapter.notifyDataSetChanged();
        } else {
            emptyView.handleEmptyView(2, "");
        }
    }


    /**
     * Always puts page_type, and adds each of the other four keys only when its value is non-null.
     * Example: eventClick(NOTE_LIST, name, null, DELETE, id) sends four keys and no page_key.
     */
    public static void eventClick(String pageType, String pageName, String pageKey, String cli_re_type, String cli_re_id) {
        HashMap<String, String> eMap = new HashMap<>();
        eMap.put(PAGE_TYPE, pageType);
        if (pageName != null) {
            eMap.put(PAGE_NAME, pageName);
        }
        if (pageKey != null) {
            eMap.put(PAGE_KEY, pageKey);
        }
        if (cli_re_type != null) {
            eMap.put(CLI_RES_TYPE, cli_re_type);
        }
        if (cli_re_id != null) {
            eMap.put(CLI_RES_ID, cli_re_id);
        }
        BEvent.clickEvent(eMap, true, null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleEditResult(resultCode, data);
    }

    @Override
    public void onThemeChanged(boolean isNight) {
        super.onThemeChanged(isNight);
        // Rows are rebound so they pick up the new theme.
        adapter.notifyDataSetChanged();
    }

    /**
     * 编辑修改后，更新页面
     *
     * @param resultCode
     * @param data
     */
    private void handleEditResult(int resultCode, Intent data) {
        // Handles only a result code of 0x2107 that comes with extras. Any other result leaves the
        // list untouched.
        if (resultCode == 0x2107 && data != null && data.getExtras() != null) {
            String remark = "";
            boolean noteType = false;
            boolean anonymous = false;
            // Reading extras is guarded. If reading the remark fails, it stays empty and nothing
            // below runs.
            try {
                remark = data.getExtras().getString("remark");
                noteType = data.getExtras().getBoolean("noteType");
                anonymous = data.getExtras().getBoolean("anonymous", false);
            } catch (Throwable throwable) {
                LOG.e(throwable);
            }

            // An empty or missing remark is ignored, so an edit cannot clear a note here.
            if (!TextUtils.isEmpty(remark)) {
                // The row is found by the index saved when editing began.
                Remark item = (Remark) adapter.getItem(selectedPosition);
                boolean isHighLight = item instanceof BookHighLight;
                if (isHighLight) {//区分点划线
                    NoteRecord ideaRecord = ((BookHighLight) item).mIdea;
                    if (ideaRecord != null) {
                        // Maps the boolean to the stored note type: true gives 1 and false gives
                        // 2. It is set on the highlight's idea or on the chapter note.
                        ideaRecord.noteType = noteType ? 1 : 2;
                    }
                } else if (item instanceof ChapterNote) {
                    ((ChapterNote) item).noteType = noteType ? 1 : 2;
                }
                // style holds the edit time in milliseconds. buildNoteText sorts entries by it and
                // prints it as the date.
                item.style = System.currentTimeMillis();
                item.remark = remark;
                item.setAnonymous(anonymous ? 1 : 0);
                adapter.update(selectedPosition, item);
                adapter.notifyDataSetChanged();
                // Scroll errors are ignored because the data update has already been applied.
                try {
                    listView.setSelection(selectedPosition);
                } catch (Exception e) {
                }

                if (isHighLight) {
                    BookHighLight highLight = (BookHighLight) item;
                    NoteRecord ideaRecord = highLight.mIdea;
                    if (ideaRecord != null) {
                        // The idea's note id is refreshed from the database by the highlight's
                        // positions before the highlight row is written back.
                        ideaRecord.notesId = DBAdapter.getInstance().queryNoteIdByUnique(highLight.positionS, highLight.positionE);
                    }

                    //更新数据库的笔记
                    boolean isMailUpdate = false;
                    DBAdapter.getInstance().updateHighLightByPostion(highLight, isMailUpdate);

                } else {
                    //更新数据库的段评数据
                    PercentIdeaDao.getInstance().update((ChapterNote) item);

                }
                //同步到服务器
                String devInfo = DeviceInfor.mBrand + DeviceInfor.mModelNumber;
                // Cloud sync runs after the local write and is tagged with brand plus model as the
                // device string.
                CloudSyncManager.getInstance().tryUpdateNote(presenter.noteBook, item, devInfo);
            }
        }
    }

    /**
     * @des 设置listView
     */
    private void setupListView() {
        // The adapter starts with no data; updateMainView fills it later.
        adapter = new NoteListAdapter(getContext(), null);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // A transparent 12 dp divider spaces the note cards apart.
        listView.setDividerHeight(Util.dipToPixel2(12));
        listView.setPadding(Util.getPadMargin(getActivity()), 0, Util.getPadMargin(getActivity()), 0);
        adapter.setINoteCallBack(noteListerner);
    }

    /**
     * 分享文本
     *
     * @param title
     * @param txt
     */
    private void shareText(String title, String txt) {
        // Empty or null text shares nothing. This includes a null from a failed buildNoteText.
        if (StringUtil.isEmpty(txt)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, txt);
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        try {
            // The chooser is started from the current app activity. A failure to launch it is only
            // logged.
            APP.getCurrActivity().startActivity(Intent.createChooser(intent, APP.getString(R.string.choose_title)));
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * 获取文本
     *
     * @param record
     * @return
     */
    private String buildNoteText(NoteExportData record) {
        StringBuilder sbTask = new StringBuilder();
        try {
            // Returns an empty string when there are no highlights or paragraph notes. It returns
            // null only if building throws.
            if (record != null && ((record.highlights != null && record.highlights.size() != 0)
                    || (record.scaleNotes != null && record.scaleNotes.size() != 0))) {
                List<Remark> remarkList = new ArrayList<>();
                if (record.highlights != null) {
                    remarkList.addAll(record.highlights);
                }
                if (record.scaleNotes != null) {
                    remarkList.addAll(record.scaleNotes);
                }
                // Sorts newest first by style, then reads from the end, so the text lists notes
                // oldest first. Example: styles 300, 100, 200 sort to 300, 200, 100 and are
                // written as 100, 200, 300.
                Collections.sort(remarkList, new Comparator<Remark>() {
                    @Override
                    public int compare(Remark lhs, Remark rhs) {
                        return Long.compare(rhs.style, lhs.style);
                    }
                });
                for (int i = remarkList.size() - 1; i >= 0; i--) {
                    Remark record1 = remarkList.get(i);
                    // Remark HTML is turned into plain text, with emoticons handled, before it is
                    // written.
                    String remarkHtml = ZyEditorHelper.fromHtmlOnlyHandleEmot(record1.remark);
                    // Notes with no start position are skipped. Each written note is a date line,
                    // the summary after one label and the idea after another, separated by CRLF
                    // and followed by a blank line.
                    if (!StringUtil.isEmpty(record1.positionS)) {
                        sbTask.append(DateFormat.format("yyyy-M-d", record1.style));
                        sbTask.append("\r\n").append("\u539f\u6587\uff1a").append(record1.summary).append("\r\n").append("\u60f3\u6cd5\uff1a");
                        sbTask.append(StringUtil.isEmpty(remarkHtml) ? "" : remarkHtml).append("\r\n\r\n");
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
        return sbTask.toString();
    }

    private void showExportDialog(final NoteExportData record) {
        if (record != null && ((record.highlights != null && record.highlights.size() != 0)
                || (record.scaleNotes != null && record.scaleNotes.size() != 0))) {
            // LinkedHashMap keeps the two options in insertion order, 5 then 6.
            Map<Integer, String> sMap = new LinkedHashMap();
            sMap.put(5, APP.getResources().getString(R.string.cloud_my_notebook_daochu_local));
            sMap.put(6, APP.getResources().getString(R.string.cloud_my_notebook_daochu_other));
            mListDialogHelper = new ListDialogHelper(getActivity(), sMap);

            OnZYItemClickListener click = new OnZYItemClickListener() {
                @Override
                public void onItemClick(ZYDialog dialog, AdapterView<?> parent, View view, int position, long id) {
                    // The dialog is dismissed before acting. The item id then picks the action: 5
                    // writes a file and 6 shares the text.
                    mListDialogHelper.updateView(position);
                    mListDialogHelper.tryDimissAlertDialog();

                    switch ((int) id) {
                        case 5:
                            exportToFile(record);
                            break;
                        case 6:
                            shareNotes(record);
                            break;
                    }
                }
            };
            mListDialogHelper.buildDialogSys(getActivity(), click).show();
        } else {
            // With no highlights and no paragraph notes, a toast is shown instead of the dialog.
            APP.showToast(R.string.cloud_tip_note_none);
        }
    }

    /**
     * 导出txt文件
     *
     * @param record
     */
    private void exportToFile(NoteExportData record) {
        if (record != null && ((record.highlights != null && record.highlights.size() != 0)
                || (record.scaleNotes != null && record.scaleNotes.size() != 0))) {
            FileOutputStream fo = null;
            try {
                // A null text means building failed; throwing sends control to the failure dialog.
                String text = buildNoteText(record);
                if (text == null) {
                    throw new IllegalStateException("note text unavailable");
                }
                // The notebook directory is created on the first export.
                String noteBook = PATH.getNoteBook();
                if (!FILE.isDirExist(noteBook)) {
                    FILE.createDir(noteBook);
                }
                // The file is named after the book title plus a fixed suffix. An existing file
                // with that name is overwritten, because the stream opens without append.
                String bn = record.title + "-" + APP.getString(R.string.read_bz);
                String fn = noteBook + bn + ".txt";
                File f = new File(fn);
                f.createNewFile();
                fo = new FileOutputStream(f);
                // The text is written as UTF-8 bytes.
                byte[] buffer = text.getBytes("UTF-8");
                fo.write(buffer);
                // The success dialog is shown only after the write returned. Any exception skips
                // it and shows a failure dialog instead.
                String msg = String.format(APP.getString(R.string.cloud_my_notebook_Export_SUC), fn);
                APP.showDialog_OK(APP.getString(R.string.cloud_my_notebook_edit_daochu), msg, null, null);
            } catch (Exception e) {
                LOG.e(e);
                APP.showDialog_OK(APP.getString(R.string.cloud_my_notebook_edit_daochu), APP.getString(R.string.export_fail), null, null);
            } finally {
                // The stream is closed on every path, and errors while closing are only logged.
                try {
                    if (fo != null) {
                        fo.close();
                    }
                } catch (Exception e2) {
                    LOG.e(e2);
                }
            }
        }
    }

    /**
     * 分享全部笔记
     *
     * @param record
     */
    private void shareNotes(NoteExportData record) {
        // Uses the same title and text as the file export, but hands them to the system share
        // chooser.
        String title = record.title + "-" + APP.getString(R.string.read_bz);
        String asText = buildNoteText(record);
        shareText(title, asText);
    }

    /**
     * 笔记列表移除一条笔记后，下方笔记上移的动画
     *
     * @param view          需要上移的笔记，为null时不处理
     * @param lastPair      需要一起上移的标题，可为null
     * @param animateOffset 上移的距离
     * @param remark        删除的笔记
     */
    private void animateRemoveWithOffset(View view, View lastPair, int animateOffset, final Remark remark) {

        // There is nothing to move up, for example when the caller finds no row after the removed
        // one.
        if (view == null) {
            return;
        }
        // A label row moves together with the note below it, so both close the gap at the same
        // pace.
        if (lastPair != null) {
            TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0, -animateOffset);
            animation2.setInterpolator(getContext(), R.anim.interpolator_decelerate);
            animation2.setDuration(ANIMATION_DURATION);
            lastPair.startAnimation(animation2);
        }
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -animateOffset);
        animation.setInterpolator(getContext(), R.anim.interpolator_decelerate);
        animation.setDuration(ANIMATION_DURATION);
        view.startAnimation(animation);
        // Removal from the adapter waits for the move to end so rows do not jump during the
        // animation. When the list empties the page closes; otherwise the rows rebind.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adapter.remove(remark);
                decrementNoteCount(remark);
                if (adapter.getCount() == 0) {
                    finish();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 笔记列表移除一条笔记的动画
     *
     * @param removeView 需要移除的笔记，可为null
     * @param isLastItem 是否是最后一条笔记
     * @param remark     删除的笔记
     */
    private void animateRemoveItem(View removeView, boolean isLastItem, final Remark remark) {
        // Slides the row right by its full width. The listener is added only for the last visible
        // row; otherwise animateRemoveWithOffset removes the item when its own move ends, so the
        // remark is dropped once.
        if (removeView != null) {
            TranslateAnimation animation = new TranslateAnimation(0, removeView.getMeasuredWidth(), 0, 0);
            animation.setInterpolator(getContext(), R.anim.interpolator_decelerate);
            animation.setDuration(ANIMATION_DURATION);
            removeView.startAnimation(animation);
            if (isLastItem) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        adapter.remove(remark);
                        decrementNoteCount(remark);
                        adapter.notifyDataSetChanged();
                        // Closes the page once no notes remain.
                        if (adapter.getCount() == 0) {
                            finish();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }

    /**
     * 相应的分类主题减一,笔记总数减一
     */
    private void decrementNoteCount(Remark remark) {
        // Highlights decrease mNotenums and other notes decrease mScaleNotenums. The total always
        // drops by one and is kept at or above zero.
        if (remark instanceof BookHighLight) {
            presenter.noteBook.mNotenums = presenter.noteBook.mNotenums - 1;
        } else {
            presenter.noteBook.mScaleNotenums = presenter.noteBook.mScaleNotenums - 1;
        }
        presenter.noteBook.mTotalNoteNum = presenter.noteBook.mTotalNoteNum - 1;
        if (presenter.noteBook.mTotalNoteNum < 0) {
            presenter.noteBook.mTotalNoteNum = 0;
        }
    }

    /**
     * 删除去一条笔记
     * @param remark
     */
    public void remove(final Remark remark) {
        // Posted through getHandler, so the row search and the animations run as a later message
        // rather than inside the caller.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                Object item;
                boolean lastItem = false;
                int removeViewIndex = 0;
                View listItem = null;
                final int count = listView.getChildCount();
                // Looks for the visible row whose holder's note equals the remark and has the same
                // start and end positions.
                for (int i = 0; i < count; i++) {
                    listItem = listView.getChildAt(i);
                    item = listItem.getTag();
                    if (item instanceof NoteListAdapter.NoteViewHolder) {
                        NoteListAdapter.NoteViewHolder holder = (NoteListAdapter.NoteViewHolder) item;
                        if (holder.item.equals(remark) && holder.item.positionS.equals(remark.positionS) && holder.item.positionE.equals(remark.positionE)) {
                            removeViewIndex = i;
                            break;
                        }
                    }
                }
                //删除的笔记
                final View removeView = listView.getChildAt(removeViewIndex);
                //剩余的笔记
                final View lastView = listView.getChildAt(removeViewIndex + 1);
                // If no visible row follows the removed one, that row slides out alone and its own
                // animation listener removes the data.
                if (lastView == null) {
                    lastItem = true;
                }

                animateRemoveItem(removeView, lastItem, remark);
                if (lastItem) {
                    return;
                }

                View newLastView = null;
                // If the next row is a section label, the note after it moves up together with the
                // label. The distance moved is the removed row's measured height.
                if (lastView.getTag() instanceof NoteListAdapter.LabelViewHolder) {
                    newLastView = listView.getChildAt(removeViewIndex + 1 + 1);
                }
                if (newLastView != null) {
                    animateRemoveWithOffset(newLastView, lastView, removeView.getMeasuredHeight(), remark);
                } else {
                    animateRemoveWithOffset(lastView, null, removeView.getMeasuredHeight(), remark);
                }
            }
        });
    }
}
