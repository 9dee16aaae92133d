/*
 * Holds the intent string of a push action; getIntent returns an empty string instead of null, so
 * callers never need a null check.
 */
package com.huawei.reader.common.push.bean;

import unnamed.CustomFieldHolder;

public class PushAction extends CustomFieldHolder {

    public String intent;

    public String getIntent() {
        if (intent == null) {
            return "";
        }
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }
}
