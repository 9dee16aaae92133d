// Stand-in for the HVI ability SDK interface IEntity: a request body.
package com.huawei.hvi.ability.component.http.transport.entity;

import java.io.IOException;
import java.io.OutputStream;

public interface IEntity {
    long getContentLength();

    void writeTo(OutputStream outputStream) throws IOException;
}
