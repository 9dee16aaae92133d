package unnamed;

import org.json.JSONObject;

//章节笔记类
public class ChapterNote extends Remark {
    //章节id
    public int chapterId;
    //章节名称
    public String chapterName;

    //章节百分比对应的
    public double percent;

    /**
     * 0/1 保存的针对当前的用户是什么类型的笔记，是公开的还是私有的，1为私有
     */
    public int noteType;

    /**
     * parse JSONObject data
     *
     * @param obj jsonObject
     * @return ChapterNote
     * @throws Exception if "scale" is missing or not a number
     */
    public static ChapterNote parsreJSON(JSONObject obj) throws Exception {
        ChapterNote cnote = new ChapterNote();
        cnote.remark = obj.optString("remark");
        cnote.summary = obj.optString("summary");
        cnote.chapterName = obj.optString("chaptername");
        cnote.unique = obj.optString("uniquecheck");
        // "marktime" is kept in style and written back under the same key.
        cnote.style = obj.optLong("marktime");
        cnote.chapterId = obj.optInt("chapterId");
        // Only "scale" is required. A missing key throws JSONException and a non-number throws
        // NumberFormatException. It is parsed as a float, so percent holds only float precision.
        cnote.percent = Float.parseFloat(obj.getString("scale"));
        cnote.noteType = obj.optInt("notesType");
        cnote.positionS = obj.optString("positionstart");
        cnote.positionE = obj.optString("positionend");
        // An absent "anonymous" becomes 0.
        cnote.anonymous = obj.optInt("anonymous", 0);

        return cnote;
    }

    @Override
    public JSONObject getJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("remark", remark);
            obj.put("positionstart", positionS);
            obj.put("positionend", positionE);
            obj.put("summary", summary);
            obj.put("chaptername", chapterName);
            obj.put("uniquecheck", unique);
            obj.put("marktime", style);
            obj.put("chapterId", chapterId);
            obj.put("scale", percent);
            obj.put("notesType", noteType);
            obj.put("anonymous", getAnonymous());
        } catch (Exception e) {
            // Any failed put, such as a NaN or infinite percent, yields null rather than a partial
            // object.
            obj = null;
        }
        return obj;
    }

    @Override
    public int getUIType() {
        return 3;
    }

    //百分比章节
    @Override
    public boolean isPercent() {
        return true;
    }

    @Override
    public double getGroupId() {
        // For example, a percent of 0.375 gives 37.5.
        return percent * 100;
    }

    @Override
    public int getChapterId() {
        return chapterId;
    }

    @Override
    public boolean isPrivate() {
        // Only 1 is private; 0 and any other value count as public.
        if (noteType == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getIdeaType() {
        return 3; // 3 表示章节笔记
    }
}
