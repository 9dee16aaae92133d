/*
 * Converts shelf entities, network beans, play records and cache entries into the player's beans:
 * PlayBookInfo, PlayerInfo, PlayerItemList and SpeechPlaybackSession. For offline play,
 * convertFromOffline fills the PlayerInfo from the first local chapter or cache entry. It then
 * builds items from downloaded chapters and adds cached chapters not already present, sorts them
 * by chapter index, applies the stored play order, and sets the start chapter and start time. For
 * online play, generatePlayerItemList builds items from server chapters and follows the same
 * order, start-chapter and start-time steps. For speech, getSpeechInfo builds a session from a
 * play record and loads all chapters asynchronously, reporting through Callback2. Shared state is
 * read from PlayerManager, RecordPlaybackOrderManager and ContentCacheManager.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.BookshelfChapterEntity;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.commonplay.bean.CommonBookInfo;
import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.CommonChapterInfo;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.impl.player.dao.RecordPlaybackOrder;
import com.huawei.reader.content.impl.speech.player.bean.SpeechBookInfo;
import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;
import com.huawei.reader.http.bean.ArtistBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersByIdResp;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Holds only static helpers and the log tag; no instance state is kept between calls.
 */
public class AudioBeanConvertUtil {
    private static final String TAG = "Content_Audio_Player_AudioBeanConvertUtil";

    /**
     * Result of assembling a speech session: getSpeechInfo calls onFailed only when the play
     * record is null, and loadChaptersForSpeech calls onSuccess even when chapter loading fails.
     */
    public interface Callback2 {
        void onSuccess(SpeechPlaybackSession speechInfo);

        void onFailed(String message);
    }

    // 目录排序
    public static void updateCachePercent(List<PlayerItem> playerItems) {
        // 本地数据排序正序
        Collections.sort(playerItems, new Comparator<PlayerItem>() {
            // Sorts ascending by chapter index; Collections.sort is stable, so items with equal
            // index keep their insertion order, which puts downloaded items before cached ones.
            @Override
            public int compare(PlayerItem lhs, PlayerItem rhs) {
                int leftIndex = lhs.getChapterIndex();
                int rightIndex = rhs.getChapterIndex();
                // Integer.compare is used instead of subtraction so extreme index values cannot
                // overflow and flip the sign.
                return Integer.compare(leftIndex, rightIndex);
            }
        });

        // The item currently held by the global player may be null, or may belong to another book;
        // it is matched by chapter ID only.
        PlayerItem currentItem = PlayerManager.getInstance().getPlayerItem();
        // 正在播放的章节保留其缓存进度，其余章节视为已全部缓存
        for (PlayerItem item : playerItems) {
            // Every item's existing cache percent is overwritten. For example, if the player holds
            // chapter c2 at 40, c2 gets 40 and every other item gets 100.
            int percent = 100;
            if (currentItem != null && StringUtils4.isEqual(currentItem.getChapterId(), item.getChapterId())) {
                percent = currentItem.getCachePercent();
            }
            item.setCachePercent(percent);
        }
    }

    /**
     * 获取章节的播放次数，为空时返回-1
     *
     * @param chapterEntity 书架章节
     * @return 播放次数
     */
    public static long getPlayNum(@NonNull BookshelfChapterEntity chapterEntity) {
        // The shelf entity stores the count as a nullable Long, so it cannot be returned directly
        // without risking an unboxing failure.
        Long playNum = chapterEntity.getPlayNum();

        if (playNum != null) {
            return playNum;
        }

        // -1 marks an unknown count, so callers must not treat it as zero plays.
        return -1;
    }

    /**
     * 构造语音播放信息对象
     *
     * @param speechInfo      播放信息
     * @param chapterInfoList 新的目录信息
     * @param chapterId       章节ID
     * @return 播放信息
     */
    public static SpeechPlaybackSession buildSpeechPlayInfo(SpeechPlaybackSession speechInfo,
                                                            List<? extends ChapterInfo> chapterInfoList, String chapterId) {
        // On null or empty input the session is returned unchanged: its items, position and play
        // chapter keep their old values.
        if (CollectionUtils.isEmpty(chapterInfoList)) {
            Logger.e(TAG, "buildSpeechPlayInfo, chapterInfoList is null");
            return speechInfo;
        }
        // The loop index doubles as the player position, so the session's items keep exactly the
        // order of the chapter list.
        List<SpeechChapterInfo> desItemList = new ArrayList<>();
        SpeechChapterInfo desItem = null;
        for (int i = 0; i < chapterInfoList.size(); i++) {
            desItem = new SpeechChapterInfo();

            desItem.setChapterInfo(chapterInfoList.get(i));
            // If no chapter matches, the position is left as it was; if several match, the last
            // one wins.
            if (StringUtils4.isEqual(chapterId, chapterInfoList.get(i).getChapterId())) {
                speechInfo.setPlayerPosition(i);
            }
            desItemList.add(desItem);
        }
        // Replaces the whole item list; the passed session is mutated in place and the same object
        // is returned.
        speechInfo.setPlayerItems(desItemList);
        // The chapter ID is stored even when it matched no chapter in the list.
        speechInfo.setPlayChapterId(chapterId);
        return speechInfo;
    }

