/*
 * Minimal response view that exposes a payload object and an integer status code.
 */
package com.huawei.net.api;

public interface IResponse {
    Object getData();
    int  getCode();
}
