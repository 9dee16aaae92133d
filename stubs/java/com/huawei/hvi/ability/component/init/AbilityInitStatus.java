// Stand-in for the HVI ability SDK class AbilityInitStatus: remembers which parts of the SDK were initialised.
package com.huawei.hvi.ability.component.init;

public class AbilityInitStatus {
    private volatile boolean contextInit;
    private volatile boolean loggerInit;
    private volatile boolean thirdLoggerInit;
    private volatile boolean aesEncrypterInit;
    private volatile boolean dbConfInit;
    private volatile boolean networkInit;
    private volatile boolean restClientInit;

    public void triggerContextInit() { contextInit = true; }
    public boolean isContextInit() { return contextInit; }
    public void triggerLoggerInit() { loggerInit = true; }
    public boolean isLoggerInit() { return loggerInit; }
    public void triggerThirdLoggerInit() { thirdLoggerInit = true; }
    public boolean isThirdLoggerInit() { return thirdLoggerInit; }
    public void triggerAESEncrypterInit() { aesEncrypterInit = true; }
    public boolean isAESEncrypterInit() { return aesEncrypterInit; }
    public void triggerDBConfInit() { dbConfInit = true; }
    public boolean isDBConfInit() { return dbConfInit; }
    public void triggerNetworkInit() { networkInit = true; }
    public boolean isNetworkInit() { return networkInit; }
    public void triggerRestClientInit() { restClientInit = true; }
    public boolean isRestClientInit() { return restClientInit; }
}
