/*
 * Collects pages of TopicReply items and a total count.
 */
package unnamed;

import java.util.ArrayList;

public class IdeaListData {
    public ArrayList<TopicReply> ideaBeanList = new ArrayList<>();
    public int total;

    public ArrayList<TopicReply> getIdeaBeanList() {
        return ideaBeanList;
    }

    public int getTotal() {
        return total;
    }

    public void setServerIdeaData(ArrayList<TopicReply> data) {
        // An empty list is replaced by the incoming list object itself, so later pages are
        // appended into the caller's list.
        if (ideaBeanList == null || ideaBeanList.size() == 0) {
            ideaBeanList = data;
        } else {
            ideaBeanList.addAll(data);
        }
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
