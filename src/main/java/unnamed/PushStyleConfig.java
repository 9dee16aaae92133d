/*
 * Parses and holds the style settings for push messages. onParser stores the style code, which
 * defaults to "4", then reads the title, content and background colour strings and a list of
 * per-item styles from the "info" array. The colour getters turn the strings into colour ints,
 * giving 0 when a string is empty. hasCustom is true only for style "5", and hasStyleColor
 * requires all three colours to be set.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新样式推送消息的样式配置
 */
public class PushStyleConfig implements Serializable {

    /**
     * Being a non-static inner class, each StyleItem holds a reference to the PushStyleConfig that
     * created it.
     */
    public class StyleItem implements Serializable {
        public int index;
        public int type;
        public String skipUrl;
        public String backgroundColor;
        public String contentColor;
        public String titleColor;
        public String imageUrl;
        public String leftButtonText;
        public String leftButtonLink;
        public String rightButtonText;
        public String rightButtonLink;
    }

    public static final int STYLE_BIGPIC_INDEX = 0;    // 大图在前
    public static final int STYLE_SMALLPIC_INDEX = 1;     // 小图在前
    // 默认
    public static final int STYLE_TYPE_DEFAULT = 0;
    // 小图
    public static final int STYLE_TYPE_SMALL_PIC = 1;
    // 大图
    public static final int STYLE_TYPE_BIG_PIC = 2;
    // 小图+两个按钮
    public static final int STYLE_TYPE_SMALL_PIC_BUTTON = 3;
    // 大图+两个按钮
    public static final int STYLE_TYPE_BIG_PIC_BUTTON = 4;
    /**
     * mPushStyle holds these codes as decimal strings, for example "4", and is compared against
     * them as text.
     */
    public static final int STYLE_ONE = 4;
    public static final int STYLE_TWO = 5;
    public static final int STYLE_SIX = 6;
    public static final int STYLE_SEVEN = 7;
    public static final int STYLE_EIGHT_READ_LIGHTLY = 8;

    public String mBgColor;
    public String mContentColor;
    public String mTitleColor;
    public String mPushStyle = String.valueOf(STYLE_ONE);

    public List<StyleItem> mStyles;

    public int getBackgroundColor() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; an empty
        // or null string gives 0 instead.
        return StringUtil.isEmptyNull(mBgColor) ? 0 : Color.parseColor(mBgColor);
    }

    public int getContentColor() {
        return StringUtil.isEmptyNull(mContentColor) ? 0 : Color.parseColor(mContentColor);
    }

    public int getTitleColor() {
        return StringUtil.isEmptyNull(mTitleColor) ? 0 : Color.parseColor(mTitleColor);
    }

    public boolean hasCustom() {
        // This is a plain string comparison, so "05" does not count as style 5.
        return !StringUtil.isEmptyNull(mPushStyle) && mPushStyle.equals(String.valueOf(STYLE_TWO));
    }

    // 标题、内容、背景颜色都设置了才算有自定义颜色
    public boolean hasStyleColor() {
        return !StringUtil.isEmptyNull(mTitleColor) && !StringUtil.isEmptyNull(mContentColor) && !StringUtil.isEmptyNull(mBgColor);
    }

    public void onParser(String pushStyle, JSONObject jsonObject) {
        mPushStyle = pushStyle;
        // A null or empty style falls back to "4".
        if (TextUtils.isEmpty(mPushStyle)) {
            mPushStyle = String.valueOf(STYLE_ONE);
        }

        // With no JSON, the colours and mStyles keep the values they already had.
        if (jsonObject == null) {
            return;
        }

        // A missing key gives "", which the getters treat as empty and turn into 0.
        mTitleColor = jsonObject.optString("tfc", "");
        mContentColor = jsonObject.optString("cfc", "");
        mBgColor = jsonObject.optString("bc", "");

        JSONArray styles = jsonObject.optJSONArray("info");
        // A missing or empty "info" array leaves mStyles untouched, so it stays null on first
        // parse.
        if (styles == null || styles.length() <= 0) return;

        mStyles = new ArrayList<>();
        JSONObject styleJson;
        int length = styles.length();
        for (int i = 0; i < length; i++) {
            try {
                styleJson = styles.getJSONObject(i);
                StyleItem styleItem = new StyleItem();
                // "index" and "type" are required: getInt throws JSONException when either is
                // missing or not numeric, the catch drops that entry, and the loop goes on.
                // Example: of three entries, one without "type" leaves two items in mStyles.
                styleItem.index = styleJson.getInt("index");
                styleItem.type = styleJson.getInt("type");
                styleItem.skipUrl = styleJson.optString("skipUrl");
                styleItem.backgroundColor = styleJson.optString("bc");
                styleItem.contentColor = styleJson.optString("cfc");
                styleItem.titleColor = styleJson.optString("tfc");
                styleItem.imageUrl = styleJson.optString("img");
                styleItem.leftButtonText = styleJson.optString("leftButtonText");
                styleItem.leftButtonLink = styleJson.optString("leftButtonLink");
                styleItem.rightButtonText = styleJson.optString("rightButtonText");
                styleItem.rightButtonLink = styleJson.optString("rightButtonLink");
                mStyles.add(styleItem);
            } catch (JSONException e) {
            }
        }
    }
}
