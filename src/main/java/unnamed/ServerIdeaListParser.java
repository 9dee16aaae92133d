/*
 * Parses a hot-comment list response into IdeaListData and tags every reply with the book, chapter
 * and group ids this parser was built with.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热评解析
 */
public class ServerIdeaListParser extends JsonHttpChannel<IdeaListData> {

    public Double groupId;
    public int chapterId;
    public int bookId;

    public ServerIdeaListParser(int bookId, int chapterId, Double groupId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.groupId = groupId;
    }

    @Override
    public IdeaListData parseBody(String body) throws JSONException {
        JSONObject object = new JSONObject(body);
        IdeaListData listData = new IdeaListData();
        // optInt yields 0 when total is absent, but a missing data array makes getJSONArray throw
        // JSONException out of parseBody.
        listData.setTotal(object.optInt("total"));
        JSONArray array = object.getJSONArray("data");
        ArrayList<TopicReply> mHotList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String item = array.getString(i);
            TopicReply bean = TopicReply.json2Bean(item);
            // bookId is stored in ideaType and chapterId in sectionId, and percentVisible is
            // forced to false for every parsed reply.
            bean.ideaType = bookId;
            bean.sectionId = chapterId;
            bean.groupId = groupId;
            bean.percentVisible = false;
            mHotList.add(bean);
        }
        listData.setServerIdeaData(mHotList);
        return listData;
    }
}
