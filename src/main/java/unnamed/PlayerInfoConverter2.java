package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.ui.download.entity.BookParams;
import com.huawei.reader.content.utils.ChapterSourceUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.http.bean.SpBookID;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions of the listen player's playlist sheet: fetched chapters into playlist items, and a book
 * into the parameters of the batch download page. The player info of a play list is
 * content.utils.PlayerInfoConverter.convertToPlayerInfo.
 */
public final class PlayerInfoConverter2 {
    private static final String TAG = "Content_Audio_PlayerInfoConverter2";

    private PlayerInfoConverter2() {
    }

    /**
     * One playlist item per chapter, null chapters skipped, with the file size of the chapter's
     * source (as AudioBeanConvertUtil.generatePlayerItemList builds the items of a play list).
     */
    public static List<PlayerItem> convertChapters2PlayerItems(List<ChapterInfo> chapterInfos) {
        List<PlayerItem> playerItems = new ArrayList<>();
        if (chapterInfos == null) {
            return playerItems;
        }
        for (ChapterInfo chapterInfo : chapterInfos) {
            if (chapterInfo == null) {
                continue;
            }
            PlayerItem playerItem = new PlayerItem();
            playerItem.setChapterInfo(chapterInfo);
            ChapterSourceInfo sourceInfo = ChapterSourceUtils.getChapterSourceInfo(chapterInfo);
            if (sourceInfo != null) {
                playerItem.setChapterSize(sourceInfo.getFileSize());
            }
            playerItem.setIndexFlag(chapterInfo.getIndexFlag());
            playerItems.add(playerItem);
        }
        return playerItems;
    }

    /**
     * The batch download page's parameters of a book, filled as the chapter list view fills them;
     * null without a book or without the SP's ids of the book.
     */
    public static BookParams covertBookInfo2BookParams(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.w(TAG, "covertBookInfo2BookParams, bookInfo is null");
            return null;
        }
        SpBookID spBookID = BookInfoOperateUtils.getSpBookID(bookInfo);
        if (spBookID == null) {
            Logger.w(TAG, "covertBookInfo2BookParams, spBookID is null");
            return null;
        }
        BookParams bookParams = new BookParams();
        bookParams.setBookId(bookInfo.getBookId());
        bookParams.setBookType(bookInfo.getBookType());
        bookParams.setTotalEpisodes(bookInfo.getSum());
        bookParams.setSpId(bookInfo.getSpId());
        bookParams.setBookName(bookInfo.getBookName());
        bookParams.setBookDesc(bookInfo.getBookDes());
        bookParams.setPackageId(bookInfo.getPackageId());
        bookParams.setPicture(bookInfo.getPicture());
        bookParams.setArtist(bookInfo.getArtist());
        bookParams.setBeOverFlag(bookInfo.getBeOverFlag());
        bookParams.setAuthors(ArtistInfoUtils.getArtists(bookInfo.getArtist(), 1001));
        bookParams.setBroadcastors(ArtistInfoUtils.getArtists(bookInfo.getArtist(), 1002));
        bookParams.setPayType(bookInfo.getPayType());
        bookParams.setCategoryType(bookInfo.getCategoryType());
        bookParams.setTemplate(bookInfo.getTemplate());
        bookParams.setTheme(bookInfo.getTheme());
        bookParams.setBookInfo(bookInfo);
        bookParams.setSpBookId(spBookID.getSpBookId());
        bookParams.setSpItemId(spBookID.getSpItemId());
        bookParams.setSpItemType(spBookID.getSpItemType());
        return bookParams;
    }
}
