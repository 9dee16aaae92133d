package unnamed;

import com.torbedor.iReader.app.URL;
import com.torbedor.net.HttpChannel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the chapter votes that failed earlier (the failvote rows that VoteDbHelper keeps) and
 * deletes a book's rows once the server accepts them. The code names no vote endpoint: the URL
 * takes the form of its siblings in URL.java, and the reply is read as the like request's is
 * (code 0 = accepted).
 */
public class FailVoteUploader {
    public static final String URL_FAIL_VOTE = URL.URL_BASE_PHP + "/zybook3/app/app.php?ca=ChapVote";

    public static void uploadAllFailVotes() {
        VoteDbHelper.checkDBExists2OpenDB();
        Map<String, List<FileEntry2>> failVotes = VoteDbHelper.getAllFailVote();
        for (Map.Entry<String, List<FileEntry2>> entry : failVotes.entrySet()) {
            uploadBookVotes(entry.getKey(), entry.getValue());
        }
    }

    private static void uploadBookVotes(final String bookId, List<FileEntry2> votes) {
        final List<String> chapters = new ArrayList<>();
        StringBuilder chapterParam = new StringBuilder();
        StringBuilder votedParam = new StringBuilder();
        for (FileEntry2 vote : votes) {
            if (chapters.size() > 0) {
                chapterParam.append(',');
                votedParam.append(',');
            }
            chapters.add(String.valueOf(vote.size));
            chapterParam.append(vote.size);
            votedParam.append(vote.flags);
        }
        if (chapters.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapters", chapterParam.toString());
        params.put("isVoted", votedParam.toString());
        HttpChannel channel = new HttpChannel();
        channel.setOnHttpEventListener((request, event, data) -> {
            // 5 = response received; a failed request keeps the rows for the next exit.
            if (event == 5 && data != null) {
                try {
                    if (new JSONObject((String) data).optInt("code", -1) == 0) {
                        VoteDbHelper.deleteFailVote(bookId, chapters);
                    }
                } catch (Exception e) {
                    // an unreadable reply keeps the rows
                }
            }
        });
        channel.post(URL.appendURLParamNoSign(URL_FAIL_VOTE), params);
    }
}
