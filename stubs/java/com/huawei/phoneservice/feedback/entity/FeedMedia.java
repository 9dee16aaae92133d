// Stand-in for the feedback SDK's FeedMedia: an attachment of a feedback message as the server lists it (its
// download address, attachment id and size in bytes, as text).
package com.huawei.phoneservice.feedback.entity;

public class FeedMedia {
    private String downloadURL;
    private String attachId;
    private String size;

    public String getDownloadURL() {
        return downloadURL;
    }

    public String getAttachId() {
        return attachId;
    }

    public String getSize() {
        return size;
    }
}
