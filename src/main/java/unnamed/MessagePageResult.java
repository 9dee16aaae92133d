package unnamed;

import java.util.List;

/**
 * One page of the message centre's list, as MessageParser reads it: the messages, and the page info (total, whether
 * a next page follows).
 */
public class MessagePageResult {
    private List<NewsItem> msgList;

    private PageInfo msgPageData;

    public List<NewsItem> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<NewsItem> msgList) {
        this.msgList = msgList;
    }

    public PageInfo getMsgPageData() {
        return msgPageData;
    }

    public void setMsgPageData(PageInfo msgPageData) {
        this.msgPageData = msgPageData;
    }
}
