/*
 * Serializable data holder for a global popup, filled by fastjson: its display window, image
 * sources, jump target, activity id and a showType matching one of the two SHOW_TYPE constants.
 */
package com.torbedor.iReader.globalDialog.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GlobalDialogBean implements Serializable {
    public static final int SHOW_TYPE_PER_DAY = 1;//每天展示1次
    public static final int SHOW_TYPE_PER_PERSON = 2;//每人最多展示1次


    public int id;//弹窗id
    @JSONField(name = "startTime")
    public long startTime;//弹窗展示开始时间
    @JSONField(name = "endTime")
    public long endTime;//弹窗展示结束时间
    public String picUrl;//弹窗图片url
    public String pageLocation;//页面位置
    public String jumpUrl;//跳转链接
    /**
     * Defaults to 1 when the JSON omits it, whereas the other int fields default to 0.
     */
    public int internetType = 1;//弹窗需要联网类型

    public int showType;// 弹窗展示类型（1：每天展示一次；2：每人最多展示一次）
    public String actId;// 活动id
    /**
     * Local file paths, kept alongside the remote picUrl and imgUrl fields.
     */
    public String imgfilePath;//本地图片地址
    public String gifFilePath;//本地gif图片地址
    public String imgUrl;//图片地址
}