    /**
     * 本地章节转换成在线页章节信息
     *
     * @param bookshelfChapterEntities 本地章节
     * @return 在线页章节
     */
    public static List<ChapterInfo> convert2ChapterInfoListFromBookShelf(
            List<BookshelfChapterEntity> bookshelfChapterEntities) {
        // Null input gives null, but an empty list gives a new empty list, so callers can tell "no
        // data" from "no chapters".
        if (bookshelfChapterEntities == null) {
            Logger.e(TAG, "convert2ChapterInfoListFromBookShelf param is empty error");
            return null;
        }

        List<ChapterInfo> chapterInfoList = new ArrayList<>();
        if (CollectionUtils.isEmpty(bookshelfChapterEntities)) {
            return chapterInfoList;
        }

        ChapterInfo tempChapterInfo;
        for (BookshelfChapterEntity tempBookShelfChapter : bookshelfChapterEntities) {
            // Null entries are dropped, so the result can be shorter than the input.
            if (tempBookShelfChapter == null) {
                continue;
            }
            tempChapterInfo = new ChapterInfo();
            tempChapterInfo.setBookId(tempBookShelfChapter.getBookId());
            tempChapterInfo.setChapterDes(tempBookShelfChapter.getChapterDes());
            tempChapterInfo.setChapterId(tempBookShelfChapter.getChapterId());
            tempChapterInfo.setChapterIndex(tempBookShelfChapter.getChapterIndex());
            tempChapterInfo.setChapterName(tempBookShelfChapter.getChapterName());
            // The stored pay type is text; it is parsed to an int with -1 passed as the fallback.
            tempChapterInfo.setChapterPayType(FloatUtils.parseInt(tempBookShelfChapter.getChapterPayType(), -1));
            tempChapterInfo.setChapterSerial(tempBookShelfChapter.getChapterSerial());
            // Source infos are stored as JSON text and decoded here; whitespace-only text yields
            // an empty list.
            tempChapterInfo.setChapterSourceInfos(parseChapterSourceInfos(tempBookShelfChapter));
            // String concatenation turns the stored chapter type into its text form.
            tempChapterInfo.setChapterType("" + tempBookShelfChapter.getChapterType());
            tempChapterInfo.setOnlineTime(tempBookShelfChapter.getOnlineTime());
            // Copies -1 when the shelf chapter has no play count.
            tempChapterInfo.setPlayNum(getPlayNum(tempBookShelfChapter));
            tempChapterInfo.setIndexFlag(tempBookShelfChapter.getIndexFlag());
            chapterInfoList.add(tempChapterInfo);
        }
        return chapterInfoList;
    }

    /**
     * 使用bookInfo组装播放信息
     *
     * @param bookInfo 书籍信息
     * @return 播放信息
     */
    public static PlayBookInfo convert2PlayBookInfo(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.e(TAG, "convert2PlayBookInfo(bookInfo) param is empty error");
            return null;
        }

        // The constructor takes fields from bookInfo; the following calls fill IDs, artists and
        // ext values with "" in place of null strings.
        PlayBookInfo playBookInfo1 = new PlayBookInfo(bookInfo);
        playBookInfo1.setSpBookIdStr(StringUtils4.trimNonNullStr(BookInfoOperateUtils.getSpBookId(bookInfo), ""));
        // Artists of role 1001 become the anchor and role 1002 the lecture, the same mapping used
        // in convert2PlayerInfo and convert2PlayBookInfoFromBookShelf.
        playBookInfo1.setAnchor(ArtistInfoUtils.getArtists(bookInfo.getArtist(), 1001));
        playBookInfo1.setLecture(ArtistInfoUtils.getArtists(bookInfo.getArtist(), 1002));

        // The ext keys spItemId, spItemType and bookType are read back by
        // convertToPlayerInfo(PlayBookInfo, PlayerItem), so these key names must stay in step with
        // it.
        playBookInfo1.putExt("spItemId", StringUtils4.trimNonNullStr(BookInfoOperateUtils.getSpItemId(BookInfoOperateUtils.getSpBookID(bookInfo)), ""));
        playBookInfo1.putExt("spItemType", StringUtils4.trimNonNullStr(BookInfoOperateUtils.getSpItemType(BookInfoOperateUtils.getSpBookID(bookInfo)), ""));
        playBookInfo1.putExt("bookType", bookInfo.getBookType());

