package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

/**
 * 配置文件列表接口入参
 */
public class GetPluginListEvent extends BaseInnerEvent {
    /**
     * 系统类型：鸿蒙系统
     */
    public static final int OS_TYPE_HARMONY = 0;

    /**
     * 系统类型：EMUI系统
     */
    public static final int OS_TYPE_EMUI = 1;

    /**
     * 独立沉浸阅读支持的设备类型：移动设备phone or pad系统类型
     */
    public static final int DEVICE_TYPE_PHONE_PAD = 0;

    /**
     * Smart book device, code 1 in the deviceType field comment.
     */
    public static final int DEVICE_TYPE_SMART_BOOK = 1;

    /**
     * PC immersive reading device, code 2.
     */
    public static final int DEVICE_TYPE_PC = 2;

    /**
     * Watch device, code 3.
     */
    public static final int DEVICE_TYPE_WATCH = 3;

    /**
     * 独立沉浸阅读支持的插件渠道：预置插件
     */
    public static final int CHANNEL_TYPE_PRE_INSTALL = 0;

    /**
     * 独立沉浸阅读支持的插件渠道：应用市场
     */
    public static final int CHANNEL_TYPE_APP_GALLERY = 1;

    /**
     * 插件id
     */
    public List<Long> pluginIds;

    /**
     * 插件类型
     */
    public List<Integer> pluginTypes;

    /**
     * 0:预置渠道插件
     * 1:应用市场
     */
    public int channelType;

    /**
     * 0-phone or pad
     * 1-智慧书
     * 2-pc沉浸阅读
     * 3-watch
     */
    public int deviceType;

    /**
     * 0-鸿蒙系统
     * 1-EMUI系统
     */
    public int osType;

    /**
     * 获取 channelType
     *
     * @return 返回 channelType 值
     */
    public int getChannelType() {
        return channelType;
    }

    /**
     * 获取 deviceType
     *
     * @return 返回 deviceType 值
     */
    public int getDeviceType() {
        return deviceType;
    }

    /**
     * 获取 osType
     *
     * @return 返回 osType 值
     */
    public int getOsType() {
        return osType;
    }

    /**
     * 获取 pluginIds
     *
     * @return 返回 pluginIds 值
     */
    public List<Long> getPluginIds() {
        return pluginIds;
    }

    /**
     * 获取 pluginTypes
     *
     * @return 返回 pluginTypes 值
     */
    public List<Integer> getPluginTypes() {
        return pluginTypes;
    }

    /**
     * 设置 channelType
     *
     * @param channelType 向 channelType 设置的值
     */
    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    /**
     * 设置 deviceType
     *
     * @param deviceType 向 deviceType 设置的值
     */
    public void setDeviceType(int deviceType) {
        // deviceType, osType and channelType are primitives that start at 0, so an unset event
        // reads as phone or pad, Harmony and preinstalled channel.
        this.deviceType = deviceType;
    }

    /**
     * 设置 osType
     *
     * @param osType 向 osType 设置的值
     */
    public void setOsType(int osType) {
        this.osType = osType;
    }

    /**
     * 设置 pluginIds
     *
     * @param pluginIds 向 pluginIds 设置的值
     */
    public void setPluginIds(List<Long> pluginIds) {
        // The list is stored by reference, so later changes by the caller show up in this event.
        // No null or empty check is made.
        this.pluginIds = pluginIds;
    }

    /**
     * 设置 pluginTypes
     *
     * @param pluginTypes 向 pluginTypes 设置的值
     */
    public void setPluginTypes(List<Integer> pluginTypes) {
        this.pluginTypes = pluginTypes;
    }
}
