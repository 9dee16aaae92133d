/*
 * Declares an interface with two no-argument methods that return nothing.
 */
package com.huawei.updatesdk.service.widget;

public interface b {
    void a();

    void b();
}
