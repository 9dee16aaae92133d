/*
 * Builds display text from a list of ArtistBriefInfo entries by filtering on the role codes 1001,
 * 1002 and 1003 and reading role format strings from app resources through AppContext. Some
 * methods return plain comma-joined names; others wrap each name in a role format through
 * joinArtistsByRole. The ordered builders call joinArtistsByRole once per role and pass in the
 * text built so far, so the first name of the whole string gets the primary format and each later
 * name gets the "_other" variant. Nothing is cached, so each call reads the list and the resources
 * again.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookInfo;

import java.util.List;
import java.util.Locale;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;

/**
 * 作者/主播/译者名称的拼接与格式化工具
 */
public class ArtistInfoUtils {
    /**
     * Returns a format string with one %s slot for a name. For the three known roles, isPrimary
     * chooses between the primary string and the "_other" string. Any other role logs a warning
     * and returns "%s", so the name is later shown without a label.
     */
    public static String getRoleFormat(int role, boolean isPrimary) {
        switch (role) {
            case 1001:
                return ResourceUtils.getString(AppContext.getContext(),
                        isPrimary ? R.string.content_detail_book_author : R.string.user_item_audiobook_order_history_author_suffix_other);
            case 1002:
                return ResourceUtils.getString(AppContext.getContext(),
                        isPrimary ? R.string.content_detail_radio_broadcaster : R.string.user_item_audiobook_order_history_anchor_suffix_other);
            case 1003:
                return ResourceUtils.getString(AppContext.getContext(),
                        isPrimary ? R.string.content_detail_radio_translator : R.string.content_detail_radio_translator_suffix_other);
            default:
                Logger.w("ReaderCommon_BDetail_ArtistInfoOperateUtils", "getRoleFormat, unknow type!");
                return "%s";
        }
    }

    /**
     * Passes isRoleNames as true, so each name goes through "%s" unchanged and the role's names
     * are appended directly to one another. An empty list, or a list with no named entry of the
     * role, gives "".
     */
    public static String getRoleNames(String preRoleNames, List<ArtistBriefInfo> artistBriefInfos,
                                      int role) {
        if (CollectionUtils.isEmpty(artistBriefInfos)) {
            Logger.w("ReaderCommon_BDetail_ArtistInfoOperateUtils",
                    "getRoleNames, artistBriefInfos is empty");
            return "";
        }

        return joinArtistsByRole(preRoleNames, artistBriefInfos, role, true);
    }

    /**
     * 以作者->主播->译者 顺序返回 作者|主播|译者
     *
     */
    public static String getArtistsAuthorFirst(List<ArtistBriefInfo> artistBriefInfos) {
        if (CollectionUtils.isEmpty(artistBriefInfos)) {
            Logger.w("ReaderCommon_BDetail_ArtistInfoOperateUtils",
                    "getArtistsAuthorFirst, artistBriefInfos is empty");
            return "";
        }

        // The call order sets the output order. Each role receives the text of all roles before
        // it, which decides whether its first name gets the primary or the "_other" format.
        String authorNames = joinArtistsByRole(null, artistBriefInfos, 1001, false);
        String broadcasterNames = joinArtistsByRole(authorNames, artistBriefInfos, 1002, false);
        String translatorNames = joinArtistsByRole(authorNames + broadcasterNames, artistBriefInfos,
                1003, false);

        // A role with no named artists adds "". For example, authors A and B plus broadcaster C
        // give A in the primary author format, then B and C each in their own role's "_other"
        // format.
        return authorNames + broadcasterNames + translatorNames;
    }

    /**
     * 以主播->作者->译者 顺序返回 主播|作者|译者
     *
     */
    public static String getArtistsBroadcastorFirst(List<ArtistBriefInfo> artistBriefInfos) {
        if (CollectionUtils.isEmpty(artistBriefInfos)) {
            Logger.w("ReaderCommon_BDetail_ArtistInfoOperateUtils",
                    "getArtistsBroadcastorFirst, artistBriefInfos is empty");
            return "";
        }

        // Chains the roles in the same way as getArtistsAuthorFirst, but starts with broadcasters.
        // The first named broadcaster gets the primary format, and the output runs broadcasters,
        // then authors, then translators.
        String broadcasterNames = joinArtistsByRole(null, artistBriefInfos, 1002, false);
        String authorNames = joinArtistsByRole(broadcasterNames, artistBriefInfos,
                1001, false);
        String translatorNames = joinArtistsByRole(authorNames, artistBriefInfos,
                1003, false);

        return broadcasterNames + authorNames + translatorNames;
    }

