package com.huawei.phoneservice.feedbackcommon.entity;

/**
 * 空实体
 */
public class EmptyEntity {
}
