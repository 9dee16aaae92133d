// Stand-in for the feedback SDK's MediaEntity: the local copy of an attachment (its file, its cached copy and its
// content uri, its MIME type) and, once uploaded, the attachment id the service gave and when.
package com.huawei.phoneservice.feedback.entity;

public class MediaEntity {
    public String path;
    public String cache;
    public String strUri;
    public String type;
    public String attach;
    public long updateTime;
}