    /**
     * 根据书籍类型获取作者，书籍类型为"2"时取主播 fmt: a,b,c
     *
     * @param bookInfo 书籍信息
     */
    public static String getAuthorsByBookType(BookInfo bookInfo) {
        // Returns null, not "", when the book or its artist list is missing. An empty string
        // instead means the list had no entry of the chosen role.
        if (bookInfo == null) {
            Logger.e("ReaderCommon_BDetail_ArtistInfoOperateUtils",
                    "getAuthorsByBookType, bookInfo is null");
            return null;
        }

        List<ArtistBriefInfo> mArtistBriefInfos = bookInfo.getArtist();
        if (CollectionUtils.isEmpty(mArtistBriefInfos)) {
            Logger.e("ReaderCommon_BDetail_ArtistInfoOperateUtils",
                    "getAuthorsByBookType, artists is null");
            return null;
        }

        // Uses role 1001 unless the book type is exactly "2", which switches it to 1002. For
        // example, type "2" with entries (1001,A), (1002,B) and (1002,C) gives "B,C".
        int index = 1001;
        // 书籍类型为"2"时取主播
        if ("2".equals(bookInfo.getBookType())) {
            index = 1002;
        }

        StringBuilder sb = new StringBuilder();

        for (ArtistBriefInfo mArtistBriefInfo : mArtistBriefInfos) {
            if (mArtistBriefInfo == null) {
                continue;
            }

            if (mArtistBriefInfo.getRole() == index) {
                // Writes a comma before every matching name except the first. Names are appended
                // as returned, with no blank check.
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(mArtistBriefInfo.getArtistName());
            }
        }

        return sb.toString();
    }

    /**
     * 返回第一个主播
     *
     * @param bookInfo 书籍信息
     */
    public static ArtistBriefInfo getFirstNarrator(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.e("ReaderCommon_BDetail_ArtistInfoOperateUtils",
                    "getFirstNarrator, bookInfo is null");
            return null;
        }

        List<ArtistBriefInfo> mArtistBriefInfos = bookInfo.getArtist();
        if (CollectionUtils.isEmpty(mArtistBriefInfos)) {
            Logger.e("ReaderCommon_BDetail_ArtistInfoOperateUtils",
                    "getFirstNarrator, artists is null");
            return null;
        }

        // Walks the list in order and returns the first non-null entry with role 1002, which is
        // the entry itself. Returns null when no entry matches.
        for (ArtistBriefInfo mArtistBriefInfo : mArtistBriefInfos) {
            if (mArtistBriefInfo == null) {
                continue;
            }

            if (mArtistBriefInfo.getRole() == 1002) {
                return mArtistBriefInfo;
            }
        }

