/*
 * Converts preview-history records into BookInfo objects and then into SimpleItem list entries.
 * toBookInfo prefers the BookInfo JSON stored in the record and otherwise builds one from the
 * record's own fields. getSimpleItems runs each record through toBookInfo and BookItemConverter.
 * It drops null records and, when kid mode and the child content filter are both on, records
 * marked to hide. Neither method keeps state.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.bean.PreviewRecord;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 试读历史记录Utils
 *
 */
public class PreviewHistoryUtils {
    private static final String TAG = "Content_PreviewHistoryUtils";

    /**
     * 实体类型转换
     *
     * @param previewRecord 源数据
     * @return BookInfo
     */
    public static BookInfo toBookInfo(PreviewRecord previewRecord) {
        // previewRecord must be non-null, since it is dereferenced at once.
        String bookInfoStr = previewRecord.getBookInfo();
        BookInfo bookInfo = null;
        if (StringUtils.isNotEmpty(bookInfoStr)) {
            bookInfo = JsonUtil.fromJson(bookInfoStr, BookInfo.class);
        }

        // Reached when no JSON is stored or parsing it yielded null.
        if (bookInfo == null) {
            Logger.w(TAG, "getBookInfo bookInfo is null new BookInfo");
            bookInfo = new BookInfo();
            bookInfo.setBookId(previewRecord.getContentId());
            bookInfo.setBookName(previewRecord.getContentName());
            // The numeric type is stored as text, e.g. type 2 becomes "2".
            bookInfo.setBookType(String.valueOf(previewRecord.getType()));
            bookInfo.setChildrenLock(previewRecord.getChildrenLock());
            bookInfo.setSummary(previewRecord.getSummary());
            bookInfo.setSpId(previewRecord.getSpId());
            bookInfo.setBookFileType(previewRecord.getBookFileType());
            bookInfo.setSingleEpub(previewRecord.getSingleEpub());
            bookInfo.setTrialFlag(previewRecord.getTrialFlag());
            bookInfo.setAudioLanguage(previewRecord.getAudioLanguage());
            bookInfo.setCategoryType(previewRecord.getCategoryId());

            String picture = previewRecord.getPicture();
            if (StringUtils.isNotEmpty(picture)) {
                // The picture field holds its own JSON, parsed separately; when it is empty the
                // picture stays unset.
                bookInfo.setPicture(JsonUtil.fromJson(picture, AdDisplayConfig.class));
            }

            // Always exactly two entries, author then anchor, even when the record's names are
            // null or empty.
            List<ArtistBriefInfo> artist = new ArrayList<>(2);
            ArtistBriefInfo author = new ArtistBriefInfo();
            author.setArtistName(previewRecord.getAuthorName());
            // 作者
            author.setRole(1001);
            ArtistBriefInfo anchor = new ArtistBriefInfo();
            anchor.setArtistName(previewRecord.getAnchorName());
            // 主播
            anchor.setRole(1002);
            artist.add(author);
            artist.add(anchor);
            bookInfo.setArtist(artist);
        } else {
            // Parsed JSON is kept as is, except that a missing book type is filled from the record
            // the same way as in the fallback path.
            if (StringUtils.isEmpty(bookInfo.getBookType())) {
                bookInfo.setBookType(String.valueOf(previewRecord.getType()));
            }
        }
        return bookInfo;
    }

    /**
     * 数据实体类型转换
     *
     * @param previewRecords  源数据
     * @return SimpleItem集合
     */
    public static List<SimpleItem> getSimpleItems(List<PreviewRecord> previewRecords) {
        int size = CollectionUtils.getListSize(previewRecords);
        Logger.i(TAG, "getSimpleItems previewRecords.size:" + size);
        // A null or empty input gives a new empty list rather than null.
        if (CollectionUtils.isEmpty(previewRecords)) {
            Logger.w(TAG, "getSimpleItems previewRecords is empty");
            return new ArrayList<>(0);
        }

        List<SimpleItem> simpleItems = new ArrayList<>(size);
        for (PreviewRecord previewRecord : previewRecords) {
            if (previewRecord == null) {
                continue;
            }

            // needHide matters only when the child content filter and kid mode are both on;
            // otherwise every non-null record is kept.
            if (ReaderCustomConfig.getInstance().getChildContentFilter() && PersonalizedHelper.getInstance().isKidMode()) {
                // needHide is a string parsed with 0 as the default argument, and only the value 1
                // hides the record, so "1" is skipped while "0" is kept.
                int needHide = FloatUtils.parseInt(previewRecord.getNeedHide(),0);
                if (needHide == 1) {
                    Logger.i(TAG,"getSimpleItems is kid mode and book need hide");
                    continue;
                }
            }

            // Output keeps the input order, minus the skipped records.
            SimpleItem simpleItem = BookItemConverter.contentSwitchSimpleItem(toBookInfo(previewRecord));
            simpleItems.add(simpleItem);
        }
        return simpleItems;
    }
}
