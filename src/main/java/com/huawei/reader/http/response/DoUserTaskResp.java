/*
 * Holds string constants for a user-task call: 3080xx return codes that, per their comments, each
 * stand for no new task, a limit reached or a task already present, the 101 to 104 scene codes,
 * and the INSTALL and OPEN task names. The class adds no fields to its base response.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * All the constants are Strings, so compare them with equals rather than ==; TASK_EXISTS and
 * TASK_HAD are distinct codes despite sharing a comment.
 */
public class DoUserTaskResp extends BaseCloudRESTfulResp {

    /**
     * 无新任务，已处理并返回"OK"/"100000"
     */
    public static final String NO_TASK_DISPOSE = "308009";

    /**
     * 无新任务场景，返回"OK"/"100000"
     */
    public static final String NO_TASK_SCENE = "308010";

    /**
     * 无新任务类型，返回"OK"/"100000"
     */
    public static final String NO_TASK_TYPE = "308008";

    /**
     * 安装场景
     */
    public static final String INSTALLED_SCENE = "101";

    /**
     * 用户-安装成功-一次性
     */
    public static final String DO_TASK_INSTALLED = "INSTALL";

    /**
     * 打开场景
     */
    public static final String OPEN_SCENE = "102";

    /**
     * 任务已引导安装达到最大次数,返回"OK"/"100000"
     */
    public static final String MORE_THAN_INSTALL_MAX_SEND = "308011";

    /**
     * 任务已引导打开达到最大次数,返回"OK"/"100000"
     */
    public static final String MORE_THAN_OPEN_MAX_SEND = "308012";

    /**
     * 任务已存在，返回"OK"/"100000"
     */
    public static final String TASK_EXISTS = "308013";

    /**
     * 用户-打开激活成功-离散
     */
    public static final String DO_TASK_OPEN = "OPEN";

    /**
     * 用户-新用户-引导结束
     */
    public static final String GUIDE_FINISH_SCENE = "103";

    /**
     * 任务已存在，返回"OK"/"100000"
     */
    public static final String TASK_HAD = "308014";

    /**
     * 首次推送弹框同意（新用户）
     */
    public static final String PUSH_DIALOG_AGREE_SCENE = "104";

}
