/*
 * Holds one pendant entry, gated by time and by chapter, and converts it to and from a JSONObject
 * using the KEY_ constants as field names. fromJson fills missing fields with defaults and returns
 * null unless a usable id is present. isStarted and isEnded pass the stored times through
 * Util.convertTimeStampSecToMsec and compare the result with Util.getServerTimeOrPhoneTime.
 * isChapterReached compares chapter numbers, and toJson writes the same keys back.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PendantInfo {
    /**
     * Sentinel id; fromJson returns null when the id is missing or equals this value.
     */
    public static final long NO_ID = -1;
    public static final String TYPE_PENDANT = "pendant";

    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_ACT_TYPE = "act_type";
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_END_TIME = "end_time";
    public static final String KEY_CHAPTER = "chapter";
    public static final String KEY_ICON = "icon";
    public static final String KEY_PIC = "pic";
    public static final String KEY_IMAGE_ICON = "imageIcon";
    public static final String KEY_IMAGE_PIC = "imagePic";
    public static final String KEY_LINK_URL = "link_url";
    public static final String KEY_BOOK_ID = "book_id";
    public static final String KEY_IS_SHOW = "is_show";

    public static final String KEY_CLOSE_GIFT = "close_gift";
    public static final String KEY_CLOSE_LINK = "close_link";

    public long id;
    public String name;
    public String actType;
    public long startTime;
    public long endTime;
    public int chapter;
    public String icon;
    public String pic;
    public String imageIcon;
    public String imagePic;
    public String linkUrl;
    public String bookId;
    public boolean show;

    /**
     * Missing strings become empty strings through optString, missing numbers become 0, and a
     * missing is_show becomes false. An id that is absent, not numeric, or -1 yields null. So
     * {"name":"a"} gives null, while {"id":5} gives an entry with id 5 and empty strings.
     */
    public static PendantInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        PendantInfo info = new PendantInfo();
        info.id = json.optLong(KEY_ID, NO_ID);
        info.name = json.optString(KEY_NAME);
        info.actType = json.optString(KEY_ACT_TYPE);
        info.startTime = json.optLong(KEY_START_TIME);
        info.endTime = json.optLong(KEY_END_TIME);
        info.chapter = json.optInt(KEY_CHAPTER);
        info.icon = json.optString(KEY_ICON);
        info.pic = json.optString(KEY_PIC);
        info.imageIcon = json.optString(KEY_IMAGE_ICON);
        info.imagePic = json.optString(KEY_IMAGE_PIC);
        info.linkUrl = json.optString(KEY_LINK_URL);
        info.bookId = json.optString(KEY_BOOK_ID);
        info.show = json.optBoolean(KEY_IS_SHOW, false);
        return info.id == NO_ID ? null : info;
    }


    /**
     * Counts as ended once the current time reaches the converted end time, including the exact
     * instant.
     */
    public boolean isEnded() {
        long now = Util.getServerTimeOrPhoneTime();
        return now >= Util.convertTimeStampSecToMsec(endTime);
    }

    /**
     * Inclusive: with chapter 3, current chapter 3 counts as reached, and the default chapter 0 is
     * reached by any non-negative chapter.
     */
    public boolean isChapterReached(int currentChapter) {
        return currentChapter >= chapter;
    }

    public boolean isStarted() {
        long now = Util.getServerTimeOrPhoneTime();
        return now >= Util.convertTimeStampSecToMsec(startTime);
    }

    /**
     * Null string fields are left out because JSONObject.put with a null value removes the key. A
     * round trip through fromJson therefore turns them into empty strings.
     */
    public JSONObject toJson() {
        JSONObject info = new JSONObject();
        try {
            info.put(KEY_ID, id);
            info.put(KEY_NAME, name);
            info.put(KEY_ACT_TYPE, actType);
            info.put(KEY_START_TIME, startTime);
            info.put(KEY_END_TIME, endTime);
            info.put(KEY_CHAPTER, chapter);
            info.put(KEY_ICON, icon);
            info.put(KEY_PIC, pic);
            info.put(KEY_IMAGE_ICON, imageIcon);
            info.put(KEY_IMAGE_PIC, imagePic);
            info.put(KEY_LINK_URL, linkUrl);
            info.put(KEY_BOOK_ID, bookId);
            info.put(KEY_IS_SHOW, show);
            return info;
        } catch (JSONException e) {
            LOG.e(e);
        }
        return null;
    }
}
