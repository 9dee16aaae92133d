/*
 * Declares a and b with no arguments, a taking a String, and c returning strings.
 */
package com.huawei.hms.ads;

import java.util.List;

public interface a_2 {
    void a();

    void a(String item);

    void b();

    List<String> c();
}
