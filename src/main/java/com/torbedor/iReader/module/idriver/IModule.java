package com.torbedor.iReader.module.idriver;

import java.util.ArrayList;

/**
 * A module that ModuleManager loads by class name: attached before its binder is used, detached
 * when unloaded; dependency() names the modules it needs (or null).
 */
public interface IModule<T extends IBinder> {
    void attach();

    String getEnterName(String enterName);

    void dettach();

    T getBinder();

    ArrayList<String> dependency();
}
