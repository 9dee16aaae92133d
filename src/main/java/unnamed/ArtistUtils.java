package unnamed;

import android.view.View;

import com.huawei.reader.common.utils.ArtistInfoOperateUtils;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookInfo;

import java.util.List;

/**
 * The artist and audio-page helpers under the name their callers use: artist names by role go to
 * ArtistInfoOperateUtils; the artist list, book name and current player info to this package's
 * AudioBookUtils; the tablet check and the pad layout of the audio pages to the content AudioBookUtils.
 */
public final class ArtistUtils {

    private ArtistUtils() {
    }

    /** Names of the artists, joined for display. */
    public static String getArtists(List<ArtistBriefInfo> artists) {
        return AudioBookUtils.getArtists(artists);
    }

    /** Names of the artists of the given role (e.g. 1001 author, 1002 narrator). */
    public static String getArtists(List<ArtistBriefInfo> artists, int role) {
        return ArtistInfoOperateUtils.getArtists(artists, role);
    }

    /** The descriptions of the book's artists of the given role, one per line. */
    public static String getArtistDes(BookInfo bookInfo, int role) {
        return AudioBookUtils.getArtistDes(bookInfo, role);
    }

    /** The base artists (authors first) for display. */
    public static String getBaseArtists(List<ArtistBriefInfo> artists) {
        return AudioBookUtils.getBaseArtists(artists);
    }

    /** The book name as shown on the player page. */
    public static String getBookName(String bookName) {
        return AudioBookUtils.getBookName(bookName);
    }

    /** Looks up the current player info and hands it to the callback. */
    public static void getCurrentPlayerInfo(PlayerInfoCallback callback, String operationType) {
        AudioBookUtils.getCurrentPlayerInfo(callback, operationType);
    }

    /** Whether the page is laid out as on a tablet (a narrow multi-window counts as a phone). */
    public static boolean isTablet() {
        return com.huawei.reader.content.utils.AudioBookUtils.isTablet();
    }

    /** The window width in multi-window mode, else the display width. */
    public static int getLayoutWidth() {
        return com.huawei.reader.content.utils.AudioBookUtils.getLayoutWidth();
    }

    /** Gives the view the side margins of the pad layout when isChange, else clears them. */
    public static void resetLayoutParams(View targetView, boolean isChange) {
        com.huawei.reader.content.utils.AudioBookUtils.resetLayoutParams(targetView, isChange);
    }
}
