// Stand-in for the Weibo SDK (com.sina.weibo.sdk) WeiboMultiMessage: a post to share (text and image).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
