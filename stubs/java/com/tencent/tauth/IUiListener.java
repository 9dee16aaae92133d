// Stand-in for the QQ Connect SDK (com.tencent.tauth) IUiListener: the outcome of a QQ login or share,
// which here always fails (QQ is not present).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
