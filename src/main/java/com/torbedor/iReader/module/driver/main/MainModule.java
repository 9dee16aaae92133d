/*
 * Module with empty attach and dettach hooks whose getBinder builds a new MainBinder on every
 * call, so binders are never shared; getEnterName and dependency return null.
 */
package com.torbedor.iReader.module.driver.main;

import com.torbedor.iReader.module.idriver.IModule;

import java.util.ArrayList;

import unnamed.MainBinder;

public class MainModule implements IModule<MainBinder> {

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
    public MainBinder getBinder() {
        return new MainBinder();
    }

    @Override
    public ArrayList<String> dependency() {
        return null;
    }
}
