/*
 * Keeps the ordered chapter list for audio playback together with two per-chapter lookup maps
 * keyed by chapter ID, localChapterMap and cacheInfoMap. The inherited playerPosition indexes
 * playerItems. It is set by searching for startChapterId whenever that ID is set or items are
 * added. getNext and getPrevious move it one step after hasNext or hasPrevious agrees. Lookups for
 * stream IV and version code consult localChapterMap first and then fall back to cacheInfoMap.
 * playOrder decides which index flag, 1 or 2, stops movement in each direction.
 */
package unnamed;

import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.PlayInfo;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class PlayerItemList extends CommonPlayerInfo<PlayBookInfo, PlayerItem> {
    private static final String TAG = "Content_Audio_Player_PlayerItemList";
    /**
     * playerPosition is set to the index of the first item carrying this chapter ID.
     */
    public String startChapterId;
    public String fromWhere;
    public Map<String, CacheInfo> cacheInfoMap;
    public Map<String, BookChapter> localChapterMap;
    public String spId;
    public PlayInfo playInfo;
    /**
     * When true, flag 2 ends hasNext and flag 1 ends hasPrevious; when false, the two flags swap
     * roles.
     */
    public boolean playOrder = true;

    /**
     * Stores the index of the first item whose chapter ID equals startChapterId; for example,
     * chapters [a, b, c] with start b give position 1. An empty list, a blank ID or no match
     * leaves playerPosition unchanged.
     */
    private void resetStartPlayerPosition() {
        StringBuilder sb = new StringBuilder();
        sb.append("resetStartPlayerPosition, isASC : ");
        sb.append(isPlayOrder());
        Logger.i(TAG, sb.toString());
        if (CollectionUtils.isEmpty(this.playerItems)) {
            Logger.e(TAG, "resetStartPlayerPosition,  playerItems is empty");
        } else if (StringUtils.isBlank(this.startChapterId)) {
            Logger.e(TAG, "resetStartPlayerPosition, startChapterId is blank");
        } else {
            int i = 0;
            for (PlayerItem playerItem : this.playerItems) {
                if (StringUtils.isEqual(playerItem.getChapterId(), this.startChapterId)) {
                    this.playerPosition = i;
                    return;
                }
                i++;
            }
        }
    }

    /**
     * items must be non-null; when no list exists yet, a new ArrayList copy is made, so later
     * additions do not touch the caller's list.
     */
    public void addPlayerItems(List<PlayerItem> items) {
        if (this.playerItems != null) {
            this.playerItems.addAll(items);
        } else {
            this.playerItems = new ArrayList<>(items);
        }
        // The search reruns over the combined list, so setting startChapterId before or after
        // loading items gives the same position; with duplicate IDs the earliest item wins.
        resetStartPlayerPosition();
    }

    /**
     * Requires playerItems to be non-null; playerPosition is left as it was.
     */
    public void deleteData() {
        this.playerItems.clear();
    }

    /**
     * Removes the entry under the found chapter's own getChapterId; nothing happens when the map
     * is missing or has no entry for chapterId.
     */
    public void deleteDownloadChapter(String chapterId) {
        BookChapter downloadChapter = getDownloadChapter(chapterId);
        Map<String, BookChapter> map = this.localChapterMap;
        if (map != null && downloadChapter != null) {
            map.remove(downloadChapter.getChapterId());
        }
    }

    public CacheInfo getCacheChapter(String chapterId) {
        Map<String, CacheInfo> map = this.cacheInfoMap;
        if (map == null) {
            Logger.w(TAG, "cacheInfoMap is null");
            return null;
        }
        return map.get(chapterId);
    }

    public Map<String, CacheInfo> getCacheInfoMap() {
        return this.cacheInfoMap;
    }

    @Override
    public PlayerItem getCurrentPlayItem() {
        return super.getCurrentPlayItem();
    }

    public BookChapter getDownloadChapter(String chapterId) {
        Map<String, BookChapter> map = this.localChapterMap;
        if (map == null) {
            Logger.w(TAG, "localChapterMap is null");
            return null;
        }
        return map.get(chapterId);
    }

    /**
     * The local entry is used only when its promotion type is set; otherwise the cached entry's
     * expiry is returned, or null when neither entry exists.
     */
    public String getExpireTime(String str) {
        BookChapter downloadChapter = getDownloadChapter(str);
        if (downloadChapter != null && downloadChapter.getPromotionType() != null) {
            return downloadChapter.getExpireTime();
        }
        CacheInfo cacheChapter = getCacheChapter(str);
        if (cacheChapter != null) {
            return cacheChapter.getExpireTime();
        }
        return null;
    }

    public String getFromWhere() {
        return this.fromWhere;
    }

    /**
     * Returns the local chapter's file path, or the empty string when the map or the entry is
     * missing.
     */
    public String getLocalChapter(String chapterId) {
        Map<String, BookChapter> map = this.localChapterMap;
        if (map == null) {
            return "";
        }
        BookChapter bookChapter = map.get(chapterId);
        if (bookChapter == null) {
            return "";
        }
        return StringUtils.trimNonNullStr(bookChapter.getFilePath(), "");
    }

    public Map<String, BookChapter> getLocalChapterMap() {
        return this.localChapterMap;
    }

    @Override
    public PlayerItem getNext() {
        // A null or empty list shows a toast as well as logging.
        if (CollectionUtils.isEmpty(this.playerItems)) {
            Logger.e(TAG, "playerItems is empty");
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_detail_book_type_error));
            return null;
        } else if (hasNext()) {
            int position = this.playerPosition;
            // hasNext can be true at the last index while online, so this bound is what stops the
            // move there. For example, with 3 items, position 1 advances to 2, while position 2 or
            // -1 returns null and the position is unchanged.
            if (position < this.playerItems.size() - 1 && position >= 0) {
                int nextPosition = this.playerPosition + 1;
                this.playerPosition = nextPosition;
                return this.playerItems.get(nextPosition);
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public PlayBookInfo getPlayBookInfo() {
        return this.playBookInfo;
    }

    public PlayInfo getPlayInfo() {
        return this.playInfo;
    }

    @Override
    public List<PlayerItem> getPlayerItems() {
        return super.getPlayerItems();
    }

    @Override
    public PlayerItem getPrevious() {
        if (CollectionUtils.isEmpty(this.playerItems)) {
            Logger.e(TAG, "playerItems is empty");
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_detail_book_type_error));
            return null;
        } else if (hasPrevious()) {
            int position = this.playerPosition;
            // Only positions 1 through size-1 can step back. For example, with 3 items, position 2
            // moves to 1, while position 0 returns null.
            if (position <= 0 || position >= this.playerItems.size()) {
                return null;
            }
            int previousPosition = this.playerPosition - 1;
            this.playerPosition = previousPosition;
            return this.playerItems.get(previousPosition);
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when no list has been set.
     */
    public int getSize() {
        List<PlayerItem> list = this.playerItems;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public String getSpId() {
        return this.spId;
    }

    public String getStartChapterId() {
        return this.startChapterId;
    }

    public String getStreamIv(String chapterId) {
        BookChapter bookChapter;
        CacheInfo cacheInfo;
        Map<String, BookChapter> map = this.localChapterMap;
        // The local entry's IV wins; if the local map or its entry is missing, the cached entry's
        // IV is used, and the empty string when neither exists.
        return (map == null || (bookChapter = map.get(chapterId)) == null) ? (this.cacheInfoMap == null || (cacheInfo = this.cacheInfoMap.get(chapterId)) == null) ? "" : cacheInfo.getStreamIv() : bookChapter.getStreamIv();
    }

    public Integer getVersionCode(String chapterId) {
        BookChapter bookChapter;
        CacheInfo cacheInfo;
        Map<String, BookChapter> map = this.localChapterMap;
        // Uses the same precedence as getStreamIv, but returns null instead of the empty string
        // when neither map has the chapter.
        if (map != null && (bookChapter = map.get(chapterId)) != null) {
            return bookChapter.getVersionCode();
        }
        if (this.cacheInfoMap != null && (cacheInfo = this.cacheInfoMap.get(chapterId)) != null) {
            return cacheInfo.getVersionCode();
        }
        return null;
    }

    @Override
    public boolean hasNext() {
        List<PlayerItem> list = this.playerItems;
        // A single-item list never has a next item, while an empty non-null list is passed on to
        // the overload.
        if (list == null || list.size() == 1) {
            Logger.i(TAG, "hasNext, empty list or just one chapter");
            return false;
        }
        return hasNext(getCurrentPlayItem());
    }

    /**
     * Decides from the given item's index flag rather than from playerPosition, except that being
     * offline at the last index gives false. A null item is replaced by the last item. For
     * example, with playOrder true, flag 2 gives false and any other flag gives true.
     */
    public boolean hasNext(PlayerItem playerItem) {
        List<PlayerItem> list = this.playerItems;
        if (list == null || list.size() == 1) {
            Logger.i(TAG, "hasNext(), empty list or just one chapter");
            return false;
        }
        if (playerItem == null) {
            playerItem = CollectionUtils.getListElement(this.playerItems, this.playerItems.size() - 1);
        }
        if (playerItem == null) {
            Logger.e(TAG, "hasNext, playerItem is null");
            return false;
        } else if (!NetworkChangeMonitor.isNetworkConn() && this.playerPosition == this.playerItems.size() - 1) {
            return false;
        } else {
            if (this.playOrder) {
                if (playerItem.getIndexFlag() != 2) {
                    return true;
                }
            } else if (playerItem.getIndexFlag() != 1) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean hasPrevious() {
        List<PlayerItem> list = this.playerItems;
        if (list == null || list.size() == 1) {
            Logger.i(TAG, "hasPrevious, empty list or just one chapter");
            return false;
        }
        return hasPrevious(getCurrentPlayItem());
    }

    /**
     * Mirror of hasNext(PlayerItem): a null item becomes the first item, and being offline at
     * index 0 gives false. With playOrder true, flag 1 gives false; with playOrder false, flag 2
     * does.
     */
    public boolean hasPrevious(PlayerItem playerItem) {
        List<PlayerItem> list = this.playerItems;
        if (list == null || list.size() == 1) {
            Logger.i(TAG, "hasPrevious, empty list or just one chapter");
            return false;
        }
        if (playerItem == null) {
            playerItem = CollectionUtils.getListElement(this.playerItems, 0);
        }
        if (playerItem == null) {
            Logger.e(TAG, "hasPrevious, playerItem is null");
            return false;
        } else if (!NetworkChangeMonitor.isNetworkConn() && this.playerPosition == 0) {
            return false;
        } else {
            if (this.playOrder) {
                if (playerItem.getIndexFlag() != 1) {
                    return true;
                }
            } else if (playerItem.getIndexFlag() != 2) {
                return true;
            }
            return false;
        }
    }

    public boolean isPlayOrder() {
        return this.playOrder;
    }

    public void setCacheInfoMap(Map<String, CacheInfo> cacheInfoMap) {
        this.cacheInfoMap = cacheInfoMap;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setLocalChapterMap(Map<String, BookChapter> localChapterMap) {
        this.localChapterMap = localChapterMap;
    }

    @Override
    public void setPlayBookInfo(PlayBookInfo playBookInfo) {
        super.setPlayBookInfo(playBookInfo);
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public void setPlayOrder(boolean playOrder) {
        this.playOrder = playOrder;
    }

    @Override
    public void setPlayerItems(List<PlayerItem> playerItems) {
        super.setPlayerItems(playerItems);
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStartChapterId(String startChapterId) {
        this.startChapterId = startChapterId;
        // Rerunning the search here makes the position follow the new ID at once when items are
        // already loaded.
        resetStartPlayerPosition();
    }

    /**
     * Writes the promotion type and expiry onto both the local entry and the cached entry for
     * chapter str, wherever one exists; entries are changed in place and put back under the same
     * key.
     */
    public void updateLocalChapter(String str, int i, String str2) {
        BookChapter downloadChapter;
        CacheInfo cacheInfo;
        Map<String, BookChapter> map = this.localChapterMap;
        if (map != null && (downloadChapter = getDownloadChapter(str)) != null) {
            downloadChapter.setPromotionType(i);
            downloadChapter.setExpireTime(str2);
            this.localChapterMap.put(str, downloadChapter);
        }
        Map<String, CacheInfo> map2 = this.cacheInfoMap;
        if (map2 != null && (cacheInfo = map2.get(str)) != null) {
            cacheInfo.setPromotionType(i);
            cacheInfo.setExpireTime(str2);
            this.cacheInfoMap.put(str, cacheInfo);
        }
    }

    public void updateLocalChapterPurchase(String str, int i) {
        BookChapter downloadChapter;
        CacheInfo cacheChapter;
        // Skips an entry whose status is already 1 or already equals i; for example, status 0 with
        // i = 2 becomes 2, while status 1 stays 1. The cached entry below follows the same rule.
        if (this.localChapterMap != null && (downloadChapter = getDownloadChapter(str)) != null && downloadChapter.getChapterPurchaseStatus() != 1 && downloadChapter.getChapterPurchaseStatus() != i) {
            Logger.i(TAG, "updateLocalChapterPurchase : " + i);
            downloadChapter.setChapterPurchaseStatus(i);
            this.localChapterMap.put(str, downloadChapter);
        }
        if (this.cacheInfoMap != null && (cacheChapter = getCacheChapter(str)) != null && cacheChapter.getChapterPurchaseStatus() != 1 && cacheChapter.getChapterPurchaseStatus() != i) {
            Logger.i(TAG, "updateCacheChapterPurchase : " + i);
            cacheChapter.setChapterPurchaseStatus(i);
            this.cacheInfoMap.put(str, cacheChapter);
        }
    }
}
