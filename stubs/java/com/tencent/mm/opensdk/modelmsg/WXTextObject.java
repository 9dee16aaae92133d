// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk) WXTextObject: text in a message.
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
