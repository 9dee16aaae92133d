/*
 * Maps a JSON array under the key data to Message2 entries, each with a read flag and an srcno
 * string.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessageList {
    @SerializedName("data")
    public List<Message2> messages = new ArrayList<>();

    /**
     * Returns the live list, not a copy; it starts empty, so it is non-null when data is absent.
     */
    public List<Message2> getMessages() {
        return this.messages;
    }

    public class Message2 {
        @SerializedName("read")
        public boolean read;
        @SerializedName("srcno")
        public String srcno;

        public boolean isRead() {
            return this.read;
        }

        /**
         * TextUtils.isEmpty treats null and an empty string alike, so both give false.
         */
        public boolean hasSrcno() {
            return !TextUtils.isEmpty(this.srcno);
        }
    }
}
