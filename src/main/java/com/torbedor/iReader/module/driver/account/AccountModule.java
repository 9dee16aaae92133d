/*
 * Module with empty attach and dettach hooks whose getBinder builds a new AccountBinderImpl on
 * every call, so each bindModule call gets its own binder; getEnterName and dependency return
 * null.
 */
package com.torbedor.iReader.module.driver.account;

import com.torbedor.iReader.module.idriver.IModule;

import java.util.ArrayList;

import unnamed.AccountBinderImpl;

public class AccountModule implements IModule<AccountBinderImpl> {


    @Override
    public void attach() {

    }

    @Override
    public String getEnterName(String enterName) {
        return null;
    }

    @Override
    public void dettach() {

    }

    @Override
    public AccountBinderImpl getBinder() {
        return new AccountBinderImpl();
    }

    @Override
    public ArrayList<String> dependency() {
        return null;
    }
}
