/*
 * Module loaded by ModuleManager for the name "net", with empty attach and dettach hooks;
 * getBinder builds a new HttpNetBinder on every call, and getEnterName and dependency return null.
 */
package com.torbedor.iReader.module.driver.net;

import com.torbedor.iReader.module.idriver.IModule;

import java.util.ArrayList;

import unnamed.HttpNetBinder;

public class NetModule implements IModule<HttpNetBinder> {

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
    public HttpNetBinder getBinder() {
        return new HttpNetBinder();
    }

    @Override
    public ArrayList<String> dependency() {
        return null;
    }
}
