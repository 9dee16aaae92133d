package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * The audio edition of the open book that the reader offers for free listening (the card under
 * the page, BookBrowserAudioLayout): its audio book id and name, cover, author, short info, the
 * player book type, and the ids and figures the listening events report.
 */
public class AudioInfo {
    /** Player state that BookBrowserAudioLayout shows as playing. */
    private static final int PLAY_STATE_PLAYING = 3;

    public String id;
    public String name;
    public String cover;
    public String author;
    public String info;
    public int type;
    public String audioId;
    public String listenId;
    public String popularity;
    public String voiceActor;

    /** The audio book id as a number, or 0 when it is empty or not numeric. */
    private int bookId() {
        if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
            return 0;
        }
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True while the club player plays this audio book. */
    public boolean isPlaying() {
        int bookId = bookId();
        if (bookId <= 0) {
            return false;
        }
        Bundle tasker = PluginRely.getCurPlayTaskerClub();
        return tasker != null && tasker.getInt("mBookId") == bookId
                && PluginRely.getPlayStateClub() == PLAY_STATE_PLAYING;
    }

    /** True when the player keeps a play record of this audio book to go on from. */
    public boolean hasPlayed() {
        int bookId = bookId();
        return bookId > 0 && PluginRely.getLastPlayTasker(bookId) != null;
    }

    /** The detail page may start playing at once only where playing can go on from a record. */
    public boolean canAutoPlay() {
        return hasPlayed();
    }
}
