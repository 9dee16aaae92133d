/*
 * Serializable holder for a single int push value, exposed directly and through a getter and
 * setter.
 */
package com.huawei.hwireader;

import java.io.Serializable;

public class SelectServiceJsonBean implements Serializable {
    public int push;

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }
}
