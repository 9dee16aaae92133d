/*
 * Turns a BookInfo into display text and IDs: artist credits built from localized format strings,
 * and the SpBookID entry with its ID, item ID and item type. Artist text comes from sorting the
 * list by role, keeping one role and joining the names with commas. Null or empty input is logged
 * and becomes "" or null instead of throwing.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.SpBookID;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Book Tool Class
 */
public class BookInfoUtils2 {
    public static String getArtistName(BookInfo bookInfo) {
        if (bookInfo == null) {
            AppLog.e("ReaderCommon_BookInfoUtils", "getArtistName bookInfo is null");
            return "";
        }

        List<ArtistBriefInfo> artistBriefInfoList = bookInfo.getArtist();
        if (CollectionUtils.isEmpty(artistBriefInfoList)) {
            AppLog.e("ReaderCommon_BookInfoUtils", "getArtistName artistBriefInfos is empty");
            return "";
        }

        // Only books whose type is the string "1" show role-1001 artists; every other type,
        // including null, goes to ArtistInfoUtils.
        if ("1".equals(bookInfo.getBookType())) {
            return getArtistsByType(artistBriefInfoList, 1001);
        }

        return ArtistInfoUtils.getArtistsBroadcastorFirst(artistBriefInfoList);
    }

    /**
     * Sorts the caller's list in place before anything else, so the list passed in stays reordered
     * even when "" is returned for an unsupported role.
     */
    public static String getArtistsByType(List<ArtistBriefInfo> artistBriefInfoList, int artistRoleType) {
        if (CollectionUtils.isEmpty(artistBriefInfoList)) {
            AppLog.e("ReaderCommon_BookInfoUtils", "getArtistsByType artistBriefInfoList is empty");
            return "";
        }

        // Sort by role in descending order.
        Collections.sort(artistBriefInfoList, new ArtistRoleComparator());

        String formatString;
        // Only roles 1001, 1002 and 1003 have a format string; any other role is logged and gives
        // "".
        switch (artistRoleType) {
            case 1001:
                formatString = ResourceUtils.getString(R.string.content_detail_book_author);
                break;
            case 1002:
                formatString = ResourceUtils.getString(R.string.content_detail_radio_broadcaster);
                break;
            case 1003:
                formatString = ResourceUtils.getString(R.string.content_detail_radio_translator);
                break;
            default:
                AppLog.w("ReaderCommon_BookInfoUtils", "getArtistsByType other role:" + artistRoleType);
                return "";
        }

        // Example: A(1001), B(1002), C(1001) asked for 1001 sort to B, A, C, because the sort is
        // stable and keeps A before C; B is skipped and the builder holds "A,C".
        StringBuilder sb = new StringBuilder();
        for (ArtistBriefInfo item : artistBriefInfoList) {
            if (item == null) {
                continue;
            }
            String artistName = item.getArtistName();
            if (item.getRole() != artistRoleType || !StringUtils3.isNotBlank(artistName)) {
                continue;
            }

            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(artistName);
        }
        // If no name was kept, "" is returned instead of a format string filled with nothing;
        // Locale.ROOT keeps the formatting the same on every device locale.
        if (StringUtils3.isNotBlank(sb.toString())) {
            return String.format(Locale.ROOT, formatString, sb.toString());
        }
        return "";
    }

    /**
     * Takes the first entry whatever its SP ID, unlike getSpBookId, which looks for the entry
     * matching the book's own SP ID.
     */
    public static SpBookID getSpBookID(BookInfo bookInfo) {
        if (bookInfo == null) {
            AppLog.e("ReaderCommon_BookInfoUtils", "getSpBookID bookInfo is null");
            return null;
        }
        List<SpBookID> spBookIDList = bookInfo.getSpBookId();
        return CollectionUtils.getListElement(spBookIDList, 0);
    }

    public static String getSpBookId(BookInfo bookInfo) {
        if (bookInfo == null) {
            AppLog.e("ReaderCommon_BookInfoUtils", "getSpBookId bookInfo is null");
            return null;
        }
        List<SpBookID> spBookIDList = bookInfo.getSpBookId();
        if (CollectionUtils.isEmpty(spBookIDList)) {
            AppLog.e("ReaderCommon_BookInfoUtils", "getSpBookId spBookIDList is empty");
            return null;
        }
        // Null entries are skipped; the first entry whose SP ID equals bookInfo.getSpId() wins,
        // and null is returned if none matches.
        for (SpBookID item : spBookIDList) {
            if (item == null) {
                continue;
            }
            if (StringUtils3.isEqual(item.getSpId(), bookInfo.getSpId())) {
                return item.getSpBookId();
            }
        }
        return null;
    }

    public static String getSpItemId(BookInfo bookInfo) {
        return getSpItemId(getSpBookID(bookInfo));
    }

    public static String getSpItemType(BookInfo bookInfo) {
        return getSpItemType(getSpBookID(bookInfo));
    }

    public static String getSpItemId(SpBookID spBookID) {
        if (spBookID == null) {
            AppLog.e("ReaderCommon_BookInfoUtils", "getSpItemId spBookID is null");
            return "";
        }
        return spBookID.getSpItemId();
    }

    public static String getSpItemType(SpBookID spBookID) {
        if (spBookID == null) {
            AppLog.e("ReaderCommon_BookInfoUtils", "getSpItemType spBookID is null");
            return "";
        }
        return spBookID.getSpItemType();
    }

    /**
     * Comparator sorting artists by role in descending order
     */
    public static final class ArtistRoleComparator implements Comparator<ArtistBriefInfo>, Serializable {
        public static final long serialVersionUID = -5142159462894966404L;

        @Override
        public int compare(@NonNull ArtistBriefInfo artistBriefInfo, @NonNull ArtistBriefInfo anotherString) {
            // Higher roles sort first: roles 1001 and 1003 order as 1003, 1001, and equal roles
            // compare as 0.
            return (artistBriefInfo.getRole() < anotherString.getRole()) ? 1
                : (artistBriefInfo.getRole() > anotherString.getRole()) ? -1 : 0;
        }
    }
}
