/*
 * Keeps a layout-engine-backed book in step with the local database. It saves reading progress,
 * fills in book details and reading settings when a book opens, and stores bookmarks, highlights
 * and chapter notes. For highlights it also updates the layout engine's items and, when an idea
 * manager is attached, its note list and cloud uploads. Every method works on the shared inherited
 * bookItem, bookProperty and layoutCore. The property-based capability checks answer true while
 * bookProperty is null, and openPosition is what loads it from layoutCore.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.highlight.MarkResult;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.Positon;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

import java.util.ArrayList;
import java.util.Collections;

abstract public class AbstractBookReader2 extends BookController {
    public BookRecommendUpdater controller;

    public AbstractBookReader2(String key) {
        super(key);
    }

    @Override
    public boolean canAddBookMark() {
        return true;
    }

    @Override
    public String getCharset() {
        return null;
    }

    @Override
    public String setCharset(String charset) {
        return null;
    }

    @Override
    public void save(float l, float t) {
        // The position is copied only when a book is open and layoutCore reports one; otherwise
        // the previously stored position and percent are saved again unchanged.
        if (layoutCore != null && layoutCore.isBookOpened()) {
            String position = layoutCore.getPosition();
            if (position != null) {
                bookItem.mReadPosition = position;
                bookItem.mReadPercent = layoutCore.getPositionPercent();
            }
        }
        if (null == bookItem) {
            return;
        }

        bookItem.mReadTime = System.currentTimeMillis();
        // An mID of -1 marks a book with no database row yet, so it is inserted; an existing row
        // is updated and, under time-sorted shelves, moved to the front unless mBookSrc is 5.
        if (bookItem.mID == -1) {
            DBAdapter.getInstance().insertBook(bookItem);
        } else {
            DBAdapter.getInstance().updateBook(bookItem);
            if (BookSHUtil.isTimeSort() && bookItem.mBookSrc != 5) {
                DBAdapter.getInstance().pushBookToFirstOrder(bookItem.mID);
            }
        }
    }

    @Override
    public void save(Object jlast, float l, float t) {
    }

    @Override
    public Positon getPosition(String expression) {
        return null;
    }

    @Override
    public boolean canGoto() {
        return false;
    }

    @Override
    public boolean canBookRecomend() {
        return true;
    }

    public void refreshReadConfig() {
        Config_Read readconfig = ConfigMgr.getInstance().getReadConfig();
        // The language flag survives only if the book permits conversion, and the result is
        // written back into the config object from ConfigMgr. A book that forbids conversion
        // therefore clears the flag there as well as in the layout.
        boolean needfenjian = canFanjianConversion() && readconfig.mLanguage;
        readconfig.mLanguage = needfenjian;
        layoutCore.setConfigLanguage(needfenjian ? 1 : 0);
        // Only a change of vertical layout reloads the turn effect; applyConfigChange runs in
        // every case.
        if (isFinalVerticalLayout() != ConfigMgr.getInstance().getReadConfig().mIsVLayout) {
            layoutCore.setConfigIsVerticalLayout(isFinalVerticalLayout());
            layoutCore.reloadTurnEffect();
        }
        layoutCore.applyConfigChange();
    }

    @Override
    public boolean openPosition() {
        if (layoutCore == null) {
            return false;
        }
        // bookProperty must be loaded before refreshReadConfig, because canFanjianConversion reads
        // it to decide the language setting.
        bookProperty = layoutCore.getBookProperty();
        if (bookProperty != null) {
            bookItem.mAuthor = bookProperty.getBookAuthor();
            bookItem.mName = bookProperty.getBookName();
            bookItem.mBookID = bookProperty.getBookId();
            bookItem.mType = bookProperty.getBookType();
            DBAdapter.getInstance().updateBook(bookItem);
        }
        refreshReadConfig();

        layoutCore.insertCover(1, PATH.getCacheDir() + "copyright.xhtml");
        layoutCore.insertCover(2, PATH.getCacheDir() + "copyright.xhtml");
        onBookOpened();
        initHighlightTable();
        return layoutCore.openPosition(openBookPosition, openingFlag);
    }

    /**
     * Empty hook that openPosition calls after the cover pages are inserted; subclasses can
     * override it.
     */
    public void onBookOpened() {

    }

    @Override
    public boolean bookMarkIsExsit(String path, float l, float t) {
        if (layoutCore == null) {
            return false;
        }
        String chapPos = layoutCore.getPosition();

        // With no position available the mark is reported as already existing, while addBookMark
        // returns false in the same situation.
        if (chapPos == null) {
            return true;
        }

        BookMark alist = new BookMark();
        alist.mPositon = chapPos;
        alist.mBookID = bookItem.mID;

        // The path and coordinates are ignored; existence depends only on the book row id and the
        // position string.
        return DBAdapter.getInstance().queryByUniQuecheckBookMarkExsit(alist.mBookID, alist.mPositon);
    }

    @Override
    public boolean addBookMark(String path, float l, float t) {
        if (layoutCore == null) {
            return false;
        }
        String chapPos = layoutCore.getPosition();

        if (chapPos == null) {
            return false;
        }

        BookMark alist = new BookMark();
        alist.mPositon = chapPos;
        alist.mPercent = layoutCore.getPositionPercent();
        alist.mBookID = bookItem.mID;
        // The summary is the page text cut by Util.getMaxLenStr to 50. A return of -1 from
        // insertBookMark means the insert failed.
        alist.mSummary = Util.getMaxLenStr(layoutCore.getPositionContent(), 50);
        alist.mDate = System.currentTimeMillis();

        long result = DBAdapter.getInstance().insertBookMark(alist);
        return result != -1;
    }

    @Override
    public boolean delBookMark(BookMark book) {
        return DBAdapter.getInstance().deleteBookMark(book.mID);
    }

    @Override
    public boolean delBookMarks(ArrayList<BookMark> list) {
        return DBAdapter.getInstance().deleteBookMarks(list);
    }

    @Override
    public ArrayList<BookMark> getBookMarkList() {
        return DBAdapter.getInstance().queryBookMarksA(bookItem.mID);
    }

    public ArrayList<String> getChapterTitles() {
        return null;
    }

    @Override
    public ResumableStream getMediaStream() {
        return null;
    }

    @Override
    public boolean canFanjianConversion() {
        // With no book property loaded, conversion, copy and speech are all allowed.
        return bookProperty == null ? true : bookProperty.canFanjianConversion();
    }

    @Override
    public boolean canCopy() {
        return bookProperty == null ? true : bookProperty.canCopy();
    }

    @Override
    public boolean canTextToSpeach() {
        return bookProperty == null ? true : bookProperty.canTextToSpeach();
    }

    @Override
    public boolean canShowTips() {
        return false;
    }

    @Override
    public int getPictureCreaterType() {
        return 0;
    }

    @Override
    public boolean isZYEpub() {
        return false;
    }

    @Override
    public boolean canScroll() {
        return false;
    }

    @Override
    public long createBookHighlight(String summary, int color) {
        // A null result, which happens only when layoutCore is missing, is reported as -1.
        Remark idea = createBookHighlight(summary, color, true, false);
        return idea == null ? -1 : idea.id;
    }

    /**
     * Stores the current selection as a highlight row and builds its paragraph note. It then asks
     * the layout to draw the highlight, and when the layout merges it with overlapping ones, it
     * folds their remarks in, deletes them and rewrites the row with the merged span. Returns null
     * only if layoutCore is null.
     */
    public BookHighLight createBookHighlight(String summary, int color, boolean catchRemark, boolean needContinueUpload) {
        if (layoutCore == null) {
            return null;
        }

        BookHighLight bookHighLight = new BookHighLight();
        bookHighLight.bookId = bookItem.mID;
        bookHighLight.positionS = layoutCore.getHighlightPosition(true);
        bookHighLight.positionE = layoutCore.getHighlightPosition(false);
        // getHighlightContent with -1 reads the live selection; after a merge it is called again
        // with the row id.
        bookHighLight.summary = layoutCore.getHighlightContent(-1, 0);
        bookHighLight.remark = summary;
        bookHighLight.color = color;
        // The row id drives later steps: a note is added only when it is not -1, and the layout
        // highlight only when it is above 0.
        bookHighLight.id = DBAdapter.getInstance().insertHighLight(bookHighLight);
        bookHighLight.unique = CloudBookHelper.getHighLight_Uni(CloudBookHelper.getFileUnique(bookItem), bookHighLight.positionS, bookHighLight.positionE);

        bookHighLight.mIdea = new NoteRecord();

        // Chapter numbers are stored 1-based, so chapter index 0 becomes 1. When the chapter has
        // no name, the formatted fallback likewise uses index + 1.
        bookHighLight.mIdea.chapterId = layoutCore.getHighlightParagraphChapterIndex() + 1;
        bookHighLight.mIdea.paragraphId = layoutCore.getHighlightParagraphID();
        bookHighLight.mIdea.paragraphOffset = layoutCore.getHighlightParagraphSrcOff();
        bookHighLight.mIdea.notesId = bookHighLight.id;
        bookHighLight.mIdea.chapterName = TextUtils.isEmpty(layoutCore.getChapterNameCur()) ? String.format(APP.getString(R.string.idea_from_chapter), layoutCore.getChapIndexCur() + 1) : layoutCore.getChapterNameCur();
        bookHighLight.mIdea.noteType = 2;

        if (ideaManagerRef != null && ideaManagerRef.get() != null) {
            if (bookHighLight.id != -1) {
                ideaManagerRef.get().addNote(bookHighLight);
            }
        }

        int[] types = new int[2];
        types[0] = 0;
        types[1] = 1;

        long id = bookHighLight.id;
        if (id > 0) {
            MarkResult markResult = new MarkResult();
            layoutCore.createHighlight(id, bookHighLight.getType(), 1, types, markResult);
            // getDelItems holds the ids of the stored highlights the layout absorbed into this
            // one.
            if (markResult.isMerged()) {
                long[] overlap = markResult.getDelItems();
                StringBuilder stringBuilder = new StringBuilder();
                boolean isPrivate = false;
                // reflects the last merged row only
                boolean reMark = false;
                Cursor cursor = DBAdapter.getInstance().queryHighLightByKeyIds(overlap);
                while (cursor.moveToNext()) {
                    // When catchRemark is set, remarks whose type is 1 are joined with a newline
                    // after each.
                    String remark = cursor.getString(cursor.getColumnIndex("remark"));
                    reMark = BookHighLight.getType(remark) == 1;
                    if (reMark) {
                        bookHighLight.hasRemark = true;
                        if (catchRemark) {
                            stringBuilder.append(remark);
                            stringBuilder.append("\n");
                        }
                    }
                }

                cursor.close();
                // Drops the trailing newline. For example, "a\nb\n" becomes "a\nb", and a non-null
                // summary "c" is then appended directly, giving "a\nbc".
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                // When the merged span sits on an existing paragraph mark, that note record is
                // reused in place of the new one, with its chapter id refreshed.
                int type = markResult.getParagraphMarkType();
                if (type != -1) {
                    NoteRecord noteRecord = ParagraphIdeaDao.getInstance().queryByNoteId(markResult.getParagraphMarkID());
                    if (noteRecord != null) {
                        noteRecord.chapterId = layoutCore.getHighlightParagraphChapterIndex() + 1;
                        bookHighLight.mIdea = noteRecord;
                    }
                }
                bookHighLight.mIdea.noteType = 1;
                // Each absorbed row is deleted. If the idea manager holds it, its unique key is
                // recomputed, its privacy noted, its deletion uploaded and the note removed.
                for (int j = 0; j < overlap.length; j++) {
                    DBAdapter.getInstance().deleteHighLight(overlap[j]);
                    if (ideaManagerRef != null && ideaManagerRef.get() != null) {
                        BookHighLight orgLight = ideaManagerRef.get().getNote(overlap[j]);
                        if (orgLight != null) {
                            orgLight.unique = CloudBookHelper.getHighLight_Uni(CloudBookHelper.getFileUnique(getBookItem()), orgLight.positionS, orgLight.positionE);
                            if (orgLight.isPrivate()) {
                                isPrivate = true;
                            }
                            ideaManagerRef.get().uploadDel(orgLight, TextUtils.isEmpty(orgLight.remark), null);
                            ideaManagerRef.get().deleteNote(orgLight);
                        }
                    }
                }

                // The note becomes type 1 if any absorbed highlight was private, otherwise 2.
                bookHighLight.mIdea.noteType = isPrivate ? 1 : 2;

                if (summary != null) {
                    stringBuilder.append(summary);
                }
                // Used only when no remark text was gathered. For example, a null summary with no
                // remark rows stores remark null, but if the last absorbed row had a remark it
                // stores "".
                if (reMark) {
                    summary = "";
                } else {
                    summary = null;
                }

                // The row now spans the merged range, and style is set to the current time before
                // the update.
                bookHighLight.positionS = markResult.getMarkPosS();
                bookHighLight.positionE = markResult.getMarkPosE();
                bookHighLight.summary = layoutCore.getHighlightContent((int) (bookHighLight.id), reMark ? 1 : 0);
                bookHighLight.remark = stringBuilder.length() > 0 ? stringBuilder.toString() : summary;
                bookHighLight.style = System.currentTimeMillis();
                DBAdapter.getInstance().updateHighLight(bookHighLight);
                // Private highlights are not uploaded. The unique key is recomputed because the
                // positions changed.
                if (ideaManagerRef != null && ideaManagerRef.get() != null && !bookHighLight.isPrivate()) {
                    bookHighLight.unique = CloudBookHelper.getHighLight_Uni(CloudBookHelper.getFileUnique(getBookItem()), bookHighLight.positionS, bookHighLight.positionE);
                    ideaManagerRef.get().uploadAdd(bookHighLight, TextUtils.isEmpty(bookHighLight.remark), needContinueUpload, null);
                }
            }
        }

        // The note record is inserted whenever layoutCore exists, even if the highlight row insert
        // failed.
        ParagraphIdeaDao.getInstance().insert(bookHighLight.mIdea);
        return bookHighLight;
    }

    @Override
    public void editBookHighlightColor(BookHighLight light, int color) {
        light.color = color;
        DBAdapter.getInstance().updateHighLight(light);
    }

    @Override
    public void editBookHighlightRemark(Remark highLight, String remark) {
        if (highLight == null) {
            return;
        }
        if ((highLight instanceof BookHighLight) && layoutCore != null) {
            int oldType;
            BookHighLight bookHighLight = (BookHighLight) highLight;
            // oldType is read before the remark changes, since the type of a highlight can depend
            // on its remark, and editHighlightItem needs both values.
            oldType = bookHighLight.getType();
            highLight.remark = remark;
            highLight.remarkSimpleFormat = !StringUtil.isEmptyNull(remark) ? ZyEditorHelper.fromHtmlOnlyHandleEmot(highLight.remark) : "";
            DBAdapter.getInstance().updateHighLight(bookHighLight);
            int type = bookHighLight.getType();
            // A backupId that is set and differs from id means the row was replaced. All layout
            // items are cleared, this one is re-added under its current id, and backupId is reset
            // to 0.
            if (0L != highLight.backupId && highLight.backupId != highLight.id) {
                if (highLight.id > 0) {
                    layoutCore.clearHighlightItems();
                    layoutCore.addHighlightItem(highLight.id, bookHighLight.getType(), highLight.positionS, highLight.positionE);
                }
                highLight.backupId = 0L;
            } else {
                layoutCore.editHighlightItem(highLight.id, oldType, type);
            }
        } else {
            // Every other remark is treated as a chapter note and saved through PercentIdeaDao
            // with a fresh style time.
            highLight.style = System.currentTimeMillis();
            highLight.remark = remark;
            highLight.remarkSimpleFormat = !StringUtil.isEmptyNull(remark) ? ZyEditorHelper.fromHtmlOnlyHandleEmot(highLight.remark) : "";
            PercentIdeaDao.getInstance().update((ChapterNote) highLight);
        }
    }

    @Override
    public void deleteBookHighlight(Remark highLight) {
        if (highLight == null || layoutCore == null) {
            return;
        }
        boolean isHighLight = (highLight instanceof BookHighLight);
        if (isHighLight) {
            // The database row goes first, then the layout item of the same id and type.
            DBAdapter.getInstance().deleteHighLight(highLight.id);
            BookHighLight bookHighLight = (BookHighLight) highLight;
            int type = bookHighLight.getType();
            layoutCore.deleteHighlightItem(highLight.id, type);
        } else {
            PercentIdeaDao.getInstance().delete((ChapterNote) highLight);
        }
        if (ideaManagerRef != null && ideaManagerRef.get() != null) {
            if (isHighLight) {
                BookHighLight orgLight = (BookHighLight) highLight;
                // The unique key is rebuilt from the stored positions before the note is removed
                // from the idea manager.
                orgLight.unique = CloudBookHelper.getHighLight_Uni(CloudBookHelper.getFileUnique(getBookItem()), orgLight.positionS, orgLight.positionE);
                ideaManagerRef.get().deleteNote(orgLight);
            } else if (highLight instanceof ChapterNote) {
                ideaManagerRef.get().deletePercengNote((ChapterNote) highLight);
            }
            // Cloud deletion is uploaded only for non-private entries, and only while an idea
            // manager is attached.
            if (!highLight.isPrivate()) {
                ideaManagerRef.get().uploadDel(highLight, false, null);
            }
            if (highLight instanceof ChapterNote) {
                layoutCore.onRefreshInfobar();
            }
        }
    }

    @Override
    public int getChapterCount() {
        if (layoutCore == null) {
            return 0;
        }
        return layoutCore.getCatalogCount();
    }

    @Override
    public ArrayList<ChapterItem> getChapterList(boolean isAll) {
        // The list is built once and cached in chapterList, and isAll is ignored. If layoutCore is
        // null on the first call, an empty list is cached and returned from then on.
        if (chapterList == null) {
            chapterList = new ArrayList<>();
            if (layoutCore != null) {

                for (int i = 0, count = layoutCore.getCatalogCount(); i < count; i++) {
                    chapterList.add((ChapterItem) layoutCore.getCatalogItemByPositon(i));
                }
            }
        }
        return (ArrayList<ChapterItem>) chapterList;
    }

    @Override
    public void clearBookHighlight() {
        if (layoutCore == null) {
            return;
        }
        layoutCore.clearHighlightItems();
    }

    @Override
    public ArrayList<BookHighLight> getBookHighLight() {
        return DBAdapter.getInstance().queryHighLightsList(bookItem.mID);
    }

    @Override
    public void deleteBookHighlightOverlap() {
        // The first pass handles overlaps of kind 0. Their database rows are deleted only when the
        // book has a file unique key, and they are removed from the cloud in one batch.
        long[] deleteItems = layoutCore.deleteHighlightOverlap(0);
        if (deleteItems != null && deleteItems.length > 0) {
            String fileUni = CloudBookHelper.getFileUnique(getBookItem());
            if (!StringUtil.isEmpty(fileUni)) {
                ArrayList<String> deleteUniques = new ArrayList<>();
                Cursor cursor = DBAdapter.getInstance().queryHighLightByKeyIds(deleteItems);
                // Unique keys are read from the rows before they are deleted, because they are
                // built from the stored start and end positions.
                while (cursor.moveToNext()) {
                    deleteUniques.add(CloudBookHelper.getHighLight_Uni(fileUni, cursor.getString(cursor.getColumnIndex("positionstart")), cursor.getString(cursor.getColumnIndex("positionend"))));
                }

                cursor.close();
                for (int i = 0; i < deleteItems.length; i++) {
                    DBAdapter.getInstance().deleteHighLight(deleteItems[i]);
                }
                CloudSyncManager.getInstance().tryDeleteCloud(2, fileUni, deleteUniques);
            }
        }

        // The second pass handles kind 1. Each row is deleted, and any matching note in the idea
        // manager has its deletion uploaded and is removed.
        long[] noteItems = layoutCore.deleteHighlightOverlap(1);
        if (noteItems != null && noteItems.length > 0) {
            for (int i = 0; i < noteItems.length; i++) {
                DBAdapter.getInstance().deleteHighLight(noteItems[i]);
                if (ideaManagerRef != null && ideaManagerRef.get() != null) {
                    BookHighLight bookHighLight = ideaManagerRef.get().getNote(noteItems[i]);
                    if (bookHighLight != null) {
                        bookHighLight.unique = CloudBookHelper.getHighLight_Uni(CloudBookHelper.getFileUnique(getBookItem()), bookHighLight.positionS, bookHighLight.positionE);
                        ideaManagerRef.get().uploadDel(bookHighLight, TextUtils.isEmpty(bookHighLight.remark), null);
                        ideaManagerRef.get().deleteNote(bookHighLight);
                    }
                }
            }
        }
    }

    @Override
    public ArrayList<Remark> getLocalIdeas() {
        // Highlights and chapter notes of this book are merged into one list and sorted with the
        // helper's date comparator. Each then gets remarkSimpleFormat derived from its remark.
        ArrayList<Remark> list = new ArrayList<>();
        ArrayList<BookHighLight> bookHighLights = DBAdapter.getInstance().queryHighLightsList(bookItem.mID);
        if (bookHighLights != null) {
            list.addAll(bookHighLights);
        }

        ArrayList<ChapterNote> chapterNotes = PercentIdeaDao.getInstance().queryList(bookItem.mID);
        if (chapterNotes != null) {
            list.addAll(chapterNotes);
        }
        Collections.sort(list, CloudBookHelper.getComparatorHighLightDate());

        if (list.size() > 0) {
            for (Remark idea : list) {
                idea.remarkSimpleFormat = ZyEditorHelper.fromHtmlOnlyHandleEmot(idea.remark);
            }
        }

        return list;
    }
}