        // A book without a package gets an empty package ID rather than null.
        playBookInfo1.setPackageIdStr(
                bookInfo.getBookPackage() == null ? "" : StringUtils4.trimNonNullStr(bookInfo.getBookPackage().getPackageId(), ""));
        // These three ext values are not read anywhere in this file.
        playBookInfo1.putExt("playNum", bookInfo.getPlayNum());
        playBookInfo1.putExt("spName", StringUtils4.trimNonNullStr(bookInfo.getSpName(), ""));
        playBookInfo1.putExt("onOffShelf", bookInfo.getOnOffShelf());
        return playBookInfo1;
    }

    /**
     * 使用playInfo组装播放信息
     *
     * @param playerInfo 播放信息
     * @return 播放信息
     */
    public static PlayBookInfo convert2PlayBookInfo(PlayerInfo playerInfo) {
        if (playerInfo == null) {
            Logger.e(TAG, "convert2PlayBookInfo(playerInfo) param is empty error");
            return null;
        }

        // Copies fields one to one; unlike the BookInfo overload, nothing is trimmed, so null
        // strings stay null.
        PlayBookInfo playBookInfo = new PlayBookInfo();
        playBookInfo.setBookId(playerInfo.getBookId());
        playBookInfo.setBookDes(playerInfo.getBookDes());
        playBookInfo.setSum(playerInfo.getSum());
        playBookInfo.setPackageIdStr(playerInfo.getPackageId());
        playBookInfo.setPicture(playerInfo.getPicture());
        // Authors map to the anchor and the broadcaster to the lecture, mirroring the reverse
        // mapping in convertToPlayerInfo.
        playBookInfo.setAnchor(playerInfo.getAuthors());
        playBookInfo.setLecture(playerInfo.getBroadcaster());
        playBookInfo.setBookName(playerInfo.getBookName());
        playBookInfo.setSpBookIdStr(playerInfo.getSpBookId());
        playBookInfo.setSpId(playerInfo.getSpId());
        playBookInfo.setCategoryType(playerInfo.getCategoryType());
        playBookInfo.setBookType(playerInfo.getBookType());

        // Same ext keys as the BookInfo overload, so a PlayerInfo survives a round trip through
        // PlayBookInfo and back.
        playBookInfo.putExt("spItemId", playerInfo.getSpItemId());
        playBookInfo.putExt("spItemType", playerInfo.getSpItemType());
        playBookInfo.putExt("bookType", playerInfo.getBookType());

        playBookInfo.setChildrenLock(playerInfo.getChildrenLock());

        return playBookInfo;
    }

    /**
     * 使用BookshelfEntity组装播放信息
     *
     * @param bookShelf 书籍信息
     * @return 播放信息
     */
    public static PlayBookInfo convert2PlayBookInfoFromBookShelf(BookshelfEntity bookShelf) {
        if (bookShelf == null) {
            Logger.e(TAG, "convert2PlayBookInfoFromBookShelf bookshelfEntity is null");
            return null;
        }

        PlayBookInfo playBookInfo = new PlayBookInfo();

        // Artists are stored on the shelf entity as JSON and decoded before being split by role.
        List<ArtistBriefInfo> artists = parseArtists(bookShelf);
        playBookInfo.setAnchor(ArtistInfoUtils.getArtists(artists, 1001));
        playBookInfo.setLecture(ArtistInfoUtils.getArtists(artists, 1002));

        // The shelf entity's own ID serves as the book ID.
        playBookInfo.setBookId(bookShelf.getOwnId());
        playBookInfo.setBookName(bookShelf.getName());
        playBookInfo.setBookType(bookShelf.getType());
        playBookInfo.setCategoryType(bookShelf.getCategoryType());

        // getBookPicture never returns null, so the picture is always set.
        playBookInfo.setPicture(getBookPicture(bookShelf));

        return playBookInfo;
    }

    /**
     * 使用bookInfo chapterInfo 组装播放信息
     *
     * @param bookInfo    书籍信息
     * @param chapterInfo 章节信息
     * @return 播放信息
     */
    public static PlayerInfo convert2PlayerInfo(BookInfo bookInfo, ChapterInfo chapterInfo) {
        // Both beans are required; either one missing yields null.
        if (bookInfo == null || chapterInfo == null) {
            Logger.e(TAG, "convert2PlayBookInfo(bookInfo, chapterInfo) param is empty error");
            return null;
        }

        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setBookId(StringUtils4.trimNonNullStr(bookInfo.getBookId(), ""));
        playerInfo.setBookName(StringUtils4.trimNonNullStr(bookInfo.getBookName(), ""));
        playerInfo.setSpBookId(StringUtils4.trimNonNullStr(BookInfoOperateUtils.getSpBookId(bookInfo), ""));
        playerInfo.setSpId(bookInfo.getSpId());

        playerInfo.setAuthors(ArtistInfoUtils.getArtists(bookInfo.getArtist(), 1001));
        playerInfo.setBroadcaster(ArtistInfoUtils.getArtists(bookInfo.getArtist(), 1002));

        // The poster URL is taken from the picture with all three flags false; "" is used when
        // none results.
        playerInfo.setPicUrl(StringUtils4.trimNonNullStr(PictureUtils.getPosterUrl(bookInfo.getPicture(), false, false, false), ""));
        playerInfo.setPicUrl(StringUtils4.trimNonNullStr(PictureUtils.getPosterUrl(bookInfo.getPicture(), false, false, false), ""));

        playerInfo.setPackageId(bookInfo.getBookPackage() == null ? ""
                : StringUtils4.trimNonNullStr(bookInfo.getBookPackage().getPackageId(), ""));
        playerInfo.setBookDes(StringUtils4.trimNonNullStr(bookInfo.getBookDes(), ""));

        playerInfo.setChapterName(chapterInfo.getChapterName());
        playerInfo.setChapterId(chapterInfo.getChapterId());
        playerInfo.setChapterSerial(chapterInfo.getChapterSerial());
        playerInfo.setChapterIndex(chapterInfo.getChapterIndex());
        playerInfo.setPurchase(chapterInfo.isPurchase());
        playerInfo.setCategoryType(bookInfo.getCategoryType());
        playerInfo.setBookType(bookInfo.getBookType());
        playerInfo.setSum(bookInfo.getSum());

        playerInfo.setSpItemId(StringUtils4.trimNonNullStr(BookInfoOperateUtils.getSpItemId(BookInfoOperateUtils.getSpBookID(bookInfo)), ""));
        playerInfo.setSpItemType(StringUtils4.trimNonNullStr(BookInfoOperateUtils.getSpItemType(BookInfoOperateUtils.getSpBookID(bookInfo)), ""));

        // Duration is set only when the chapter has sources and one is selected; the value is
        // multiplied by 1000, e.g. 125 becomes 125000, matching the second-to-millisecond scaling
        // elsewhere here.
        if (CollectionUtils.isNotEmpty(chapterInfo.getChapterSourceInfos())) {
            ChapterSourceInfo chapterSourceInfo = ChapterUtils.getChapterSourceInfo(chapterInfo);
            if (chapterSourceInfo != null) {
                playerInfo.setDuration(chapterSourceInfo.getDuration() * 1000);
            }
        }
        // The children-lock value comes from the book, not the chapter.
        playerInfo.setChildrenLock(bookInfo.getChildrenLock());

        return playerInfo;
    }

    /**
     * 根据在线章节列表组装播放队列信息
     *
     * @param loadPlayListResp 章节列表
     * @param playBookInfo     书籍信息
     * @param startChapterId   需要播放的章节ID
     * @param chapterInfoList  本地书籍列表
     * @param record           播放记录
     * @return 播放队列信息
     */
    public static PlayerItemList convertFromLoadPlayListResp(GetBookChaptersByIdResp loadPlayListResp,
                                                             PlayBookInfo playBookInfo, String startChapterId, List<BookChapter> chapterInfoList,
                                                             PlayRecord record) {
        // Only the response is checked here; generatePlayerItemList also returns null when the
        // response has no chapters or the book info is null.
        if (loadPlayListResp == null) {
            Logger.e(TAG, "convertFromLoadPlayListResp param is empty error");
            return null;
        }

        List<ChapterInfo> chapterList = loadPlayListResp.getChapters();
        return generatePlayerItemList(chapterList, playBookInfo, startChapterId, chapterInfoList, record);
    }

    /**
     * 根据获得的chapterInfoList组装切歌列表信息 离线播放使用
     *
     * @param bookInfo        书籍信息
     * @param playerInfo      播放信息
     * @param chapterInfoList 本地章节信息
     * @param playRecord      播放记录
     * @return 播放队列信息
     */
    public static PlayerItemList convertFromOffline(BookInfo bookInfo, PlayerInfo playerInfo,
                                                    List<BookChapter> chapterInfoList, PlayRecord playRecord, List<CacheInfo> cacheInfoList) {
        // The PlayerInfo is required because it is filled in place and supplies the book ID and
        // chapter ID used below.
        if (playerInfo == null) {
            Logger.e(TAG, "convertFromOffline error.");
            return null;
        }

        // At least one source of offline chapters must exist; an empty downloaded list is fine if
        // cached entries exist.
        if (CollectionUtils.isEmpty(chapterInfoList) && CollectionUtils.isEmpty(cacheInfoList)) {
            Logger.e(TAG, "convertFromOffline error.");
            return null;
        }

        PlayerItemList playList = new PlayerItemList();
        // fillPlayerInfoSource runs first so the spBookId, spId, package and picture it writes are
        // present when convert2PlayBookInfo(playerInfo) and buildSpBookIdList read them.
        // Downloaded items are added before cached ones, and cached entries whose chapter ID is
        // already listed are skipped, so a chapter both downloaded and cached appears once, as the
        // downloaded item.
        List<PlayerItem> playerItems = new ArrayList<>();

        // 填充playerInfo的字段
        fillPlayerInfoSource(playerInfo, chapterInfoList, cacheInfoList);
        // 本地数据库获取
        addDownloadedItems(playerItems, chapterInfoList, playerInfo.getBookId());

        // 缓存中获取
        addCachedItems(playerItems, cacheInfoList, playerInfo.getBookId());

        // 目录排序
        updateCachePercent(playerItems);

        // Items reach the list only after sorting and cache-percent updates, so the list starts in
        // ascending index order.
        playList.addPlayerItems(playerItems);

        PlayBookInfo playBookInfo;
        // A full BookInfo is preferred; otherwise the book info is rebuilt from the PlayerInfo
        // that fillPlayerInfoSource just filled.
        if (bookInfo != null) {
            playBookInfo = convert2PlayBookInfo(bookInfo);
        } else {
            Logger.e(TAG, "convertFromOffline , bookInfo is null");
            playBookInfo = convert2PlayBookInfo(playerInfo);
        }

        if (playBookInfo != null) {
            // The first local chapter is the second fallback for the sp IDs, after the PlayerInfo
            // and before the play record.
            BookChapter bookChapter = CollectionUtils.isNotEmpty(chapterInfoList) ? chapterInfoList.get(0) : null;
            playBookInfo.setSpBookId(buildSpBookIdList(playerInfo, bookChapter, playRecord));
        }

        // 设置章节和缓存信息到PlayerItemList中
        if (chapterInfoList != null) {
            // Maps are keyed by chapter ID through the extractor classes below; null entries get
            // the key "".
            playList.setLocalChapterMap(ListMapper.list2Map(chapterInfoList.iterator(), new ChapterInfoIdFunction()));
        }
        if (cacheInfoList != null) {
            playList.setCacheInfoMap(ListMapper.list2Map(cacheInfoList.iterator(), new CacheInfoIdFunction()));
        }

        playList.setPlayBookInfo(playBookInfo);
        // Passing true reverses the ascending items when the stored order for this book is
        // descending.
        applyPlayOrder(playList, true);
        // An explicit chapter on the PlayerInfo wins over the play record's chapter.
        setStartChapterId(playerInfo, playRecord, playList);  // 设置播放的章节ID
        // The start time is applied only when the record's chapter equals the PlayerInfo's chapter
        // ID.
        setPlayerItemStartTime(playRecord, playerInfo.getChapterId(), playList);  // 设置开始播放位置
        if (playBookInfo != null) {
            // Runs after the items are in place because fillSum may fall back to the list size.
            fillSum(playBookInfo, playList);
        }

        return playList;
    }

    /**
     * Key extractor for cache entries; a null entry maps to "" instead of failing.
     */
    public static final class CacheInfoIdFunction implements ListMapper.KeyExtractor<CacheInfo, String> {
        @Override
        public String apply(CacheInfo input) {
            return input == null ? "" : input.getChapterId();
        }
    }

    /**
     * Key extractor for local chapters, with the same "" key for null entries.
     */
    public static final class ChapterInfoIdFunction implements ListMapper.KeyExtractor<BookChapter, String> {
        @Override
        public String apply(BookChapter input) {
            return input == null ? "" : input.getChapterId();
        }
    }

    /**
     * 跳转播放记录播放 使用
     *
     * @param playRecord 播放记录
     * @return 书籍信息
     */
    public static BookInfo convertRecordToBookInfo(PlayRecord playRecord) {
        if (playRecord == null) {
            Logger.e(TAG, "convertRecordToBookInfo param is empty error");
            return null;
        }

        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookId(playRecord.getContentId());
        bookInfo.setBookName(playRecord.getContentName());
        // The single SpBookID carries only the sp book ID; no sp ID is set on it.
        List<SpBookID> sbid = new ArrayList<>();
        SpBookID spBookID = new SpBookID();
        spBookID.setSpBookId(playRecord.getSpContentId());
        sbid.add(spBookID);
        bookInfo.setSpBookId(sbid);
        // Play mode 3 maps to book type "1"; any other mode maps to "2".
        bookInfo.setBookType(playRecord.getPlayMode() == 3 ? "1" : "2");

        return bookInfo;
    }

    /**
     * 跳转播放记录播放 使用
     *
     * @param playRecord 播放记录
     * @return 播放信息
     */
    public static PlayerInfo convertRecordToPlayerInfo(PlayRecord playRecord) {
        if (playRecord == null) {
            Logger.e(TAG, "convertRecordToPlayerInfo param is empty error");
            return null;
        }

        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setBookId(playRecord.getContentId());
        playerInfo.setChapterId(playRecord.getChapterId());
        playerInfo.setSpId(playRecord.getSpId());
        playerInfo.setSpBookId(playRecord.getSpContentId());
        // The record stores seconds; the player uses milliseconds.
        playerInfo.setStartTime(playRecord.getPlayTime() * 1000);
        // The guard avoids division by zero; progress is a percentage, so duration = playTime *
        // 100 / progress. E.g. 30 s at 25 gives 120 * 1000 = 120000 ms, and 10 s at 30 gives 33000
        // ms after integer truncation.
        if (playRecord.getProgress() > 0) {
            // 根据进度和播放时间，算总时长
            playerInfo.setDuration(playRecord.getPlayTime() * 100 / playRecord.getProgress() * 1000);
        }
        playerInfo.setBookName(playRecord.getContentName());
        playerInfo.setChapterName(playRecord.getChapterName());
        playerInfo.setChapterIndex(playRecord.getChapterIndex());

        return playerInfo;
    }

    /**
     * 根据书籍信息和播放项组装播放信息
     *
     * @param playBookInfo playBookInfo
     * @param playerItem   playerItem
     * @return 播放信息
     */
    public static PlayerInfo convertToPlayerInfo(PlayBookInfo playBookInfo, PlayerItem playerItem) {
        // Returns null without logging when either input is missing.
        if (playBookInfo == null || playerItem == null) {
            return null;
        }

        PlayerInfo playerInfo = new PlayerInfo();
        // 设置书的相关信息
        playerInfo.setBookId(playBookInfo.getBookId());
        playerInfo.setAuthors(playBookInfo.getAnchor());
        playerInfo.setBroadcaster(playBookInfo.getLecture());
        playerInfo.setBookDes(playBookInfo.getBookDes());
        playerInfo.setBookName(playBookInfo.getBookName());
        playerInfo.setPicture(playBookInfo.getPicture());
        // Ext values are stored as objects under the keys written by convert2PlayBookInfo and are
        // turned back into trimmed strings here.
        playerInfo.setSpItemId(StringUtils4.trimAndToString(playBookInfo.getExt("spItemId")));
        playerInfo.setSpItemType(StringUtils4.trimAndToString(playBookInfo.getExt("spItemType")));
        playerInfo.setBookType(StringUtils4.trimAndToString(playBookInfo.getExt("bookType")));
        playerInfo.setPackageId(playBookInfo.getPackageId());
        playerInfo.setSpBookId(playBookInfo.getSpBookIdStr());
        playerInfo.setSum(playBookInfo.getSum());
        playerInfo.setCategoryType(playBookInfo.getCategoryType());
        playerInfo.setSpId(playBookInfo.getSpId());
        playerInfo.setChildrenLock(playBookInfo.getChildrenLock());

        // 设置章节的相关信息
        playerInfo.setChapterId(playerItem.getChapterId());
        playerInfo.setChapterName(playerItem.getChapterName());
        playerInfo.setDuration(playerItem.getDuration());
        // Start position is the millisecond value written by setPlayerItemStartTime.
        playerInfo.setStartTime(playerItem.getStartSec());
        playerInfo.setChapterIndex(playerItem.getChapterIndex());
        playerInfo.setChapterSerial(playerItem.getChapterSerial());

        // 设置试听类型
        playerInfo.setTrial(playerItem.getTrial());  //是否可试听
        playerInfo.setTotal(playerItem.getTotal());
        playerInfo.setTrialDuration(playerItem.getTrialDuration()); //可试听时长
        playerInfo.setChapterStatus(playerItem.getChapterStatus()); //章节状态
        playerInfo.setPurchase(playerItem.isPurchase()); //是否购买
        return playerInfo;
    }

    /**
     * 根据播放列表的书籍信息和当前播放项组装播放信息
     *
     * @param playerItemList 播放列表
     * @return 播放信息
     */
    public static PlayerInfo convertToPlayerInfo(PlayerItemList playerItemList) {
        if (playerItemList == null) {
            Logger.e(TAG, "convertToPlayerInfo param is empty error");
            return null;
        }
        // Yields null as well when the list has no book info or no current item.
        return convertToPlayerInfo(playerItemList.getPlayBookInfo(), playerItemList.getCurrentPlayItem());
    }

    /**
     * 依次从播放信息、本地章节、播放记录中取spBookId和spId
     *
     * @param playerInfo    playerInfo
     * @param bookChapter   bookChapter
     * @param playerRecord  playerRecord
     * @return SpBookID列表
     */
    public static List<SpBookID> buildSpBookIdList(PlayerInfo playerInfo,
                                                   BookChapter bookChapter, PlayRecord playerRecord) {
        // Always returns a one-element list; when no source has both IDs the element is an empty
        // SpBookID.
        List<SpBookID> spBookIds = new ArrayList<>();
        SpBookID spBookID = new SpBookID();

        // A source is used only if both its sp book ID and sp ID are non-blank. For example, a
        // PlayerInfo with an sp book ID but a blank sp ID falls through to the chapter.
        if (playerInfo != null && StringUtils4.isNotBlank(playerInfo.getSpBookId()) && StringUtils4.isNotBlank(playerInfo.getSpId())) {
            // 设置spbookid值
            spBookID.setSpId(playerInfo.getSpId());
            spBookID.setSpBookId(playerInfo.getSpBookId());
        } else if (bookChapter != null && StringUtils4.isNotBlank(bookChapter.getSpId()) && StringUtils4.isNotBlank(bookChapter.getSpBookId())) {
            spBookID.setSpId(bookChapter.getSpId());
            spBookID.setSpBookId(bookChapter.getSpBookId());
        } else if (playerRecord != null && StringUtils4.isNotBlank(playerRecord.getSpId()) && StringUtils4.isNotBlank(playerRecord.getSpContentId())) {
            // 从播放记录获取
            spBookID.setSpId(playerRecord.getSpId());
            spBookID.setSpBookId(playerRecord.getSpContentId());
        }

        spBookIds.add(spBookID);
        return spBookIds;
    }

    /**
     * Both arguments must be non-null; the total is only replaced when it is 0.
     */
    public static void fillSum(PlayBookInfo playBookInfo, PlayerItemList playList) {
        int sum = playBookInfo.getSum();
        int size = playList.getPlayerItems().size();

        // 总数未知时使用缓存的章节数，仍为0则使用播放列表大小
        if (playBookInfo.getSum() == 0) {
            sum = ContentCacheManager.getInstance().getChapters(playBookInfo.getBookId()).size();
            if (sum == 0) {
                sum = size;
            }
        }

        playBookInfo.setSum(sum);
    }

    /**
     * 加载书籍的全部章节并组装语音播放信息
     *
     * @param speechInfo 播放基础信息
     * @param playRecord 播放记录
     * @param callback   回调
     */
    public static void loadChaptersForSpeech(SpeechPlaybackSession speechInfo, PlayRecord playRecord, final Callback2 callback) {
        // Loading is asynchronous, so the callback runs later and the session is mutated on the
        // listener's thread; -1 is passed through unchanged to the loader.
        ChapterLoader2.getAllChapters(speechInfo.getBookId(), speechInfo.getPlayBookInfo().getSpId(), -1, new InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>() {
            @Override
            public void onError(GetBookChaptersEvent event, String errCode, String errorMsg) {
                Logger.e(TAG, "getChapters onError  + errCode :  " + errCode + " ,errorMsg : " + errorMsg);
                if (callback != null) {
                    // 加载失败时仅使用播放记录中的章节
                    List<SpeechChapterInfo> desItemList = new ArrayList<>();
                    // On error the session gets one chapter built from the play record, and
                    // onSuccess rather than onFailed is called, so callers cannot tell a failed
                    // load apart.
                    SpeechChapterInfo desItem = new SpeechChapterInfo();
                    desItem.setBookId(playRecord.getContentId());
                    desItem.setChapterName(playRecord.getChapterName());
                    desItem.setChapterId(playRecord.getChapterId());
                    desItem.setChapterIndex(playRecord.getChapterIndex());
                    desItemList.add(desItem);
                    // The player position is not touched on this path.
                    speechInfo.setPlayerItems(desItemList);
                    callback.onSuccess(speechInfo);
                }
            }

            @Override
            public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp resp) {
                // If the response has no chapters, buildSpeechPlayInfo returns the session
                // unchanged.
                SpeechPlaybackSession convertState = convertSpeechChapters(speechInfo, resp.getChapters(), speechInfo.getPlayChapterId());
                // Conversion runs even when no callback is given, so the session is still updated.
                if (callback != null) {
                    callback.onSuccess(convertState);
                }
            }
        });
    }

    /**
     * 设置开始播放位置
     *
     * @param playRecord   上次播放记录
     * @param chapterId    当前待播放的章节ID
     * @param playerItemList 播放队列
     */
    public static void setPlayerItemStartTime(PlayRecord playRecord, String chapterId, PlayerItemList playerItemList) {
        // Without a record every item keeps its default start position.
        if (playRecord == null) {
            Logger.w(TAG, "setPlayerItemStartTime The current play item has no play record");
            return;
        }

        // The saved position belongs to one chapter, so it is applied only when that chapter is
        // the one about to play.
        if (!StringUtils4.isEqual(playRecord.getChapterId(), chapterId)) {
            Logger.w(TAG, "setPlayerItemStartTime not the the same chapterId");
            return;
        }

        for (PlayerItem item : playerItemList.getPlayerItems()) {
            // Calls equals on chapterId, so a null ID here would throw.
            if (!chapterId.equals(item.getChapterId())) {
                continue;
            }
            // 播放记录以秒为单位，转换为毫秒
            int startTime = playRecord.getPlayTime() * 1000;
            // Item duration is in milliseconds; 0 or less means unknown.
            int duration = item.getDuration();
            // A finished chapter starts at its end if the duration is known, else at the saved
            // time. Otherwise the time is clamped. E.g. saved 50000 with duration 40000 becomes
            // 40000, duration 0 keeps 50000, and a negative value becomes 0.
            if (playRecord.getProgress() == 100) {
                // 已播放完成，从章节末尾开始
                startTime = duration > 0 ? duration : startTime;
            } else {
                // 开始时间限制在0到总时长之间
                startTime = duration > 0 ? Math.max(Math.min(startTime, duration), 0) : Math.max(startTime, 0);
            }
            item.setStartSec(startTime);
            // Only the first item with this chapter ID is updated.
            break;
        }
    }

    public static PlayerItemList generatePlayerItemList(List<ChapterInfo> chapterList,
                                                        PlayBookInfo playBookInfo,
                                                        String startChapterId,
                                                        List<BookChapter> chapterInfoList,
                                                        PlayRecord playerRecord) {
        // A null or empty chapter list, or a null book info, yields null instead of an empty list.
        if (CollectionUtils.isEmpty(chapterList) || playBookInfo == null) {
            Logger.e(TAG, "generatePlayerItemList param is empty error");
            return null;
        }

        PlayerItemList playList = new PlayerItemList();
        playList.setPlayBookInfo(playBookInfo);
        List<PlayerItem> playerItems = new ArrayList<>();

        // Read once so every new item can take the cache percent of the chapter the player
        // currently holds.
        PlayerItem currentItem = PlayerManager.getInstance().getPlayerItem();
        ChapterSourceInfo sourceInfo;
        for (ChapterInfo chapterInfo : chapterList) {
            if (chapterInfo == null) {
                continue;
            }

            PlayerItem playerItem = new PlayerItem();
            playerItem.setChapterInfo(chapterInfo);

            // Chapter size is set only when a source is selected; otherwise it stays at the item's
            // default.
            sourceInfo = ChapterUtils.getChapterSourceInfo(chapterInfo);
            if (sourceInfo != null) {
                playerItem.setChapterSize(sourceInfo.getFileSize());
            }

            playerItem.setIndexFlag(chapterInfo.getIndexFlag());
            // Only the item matching the player's current chapter gets a cache percent; the others
            // keep the default.
            copyCachePercent(playerItem, currentItem);
            playerItems.add(playerItem);
        }

        // Unlike the offline path, the local map is set only for a non-empty list.
        if (CollectionUtils.isNotEmpty(chapterInfoList)) {
            playList.setLocalChapterMap(ListMapper.list2Map(chapterInfoList.iterator(), new ChapterInfoIdFunction()));
        }

        playList.addPlayerItems(playerItems);
        // Passing false keeps the server order and only records whether the stored order is
        // descending.
        applyPlayOrder(playList, false);
        // The requested start chapter is used as given, with no fallback to the record.
        playList.setStartChapterId(startChapterId);
        setPlayerItemStartTime(playerRecord, startChapterId, playList);  // 设置开始播放位置
        playList.setSpId(playBookInfo.getSpId());
        return playList;
    }

    public static SpeechPlaybackSession convertSpeechChapters(SpeechPlaybackSession speechInfo, List chapterInfos,
                                                              String chapterId) {
        // The raw list is passed through unchecked; elements that are not ChapterInfo fail with
        // ClassCastException when read in buildSpeechPlayInfo.
        return buildSpeechPlayInfo(speechInfo, chapterInfos, chapterId);
    }

    /**
     * 获取书籍创作者信息
     *
     * @param bookshelfEntity bookshelfEntity
     * @return List<ArtistBriefInfo>
     */
    public static List<ArtistBriefInfo> parseArtists(@NonNull final BookshelfEntity bookshelfEntity) {
        // With no stored artist text the result is an empty list.
        List<ArtistBriefInfo> artists = new ArrayList<>();

        if (!StringUtils4.isEmpty(bookshelfEntity.getArtists())) {
            artists = JsonUtil2.listFromJson(bookshelfEntity.getArtists(), ArtistBriefInfo.class);
        }

        return artists;
    }

    /**
     * Falls back to a new empty config when parsing yields null, so callers never get null.
     */
    public static AdDisplayConfig getBookPicture(@NonNull BookshelfEntity bookEntity) {
        AdDisplayConfig pictureConfig = PictureUtils.parsePicture(bookEntity.getPicture());

        return pictureConfig == null ? new AdDisplayConfig() : pictureConfig;
    }

    public static List<ChapterSourceInfo> parseChapterSourceInfos(@NonNull final BookshelfChapterEntity chapter) {
        List<ChapterSourceInfo> chapterSourceInfos = new ArrayList<>();

        // Uses isNotBlank, so whitespace-only text is treated as absent and yields an empty list.
        if (StringUtils4.isNotBlank(chapter.getChapterSourceInfos())) {
            chapterSourceInfos = JsonUtil2.listFromJson(chapter.getChapterSourceInfos(), ChapterSourceInfo.class);
        }

        return chapterSourceInfos;
    }

    public static void applyPlayOrder(PlayerItemList playerItemList, boolean needRevert) {
        // Without book info the order flag is left unchanged.
        if (playerItemList == null || playerItemList.getPlayBookInfo() == null) {
            return;
        }

        String bookId = playerItemList.getPlayBookInfo().getBookId();
        // Order is stored per book; with no stored record the list is treated as ascending.
        RecordPlaybackOrder order = RecordPlaybackOrderManager.getInstance().getPlaySortForBookId(bookId);
        // 章节列表排序是否为正序，是返回true，否返回false
        boolean isOrder = true;
        if (order != null && !order.getAsc()) {
            // 如果是倒序，则需要将数据做反序
            List<PlayerItem> chapterList = playerItemList.getPlayerItems();
            if (CollectionUtils.isNotEmpty(chapterList)) {
                // 反转章节信息，并设置
                if (needRevert) {
                    // Reverses in place, which only gives descending order if the items were
                    // ascending beforehand.
                    Collections.reverse(chapterList);
                }
                // The same, possibly reversed, list is set back onto the play list.
                playerItemList.setPlayerItems(chapterList);
            }
            isOrder = false;
        }
        playerItemList.setPlayOrder(isOrder);
    }

    /**
     * 将播放列表中不存在的缓存章节添加到播放列表
     *
     * @param playerItems   playerItems
     * @param cacheInfoList cacheInfoList
     * @param bookId        bookId
     */
    public static void addCachedItems(List<PlayerItem> playerItems, List<CacheInfo> cacheInfoList,
                                      String bookId) {
        ChapterInfo chapterInfo;
        if (CollectionUtils.isNotEmpty(cacheInfoList)) {
            for (CacheInfo cacheInfo : cacheInfoList) {
                // Checks against items added so far, including cached ones added earlier in this
                // loop, so duplicate cache entries add one item.
                if (isChapterNotInItemList(cacheInfo.getChapterId(), playerItems)) {
                    PlayerItem playerItem = new PlayerItem();
                    ChapterInfo4 chapter = cacheInfo.getCacheInfoExt();
                    // Cache entries without chapter details are skipped.
                    if (chapter == null) {
                        continue;
                    }

                    chapterInfo = new ChapterInfo();
                    chapterInfo.setBookId(bookId);
                    chapterInfo.setChapterId(StringUtils4.trimNonNullStr(cacheInfo.getChapterId(), ""));
                    chapterInfo.setChapterIndex(chapter.getChapterIndex());
                    chapterInfo.setChapterName(StringUtils4.trimNonNullStr(chapter.getChapterTitle(), ""));
                    chapterInfo.setIndexFlag(chapter.getIndexFlag());
                    int chapterPurchaseStatus = cacheInfo.getChapterPurchaseStatus();
                    playerItem.setChapterStatus(chapterPurchaseStatus);
                    // Purchase status 3 sets pay type 0; other statuses leave the pay type unset.
                    if (chapterPurchaseStatus == 3) {
                        chapterInfo.setChapterPayType(0);
                    }

                    // The cast applies to the chapter time before the multiplication, e.g. 90
                    // becomes 90000 ms.
                    playerItem.setDuration((int) chapter.getChapterTime() * 1000);
                    // Bytes become KB by integer division, e.g. 5000000 becomes 4882.
                    playerItem.setChapterSize(chapter.getTotalSize() / 1024L);
                    playerItem.setChapterInfo(chapterInfo);
                    playerItem.setSpChapterId(chapter.getSpChatperId());
                    playerItem.setChapterSerial(chapter.getChapterSerial());
                    // Marks the item as coming from the cache, unlike addDownloadedItems, which
                    // marks items as downloaded.
                    playerItem.setFromDownload(false);
                    playerItem.setIndexFlag(chapter.getIndexFlag());
                    playerItem.setTrial(chapter.getTrial());  //是否可试听
                    playerItem.setTrialDuration(chapter.getTrialDuration()); //可试听时长
                    playerItem.setTotal(chapter.getTotal());
                    playerItems.add(playerItem);
                }
            }
        }
    }

    public static boolean isChapterNotInItemList(String chapId, List<PlayerItem> playerItems) {
        // With no items nothing can match, so every chapter counts as absent.
        if (CollectionUtils.isEmpty(playerItems)) {
            Logger.i(TAG, "isChapterInItemList item list is null or empty");
            return true;
        }

        for (PlayerItem playerItem : playerItems) {
            // Linear scan per call, so adding n cached entries to m items costs about n times m
            // comparisons.
            if (StringUtils4.isEqual(chapId, playerItem.getChapterId())) {
                return false;
            }
        }

        return true;
    }

    public static void addDownloadedItems(List<PlayerItem> playerItems, List<BookChapter> chapterInfoList, String bookId) {
        if (CollectionUtils.isNotEmpty(chapterInfoList)) {
            for (BookChapter chapter : chapterInfoList) {
                // Null chapters are skipped.
                if (chapter == null) {
                    continue;
                }

                ChapterInfo chapterInfo = new ChapterInfo();
                chapterInfo.setBookId(bookId);
                chapterInfo.setChapterId(StringUtils4.trimNonNullStr(chapter.getChapterId(), ""));
                chapterInfo.setChapterIndex(chapter.getChapterIndex());
                chapterInfo.setChapterName(StringUtils4.trimNonNullStr(chapter.getChapterTitle(), ""));
                chapterInfo.setIndexFlag(chapter.getIndexFlag());

                // Same rule as for cached items: purchase status 3 sets pay type 0.
                if (chapter.getChapterPurchaseStatus() == 3) {
                    chapterInfo.setChapterPayType(0);
                }

                PlayerItem playerItem = new PlayerItem();
                playerItem.setChapterInfo(chapterInfo);
                // 秒转换为毫秒
                playerItem.setDuration(chapter.getChapterTime() != null ? chapter.getChapterTime().intValue() * 1000 : 0);
                // Bytes become KB by integer division; a missing size gives 0.
                playerItem.setChapterSize(chapter.getChapterTotalSize() == null ? 0L
                        : chapter.getChapterTotalSize().longValue() / 1024L);
                playerItem.setSpChapterId(chapter.getSpChapterId());
                playerItem.setChapterSerial(chapter.getChapterSerial());
                playerItem.setFromDownload(true);  // 标记来自下载的数据
                playerItem.setIndexFlag(chapter.getIndexFlag());
                playerItems.add(playerItem);
            }
        }
    }

    public static void setStartChapterId(PlayerInfo playerInfo, PlayRecord playerRecord, PlayerItemList playerItemList) {
        // playerInfo must be non-null; if neither it nor the record has a chapter, the start
        // chapter is left unchanged.
        if (StringUtils4.isNotEmpty(playerInfo.getChapterId())) {
            // 有明确的章节ID需要指定
            playerItemList.setStartChapterId(playerInfo.getChapterId());
        } else {
            if (playerRecord != null) {
                playerItemList.setStartChapterId(playerRecord.getChapterId());
            }
        }
    }

    public static void fillPlayerInfoSource(PlayerInfo playerInfo, List<BookChapter> chapterInfoList, List<CacheInfo> cacheInfoList) {
        // Local chapters take precedence, and only the first one is read; if it is null nothing is
        // filled and the cache is not consulted.
        if (CollectionUtils.isNotEmpty(chapterInfoList)) {
            BookChapter chapter = chapterInfoList.get(0);
            if (chapter != null) {
                playerInfo.setSpBookId(chapter.getSpBookId());
                playerInfo.setPackageId(chapter.getPackageId());
                playerInfo.setSpId(chapter.getSpId());
                playerInfo.setPicture(PictureUtils.getPicture(chapter.getAlbumImgUri(), chapter.getPictureShape()));
            }
        } else if (CollectionUtils.isNotEmpty(cacheInfoList)) {
            CacheInfo info = cacheInfoList.get(0);

            if (info != null) {
                // The cache entry stores its book as JSON; if it fails to parse, the PlayerInfo is
                // left unchanged.
                BookInfo bookInfo = JsonUtil2.fromJson(info.getBookInfoStr(), BookInfo.class);

                if (bookInfo != null) {
                    playerInfo.setSpBookId(BookInfoOperateUtils.getSpBookId(bookInfo));
                    // Unlike the other converters, a present package ID is copied without
                    // trimming.
                    playerInfo.setPackageId(bookInfo.getBookPackage() == null ? ""
                            : bookInfo.getBookPackage().getPackageId());
                    playerInfo.setSpId(bookInfo.getSpId());

                    playerInfo.setPicture(bookInfo.getPicture());
                }
            }
        }
    }

    /**
     * 获取缓存书籍信息
     *
     * @param cacheInfoList cacheInfoList
     * @return 书籍信息
     */
    public static BookInfo getBookInfoFromCacheInfo(List<CacheInfo> cacheInfoList) {
        if (CollectionUtils.isEmpty(cacheInfoList)) {
            return null;
        }

        BookInfo bookInfo = null;
        // Returns the first entry whose book JSON parses to a non-null BookInfo; null and blank
        // entries are skipped.
        for (CacheInfo cacheInfo : cacheInfoList) {
            if (cacheInfo == null || !StringUtils4.isNotBlank(cacheInfo.getBookInfoStr())) {
                continue;
            }

            bookInfo = JsonUtil2.fromJson(cacheInfo.getBookInfoStr(), BookInfo.class);
            if (bookInfo != null) {
                break;
            }
        }

        // Null when no entry holds a parsable book.
        return bookInfo;
    }

    /**
     * 组装SpeechInfo，并且加载目录数据
     *
     * @param playRecord 播放记录
     * @param bookInfo   书籍信息
     * @param callback   回调
     */
    public static void getSpeechInfo(PlayRecord playRecord, BookInfo bookInfo, final Callback2 callback) {
        // The only path that reports onFailed.
        if (playRecord == null) {
            Logger.e(TAG, "getSpeechInfo param is empty error");
            if (callback != null) {
                callback.onFailed("playRecord is null");
            }
            return;
        }
        SpeechPlaybackSession speechInfo = new SpeechPlaybackSession();

        // The SpBookID list is used only when no BookInfo is supplied.
        List<SpBookID> spBookIdList = new ArrayList<>(1);
        SpBookID spBookID = new SpBookID();
        spBookID.setSpBookId(playRecord.getSpContentId());
        spBookIdList.add(spBookID);

        SpeechBookInfo playBookInfo = new SpeechBookInfo();
        // A supplied BookInfo is used as is; otherwise a minimal one is built from the record's
        // ID, name and sp book ID.
        if (bookInfo == null) {
            bookInfo = new BookInfo();
            bookInfo.setBookId(playRecord.getContentId());
            bookInfo.setSpBookId(spBookIdList);
            bookInfo.setBookName(playRecord.getContentName());
        }
        playBookInfo.setBookInfo(bookInfo);

        speechInfo.setPlayBookInfo(playBookInfo);
        speechInfo.setPlayChapterId(playRecord.getChapterId());
        // The record's DOM position is copied so speech can resume where it stopped.
        speechInfo.setDomPos(playRecord.getDomPos());

        // The result arrives later through the callback; see loadChaptersForSpeech for how a
        // failed load is reported.
        AudioBeanConvertUtil.loadChaptersForSpeech(speechInfo, playRecord, callback);
    }

    /**
     * The target must be non-null; a null current item leaves the target untouched.
     */
    public static void copyCachePercent(PlayerItem target, PlayerItem current) {
        if (current == null) {
            return;
        }

        // Matches by chapter ID, so the player's cache progress carries over to a newly built item
        // for the same chapter.
        if (StringUtils4.isEqual(current.getChapterId(), target.getChapterId())) {
            int cachePercent = current.getCachePercent();
            target.setCachePercent(cachePercent);
        }
    }
}
