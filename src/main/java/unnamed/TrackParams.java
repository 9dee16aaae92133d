/*
 * Carries the from and to page, tab and column fields of a tracking record and turns them into a
 * string map. TrackParamsBuilder gathers values through chained setters. build() then replaces the
 * tab fields with the current main tab, packs cType and pos into a JSON extraInfo string and hands
 * itself to the TrackParams constructor, which copies each field through the builder's static
 * getters. toHashMap keeps only non-empty values, under keys that partly differ from the field
 * names, and toString1 prints that map.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.bookshelf.manager.MainTabConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackParams {

    /**
     * Each field is a String copied from the builder and may be null; toHashMap decides which ones
     * are emitted.
     */
    public String fromPageId;
    public String fromTabPos;
    public String fromColumeName;
    public String fromColumeInfo;
    public String fromTabId;
    public String toId;
    public String fromId;
    public String toType;
    public String toPageName;
    public String fromType;
    public String fromPagePos;
    public String toPagePos;
    public String fromPageName;
    public String fromColumePos;
    public String toPageId;
    public String fromColumeId;

    public TrackParams(TrackParamsBuilder builder) {
        toType = TrackParamsBuilder.getToType(builder);
        toId = TrackParamsBuilder.getToId(builder);
        fromType = TrackParamsBuilder.getFromType(builder);
        fromId = TrackParamsBuilder.getFromId(builder);
        fromTabId = TrackParamsBuilder.getFromTabId(builder);
        fromTabPos = TrackParamsBuilder.getFromTabPos(builder);
        fromPageId = TrackParamsBuilder.getFromPageId(builder);
        fromPageName = TrackParamsBuilder.getFromPageName(builder);
        fromPagePos = TrackParamsBuilder.getFromPagePos(builder);
        toPageId = TrackParamsBuilder.getToPageId(builder);
        toPageName = TrackParamsBuilder.getToPageName(builder);
        toPagePos = TrackParamsBuilder.getToPagePos(builder);
        fromColumeId = TrackParamsBuilder.getFromColumeId(builder);
        fromColumeName = TrackParamsBuilder.getFromColumeName(builder);
        // The -1 sentinel leaves fromColumePos null, while a position of 2 becomes "2".
        if (TrackParamsBuilder.getFromColumePos(builder) != -1) {
            fromColumePos = String.valueOf(TrackParamsBuilder.getFromColumePos(builder));
        }
        // Takes the JSON string that build() assembled from cType and pos, or an older extraInfo
        // when neither was set on the last build.
        fromColumeInfo = TrackParamsBuilder.getExtraInfo(builder);
    }

    /**
     * Returns a raw HashMap with String keys and values. A field is added only when
     * StringUtil.isEmptyNull rejects it as empty, so an unset field leaves no key. Several keys
     * spell ID in capitals, such as "toID" for toId and "fromColumeID" for fromColumeId.
     */
    public HashMap toHashMap() {
        HashMap hashMap = new HashMap();
        if (!StringUtil.isEmptyNull(toType)) {
            hashMap.put("toType", toType);
        }

        if (!StringUtil.isEmptyNull(toId)) {
            hashMap.put("toID", toId);
        }

        if (!StringUtil.isEmptyNull(fromType)) {
            hashMap.put("fromType", fromType);
        }

        if (!StringUtil.isEmptyNull(fromId)) {
            hashMap.put("fromID", fromId);
        }

        if (!StringUtil.isEmptyNull(fromTabId)) {
            hashMap.put("fromTabID", fromTabId);
        }

        if (!StringUtil.isEmptyNull(fromTabPos)) {
            hashMap.put("fromTabPos", fromTabPos);
        }

        if (!StringUtil.isEmptyNull(fromPageId)) {
            hashMap.put("fromPageID", fromPageId);
        }

        if (!StringUtil.isEmptyNull(fromPageName)) {
            hashMap.put("fromPageName", fromPageName);
        }

        if (!StringUtil.isEmptyNull(fromPagePos)) {
            hashMap.put("fromPagePos", fromPagePos);
        }

        if (!StringUtil.isEmptyNull(toPageId)) {
            hashMap.put("toPageID", toPageId);
        }

        if (!StringUtil.isEmptyNull(toPageName)) {
            hashMap.put("toPageName", toPageName);
        }

        if (!StringUtil.isEmptyNull(toPagePos)) {
            hashMap.put("toPagePos", toPagePos);
        }

        if (!StringUtil.isEmptyNull(fromColumeId)) {
            hashMap.put("fromColumeID", fromColumeId);
        }

        if (!StringUtil.isEmptyNull(fromColumeName)) {
            hashMap.put("fromColumeName", fromColumeName);
        }

        if (!StringUtil.isEmptyNull(fromColumePos)) {
            hashMap.put("fromColumePos", fromColumePos);
        }

        if (!StringUtil.isEmptyNull(fromColumeInfo)) {
            hashMap.put("fromColumeInfo", fromColumeInfo);
        }

        return hashMap;
    }

    /**
     * Setters return this so calls can be chained. The static getters let the TrackParams
     * constructor read a builder. fromColumePos and pos use -1 to mean unset.
     */
    public static class TrackParamsBuilder {
        public String toId;
        public String fromId;
        public String toType;
        public String fromType;
        public String fromPageId;
        public String fromPageName;
        public String fromPagePos;
        public String toPageName;
        public String fromColumeName;
        public String fromTabId;
        public String fromTabPos;
        public String toPageId;
        public int fromColumePos = -1;
        public String fromColumeId;
        public String extraInfo;
        /**
         * cType and pos are never copied as fields; build() folds them into extraInfo.
         */
        public String cType;
        public int pos = -1;
        public String toPagePos;

        public static String getToType(TrackParamsBuilder builder) {
            return builder.toType;
        }

        public static String getToId(TrackParamsBuilder builder) {
            return builder.toId;
        }

        public TrackParamsBuilder setToType(String toType) {
            this.toType = toType;
            return this;
        }

        public TrackParamsBuilder setToId(String toId) {
            this.toId = toId;
            return this;
        }

        public TrackParamsBuilder setFromType(String fromType) {
            this.fromType = fromType;
            return this;
        }

        public TrackParamsBuilder setFromID(String fromId) {
            this.fromId = fromId;
            return this;
        }

        /**
         * build() overwrites both fromTabId and fromTabPos from MainTabConfig, so the values set
         * through these two setters never reach TrackParams.
         */
        public TrackParamsBuilder setFromTabID(String fromTabId) {
            this.fromTabId = fromTabId;
            return this;
        }


        public TrackParamsBuilder setFromTabPos(String fromTabPos) {
            this.fromTabPos = fromTabPos;
            return this;
        }

        public TrackParamsBuilder setFromPageID(String fromPageId) {
            this.fromPageId = fromPageId;
            return this;
        }

        public static String getToPageName(TrackParamsBuilder builder) {
            return builder.toPageName;
        }

        public TrackParamsBuilder setToPageName(String toPageName) {
            this.toPageName = toPageName;
            return this;
        }

        public static String getFromPageName(TrackParamsBuilder builder) {
            return builder.fromPageName;
        }

        public TrackParamsBuilder setFromPageName(String fromPageName) {
            this.fromPageName = fromPageName;
            return this;
        }

        public static String getExtraInfo(TrackParamsBuilder builder) {
            return builder.extraInfo;
        }

        public static String getToPageId(TrackParamsBuilder builder) {
            return builder.toPageId;
        }

        public TrackParamsBuilder setToPageId(String toPageId) {
            this.toPageId = toPageId;
            return this;
        }

        public static String getToPagePos(TrackParamsBuilder builder) {
            return builder.toPagePos;
        }

        public TrackParamsBuilder setToPagePos(String toPagePos) {
            this.toPagePos = toPagePos;
            return this;
        }

        public static String getFromPagePos(TrackParamsBuilder builder) {
            return builder.fromPagePos;
        }

        public TrackParamsBuilder setFromPagePos(String fromPagePos) {
            this.fromPagePos = fromPagePos;
            return this;
        }

        public static String getFromType(TrackParamsBuilder builder) {
            return builder.fromType;
        }

        public static String getFromId(TrackParamsBuilder builder) {
            return builder.fromId;
        }

        public static String getFromTabId(TrackParamsBuilder builder) {
            return builder.fromTabId;
        }

        public static String getFromTabPos(TrackParamsBuilder builder) {
            return builder.fromTabPos;
        }

        public static String getFromPageId(TrackParamsBuilder builder) {
            return builder.fromPageId;
        }

        public static String getFromColumeId(TrackParamsBuilder builder) {
            return builder.fromColumeId;
        }

        public TrackParamsBuilder setFromColumeID(String fromColumeId) {
            this.fromColumeId = fromColumeId;
            return this;
        }

        public static String getFromColumeName(TrackParamsBuilder builder) {
            return builder.fromColumeName;
        }

        public TrackParamsBuilder setFromColumeName(String fromColumeName) {
            this.fromColumeName = fromColumeName;
            return this;
        }

        public TrackParamsBuilder setFromColumePos(int fromColumePos) {
            this.fromColumePos = fromColumePos;
            return this;
        }

        public static int getFromColumePos(TrackParamsBuilder builder) {
            return builder.fromColumePos;
        }

        public TrackParamsBuilder setCType(String cType) {
            this.cType = cType;
            return this;
        }

        public TrackParamsBuilder setPos(int pos) {
            this.pos = pos;
            return this;
        }

        public TrackParams build() {
            // Both tab fields are always taken from the current main tab at build time; a tab
            // index of 1 becomes "1".
            this.fromTabPos = String.valueOf(MainTabConfig.getCurrentTabIndex());
            this.fromTabId = MainTabConfig.getCurrentTabText();
            //append all extras together into one extraInfo
            JSONObject extraInfoJson = new JSONObject();
            try {
                // cType is added only when it is non-empty.
                if (!TextUtils.isEmpty(cType) && !cType.equals("")) {
                    extraInfoJson.put("cType", cType);
                }
                if (pos != -1) {
                    // pos is stored as a string, so pos 4 yields "pos":"4".
                    extraInfoJson.put("pos", String.valueOf(pos));
                }
                // An empty object leaves extraInfo unchanged, so a value from an earlier build on
                // this builder remains. With cType "book" and pos 4, extraInfo becomes a JSON
                // object holding both keys. A JSONException also leaves extraInfo unchanged, and
                // the build still proceeds.
                if (extraInfoJson.length() != 0) {
                    extraInfo = extraInfoJson.toString();
                }
            } catch (JSONException e) {
            }

            // The constructor copies the fields, so later setter calls on this builder do not
            // change the returned object.
            return new TrackParams(this);
        }

        /**
         * Resets the tab, page and column fields and extraInfo. toId, cType and pos keep their
         * values and carry into the next build, and build() rewrites the tab fields anyway.
         */
        public TrackParamsBuilder clear() {
            toType = null;
            fromId = null;
            fromType = null;
            fromTabId = null;
            fromTabPos = null;
            fromPageId = null;
            fromPageName = null;
            fromPagePos = null;
            toPageName = null;
            toPagePos = null;
            fromColumeName = null;
            toPageId = null;
            fromColumeId = null;
            fromColumePos = -1;
            extraInfo = null;
            return this;
        }
    }

    /**
     * Appends one line per map entry, as a newline, then "key:", the key, two spaces, "value:" and
     * the value. The order follows HashMap iteration, which is unspecified, and an empty map gives
     * "".
     */
    public String toString1() {
        HashMap hashMap = toHashMap();
        String result = "";
        for (Object key : hashMap.keySet()) {
            result = result + "\n" + "key:" + key + "  value:" + hashMap.get(key);
        }
        return result;
    }
}
