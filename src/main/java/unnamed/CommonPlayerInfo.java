/*
 * Play-queue state shared by players: the item list, current index, book, current chapter id and a
 * full-reset flag, all set through plain setters with no validation. Lookups guard against a
 * missing list or a bad index by returning null or a default, and subclasses supply next and
 * previous navigation.
 */
package unnamed;

import com.huawei.reader.common.commonplay.bean.CommonBookInfo;
import com.huawei.reader.common.player.model.CommonChapterInfo;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public abstract class CommonPlayerInfo<B extends CommonBookInfo, C extends CommonChapterInfo> {
    /**
     * 播放的item列表
     */
    public List<C> playerItems;

    /**
     * 当前播放item的位置
     */
    public int playerPosition;

    /**
     * 播放书籍
     */
    public B playBookInfo;

    /**
     * 标记全部重置播放列表
     */
    public boolean justResetPlayList;

    /**
     * 播放的章节Id
     */
    public String playChapterId;

    /**
     * Returns a new empty list when unset; that list is not stored, so items added to it are lost.
     */
    public List<C> getPlayerItems() {
        if (playerItems == null) {
            return new ArrayList<>();
        }
        return playerItems;
    }

    /**
     * Linear search returning the first item whose chapter id equals chapterId; null entries are
     * skipped, and a null id, an empty list or no match yields null.
     */
    public C getPlayerItem(String chapterId) {
        if (chapterId == null) {
            AppLog2.error5("Content_Common_Player_CommonPlayerInfo", "getPlayerItem chapterId is null");
            return null;
        }
        if (CollectionUtils.isEmpty(this.getPlayerItems())) {
            AppLog2.error5("Content_Common_Player_CommonPlayerInfo", "getPlayerItem playerItems is null");
            return null;
        }
        for (C bookInfo : this.getPlayerItems()) {
            if (bookInfo != null && bookInfo.getChapterId().equals(chapterId)) {
                return bookInfo;
            }
        }
        return null;
    }

    public boolean isJustResetPlayList() {
        return justResetPlayList;
    }

    public void setJustResetPlayList(boolean justResetPlayList) {
        this.justResetPlayList = justResetPlayList;
    }

    /**
     * Clamps only the lower end: -1 reads as 0, while a too-large index is returned as is.
     */
    public int getPlayerPosition() {
        return Math.max(playerPosition, 0);
    }

    public B getPlayBookInfo() {
        return playBookInfo;
    }

    public void setPlayBookInfo(B playBookInfo) {
        this.playBookInfo = playBookInfo;
    }

    public String getPlayChapterId() {
        return playChapterId == null ? "" : playChapterId;
    }

    public void setPlayChapterId(String playChapterId) {
        this.playChapterId = playChapterId;
    }

    /**
     * Unlike getPlayerPosition this uses the raw index, so -1 or an index equal to the list size
     * yields null rather than an item.
     */
    public C getCurrentPlayItem() {
        if (playerItems == null) {
            AppLog2.error5("Content_Common_Player_CommonPlayerInfo", "playerItems is null");
            return null;
        }
        if (playerPosition < 0 || playerPosition >= playerItems.size()) {
            return null;
        }
        return playerItems.get(playerPosition);
    }

    public abstract boolean hasNext();

    public abstract C getNext();

    public abstract boolean hasPrevious();

    public abstract C getPrevious();

    public void setPlayerItems(List<C> playerItems) {
        this.playerItems = playerItems;
    }

    public void setPlayerPosition(int playerPosition) {
        this.playerPosition = playerPosition;
    }
}
