// Stand-in for the feedback SDK's MediaItem: a picked picture or video of the SDK's photo library (IProblemManager's
// selected-media preview); the first commit names none of its members.
package com.huawei.phoneservice.feedback.photolibrary.internal.entity;

public class MediaItem {
}
