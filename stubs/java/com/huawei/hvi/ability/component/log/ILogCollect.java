// Stand-in for the HVI ability SDK interface ILogCollect: a sink that receives log lines.
package com.huawei.hvi.ability.component.log;

public interface ILogCollect {
    void logCollect(String tag, String msg);
}
