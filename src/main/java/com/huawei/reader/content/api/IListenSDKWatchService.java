/*
 * Supplies Android resource ids for listening-stat text, tip dialog wording and arrow images, so
 * callers can show them without depending on the module that owns those resources.
 */
package com.huawei.reader.content.api;

import androidx.annotation.DrawableRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import unnamed.BaseService;

/**
 * Each getter returns a resource id annotated with its resource kind so lint can check the
 * callers; ids marked as plurals need a quantity when they are resolved.
 */
public interface IListenSDKWatchService extends BaseService {
    /**
     * 获取tip话术
     */
    @StringRes
    int getTipDialogContent();

    /**
     * 推送相应话术
     */
    @PluralsRes
    int getPushedDesc();

    /**
     * 已听相应话术
     */
    @PluralsRes
    int getListenedDesc();

    /**
     * 听书信息话术
     */
    @PluralsRes
    int getListenedInfo();

    /**
     * 听书时长话术
     */
    @StringRes
    int getListenedInfoTime();

    /**
     * tip弹窗按钮话术
     */
    @StringRes
    int getTipDialogButton();

    /**
     * tip弹窗向上箭头图片
     */
    @DrawableRes
    int getTipDialogPictureUp();

    /**
     * tip弹窗向下箭头图片
     */
    @DrawableRes
    int getTipDialogPictureDown();

    /**
     * 听书时长（分钟）话术
     */
    @PluralsRes
    int getListenedInfoTimeMinute();

    /**
     * 听书时长（小时）话术
     */
    @PluralsRes
    int getListenedInfoTimeHour();
}
