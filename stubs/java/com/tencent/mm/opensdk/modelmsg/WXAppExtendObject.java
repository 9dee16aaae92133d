// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk) WXAppExtendObject: app data in a message (extra info and a file).
package com.tencent.mm.opensdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
}
