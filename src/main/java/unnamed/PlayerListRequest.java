package unnamed;

import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;

/**
 * A request to build the play list of a book: what to play, from where, how many chapters per page, in which
 * order, and whether the network is there. Results of the load steps travel in its extras (BaseInfo).
 */
public class PlayerListRequest extends BaseInfo {
    public PlayerInfo playerInfo;

    public PlayerSource whichToPlayer;

    public int page;

    /**
     * The chapters are asked for in ascending order.
     */
    public String sort = GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort();

    public boolean online;

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public PlayerSource getWhichToPlayer() {
        return whichToPlayer;
    }

    public void setWhichToPlayer(PlayerSource whichToPlayer) {
        this.whichToPlayer = whichToPlayer;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getSort() {
        return sort;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
