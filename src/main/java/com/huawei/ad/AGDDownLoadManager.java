/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.huawei.ad;

public class AGDDownLoadManager {
}
