package com.huawei.reader.hrwidget.life;

import android.content.Intent;

/**
 * Receives the three arguments of an onActivityResult call.
 */
public interface ActivityResultCallback {
    /**
     * 监听onActivityResult方法的数据返回
     *
     * @param requestCode                 请求码
     * @param resultCode                  返回码
     * @param data                        数据
     */
    void onResult(int requestCode, int resultCode, Intent data);
}
