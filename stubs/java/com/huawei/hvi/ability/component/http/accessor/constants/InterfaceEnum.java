// Stand-in for the HVI ability SDK interface InterfaceEnum: a service interface named by its URI.
package com.huawei.hvi.ability.component.http.accessor.constants;

public interface InterfaceEnum {
    String getUri();
}
