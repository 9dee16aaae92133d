// Stand-in for the HVI ability SDK enum HttpMethod: the HTTP request methods (name() is the verb).
package com.huawei.hvi.ability.component.http.transport.constants;

public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD
}
