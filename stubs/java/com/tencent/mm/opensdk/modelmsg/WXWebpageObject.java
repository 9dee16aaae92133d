// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk) WXWebpageObject: a web page link in a message.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
