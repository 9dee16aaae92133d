/*
 * Static wrappers around the ChapVoteDb singleton for two tables, "chapVote" for chapter vote
 * counts and "failvote" for failed votes. initVoteDB opens the database and creates each table
 * that is missing; the other methods call ChapVoteDb without opening it. Query methods copy cursor
 * rows into ChapterPlaybackStats or FileEntry2 objects and swallow read errors. They close each
 * cursor in a finally block.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * store ChapterPlaybackStats/ FailVote
 */

public class VoteDbHelper {
    public static void initVoteDB() {
        ChapVoteDb.getInstance().open();
        if (!ChapVoteDb.getInstance().isTBExist("chapVote")) {
            String create_sql = ChapVoteDb.getInstance().getSQLCreateVoteCount();
            ChapVoteDb.getInstance().createTable(create_sql);
        }
        if (!ChapVoteDb.getInstance().isTBExist("failvote")) {
            String create_fail_vote_sql = ChapVoteDb.getInstance().getSQLCreateFailVote();
            ChapVoteDb.getInstance().createTable(create_fail_vote_sql);
        }
    }

    /**
     * 校验数据库是否存在，确保已打开
     */
    public static void checkDBExists2OpenDB() {
        ChapVoteDb.getInstance().checkDataBaseExists();
    }

    public static void insertChapVote(ChapterPlaybackStats chapVoteItem) {
        ChapVoteDb.getInstance().insertChapVote(chapVoteItem);
    }

    public static SQLiteDatabase getDB() {
        return ChapVoteDb.getInstance().getDB();
    }

    /**
     * Checks a window of two chapters on each side, with the start clamped to 1. Chapter 2 gives
     * 1..4 and needs a value of 4; chapter 10 gives 8..12 and needs 5.
     */
    public static boolean containsVoteCountOnRange(String bookId, int chapterOrder) {
        int startChapter = Math.max(chapterOrder - 2, 1);
        int endChapter = chapterOrder + 2;

        Cursor cursor = ChapVoteDb.getInstance().queryVoteCount(bookId, startChapter, endChapter);
        if (cursor == null) return false;
        try {
            if (!cursor.moveToFirst()) return false;
            // The first column of the first row must equal the number of chapters in the window
            // exactly; any other value gives false.
            if (cursor.getInt(0) != endChapter - startChapter + 1) return false;
        } catch (Throwable e) {
            // Any read error is treated as false.
            return false;
        } finally {
            Util.close(cursor);
        }
        return true;
    }

    /**
     * 查询章节投票记录，不存在时返回 null
     */
    public static ChapterPlaybackStats getChapVoteCount(String bookId, String chapIndex) {
        // Columns map to fields by position in the code, not by name: voteCount goes into
        // endIndex, expire into count and isShow into state.
        Cursor cursorCount = ChapVoteDb.getInstance().queryChapVote(bookId, chapIndex);
        ChapterPlaybackStats chapVoteCount = null;
        try {
            // A return inside the try still runs the finally block, which closes the cursor.
            if(cursorCount == null) return null;
            if(!cursorCount.moveToFirst()) return null;
            chapVoteCount = new ChapterPlaybackStats();
            chapVoteCount.label = cursorCount.getString(cursorCount
                    .getColumnIndex("bookId"));
            chapVoteCount.startIndex =
                    cursorCount.getInt(cursorCount.getColumnIndex("chapIndex"));
            chapVoteCount.endIndex =
                    cursorCount.getInt(cursorCount.getColumnIndex("voteCount"));
            chapVoteCount.count = cursorCount.getInt(cursorCount.getColumnIndex("expire"));
            chapVoteCount.state =
                    cursorCount.getInt(cursorCount.getColumnIndex("isShow"));
            chapVoteCount.timestamp =
                    Long.parseLong(cursorCount.getString(cursorCount.getColumnIndex("startTime")));
            chapVoteCount.enabled =
                    cursorCount.getInt(cursorCount.getColumnIndex("isVoted")) == 1;

        } catch (Throwable e) {
            // do nothing
        } finally {
            Util.close(cursorCount);
        }
        // If a read failed after the object was created, this returns the partly filled object
        // instead of null.
        return chapVoteCount;
    }

    public static void clearBookChapVote(String bookId) {
        ChapVoteDb.getInstance().deleteChapVote(bookId);
    }

    public static boolean isChapterVoted(String bookId, int displayOrder) {
        // The display order is passed on as its decimal string, for example 7 becomes "7".
        return ChapVoteDb.getInstance().isChapterVoted(bookId, String.valueOf(displayOrder));
    }

    public static void insertFailVote(String bookId, String chapIndex, String voteCount) {
        ChapVoteDb.getInstance().insertFailVote(bookId, chapIndex, voteCount);
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static Map<String, List<FileEntry2>> getAllFailVote() {
        // Groups failed votes by bookId, and each list keeps the order of the cursor rows.
        Map<String, List<FileEntry2>> result = new HashMap<>();
        Cursor cursor = ChapVoteDb.getInstance().queryAllFailVoteDB();
        if (cursor == null) {
            return result;
        }

        try {
            while (cursor.moveToNext()) {
                FileEntry2 failVote = new FileEntry2();
                failVote.path = cursor.getString(cursor.getColumnIndex("bookId"));
                failVote.size = cursor.getInt(cursor.getColumnIndex("chapter"));
                failVote.flags = cursor.getInt(cursor.getColumnIndex("isVoted"));
                List<FileEntry2> voteList = null;
                if (result.containsKey(failVote.path)) {
                    voteList = result.get(failVote.path);
                } else {
                    voteList = new ArrayList<FileEntry2>();
                }
                voteList.add(failVote);
                // put stores a newly created list; for an existing key it stores the same list
                // again.
                result.put(failVote.path, voteList);
            }
        } catch (Exception e) {
            // do nothing
        } finally {
            Util.close(cursor);
        }

        // If an exception stops the loop, the rows gathered before it are still returned.
        return result;
    }

    public static void deleteFailVote(String bookId, String order) {
        ChapVoteDb.getInstance().deleteFailVote(bookId, order);
    }

    /**
     * Deletes several chapter orders of one book in a single call.
     */
    public static void deleteFailVote(String bookId, List<String> orders) {
        ChapVoteDb.getInstance().deleteFailVote(bookId, orders);
    }
}
