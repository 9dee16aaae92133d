package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 签到记录, one entry of the user's check-in list
 */
public class CheckInData extends CustomFieldHolder {
}
