/*
 * Holds reply lists keyed by a Double, plus a total, and merges batches of server data into that
 * map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class IdeaBeanData {
    public HashMap<Double, ArrayList<TopicReply>> ideaBeanList = new HashMap<>();
    public int total;

    public HashMap<Double, ArrayList<TopicReply>> getIdeaBeanList() {
        return this.ideaBeanList;
    }

    public int getTotal() {
        return this.total;
    }

    /**
     * A null or empty map is replaced by the given map object itself; otherwise the entries are
     * merged in, and equal keys are overwritten.
     */
    public void setServerIdeaData(HashMap<Double, ArrayList<TopicReply>> serverIdeaData) {
        HashMap<Double, ArrayList<TopicReply>> currentList = this.ideaBeanList;
        if (currentList == null || currentList.size() == 0) {
            this.ideaBeanList = serverIdeaData;
        } else {
            this.ideaBeanList.putAll(serverIdeaData);
        }
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
