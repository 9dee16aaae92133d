/*
 * Plain mutable message carrying an int message value, the associated CommonPlayerInfo, a playing
 * flag, a force-show flag and one of three message types, accessed through getters and setters.
 */
package unnamed;

public class PlayerNoteMessage {
    public int msg;
    public CommonPlayerInfo playerItemList;
    /**
     * Stays false unless setForceShow(true) is called; msgType stays null until setMsgType is
     * called.
     */
    public boolean forceShow = false;
    public boolean playing;
    public MsgType msgType;

    public enum MsgType {
        NORMAL_NOTE,
        NET_NOTE,
        ORDER_NOTE;
    }

    public int getMsg() {
        return msg;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public CommonPlayerInfo getPlayerItemList() {
        return playerItemList;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public void setPlayerItemList(CommonPlayerInfo playerItemList) {
        this.playerItemList = playerItemList;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
