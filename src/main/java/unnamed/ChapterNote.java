/*
 * Holds a reader's note on a book chapter, with its position stored as a fraction of the book in
 * percent rather than as an offset inside the chapter. parsreJSON fills the fields from a JSON
 * object and getJSONObject writes them back under the same keys. The other overrides report fixed
 * kinds (UI type 3, idea type 3), use the scaled percent as the group id, and use noteType to
 * decide privacy.
 */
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
     * @param json jsonObject
     * @return ChapterNote
     * @throws Exception if "scale" is missing or not a number
     */
    public static ChapterNote parsreJSON(JSONObject json) throws Exception {
        ChapterNote cnote = new ChapterNote();
        cnote.remark = json.optString("remark");
        cnote.summary = json.optString("summary");
        cnote.chapterName = json.optString("chaptername");
        cnote.unique = json.optString("uniquecheck");
        cnote.style = json.optLong("marktime");
        cnote.chapterId = json.optInt("chapterId");
        // Unlike the opt* reads, getString throws when "scale" is absent, so a missing position
        // fails the whole parse; parsing through Float keeps only single precision, e.g. "0.25"
        // becomes 0.25.
        cnote.percent = Float.parseFloat(json.getString("scale"));
        cnote.noteType = json.optInt("notesType");
        cnote.positionS = json.optString("positionstart");
        cnote.positionE = json.optString("positionend");
        // A missing "anonymous" key gives 0.
        cnote.anonymous = json.optInt("anonymous", 0);

        return cnote;
    }

    @Override
    public JSONObject getJSONObject() {
        JSONObject json = new JSONObject();
        // Any exception from a put makes the method return null instead of a partial object, so
        // callers must check for null.
        try {
            json.put("remark", remark);
            json.put("positionstart", positionS);
            json.put("positionend", positionE);
            json.put("summary", summary);
            json.put("chaptername", chapterName);
            json.put("uniquecheck", unique);
            json.put("marktime", style);
            json.put("chapterId", chapterId);
            json.put("scale", percent);
            json.put("notesType", noteType);
            json.put("anonymous", getAnonymous());
        } catch (Exception e) {
            json = null;
        }
        return json;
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
        // Turns the fraction into a percentage, e.g. 0.375 gives 37.5.
        return percent * 100;
    }

    @Override
    public int getChapterId() {
        return chapterId;
    }

    @Override
    public boolean isPrivate() {
        // Only 1 means private; any other value, including the 0 default when "notesType" is
        // missing, counts as public.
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
