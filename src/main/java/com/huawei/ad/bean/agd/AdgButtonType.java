/*
 * Integer codes for the download button's look and for the idle text shown before a download;
 * AgdDownloadButtonWrapper.setButtonType and setIdleText consume them.
 */
package com.huawei.ad.bean.agd;

import com.torbedor.iReader.reject.VersionCode;

/**
 * The two groups share numbers: DEFAULT equals COMMON (1) and INSTALL_APP equals TEXT (2). Each
 * value only has meaning for the setter it is passed to.
 */
@VersionCode(805)
public class AdgButtonType {
    /**
     * 强调样式按钮
     *
     */
    public static final int EMPHASIZE = 0;

    /**
     * 常态样式按钮
     */
    public static final int COMMON = 1;

    /**
     * 文本样式按钮
     *
     */
    public static final int TEXT = 2;

    /**
     * 默认样式，等同于常态样式
     *
     */
    public static final int DEFAULT = 1;

    /**
     * 初始化状态显示下载
     */
    public static final int DOWNLOAD_INSTALL = 3;
    /**
     * 初始化状态显示安装应用
     */
    public static final int INSTALL_APP = 2;

    /**
     * 初始化按钮点击直接下载安装
     */
    public static final int INSTALL_NOW = 4;

    /**
     * 初始化按钮点击立即安装
     */
    public static final int INSTALL_NOW_V2 = 6;

    /**
     * 初始化按钮点击直接开始下载
     */
    public static final int INSTANT_INSTALL = 5;

    /**
     * 初始化按钮点击立即下载
     */
    public static final int DOWNLOAD_NOW = 7;
}
