/*
 * Callback contract reporting whether an account login succeeded, was cancelled, or failed with an
 * exception.
 */
package com.huawei.login;

public interface AccountLoginListener{

    void onSuccess();

    void onCancel();

    void onFail(Exception e);
}
