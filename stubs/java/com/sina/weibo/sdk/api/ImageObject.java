// Stand-in for the Weibo SDK (com.sina.weibo.sdk) ImageObject: an image of a Weibo post, by file path.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
}
