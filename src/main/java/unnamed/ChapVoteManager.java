package unnamed;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.torbedor.iReader.JNI.ui.JNIChapterPatchItem;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.HttpChannel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The chapter-end "like" of one book (ChapterFooterBase): the like counts of the chapters around the
 * one read are kept in the chapVote table (VoteDbHelper), the footer item shows the count with the
 * chap_vote icon (InternalBookManager copies it to PATH.getChapVoteDir()) and links iReaderDianZhan://,
 * which the reader answers with updateChapterVoted. Chapters are 1-based. The code names no endpoint:
 * counts and votes go to URLs of the form of their siblings in URL.java (the vote to FailVoteUploader's,
 * with its parameters); the count answer is read as {code, body: [rows keyed by the table's columns]}.
 */
public class ChapVoteManager {
    private static final String TAG = "ChapVoteManager";
    public static final String URL_CHAP_VOTE_COUNT = URL.URL_BASE_PHP + "/zybook3/app/app.php?ca=ChapVoteCount";

    public final String bookId;
    /** Whether the last footer item built showed the like. */
    public boolean showLike;
    /** The first chapter of the range being fetched, so one range is asked for once at a time. */
    public int loadingChapter = -1;

    public ChapVoteManager(String bookId) {
        this.bookId = bookId;
        VoteDbHelper.checkDBExists2OpenDB();
    }

    /** Fetches the counts around the chapter unless they are held and not expired. */
    public void requestChapVoteOnCurrentChapter(int chapter) {
        if (TextUtils.isEmpty(bookId) || chapter < 1) {
            return;
        }
        ChapterPlaybackStats row = VoteDbHelper.getChapVoteCount(bookId, String.valueOf(chapter));
        boolean expired = row != null && row.count > 0 && System.currentTimeMillis() > row.timestamp + row.count * 1000L;
        if (!expired && VoteDbHelper.containsVoteCountOnRange(bookId, chapter)) {
            return;
        }
        requestVoteCount(Math.max(chapter - 2, 1), chapter + 2);
    }

    /** Fetches the next chapter's count ahead of time. */
    public void check2LoadNextVoteCount(int chapter) {
        requestChapVoteOnCurrentChapter(chapter + 1);
    }

    private void requestVoteCount(final int from, int to) {
        if (loadingChapter == from) {
            return;
        }
        loadingChapter = from;
        StringBuilder chapters = new StringBuilder();
        for (int i = from; i <= to; i++) {
            if (i > from) {
                chapters.append(',');
            }
            chapters.append(i);
        }
        HttpChannel channel = new HttpChannel();
        channel.setOnHttpEventListener((request, event, data) -> {
            if (event == 0) {
                loadingChapter = -1;
            } else if (event == 5) {
                loadingChapter = -1;
                saveVoteCount(data == null ? null : data.toString());
            }
        });
        channel.getUrlString(URL.appendURLParam(URL_CHAP_VOTE_COUNT + "&bookId=" + bookId + "&chapters=" + chapters));
    }

    private void saveVoteCount(String answer) {
        if (TextUtils.isEmpty(answer)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(answer);
            if (json.optInt("code", -1) != 0) {
                return;
            }
            JSONArray body = json.optJSONArray("body");
            long now = System.currentTimeMillis();
            for (int i = 0; body != null && i < body.length(); i++) {
                JSONObject item = body.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                ChapterPlaybackStats row = new ChapterPlaybackStats();
                row.label = bookId;
                row.startIndex = item.optInt(ChapVoteDb.COLUMN_CHAP_INDEX);
                row.endIndex = item.optInt(ChapVoteDb.COLUMN_VOTE_COUNT);
                row.count = item.optInt(ChapVoteDb.COLUMN_EXPIRE);
                row.state = item.optInt(ChapVoteDb.COLUMN_IS_SHOW);
                row.timestamp = now;
                // A vote made here and not yet known to the server stays.
                row.enabled = item.optInt(ChapVoteDb.COLUMN_IS_VOTED) == 1
                        || VoteDbHelper.isChapterVoted(bookId, row.startIndex);
                VoteDbHelper.insertChapVote(row);
            }
        } catch (Exception e) {
            LOG.E(TAG, e.toString());
        }
    }

    /** The like item of the chapter, or null while its count is not held or the server hides it. */
    public JNIChapterPatchItem loadJNIChapterPatchItem(int chapter) {
        ChapterPlaybackStats row = VoteDbHelper.getChapVoteCount(bookId, String.valueOf(chapter));
        showLike = row != null && row.state == 1;
        if (!showLike) {
            return null;
        }
        String html = "<div class=\"vote\"><a href=\"iReaderDianZhan://" + chapter + "\"><img src=\""
                + getIconPath(row.enabled) + "\"/></a><p>" + row.endIndex + "</p></div>";
        try {
            return new JNIChapterPatchItem("vote" + chapter, "", html.getBytes("utf-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /** Marks the chapter liked here (count + 1) and sends the vote; a vote not accepted is kept as a failvote row. */
    public void updateChapterVoted(final int chapter) {
        if (TextUtils.isEmpty(bookId) || VoteDbHelper.isChapterVoted(bookId, chapter)) {
            return;
        }
        ChapterPlaybackStats row = VoteDbHelper.getChapVoteCount(bookId, String.valueOf(chapter));
        if (row == null) {
            row = new ChapterPlaybackStats();
            row.label = bookId;
            row.startIndex = chapter;
            row.state = 1;
            row.timestamp = System.currentTimeMillis();
        }
        row.endIndex++;
        row.enabled = true;
        VoteDbHelper.insertChapVote(row);

        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapters", String.valueOf(chapter));
        params.put("isVoted", "1");
        HttpChannel channel = new HttpChannel();
        channel.setOnHttpEventListener((request, event, data) -> {
            boolean accepted = false;
            if (event == 5 && data != null) {
                try {
                    accepted = new JSONObject(data.toString()).optInt("code", -1) == 0;
                } catch (Exception e) {
                    // an unreadable reply counts as not accepted
                }
            } else if (event != 0) {
                return;
            }
            if (!accepted) {
                VoteDbHelper.insertFailVote(bookId, String.valueOf(chapter), "1");
            }
        });
        channel.post(URL.appendURLParamNoSign(FailVoteUploader.URL_FAIL_VOTE), params);
    }

    public boolean isShowLike() {
        return showLike;
    }

    /** Height in pixels of the like icon the footer shows. */
    public int getLikeBitmapHeight() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getIconPath(false), options);
        return Math.max(options.outHeight, 0);
    }

    /** The icon for the screen density: 1x, 2x or 3x, after ("liked") or before. */
    private static String getIconPath(boolean voted) {
        float density = APP.getAppContext().getResources().getDisplayMetrics().density;
        int scale = density < 1.5f ? 1 : density < 2.5f ? 2 : 3;
        return PATH.getChapVoteDir() + (voted ? "chap_vote_after_" : "chap_vote_before_") + scale + "x";
    }
}
