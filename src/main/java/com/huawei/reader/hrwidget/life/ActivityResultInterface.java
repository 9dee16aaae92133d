/*
 * Lets a host register and unregister ActivityResultCallback instances.
 */
package com.huawei.reader.hrwidget.life;

public interface ActivityResultInterface {
    void addResultInterface(ActivityResultCallback resultCallback);

    void removeResultInterface(ActivityResultCallback resultCallback);
}
