// Stand-in for the HVI ability SDK interface ValidatedBean: a request bean that can check its own parameters (valid unless it says otherwise).
package com.huawei.hvi.ability.component.http.accessor;

public interface ValidatedBean {
    default boolean isParamValid() {
        return true;
    }
}
