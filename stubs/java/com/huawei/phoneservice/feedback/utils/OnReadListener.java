// Stand-in for the feedback SDK interface OnReadListener: the number of unread replies.
package com.huawei.phoneservice.feedback.utils;

public interface OnReadListener {
    void read(Throwable throwable, String msg);

    void unread(Throwable throwable, String msg, int number);
}
