/*
 * Models one reply in a topic thread. json2Bean builds it from a JSON object and copies like,
 * author, VIP and level values both into CommentItem2's fields and into the nested
 * AvatarFrameInfo. AvatarFrameInfo converts those values to and from a JSON string. The overrides
 * expose the reply through CommentItem2's accessors, several of them returning constants.
 */
package unnamed;

import android.text.Spanned;
import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicReply extends CommentItem2 {

    public String content;
    public int sectionId;
    public double groupId;
    public boolean isChecked;
    public Spanned remarkFormat;
    public int ideaType;
    public String userId;
    public String nickName;
    public String userIcon;
    public int floor;
    public String unique;
    /** Set by the idea parsers and the idea table (stored inverted in its isPercent column). */
    public boolean percentVisible;

    public AvatarFrameInfo avatarFrame = new AvatarFrameInfo();

    public static TopicReply json2Bean(String text) throws JSONException {
        JSONObject obj = new JSONObject(text);
        TopicReply ret = new TopicReply();
        // optString gives "" and optInt gives 0 for missing keys, so absent fields leave empty
        // strings and zeros, not nulls.
        ret.topic_id = obj.optString("topic_id");
        ret.content = obj.optString("content");
        ret.nickName = obj.optString("nick_name");
        ret.userId = obj.optString("user");
        ret.circle_id = obj.optString("circle_id");
        ret.unique = obj.optString("uniq_check");
        ret.userIcon = obj.optString("avatar");
        ret.floor = obj.optInt("floor");
        ret.likeNum = obj.optInt("like_num");
        // liked and isAuthor are true only when the value is exactly 1; any other number, or a
        // missing key, gives false.
        ret.liked = 1 == obj.optInt("liked");
        ret.isAuthor = (1 == obj.optInt("is_author"));
        ret.setIpSection(obj.optString("ip_section", ""));

        // Without an avatarFrame object, avatarFrameUrl keeps its initial "".
        JSONObject avatarFrameObj = obj.optJSONObject("avatarFrame");
        if (avatarFrameObj != null) {
            ret.avatarFrame.avatarFrameUrl = avatarFrameObj.optString("icon");
        }
        // VIP status and level come from the nested user_info object; without it they keep their
        // inherited defaults.
        JSONObject userInfo = obj.optJSONObject("user_info");
        if (userInfo != null) {
            ret.is_vip = (1 == userInfo.optInt("is_vip"));
            ret.level = userInfo.optInt("level");
        }

        // The mirroring runs after user_info is read, so the frame gets the final is_vip and
        // level. Placed earlier, it would copy the defaults.
        ret.avatarFrame.liked = ret.liked;
        ret.avatarFrame.likeNum = ret.likeNum;
        ret.avatarFrame.isAuthor = ret.isAuthor;
        ret.avatarFrame.isVip = ret.is_vip;
        ret.avatarFrame.level = ret.level;

        return ret;

    }

    @Override
    public String getRemark() {
        // Returns the raw content; json2Bean does not fill remarkFormat.
        return this.content;
    }

    @Override
    public String getId() {
        // The reply's id is its topic_id.
        return this.topic_id;
    }

    @Override
    public boolean isOrthersIdea() {
        return true;
    }

    @Override
    public int getFloor() {
        return floor;
    }

    @Override
    public boolean isPercent() {
        return false;
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public boolean isPrivate() {
        return false;
    }

    @Override
    public Spanned getRemarkFormat() {
        return remarkFormat;
    }

    @Override
    public long getIdeaTime() {
        return 0;
    }

    @Override
    public int getIdeaType() {
        return 0;
    }

    @Override
    public String getUnique() {
        return unique;
    }

    @Override
    public String getUserAvatarUrl() {
        // This is the avatar frame URL, separate from userIcon, which holds the "avatar" value.
        return avatarFrame.avatarFrameUrl;
    }

    @Override
    public String getUserIcon() {
        return userIcon;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public double getGroupId() {
        return groupId;
    }

    /**
     * Non-static, so its methods can reach the enclosing TopicReply's avatarFrame field.
     */
    public class AvatarFrameInfo {
        /**
         * Used as the key by both toJsonString and readAvatarFramUrlFromDB, so a string written by
         * one is read back by the other.
         */
        public static final String AVATAR_FRAME_URL_KEY = "avatarFrameUrl";
        public String avatarFrameUrl = "";
        public int likeNum;
        public boolean liked;
        public boolean isAuthor;
        public boolean isVip;
        public int level;

        /**
         * Writes into the enclosing object's avatarFrame, which is this object when called on that
         * field. Empty input resets url, liked, isAuthor and likeNum, but isVip and level keep
         * their values.
         */
        public void readAvatarFramUrlFromDB(String s) {
            if (TextUtils.isEmpty(s)) {
                avatarFrame.avatarFrameUrl = "";
                avatarFrame.liked = false;
                avatarFrame.isAuthor = false;
                avatarFrame.likeNum = 0;
            } else {
                try {
                    JSONObject obj = new JSONObject(s);
                    avatarFrame.avatarFrameUrl = obj.optString(AVATAR_FRAME_URL_KEY, "");
                    // These are read as booleans, matching what toJsonString writes, unlike the
                    // 0/1 ints json2Bean reads from the server.
                    avatarFrame.liked = obj.optBoolean("liked");
                    avatarFrame.isAuthor = obj.optBoolean("is_author");
                    avatarFrame.likeNum = obj.optInt("like_num");
                    avatarFrame.isVip = obj.optBoolean("is_vip");
                    avatarFrame.level = obj.optInt("level");
                } catch (JSONException e) {
                    // Only the JSONObject constructor can throw here, because the opt calls do
                    // not. So on bad input nothing else has been changed yet.
                    avatarFrame.avatarFrameUrl = "";
                    LOG.e(e);
                }
            }
        }

        public String toJsonString() {
            try {
                JSONObject object = new JSONObject();
                // Example output:
                // {"avatarFrameUrl":"","like_num":0,"liked":false,"is_author":false,"is_vip":false,"level":0}
                // for a fresh instance.
                object.put(AVATAR_FRAME_URL_KEY, avatarFrameUrl);
                object.put("like_num", likeNum);
                object.put("liked", liked);
                object.put("is_author", isAuthor);
                object.put("is_vip", isVip);
                object.put("level", level);
                return object.toString();
            } catch (JSONException e) {
                LOG.e(e);
                // On failure the empty string is returned; readAvatarFramUrlFromDB turns that into
                // the reset branch.
                return "";
            }
        }
    }
}