        return null;
    }

    /**
     * name --> 作者/主播/译者fmt: a,b,c --> 作者a,作者b
     */
    public static String getFormatArtist(String artist, int artistType) {
        if (StringUtils.isBlank(artist)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        String artistFormat = "";
        // Any type other than the three known roles leaves the format as "". String.format with ""
        // yields "" and the builder never grows, so such calls return "" whatever the names are.
        switch (artistType) {
            case 1001:
                artistFormat = ResourceUtils.getString(AppContext.getContext(), R.string.content_detail_book_author);
                break;
            case 1003:
                artistFormat = ResourceUtils.getString(AppContext.getContext(), R.string.content_detail_radio_translator);
                break;
            case 1002:
                artistFormat = ResourceUtils.getString(AppContext.getContext(), R.string.content_detail_radio_broadcaster);
                break;
            default:
                break;
        }

        if (!artist.contains(",")) {
            return String.format(Locale.ROOT, artistFormat, artist);
        }

        // String.split drops trailing empty pieces, so "a,b," formats only a and b, and "," alone
        // gives an empty array and therefore "". Each piece is formatted on its own and rejoined
        // with commas.
        String[] formatArtists = artist.split(",");
        for (int i = 0; i < formatArtists.length; i++) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(String.format(Locale.ROOT, artistFormat, formatArtists[i]));
        }

        if (sb.length() == 0) {
            return "";
        }

        return sb.toString();
    }

    /**
     * 获取某角色的作者 fmt: a,b,c
     *
     * @param artistBriefInfos 艺人列表
     * @param role             角色
     */
    public static String getArtists(List<ArtistBriefInfo> artistBriefInfos, int role) {
        StringBuilder sb = new StringBuilder();

        if (CollectionUtils.isEmpty(artistBriefInfos)) {
            return "";
        }

        for (ArtistBriefInfo mArtistBriefInfo : artistBriefInfos) {
            if (mArtistBriefInfo == null) {
                continue;
            }

            // Skips null entries, entries of other roles, and blank names.
            if (role != mArtistBriefInfo.getRole() || StringUtils.isBlank(mArtistBriefInfo.getArtistName())) {
                continue;
            }

            sb.append(",");
            sb.append(mArtistBriefInfo.getArtistName());
        }

        if (sb.length() == 0) {
            return "";
        }

        // A comma is written before every kept name and the first character is cut off here. For
        // example, (1001,A), (1002,X) and (1001,B) for role 1001 build ",A,B" and return "A,B".
        return sb.toString().substring(1);
    }

    /**
     * 获得目标作者fmt: a,b,c-->作者a,作者b
     */
    public static String getTargetFormatArtists(List<ArtistBriefInfo> artistBriefInfos) {
        // Uses only roles 1001 and 1002. Each list is formatted with its role string, then the
        // broadcaster part comes first and the two parts are joined by a comma; a blank part is
        // left out.
        String authorList = getArtists(artistBriefInfos, 1001);
        String anchorList = getArtists(artistBriefInfos, 1002);
        String formatAuthorList = getFormatArtist(authorList, 1001);
        String formatAnchorList = getFormatArtist(anchorList, 1002);
        if (StringUtils.isBlank(formatAnchorList)) {
            return formatAuthorList;
        } else if (StringUtils.isBlank(formatAuthorList)) {
            return formatAnchorList;
        } else {
            return formatAnchorList + "," + formatAuthorList;
        }
    }

    /**
     * join anchor and author lists, skipping blank ones
     *
     * @param formatAuthorList formatted authors, placed last
     * @param formatAnchorList formatted anchors, placed first
     * @return joined list
     */
    public static String generateFormatArtists(String formatAuthorList, String formatAnchorList) {
        // When both lists are blank, the anchor argument is returned as passed, which may be null
        // or blank.
        if (StringUtils.isBlank(formatAuthorList)) {
            return formatAnchorList;
        }
        if (StringUtils.isBlank(formatAnchorList)) {
            return formatAuthorList;
        }
        return formatAnchorList + "," + formatAuthorList;
    }

    /**
     * 拼接指定角色的艺人名称
     *
     * @param preRoleArtists      前一角色已拼接的名称
     * @param artistBriefInfoList 艺人列表
     * @param role                角色
     * @param isRoleNames         为true时不加角色格式
     * @return 拼接结果
     */
    public static String joinArtistsByRole(String preRoleArtists, List<ArtistBriefInfo> artistBriefInfoList, int role, boolean isRoleNames) {
        if (CollectionUtils.isEmpty(artistBriefInfoList)) {
            Logger.w("ReaderCommon_BDetail_ArtistInfoOperateUtils",
                    "getRolesInArtists, artistBriefInfos is empty");
            return "";
        }

        StringBuilder artistsSB = new StringBuilder();
        for (ArtistBriefInfo artistInfo : artistBriefInfoList) {
            if (artistInfo == null) {
                continue;
            }

            if (role != artistInfo.getRole()) {
                continue;
            }

            String artistName = artistInfo.getArtistName();
            // Blank names are skipped, so they neither appear in the output nor use up the primary
            // format.
            if (StringUtils.isNotBlank(artistName)) {
                String roleFormatArtistName = "%s";
                // The primary format applies only while nothing has been written yet, neither in
                // preRoleArtists nor in this builder. That means only the first kept name of the
                // whole chained string gets it, and every later name gets the "_other" format.
                // With isRoleNames true, both branches keep "%s".
                if (!StringUtils.isNotBlank(preRoleArtists) && TextUtils.isEmpty(artistsSB)) {
                    if (!isRoleNames) {
                        roleFormatArtistName = ArtistInfoUtils.getRoleFormat(role, true);
                    }
                    artistsSB.append(StringUtils.formatByUSLocale(roleFormatArtistName, artistName));
                } else {
                    if (!isRoleNames) {
                        roleFormatArtistName = ArtistInfoUtils.getRoleFormat(role, false);
                    }

                    artistsSB.append(StringUtils.formatByUSLocale(roleFormatArtistName, artistName));
                }
            }
        }

        // This method adds no separator between names; each formatted name is appended directly
        // after the previous one.
        return artistsSB.toString();
    }
}
