/*
 * Builds display strings of artist names from ArtistBriefInfo lists, filtered by the role codes
 * 1001 and 1002. Names of one role are first joined into a comma-separated string, which is split
 * again so that each name goes through a role-dependent string-resource format.
 * getTargetFormatArtists chains these steps for both roles and joins the results. A separate
 * lookup picks the first role-1002 artist of a book, and a small helper joins a team unit with an
 * author name.
 */
package com.huawei.reader.common.utils;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.R;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookInfo;

import java.util.List;
import java.util.Locale;

/**
 * ArtistInfoOperateUtils
 *
 */
public class ArtistInfoOperateUtils {

    /**
     * Generate a properly formatted list of authors or readers
     *
     * @param authorName The name of the author or book to be displayed
     * @param teamName  Author team display unit
     * @return Return author unit format display
     */
    public static String generateFormatArtists(String authorName, String teamName) {
        // Either blank part is dropped; with both blank, teamName is returned as given. Example:
        // ("A", "T") gives "T,A", and ("", "T") gives "T".
        if (StringUtils.isBlank(authorName)) {
            return teamName;
        }

        if (StringUtils.isBlank(teamName)) {
            return authorName;
        }
        return teamName + "," + authorName;
    }

    /**
     * get Artists
     *
     * @param artistBriefInfoList artistBriefInfoList
     * @param role artist role
     * @return Artists
     */
    public static String getArtists(List<ArtistBriefInfo> artistBriefInfoList, int role) {
        StringBuilder artists = new StringBuilder();
        // A null or empty list gives an empty string.
        if (CollectionUtils.isEmpty(artistBriefInfoList)) {
            return "";
        }

        for (ArtistBriefInfo artistBriefInfo : artistBriefInfoList) {
            if (artistBriefInfo == null) {
                continue;
            }
            // Null entries, other roles and blank names are skipped; each kept name gets a leading
            // comma, which the substring below removes. Example: "A" and "B" build ",A,B" and
            // return "A,B".
            if (role == artistBriefInfo.getRole() && !StringUtils.isBlank(artistBriefInfo.getArtistName())) {
                artists.append(",").append(artistBriefInfo.getArtistName());
            }
        }
        if (artists.length() == 0) {
            return "";
        }
        return artists.toString().substring(1);
    }

    /**
     * get formatted Artists
     *
     * @param artists artists
     * @param role    Artist role
     * @return formatted artists
     */
    public static String getFormatArtist(String artists, int role) {
        if (StringUtils.isBlank(artists)) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        String format;
        // Role 1001 uses the author format; every other role, 1002 included, uses the broadcaster
        // format.
        if (role == 1001) { // author
            format = ResUtils.getString(R.string.content_detail_book_author);
        } else {
            format = ResUtils.getString(R.string.content_detail_radio_broadcaster);
        }

        if (!artists.contains(",")) {
            return String.format(Locale.ROOT, format, artists);
        }

        // Splitting on commas means a name that itself contains a comma is formatted as two names.
        // Example: "," splits into no parts, leaves result empty and returns "".
        String[] artist = artists.split(",");
        for (int i = 0; i < artist.length; i++) {
            if (result.length() != 0) {
                result.append(",");
            }
            result.append(String.format(Locale.ROOT, format, artist[i]));
        }
        if (result.length() == 0) {
            return "";
        }
        return result.toString();
    }

    /**
     * get target FormatArtists
     * Role 1002 artists are placed before authors (role 1001)
     *
     * @param artistBriefInfoList artistBriefInfoList
     * @return target FormatArtists
     */
    public static String getTargetFormatArtists(List<ArtistBriefInfo> artistBriefInfoList) {
        // Each role is collected and formatted on its own; role 1002 goes first when both are
        // present, and a blank side is left out without a comma.
        String formatAuthors = getFormatArtist(getArtists(artistBriefInfoList, 1001),
            1001);
        String formatDrawers = getFormatArtist(getArtists(artistBriefInfoList, 1002),
            1002);

        if (StringUtils.isBlank(formatDrawers)) {
            return formatAuthors;
        } else {
            if (StringUtils.isBlank(formatAuthors)) {
                return formatDrawers;
            }
            return formatDrawers + "," + formatAuthors;
        }
    }

    /**
     * get first Narrator
     *
     * @param bookInfo bookInfo
     * @return first Narrator
     */
    public static ArtistBriefInfo getFirstNarrator(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.e("Content_BDetail_ArtistInfoOperateUtils", "getFirstNarrator, bookInfo is null");
            return null;
        }
        List<ArtistBriefInfo> artistBriefInfoList = bookInfo.getArtist();
        if (CollectionUtils.isEmpty(artistBriefInfoList)) {
            Logger.e("Content_BDetail_ArtistInfoOperateUtils", "getFirstNarrator, artists is null");
            return null;
        }
        // Returns the first non-null entry with role 1002, or null when none has it.
        for (ArtistBriefInfo artistBriefInfo : artistBriefInfoList) {
            if (artistBriefInfo != null
                    && artistBriefInfo.getRole() == 1002) {
                return artistBriefInfo;
            }
        }
        return null;
    }
}
